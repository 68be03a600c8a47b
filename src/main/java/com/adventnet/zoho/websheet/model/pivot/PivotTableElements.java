package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Workbook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The parts of a pivot table's result that a template styles: the whole table, its header row and
 * first header cell, the report filter labels and values, the first column, the row and column
 * subheadings, the data, the subtotals and the grand totals. PivotTargetGrid lays them out and
 * PivotTemplateRenderer styles them.
 */
public class PivotTableElements {

    PivotRange wholeTable;
    PivotRange firstHeaderCell;
    PivotRange reportFilterLabels;
    PivotRange reportFilterValues;
    PivotRange headerRow;
    PivotRange firstColumn;
    PivotRange columnSubHeading;
    PivotRange dataRange;
    PivotRange grandTotalRow;
    PivotRange grandTotalColumn;
    ArrayList<PivotRange> rowSubHeadingList = new ArrayList<>();
    ArrayList<PivotRange> columnSubHeadingList = new ArrayList<>();
    HashMap subTotalRowMap = new HashMap();
    HashMap subTotalColumnMap = new HashMap();
    HashMap subTotalRowCellMap = new HashMap();

    /** A copy whose ranges stand on the same-named sheets of the given workbook. */
    public PivotTableElements clone(Workbook workbook) {
        PivotTableElements copy = new PivotTableElements();
        copy.wholeTable = copy(wholeTable, workbook);
        copy.firstHeaderCell = copy(firstHeaderCell, workbook);
        copy.reportFilterLabels = copy(reportFilterLabels, workbook);
        copy.reportFilterValues = copy(reportFilterValues, workbook);
        copy.headerRow = copy(headerRow, workbook);
        copy.firstColumn = copy(firstColumn, workbook);
        copy.columnSubHeading = copy(columnSubHeading, workbook);
        copy.dataRange = copy(dataRange, workbook);
        copy.grandTotalRow = copy(grandTotalRow, workbook);
        copy.grandTotalColumn = copy(grandTotalColumn, workbook);
        copy.rowSubHeadingList = copy(rowSubHeadingList, workbook);
        copy.columnSubHeadingList = copy(columnSubHeadingList, workbook);
        copy.subTotalRowMap = copy(subTotalRowMap, workbook);
        copy.subTotalColumnMap = copy(subTotalColumnMap, workbook);
        copy.subTotalRowCellMap = copy(subTotalRowCellMap, workbook);
        return copy;
    }

    private static PivotRange copy(PivotRange range, Workbook workbook) {
        return range == null ? null : range.clone(workbook);
    }

    private static ArrayList<PivotRange> copy(ArrayList<PivotRange> ranges, Workbook workbook) {
        ArrayList<PivotRange> copy = new ArrayList<>(ranges.size());
        for (PivotRange range : ranges) {
            copy.add(copy(range, workbook));
        }
        return copy;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static HashMap copy(HashMap map, Workbook workbook) {
        HashMap copy = new HashMap();
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            copy.put(e.getKey(), e.getValue() instanceof PivotRange ? copy((PivotRange) e.getValue(), workbook) : e.getValue());
        }
        return copy;
    }
}
