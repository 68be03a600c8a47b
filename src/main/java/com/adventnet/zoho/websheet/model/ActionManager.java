package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.ActionJsonUtil;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.EngineConstants;
import com.adventnet.zoho.websheet.model.util.ResponseObject;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the workbook's actions and converts the ranges they name.
 */
public class ActionManager {

    /**
     * Runs one action (its JSON text: "a" the action id, "sheetList" and "rangeList" its ranges) on the
     * container's workbook and returns its response, or null for an action it does not run. The
     * recorder, when given, records the action once it ran.
     */
    public static ResponseObject doAction(WorkbookContainer container, String actionString, MacroRecorder macroRecorder, ContainerListener listener, boolean isUndoRedo) throws Exception {
        JSONObject actionJson = new JSONObject(actionString);
        Workbook workbook = container.getWorkbook(null);
        int action = actionJson.getInt("a");
        List<DataRange> dataRanges = ActionJsonUtil.sortRanges(ActionJsonUtil.getListOfDataRangesFromJsonObject(actionJson, false), action);
        switch (action) {
            case 0: // submit: "cellValue" into every cell of the ranges, a formula when it starts with '='
                String value = actionJson.getString("cellValue");
                for (DataRange dataRange : dataRanges) {
                    Sheet sheet = workbook.getSheetByAssociatedName(dataRange.getAssociatedSheetName());
                    for (int row = dataRange.getStartRowIndex(); row <= dataRange.getEndRowIndex(); row++) {
                        for (int col = dataRange.getStartColIndex(); col <= dataRange.getEndColIndex(); col++) {
                            Cell cell = sheet.getCell(row, col);
                            if (value.startsWith("=") && value.length() > 1) {
                                cell.setFormula(value, true);
                            } else {
                                cell.setValue(Value.getInstance(value, EngineConstants.DEFAULT_LOCALE));
                            }
                        }
                    }
                }
                break;
            case 1:
                ActionUtil.setRangeItalic(workbook, dataRanges, actionJson.getInt("value"));
                break;
            case 2:
                ActionUtil.setRangeUnderline(workbook, dataRanges, actionJson.getInt("value"));
                break;
            case 38:
                ActionUtil.setRangeBold(workbook, dataRanges, actionJson.getInt("value"));
                break;
            case 77:
                ActionUtil.setRangeStrikeThrough(workbook, dataRanges, actionJson.getInt("value"));
                break;
            case 3:
                ActionUtil.setRangeFontName(workbook, dataRanges, actionJson.getString("value"));
                break;
            case 4:
                ActionUtil.setRangeFontSize(workbook, dataRanges, actionJson.getString("value"));
                break;
            case 5:
                ActionUtil.setRangeValign(workbook, dataRanges, actionJson.getString("value"));
                break;
            case 6:
                ActionUtil.setRangeHalign(workbook, dataRanges, actionJson.getString("value"));
                break;
            case 7:
                ActionUtil.setRangeColor(workbook, dataRanges, actionJson.getString("value"));
                break;
            case 8:
                ActionUtil.setRangeTextColor(workbook, dataRanges, actionJson.getString("value"));
                break;
            case 31:
                ActionUtil.clearStyles(workbook, dataRanges);
                break;
            case 32:
                ActionUtil.clearContents(workbook, dataRanges);
                break;
            case 61:
                ActionUtil.clearAll(workbook, dataRanges);
                break;
            case 42:
                ActionUtil.insertRow(workbook, dataRanges, 0);
                break;
            case 43:
                ActionUtil.insertColumn(workbook, dataRanges, action);
                break;
            case 44:
                ActionUtil.deleteRow(workbook, dataRanges);
                break;
            case 45:
                ActionUtil.deleteColumn(workbook, dataRanges);
                break;
            case 60: // sort on "colIndexes" with "ascendingColIndexes" (comma separated, one a key)
                Sheet sortSheet = workbook.getSheetByAssociatedName(dataRanges.get(0).getAssociatedSheetName());
                ActionUtil.sort(sortSheet, dataRanges, actionJson.getString("colIndexes"), actionJson.getString("ascendingColIndexes"), false, actionJson.optBoolean("hasHeader"), actionJson.optBoolean("caseSensitive"), new ArrayList());
                break;
            default:
                return null;
        }
        if (macroRecorder != null) {
            macroRecorder.record(actionJson, container);
        }
        return new ResponseObject(workbook, actionJson, null, null, null, null, false, false, false, false, false, false, null, null, null, getRangesFromListOfDataRanges(workbook, dataRanges), null, null);
    }

    /** Each block as a Range on its sheet of the workbook, in the same order. */
    public static List<Range> getRangesFromListOfDataRanges(Workbook workbook, List<DataRange> dataRanges) {
        List<Range> ranges = new ArrayList<>(dataRanges.size());
        for (DataRange dataRange : dataRanges) {
            ranges.add(dataRange.toRange(workbook));
        }
        return ranges;
    }

    /** Replaces the action's ranges ("rangeList", one group of {sr, sc, er, ec}) with the given ones. */
    public static void removeRangeInActionObjAndAddDestRange(List<Range> destRanges, JSONObject actionObj) {
        actionObj.remove("rangeList");
        JSONArray ranges = null;
        for (Range range : destRanges) {
            ranges = ActionJsonUtil.addRangeInJsonArray(ranges, range.getStartRowIndex(), range.getStartColIndex(), range.getEndRowIndex(), range.getEndColIndex(), true);
        }
        if (ranges != null) {
            actionObj.put("rangeList", ranges);
        }
    }
}
