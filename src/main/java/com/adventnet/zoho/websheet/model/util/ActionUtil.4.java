package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.paste.CopyPaste;
import com.adventnet.zoho.websheet.model.paste.CutPaste;
import com.adventnet.zoho.websheet.model.paste.FillPaste;
import com.adventnet.zoho.websheet.model.paste.PasteAction;
import com.adventnet.zoho.websheet.model.pivot.PivotCellRange;
import com.adventnet.zoho.websheet.model.pivot.PivotComponent;
import com.adventnet.zoho.websheet.model.pivot.PivotTable;
import com.adventnet.zoho.websheet.model.pivot.PivotTargetGrid;
import com.zoho.sheet.chart.ChartUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONObject;

public class ActionUtil {

    public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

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
        PasteAction copyPaste = new CopyPaste(transpose, Arrays.asList(sourceRange), Arrays.asList(destRange), type, isBlankCell, false);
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

        PasteAction copyPaste = new CopyPaste(true, Arrays.asList(sourceRange), Arrays.asList(destRange), type, isRTL, isRTL);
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
                new CopyPaste(true, Arrays.asList(autoFillRange), Arrays.asList(autoFillSrc), ActionConstants.PasteSpecialEnum.ALL, false, false).paste();
            } else {
                Locale locale = sheet.getWorkbook().getFunctionLocale();
                PasteAction fillPaste = new FillPaste(locale, autoFillRange, autoFillSrc, filldirection, copyFormatOnly, type);
                fillPaste.paste();
                ((Range) fillPaste.getDestRanges().get(0)).updateChartReGenStatus(false);
                ChartUtils.ExpandChartRange(((Range) fillPaste.getDestRanges().get(0)).getSheet().getWorkbook(), ((Range) fillPaste.getDestRanges().get(0)).toDataRange());
            }
        }
        // The trailing copy runs only when the remaining area differs both from the auto-fill
        // rectangle and from its source.
        if ((autoFillRange == null || !autoFillRange.equals(tempFillRange))
                && !tempFillRange.equals(tempSortSrc)) {
            new CopyPaste(true, Arrays.asList(tempFillRange), Arrays.asList(tempSortSrc), ActionConstants.PasteSpecialEnum.FOR_FILL_PASTE, false, false).paste();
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
}
