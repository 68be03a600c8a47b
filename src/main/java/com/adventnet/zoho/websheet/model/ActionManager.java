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
