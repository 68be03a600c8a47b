package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.DataRange;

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
}
