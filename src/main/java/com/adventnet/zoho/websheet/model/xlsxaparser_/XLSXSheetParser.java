package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a worksheet part's cells (sheetData): each c element with its reference (r), type (t),
 * style index (s), value (v), inline string (is/t) and formula (f) becomes the cell of the sheet.
 * Types: s a shared string (v is its index), inlineStr, str a formula's text result, b a boolean,
 * e an error, d an ISO date, anything else a number; the number format of the cell's style is
 * the cell's pattern. A row's height (ht, customHeight) and hidden flag (a collapsed row) and a
 * column's width and style (cols) go into the sheet's row and column model; the sheet's autoFilter
 * is read too.
 */
class XLSXSheetParser extends XMLFileParser implements XMLParser {

    private final XLSXTransformer xlsxt;
    private final List<String> sharedStrings;
    private Sheet sheet;
    private int row = -1;
    private int col = -1;
    private String cellRef;
    private String cellType;
    private String cellStyleIndex;
    private String value;
    private String formula;
    private StringBuilder inlineText;
    /** A shared formula's group (si) and the cell that opens it, with the group's formula. */
    private String sharedIndex;
    private final Map<String, CellImpl> sharedFormulaCells = new HashMap<>();

    XLSXSheetParser(XMLFile xmlFile, XLSXTransformer xlsxt, List<String> sharedStrings,
                    XMLPullParserWrapper xpp, List<XLSXException> xlsxException) {
        super(xmlFile, xpp, xlsxException);
        this.xlsxt = xlsxt;
        this.sharedStrings = sharedStrings;
    }

    @Override
    public void beforeParse() {
        this.sheet = xlsxt.getSheet(xmlFile);
    }

    @Override
    public void parseNode(String nodeName) throws XLSXException {
        int event = xpp.getEventType();
        if (event == XmlPullParser.START_TAG) {
            switch (nodeName) {
                case "row": {
                    String r = xpp.getAttribute("r");
                    row = r != null ? Integer.parseInt(r) - 1 : row + 1;
                    col = -1;
                    String hidden = xpp.getAttribute("hidden");
                    if ("1".equals(hidden) || "true".equals(hidden)) {
                        sheet.getRow(row).setVisibility("collapse", false);
                    }
                    String ht = xpp.getAttribute("ht");
                    if (ht != null) {
                        // a row style per height, its optimal height off where the height is custom
                        String customHeight = xpp.getAttribute("customHeight");
                        boolean custom = "1".equals(customHeight) || "true".equals(customHeight);
                        String styleName = XLSXConstants.ROWSTYLE_PREFIX + ht + (custom ? "c" : "");
                        if (sheet.getWorkbook().getRowStyle(styleName) == null) {
                            RowStyle rowStyle = new RowStyle();
                            rowStyle.setStyleName(styleName);
                            rowStyle.setRowHeight(ht + "pt");
                            rowStyle.setUseOptimalRowHeight(!custom);
                            sheet.getWorkbook().addRowStyle(rowStyle);
                        }
                        sheet.getRow(row).setStyleName(styleName);
                    }
                    // the row's default cell style, as for a column
                    String style = xpp.getAttribute("s");
                    if (style != null && !"0".equals(style)) {
                        sheet.getRow(row).setDefaultCellStyleName(XLSXConstants.CELLSTYLE_PREFIX + style);
                    }
                    break;
                }
                case "col": {
                    // min and max are 1-based; the style is the columns' default cell style
                    int min = Integer.parseInt(xpp.getAttribute("min"));
                    ColumnHeader columnHeader = new ColumnHeader();
                    columnHeader.setColsRepeated(Integer.parseInt(xpp.getAttribute("max")) - min + 1);
                    String hidden = xpp.getAttribute("hidden");
                    if ("1".equals(hidden) || "true".equals(hidden)) {
                        columnHeader.setVisibility("collapse", false);
                    }
                    String width = xpp.getAttribute("width");
                    if (width != null) {
                        // the writer's width in characters of 6 × 1.006319444 points each
                        String styleName = XLSXConstants.COLUMNSTYLE_PREFIX + width;
                        if (sheet.getWorkbook().getColumnStyle(styleName) == null) {
                            ColumnStyle columnStyle = new ColumnStyle();
                            columnStyle.setStyleName(styleName);
                            columnStyle.setColumnWidth(Double.parseDouble(width) * 6 * 1.006319444 + "pt");
                            sheet.getWorkbook().addColumnStyle(columnStyle);
                        }
                        columnHeader.setStyleName(styleName);
                    }
                    String style = xpp.getAttribute("style");
                    if (style != null && !"0".equals(style)) {
                        columnHeader.setDefaultCellStyleNameFromParser(XLSXConstants.CELLSTYLE_PREFIX + style);
                        columnHeader.setPattern(xlsxt.getPattern(XLSXConstants.CELLSTYLE_PREFIX + style), false);
                    }
                    sheet.addColumnHeaderFromParser(min - 1, columnHeader);
                    break;
                }
                case "c":
                    cellRef = xpp.getAttribute("r");
                    cellType = xpp.getAttribute("t");
                    cellStyleIndex = xpp.getAttribute("s");
                    value = null;
                    formula = null;
                    sharedIndex = null;
                    inlineText = null;
                    break;
                case "v":
                    value = xpp.getTextInsideElement();
                    break;
                case "f":
                    sharedIndex = "shared".equals(xpp.getAttribute("t")) ? xpp.getAttribute("si") : null;
                    formula = xpp.getTextInsideElement();
                    break;
                case "is":
                    inlineText = new StringBuilder();
                    break;
                case "t":
                    if (inlineText != null) {
                        inlineText.append(xpp.getTextInsideElement());
                    }
                    break;
                case "autoFilter":
                    if (sheet.getFilterRange() == null) {
                        new XMLParserAgent(xpp, new AutoFilterElementParser(xpp, sheet, xlsxException)).parseNodeTree(true);
                    }
                    break;
                default:
                    break;
            }
        } else if (event == XmlPullParser.END_TAG && "c".equals(nodeName)) {
            setCell();
        }
    }

