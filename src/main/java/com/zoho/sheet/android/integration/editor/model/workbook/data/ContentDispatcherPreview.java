/*
 * Builds summaries of a range's cells from the workbook registered under rid: lists of display
 * values and colours, and a column's dominant data type. The list methods walk the range cell by
 * cell through dispatchCellInfo, which finds the workbook and the sheet named by sheetId and
 * returns a JSONObject with the cell's DisplayValue and Format. A negative direction scans every
 * cell of the range. Otherwise direction is taken as a column index, and the list methods read
 * only that column and skip the range's start row. The colour methods also add conditional-format
 * colours from the active sheet, and every list method drops duplicates.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.utility.ConditionalStyleHolderPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.utils.CellStyleUtilPreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDispatcherPreview {

    /**
     * Key passed to ZSheetContainerPreview.getWorkbook; when it or sheetId is null,
     * dispatchCellInfo returns an empty object.
     */
    private String rid;
    private String sheetId;

    public ContentDispatcherPreview(String rid, String sheetId){
        this.rid = rid;
        this.sheetId = sheetId;
    }


    /**
     * Reads only the start cell of the range. DisplayValue is added only when the display value is
     * non-null, and Format only when the style name is non-null. A missing workbook or sheet, or
     * an exception in the cell lookup, yields an object without those keys rather than an error,
     * so callers check has() or catch JSONException.
     */
    private JSONObject dispatchCellInfo(RangePreview range){
        int row = range.getStartRow();
        int col = range.getStartCol();
        JSONObject obj = new JSONObject();
        if(rid!=null && sheetId!=null) {
            WorkbookPreview wb = null;
            try {
                wb = (WorkbookPreview) ZSheetContainerPreview.getWorkbook(rid);
            } catch (WorkbookPreview.NullException e) {
                e.printStackTrace();
            }
            if(wb!=null) {
                SheetPreview sheet = wb.getSheet(sheetId);
                if(sheet!=null){
                    try {
                        CellContentPreview cell = sheet.getCellContent(row, col);
                        if (cell != null) {
                            if (cell.getDisplayValue() != null)
                                obj.put("DisplayValue", cell.getDisplayValue());
                            if (cell.getStyleName() != null) {
                                // An empty style name falls back to the column's style when the
                                // sheet has one, and to m0 otherwise; a non-empty name is used as
                                // it is.
                                String format = (cell.getStyleName().isEmpty())
                                        ? (sheet != null && sheet.hasColumnStyle(col)) ? (sheet.getColStyle(col)) : "m0"
                                        : cell.getStyleName();
                                obj.put("Format", format);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }
        return obj;
    }

    /**
     * Returns the distinct display values, sorted in natural String order. With direction < 0
     * every cell is read; a cell without a display value makes get throw JSONException, which is
     * printed and the cell skipped. With direction >= 0 only column direction is read for rows
     * after the start row, and the has check skips cells without a display value.
     */
    public List dispatchCellData(RangePreview range, int direction){
        JSONObject jsonObject;
        List<String> list = new ArrayList<>();
        List<String> finalList = new ArrayList<>();
        if(direction<0){
            for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
                for (int col = range.getStartCol(); col <= range.getEndCol(); col++){
                    try {
                        jsonObject = dispatchCellInfo(new RangeImplPreview(row, col, row, col));
                        list.add(jsonObject.get("DisplayValue").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
                try {
                    jsonObject = dispatchCellInfo(new RangeImplPreview(row, direction, row, direction));
                    if (row != range.getStartRow())
                        if (jsonObject.has("DisplayValue"))
                            list.add(jsonObject.get("DisplayValue").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The set removes duplicates but loses order, and the sort below gives a fixed order
        // again; e.g. display values b, a, b become [a, b].
        Set<String> set = new HashSet<>(list);
        List<String> onlyUniqueStyleList = new ArrayList<>(set);

        for (String str:onlyUniqueStyleList) {
            if (!finalList.contains(str)) finalList.add(str);
        }
        if(finalList.size()>0) Collections.sort((List) finalList);
        return finalList;
    }

    /**
     * Returns the distinct foreground colours as strings in HashSet order, with no sort, leaving
     * out empty strings and #000000 in any letter case. Each cell's Format is looked up as a style
     * name in the workbook, and that style is cloned before its fore colour is read. A
     * NullException from the workbook lookup gives an empty list.
     */
    public List dispatchTextColor(RangePreview range, int direction) {
        JSONObject jsonObject;
        List<String> list = new ArrayList<>();
        List<String> finalList = new ArrayList<>();

        try {
            WorkbookPreview wb = (WorkbookPreview) ZSheetContainerPreview.getWorkbook(rid);
            // A failure for one cell, such as a missing Format key or an unknown style, is caught
            // per cell so that the rest of the range is still scanned.
            if (direction < 0) {
                for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
                    for (int col = range.getStartCol(); col <= range.getEndCol(); col++) {
                        try {
                            jsonObject = dispatchCellInfo(new RangeImplPreview(row, col, row, col));
                            String format = jsonObject.get("Format").toString();
                            CellStylePreview cellStyle = wb.getCellStyle(format);
                            list.add(cellStyle.cloneStyle().getForeColor().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
                    try {
                        jsonObject = dispatchCellInfo(new RangeImplPreview(row, direction, row, direction));
                        // The column's start row is skipped, as in dispatchCellData.
                        if(row!=range.getStartRow()){
                            if (jsonObject.has("Format")) {
                                jsonObject = dispatchCellInfo(new RangeImplPreview(row, direction, row, direction));
                                String format = jsonObject.get("Format").toString();
                                CellStylePreview cellStyle = wb.getCellStyle(format);
                                list.add(cellStyle.cloneStyle().getForeColor().toString());


                            }
                            // Conditional formats are read from the workbook's active sheet, not
                            // from the sheet named by sheetId.
                            SheetPreview activeSheet = wb.getActiveSheet();
                            if(activeSheet.hasAppliedConditionalFormat(row, direction)){
                                List<ConditionalStyleHolderPreview> affectedColorScaleStyles = activeSheet.getAppliedColorScaleStyle(row, direction);
                                for(int i=0;i<affectedColorScaleStyles.size();i++) {
                                    ConditionalStyleHolderPreview cfSeq = affectedColorScaleStyles.get(i);
                                    // A colour-scale text colour is kept only when checkForStyle
                                    // accepts it and it is not #000000.
                                    if (cfSeq != null && CellStyleUtilPreview.checkForStyle(cfSeq.getTextColor())&& !cfSeq.getTextColor().equalsIgnoreCase("#000000")) {
                                        list.add(cfSeq.getTextColor());
                                    }
                                }
                                List<CellStylePreview> affectedCFStyles = activeSheet.getAppliedCFStyle(row, direction);
                                for(int i=0;i<affectedCFStyles.size();i++){
                                    CellStylePreview cfSeq = affectedCFStyles.get(i);
                                    if (cfSeq != null && CellStyleUtilPreview.checkForStyle(cfSeq.getForeColor())&& !cfSeq.getForeColor().equalsIgnoreCase("#000000")) {
                                        list.add(cfSeq.getForeColor());
                                    }
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Duplicates are removed before filtering. E.g. [#ff0000, #000000, #FF0000, ""] keeps
            // both #ff0000 and #FF0000, because the set compares exactly while the black check
            // ignores case.
            Set<String> set = new HashSet<>(list);
            List<String> backGroundStyleList = new ArrayList<>(set);
            for (String str : backGroundStyleList) {
                if (!str.equals("") && !str.equalsIgnoreCase("#000000")) finalList.add(str);
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return finalList;
    }


    /**
     * Works like dispatchTextColor but on background colours, leaving out empty strings and
     * #ffffff in any letter case instead of #000000. The result is unsorted and is empty when the
     * workbook lookup throws NullException.
     */
    public List dispatchBackGroundColor(RangePreview range, int direction) {
        JSONObject jsonObject;
        List<String> list = new ArrayList<>();
        List<String> finalList = new ArrayList<>();
        try {
            WorkbookPreview wb = (WorkbookPreview) ZSheetContainerPreview.getWorkbook(rid);
            if (direction < 0) {
                for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
                    for (int col = range.getStartCol(); col <= range.getEndCol(); col++) {
                        try {
                            jsonObject = dispatchCellInfo(new RangeImplPreview(row, col, row, col));
                            String format = jsonObject.get("Format").toString();
                            CellStylePreview cellStyle = wb.getCellStyle(format);
                            list.add(cellStyle.cloneStyle().getBackgroundColor().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
                    try {
                        jsonObject = dispatchCellInfo(new RangeImplPreview(row, direction, row, direction));
                        if(row!=range.getStartRow()){
                            if (jsonObject.has("Format")) {
                                jsonObject = dispatchCellInfo(new RangeImplPreview(row, direction, row, direction));
                                String format = jsonObject.get("Format").toString();
                                CellStylePreview cellStyle = wb.getCellStyle(format);
                                list.add(cellStyle.cloneStyle().getBackgroundColor().toString());

                            }
                            SheetPreview activeSheet = wb.getActiveSheet();
                            // For a cell with a conditional format applied, both colour-scale and
                            // conditional-style background colours are added, each only when
                            // checkForStyle accepts it and it is not #ffffff.
                            if(activeSheet.hasAppliedConditionalFormat(row, direction)){
                                List<ConditionalStyleHolderPreview> affectedColorScaleStyles = activeSheet.getAppliedColorScaleStyle(row, direction);
                                for(int i=0;i<affectedColorScaleStyles.size();i++) {
                                    ConditionalStyleHolderPreview cfSeq = affectedColorScaleStyles.get(i);
                                    if (cfSeq != null && CellStyleUtilPreview.checkForStyle(cfSeq.getBgColor())&& !cfSeq.getBgColor().equalsIgnoreCase("#ffffff")) {
                                        list.add(cfSeq.getBgColor());
                                    }
                                }
                                List<CellStylePreview> affectedCFStyles = activeSheet.getAppliedCFStyle(row, direction);
                                for(int i=0;i<affectedCFStyles.size();i++){
                                    CellStylePreview cfSeq = affectedCFStyles.get(i);
                                    if (cfSeq != null && CellStyleUtilPreview.checkForStyle(cfSeq.getBackgroundColor())&& !cfSeq.getBackgroundColor().equalsIgnoreCase("#ffffff")) {
                                        list.add(cfSeq.getBackgroundColor());
                                    }
                                }
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Set<String> set = new HashSet<>(list);
            List<String> backGroundStyleList = new ArrayList<>(set);
            for (String str:backGroundStyleList) {
                if(!str.equals("") && !str.equalsIgnoreCase("#ffffff")) finalList.add(str);
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return finalList;
    }

    /**
     * Returns NUMBER, TEXT, DATE or BOOLEAN for column direction, counting every row of the range,
     * start row included. It returns NUMBER when the workbook or active sheet is null, range is
     * null, or the workbook lookup throws NullException.
     */
    public String dispatchCellType(RangePreview range, int direction) {
        String actualType = "Number";
        try {
            WorkbookPreview wb = ZSheetContainerPreview.getWorkbook(rid);
            if (wb != null) {
                SheetPreview activeSheet = wb.getActiveSheet();
                if (activeSheet != null && range != null) {
                    // The end row and end column are clamped in place on the caller's range
                    // object. If the last formatted row is above the start row, the loop runs zero
                    // times and the result is NUMBER.
                    if (range.getEndRow() > activeSheet.getMaxUsedFormatRow())
                        range.setEndRow(activeSheet.getMaxUsedFormatRow());
                    if (range.getEndCol() > activeSheet.getMaxUsedFormatCol())
                        range.setEndCol(activeSheet.getMaxUsedFormatCol());
                    int rangeNumCount = 0, rangeStringCount = 0, rangeDateCount = 0, rangeBooleanCount = 0, rangeUndefinedCount = 0;
                    for (int i = range.getStartRow(); i <= range.getEndRow(); i++) {
                        CellContentPreview cellContent = activeSheet.getCellContent(i, direction);
                        CellContentPreview.Type type = (cellContent != null) ? cellContent.getType() : null;
                        // A null cell or a cell with a null type counts as text; kinds without a
                        // case here fall out of the switch uncounted.
                        if (type != null){
                            switch (type){
                                case STRING:
                                case FORMULA:
                                    rangeStringCount++;
                                    break;
                                case TIME:
                                case DATE:
                                case DATETIME:
                                    rangeDateCount++;
                                    break;
                                case FLOAT:
                                case CURRENCY:
                                case FRACTION:
                                case SCIENTIFIC:
                                case PERCENTAGE:
                                    rangeNumCount++;
                                    break;
                                case BOOLEAN:
                                    rangeBooleanCount++;
                                    break;
                                case UNDEFINED:
                                    rangeUndefinedCount++;
                                    break;
                            }
                        }  else {
                            rangeStringCount++;
                        }
                    }
                    // A type wins only with a strict majority over every other count, e.g. 3
                    // numbers and 2 texts gives NUMBER. On a tie, the first of number, text, date
                    // and boolean with the highest count wins, e.g. 2 numbers and 2 texts gives
                    // NUMBER. When undefined cells are at least as many as every type, or no cells
                    // are counted at all, the result is NUMBER.
                    if (rangeNumCount > rangeStringCount && rangeNumCount > rangeDateCount && rangeNumCount > rangeBooleanCount && rangeNumCount > rangeUndefinedCount)
                        actualType = "Number";
                    else if (rangeStringCount > rangeNumCount && rangeStringCount > rangeDateCount && rangeStringCount > rangeBooleanCount && rangeStringCount > rangeUndefinedCount)
                        actualType = "Text";
                    else if (rangeDateCount > rangeNumCount && rangeDateCount > rangeStringCount && rangeDateCount > rangeBooleanCount && rangeDateCount > rangeUndefinedCount)
                        actualType = "Date";
                    else if (rangeBooleanCount > rangeNumCount && rangeBooleanCount > rangeStringCount && rangeBooleanCount > rangeDateCount && rangeBooleanCount > rangeUndefinedCount)
                        actualType = "Boolean";
                    else if (rangeNumCount >= rangeStringCount && rangeNumCount >= rangeDateCount && rangeNumCount >= rangeBooleanCount && rangeNumCount > rangeUndefinedCount)
                        actualType = "Number";
                    else if (rangeStringCount >= rangeDateCount && rangeStringCount >= rangeBooleanCount && rangeStringCount > rangeUndefinedCount)
                        actualType = "Text";
                    else if (rangeDateCount >= rangeBooleanCount && rangeDateCount > rangeUndefinedCount)
                        actualType = "Date";
                    else if (rangeBooleanCount > rangeUndefinedCount)
                        actualType = "Boolean";
                }
            }
        }catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        // Upper-casing gives NUMBER, TEXT, DATE or BOOLEAN. E.g. FLOAT, STRING, a null cell and
        // DATE down four rows count 1 number, 2 text and 1 date, so the result is TEXT.
        return actualType.toUpperCase();
    }

    /**
     * Returns what getMissedRangedStatus reports for the rectangle in the active sheet's data
     * store, or false when the workbook lookup throws NullException.
     */
    public boolean hasFullData(int startRow, int startColumn, int endRow, int endColumn) {
        try {
            return ZSheetContainerPreview.getWorkbook(rid).getActiveSheet().getDataObject().getMissedRangedStatus(startRow,
                    startColumn, endRow, endColumn);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return false;
    }


}
