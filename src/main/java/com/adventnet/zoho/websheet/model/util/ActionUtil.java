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
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import java.util.Locale;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Row;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.Iterator;
import java.util.Map;
import net.sf.json.JSONArray;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.paste.CopyPaste;
import com.adventnet.zoho.websheet.model.paste.CutPaste;
import com.adventnet.zoho.websheet.model.paste.FillPaste;
import com.adventnet.zoho.websheet.model.paste.PasteAction;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotComponent;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.pivot.PivotTargetGrid;
import com.zoho.sheet.chart.ChartUtils;
import java.util.Arrays;
import java.util.logging.Level;
import com.adventnet.zoho.websheet.model.ActionManager;
import com.adventnet.zoho.websheet.model.Annotation;
import com.adventnet.zoho.websheet.model.Attachment;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.ext.ZSDate;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.style.ZSDurationFormat;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.LinkedHashMap;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.zoho.sheet.util.ClientUtils;
import com.zoho.sheet.util.FilterBean;
import com.adventnet.zoho.websheet.model.WorkbookContainer;
import com.adventnet.zoho.websheet.model.ext.functions.GoalSeek;
import com.adventnet.zoho.websheet.model.style.TableStyle;
import java.text.DateFormat;
import com.adventnet.zoho.websheet.model.DrawControl;
import com.adventnet.zoho.websheet.model.Form;
import com.adventnet.zoho.websheet.model.ScriptEventListener;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.Find;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindInputBean;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindResponseCellBean;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindScope;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.Replace;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.ReplaceResponseBean;
import com.zoho.sheet.parse.HTMLParser;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.IntegralSet;
import com.adventnet.zoho.websheet.model.ext.LinearIntegralRange;
import com.adventnet.zoho.websheet.model.ext.TreeBasedIntegralSet;
import com.adventnet.zoho.websheet.model.pivot.PivotUtil;
import com.zoho.sheet.util.textimport.ContentParser;
import com.zoho.sheet.util.textimport.PasteTextListener;
import java.util.Collection;
import java.util.Comparator;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Solver;
import com.adventnet.zoho.websheet.model.query.model.DataAggregatorResult;
import com.adventnet.zoho.websheet.model.query.model.ExpressionsLibrary;
import com.adventnet.zoho.websheet.model.query.model.GroupByCriteria;
import com.adventnet.zoho.websheet.model.query.model.TabularData;
import com.brarovel.jep.JepException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.stream.IntStream;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.DVErrorMessage;
import com.adventnet.zoho.websheet.model.DVHelpMessage;
import com.adventnet.zoho.websheet.model.ErrorCode;
import com.adventnet.zoho.websheet.model.FormRange;
import com.adventnet.zoho.websheet.model.Protection;
import com.adventnet.zoho.websheet.model.ext.functions.Now;
import com.adventnet.zoho.websheet.model.pivot.PivotField;
import com.adventnet.zoho.websheet.model.pivot.PivotFieldReference;
import com.adventnet.zoho.websheet.model.pivot.PivotLevel;
import com.adventnet.zoho.websheet.model.pivot.PivotSortInfo;
import java.util.EnumMap;
import com.adventnet.zoho.websheet.model.Operator;
import com.adventnet.zoho.websheet.model.UserProfile;
import com.adventnet.zoho.websheet.model.pivot.PivotFilterInfo;
import com.adventnet.zoho.websheet.model.pivot.PivotMember;
import com.adventnet.zoho.websheet.model.pivot.PivotSubtotal;
import com.adventnet.zoho.websheet.model.ReEvaluate;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.exception.ProhibitedActionException;
import com.zoho.sheet.chart.Chart;
import com.adventnet.zoho.websheet.model.SparklinesGroup.Sparkline;
import com.adventnet.zoho.websheet.model.SparklinesGroup.SparklineOrientation;
import com.adventnet.zoho.websheet.model.SparklinesGroup.SparklineProperties;
import java.util.TreeMap;
import net.sf.json.JSON;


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

    
    /**
     * Maps the underline code to a style value, then styles either whole columns or the given cell
     * range.
     */
    public static void setRangeUnderline(Sheet sheet, int cratR, int cratC, int catR, int catC, int underline, boolean haveToMergeRange)
    {
        String value = getUnderlineValue(underline);
        // Rows 0 through 0xFFFF (65535) count as whole columns, so the style goes to the column
        // header styles of cratC..catC instead of to each cell. Either the flag or these bounds
        // selects that path.
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnUnderline(sheet, cratC, catC, value);
            
        } else
            setRangeUnderline(sheet, cratR, cratC, catR, catC, value);

    }

    public static void setColumnStrikeThrough(Sheet sheet, int cratC, int catC, String value)
    {
        // Index 0 of the returned array is passed as the style class and index 1 as the property
        // within it.
        String[] classAndProperty = getClassAndProperty(77);
        // "-1" is treated the same as null, so both pass null as the property value. Every setter
        // below uses the same sentinel.
        if (value == null || value.equals("-1")) { // NO I18N
            value = null;
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeStrikeThrough(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(77);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null;
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    /**
     * Applies strike-through to each selected range, mapping the int through getStrikeThroughValue
     * before it reaches the style setters.
     */
    public static void setRangeStrikeThrough(Workbook workbook, List<DataRange> selectionData, int underline)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            // The flag is true only when a selection spans row 0 to 65535. Each range is looked up
            // on its own sheet by associated name, so one call can touch several sheets.
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeStrikeThrough(sheet, cratR, cratC, catR, catC, underline, haveToMergeRange);
        }

    }

    public static void setRangeStrikeThrough(Sheet sheet, int cratR, int cratC, int catR, int catC, int underline, boolean haveToMergeRange)
    {

        String value = getStrikeThroughValue(underline);
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnStrikeThrough(sheet, cratC, catC, value);

        } else {
            setRangeStrikeThrough(sheet, cratR, cratC, catR, catC, value);
        }
    }
    public static void setColumnFontSize(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(4);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeFontSize(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(4);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeFontSize(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeFontSize(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }

    public static void setRangeFontSize(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {

        // Font size is passed through unmapped, so the caller's string, or "-1", reaches the
        // setters as is.
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnFontSize(sheet, cratC, catC, value);

        } else {
            setRangeFontSize(sheet, cratR, cratC, catR, catC, value);
        }
    }
    public static void setColumnValign(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(5);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeValign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(5);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeValign(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeValign(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }

    public static void setRangeValign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {

        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnValign(sheet, cratC, catC, value);

        } else {
            setRangeValign(sheet, cratR, cratC, catR, catC, value);
        }
    }
    public static void setColumnHalign(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(6);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        } 
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeHalign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(6);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeHalign(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeHalign(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);  
        }

    }

    public static void setRangeHalign(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {

        // The value is normalised before the path is chosen, so the "-1" check in the column and
        // range setters sees the normalised value.
        value = getHalignValue(value);
        if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
            setColumnHalign(sheet, cratC, catC, value);

        } else {
            setRangeHalign(sheet, cratR, cratC, catR, catC, value);
        }
    }

      public static void setRangeAlign(Workbook workbook, List<DataRange> selectionData, int align)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange =  ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            setRangeAlign(sheet, cratR, cratC, catR, catC, align, haveToMergeRange);
        }

    }
     /**
      * Both alignments are written to the cells of the range in one call, without the "-1" mapping
      * the single-property setters apply.
      */
     public static void setRangeAlign(Sheet sheet, int cratR, int cratC, int catR, int catC, int align, boolean haveToMergeRange) 
     {
        // low two bits hold the horizontal alignment, the rest the vertical one
        String halign = getHalign(align & 3);
        // For example, align 6 is binary 110, so the horizontal value comes from 6 & 3 = 2 and the
        // vertical one from 6 >> 2 = 1.
        String valign = getValign(align >> 2);
        
        String[] halignArr = getClassAndProperty(6);
        String halignClass = halignArr[0];
        String halignProperty = halignArr[1];
        String[] valignArr = getClassAndProperty(5);
        String valignClass = valignArr[0];
        String valignProperty = valignArr[1];
        
        // The three lists are parallel, so entry i of each describes one setting. Index 0 is
        // vertical and index 1 horizontal, and all lists must keep the same length and order.
        List<String> classList = new ArrayList<String>();
        List<String> propertyList = new ArrayList<String>();
        List<String> valueList = new ArrayList<String>();
        classList.add(valignClass);
        propertyList.add(valignProperty);
        valueList.add(valign);
        classList.add(halignClass);
        propertyList.add(halignProperty);
        valueList.add(halign);
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classList, propertyList, valueList);
     }
    
    public static void setColumnColor(Sheet sheet, int cratC, int catC, String value)
    {      
        String[] classAndProperty = getClassAndProperty(7);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(7);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeColor(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);
            
            setRangeColor(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }
    
    public static void setRangeColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {
            // The color is normalised first, so both paths and their "-1" check work on the
            // converted value.
            value = getColorValue(value);
            if (haveToMergeRange || (cratR == 0 && catR == 0xFFFF)) {
                setColumnColor(sheet, cratC, catC, value);
            } else {
                setRangeColor(sheet, cratR, cratC, catR, catC, value);
            }
    }
    
    public static void setColumnTextColor(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(8);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeTextColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(8);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeTextColor(Workbook workbook, List<DataRange> selectionData, String value)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeTextColor(sheet, cratR, cratC, catR, catC, value, haveToMergeRange);
        }

    }

    public static void setRangeTextColor(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {
        String color = getColorValue(value);
        // Only the flag chooses the column path here, unlike the underline and color setters. A
        // direct caller with full-height rows but a false flag styles the cells one by one. Wrap
        // and font name below follow the same rule.
        if (haveToMergeRange) {
            setColumnTextColor(sheet, cratC, catC, color);
        } else {
            setRangeTextColor(sheet, cratR, cratC, catR, catC, color);
        }
    }
    
    public static void setColumnWrap(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(9);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeWrap(Sheet sheet, int cratR, int cratC, int catR, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(9);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, cratR, cratC, catR, catC, classAndProperty[0], classAndProperty[1], value);
    }

    public static void setRangeWrap(Workbook workbook, List<DataRange> selectionData, int wrap)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeWrap(sheet, cratR, cratC, catR, catC, wrap, haveToMergeRange);
        }

    }

    public static void setRangeWrap(Sheet sheet, int cratR, int cratC, int catR, int catC, int wrap, boolean haveToMergeRange)
    {
        // The int wrap code is converted to its style string before either path runs.
        String value = getWrapValue(wrap);
        if (haveToMergeRange) {
            setColumnWrap(sheet, cratC, catC, value);
        } else {
            setRangeWrap(sheet, cratR, cratC, catR, catC, value);
        }
    }
    
    public static void setRangeFontName(Workbook workbook, List<DataRange> selectionData, String fontName)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            setRangeFontName(sheet, cratR, cratC, catR, catC, fontName, haveToMergeRange);
        }
    }
    
    /**
     * Same as the other range setters, with r1,c1 as start and r2,c2 as end row and column.
     */
    public static void setRangeFontName(Sheet sheet,int r1,int c1,int r2, int c2, String value){

    	String[] classAndProperty = getClassAndProperty(3);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        RangeUtil.setCellStyleProperty(sheet, r1, c1, r2, c2, classAndProperty[0], classAndProperty[1], value);

    }

    public static void setColumnFontName(Sheet sheet, int cratC, int catC, String value)
    {
        String[] classAndProperty = getClassAndProperty(3);
        if (value == null || value.equals("-1")) { // NO I18N
            value = null; 
        }
        setColumnHeaderCellStyle(sheet, cratC, catC, classAndProperty[0], classAndProperty[1], value);
    }
    
    public static void setRangeFontName(Sheet sheet, int cratR, int cratC, int catR, int catC, String value, boolean haveToMergeRange)
    {
        if (haveToMergeRange) {
            setColumnFontName(sheet, cratC, catC, value);

        } else {
            setRangeFontName(sheet, cratR, cratC, catR, catC, value);
        }
    }

    /**
     * Each selected range is cleared on the sheet named by its associated name.
     */
    public static void clearStyles(Workbook workbook, List<DataRange> selectionData)
    {
        for (DataRange range : selectionData) {
            int cratR = range.getStartRowIndex();
            int cratC = range.getStartColIndex();
            int catR = range.getEndRowIndex();
            int catC = range.getEndColIndex();
            boolean haveToMergeRange = ((cratR == 0) && (catR == 65535)) ? true : false;
            String assosiateSheetName = range.getAssociatedSheetName();
            Sheet sheet = workbook.getSheetByAssociatedName(assosiateSheetName);

            clearStyles(sheet, cratR, cratC, catR, catC, haveToMergeRange);
        }

    }

    public static void clearStyles(Sheet sheet, int cratR, int cratC, int catR, int catC, boolean haveToMergeRange)
    {
            RangeUtil.clearStyle(sheet, cratR, cratC, catR, catC);
    }

    public static Pattern getPatternFormat(String formatName, Locale loc,
        Locale currencyLoc, String format, boolean patternFormat) {
        
        // A null name gives null, not the empty pattern. "STANDARD" and "AUTOMATIC" match in any
        // case and give Pattern.EMPTY_PATTERN. "CUSTOM" must be upper case and is built straight
        // from format with a false flag.
        if (formatName == null) {
            return null;
        }
        if ("STANDARD".equalsIgnoreCase(formatName) || "AUTOMATIC".equalsIgnoreCase(formatName)) {
            return Pattern.EMPTY_PATTERN;
        } else if ("CUSTOM".equals(formatName)) {
            return Pattern.getCustomPattern(format, loc, false);
        } else {
            boolean isAccounting = false;
            Cell.Type validationType = Cell.Type.UNDEFINED;
            Locale cloc = currencyLoc;
            // A name with an underscore is read as the currency's language_country. For example,
            // "en_IN" gives currency locale en/IN, and any third part, as in "en_IN_x", marks the
            // accounting form.
            if (formatName.contains("_")) { // No I18N
                validationType = Cell.Type.CURRENCY;
                String[] currLocale = formatName.split("_"); // No I18N
                String language = currLocale[0];
                String country = currLocale[1];
                isAccounting = currLocale.length == 3;
                cloc = LocaleUtil.getLocale(language, country);
            } else if ("DOLLAR".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "US");
            } else if ("YEN".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "JP");
            } else if ("EURO".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "DE");
            } else if ("POUND".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "GB");
            } else if ("RUPEE".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "IN");
            } else if ("RMB".equals(formatName)) {
                validationType = Cell.Type.CURRENCY;
                cloc = LocaleUtil.getLocale(loc.getLanguage(), "CN");
            }
            // Plain currency returns here with the default pattern, so any format string is
            // ignored for these names. Only accounting goes on to the checks below.
            if ((validationType == Cell.Type.CURRENCY) && (isAccounting == false)) {
                return Pattern.getDefaultPattern(validationType, loc, cloc);
            }
     
            // A language_country name matches none of these keywords, so an accounting one keeps
            // CURRENCY and isAccounting from above. These comparisons ignore case.
            if ("DATE".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.DATE;
            } else if ("TIME".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.TIME;
            } else if ("DATETIME".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.DATETIME;
            } else if ("CURRENCY".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.CURRENCY;
            } else if ("ACCOUNTING".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.CURRENCY;
                isAccounting = true;
            } else if ("PERCENT".equalsIgnoreCase(formatName) || "PERCENTAGE".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.PERCENTAGE;
            } else if ("FRACTION".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.FRACTION;
            } else if ("SCIENTIFIC".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.SCIENTIFIC;
            } else if ("TEXT".equalsIgnoreCase(formatName) || "STRING".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.STRING;
            } else if ("FLOAT".equalsIgnoreCase(formatName) || "NUMBER".equalsIgnoreCase(formatName) || "REGIONAL".equalsIgnoreCase(formatName)) {
                validationType = Cell.Type.FLOAT;
            }

            // A null or empty format means a default pattern. If the name matched nothing, the
            // method falls through to the final return null.
            if (format == null || "".equals(format)) {
                if (validationType != Cell.Type.UNDEFINED) {
                    if(isAccounting){
                        // Accounting is built from two default formats. p comes from the call with
                        // true, and pp, from the call with false, is attached to p as its
                        // conditional pattern for values >= 0.
                        SpecialFormat sf = LocaleUtil.getDefaultAccountingFormat(loc,cloc, true);
                        Pattern p = new Pattern(Cell.Type.CURRENCY, loc, sf, null, false, false, true);
                        sf = LocaleUtil.getDefaultAccountingFormat(loc,cloc, false);
                        Pattern pp = new Pattern(Cell.Type.CURRENCY, loc, sf, null, false, false, true);
                        p.addConditionalPatternFromParser(">=0", pp);
                        return p;
                    }
                    return Pattern.getDefaultPattern(validationType, loc, cloc);
                }
            } else {
                // This is reached only for the "CURRENCY" keyword, because language_country and
                // named currencies without accounting have already returned.
                if (validationType == Cell.Type.CURRENCY && (isAccounting == false)) {
                    return Pattern.getCurrencyPattern(format,loc , cloc, patternFormat);
                } else if (validationType == Cell.Type.CURRENCY && isAccounting) {
                    return new Pattern(Cell.Type.CURRENCY, format, loc, cloc, patternFormat,isAccounting);
                }
                // An unrecognised name with a non-empty format still gets a pattern here, typed
                // UNDEFINED.
                return new Pattern(validationType, format, loc, patternFormat);
            }
        }
        // This is reached only for an unrecognised name with no format string.
        return null;
    }

    public static void setColumnNumberFormat(Sheet sheet, JSONObject selectionData) {
        Pattern pattern = getPattern(selectionData);
        // Only the column at "i" gets the pattern, as start and end column are both this index,
        // and getInt throws if "i" is absent.
        int startColumn = selectionData.getInt("i");
        RangeUtil.setCHPattern(sheet, startColumn, startColumn, pattern);
    }

    /**
     * Reads the number-format fields of an action JSON. "v" is the format name and getString
     * throws if it is absent. "fs" is the encoded format string, "l"/"cy" are the language and
     * country of the display locale, and "cl"/"ccy" are those of the currency locale. Each missing
     * locale part falls back to the workbook's function locale.
     */
    public static Pattern getPatternFromActionJSON(Sheet sheet, JSONObject selectionData) 
    {
        String formatName = selectionData.getString("v"); // value 
        String pattern = null;
        if (selectionData.has("fs")) { // Format String
            // Every "AM/PM" becomes "a", the am/pm letter of Java date patterns.
            pattern = Utility.getDecodedString(selectionData.getString("fs")).replaceAll("AM/PM", "a");
            // A bare "@" becomes "{0}" for any name except "CUSTOM", which keeps it as given.
            if ("@".equals(pattern) && !"CUSTOM".equals(formatName)) {
                pattern = "{0}";
            }
        }
        // "cy" supplies the country of the display locale, while its language comes from "l".
        String localeString = selectionData.has("cy") ? selectionData.getString("cy") : sheet.getWorkbook().getFunctionLocale().getCountry(); 
        Locale loc = LocaleUtil.getLocale(selectionData.has("l") ? selectionData.getString("l") : sheet.getWorkbook().getFunctionLocale().getLanguage(), localeString);
        Locale cloc = LocaleUtil.getLocale(selectionData.has("cl") ? selectionData.getString("cl") : sheet.getWorkbook().getFunctionLocale().getLanguage(), selectionData.has("ccy") ? selectionData.getString("ccy") : sheet.getWorkbook().getFunctionLocale().getCountry());
        // The true flag reaches the currency, accounting and generic pattern builders, but the
        // CUSTOM branch passes false regardless.
        return getPatternFormat(formatName, loc, cloc, pattern, true);
    }

    private static Locale alignWithFNLocale(Locale loc, Locale nloc){
        if (nloc != null) {
            String language = nloc.getLanguage();
            String country = nloc.getCountry();
            boolean romeUtils = false;
            if(language == null || "".equals(language)){
                language = loc.getLanguage();
                romeUtils = true;
            }
            if(country == null || "".equals(country)){
                country = loc.getCountry();
                romeUtils = true;
            }
            if(romeUtils){
                loc = LocaleUtil.getLocale(language, country);
            }
            else{
                loc = nloc;
            }
        }
        return loc;
    }

   /**
    * Returns the cells RangeUtil reports for invalidation. With the flag set, only columns c1..c2
    * are passed on and the row bounds are not used.
    */
   public static List<Cell> setNumberFormat(Sheet sheet, int r1, int c1, int r2, int c2, Pattern pattern, boolean haveToMergeRange) {
        List<Cell> cellsTobeInvalidated;
        if (haveToMergeRange)
            cellsTobeInvalidated = RangeUtil.setCHPattern(sheet, c1, c2, pattern);
        else
            cellsTobeInvalidated = RangeUtil.setPattern(sheet, r1, c1, r2, c2, pattern);
        return cellsTobeInvalidated;
    }


    /**
     * Builds the pattern from the given JSONObject, including its conditional patterns.
     *
     * @param numberFormatJson numberFormat Object
     */
    private static Pattern getPattern(JSONObject numberFormatJson) {

        Pattern pattern = getPatternFromJsonObject(numberFormatJson);

        // Each "cpm" entry is parsed like the base object and added under its "KEY". The base
        // object must carry "p" here, or there is no pattern to add to.
        if (numberFormatJson.has("cpm")) {
            JSONArray cPatternsMapJsonArray = numberFormatJson.getJSONArray("cpm");
            for (int i = 0; i < cPatternsMapJsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) cPatternsMapJsonArray.get(i);
                String key = jsonObject.getString("KEY");
                pattern.addConditionalPatternFromParser(key, getPatternFromJsonObject(jsonObject));
            }
        }
        return pattern;
    }

    private static Pattern getPatternFromJsonObject(JSONObject patternJSON) {
        Pattern pattern = null;
        // Without "p" this returns null, and setNumberFormat then sets a null pattern on the cell.
        if (patternJSON.has("p")) {
            int formatType = patternJSON.getInt("ft");
            boolean isCustom = Boolean.parseBoolean(patternJSON.getString("icp"));// No I18N
            // A missing language or country falls back to the JVM default locale.
            Locale locale = LocaleUtil.getLocale(patternJSON.has("la") ? patternJSON.getString("la") : Locale.getDefault().getLanguage(), patternJSON.has("cy") ? patternJSON.getString("cy") : Locale.getDefault().getCountry());
            Locale functionLocale = Locale.getDefault();            
            functionLocale = alignWithFNLocale(functionLocale, locale);
            Cell.Type patternType = Cell.Type.valueOf(patternJSON.getString("pT"));
            if (patternType == null || patternType == Cell.Type.UNDEFINED) {
                pattern = Pattern.EMPTY_PATTERN;
            } else {
                String formatString = patternJSON.getString("fs");
                // Under format type 7, "@" is rewritten to "{0}" before the pattern is built.
                if (formatType == 7 && "@".equals(formatString)) {
                    formatString = "{0}";
                }
                if(isCustom) {
                	// A custom pattern returns here and skips the currency and plain branches.
                	return Pattern.getCustomPattern(formatString, functionLocale, true);
                } 
                else if (patternType == Cell.Type.CURRENCY) {
                    Locale currencyLocale = LocaleUtil.getLocale(patternJSON.has("cl") ? patternJSON.getString("cl") : Locale.getDefault().getLanguage(), patternJSON.has("ccy") ? patternJSON.getString("ccy") : Locale.getDefault().getCountry());                    
                    pattern = Pattern.getCurrencyPattern(formatString, functionLocale, currencyLocale, true);
                }
                else {
                    pattern = new Pattern(patternType, formatString, functionLocale, true);
				}
            
            }
        }
        return pattern;
    }
    
	/**
	 * Builds the pattern from the given JSONObject and sets it to the cell.
	 *
	 * @param sheet            Sheet Object where we set number format
	 * @param numberFormatJson numberFormat Object
	 */
	public static void setNumberFormat(Sheet sheet, JSONObject numberFormatJson) {
		int row = numberFormatJson.getInt("r");
		int col = numberFormatJson.getInt("c");
		Pattern pattern = getPattern(numberFormatJson);
		Cell cell = sheet.getCell(row, col);
		cell.setPattern(pattern);
	}
    
    public static Pattern getPattern(Workbook workbook, String formatType, String formatCode, String localeCountry, String localeLanguage, String fnCountry, String fnLanguage){
        if(formatCode != null){
            formatCode = Utility.getDecodedString(formatCode);
            // "AM/PM" becomes "a", the marker letter used by Java date patterns.
            formatCode = formatCode.replaceAll("AM/PM", "a");
            // "@" means {0} unless the format type is CUSTOM.
            if("@".equals(formatCode) && !"CUSTOM".equals(formatType))
                formatCode = "{0}";
        }
        // A missing country or language falls back to the workbook's function locale.
        localeCountry = (localeCountry == null ? workbook.getFunctionLocale().getCountry() : localeCountry);
        Locale locale = LocaleUtil.getLocale((localeLanguage == null ? workbook.getFunctionLocale().getLanguage() : localeLanguage), localeCountry);       
        fnCountry = (fnCountry == null ? workbook.getFunctionLocale().getCountry() : fnCountry);      
        return getPatternFormat(formatType, locale, LocaleUtil.getLocale((fnLanguage == null ? workbook.getFunctionLocale().getLanguage() : fnLanguage), fnCountry), formatCode, true);
    }
    public static String setNumberFormat(Workbook workbook, List<DataRange> dataRanges, String formatType, String formatCode, String localeCountry, String localeLanguage, String fnCountry, String fnLanguage){
        Pattern pattern = getPattern(workbook, formatType, formatCode, localeCountry, localeLanguage, fnCountry, fnLanguage);        
        Iterator<DataRange> itr = dataRanges.iterator();
        while (itr.hasNext()) {
            DataRange sourceDataRange = itr.next();            
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            // Only rows are checked: a range is whole-sheet when it spans rows 0 to 65535,
            // whatever its columns.
            boolean isWholeSheet = (startRowIndex == 0) && (endRowIndex == 65535);  
            setNumberFormat(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, pattern, isWholeSheet);
        }
        // One Pattern instance is built and shared by every range.
        return pattern.getLocalizedPatternString();
    }
    
    /**
     * New checkbox ranges are merged into the sheet's checkbox list, and the workbook's
     * named-expression flag is set once per data range.
     */
    public static List<Range> addCheckbox(Workbook workbook, List<DataRange> dataRanges) {
        List<Range> rangeList = new ArrayList();
        Iterator<DataRange> itr = dataRanges.iterator();
        while (itr.hasNext()) {
            DataRange sourceDataRange = itr.next();
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            List<Range> ranges = RangeUtil.addCheckboxValue(sheet,startRowIndex,startColIndex,endRowIndex,endColIndex);
            for(Range r : ranges) {
                RangeUtil.mergeAndAddRangeToList(r, sheet.getCheckboxRangeList());
            }
            sheet.getWorkbook().setIsNamedExpressionChanged(true);
            rangeList.addAll(ranges);
        }
        return rangeList;
    }
    
    public static List<Range> setCheckboxValue(Workbook workbook, List<DataRange> dataRanges, int flag){
        List<Range> rangeList = new ArrayList();
        Iterator<DataRange> itr = dataRanges.iterator();
        while (itr.hasNext()) {
            DataRange sourceDataRange = itr.next();
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            // Only cells inside existing checkbox ranges are changed.
            List<Range> ranges = RangeUtil.getCheckboxRanges(sheet,startRowIndex,startColIndex,endRowIndex,endColIndex);
            Value value;
            // A flag of 1 sets true and any other value sets false. One Value instance is shared
            // by all the cells of a data range.
            if(flag == 1) {
                value = Value.getInstance(Cell.Type.BOOLEAN, true);
            } else {
                value = Value.getInstance(Cell.Type.BOOLEAN, false);
            }
            for(Range r : ranges) {
                int sRowIdx = r.getStartRowIndex(), endRowInd = r.getEndRowIndex(), sColInd = r.getStartColIndex(), endColInd = r.getEndColIndex();
                for(int rowInd=sRowIdx; rowInd<= endRowInd; rowInd++) {
                    for(int colInd=sColInd; colInd<= endColInd; colInd++) {
                        Cell cell = sheet.getCell(rowInd, colInd);
                        cell.setValue(value);
                    }
                }
            }
            rangeList.addAll(ranges);
        }
        return rangeList;
    }
    
    public static String formatNumber(Workbook workbook, List<DataRange> dataRanges, Sheet activeSheet, int activeRow, int activeCol, String operation, String localeCountry, String localeLanguage){
        Locale locale = new Locale(localeLanguage, localeCountry);
        Locale functionLocale = workbook.getFunctionLocale();
        functionLocale = alignWithFNLocale(functionLocale, locale);
        int fractionDigit = 0;
        boolean isGroupingUsed = false;
        Cell activeCell = activeSheet.getCellReadOnly(activeRow, activeCol);
        // Any other non-null operation leaves fractionDigit at 0, so getNewPattern sets every
        // decimal format to 0 fraction digits.
        if(operation != null){
            switch(operation){
             case "comma":
                // The toggle is decided from the active cell alone. If the active cell shows
                // grouping, comma removes grouping from every cell, whatever each cell had.
                isGroupingUsed = isGroupingUsedInCellValue(activeCell, functionLocale);
             break;
            case "decimalInc":                  
            case "decimalDec":
                // The current fraction count is also read from the active cell only. Every
                // selected cell ends with that count plus or minus one.
                fractionDigit = getFractionDigitOfCellValue(activeCell, functionLocale);                
            }
        }
        
        // Each distinct source pattern is converted once, and the result is reused for every cell
        // and range. A null key stands for cells with no pattern. This relies on Pattern's equals
        // and hashCode.
        Map<Pattern, Pattern> equivalentPatternMap = new HashMap();
        Iterator<DataRange> dataRangeItr = dataRanges.iterator();
        while (dataRangeItr.hasNext()) {
            DataRange sourceDataRange = dataRangeItr.next();
            Sheet sheet = workbook.getSheetByAssociatedName(sourceDataRange.getAssociatedSheetName());
            int startRowIndex = sourceDataRange.getStartRowIndex();
            int startColIndex = sourceDataRange.getStartColIndex();
            int endRowIndex = sourceDataRange.getEndRowIndex();
            int endColIndex = sourceDataRange.getEndColIndex();
            boolean isWholeSheet = (startRowIndex == 0) && (endRowIndex == 65535);
            formatNumber(sheet, functionLocale, workbook.getFunctionLocale(), startRowIndex, startColIndex, endRowIndex, endColIndex, isGroupingUsed, fractionDigit, operation, isWholeSheet, equivalentPatternMap);
        }
        // The returned string reflects the active cell after the update. It is null when that
        // cell's format is not decimal-based.
        if(activeCell != null){
            Pattern pattern = ((CellImpl)activeCell).getPattern(2);
            if(pattern != null && pattern.getFormatReadOnly() != null && (pattern.getFormatReadOnly() instanceof DecimalFormat || pattern.getFormatReadOnly() instanceof SpecialFormat))
                return pattern.getLocalizedPatternString();
        }
        return null;
    }
    
    private static void formatNumber(Sheet sheet, Locale functionLocale, Locale cellFunctionLocale, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, boolean isGroupingUsed, int fractionDigit, String operation, boolean isWholeSheet, Map<Pattern, Pattern> equivalentPatternMap){
        if(isWholeSheet){
            int rowNum = sheet.getRowNum();
            for (int iCurRowIndex = 0; iCurRowIndex < rowNum; iCurRowIndex++) {
                Row row = sheet.getRowReadOnly(iCurRowIndex);
                if (row == null) {
                    continue;
                }
                // Clamps the last stored cell to the range. Example: a row holding 5 cells with
                // range cols 2..10 gives min(10, max(2, 4)) = 4.
                int iCellNum = Math.min(endColIndex,Math.max(startColIndex, row.getCellNum()-1));
                int j = startColIndex;
                Cell cur;
                while (j <= iCellNum) {
                    cur = sheet.getCellReadOnly(iCurRowIndex, j);
                    if (cur == null) {
                        Cell prevCell = null;
                        // Scan left to the nearest stored cell to tell whether column j sits
                        // inside that cell's repeat block. Example: a cell at col 3 with
                        // colsRepeated 4 covers cols 3..6. For j = 5, 4 <= 2 is false, so j is
                        // inside the block. For j = 7, 4 <= 4 is true, so j is a gap and gets a
                        // fresh cell.
                        for (int k = j - 1; k >= 0; k--) {
                            prevCell = sheet.getCellReadOnly(iCurRowIndex, k);
                            if (prevCell != null) {
                                break;
                            }
                        }
                        if ((prevCell == null) || (prevCell.getColsRepeated()) <= (j - prevCell.getColumnIndex())) {
                            // The new cell's repeat count covers the run of empty slots from j up
                            // to endColIndex, so the loop below can step over that run in one go.
                            int repeatedCellCount = GeneralUtil.getConsecutiveNullCount(row.getCells(), j, endColIndex);
                            cur = sheet.getCell(iCurRowIndex, j);
                            cur.setColsRepeated(repeatedCellCount);
                        } else {
                            cur = sheet.getCell(iCurRowIndex, j);
                        }
                    }
                    // The result is discarded. The call only creates a cell at endColIndex + 1, so
                    // a repeat block that runs past the range ends at the range's right edge.
                    if (cur.getColsRepeated() > ((endColIndex - j) + 1)) {
                        sheet.getCell(iCurRowIndex, endColIndex + 1);
                    }
                    // In whole-sheet mode, cells in rows that are not "visible" get their current
                    // effective pattern, or EMPTY_PATTERN, written onto the cell. This happens
                    // before the column headers are rewritten below.
                    if ((row.getVisibility() != null) && (!"visible".equals(row.getVisibility()))) {
                        Pattern pattern = ((CellImpl) cur).getPattern(2);
                        if (null == pattern) {
                            pattern = Pattern.EMPTY_PATTERN;
                        }
                        ((CellImpl) cur).setPattern(pattern, false, false);
                    }
                    // This advances past every column the current cell repeats over. colsRepeated
                    // must be at least 1, or j never moves.
                    j += (cur.getColsRepeated() - 1) + 1;
                }
                // Together with the loop's own increment, this skips all rows covered by a
                // repeated row.
                iCurRowIndex += row.getRowsRepeated() - 1;
            }
            // Column headers take the converted pattern from the shared map. A header whose
            // pattern converts to null is left as it was.
            List<ColumnHeader> columnHeaders = RangeUtil.getColumnHeaders(sheet, startColIndex, endColIndex);
            for (ColumnHeader iColumnHeader : columnHeaders) {
                Pattern pattern = iColumnHeader.getPattern();
                Pattern equivalentPattern = equivalentPatternMap.get(pattern);
                if (equivalentPattern == null) {
                    equivalentPattern = getNewPattern(pattern, functionLocale, cellFunctionLocale, fractionDigit, isGroupingUsed, operation);
                    if(equivalentPattern == null)
                        continue;
                    equivalentPatternMap.put(pattern, equivalentPattern);
                }
                iColumnHeader.setPattern(equivalentPattern, false);
            }
        }
        // Only visible rows are converted. Hidden rows inside the range keep their patterns.
        List<DataRange> visibleRowsDataRanges = RangeUtil.getVisibleRowsRange(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, false);
        for (DataRange visibleRowsDataRange : visibleRowsDataRanges) {
            startRowIndex = visibleRowsDataRange.getStartRowIndex();
            endRowIndex = visibleRowsDataRange.getEndRowIndex();
            int iEndRowIndex = Math.min(endRowIndex, Math.max(startRowIndex, sheet.getRowNum() - 1));
            while (startRowIndex <= iEndRowIndex) {
                Row row = sheet.getRowReadOnly(startRowIndex);
                if (row == null) {
                    Row prevRow = null;
                    for (int k = startRowIndex - 1; k >= 0; k--) {
                        prevRow = sheet.getRowReadOnly(k);
                        if (prevRow != null) {
                            break;
                        }
                    }
                    // Same repeat-block test as for cells, applied to rows.
                    if ((prevRow == null) || (prevRow.getRowsRepeated()) <= (startRowIndex - prevRow.getRowIndex())) {
                        int repeatedCount = GeneralUtil.getConsecutiveNullCount(sheet.getRows(), startRowIndex, endRowIndex);
                        row = sheet.getRow(startRowIndex);
                        row.setRowsRepeated(repeatedCount);
                    } else {
                        row = sheet.getRow(startRowIndex);
                    }
                }
                // The result is discarded. The call only creates a row at endRowIndex + 1, so a
                // repeated row block ends at the range's bottom edge.
                if (row.getRowsRepeated() > ((endRowIndex - startRowIndex) + 1)) {
                    sheet.getRow(endRowIndex + 1);
                }
                int iCellNum = Math.min(endColIndex, Math.max(startColIndex,row.getCellNum() - 1));
                int j = startColIndex;
                Cell cur;
                while (j <= iCellNum) {
                    cur = sheet.getCellReadOnly(startRowIndex, j);
                    if (cur == null) {
                        Cell prevCell = null;
                        for (int k = j - 1; k >= 0; k--) {
                            prevCell = sheet.getCellReadOnly(startRowIndex, k);
                            if (prevCell != null) {
                                break;
                            }
                        }
                        if ((prevCell == null) || (prevCell.getColsRepeated() <= (j - prevCell.getColumnIndex()))) {
                            int repeatedCount = GeneralUtil.getConsecutiveNullCount(row.getCells(), j, endColIndex);
                            cur = sheet.getCell(startRowIndex, j);
                            cur.setColsRepeated(repeatedCount);
                        } else {
                            cur = sheet.getCell(startRowIndex, j);
                        }
                    }
                    if (cur.getColsRepeated() > ((endColIndex - j) + 1)) {
                        sheet.getCell(startRowIndex, endColIndex + 1);
                    }                
                    setPatternFromMap(cur,functionLocale ,fractionDigit, isGroupingUsed, operation, equivalentPatternMap, isWholeSheet);
                    j += (cur.getColsRepeated() - 1) + 1;
                }
                // Columns past the row's stored cells get one cell repeated up to endColIndex.
                // Example: iCellNum 4 and endColIndex 10 give a cell at col 5 with 6 repeats.
                if (endColIndex > iCellNum) {
                    cur = sheet.getCell(startRowIndex, iCellNum + 1);
                    int repeatedCount = endColIndex - iCellNum;
                    cur.setColsRepeated(repeatedCount);
                    setPatternFromMap(cur,functionLocale ,fractionDigit, isGroupingUsed, operation, equivalentPatternMap, isWholeSheet);
                }
                startRowIndex += (row.getRowsRepeated() - 1) + 1;
            }
            // Rows past the last stored row get one row, repeated endRowIndex - iEndRowIndex
            // times, holding a single cell that spans the whole column range. Example: stored rows
            // end at 99 and the range ends at 199, giving row 100 repeated 100 times.
            if (endRowIndex > iEndRowIndex) {
                Cell cell = sheet.getCell(iEndRowIndex + 1,startColIndex);
                int repeatedCount = (endColIndex - startColIndex) + 1;
                cell.setColsRepeated(repeatedCount);
                setPatternFromMap(cell,functionLocale ,fractionDigit, isGroupingUsed, operation, equivalentPatternMap, isWholeSheet);
                Row row = cell.getRow();
                repeatedCount = endRowIndex - iEndRowIndex;
                row.setRowsRepeated(repeatedCount);
            }
        }        
        // The sheet is marked modified even when no pattern changed.
        sheet.setIsModified(true);
    }
    
    private static void setPatternFromMap(Cell cell, Locale locale, int fractionDigit, boolean isGroupingUsed, String operation, Map<Pattern, Pattern> equivalentPatternMap, boolean isWholeSheet){
        Pattern equivalentPattern,pattern;
        if(isWholeSheet){
            pattern = ((CellImpl) cell).getPattern(1);
        }
        else{
            pattern = ((CellImpl) cell).getPattern(2);
        }
        if(pattern == null && ((CellImpl)cell).getStyleName() == null && (!"comma".equals(operation) || pattern != null)){
            ((CellImpl)cell).setPattern(null, false, false);
           return;
        }
        equivalentPattern = equivalentPatternMap.get(pattern);
        if (equivalentPattern == null) {
            equivalentPattern = getNewPattern(pattern, locale,((CellImpl)cell).getFunctionLocale(),fractionDigit, isGroupingUsed, operation);
            if(equivalentPattern == null)
                return;
            equivalentPatternMap.put(pattern, equivalentPattern);
        }
        ((CellImpl) cell).setPattern(equivalentPattern, false, false);
    }
    
    /**
     * Reads the fraction digit count the active cell shows. Returns 0 for a null cell or a
     * non-decimal format.
     */
    private static int getFractionDigitOfCellValue(Cell cellValue, Locale locale){
        int fractionDigit = 0;
        if(cellValue != null){
            Pattern pattern = ((CellImpl)cellValue).getPattern(2);
            // A cell with no format is measured against the default FLOAT pattern in its own
            // function locale.
            if(pattern == null || pattern.getFormatReadOnly() == null){ 
                Locale fn_locale = cellValue.getFunctionLocale();
                 pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, fn_locale, fn_locale);
            }   
            Format format = pattern.getFormatReadOnly();
            if(format instanceof DecimalFormat || format instanceof SpecialFormat){                
                DecimalFormat decimalFormat;
                if(format instanceof SpecialFormat) decimalFormat = ((SpecialFormat)format).getDecimalFormat();
                else decimalFormat = (DecimalFormat)format;
                // When the digit count is variable, the displayed digits are counted instead.
                // Example: "#.##" formats 3.5 as "3.5", giving 1. For a fixed "0.00" the count is
                // 2.
                if((decimalFormat.getMinimumFractionDigits() != decimalFormat.getMaximumFractionDigits()) && cellValue.getType().isNumberType()){  
                    String text = decimalFormat.format(cellValue.getValue().getValue());
                    int index = text.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator());
                    if(index != -1){
                        fractionDigit = text.length() - index - 1;
                   }
                }
                else{
                    fractionDigit = decimalFormat.getMinimumFractionDigits();
                }
            }
        }
        return fractionDigit;
    }
    
    private static boolean isGroupingUsedInCellValue(Cell cellValue, Locale locale){
        boolean isGroupingUsed = false;
        if(cellValue != null){
            Pattern pattern = ((CellImpl)cellValue).getPattern(2);
            if(pattern == null || pattern.getFormatReadOnly() == null){ 
                Locale fn_locale = cellValue.getFunctionLocale();
                 pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, fn_locale, fn_locale);
            }   
            Format format = pattern.getFormatReadOnly();
            if(format instanceof DecimalFormat || format instanceof SpecialFormat){ 
                DecimalFormat decimalFormat;
                if(format instanceof SpecialFormat) decimalFormat = ((SpecialFormat)format).getDecimalFormat();
                else decimalFormat = (DecimalFormat)format;
                isGroupingUsed = decimalFormat.isGroupingUsed();
            }
        }
        return isGroupingUsed;
    }
    
    /**
     * Returns null for a null operation or a non-decimal format, and callers then leave the
     * pattern unchanged.
     */
    private static Pattern getNewPattern(Pattern pattern, Locale localeAssociatedWithPattern, Locale cellFnLocale, int fractionDigit, boolean isGroupingUsed, String operation){
        Locale locale = cellFnLocale;
        if(operation == null) return null;
        // A cell without a format starts from the default FLOAT pattern, so comma and decimal
        // steps still give it a number format.
        if(pattern == null || pattern.getFormatReadOnly() == null){
            pattern = Pattern.getDefaultPattern(Cell.Type.FLOAT, locale, locale);
        }
        else{
            Format format = pattern.getFormatReadOnly();    
            if(!(format instanceof DecimalFormat || format instanceof SpecialFormat)){
                return null;
            }
            locale = pattern.getLocale(); 
            locale = alignWithFNLocale(cellFnLocale, locale);
        }
        // The format is cloned so the source pattern, which may be a map key shared by many cells,
        // is never changed.
        Format newFormat = (Format)pattern.getFormatReadOnly().clone();
        boolean isSpecialFormat = newFormat instanceof SpecialFormat;
        DecimalFormat decimalFormat;
        if(isSpecialFormat) decimalFormat = ((SpecialFormat)newFormat).getDecimalFormat();
        else decimalFormat = (DecimalFormat)newFormat;
        if("comma".equals(operation)){
            if(isGroupingUsed){
                decimalFormat.setGroupingUsed(false);
            }
            else{
                decimalFormat.setGroupingUsed(true);
                // A grouping size of 0 would show no separators even with grouping on, so 3 is
                // used.
                if(decimalFormat.getGroupingSize() == 0)decimalFormat.setGroupingSize(3);
            }
        }
        else{
            int newFractionDigit = fractionDigit;
            switch(operation){
                case "decimalInc":
                    newFractionDigit++;
                    break;
                case "decimalDec":
                    newFractionDigit--;
                    break;
            }
            // decimalDec at 0 digits stays at 0. Setting min and max to the same value fixes the
            // shown digit count exactly.
            if(newFractionDigit < 0) newFractionDigit = 0;
            decimalFormat.setMinimumFractionDigits(newFractionDigit);
            decimalFormat.setMaximumFractionDigits( newFractionDigit );
            // Only decimalDec on a SpecialFormat needs this step, because removing a digit can
            // leave space positions and embedded text pointing past the last fraction digit.
            if(isSpecialFormat && operation.equals("decimalDec")){
                // Drop space positions and embedded texts that fall beyond the remaining fraction digits
                boolean removePrefix = true;
                SpecialFormat specialFormat = (SpecialFormat) newFormat;
                List<Integer> spaceIndexList = specialFormat.getSpaceIndexs();
                String suffix = specialFormat.getSuffix();
                List<Integer> newSpaceIndexList = null;
                if(spaceIndexList != null && !spaceIndexList.isEmpty()){
                    newSpaceIndexList = new ArrayList<>();
                    for(int spaceIndex : spaceIndexList){
                        if(spaceIndex < 0){
                            // A negative space index marks a fraction position: -1 is the first
                            // fraction digit, -2 the second. It is kept only while that position
                            // still exists. With newFractionDigit 2, -1 and -2 stay and -3 is
                            // dropped. Non-negative indices always stay.
                            if((-spaceIndex - 1) <= (newFractionDigit - 1)) {
                                newSpaceIndexList.add(spaceIndex);
                                removePrefix = false;
                            }
                        }
                        else{
                            newSpaceIndexList.add(spaceIndex);
                        }
                    }
                }
                Map<Integer, String> embeddedMap = null;
                Map<Integer,String> embeddedTextMap =specialFormat.getEmbeddedTextMap();
                if(embeddedTextMap != null && !embeddedTextMap.isEmpty()){
                    embeddedMap = new HashMap<Integer, String>();
                    String textValue = "";
                    for(int digit : embeddedTextMap.keySet()){
                        // Embedded text at a fraction position that no longer exists is not lost.
                        // It is collected and moved into the suffix, ahead of any existing suffix.
                        // Text at a surviving position stays in the map.
                        if((-digit - 1) > (newFractionDigit - 1)) textValue = embeddedTextMap.get(digit) + textValue;
                        else embeddedMap.put(digit, embeddedTextMap.get(digit));
                    }
                    if(!textValue.isEmpty()){
                        suffix = textValue + (suffix == null ? "" : suffix);
                        removePrefix = false;
                    }
                }
                // A new SpecialFormat is built only if a fraction space index survived or some
                // text was moved. Otherwise the clone with its narrowed digit count is used as it
                // is.
                if(!removePrefix){
                    newFormat = new SpecialFormat( embeddedMap, specialFormat.getPrefix(), suffix, specialFormat.getDecimalFormat(), newSpaceIndexList, specialFormat.getDisplayFactor(),specialFormat.getCurrencyLocale() );
                }
            }
        }
        // The result keeps the source's type, color and flags, with only the format and locale
        // replaced.
        Pattern resultPattern = new Pattern(pattern.getType(), locale, newFormat, pattern.getColor(), pattern.isAutoOrder(), pattern.isCustomPattern(), pattern.isAccountingFormat());                    
        if(pattern.isConditionalPattern()){
            Map<Expression, ?> conditionalMap = pattern.getConditionalPatternsMap();
            for(Expression key : conditionalMap.keySet()){
                // Conditional sub-patterns are converted with the same settings. Any that convert
                // to null are dropped from the result.
                Pattern equivalentPattern = getNewPattern( (Pattern) conditionalMap.get(key), locale, cellFnLocale, fractionDigit, isGroupingUsed, operation );
                if(equivalentPattern != null) resultPattern.addConditionalPatternFromParser(key, equivalentPattern);
            }
        }
        return resultPattern;
    }


    /**
     * Each range is merged on the sheet named by its own associated sheet name, with cell-lock
     * control never skipped.
     */
    public static void mergeCellRange(Workbook workbook, List<DataRange> ranges, int t) {

        for (DataRange range : ranges) {
            int startRow = range.getStartRowIndex();
            int startCol = range.getStartColIndex();
            int endRow = range.getEndRowIndex();
            int endCol = range.getEndColIndex();
            Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            mergeCellRange(sheet, startRow, startCol, endRow, endCol, t, false);
        }
    }

    public static void mergeCellRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol, int t) {
        mergeCellRange(sheet, startRow, startCol, endRow, endCol, t, false);
    }

    /**
     * A single-cell range does nothing at all, with no clear and no merge. Cells are cleared
     * before merge details are recorded. A type outside the four cases still goes through
     * clearForMerge but records no merge.
     */
    public static void mergeCellRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol, int t, boolean skipCellLockControl) {
        Cell firstCell = sheet.getCell(startRow, startCol);
        int colSize = endCol - startCol + 1;
        int rowSize = endRow - startRow + 1;
        if (colSize > 1 || rowSize > 1) {
            RangeUtil.clearForMerge(sheet, startRow, startCol, endRow, endCol, t, skipCellLockControl);
            switch (t) {
                case 151: // merge each row across
                    for (int i = startRow; i <= endRow; i++) {
                        sheet.addMergeCellDetails(sheet.getCell(i, startCol), 1, colSize);
                    }
                    // Sparklines are removed from every column but the first in each row, because
                    // those cells are now covered. For example, rows 2-4, cols 1-3 clear rows 2-4,
                    // cols 2-3.
                    clearSparklinesForCut(sheet, new DataRange(sheet.getAssociatedName(), startRow, startCol + 1, endRow, endCol));
                    break;
                case 150: // merge each column down
                    for (int i = startCol; i <= endCol; i++) {
                        sheet.addMergeCellDetails(sheet.getCell(startRow, i), rowSize, 1);
                    }
                    // Likewise keeps only the top row of each column. For example, rows 2-4, cols
                    // 1-3 clear rows 3-4, cols 1-3.
                    clearSparklinesForCut(sheet, new DataRange(sheet.getAssociatedName(), startRow + 1, startCol, endRow, endCol));
                    break;
                case 152: // merge all and center
                    sheet.addMergeCellDetails(firstCell, rowSize, colSize);
                    // Only the anchor cell gets the center alignment.
                    setRangeHalign(sheet, startRow, startCol, startRow, startCol, "center", false);
                    if (rowSize > 1) {
                        // This rectangle and the one below cover every cell but the anchor without
                        // overlapping. For example, rows 0-2, cols 0-1 clear rows 1-2, cols 0-1
                        // and then row 0, col 1.
                        clearSparklinesForCut(sheet, new DataRange(sheet.getAssociatedName(), startRow + 1, startCol, endRow, endCol));
                    }
                    if (colSize > 1) {
                        clearSparklinesForCut(sheet, new DataRange(sheet.getAssociatedName(), startRow, startCol + 1, startRow, endCol));
                    }
                    break;
                case 149: // merge all
                    sheet.addMergeCellDetails(firstCell, rowSize, colSize);
                    if (rowSize > 1) {
                        clearSparklinesForCut(sheet, new DataRange(sheet.getAssociatedName(), startRow + 1, startCol, endRow, endCol));
                    }
                    if (colSize > 1) {
                        clearSparklinesForCut(sheet, new DataRange(sheet.getAssociatedName(), startRow, startCol + 1, startRow, endCol));
                    }
                    break;
            }
        }
    }

    /**
     * Each range is split on the sheet named by its own associated sheet name.
     */
    public static void splitCellRange(Workbook workbook, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            int startRow = range.getStartRowIndex();
            int startCol = range.getStartColIndex();
            int endRow = range.getEndRowIndex();
            int endCol = range.getEndColIndex();
            Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            splitCellRange(sheet, startRow, startCol, endRow, endCol);
        }
    }

    /**
     * Bounds are clamped to the sheet's row and column counts, so the loops never walk past
     * existing rows or columns.
     */
    public static void splitCellRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {

        int maxRow = Math.min(endRow, sheet.getRowNum() - 1);
        int maxCol = Math.min(endCol, sheet.getColNum() - 1);
        for (int rowIndex = startRow; rowIndex <= maxRow; rowIndex++) {
            ReadOnlyRow readOnlyRow = sheet.getReadOnlyRow(rowIndex);
            // A row with no stored data holds nothing to split. The loop still advances past all
            // its repeated rows.
            if (readOnlyRow.getRow() != null) {
                for (int colIndex = startCol; colIndex <= maxCol; colIndex++) {

                    ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(rowIndex, colIndex);
                    Cell cell = readOnlyCell.getCell();
                    if (cell != null) {
                        Range range = sheet.getMergeCellSpanRange(cell);
                        sheet.removeMergeCellDetails(cell);
                        if (range != null) {
                            // Skips the columns the removed span covered.
                            colIndex += range.getColSize() - 1;
                        }
                    }
                    // A read-only cell can stand for a run of repeated cells, so the whole run is
                    // skipped. This adds to any span skip above.
                    colIndex += readOnlyCell.getColsRepeated() - 1;
                }
            }
            // A read-only row can likewise stand for several repeated rows.
            rowIndex += readOnlyRow.getRowsRepeated() - 1;
        }
    }

    public static void cellRangeMergeSplit(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean merge, int mergeType) {
        if (merge) {
            mergeCellRange(sheet, startRow, startCol, endRow, endCol, mergeType);
        } else {
            splitCellRange(sheet, startRow, startCol, endRow, endCol);
        }
    }

    public static List<Range> copyPaste(Sheet sheet, JSONObject actionObj) {
        // The flags arrive as strings. A missing key means false.
        boolean isBlankCell = actionObj.has("isbc") ? Boolean.valueOf(actionObj.getString("isbc")) : false;
        boolean isRTL = actionObj.has("itr") ? Boolean.valueOf(actionObj.getString("itr")) : false;
        DataRange sourceRange = new DataRange(actionObj.getString("sasn"), actionObj.getInt("sr"), actionObj.getInt("sc"), actionObj.getInt("er"), actionObj.getInt("ec"));
        DataRange destRange = new DataRange(sheet.getAssociatedName(), actionObj.getInt("dsr"), actionObj.getInt("dsc"), actionObj.getInt("der"), actionObj.getInt("dec"));

        // Action code 148 pastes formats only. Any other code pastes everything.
        return copyPaste(true, sheet.getWorkbook(), Arrays.asList(sourceRange), sheet.getWorkbook(), Arrays.asList(destRange), actionObj.getInt("a") == 148 ? ActionConstants.PasteSpecialEnum.FORMATS : ActionConstants.PasteSpecialEnum.ALL, isBlankCell, isRTL);
    }

    /**
     * Source and destination ranges are resolved against their own workbooks, so these can differ.
     * A filter update follows for every destination range. The result is null when the paste
     * reports no destinations.
     */
    public static List<Range> copyPaste(boolean isCopy, Workbook sourceWorkbook, List<DataRange> sourceRanges, Workbook destinationWorkbook, List<DataRange> destRanges, ActionConstants.PasteSpecialEnum pasteSpecialEnum, boolean isBlankskip, boolean transpose) {
        List tmpSrc = new ArrayList();
        List tmpDest = new ArrayList();
        sourceRanges.forEach(r -> {
            tmpSrc.add(r.toRange(sourceWorkbook));
        });
        destRanges.forEach(r -> {
            tmpDest.add(r.toRange(destinationWorkbook));
        });

        PasteAction copyPaste = new CopyPaste(isCopy, tmpSrc, tmpDest, pasteSpecialEnum, transpose, isBlankskip);
        copyPaste.paste();
        List<Range> destinationRanges = copyPaste.getDestRanges();
        if (destinationRanges != null) {
            for (Range eachDestRange : destinationRanges) {
                ActionUtil.updateFilterRange(eachDestRange.getSheet(), eachDestRange.getStartRowIndex(), eachDestRange.getStartColIndex(), eachDestRange.getEndRowIndex(), eachDestRange.getEndColIndex());
            }
        }
        return destinationRanges;
    }

    public static List<Range> copyPaste(Sheet destSheet, Sheet srcSheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int destStartRow, int destStartCol, int destEndRow, int destEndCol, ActionConstants.PasteSpecialEnum type, boolean isBlankCell, boolean transpose) {
        Range sourceRange = new Range(srcSheet, startRowIndex, startColIndex, endRowIndex, endColIndex);
        Range destRange = new Range(destSheet, destStartRow, destStartCol, destEndRow, destEndCol);
        PasteAction copyPaste = new CopyPaste(true, Arrays.asList(sourceRange), Arrays.asList(destRange), type, transpose, isBlankCell);
        copyPaste.paste();
        List<Range> destRanges = copyPaste.getDestRanges();
        if (destRanges != null) {
            for (Range range : destRanges) {
                ActionUtil.updateFilterRange(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
            }
        }
        return destRanges;
    }

    public static Range copyPaste(Sheet destSheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int destStartRow, int destStartCol, int destEndRow, int destEndCol, String srcSheetName, ActionConstants.PasteSpecialEnum type, boolean isBlankCell, boolean isRTL) {
        // A null source name, or one equal to the destination's own, reuses the destination sheet
        // without a lookup.
        Sheet srcSheet = srcSheetName == null || srcSheetName.equals(destSheet.getAssociatedName()) ? destSheet : destSheet.getWorkbook().getSheetByAssociatedName(srcSheetName);
        Range sourceRange = new Range(srcSheet, startRowIndex, startColIndex, endRowIndex, endColIndex);
        Range destRange = new Range(destSheet, destStartRow, destStartCol, destEndRow, destEndCol);

        PasteAction copyPaste = new CopyPaste(true, Arrays.asList(sourceRange), Arrays.asList(destRange), type, isRTL, isBlankCell);
        copyPaste.paste();
        // Only the first destination range is used. The null check guards that element, not the
        // list.
        Range range = copyPaste.getDestRanges().get(0);
        if (range != null) {
            ActionUtil.updateFilterRange(destSheet, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex());
        }
        return range;
    }

    public static Range cutPaste(Sheet sheet, JSONObject actionObject, boolean visibleOnly) {
        if (visibleOnly) {
            Sheet srcSheet = sheet.getWorkbook().getSheetByAssociatedName(actionObject.getString("sasn"));
            int sourceStartRow = actionObject.getInt("ssr");
            int sourceEndRow = actionObject.getInt("ser");
            // Inclusive width. For example, ssc 2 and sec 4 give 3 columns.
            int colsize = actionObject.getInt("sec") - actionObject.getInt("ssc") + 1;
            int desRow = actionObject.getInt("sr");
            // The destination end row comes from the visible-row count of the source rows, not
            // from their raw height.
            int rSize = RangeUtil.getVisibleRowCount(srcSheet, sourceStartRow, sourceEndRow);
            int recalRow = RangeUtil.getNthVisibleRowIndex(sheet, desRow, rSize);
            return cutPaste(sheet.getWorkbook().getSheetByAssociatedName(actionObject.getString("sasn")), actionObject.getInt("sr"), actionObject.getInt("sc"), recalRow, actionObject.getInt("sc") + colsize - 1, actionObject.getInt("ssr"), actionObject.getInt("ssc"), actionObject.getString("asn"));
        }
        // The keys ssr/ssc/ser/sec give the cut rectangle, sr/sc the paste anchor, and sasn the
        // source sheet.
        return cutPaste(sheet, actionObject.getInt("ssr"), actionObject.getInt("ssc"), actionObject.getInt("ser"), actionObject.getInt("sec"), actionObject.getInt("sr"), actionObject.getInt("sc"), actionObject.getString("sasn"));
    }

    /**
     * A filter moves with the cut only when the cut rectangle contains the whole filter range on
     * all four sides. A partial overlap leaves the filter where it is.
     */
    public static Range cutPaste(Sheet sheet, int startRowIndex, int startColumnIndex, int endRowIndex, int endColumnIndex, int pasteRow, int pasteCol, String sourceAssociatedSheetName) {
        Sheet srcSheet = sheet;
        if (sourceAssociatedSheetName != null && !sourceAssociatedSheetName.equals(sheet.getAssociatedName())) {
            srcSheet = sheet.getWorkbook().getSheetByAssociatedName(sourceAssociatedSheetName);
        }
        FilterRange filter = srcSheet.getFilterRange();
        if (filter != null) {
            if ((startRowIndex > filter.getRange().getStartRowIndex() || endRowIndex < filter.getRange().getEndRowIndex()) || (startColumnIndex > filter.getRange().getStartColIndex() || endColumnIndex < filter.getRange().getEndColIndex())) {
                filter = null;
            } else {
                // The filter is detached before the paste. It is re-attached only when source and
                // destination are the same sheet. A cut to another sheet leaves the source sheet
                // without it.
                srcSheet.removeFilterRange();
            }
        }
        Range sourceRange = new Range(srcSheet, startRowIndex, startColumnIndex, endRowIndex, endColumnIndex);
        Cell pasteCell = sheet.getCell(pasteRow, pasteCol);

        PasteAction cutPaste = new CutPaste(sourceRange, pasteCell);
        cutPaste.paste();
        Range destRange = cutPaste.getDestRanges().get(0);
        if (sheet == srcSheet && filter != null) {
            // The filter shifts by the cut's offset. For example, cutting from row 5, column 2 to
            // row 10, column 0 gives rowDiff 5 and colDiff -2, so filter rows 5-20, cols 2-6
            // become rows 10-25, cols 0-4.
            int rowDiff = pasteRow - startRowIndex;
            int colDiff = pasteCol - startColumnIndex;
            Range filterRange = filter.getRange();
            filter.setRange(new Range(sheet, filterRange.getStartRowIndex() + rowDiff, filterRange.getStartColIndex() + colDiff, rowDiff + filterRange.getEndRowIndex(), colDiff + filterRange.getEndColIndex()));
            // The moved filter keeps its range but loses its filter conditions.
            filter.setFilter(null);
            sheet.setFilterRange(filter);
        }
        if (destRange != null) {
            ActionUtil.updateFilterRange(sheet, destRange.getStartRowIndex(), destRange.getStartColIndex(), destRange.getEndRowIndex(), destRange.getEndColIndex());
        }
        return destRange;

    }

    /**
     * Merges at the target are split before the pivot's cells are cut there. The target range,
     * buttons, target grid and workbook pivot-changed flag are then all reset from the pasted
     * range.
     */
    public static Range movePivot(Workbook workbook, String pivotName, String sheetName, int startRowIndex, int startColIndex) throws Exception {
        PivotTable pivotTable = workbook.getDataPivotTable(pivotName);
        PivotCellRange pvtcelrange = pivotTable.getTargetCellRange();

        Sheet sheet = workbook.getSheetByAssociatedName(sheetName);
        LOGGER.log(Level.INFO, "srcRange:{0}", pvtcelrange.getColSize());
        splitCellRange(sheet, startRowIndex, startColIndex, startRowIndex + pvtcelrange.getRowSize(), startColIndex + pvtcelrange.getColSize());
        Range destRange = cutPaste(sheet, pvtcelrange.getStartRowIndex(), pvtcelrange.getStartColIndex(), pvtcelrange.getEndRowIndex(), pvtcelrange.getEndColIndex(), startRowIndex, startColIndex, pvtcelrange.getSheet().getAssociatedName());
        pivotTable.setTargetCellRange(new PivotCellRange(workbook, destRange.getPivotCompitableRangeString(), null));
        pivotTable.setButtons();
        workbook.setIsPivotTableChanged(true);
        PivotComponent pivotComp = pivotTable.getPivotComponent();
        if (pivotComp != null) {
            pivotComp.setPivotTargetGrid(new PivotTargetGrid(sheet, startRowIndex, startColIndex));
        }
        return destRange;
    }

    /**
     * Rebuilds the pivot target at the new anchor, sized from destRange, and refreshes its
     * buttons, grid and the workbook flag.
     */
    public static void updatePivotRange(Workbook workbook, Sheet sheet, PivotTable pivotTable, Range destRange, int startRowIndex, int startColIndex) throws Exception {
        pivotTable.setTargetCellRange(new PivotCellRange(sheet, startRowIndex, startColIndex, startRowIndex + destRange.getRowSize(), startColIndex + destRange.getColSize()));
        pivotTable.setButtons();
        workbook.setIsPivotTableChanged(true);
        PivotComponent pivotComp = pivotTable.getPivotComponent();
        if (pivotComp != null) {
            pivotComp.setPivotTargetGrid(new PivotTargetGrid(sheet, startRowIndex, startColIndex));
        }
    }

    /**
     * The direction string must match a Direction constant name exactly, because Enum.valueOf
     * throws IllegalArgumentException otherwise.
     */
    public static Range fillSeries(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn, int end, String filldirection, boolean copyFormatOnly, FillPaste.FillSeriesType type) {
        return fillSeries(sheet, startRow, startColumn, endRow, endColumn, end, FillPaste.Direction.valueOf(filldirection), copyFormatOnly, type);
    }

    /**
     * Fills or copies out from the source rectangle in the given direction. FILL_COPY checks the
     * covered area for every direction, and up and down fills also check it when the sheet's
     * filter range has an active filter. Left and right fills ignore the filter.
     */
    public static Range fillSeries(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn, int end, FillPaste.Direction filldirection, boolean copyFormatOnly, FillPaste.FillSeriesType type) {

        int maxRow = sheet.getUsedRowIndex();
        int maxColumn = sheet.getUsedColumnIndex();
        boolean checkIsEmpty = type == FillPaste.FillSeriesType.FILL_COPY;
        boolean isFilterCovered = false;
        FilterRange filterRange;
        if ((sheet != null) && (filterRange = sheet.getFilterRange()) != null && (filterRange.getFilter() != null)) {
            isFilterCovered = true;
        }
        // bounds of the auto fill range, the end of its source and the end of the remaining fill range
        int fillStartRow, fillStartCol, fillEndRow, fillEndCol;
        int srcEndRow, srcEndCol;
        int tempFillEndRow, tempFillEndCol;
        switch (filldirection) {
            case TO_BOTTOM:
                // With a filter present, a vertical fill takes its length from the covered area
                // rather than from the requested end.
                checkIsEmpty = checkIsEmpty || isFilterCovered; //copy or fill is in filter range
                if (checkIsEmpty) {
                    List<DataRange> coveredAreaList = sheet.getCoveredArea(startRow, startColumn, startRow, endColumn);
                    // Starts at 1, so covered areas are never counted as shorter than one row.
                    int maxEmptyRow = 1;
                    for (DataRange range : coveredAreaList) {
                        maxEmptyRow = Math.max(maxEmptyRow, range.getEndRowIndex() - startRow + 1);
                    }
                    if (coveredAreaList.size() > 0) {
                        // The covered area overrides end only when at least one area exists;
                        // otherwise the caller's end stands. For example, startRow 4 with an area
                        // ending at row 9 gives end 6, so fillEndRow is 4 + 6 - 1 = 9.
                        end = maxEmptyRow;
                    }
                }
                fillStartRow = startRow;
                fillStartCol = startColumn;
                fillEndRow = startRow + end - 1;
                // The auto-fill width stops at the used column index, while tempFillEndCol keeps
                // the full requested width. The part beyond the used columns goes through the
                // later FOR_FILL_PASTE copy instead of FillPaste.
                fillEndCol = Math.min(endColumn, maxColumn);
                srcEndRow = endRow;
                srcEndCol = fillEndCol;
                tempFillEndRow = fillEndRow;
                tempFillEndCol = endColumn;
                break;
            case TO_TOP:
                checkIsEmpty = checkIsEmpty || isFilterCovered;
                if (checkIsEmpty) {
                    List<DataRange> coveredAreaList = sheet.getCoveredArea(endRow, startColumn, endRow, endColumn);
                    int maxEmptyRow = 1;
                    for (DataRange range : coveredAreaList) {
                        maxEmptyRow = Math.max(maxEmptyRow, endRow - range.getStartRowIndex() + 1);
                    }
                    if (coveredAreaList.size() > 0) {
                        end = maxEmptyRow;
                    }
                }
                fillStartRow = endRow - end + 1;
                fillStartCol = startColumn;
                fillEndRow = endRow;
                fillEndCol = Math.min(endColumn, maxColumn);
                srcEndRow = endRow;
                srcEndCol = fillEndCol;
                tempFillEndRow = endRow;
                tempFillEndCol = endColumn;
                break;
            case TO_RIGHT:
                if (checkIsEmpty) {
                    List<DataRange> coveredAreaList = sheet.getCoveredArea(startRow, startColumn, endRow, startColumn);
                    int maxEmptyRow = 1;
                    for (DataRange range : coveredAreaList) {
                        maxEmptyRow = Math.max(maxEmptyRow, range.getEndColIndex() - startColumn + 1);
                    }
                    if (coveredAreaList.size() > 0) {
                        end = maxEmptyRow;
                    }
                }
                fillStartRow = startRow;
                fillStartCol = startColumn;
                // Same clamp as the vertical case, but on rows, using the used row index.
                fillEndRow = Math.min(endRow, maxRow);
                fillEndCol = startColumn + end - 1;
                srcEndRow = fillEndRow;
                srcEndCol = endColumn;
                tempFillEndRow = endRow;
                tempFillEndCol = fillEndCol;
                break;
            case TO_LEFT:
                if (checkIsEmpty) {
                    List<DataRange> coveredAreaList = sheet.getCoveredArea(startRow, endColumn, endRow, endColumn);
                    int maxEmptyRow = 1;
                    for (DataRange range : coveredAreaList) {
                        maxEmptyRow = Math.max(maxEmptyRow, endColumn - range.getStartColIndex() + 1);
                    }
                    if (coveredAreaList.size() > 0) {
                        end = maxEmptyRow;
                    }
                }
                fillStartRow = startRow;
                fillStartCol = endColumn - end + 1;
                fillEndRow = Math.min(endRow, maxRow);
                fillEndCol = endColumn;
                srcEndRow = fillEndRow;
                srcEndCol = endColumn;
                tempFillEndRow = endRow;
                tempFillEndCol = endColumn;
                break;
            default:
                throw new IllegalArgumentException("Argument filldirection cannot be : " + filldirection);
        }
        Range autoFillRange, autoFillSrc;
        // An empty auto-fill rectangle leaves autoFillRange and autoFillSrc null. For example, the
        // used column index may lie left of startColumn, or end may be zero or less. Then only the
        // temp copy below can run.
        if (fillStartRow <= fillEndRow && fillStartCol <= fillEndCol) {
            autoFillRange = new Range(sheet, fillStartRow, fillStartCol, fillEndRow, fillEndCol);
            autoFillSrc = new Range(sheet, startRow, startColumn, srcEndRow, srcEndCol);
        } else {
            autoFillRange = null;
            autoFillSrc = null;
        }
        Range tempFillRange = new Range(sheet, fillStartRow, fillStartCol, tempFillEndRow, tempFillEndCol);
        Range tempSortSrc = new Range(sheet, startRow, startColumn, endRow, endColumn);

        List<Range> tempDestRanges = new ArrayList<>();

        tempDestRanges.add(tempFillRange);
        if (autoFillRange != null) {
            //Updating tempFillRange to cells which are not overwriting in copy/sort to avoid overwrite in PastAction
            tempDestRanges = Sheet.splitRanges(Arrays.asList(tempFillRange), autoFillRange.toDataRange());
        }
        if (!tempDestRanges.isEmpty()) {
            tempFillRange = tempDestRanges.get(0);
            tempDestRanges = new ArrayList<>();
            tempDestRanges.add(tempSortSrc);
            // When nothing is left after the first split, both temp ranges keep their full size.
            if (autoFillSrc != null) {
                //Updating tempSortSrc to cells which are not overwriting in copy/sort to avoid overwrite in PastAction
                tempDestRanges = Sheet.splitRanges(Arrays.asList(tempSortSrc), autoFillSrc.toDataRange());
            }
            tempSortSrc = tempDestRanges.get(0);
        }
        // The paste is skipped when the fill rectangle equals its own source, since there is
        // nothing to fill.
        if (autoFillRange != null && !autoFillRange.equals(autoFillSrc)) {
            if (checkIsEmpty) {
                new CopyPaste(true, Arrays.asList(autoFillSrc), Arrays.asList(autoFillRange), ActionConstants.PasteSpecialEnum.ALL, false, false).paste();
            } else {
                Locale locale = sheet.getWorkbook().getFunctionLocale();
                PasteAction fillPaste = new FillPaste(locale, autoFillSrc, autoFillRange, filldirection, copyFormatOnly, type);
                fillPaste.paste();
                fillPaste.getDestRanges().get(0).updateChartReGenStatus(false);
                ChartUtils.ExpandChartRange(fillPaste.getDestRanges().get(0).getSheet().getWorkbook(), fillPaste.getDestRanges().get(0).toDataRange());
            }
        }
        // The trailing copy runs only when the remaining area differs both from the auto-fill
        // rectangle and from its source.
        if ((autoFillRange == null || !autoFillRange.equals(tempFillRange))
                && !tempFillRange.equals(tempSortSrc)) {
            new CopyPaste(true, Arrays.asList(tempSortSrc), Arrays.asList(tempFillRange), ActionConstants.PasteSpecialEnum.FOR_FILL_PASTE, false, false).paste();
        }
        // The returned range and the filter update both use the caller's original rectangle, not
        // the extent actually filled.
        Range destination = new Range(sheet, startRow, startColumn, endRow, endColumn);
        updateFilterRange(sheet, startRow, startColumn, endRow, endColumn);

        return destination;
    }

    /**
     * Reads the cell from keys sr and sc and the value from key v.
     */
    public static void setCellValue(Sheet sheet, JSONObject actionObject) {
        setCellValue(sheet.getCell(actionObject.getInt("sr"), actionObject.getInt("sc")), actionObject.getString("v"));
    }

    /**
     * Wraps the single rectangle in a list and returns only the first resulting range.
     */
    public static Range sort(Sheet sheet, int startRowIndex, int startColumnIndex, int endRowIndex, int endColumnIndex, String sortType, String sortKey, boolean isSortFilterRange, boolean absgendersc, boolean isCaseSensitive, ArrayList keyBuffer) {

        return sort(sheet, Arrays.asList(new DataRange(sheet.getAssociatedName(), startRowIndex, startColumnIndex, endRowIndex, endColumnIndex)), sortType, sortKey, isSortFilterRange, absgendersc, isCaseSensitive, keyBuffer).get(0);
    }


    // colIndexes and ascendingColIndexes are parallel comma lists, e.g. "0,2" with "true,false".
    // The second list must have at least as many entries as the first, or indexing fails.
    // Per-column case sensitivity is always false; only the global caseSensitive flag reaches the
    // sort.
    public static List<Range> sort(Sheet sheet, List<DataRange> ranges, String colIndexes, String ascendingColIndexes, boolean isManualSort, boolean hasHeaderBold, boolean caseSensitive, ArrayList indexMap) { // NO I18N

       List<Boolean>ascendingIndexes = new ArrayList<Boolean>();
       List<Integer> indexes = new ArrayList<Integer>();
       List<Boolean>caseSensitiveIndexes = new ArrayList<Boolean>();
       String colStrings[] = colIndexes.split(","); //No I18n
       String boolStrings[] = ascendingColIndexes.split(","); //No I18n
       for(int i=0;i<colStrings.length;i++){
           indexes.add(Integer.parseInt(colStrings[i]));
           ascendingIndexes.add(Boolean.parseBoolean(boolStrings[i]));
           caseSensitiveIndexes.add(false);
       }
        // With more than one range nothing is sorted; the ranges are only converted and returned.
        if(ranges.size() > 1 ){
            return ActionManager.getRangesFromListOfDataRanges(sheet.getWorkbook(), ranges);
        }

        DataRange range = ranges.get(0);
        // The end is clamped to the used area but never before the start. For example, start row
        // 5, used row 2 and end row 100 give end row max(5,2)=5.
        List<DataRange> r = RangeUtil.getVisibleRowsRange(sheet, range.getStartRowIndex(), range.getStartColIndex(), Math.min(range.getEndRowIndex(), Math.max(range.getStartRowIndex(), sheet.getUsedRowIndex())),
                Math.min(range.getEndColIndex(), Math.max(range.getStartColIndex(), sheet.getUsedColumnIndex())), isManualSort);

        return sort(sheet, r, ascendingIndexes, indexes, caseSensitiveIndexes, isManualSort, hasHeaderBold, caseSensitive, indexMap);
    }

    public static Range sort(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List<Integer> indexes, List<Boolean>ascendingIndexes, List<Boolean>caseSensitiveIndexes, boolean isManualSort, boolean hasHeaderBold, boolean caseSensitive, ArrayList indexMap) {
        
        // A start beyond the used area returns the one-cell range at the start, unsorted.
        if(startRowIndex>sheet.getUsedRowIndex() || startColIndex>sheet.getUsedColumnIndex()) {
            return new Range(sheet, startRowIndex, startColIndex, startRowIndex, startColIndex);
        }
        List<DataRange> r = RangeUtil.getVisibleRowsRange(sheet, startRowIndex, startColIndex, Math.min(endRowIndex, sheet.getUsedRowIndex()), Math.min(endColIndex, sheet.getUsedColumnIndex()), !isManualSort);
        // Only the first resulting range is returned.
        return sort(sheet, r, ascendingIndexes, indexes, caseSensitiveIndexes, !isManualSort, hasHeaderBold, caseSensitive, indexMap).get(0);
    }

    private static List<Range> sort(Sheet sheet, List<DataRange> dataRanges, List<Boolean>ascendingIndexes, List<Integer> indexes, List<Boolean>caseSensitiveIndexes, boolean isTableHeader, boolean hasHeaderBold, boolean caseSensitive, ArrayList indexMap) {   // NO I18N

        // The flag is inverted before it reaches SortUtil.
        SortUtil.sort(sheet, dataRanges, ascendingIndexes, indexes, caseSensitiveIndexes, !isTableHeader, 0, caseSensitive, indexMap);
        return ActionManager.getRangesFromListOfDataRanges(sheet.getWorkbook(), dataRanges);
    }

    public static void setCellValue(Cell cell, String valueString) {
        setCellValue(cell, valueString, null);
    }

    public static void setCellValue(Cell cell, String valueString, Locale locale) {
        setCellValue(cell, valueString, locale, null);
    }

    public static void setCellValue(Cell cell, String valueString, Locale locale, DateUtil.DateFormatType dataType) {
        if (cell == null) {
            return;
        }
        // On a checkbox cell, TRUE/1/Y/T and FALSE/0/N/F (any case) become booleans and the
        // checkbox stays. Any other text falls through, and the checkbox range for this cell is
        // removed once the value is written.
        boolean isTransitionFromCheckbox = CellUtil.isCheckboxPresent(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex());
        if(isTransitionFromCheckbox){
            String valueStringInUpper = valueString.toUpperCase();
            switch (valueStringInUpper)
            {
                case "TRUE":   // NO I18N
                case "1":      // NO I18N
                case "Y":      // NO I18N
                case "T":      // NO I18N
                    cell.setValue(Value.getInstance(Cell.Type.BOOLEAN, true));
                    updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
                    return;
                case "FALSE":     // NO I18N
                case "0":         // NO I18N
                case "N":         // NO I18N
                case "F":         // NO I18N
                    cell.setValue(Value.getInstance(Cell.Type.BOOLEAN, false));
                    updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
                    return;
            }
        }
        if (locale == null) {
            locale = cell.getFunctionLocale();
        }
        CellImpl cellImpl = (CellImpl) cell;
        Pattern pattern = cellImpl.getPattern(2);
        // A fixed text pattern stores the input verbatim, so even "=..." is kept as text rather
        // than a formula. An empty string clears the cell.
        if(pattern!=null && !pattern.isConditionalPattern() && pattern.getType() == Cell.Type.STRING) {
            cell.setValue(("").equals(valueString) ? Value.EMPTY_VALUE : Value.getInstance(Cell.Type.STRING, valueString));
            updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
            if(isTransitionFromCheckbox) {
                    cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
            }
            return;
        }
        int len = valueString.length();
        // A lone "=" is not a formula; it goes on to normal value parsing.
        if (valueString != null && valueString.startsWith("=") && len > 1) {     // NO I18N
            String convertedFormula = Utility.convertExcelStyleFormulaToOO(valueString, locale);
            cell.setFormula(convertedFormula,true);
            updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
            if(isTransitionFromCheckbox) {
                    cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
            }
            return;
        }
        Value value = Value.EMPTY_VALUE;
         if (valueString != null && !("").equals(valueString)) {
            // A number-type pattern combined with a "/" and no leading sign makes the text parse
            // with a "+" prepended. If that signed form still parses only as text, the raw input
            // is stored as a plain string instead. valueString itself is left unsigned, so the
            // formula branch below is not triggered by this added "+".
            if (pattern != null && !pattern.isConditionalPattern() && pattern.getType().isNumberType() && valueString.contains("/")   // NO I18N
                    && !(valueString.startsWith("+")||valueString.startsWith("-"))) {   // NO I18N
                value = Value.getInstance("+" + valueString, locale, dataType);  // NO I18N
                if (value.getType() == Cell.Type.STRING) {
                    value = Value.getInstance(Cell.Type.STRING, valueString);
                }
            } else {
                // For an Indian country locale, the currency symbol from the en-IN number symbols
                // is swapped for the symbol LocaleUtil maps to that currency code before parsing.
                String country = locale.getCountry();
                if (country != null && country.equals("IN")) {  // NO I18N
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols(LocaleUtil.getLocale("en", "IN"));  // NO I18N
                    String symbol = dfs.getCurrencySymbol();
                    if (valueString.contains(symbol)) {
                        valueString = valueString.replace(symbol, LocaleUtil.getCurrencySymbol(dfs.getCurrency().getCurrencyCode()));
                    }
                }
                value = Value.getInstance(valueString, locale, dataType);
            }
        }
        // Only input whose own text starts with "+" or "-" and parses as a date is turned into a
        // formula, "=" plus the input, instead of being stored as a date value.
        if (value.getValue() instanceof java.util.Date && (valueString.startsWith("+")||valueString.startsWith("-"))) {   // NO I18N
            String convertedFormula = Utility.convertExcelStyleFormulaToOO("=" + valueString, locale);
            cell.setFormula(convertedFormula,true);
        } else {
            // A currency value whose text lacks the locale's own symbol is tagged USD and given
            // the default locale. The cell pattern is replaced only when the existing currency
            // pattern carries a different currency locale.
            if (value.getType() == Cell.Type.CURRENCY) {
                Locale currencyLocale = locale;
                DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(locale);  // NO I18N

                if (!valueString.contains(LocaleUtil.getCurrencySymbol(dfs.getCurrency().getCurrencyCode()))) {
                    cellImpl.setCurrencyCode("USD");
                    currencyLocale = EngineConstants.DEFAULT_LOCALE;
                }
                if (pattern != null && pattern.getType() == Cell.Type.CURRENCY) {
                    SpecialFormat sf = (SpecialFormat) pattern.getFormatReadOnly();
                    SpecialFormat format = sf;
                    if (currencyLocale != format.getCurrencyLocale()) {
                        cellImpl.setPattern(Pattern.getDefaultPattern(Cell.Type.CURRENCY, locale, currencyLocale));
                    }
                }
            } else if (pattern != null && pattern.getType() == Cell.Type.PERCENTAGE && value.getType() == Cell.Type.FLOAT) {
                double val = ((Number) value.getValue()).doubleValue();
                value = Value.getInstance(Cell.Type.PERCENTAGE, val / 100);
            }
            if (value.getValue() instanceof ZSDate) {
                    // The pattern is read again because the currency branch may have replaced it.
                    pattern = cellImpl.getPattern(2);
                    ZSDate zsdate = (ZSDate) value.getValue();
                    Cell.Type valueType = value.getType();
                    // A date pattern is chosen when the cell has no pattern, a pattern of another
                    // type, or a duration format for a value that is not a duration. For example,
                    // a date typed into a duration-formatted cell gets a date pattern.
                    if (pattern == null || pattern.getType() != valueType || (zsdate.getTimeType() != ZSDate.TimeType.DURATION && pattern.getFormatReadOnly() instanceof ZSDurationFormat)) {
                        pattern = Pattern.getPatternforDate(zsdate, locale, valueType);
                        if(pattern != null) {
                            cell.setPattern(pattern);
                        }
                    }
            }
            cell.setValue(value);
        }
        updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
        if(isTransitionFromCheckbox) {
            cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
        }
    }

    // Number maps to FLOAT, String to STRING, Boolean to BOOLEAN and Throwable to ERROR. A Date
    // takes the date type derived from its serial number. A null argument reaches
    // valueObj.getClass() and throws NullPointerException.
    public static void setCellValue(Cell cell, Object valueObj) throws IllegalArgumentException {
        Cell.Type valueType;
        if(valueObj instanceof Number) {
            valueType = Cell.Type.FLOAT;
        }
        else if(valueObj instanceof Date) {
            java.util.Date date = (java.util.Date) valueObj;
            double dateAsDouble = DateUtil.convertDateToNumber(date).doubleValue();
            valueType = DateUtil.getDateType(dateAsDouble);
        }
        else if(valueObj instanceof String) {
            valueType = Cell.Type.STRING;
        }
        else if(valueObj instanceof Boolean) {
            valueType = Cell.Type.BOOLEAN;
        }
        else if(valueObj instanceof Throwable) {
            valueType = Cell.Type.ERROR;
        }
        else {
            throw new IllegalArgumentException(valueObj.getClass() + " is not supported...");
        }
        cell.setValue(Value.getInstance(valueType, valueObj));
        updateFilterRange(cell.getRow().getSheet(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
        // Only a boolean keeps an existing checkbox; every other type removes the checkbox range
        // for this cell.
        if(valueType != Cell.Type.BOOLEAN) {
            cell.getRow().getSheet().removeCheckboxRanges(new Range(cell.getRow().getSheet(), cell, cell));
        }
    }

    public static List<Cell> computeSum(List<Map<String, String>> results, Sheet sheet, boolean isClear) {
        List<Cell> changeInCell = new ArrayList<Cell>();
        for (Map<String, String> result : results) {
            // "r" and "c" must be integer strings, else NumberFormatException. When isClear is
            // set, "f" is ignored and the cell is emptied.
            final int rNo = Integer.parseInt(result.get("r")); // No I18N
            final int cNo = Integer.parseInt(result.get("c")); // No I18N
            String value = result.get("f");
            final Cell cell = sheet.getCell(rNo, cNo);
            if (isClear) {
                ActionUtil.setCellValue(cell, "");
            } else {
                ActionUtil.setCellValue(cell, value);
            }
            changeInCell.add(cell);
        }
        return changeInCell;
    }

    public static void updateFormula(Sheet sheet, JSONObject jsonData) throws UnsupportedEncodingException {
        JSONArray values = jsonData.getJSONArray("v");
        Iterator it = values.iterator();
        while (it.hasNext()) {
            JSONObject formulaValue = (JSONObject) it.next();
            // The current sheet is used when "asn" matches its associated name; otherwise the
            // sheet is looked up in the workbook by that name. "f" is URL-decoded as UTF-8 before
            // being set.
            ActionUtil.setCellValue((sheet.getAssociatedName().equals(formulaValue.getString("asn")) ? sheet.getCell(formulaValue.getInt("r"), formulaValue.getInt("c")) : sheet.getWorkbook().getSheetByAssociatedName(formulaValue.getString("asn")).getCell(formulaValue.getInt("r"), formulaValue.getInt("c"))), URLDecoder.decode(formulaValue.getString("f"), "UTF-8"));				// No I18N
        }
    }

    public static void HyperlinkAction(Sheet cur_sheet, JSONObject jsonData){
        HyperlinkAction(cur_sheet, jsonData.getString("m"), jsonData.getInt("sr"), jsonData.getInt("sc"), jsonData.getInt("er"), jsonData.getInt("ec"), jsonData.getJSONArray("l"), jsonData.getJSONArray("la"), jsonData.getJSONArray("index"), Utility.getDecodedString(jsonData.getString("v")));
    }

    public static void HyperlinkAction(Workbook workbook, String method, List<DataRange> ranges, JSONArray links, JSONArray linkAddressLabel, JSONArray index, String value){
        for (DataRange range: ranges){
            Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            HyperlinkAction(sheet, method, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), links, linkAddressLabel, index, value);
        }
    }

    public static void HyperlinkAction(Sheet cur_sheet, String method, int sr, int sc, int er, int ec, JSONArray linkAddresses, JSONArray linkAddressLabels, JSONArray indexes, String value) {
        for (int rNo = sr; rNo <= er; rNo++) {
            for (int cNo = sc; cNo <= ec; cNo++) {
                Cell cell = cur_sheet.getCell(rNo, cNo);
                if (value != null) {
                    setCellValue(cell, value);
                }
                if("remove".equalsIgnoreCase(method)){
                    cell.removeLinks();
                }
                else{
                    // Existing links are always dropped first, so a non-remove method replaces
                    // links rather than appending.
                    cell.removeLinks();
                    // linkAddressLabels and indexes are read in step with linkAddresses and need
                    // at least as many entries.
                    int addressCount = linkAddresses.length();
                    for(int i=0;i<addressCount;i++){
                        String label = linkAddressLabels.getString(i);
                        label = Utility.getDecodedString(label);
                        String uri = linkAddresses.getString(i);
                        uri = Utility.getDecodedString(uri);
                        int indValue = indexes.getInt(i);
                        // With one link, no new value and a non-empty label, the label becomes the
                        // cell content when it differs. Any formula is replaced by the label
                        // parsed as a value.
                        if(addressCount == 1 && value == null && label != null && label.length() > 0){ //This logic is for if a content is there and we just want to add hyperlink to that content
                            if(!label.equals(cell.getContent())){ //This logic takes place if a formula is there and we just want to add hyperlink to that formula then the formula will be removed
                                Value modifiedValue = Value.getInstance(label,cur_sheet.getWorkbook().getFunctionLocale());
                                cell.setValue(modifiedValue);
                                cell.removeLinks();
                            }
                        }
                        // For non-text values the label is forced to the cell content, which makes
                        // the binding CELL.
                        if(cell.getValue().getType() != Cell.Type.STRING){
                            label = cell.getContent();
                        }
                        Link.BindingType bindingType = (label != null && label.equals(cell.getContent())) ? Link.BindingType.CELL : Link.BindingType.CONTENT;
                        uri = EngineUtils1.validateLink(uri, cur_sheet.getWorkbook());
                        // A link that validateLink rejects (null) is skipped without error.
                        if(uri != null){
                            cell.addLink(new Link(uri, label, indValue, bindingType));
                        }
                    }
                }
            }
        }
    }
    public static void addAttachment(Workbook workbook,String sheetName,int rIndex,int cIndex,String fileName,String fileUniqueId){
        workbook.getSheetByAssociatedName(sheetName).getCell(rIndex,cIndex).addAttachment(new Attachment(fileName,fileUniqueId));
    }
    public static void cellCommentAction(Sheet cur_sheet, int rIndex, int cIndex, String action, String comment){
        Cell cell = cur_sheet.getCell(rIndex, cIndex);
        addOrRemoveAnnotation(cell, action, comment);
    }

    public static void cellCommentAction(Workbook workbook, List<DataRange> ranges, String comment, String action, String x, String y, String w, String h){
        // Only the first range is used, and its sheet is taken from that range.
        DataRange range = ranges.get(0);
        Sheet cur_sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
        int sr = range.getStartRowIndex();
        int sc = range.getStartColIndex();
        int er = range.getEndRowIndex();
        int ec = range.getEndColIndex();
        for (int rIndex = sr; rIndex <= er; rIndex++) {
            for (int cIndex = sc; cIndex <= ec; cIndex++) {
                Cell cell = cur_sheet.getCell(rIndex, cIndex);
                addOrRemoveAnnotation(cell, action, comment);
                // A position is applied only when a comment and all four coordinates are given.
                // setAnnotationPosition requires the cell to hold an annotation at that point.
                if(comment != null && x != null && y != null && w != null && h != null){
                    setAnnotationPosition(cell, x, y, w, h);
                }
            }
        }
    }

    // "add" and "edit" ignore a null or blank comment. "edit" does nothing when the cell has no
    // annotation. Unknown actions are ignored, and a null action throws NullPointerException in
    // the string switch.
    public static void addOrRemoveAnnotation(Cell cell, String action, String comment) {
        Annotation actualAnnotation = null;
        switch(action) {
            case "add": if (comment != null && !"".equalsIgnoreCase(comment.trim())) {
                comment  = Utility.getDecodedString(comment);
                Annotation annotation = new Annotation();
                annotation.setContent(comment);
                cell.setAnnotation(annotation);
            }
                break;
            case "edit": if (comment != null && !"".equalsIgnoreCase(comment.trim())) {
                comment = Utility.getDecodedString(comment);
                actualAnnotation = cell.getAnnotation();
                if (actualAnnotation != null) {
                    actualAnnotation.setContent(comment);
                }
            }
                break;
            case "remove": cell.setAnnotation(null); break;
            default: break;
        }
    }

    // The sheet is flagged modified before the pixel values are converted with 96 as the
    // resolution argument.
    public static void resetAnnotationPosition(Sheet sheet, int rIndex, int cIndex, String x, String y, String w, String h){
        sheet.setIsModified(true);
        String xpx = EngineUtils1.convertPixelsToInches(x, 96);
        String ypx = EngineUtils1.convertPixelsToInches(y, 96);
        String wpx = EngineUtils1.convertPixelsToInches(w, 96);
        String hpx = EngineUtils1.convertPixelsToInches(h, 96);
        setAnnotationPosition(sheet.getCell(rIndex, cIndex), xpx, ypx, wpx, hpx);
    }

    public static void setAnnotationPosition(Cell cell, String x, String y, String w, String h){
        Annotation annotation = cell.getAnnotation();
        annotation.setX(x);
        annotation.setY(y);
        annotation.setWidth(w);
        annotation.setHeight(h);
    }

    public static void setRowsHeight(Sheet sheet, int sr, int er, String height, boolean isExactHeight, String oh) {
        List<String>keyList = new ArrayList();
        List<String>valueList = new ArrayList();

        keyList.add("rowHeight"); //No i18n
        valueList.add(height);

        // For an exact height the optimal-height flag is not written, so the row keeps whatever
        // value it had.
        if(!isExactHeight){
            keyList.add("useOptimalRowHeight");//No i18n
            valueList.add(oh);
        }
        RangeUtil.setRowStyleProperty(sheet, sr, er, keyList, valueList);

    }

    public static void hideRows(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            RangeUtil.hideRows(sheet, range.getStartRowIndex(), range.getEndRowIndex());
        }
    }

    public static void unHideRows(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            RangeUtil.unHideRows(sheet, range.getStartRowIndex(), range.getEndRowIndex());
        }
    }

    public static void hideColumns(Sheet sheet, List<DataRange> ranges) {

        for (DataRange range : ranges) {
            RangeUtil.hideColumns(sheet, range.getStartColIndex(), range.getEndColIndex());
        }
    }

    // True only when every range is fully hidden; an empty list gives true.
    public static boolean isHiddenColumns(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            boolean isHide = isHiddenColumns(sheet, range.getStartColIndex(), range.getEndColIndex());
            if(!isHide){
                return false;
            }
        }
        return true;
    }

    public static boolean isHiddenColumns(Sheet sheet, int from, int to) {
        // When from exceeds to, the loop never runs and the range counts as hidden.
        for(int  i = from; i<=to;) {
            ReadOnlyColumnHeader columnHeader = sheet.getReadOnlyColumnHeader(i);
            ColumnHeader ch = columnHeader.getColumnHeader();
            int repeat = columnHeader.getColsRepeated();
            // A repeated block that runs past "to" pushes i to 65536, which ends the loop. For
            // example, i=10, repeat 20 and to 15 give repeat 65526. Only the block's first column
            // is checked.
            if(repeat + i > to) {
                repeat = 65536 - i; 
            }
            // A column with no header counts as visible.
            if(ch == null || (ch != null && "visible".equals(ch.getVisibility()))) {  //NO I18N
                return false;
            }
            i+=repeat;
        }
        return true;
    }

    public static boolean isHiddenRows(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            boolean isHide = isHiddenRows(sheet, range.getStartRowIndex(), range.getEndRowIndex());
            if(!isHide){
                return false;
            }
        }
        return true;
    }

    public static boolean isHiddenRows(Sheet sheet, int from, int to) {
        for(int i=from; i<=to;) {
            ReadOnlyRow rh = sheet.getReadOnlyRow(i);
            Row row = rh.getRow();
            int repeat = rh.getRowsRepeated();
            // The same block skip applies to rows: a repeat that runs past "to" moves i to 65536
            // and stops the loop.
            if(repeat + i > to) {
                repeat = 65536 - i;
            }
            // A row with no Row object counts as visible.
            if(row == null || (row != null && "visible".equals(row.getVisibility()))) {   //NO I18N
                return false;
            }
            i+=repeat;
        }
        return true;
    }

    public static void unHideColumns(Sheet sheet, List<DataRange> ranges) {
        for (DataRange range : ranges) {
            RangeUtil.unHideColumns(sheet, range.getStartColIndex(), range.getEndColIndex());
        }
    }
    /**
     * Calculate optimal row height for the given range of rows and set such values in sheet
     */
    public static JSONArray calculateOptimalRowHeight(Sheet sheet, int startRowIndex, int endRowIndex, boolean setUseOptimalRowHeightProperty) {
        // This overload includes frozen rows and starts a new result array.
        return calculateOptimalRowHeight(sheet, startRowIndex, endRowIndex, setUseOptimalRowHeightProperty, true, null);
    }
    /**
     * Based on the given cells, deduce which rows are impacted by those cells and calculate optimal row height for all such rows.
     * Also set the calculated value in respective rows of this sheet
     * 
     * @return json array of row height
     */
    public static JSONArray calculateOptimalRowHeight(List<Cell> impactedCells, boolean setUseOptimalRowHeightProperty) {
        JSONArray jsonArray = new JSONArray();
        // LinkedHashMap keeps rows in first-seen order, and the map check computes each row's
        // height only once.
        Map<Row, Integer> rowHeightMap = new LinkedHashMap<>();
        for(Cell cell : impactedCells) {
            if(cell != null) {
                Row row = cell.getRow();
                if(rowHeightMap.get(row)==null) {  //apply the computation only once for a row.
                    RowStyle rowStyle = row.getRowStyleReadOnly();
                    // A row is recomputed only when the flag is set and its style asks for optimal
                    // height. With the flag off, nothing changes and an empty array is returned.
                    if(setUseOptimalRowHeightProperty && rowStyle.getUseOptimalRowHeight()) {
                        rowHeightMap.put(row, row.getOptimalHeight());
                    }
                }
            }
        }
        List keys = new ArrayList();
        keys.add("rowHeight"); //No i18n
        List values = new ArrayList();
        for(Row row : rowHeightMap.keySet()) {
            // The one-element values list is reused for each row, so it is cleared first.
            values.clear();
            int rowIndex = row.getRowIndex();
            int optimalRowHeightInPx = rowHeightMap.get(row);
            // The pixel height is stored with 100 as the resolution argument, while the JSON keeps
            // the pixel value.
            values.add(EngineUtils1.convertPixelsToInches(String.valueOf(optimalRowHeightInPx), 100));
            RangeUtil.setRowStyleProperty(row.getSheet(), row.getRowIndex(), row.getRowIndex(), keys, values);
            jsonArray.put(ResponseUtil.getRowHeightJson(rowIndex, rowIndex, optimalRowHeightInPx));
        }
        return jsonArray;
    }
    /**
     * Based on the given ranges, find row height and compute optimal row height for each range.
     * 
     * @return array of json
     */
    public static JSONArray calculateOptimalRowHeight(List<Range> ranges, boolean setUseOptimalRowHeightProperty, boolean includeFrozenRows) {
        // A null or empty list returns null rather than an empty array.
        if(ranges==null || ranges.isEmpty()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        // All ranges write into the one shared array.
        for(Range range : ranges) {
            calculateOptimalRowHeight(range.getSheet(), range.getStartRowIndex(), range.getEndRowIndex(), setUseOptimalRowHeightProperty, includeFrozenRows, jsonArray);
        }
        return jsonArray;
    }


    public static JSONArray calculateOptimalRowHeightInASheet(Sheet sheet, List<DataRange> dataRanges, boolean setWithOptimal, boolean update) {
        // Null or empty dataRanges give null rather than an empty array, and ranges on other
        // sheets are skipped.
        if (dataRanges != null && !dataRanges.isEmpty()) {
            JSONArray resJsnArr = new JSONArray();
            for (DataRange dataRange : dataRanges) {
                if (dataRange.getAssociatedSheetName().equals(sheet.getAssociatedName())) {
                    int rowStart = dataRange.getStartRowIndex();
                    int rowEnd = dataRange.getEndRowIndex();
                    calculateOptimalRowHeight(sheet, rowStart, rowEnd, setWithOptimal, update, resJsnArr);
                }
            }
            return resJsnArr;
        }
        return null;
    }

    private static JSONArray calculateOptimalRowHeight(Sheet sheet, int rowIndex, int endIndex, boolean setWithOptimal, boolean update, JSONArray resJsnArr) {
        if (setWithOptimal) {
            List<String> propertyList = new ArrayList();
            List<String> valueList = new ArrayList();
            propertyList.add("useOptimalRowHeight");
            valueList.add("true");
            RangeUtil.setRowStyleProperty(sheet, rowIndex, endIndex, propertyList, valueList);
        }
        // [{'sr':0,'er':5,'v':18},{'sr':6,'er':10,'v':25}] 
        JSONArray rowHeightArray = resJsnArr == null ? new JSONArray() : resJsnArr;
        // Results are appended to resJsnArr when one is given, so several ranges share one array.
        List<Row> rowList = RangeUtil.getRows(sheet, rowIndex, endIndex, true); /// gets repeated rows no-need to call row.expand(maxCol)
        if (rowList != null && !rowList.isEmpty()) {
            Row row = rowList.get(0);
            // The first run begins at the requested start, even when the first returned row is a
            // repeated block that starts earlier.
            int startID = rowIndex;
            int endID = row.getRowIndex() + row.getRowsRepeated() - 1;
            RowStyle rowStyle = row.getRowStyleReadOnly();
            // With update on and the row marked optimal, the computed optimal height is used
            // instead of the stored one.
            int currentHeight = update && rowStyle.getUseOptimalRowHeight() ? row.getOptimalHeight() : row.getRowHeight();
            for (int i = 1; i < rowList.size(); i++) {
                row = rowList.get(i);
                rowStyle = row.getRowStyleReadOnly();
                int h = update && rowStyle.getUseOptimalRowHeight() ? row.getOptimalHeight() : row.getRowHeight();
                // A run ends when the height changes or when the next returned row does not follow
                // directly after it.
                if ((h != currentHeight) || (endID != row.getRowIndex() - 1)) {
                    // A run of height -1 is not reported, and the next row with another height
                    // starts a new run.
                    if (currentHeight != -1) {
                        if (update && rowStyle.getUseOptimalRowHeight()) {
                            setRowsHeight(sheet, startID, row.getRowIndex() - 1, EngineUtils1.convertPixelsToInches(String.valueOf(currentHeight), 100), true, null);
                        }
                        JSONObject jSONObject = ResponseUtil.getRowHeightJson(startID, endID, currentHeight);
                        rowHeightArray.put(jSONObject);
                        if (endID != row.getRowIndex() - 1) {
                            // Rows between two returned rows are reported with height 0; a run
                            // ending at row 5 followed by a row at 8 gives {6,7,0}.
                            rowHeightArray.put(ResponseUtil.getRowHeightJson(endID + 1, row.getRowIndex() - 1, 0));
                        }

                        startID = row.getRowIndex();
                        currentHeight = h;
                    } else if (h != -1) {  // continue with new height and startID
                        startID = row.getRowIndex();
                        currentHeight = h;
                    }
                }
                endID = row.getRowIndex() + row.getRowsRepeated() - 1;
            }
            if (currentHeight != -1) {
                if (update && rowStyle.getUseOptimalRowHeight()) {
                    setRowsHeight(sheet, startID, endIndex, EngineUtils1.convertPixelsToInches(String.valueOf(currentHeight), 100), true, null);
                }
                JSONObject jSONObject = ResponseUtil.getRowHeightJson(startID, endID, currentHeight);
                rowHeightArray.put(jSONObject);
                // Rows after the last returned row, up to endIndex, are reported with height 0.
                if (endID < endIndex) {
                    rowHeightArray.put(ResponseUtil.getRowHeightJson(endID + 1, endIndex, 0));
                }
            }
        }
        return rowHeightArray;
    }

    // Collects the frozen rows and the rows lying between position y and y + stepSize.
    public static List<Integer> getRowsToLoad(Sheet sheet, int y, int stepSize, JSONObject criteriaInfo, JSONObject freezePaneInfo, int startRow, String clientRepRowVal) {
        // Heights for the whole sheet, rows 0 to 65535, are read on every call.
        JSONArray jArr = getRowsHeight(sheet, 0, 65535);
        JSONObject jsonObject;
        List li = new ArrayList();
        int freezeRowEnd = 0;
        if (freezePaneInfo.has("freezeRowRange")) {
            jsonObject = freezePaneInfo.getJSONObject("freezeRowRange");
            // freezeRowEnd is one past the last frozen row, so er 2 makes rows 0 to 2 frozen.
            freezeRowEnd = Integer.parseInt(jsonObject.getString("er")) + 1;
        }
        boolean isCriteriaRowsAvailable = false;
        int cri_er = -1;
        int cri_sr = -1;
        if (criteriaInfo != null && criteriaInfo.has("isCriteriaApplied") && criteriaInfo.getBoolean("isCriteriaApplied")) {
            cri_sr = criteriaInfo.getInt("sr");
            cri_er = criteriaInfo.getInt("er");
            isCriteriaRowsAvailable = true;
        }
        // With startRow -1 the given y is used; otherwise y is replaced by startRow's position,
        // and rows past the frozen ones are collected only after that block is reached.
        boolean foundRow = startRow != -1 ? false : true;
        boolean startLoop = false;
        boolean isLoadCompleted = false;
        int height0 = 0;

        for (int i = 0, limit = jArr.length(); i < limit; i++) {
            jsonObject = new JSONObject(jArr.getString(i));
            int localStartID = (int) jsonObject.get("sr");
            int localEndID = (int) jsonObject.get("er");
            int localVal = (int) jsonObject.get("v");
            // getting the position of the row.
            if (startRow >= localStartID && startRow <= localEndID) {
                // Worked case: in a block of 20 px rows that starts at row 10 and pixel 300,
                // startRow 13 gives y = 360.
                y = startRow < freezeRowEnd ? 0 : height0 + (startRow - localStartID) * localVal;  // frozen rows stay at the top
                foundRow = true;
            }
            int height1 = height0 + (localEndID - localStartID + 1) * localVal;
            if (localStartID < freezeRowEnd) {
                int end = localEndID < freezeRowEnd ? localEndID : freezeRowEnd - 1;
                for (int j = localStartID; j <= end; j++) {
                    // zero height rows inside the criteria range are not loaded
                    if (localVal > 0 || (localVal == 0 && (!isCriteriaRowsAvailable || j < cri_sr || j > cri_er))) {
                        li.add(j);
                    }
                }
                if (end < freezeRowEnd - 1) {
                    height0 = height1;
                    continue;  // frozen rows continue in the next block
                }
                // When y lies inside the frozen rows, collecting starts with the first row after
                // them.
                if (foundRow && y < height0 + (end - localStartID + 1) * localVal) {
                    startLoop = true;
                }
                // The block ends on the last frozen row, so none of it is left for the scrolled
                // rows.
                if (localEndID <= freezeRowEnd - 1) {
                    height0 = height1;
                    continue;
                }
                // The rest of the block is scanned as if it began right after the frozen rows.
                localStartID = freezeRowEnd;
            }
            // Blocks are skipped until startRow is located; once loading has completed, the next
            // block ends the scan.
            if (!foundRow) {
                if (isLoadCompleted) {
                    break;
                }
            } else if (y <= height1) {
                // When nothing lies above this block, offset starts at the block's first row index
                // so that row x sits at pixel x * localVal.
                int offset = height0 == 0 ? localStartID : 0;
                for (int x = localStartID; x <= localEndID; x++, offset++) {
                    if (startLoop) {
                        if (localVal > 0 || (localVal == 0 && (!isCriteriaRowsAvailable || x < cri_sr || x > cri_er))) {
                            li.add(x);
                        }
                        int bottom = y + stepSize;
                        // Stops at the row that contains y + stepSize; with 20 px rows, y 100 and
                        // stepSize 60 this collects rows 5 to 8.
                        if (bottom >= height0 + offset * localVal && bottom < height0 + (offset + 1) * localVal) {
                            foundRow = false;
                            startLoop = false;
                            isLoadCompleted = true;
                            break;
                        }
                    } else if (foundRow && y >= height0 + offset * localVal && y < height0 + (offset + 1) * localVal) {
                        if (localVal > 0 || (localVal == 0 && (!isCriteriaRowsAvailable || x < cri_sr || x > cri_er))) {
                            li.add(x);
                        }
                        startLoop = true;  // start collecting rows.
                    }
                }
            }
            height0 += (localEndID - localStartID + 1) * localVal;
        }
        // At most 500 rows are returned, and the result is then a view of the first 500.
        if (li.size() > 500) {
            LOGGER.log(Level.INFO, "Trimming rowsToLoad in getRowsToLoad() from {0} to {1} for Sheet: {2}", new Object[]{li.size(), 500, sheet.getAssociatedName()});
            li = li.subList(0, 500);
        }
        return li;
    }
            
    /**
     * Row heights from startIndex to endIndex, returned as runs of equal height.
     */
    public static JSONArray getRowsHeight (Sheet sheet, int startIndex, int endIndex) {
        JSONArray rowHeightArray = new JSONArray();
        
        List<Integer> repeatedRowsCount = new ArrayList();
        List<Integer> rowHeightList = new ArrayList();
        List<Boolean> isVisibleList = new ArrayList();
        int rowIndex = startIndex;
        int rowHeight;
        while (rowIndex <= endIndex) {
            rowHeight = sheet.getWorkbook().getDefaultRowHeight();
            boolean isVisible = true;
            int rowsRepeated = 1;
            // A missing row counts as one row of default height, and collapsed or filtered rows
            // get height 0.
            Row row = sheet.getRowReadOnly(rowIndex);
            if(row != null){ // instead of calling row.expand() row.getRowsRepeated() is used as no-need for expand.
                rowsRepeated = row.getRowsRepeated();
                if ("collapse".equals(row.getVisibility()) || "filter".equals(row.getVisibility())) { //No I18N
                    isVisible = false;
                }
                rowHeight = 0;
                if (isVisible) {
                    rowHeight = row.getRowHeight(); // used to save the result
                }
            }
            repeatedRowsCount.add(rowsRepeated);
            rowHeightList.add(rowHeight);
            isVisibleList.add(isVisible);
            rowIndex += rowsRepeated;
        }
        
        // When startIndex is above endIndex there are no blocks, and the single entry has the
        // default height with er = startIndex - 1.
        rowHeight = sheet.getWorkbook().getDefaultRowHeight();
        int rowsRepeated = 0;

        if (!repeatedRowsCount.isEmpty()) {
            rowHeight = rowHeightList.get(0);
            rowsRepeated = repeatedRowsCount.get(0);
        }
        for(int i=1, limit =repeatedRowsCount.size();i<limit;i++){
            int v=0;
            if(isVisibleList.get(i)){
                v = rowHeightList.get(i);
            }
            int repCnt = repeatedRowsCount.get(i);
            // Adjacent blocks of equal height merge into one entry; 17 px rows 0-2, a hidden row 3
            // and 17 px rows 4-9 give {0,2,17}, {3,3,0} and {4,9,17}.
            if(rowHeight != v){
                JSONObject rowHObj = new JSONObject();
                rowHObj.put("sr",startIndex);
                startIndex += rowsRepeated;
                rowHObj.put("er",startIndex-1);
                rowHObj.put("v",(long)(rowHeight));
                rowHeightArray.put(rowHObj);
                rowHeight = v;
                rowsRepeated = repCnt;
            }else{
                rowsRepeated += repCnt;
            }
        }
        JSONObject rowHObj = new JSONObject();
        rowHObj.put("sr",startIndex);
        // The last entry ends where its block ends, which can lie past endIndex.
        rowHObj.put("er",startIndex+rowsRepeated-1);
        rowHObj.put("v",(long)rowHeight);
        rowHeightArray.put(rowHObj);
        return rowHeightArray;
    }

    public static void setRowsHeight(Workbook workbook, List<DataRange> dataRanges, String visibility, String height, String unit) {
        for (DataRange dataRange : dataRanges) {
            Sheet sheet = workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
            int rowIndex = dataRange.getStartRowIndex();
            int endRowIndex = dataRange.getEndRowIndex();
            // Visibility is applied before the height.
            if (visibility != null) {
                RangeUtil.setVisibility(sheet, rowIndex, endRowIndex, visibility);
            }
            if (height != null) {
                // A height of "-1" requests the optimal height instead of a fixed value.
                if (!"-1".equals(height)) {
                    setRowsHeight(sheet, rowIndex, endRowIndex, height, false, unit);
                } else {
                    calculateOptimalRowHeight(sheet, rowIndex, endRowIndex, true);
                }
            } else {
                setRowsHeight(sheet, rowIndex, endRowIndex, null, true, unit);
            }
        }
    }

    public static void setColumnsWidth(Sheet sheet, int startIndex, int endIndex, String width, boolean isPivot, String unit) {
        List<String> propertyList = new ArrayList(); 
	List<String> valueList = new ArrayList();
 	propertyList.add("columnWidth");
	valueList.add(width);
        if(!isPivot){
            propertyList.add("useOptimalColumnWidth");
            valueList.add(unit);
        }
	RangeUtil.setColumnStyleProperty(sheet, startIndex, endIndex, propertyList, valueList);
    }

    public static JSONArray setPivotOptimalColumnWidth(Sheet sheet, int startIndex, int endIndex) {
        return setOptimalColumnWidth(sheet, startIndex, endIndex, true);
    }

    public static JSONArray setOptimalColumnWidth(Sheet sheet, int sIndex, int eIndex) {
        return setOptimalColumnWidth(sheet, sIndex, eIndex, false);
    }

    public static JSONArray setOptimalColumnWidth(Sheet sheet, int sIndex, int eIndex, boolean isPivot) {
        List<String> propertyList = new ArrayList();
        List<String> valueList = new ArrayList();
        propertyList.add("useOptimalColumnWidth");
        valueList.add("true");
        RangeUtil.setColumnStyleProperty(sheet, sIndex, eIndex, propertyList, valueList);
        int start = sIndex;
        int end = eIndex;
        JSONArray colWidthArray = new JSONArray();
        int prevColWidth = -1;
        int startColInterval = start;
        for (int i = start; i <= end; i++) {
            // Adjacent columns with the same optimal width share one entry; widths 64, 64 and 80
            // for columns 2 to 4 give {2,3,64} and {4,4,80}.
            int width = ColumnHeader.getOptimalWidth(sheet, i, isPivot);
            if (i != start) {
                if (width != prevColWidth) {
                    // isPivot is passed as true so that useOptimalColumnWidth, set to "true"
                    // above, is not overwritten with the null unit.
                    setColumnsWidth(sheet, startColInterval, i - 1, EngineUtils1.convertPixelsToInches(String.valueOf(prevColWidth), 90), true, null);
                    colWidthArray.put(ResponseUtil.getColWidthJson(startColInterval, i - 1, prevColWidth));
                    startColInterval = i;
                }
            }
            prevColWidth = width;
        }
        // The last run is written after the loop ends.
        setColumnsWidth(sheet, startColInterval, end, EngineUtils1.convertPixelsToInches(String.valueOf(prevColWidth), 90), true, null);
        colWidthArray.put(ResponseUtil.getColWidthJson(startColInterval, end, prevColWidth));

        return colWidthArray;
    }

    public static void setColumnsWidth(Workbook workbook, List<DataRange> dataRanges, String width, String unit) {
        for (DataRange dataRange : dataRanges) {
            Sheet sheet = workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
            int colIndex = dataRange.getStartColIndex();
            int endColIndex = dataRange.getEndColIndex();
            if (width != null) {
                // A width of "-1" requests the optimal width for each column.
                if (!"-1".equals(width)) {
                    setColumnsWidth(sheet, colIndex, endColIndex, width, false, unit);
                } else {
                    setOptimalColumnWidth(sheet, colIndex, endColIndex);
                }
            } else {
                setColumnsWidth(sheet, colIndex, endColIndex, null, false, unit);
            }
        }
    }

    public static void setRangeBorder(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int borderPosition, String borderValue) throws Exception {
        // 16 sets the top border of a row span, 17 the bottom border
        switch (borderPosition) {
            // Code 12 is applied as position 25 with "none", and borderValue is ignored.
            case 12:
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, 25, "none"); //No I18N
                break;
            // Only the bottom edge of the last row is set, double by default.
            case 26:
                if (borderValue == null) {
                    borderValue = "0.0555in double #000000";
                }
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, borderValue);
                break;
            // Thin solid top on the first row and double bottom on the last row; borderValue is
            // ignored.
            case 27:
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, startRowIndex, endColIndex, 16, "0.0138in solid #000000");
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, "0.0555in double #000000");
                break;
            // Thin top and a thicker solid bottom; borderValue is ignored.
            case 28:
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, startRowIndex, endColIndex, 16, "0.0138in solid #000000");
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, "0.0346in solid #000000");
                break;
            case 29:
                if (borderValue == null) {
                    borderValue = "0.0346in solid #000000";
                }
                RangeUtil.setRangeBorder(sheet, endRowIndex, startColIndex, endRowIndex, endColIndex, 17, borderValue);
                break;
            // Any other code passes straight through, with thin solid black as the default.
            default:
                if (borderValue == null) {
                    borderValue = "0.0138in solid #000000";
                }
                RangeUtil.setRangeBorder(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, borderPosition, borderValue);
        }
    }

    public static void setRangeBorder(Workbook workbook, List<DataRange> dataRanges, int borderPosition, String borderValue) throws Exception {
        for(DataRange dataRange : dataRanges){
            int startRowIndex = dataRange.getStartRowIndex();
            int startColIndex = dataRange.getStartColIndex();
            int endRowIndex = dataRange.getEndRowIndex();
            int endColIndex = dataRange.getEndColIndex();
            boolean isFullColumn = false;
            // Rows 0 to 65535 mark the range as a full column.
            if(startRowIndex == 0 && endRowIndex == 65535){
                isFullColumn = true;
            }
            setRangeBorder(workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName()), startRowIndex, startColIndex, endRowIndex, endColIndex, borderPosition, isFullColumn , borderValue);
        }
    }
    
    public static void setRangeBorder(Sheet sheet,int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, int borderPosition, boolean isFullColumn, String borderValue) throws Exception{
        if(isFullColumn){
            setRangeBorder(sheet, startRowIndex, startColIndex, 65535, endColIndex, borderPosition, borderValue);
        }
        else{
            setRangeBorder(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, borderPosition, borderValue);
        }
    }
    
    public static void setRangeBorder(Sheet sheet, JSONObject borderObject) throws Exception {
        // Keys sr, sc, er, ec, sa and v are all required, because getInt and getString throw when
        // one is missing.
        int startRowIndex = borderObject.getInt("sr");
        int startColIndex = borderObject.getInt("sc");
        int endRowIndex = borderObject.getInt("er");
        int endColIndex = borderObject.getInt("ec");
        String[] attributes  = getClassAndProperty(borderObject.getInt("sa"));
        String borderProperty = attributes[0];
        String hasColor = attributes[1];
        String borderValue = borderObject.getString("v");
        // A value of "-1" is passed on as null.
        borderValue = borderValue.equals("-1") ? null : borderObject.getString("v");
        RangeUtil.setCellStyleProperty(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, borderProperty, hasColor, borderValue);
        
    }

    public static String getBorderValue(Sheet sheet, int start_row_index, int start_col_index, int end_row_index, int end_col_index, int borderPosition) {
        // Positions 119 and 120 never read past the range end, column 255 or row 65535; positions
        // 17 and 14 read from the last row and the last column.
        int borderRowIndex = start_row_index;
        int borderColIndex = start_col_index;
        // inner borders are read from the next column or row
        if(borderPosition == 119)
            borderColIndex = borderColIndex != end_col_index && borderColIndex != 255 ? borderColIndex + 1 : borderColIndex;
        if(borderPosition == 120)
            borderRowIndex = borderRowIndex != end_row_index && borderRowIndex != 65535 ? borderRowIndex + 1 : borderRowIndex;
        if(borderPosition == 17)
            borderRowIndex = end_row_index;
        if(borderPosition == 14)
            borderColIndex = end_col_index;
        Cell cell = sheet.getReadOnlyCell(borderRowIndex, borderColIndex).getCell();
        CellStyle style = null;
        if (cell != null) {
            style = ((CellImpl)cell).getCellStyleReadOnly();
        }
        String borderValue = null;
        if (style != null) {
            // A shorthand border on the cell takes precedence over the side that matches the
            // position.
            borderValue = style.getBorder();
            if (borderValue == null) {
                switch (borderPosition) {
                    case 17:
                    case 116:
                        borderValue = style.getBorderBottom();
                        break;
                    case 16:
                    case 115:
                    case 120:
                        borderValue = style.getBorderTop();
                        break;
                    case 14:
                    case 114:
                        borderValue = style.getBorderRight();
                        break;
                    case 13:
                    case 19:
                    case 25:
                    case 113:
                    case 119:
                        borderValue = style.getBorderLeft();
                        break;
                    default:
                        break;
                }
            }
        }
        // Never returns null: a missing border or one containing "none" falls back to thin solid
        // black, which contains a '#'.
        return (borderValue == null || borderValue.contains("none")) ? "0.0138in solid #000000" : borderValue;
    }


    public static String getBorderColor(Sheet sheet, int start_row_index, int start_col_index, int end_row_index, int end_col_index, int borderPosition, String color) throws Exception {
        StringBuilder borderValue = new StringBuilder(getBorderValue(sheet, start_row_index, start_col_index, end_row_index, end_col_index, borderPosition));
        int borderColorIndex = borderValue.indexOf("#");//it is stored as "#FF0000" format, so searching # in string
        if (borderColorIndex != -1) { //checks if it has color attribute 
            // The colour replaces everything from '#' to the end, so it must carry its own '#':
            // "0.0138in solid #000000" with "#FF0000" gives "0.0138in solid #FF0000".
            borderValue.replace(borderColorIndex, borderValue.length(), color);
        } else {
            // Thrown only when a stored border has no '#'.
            throw new Exception("Color attribute is not available in BorderValue");
        }
        return borderValue.toString();
    }

    public static String getBorderStyle(Sheet sheet, int start_row_index, int start_col_index, int end_row_index, int end_col_index, int borderPosition, String style) {
        // "none", in any letter case, is returned unchanged without reading the cell.
        if (style.equalsIgnoreCase("none")) {
            return style;
        }
        StringBuilder borderValue = new StringBuilder(getBorderValue(sheet, start_row_index, start_col_index, end_row_index, end_col_index, borderPosition));
        int colorIndex = borderValue.indexOf("#");
        // Replaces everything before the space ahead of the colour, so "0.0138in solid #000000"
        // with style "0.0346in double" becomes "0.0346in double #000000"; the value needs a '#' at
        // index 1 or later.
        borderValue.replace(0,colorIndex - 1 , style);
        return borderValue.toString();
    }

	public static void setRangeStyles(Sheet sheet, JSONObject op) {
		List<String> classNames = new ArrayList<>();
		List<String> propNames = new ArrayList<>();
		List<String> values = new ArrayList<>();
		// Each numeric key is a style property id; a missing key yields a null value for that property
		String[] classAndPropUp;
		classAndPropUp = getClassAndProperty(7);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(7)) ? getColorValue(op.getString(String.valueOf(7))) : null);
		classAndPropUp = getClassAndProperty(8);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(8)) ? getColorValue(op.getString(String.valueOf(8))) : null);
		classAndPropUp = getClassAndProperty(38);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(38)) ? getBoldValue(op.getInt(String.valueOf(38))) : null);
		classAndPropUp = getClassAndProperty(1);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(1)) ? getItalicValue(op.getInt(String.valueOf(1))) : null);
		classAndPropUp = getClassAndProperty(2);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(2)) ? getUnderlineValue(op.getInt(String.valueOf(2))) : null);
		classAndPropUp = getClassAndProperty(77);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		// Key 77 is read through the same underline converter as key 2.
		values.add(op.has(String.valueOf(77)) ? getUnderlineValue(op.getInt(String.valueOf(77))) : null);
		classAndPropUp = getClassAndProperty(3);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(3)) ? op.getString(String.valueOf(3)) : null);
		classAndPropUp = getClassAndProperty(4);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(4)) ? op.getString(String.valueOf(4)) : null);
		classAndPropUp = getClassAndProperty(6);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(6)) ? getHalignValue(op.getString(String.valueOf(6))) : null);
		classAndPropUp = getClassAndProperty(5);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(5)) ? op.getString(String.valueOf(5)) : null);
		classAndPropUp = getClassAndProperty(9);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(9)) ? getWrapValue(op.getInt(String.valueOf(9))) : null);
		classAndPropUp = getClassAndProperty(25);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(25)) ? op.getString(String.valueOf(25)) : null);
		classAndPropUp = getClassAndProperty(13);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(13)) ? op.getString(String.valueOf(13)) : null);
		classAndPropUp = getClassAndProperty(14);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(14)) ? op.getString(String.valueOf(14)) : null);
		classAndPropUp = getClassAndProperty(16);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(16)) ? op.getString(String.valueOf(16)) : null);
		classAndPropUp = getClassAndProperty(17);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(17)) ? op.getString(String.valueOf(17)) : null);

		// The three lists are index-aligned, one entry per property in the order added. A property
		// absent from op still occupies a slot, with a null value.
		RangeUtil.setCellStyleProperty(sheet, op.getInt("sr"), op.getInt("sc"), op.getInt("er"), op.getInt("ec"), classNames, propNames, values);
	}

	public static void setRangePattern(Sheet sheet, JSONObject op) {
		RangeUtil.setPattern(sheet, op.getInt("sr"), op.getInt("sc"), op.getInt("er"), op.getInt("ec"), getPattern(op));
	}

	/**
	 *
	 * @param ranges Ranges to which a Named Expression is to be added
	 * @param namedExpressionName Name of the named expression, provided by the user
	 * @param namedExpressionRange Range from which the expression is associated to.
	 * @param workbook the workbook to which the expression is to be added.
	 */
	public static List<Cell> addNamedExpression(Workbook workbook, List<DataRange> ranges, String namedExpressionName, String namedExpressionRange) {
		// This overload always passes localRef as true, so an existing name is never replaced.
		return addNamedExpression(workbook, ranges, namedExpressionName, namedExpressionRange, Boolean.TRUE);
	}

	public static List<Cell> addNamedExpression(Workbook workbook, List<DataRange> ranges, String namedExpressionName, String namedExpressionRange, boolean localRef) {
		//Only the first range is used
		List<Cell> associatedCells = null;
		// Only the first range is used, and an empty list throws.
		DataRange rangeObj = ranges.get(0);
		int row = rangeObj.getStartRowIndex();
		int col = rangeObj.getStartColIndex();
		String associatedSheetName = rangeObj.getAssociatedSheetName();
		Sheet associatedSheet = workbook.getSheetByAssociatedName(associatedSheetName);
		//Associating the Expression to the TOP-LEFT cell of the given range
		NamedExpression existingExpression = workbook.getNamedExpression(namedExpressionName);
		// For a name that already exists, localRef true leaves it unchanged and returns null.
		// localRef false replaces it.
		if (existingExpression == null) {
			NamedExpression namedExpression = new NamedExpression(namedExpressionName, namedExpressionRange, associatedSheet, row, col, CellReference.ReferenceMode.A1);
			associatedCells = workbook.addNamedExpression(namedExpression);
		} else if (!localRef) {
			associatedCells = workbook.updateNamedExpression(existingExpression, new NamedExpression(namedExpressionName, namedExpressionRange, associatedSheet, row, col, CellReference.ReferenceMode.A1));
		}
		return associatedCells;

	}

	public static List<Cell> addNamedExpression(Sheet sheet, String namedExpressionName, String namedExpressionRange, String associatedSheetName, boolean style, boolean localRef) {
		List<Cell> associatedCells = null;
		Workbook workbook = sheet.getWorkbook();
		NamedExpression existingExpression = workbook.getNamedExpression(namedExpressionName);
		if (existingExpression == null) {
			NamedExpression namedExpression = new NamedExpression(sheet.getWorkbook(), namedExpressionName, namedExpressionRange, associatedSheetName, style, CellReference.ReferenceMode.A1);
			associatedCells = workbook.addNamedExpression(namedExpression);
		} else if (!localRef) {
			associatedCells = workbook.updateNamedExpression(existingExpression, new NamedExpression(sheet.getWorkbook(), namedExpressionName, namedExpressionRange, associatedSheetName, style, CellReference.ReferenceMode.A1));
		}
		return associatedCells;

	}

	/**
	 * Sets hyperlink to a Range of cells. The cells of the range will be in
	 * contiguous manner.
	 * 
	 * @param link      givenLink Link to set
	 * @param content   the cell content to be set. It should be either text or
	 *                  null. In case of null, the giventLink will be set as the
	 *                  cell content. If the cell is already having a content, the
	 *                  same content will be used
	 */
	public static void addHyperlink(Sheet sheet, int startRow, int startCol, int endRow, int endCol, String link,
			String content) {
		String cellContent;
		// Blank or whitespace-only content falls back to the link text.
		if (content == null || content.trim().isEmpty()) {
			cellContent = link;
		} else {
			cellContent = content;
		}
		Cell cell;
		for (int row = startRow; row <= endRow; row++) {
			for (int col = startCol; col <= endCol; col++) {
				cell = sheet.getCell(row, col);
				// Existing links are cleared before each cell is linked again.
				cell.removeLinks();
				// Only empty cells, or string cells when content is given, receive new text. Other
				// cells keep their content, and the link is set on it.
				if (cell.getType() == Cell.Type.UNDEFINED || (cell.getType() == Cell.Type.STRING && content != null)) {
					setCellValue(cell, cellContent);
					// An empty link becomes a link to the cell's own reference.
					EngineUtils1.setLink(cellContent, link.isEmpty() ? "#" + cell.getCellRef() : link, cell);
				} else if (cell.getContent() != null) {
					EngineUtils1.setLink(cell.getContent(), link, cell);
				}
			}
		}
	}

	public static void setUnderline(Sheet sheet, int startRow, int startCol, int endRow, int endCol,
			boolean stringSelected, int underline, int underlineStyle) {
		List<String> classNames = new ArrayList<>();
		List<String> propertyNames = new ArrayList<>();
		List<String> values = new ArrayList<>();
		String underlineType, lineStyle = null;
		// Underline codes 1 and 2 map to single and double. Any other code gives null.
		switch (underline) {
		case 1:
			underlineType = "single";
			break;
		case 2:
			underlineType = "double";
			break;
		default:
			underlineType = null;
		}
		values.add(underlineType);
		propertyNames.add("textUnderlineType");
		classNames.add("TextStyle");
		// An unknown style code leaves the line style null.
		switch (underlineStyle) {
		case 1:
			lineStyle = "solid";
			break;
		case 2:
			lineStyle = "dotted";
			break;
		case 3:
			lineStyle = "dash";
			break;
		case 4:
			lineStyle = "long-dash";
			break;
		case 5:
			lineStyle = "dot-dash";
			break;
		case 6:
			lineStyle = "dot-dot-dash";
			break;
		case 7:
			lineStyle = "wave";
			break;
		}
		values.add(lineStyle);
		propertyNames.add("textUnderlineStyle");
		classNames.add("TextStyle");
		// When stringSelected is true, only the column span is passed, and the row bounds are not
		// used.
		if (stringSelected) {
			RangeUtil.setCHCellStyleProperty(sheet, startCol, endCol, classNames, propertyNames, values);
		} else {
			RangeUtil.setCellStyleProperty(sheet, startRow, startCol, endRow, endCol, classNames, propertyNames,
					values);
		}
	}

	public static FilterRange createFilterRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol,
			boolean hasHead, boolean hasButton) {
		Cell topLeft = sheet.getCell(startRow, startCol);
		Cell bottomRight = sheet.getCell(endRow, endCol);
		FilterRange filterRange = new FilterRange(sheet, topLeft, bottomRight, hasHead, hasButton);

		return filterRange;
	}

	public static Map<String, FilterBean> createFilter(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
			throws Exception {
		// A null sheet yields null rather than an empty map.
		if (sheet != null) {
			Map<String, FilterBean> returnMap = null;
			ActionUtil.createFilterRange(sheet, startRow, startCol, endRow, endCol, true,
					true);
			FilterBean filterBean = new FilterBean(true, false, false, false, null);
			returnMap = new HashMap<>();
			returnMap.put(sheet.getAssociatedName(), filterBean);
			return returnMap;
		}
		return null;
	}

	public static Map<String, FilterBean> applyFilterCriteria(Sheet sheet, int type, int columnIndex, String givenFilter,
			String comparator, String givenFilterNext, String comparatorNext, String dataType, String filterCondition) {
		FilterRange filterRange;
		Map<String, FilterBean> retMap = null;
		if (sheet != null) {
			filterRange = sheet.getFilterRange();
			if (filterRange != null) {
				List<Row> rows = null;
				Range range = filterRange.getRange();
				boolean cf = false;
				if (268 == type) {
					rows = filterRange.applyFilterAll(columnIndex);
				} else {
					// Top or bottom value and percent comparators apply only to NUMBER data. For
					// any other type the method returns null and leaves the filter untouched.
					if (!"NUMBER".equalsIgnoreCase(dataType)
							&& ("top values".equalsIgnoreCase(comparator) || "bottom values".equalsIgnoreCase(comparator) || "top percent".equalsIgnoreCase(comparator) || "bottom percent".equalsIgnoreCase(comparator))) {
						return null;
					}
					List<FilterCondition> conditions = new ArrayList<>();
					String values = ClientUtils.findFilterOperator(comparator);
					boolean allUnSelected = false;
					boolean noFilterValues = false;
					// The value-list mode is used only when there is no second value and the
					// comparator is exactly "eq". In that mode givenFilter is a JSON array, and
					// each entry becomes its own condition with the same operator.
					if (givenFilterNext == null) {
						if (comparator != null) {
							noFilterValues = "eq".equals(comparator);
						} else {
							noFilterValues = false;
						}
					}
					if (noFilterValues) {
						if (givenFilter != null) {
							// Each raw newline becomes the two characters backslash and n before
							// parsing, which JSON reads back as a newline inside the string value.
							JSONArray allFilterConditionValues = JSONArray.fromString(givenFilter.replaceAll("\\n", "\\\\n"));
							// A list holding exactly one value is passed to executeConditions with
							// allUnSelected set to true.
							allUnSelected = allFilterConditionValues.length() == 1;
							int loop = allFilterConditionValues.length();
							for (int i = 0; i < loop; i++) {
								conditions.add(new FilterCondition(columnIndex, dataType,
										allFilterConditionValues.getString(i), values));
							}
						}
					} else {
						if (269 == type) {
							conditions.add(new FilterCondition(columnIndex, dataType, givenFilter, values));
						} else {
							conditions.add(new FilterCondition(columnIndex, dataType, givenFilter, values));
							// A second condition is added unless comparatorNext is the empty
							// string, so a null comparatorNext still adds one.
							if (!"".equals(comparatorNext)) {
								conditions.add(new FilterCondition(columnIndex, dataType, givenFilterNext,
										ClientUtils.findFilterOperator(comparatorNext)));
							}
						}
					}
					rows = filterRange.executeConditions(conditions, filterCondition, allUnSelected);
				}
				if (rows == null) {
					LOGGER.log(Level.INFO, "Error in filter condition execution");
				}
				int tvr = rows.size();
				// tvr is the count of rows returned. It is reported as -1 when the range no longer
				// holds a filter.
				filterRange.addVisibleRows(rows);
				if (filterRange.getFilter() == null) {
					tvr = -1;
				}
				int sr = range.getStartRowIndex(), sc = range.getStartColIndex(), er = range.getEndRowIndex(),
						ec = range.getEndColIndex();
				JSONObject info = new JSONObject();
				info.put("sr", sr);
				info.put("er", er);
				FilterBean filterBean = new FilterBean(false, false, true, cf, info);
				JSONObject filterBeanOutputInfo = new JSONObject();
				filterBeanOutputInfo.put("cfc", columnIndex);
				filterBeanOutputInfo.put("tvr", tvr);
				// "cf" is true only for type 268, the branch that runs applyFilterAll on the
				// column.
				filterBeanOutputInfo.put("cf", 268 == type);
				filterBean.setOutputInfo(filterBeanOutputInfo);
				range.updateChartReGenStatus(true);
				retMap = new HashMap<>();
				retMap.put(sheet.getAssociatedName(), filterBean);
			}
		}
		return retMap;
	}

	public static List<Row> applyFilterCondition(Sheet sheet, int columnIndex, String dataType, String dropDownValue,
			String operator, String textValue1, String comparator2, String filterCondition, boolean multiple) {
		FilterRange filterRange = sheet.getFilterRange();
		List<Row> resultRows = null;
		// "allColumnValues" clears the column's condition instead of building new ones.
		if ("allColumnValues".equals(dropDownValue)) {
			resultRows = filterRange.applyFilterAll(columnIndex);
		} else {
			List<FilterCondition> conditions = new ArrayList<>();
			JSONArray allColumnValues;
			boolean noValues = true;
			if (!multiple) {
				conditions.add(new FilterCondition(columnIndex, dataType, dropDownValue, operator));
				if (!"".equals(comparator2)) {
					conditions.add(new FilterCondition(columnIndex, dataType, textValue1, comparator2));
				}
				noValues = false;
			} else {

				allColumnValues = JSONArray.fromString(dropDownValue.replaceAll("\\n", "\\\\n"));
				// An empty value list is passed on as noValues true.
				noValues = allColumnValues.length() == 0;

				for (int i = 0, length = allColumnValues.length(); i < length; i++) {
					conditions
							.add(new FilterCondition(columnIndex, dataType, allColumnValues.getString(i), operator));
				}
			}
			resultRows = filterRange.executeConditions(conditions, filterCondition, noValues);

		}
		return resultRows;
	}

	public static FilterBean applyFilterCondition(Sheet sheet, JSONObject filterInfoObj, FilterBean filterBean, boolean updateChartStatus) {
		FilterRange filterRangeObj;
		filterRangeObj = sheet.getFilterRange();
		if (filterRangeObj != null) {
			Filter filter = filterRangeObj.getFilter();
			if (filterInfoObj != null) {
				// "P" replaces the whole filter. Otherwise "C" sets the child of the current
				// filter, and "SC" sets the child of that child.
				if (filterInfoObj.has("P")) {							//NEW FILTER
					Filter createdFilter = getFilter(filterInfoObj.getJSONObject("P"));
					filterRangeObj.setFilter(createdFilter);
				} else {
					// A NONE filter is installed first so that child filters have a parent to
					// attach to.
					if (filter == null) {
						filter=new Filter(Filter.Type.NONE);
						filterRangeObj.setFilter(filter);
					}
					if (filterInfoObj.has("C")) {
						Filter childFilter = getFilter(filterInfoObj.getJSONObject("C"));
						filter.setChildFilter(childFilter);
					}
					if (filterInfoObj.has("SC")) {
						Filter thirdLevelFilter = getFilter(filterInfoObj.getJSONObject("SC"));
						// "SC" needs the current filter to already have a child, either from "C"
						// in the same object or from earlier.
						filter.getChildFilter().setChildFilter(thirdLevelFilter);
					}
				}
				Range rangeObj = filterRangeObj.getRange();
				// The reported start row is one below the range start, unlike reapplyFilter and
				// removeFilterCondition. For a range on rows 4..20 this gives sr 5, er 20.
				int rangeFilterSrIndex = rangeObj.getStartRowIndex() + 1;
				int sr = rangeObj.getStartRowIndex(), sc = rangeObj.getStartColIndex(), er = rangeObj.getEndRowIndex(),
						ec = rangeObj.getEndColIndex();
				filterRangeObj.executeCurrentFilterConditions();
				JSONObject filterInfo = new JSONObject();
				filterInfo.put("sr", rangeFilterSrIndex);
				filterInfo.put("er", er);
				if (filterBean == null) {
					filterBean = new FilterBean(false, false, true, false, filterInfo);
				} else {
					// The existing bean's flags and actual action are copied into a fresh bean
					// that carries the new row span. Its third flag is always set to true.
					int actionType = filterBean.getActualAction();
					FilterBean tempBean = new FilterBean(filterBean.isFilterCreated(), filterBean.isFilterRemoved(), true,
							filterBean.isFilterRangeUpdated(), filterInfo);
					tempBean.setActualAction(actionType);
					filterBean = tempBean;
				}
				filterBean.setReconstructFilterIcon(true);
				if(updateChartStatus)
					rangeObj.updateChartReGenStatus(true);
			}
		}
		return filterBean;
	}

	
	public static Map<String, FilterBean> filterByValue(Sheet topLeftSheet, int rowIndex, int columnIndex, String value) throws Exception {
		Map<String, FilterBean> returnMap = null;
		if (topLeftSheet != null) {
			FilterRange filterRange = topLeftSheet.getFilterRange();
			boolean isFilterRange = false;
			Range tempRangeObj = null;
			if (filterRange != null) {
				Range rangeObj = filterRange.getRange();
				isFilterRange = rangeObj.isMember(topLeftSheet, rowIndex, columnIndex);
				tempRangeObj = rangeObj;
			}
			JSONObject rangeWImpObj = new JSONObject();
			boolean filterRemoved = false;
			// A cell outside any filter range triggers a search for a range around that cell. If
			// none is found, the method returns null before anything is changed.
			if (filterRange == null || isFilterRange == false) {
				JSONArray rangeList = ActionJsonUtil.addRangeInJsonArray(null, rowIndex, columnIndex, rowIndex, columnIndex, true);
				rangeWImpObj.put("rangeList", rangeList);
				boolean flag = ActionJsonUtil.findFilterRange(topLeftSheet, rangeWImpObj);

				if (!flag) {
					return null;
				}

				// The sheet keeps a single filter range, so an existing one elsewhere is removed
				// before the new one is created.
				if (filterRange != null) {
					topLeftSheet.removeFilterRange();
					filterRemoved = true;
				}

				JSONObject addFilterJson = ActionJsonUtil.getFirstRangeFromJsonArray(rangeWImpObj.getJSONArray("rangeList"));
				ActionUtil.createFilter(topLeftSheet, addFilterJson.getInt("sr"), addFilterJson.getInt("sc"), addFilterJson.getInt("er"), addFilterJson.getInt("ec"));
				filterRange = topLeftSheet.getFilterRange();
			}

			// The filter column is relative to the range's first column. For a range starting at
			// column 3 and a clicked column 5 this gives 2.
			int filterColumn = columnIndex - filterRange.getRange().getStartColIndex();
			int sr = filterRange.getRange().getStartRowIndex();
			int er = filterRange.getRange().getEndRowIndex();
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(value);
			// The data type is taken from the clicked column over the filter range's rows.
			String filterType = RangeUtil.getDataType(Arrays.asList(new Range[] { new Range(topLeftSheet, sr, columnIndex, er, columnIndex) })).toUpperCase();
			// Type -1 with "eq", a one-element array and a null second value takes the value-list
			// branch of applyFilterCriteria.
			returnMap = applyFilterCriteria(topLeftSheet, -1, filterColumn, jsonArray.toString(), "eq", null, null, filterType, null);
			JSONObject range = new JSONObject();
			// When an older filter range was removed, the reported span covers both the old and
			// the new rows. For old rows 2..10 and new rows 6..30 this gives 2..30.
			if (filterRemoved) {
				sr = Math.min(tempRangeObj.getStartRowIndex(), sr);
				er = Math.max(tempRangeObj.getEndRowIndex(), er);
			}
			range.put("sr", sr);
			range.put("er", er);
			// The bean from applyFilterCriteria is replaced, but its output info is carried into
			// the new bean.
			FilterBean filterBeanObj = returnMap.get(topLeftSheet.getAssociatedName());
			FilterBean applyFilterBean = new FilterBean(true, filterRemoved, true, true, range);
			applyFilterBean.setReconstructFilterIcon(true);
			applyFilterBean.setActualAction(644);
			applyFilterBean.setOutputInfo(filterBeanObj.getOutputInfo());
			returnMap.put(topLeftSheet.getAssociatedName(), applyFilterBean);
		}
		return returnMap;
	}

	public static Map<String, FilterBean> reapplyFilter(Sheet sheet) {
		Map<String, FilterBean> retMap = null;
		FilterRange filterRange = sheet.getFilterRange();
		if (filterRange != null) {
			Range range = filterRange.getRange();
			int sr = range.getStartRowIndex();
			int er = range.getEndRowIndex();
			JSONObject info = new JSONObject();
			info.put("sr", sr);
			info.put("er", er);
			FilterBean filterBean = new FilterBean(false, false, true, false, info);
			filterRange.executeCurrentFilterConditions();
			retMap = new HashMap<>();
			retMap.put(sheet.getAssociatedName(), filterBean);
		}
		return retMap;
	}

	public static Filter getFilter(JSONObject filterInfoObj) {
		// Any "ty" other than "OR" or "AND" gives a NONE filter.
		String type = filterInfoObj.getString("ty");
		Filter.Type typeEnum = Filter.Type.NONE;
		if(type!=null){
			switch(type){
			case "OR":
				typeEnum=Filter.Type.OR;
				break;
			case "AND":
				typeEnum=Filter.Type.AND;
				break;
			}
		}
		Filter filter = new Filter(typeEnum);
		JSONArray arrayObj = filterInfoObj.getJSONArray("fc");
		Iterator<Object> itr = arrayObj.iterator();
		JSONObject obj;
		while (itr.hasNext()) {
			// Every "fc" entry must be a JSON object with "dt", "v", "o" and "fi".
			obj = (JSONObject) itr.next();
			String childDataType = obj.getString("dt");
			String childFilterValue = obj.getString("v");
			String childFilterOper = obj.getString("o");
			int childColIndex = obj.getInt("fi");
			filter.addCondition(new FilterCondition(childColIndex, childDataType, childFilterValue, childFilterOper));
		}
		return filter;
	}

	public static FilterBean removeFilterCondition(Sheet sheet, int filterColumnIndex) {
		FilterRange filterRangeObj;
		FilterBean filterBean = null;
		filterRangeObj = sheet.getFilterRange();
		if (filterRangeObj != null) {
			Range rangeObj = filterRangeObj.getRange();
			filterRangeObj.applyFilterAll(filterColumnIndex);
			int sr = rangeObj.getStartRowIndex(), sc = rangeObj.getStartColIndex(), er = rangeObj.getEndRowIndex(),
					ec = rangeObj.getEndColIndex();
			JSONObject filterInfo = new JSONObject();
			filterInfo.put("sr", sr);
			filterInfo.put("er", er);
			filterBean = new FilterBean(false, false, true, false, filterInfo);
			JSONObject outputInfo = new JSONObject();
			outputInfo.put("cfc", filterColumnIndex);
			outputInfo.put("cf", true);
			filterBean.setOutputInfo(outputInfo);
			rangeObj.updateChartReGenStatus(true);
		}
		return filterBean;
	}

	public static void removeFilterCondition(Sheet sheet, int filterStartIndex, int filterEndIndex) {
		FilterRange filterRangeObj = sheet.getFilterRange();
		if (filterRangeObj != null) {
			// The end index is exclusive. Indexes 2..5 clear columns 2, 3 and 4.
			for (int i = filterStartIndex; i < filterEndIndex; i++) {
				filterRangeObj.applyFilterAll(i);
			}

		}
	}


    public static void updateFilterRange(Range source, Range destination) {
        Sheet sourceSheet = source.getSheet();
        Sheet destinationSheet = destination.getSheet();
        if (sourceSheet == null || destinationSheet == null) {
            return;
        }
        FilterRange destRange = destinationSheet.getFilterRange();
        int dstSRow = destination.getStartRowIndex();
        int dstSCol = destination.getStartColIndex();
        int dstERow = destination.getEndRowIndex();
        int dstECol = destination.getEndColIndex();
        if (destRange != null) {
            Range destFRange = destRange.getRange();
            int fSRow = destFRange.getStartRowIndex();
            int fSCol = destFRange.getStartColIndex();
            int fERow = destFRange.getEndRowIndex();
            int fECol = destFRange.getEndColIndex();
            // A destination filter lying wholly inside the destination range is removed before any
            // source filter is moved.
            if (fSRow >= dstSRow && fERow <= dstERow && fSCol >= dstSCol && fECol <= dstECol) {
                destinationSheet.removeFilterRange();
            }
        }
        FilterRange sourceFilterRange = sourceSheet.getFilterRange();
        if (sourceFilterRange != null) {
            Range sourceRange = sourceFilterRange.getRange();
            int sourceSRow = sourceRange.getStartRowIndex();
            int sourceSCol = sourceRange.getStartColIndex();
            int sourceERow = sourceRange.getEndRowIndex();
            int sourceECol = sourceRange.getEndColIndex();
            int srcSRow = source.getStartRowIndex();
            int srcSCol = source.getStartColIndex();
            int srcERow = source.getEndRowIndex();
            int srcECol = source.getEndColIndex();
            String srcSheetName = sourceSheet.getName();
            String destSheetName = destinationSheet.getName();
            // A source filter lying wholly inside the moved range is always removed. It is
            // recreated at the shifted position only when both sheets have the same name.
            if (sourceSRow >= srcSRow && sourceERow <= srcERow && sourceSCol >= srcSCol && sourceECol <= srcECol) {
                sourceSheet.removeFilterRange();
                if (srcSheetName.equals(destSheetName)) {
                    int destSRow = dstSRow + (sourceSRow - srcSRow);
                    int destSCol = dstSCol + (sourceSCol - srcSCol);
                    int destECol = destSCol + (sourceECol - sourceSCol);
                    // destERow starts one row below the moved filter's last row, and the filter is
                    // then created ending at destERow - 1. For example, a filter on rows 2-5 cut
                    // from a range starting at row 0 and pasted at row 10 gives destSRow 12 and
                    // destERow 16. If row 16 is blank, the new filter covers rows 12-15.
                    int destERow = destSRow + (sourceERow - sourceSRow + 1);
                    // extend the moved filter down over the following non-blank rows
                    while (!RangeUtil.isBlankRange(sourceSheet, destERow, destSCol, destERow, destECol, true)) {
                        destERow = destERow + 1;
                    }
                    createFilterRange(sourceSheet, destSRow, destSCol, destERow - 1, destECol, true, true);
                }
            }
        }
    }

    public static void updateFilterRange(Sheet sheet, int srcSRow, int srcSCol, int srcERow, int srcECol) {
        if (sheet == null) {
            return;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange == null || filterRange.getRange().getEndRowIndex() >= 65535) {   // no filter, or it already ends at the last row
            return;
        }
        Range filterBRange = filterRange.getRange();

        int fSRow = filterBRange.getStartRowIndex();
        int fSCol = filterBRange.getStartColIndex();
        int fECol = filterBRange.getEndColIndex();
        int fERow = filterBRange.getEndRowIndex();

        // The filter range is taken one row taller so that a change in the row just below the
        // filter also counts as touching it.
        DataRange preFilterRange = new DataRange(sheet.getAssociatedName(), fSRow, fSCol, fERow + 1, fECol);
        DataRange inRange = new DataRange(sheet.getAssociatedName(), srcSRow, srcSCol, srcERow, srcECol);
        DataRange commonRegion = RangeUtil.intersection(preFilterRange, inRange);
        if (commonRegion != null) {    // the range touches the filter or the row just below it
            int erow = fERow + 1;
            // The filter grows down one row at a time until the first blank row across its
            // columns, or until CellUtil.isRowRangeBound fails. The range is reset only when at
            // least one row was added.
            while (CellUtil.isRowRangeBound(erow) && !RangeUtil.isBlankRange(sheet, erow, fSCol, erow, fECol, true)) {
                erow++;
            }
            if (erow != (fERow + 1)) {
                filterRange.setRange(new Range(sheet, fSRow, fSCol, erow - 1, fECol));
            }
        }
    }

    public static void updateFilterRange(Sheet sheet, JSONObject val) {
        if (sheet == null || val == null) {
            return;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange != null) {

            Filter filter = filterRange.getFilter();

            filterRange.getRange();

            int startRow = val.getInt("sr");
            int startCol = val.getInt("sc");
            int endRow = val.getInt("er");
            int endCol = val.getInt("ec");
            int columnCount = val.getInt("c");

            filterRange.setRange(new Range(sheet, startRow, startCol, endRow, endCol));
            // Conditions are shifted only for a positive column count. Zero or a negative count
            // leaves them unchanged while the range is still replaced.
            if (columnCount > 0 && filter != null) {
                updateFilterConditions(filter, columnCount);
            }
        }
    }

    /**
     * Shifts every condition's field number by n, child filters first. A field number of 1 with n
     * = 2 becomes 3.
     */
    private static void updateFilterConditions(Filter filter, int n) {
        if (filter != null) {
            if (filter.getChildFilter() != null) {
                updateFilterConditions(filter.getChildFilter(), n);
            }
            List<FilterCondition> filterConditionList = filter.getFilterConditionList();
            if (filterConditionList != null) {
                for (FilterCondition condition : filterConditionList) {
                    int newFieldNumber = condition.getFieldNumber() + n;
                    condition.setFieldNumber(newFieldNumber);
                }
            }
        }
    }

    public static void clearFilter(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
        if (sheet == null) {
            return;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange != null) {
            Range filterBRange = filterRange.getRange();
            int sRow = filterBRange.getStartRowIndex();
            int sCol = filterBRange.getStartColIndex();
            int eCol = filterBRange.getEndColIndex();

            // The filter is removed when its start row falls within the rows and all its columns
            // lie within the columns. Its end row is not checked.
            if ((sRow >= startRow && sRow <= endRow) && (sCol >= startColumn && eCol <= endColumn)) {
                sheet.removeFilterRange();
            }
        }
    }

    /**
     * The filter and its condition list must be non-null. A null list is replaced with a new one.
     */
    private static List<Integer> getFilteredCols(Filter filter, int scol, List<Integer> filteredCols) {
        if (filteredCols == null) {
            filteredCols = new ArrayList();
        }
        List<FilterCondition> filterConditionList = filter.getFilterConditionList();
        for (FilterCondition filterCondition : filterConditionList) {
            // Field numbers are relative to the filter's start column. For example, field 2 with
            // start column 3 gives column 5.
            int col = filterCondition.getFieldNumber() + scol;
            if (!filteredCols.contains(col)) {
                filteredCols.add(col);
            }
        }
        return filteredCols;
    }

    /**
     * Walks the filter, its child and its grandchild only; deeper children are not read. Columns
     * keep first-seen order with duplicates dropped. A null filter range or null filter gives an
     * empty list.
     */
    public static List<Integer> getFilteredCols(FilterRange filterRange) {
        List<Integer> filteredCols = new ArrayList();
        if (filterRange != null) {
            Filter filter = filterRange.getFilter();
            int scol = filterRange.getRange().getStartColIndex();
            if (filter != null) {
                filteredCols = getFilteredCols(filter, scol, filteredCols);
                Filter childFilter = filter.getChildFilter();
                if (childFilter != null) {
                    filteredCols = getFilteredCols(childFilter, scol, filteredCols);
                    Filter nChildFilter = childFilter.getChildFilter();
                    if (nChildFilter != null) {
                        filteredCols = getFilteredCols(nChildFilter, scol, filteredCols);
                    }
                }
            }
        }
        return filteredCols;
    }

    public static String getFilterCriteriaAppliedCols(FilterRange filter) {
        JSONArray array = null;
        if (filter != null) {
            array = new JSONArray();
            List<Integer> filteredCols = getFilteredCols(filter);
            for (Integer filteredCol : filteredCols) {
                array.put(filteredCol);
            }
        }
        // Returns null for a null filter range, and "[]" when no conditions exist.
        return array != null ? array.toString() : null;
    }


    public static Map<String, FilterBean> getAffectedFilterDetails(Workbook workbook, List<DataRange> receivedRanges, int actualAction, Map<DataRange, List<DataRange>> destinationRangeMap) {
        Map<String, FilterBean> filterBeans = new HashMap();
        FilterBean filterBean;
        Sheet sheet;
        DataRange range;
        // these actions are checked against their destination ranges as well
        if (actualAction == 53 || actualAction == 673 || actualAction == 674) {
            for (int i = 0; i < receivedRanges.size(); i++) {
                range = receivedRanges.get(i);
                sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
                // destinationRangeMap is expected to hold a list for every received range, because
                // the list is iterated without a null check.
                filterBean = getAffectedFilterDetailsWithDestinationRange(sheet, actualAction, range, destinationRangeMap.get(range));
                if (filterBean != null) {
                    FilterBean bean = filterBeans.get(range.getAssociatedSheetName());
                    // One bean is kept per sheet. A later bean replaces an earlier one unless the
                    // earlier one reports the filter removed, so a removal is never overwritten.
                    if (bean == null || !bean.isFilterRemoved()) {
                        filterBeans.put(range.getAssociatedSheetName(), filterBean);
                    }
                }
            }
        } else {
            for (int i = 0; i < receivedRanges.size(); i++) {
                range = receivedRanges.get(i);
                sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
                filterBean = getAffectedFilterDetails(sheet, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), actualAction);
                if (filterBean != null) {
                    FilterBean bean = filterBeans.get(range.getAssociatedSheetName());
                    if (bean == null || !bean.isFilterRemoved()) {
                        filterBeans.put(range.getAssociatedSheetName(), filterBean);
                    }
                }
            }
        }
        return filterBeans;
    }

    private static FilterBean getAffectedFilterDetailsWithDestinationRange(Sheet sheet, int action, DataRange cutRange, List<DataRange> destinationRanges) {
        FilterBean filterBean = null;
        if (sheet == null) {
            return filterBean;
        }
        FilterRange filterRange = sheet.getFilterRange();

        if (filterRange != null) {
            Range filterBRange = filterRange.getRange();
            int sRow = filterBRange.getStartRowIndex();
            int sCol = filterBRange.getStartColIndex();
            int eRow = filterBRange.getEndRowIndex();
            int eCol = filterBRange.getEndColIndex();

            boolean filterRemoved = false;
            boolean filterCreated = false;
            boolean samesheet = false;
            int scrow = cutRange.getStartRowIndex();
            int sccol = cutRange.getStartColIndex();
            int ecrow = cutRange.getEndRowIndex();
            int eccol = cutRange.getEndColIndex();

            // The cut range covers the whole filter. A removal bean is built only when the filter
            // has criteria.
            if ((sRow >= scrow && eRow <= ecrow) && (sCol >= sccol && eCol <= eccol)) {
                if (filterRange.getFilter() != null) {
                    filterBean = getRemovedFilterBean(filterRange, true);
                }
                for (DataRange destinationRange : destinationRanges) { //destination could be multiple
                    Sheet destSheet = sheet.getWorkbook().getSheetByAssociatedName(destinationRange.getAssociatedSheetName());
                    // A same-sheet destination returns at once as created when criteria exist.
                    // Otherwise the case is only recorded and handled after the destination loop.
                    if (destSheet != null && destSheet.getName().equals(sheet.getName())) {
                        if (filterBean != null) {
                            filterBean.setFilterCreated(true);
                            filterBean.setActualAction(action);
                            return filterBean;
                        }
                        samesheet = true;
                        filterCreated = true;
                    }
                }
                filterRemoved = true;
            }

            // A destination covering its own sheet's filter returns a removal bean when that
            // filter has criteria, and otherwise only marks the filter as removed.
            for (DataRange destinationRange : destinationRanges) {  // a destination covering its sheet's filter range removes that filter
                if (destinationRange == null) {
                    continue;
                }
                Workbook workbook = sheet.getWorkbook();
                Sheet destSheet = workbook.getSheetByAssociatedName(destinationRange.getAssociatedSheetName());
                int dSRow = destinationRange.getStartRowIndex();
                int dSCol = destinationRange.getStartColIndex();
                int dERow = destinationRange.getEndRowIndex();
                int dECol = destinationRange.getEndColIndex();

                FilterRange filterRange2 = destSheet.getFilterRange();
                if (filterRange2 != null) {
                    Range range = filterRange2.getRange();
                    int fSRow = range.getStartRowIndex();
                    int fSCol = range.getStartColIndex();
                    int fERow = range.getEndRowIndex();
                    int fECol = range.getEndColIndex();
                    if ((fSRow >= dSRow && fERow <= dERow) && (fSCol >= dSCol && fECol <= dECol)) {
                        if (filterRange2.getFilter() != null) {
                            return getRemovedFilterBean(filterRange2, true);
                        }
                        filterRemoved = true;
                    }
                }
            }
            // Without a same-sheet destination, the result is the removal bean from the cut check,
            // or null.
            if (samesheet) {
                filterBean = new FilterBean(filterCreated, filterRemoved, false, samesheet, null);
                filterBean.setActualAction(action);
            }
        }
        return filterBean;
    }

    private static FilterBean getAffectedFilterDetails(Sheet sheet, int rowStart, int colStart, int rowEnd, int colEnd, int action) {
        if (sheet == null) {
            return null;
        }

        FilterRange filterRange = sheet.getFilterRange();

        boolean reconstructFilterIcon = false;
        boolean filterCriteriaApplied = false;
        boolean filterAffected = false;
        JSONObject rangeArray = null;

        int sRow = -1;
        int eRow = -1;

        if (filterRange != null) {
            Range filterBRange = filterRange.getRange();
            sRow = filterBRange.getStartRowIndex();
            int sCol = filterBRange.getStartColIndex();
            eRow = filterBRange.getEndRowIndex();
            int eCol = filterBRange.getEndColIndex();

            switch (action) {

                case 0:
                case 51:
                case 52:
                case 54:
                case 134:
                case 321:
                case 322:
                case 767:
                    // For these actions any existing filter is marked affected, whatever the
                    // range.
                    if (sheet.getFilterRange() != null) {
                        filterAffected = true;
                    }
                    break;

                case 32:
                case 61:
                    // the filter lies inside the range
                    if ((sRow >= rowStart && sRow <= rowEnd) && (sCol >= colStart && eCol <= colEnd)) {
                        return getRemovedFilterBean(filterRange, true);
                    }
                    break;

                case 42:
                case 281:
                    // A range starting at or above the filter's start row only needs icons
                    // rebuilt. One starting inside the filter, before its end row, marks it
                    // affected.
                    if (rowStart <= sRow) {
                        reconstructFilterIcon = true;
                    } else if (rowStart < eRow) {
                        filterAffected = true;
                    }
                    break;

                case 43:
                    // Any range starting at or left of the filter's end column rebuilds the icons.
                    if (colStart <= eCol) {
                        reconstructFilterIcon = true;
                    }
                    break;

                case 44:
                    // Reaching down to the filter's start row removes the filter. Stopping above
                    // it only rebuilds icons, and starting inside up to the end row marks it
                    // affected.
                    if (rowStart <= sRow) {
                        if (rowEnd >= sRow) {
                            return getRemovedFilterBean(filterRange, true);
                        }
                        reconstructFilterIcon = true;
                    } else if (rowStart <= eRow) {
                        filterAffected = true;
                    }
                    break;

                case 45:
                case 640:
                    // colEnd must go strictly past the filter's end column for the filter to be
                    // removed. A range ending exactly on eCol falls through to the icon rebuild.
                    if (colStart <= sCol && colEnd > eCol) {
                        return getRemovedFilterBean(filterRange, true);
                    } else if (colStart <= eCol) {
                        if (filterRange.getFilter() != null) {
                            // This is false only for a range that starts left of the filter and
                            // ends at or before its start column. Such a range still rebuilds the
                            // icons but does not flag criteria.
                            boolean hasFilterCondition = (colStart <= sCol && colEnd > sCol) || (colStart >= sCol && colStart <= eCol);
                            if (hasFilterCondition) {
                                filterCriteriaApplied = true;
                            }
                        }
                        reconstructFilterIcon = true;
                    }
                    break;

                default:
            }
        }

        // A bean is returned only when some flag is set. The sr and er rows are sent only when
        // criteria apply.
        if (reconstructFilterIcon || filterCriteriaApplied || filterAffected) {
            if (filterCriteriaApplied) {
                rangeArray = new JSONObject();
                rangeArray.put("sr", sRow);
                rangeArray.put("er", eRow);
            }

            FilterBean filterBean = new FilterBean(false, false, false, filterAffected, rangeArray);
            filterBean.setActualAction(action);
            if (reconstructFilterIcon) {
                filterBean.setReconstructFilterIcon(reconstructFilterIcon);
            }
            return filterBean;
        }
        return null;
    }

    /**
     * A bean is always returned with its second flag set. The rows and the removed flag are filled
     * only when the filter has criteria, and only then is the chart-regeneration status set.
     */
    public static FilterBean getRemovedFilterBean(FilterRange filterRange, boolean regenerateCharts) {
        JSONObject rangeArray = null;
        boolean filterRemoved = false;
        if (filterRange != null && filterRange.getFilter() != null) {
            Range compFilterRange = filterRange.getRange();
            compFilterRange.getSheet();
            int sRow = compFilterRange.getStartRowIndex();
            compFilterRange.getStartColIndex();
            int eRow = compFilterRange.getEndRowIndex();
            compFilterRange.getEndColIndex();
            rangeArray = new JSONObject();
            rangeArray.put("sr", sRow);
            rangeArray.put("er", eRow);
            filterRemoved = true;
            if (regenerateCharts) {
                compFilterRange.updateChartReGenStatus(true);
            }
        }
        return new FilterBean(false, true, filterRemoved, false, rangeArray);
    }

    /**
     * Keeps the rows and start column, replacing only the end column. Returns null when there is
     * no sheet or no filter.
     */
    public static Map<String, FilterBean> updateFilterEndCol(Sheet sheet, int endCol) {
        if (sheet == null) {
            return null;
        }
        FilterRange filterRange = sheet.getFilterRange();
        if (filterRange != null) {
            Range filterRefRange = filterRange.getRange();
            Range newRange = new Range(sheet, filterRefRange.getStartRowIndex(), filterRefRange.getStartColIndex(), filterRefRange.getEndRowIndex(), endCol);
            filterRange.setRange(newRange);
            FilterBean filterBean = new FilterBean(false, false, false, true, null);
            filterBean.setReconstructFilterIcon(true);
            Map<String, FilterBean> map = new HashMap<String, FilterBean>();
            map.put(sheet.getAssociatedName(), filterBean);
            return map;
        }
        return null;
    }

    /**
     * startRowIndex is used as the first column. Only row startRow is compared with the row after
     * it, because endRowIndex is clamped to startRow + 1. If endRowIndex is not past startRow, no
     * row is checked and true is returned.
     */
    public static boolean isContainsHeader(Sheet sheet, int startRow, int startRowIndex, int endRowIndex, int endColIndex) {
        if (startRow + 1 <= endRowIndex) {
            endRowIndex = startRow + 1;
        }
        for (int r = startRow; r < endRowIndex; ++r) {
            boolean isMismatch = false;
            boolean blank = false;
            boolean empty = false;
            for (int c = startRowIndex; c <= endColIndex; ++c) {
                Cell headerCell = sheet.getReadOnlyCell(r, c).getCell();
                Cell nextRowcell = sheet.getReadOnlyCell(r + 1, c).getCell();
                // The next row is checked for every column, including those skipped below for an
                // empty header cell.
                if ((blank == false) && (nextRowcell == null || nextRowcell.getValue().getType() == Cell.Type.UNDEFINED)) {
                    blank = true;
                }
                if (headerCell == null || headerCell.getValue().getType() == Cell.Type.UNDEFINED) {
                    empty = true;
                    continue;
                }
                if ((headerCell == null) || (nextRowcell == null)) {
                    continue;
                }
                if (headerCell.getType() != nextRowcell.getType()) {
                    isMismatch = true;
                    continue;
                }
            }
            // The result is false only when the header row has an empty cell, the next row has no
            // empty cell in these columns, and no non-empty header cell differs in type from the
            // cell below it.
            if (!isMismatch && empty && !blank) {
                return false;
            }
        }
        return true;
    }

    public static JSONObject goalSeek(Workbook workbook, String sheetName, String refSheetName, String targetValueStr, String cellName, String refCellName) throws Exception {
        Sheet sheet = workbook.getSheet(sheetName);
        Sheet refSheet = workbook.getSheet(refSheetName);
        // The target is parsed with the workbook's function locale. A non-numeric target returns
        // only a message key, and no goal seek is run.
        Value result = Value.getInstance(targetValueStr, workbook.getFunctionLocale());
        if (!(result.getValue() instanceof Number)) {
            JSONObject response = new JSONObject();
            response.put("message", "GoalSeek.Msg.NotNumber");
            return response;
        }
        Number targetValue = (Number) result.getValue();
        return GoalSeek.goalSeek(refSheet.getCell(refCellName), sheet.getCell(cellName), targetValue.doubleValue());
    }

    public static void setSheetZoom(Workbook workbook, String sheetId, int zoomLevel) {
        workbook.getWorkbookSettings();
    }

    /**
     * Each setter is called only for a non-null argument. All applicable setters run, and the
     * result is true if any of them reports a change.
     */
    public static boolean documentSetting(WorkbookContainer wbContainer, Workbook workbook, Locale valueLocale, String timeZone, Boolean isRightToLeft, Workbook.View view) {
        boolean isUpdated = false;
        if (timeZone != null && workbook.setUserTimezone(timeZone)) {
            isUpdated = true;
        }
        if (valueLocale != null) {
            if (workbook.setFunctionLocale(valueLocale)) {
                isUpdated = true;
            }
        }
        if (isRightToLeft != null && workbook.setSheetDir(isRightToLeft)) {
            isUpdated = true;
        }
        if (view != null && workbook.setView(view)) {
            isUpdated = true;
        }
        return isUpdated;
    }

    public static void documentSetting(WorkbookContainer wbContainer, Workbook workbook, String userLocale, String timezone, boolean showErrors, String uiVersion, String sheetDir, Workbook.View sheetview) {
        Locale locale = null;
        if (userLocale != null) {
            // The locale is split on underscores; the first part is used as the language and the
            // second as the country.
            String localeSplt[] = userLocale.split("_");
            locale = LocaleUtil.getLocale(localeSplt[0], localeSplt[1]);
        }
        boolean isDocumentSettingUpdated = ActionUtil.documentSetting(wbContainer, workbook, locale, timezone, sheetDir != null ? Boolean.valueOf(sheetDir) : null, sheetview);
        long regenContentStartTime = System.currentTimeMillis();
        List<Cell> errorCells = new ArrayList<Cell>();
        // Regeneration runs only when a setting changed. The writing mode below is still applied
        // to every sheet whenever sheetDir is given.
        if (isDocumentSettingUpdated) { //regenerate content only when something change in document settings
            errorCells = workbook.regenerateContent();
        }
        if (sheetDir != null) {
            TableStyle oldTableStyle;
            for (int i = 0; i < workbook.getSheetCount(); i++) {
                oldTableStyle = workbook.getSheet(i).getTableStyle();
                // Any value other than "true", ignoring case, gives left-to-right.
                if (Boolean.parseBoolean(sheetDir)) {
                    oldTableStyle.setWritingMode("rl-tb");
                } else {
                    oldTableStyle.setWritingMode("lr-tb");
                }
                workbook.getSheet(i).setTableStyle(oldTableStyle);
            }
        }
        LOGGER.log(Level.INFO, "Total time taken to regenrate the content is:{0} no of changedCells are:{1}", new Object[]{(System.currentTimeMillis() - regenContentStartTime), errorCells.size()});
    }

    private static JSONObject removeUserLocale(JSONObject jsonObject) {
        // iterate over a copy of the keys so that removing entries is safe
        Iterator<String> ittr = JSONArray.toList(jsonObject.names()).iterator();
        while (ittr.hasNext()) {
            String keys = ittr.next();
            if ((keys.equals("UserLocale")) || (keys.equals("UserTimeZone"))) {
                jsonObject.remove(keys);
            }
        }
        return jsonObject;
    }

    /**
     * Returns the first character of today's short date that is neither an ASCII digit nor a
     * Devanagari digit. For a pattern like d/M/yy this is '/' (47), and the result is 0 when every
     * character is a digit.
     */
    public static int getDateSeparator(Locale locale) {
        Date date = new Date();
        String strDate = DateFormat.getDateInstance(DateFormat.SHORT, locale).format(date);
        for (int i = 0; i < strDate.length(); i++) {
            if ((strDate.charAt(i) > 57 || strDate.charAt(i) < 48) && (strDate.charAt(i) < 2406 || strDate.charAt(i) > 2415)) { // neither an ASCII nor a Devanagari digit
                return strDate.charAt(i);
            }
        }
        return 0; // in case no separator exists in the returned String
    }

    
    public static JSONObject getTimeFormat(Locale locale){
         JSONObject tFormatObj = new JSONObject();
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        DateFormat amPmFormat = new SimpleDateFormat("a", locale);
        String timeFormatString = ((SimpleDateFormat) timeFormat).toPattern();
        // If the pattern holds both 'h' and 'H', the later check wins and 24 is stored. If it
        // holds neither, HOUR_FORMAT is left out. The cast assumes the locale gives a
        // SimpleDateFormat.
        if (timeFormatString.contains("h")) {
            tFormatObj.put("HOUR_FORMAT", "12");
        }
        if (timeFormatString.contains("H")) {
            tFormatObj.put("HOUR_FORMAT", "24");
        }
        // Only the hour matters here. 11 always gives the AM marker and 13 the PM marker, whatever
        // the date part parses to.
        tFormatObj.put("AM_FORMAT", amPmFormat.format(new Date("2/1/3 11:12")));
        tFormatObj.put("PM_FORMAT", amPmFormat.format(new Date("2/1/3 13:12")));
        return tFormatObj;
    }

    public static Form controlComponentAction(Sheet sheet, int actionCode, String formName, int x, int y, int height, int width, String scriptVal, String type, String arg) throws Exception {
        Form form = null;
        if (formName != null) {
            form = sheet.getForm(formName);
        }
        DrawControl cq = null;
        if (form != null) {
            cq = sheet.getDrawControl(form.getId());
        }
        // The sheet is marked modified before the action code is checked, so even an unknown code
        // sets it.
        sheet.setIsModified(true);
        switch (actionCode) {
            // remove the form
            case 236:
                sheet.rmoveForm(formName);
                break;
            // move one or several controls
            case 232: {
                if (arg != null) {
                    // The input holds parallel arrays name, left and top that are matched by
                    // index. Each name must resolve to a control, because the looked-up control is
                    // used without a null check.
                    JSONObject data = new JSONObject(arg);
                    JSONArray names = (JSONArray)data.get("name");
                    JSONArray lefts = (JSONArray)data.get("left");
                    JSONArray tops = (JSONArray)data.get("top");
                    for (int i = 0; i < names.length(); i++) {
                        String name = names.getString(i);
                        cq = sheet.getDrawControl(name);
                        cq.setSvgX(DrawControl.convertToInches(lefts.getInt(i), DrawControl.DRAWCONTROL.X));
                        cq.setSvgY(DrawControl.convertToInches(tops.getInt(i), DrawControl.DRAWCONTROL.Y));
                    }
                } else {
                    // Without arg, formName must name an existing form. The same holds for cases
                    // 233 and 235, which use cq or form directly.
                    cq.setSvgX(DrawControl.convertToInches(x, DrawControl.DRAWCONTROL.X));
                    cq.setSvgY(DrawControl.convertToInches(y, DrawControl.DRAWCONTROL.Y));
                }
                break;
            }
            // resize the control
            case 233:
                cq.setSvgHeight(DrawControl.convertToInches(height, DrawControl.DRAWCONTROL.HEIGHT));
                cq.setSvgWidth(DrawControl.convertToInches(width, DrawControl.DRAWCONTROL.WIDTH));
                cq.setSvgX(DrawControl.convertToInches(x, DrawControl.DRAWCONTROL.X));
                cq.setSvgY(DrawControl.convertToInches(y, DrawControl.DRAWCONTROL.Y));
                break;
            // assign a script to the form
            case 235: {
                // scriptVal must contain a '.', or substring throws. It splits at the first dot:
                // "Module1.run" gives "Module1" and "run".
                int index = scriptVal.indexOf(".");
                String idName = scriptVal.substring(0, index);
                String idMethodName = scriptVal.substring(index + 1, scriptVal.length());
                List<ScriptEventListener> sel = form.getScriptEventListenerList();
                ScriptEventListener listener = new ScriptEventListener("mousedown", "Standard", idName, idMethodName);
                // The first listener is added, and later assignments update the existing one
                // instead of adding another.
                if (sel.isEmpty()) {
                    form.addScriptEventListener(listener);
                } else {
                    form.updateScriptEventListener(listener);
                }
                break;
            }
            // update bounds and label
            case 234:
                // Unlike the other cases, this one tolerates a missing form or control.
                if (cq != null) {
                    cq.setSvgX(DrawControl.convertToInches(x, DrawControl.DRAWCONTROL.X));
                    cq.setSvgY(DrawControl.convertToInches(y, DrawControl.DRAWCONTROL.Y));
                    cq.setSvgHeight(DrawControl.convertToInches(height, DrawControl.DRAWCONTROL.HEIGHT));
                    cq.setSvgWidth(DrawControl.convertToInches(width, DrawControl.DRAWCONTROL.WIDTH));
                }

                if (form != null) {
                    form.setLabel(type);
                    }
                break;
            // create an empty button
            case 230: {
                DrawControl qs = new DrawControl();
                qs.setSvgX(DrawControl.convertToInches(x, DrawControl.DRAWCONTROL.X));
                qs.setSvgY(DrawControl.convertToInches(y, DrawControl.DRAWCONTROL.Y));
                qs.setSvgHeight(DrawControl.convertToInches(height, DrawControl.DRAWCONTROL.HEIGHT));
                qs.setSvgWidth(DrawControl.convertToInches(width, DrawControl.DRAWCONTROL.WIDTH));

                form = new Form();
                form.setType("button");
                form.setLabel("");
                sheet.addForm(form, qs);
                break;
            }
            // create a button with label and optional script
            case 231: {
                DrawControl qs = new DrawControl();
                qs.setSvgX(DrawControl.convertToInches(x, DrawControl.DRAWCONTROL.X));
                qs.setSvgY(DrawControl.convertToInches(y, DrawControl.DRAWCONTROL.Y));
                qs.setSvgHeight(DrawControl.convertToInches(height, DrawControl.DRAWCONTROL.HEIGHT));
                qs.setSvgWidth(DrawControl.convertToInches(width, DrawControl.DRAWCONTROL.WIDTH));
                form = new Form();
                form.setType("button");
                if (scriptVal != null) {
                    int index = scriptVal.indexOf(".");
                    String name = scriptVal.substring(0, index);
                    String methodName = scriptVal.substring(index + 1, scriptVal.length());
                    List<ScriptEventListener> sel = form.getScriptEventListenerList();
                    ScriptEventListener listener;
                    if (sel.isEmpty()) {
                        listener = new ScriptEventListener("mousedown", "Standard", name, methodName);
                    } else {
                        listener = sel.get(0);
                        listener.setHref("Standard", name, methodName);
                    }
                    form.addScriptEventListener(listener);
                }
                form.setLabel(type);
                sheet.addForm(form, qs);
                break;
            }
            default:
                break;
        }
        // For the create cases this is the new form. For 236 it is the form looked up before
        // removal, or null.
        return form;
    }
    
    public static JSONArray getFormulasAndCellsForComputeSum(Workbook workbook, List <DataRange> selectedRanges, String dbUID, String function) throws Exception{
        JSONArray resultObject = new JSONArray();
        for(DataRange dr : selectedRanges){
            int top = dr.getStartRowIndex();
            int col = dr.getStartColIndex();
            int rowEnd = dr.getEndRowIndex();
            int colEnd = dr.getEndColIndex();
            Sheet sh = workbook.getSheetByAssociatedName(dr.getAssociatedSheetName());
            while(col <= colEnd){
                JSONObject resultCell = new JSONObject();
                String startCellName = CellUtil.getCellReference(col, top);
                String endCellName = CellUtil.getCellReference(col, rowEnd);
                int blanckRow = rowEnd + 1;
                Cell cl = sh.getCell(blanckRow, col);
                // Searches down for the first cell below the range that is null, has null content
                // or holds only whitespace. That cell takes the formula. For example, with rowEnd
                // 2 and row 3 filled, row 4 is used.
                while (cl!=null && cl.getContent()!=null && !"".equals(cl.getContent().trim())){
                    blanckRow++;
                    cl = sh.getCell(blanckRow, col);
                }
                // A locked target aborts the whole call. Formulas already built for earlier
                // columns are not returned.
                if(RangeUtil.isRangeHasLockedRange(sh, new DataRange(sh.getAssociatedName(), blanckRow, col, blanckRow, col), dbUID, -1)){
                    throw new Exception("ProtectedRange.alert.ProtectRangeMessage");
                }
                String formula ="=" + function + "("+startCellName + ":" + endCellName+ ")";
                FilterRange range = sh.getFilterRange();
                // With an active filter, SUBTOTAL is used so that hidden rows are left out. Its
                // arguments are separated with ';'.
                if(range != null && range.getFilter() != null){
                    formula ="=SUBTOTAL(" + getFunctionNumber(function) + ";" + startCellName + ":" + endCellName + ")";
                }
                
                resultCell.put("f", formula);
                resultCell.put("r", blanckRow);
                resultCell.put("c", col);
                resultObject.put(resultCell);
                col++;
            }
            
        }
        return resultObject;
    }
    
    public static JSONArray getFormulasAndCellsForComputeSumC(Workbook workbook, List <DataRange> selectedRanges, String dbUID, String function) throws Exception{
        JSONArray resultObject = new JSONArray();
        for(DataRange dr : selectedRanges){
            int top = dr.getStartRowIndex();
            int col = dr.getStartColIndex();
            int rowEnd = dr.getEndRowIndex();
            int colEnd = dr.getEndColIndex();
            Sheet sh = workbook.getSheetByAssociatedName(dr.getAssociatedSheetName());
            while(top <= rowEnd){
                JSONObject resultCell = new JSONObject();
                String startCellName = CellUtil.getCellReference(col, top);
                String endCellName = CellUtil.getCellReference(colEnd, top);
                int blanckcol = colEnd + 1;
                Cell cl = sh.getCell(top, blanckcol);
                // Same search as the column version, but moving right from colEnd + 1 along each
                // row. The formula spans col..colEnd of that row.
                while (cl!=null && cl.getContent()!=null && !"".equals(cl.getContent().trim())){
                    blanckcol++;
                    cl = sh.getCell(top, blanckcol);
                }
                if(RangeUtil.isRangeHasLockedRange(sh, new DataRange(sh.getAssociatedName(), top, blanckcol, top, blanckcol), dbUID, -1)){
                    throw new Exception("ProtectedRange.alert.ProtectRangeMessage");
                }
                String formula ="=" + function + "("+startCellName + ":" + endCellName+ ")";
                FilterRange range = sh.getFilterRange();
                if(range != null && range.getFilter() != null){
                    formula ="=SUBTOTAL(" + getFunctionNumber(function) + ";" + startCellName + ":" + endCellName + ")";
                }
                
                resultCell.put("f", formula);
                resultCell.put("r", top);
                resultCell.put("c", blanckcol);
                resultObject.put(resultCell);
                top++;
            }
            
        }
        return resultObject;
    }
    
    // SUBTOTAL function numbers that skip hidden rows
    private static int getFunctionNumber(String function){
        switch(function){
            case "SUM" :
                return 109;
            case "AVERAGE" :
                return 101;
            case "COUNT" :
                return 102;
            case "COUNTA" :
                return 103;
            case "MAX" :
                return 104;
            case "MIN" :
                return 105;
            // An unknown function name falls back to the SUM code.
            default :
                return 109;
        }
    }

    public static JSONArray getPickList(Sheet sheet, int rowIndex, int colIndex, boolean rawContent) throws Exception {
        int count = 0,row ;
        // The set drops exact duplicates only. "Apple" and "apple" are both kept, and the
        // case-insensitive sort then places them side by side.
        Set<String> set=new HashSet<>();
        int usedRowIndex = sheet.getUsedRowIndex();
        // Neighbours are scanned only when the clicked row is at most one row past the used area.
        // Otherwise the list comes back empty.
        if (rowIndex - 1 <= usedRowIndex) {
        // Rows are walked in repeated-row blocks, so a block of identical rows costs one step. The
        // downward scan stops at the first cell that is null or UNDEFINED and takes at most 500
        // steps.
        for(row=rowIndex+1;row<=usedRowIndex;  ) {
            ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(row,colIndex);
            Cell cell = readOnlyCell.getCell();
            if(cell != null && cell.getType()!=Cell.Type.UNDEFINED){
                if(cell.getType()==Cell.Type.STRING){
                    if(rawContent) {
                        set.add(cell.getContent());
                    } else {
                        String encodedString = Utility.getEncodedString(cell.getContent());
                            // Turns every '+' the encoder produces into %20, so spaces reach the
                            // client percent-encoded rather than as plus signs.
                            encodedString = encodedString.replace("+", "%20");
                        set.add(encodedString);
                    }
                }
            } else {
                break;
            }
            row+=readOnlyCell.getRowsRepeated();
            count++;
            if(count==500){
                break;
            }
        }
        
        // The upward scan shares the counter, so it gets the steps left under 1000. For example,
        // 120 steps below leaves up to 880 above. It also stops at the first null or UNDEFINED
        // cell.
        for(row=rowIndex-1;row>=0;  ) {
            ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(row,colIndex);
            Cell cell = readOnlyCell.getCell();
            if(cell != null && cell.getType()!=Cell.Type.UNDEFINED){
                if (cell.getType() == Cell.Type.STRING) {
                    if(rawContent) {
                        set.add(cell.getContent());
                } else {
                    String encodedString = Utility.getEncodedString(cell.getContent());
                        encodedString = encodedString.replace("+", "%20");
                    set.add(encodedString);
                }
                }
            } else {
                break;
            }
            row-=(readOnlyCell.getRowsRepeated());
            count++;
            if(count==1000){
                break;
            }
        }
        }
        
        String[] array = set.toArray(new String[0]);
        Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
        JSONArray jsonarray =null;
        // The method returns null, not an empty array, if the conversion throws.
        try {
            jsonarray=JSONArray.fromArray(array);
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "exception while adding in array in getPickList");
        }
        return jsonarray;
    }

    public static ReadOnlyCell find(Workbook workbook, int sheetId, int row, int col, String text, boolean direction, boolean matchCase, boolean matchEntireCell, boolean findInHiddenRows, int findInScope, boolean isFind) {
        Sheet sheet = workbook.getSheet(sheetId);
        ReadOnlyCell activeCell = sheet.getReadOnlyCell(row, col);
        FindScope findScope = FindScope.getZSFindScopeForAction(findInScope);
        FindInputBean findInputBean = new FindInputBean(text, activeCell, findScope);
        findInputBean.setMatchCase(matchCase);
        findInputBean.setMatchEntireCellContent(matchEntireCell);
        // direction true searches downward, since the bean is told to search up on false.
        findInputBean.setDirectionUp(!direction);
        return find(findInputBean, FindInputBean.getSelectedDataRanges(findScope, new ArrayList<>(), activeCell));
    }

    public static List<Cell> findAll(Workbook workbook, int sheetId, int row, int col, String text, boolean matchCase, boolean matchEntireCell, int findInScope) {
        // Negative coordinates are clamped to 0 before the active cell is read.
        row = (row < 0 ? 0 : row);
        col = (col < 0 ? 0 : col);
        Sheet sheet = workbook.getSheet(sheetId);
        ReadOnlyCell activeCell = sheet.getReadOnlyCell(row, col);

        FindScope findScope = FindScope.getZSFindScopeForAction(findInScope);
        FindInputBean findInputBean = new FindInputBean(text, activeCell, findScope);
        findInputBean.setMatchCase(matchCase);
        findInputBean.setMatchEntireCellContent(matchEntireCell);
        return findAll(findInputBean, FindInputBean.getSelectedDataRanges(findScope, new ArrayList<>(), activeCell));
    }

    public static ReplaceResponseBean replace(Workbook workbook, int sheetId, int row, int col, String findText, String replaceText, boolean replaceAll, boolean matchCase, boolean matchEntireCell, boolean findInHiddenRows, int findInScope) {
        Sheet sheet = workbook.getSheet(sheetId);
        ReadOnlyCell activeCell = sheet.getReadOnlyCell(row, col);
        FindScope findScope = FindScope.getZSFindScopeForAction(findInScope);
        FindInputBean findInputBean = new FindInputBean(findText, activeCell, findScope);
        findInputBean.setMatchCase(matchCase);
        findInputBean.setMatchEntireCellContent(matchEntireCell);
        return replace(findInputBean, replaceText, FindInputBean.getSelectedDataRanges(findScope, new ArrayList<>(), activeCell));
    }

    public static ReplaceResponseBean replaceAll(Workbook workbook, int sheetId, int row, int col, String findText, String replaceText, boolean matchCase, boolean matchEntireCell, int findInScope, String matchCell) {
        row = (row < 0 ? 0 : row);
        col = (col < 0 ? 0 : col);
        Sheet sheet = workbook.getSheet(sheetId);
        ReadOnlyCell activeCell = sheet.getReadOnlyCell(row, col);
        FindScope findScope = FindScope.getZSFindScopeForAction(findInScope);
        FindInputBean findInputBean = new FindInputBean(findText, activeCell, findScope);
        findInputBean.setMatchCase(matchCase);
        findInputBean.setMatchEntireCellContent(matchEntireCell);
        return replaceAll(findInputBean, FindInputBean.getSelectedDataRanges(findScope, new ArrayList<>(), activeCell),replaceText,matchCell);
    }

    public static ReadOnlyCell find(FindInputBean findInputBean, List<DataRange> selectedDataRanges) {

        List<FindResponseCellBean> cellBeans = new Find(findInputBean).find(selectedDataRanges);

        ReadOnlyCell cell = null;

        if (!cellBeans.isEmpty()) {

            // More than one hit is only logged. The first hit is used, and null is returned when
            // there is none.
            if (cellBeans.size() > 1) {
                LOGGER.log(Level.SEVERE,  "Find Should Have Returned Only One Result but result size is :{0}", cellBeans.size());
            }

            cell = cellBeans.get(0).getCell();
        }

        return cell;
    }

    public static List<Cell> findAll(FindInputBean findInputBean, List<DataRange> selectedDataRanges) {

        // This changes the caller's bean: hidden rows are always searched, whatever was set
        // before.
        findInputBean.setFindAll(true);
        findInputBean.setFindInHiddenRows(true);

        List<FindResponseCellBean> cellBeans = new Find(findInputBean).find(selectedDataRanges);

        List<Cell> cellList = new ArrayList<>();
        for (FindResponseCellBean cellBean : cellBeans) {
            ReadOnlyCell cell = cellBean.getCell();
            if (cell != null) {
                Sheet sheet = cell.getSheet();
                // Hits are returned as Cells fetched again from their sheet at the same position.
                Cell nCell = sheet.getCell(cell.getRowIndex(), cell.getColIndex());
                cellList.add(nCell);
            }
        }
        return cellList;
    }

    public static ReplaceResponseBean replace(FindInputBean findInputBean, String replaceText, List<DataRange> selectedDataRanges) {

        // Only the active cell is searched and replaced.
        List<FindResponseCellBean> cellBeans = new Find(findInputBean).findInActiveCell();
        Replace replace = new Replace(findInputBean.getSearchText(), replaceText,null);
        replace.setMatchCase(findInputBean.isMatchCase());
        return replace.replace(cellBeans);
    }

    public static ReplaceResponseBean replaceAll(FindInputBean findInputBean, List<DataRange> selectedDataRanges, String replaceText,String matchCell) {

        // Replace-all always covers hidden rows and changes the caller's bean.
        findInputBean.setFindInHiddenRows(true);
        findInputBean.setFindAll(true);

        List<FindResponseCellBean> cellBeans = new Find(findInputBean).find(selectedDataRanges);
        Replace replace = new Replace(findInputBean.getSearchText(), replaceText,matchCell);
        replace.setMatchCase(findInputBean.isMatchCase());

        return replace.replace(cellBeans);
    }

    public static List<Range> detectAndSetCellValue(Workbook workbook, List<DataRange> selectedDataRanges, String content, int columnWidth, boolean setValueToRange) {
        List<Range> targetList = new ArrayList<>();

        Sheet sheet = null;
        for(DataRange range : selectedDataRanges){
            // The sheet lookup is reused while consecutive ranges name the same sheet. One Range
            // is returned per input range, in the same order.
            if (sheet == null || !sheet.getAssociatedName().equals(range.getAssociatedSheetName())) {
                sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            }
            Range r = detectAndSetCellValue(sheet, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), content, columnWidth, setValueToRange);
            targetList.add(r);
        }

        return targetList;
    }

    public static Range detectAndSetCellValue(Sheet sheet, int startRow, int startCol, int endRow, int endCol, String content, int columnWidth, boolean setValueToRange) {
        String decodeValue = Utility.getDecodedString(content);
        Cell cell = sheet.getCell(startRow, startCol);
        ChartUtils.ExpandChartRange(cell);
        // When setValueToRange is false, both counts stay 0 and only the start cell is written.
        // For example, rows 2..4 and columns 1..3 give 3 by 3.
        int rowsRepeated = setValueToRange ? endRow - startRow + 1 : 0;
        int colsRepeated = setValueToRange ? endCol - startCol + 1 : 0;
        Range target = null;
        // A null start cell yields a null result.
        if (cell != null) {
            setCellValue(cell, decodeValue);
            // A formula entered over a range becomes one array formula spanning all of it, instead
            // of being copied.
            if (cell.isFormula() && rowsRepeated != 0 && colsRepeated != 0) {
                cell.setArraySpan(rowsRepeated, colsRepeated);
            } else {
                int n = rowsRepeated > 0 ? rowsRepeated - 1 : 0;
                int endRowIndex = startRow + n;
                n = colsRepeated > 0 ? colsRepeated - 1 : 0;
                int endColIndex = startCol + n;

                // A non-formula value is copied from the start cell over the block, with formulas
                // and number formats. For example, the start (2,1) block with counts 3 and 3
                // reaches (4,3).
                if (startRow != endRowIndex || startCol != endColIndex) {
                    target = copyPaste(sheet, startRow, startCol, startRow, startCol, startRow, startCol, endRowIndex, endColIndex, sheet.getAssociatedName(), ActionConstants.PasteSpecialEnum.FORMULAS_AND_NUMBERFORMATS, false, false);
                }
            }
            if (target == null) {
                target = new Range(sheet, startRow, startCol, startRow, startCol);
            }
            // -1 means the value is not applied. Otherwise the pixel value is converted to inches
            // and set as the height of the target's rows.
            if (columnWidth != -1) {
                String height = CustomConverterUtil.convertPixelsToInches(String.valueOf(columnWidth), 100);
                setRowsHeight(sheet, target.getStartRowIndex(), target.getEndRowIndex(), height, true,null);
            }

        }
        return target;
    }

    public static void detectAndSetCSVValue(Sheet sheet, int rowindex, int colindex, String value, boolean setFontToBold, boolean forceSet) {
        try {
            Cell cell = sheet.getCell(rowindex, colindex);
            // The write is skipped when the content is unchanged, unless forceSet is true. Any
            // exception, including a null value, is logged and swallowed.
            if (forceSet || !value.equals(cell.getContent())) {
                ActionUtil.setCellValue(cell, value);
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, null, e);
        }
    }

    public static Range copyPasteImageContent(Workbook workbook, List<DataRange> selectedDataRanges, List<List<String>> sourceData, Locale locale, Map<String, List<Integer>> mergedCellcs, int startRowIndex, boolean html, boolean toUndo) {
        // Only the first selected range and the first source row are used. The row's first string
        // goes to the parser together with the whole row.
        DataRange dataRange = selectedDataRanges.get(0);
        int startCol = dataRange.getStartColIndex();
        int startRow = dataRange.getStartRowIndex();
        Sheet targetSheet = workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
        List<String> source = sourceData.get(0);
        HTMLParser parser = new HTMLParser(source.get(0), targetSheet, startRow, startCol, source, locale, mergedCellcs, startRowIndex, html, toUndo);
        Range target = parser.getUpdatedRange();
        if (target != null) {
            return target;
        }
        // Falls back to the single start cell when the parser reports no range.
        return new Range(targetSheet, startRow, startCol, startRow, startCol);
    }
    
    public static Range copyPasteTextContent(Workbook workbook, List<DataRange> selectedDataRanges, List<List<String>> sourceData) {
        // Defaults: the workbook's function locale, no merged cells, start row index -1, and every
        // flag false.
        return copyPasteTextContent(workbook, selectedDataRanges, sourceData, workbook.getFunctionLocale(), null, -1, false, false, false);
    }


    public static Range copyPasteTextContent(Workbook discardWorkbook, List<DataRange> inDataRange, List<List<String>> parsedResponse, boolean isWeb) {
        return copyPasteTextContent(discardWorkbook, inDataRange, parsedResponse, discardWorkbook.getFunctionLocale(), null, -1, isWeb, false, false);
    }

    public static Range copyPasteTextContent(Workbook discardWorkbook, List<DataRange> inDataRange, List<List<String>> parsedResponse, Locale locale, Map<String, List<Integer>> columnTypeMapping, int currentAction, boolean isWeb, boolean isHTML, boolean isStrict) {
        DataRange currentDataRange = inDataRange.get(0);
        int startRowIndex = currentDataRange.getStartRowIndex();
        int startColIndex = currentDataRange.getStartColIndex();
        Sheet sheetPasteTo = discardWorkbook.getSheetByAssociatedName(currentDataRange.getAssociatedSheetName());
        int inRows = parsedResponse.size();
        int inCols = -1;

        IntegralSet visibleRows = RangeUtil.getVisibleRows(sheetPasteTo, 0, 65535);
        IntegralSet visibleCols = RangeUtil.getVisibleCols(sheetPasteTo, 0, 255);

        HashMap formatTypeMap = new HashMap();
        if (columnTypeMapping != null) {
            if (columnTypeMapping.containsKey(DateUtil.DateFormatType.DMY.toString())) {
                List<Integer> columList = columnTypeMapping.get(DateUtil.DateFormatType.DMY.toString());
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), DateUtil.DateFormatType.DMY.toString());
                }
            }
            if (columnTypeMapping.containsKey(DateUtil.DateFormatType.MDY.toString())) {
                List<Integer> columList = columnTypeMapping.get(DateUtil.DateFormatType.MDY.toString());
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), DateUtil.DateFormatType.MDY.toString());
                }
            }
            if (columnTypeMapping.containsKey(DateUtil.DateFormatType.YMD.toString())) {
                List<Integer> columList = columnTypeMapping.get(DateUtil.DateFormatType.YMD.toString());
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), DateUtil.DateFormatType.YMD.toString());
                }
            }
            if (columnTypeMapping.containsKey("Hide")) {
                List<Integer> columList = columnTypeMapping.get("Hide");
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), "Hide");
                }
            }
            if (columnTypeMapping.containsKey("Text")) {
                List<Integer> columList = columnTypeMapping.get("Text");
                for (int i = 0; i < columList.size(); i++) {
                    formatTypeMap.put(columList.get(i), "Text");
                }
            }
        }

        if (isHTML && inRows > 0) {
            List<String> content = parsedResponse.get(0);
            String pasteTextArr = content.get(0);
            HTMLParser htmlParser = new HTMLParser(pasteTextArr, sheetPasteTo, startRowIndex, startColIndex, content, locale, columnTypeMapping, currentAction, isWeb, isStrict);
            Range updatedRange = htmlParser.getUpdatedRange();
            if (updatedRange != null) {
                return updatedRange;
            }
        }

        int index2 = startRowIndex;
        int index3 = startColIndex;

        for (int index1 = 0; index1 < inRows; index1++) {
            index2 = TreeBasedIntegralSet.plus((TreeBasedIntegralSet) visibleRows, startRowIndex, index1);
            List<String> cellContent = parsedResponse.get(index1);
            int rowCols = cellContent.size();
            inCols = Math.max(inCols, rowCols);
            for (int index = 0; index < rowCols; ++index) {
                index3 = TreeBasedIntegralSet.plus((TreeBasedIntegralSet) visibleCols, startColIndex, index);
                String content = cellContent.get(index);
                DateUtil.DateFormatType dateType = null;

                if (formatTypeMap.get(index) != null) {
                    String type = (String) formatTypeMap.get(index);
                    if (type.equals("Hide")) {
                        continue;
                    }
                    if (type.equals("Text")) {
                        content = "'" + content;
                    } else {
                        dateType = DateUtil.DateFormatType.valueOf(type);
                    }
                }

                if (content != null) {
                    String decodedContent = Utility.getDecodedString(content);
                    if (isWeb && decodedContent.equals("")) {
                        continue;
                    }
                    content = decodedContent.trim();
                }

                setCellValue(sheetPasteTo.getCell(index2, index3), content, locale, dateType);
            }
        }
        if (inRows > 0 && inCols > 0) {
            return new Range(sheetPasteTo, startRowIndex, startColIndex, index2, index3);
        }
        return new Range(sheetPasteTo, startRowIndex, startColIndex, startRowIndex, startColIndex);
    }

    public static Boolean checkRangeHavingPartialArrayFormulas(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        Collection<Cell> arrayFormulaCells = sheet.getArrayFormulaCells();
        if (!arrayFormulaCells.isEmpty()) {
            DataRange inDataRange = new DataRange(sheet.getAssociatedName(), startRow, startCol, endRow, endCol);
            LOGGER.log(Level.INFO, "inDataRange {0}", inDataRange);
            int arrayDataRangeStartRow, arrayDataRangeStartCol, arrayDataRangeEndRow, arrayDataRangeEndCol;
            for (Cell cell : arrayFormulaCells) {
                arrayDataRangeStartRow = cell.getRowIndex();
                arrayDataRangeStartCol = cell.getColumnIndex();
                arrayDataRangeEndRow = arrayDataRangeStartRow + cell.getArrayRowSpan() - 1;
                arrayDataRangeEndCol = arrayDataRangeStartCol + cell.getArrayColSpan() - 1;
                DataRange arrayDataRange = new DataRange(sheet.getAssociatedName(), arrayDataRangeStartRow, arrayDataRangeStartCol, arrayDataRangeEndRow, arrayDataRangeEndCol);
                LOGGER.log(Level.INFO, "arrayDataRange{0}", arrayDataRange);
                LOGGER.log(Level.INFO, "RangeUtil.intersection(arrayDataRange, inDataRange) {0}", RangeUtil.intersection(arrayDataRange, inDataRange));
                if (RangeUtil.intersection(arrayDataRange, inDataRange) != null) {
                    if (arrayDataRangeStartRow < startRow || arrayDataRangeEndRow > endRow || arrayDataRangeStartCol < startCol || arrayDataRangeEndCol > endCol) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static JSONArray doTextToColumns_Split(Sheet currentSheet, int startRowIndex, int startColumnIndex, int endRowIndex, int endColumnIndex, String delimiter, String quotedString, Boolean escapeQuotes, String textContent, int startRow, Boolean isWeb) {
        JSONArray currentResponse = new JSONArray();
        JSONArray encodedObject = new JSONArray();
        char qt = quotedString.charAt(0);
        if (quotedString.equals("none")) {
            qt = '\u0000';
        }
        String delimiterStrings[] = delimiter.split("TTC");
        String del = "";
        for (int index = 0; index < delimiterStrings.length; index++) {
            if (delimiterStrings[index].equals("tab")) {
                del += "\t";
            } else if (delimiterStrings[index].equals("comma")) {
                del += ',';
            } else if (delimiterStrings[index].equals("semicolon")) {
                del += ';';
            } else if (delimiterStrings[index].equals("space")) {
                del += ' ';
            } else {
                del += delimiterStrings[index];
            }
        }
        char[] delimiters = del.toCharArray();
        String decodedContent = Utility.getDecodedString(textContent);
        // 26 rows are read for the web preview
        if (decodedContent.length() > 0 || startRowIndex == -1) {
            ContentParser pastePreview = new ContentParser(delimiters, qt, escapeQuotes, isWeb ? 26 : 0, startRow, true);
            PasteTextListener pasteTextListener = new PasteTextListener();
            pastePreview.addListener(pasteTextListener);
            pastePreview.parseContent(decodedContent);
            encodedObject = pasteTextListener.getParsedDataAsJSON();
            startRowIndex = startRow;
        } else {
            ContentParser pastePreview = new ContentParser(delimiters, qt, escapeQuotes, false);
            PasteTextListener pasteTextListener = new PasteTextListener();
            pastePreview.addListener(pasteTextListener);
            boolean contentPresent = false;
            endRowIndex = Math.min(endRowIndex, currentSheet.getUsedRowIndex());
            int availableRows = endRowIndex;
            if (isWeb) {
                availableRows = Math.min(endRowIndex, startRowIndex + 26 - 1);
            }
            int nRepeated;
            for (int rowIndex = startRowIndex; rowIndex <= availableRows; rowIndex += nRepeated) {
                ReadOnlyCell cell = currentSheet.getReadOnlyCell(rowIndex, startColumnIndex);
                nRepeated = cell.getRowsRepeated();
                Cell currentCell = cell.getCell();
                String content;
                if (currentCell != null && currentCell.getContent() != null) {
                    content = currentCell.getContent();
                    if (content.contains("\n") || content.contains("\r")) {
                        content = "\"" + content + "\"";
                    }
                    contentPresent = true;
                } else {
                    content = "";
                }
                if (isWeb) {
                    // leading empty rows are skipped and the preview window grows by the same amount
                    if (contentPresent == false && content.length() == 0) {
                        availableRows = Math.min(endRowIndex, availableRows + nRepeated);
                        continue;
                    }
                    contentPresent = true;
                }
                nRepeated = Math.min(nRepeated, availableRows - rowIndex + 1);
                for (int index = 0; index < nRepeated; ++index) {
                    pastePreview.parseContent(content);
                }
            }
            encodedObject = pasteTextListener.getParsedDataAsJSON();
        }

        int arrayLength = encodedObject.length();
        int paddingCount = 0;
        StringBuilder responseTable = new StringBuilder();
        responseTable.append("<table>");
        for (int rowIndex = 0; rowIndex < arrayLength; ++rowIndex) {
            JSONArray rowArray = encodedObject.getJSONArray(rowIndex);
            if (paddingCount < rowArray.length()) {
                paddingCount = encodedObject.getJSONArray(rowIndex).length();
            }
        }
        for (int rowIndex = 0; rowIndex < arrayLength; ++rowIndex) {
            JSONArray cellArray = encodedObject.getJSONArray(rowIndex);
            responseTable.append("<tr>");
            for (int colIndex = 0; colIndex < paddingCount; ++colIndex) {
                String cellContent = colIndex >= cellArray.length() ? "" : cellArray.getString(colIndex);
                responseTable.append("<td style='white-space:nowrap;'>");
                responseTable.append(encodeHtmlText(Utility.getDecodedString(cellContent)));
                responseTable.append("</td>");
            }
            responseTable.append("</tr>");
        }
        responseTable.append("</table>");

        if (isWeb) {
            currentResponse.put(0, new JSONArray(encodedObject.toString()));
            currentResponse.put(1, responseTable.toString());
            currentResponse.put(2, startRowIndex);
            return currentResponse;
        }

        int outerArrayLength = encodedObject.length();
        int maxInnerArrayLength = 0;
        for (int index = 0; index < outerArrayLength; index++) {
            maxInnerArrayLength = Math.max(maxInnerArrayLength, ((JSONArray) encodedObject.get(index)).length());
        }
        for (int index = 0; index < outerArrayLength; index++) {
            JSONArray innerArray = (JSONArray) encodedObject.get(index);
            int innerArrayLength = innerArray.length();
            if (innerArrayLength < maxInnerArrayLength) {
                int diff = maxInnerArrayLength - innerArrayLength;
                for (int moreIndex = 0; moreIndex < diff; moreIndex++) {
                    innerArray.put("");
                }
            }
        }
        currentResponse = encodedObject;
        return currentResponse;
    }

    private static String encodeHtmlText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder encoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
            case '&':
                encoded.append("&amp;");
                break;
            case '<':
                encoded.append("&lt;");
                break;
            case '>':
                encoded.append("&gt;");
                break;
            case '"':
                encoded.append("&quot;");
                break;
            case '\'':
                encoded.append("&#39;");
                break;
            default:
                encoded.append(ch);
            }
        }
        return encoded.toString();
    }

    public static String generateNewSheetName(Workbook workbook, String prefix) throws Exception {
        String[] sheetNames = workbook.getSheetNames(true);
        int noOfSheets = sheetNames.length;
        if (noOfSheets > 255) {
            throw new Exception("Error.Sheet.Limit.Exceed");
        }
        String newTabName = prefix + "1";
        boolean newTabCreated = true;
        int suffix = 1;
        while (newTabCreated && suffix <= 256) {
            newTabCreated = false;
            for (int sindex = 0; sindex < noOfSheets; sindex++) {
                if (newTabName.equalsIgnoreCase(sheetNames[sindex])) {
                    suffix++;
                    newTabName = prefix + suffix;
                    newTabCreated = true;
                    break;
                }
            }
        }
        return newTabName;
    }

    public static int addSheet(Workbook workbook, String newSheetName, String position, boolean atEnd) {
        short newSheetPosition = 0;
        String[] sheetNames = workbook.getSheetNames(false);
        if (atEnd == true) {
            newSheetPosition = (short) sheetNames.length;
        } else {
            int noOfSheets = sheetNames.length;
            for (int sindex = 0; sindex < noOfSheets; sindex++) {
                if (position.equalsIgnoreCase(sheetNames[sindex])) {
                    newSheetPosition = (short) (sindex + 1);
                    break;
                }
            }
        }
        workbook.addSheet(newSheetName, newSheetPosition);
        return newSheetPosition;
    }

    public static int findSheetPosition(WorkbookContainer workbookContainer, String name, String position, String associatedName) throws Exception {
        Workbook workbook = workbookContainer.getWorkbook(null);
        String[] sheetNames = workbook.getSheetNames(false);
        if (position != null) {
            switch (position) {
            case "At End":
                return sheetNames.length;

            case "At First":
                return 0;
            }

            int noOfSheets = sheetNames.length;
            for (int sindex = 0; sindex < noOfSheets; sindex++) {
                if ("BeforeCurrentSheet".equals(position) && name.equals(sheetNames[sindex])) {
                    return sindex;
                }
                if (("AfterCurrentSheet".equals(position) && name.equals(sheetNames[sindex]) || "After".equals(position) && associatedName.equals(sheetNames[sindex]))) {
                    return sindex + 1;
                }
            }
        }
        return -1;
    }

    public static List<Cell> renameSheet(WorkbookContainer container, String currentAssociatedName, String newSheetName) throws Exception {
        Workbook workbook = container.getWorkbook(null);
        Sheet toBeRenamedSheet = workbook.getSheetByAssociatedName(currentAssociatedName);
        String oldName = toBeRenamedSheet.getName();
        List<Cell> cellsLeftOut = toBeRenamedSheet.rename(newSheetName);
        container.updateDocumentSheetsTable(oldName, newSheetName);
        return cellsLeftOut;
    }

    public static void setSheetTabColor(WorkbookContainer workbookContainer, String associatedName, String tabcolor) throws Exception {
        Workbook workbook = workbookContainer.getWorkbook(null);
        Sheet currentSheet = workbook.getSheetByAssociatedName(associatedName);
        TableStyle tableStyle = currentSheet.getTableStyle();
        tableStyle.setTabColor(tabcolor);
        currentSheet.setTableStyle(tableStyle);
    }

    public static void setSheetView(Workbook currentWorkbook, String associatedSheetName, Workbook.View view) throws Exception {
        currentWorkbook.getWorkbookSettings().setSheetView(associatedSheetName, view);
    }

    public static List<Range> deleteCell(Workbook workbook, List<DataRange> dataRange, boolean shift, OptionalInt userShiftDir) {
        List<Range> ranges = new ArrayList<Range>();
        // sorting from bottom to top (or right to left)
        dataRange.stream().sorted((a, b) -> -Integer.compare(shift ? a.getStartRowIndex() : a.getStartColIndex(), shift ? b.getStartRowIndex() : b.getStartColIndex())).collect(Collectors.toList()).forEach(dataRg -> {
            ranges.add(workbook.getSheetByAssociatedName(dataRg.getAssociatedSheetName()).removeCell(dataRg.getStartRowIndex(), dataRg.getStartColIndex(), dataRg.getEndRowIndex(), dataRg.getEndColIndex(), shift, userShiftDir));
        });
        return ranges;
    }

    public static void setSheetDirection(WorkbookContainer workbookContainer, String associatedName, String rtl) throws Exception {
        Workbook workbook = workbookContainer.getWorkbook(null);
        Sheet currentSheet = workbook.getSheetByAssociatedName(associatedName);
        TableStyle tableStyle = currentSheet.getTableStyle();
        if (rtl.equalsIgnoreCase("true")) {
            tableStyle.setWritingMode("rl-tb");
        } else {
            tableStyle.setWritingMode("lr-tb");
        }
        currentSheet.setTableStyle(tableStyle);
    }

    public static void checkAndDeletePivotTables(Workbook workbook, List<DataRange> dataRange, JSONObject jsonObject) throws Exception {
        JSONArray pivotArray = null, pivotNamesArray = null;
        for (DataRange currentRange : dataRange) {
            if (workbook.isPivotSheet(currentRange.getAssociatedSheetName())) {
                int shiftDir = -1;
                if (jsonObject.has("a")) {
                    shiftDir = jsonObject.getInt("a");
                }

                Range range = currentRange.toRange(workbook);
                Sheet sheet = range.getSheet();
                List<String> pivotsInSheet = PivotUtil.getPivotTablesInSheet(workbook, sheet);
                for (String pivotId : pivotsInSheet) {
                    PivotTable pivotTable = workbook.getDataPivotTable(pivotId);
                    PivotCellRange targetRange = pivotTable.getTargetCellRange();
                    PivotCellRange sourgeRange = pivotTable.getSourceCellRange();

                    DataRange datarange1 = targetRange.toDataRange();
                    if (currentRange.getAssociatedSheetName().equals(datarange1.getAssociatedSheetName()) && RangeUtil.isContainsRange(datarange1, currentRange)) {
                        deletePivotFromWorkbook(workbook, pivotId);
                        if (pivotArray == null) {
                            pivotArray = new JSONArray();
                        }
                        pivotArray.put(pivotId);
                    } else {
                        int s1r = datarange1.getStartRowIndex();
                        int s1c = datarange1.getStartColIndex();
                        int e1r = datarange1.getEndRowIndex();
                        int e1c = datarange1.getEndColIndex();
                        int s2r = currentRange.getStartRowIndex();
                        int s2c = currentRange.getStartColIndex();
                        int e2r = currentRange.getEndRowIndex();
                        int e2c = currentRange.getEndColIndex();
                        switch (shiftDir) {
                        case 43:
                            if (currentRange.getAssociatedSheetName().equals(sourgeRange.getSheet().getAssociatedName()) && e2c < sourgeRange.getEndColIndex()) {
                                if (pivotNamesArray == null) {
                                    pivotNamesArray = new JSONArray();
                                }
                                pivotNamesArray.put(pivotId);
                            }
                            break;
                        case 44:
                        case 676:
                            if (e2r < s1r && s2c <= s1c && e2c >= e1c) {
                                if (pivotNamesArray == null) {
                                    pivotNamesArray = new JSONArray();
                                }
                                pivotNamesArray.put(pivotId);
                                // we need to reduce the pivot row values
                                if (shiftDir == 676) {
                                    int rdiff = e2r - s2r + 1;
                                    updatePivotRange(workbook, sheet, pivotTable, targetRange, s1r - rdiff, s1c);
                                }

                            }
                            break;
                        case 45:
                        case 675:
                            if (e2c < s1c && s2r <= s1r && e2r >= e1r) {
                                if (pivotNamesArray == null) {
                                    pivotNamesArray = new JSONArray();
                                }
                                pivotNamesArray.put(pivotId);
                                // we need to reduce the pivot col values
                                if (shiftDir == 675) {
                                    int cdiff = e2c - s2c + 1;
                                    updatePivotRange(workbook, sheet, pivotTable, targetRange, s1r, s1c - cdiff);
                                }

                            }
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
        if (pivotArray != null || pivotNamesArray != null) {
            JSONObject pivotInfo = new JSONObject();
            if (pivotArray != null) {
                pivotInfo.put(Integer.toString(49), pivotArray);
            }
            if (pivotNamesArray != null) {
                pivotInfo.put(Integer.toString(265), pivotNamesArray);
            }
            jsonObject.put("pivotinfo", pivotInfo);
        }
    }

    private static void deletePivotFromWorkbook(Workbook workbook, String pivotId) throws Exception {
        workbook.removePivotTable(pivotId);
    }

    public static List<Range> insertCell(Workbook workbook, List<DataRange> dataRange, boolean shift, int count) {
        List<Range> ranges = new ArrayList<Range>();
        dataRange.forEach(dataRg -> {
            Range range = insertCell(workbook.getSheetByAssociatedName(dataRg.getAssociatedSheetName()), dataRg.getStartRowIndex(), dataRg.getStartColIndex(), dataRg.getEndRowIndex(), dataRg.getEndColIndex(), shift, count);
            ranges.add(range);
        });
        return ranges;
    }

    public static Range insertCell(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, boolean shift, int count) {
        return sheet.insertCells(startRowIndex, startColIndex, endRowIndex - startRowIndex + 1, endColIndex - startColIndex + 1, shift, count);
    }

    public static List<Cell> insertRow(Workbook workbook, List<DataRange> dataRange, int count) throws SheetEngineException, Exception {
        return insertRow(workbook, dataRange.stream()
                .collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(dataR -> new LinearIntegralRange(dataR.getStartRowIndex(), dataR.getEndRowIndex()), Collectors.toList())))
                .entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> getIndexToCountForInsert(entry.getValue()))), count);
    }

    public static List<Cell> insertRow(Workbook workbook, Map<String, Map<Integer, Integer>> dataRanges, int count) throws SheetEngineException, Exception {
        List<Cell> result = new ArrayList<>();
        for (Map.Entry<String, Map<Integer, Integer>> entry : dataRanges.entrySet()) {
            Sheet workbookSheet = workbook.getSheetByAssociatedName(entry.getKey());
            for (Map.Entry<Integer, Integer> e : entry.getValue().entrySet().stream().sorted(Comparator.comparingInt(m -> -m.getKey())).collect(Collectors.toList())) {
                result.addAll(insertRow(workbookSheet, e.getKey(), e.getValue(), count));
            }
        }
        return result;
    }

    public static List<Cell> insertRow(Sheet sheet,
            int startIndex,
            int numberOfRows,
            int count) throws SheetEngineException, Exception {
        return sheet.insertRow(startIndex, numberOfRows, count);
    }


	public static List<Cell> deleteRow(Workbook wb, List<DataRange> ranges) throws SheetEngineException, Exception {

		Map<String, Map<Integer, Integer>> sheetIndexAndReqNum = ranges.stream().collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(r -> new LinearIntegralRange(r.getStartRowIndex(), r.getEndRowIndex()), Collectors.toList()))).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> getIndexToCountForInsert(e.getValue())));

		return deleteRow(wb, sheetIndexAndReqNum);
	}

	public static List<Cell> deleteRow(Workbook workbook, Map<String, Map<Integer, Integer>> sheetIndexToCount) throws SheetEngineException, Exception {
		List<Cell> removedCells = new ArrayList<Cell>();
		for (Map.Entry<String, Map<Integer, Integer>> e : sheetIndexToCount.entrySet()) {
			Sheet sheet = workbook.getSheetByAssociatedName(e.getKey());
			// Processes the highest start first, so removing a block never shifts the indices of
			// blocks still to be removed.
			List<Map.Entry<Integer, Integer>> sortedRowsToDel = e.getValue().entrySet().stream().sorted(Comparator.comparingInt(rn -> -rn.getKey())).collect(Collectors.toList());
			for (Map.Entry<Integer, Integer> row : sortedRowsToDel) {
				removedCells.addAll(deleteRow(sheet, row.getKey(), row.getValue()));
			}
		}
		return removedCells;
	}

	public static List<Cell> deleteRow(Sheet sheet, int start, int limit) throws Exception { 
		List<Cell> removedCells = new ArrayList<>();
		// A start at or beyond the row count deletes nothing.
		if (start >= sheet.getRowNum()) {
			return removedCells;
		}
		int sh = sheet.getRowNum();
		int end = start + limit;
		// rows beyond the row count of the sheet are not counted
		int maxScannedRow = RangeUtil.getNthUnfilteredRowIndex(sheet, start, end > sh ? limit - (end - sh) : limit);
        
		int rowCount = 0, rowStartIndex = -1;
		// Walks bottom-up, so each removal only shifts rows already visited. Rows marked "filter"
		// are kept and split the span into runs. Each run of other rows is removed as one block
		// when a filtered row or the start row is reached. Example: rows 5..9 with 7 filtered
		// gives removeRow(8,2) and then removeRow(5,2).
		for (int rowIndex = maxScannedRow; rowIndex >= start; rowIndex--) {
			// A null row has no visibility, so it counts as unfiltered and is removed.
			Row row = sheet.getReadOnlyRow(rowIndex).getRow();
			if (row != null && "filter".equals(row.getVisibility())) {
				if (rowStartIndex != -1) {
					removedCells.addAll(sheet.removeRow(rowStartIndex, rowCount));
					rowCount = 0;
					rowStartIndex = -1;
				}
			} else {
				rowCount++;
				if (rowIndex == start) {
					removedCells.addAll(sheet.removeRow(rowIndex, rowCount));
				}
				rowStartIndex = rowIndex;
			}
		}
		return removedCells;
	}

	public static List<Cell> insertColumn(Workbook wb, List<DataRange> ranges, int expRefType)  throws SheetEngineException, Exception {
		Map<String, Map<Integer, Integer>> sheetToIndexCount = ranges.stream()
				.collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(r -> new LinearIntegralRange(r.getStartColIndex(), r.getEndColIndex()), Collectors.toList())))
				.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, e -> getIndexToCountForInsert(e.getValue())));
		return insertColumn(wb, sheetToIndexCount, expRefType);
	}

	public static List<Cell> insertColumn(Workbook wb, Map<String, Map<Integer, Integer>> sheetToColIndexAndColumnCount, int expRefType) throws SheetEngineException, Exception {
		List<Cell> deletedCells = new ArrayList<Cell>();
		for (Map.Entry<String, Map<Integer, Integer>> e : sheetToColIndexAndColumnCount.entrySet()) {
			Sheet sheet = wb.getSheetByAssociatedName(e.getKey());
			// Inserts at the highest column first, so the lower start indices still point at the
			// intended columns.
			List<Map.Entry<Integer, Integer>> sortedEntry = e.getValue().entrySet().stream().sorted(Comparator.comparingInt(en -> -en.getKey())).collect(Collectors.toList());
			for (Map.Entry<Integer, Integer> entry : sortedEntry) {
				deletedCells.addAll(insertColumn(sheet, entry.getKey(), entry.getValue(), expRefType));
			}
		}
		return deletedCells;
	}

	public static List<Cell> insertColumn(Sheet sheet, int start, int limit, int expRefType) throws SheetEngineException, Exception {
		return sheet.insertColumn(start, limit, expRefType);
	}

	public static List<Cell> deleteColumn(Workbook wb, List<DataRange> ranges) throws SheetEngineException, Exception {
		Map<String, Map<Integer, Integer>> sheetIndexAndReqNum = ranges.stream()
				.collect(Collectors.groupingBy(DataRange::getAssociatedSheetName, Collectors.mapping(r -> new LinearIntegralRange(r.getStartColIndex(), r.getEndColIndex()), Collectors.toList())))
				.entrySet().stream()
				.collect(Collectors.toMap(Map.Entry::getKey, e -> getIndexToCountForInsert(e.getValue())));
		return deleteColumn(wb, sheetIndexAndReqNum);
	}

	public static List<Cell> deleteColumn(Workbook wb, Map<String, Map<Integer, Integer>> sheetIndexToCount) throws SheetEngineException, Exception {
		List<Cell> removedCells = new ArrayList<Cell>();
		for (Map.Entry<String, Map<Integer, Integer>> e : sheetIndexToCount.entrySet()) {
			Sheet sheet = wb.getSheetByAssociatedName(e.getKey());
			List<Map.Entry<Integer, Integer>> sortedColToDel = e.getValue().entrySet().stream().sorted(Comparator.comparingInt(rn -> -rn.getKey())).collect(Collectors.toList());
			for (Map.Entry<Integer, Integer> col : sortedColToDel) {
				removedCells.addAll(deleteColumn(sheet, col.getKey(), col.getValue()));
			}
		}
		return removedCells;
	}

	public static List<Cell> deleteColumn(Sheet sheet, int start, int limit) throws Exception {
		return sheet.removeColumn(start, limit);
	}

	public static Map<Integer, Integer> getIndexToCountForInsert(Collection<LinearIntegralRange> list) {
		// Only ranges with the same start are merged, and the largest size is kept. Example: sizes
		// 3 and 2 at start 2, plus size 1 at start 7, give {2:3, 7:1}. Overlapping ranges with
		// different starts stay separate entries.
		return list.stream().collect(Collectors.groupingBy(LinearIntegralRange::getStartInt, Collectors.reducing(0, LinearIntegralRange::size, Math::max)));
	}

	public static IntegralSet getIndexRangesToDelete(Collection<LinearIntegralRange> list) {
		IntegralSet set = new TreeBasedIntegralSet();
		list.stream().forEach(r -> set.add(r.getStartInt(), r.size()));
		return set;
	}

	public static Map<Integer, Integer> getIndexToCountForDelete(Collection<LinearIntegralRange> list) {
		IntegralSet set = new TreeBasedIntegralSet();
		list.stream().forEach(r -> set.add(r.getStartInt(), r.size()));
		// The ranges first go into an integer set, so overlapping inputs cover each index once.
		// Each range the set yields becomes one start-to-size entry.
		return set.toLinearIntegralRangeSet().stream().collect(Collectors.toMap(LinearIntegralRange::getStartInt, LinearIntegralRange::size));
	}

	public static JSONObject getRowData(Sheet sheet, int rowIndex) {
		JSONObject data = new JSONObject();
		ReadOnlyRow rr = sheet.getReadOnlyRow(rowIndex);
		// Formulas are collected only from rows whose visibility is set and is not "visible". Any
		// other row yields an empty object.
		if (rr.getRow() != null && rr.getRow().getVisibility() != null && !"visible".equals(rr.getRow().getVisibility())) {
			List<Cell> cells = rr.getRow().getCells();
			for (int cellIndex = 0; cellIndex < cells.size();) {
				String formula = null;
				Cell cell = cells.get(cellIndex);
				int width = 1, numberOfCellOccupied = 1;
				if (cell != null) {
					width = cell.getColsRepeated();
					numberOfCellOccupied = sheet.getMergeCellSpans(cell)[1];
					formula = Utility.getEncodedString(cell.getFormula());
				}
				if (formula == null || "".equals(formula)) {
					// The step covers both the repeat count and the merge span, so covered cells
					// are not read again.
					cellIndex += Math.max(numberOfCellOccupied, width);
					continue;
				}
				for (int currentCell = 0; currentCell < width; currentCell++) {
					// The key is the column offset, and each repeated copy of the cell gets the
					// same formula.
					data.put(String.valueOf(cellIndex + currentCell), formula);
				}

				cellIndex += Math.max(numberOfCellOccupied, width);
			}
		}
		return data;
	}

	public static Collection<Collection<Integer>> checkDuplicateOption(Workbook wb, Sheet sheet, int sR, int sC, int eR, int eC, String columns, boolean isGroupingEnabled, boolean isEmpty, boolean includeHiddenRows) throws SheetEngineException, JepException {
		DataRange range = new DataRange(sheet.getAssociatedName(), sR, sC, eR, eC);
		String[] KeyIndices = columns.split(",");
		Collection<Integer> KeyIndexList = new ArrayList<>();
		for (String colNo : KeyIndices) {
			// Every comma-separated entry must be an integer. A blank entry makes parseInt throw
			// NumberFormatException.
			KeyIndexList.add(Integer.parseInt(colNo));
		}
		// Always drops empty rows, drops hidden rows unless includeHiddenRows is set, and accepts
		// groups of a single row.
		return getSimilarRows(wb, range, KeyIndexList, isGroupingEnabled, isEmpty, true, !(includeHiddenRows), 1);
	}

	public static Collection<Collection<Integer>> getSimilarRows(Workbook wb, DataRange range, Collection<Integer> keyColIndices, boolean isGroupingEnabled, boolean isEmpty, boolean sanitizeEmptyRows, boolean sanitizeHiddenRows, int rowGroupThreshold) throws SheetEngineException, JepException {
		Range r = range.toRange(wb);
		List<Integer> dupcheckRows = new LinkedList<>();
		int minR = range.getStartRowIndex();
		int minC = range.getStartColIndex();
		int maxR = range.getEndRowIndex();
		int maxC = range.getEndColIndex();
		Sheet sheet = wb.getSheetByAssociatedName(range.getAssociatedSheetName());
		for (int index = minR; index <= maxR; index++) {
			int repeatCount = 0;
			Row r_ = null;
			ReadOnlyRow ror;
			if ((ror = RangeIterator.getReadOnlyRowAtSheet(sheet, index)) != null) {
				r_ = ror.getRow();
				repeatCount = ror.getRowsRepeated();
			} else {
				r_ = sheet.getRow(index);
				repeatCount = 1;
			}
			if ((sanitizeEmptyRows && RangeIterator.isRowEmpty(r_, minC, maxC)) || (sanitizeHiddenRows && !"visible".equals(r_.getVisibility()))) {
				// Skips the whole repeated block in one step.
				index += repeatCount - 1;
				continue;// skip empty or hidden rows
			}
			// The repeat count is capped at the range end. Example: minR 10, maxR 14, row 12
			// repeated 5 times adds only offsets 2, 3 and 4.
			repeatCount = Math.min(repeatCount, maxR - index + 1);
			for (; repeatCount > 0; repeatCount--) {
				// Indices are stored relative to minR, because TabularData is built over the
				// range.
				dupcheckRows.add(index++ - minR);
			}
			// Undoes the last post-increment, since the for loop increments again.
			index--;
		}
		List<Integer> dupcheckColumns = IntStream.range(0, range.getColSize()).boxed().collect(Collectors.toList());
		Collection<Collection<Integer>> result = new ArrayList<>();
		boolean firstTime = true;
		for (Integer col : keyColIndices) {
			TabularData td = new TabularData(wb, r, dupcheckRows, dupcheckColumns, null, null, Collections.EMPTY_LIST);
			Expression e;
			if (isGroupingEnabled) {
				e = ExpressionsLibrary.getColumnGroupingExpression(ExpressionsLibrary.DateOperationType.NONE, col, wb);
			} else {
				// Numbers group by value and other values are lowercased, so text matches
				// regardless of case. zs_builtin_C<col> names key column col of the tabular data.
				final String exp = "=IF(ISNUMBER(zs_builtin_C" + col + ");zs_builtin_C" + col + ";LOWER(zs_builtin_C" + col + "))";
				e = ExpressionImpl.getInstanceFromXMLCellFormula(wb, exp, 0, 0, CellReference.ReferenceMode.R1C1);
			}
			td.addAggregationLevel(new GroupByCriteria(e));
			try {
				td.execute();
			} catch (JepException e1) { // ignored
			}
			DataAggregatorResult current = td.getResult();
			Collection<Collection<Integer>> temp = new HashSet<Collection<Integer>>();
			Set<Integer> zeroLargestRows = new HashSet<>();
			for (DataAggregatorResult dar : current.getChildNodes()) {
				List<Integer> largestRows = dar.getRows();
				Set<Integer> largestRowsSet = new HashSet<>();
				for (Integer i : largestRows) {
					largestRowsSet.add(i);
				}
				Value value = dar.getValue();
				// With isEmpty, rows whose key is empty do not form their own group. They are
				// added to every other group, so a blank matches any value. If every row is blank,
				// they form the only group.
				if (Value.EMPTY_VALUE.equals(value) && isEmpty) {
					zeroLargestRows.addAll(largestRowsSet);
					continue;
				}
				temp.add(largestRowsSet);
			}
			if (temp.isEmpty()) {
				temp.add(zeroLargestRows);
			} else {
				for (Collection<Integer> s : temp) {
					s.addAll(zeroLargestRows);
				}
			}
			// The first key column seeds the result with groups of at least rowGroupThreshold
			// rows. Later columns are intersected with it, so a final group holds rows that match
			// on every key column.
			if (firstTime) {
				for (Collection<Integer> d : temp) {
					if (d.size() >= rowGroupThreshold)
						result.add(d);
				}
				firstTime = false;
			} else {
				result = getIntersection(result, temp, rowGroupThreshold);
			}
			// An intersection can only shrink, so once the result is empty no later column can add
			// rows.
			if (result.isEmpty())
				break;
		}
		return result;
	}

	/**
	 * Keeps only maximal row sets. A new intersection is dropped when an existing set at least as
	 * large contains it, which also drops exact duplicates. Existing smaller sets that it contains
	 * are removed. Each set must have at least threshold rows.
	 */
	private static Collection<Collection<Integer>> getIntersection(Collection<Collection<Integer>> first, Collection<Collection<Integer>> second, int threshold) {
		Collection<Collection<Integer>> result = new ArrayList<Collection<Integer>>();
		for (Collection<Integer> a : first) {
			for (Collection<Integer> b : second) {
				Collection<Integer> inser = new HashSet<>(a);
				inser.retainAll(b);
				if (inser.size() >= threshold) {
					LinkedList<Collection<Integer>> largest = new LinkedList<Collection<Integer>>();
					boolean addInser = true;
					for (Collection<Integer> rlt : result) {
						if (rlt.size() < inser.size()) {
							if (inser.containsAll(rlt)) {
								largest.add(rlt);
							}
						} else {
							if (rlt.containsAll(inser)) {
								addInser = false;
								break;
							}
						}
					}
					result.removeAll(largest);
					if (addInser) {
						result.add(inser);
					}
				}
			}
		}
		return result;
	}

	/*
	 * Sets tab and newline separated values into the range
	 */
	public static void setValueToVariableRange(Range range, String value) {

		int startRow = range.getStartRowIndex();
		int startCol;

		String val;
		// The split limit is the row count, so surplus lines stay inside the last row's string.
		// With the column limit below, that text ends up in the last cell. Example: a 2x2 range
		// given "a\tb\nc\td\ne" writes "d\ne" to the bottom-right cell. Cells beyond the supplied
		// values are left unchanged.
		String[] rowValues = value.split("\n", range.getRowSize());

		for (int index = 0; index < rowValues.length; index++) {

			startCol = range.getStartColIndex();

			String[] colValues = rowValues[index].split("\t", range.getColSize());
			for (int index2 = 0; index2 < colValues.length; index2++) {
				val = colValues[index2];
				range.getSheet().getCell(startRow, startCol).setValue(Value.getInstance(val, range.getSheet().getWorkbook().getFunctionLocale()));
				startCol++;
			}
			startRow++;
		}
	}

	public static String getValueFromVariableRange(Range range) {
		int startRow = range.getStartRowIndex(), endRow = range.getEndRowIndex();
		int startCol = range.getStartColIndex(), endCol = range.getEndColIndex();

		String value = "";

		// Produces the format setValueToVariableRange reads. Cells are separated by tabs, rows by
		// newlines, and an absent cell contributes an empty string.
		for (int i = startRow; i <= endRow; i++) {
			for (int j = startCol; j <= endCol; j++) {
				Cell cell1 = range.getSheet().getReadOnlyCell(i, j).getCell();
				String formula = cell1 != null ? cell1.getFormula() : "";
				value += formula;
				if (j != endCol) {
					value += "\t";
				}
			}
			if (i != endRow) {
				value += "\n";
			}
		}

		return value;
	}

	/*
	 * SOLVER
	 */

	public static JSONObject solve(Workbook wb, int targetRowIndex, int targetColIndex, int endRow, int endCol, String targetSheetName, String targetCellString, String value, String sheetName, String variableCellString, String variableValue, String constraintTypes, String defaultsheetName, String maxTime, boolean useCurrent, boolean manageOption) throws Exception
	{
		Sheet cellsheet = wb.getSheet(targetSheetName);
		Cell targetCell = cellsheet.getCell(targetCellString);
		JSONObject result = new JSONObject();
		// The target cell must hold a formula, otherwise only an error key is returned.
		if(!targetCell.isFormula()) {
			result.put("exceptionformula", "Solver.Msg.NoFormula");
			return result;
		}	
		Value v1 = null;
		// A null value means no target value is given, so Solver receives a null goal.
		if(value != null) {
			v1 = Value.getInstance(value, wb.getFunctionLocale());
			if(!(v1.getValue() instanceof Number)){
				result.put("noNumber", "Solver.Error.NotNumber");
				return result;
			}
		}
		Sheet sheet = wb.getSheet(sheetName);
		Range selectedRange = new Range(sheet, targetRowIndex, targetColIndex, endRow, endCol);
		String[] variableCellString1 = variableCellString.split(",");
		String[] constraints = constraintTypes.split(",");
		String[] variableValue1 = variableValue.split(",");
		int constraintlength = constraints.length;
		List<Object> variableValueStr = new ArrayList<>();
		for(int i=0;i<variableValue1.length;i++) {
			Value v2 = Value.getInstance(variableValue1[i] = variableValue1[i].trim(), wb.getFunctionLocale());
			Cell cellval = null; 
			if(!(v2.getValue() instanceof Number)) {
				// "Sheet!A1" and "Sheet.A1" are both accepted, and "$" anchors are ignored. A
				// sheet name containing "." splits into more than two parts and is rejected.
				variableValue1[i] = variableValue1[i].replace("!", ".");
				variableValue1[i] = variableValue1[i].replace("$", "");
				String[] s = variableValue1[i].split("[.]");
				if(s.length == 2) {
					if(s[0].contains("'")) {
						s[0] = s[0].replace("'", "");
					}
					if(s[1].contains(":")) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
					try {
						Sheet tempsheet = wb.getSheet(s[0]);
						cellval = tempsheet.getCell(s[1]);
						variableValueStr.add(cellval);
					}
					catch(Exception e) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
				}
				else if(s.length == 1) {
					// A reference without a sheet part is resolved against defaultsheetName. A
					// range containing ":" is rejected.
					if(s[0].contains(":")) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
					try {
						Sheet tempsheet = wb.getSheet(defaultsheetName);
						cellval = tempsheet.getCell(s[0]);
						variableValueStr.add(cellval);
					}
					catch(Exception e) {
						result.put("noNumber", "GoalSeek.Msg.InvalidCell");
						return result;
					}
				}
				else {
					result.put("noNumber", "GoalSeek.Msg.InvalidCell");
					return result;
				}
			}
			else {
				// Numeric entries are passed to Solver as doubles, and the other entries as Cell
				// objects, in input order.
				variableValueStr.add(((Number) v2.getValue()).doubleValue());
			}	
		}
		String[] sheetNameStrings = new String[constraintlength];
		String[] cellStrings = new String[constraintlength];
		// entries alternate between sheet name and cell reference
		for(int index = 0; index < variableCellString1.length; index++) {
			if(index % 2 == 0) sheetNameStrings[index / 2] =  variableCellString1[index];
			else cellStrings[index / 2] =  variableCellString1[index]; 
		}
		List<Cell> cells = new ArrayList<Cell>();
		List<String> constraint = new ArrayList<>();
		for(int i = 0; i < constraintlength; i++) {
			constraint.add(constraints[i]);
			Sheet sheet1 = wb.getSheet(sheetNameStrings[i]);
			Cell cell = sheet1.getCell(cellStrings[i]);
			// Stops at the first constraint cell without a formula and reports its reference as
			// "label".
			if(!cell.isFormula()) {
				result.put("exceptionformulaConstraint", "Solver.Msg.NoFormulaConstraint");
				result.put("label",cellStrings[i]);
				return result;				
			}
			cells.add(cell);
		}	
		double goalvalue = 0.0;
		if( v1 != null) {
			goalvalue = ((Number)v1.getValue()).doubleValue();
			return Solver.solve(cellsheet.getCell(targetCellString), selectedRange, cells, constraint, variableValueStr, maxTime, useCurrent, manageOption, goalvalue);
		}
		return Solver.solve(cellsheet.getCell(targetCellString), selectedRange, cells, constraint, variableValueStr, maxTime, useCurrent, manageOption, null);
	}
	
	public static void setCellProtect(Sheet sheet, int startRow, int startCol, int endRow, int endCol, String value) {
            List<String> classList = new ArrayList<String>();
            List<String> propertyKey = new ArrayList<String>();
            List<String> propertyValues = new ArrayList<String>();
            classList.add(CLASS_MAP.get(282));
            propertyKey.add(PROPERTY_MAP.get(282));
            propertyValues.add(value);
            // A span of rows 0 through 0xffff (65535) is treated as whole columns and styled
            // through the column path.
            if(startRow == 0 && endRow == 0xffff) {
                RangeUtil.setCHCellStyleProperty(sheet, startCol, endCol, classList, propertyKey, propertyValues);
            } else {
                RangeUtil.setCellStyleProperty(sheet, startRow, startCol, endRow, endCol, classList, propertyKey, propertyValues);
            }
	}


    public static void protect(Sheet sheet, List<DataRange> protectedRange, int protectType, String userId, String roleId, String groupId, String excludeUserId, Boolean allowIncludeUser) {
        Set<String> users = null, roles = null, groups = null, excludeUsers = null;
        // The literal string "null" counts as no ids. A value made only of commas splits to
        // nothing and leaves the set null. An empty string still gives a set holding one empty id.
        if (userId != null && !"null".equals(userId)) {
            String[] arr = userId.split(",");
            if (arr.length != 0) {
                users = new HashSet();
                for (String str : arr) {
                    users.add(str);
                }
            }
        }
        if (roleId != null && !"null".equals(roleId)) {
            String[] arr = roleId.split(",");
            if (arr.length != 0) {
                roles = new HashSet();
                for (String str : arr) {
                    roles.add(str);
                }
            }
        }
        if (groupId != null && !"null".equals(groupId)) {
            String[] arr = groupId.split(",");
            if (arr.length != 0) {
                groups = new HashSet();
                for (String str : arr) {
                    groups.add(str);
                }
            }
        }
        if (excludeUserId != null && !"null".equals(excludeUserId)) {
            String[] arr = excludeUserId.split(",");
            if (arr.length != 0) {
                excludeUsers = new HashSet();
                for (String str : arr) {
                    excludeUsers.add(str);
                }
            }
        }
        // Each null set is passed on as null. Any protectType other than 282 or 284 builds the map
        // but changes nothing.
        EnumMap permissionSet = Protection.createPermissionMap(users, roles, groups, excludeUsers, allowIncludeUser);
        // 282: protect the given ranges, 284: lock the whole sheet
        if (protectType == 282) {
            for (DataRange range : protectedRange) {
                RangeUtil.protectRange(sheet, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), permissionSet);
            }
        } else if (protectType == 284) {
            sheet.lock(new Protection(permissionSet));
        }
    }

    /**
     * cvValues "v" holds a JSON array of strings, each itself a JSON object. Any parse or lookup
     * failure is logged, and the remaining entries are skipped.
     */
    public static void setContentValidationForUndo(Sheet sheet, JSONObject cvValues) {
        try {
            JSONArray content = new JSONArray(cvValues.getString("v"));
            for (int r = 0; r < content.length(); r++) {
                String obj = content.getString(r);
                JSONObject cv = new JSONObject(obj);
                String error = cv.getString("v");
                String ap = cv.getString("bca");
                cv.getInt("sr");
                cv.getInt("sc");
                cv.getInt("er");
                cv.getInt("ec");
                ContentValidation cvmodel = new ContentValidation(sheet.getWorkbook(), error, ap);
                if (cv.has("cv_hi")) {
                    JSONObject hi = cv.getJSONObject("cv_hi");
                    if (hi != null) {
                        boolean isdis = hi.getBoolean("is_dis");
                        String v = hi.getString("v");
                        DVHelpMessage dvhm = new DVHelpMessage(isdis, null, v);
                        cvmodel.setHelpMessage(dvhm);
                    }
                }
                if (cv.has("cv_err")) {
                    JSONObject err = cv.getJSONObject("cv_err");
                    if (err != null) {
                        ErrorCode.MsgType msgt = ErrorCode.MsgType.valueOf(err.getString("msgt"));
                        boolean is_dis = err.getBoolean("is_dis");
                        String ver = err.getString("v");
                        DVErrorMessage dvem = new DVErrorMessage(msgt, is_dis, null, ver);
                        cvmodel.setErrorMessage(dvem);
                    }
                }
                cvmodel.setIsAllowEmptyCell(cv.getBoolean("cv_abc"));
                if (cv.has("cv_ldt")) {
                    cvmodel.setDisplayList(ContentValidation.LIST_DISPLAY_TYPE.valueOf(cv.getString("cv_ldt")));
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, null, ex);
        }
    }

    /**
     * Writes one submitted form entry into the last row of the form range. Any exception is only
     * logged, so cells written before the failure stay written.
     */
    public static void UpdateLiveData(Sheet sheet, JSONObject fieldData, JSONObject colIndexJSON, JSONObject jsonOTransRes, WorkbookContainer wbc) {
        String darkColor = "#EAEAEA";
        String lightColor = "#F2F2F2";
        try {
            FormRange formRange = sheet.getFormRange();
            // Both end indices of the form range are used minus one, here and for the end column.
            int li_srow = formRange.getEndRowIndex() - 1;
            int li_scol = formRange.getStartColIndex();
            JSONArray columnFields = colIndexJSON.names();
            int l_ecolindex = formRange.getEndColIndex() - 1;
            String l_rowDataColor;
            // The colour is read from the target row before it is restyled below. A background of
            // "#EAEAEA", "#D6D6D6" or none gives "#F2F2F2"; any other colour gives "#EAEAEA". The
            // match ignores case.
            CellStyle cellStyle = sheet.getCell(formRange.getEndRowIndex() - 1, formRange.getEndColIndex() - 1).getCellStyle();
            String cellFormatId = null;
            if (cellStyle != null) {
                cellFormatId = cellStyle.getBackgroundColor();
            }
            if (darkColor.equalsIgnoreCase(cellFormatId) || "#D6D6D6".equalsIgnoreCase(cellFormatId) || cellFormatId == null) {
                l_rowDataColor = lightColor;
            } else {
                l_rowDataColor = darkColor;
            }

            // sr and er name the same single row. ec is set only after styling succeeds, so after
            // a failure the result has sr and er but no ec.
            jsonOTransRes.put("sr", li_srow);
            jsonOTransRes.put("er", li_srow);
            for (int i = 0; i < columnFields.length(); i++) {
                String field = columnFields.getString(i);
                if (fieldData.has(field)) {
                    // Column indexes come as strings and go through Integer.parseInt, so a
                    // non-numeric value throws and ends the whole update.
                    Cell cell = sheet.getCell(li_srow, Integer.parseInt(colIndexJSON.getString(field)));
                    String fVal = fieldData.getString(field);
                    int len = fVal.length();
                    // A lone "=" is not treated as a formula and is stored as a plain value.
                    if (fVal != null && fVal.startsWith("=") && len > 1) {
                        fVal = Utility.convertExcelStyleFormulaToOO(fVal, cell.getFunctionLocale());
                        cell.setFormula(fVal, true);
                    } else {
                        String value = fieldData.getString(field);
                        // Text-type fields get a leading apostrophe, the spreadsheet prefix for
                        // literal text.
                        if(field.contains("SingleLine") || field.contains("MultiLine") || field.contains("PhoneNumber")){
                            value = "'" + value;
                        }
                        cell.setValue(Value.getInstance(value, cell.getFunctionLocale()));
                    }
                } else {
                    // TIME_STAMP is filled only when the submission does not supply it. It takes
                    // the current time in the workbook user's timezone and is centred.
                    if ("TIME_STAMP".equals(field)) {
                        int colIndex = Integer.parseInt(colIndexJSON.getString(field));
                        Date now = new Now().now(sheet.getWorkbook().getUserTimezone());
                        sheet.getCell(li_srow, colIndex).setValue(Value.getInstance(Cell.Type.DATETIME, now));
                        ArrayList<String> objectTypes = new ArrayList();
                        objectTypes.add("ParagraphStyle");
                        ArrayList<String> propertyNames = new ArrayList();
                        propertyNames.add("textAlign");
                        ArrayList<String> propertyValues = new ArrayList();
                        propertyValues.add("center");
                        RangeUtil.setCellStyleProperty(sheet, li_srow, colIndex, li_srow, colIndex, objectTypes, propertyNames, propertyValues);
                    }
                }
            }
            //updating filter range for the new row
            updateFilterRange(sheet, li_srow, li_scol, li_srow, l_ecolindex);
            ArrayList<String> objectTypes = new ArrayList();
            objectTypes.add("CellStyle");
            objectTypes.add("CellStyle");
            ArrayList<String> propertyNames = new ArrayList();
            propertyNames.add("backgroundColor");
            propertyNames.add("wrapOption");
            ArrayList<String> propertyValues = new ArrayList();
            propertyValues.add(l_rowDataColor);
            propertyValues.add("wrap");
            // The background and wrap cover the full row from the start column to l_ecolindex.
            RangeUtil.setCellStyleProperty(sheet, li_srow, li_scol, li_srow, l_ecolindex, objectTypes, propertyNames, propertyValues);
            jsonOTransRes.put("ec", l_ecolindex);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}", e);
        }
    }

    /**
     * A field without link_name keeps the column of the previous field. Before any link_name is
     * seen, the column is -1.
     */
    public static void updateMetaDataChange(Sheet sheet, JSONObject jsonOTransReq, JSONObject l_linkMeta, Range range) {
        JSONArray fieldArray = jsonOTransReq.getJSONArray("field");
        int startColIndex = -1;
        for (int count = 0; count < fieldArray.length(); count++) {
            JSONObject fieldDetail = fieldArray.getJSONObject(count);
            if (fieldDetail.has("link_name")) {
                startColIndex = Integer.parseInt(l_linkMeta.getString(fieldDetail.getString("link_name")));
            }
            Cell cell = sheet.getCell(range.getStartRowIndex(), startColIndex);
            if (fieldDetail.has("display_name")) {
                cell.setValue(Value.getInstance(fieldDetail.getString("display_name"), cell.getFunctionLocale()));
            }
        }
    }

    public static void hidegrid(Sheet sheet) {
        String name = sheet.getName();
        sheet.getWorkbook().getWorkbookSettings().setShowGrid(name, false);
    }

    public static void showgrid(Sheet sheet) {
        String name = sheet.getName();
        sheet.getWorkbook().getWorkbookSettings().setShowGrid(name, true);
    }

    public static boolean isShowGridLines(Sheet sheet) {
        String name = sheet.getName();
        return sheet.getWorkbook().getWorkbookSettings().isShowGrid(name);
    }

    /**
     * With isHeader the pivot is marked for creation regardless and its target range is returned.
     * Without it the pivot is removed and null is returned. An unknown pivotId also returns null.
     */
    public static Range performUserOption(Workbook workbook, String loadType, int action, String pivotId, boolean isHeader, boolean isFetchXml, Boolean isMobile) throws Exception {
        PivotTable pivot = workbook.getDataPivotTable(pivotId);
        if (pivot != null) {
            if (isHeader) {
                PivotComponent pivotComp = pivot.getPivotComponent();
                if (pivotComp != null) {
                    pivotComp.setCreateAnywayPivot();//confirmation
                    return pivotComp.getPivotTargetCellRange();
                }
            } else {
                workbook.removePivotTable(pivotId);
            }
        }
        return null;
    }

    public static PivotTable editPivotModel(String customData, int action, Workbook workbook, String pivotId, String sheetId, int startRow, int startCol, List<java.util.Map<String, String>> dataFields, Map<Integer, Integer> fields, Map<String, List<Integer>> fieldsIndexes, boolean fullExport, boolean viewChange) throws Exception {
        System.currentTimeMillis();

        LOGGER.log(Level.INFO, "********* ID: *********** {0}", pivotId);
        PivotTable pivotTable;
        Sheet sheet = workbook.getSheetByAssociatedName(sheetId);
        pivotTable = workbook.getDataPivotTable(pivotId);
        PivotCellRange sourceRange = pivotTable.getSourceCellRange();
        PivotTargetGrid startPosCell = new PivotTargetGrid(sheet, startRow, startCol);
        PivotComponent pivotComponent = pivotTable.getPivotComponent();
        boolean areAllRowColFieldsEmpty = true;
        boolean subTotalsFound = false;
        // colIndexList holds exactly one entry per pivot field, in getPivotFields order.
        // setEditPivotFields relies on indexOf in this list to find the matching field again.
        ArrayList<Integer> colIndexList = new ArrayList(pivotTable.getPivotFields().size());
        JSONArray pvtTableFields = getPivotFields(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndColIndex());
        for (PivotField field : pivotTable.getPivotFields()) {
            if (!field.getSourceFieldName().equals("") && field.getOrientation() != null && !field.getOrientation().equals(PivotField.Orientation.DATA)) {
                int colIndex = -1;
                for (int i = 0; i < pvtTableFields.length(); i++) {
                    JSONObject tempObj = pvtTableFields.getJSONObject(i);
                    // The field name is encoded, and every '+' becomes %20, so it can be compared
                    // with the encoded "content" values. If several columns match, the last one
                    // wins. No match leaves -1.
                    String strVal = Utility.getEncodedString(field.getSourceFieldName());
                    strVal = strVal.replace("+", "%20");

                    if (tempObj.getString("content").equals(strVal)) {
                        colIndex = tempObj.getInt("colIndex");
                    }
                }
                colIndexList.add(colIndex);

                // Only row and column fields that are not the data layout field count towards
                // areAllRowColFieldsEmpty and subtotal detection.
                if (field.getIsDataLayoutField() == null && (field.getOrientation().equals(PivotField.Orientation.ROW)
                        || field.getOrientation().equals(PivotField.Orientation.COLUMN))) {
                    areAllRowColFieldsEmpty = false;
                    if (!subTotalsFound && field.getPivotLevel().getPivotSubtotals().size() > 0) {
                        subTotalsFound = true;
                    }
                }
            } else {
                colIndexList.add(-1);
            }
        }
        // A new component takes its settings from the table. An existing one only has its field
        // lists cleared, so its other settings carry over.
        if (pivotComponent == null) {
            pivotComponent = pivotTable.createPivotComponent();
            pivotComponent.setTemplate(pivotTable.getThemeConstant());
            // Subtotals are switched off only for current versions that have row or column fields
            // and no subtotals on any of them.
            if (!subTotalsFound && !areAllRowColFieldsEmpty && !pivotTable.isOldVersion()) {
                pivotComponent.setSubTotalRequired(false);
            }

            // A missing or unrecognised grand total value turns on both row and column totals.
            PivotTable.GrandTotal totalValue = pivotTable.getGrandTotal();
            if (totalValue == null) {
                pivotComponent.setRowGrandTotalRequired(true);
                pivotComponent.setColGrandTotalRequired(true);
            } else {
                switch (totalValue) {
                    case ROW:
                        pivotComponent.setRowGrandTotalRequired(true);
                        pivotComponent.setColGrandTotalRequired(false);
                        break;
                    case COLUMN:
                        pivotComponent.setRowGrandTotalRequired(false);
                        pivotComponent.setColGrandTotalRequired(true);
                        break;
                    case NONE:
                        pivotComponent.setRowGrandTotalRequired(false);
                        pivotComponent.setColGrandTotalRequired(false);
                        break;
                    default:
                        pivotComponent.setRowGrandTotalRequired(true);
                        pivotComponent.setColGrandTotalRequired(true);
                        break;
                }
            }
        } else {
            pivotComponent.clearAllPivotFieldsList();
        }
        // The last cell the iterator yields gives the bottom row of the selection. The source
        // range must yield at least one cell, or cell stays null here.
        RangeIterator iterator = new RangeIterator(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(),
                sourceRange.getEndRowIndex(), sourceRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, true, false, true, true);

        // find the last cell of the source range to trim trailing rows
        Cell cell = null;
        while (iterator.hasNext()) {
            cell = iterator.next().getCell();
        }
        PivotCellRange selectionRange = new PivotCellRange(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(),
                cell.getRowIndex(), sourceRange.getEndColIndex());

        JSONArray pivotFieldNames = getPivotFields(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());

        // DATA must run first. The later calls resolve sort data-field indexes against
        // getDataList, and -1 columns create fields on that list.
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.DATA, fields, fieldsIndexes, dataFields, pivotFieldNames);
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.PAGE, fields, fieldsIndexes, dataFields, pivotFieldNames);
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.ROW, fields, fieldsIndexes, dataFields, pivotFieldNames);
        setEditPivotFields(pivotTable, colIndexList, selectionRange, pivotComponent, PivotField.Orientation.COLUMN, fields, fieldsIndexes, dataFields, pivotFieldNames);

        pivotComponent.setPivotSourceCellRange(sourceRange);
        pivotComponent.setPivotTargetGrid(startPosCell);

        return pivotTable;
    }

    /**
     * fieldsIndexes must hold the key for the orientation ("pf", "rf", "cf" or "df"). Otherwise
     * fieldIndexes stays null. For DATA, dataFields is indexed by the same position as the "df"
     * list.
     */
    public static void setEditPivotFields(PivotTable pivotTable, ArrayList<Integer> colIndexList, Range sourceRange, PivotComponent pivotComponent, PivotField.Orientation orientation, Map<Integer, Integer> fields, Map<String, List<Integer>> fieldsIndexes, List<java.util.Map<String, String>> dataFields, JSONArray pivotFieldNames) throws Exception {
        System.currentTimeMillis();
        PivotField field = null;
        List<PivotField> fieldList = null;
        List<Integer> fieldIndexes = null;
        switch (orientation) {
            case PAGE:
                fieldList = pivotComponent.getPageList();
                fieldIndexes = fieldsIndexes.get("pf");
                break;
            case ROW:
                fieldList = pivotComponent.getRowList();
                fieldIndexes = fieldsIndexes.get("rf");
                break;
            case COLUMN:
                fieldList = pivotComponent.getColumnList();
                fieldIndexes = fieldsIndexes.get("cf");
                break;
            case DATA:
                fieldList = pivotComponent.getDataList();
                fieldIndexes = fieldsIndexes.get("df");
        }
        for (int i = 0; i < fieldIndexes.size(); i++) {
            int colIndex = fieldIndexes.get(i);
            int hierarchyIndex = -1;
            // A column absent from fields keeps hierarchy -1.
            if (fields.containsKey(colIndex)) {
                hierarchyIndex = fields.get(colIndex);
            }
            if (colIndex == -1) {
                field = new PivotField(pivotComponent.getDataList(), orientation);
            } else if (orientation.equals(PivotField.Orientation.DATA) || !(colIndexList.contains(colIndex))) {
                String fieldName = null;
                int index = 0;
                for(index = 0; index <pivotFieldNames.length(); index++){
                    JSONObject obj = pivotFieldNames.getJSONObject(index);
                    if(obj.getInt("colIndex") == colIndex){
                        fieldName = obj.getString("content");
                        break;
                    }
                }
                // colRange spans the trimmed selection rows of this single column.
                Range colRange = new Range(sourceRange.getSheet(), sourceRange.getStartRowIndex(), colIndex, sourceRange.getEndRowIndex(), colIndex);
                field = new PivotField(colRange, colIndex, orientation, hierarchyIndex, null, fieldName);
            } else {
                int index = colIndexList.indexOf(colIndex);
                field = pivotTable.getPivotFields().get(index);
                field.setOrientation(orientation);
                // Changing the hierarchy of a filtered level resets its special, value and display
                // filters. The filter flag itself is not cleared here.
                if (field.getUsedHierarchy() != hierarchyIndex) {
                    PivotLevel pivotLevel = field.getPivotLevel();
                    if (pivotLevel.getIsFilterApplied()) {
                        pivotLevel.setIsSpecialFilterApplied(false);
                        pivotLevel.setIsValueFilterApplied(false);
                        pivotLevel.getPivotDisplayInfo().setDisplayMemberMode(null);
                        pivotLevel.getPivotDisplayInfo().setEnabled(false);
                        pivotLevel.getPivotDisplayInfo().setMemberCount(0);
                        pivotLevel.getPivotDisplayInfo().setDataField("");
                    }
                }
                field.setUsedHierarchy(hierarchyIndex);
                field.setPeriodType();

                // A reused field gets a column range only if it has none. An existing range is
                // kept as is.
                if (field.getFieldRange() == null) {
                    field.setColIndex(colIndex);
                    field.setFieldRange(new Range(sourceRange.getSheet(), sourceRange.getStartRowIndex(), colIndex, sourceRange.getEndRowIndex(), colIndex));
                }
            }
            if (PivotField.Orientation.DATA.equals(orientation)) {
                // Each data entry's first key is the function and its value the secondary
                // function. Any secondary type other than NONE turns on percentage calculation for
                // the component.
                java.util.Map<String, String> dataField = dataFields.get(i);
                String function = dataField.keySet().iterator().next();
                String secondaryFunction = dataField.get(function);
                field.setFunction(PivotField.getFunctionFromString(function));
                if (PivotUtil.getFieldReferenceTypeFromString(secondaryFunction) != PivotFieldReference.PivotFieldReferenceType.NONE) {
                    pivotComponent.setReqPercCalc(true);
                    PivotFieldReference fieldRef = new PivotFieldReference();
                    fieldRef.setType(PivotUtil.getFieldReferenceTypeFromString(secondaryFunction));
                    field.setPivotFieldReference(fieldRef);
                }
            }
            fieldList.add(field);
        }
        PivotSortInfo sortInfo;
        int index = 0;
        // index counts every field in this list, including -1 columns, so filter row lists stay
        // aligned with list positions.
        for (PivotField pivotField : fieldList) {
            if (pivotField.getColIndex() != -1) {
                sortInfo = pivotField.getPivotLevel().getPivotSortInfo();
                // A stored sort on a data field is re-pointed to that field's current position in
                // the data list. The source name must match, and a null sort function matches any
                // function. If several match, the last one wins. With no match, sorting falls back
                // to name, ascending.
                if (pivotField.getPivotLevel().getPivotSortInfo().getDataFieldIndex() != -1) {
                    boolean found = false;
                    int j = 0;
                    for (PivotField df : pivotComponent.getDataList()) {
                        if (sortInfo.getDatafield().equals(df.getSourceFieldName()) && (sortInfo.getFunction() == null || sortInfo.getFunction().equals(df.getFunction().toString()))) {
                            sortInfo.setDataFieldIndex(j);
                            found = true;
                        }
                        j++;
                    }
                    if (!found) {
                        sortInfo.setDataFieldIndex(-1);
                        sortInfo.setSortMode(PivotSortInfo.SortMode.NAME);
                        sortInfo.setOrder(PivotSortInfo.Order.ASCENDING);
                    }
                }
                // Non-data fields build unique content maps and filtered lists. Data fields only
                // build the plain unique list.
                if (pivotField.getOrientation() != PivotField.Orientation.DATA) {
                    pivotField.setUniqueContentMap();
                    pivotField.setFilteredUniqueContentList();
                } else {
                    pivotField.setUniqueContentList();
                }
            }
            if (pivotField.getUsedHierarchy() > -1) {
                pivotField.setPivotLevel();
            }
            if(pivotTable.isOldVersion()){
                pivotField.setSubTotal();
            }
            // DATA fields set no filter row index list.
            if (orientation.equals(PivotField.Orientation.ROW)) {
                pivotComponent.setRowTobeFilterRowIndexList(index, pivotField.getTobeFilteredRowIndexList());
            } else if (orientation.equals(PivotField.Orientation.COLUMN)) {
                pivotComponent.setColTobeFilterRowIndexList(index, pivotField.getTobeFilteredRowIndexList());
            } else if (orientation.equals(PivotField.Orientation.PAGE)) {
                pivotComponent.setPageFilterRowIndexList(index, pivotField.getPageFilterRowIndexList());
            }

            index++;
        }
    }


    public static PivotTable createPivotModel(String sourceWsId, int sourceContainerId, Workbook sourceWorkbook, String pivotTableName, DataRange destRange, DataRange sourceRange, List<Map<String, String>> functionFieldList, Map<Integer, Integer> colIndexToFilterValueIndexMap, Map<String, List<Integer>> filterColIndexes, boolean isHeaderAdded, boolean showTable, JSONArray filterInfo, JSONArray sortInfo, JSONObject formReportData, String styleName, JSONArray totalSubtotalConfig) throws Exception {

        Sheet destSheet = sourceWorkbook.getSheetByAssociatedName(destRange.getAssociatedSheetName());
        Sheet sourceSheet = sourceWorkbook.getSheetByAssociatedName(sourceRange.getAssociatedSheetName());
        PivotTable pivotTable = sourceWorkbook.addPivotTable(pivotTableName);
        PivotCellRange pivotSourceCellRange = new PivotCellRange(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());
        PivotTargetGrid pivotTargetGrid = new PivotTargetGrid(destSheet, destRange.getStartRowIndex(), destRange.getStartColIndex());
        PivotComponent pivotComponent = pivotTable.createPivotComponent();

        pivotComponent.setPivotSourceCellRange(pivotSourceCellRange);
        pivotComponent.setPivotTargetGrid(pivotTargetGrid);
        // Walk the whole source range once before the fields are created
        RangeIterator rangeIterator = new RangeIterator(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, true, false, true, true);
        while (rangeIterator.hasNext()) {
            rangeIterator.next();
        }

        PivotCellRange pivotSourceCellRangeForFieldCreation = new PivotCellRange(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());

        // When totalSubtotalConfig is null, isSubtotal stays false and the component's total flags
        // are left as they are.
        boolean isSubtotal = false;
        // Positions 0, 1 and 2 are subtotal, row grand total and column grand total. Only the
        // value 1 turns a setting on, so [1,0,1] enables subtotals and column grand totals but not
        // row grand totals.
        if (totalSubtotalConfig != null) {
            isSubtotal = totalSubtotalConfig.getInt(0) == 1 ? true : false;
            boolean isGrandTotalRowsEnabled = totalSubtotalConfig.getInt(1) == 1 ? true : false;
            boolean isGrandTotalColsEnabled = totalSubtotalConfig.getInt(2) == 1 ? true : false;

            pivotComponent.setRowGrandTotalRequired(isGrandTotalRowsEnabled);
            pivotComponent.setColGrandTotalRequired(isGrandTotalColsEnabled);
            pivotComponent.setSubTotalRequired(isSubtotal);
        }

        // The header is the first source row, and the source's end row goes into the
        // startContentRowIndex slot, so every entry also gets a "type". For example, source rows
        // 2..10 and columns 1..3 give three entries with colIndex 1..3, taking content from row 2.
        JSONArray fieldInfos = getPivotFields(sourceSheet, sourceRange.getStartRowIndex(), sourceRange.getStartColIndex(), sourceRange.getEndRowIndex(), sourceRange.getEndColIndex());

        // DATA must come first. Data-layout fields, top/bottom filters and data sorts on the other
        // orientations all read pivotComponent.getDataList(), which is empty until this call fills
        // it.
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.DATA, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.PAGE, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.ROW, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);
        setPivotFields(pivotSourceCellRangeForFieldCreation, pivotComponent, PivotField.Orientation.COLUMN, colIndexToFilterValueIndexMap, filterColIndexes, functionFieldList, filterInfo, sortInfo, formReportData, isSubtotal, fieldInfos);

        if (styleName != null) {
            pivotComponent.setTemplate(styleName);
        }

        pivotComponent.generatePivotModel(isHeaderAdded);
        pivotComponent.constructPivotTable(sourceWsId, sourceContainerId, showTable);

        return pivotTable;
    }

    /**
     * Adds the fields of one orientation to the component, then applies that orientation's filter
     * and sort entries. filterColIndexes must hold the key for this orientation ("pf", "rf", "cf"
     * or "df"), because the loop reads size() of the list it maps to.
     */
    public static void setPivotFields(Range pivotSourceCellRange, PivotComponent pivotComponent, PivotField.Orientation fieldOrientation, Map<Integer, Integer> colIndexToFilterValueIndexMap, Map<String, List<Integer>> filterColIndexes, List<Map<String, String>> functionFieldList, JSONArray filterInfo, JSONArray sortInfo, JSONObject formReportData, boolean isSubtotal, JSONArray fieldInfos) throws Exception {
        long st = System.currentTimeMillis();
        List<PivotField> fieldList = null;
        List<Integer> colIndexes = null;

        switch (fieldOrientation) {
            case PAGE:
                fieldList = pivotComponent.getPageList();
                colIndexes = filterColIndexes.get("pf");
                break;
            case ROW:
                fieldList = pivotComponent.getRowList();
                colIndexes = filterColIndexes.get("rf");
                break;
            case COLUMN:
                fieldList = pivotComponent.getColumnList();
                colIndexes = filterColIndexes.get("cf");
                break;
            case DATA:
                fieldList = pivotComponent.getDataList();
                colIndexes = filterColIndexes.get("df");
                break;
            default:
        }

        PivotField pivotField = null;
        for (int j = 0; j < colIndexes.size(); j++) {
            int colIndex = colIndexes.get(j);
            JSONArray columnReportObject = null;
            if (formReportData != null) {
                // formReportData is keyed by the column index as a string. A single matching
                // column marks the whole component as a form report.
                if (formReportData.has("" + colIndex)) {
                    columnReportObject = (JSONArray) formReportData.get("" + colIndex);

                    pivotComponent.setFormReport(true);
                }
            }

            // Columns without a mapped filter value index get -1.
            int filterValueIndexValue = colIndexToFilterValueIndexMap.containsKey(colIndex) ? colIndexToFilterValueIndexMap.get(colIndex) : -1;

            // A column index of -1 stands for the data-layout field. That field is built from the
            // current data list instead of from a source column.
            if (colIndex != -1) {
                String type = null;
                // This takes the header text of the matching column, not its "type" entry. It
                // stays null when fieldInfos is null or has no entry for the column.
                if (fieldInfos != null) {
                    for (int i1 = 0; i1 < fieldInfos.length(); i1++) {
                        JSONObject fieldObject = fieldInfos.getJSONObject(i1);
                        if (fieldObject.getInt("colIndex") == colIndex) {
                            type = fieldObject.getString("content");
                            break;
                        }
                    }
                }
                // Each field covers one source column, spanning all rows of the source range.
                Range sourceRange = new Range(pivotSourceCellRange.getSheet(), pivotSourceCellRange.getStartRowIndex(), colIndex, pivotSourceCellRange.getEndRowIndex(), colIndex);
                pivotField = new PivotField(sourceRange, colIndex, fieldOrientation, filterValueIndexValue, columnReportObject, type);

                // data fields also get their function and reference type
                if (PivotField.Orientation.DATA.equals(fieldOrientation)) {
                    // functionFieldList is positional: entry j belongs to the j-th data column.
                    // Only the first key its iterator yields is used as the function, and that
                    // key's value is used as the reference type.
                    Map<String, String> valueFieldMap = functionFieldList.get(j);
                    String func = valueFieldMap.keySet().iterator().next();
                    String refType = valueFieldMap.get(func);
                    pivotField.setFunction(PivotField.getFunctionFromString(func));

                    // Any reference type other than NONE switches on percentage calculation for
                    // the whole component.
                    if (PivotUtil.getFieldReferenceTypeFromString(refType) != PivotFieldReference.PivotFieldReferenceType.NONE) {
                        pivotComponent.setReqPercCalc(true);
                        PivotFieldReference pivotFieldRef = new PivotFieldReference();
                        pivotFieldRef.setType(PivotUtil.getFieldReferenceTypeFromString(refType));
                        pivotField.setPivotFieldReference(pivotFieldRef);
                    }
                }

                fieldList.add(pivotField);
            } else {
                pivotField = new PivotField(pivotComponent.getDataList(), fieldOrientation);
                fieldList.add(pivotField);
            }

            // Only real row and column fields get a subtotal. A field whose getIsDataLayoutField()
            // is non-null is skipped.
            if (isSubtotal && pivotField.getIsDataLayoutField() == null && (pivotField.getOrientation().equals(PivotField.Orientation.ROW) || pivotField.getOrientation().equals(PivotField.Orientation.COLUMN))) {
                PivotSubtotal pivotSubtotal = new PivotSubtotal();
                pivotField.getPivotLevel().addPivotSubtotals(pivotSubtotal);
            }
        }

        if (filterInfo != null) {
            for (int i = 0; i < filterInfo.length(); i++) {
                JSONObject filterObject = filterInfo.getJSONObject(i);
                // Entries are matched to this orientation by "pft", ignoring case. "hidx" indexes
                // this orientation's field list in the component.
                if (filterObject.getString("pft").equalsIgnoreCase(fieldOrientation.toString())) {

                    int headerIndex = filterObject.getInt("hidx");
                    String pivotFieldType = filterObject.getString("pft");
                    String colValue1 = null;
                    String operatorValue = null;
                    int filterType = 0;
                    if (filterObject.has("ftype")) {
                        filterType = filterObject.getInt("ftype");
                    }
                    Operator.FilterOperator operator = null;

                    // pivotField is reassigned here, so the sort block below acts on the last
                    // field a filter entry selected, or otherwise on the last field added.
                    pivotField = fieldList.get(headerIndex);
                    PivotLevel pivotLevel = pivotField.getPivotLevel();

                    boolean selectAllCheck = filterObject.getBoolean("sa");
                    //select all clears any special, value and top/bottom filter

                    if (selectAllCheck) {
                        pivotLevel.setIsSpecialFilterApplied(false);
                        pivotLevel.setIsValueFilterApplied(false);
                        pivotLevel.getPivotDisplayInfo().setDisplayMemberMode(null);
                        pivotLevel.getPivotDisplayInfo().setEnabled(false);
                        pivotLevel.getPivotDisplayInfo().setMemberCount(0);
                        pivotLevel.getPivotDisplayInfo().setDataField("");
                    } else {
                        // "ftype" defaults to 0, which selects members from the "pfjson" list.
                        // Type 1 is a condition on member names and type 2 is a value filter on a
                        // data field. Any positive type reads "fc1" and "fv1".
                        if (filterType > 0) {
                            String darabase = filterObject.getString("fc1");
                            colValue1 = filterObject.getString("fv1");
                            operatorValue = ClientUtils.findFilterOperator(darabase);
                            operator = Operator.getFilterOperator(operatorValue);
                            // For top/bottom, "fv1" is the member count. A non-integer value
                            // throws NumberFormatException out of this method, and a count below 1
                            // switches the display limit off.
                            if (operator == Operator.FilterOperator.TOP_VALUES || operator == Operator.FilterOperator.BOTTOM_VALUES) {

                                int number = Integer.parseInt(colValue1);
                                if (number < 1) {
                                    pivotLevel.getPivotDisplayInfo().setDisplayMemberMode(null);
                                    pivotLevel.getPivotDisplayInfo().setEnabled(false);
                                    pivotLevel.getPivotDisplayInfo().setMemberCount(0);
                                    pivotLevel.getPivotDisplayInfo().setDataField("");
                                } else {
                                    // "pdfi" indexes the data list, so it must be below the number
                                    // of data fields added earlier.
                                    int pivotValueFieldIndex = filterObject.getInt("pdfi");
                                    pivotLevel.getPivotDisplayInfo().setDisplayMemberModeFromClient(operatorValue);
                                    pivotLevel.getPivotDisplayInfo().setEnabled(true);
                                    pivotLevel.getPivotDisplayInfo().setMemberCount(number);
                                    pivotLevel.getPivotDisplayInfo().setDataFieldIndex(pivotValueFieldIndex);
                                    pivotLevel.getPivotDisplayInfo().setDataField(pivotComponent.getDataList().get(pivotValueFieldIndex).getSourceFieldName());
                                }
                            } else {

                                PivotFilterInfo pivotFilterInfo = pivotLevel.getPivotFilterInfo();
                                pivotFilterInfo.setFilterType(filterType);
                                pivotFilterInfo.setOperator(operatorValue);
                                pivotFilterInfo.setValue(colValue1);
                                pivotLevel.setIsSpecialFilterApplied(true);

                                if (filterObject.has("fv2")) {
                                    pivotFilterInfo.setValue1(filterObject.getString("fv2"));
                                }

                                if (filterType == 2) {
                                    pivotLevel.setIsValueFilterApplied(true);
                                    pivotFilterInfo.setDataFieldIndex(filterObject.getInt("pdfi"));
                                }
                            }
                            selectAllCheck = false;

                        }
                    }

                    // Value filters (type 2) leave member display and the filtered row lists
                    // untouched.
                    if (filterType != 2) {
                        // Every member is first set to the select-all state. When not selecting
                        // all, all members start hidden and only matches are shown again.
                        pivotLevel.setIsFilterApplied(!selectAllCheck);
                        for (PivotMember member : pivotLevel.getPivotMembers().values()) {
                            member.setDisplay(selectAllCheck);
                        }
                        if (!selectAllCheck) {
                            for (PivotMember pivotMember : pivotLevel.getPivotMembers().values()) {
                                String memberContent = pivotMember.getName();
                                if (filterType == 0) {

                                    JSONArray selectedFilterArray = filterObject.getJSONArray("pfjson");
                                    for (int i1 = 0; i1 < selectedFilterArray.length(); i1++) {

                                        String value = selectedFilterArray.getString(i1);
                                        // Members with a null name never match a "pfjson" value.
                                        if (memberContent != null && memberContent.equals(value)) {
                                            pivotMember.setDisplay(true);
                                        }
                                    }
                                } else if (filterType == 1) {
                                    switch (operator) {
                                        case BETWEEN: {
                                            String colLongValue2 = filterObject.getString("fv2");
                                            if (Operator.compare(Double.parseDouble(memberContent), Double.parseDouble(colValue1), Operator.FilterOperator.GREATER_THAN)) {
                                                Operator.compare(Double.parseDouble(memberContent), Double.parseDouble(colLongValue2), Operator.FilterOperator.LESS_THAN);
                                            }
                                            break;
                                        }
                                        case LESS_THAN:
                                        case GREATER_THAN:
                                        case LESS_THAN_OR_EQUAL_TO:
                                        case GREATER_THAN_OR_EQUAL_TO: {
                                            Operator.compare(Double.parseDouble(memberContent), Double.parseDouble(colValue1), operator);
                                            break;
                                        }
                                        default: {
                                            Operator.compare(memberContent, colValue1, operator);
                                        }
                                    }

                                    // For type 1, each member's display is decided by this string
                                    // comparison against "fv1".
                                    pivotMember.setDisplay(Operator.compare(memberContent, colValue1, operator));
                                }
                            }
                        }

                        // These checks are case-sensitive, unlike the orientation match above.
                        // Only "column", "row" and "page" recompute filtered row indexes, and a
                        // "data" entry updates none.
                        if (pivotFieldType.equals("column")) {
                            pivotField.setFilteredUniqueContentList();
                            pivotComponent.setColTobeFilterRowIndexList(headerIndex, pivotField.getTobeFilteredRowIndexList());
                        } else if (pivotFieldType.equals("row")) {
                            pivotField.setFilteredUniqueContentList();
                            pivotComponent.setRowTobeFilterRowIndexList(headerIndex, pivotField.getTobeFilteredRowIndexList());
                        } else if (pivotFieldType.equals("page")) {
                            pivotComponent.setPageFilterRowIndexList(headerIndex, pivotField.getPageFilterRowIndexList());
                        }
                    }
                }
            }
        }

        if (sortInfo != null) {
            for (int i = 0; i < sortInfo.length(); i++) {
                JSONObject sortOrderObject = sortInfo.getJSONObject(i);
                // Data sorts are always descending by the data field at "pdfi", using that field's
                // function. That field must already exist in the data list.
                if (sortOrderObject.getString("pft").equalsIgnoreCase(fieldOrientation.toString())) {
                    int pivotValueFieldIndex = sortOrderObject.getInt("pdfi");
                    PivotLevel pivotLevel = pivotField.getPivotLevel();

                    pivotLevel.getPivotSortInfo().setOrder(PivotSortInfo.Order.DESCENDING);
                    pivotLevel.getPivotSortInfo().setSortMode(PivotSortInfo.SortMode.DATA);
                    pivotLevel.getPivotSortInfo().setDataFieldIndex(pivotValueFieldIndex);
                    pivotLevel.getPivotSortInfo().setDatafield(pivotComponent.getDataList().get(pivotValueFieldIndex).getSourceFieldName());
                    pivotLevel.getPivotSortInfo().setFunction(pivotComponent.getDataList().get(pivotValueFieldIndex).getFunction().toString());
                }
            }
        }
        LOGGER.log(Level.INFO, "----- {0} - ## {1} ms", new Object[]{fieldOrientation, (System.currentTimeMillis() - st)});
    }

    public static Range populatePivotModel(PivotTable pivotTable) throws Exception {
        long st = System.currentTimeMillis();
        PivotComponent pivotComponent = pivotTable.getPivotComponent();

        // The target range is read after population so that it reflects the generated table.
        pivotComponent.populatePivotModel();

        return pivotComponent.getPivotTargetCellRange();
    }

    public static Range deletePivot(Workbook workbook, String pivotName) throws Exception {

        PivotTable pivotTable = workbook.getDataPivotTable(pivotName);

        // The target range is captured before the table is removed so it can still be returned
        // after removal.
        PivotCellRange rangeToBeDeleted = pivotTable.getTargetCellRange();

        PivotUtil.clearAllPivotRange(rangeToBeDeleted);

        workbook.removePivotTable(pivotName);

        return rangeToBeDeleted;
    }

    public static JSONArray getPivotFields(Sheet sheet, int headerRow, int startCol, int endCol) {
        // Passing -1 as startContentRowIndex leaves out the "type" entries.
        return getPivotFields(sheet, headerRow, startCol, -1, endCol);
    }

    public static JSONArray getPivotFields(Sheet sheet, int headerRow, int startCol, int startContentRowIndex, int endCol) {
        long st = System.currentTimeMillis();
        JSONArray fieldArray = new JSONArray();

        // Produces one entry per column from startCol to endCol inclusive. A header cell with null
        // content yields "".
        for (int i = startCol; i <= endCol; ++i) {
            JSONObject obj = new JSONObject();
            obj.put("colIndex", i);
            String value = sheet.getCell(headerRow, i).getContent();
            if (value != null) {
                obj.put("content", value);
            } else {
                obj.put("content", "");
            }

            if (startContentRowIndex >= 0) {
                obj.put("type", PivotUtil.getPivotFieldType(sheet, headerRow + 1, startContentRowIndex, i).toString());
            }
            fieldArray.put(obj);
        }

        return fieldArray;
    }

    /**
     * Only a single trailing digit is treated as a counter. "Sum" gives "Sum1" and "Sum9" gives
     * "Sum10", but "Sum10" gives "Sum11" because it reads "Sum1" plus the digit 0 bumped to 1. The
     * method recurses until the result is not in fieldCount. An empty fieldName throws
     * StringIndexOutOfBoundsException.
     */
    private static String getNewFieldName(ArrayList fieldCount, String fieldName) {

        int nameNum = 1;

        int newLen = fieldName.length();

        String newFieldName = fieldName.substring(0, newLen - 1);
        String newTempFieldName = fieldName.substring(fieldName.length() - 1);

        try {
            nameNum = Integer.parseInt(newTempFieldName) + 1;
        } catch (NumberFormatException e) {
            newFieldName = fieldName;
        }

        fieldName = newFieldName + nameNum;
        if (fieldCount.contains(fieldName)) {
            fieldName = getNewFieldName(fieldCount, fieldName);
        }
        return fieldName;
    }

    public static String getNewRecommendedPivotName(Workbook workbook, String sheetname, String pivotname1) {
        // Names follow the pattern RPilot_<pivotname1>_<sheetname>_<n>. The new n is one more than
        // the largest n already present: with "..._1" and "..._3" present, the next is "..._4".
        String pilotname = "RPilot_" + pivotname1 + "_" + sheetname + "_";
        List<String> recommendedPivotNames = workbook.getRecommendedPivotNames();
        int suffix = 0;
        if (recommendedPivotNames != null) {
            for (String name : recommendedPivotNames) {
                if (name.startsWith(pilotname)) {
                    try {
                        String strIndex = name.substring(CellUtil.getNumberIndexFromLast(name));
                        int index = Integer.parseInt(strIndex);
                        if (index > suffix) {
                            suffix = index;
                        }
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                }
            }
        }

        String newPivotName = pilotname + (suffix + 1);
        // The name is registered here, so the next call with the same inputs moves to a higher
        // number.
        workbook.addRecommendedPivotName(newPivotName);
        return newPivotName;
    }

    public static String generateNewPivotName(Workbook workbook) {

        String newPivotName = getNewPivotName(workbook);
        // getNewPivotName does not register what it returns. Two calls to it without this
        // registration yield the same name.
        workbook.addPivotName(newPivotName);

        return newPivotName;
    }

    public static String getNewPivotName(Workbook workbook) {

        // Gaps are not reused: with DataPilot1 and DataPilot4 present, the result is DataPilot5.
        // With no names, or a null list, it is DataPilot1.
        List<String> pivotNames = workbook.getPivotNames();
        int suffix = 0;
        if (pivotNames != null) {
            for (String name : pivotNames) {
                if (name.startsWith("DataPilot")) {
                    try {
                        String strIndex = name.substring(CellUtil.getNumberIndex(name));
                        int index = Integer.parseInt(strIndex);
                        if (index > suffix) {
                            suffix = index;
                        }
                    } catch (NumberFormatException e) {
                        //ignore
                    }
                }
            }
        }

        return "DataPilot" + (suffix + 1);
    }

    public static JSONObject createServerClipForSheet(WorkbookContainer wc, String sheetKey, String wsId, int containerId, int action, String accessType, List<String> selectedSheetNames, JSONArray dataColumnConfig, String referenceSheetName, String token, String rsid) {
        try {
            JSONObject actionObject = new JSONObject();
            // This sorts the caller's list in place.
            Collections.sort(selectedSheetNames, new ZSComparators.StringValueComparator(null));
            actionObject.put("stc", selectedSheetNames);
            actionObject.put("sn", referenceSheetName);
            actionObject.put("docId", wsId);
            actionObject.put("a", action);
            actionObject.put("ts", System.currentTimeMillis());
            actionObject.put("rid", wc.getResourceId());
            actionObject.put("xaidc", containerId);
            // The document name is taken from the workbook with key "0", not from a workbook
            // argument.
            actionObject.put("dn", wc.getWorkbook("0").getName());
            actionObject.put("fl", token);
            actionObject.put("rsid", rsid);

            return actionObject;
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject createServerClipForRange(WorkbookContainer wc, String sheetKey, String wsId, Workbook wb, int containerId, int action, String accessType, String range, JSONArray containerId_RangeList_Array, JSONArray containerId_SheetName_Array, String referenceSheetName, String token, String rsid) {
        int ttl;
        JSONObject actionObject = new JSONObject();

        try {
            actionObject.put("rangeList", containerId_RangeList_Array);
            actionObject.put("sheetList", containerId_SheetName_Array);

            // "asn" and "rtc" take the first sheet and first range of the first container. Empty
            // arrays throw here, and the caught exception leaves only the entries put so far.
            JSONArray containerRangeList = containerId_RangeList_Array.getJSONArray(0);
            actionObject.put("asn", containerId_SheetName_Array.getJSONArray(0).get(0));
            actionObject.put("rtc", containerRangeList.get(0));

            actionObject.put("sn", referenceSheetName);
            actionObject.put("docId", wsId);
            actionObject.put("xaidc", containerId);
            actionObject.put("a", action);
            actionObject.put("ts", System.currentTimeMillis());
            actionObject.put("ver", range);// Consider it as version
            actionObject.put("rid", wsId);
            actionObject.put("inop", true);
            wc.getDocOwner();
            actionObject.put("dn", wb.getName());
            actionObject.put("fl", token);
            actionObject.put("rsid", rsid);

            // Range clips use a fixed time-to-live of 9, whereas sheet-level clips get theirs from
            // getClipTimeToLive.
            ttl = 9;
            actionObject.put("ccttl", ttl);

            wc.getUserProfile("0").getAccessType();

        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception while creating ServerClip for Range", e);
        }
        return actionObject;

    }

    public static JSONObject getServerClipObject(String sheetKey, UserProfile.AccessType type) throws Exception {
        int ttl = getClipTimeToLive(sheetKey);
        JSONObject serverClipObj = new JSONObject();
        serverClipObj.put("ccttl", ttl);
        return serverClipObj;
    }

    /**
     * Resizes each destination range in jo to the size of the reference ranges, then overwrites
     * jo's "rangeList" with the results. jo is left untouched when there are no reference ranges
     * or no destinations.
     */
    public static void checkServerClipSizeAndExtendDestRanges(Sheet refSheet, Sheet targetSheet, JSONObject jo) throws Exception {
        List<Range> referenceRange = ActionJsonUtil.getListOfRangesFromJsonObject(refSheet.getWorkbook(), jo, true);
        int action = jo.optInt("a");
        boolean isTransposeAction = jo.optBoolean("itr", false);
        String zuid = jo.optString("zuid", null);

        if ((referenceRange != null) && !referenceRange.isEmpty()) {

            // Rows are counted only when visible, while columns are counted in full.
            int referenceRowSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(refSheet, referenceRange);

            int referenceColSize = RangeUtil.getColSizeOfRectangularRanges(referenceRange);
            List<DataRange> destinationRange = ActionJsonUtil.getListOfDataRangesFromJsonObject(jo, false);
            List<RangeUtil.SheetRange> destRangeList = new LinkedList<>();
            if ((destinationRange != null) && !destinationRange.isEmpty()) {
                for (DataRange range : destinationRange) {

                    // A transpose swaps the sizes. A reference of 5 visible rows by 3 columns
                    // gives each destination 3 rows and 5 columns.
                    int rowSize = isTransposeAction ? referenceColSize : referenceRowSize;
                    int colSize = isTransposeAction ? referenceRowSize : referenceColSize;

                    DataRange newRange = checkServerClipSizeAndExtendDestRanges(refSheet, targetSheet, rowSize, colSize, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), action, zuid);

                    destRangeList.add(RangeUtil.SheetRange.fromDataRange(newRange));
                }
                jo.put("rangeList", ActionJsonUtil.getJsonArrayOfRanges(destRangeList));
            }
        }
    }


    private static DataRange checkServerClipSizeAndExtendDestRanges(Sheet sheet, Sheet destSheet, int destRowSize, int destColSize, int startRow, int startCol, int endRow, int endCol, int action, String sippid) throws Exception {
        if (sheet == null) {
            throw new ProhibitedActionException("Error.Range.Does.Not.Exist");
        }
        int rowsSpan = (endRow - startRow) + 1;
        int colSpan = (endCol - startCol) + 1;
        // A selection of more than one cell keeps its own size when the action is 148. A single
        // cell, or any other action, is grown to at least the clip's size. For example, startRow
        // 4, endRow 4 and destRowSize 3 give endRow 6.
        if(((rowsSpan * colSpan) != 1) && (action == 148)) {
            //Do nothing
        }
        else{
             // for All other cases
            if (rowsSpan < destRowSize) {
                endRow = startRow + destRowSize - 1;
                rowsSpan = (endRow - startRow) + 1;
            }
            if (colSpan < destColSize) {
                endCol = startCol + destColSize - 1;
                colSpan = (endCol - startCol) + 1;
            }
            
        }
        
        // The limits are checked after the growth, so a paste near the edge fails rather than
        // being cut short. Row indices run 0 to 65535 and column indices 0 to 255. This keeps
        // rowsSpan * colSpan at most 65536 * 256 = 16,777,216, well inside int.
        if (endRow >= Utility.MAXNUMOFROWS) {
            throw new ProhibitedActionException("Error.Row.Limit.Exceed");
        }
        if (endCol >= Utility.MAXNUMOFCOLS) {
            throw new ProhibitedActionException("Error.Column.Limit.Exceed");
        }
        DataRange dR = null;
        
        int destCells = 0;

        // A destination as tall as the sheet counts only the rows up to the used row index. One as
        // wide as the sheet counts only the used columns. A paste across whole columns of a small
        // sheet can therefore stay under the cell cap.
        if (destRowSize == Utility.MAXNUMOFROWS) {
            destCells = colSpan * (sheet.getUsedRowIndex() + 1);
        } else if (destColSize == Utility.MAXNUMOFCOLS) {
            destCells = rowsSpan * (sheet.getUsedColumnIndex() + 1);
        } else {
            destCells = ((endRow - startRow) + 1) * ((endCol - startCol) + 1);
        }
        
        if (destCells > 65536) {
            throw new ProhibitedActionException("Error.Cell.Limit.Exceed");
        }
        dR = new DataRange(destSheet.getAssociatedName(), startRow, startCol, endRow, endCol);
        // The protection check runs last, on the final grown range, so locked cells reached only
        // through the growth are also refused.
        if (RangeUtil.isRangeHasLockedRange(destSheet, dR,sippid,action)) {
            throw new ProhibitedActionException("ProtectedRange.alert.ProtectRangeMessage");
        }
   
        
        return dR;
    }
    
    public static JSONObject mergeWithServerClipObject(JSONObject actionJSON, JSONObject serverClipObject) throws Exception{
        int action = actionJSON.getInt("a");
        int serverAction = serverClipObject.getInt("a");
        // The server clip must carry rid, dn and docId, because getString fails on a missing key.
        actionJSON.put("srid", serverClipObject.getString("rid"));
        actionJSON.put("sdn", serverClipObject.getString("dn"));
        actionJSON.put("sdid", serverClipObject.getString("docId"));
        // xaidc is -1 when the server clip has none.
        actionJSON.put("xaidc", serverClipObject.has("xaidc") ? serverClipObject.getInt("xaidc") : -1);
        boolean sameDocument = true;
        // sameDocument stays true when either side lacks docId, so the same-document paths are
        // taken by default.
        if(serverClipObject.has("docId") && actionJSON.has("docId")){
            sameDocument = serverClipObject.getString("docId").equals(actionJSON.getString("docId"));
        }else{
            LOGGER.log(Level.WARNING, "TO BE FIXED :: ActionUtil.mergeWithServerClipObject - no sdid or did in   actionJSON : {0}  serverClipObject: {1}",new Object[]{actionJSON,serverClipObject});  //No I18N
        }
        switch(action){
            case 123:case 124:
                // The remap depends on the server clip's action, not the incoming one. With
                // different documents, a server action of 124 turns the action into 122, and 123
                // turns it into 121. The overload below then handles these as column and row work.
                if(!sameDocument && serverAction == 124){
                    action = 122;
                }else if(!sameDocument && serverAction == 123){
                    action = 121;
                }
                actionJSON.put("a", action);
                // falls through
            case 121:case 122:actionJSON = ActionUtil.mergeWithServerClipObject(actionJSON, serverClipObject, action);
                break;
            // Action 53 is used only when the document matches and the server action is 761. Every
            // other case becomes 52.
            case 763: if(sameDocument && serverAction == 761){
                                                    action = 53;
                                             }else{
                                                    action = 52;
                                             }
                                             actionJSON.put("a", action);
                                             actionJSON = ActionUtil.mergeWithServerClipObject(actionJSON, serverClipObject, action);
                                             break; 
            case 762:
                                // scsasn is the first entry of the server clip's stc array, which
                                // is also copied whole.
                                actionJSON.put("scsasn", serverClipObject.getJSONArray("stc").get(0));
                                actionJSON.put("stc", serverClipObject.getJSONArray("stc"));
                                break;
        }
        
        return actionJSON;
    }

    private static void updateDestinationRange(JSONObject actionJSON, JSONObject serverClipObject, Boolean isRowAction) {
        JSONObject serverRangeObject= serverClipObject.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
        JSONObject clipRangeObject = actionJSON.getJSONArray("rangeList").getJSONArray(0).getJSONObject(0);
        String startIndex;
        String endIndex;
        if(isRowAction){
            startIndex =  "sr";
            endIndex = "er";
        }else{
            startIndex =  "sc";
            endIndex = "ec";
        }
        // The clip's end index is set so it spans as many rows or columns as the server range. For
        // example, server sr 2, er 6 and clip sr 10 give clip er 14. Only the first range of the
        // first range list is read and changed.
        int index = serverRangeObject.getInt(endIndex)-serverRangeObject.getInt(startIndex);
        clipRangeObject.put(endIndex, clipRangeObject.getInt(startIndex)+index);
    }
    
    private static JSONObject mergeWithServerClipObject(JSONObject actionJSON, JSONObject serverClipObject, int action){
        actionJSON.put("srcSheetList", serverClipObject.getJSONArray("sheetList"));
        actionJSON.put("srcRangeList", serverClipObject.getJSONArray("rangeList"));
        if(action == 53 || action == 52){
            // An empty version string is passed on as null.
            actionJSON.put("ver", serverClipObject.getString("ver").isEmpty()?null:serverClipObject.getString("ver"));
        }
        DataRange clipRange;switch(action){
                                            // updateDestinationRange must run before the clip
                                            // range is read back. That way the size passed to
                                            // insertRowsInClip or insertColumnsInClip is the
                                            // server range's size, not the original clip size.
                                            case 121:case 123: updateDestinationRange(actionJSON, serverClipObject, true);
                                                                                            clipRange = ActionJsonUtil.getListOfDataRangesFromJsonObject(actionJSON, false).get(0);    
                                                                                            ActionJsonUtil.insertRowsInClip(clipRange.getAssociatedSheetName(),clipRange.getStartRowIndex(),clipRange.getRowSize(),actionJSON.getJSONArray("srcSheetList"),actionJSON.getJSONArray("srcRangeList"));
                                                                                            break;
                                            case 122:case 124:updateDestinationRange(actionJSON, serverClipObject, false);
                                                                                            clipRange = ActionJsonUtil.getListOfDataRangesFromJsonObject(actionJSON, false).get(0);
                                                                                            ActionJsonUtil.insertColumnsInClip(clipRange.getAssociatedSheetName(),clipRange.getStartColIndex(),clipRange.getColSize(),actionJSON.getJSONArray("srcSheetList"),actionJSON.getJSONArray("srcRangeList"));
                                                                                            break;
                                           }
        return actionJSON;
    }
    public static List<String> getReferredSheetList(Workbook workbook, List<String> passedSheetnames,String clipId) throws Exception{
        int totalSheets =workbook.getSheetCount();
        List<String> retList = new ArrayList<>();
        String sheet;
        main:
        for (String passedSheetname : passedSheetnames) {
            // A passed sheet that no longer exists ends the call with Error.Sheet.Deleted, after
            // removeServerClipObject is called for clipId.
            if (workbook.getSheetByAssociatedName(passedSheetname)==null) {
                //Sheet deleted
                removeServerClipObject("none", clipId);
                throw new Exception("Error.Sheet.Deleted");
            }
            retList.add(passedSheetname);
            int index =0;
            // retList doubles as the work queue: every sheet appended is later expanded in turn,
            // which collects all sheets reachable through references. Nothing marks a sheet as
            // visited, so a cycle keeps the list growing. The cap at the sheet count is what ends
            // the walk.
            while (index < retList.size()) {
                sheet = retList.get(index++);
                List<String> list=getRefList(workbook, sheet);
                retList.addAll(list);
                if(retList.size()>=totalSheets){
                    LOGGER.log(Level.INFO, "Exiting out of getReferredSheetList loop:{0}",retList);
                    break main;
                }
            }
        }
        // Every occurrence of the passed sheets is dropped, and the rest is deduplicated and
        // sorted by name. The result therefore holds only other sheets. An empty input gives an
        // empty list.
        retList.removeAll(passedSheetnames);
        HashSet<String> hashSet= new HashSet<>(retList);
        retList.clear();
        retList.addAll(hashSet);
        Collections.sort(retList);
        return retList;
    }

    /**
     * Returns the sheets aSheetName reads from. These come from its dependency map, from chart
     * data on other sheets, and from the source sheet of any pivot that targets aSheetName from a
     * different sheet. The list may hold duplicates. The sheet must exist.
     */
    private static List<String> getRefList(Workbook workbook, String aSheetName) {
        List<String> refList = new ArrayList<>();
        
        Map<String, Integer> sessionList = workbook.getSheetByAssociatedName(aSheetName).getSheetDependencyMap();
        
        if(sessionList!=null)
                refList.addAll(sessionList.keySet());
        
        refList.remove(aSheetName);
        
        //charts References
        Map<String,Chart> chartMap = workbook.getSheetChartMap(aSheetName);            
        if(chartMap != null){
            List<Chart> charts =  new ArrayList<>(chartMap.values());
            for(Chart chart : charts){
                List<Range> ranges = chart.getDataRange();
                for(Range range : ranges){
                    String associatedName = range.getSheet().getAssociatedName();
                    if(!aSheetName.equals(associatedName)) {
                        refList.add(associatedName);
                    }
                }
            }
        }
        
        
        //Pivot References
        List<PivotTable> pivotTables = workbook.getPivotTables();
        if (pivotTables != null) {
            for (PivotTable pivotTable : pivotTables) {
                PivotCellRange src = pivotTable.getSourceCellRange();
                PivotCellRange target = pivotTable.getTargetCellRange();
                String srcName = src.getSheet().getAssociatedName();
                String targetName = target.getSheet().getAssociatedName();
                if(srcName.equals(targetName)){
                    continue;
                }else if(aSheetName.equals(srcName)){
                    continue;
                }else if(aSheetName.equals(targetName)){
                    refList.add(srcName);
                }
            }
        }
        
        LOGGER.log(Level.INFO, "reflist :{0}",refList);
        return refList;
    }

    public static List batchUpdateByCellRef(Workbook workBook, JSONArray batchUpdate) throws Exception {
        Sheet sheet;
        Cell cell;
        List<Cell> affectedCells=new ArrayList();
        for (int i = 0; i < batchUpdate.length(); i++) {
            JSONObject jsonObject = batchUpdate.getJSONObject(i);            
            sheet = workBook.getSheet(jsonObject.getString("sn"));
            if(sheet == null){
                throw new Exception("Error.Sheet.Modified.Or.Deleted");
            }
            // Each entry needs sn (looked up by name, not associated name), R, C and v. Entries
            // are applied in order, so when a later sheet is missing the earlier cells have
            // already been set.
            cell = sheet.getCell(jsonObject.getInt("R"), jsonObject.getInt("C"));
            setCellValue(cell, jsonObject.getString("v"));
            affectedCells.add(cell);
        }
        return affectedCells;
    }
    
     public static List updateRowData(Workbook workBook, int row, String sheetName, List<Integer> changedCol, List<String> changedVal) throws Exception {
         
         List<Cell> affectedCells=new ArrayList();
         Cell cell;
         Sheet sheet = workBook.getSheetByAssociatedName(sheetName);
         if(sheet == null) {
             throw new Exception("Error.Sheet.Modified.Or.Deleted");
         }
         for(int col = 0; col < changedCol.size(); col++) {
             // Column numbers in changedCol are 1-based, so column 3 updates index 2. changedVal
             // is paired by position and must be at least as long.
             cell = sheet.getCell(row, changedCol.get(col)-1);
             setCellValue(cell, changedVal.get(col));
             affectedCells.add(cell);
         }
        return affectedCells;
    }

    public static List<String> changeAscNamestoNames(Workbook workbook, List<String> clipASNList) {
        List<String> sheetNameList = new ArrayList<>();
        for(String asn : clipASNList){
            Sheet sheet = workbook.getSheetByAssociatedName(asn);
            if(sheet != null){
                sheetNameList.add(sheet.getName());
            }
        }
        return sheetNameList;
    }

    public static String checkAndChangeSheetName(List<String> list, String originalSheetName) {
        String newName = originalSheetName;
        int counter = 1;
        String nameAdded = originalSheetName;
        //truncate only when existing length is >27
        if(originalSheetName.length()>27 && sheetListContains(list, originalSheetName)){
            String temp = originalSheetName.substring(0, 27); 
            newName = temp+"_1";
            counter = 2; // since we have taken _1
            nameAdded = temp;
        }
       
        while (sheetListContains(list, newName)) {
            newName = nameAdded+"_" + counter++;
        }
        return newName;
    }

    /**
     * Matching ignores case, so Sheet1 and SHEET1 count as the same name.
     */
    private static boolean sheetListContains(List<String> list, String sheetname) {
        for (String sn : list) {
            if (sheetname.equalsIgnoreCase(sn)) {
                return true;
            }
        }
        return false;
    }

    public static HashSet<Cell> getDependentCells(int srcSheIndex, List<Cell> srcCells,List<Range> rangeList, boolean includeIndirectDependents) {
        
        HashSet<Cell> cellSet = new HashSet<>();
        
        cellSet.addAll(ReEvaluate.getReEvaluateDependents(rangeList,srcCells,includeIndirectDependents));
       
        return cellSet;
        
    }
    
    public static void updateFilterBean(Workbook workbook, Map<String, FilterBean> filterBeanMap) {
        
        if(filterBeanMap != null) {
            for(String filterASNKey : filterBeanMap.keySet()) {
                FilterBean filterBean = filterBeanMap.get(filterASNKey);
                if(filterBean != null) {
                    Sheet associatedSheet = workbook.getSheetByAssociatedName(filterASNKey);
                    filterBean.setFilterRange(ClientUtils.getFilterRangeJSON(associatedSheet));
                    JSONObject rowsDetails = filterBean.getRowsDetails();
                    if(rowsDetails != null) {
                        rowsDetails.put("rh", getRowsHeight(associatedSheet, rowsDetails.getInt("sr"), rowsDetails.getInt("er")));
                        filterBean.setRowsDetails(rowsDetails);
                    }
                }
            }
        }
    }

    public static boolean checkLocale(Workbook sourceWorkbook, Workbook destinationWorkbook) {
        return sourceWorkbook.getFunctionLocale().equals(destinationWorkbook.getFunctionLocale());
    }

    public static void changeHyperLinks(Sheet sheet, String sourceDoc,
            String srcRid) {

        List<Row> rows = sheet.getRows();
        for (Row row : rows) {
            if (row != null) {
                List<Cell> cells = row.getCells();
                for (Cell cell : cells) {
                    if (cell != null) {
                        List<Link> linkList = cell.getLinks();
                        // Only cells with exactly one link are rewritten. The new link keeps the
                        // old label and carries the rewritten url.
                        if ((linkList != null) && linkList.size() == 1) {
                            Link link = linkList.get(0);
                            String url = link.getUrl();
                            if(url.contains(sourceDoc)){
                                     // replaceAll reads sourceDoc as a regular expression and
                                     // replaces every match in the url.
                                     String newUrl = url.replaceAll(sourceDoc, srcRid);
                                     cell.removeLinks();
                                     cell.addLink(new Link(newUrl, link.getLabel(), 0));
                            }
                           
                        }
                    }
                }
            }
        }
        
    }
    public static void resizeImageFromJson(WorkbookContainer destinationWorkbook, JSONObject jsonObject) throws Exception {
        // Fails when sn is missing.
        jsonObject.getString("sn");
        JSONArray imgProps = jsonObject.getJSONArray("imageJsonArray");
        for (int i=0;i<imgProps.length();i++) {
            JSONObject jsonObj= imgProps.getJSONObject(i);
            // An image without imgId takes its zIndex as the id. An existing imgId must read as an
            // int.
            if (jsonObj.has("imgId")) {
                jsonObj.getInt("imgId");
            }else{
                jsonObj.put("imgId", jsonObj.getInt("zIndex"));
            }
        }
    }

    private static Map getUserList(WorkbookContainer destinationWorkbook) {
        return new HashMap();
    }

	public static JSONObject fetchDocumentSettings(WorkbookContainer container) throws Exception {
		return new JSONObject();
	}
        
        public static boolean  isRectangularRanges(List<DataRange> dataRangeList){
        // Null or empty input is not rectangular. Both sorts reorder the caller's list in place.
        if(dataRangeList == null || dataRangeList.isEmpty()) {
            return false;
        }
        Comparator<DataRange> comp = (DataRange range1,DataRange range2)->{
             int startColIndex = range1.getStartColIndex();
             int endColIndex = range2.getStartColIndex();
             if(startColIndex > endColIndex){
                 return 1;
             }else if(startColIndex < endColIndex){
                 return -1;
             }
             return 0;
         };
         
        //sort by start row first
        dataRangeList.sort((DataRange range1,DataRange range2)->{
             int startRow = range1.getStartRowIndex();
             int endRow = range2.getStartRowIndex();
             if(startRow > endRow){
                 return 1;
             }else if(startRow < endRow){
                 return -1;
             }
             return 0;
         });
        //then by start column; the stable sort keeps the row order within a column
        dataRangeList.sort(comp);
            
        boolean rowParsing = true; 
        int height = 0;
        int rowIndex= -1 ;  
        int maxRowtIndex= -1;
        int prevHeight = -1;
        for (DataRange dataRange : dataRangeList) {

            //search for all the rows and must be same for all the ranges
            if (rowParsing) {
                rowIndex = dataRange.getStartRowIndex();
                maxRowtIndex = dataRange.getEndRowIndex();
                // When a new run of ranges opens, the count gathered in height is compared with
                // the previous run's count. A mismatch means the ranges do not line up as a grid.
                if (prevHeight != -1 && prevHeight != height - 1) {
                    return false;
                }
                prevHeight = height - 1;
                rowParsing = false;
                height = 0;
            } else if (dataRange.getStartRowIndex() > maxRowtIndex) {
                rowParsing = true;
            } else if (rowIndex != dataRange.getStartRowIndex() || maxRowtIndex != dataRange.getEndRowIndex()) {
                return false;
            }
            height++;
        }
        //So now rows are matching, now check the columns 
        boolean colParsing = true;  
        int colStartIndex = -1;
        int maxColtIndex = -1;
        for (DataRange range : dataRangeList) {
            
            //search for all the columns and must be same for all the ranges
            if (colParsing) {
                colStartIndex = range.getStartColIndex();
                maxColtIndex = range.getEndColIndex();
                colParsing = false;
            } else if (range.getStartColIndex() > maxColtIndex) {
                colParsing = true;
            } else if (colStartIndex != range.getStartColIndex() || maxColtIndex != range.getEndColIndex()) {
                return false;//meaning not rectangular
            }
            
        }
        return true;
    }
        public static JSONArray getASNJsonArray(JSONObject actionJSON){
            actionJSON = getJsonToExtractRangeIndicesFrom(actionJSON);
            return actionJSON.optJSONArray("sheetList");
        } 
        
         public static JSONArray getRangeArray(JSONObject actionJSON){
             actionJSON = getJsonToExtractRangeIndicesFrom(actionJSON);
             return actionJSON.optJSONArray("rangeList");
         } 
         
        private static JSONObject getJsonToExtractRangeIndicesFrom(JSONObject actionJSON) {
                    int actionName = actionJSON.getInt("a");
                    // Action 1130 keeps its sheet and range lists inside aparams, so the lookups
                    // read from there. The lists are null when absent.
                    if (actionName == 1130) {
                        actionJSON = actionJSON.getJSONObject("aparams");
                    }
                    return actionJSON;
    }

        /**
         * Removes from each sheet every whole group with a sparkline touching any destination
         * range, and returns the removed groups. The sheet of each range must exist.
         */
        public static List<SparklinesGroup> removeSparklineGroups(List<DataRange> destinationSparklineRanges,Workbook workbook) throws Exception {
        List<SparklinesGroup> retainedSparklineGroups = new ArrayList<>();
        for (DataRange destinationSparklineRange : destinationSparklineRanges) {
            final Sheet assocSheet = workbook.getSheetByAssociatedName(destinationSparklineRange
                    .getAssociatedSheetName());
            Iterator<SparklinesGroup> iterator = assocSheet.getSparklinesGroupList().iterator();
            while (iterator.hasNext()) {
                SparklinesGroup requiredGroup = iterator.next();
                for (SparklinesGroup.Sparkline destinationSparkline : requiredGroup.getSparklinesList()){
                    DataRange intersectionDataRange = RangeUtil.intersection(destinationSparklineRange, destinationSparkline.getDestinationRange()
                            .toDataRange());
                    if (intersectionDataRange != null) {
                        //a sparkline of this group lies in the range, so take out the whole group
                        retainedSparklineGroups.add(requiredGroup);
                        // The break is needed after iterator.remove because the group is already
                        // gone. Another remove for a second sparkline of the same group would
                        // throw IllegalStateException. Each group is therefore taken out at most
                        // once.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return retainedSparklineGroups;
    }
            
    /**
     * Builds one sparklines group from the given source and destination ranges, replacing
     * the sparklines that lie in the destination ranges, and adds it to the sheet of the
     * last destination range.
     */
    public static List<SparklinesGroup> createSparklinesGroup(Sheet baseSheet,List<DataRange> sourceDataRanges,List<DataRange> destinationDataRanges,
            SparklinesGroup.SparklineType sparklineType,SparklinesGroup existingSparklinesGroup) throws Exception{
        final Workbook workbook = baseSheet.getWorkbook();
        //get all the old sparklines and a new sparklinesList

        final List<SparklinesGroup> result = new ArrayList<>();
        
        List<DataRange> destinationSparklineRanges = new ArrayList<>();
        List<SparklinesGroup.Sparkline> newSparklinesList = new ArrayList<>();
        Sheet lastAssocSheet = null;
        //for each source data range, create a sparkline going in the correct direction
        for(int i=0,count =destinationDataRanges.size(); i<count; i++){
            Range sourceRange = sourceDataRanges.get(i).toRange(workbook);
            Range destinationRange = destinationDataRanges.get(i).toRange(workbook);
            SparklinesGroup.SparklineOrientation sourceOrientation = getSourceOrientation(sourceRange,destinationRange);//eg for srcrange = A1:D1 and dest_range=F1
            SparklinesGroup.SparklineOrientation destinationRangeOrientation= getDestinationOrientation(destinationRange);
            ExpressionImpl expression = new ExpressionImpl(workbook,getStringFromSparklineRange(sourceRange,sourceOrientation)/* EG A1:D1*/
                                        ,destinationRange.getStartRowIndex()/* EG F1:F1*/,destinationRange.getStartColIndex(),false,CellReference.ReferenceMode.A1);
            lastAssocSheet = destinationRange.getSheet();
            destinationSparklineRanges.add(destinationRange.toDataRange());
            final SparklinesGroup.Sparkline sparkline = new SparklinesGroup.Sparkline(expression,destinationRange,sourceOrientation,destinationRangeOrientation);
            newSparklinesList.add(sparkline);
        }
         //remove the existing sparklines that intersect the destination ranges
        removeSparklines(baseSheet, destinationSparklineRanges);
        SparklinesGroup.SparklineProperties sparklineProperties;
        //create a sparklinesgroup with all the sparklineslist
        if(existingSparklinesGroup == null ){
            sparklineProperties = new SparklinesGroup.SparklineProperties(sparklineType);
        }else{
            sparklineProperties = existingSparklinesGroup.getSparklineProperties();
        }
        final SparklinesGroup sparklinesGroup;
        if(existingSparklinesGroup==null){
            sparklinesGroup = new SparklinesGroup(newSparklinesList,sparklineProperties,Double.valueOf(0.0), Double.valueOf(0.0));
        }else{
            sparklinesGroup = new SparklinesGroup(newSparklinesList,sparklineProperties,existingSparklinesGroup.getVerticalAxisMinimum(),existingSparklinesGroup.getVerticalAxisMaximum());
        }
        setSparklineExtremeValues(sparklinesGroup);
        //TODO check if we have to set the new max ad min instead of keeping it 0 and 0
        sparklinesGroup.setVerticalAxisValues(new Double(0), new Double(0));
        result.add(sparklinesGroup);
        //set the sparklinesgroup on the sheet of the last sparkline supplied
        lastAssocSheet.addSparklinesGroup(sparklinesGroup);

        return result;
            
    }
    
    /**
     * Keeps only the first row (horizontal) or the first column (otherwise) of the range. For
     * A1:D3 that is A1:D1 horizontally and A1:A3 vertically.
     */
    public static String getStringFromSparklineRange(Range range,SparklinesGroup.SparklineOrientation sourceOrientation){
        CellReference topLeft = range.getTopLeft();
        if(sourceOrientation == SparklinesGroup.SparklineOrientation.HORIZONTAL){
            CellReference bottomRight = new CellReference(range.getSheet().getCell(range.getStartRowIndex(),range.getEndColIndex()),true,true);
            return new Range(range.getSheet(),topLeft,bottomRight).getRangeStringForClient();
        }else{
            CellReference bottomRight = new CellReference(range.getSheet().getCell(range.getEndRowIndex(),range.getStartColIndex()),true,true);
            return new Range(range.getSheet(),topLeft,bottomRight).getRangeStringForClient();
        }
        
    }
    
    public static List<SparklinesGroup> groupSparklineGroups(Sheet sheet, List<DataRange> newDestinationRanges, DataRange requiredRange) throws Exception {
        final List<SparklinesGroup> sparklinesGroups = sheet.getSparklinesGroupList();
        final List<SparklinesGroup> result = new ArrayList<>();final List<SparklinesGroup.Sparkline> mergedSparklines = new ArrayList<>();
        SparklinesGroup selectedSparklinesGroup =null; SparklinesGroup group;
        // Every group with a sparkline in any of the new ranges is taken off the sheet and its
        // sparklines pooled. The last such group that also touches requiredRange supplies the
        // properties and axis bounds of the merged group.
        for(DataRange currentRange : newDestinationRanges){
            Iterator<SparklinesGroup> it = sparklinesGroups.iterator();
            while(it.hasNext()) {
                group = it.next();
                for(SparklinesGroup.Sparkline sparkline : group.getSparklinesList()){
        final Range destinationRange = sparkline.getDestinationRange();
                    if(RangeUtil.intersection(destinationRange.toDataRange(),currentRange) !=null){
                        if(RangeUtil.intersection(destinationRange.toDataRange(),requiredRange) !=null){
                            selectedSparklinesGroup = group;
                        }
                        //move this group's sparklines into the merged list and drop the group
                        mergedSparklines.addAll(group.getSparklinesList());
                        // The break follows it.remove for the same reason: a group may only be
                        // removed once, and its sparklines are pooled only once.
                        it.remove();
                        break;
                    }
                }
            }
        }
        // When no pooled group touches requiredRange, the result is empty and no group is added.
        if(selectedSparklinesGroup != null){
            group = new SparklinesGroup(mergedSparklines,selectedSparklinesGroup.getSparklineProperties(),selectedSparklinesGroup.getVerticalAxisMinimum(),selectedSparklinesGroup.getVerticalAxisMaximum());
            result.add(group);
            sheet.addSparklinesGroup(group);//todo handle locale for sparklines after copy paste 
            mergeSparklines(result);
        }
        
        return result;
    }

    public static List<ReadOnlyCell> getSparklineDestinationCells(Sheet sheet, int rowIndex, int colIndex, int endRowIndex, int endColIndex) {
        Iterator<ReadOnlyCell> iterator = new RangeIterator(sheet,rowIndex,colIndex,endRowIndex,endColIndex,RangeIterator.IterationStartPositionEnum.TOP_LEFT,false,false,false,false,true);
        final List<ReadOnlyCell> result = new ArrayList<>();
        while(iterator.hasNext()){
            result.add(iterator.next());
        }
        return result;
    }

    
    /**
     * Produces one range per source row (HORIZONTAL) or per source column (VERTICAL). For example,
     * A1:C2 horizontal gives A1:C1 and A2:C2.
     */
    public static List<DataRange> getSparklineSourceRanges(Range range, SparklinesGroup.SparklineOrientation orientation) {
        List<DataRange> sources = new ArrayList();
        String sheetName = range.getSheet().getAssociatedName();

        int i, endIndex;
        if (orientation == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
            i = range.getStartRowIndex();
            endIndex = range.getEndRowIndex();
        } else {
            i = range.getStartColIndex();
            endIndex = range.getEndColIndex();
        }
        while (i <= endIndex) {
            if (orientation == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
                sources.add(new DataRange(sheetName, i, range.getStartColIndex(), i, range.getEndColIndex()));
            } else {
                sources.add(new DataRange(sheetName, range.getStartRowIndex(), i, range.getEndRowIndex(), i));
            }
            ++i;
        }
        return sources;
    }

    /**
     * size is the destination column count when there is more than one column, otherwise its row
     * count. For example, with destination D1:D3 (size 3) and source A1:C3 (3 rows), each source
     * row feeds one sparkline, which gives HORIZONTAL.
     */
    public static SparklinesGroup.SparklineOrientation getSourceOrientation(Range sourceRange, Range destinationRange) {
        int size = destinationRange.getColSize() > 1 ? destinationRange.getColSize() : destinationRange.getRowSize();
        if (Math.abs(sourceRange.getEndRowIndex() - sourceRange.getStartRowIndex()) + 1 == size) {
            return SparklinesGroup.SparklineOrientation.HORIZONTAL;
        }
        return SparklinesGroup.SparklineOrientation.VERTICAL;
    }

    /**
     * Each sparkline whose destination meets a change range is cut. The rest stays in its group,
     * and the cut part becomes new groups that are returned.
     */
    public static List<SparklinesGroup> modifySparklineGroups(Sheet sheet, List<DataRange> dataRanges, DataRange sourceRange, boolean singleGroup) throws Exception {

        List<SparklinesGroup> sparklinesGroupList = sheet.getSparklinesGroupList();
        Workbook workbook = sheet.getWorkbook();
        List<SparklinesGroup.Sparkline> newGroupSparklineList = new ArrayList();
        List<SparklinesGroup> sparklinesGroupReturnList = new ArrayList();
        List<SparklinesGroup> retainList = new ArrayList();
        SparklinesGroup newSparklineGroupForCopy = null;

        // sz is cached and lowered together with i when a group is removed below, so the next
        // group is not skipped and the loop bound stays within the list.
        int sz = sparklinesGroupList.size();
        for (DataRange changeRange : dataRanges) {
            if(changeRange.isEntireColumn()){ //Entire-column ranges are limited to rows up to 1000
                changeRange = new DataRange(changeRange.getAssociatedSheetName(), changeRange.getStartRowIndex(), changeRange.getStartColIndex(), 1000, changeRange.getEndColIndex());
            }
            for (int i = 0; i < sz; ++i) {
                SparklinesGroup group = sparklinesGroupList.get(i);

                List<SparklinesGroup.Sparkline> sparklinesInGroup = group.getSparklinesList();
                List<SparklinesGroup.Sparkline> newSparklinesInGroup = new ArrayList();
                int size = sparklinesInGroup.size();
                for (int j = 0; j < size; ++j) {
                    SparklinesGroup.Sparkline sparkline = sparklinesInGroup.get(j);
                    Expression sourceExp = sparkline.getSourceExpression();
                    Range destinationRange = sparkline.getDestinationRange();
                    SparklinesGroup.SparklineOrientation orientation = sparkline.getSourceOrientation();
                    SparklinesGroup.SparklineOrientation destinationOrientation = sparkline.getDestinationOrientation();

                    DataRange originalRange = destinationRange.toDataRange();
                    DataRange intersectionRange = RangeUtil.intersection(changeRange, originalRange);

                    if (intersectionRange != null) {

                        if(sourceRange != null) {
                            // When several groups hold the source range, the last one visited is
                            // the one whose properties are copied.
                            if(RangeUtil.intersection(originalRange, sourceRange)!=null){ //get the SparkLineGroup holding the source range
                                newSparklineGroupForCopy = group;
                            }
                        }

                        List<Range> dest1Ranges = new ArrayList();
                        dest1Ranges.add(destinationRange);
                        // The pieces returned by splitRanges stay in the original group, and the
                        // intersected part is handled below.
                        List<Range> dest1RangeList = Sheet.splitRanges(dest1Ranges, changeRange);
                        Iterator<Range> iterator1 = dest1RangeList.iterator();
                        while (iterator1.hasNext()) {
                            Range range1 = iterator1.next();
                            SparklinesGroup.Sparkline splitSparkline = new SparklinesGroup.Sparkline(sourceExp, range1, orientation, destinationOrientation);
                            newSparklinesInGroup.add(splitSparkline);
                        }

                        if (!singleGroup) {
                            // Each intersected destination cell becomes its own one-sparkline
                            // group, copying the original group's properties and axis limits.
                            List<ReadOnlyCell> destCell = ActionUtil.getSparklineDestinationCells(sheet, intersectionRange.getStartRowIndex(), intersectionRange.getStartColIndex(), intersectionRange.getEndRowIndex(), intersectionRange.getEndColIndex());
                            for (int k = 0; k < destCell.size(); k++) {
                                List<SparklinesGroup.Sparkline> groupList = new ArrayList();
                                ReadOnlyCell intCell = destCell.get(k);
                                SparklinesGroup.Sparkline splitSparkline = new SparklinesGroup.Sparkline(sourceExp, new Range(sheet, intCell.getRowIndex(), intCell.getColIndex(), intCell.getRowIndex(), intCell.getColIndex()), orientation, destinationOrientation);
                                groupList.add(splitSparkline);
                                SparklinesGroup splitSparklineGroup = new SparklinesGroup(groupList, group.getSparklineProperties(), group.getVerticalAxisMinimum(), group.getVerticalAxisMaximum());
                                sparklinesGroupReturnList.add(splitSparklineGroup);
                                retainList.add(splitSparklineGroup);
                            }
                        } else {
                            // With singleGroup, the intersected parts are only collected here and
                            // become one group after all loops.
                            SparklinesGroup.Sparkline mergedSparkline = new SparklinesGroup.Sparkline(sourceExp, intersectionRange.toRange(workbook), orientation, destinationOrientation);
                            newGroupSparklineList.add(mergedSparkline);
                        }
                    } else {
                       SparklinesGroup.Sparkline splitSparkline = new SparklinesGroup.Sparkline(sourceExp, destinationRange, orientation, destinationOrientation);
                       newSparklinesInGroup.add(splitSparkline);
                    }
                }
                // A group left with no sparklines is removed from the live list, and i and sz step
                // back to match.
                if (newSparklinesInGroup.isEmpty()) {
                    //remove the sparklinesGroup whose entire sparkline has been deleted
                    sparklinesGroupList.remove(i);
                    --i;
                    --sz;
                } else {
                    group.setSparklinesList(newSparklinesInGroup);
                    retainList.add(group);
                }
            }
        }
        // singleGroup needs a sourceRange that intersects a changed destination, because the new
        // group's properties come from that group.
        if (singleGroup) {
            SparklinesGroup newGrp = new SparklinesGroup(newGroupSparklineList, newSparklineGroupForCopy.getSparklineProperties(), newSparklineGroupForCopy.getVerticalAxisMinimum(), newSparklineGroupForCopy.getVerticalAxisMaximum());
            retainList.add(newGrp);
            sparklinesGroupReturnList.add(newGrp);
        }
        // The sheet keeps only the groups in retainList, so any group not added to it is dropped.
        sheet.setSparklinesGroupList(retainList);
        ActionUtil.mergeSparklines(sparklinesGroupReturnList);
        return sparklinesGroupReturnList;
    }
    
    /**
     * Only a single row with more than one cell counts as HORIZONTAL. Single cells and 2-D blocks
     * fall through to VERTICAL.
     */
    public static SparklinesGroup.SparklineOrientation getDestinationOrientation(Range range) {
        int fr = range.getStartRowIndex();
        int tr = range.getEndRowIndex();
        int fc = range.getStartColIndex();
        int tc = range.getEndColIndex();
        if(fr == tr && range.getSize() >1){
            return SparklinesGroup.SparklineOrientation.HORIZONTAL;
        }
        else if(fc == tc && range.getSize() >1){
            return SparklinesGroup.SparklineOrientation.VERTICAL;
        }
        return SparklinesGroup.SparklineOrientation.VERTICAL;
    }
    
    /**
     * A group is returned once for every range that split it, and it can be returned even after
     * being removed because its list became empty.
     */
    public static List<SparklinesGroup> removeSparklines(Sheet sheet, List<DataRange> dataRanges) throws Exception {
        List<SparklinesGroup> retList = new ArrayList();

        for (DataRange changeRange : dataRanges) {
            Iterator<SparklinesGroup> itr = sheet.getSparklinesGroupList().iterator();
            while (itr.hasNext()) {
                SparklinesGroup group = itr.next();
                List<SparklinesGroup.Sparkline> notDeleteList = group.splitSparklinesGroupRanges(changeRange);
                if (!notDeleteList.isEmpty()) {
                    retList.add(group);
                }
                if (group.getSparklinesList().isEmpty()) {
                    itr.remove();
                }
            }
        }
        return retList;
    }

    /**
     * If removal throws, the exception is only logged and null is returned, so callers must handle
     * null.
     */
    public static List<SparklinesGroup> clearSparklinesForCut(Sheet sheet, DataRange range) {
        List<DataRange> removeRanges = new ArrayList();
        removeRanges.add(range);
        List<SparklinesGroup> sparklineGroupsDeleted = null;
        try {
            sparklineGroupsDeleted = ActionUtil.removeSparklines(sheet, removeRanges);
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "{0}", ex.toString());
        }
        return sparklineGroupsDeleted;
    }
    
    /**
     * Only the first group whose split returns something gets the new sparkline. The destination
     * orientation is copied from the first split part, and null means no group matched.
     */
    public static SparklinesGroup editSparklineData(Workbook workbook, Sheet sheet, Range sourceRange, Range destinationRange) {
        for (SparklinesGroup group : sheet.getSparklinesGroupList()) {
            List<SparklinesGroup.Sparkline> splitSparklines = group.splitSparklinesGroupRanges(destinationRange.toDataRange());
            if (!splitSparklines.isEmpty()) {
                SparklinesGroup.Sparkline sparkLine = splitSparklines.get(0);
                // The expression is anchored at the destination's top-left cell in A1 mode.
                Expression expr = new ExpressionImpl(workbook, getStringFromSparklineRange(sourceRange, ActionUtil.getSourceOrientation(sourceRange, destinationRange)), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), false, CellReference.ReferenceMode.A1);
                SparklinesGroup.Sparkline newSplitSparkline = new SparklinesGroup.Sparkline(expr, destinationRange, ActionUtil.getSourceOrientation(sourceRange, destinationRange), sparkLine.getDestinationOrientation());
                group.addSparklineToList(newSplitSparkline);
                return group;
            }
        }
        return null;
    }
    
    public static SparklinesGroup changeSparklineOrientation(Sheet sheet, DataRange destinationRange) { // swaps the source orientation of the group whose destination intersects the range
        SparklinesGroup sparklineGroup = null;
        // When several groups intersect, the last one in the sheet list is used.
        for (SparklinesGroup group : sheet.getSparklinesGroupList()) {
            List<SparklinesGroup.Sparkline> splitSparklines = group.getSparklinesList();
            for (SparklinesGroup.Sparkline splitSparkline : splitSparklines) {
                if (RangeUtil.intersection(splitSparkline.getDestinationRange().toDataRange(), destinationRange) != null) {
                    sparklineGroup = group;
                }
            }
        }
        if (sparklineGroup == null) {
            return null;
        }
        List<SparklinesGroup.Sparkline> sparklinesInGroup = sparklineGroup.getSparklinesList();
        SparklinesGroup.SparklineOrientation groupOrientation = sparklinesInGroup.get(0).getSourceOrientation();
        List<Range> sourceRanges = new ArrayList();

        Range firstRange = sparklinesInGroup.get(0).getSourceRange();
        if(firstRange == null){
            return null;
        }
        // size is the data length along the source orientation. Every sparkline must match it, or
        // the method returns null without changes.
        int size;
        if (sparklinesInGroup.get(0).getSourceOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
            size = firstRange.getColSize();
        } else {
            size = firstRange.getRowSize();
        }
        for (SparklinesGroup.Sparkline sparkLine : sparklinesInGroup) {
            Range sourceRange = sparkLine.getSourceRange();
            if(sourceRange == null){
                return null;
            }
            if (sparkLine.getSourceOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL && size != sourceRange.getColSize()) {
                return null;
            } else if (sparkLine.getSourceOrientation() == SparklinesGroup.SparklineOrientation.VERTICAL && size != sourceRange.getRowSize()) {
                return null;
            }
            RangeUtil.mergeAndAddRangeToList(sourceRange, sourceRanges);
        }
        // Orientations are swapped only when all sources merge into one rectangle. Otherwise the
        // group is returned unchanged.
        if (sourceRanges.size() == 1) {
            Range range = sourceRanges.get(0);
            int fromRow = range.getStartRowIndex();
            int fromCol = range.getStartColIndex();
            int toRow = range.getEndRowIndex();
            int toCol = range.getEndColIndex();

            for (SparklinesGroup.Sparkline sparkline : sparklinesInGroup) {
                Range sourceRange = sparkline.getSourceRange();
                if(sourceRange == null){
                    return null;
                }
                if (groupOrientation == SparklinesGroup.SparklineOrientation.HORIZONTAL) {
                    // Each sparkline's own source is re-expressed in the other orientation,
                    // anchored at its destination start.
                    sparkline.setSourceExpression(new ExpressionImpl(sheet.getWorkbook(), getStringFromSparklineRange(sourceRange, SparklinesGroup.SparklineOrientation.VERTICAL), sparkline.getDestinationRange().getStartRowIndex(), sparkline.getDestinationRange().getStartColIndex(), false, CellReference.ReferenceMode.A1));
                    sparkline.setSourceOrientation(SparklinesGroup.SparklineOrientation.VERTICAL);
                } else {
                    sparkline.setSourceExpression(new ExpressionImpl(sheet.getWorkbook(), getStringFromSparklineRange(sourceRange, SparklinesGroup.SparklineOrientation.HORIZONTAL), sparkline.getDestinationRange().getStartRowIndex(), sparkline.getDestinationRange().getStartColIndex(), false, CellReference.ReferenceMode.A1));
                    sparkline.setSourceOrientation(SparklinesGroup.SparklineOrientation.HORIZONTAL);
                }
            }
        }
        return sparklineGroup;
    }
    
    public static List<SparklinesGroup> modifySparklineProperties(List<DataRange> dataRange, JSONObject sparklinesProperties, Workbook workbook) {
        List<SparklinesGroup> retList = new ArrayList();
        SparklinesGroup group = null;
        for (DataRange range : dataRange) {
            Sheet sheet = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            Iterator<SparklinesGroup> itr = sheet.getSparklinesGroupList().iterator();
            // break loop2 only ends the group scan for the current range. group ends up as the
            // last match, and only it gets the new properties, while retList holds one group per
            // matched range.
            loop2:
            while (itr.hasNext()) {
                SparklinesGroup sheetGroup = itr.next();
                for (SparklinesGroup.Sparkline sparkLine : sheetGroup.getSparklinesList()) {
                    if (RangeUtil.intersection(range, sparkLine.getDestinationRange().toDataRange()) != null) {
                        retList.add(sheetGroup);
                        group = sheetGroup;
                        break loop2;
                    }
                }
            }
        }

        // An unknown name makes valueOf throw IllegalArgumentException, and a missing key makes
        // the JSON getString call throw.
        SparklinesGroup.VerticalAxesValue maximumValue = SparklinesGroup.VerticalAxesValue.valueOf(sparklinesProperties.getString("verticalAxisMaximum").toUpperCase());
        SparklinesGroup.VerticalAxesValue minimumValue = SparklinesGroup.VerticalAxesValue.valueOf(sparklinesProperties.getString("verticalAxisMinimum").toUpperCase());
        // The limits are parsed only for CUSTOM. Any other setting stores 0.
        double maxValue = maximumValue == SparklinesGroup.VerticalAxesValue.CUSTOM ? Double.parseDouble(sparklinesProperties.getString("maxValue")) : 0;
        double minValue = minimumValue == SparklinesGroup.VerticalAxesValue.CUSTOM ? Double.parseDouble(sparklinesProperties.getString("minValue")) : 0;
        SparklinesGroup.EmptyCells emptycell = SparklinesGroup.EmptyCells.valueOf(sparklinesProperties.getString("emptyCell").toUpperCase());
        SparklinesGroup.SparklineType sparklineType = SparklinesGroup.SparklineType.valueOf(sparklinesProperties.getString("sparklineType").toUpperCase());
        boolean negativePoints = sparklinesProperties.getBoolean("negativePoints");
        String negativepointColor = sparklinesProperties.getString("negativePointColor");
        // Switching a group to WINLOSS from another type forces negative points on.
        negativePoints = (group != null && group.getSparklineProperties().getSparklineType() != SparklinesGroup.SparklineType.WINLOSS && sparklineType == SparklinesGroup.SparklineType.WINLOSS) ? true : negativePoints;
        SparklinesGroup.SparklineProperties sparklineProperty = new SparklinesGroup.SparklineProperties(sparklineType, sparklinesProperties.getBoolean("highPoint"), sparklinesProperties.getString("highPointColor"),
                sparklinesProperties.getBoolean("firstPoint"), sparklinesProperties.getString("firstPointColor"), sparklinesProperties.getBoolean("lowPoint"), sparklinesProperties.getString("lowPointColor"),
                sparklinesProperties.getBoolean("lastPoint"), sparklinesProperties.getString("lastPointColor"), negativePoints,
                negativepointColor, sparklinesProperties.getBoolean("marker"), sparklinesProperties.getString("sparklineColor"),
                sparklinesProperties.getString("markerColor"), sparklinesProperties.getBoolean("reverse"), maximumValue, minimumValue, emptycell,
                sparklinesProperties.getBoolean("hidden"), sparklinesProperties.getBoolean("showAxis"));

        if (group != null) {
            group.setSparklineProperties(sparklineProperty);
            group.setVerticalAxisValues(minValue, maxValue);
            // SAME axis limits are recomputed from the group's data after the new properties are
            // set.
            if (maximumValue == SparklinesGroup.VerticalAxesValue.SAME || minimumValue == SparklinesGroup.VerticalAxesValue.SAME) {
                ActionUtil.setSparklineExtremeValues(group);
            }
        }
        return retList;
    }
        
    /**
     * When removed is true, rows or columns were deleted; when false, they were inserted.
     * Sparkline destinations are adjusted in place, and the affected groups are returned.
     */
    public static List<SparklinesGroup> checkSparklineRangeExpansion(Workbook workbook, boolean removed, boolean skipUpdate, List<DataRange> updateRanges) {
        List<SparklinesGroup> retAffectedSparklineGroups = new ArrayList();

        for (DataRange updateRange : updateRanges) {
            Iterator<SparklinesGroup> itr = workbook.getSheetByAssociatedName(updateRange.getAssociatedSheetName()).getSparklinesGroupList().iterator();
            while (itr.hasNext()) {
                // When skipUpdate is set, every group that survives is reported, whether or not it
                // was touched.
                boolean addGrp = skipUpdate;
                SparklinesGroup group = itr.next();
                // On insertion, the first group for which splitSparklinesGroupRanges returns
                // anything ends the whole method, and only that group is returned. Later groups
                // and ranges are not visited.
                if(!removed){
                    List<SparklinesGroup.Sparkline> notDeleteList = group.splitSparklinesGroupRanges(updateRange);
                    if(!notDeleteList.isEmpty()){
                        return Arrays.asList(group);
                    }
                }
                if(!skipUpdate){
                    List<SparklinesGroup.Sparkline> sparklinesInGroup = group.getSparklinesList();
                    List<SparklinesGroup.Sparkline> newSparklinesInGroup = new ArrayList();
                    Iterator<SparklinesGroup.Sparkline> sparklineItr = sparklinesInGroup.iterator();
                    while (sparklineItr.hasNext()) { //get each sparkline of a sparkline group
                        SparklinesGroup.Sparkline sparkline = sparklineItr.next();
                        Expression sourceExp = sparkline.getSourceExpression();
                        Range destinationRange = sparkline.getDestinationRange();
                        SparklinesGroup.SparklineOrientation destinationOrientation = sparkline.getDestinationOrientation();
                        DataRange originalRange = sparkline.getDestinationRange().toDataRange();
                        DataRange intersectionRange = RangeUtil.intersection(updateRange, originalRange);

                        if (intersectionRange != null) {
                            addGrp = true;
                            // On removal, a sparkline that intersects the deleted range is left in
                            // the list unchanged and is not extended.
                            if(removed){
                                continue;
                            }
                        }
                        // number of rows or columns covered by the update range
                        int times = updateRange.isEntireRow() ? updateRange.getRowSize(): updateRange.getColSize();
                        
                        for (int i = 0; i < times; i++) {
                            if(!removed){
                                //Used for expanding the SparkLine Range while inserting a row
                                DataRange updateRangeClone;
                                if(updateRange.isEntireRow()){
                                    // Insertion walks backwards from the last inserted row or
                                    // column, one per pass of i.
                                    updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getEndRowIndex() - i, updateRange.getStartColIndex(), updateRange.getEndRowIndex() - i, updateRange.getEndColIndex());
                                }
                                else{
                                    updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getStartRowIndex(), updateRange.getEndColIndex() -i, updateRange.getEndRowIndex(), updateRange.getEndColIndex()-i);
                                }
                                
                                // During insertion a sparkline is only rebuilt when the cloned row
                                // or column is the last row or column of its destination, and it
                                // is then always dropped from the group, even when no extended
                                // copy is added below. For example, with destination rows 0–9 and
                                // a cloned entire row 9, a vertical sparkline is replaced by one
                                // covering rows 0–8.
                                if ((updateRangeClone.getEndRowIndex() == destinationRange.getEndRowIndex() && updateRangeClone.isEntireRow()) || (updateRangeClone.getEndColIndex() == destinationRange.getEndColIndex() && updateRangeClone.isEntireColumn())) {
                                    // A replacement is made only if the destination reaches at
                                    // least i+1 cells before the clone start in its own
                                    // orientation, so a one-cell destination is simply removed.
                                    if ((((updateRangeClone.getStartRowIndex() - 1 -i) >= destinationRange.getStartRowIndex()) && (sparkline.getDestinationOrientation() == SparklinesGroup.SparklineOrientation.VERTICAL)) || (((updateRangeClone.getStartColIndex() - 1 -i) >= destinationRange.getStartColIndex()) && (sparkline.getDestinationOrientation() == SparklinesGroup.SparklineOrientation.HORIZONTAL))) {
                                        Range extendedRange;
                                        if(sparkline.getDestinationOrientation() == SparklinesGroup.SparklineOrientation.VERTICAL) {
                                            extendedRange = new Range(destinationRange.getSheet(), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), updateRangeClone.getStartRowIndex() -1, destinationRange.getEndColIndex());
                                        }
                                        else {
                                            extendedRange = new Range(destinationRange.getSheet(), destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getEndRowIndex(), updateRangeClone.getStartColIndex() -1);
                                        }
                                        SparklinesGroup.Sparkline newSparkline = new SparklinesGroup.Sparkline(sourceExp, extendedRange, sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(extendedRange));
                                        newSparklinesInGroup.add(newSparkline);
                                    }
                                    sparklineItr.remove();
                                }                    
                            }
                            else {
                            DataRange updateRangeClone;
                            if(updateRange.isEntireRow()){
                                updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getStartRowIndex() + i, updateRange.getStartColIndex(), updateRange.getStartRowIndex() + i, updateRange.getEndColIndex());
                            }
                            else{
                                updateRangeClone = new DataRange(updateRange.getAssociatedSheetName(),updateRange.getStartRowIndex(), updateRange.getStartColIndex() + i, updateRange.getEndRowIndex(), updateRange.getStartColIndex() + i);
                            }
                            DataRange adjacentRange;
                            // Anything that is not an entire column is treated as a row here,
                            // which differs from the isEntireRow test used for the clone.
                            if (updateRange.isEntireColumn()) {
                                adjacentRange = new DataRange(updateRangeClone.getAssociatedSheetName(), updateRangeClone.getStartRowIndex(), updateRangeClone.getStartColIndex() -1 - i, updateRangeClone.getEndRowIndex(), updateRangeClone.getStartColIndex() -1 - i);
                            } else {
                                // The adjacent row always works out to the row just before the
                                // deleted block, because the clone moves down by i and the offset
                                // moves up by i. For example, deleting rows 5–6 checks row 4 on
                                // both passes, and each hit adds a one-row sparkline at row 5,
                                // then row 6.
                                adjacentRange = new DataRange(updateRangeClone.getAssociatedSheetName(), updateRangeClone.getStartRowIndex() -1 -i, updateRangeClone.getStartColIndex(), updateRangeClone.getStartRowIndex() -1 -i, updateRangeClone.getEndColIndex());
                            }
                            DataRange intersection = RangeUtil.intersection(destinationRange.toDataRange(), adjacentRange);
                            if (intersection != null) {
                                addGrp = true;
                                Range newRange;
                                if (updateRange.isEntireColumn()) {
                                    newRange = new Range(destinationRange.getSheet(), intersection.getStartRowIndex(), intersection.getStartColIndex() + 1 +i, intersection.getEndRowIndex(), intersection.getStartColIndex() + 1 +i);
                                } else {
                                    newRange = new Range(destinationRange.getSheet(), intersection.getStartRowIndex() + 1 +i, intersection.getStartColIndex(), intersection.getStartRowIndex() + 1 +i, intersection.getEndColIndex());
                                }
                                
                                SparklinesGroup.Sparkline newSparkline = new SparklinesGroup.Sparkline(sourceExp, newRange, sparkline.getSourceOrientation(), ActionUtil.getDestinationOrientation(newRange));
                                newSparklinesInGroup.add(newSparkline);
                            }
                        }
                        }
                    }
                    // New sparklines are collected separately and appended only after the iterator
                    // finishes, so the list is not changed while sparklineItr walks it.
                    sparklinesInGroup.addAll(newSparklinesInGroup);

                }
                // Emptied groups leave the sheet and are never reported, even if they were hit.
                if (group.getSparklinesList().isEmpty()) {
                    itr.remove();
                    addGrp = false;
                }
                if (addGrp) {
                    retAffectedSparklineGroups.add(group);
                }
            }
        }
        return retAffectedSparklineGroups;
    }


    public static void shiftSparklineCells(Workbook workbook,List<Range> deletedRange,int type,boolean isRowModified,boolean isDeleteAction){

        List<SparklinesGroup> sparklineGroupsToBeMerged=new ArrayList<>();

        for(Range range:deletedRange){
            int diff=0;
            // Rows are used for 673 and 675, columns for 674 and 676. Any other type leaves diff
            // at 0, so no pass runs and the range changes nothing.
            switch(type){
                case 673 :
                    diff=range.getRowSize();
                    break;
                case 674 :
                    diff=range.getColSize();
                    break;
                case 675 :
                    diff=range.getRowSize();
                    break;
                case 676 :
                    diff=range.getColSize();
                    break;
            }
            Iterator<SparklinesGroup> sparklineGroupsToBeRemoved=range.getSheet().getSparklinesGroupList().iterator();
            SparklineOrientation orientation=isRowModified?SparklineOrientation.HORIZONTAL:SparklineOrientation.VERTICAL;
            while(sparklineGroupsToBeRemoved.hasNext()){
                SparklinesGroup sp = sparklineGroupsToBeRemoved.next();
                List<Sparkline> sparklineList = sp.getSparklinesList();
                List<Sparkline> removedSparklineList=new ArrayList<>();
                Iterator<Sparkline> iterator=sparklineList.iterator();
                while(iterator.hasNext()){
                    Sparkline current=iterator.next();
                    Sparkline newSparkline=null;
                    boolean isModified=false;
                    for(int i = 0;i < diff;i++){
                        Range destRange=current.getDestinationRange();
                        Expression expression=current.getSourceExpression();
                        if(isDeleteAction){
                            // On delete, pass i examines one band, taken from the end of the
                            // deleted range. When isRowModified it is column endCol - i; otherwise
                            // it is row endRow - i.
                            DataRange modifiedRange=isRowModified?new DataRange(range.getSheet().getAssociatedName(), range.getStartRowIndex(),range.getEndColIndex()-i, range.getEndRowIndex(), range.getEndColIndex()-i):new DataRange(range.getSheet().getAssociatedName(), range.getEndRowIndex()-i,range.getStartColIndex(), range.getEndRowIndex()-i, range.getEndColIndex());
                            DataRange isIntersect=RangeUtil.intersection(modifiedRange, destRange.toDataRange());
                            // A band counts only when it overlaps the destination and shares its
                            // last row or last column, that is, when it cuts the destination's
                            // tail.
                            boolean isS=(modifiedRange.getEndRowIndex()==destRange.getEndRowIndex()||modifiedRange.getEndColIndex()==destRange.getEndColIndex())&&isIntersect!=null?true:false;
                            if(isS){
                                // The destination survives only if it starts at least one row
                                // (vertical, not isRowModified) or one column (horizontal,
                                // isRowModified) before the band. Any other case, including
                                // single-cell destinations, drops the sparkline.
                                if(!((modifiedRange.getStartRowIndex()-1>=destRange.getStartRowIndex()&&current.getDestinationOrientation()==SparklineOrientation.VERTICAL&&!isRowModified)||(modifiedRange.getStartColIndex()-1>=destRange.getStartColIndex()&&current.getDestinationOrientation()==SparklineOrientation.HORIZONTAL&&isRowModified))){
                                    // nothing of the destination is left before the deleted band: drop the sparkline
                                    newSparkline=null;
                                    isModified=true;
                                    // The sparkline is gone, so the remaining bands have nothing
                                    // left to trim.
                                    break;
                                }else{
                                    // keep the part of the destination before the deleted band
                                    Range remainingRange=current.getDestinationOrientation()==SparklineOrientation.VERTICAL?new Range(destRange.getSheet(),destRange.getStartRowIndex(),destRange.getStartColIndex(),modifiedRange.getStartRowIndex()-1,destRange.getEndColIndex()):new Range(destRange.getSheet(),destRange.getStartRowIndex(),destRange.getStartColIndex(),destRange.getEndRowIndex(),modifiedRange.getStartColIndex()-1);
                                    newSparkline=new Sparkline(expression, remainingRange,current.getSourceOrientation(),getDestinationOrientation(remainingRange));
                                    // Replacing current makes the next pass trim the already
                                    // shortened destination, so it shrinks one band at a time from
                                    // its end. For example, a vertical destination on rows 2..9
                                    // with rows 7..9 deleted is trimmed to 2..8, then 2..7, then
                                    // 2..6.
                                    current=newSparkline;
                                    isModified=true;
                                }
                            }
                        }else {
                            // On insert, pass i targets the inserted column startCol + i (or row
                            // startRow + i). The source slot below always works out to the single
                            // column or row just before the inserted block. For example, inserting
                            // columns 5..6 next to a destination in column 4, rows 1..3, adds
                            // sparklines at columns 5 and 6, rows 1..3.
                            DataRange traverseDestRange=isRowModified?new DataRange(range.getSheet().getAssociatedName(),range.getStartRowIndex(),range.getStartColIndex()+i,range.getEndRowIndex(),range.getStartColIndex()+i):new DataRange(range.getSheet().getAssociatedName(), range.getStartRowIndex()+i, range.getStartColIndex(), range.getStartRowIndex()+i, range.getEndColIndex());
                            DataRange sourceRange=isRowModified?new DataRange(traverseDestRange.getAssociatedSheetName(),traverseDestRange.getStartRowIndex(),traverseDestRange.getStartColIndex()-1-i,traverseDestRange.getEndRowIndex(),traverseDestRange.getStartColIndex()-1-i):new DataRange(traverseDestRange.getAssociatedSheetName(),traverseDestRange.getStartRowIndex()-1-i,traverseDestRange.getStartColIndex(),traverseDestRange.getStartRowIndex()-1-i,traverseDestRange.getEndColIndex());
                            DataRange origCellToShift = RangeUtil.intersection(destRange.toDataRange(), sourceRange);
                            if(origCellToShift!=null){
                                Range shiftedRange=isRowModified?new Range(destRange.getSheet(),origCellToShift.getStartRowIndex(),origCellToShift.getStartColIndex()+i+1,origCellToShift.getEndRowIndex(),origCellToShift.getStartColIndex()+i+1):new Range(destRange.getSheet(),origCellToShift.getStartRowIndex()+i+1,origCellToShift.getStartColIndex(),origCellToShift.getStartRowIndex()+i+1,origCellToShift.getEndColIndex());
                                newSparkline=new Sparkline(expression,shiftedRange,current.getSourceOrientation(),getDestinationOrientation(shiftedRange));
                                removedSparklineList.add(newSparkline);
                            }
                        }
                    }
                    // Only deletes retire the original sparkline; on insert it stays, and the
                    // copies are added beside it.
                    if(isModified&&isDeleteAction){
                        iterator.remove();
                        if(newSparkline!=null){
                            removedSparklineList.add(newSparkline);
                        }
                    }
                }

                if(!removedSparklineList.isEmpty()){
                    // New sparklines are appended only after the iteration over sparklineList
                    // ends, so that iterator is not disturbed.
                    sparklineList.addAll(removedSparklineList);
                    if(!sparklineGroupsToBeMerged.contains(sp)){
                        sparklineGroupsToBeMerged.add(sp);
                    }
                }
                // A group left with no sparklines is removed through the iterator and taken off
                // the merge queue, so it is never merged.
                if(sparklineList.isEmpty()){
                    sparklineGroupsToBeMerged.remove(sp);
                    sparklineGroupsToBeRemoved.remove();
                }
            }
        }
        // Merging runs once, after every range has been applied.
        mergeSparklines(sparklineGroupsToBeMerged);
    }

    /**
     * Returns true only if either axis bound changed. A bound set to SAME takes the data extreme
     * across all sources in the group; otherwise the stored bound is kept.
     */
    public static boolean setSparklineExtremeValues(SparklinesGroup spkGroup) {

        List<Sparkline> sparklines = spkGroup.getSparklinesList();
        SparklineProperties spkProp = spkGroup.getSparklineProperties();
        double currentMin, currentMax;
        double dataMin = 10000.0;
        double dataMax = -10000.0;
        double oldMin = spkGroup.getVerticalAxisMinimum();
        double oldMax = spkGroup.getVerticalAxisMaximum();
        Range srcRange = null;
        Iterator<ReadOnlyCell> dataIterator = null;
        for (Sparkline sparkline: sparklines) {
            // get all cells from the source range
            srcRange = sparkline.getSourceRange();
            if (srcRange == null) {
                continue;
            }

            // Hidden cells are read only when the group's show-hidden-data setting is on.
            dataIterator = new RangeIterator(srcRange.getSheet(), srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), srcRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, spkProp.isShowHiddenData(), false, false, false, true);
            while(dataIterator.hasNext()) {
                ReadOnlyCell roCell = dataIterator.next();
                if (roCell == null || roCell.getCell() == null) {
                    continue;
                }
                Value v = roCell.getCell().getValue();
                Object numObj = v.getValue();
                if(numObj != null && numObj instanceof Number) {
                    Double vl = ((Number) numObj).doubleValue();
                    // Percentages are scaled by 100, so a cell holding 0.25 counts as 25.
                    if (v.getType() == Cell.Type.PERCENTAGE) {
                        vl = (Double) numObj * 100;
                    }
                    dataMax = Math.max(vl, dataMax);
                    dataMin = Math.min(vl, dataMin);
                }
            }
        }

        if (spkProp.getVerticalAxesMinimum() == SparklinesGroup.VerticalAxesValue.SAME) {
            currentMin = dataMin;
        } else {
            currentMin = oldMin;
        }

        if (spkProp.getVerticalAxesMaximum() == SparklinesGroup.VerticalAxesValue.SAME) {
            currentMax = dataMax;
        } else {
            currentMax = oldMax;
        }
        spkGroup.setVerticalAxisValues(currentMin, currentMax);
        if (oldMax != currentMax || oldMin != currentMin) {
            return true;
        }
        return false;
    }

    /**
     * Every updated cell, restyled cell and deleted range is checked against every sparkline
     * source. Each group whose source is hit is recomputed, and the groups whose axis bounds
     * changed are returned.
     */
    public static List<SparklinesGroup> setSparklineExtremeValues(Workbook workbook, List<Cell> updatedCells, HashSet<Cell> updatedCellStyles, List<Range> deletedRange) {
        List<SparklinesGroup> sparklineSetToBeChanged = new ArrayList<>();
        List<DataRange> updatedRange = new ArrayList<>();
        if (updatedCells != null) {
            for (Cell cell : updatedCells) {
                updatedRange.add(new DataRange(cell.getRow().getSheet().getAssociatedName(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex()));
            }
        }

        if (updatedCellStyles != null) {
            for (Cell cell : updatedCellStyles) {
                updatedRange.add(new DataRange(cell.getRow().getSheet().getAssociatedName(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex()));
            }
        }

        if (deletedRange != null) {
            updatedRange.addAll(deletedRange.stream().map(Range::toDataRange).collect(Collectors.toList()));
        }

        for (DataRange range : updatedRange) {
            Sheet sh = workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
            for (SparklinesGroup sparklinesGroup : sh.getSparklinesGroupList()) {
                for (Sparkline sparkline: sparklinesGroup.getSparklinesList()) {
                    Range srcRange = sparkline.getSourceRange();
                    if (srcRange == null) {
                        continue;
                    }
                    DataRange intersectionRange = RangeUtil.intersection(range, srcRange.toDataRange());

                    if (intersectionRange == null) {
                        continue;
                    }

                    if (setSparklineExtremeValues(sparklinesGroup)) {
                        sparklineSetToBeChanged.add(sparklinesGroup);
                    }
                    SparklineOrientation srcOrientation = sparkline.getSourceOrientation();
                    int startRowIdx = intersectionRange.getStartRowIndex(), startColIdx = intersectionRange.getStartColIndex();
                    int endRowIdx = intersectionRange.getEndRowIndex(), endColIdx = intersectionRange.getEndColIndex();

                    while (startRowIdx <= endRowIdx && startColIdx <= endColIdx) {
                        if (srcOrientation == SparklineOrientation.HORIZONTAL) {
                            startRowIdx++;
                        } else {
                            startColIdx++;
                        }
                    }
                }
            }
        }
        return sparklineSetToBeChanged;
    }

    public static void freezePaneRows(Sheet actionSheet,int ySplit,int topRowPosition){
        actionSheet.getWorkbook().getWorkbookSettings().setFreezePaneRows(actionSheet.getName(),ySplit,topRowPosition);
    }
    public static void freezePaneCols(Sheet actionSheet,int ySplit,int topRowPosition){
        actionSheet.getWorkbook().getWorkbookSettings().setFreezePaneCols(actionSheet.getName(),ySplit,topRowPosition);
    }

    public static void unfreezePaneRows(Sheet actionSheet){
        actionSheet.getWorkbook().getWorkbookSettings().setUnFreezePaneRows(actionSheet.getName());
    }
    public static void unfreezePaneCols(Sheet actionSheet){
        actionSheet.getWorkbook().getWorkbookSettings().setUnFreezePaneCols(actionSheet.getName());
    }

    // merges sparklines of each group whose destinations can be joined into one range
    public static void mergeSparklines(List<SparklinesGroup> groups){
        for(SparklinesGroup group:groups){
            List<Sparkline> sparklines=group.getSparklinesList();
            List<Sparkline> mergedSparklines=new ArrayList<>();
            for(int i=0;i<sparklines.size();i++){
                Sparkline current=sparklines.get(i);
                for(int j=0;j<sparklines.size();j++){
                    if(i==j){
                        continue;
                    }
                    Sparkline traverseSpk=sparklines.get(j);
                    Expression expression=traverseSpk.getSourceExpression();
                    Range range=traverseSpk.getDestinationRange();
                    SparklineOrientation sourceOrientation=traverseSpk.getSourceOrientation();
                    SparklineOrientation destinationOrientation=traverseSpk.getDestinationOrientation();
                    // Sparklines pair only with the same source orientation, and with a matching
                    // destination orientation unless the other one is a single cell. They also
                    // need the same expression and must merge into exactly one range.
                    if(sourceOrientation!=current.getSourceOrientation()){
                        continue;
                    }else if(destinationOrientation!=current.getDestinationOrientation()&&destinationOrientation!=SparklineOrientation.SINGLE_CELL){
                        continue;
                    }
                    if(!isAllowSparklineMerge(traverseSpk, current)){
                        continue;
                    }
                    List<Range> newRange=new ArrayList<>();
                    newRange.add(range);
                    RangeUtil.mergeAndAddRangeToList(current.getDestinationRange(),newRange);
                    if(!current.getSourceExpression().equals(expression)||newRange.size()!=1){
                        continue;
                    }
                    if(newRange.size()==1){
                        current=new Sparkline(expression,newRange.get(0),current.getSourceOrientation(),getDestinationOrientation(newRange.get(0)));
                        sparklines.set(i,current);
                        sparklines.remove(j);
                        // When the removed index j lies before i, the current sparkline moves down
                        // one slot. j-- revisits the slot that now holds the next sparkline, so
                        // chains of mergeable ranges collapse into one.
                        i=i>=j?i-1:i;
                        j--;
                    }
                }
                mergedSparklines.add(current);
            }
        }
    }

    /**
     * Merging is refused when the expressions differ. It is also refused when a vertical
     * destination's columns, or a horizontal destination's rows, lie directly beside the current
     * destination's start.
     */
    public static boolean isAllowSparklineMerge(Sparkline current,Sparkline added){
        Expression sourceExpression=current.getSourceExpression();
        Expression addedExpression=added.getSourceExpression();
        Range currentDestinationRange=current.getDestinationRange();
        Range traverseDestinationRange=added.getDestinationRange();
        SparklineOrientation traverseDestinationOrientation=added.getDestinationOrientation();
        if(!sourceExpression.equals(addedExpression)){
            return false;
        }
        boolean isAllowMerge=true;
        if(traverseDestinationOrientation==SparklineOrientation.VERTICAL){
            if(currentDestinationRange.getStartColIndex()+1==traverseDestinationRange.getStartColIndex()||currentDestinationRange.getStartColIndex()-1==traverseDestinationRange.getEndColIndex()){
                isAllowMerge=false;
            }
        }else if(traverseDestinationOrientation==SparklineOrientation.HORIZONTAL){
            if(currentDestinationRange.getStartRowIndex()+1==traverseDestinationRange.getStartRowIndex()||currentDestinationRange.getStartRowIndex()-1==traverseDestinationRange.getEndRowIndex()){
                isAllowMerge=false;
            }
        }
        return isAllowMerge;
    }
    /**
     * Maps the range's offset within each intersecting source onto that sparkline's destination.
     * For example, a HORIZONTAL source starting at row 4, a range of 3 rows starting at row 6, and
     * a vertical destination starting at row 10 give destination rows 12..14.
     */
    public static List<DataRange> getSparklineDestinationForSourceRange(SparklinesGroup sp,DataRange range){
        List<Sparkline> sparklineList=sp.getSparklinesList();
        List<DataRange> sparklineDestinationRangeList = new ArrayList<>();
        for(Sparkline sparkline:sparklineList){
            Range destinationRange=sparkline.getDestinationRange();
            try {
                Range sourceRange = sparkline.getSourceRange();
                if (sourceRange == null) {
                    continue;
                }
                DataRange intersection = RangeUtil.intersection(sourceRange.toDataRange(), range);
                if(intersection != null){
                    int currentPos=sparkline.getSourceOrientation()==SparklineOrientation.HORIZONTAL?range.getStartRowIndex():range.getStartColIndex();
                    int origSrcRef=sparkline.getSourceOrientation()==SparklineOrientation.HORIZONTAL?sourceRange.getStartRowIndex():sourceRange.getStartColIndex();
                    int diff=currentPos-origSrcRef;
                    DataRange  newDestRange =sparkline.getDestinationOrientation()==SparklineOrientation.VERTICAL?new DataRange(destinationRange.getSheet().getAssociatedName(),destinationRange.getStartRowIndex()+diff,destinationRange.getStartColIndex(),destinationRange.getStartRowIndex()+diff+range.getRowSize()-1,destinationRange.getEndColIndex()):new DataRange(destinationRange.getSheet().getAssociatedName(),destinationRange.getStartRowIndex(),destinationRange.getStartColIndex()+diff,destinationRange.getEndRowIndex(),destinationRange.getStartColIndex()+diff+range.getColSize()-1);
                    sparklineDestinationRangeList.add(newDestRange);
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Error in creating sparkline source range from expression");
            }
        }
        return sparklineDestinationRangeList;
    }
    public static Range getSourceRangeForSparklinePaste(DataRange origRange,DataRange copyRange,DataRange pasteRange,Sheet destSheet){
        int tmprowsdiff=pasteRange.getStartRowIndex()-copyRange.getStartRowIndex();
        int tmpColsDiff=pasteRange.getStartColIndex()-copyRange.getEndColIndex();
        int xBegin=origRange.getStartRowIndex()+tmprowsdiff;
        int xEnd=origRange.getStartColIndex()+tmpColsDiff;
        int yBegin=origRange.getEndRowIndex()+tmprowsdiff;
        int yEnd=origRange.getEndColIndex()+tmpColsDiff;
        // xBegin/yBegin hold rows and xEnd/yEnd hold columns. A negative start becomes 0 if the
        // end is still non-negative; otherwise the range is rejected. For example, rows 0..3
        // shifted by -2 become 0..1.
        xBegin=xBegin<0?yBegin>=0?0:-1:xBegin;
        xEnd=xEnd<0?yEnd>=0?0:-1:xEnd;
        // An end past 65536 rows or 256 columns is clamped there if the start is within the bound;
        // otherwise null is returned.
        yBegin=yBegin>Utility.MAXNUMOFROWS?xBegin<=Utility.MAXNUMOFROWS?Utility.MAXNUMOFROWS:-1:yBegin;
        yEnd=yEnd>Utility.MAXNUMOFCOLS?xEnd<=Utility.MAXNUMOFCOLS?Utility.MAXNUMOFCOLS:-1:yEnd;
        if(xBegin==-1||xEnd==-1||yBegin==-1||yEnd==-1){
            return null;
        }else{
            return new Range(destSheet, xBegin, xEnd, yBegin, yEnd);

        }
    }
    /**
     * Only the first range of the first range list and the first sheet are read. The result is
     * [sr, sc, er, ec, sheet name].
     */
    public static JSONArray getRangeJsonArrayFromActionJson(JSONObject actionJson){
        JSONArray jsonArray=new JSONArray();
        JSONArray rangeJsonArray=actionJson.getJSONArray("rangeList");
        JSONObject jsonObject=rangeJsonArray.getJSONArray(0).getJSONObject(0);
        jsonArray.put(jsonObject.get("sr"));
        jsonArray.put(jsonObject.get("sc"));
        jsonArray.put(jsonObject.get("er"));
        jsonArray.put(jsonObject.get("ec"));
        jsonArray.put(actionJson.getJSONArray("sheetList").getJSONArray(0).getString(0));
        return jsonArray;
    }
    /**
     * Each int[] holds {rows, columns} counted from the start cell. The result lists the existing
     * cells inside the old extent but outside the new one. For example, an old 3x2 block at row 5,
     * column 1 shrinking to 2x2 yields the cells of row 7, columns 1..2.
     */
    public static List<Cell> getRemovedAutoArrayCells(Map<Cell, int[]> oldMap, Map<Cell, int[]> newMap) {
        List<Cell> removedCells = new ArrayList<>();
        for (Cell start : oldMap.keySet()) {
            int[] oldDim = oldMap.get(start);
            int oldEndRow = oldDim[0] + start.getRowIndex() - 1;
            int oldEndColumn = oldDim[1] + start.getColumnIndex() - 1;
            int newEndRow = start.getRowIndex(), newEndColumn = start.getColumnIndex();
            // A start cell missing from newMap keeps only itself, so every other old cell is
            // reported.
            if (newMap.containsKey(start)) {
                int[] newDim = newMap.get(start);
                newEndRow = newDim[0] + start.getRowIndex() - 1;
                newEndColumn = newDim[1] + start.getColumnIndex() - 1;
            }
            // Nothing is reported unless the block shrank in at least one dimension. If it shrinks
            // in one and grows in the other, the cells outside the new extent are still listed.
            if (newEndRow < oldEndRow || newEndColumn < oldEndColumn) {
                for (int i = start.getRowIndex(); i <= oldEndRow; i++) {
                    for (int j = start.getColumnIndex(); j <= oldEndColumn; j++) {
                        if (i > newEndRow || j > newEndColumn) {
                            Cell cell = start.getRow().getSheet().getCellReadOnly(i, j);
                            // Positions with no cell are skipped.
                            if (cell != null) {
                                removedCells.add(cell);
                            }
                        }
                    }
                }
            }
        }
        return removedCells;
    }

    /**
     * Applies actionType to the rows picked from duplicatedRanges. Each inner list is one group of
     * equal rows, given as offsets from startRowIndex and sorted ascending, so index 0 is the
     * earliest row. For copy and move it returns the destination range and then the source range.
     * For deleteRow it returns one range, and otherwise an empty list.
     */
    public static List<Range> doDuplicateActions(Workbook model, Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List<List<Integer>> duplicatedRanges, boolean keepFirst,String operation,String actionType,String sArg,JSONObject options, boolean isHeader) throws SheetEngineException
    {
        List<Range> opResult = new ArrayList<>();
        IntegralSet rangeSet = new TreeBasedIntegralSet();
        // Starts at endRowIndex and drops to the smallest selected offset; it stays endRowIndex if
        // nothing is selected.
        int minRowIndex = endRowIndex;
        for(List<Integer> list : duplicatedRanges){
            for(int i=0;i<list.size();i++){
                switch(operation){
                    case "duplicate":
                        // With "duplicate", singleton groups are skipped. keepFirst puts the
                        // earliest row of each group in the selection; without it every row but
                        // the first is taken. Example: group {2,5,9} with keepFirst false selects
                        // rows startRowIndex+5 and startRowIndex+9.
                        if(list.size()>1 && (keepFirst || i!=0)){
                           rangeSet.add(startRowIndex+list.get(i),1);
                           if(minRowIndex>list.get(i)){
                               minRowIndex = list.get(i);
                           }
                        }
                        break;
                    case "unique":
                        // With "unique", singleton groups are always taken. From a larger group
                        // only its earliest row is taken, and only when keepFirst is set.
                        if(list.size()==1){
                           rangeSet.add(startRowIndex+list.get(i),1);
                           if(minRowIndex>list.get(i)){
                               minRowIndex = list.get(i);
                           }
                        } else if(keepFirst && i ==0){
                           rangeSet.add(startRowIndex+list.get(i),1);
                           if(minRowIndex>list.get(i)){
                               minRowIndex = list.get(i);
                           }
                        }
                        break;
                }
            }
        }
        // Each run of selected rows in rangeSet becomes one DataRange spanning
        // startColIndex..endColIndex on the source sheet.
        List<DataRange> sourceRanges = rangeSet.toLinearIntegralRangeSet().stream().map((t)->new DataRange(sheet.getAssociatedName(),t.getStartInt(),startColIndex,t.getEndInt(),endColIndex)).collect(Collectors.toList());
        switch(actionType){
            case "highlight":
                // For highlight, sArg is a comma list: four bold, italic, underline and
                // strikethrough flags, each applied only when exactly "true", then an optional
                // cell color and text color. Fewer than four fields throws
                // ArrayIndexOutOfBoundsException. String.split drops trailing empty fields, so
                // "true,false,false,false,," has length 4 and no color is set.
                String[] textFormats = sArg.split(",");
                if("true".equals(textFormats[0])){
                    setRangeBold(model, sourceRanges, 1);
                }
                if("true".equals(textFormats[1])){
                    setRangeItalic(model, sourceRanges, 1);
                }
                if("true".equals(textFormats[2])){
                    setRangeUnderline(model, sourceRanges, 1);
                }
                if("true".equals(textFormats[3])){
                    setRangeStrikeThrough(model, sourceRanges, 1);
                }
                if(textFormats.length>4){
                    String cellColor = textFormats[4];
                    if(cellColor!=null){
                        setRangeColor(model, sourceRanges, cellColor);
                    }
                }
                if(textFormats.length>5){
                    String textColor = textFormats[5];
                    if(textColor!=null){
                        setRangeTextColor(model, sourceRanges, textColor);
                    }
                }
                break;
            case "copy":
                DataRange destinationRange = null;
                // The header row sits just above startRowIndex and is put first so it lands at the
                // top of the destination.
                if(isHeader){
                    int headerIndex = startRowIndex - 1;
                    sourceRanges.add(0,new DataRange(sheet.getAssociatedName(), headerIndex, startColIndex, headerIndex, endColIndex));
                }
                // "ins" is read with getBoolean, so options must carry it whenever actionType is
                // copy or move.
                boolean isNewSheetSpecified = options.getBoolean("ins");
                List<DataRange> destinationRanges = new ArrayList<>();
                String a1Cell = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
                if(isNewSheetSpecified){
                    try{
                        String name = "Sheet";
                        String newSheetName = ActionUtil.generateNewSheetName(model, name);
                        // The generated name is written back into options under "nsn" so the
                        // caller can learn which sheet was created.
                        options.put("nsn", newSheetName);
                        ActionUtil.addSheet(model, newSheetName,"",true);
                        Sheet newSheet = model.getSheet(newSheetName);
                        String a1CellForNewSheet = CellUtil.getCellReference(newSheet, 0, 0, true, false, false);
                        destinationRange =  new Range(model, newSheet.getName()+".A1", a1CellForNewSheet, CellReference.ReferenceMode.A1, false).toDataRange();
                    }catch(Exception exp){
                        LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                    }
                 }
                else{
                    // Here sArg is the destination reference, resolved against A1 of the source
                    // sheet.
                    destinationRange = new Range(model, sArg, a1Cell, CellReference.ReferenceMode.A1, false).toDataRange();
                }
                destinationRanges.add(destinationRange);
                Range srcRanges = new Range(sheet, minRowIndex, startColIndex, endRowIndex, endColIndex);
                // The reported destination keeps the source width. Example: source columns 2..5
                // pasted at column 0 give columns 0..3. The rows run from the destination start to
                // that start plus rangeSet.size().
                Range destRanges = new Range(sheet, destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getStartRowIndex()+rangeSet.size(), destinationRange.getStartColIndex()+endColIndex-startColIndex);
                try {
                    // Only values are pasted. A failure is logged, and opResult is still filled
                    // and returned.
                    copyPaste(true,model, sourceRanges, model, destinationRanges, ActionConstants.PasteSpecialEnum.VALUES, false, false);
                } catch (Exception exp) {
                    LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                }
                
                opResult.add(destRanges);
                opResult.add(srcRanges);
                break;
            case "deleteRow":
                int rowCount = sourceRanges.size();
                deleteCell(model, sourceRanges, true, OptionalInt.of(endRowIndex));
                opResult.add(new Range(sheet, minRowIndex, startColIndex, endRowIndex, endColIndex));
                break;
            case "move":
                destinationRange = null;
                if(isHeader){
                    int headerIndex = startRowIndex - 1;
                    sourceRanges.add(0,new DataRange(sheet.getAssociatedName(), headerIndex, startColIndex, headerIndex, endColIndex));
                }
                isNewSheetSpecified = options.getBoolean("ins");
                destinationRanges = new ArrayList<>();
                a1Cell = CellUtil.getCellReference(sheet, 0, 0, true, false, false);
                if(isNewSheetSpecified){
                   try{
                        String name = "Sheet";
                        String newSheetName = ActionUtil.generateNewSheetName(model, name);
                        options.put("nsn", newSheetName);
                        ActionUtil.addSheet(model, newSheetName,"",true);
                        Sheet newSheet = model.getSheet(newSheetName);
                        String a1CellForNewSheet = CellUtil.getCellReference(newSheet, 0, 0, true, false, false);
                         destinationRange =  new Range(model, newSheet.getName()+".A1", a1CellForNewSheet, CellReference.ReferenceMode.A1, false).toDataRange();
                    }catch(Exception exp){
                        LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                    }
                 }
                else{
                    destinationRange = new Range(model, sArg, a1Cell, CellReference.ReferenceMode.A1, false).toDataRange();
                }
                destinationRanges.add(destinationRange);
                srcRanges = new Range(sheet, minRowIndex, startColIndex, endRowIndex, endColIndex);
                destRanges = new Range(sheet, destinationRange.getStartRowIndex(), destinationRange.getStartColIndex(), destinationRange.getStartRowIndex()+rangeSet.size(), destinationRange.getStartColIndex()+endColIndex-startColIndex);
                try {
                    copyPaste(true,model, sourceRanges, model, destinationRanges, ActionConstants.PasteSpecialEnum.VALUES, false, false);
                } catch (Exception exp) {
                    LOGGER.log(Level.INFO, "[FORMS]Exception occured in live form submit{0}",exp);
                }
                // The header row was prepended only to be copied; removing it here keeps it from
                // being deleted with the moved rows.
                if(isHeader){
                    sourceRanges.remove(0);
                }
                // Deletion must come after the paste, because the paste reads the source rows that
                // this call removes.
                deleteCell(model, sourceRanges, true, OptionalInt.of(endRowIndex));
                opResult.add(destRanges);
                opResult.add(srcRanges);
                break;
        }
        return opResult;
    }
    /**
     * Copies each group into a list sorted ascending, so element 0 is the earliest row; keepFirst
     * in the callers depends on this order.
     */
    public static List<List<Integer>> getDuplicateList(Collection<Collection<Integer>> duplicates){
        List<List<Integer>> duplicateVals = new LinkedList<>();
        duplicates.forEach((t) ->{
            List<Integer> col = new LinkedList<>();
            t.forEach((j) -> {
               col.add(j); 
            });
            Collections.sort(col);
            duplicateVals.add(col);
         });
        return duplicateVals;
    }
    /**
     * duplicateEntries counts every group, singletons included. duplicateCount sums the sizes of
     * groups with more than one row, and uniqueValueCount is the rest of the range. Example: rows
     * 5..14 with groups {0,3},{1,4,7},{2} give 3, 5 and 5.
     */
    public static Object getDuplicatesInfo(Workbook model, Sheet sheet,List<List<Integer>> duplicatedRanges,int startRowIndex,int startColIndex,int endRowIndex,int endColIndex, String operation){
        JSONObject jSONObject = new JSONObject();
        int duplicateCount = 0;
        for (List<Integer> list : duplicatedRanges) {
            if(list.size()>1){
                duplicateCount+=list.size();
            }
        }
        jSONObject.put("duplicateEntries", duplicatedRanges.size());
        jSONObject.put("duplicateCount", duplicateCount);
        int uniqueCount = (endRowIndex-startRowIndex-duplicateCount)+1;
        jSONObject.put("uniqueValueCount", uniqueCount);
        return jSONObject;
    }
    /**
     * Treats the first row as a header when, in at least one column, its cell type differs from
     * the type of every compared row below it. A match in any compared row ends that column as not
     * differing. A single-row range returns false.
     */
    public static boolean isSortRangeContainsHeader(Sheet sheet,int startRowIndex,int startColIndex,int endRowIndex,int endColIndex){
        // only the two rows below the first row are compared against it
        int lastRowToCheck = startRowIndex+2;
        endRowIndex = lastRowToCheck<=endRowIndex?lastRowToCheck:endRowIndex;
        boolean isDiff = false;
        boolean areDiff = false;
        for(int col=startColIndex;col<=endColIndex;col++){
            Cell first = sheet.getCell(startRowIndex, col);
            for(int row=startRowIndex+1;row<=endRowIndex;row++){
                Cell second = sheet.getCell(row, col);
                if(first.getType() != second.getType()){
                    isDiff = true;
                } else{
                    isDiff = false;
                    break;
                }
            }
            if(isDiff){
                areDiff = isDiff;
            }
        }
        return areDiff;
    }
    /**
     * Counts follow the same selection rules as doDuplicateActions. uniqueValueCount counts
     * singleton groups, duplicateEntryCount counts groups of two or more, and rowCount counts the
     * rows in those groups. Example: groups {0,2},{1,3,5},{4} give 1, 2 and 5; "duplicate" without
     * keepFirst then reports 3 unique and 3 duplicate rows.
     */
    public static JSONObject getDuplicatesInfo(Workbook model, Sheet sheet,List<List<Integer>> duplicatedRanges,int startRowIndex,int startColIndex,int endRowIndex,int endColIndex,boolean keepFirst, String operation) {
        JSONObject jSONObject = new JSONObject();
        int uniqueCount = 0;
        int uniqueValueCount = 0;
        int duplicateEntryCount = 0;
        int rowCount = 0;
        for (List<Integer> list : duplicatedRanges) {
            if(list.size()>1){
                duplicateEntryCount++;
                rowCount+=list.size();
            } else{
                uniqueValueCount++;
            }
        }
        switch(operation){
            case "duplicate":
                uniqueCount = keepFirst ? uniqueValueCount : uniqueValueCount+duplicateEntryCount;
                rowCount = keepFirst ? rowCount : rowCount-duplicateEntryCount;
                jSONObject.put("rowCount", rowCount);
                break;
            case "unique":
                uniqueCount = keepFirst ? uniqueValueCount+duplicateEntryCount : uniqueValueCount;
                rowCount = keepFirst ? rowCount-duplicateEntryCount : rowCount;
                // For "unique", the "rowCount" key carries the unique count, not rowCount.
                jSONObject.put("rowCount", uniqueCount);
                break;
            // Any other operation reports zero for both counts and writes no "rowCount" key.
            default:
                rowCount = 0;
                break;
        }
        jSONObject.put("uniqueValueCount", uniqueCount);
        jSONObject.put("duplicateCount", rowCount);
        jSONObject.put("actionType", operation);
        return jSONObject;
    }
    /**
     * Uses the same row selection as doDuplicateActions, but every row is emitted as its own
     * single-row range string, in group order, without merging neighbours.
     */
    public static JSONArray getDuplicateRanges(Workbook model, Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List<List<Integer>> duplicatedRanges, boolean keepFirst, String operation) {
        JSONArray jSONArray = new JSONArray();
        for(List<Integer> list : duplicatedRanges){
            switch(operation){
                case "duplicate":
                    if(list.size()>1){
                        for(int i=0;i<list.size();i++){
                            if(keepFirst || i!=0){
                                int rowForCurrRange = startRowIndex+list.get(i);
                                jSONArray.put(new DataRange(sheet.getAssociatedName(), rowForCurrRange, startColIndex, rowForCurrRange, endColIndex).toString());
                            }
                        }
                    }
                    break;
                case "unique":
                    if(list.size()==1){
                        for(int i=0;i<list.size();i++){
                            int rowForCurrRange = startRowIndex+list.get(i);
                            jSONArray.put(new DataRange(sheet.getAssociatedName(), rowForCurrRange, startColIndex, rowForCurrRange, endColIndex).toString());
                        }
                    } else if(keepFirst){
                        for(int i=0;i<list.size();i++){
                            if(i==0){
                                int rowForCurrRange = startRowIndex+list.get(i);
                                jSONArray.put(new DataRange(sheet.getAssociatedName(), rowForCurrRange, startColIndex, rowForCurrRange, endColIndex).toString());
                            }
                        }
                    }
                    break;
            }
        }
        return jSONArray;
    }
    /**
     * Codes 1, 2 and 3 map to start, center and end; any other value returns null.
     */
    public static String getHalign(int halign) {
        String align = null;
        if(halign == 1)
        {
            align = "start";
        }
        else if(halign == 2)
        {
          align = "center";  
        }
        else if( halign == 3)
        {
            align = "end";
        }
        return align;
    }
    
    /**
     * Codes 1, 2 and 3 map to top, middle and bottom; any other value returns null.
     */
    public static String getValign(int valign) {
        String valignStr = null;
        if(valign == 1)
        {
            valignStr = "top";
        }
        else if(valign == 2)
        {
          valignStr = "middle";  
        }
        else if( valign == 3)
        {
            valignStr = "bottom";
        }
        return valignStr;
    }
    
    /**
     * Only 1 maps to "bold"; everything else returns null.
     */
    public static String getBoldValue(int fontStyle) {
        String bold = null;
        if(fontStyle == 1)
        {
            bold = "bold";
        }
        return bold;
    }
    
    
    /**
     * Only 1 maps to "italic"; everything else returns null.
     */
    public static String getItalicValue(int fontStyle) {
        String italic = null;
        if(fontStyle == 1)
        {
            italic = "italic";
        }
        return italic;
    }
    
    
    /**
     * Unlike the other mappers this never returns null: anything but 1 is "no-wrap".
     */
    public static String getWrapValue(int textWrap) {
        return textWrap == 1 ? "wrap":"no-wrap";
    }
    
    /**
     * Maps a style code to {style family, property name}. Codes 25 and 36 both map to "border".
     * Any unmapped code returns null rather than an array.
     */
    public static String[] getClassAndProperty(int currentProp)
    {
        String[] classAndProp = new String[2];
        switch(currentProp)
        {
            case 1:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontStyle";
                break;
            case 38:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontWeight";
                break;
            case 3:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontName";
                break;
            case 4:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "fontSize";
                break;
            case 8:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "color";
                break;    
            case 2:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "textUnderlineStyle";
                break; 
            case 77:
                classAndProp[0] = "TextStyle";
                classAndProp[1] = "textLineThroughStyle";
                break;
            case 6:
                classAndProp[0] = "ParagraphStyle";
                classAndProp[1] = "textAlign";
                break;
            case 5:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "verticalAlign";
                break;
            case 7:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "backgroundColor";
                break;    
            case 9:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "wrapOption";
                break;
            case 13:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderLeft";
                break;
            case 14:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderRight";
                break;     
            case 16:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderTop";
                break;     
            case 17:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "borderBottom";
                break;    
            case 25:
            case 36:
                classAndProp[0] = "CellStyle";
                classAndProp[1] = "border";
                break;
            default:
                classAndProp = null;
                
        }
        return classAndProp;
    }

    /**
     * Only style 1 maps to "solid"; everything else returns null.
     */
    public static String getUnderlineValue(int styleNumber) {
        String underline = null;
        if(styleNumber == 1)
        {
            underline = "solid";
        }
        return underline;
    }
    
    
    /**
     * Only style 1 maps to "solid"; everything else returns null.
     */
    public static String getStrikeThroughValue(int styleNumber) {
        String strikethrough = null;
        if(styleNumber == 1)
        {
            strikethrough = "solid";
        }
        return strikethrough;
    }
    /**
     * A view stored for this sheet takes precedence; without one the workbook-wide view is used.
     */
    public static Workbook.View extractView(Sheet sheet) {
        Workbook model = sheet.getWorkbook();
        Workbook.View modelView = model.getWorkbookSettings().getSheetView(sheet.getName());
        return modelView==null ? model.getView() : modelView;
    }

    /**
     * Builds one entry per group: "c" is the group size, "v" is the content of the group's first
     * row in the given column, and "rowIndex" holds the offsets. Every group must be non-empty,
     * since list.get(0) is read.
     */
    public static JSONArray getColumnDetails(Workbook model, Sheet sheet, List<List<Integer>> duplicatedRanges, int startRowIndex, int startColumIndex, int endRowIndex, int endColIndex, int column) {
        JSONArray jSONArray = new JSONArray();
        Map map = new HashMap();
        duplicatedRanges.forEach((list) -> {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("c",list.size());
            ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(startRowIndex+list.get(0), column);
            // A cell with null content is listed as a single space.
            String value = " ";
            if(readOnlyCell.getCell().getContent()!=null){
                value = readOnlyCell.getCell().getContent();
            }
            jSONObject.put("v",value);
            jSONObject.put("rowIndex",list);
            // Entries are keyed by content, so a later group with the same text replaces an
            // earlier one.
            map.put(value,jSONObject);
        });
        // TreeMap orders the output by natural String order, which compares characters rather than
        // numbers: "B" comes before "a", and "10" before "9".
        Map<String, JSONObject> treeMap = new TreeMap<>(map);
        treeMap.entrySet().forEach((t) -> {
            jSONArray.put((JSON) t.getValue());
        });
        return jSONArray;
    }

    /**
     * Each element must be a JSONArray whose index 1 holds a number, and these numbers are summed.
     * Example: [["x",2],["y",3]] gives 5, and an empty array gives 0.
     */
    public static Integer getFilteredRows(JSONArray jSONArray) {
        int seq = 0;
        for(int i=0;i<jSONArray.length();i++){
            seq += ((JSONArray)jSONArray.get(i)).getInt(1);
        }
        return seq;
    }

    public static Range applyFilterOnPivot(WorkbookContainer model, Workbook workbook, JSONObject jSONObject) throws Exception {return null;}
    public static void modifyDataPivotTable(Sheet sheet, String pivot, JSONObject settings) {}
    public static JSONObject getPivotFilterData(Workbook model, String pivotTableName, String filterName) {return null;}
    public static void addImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void replaceImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {} 
    public static void removeImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void moveImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void copyPasteImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void cloneImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void cutPasteImageFromJson(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void arrangeImageFromJson(WorkbookContainer model, JSONObject options, int flag) throws Exception {}
    public static String copySheetToNewWorkbook(Workbook model, WorkbookContainer container, String sheetName, boolean b, String zusercontext) {return null;}
    public static int getLibTypeForCurrentResource(String sessionId, String wsResID) {return -1;}
    public static void unpublishForm(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void publishForm(WorkbookContainer model, JSONObject options) throws Exception {}
    public static void notifyPasteAction(String controllerId) {}
    private static void notifyClipObjectChanges(String clipId, JSONObject objectChanges) {}
    public static void setServerClipInRedis(String clipId, JSONObject clip, int ttl) {}
    public static void removeServerClipObject(String clipId, String insKey){}
    public static int getClipTimeToLive() {return -1;}
    public static int getClipTimeToLive(String clipId) {return -1;}
    public static boolean compareClipContentWithServerClip(WorkbookContainer model, String clipId, String clipContentAsJsonStr) {return false;}
    public static JSONObject getListsForAuditTrail(WorkbookContainer model,boolean isInstance,boolean traceDB,String subType){return null;}
    public static JSONObject discussionAction(int actionId,Sheet sheet,JSONObject targetData,WorkbookContainer container){return null;}
    public static Range refreshPivot(WorkbookContainer model, Workbook workbook, JSONObject jSONObject) throws Exception {return null;}
    public static PivotComponent createRecommendedPivotModel(Workbook workbook, JSONObject selRange) throws Exception{return null;}
    
    public static Collection<Collection<Integer>> getDuplicateRows(Workbook model,DataRange dataRange,Collection<Integer> rows){return null;}
    public static List<DataRange> setRecords(Workbook workbook,List<Range> ranges,JSONObject viewVar) throws Exception{return null;}
}
