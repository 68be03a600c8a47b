package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.DrawControl;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Form;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ScriptEventListener;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.Find;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindInputBean;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindResponseCellBean;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.FindScope;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.Replace;
import com.adventnet.zoho.websheet.model.actions.findAndReplace.ReplaceResponseBean;
import com.zoho.sheet.chart.ChartUtils;
import com.zoho.sheet.parse.HTMLParser;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ActionUtil {
    
    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());
    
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
            Sheet sh = (Sheet) workbook.getSheetByAssociatedName(dr.getAssociatedSheetName());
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
            Sheet sh = (Sheet) workbook.getSheetByAssociatedName(dr.getAssociatedSheetName());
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
                sheet = (Sheet) workbook.getSheetByAssociatedName(range.getAssociatedSheetName());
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
        Sheet targetSheet = (Sheet) workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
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

}
