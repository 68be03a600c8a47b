package com.adventnet.zoho.websheet.model.util;

import android.graphics.Color;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Link;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.style.Pattern;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import net.sf.json.JSONObject;

/**
 * Utility class to handle all the actions from client
 */
public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

    /**
     * Map for class name linked with style code
     */
    public static final HashMap<Integer, String> CLASS_MAP = new HashMap<Integer, String>();

    /**
     * Map for property name linked with style code
     */
    public static final HashMap<Integer, String> PROPERTY_MAP = new HashMap<Integer, String>();

    static {
        //Initialize Cell level style mapping
        CLASS_MAP.put(38, "TextStyle"); //Bold
        CLASS_MAP.put(1, "TextStyle"); //Italic
        CLASS_MAP.put(2, "TextStyle");//Underline
        CLASS_MAP.put(77, "TextStyle");//Strike through
        CLASS_MAP.put(3, "TextStyle");//Font name
        CLASS_MAP.put(4, "TextStyle");//Font Size
        CLASS_MAP.put(5, "CellStyle");//Vertical Align
        CLASS_MAP.put(6, "ParagraphStyle");//Horizontal Align
        CLASS_MAP.put(7, "CellStyle");//Cell Background
        CLASS_MAP.put(8, "TextStyle");//Color
        CLASS_MAP.put(9, "CellStyle");//Word wrap
        // Codes 25 and 36 both map to CellStyle.
        CLASS_MAP.put(25, "CellStyle");//All Borders
        CLASS_MAP.put(36, "CellStyle");//All Borders
        CLASS_MAP.put(16, "CellStyle");//Top Border
        CLASS_MAP.put(17, "CellStyle");//Bottom Border
        CLASS_MAP.put(13, "CellStyle");//Left Border
        CLASS_MAP.put(14, "CellStyle");//Right Border

        PROPERTY_MAP.put(38, "fontWeight"); //Bold
        PROPERTY_MAP.put(1, "fontStyle"); //Italic
        PROPERTY_MAP.put(2, "textUnderlineStyle");
        PROPERTY_MAP.put(77, "textLineThroughStyle");
        PROPERTY_MAP.put(3, "fontName");
        PROPERTY_MAP.put(4, "fontSize");
        PROPERTY_MAP.put(5, "verticalAlign");
        PROPERTY_MAP.put(6, "textAlign");
        PROPERTY_MAP.put(7, "backgroundColor");
        PROPERTY_MAP.put(8, "color");
        PROPERTY_MAP.put(9, "wrapOption");
        // Codes 25 and 36 both map to the single "border" property.
        PROPERTY_MAP.put(25, "border");
        PROPERTY_MAP.put(36, "border");
        PROPERTY_MAP.put(16, "borderTop");
        PROPERTY_MAP.put(17, "borderBottom");
        PROPERTY_MAP.put(13, "borderLeft");
        PROPERTY_MAP.put(14, "borderRight");
    }

    /**
     * Returns the client bold value from server via response
     *
     * @param value bold value from server
     * @return client value
     */
    public static String getClientBoldValue(String value) {
        // The literal is compared against value, so a null value gives "-1" instead of throwing.
        // Anything other than "bold" gives "-1".
        return "bold".equals(value) ? "1" : "-1";
    }

    /**
     * Returns the client italic value from server via response
     *
     * @param value italic value from server
     * @return client value
     */
    public static String getClientItalicValue(String value) {
        return "italic".equals(value) ? "1" : "-1";
    }

    /**
     * Returns the client underline value from server via response
     *
     * @param value underline value from server
     * @return client value
     */
    public static String getClientUnderlineValue(String value) {
        // Only "solid" counts as underlined; every other value, null included, gives "-1".
        return "solid".equals(value) ? "1" : "-1";
    }

    /**
     * Returns the client strike through value from server via response
     *
     * @param value strike through value from server
     * @return client value
     */
    public static String getClientStrikeThroughValue(String value) {
        // Same mapping as underline: only "solid" gives "1".
        return "solid".equals(value) ? "1" : "-1";
    }

    /**
     * Returns the horizontal alignment value for the given client value
     *
     * @param value horizontal alignment value
     * @return mapped alignment value, or null for "-1"
     */
    public static String getHalignValue(String value) {
        // value must not be null, since equals is called on it. "-1" means remove the alignment.
        // Values other than left and right, such as "center", pass through unchanged.
        if (value.equals("-1")) {
            return null;
        } else if (value.equals("right")) {
            return "end";
        } else if (value.equals("left")) {
            return "start";
        }
        return value;
    }

    /**
     * Returns the client word wrap value from server via response
     *
     * @param value word wrap from server
     * @return client value
     */
    public static String getClientWrapValue(String value) {
        // Unlike the other getters, the off value here is "0", not "-1".
        return "wrap".equals(value) ? "1" : "0";
    }

    /**
     * Returns the color value from client
     *
     * @param value color value from client
     * @return color value to set at server
     */
    public static String getColorValue(String value) {
        // Null, "-1" and "default" all mean no colour and give null.
        if (value == null || value.equals("-1") || value.equals("default")) {
            return null;
        } else if (value.startsWith("#")) {
            return value; //No need to process
        } else {
            //RGB value
            int endIndex = value.indexOf("(");
            if (endIndex >= 0) {
                value = value.substring(endIndex + 1, value.indexOf(")"));
                value = EngineUtils1.getColorValueAsHex(value);
            }
            // A value with neither "#" nor "(" is returned unchanged.
            return value;
        }
    }

    /**
     * Returns the color value as an rgb(...) string if it is given in hex form
     *
     * @param value color value
     * @return rgb color value, or the given value if it is not in hex form
     */
    public static String getRGBColorValue(String value) {
        // value must not be null. A hex string that Color.parseColor cannot read throws
        // IllegalArgumentException. Non-hex values are returned as given.
        if (value.startsWith("#")) {
            //Hex value
            Color color = Color.valueOf(Color.parseColor(value));
            value = "rgb(" + color.red() + "," + color.green() + "," + color.blue() + ")";
        }
        return value;
    }

    /**
     * Apply the cell style of column header cellto the columns
     *
     * @param sheet the sheet whose columns get the default cell style name
     * @param json the JSON object containing the details
     * @throws Exception if any exception occurs while getting the JSON data
     */
    public static void setColumnCellStyle(Sheet sheet, JSONObject json) throws Exception {
        // "sc" and "ec" are both required; the range is inclusive of both columns.
        int colIndex = json.getInt("sc");
        int endColIndex = json.getInt("ec");
        RangeUtil.setCHCellStyleNameAsDefault(sheet, colIndex, endColIndex);

    }

    /**
     * Set the cell style name of the given cell or range to default or null
     *
     * @param sheet the sheet in which the cell styel needs to be set
     * @param json the JSON object containing the details
     */
    public static void setCellStyleName(Sheet sheet, JSONObject json) {
        int sr;
        int er;
        int sc;
        int ec;
        // A single cell given by "r" and "c" takes priority. The range keys are read only when "r"
        // is absent, and then all four are required.
        if (json.has("r")) {
            sr = json.getInt("r");
            sc = json.getInt("c");
            er = sr;
            ec = sc;
        } else {
            sr = json.getInt("sr");
            sc = json.getInt("sc");
            er = json.getInt("er");
            ec = json.getInt("ec");
        }
        // Only the exact name "Default" sets the default style name. A missing "asn" or any other
        // name clears the style name to null.
        if (json.has("asn") && "Default".equals(json.getString("asn"))) {
            RangeUtil.setCellStyleNameAsDefault(sheet, sr, sc, er, ec);
        } else {
            RangeUtil.setCellStyleNameAsNull(sheet, sr, sc, er, ec);
        }
    }

    /**
     * Set the cell style to the given cell
     *
     * @param cell the cell whose style name is set
     * @param styleName the style name string
     */
    public static void setCellStyle(Cell cell, String styleName) {
        // "-1" is the client's marker for no style name.
        if ("-1".equals(styleName)) {
            cell.setStyleName(null);
        } else {
            cell.setStyleName(styleName);
        }
    }

    /**
     * Set the style to the columns
     *
     * @param sheet the sheet in which the sytles needs to be set
     * @param json the JSONobject containing the details
     * @throws Exception if any exception occurs while getting the JSON data
     */
    public static void setColumnStyleJSON(Sheet sheet, JSONObject json) throws Exception {
        int startColIndex = json.getInt("sc");
        int endColIndex = json.getInt("ec");
        // The style codes are read from "v" as string keys, for example "38" for bold.
        JSONObject style = json.getJSONObject("v");
        setColumnStyles(sheet, startColIndex, endColIndex, style);

    }

    /**
     * Clears contents in the ranges specified
     *
     * @param workbook the workbook object on which the clear operation needs to
     * be done
     * @param dRanges the data range list containing the ranges
     */
    public static void clearContents(Workbook workbook, List<DataRange> dRanges) {
        for (DataRange dRange : dRanges) {
            int startRow = dRange.getStartRowIndex();
            int startCol = dRange.getStartColIndex();
            int endRow = dRange.getEndRowIndex();
            int endCol = dRange.getEndColIndex();
            String sheetName = dRange.getAssociatedSheetName();
            // Each range is cleared on the sheet named by its own associated name, so one list can
            // span several sheets.
            Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
            clearContents(sheet, startRow, startCol, endRow, endCol);
        }
    }

    /**
     * Clears contents of cells present in the range specified
     *
     * @param sheet the sheet containing the cells to be cleared
     * @param startRow the start row index of the range
     * @param startCol the start col index of the range
     * @param endRow the end row index of the range
     * @param endCol the end col index of the range
     */
    public static void clearContents(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        // Content, then filter, then checkbox ranges are cleared for the same bounds.
        RangeUtil.clearContent(sheet, startRow, startCol, endRow, endCol);
        clearFilter(sheet, startRow, startCol, endRow, endCol);
        sheet.removeCheckboxRanges(new Range(sheet, startRow, startCol, endRow, endCol));
    }

    /**
     * Clear all(style,data,style name,etc) the data present in the cells of the
     * range specified
     *
     * @param sheet the sheet containing the cells to be cleared
     * @param json the JSON object containing the details
     */
    public static void clearAll(Sheet sheet, JSONObject json) {
        int startRow = json.getInt("sr");
        int startCol = json.getInt("sc");
        int endRow = json.getInt("er");
        int endCol = json.getInt("ec");
        boolean wd = json.has("wd") ? json.getBoolean("wd") : false;
        boolean ws = json.has("ws") ? json.getBoolean("ws") : false;
        // "ns" is read only when "ws" is true, so it has no effect on a data-only clear.
        boolean ns = ws ? (json.has("ns") ? json.getBoolean("ns") : false) : false;
        // If both "wd" and "ws" are absent or false, nothing is cleared. This overload does not
        // clear filters, unlike the index-based clearAll.
        if (wd && ws) {
            RangeUtil.clearAll(sheet, startRow, startCol, endRow, endCol);
            if (ns) {
                RangeUtil.setCellStyleNameAsNull(sheet, startRow, startCol, endRow, endCol);
            }
        } else if (wd) {
            RangeUtil.clearContent(sheet, startRow, startCol, endRow, endCol);
        } else if (ws) {
            if (!ns) {
                RangeUtil.clearStyle(sheet, startRow, startCol, endRow, endCol);
            } else {
                // With "ns", the style name is set to null instead of calling clearStyle.
                RangeUtil.setCellStyleNameAsNull(sheet, startRow, startCol, endRow, endCol);
            }
        }

    }

    /**
     * Clear all (style + data) from the ranges specified
     *
     * @param workbook the workbook object on which the clear operation needs to
     * be done
     * @param dRanges the data range list containing the ranges
     */
    public static void clearAll(Workbook workbook, List<DataRange> dRanges) {
        for (DataRange dRange : dRanges) {
            int startRow = dRange.getStartRowIndex();
            int startCol = dRange.getStartColIndex();
            int endRow = dRange.getEndRowIndex();
            int endCol = dRange.getEndColIndex();
            String sheetName = dRange.getAssociatedSheetName();
            // Each range is resolved to its own sheet before being cleared.
            Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
            clearAll(sheet, startRow, startCol, endRow, endCol);
        }
    }

    /**
     * Clears data and style in the range, then the filter over the same bounds.
     */
    public static void clearAll(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        RangeUtil.clearAll(sheet, startRow, startCol, endRow, endCol);
        clearFilter(sheet, startRow, startCol, endRow, endCol);
    }

    /**
     * Set the content of the specified cell
     *
     * @param sheet the sheet in which the JSON data needs to be set
     * @param json the JSON object containing details
     * @throws Exception if any exception occurs while getting the JSON data
     */
    public static List<Cell> setCellJSON(Sheet sheet, JSONObject json) throws Exception {
        List<Cell> cells = new ArrayList<Cell>();
        // "asn" switches the target sheet before any other key is read. Both branches below then
        // work on that sheet.
        if (json.has("asn")) {
            String sheetName = json.getString("asn");
            sheet = sheet.getWorkbook().getSheetByAssociatedName(sheetName);
        }
        JSONObject cellJson = json.getJSONObject("d");
        // "wd" and "ws" are required. getBoolean throws if either is missing.
        boolean wd = json.getBoolean("wd");
        boolean ws = json.getBoolean("ws");
        Cell cell;
        int startRow, startCol;
        int endRow, endCol;
        if (json.has("sr")) {
            startRow = json.getInt("sr");
            startCol = json.getInt("sc");
            endRow = json.getInt("er");
            endCol = json.getInt("ec");
            String value = null;
            if (cellJson.has("V")) {
                value = cellJson.getString("V");
            }
            // In range mode, a missing "V" means clear. That path fills no cells, so the returned
            // list stays empty.
            boolean isClearNeeded = value == null;
            if (isClearNeeded) {
                RangeUtil.clearContent(sheet, startRow, startCol, endRow, endCol);
                if (cellJson.has(String.valueOf(35))) {
                    String annotation = cellJson.getString(String.valueOf(35));
                    for (int i = startRow; i <= endRow; i++) {
                        for (int j = startCol; j <= endCol; j++) {
                            // The annotation is parsed again for every cell of the range, and each
                            // cell gets the same "v" text.
                            JSONObject annotationJSON = JSONObject.fromString(annotation);
                            addOrRemoveAnnotation(sheet.getCell(i, j), "add", annotationJSON.getString("v"));
                        }
                    }
                } else {
                    // Without key 35, existing annotations in the range are removed along with the
                    // content.
                    RangeUtil.clearAnnotation(sheet, startRow, startCol, endRow, endCol);
                }
            } else {
                // startRow is used as the loop counter, so it equals endRow + 1 once the loop
                // ends.
                for (; startRow <= endRow; startRow++) {
                    for (int j = startCol; j <= endCol; j++) {
                        cell = sheet.getCell(startRow, j);
                        setCellData(cell, cellJson, wd, ws);
                        cells.add(cell);
                    }
                }
            }
        } else {
            String sheetName = json.getString("s");
            // A sheet name that matches no sheet leaves sheet null. In that case nothing is set
            // and an empty list is returned.
            if (!sheet.getAssociatedName().equals(sheetName)) {
                sheet = sheet.getWorkbook().getSheetByAssociatedName(sheetName);
            }
            if (sheet != null) {
                startRow = json.getInt("r");
                startCol = json.getInt("c");
                cell = sheet.getCell(startRow, startCol);

                setCellData(cell, cellJson, wd, ws);

                // In single-cell mode, "RS" and "CS" are required. The merge details are updated
                // here even if setCellData already applied them.
                int RS = cellJson.getInt("RS");
                int CS = cellJson.getInt("CS");
                sheet.updateMergeCellDetails(cell, RS, CS);
                cells.add(cell);
            }
        }
        return cells;
    }

    /**
     * Set the cell data from the JSONObject containing data
     *
     * @param cell the cell on which the data is needs to be set
     * @param cellJson the JSONObject containing the details
     * @throws Exception if any error occurs during transformation
     */
    public static void setCellData(Cell cell, JSONObject cellJson, boolean wd, boolean ws) throws Exception {
        // A null cell is ignored.
        if (cell != null) {
            Sheet sheet = cell.getRow().getSheet();
            boolean hasCS = cellJson.has("CS");
            boolean hasRS = cellJson.has("RS");
            if (hasRS || hasCS) {
                // If only one of the spans is given, the other defaults to 1. For example, "RS" =
                // 3 with no "CS" merges 3 rows by 1 column.
                int CS = hasCS ? cellJson.getInt("CS") : 1;
                int RS = hasRS ? cellJson.getInt("RS") : 1;
                sheet.updateMergeCellDetails(cell, RS, CS);
            }

            String annotation = cellJson.has(String.valueOf(35)) ? cellJson.getString(String.valueOf(35)) : null;
            String annotationStr = null;
            if (annotation != null) {
                JSONObject annotationJSON = JSONObject.fromString(annotation);
                annotationStr = annotationJSON.getString("v");
            }
            // A cell JSON without key 35 removes any existing annotation. Omitting the key is
            // therefore not a no-op.
            addOrRemoveAnnotation(cell, annotationStr == null ? "remove" : "add", annotationStr);

            String value = cellJson.has("V") ? Utility.getDecodedString(cellJson.getString("V")) : null;
            // A lone "=" is not a formula. It needs at least one more character, so "=" by itself
            // is stored as a plain value.
            if (value != null && value.startsWith("=") && value.length() > 1) {
                cell.setFormula(value, true);
            } else {
                // Cell.Type.valueOf throws IllegalArgumentException for a "T" that names no type.
                // Only UNDEFINED forces an empty value.
                if (cellJson.has("T") && Cell.Type.UNDEFINED.equals(Cell.Type.valueOf(cellJson.getString("T")))) {
                    cell.setValue(Value.EMPTY_VALUE);
                } else {
                    cell.setValue(Value.getInstance(value, EngineConstants.DEFAULT_LOCALE));
                }
            }
            // "ARS" and "ACS" are required. getInt throws if either is missing.
            cell.setArraySpan(cellJson.getInt("ARS"), cellJson.getInt("ACS"));

            // "LC" holds the number of links of the cell and "L0" the value of the first link
            int linkCount = cellJson.has("LC") ? cellJson.getInt("LC") : 0;
            // A missing "LC" or 0 removes all links. A count of 1 replaces them with one link
            // whose text is the decoded value. A count above 1 leaves the links as they are.
            if (linkCount > 0) {
                if (linkCount == 1) {
                    String linkValue;
                    if (cellJson.has("L0") && (linkValue = cellJson.getString("L0")) != null) {
                        cell.removeLinks();
                        Link link = new Link(linkValue, value, 0, Link.BindingType.CELL);
                        cell.addLink(link);
                    }
                }
            } else {
                cell.removeLinks();
            }
        }
    }

    /**
     * Set the pattern to the columns specified
     *
     * @param sheet the sheet in which the pattern needs to be set
     * @param json the JSON object containing the details
     */
    public static void setColumnPattern(Sheet sheet, JSONObject json) {
        // The pattern is built from the whole JSON before the column bounds are read.
        Pattern pattern = getPattern(json);
        int firstColIndex = json.getInt("sc");
        int lastColIndex = json.getInt("ec");
        RangeUtil.setCHPattern(sheet, firstColIndex, lastColIndex, pattern);
    }

    /**
     * Set the styles to the columns
     *
     * @param sheet the sheet in which the styles needs to set
     * @param startColIndex the start column index
     * @param endColIndex the end column index
     * @param style the JSON object containing the style values
     * @throws Exception if any exception occurs while getting the JSON data
     */
    public static void setColumnStyles(Sheet sheet, int startColIndex, int endColIndex, JSONObject style) throws Exception {
        // These three lists are parallel. Entry i of each belongs to the same style code, so every
        // block must add exactly one item to each list, in the same order.
        List<String> cssNames = new ArrayList<String>();
        List<String> propertyNames = new ArrayList<String>();
        List<String> propertyValues = new ArrayList<String>();
        String[] splitArr;
        String cssClassName;

        splitArr = getClassAndProperty(7);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        // A code absent from style still adds an entry with a null value. Colours go through
        // getColorValue, so "-1" and "default" also become null.
        propertyValues.add(style.has("7") ? getColorValue(style.getString("7")) : null);

        splitArr = getClassAndProperty(8);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        propertyValues.add(style.has("8") ? getColorValue(style.getString("8")) : null);

        splitArr = getClassAndProperty(38);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        String boldValue = null;
        boolean hasBoldKey = style.has(String.valueOf(38));
        if (hasBoldKey) {
            // Bold, italic, underline, strike and wrap arrive as ints and are converted to
            // property strings. The other codes are sent as the string given.
            boldValue = getBoldValue(style.getInt(String.valueOf(38)));
        }
        propertyValues.add(boldValue);

        splitArr = getClassAndProperty(1);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        String italicValue = null;
        if (style.has(String.valueOf(1))) {
            italicValue = getItalicValue(style.getInt(String.valueOf(1)));
        }
        propertyValues.add(italicValue);

        splitArr = getClassAndProperty(2);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        String underlineValue = null;
        boolean hasUnderLineKey = style.has(String.valueOf(2));
        if (hasUnderLineKey) {
            underlineValue = getUnderlineValue(style.getInt(String.valueOf(2)));
        }
        propertyValues.add(underlineValue);

        splitArr = getClassAndProperty(77);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        String strikeValue = null;
        boolean hasStrikeKey = style.has(String.valueOf(77));
        if (hasStrikeKey) {
            strikeValue = getUnderlineValue(style.getInt(String.valueOf(77)));
        }
        propertyValues.add(strikeValue);

        splitArr = getClassAndProperty(3);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        propertyValues.add(style.has(String.valueOf(3)) ? style.getString(String.valueOf(3)) : null);

        splitArr = getClassAndProperty(4);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        propertyValues.add(style.has(String.valueOf(4)) ? style.getString(String.valueOf(4)) : null);

        splitArr = getClassAndProperty(6);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        // Horizontal alignment is mapped, for example "left" to "start", and "-1" becomes null.
        propertyValues.add(style.has(String.valueOf(6)) ? getHalignValue(style.getString(String.valueOf(6))) : null);

        splitArr = getClassAndProperty(5);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        propertyValues.add(style.has(String.valueOf(5)) ? style.getString(String.valueOf(5)) : null);

        splitArr = getClassAndProperty(9);
        cssClassName = splitArr[0];
        cssNames.add(cssClassName);
        propertyNames.add(splitArr[1]);
        propertyValues.add(style.has(String.valueOf(9)) ? getWrapValue(style.getInt(String.valueOf(9))) : null);

        // Key 25 replaces the four side borders. When it is present, codes 16, 17, 13 and 14 add
        // no entry at all, so only the border property is sent. Code 36 also maps to border but is
        // never read here.
        if (style.has(String.valueOf(25))) {
            splitArr = getClassAndProperty(25);
            cssClassName = splitArr[0];
            cssNames.add(cssClassName);
            propertyNames.add(splitArr[1]);
            propertyValues.add(style.getString(String.valueOf(25)));
        } else {
            // Without key 25, all four sides always get an entry. A side missing from style is
            // sent with a null value.
            splitArr = getClassAndProperty(16);
            cssClassName = splitArr[0];
            cssNames.add(cssClassName);
            propertyNames.add(splitArr[1]);
            propertyValues.add(style.has(String.valueOf(16)) ? style.getString(String.valueOf(16)) : null);

            splitArr = getClassAndProperty(17);
            cssClassName = splitArr[0];
            cssNames.add(cssClassName);
            propertyNames.add(splitArr[1]);
            propertyValues.add(style.has(String.valueOf(17)) ? style.getString(String.valueOf(17)) : null);

            splitArr = getClassAndProperty(13);
            cssClassName = splitArr[0];
            cssNames.add(cssClassName);
            propertyNames.add(splitArr[1]);
            propertyValues.add(style.has(String.valueOf(13)) ? style.getString(String.valueOf(13)) : null);

            splitArr = getClassAndProperty(14);
            cssClassName = splitArr[0];
            cssNames.add(cssClassName);
            propertyNames.add(splitArr[1]);
            propertyValues.add(style.has(String.valueOf(14)) ? style.getString(String.valueOf(14)) : null);
        }
        RangeUtil.setCHCellStyleProperty(sheet, startColIndex, endColIndex, cssNames, propertyNames, propertyValues);
    }

    /**
     * Set the cell style property to the column header cells
     *
     * @param sheet the sheet in which the property needs to be set
     * @param colIndex the column index
     * @param endColIndex the end column index
     * @param cssClassName the name of the CSS class
     * @param cssPropertyName the property name
     * @param value the value to be set
     */
    public static void setColumnHeaderCellStyle(Sheet sheet, int colIndex, int endColIndex, String cssClassName, String cssPropertyName, String value) {
        // Builds one-entry parallel lists, so a single property is set on the column header cells.
        List<String> cssNames = new ArrayList<String>();
        List<String> propertyNames = new ArrayList<String>();
        List<String> propertyValues = new ArrayList<String>();
        cssNames.add(cssClassName);
        propertyNames.add(cssPropertyName);
        propertyValues.add(value);

        RangeUtil.setCHCellStyleProperty(sheet, colIndex, endColIndex, cssNames, propertyNames, propertyValues);
    }

    /**
     * Set the bold style to the columns specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param colIndex the column index
     * @param endColIndex the end column index
     * @param value the value indicating whether to set or remove
     */
    public static void setColumnBold(Sheet sheet, int colIndex, int endColIndex, String value) {
        String cssClassName = "";
        String propertyName = "";
        String[] splitArr = getClassAndProperty(38);
        cssClassName = splitArr[0];
        propertyName = splitArr[1];
        // Null and "-1" both mean remove bold and are passed on as null.
        value = (value == null || value.equals("-1")) ? null : value;
        setColumnHeaderCellStyle(sheet, colIndex, endColIndex, cssClassName, propertyName, value);
    }

    /**
     * Set the bold style to the ranges specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param startRowIndex the start row index
     * @param startColIndex the start column index
     * @param endRowIndex the end row index
     * @param endColIndex the end column index
     * @param value the value indicating whether to set or remove
     */
    public static void setRangeBold(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, String value) {
        String cssClassName = "";
        String propertyName = "";
        String[] splitArr = getClassAndProperty(38);
        cssClassName = splitArr[0];
        propertyName = splitArr[1];
        // Same rule as the column variant: null or "-1" removes bold from every cell in the range.
        value = (value == null || value.equals("-1")) ? null : value;
        RangeUtil.setCellStyleProperty(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, cssClassName, propertyName, value);
    }

    /**
     * Set the bold style to the ranges specified
     *
     * @param workbook the workbook object on which the style needs to set
     * @param dRanges the data range list containing the ranges
     * @param value the integer value indicating whether to apply or remove
     */
    public static void setRangeBold(Workbook workbook, List<DataRange> dRanges, int value) {
        for (DataRange dRange : dRanges) {
            int startRow = dRange.getStartRowIndex();
            int startCol = dRange.getStartColIndex();
            int endRow = dRange.getEndRowIndex();
            int endCol = dRange.getEndColIndex();
            // A range from row 0 to row 65535 counts as whole columns, so the style goes onto the
            // column header cells instead of each cell in the range.
            boolean transformRequired = (startRow == 0) && (endRow == 65535);
            String sheetName = dRange.getAssociatedSheetName();
            // The sheet is looked up separately for each range.
            Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
            setRangeBold(sheet, startRow, startCol, endRow, endCol, value, transformRequired);
        }
    }

    /**
     * Set the bold style to the ranges specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param startRowIndex the start row index
     * @param startColIndex the start column index
     * @param endRowIndex the end row index
     * @param endColIndex the end column index
     * @param value the integer value indicating whether to apply or remove
     * @param transformToColumn whether to apply the style to the whole columns
     */
    public static void setRangeBold(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int value, boolean transformToColumn) {
        String boldValue = getBoldValue(value);
        if (!transformToColumn) {
            // Even when transformToColumn is false, a range covering rows 0 to 65535 still takes
            // the column path. Only a partial row span sets the style cell by cell.
            if ((startRowIndex != 0) || (endRowIndex != 65535)) {
                setRangeBold(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, boldValue);
            } else {
                setColumnBold(sheet, startColIndex, endColIndex, boldValue);
            }
        } else {
            setColumnBold(sheet, startColIndex, endColIndex, boldValue);
        }
    }

    /**
     * Set the italic style to the columns specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param colIndex the column index
     * @param endColIndex the end column index
     * @param value the value indicating whether to set or remove
     */
    public static void setColumnItalic(Sheet sheet, int colIndex, int endColIndex, String value) {
        String cssClassName = "";
        String propertyName = "";
        String[] splitArr = getClassAndProperty(1);
        cssClassName = splitArr[0];
        propertyName = splitArr[1];
        // Null and "-1" mean remove italic.
        value = (value == null || value.equals("-1")) ? null : value;
        setColumnHeaderCellStyle(sheet, colIndex, endColIndex, cssClassName, propertyName, value);
    }

    /**
     * Set the italic style to the ranges specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param startRowIndex the start row index
     * @param startColIndex the start column index
     * @param endRowIndex the end row index
     * @param endColIndex the end column index
     * @param value the value indicating whether to set or remove
     */
    public static void setRangeItalic(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, String value) {
        String cssClassName = "";
        String propertyName = "";
        String[] splitArr = getClassAndProperty(1);
        cssClassName = splitArr[0];
        propertyName = splitArr[1];
        // Null and "-1" remove italic from the range.
        value = (value == null || value.equals("-1")) ? null : value;
        RangeUtil.setCellStyleProperty(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, cssClassName, propertyName, value);
    }

    /**
     * Set the italic style to the ranges specified
     *
     * @param workbook the workbook object on which the style needs to set
     * @param dRanges the data range list containing the ranges
     * @param value the integer value indicating whether to apply or remove
     */
    public static void setRangeItalic(Workbook workbook, List<DataRange> dRanges, int value) {
        for (DataRange dRange : dRanges) {
            int startRow = dRange.getStartRowIndex();
            int startCol = dRange.getStartColIndex();
            int endRow = dRange.getEndRowIndex();
            int endCol = dRange.getEndColIndex();
            // Same whole-column rule as bold: rows 0 to 65535 send italic to the column header
            // cells.
            boolean transformRequired = (startRow == 0) && (endRow == 65535);
            String sheetName = dRange.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
            setRangeItalic(sheet, startRow, startCol, endRow, endCol, value, transformRequired);
        }
    }

    /**
     * Set the italic style to the ranges specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param startRowIndex the start row index
     * @param startColIndex the start column index
     * @param endRowIndex the end row index
     * @param endColIndex the end column index
     * @param value the integer value indicating whether to apply or remove
     * @param transformToColumn whether to apply the style to the whole columns
     */
    public static void setRangeItalic(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int value, boolean transformToColumn) {
        String italicValue = getItalicValue(value);
        if (!transformToColumn) {
            // Italic follows the same routing as bold. Only a partial row span is styled cell by
            // cell; rows 0 to 65535 always go to the columns.
            if ((startRowIndex != 0) || (endRowIndex != 65535)) {
                setRangeItalic(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, italicValue);
            } else {
                setColumnItalic(sheet, startColIndex, endColIndex, italicValue);
            }
        } else {
            setColumnItalic(sheet, startColIndex, endColIndex, italicValue);
        }
    }

    /**
     * Set the underline style to the columns specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param colIndex the column index
     * @param endColIndex the end column index
     * @param value the value indicating whether to set or remove
     */
    public static void setColumnUnderline(Sheet sheet, int colIndex, int endColIndex, String value) {
        String cssClassName = "";
        String propertyName = "";
        String[] splitArr = getClassAndProperty(2);
        cssClassName = splitArr[0];
        propertyName = splitArr[1];
        // Null and "-1" mean remove underline.
        value = (value == null || value.equals("-1")) ? null : value;
        setColumnHeaderCellStyle(sheet, colIndex, endColIndex, cssClassName, propertyName, value);
    }

    /**
     * Set the underline style to the ranges specified
     *
     * @param sheet th sheet in which the style needs to set
     * @param startRowIndex the start row index
     * @param startColIndex the start column index
     * @param endRowIndex the end row index
     * @param endColIndex the end column index
     * @param value the value indicating whether to set or remove
     */
    public static void setRangeUnderline(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, String value) {
        String cssClassName = "";
        String propertyName = "";
        String[] splitArr = getClassAndProperty(2);
        cssClassName = splitArr[0];
        propertyName = splitArr[1];
        // Null and "-1" remove underline from the range.
        value = (value == null || value.equals("-1")) ? null : value;
        RangeUtil.setCellStyleProperty(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, cssClassName, propertyName, value);
    }

    /**
     * Set the underline style to the ranges specified
     *
     * @param workbook the workbook object on which the style needs to set
     * @param dRanges the data range list containing the ranges
     * @param value the integer value indicating whether to apply or remove
     */
    public static void setRangeUnderline(Workbook workbook, List<DataRange> dRanges, int value) {
        for (DataRange dRange : dRanges) {
            int startRow = dRange.getStartRowIndex();
            int startCol = dRange.getStartColIndex();
            int endRow = dRange.getEndRowIndex();
            int endCol = dRange.getEndColIndex();
            // Same whole-column rule as bold and italic, applied to underline.
            boolean transformRequired = (startRow == 0) && (endRow == 65535);
            String sheetName = dRange.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
            setRangeUnderline(sheet, startRow, startCol, endRow, endCol, value, transformRequired);
        }
    }

}
