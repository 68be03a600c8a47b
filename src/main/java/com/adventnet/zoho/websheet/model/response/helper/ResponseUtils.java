package com.adventnet.zoho.websheet.model.response.helper;

import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.response.data.CellMeta;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.style.ParagraphStyle;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the parts of the document response that the viewer reads from a local workbook: the
 * cookbook (sheet list, active sheet, row heights and column widths, OLE flag), a cell's data array and a cell style's
 * definition, and merges the three parts of an action's response.
 */
public class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * The document response for a workbook just loaded: under "23" and the resource id, the
     * active sheet ("41"/"22"), the sheet list ("21"/"76", each [id, name, position, style,
     * hidden]), each sheet's row heights, column widths and grid flag ("58", "59", "77"), the locale ("27")
     * and whether the workbook holds OLE objects ("115").
     */
    public static String generateCookbookResponse(WorkbookContainer container, Sheet[] sheets) throws Exception {
        org.json.JSONObject workbookObj = new org.json.JSONObject();
        org.json.JSONArray sheetList = new org.json.JSONArray();
        Workbook workbook = null;
        String activeSheet = null;
        if (sheets != null) {
            for (int i = 0; i < sheets.length; i++) {
                Sheet sheet = sheets[i];
                workbook = sheet.getWorkbook();
                org.json.JSONArray entry = new org.json.JSONArray();
                entry.put(sheet.getAssociatedName());
                entry.put(sheet.getName());
                entry.put(i);
                entry.put(sheet.getStyleName() == null ? "" : sheet.getStyleName());
                entry.put(sheet.isHidden());
                sheetList.put(entry);
                if (activeSheet == null && !sheet.isHidden()) {
                    activeSheet = sheet.getAssociatedName();
                }
            }
        }
        if (activeSheet != null) {
            workbookObj.put("41", new org.json.JSONObject().put("22", activeSheet));
        }
        workbookObj.put("21", new org.json.JSONObject().put("76", sheetList));
        if (workbook != null) {
            addSizes(workbookObj, workbook);
        }
        if (workbook != null && workbook.getLocale() != null) {
            workbookObj.put("27", new org.json.JSONObject()
                    .put("language", workbook.getLocale().getLanguage())
                    .put("country", workbook.getLocale().getCountry()));
        }
        workbookObj.put("115", workbook != null && isCointainsOle(workbook) ? 1 : 0);
        org.json.JSONObject response = new org.json.JSONObject();
        response.put("23", new org.json.JSONObject().put(container.getResourceId(), workbookObj));
        return response.toString();
    }

    /**
     * The row heights and column widths of each sheet, in the engine's pixels, as the reader reads
     * them: the row and column styles' sizes ("58" rows, "59" columns, each {"76": {style name: size}},
     * "default_ro"/"default_co" for rows and columns without one, "ro0" for collapsed rows) and, per sheet under "77", runs
     * naming them ("31" rows, "32" columns, each {"76": [[start, count, name]]}), its collapsed and filtered rows
     * and its collapsed columns when it has some ("11" and "12", each {"76": [[start, count]]}) and whether
     * its grid lines show ("117", {"76": [sheet, shown]}).
     */
    private static void addSizes(org.json.JSONObject document, Workbook workbook) throws org.json.JSONException {
        org.json.JSONObject rowSizes = new org.json.JSONObject();
        org.json.JSONObject colSizes = new org.json.JSONObject();
        org.json.JSONObject sheets = new org.json.JSONObject();
        for (Sheet sheet : workbook.getSheets()) {
            org.json.JSONArray rows = new org.json.JSONArray();
            org.json.JSONArray hiddenRows = new org.json.JSONArray();
            for (int i = 0; i < Utility.MAXNUMOFROWS; ) {
                ReadOnlyRow row = sheet.getReadOnlyRow(i);
                int count = i > sheet.getUsedRowIndex() ? Utility.MAXNUMOFROWS - i : Math.max(1, row.getRowsRepeated());
                int height = row.getRow() == null ? workbook.getDefaultRowHeight() : row.getRow().getRowHeight();
                addRun(rows, rowSizes, row.getRow() == null ? "default_ro" : height == 0 ? "ro0" : row.getRow().getStyleName(), height, i, count);
                if (row.getRow() != null && !"visible".equals(row.getRow().getVisibility())) {
                    hiddenRows.put(new org.json.JSONArray().put(i).put(count));
                }
                i += count;
            }
            org.json.JSONArray cols = new org.json.JSONArray();
            org.json.JSONArray hiddenCols = new org.json.JSONArray();
            for (int i = 0; i < Utility.MAXNUMOFCOLS; ) {
                ReadOnlyColumnHeader col = sheet.getReadOnlyColumnHeader(i);
                int count = i > sheet.getUsedColumnIndex() ? Utility.MAXNUMOFCOLS - i : Math.max(1, col.getColsRepeated());
                int width = col.getColumnHeader() == null ? workbook.getDefaultColumnWidth() : col.getColumnHeader().getColumnWidth();
                addRun(cols, colSizes, col.getColumnHeader() == null ? "default_co" : col.getColumnHeader().getStyleName(), width, i, count);
                if (col.getColumnHeader() != null && !"visible".equals(col.getColumnHeader().getVisibility())) {
                    hiddenCols.put(new org.json.JSONArray().put(i).put(count));
                }
                i += count;
            }
            sheets.put(sheet.getAssociatedName(), new org.json.JSONObject()
                    .put("31", new org.json.JSONObject().put("76", rows))
                    .put("32", new org.json.JSONObject().put("76", cols))
                    .put("117", new org.json.JSONObject().put("76", new org.json.JSONArray().put(sheet.getAssociatedName())
                            .put(workbook.getWorkbookSettings().isShowGrid(sheet.getName())))));
            if (hiddenRows.length() > 0) {
                sheets.getJSONObject(sheet.getAssociatedName()).put("11", new org.json.JSONObject().put("76", hiddenRows));
            }
            if (hiddenCols.length() > 0) {
                sheets.getJSONObject(sheet.getAssociatedName()).put("12", new org.json.JSONObject().put("76", hiddenCols));
            }
        }
        document.put("58", new org.json.JSONObject().put("76", rowSizes));
        document.put("59", new org.json.JSONObject().put("76", colSizes));
        document.put("77", sheets);
    }

    /** Adds a run of the row or column style, or lengthens the last run when it is of the same style. */
    private static void addRun(org.json.JSONArray runs, org.json.JSONObject sizes, String name, int size, int start, int count) throws org.json.JSONException {
        sizes.put(name, size);
        org.json.JSONArray last = runs.length() == 0 ? null : runs.getJSONArray(runs.length() - 1);
        if (last != null && name.equals(last.getString(2))) {
            last.put(1, last.getInt(1) + count);
        } else {
            runs.put(new org.json.JSONArray().put(start).put(count).put(name));
        }
    }

    /**
     * Charts and draw controls count as OLE objects.
     */
    public static boolean isCointainsOle(Workbook workbook) {
        if (workbook.getChartList() != null && !workbook.getChartList().isEmpty()) {
            return true;
        }
        for (Sheet sheet : workbook.getSheets()) {
            List<?> shapes = sheet.getDrawControlShapes();
            if (shapes != null && !shapes.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A cell's data array: 0 value, 1 shown content, 2 formula, 3 style name, 4 unused, 5 note,
     * 6 hyperlink, 7 type, 8 pattern colour (as "#ff0000" of [Red]), 9 pattern properties (JSON text).
     */
    public static org.json.JSONArray getCellData(Workbook workbook, Sheet sheet, int column, ReadOnlyCell rCell) {
        org.json.JSONArray data = new org.json.JSONArray();
        Cell cell = rCell == null ? null : rCell.getCell();
        if (cell == null) {
            data.put("").put("").put("").put(getColumnCellStyleName(sheet, column))
                    .put(org.json.JSONObject.NULL).put(org.json.JSONObject.NULL).put("")
                    .put(Cell.Type.UNDEFINED.toString()).put(org.json.JSONObject.NULL).put("{}");
            return data;
        }
        Object value = cell.getValue() == null ? null : cell.getValue().getValue();
        String content = cell.getContent();
        String formula = cell.isFormula() ? cell.getFormula() : "";
        String styleName = cell.getStyleName() == null ? getColumnCellStyleName(sheet, column) : cell.getStyleName();
        String note = null;
        String link = "";
        String patternColor = null;
        if (cell instanceof com.adventnet.zoho.websheet.model.CellImpl) {
            com.adventnet.zoho.websheet.model.CellImpl impl = (com.adventnet.zoho.websheet.model.CellImpl) cell;
            com.adventnet.zoho.websheet.model.style.Pattern pattern = value == null ? null : impl.getPattern(2);
            patternColor = pattern == null ? null : pattern.formatValue(workbook, cell.getValue()).getColor();
            Annotation annotation = impl.getAnnotation();
            if (annotation != null) {
                note = annotation.getContent();
            }
            List<Link> links = impl.getLinks();
            if (links != null && !links.isEmpty()) {
                link = links.get(0).getUrl();
            }
        }
        Cell.Type type = cell.isFormula() && cell.getValue() != null ? cell.getValue().getType() : cell.getContentType();
        data.put(value == null ? "" : String.valueOf(value));
        data.put(content == null ? "" : content);
        data.put(formula == null ? "" : formula);
        data.put(styleName);
        data.put(org.json.JSONObject.NULL);
        data.put(note == null ? org.json.JSONObject.NULL : note);
        data.put(link == null ? "" : link);
        data.put(type == null ? Cell.Type.UNDEFINED.toString() : type.toString());
        data.put(patternColor == null ? org.json.JSONObject.NULL : patternColor);
        data.put("{}");
        return data;
    }

    /**
     * The conditional style that applies to a cell, as the viewer's entry list
     * [[row, column, row, column, [{"74": style name}]]], or null when none does. Colour scales
     * and icon sets are not sent.
     */
    public static org.json.JSONArray getAppliedConditionalStyle(Sheet sheet, int row, int column) throws org.json.JSONException {
        ConditionalStyleResponse.ConditionalStyleCellStyles styles = ConditionalStyleResponse.getConditionalStyles(sheet, row, column, row, column, false)
                .get(new ConditionalStyleResponse.CellObject(row, column));
        if (styles == null || styles.getCellStyle() == null) {
            return null;
        }
        org.json.JSONObject styleName = new org.json.JSONObject();
        styleName.put(Integer.toString(74), styles.getCellStyle().getStyleName());
        org.json.JSONArray entry = new org.json.JSONArray().put(row).put(column).put(row).put(column).put(new org.json.JSONArray().put(styleName));
        return new org.json.JSONArray().put(entry);
    }

    /**
     * {styleName: definition}, the definition being the viewer's style array: background, text
     * colour, font size, font family, bold, italic, strike-through, underline, wrap, horizontal
     * and vertical alignment, borders [left, right, top, bottom], rotation, as a cell with the style
     * shows them (what it leaves unset from the style it is based on). The viewer's "m0" is
     * the workbook's Default cell style.
     */
    public static String getCellStylesDefinitionFixer(Workbook workbook, Map<String, CellStyle> cellStyleMap, String styleName) throws Exception {
        CellStyle style = cellStyleMap == null ? null : cellStyleMap.get(styleName);
        if (style == null && workbook != null) {
            String name = getCellStyleName(workbook, styleName);
            style = workbook.getCellStyle(name);
            if (style == null && "Default".equals(name)) {
                // a workbook without a Default of its own (a CSV's) reads the empty style
                style = CellStyle.EMPTY_CELLSTYLE;
            }
        }
        org.json.JSONObject result = new org.json.JSONObject();
        if (style == null) {
            return result.toString();
        }
        style = CellStyle.getInclusiveParentStyle(style, workbook);
        TextStyle text = style.getTextStyle();
        ParagraphStyle paragraph = style.getParagraphStyle();
        org.json.JSONArray def = new org.json.JSONArray();
        def.put(orEmpty(style.getBackgroundColor()));
        def.put(orEmpty(text == null ? null : text.getColor()));
        def.put(orEmpty(text == null ? null : text.getFontSize()));
        def.put(orEmpty(text == null ? null : text.getFontName()));
        def.put(orEmpty(text == null ? null : text.getFontWeight()));
        def.put(orEmpty(text == null ? null : text.getFontStyle()));
        def.put(orEmpty(text == null ? null : text.getTextLineThroughStyle()));
        def.put(orEmpty(text == null ? null : text.getTextUnderlineStyle()));
        def.put(orEmpty(style.getWrapOption()));
        def.put(orEmpty(paragraph == null ? null : paragraph.getTextAlign()));
        def.put(orEmpty(style.getVerticalAlign()));
        String all = style.getBorder();
        org.json.JSONArray border = new org.json.JSONArray();
        border.put(orEmpty(style.getBorderLeft() != null ? style.getBorderLeft() : all));
        border.put(orEmpty(style.getBorderRight() != null ? style.getBorderRight() : all));
        border.put(orEmpty(style.getBorderTop() != null ? style.getBorderTop() : all));
        border.put(orEmpty(style.getBorderBottom() != null ? style.getBorderBottom() : all));
        def.put(border);
        def.put(orEmpty(style.getRotationAngle()));
        result.put(styleName, def.toString());
        return result.toString();
    }

    /** "m0" names Default; any other name is itself. */
    private static String getCellStyleName(Workbook workbook, String styleName) {
        if ("m0".equals(styleName)) {
            return "Default";
        }
        return styleName;
    }

    /**
     * The cell style a cell of the column without a style of its own takes: the column's default
     * cell style, else "m0".
     */
    private static String getColumnCellStyleName(Sheet sheet, int column) {
        ColumnHeader header = sheet == null ? null : sheet.getColumnHeader(column);
        return header == null || header.getDefaultCellStyleName() == null ? "m0" : header.getDefaultCellStyleName();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Whether the constraint mask asks for the given part of a cell.
     */
    public static boolean checkPermission(CellMeta.CellMetaType cellMetaType, int cellMetaBit) {
        return ((cellMetaBit >> cellMetaType.getBit()) & 1) == 1;
    }

    /**
     * The document's response, with the constrained (per-range) response and the user's own
     * response merged in under the resource key: keys the document part lacks are added, and
     * objects under the same key are merged key by key. Either extra part may be null.
     */
    public static net.sf.json.JSONObject mergeResponseData(net.sf.json.JSONObject documentResponse, net.sf.json.JSONObject constrainedResponse,
                                                           net.sf.json.JSONObject userResponse, String resourceKey) {
        net.sf.json.JSONObject merged = documentResponse == null ? new net.sf.json.JSONObject() : documentResponse;
        mergeInto(merged, constrainedResponse);
        mergeInto(merged, userResponse);
        net.sf.json.JSONObject response = new net.sf.json.JSONObject();
        if (resourceKey != null) {
            net.sf.json.JSONObject keyed = new net.sf.json.JSONObject();
            keyed.put(resourceKey, merged);
            response.put(Integer.toString(23), keyed);
            return response;
        }
        return merged;
    }

    private static void mergeInto(net.sf.json.JSONObject target, net.sf.json.JSONObject source) {
        if (source == null || source.isNullObject()) {
            return;
        }
        Iterator<?> keys = source.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = source.get(key);
            Object existing = target.has(key) ? target.get(key) : null;
            if (existing instanceof net.sf.json.JSONObject && value instanceof net.sf.json.JSONObject) {
                mergeInto((net.sf.json.JSONObject) existing, (net.sf.json.JSONObject) value);
            } else {
                target.put(key, value);
            }
        }
    }
}