    private void setCell() {
        if (cellRef != null) {
            // "AB12": letters are the column (A is 0), digits the row (1 is 0)
            int c = 0;
            int i = 0;
            while (i < cellRef.length() && Character.isLetter(cellRef.charAt(i))) {
                c = c * 26 + (Character.toUpperCase(cellRef.charAt(i)) - 'A' + 1);
                i++;
            }
            col = c - 1;
            if (i < cellRef.length()) {
                row = Integer.parseInt(cellRef.substring(i)) - 1;
            }
        } else {
            col++;
        }
        CellImpl master = sharedIndex == null ? null : sharedFormulaCells.get(sharedIndex);
        if (value == null && formula == null && inlineText == null && cellStyleIndex == null && master == null) {
            return;
        }
        Cell cell = sheet.getCell(row, col);
        if (cellStyleIndex != null && !"0".equals(cellStyleIndex)) {
            ((CellImpl) cell).setStyleNameFromParser(XLSXConstants.CELLSTYLE_PREFIX + cellStyleIndex);
            // the number format of the style (numFmtId of its xf)
            Pattern pattern = xlsxt.getPattern(XLSXConstants.CELLSTYLE_PREFIX + cellStyleIndex);
            if (pattern != null) {
                ((CellImpl) cell).setPatternFromParser(pattern);
            }
        }
        if (formula != null && !formula.isEmpty()) {
            xlsxt.addFormulaCell((CellImpl) cell, "=" + Utility.convertExcelStyleFormulaToOO(formula, Locale.getDefault()));
            if (sharedIndex != null) {
                sharedFormulaCells.put(sharedIndex, (CellImpl) cell);
            }
        } else if (master != null) {
            // a cell of the group takes the formula of the cell that opens it, moved as a fill moves it
            xlsxt.addFormulaCell((CellImpl) cell, master);
        }
        Value cellValue = readValue();
        if (cellValue != null) {
            ((CellImpl) cell).setValueFromParser(cellValue);
        }
        if (cellValue != null || (formula != null && !formula.isEmpty()) || master != null) {
            // the used area the writers and ranges walk reaches the last cell with content
            sheet.setUsedRowIndex(Math.max(sheet.getUsedRowIndex(), row));
            sheet.setUsedColumnIndex(Math.max(sheet.getUsedColumnIndex(), col));
        }
    }

    private Value readValue() {
        String type = cellType == null ? "n" : cellType;
        switch (type) {
            case "s":
                if (value == null) {
                    return null;
                }
                int index = Integer.parseInt(value.trim());
                return Value.getInstance(Cell.Type.STRING, index < sharedStrings.size() ? sharedStrings.get(index) : "");
            case "inlineStr":
                return inlineText == null ? null : Value.getInstance(Cell.Type.STRING, inlineText.toString());
            case "str":
                return value == null ? null : Value.getInstance(Cell.Type.STRING, value);
            case "b":
                return value == null ? null : Value.getInstance(Cell.Type.BOOLEAN, "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
            case "e":
                return value == null ? null : Value.getInstance(Cell.Type.ERROR, value.trim());
            case "d":
                return value == null ? null : Value.getInstance(value.trim(), Locale.ROOT);
            default:
                if (value == null || value.trim().isEmpty()) {
                    return null;
                }
                return Value.getInstance(Cell.Type.FLOAT, Double.parseDouble(value.trim()));
        }
    }

    @Override
    public void afterParse() {
    }
}
