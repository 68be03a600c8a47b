package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.ActionJsonUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the workbook's actions and converts the ranges they name.
 */
public class ActionManager {

    /** Each block as a Range on its sheet of the workbook, in the same order. */
    public static List<Range> getRangesFromListOfDataRanges(Workbook workbook, List<DataRange> dataRanges) {
        List<Range> ranges = new ArrayList<>(dataRanges.size());
        for (DataRange dataRange : dataRanges) {
            ranges.add(dataRange.toRange(workbook));
        }
        return ranges;
    }

    /** Replaces the action's ranges ("rangeList", one group of {sr, sc, er, ec}) with the given ones. */
    public static void removeRangeInActionObjAndAddDestRange(List<DataRange> dataRanges, JSONObject actionObj) {
        actionObj.remove("rangeList");
        JSONArray ranges = null;
        for (DataRange dataRange : dataRanges) {
            ranges = ActionJsonUtil.addRangeInJsonArray(ranges, dataRange.getStartRowIndex(), dataRange.getStartColIndex(), dataRange.getEndRowIndex(), dataRange.getEndColIndex(), true);
        }
        if (ranges != null) {
            actionObj.put("rangeList", ranges);
        }
    }
}
