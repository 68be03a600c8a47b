/*
 * Builds a cross-tab view of one or more sheet ranges and then aggregates cells from it.
 * generateHeadersRange collects header labels. Through getHeaderSheetRanges,
 * createRowColumnHeaders, createHeaders and getHeaderLabelRecursive, it also finds the header
 * cells whose label belongs to a start-value map and stores the header counts on the VirtualTable.
 * createDataTable then reads those counts and the header ranges and places each data cell into the
 * table's Guava Table under a row key and a column key. It uses getHeaderContent to turn a header
 * cell into the text that identifies it. calculate separately folds a list of cell positions into
 * one value for an aggregate chosen by getFunctionType. All state lives in the VirtualTable and in
 * the lists the caller passes in, which these methods fill in place.
 */
package com.adventnet.zoho.websheet.model.action;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.ext.functions.Count;
import com.adventnet.zoho.websheet.model.ext.functions.Deviation;
import com.adventnet.zoho.websheet.model.ext.functions.Median;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.google.common.collect.Table;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.MinMax;
import com.brarovel.jep.functions.Multiply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Has no fields and every method is static, so any state carried between calls for several ranges
 * lives in the VirtualTable and the lists the caller supplies.
 */
public class ClusterUtils {

    /**
     * Walks one header line of the range and appends each non-null cell's header text to
     * headerNames. The line is a row at offset rangeStartIndex when the start label is LEFT,
     * otherwise a column at that offset when the label type is TOP. When rangeIndex is set, it
     * also appends to headerIndex the position of the cell's raw value in headerVals, or the
     * current size of headerIndex when the value is absent, so an unseen value gets the next free
     * slot. Returns true only when the iterator yields nothing.
     */
    public static boolean iterateHeaders(VirtualTable vTable, Cluster.Label labelType, Cluster.Label startLabelType, Range range, int rangeStartIndex, boolean isReverse, Map<String, String> startValueList, Cluster.CombineRangeType combineType, int tableStart, List<String> headerVals, List<String> headerNames, List<Integer> headerIndex, boolean rangeIndex) {

        RangeIterator.IterationStartPositionEnum startPosition = RangeIterator.IterationStartPositionEnum.TOP_LEFT;
        Cell cell;
        boolean nullOnly = true;
        Cluster.Label curLabel = null;
        RangeIterator rangeIterator = null;

        // LEFT takes priority, so if the start label is LEFT and the label type is TOP, only the
        // row is read.
        if (startLabelType == Cluster.Label.LEFT) {
            curLabel = Cluster.Label.LEFT;
            rangeIterator = new RangeIterator(range.getSheet(), range.getStartRowIndex() + rangeStartIndex, range.getStartColIndex(), range.getStartRowIndex() + rangeStartIndex, range.getEndColIndex(), startPosition, !isReverse, false, false, true, true);
        } else if (labelType == Cluster.Label.TOP) {
            curLabel = Cluster.Label.TOP;
            rangeIterator = new RangeIterator(range.getSheet(), range.getStartRowIndex(), range.getStartColIndex() + rangeStartIndex, range.getEndRowIndex(), range.getStartColIndex() + rangeStartIndex, startPosition, !isReverse, false, false, true, true);
        }

        // Neither label case matched, so there is no header line to read.
        if (rangeIterator == null) {
            return false;
        }
        while (rangeIterator.hasNext()) {
            ReadOnlyCell readOnlyCell = rangeIterator.next();
            cell = readOnlyCell.getCell();

            if (cell != null) {
                // A cell inside a merged block is replaced by its merge parent, so every covered
                // position repeats the label of that parent cell.
                Cell mergeCell = range.getSheet().getMergeParentCell(readOnlyCell.getRowIndex(), readOnlyCell.getColIndex());
                if (mergeCell == null) {
                    mergeCell = cell;
                }
                
               
                    // The raw value, not the displayed text, is what gets matched against
                    // headerVals.
                    String value = String.valueOf(mergeCell.getValue().getValue());
                    String headerContent = getHeaderContent(startValueList, range, mergeCell, curLabel,combineType, tableStart);
                    if(rangeIndex){
                        // Example: with headerVals [A, B] and headerIndex holding 5 entries, value
                        // B adds 1 and value C adds 5.
                        int tempIndex = headerVals.indexOf(value);
                        if(tempIndex < 0) tempIndex = headerIndex.size();
                        headerIndex.add(tempIndex);
                    }
                    headerNames.add(headerContent);
                
            }
            // Cleared for every position the iterator yields, including ones with no cell, so an
            // all-empty line still returns false.
            nullOnly = false;
        }
        return nullOnly;
    }

    /**
     * For each range, collects header labels into the VirtualTable and the header cells tied to
     * start values. Returns a map from each input range to its merged header ranges, in input
     * order. Label lists are filled from cells only when one of the two label types is NONE, and
     * then only for the first range, or for every range under MERGERANGE. The header ranges of all
     * ranges are also appended to allHeadersRange.
     */
    public static Map<Range, List<Range>> generateHeadersRange(List<Range> ranges, Cluster.Label labelType, Cluster.Label startLabelType, Map startValueList, VirtualTable vTable, Cluster.CombineRangeType combineRangeType, boolean isReverse, Cluster.FunctionType function, List<Range> allHeadersRange, List<Integer> headerIndex) {
        Map<Range, List<Range>> duplicateHeadersRange = new LinkedHashMap<>();
        // preCol sums the row sizes and preRow the column sizes of the ranges that take the NONE
        // branch; after the loop they are compared with the label count.
        int preCol = 0;
        int preRow = 0;

        for (int i = 0; i < ranges.size(); i++) {
            Range range = ranges.get(i);
            if (labelType == Cluster.Label.NONE || startLabelType == Cluster.Label.NONE) {
                preCol += range.getRowSize();
                preRow += range.getColSize();
                Sheet sheet = range.getSheet();
                int startRowIndex = range.getStartRowIndex();
                int startColIndex = range.getStartColIndex();
                int endRowIndex = range.getEndRowIndex();
                int endColIndex = range.getEndColIndex();
                // The start-value keys go first in both label lists, ahead of any labels read from
                // cells, and are added only once.
                if (i == 0 && startValueList != null) {
                    vTable.getRowLabels().addAll(startValueList.keySet());
                    vTable.getColumnLabels().addAll(startValueList.keySet());
                }
                // Under other combine types only the first range contributes labels, so later
                // ranges add none.
                if (i <= 0 || combineRangeType == Cluster.CombineRangeType.MERGERANGE) {
                    if (labelType != Cluster.Label.NONE) {
                        // Row labels come from the first column of the range and column labels
                        // from its first row; headerIndex is passed as the list of positions to
                        // leave out.
                        createLabels(sheet, startRowIndex, startColIndex, endRowIndex, startColIndex, vTable.getRowLabels(), isReverse, startValueList, headerIndex, true);
                    }
                    if (startLabelType != Cluster.Label.NONE) {

                        createLabels(sheet, startRowIndex, startColIndex, startRowIndex, endColIndex, vTable.getColumnLabels(), isReverse, startValueList, headerIndex, false);
                    }
                }
            }
            // Runs for every range whatever its label types, and along the way sets the header
            // counts on vTable for that range.
            List<RangeUtil.SheetRange> sheetRangeList = getHeaderSheetRanges(ranges, range, vTable, labelType, startLabelType, isReverse, startValueList, combineRangeType);
            List<Range> actualRange = new ArrayList<>();
            if (!sheetRangeList.isEmpty()) {
                // The single-cell SheetRanges are turned into Ranges and combined by RangeUtil
                // before being recorded.
                actualRange = RangeUtil.mergeRanges(new RangeUtil.MergeCells(range.getSheet(), sheetRangeList).toRanges());
                allHeadersRange.addAll(actualRange);

            }

            // A range with no start-value headers maps to an empty list, so every input range gets
            // a key.
            duplicateHeadersRange.put(range, actualRange);
        }
        // Row labels are used when labelType is set, otherwise column labels, or null when both
        // label types are NONE.
        List valueList = labelType != Cluster.Label.NONE ? vTable.getRowLabels() : startLabelType != Cluster.Label.NONE ? vTable.getColumnLabels() : null;
        // Example: two 3-row ranges under TOP give preCol 6; with 2 start values and 4 entries in
        // headerIndex the sum is also 6, so the function's name is appended as an extra label.
        if (startValueList != null && ((labelType == Cluster.Label.TOP && preCol == startValueList.size() + headerIndex.size()) || (startLabelType == Cluster.Label.LEFT && preRow == startValueList.size() + headerIndex.size()))) {
            valueList.add(function.toString());
        }
        return duplicateHeadersRange;
    }

    /**
     * Passes this range's offset from the first range. It passes the first range's sheet name only
     * when this range lies on a different sheet, so APPENDRANGE lookups can read headers from the
     * first range.
     */
    private static List<RangeUtil.SheetRange> getHeaderSheetRanges(List<Range> ranges, Range range, VirtualTable vTable, Cluster.Label labelType, Cluster.Label startLabelType, boolean isReverse, Map<String, String> startValueList, Cluster.CombineRangeType combineRangeType) {
        return createRowColumnHeaders(range, vTable, labelType, startLabelType, isReverse, startValueList,  range.getStartRowIndex() - ranges.get(0).getStartRowIndex(), range.getStartColIndex() - ranges.get(0).getStartColIndex(), combineRangeType,!range.getSheet().getName().equals(ranges.get(0).getSheet().getName())?ranges.get(0).getSheet().getName():null);
    }

    /**
     * Places every data cell of one range into vTable's data table and returns allColumnIndex.
     * With a start-value map, it first reads the header line: the first column for TOP, or the
     * first row for LEFT. In allColumnIndex it notes the positions whose header is not a start
     * value, and in allRows every visited position. It then decides how many header rows and
     * columns to skip and iterates the remaining cells. For each cell it derives a row key and a
     * column key, either from position arithmetic or by rebuilding the cell's header texts and
     * looking them up in the VirtualTable headers. startRange and startCol are the first range's
     * start row and column.
     */
    public static List<Integer> createDataTable(Range range, VirtualTable vTable, Cluster.FunctionType function, Cluster.Label labelType, Cluster.Label startLabelType, Map<String, String> startValueList, boolean isReverse, int startRange, int startCol, List<Integer> allColumnIndex, List<Range> ranges, List<Integer> allRows, List<Range> headerRange, Cluster.CombineRangeType cbmRngType,String otherSheet,List<Integer> skipHeaderIndex) {
        VirtualTable.Headers rowheaders = vTable.getRowHeaders();
        VirtualTable.Headers colheaders = vTable.getColumnHeaders();
        Table<Integer, Integer, VirtualTable.TableElement> values = vTable.getDataTable();
        int temp, temp1;
        Sheet sheet = range.getSheet();
        int startRowIndex = range.getStartRowIndex();
        int startColIndex = range.getStartColIndex();
        int endRowIndex = range.getEndRowIndex();
        int endColIndex = range.getEndColIndex();
        // Offsets of this range from the first one; under APPENDRANGE they are subtracted to read
        // the header value at the matching position in the first range.
        int currRowIndex = startRowIndex - startRange;
        int currColIndex = startColIndex - startCol;

        RangeIterator.IterationStartPositionEnum startPosition = RangeIterator.IterationStartPositionEnum.TOP_LEFT;
        RangeIterator rangeIterator = null;
        boolean excludeHeader = false;

        boolean addColumnIndex = false;
        int tempValue = 0;
        // collect the rows/columns whose header value is not one of the start values
        if (startValueList != null) {
            if (labelType == Cluster.Label.TOP) {
                // A TOP header column listed in skipHeaderIndex switches the skip test below to
                // compare rows instead of columns.
                if(skipHeaderIndex != null && skipHeaderIndex.contains(startColIndex)){
                    excludeHeader = true;
                }
                rangeIterator = new RangeIterator(range.getSheet(), startRowIndex, startColIndex, endRowIndex, startColIndex, startPosition, !isReverse, false, false, true, false);
            } else if (startLabelType == Cluster.Label.LEFT) {
                if(skipHeaderIndex != null && skipHeaderIndex.contains(startRowIndex) ){
                    
                }
                rangeIterator = new RangeIterator(range.getSheet(), startRowIndex, startColIndex, startRowIndex, endColIndex, startPosition, !isReverse, false, false, true, false);
            }
            if (rangeIterator != null) {

                while (rangeIterator.hasNext()) {
                    ReadOnlyCell readOnlyCell = rangeIterator.next();
                    if (readOnlyCell != null) {
                        // Skipped positions neither mark allColumnIndex nor count toward
                        // tempValue.
                        if(excludeHeader){
                            if(skipHeaderIndex.contains(readOnlyCell.getRowIndex())) continue;
                        }else if(skipHeaderIndex.contains(readOnlyCell.getColIndex())){
                            continue;
                        }                
                        String value = String.valueOf(readOnlyCell.getCell().getValue().getValue());
                        Cell getcell;
                        // Under APPENDRANGE the header value comes from the first range at the
                        // same relative position. That is on otherSheet when it is given and
                        // found, and on this sheet otherwise; a missing cell keeps the local
                        // value.
                        if(cbmRngType == Cluster.CombineRangeType.APPENDRANGE){
                            int rangeRowIndex = readOnlyCell.getRowIndex() - currRowIndex;
                            int rangeColInddex = readOnlyCell.getColIndex() - currColIndex;
                            Sheet getSheet = otherSheet != null ? sheet.getWorkbook().getSheet(otherSheet):sheet;
                            if(getSheet == null) getSheet = sheet;
                            getcell = getSheet.getCellReadOnly(rangeRowIndex, rangeColInddex);
                            if (getcell != null) {
                                value = String.valueOf(getcell.getValue().getValue());
                            }
                        }

                        if (startValueList != null) {
                            // tempValue counts the header cells that are start values; the other
                            // positions are kept to filter the data loop.
                            if (!startValueList.keySet().contains(value)) {
                                allColumnIndex.add(startLabelType == Cluster.Label.LEFT ? readOnlyCell.getColIndex() : readOnlyCell.getRowIndex());
                            } else {
                                tempValue++;
                            }
                        }        
                        // allRows receives every visited position, whether or not it is a start
                        // value.
                        allRows.add(startLabelType == Cluster.Label.LEFT ? readOnlyCell.getColIndex() : readOnlyCell.getRowIndex());
                    }
                }
            }
        }
        // Total rows and columns of all ranges, compared below with the header counts plus the
        // skipped positions.
        int rowSize = ranges.stream().map(i -> i.getRowSize()).reduce(0, (i, j) -> i+j);
        int colSize = ranges.stream().map(i -> i.getColSize()).reduce(0, (i, j) -> i+j);
        
        // Outside APPENDRANGE, the range is left out of the table and the empty list is returned
        // in one case: the summed size does not match the header count plus the skipped positions,
        // and no non-start-value position was found.
        if (cbmRngType != Cluster.CombineRangeType.APPENDRANGE && !(startLabelType == Cluster.Label.LEFT ?  colSize == vTable.getColumnHeaders().getHeadersCount() + skipHeaderIndex.size() : rowSize == vTable.getRowHeaders().getHeadersCount() + skipHeaderIndex.size()) && allColumnIndex.isEmpty()) { //in combine rangetype we are not using
            return allColumnIndex;
        }
      

        if (startValueList != null) {
            // True when every non-skipped column of the LEFT header row held a start value.
            // Example: columns 2 to 6 with one skipped and tempValue 4 give 6 - 2 - 1 + 1 = 4, a
            // match.
            addColumnIndex = startLabelType == Cluster.Label.LEFT && tempValue == (endColIndex - startColIndex - skipHeaderIndex.size() + 1);
        }
        int headerIndex = 0, valrow = 0;

        boolean removeHeaderRow = false;

        if (startValueList != null) {
            // The TOP counterpart, measured over the rows of the header column.
            removeHeaderRow = labelType == Cluster.Label.TOP && tempValue == (endRowIndex - startRowIndex - skipHeaderIndex.size() + 1);
        }
        // headerIndex is the number of leading rows treated as headers. It is all but one row
        // header when the whole header column was start values. It is one for LEFT ranges on the
        // same sheet, and under APPENDRANGE only for the first range. It is the full row header
        // count when there is neither a start-value map nor more than one range, and zero
        // otherwise.
        if (removeHeaderRow) {
            headerIndex = rowheaders.getHeadersCount() - 1;
        } else if (startValueList != null || ranges.size() > 1) {
            if (startLabelType == Cluster.Label.LEFT && (otherSheet == null) ) {
                if(cbmRngType == Cluster.CombineRangeType.APPENDRANGE){
                    if((startRowIndex == startRange) && (startColIndex == startCol)){
                        headerIndex = 1;
                    }
                }else{
                    headerIndex = 1;
                }
                
            }
        } else {
            headerIndex = rowheaders.getHeadersCount();
        }

        int dataStartRow = startRowIndex + headerIndex;
        // valrow follows the same rule for leading columns, using the column header count and the
        // TOP label.
        if (addColumnIndex) {
            valrow = colheaders.getHeadersCount() - 1;
        } else if (startValueList != null || ranges.size() > 1) {
            if (labelType == Cluster.Label.TOP && (otherSheet == null) ) {
                if(cbmRngType == Cluster.CombineRangeType.APPENDRANGE){
                    if((startRowIndex == startRange) && (startColIndex == startCol)){
                        valrow = 1;
                    }
                }else{
                    valrow = 1;
                }
            }
        } else {
            valrow = colheaders.getHeadersCount();
        }
        int dataStartCol = startColIndex + valrow;
        // If the skipped headers reach past the range's end, data reading restarts at the range's
        // first row or column. Example: a one-row range at row 5 with headerIndex 1 gives 6 > 5,
        // so reading starts at row 5.
        dataStartRow = dataStartRow > endRowIndex ? startRowIndex : dataStartRow;
        dataStartCol = dataStartCol > endColIndex ? startColIndex : dataStartCol;



        // Counts of distinct keys already in the table; later non-APPENDRANGE ranges place their
        // cells after them.
        int rowLastIndex = values.rowKeySet().size();
        int colLastIndex = values.columnKeySet().size();
        // collast holds the last skipped header position seen, and later keys are shifted back by
        // its distance from the range start.
        int collast = 0;
        boolean excludeHeaderRow = false;
        if (labelType == Cluster.Label.TOP) {
            excludeHeaderRow = skipHeaderIndex != null && skipHeaderIndex.contains(startColIndex);
        }

        RangeIterator dataIterator = new RangeIterator(range.getSheet(), dataStartRow, dataStartCol, endRowIndex, endColIndex, startPosition, !isReverse, false, false, true, false);
        while (dataIterator.hasNext()) {
            ReadOnlyCell readOnlyCell = dataIterator.next();
            if (readOnlyCell != null) {
                // A ReadOnlyCell can stand for a block of repeated rows and columns, and each
                // repeat is visited separately.
                for (int rowCount = 0; rowCount < readOnlyCell.getRowsRepeated(); rowCount++) {
                    for (int colCount = 0; colCount < readOnlyCell.getColsRepeated(); colCount++) {
                        // Skipped positions only update collast and are never placed in the table.
                        if(excludeHeaderRow ? skipHeaderIndex.contains(readOnlyCell.getRowIndex() + rowCount) : skipHeaderIndex.contains(readOnlyCell.getColIndex()+ colCount)){
                            collast = excludeHeaderRow ? readOnlyCell.getRowIndex() + rowCount : readOnlyCell.getColIndex() + colCount;
                        }else if (allColumnIndex.isEmpty() || allColumnIndex.contains(startLabelType == Cluster.Label.LEFT ? readOnlyCell.getColIndex() + colCount : readOnlyCell.getRowIndex() + rowCount)) {
                            // By default the keys start from the header counts.
                            temp1 = rowheaders.getHeadersCount();
                            temp = colheaders.getHeadersCount();

                            if (!allColumnIndex.isEmpty()) {
                                // Counts the leading entries of allColumnIndex smaller than the
                                // current column, stopping at the first that is not. Example:
                                // entries [3, 5, 8] and column 6 give 2.
                                if (startLabelType == Cluster.Label.LEFT) {
                                    temp = 0;
                                    for (Integer index : allColumnIndex) {
                                        if (index < readOnlyCell.getColIndex() + colCount) {
                                            temp++;
                                            continue;
                                        }
                                        break;
                                    }
                                } else {
                                    temp1 = 0;
                                    for (Integer index : allColumnIndex) {
                                        if (index < readOnlyCell.getRowIndex() + rowCount) {
                                            temp1++;
                                            continue;
                                        }
                                        break;
                                    }
                                }

                            }
                            int currRow = readOnlyCell.getRowIndex() + rowCount;
                            int currCol = readOnlyCell.getColIndex() + colCount;
                            // Repeats can run past the range's last row or column, and those
                            // positions are dropped.
                            if (currRow > endRowIndex || currCol > endColIndex) {
                                continue;
                            }

                            int rowBreakLine = 0, colBreakLine = 0;
                            // With start values, tempValue is subtracted from the offsets of later
                            // ranges so the start-value header lines take no slot.
                            if (startValueList != null && tempValue > 0) {

                                if (labelType == Cluster.Label.TOP) {
                                    rowBreakLine = tempValue;
                                }

                                if (startLabelType == Cluster.Label.LEFT) {
                                    colBreakLine = tempValue;
                                }
                            }

                            // The row key has three cases. It is 0 when the header column was all
                            // start values. For a later non-APPENDRANGE TOP range, it comes after
                            // the existing rows at this cell's offset. With no filter list, it is
                            // the offset from the data start minus the skipped-position shift.
                            // Example: start row 10, one row header, current row 13 and nothing
                            // skipped give 13 - 11 = 2.
                            if (removeHeaderRow) {
                                temp1 = 0;
                            } else if (cbmRngType != Cluster.CombineRangeType.APPENDRANGE && labelType == Cluster.Label.TOP && !(startRowIndex==startRange && startColIndex == startCol)) {
                                temp1 = rowLastIndex + (currRow - startRowIndex - rowBreakLine);
                            } else if (allColumnIndex.isEmpty()) {
                                temp1 = (currRow - (temp1 + startRowIndex) - (collast > 0 ? collast - startRowIndex : 0));
                            }

                            ///col
                            if (addColumnIndex) {
                                temp = 0;
                            } else if (cbmRngType != Cluster.CombineRangeType.APPENDRANGE && startLabelType == Cluster.Label.LEFT && !(startColIndex==startCol && startRowIndex == startRange)) {
                                temp = colLastIndex + (currCol - startColIndex - colBreakLine);
                            } else if (allColumnIndex.isEmpty()) {
                                temp = (currCol - (startColIndex + temp) - (collast > 0 ? collast - startColIndex : 0));
                            }

                            // A negative key falls back to the plain offset inside the range.
                            if (temp1 < 0) {
                                temp1 = currRow - startRowIndex;
                            }
                            if (temp < 0) {
                                temp = currCol - startColIndex;
                            }

                            // As the loops at the end show, rowKeys supplies the table's column
                            // keys and colKeys its row keys.
                            List<Integer> rowKeys = new ArrayList<>();
                            rowKeys.add(temp);
                            List<Integer> colKeys = new ArrayList<>();
                            colKeys.add(temp1);
                            // When row headers exist, the column key is replaced by the index of
                            // the cell's header texts among them. Each header range is probed at
                            // the line headerCount + clusterPositionIndex, and ranges that do not
                            // cover that line are skipped. headerCount is the first header range's
                            // start row for LEFT or start column for TOP, and clusterPositionIndex
                            // is the cell's offset inside the data range.
                            if (rowheaders.getSize() > 0) {
                                rowKeys = new ArrayList<>();
                                List<String> colHeaderList = new ArrayList<>();
                                int headerCount = 0;
                                int clusterPositionIndex = (startLabelType == Cluster.Label.LEFT ? (currRow - startRowIndex) : (currCol - startColIndex));
                                int isColumnLabel = startLabelType == Cluster.Label.LEFT ? startRange : startCol;
                                RangeIterator.IterationStartPositionEnum startPosition1 = RangeIterator.IterationStartPositionEnum.TOP_LEFT;

                                for (int index = 0; index < headerRange.size(); index++) {
                                    Range currRange = headerRange.get(index);
                                    RangeIterator iterator = null;
                                    Cluster.Label curLabel = null;
                                    if (index == 0) {
                                        headerCount = startLabelType == Cluster.Label.LEFT ? currRange.getStartRowIndex() : currRange.getStartColIndex();
                                    }

                                    if (startLabelType == Cluster.Label.LEFT) {
                                        curLabel = Cluster.Label.LEFT;
                                        if ((headerCount + clusterPositionIndex) < currRange.getStartRowIndex() || (headerCount + clusterPositionIndex) > currRange.getEndRowIndex()) {
                                            continue;
                                        }
                                        iterator = new RangeIterator(currRange.getSheet(), headerCount + clusterPositionIndex, currRange.getStartColIndex(), headerCount + clusterPositionIndex, currRange.getEndColIndex(), startPosition1, !isReverse, false, false, true, true);
                                    } else if (labelType == Cluster.Label.TOP) {
                                        curLabel = Cluster.Label.TOP;
                                        if ((headerCount + clusterPositionIndex) < currRange.getStartColIndex() || (headerCount + clusterPositionIndex) > currRange.getEndColIndex()) {
                                            continue;
                                        }
                                        iterator = new RangeIterator(currRange.getSheet(), currRange.getStartRowIndex(), headerCount + clusterPositionIndex, currRange.getEndRowIndex(), headerCount + clusterPositionIndex, startPosition1, !isReverse, false, false, true, true);
                                    }
                                    if (iterator != null) {
                                        while (iterator.hasNext()) {
                                            ReadOnlyCell currentReadOnlyCell = iterator.next();
                                            Cell cell = currentReadOnlyCell.getCell();
                                            Cell mergeCell = range.getSheet().getMergeParentCell(currentReadOnlyCell.getRowIndex(), currentReadOnlyCell.getColIndex());
                                            if (mergeCell != null) {
                                                cell = mergeCell;
                                            }
                                            // Empty header cells add an empty string, so the list
                                            // keeps one entry per probed position.
                                            if (cell == null) {
                                                colHeaderList.add("");
                                                continue;
                                            }
                                            colHeaderList.add(getHeaderContent(startValueList, currRange, cell, curLabel, cbmRngType, isColumnLabel));
                                        }
                                    }
                                }
                                // If no header range covered the position, the computed key is
                                // kept.
                                rowKeys.add(colHeaderList.isEmpty() ? temp : rowheaders.indexOfHeadings(colHeaderList));
                            }

                            // When column headers exist, they replace the row key in the same way,
                            // probing the same header ranges at the cell's offset.
                            if (colheaders.getSize() > 0) {
                                colKeys = new ArrayList<>();
                                int preColIndex;
                                if (startLabelType == Cluster.Label.LEFT) {
                                    preColIndex = currRow - startRowIndex;
                                } else {
                                    preColIndex = currCol - startColIndex;
                                }

                                List<String> rowHeaderList = new ArrayList<>();
                                int headerCount = 0;
                                int temp3 = startLabelType == Cluster.Label.LEFT ? startRange : startCol;
                                RangeIterator.IterationStartPositionEnum startPosition1 = RangeIterator.IterationStartPositionEnum.TOP_LEFT;
                                for (int index = 0; index < headerRange.size(); index++) {

                                    Range currRange = headerRange.get(index);

                                    RangeIterator iterator = null;
                                    Cluster.Label curLabel = null;
                                    if (index == 0) {
                                        headerCount = startLabelType == Cluster.Label.LEFT ? currRange.getStartRowIndex() : currRange.getStartColIndex();
                                    }
                                    if (startLabelType == Cluster.Label.LEFT) {
                                        curLabel = Cluster.Label.LEFT;
                                        if ((headerCount + preColIndex) < currRange.getStartRowIndex() || (headerCount + preColIndex) > currRange.getEndRowIndex()) {
                                            continue;
                                        }
                                        iterator = new RangeIterator(currRange.getSheet(), headerCount + preColIndex, currRange.getStartColIndex(), headerCount + preColIndex, currRange.getEndColIndex(), startPosition1, !isReverse, false, false, true, true);
                                    } else if (labelType == Cluster.Label.TOP) {
                                        curLabel = Cluster.Label.TOP;
                                        if ((headerCount + preColIndex) < currRange.getStartColIndex() || (headerCount + preColIndex) > currRange.getEndColIndex()) {
                                            continue;
                                        }
                                        iterator = new RangeIterator(currRange.getSheet(), currRange.getStartRowIndex(), headerCount + preColIndex, currRange.getEndRowIndex(), headerCount + preColIndex, startPosition1, !isReverse, false, false, true, true);
                                    }

                                    if (iterator != null) {
                                        while (iterator.hasNext()) {

                                            ReadOnlyCell currentReadOnlyCell = iterator.next();
                                            Cell cell = currentReadOnlyCell.getCell();
                                            Cell mergeCell = range.getSheet().getMergeParentCell(currentReadOnlyCell.getRowIndex(), currentReadOnlyCell.getColIndex());
                                            if (mergeCell != null) {
                                                cell = mergeCell;
                                            }
                                            if (cell == null) {
                                                rowHeaderList.add("");
                                                continue;
                                            }
                                          
                                            rowHeaderList.add(getHeaderContent(startValueList, currRange, cell, curLabel, cbmRngType, temp3));
                                        }
                                    }
                                }
                                // An empty list leaves the computed row key in place.
                                if(!rowHeaderList.isEmpty()){
                                    temp1 =  colheaders.indexOfHeadings(rowHeaderList);
                                }
                                colKeys.add(temp1);
                            }
                            // Each key pair gets a TableElement, created on first use, that
                            // collects the source cell's position and sheet.
                            for (Integer rowKey : colKeys) {
                                for (Integer colKey : rowKeys) {
                                    Table<Integer, Integer, VirtualTable.TableElement> table = values;
                                    VirtualTable.TableElement element = table.get(rowKey, colKey);
                                    if (element == null) {
                                        element = new VirtualTable.TableElement();
                                        table.put(rowKey, colKey, element);
                                    }
                                    element.addEntries(readOnlyCell.getRowIndex(), readOnlyCell.getColIndex(), readOnlyCell.getSheet());
                                    // The table stops counting as empty on the first cell placed,
                                    // when any of these holds: the start-value map is empty, the
                                    // aggregate is COUNT or COUNT_DISTINCT, or the cell value is
                                    // not a String. Text-only data under other aggregates keeps it
                                    // flagged empty.
                                    if (vTable.isDataEmpty()) {
                                        if (startValueList.isEmpty() || (function == Cluster.FunctionType.COUNT || function == Cluster.FunctionType.COUNT_DISTINCT || !(readOnlyCell.getCell().getValue().getValue() instanceof String))) {
                                            vTable.setIsDataEmpty(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return allColumnIndex;

    }

    /**
     * Returns the text that identifies a header cell. With a start-value map and a cell off the
     * header line, it reads the header cell in the same column for LEFT or the same row for TOP.
     * That header cell sits at headerCount under APPENDRANGE, or at the range's start otherwise.
     * Its value selects a format from the map: RANGE-<interval> buckets numbers and DATE-<unit>
     * groups dates. Any other case, or a format that yields nothing, falls back to the cell's
     * displayed content.
     */
    public static String getHeaderContent(Map<String, String> startValueList, Range range, Cell mergeCell, Cluster.Label curLabel,Cluster.CombineRangeType combineRangeType, int headerCount) {
        String headerFormat = null;
        String headerContent = null;
        if (startValueList != null) {
            // A cell lying on the header line itself is returned as its displayed content.
            if (curLabel == Cluster.Label.LEFT ? mergeCell.getRowIndex() != headerCount : mergeCell.getColumnIndex() != headerCount) {
                int rowIndex = mergeCell.getRowIndex();
                int columnIndex = mergeCell.getColumnIndex();
                if (curLabel == Cluster.Label.LEFT) {
                    rowIndex = combineRangeType == Cluster.CombineRangeType.APPENDRANGE ?  headerCount : range.getStartRowIndex();
                } else if (curLabel == Cluster.Label.TOP) {
                    columnIndex = combineRangeType == Cluster.CombineRangeType.APPENDRANGE ? headerCount : range.getStartColIndex();
                }
                Cell readOnlyCell = range.getSheet().getCellReadOnly(rowIndex, columnIndex);
                if (readOnlyCell != null && (headerFormat = startValueList.get(String.valueOf(readOnlyCell.getValue().getValue()))) != null) {
                    Object value = mergeCell.getValue().getValue();
                    // The format splits on '-' into a kind and its parameter.
                    String[] splitValues = headerFormat.split("-");
                    if (splitValues != null && splitValues[0] != null) {
                        switch (splitValues[0]) {
                            case "RANGE":
                                if (value instanceof Number) {
                                    if (splitValues != null && splitValues[1] != null) {
                                        double number = ((Number) value).doubleValue();
                                        double intervalValue = Double.valueOf(splitValues[1]);
                                        // Example: value 37 with interval 10 gives start 30 and
                                        // end 39, built as "30.0-39.0" and trimmed by removing
                                        // ".0" to "30-39".
                                        double rangeStart = (Math.floor(number / intervalValue)) * intervalValue;
                                        double rangetEnd = ((rangeStart + intervalValue)) - 1;
                                        headerContent = (rangeStart + "-" + rangetEnd).replace(".0", "");
                                    }
                                }
                                break;
                            case "DATE":
                                Number no;
                                Date date = null;
                                // Only cells typed DATE or DATETIME are grouped; a numeric serial
                                // is turned into a Date by DateUtil first.
                                if (mergeCell.getContentType() == Cell.Type.DATE || mergeCell.getContentType() == Cell.Type.DATETIME) {
                                    if (value instanceof Date) {
                                        date = (Date) value;
                                    } else {
                                        no = (Number) value;
                                        date = DateUtil.convertNumberToDate(no);
                                    }

                                    if (splitValues != null && splitValues[1] != null) {
                                        switch (splitValues[1]) {
                                            // mmm e.g. Jan
                                            case "MONTH":
                                                // SimpleDateFormat gets no Locale here, so month and
                                                // day names follow the JVM default locale.
                                                headerContent = new SimpleDateFormat("MMM").format(date);
                                                break;
                                            // qq e.g. Q1
                                            case "QUARTER":
                                                // Date.getMonth is zero-based, so August (7) gives 7
                                                // / 3 + 1 = 3, that is Q3.
                                                headerContent = "Q" + (date.getMonth() / 3 + 1);
                                                break;
                                            // Q1 yyyy
                                            case "QUARTER_BY_YEAR":
                                                headerContent = "Q" + (date.getMonth() / 3 + 1) + " " + new SimpleDateFormat("y").format(date);
                                                break;
                                            // ddd e.g. Sat
                                            case "DAY_OF_WEEK":
                                                headerContent = new SimpleDateFormat("EEE").format(date);
                                                break;
                                            // mmm yyyy e.g. Jan 2010
                                            case "MONTH_BY_YEAR":
                                                headerContent = new SimpleDateFormat("MMM y").format(date);
                                                break;
                                            case "YEAR":
                                                headerContent = new SimpleDateFormat("y").format(date);
                                                break;
                                            case "DAY":
                                                headerContent = new SimpleDateFormat("d-MMM").format(date);
                                                break;
                                        }
                                    }
                                }
                                break;
                        }

                    }
                }
            }
        }
        // Unmatched formats, non-numeric values under RANGE and non-date cells under DATE all end
        // here with the plain content.
        return (headerContent != null ? headerContent : mergeCell.getContent());
    }

    /**
     * Sets the row header count from labelType over the rows and the column header count from
     * startLabelType over the columns. It then gathers, for both label types, single-cell ranges
     * of the header cells tied to start values. Both counts must be set before either
     * createHeaders call, because the auto-label case reads both of them. preRowCount and
     * preColCount are this range's offset from the first range.
     */
    public static List<RangeUtil.SheetRange> createRowColumnHeaders(Range range, VirtualTable table, Cluster.Label labelType, Cluster.Label startLabelType, boolean isReverse, Map<String, String> startValueList, int preRowCount, int preColCount, Cluster.CombineRangeType combineRangeType,String otherSheet) {
        Sheet sheet = range.getSheet();
        int startRowIndex = range.getStartRowIndex();
        int startColIndex = range.getStartColIndex();
        int endRowIndex = range.getEndRowIndex();
        int endColIndex = range.getEndColIndex();

        int rowHeaderCount = getHeadersCount(sheet, labelType, startRowIndex, endRowIndex, startColIndex, endColIndex, isReverse, startValueList);
        table.getRowHeaders().setHeadersCount(rowHeaderCount);
        int columnHeaderCount = getHeadersCount(sheet, startLabelType, startColIndex, endColIndex, startRowIndex, endRowIndex, isReverse, startValueList);
        table.getColumnHeaders().setHeadersCount(columnHeaderCount);
        List<RangeUtil.SheetRange> actualRanges = new ArrayList<>();
        createHeaders(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, table, labelType, isReverse, startValueList, preRowCount, preColCount, actualRanges, combineRangeType,otherSheet);
        createHeaders(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, table, startLabelType, isReverse, startValueList, preRowCount, preColCount, actualRanges, combineRangeType,otherSheet);
        return actualRanges;
    }

    /**
     * Returns the number of header lines for one label type. TOP and LEFT use one line per start
     * value, or a single line without a map. TOPAUTO and LEFTAUTO count the leading lines in which
     * every non-empty cell holds text, and NONE gives 0. For a column-wise count the caller passes
     * columns as startRange and endRange, and rows as startCol and endCol.
     */
    private static int getHeadersCount(Sheet sheet, Cluster.Label labelType, int startRange, int endRange, int startCol, int endCol, boolean isReverse, Map<String, String> startValueList) {
        int count = 0;
        if (labelType == Cluster.Label.TOP || (labelType == Cluster.Label.LEFT)) {
            count = (startValueList != null ? startValueList.size() : 1);
        } else if (labelType == Cluster.Label.TOPAUTO || (labelType == Cluster.Label.LEFTAUTO)) {
            // auto labels: count the leading rows/columns that hold only text
            RangeIterator.IterationStartPositionEnum startPosition = RangeIterator.IterationStartPositionEnum.TOP_LEFT;
            int curRow = 0;
            RangeIterator rangeIterator;
            ReadOnlyCell readOnlyCell;
            switch (labelType) {
                case TOPAUTO:
                    // A labeled loop, so a non-text cell ends the whole scan and not just the
                    // current row.
                    rows:
                    for (curRow = startRange; curRow <= endRange; curRow++) {
                        rangeIterator = new RangeIterator(sheet, curRow, startCol, curRow, endCol, startPosition, !isReverse, false, false, true, false);
                        Cell cell;
                        while (rangeIterator.hasNext()) {
                            readOnlyCell = rangeIterator.next();
                            if (readOnlyCell != null) {
                                cell = readOnlyCell.getCell();
                                if (cell != null) {
                                    Cell mergeCell = sheet.getMergeParentCell(readOnlyCell.getRowIndex(), readOnlyCell.getColIndex());
                                    Object value = (mergeCell != null ? mergeCell.getValue() : cell.getValue()).getValue();
                                    // Merged cells take their value from the merge parent, and
                                    // empty cells do not end the count. Example: rows 4 to 10,
                                    // where rows 4 and 5 hold only text and row 6 has a number,
                                    // stop at 6 and give 2.
                                    if (!(value instanceof String)) {
                                        break rows;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    cols:
                    for (curRow = startRange; curRow <= endRange; curRow++) {
                        // This argument order reads one column, index curRow, across the rows
                        // given as startCol to endCol.
                        rangeIterator = new RangeIterator(sheet, startCol, curRow, endCol, curRow, startPosition, !isReverse, false, false, true, false);
                        while (rangeIterator.hasNext()) {
                            readOnlyCell = rangeIterator.next();
                            if (readOnlyCell != null) {
                                Cell cell = readOnlyCell.getCell();
                                if (cell != null) {
                                    Cell mergeCell = sheet.getMergeParentCell(readOnlyCell.getRowIndex(), readOnlyCell.getColIndex());
                                    Object value = (mergeCell != null ? mergeCell.getValue() : cell.getValue()).getValue();
                                    if (!(value instanceof String)) {
                                        break cols;
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
            // When every line is text, curRow ends one past endRange and the count is the full
            // span.
            return curRow - startRange;

        }
        return count;
    }

    /**
     * Chooses the header line and its extent for one label type, and starts the recursive walk
     * only when that axis has headers. LEFT and LEFTAUTO read column headers down the first
     * column, TOP and TOPAUTO read row headers along the first row, and NONE does nothing.
     */
    private static void createHeaders(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, VirtualTable table, Cluster.Label labelType, boolean isReverse, Map<String, String> startValueList, int preRowCount, int preColCount, List<RangeUtil.SheetRange> actualRange, Cluster.CombineRangeType combineRangeType,String otherSheet) {
        int headerLine, startHeader, endHeader, endRange;
        VirtualTable.Headers headers;
        switch (labelType) {
            case NONE:
                break;
            case LEFT:
            case TOP:
                if (labelType == Cluster.Label.LEFT) {
                    headers = table.getColumnHeaders();
                    headerLine = startColIndex;
                    startHeader = startRowIndex;
                    endHeader = endColIndex;
                    endRange = endRowIndex;
                } else {
                    headers = table.getRowHeaders();
                    headerLine = startRowIndex;
                    startHeader = startColIndex;
                    endHeader = endRowIndex;
                    endRange = endColIndex;
                }
                if (headers.getHeadersCount() > 0) {
                    getHeaderLabelRecursive(sheet, headers, headerLine, endHeader, startHeader, endRange, labelType, isReverse, startValueList, startRowIndex, startColIndex, preRowCount, preColCount, actualRange, combineRangeType, endRange,otherSheet);
                }
                break;
            case LEFTAUTO:
            case TOPAUTO:
                // For auto labels the header block is count lines long, and the label cells begin
                // after the other axis's header lines. Example: LEFTAUTO with 2 row headers in a
                // range starting at row 3 reads labels from row 5.
                int rowcount = table.getRowHeaders().getHeadersCount();
                int colcount = table.getColumnHeaders().getHeadersCount();
                if (labelType == Cluster.Label.LEFTAUTO) {
                    headers = table.getColumnHeaders();
                    // With a count of 0 the end stays on the start line instead of stepping before
                    // it.
                    endHeader = startColIndex + colcount - (colcount <= 0 ? 0 : 1);
                    startHeader = startRowIndex + rowcount;
                    headerLine = startColIndex;
                    endRange = endRowIndex;
                } else {
                    headers = table.getRowHeaders();
                    endHeader = startRowIndex + rowcount - (rowcount <= 0 ? 0 : 1);
                    startHeader = startColIndex + colcount;
                    headerLine = startRowIndex;
                    endRange = endColIndex;
                }
                if (headers.getHeadersCount() > 0) {
                    getHeaderLabelRecursive(sheet, headers, headerLine, endHeader, startHeader, endRange, labelType, isReverse, startValueList, startRowIndex, startColIndex, preRowCount, preColCount, actualRange, combineRangeType, endRange,otherSheet);

                }
                break;

        }
    }

    /**
     * Walks one header line and recurses into the next one under each cell's merged span, so
     * nested header levels are visited only within their parent's extent. For each cell it locates
     * the header cell that decides whether the label belongs to a start value. If that cell's
     * value is a key of startValueList, the current cell is added as a single-cell SheetRange.
     * index is the current line and dominantLabel the last line to visit. startCol and endRange
     * bound the span along the line, and colCount is the outer bound.
     */
    private static void getHeaderLabelRecursive(Sheet sheet, VirtualTable.Headers headersList, int index, int dominantLabel, int startCol, int endRange, Cluster.Label labelType, boolean isReverse, Map<String, String> startValueList, int startRow, int preCol, int preRowCount, int preColCount, List<RangeUtil.SheetRange> actualRange, Cluster.CombineRangeType combineRangeType, int colCount,String otherSheet) {
        
        int fromRow, fromCol, toRow, toCol;
        // For left labels each line is a column, walked over a span of rows; for top labels each
        // line is a row.
        if (labelType == Cluster.Label.LEFTAUTO || (labelType == Cluster.Label.LEFT)) {
            // left labels: a single column, spanning the given rows
            fromRow = startCol;
            toRow = endRange;
            fromCol = toCol = index;
        } else {
            fromRow = toRow = index;
            fromCol = startCol;
            toCol = endRange;
        }

        RangeIterator.IterationStartPositionEnum startPosition = RangeIterator.IterationStartPositionEnum.TOP_LEFT;

        RangeIterator rangeIterator = new RangeIterator(sheet, fromRow, fromCol, toRow, toCol, startPosition, !isReverse, false, false, true, true);
        Cell cell;
        Sheet headerSheet = sheet;
        while (rangeIterator.hasNext()) {
            ReadOnlyCell readOnlyCell = rangeIterator.next();
            if (readOnlyCell != null) {
                cell = readOnlyCell.getCell();
                if (cell != null) {
                    int currRow = readOnlyCell.getRowIndex();
                    int currCol = readOnlyCell.getColIndex();
                    Sheet originalSheet = sheet;

                    Cell mergeCell = sheet.getMergeParentCell(currRow, currCol);
                    if (mergeCell != null) {
                        cell = mergeCell;
                    }
                    int row, col;
                    // For LEFT labels the checked cell sits in the header row, and otherwise in
                    // the header column. Under APPENDRANGE both coordinates are shifted by the
                    // range's offset, so the check uses the first range's headers.
                    if (combineRangeType == Cluster.CombineRangeType.APPENDRANGE && labelType == Cluster.Label.LEFT) {
                        row = startRow - preRowCount;
                    } else if (labelType == Cluster.Label.LEFT) {
                        row = startRow;
                    } else {
                        row = readOnlyCell.getRowIndex();
                    }

                    if (combineRangeType == Cluster.CombineRangeType.APPENDRANGE && labelType != Cluster.Label.LEFT) {
                        col = preCol - preColCount;
                    } else if (labelType == Cluster.Label.LEFT) {
                        col = readOnlyCell.getColIndex();
                    } else {
                        col = preCol;
                    }
                    
                    if(combineRangeType == Cluster.CombineRangeType.APPENDRANGE){
                        if(labelType == Cluster.Label.LEFT && preColCount > 0){
                            col = col - preColCount;
                        }
                        if(labelType == Cluster.Label.TOP && preRowCount > 0){
                            row = row - preRowCount;
                        }
                        // When another sheet is named, the check reads that sheet, and an unknown
                        // name falls back to the current one; the choice then holds for the rest
                        // of the loop.
                        if(otherSheet != null){
                            headerSheet = sheet.getWorkbook().getSheet(otherSheet);
                            headerSheet = headerSheet != null ? headerSheet : originalSheet;
                        }
                    }       

                    mergeCell = headerSheet.getMergeParentCell(row, col);
                    if (mergeCell == null) {
                        mergeCell = headerSheet.getCellReadOnly(row, col);
                    }

                    if (mergeCell != null && startValueList.keySet().contains(String.valueOf(mergeCell.getValue().getValue()))) {
                        actualRange.add(new RangeUtil.SheetRange(readOnlyCell.getRowIndex(), readOnlyCell.getColIndex(), readOnlyCell.getRowIndex(), readOnlyCell.getColIndex()));
                    }

                    // The next line is walked across this cell's merge span, taken from the first
                    // span entry for left labels and the second for top labels. Example: a TOP
                    // header cell at column 4 merged across 3 columns makes the next row's walk
                    // cover columns 4 to 6. A span ending past colCount is not followed.
                    if (index < dominantLabel) {
                        int[] spans = cell.getRow().getSheet().getMergeCellSpans(cell);
                        int span = (labelType == Cluster.Label.LEFTAUTO || (labelType == Cluster.Label.LEFT) ? spans[0] : spans[1]);
                        startCol = labelType == Cluster.Label.LEFTAUTO || (labelType == Cluster.Label.LEFT) ? readOnlyCell.getRowIndex() : readOnlyCell.getColIndex();
                        endRange = labelType == Cluster.Label.LEFTAUTO || (labelType == Cluster.Label.LEFT) ? readOnlyCell.getRowIndex() : readOnlyCell.getColIndex();
                        endRange += span - 1;
                        if (endRange <= colCount) {
                            getHeaderLabelRecursive(sheet, headersList, index + 1, dominantLabel, startCol, endRange, labelType, isReverse, startValueList, startRow, preCol, preRowCount, preColCount, actualRange, combineRangeType, colCount,otherSheet);
                        }
                    }
                }
            }

        }

    }

    /**
     * Appends to headerList the raw values of the non-empty cells along one line, in iteration
     * order. It skips positions listed in allColumnIndex (rows when isRow, columns otherwise) and
     * values whose text is a start-value key. Duplicates are kept, and the values are gathered
     * first and added in one call.
     */
    public static void createLabels(Sheet sheet, int startRowIndex, int startColIndex, int endRowIndex, int endColIndex, List headerList, boolean isReverse, Map<String, String> startValueList, List<Integer> allColumnIndex, boolean isRow) {
        RangeIterator.IterationStartPositionEnum startPosition = RangeIterator.IterationStartPositionEnum.TOP_LEFT;
        List<Object> list = new ArrayList<>();
        RangeIterator rangeIterator = new RangeIterator(sheet, startRowIndex, startColIndex, endRowIndex, endColIndex, startPosition, !isReverse, false, false, true, true);
        while (rangeIterator.hasNext()) {
            ReadOnlyCell next = rangeIterator.next();
            if (next != null && !(isRow ? allColumnIndex.contains(next.getRowIndex()) : allColumnIndex.contains(next.getColIndex()))) {
                Cell cell = next.getCell();
                if (cell != null) {
                    Object value = cell.getValue().getValue();
                    if (startValueList != null && startValueList.keySet().contains(String.valueOf(value))) {
                        continue;
                    }
                    list.add(value);
                }

            }

        }
        headerList.addAll(list);
    }

    /**
     * Maps a name to its aggregate without regard to case; an unknown name throws
     * IllegalArgumentException.
     */
    public static Cluster.FunctionType getFunctionType(String name) {

        switch (name.toUpperCase()) {
            case "SUM":
                return Cluster.FunctionType.SUM;
            case "AVERAGE":
                return Cluster.FunctionType.AVERAGE;
            case "COUNT":
                return Cluster.FunctionType.COUNT;
            case "COUNTNUMBERS":
                return Cluster.FunctionType.COUNTNUMBERS;
            case "MAX":
                return Cluster.FunctionType.MAX;
            case "MIN":
                return Cluster.FunctionType.MIN;
            case "MEDIAN":
                return Cluster.FunctionType.MEDIAN;
            case "PRODUCT":
                return Cluster.FunctionType.PRODUCT;
            case "STDDEV":
                return Cluster.FunctionType.STDDEV;
            case "STDDEVP":
                return Cluster.FunctionType.STDDEVP;
            case "VAR":
                return Cluster.FunctionType.VAR;
            case "VARP":
                return Cluster.FunctionType.VARP;
            case "COUNT_DISTINCT":
                return Cluster.FunctionType.COUNT_DISTINCT;
            default:
                throw new IllegalArgumentException("Unsupported aggregate function " + name);

        }
    }

    /**
     * Builds the spreadsheet formula text for an aggregate over the given range reference. COUNT
     * maps to COUNTA, which counts non-empty cells, and COUNTNUMBERS maps to COUNT, which counts
     * numbers. STDDEV is written as STDEV. Types without a case, such as COUNT_DISTINCT, return
     * null. Example: SUM with "A1:A5" gives "=SUM(A1:A5)".
     */
    public static String getformula(Cluster.FunctionType function, String range) {
        switch (function) {
            case SUM:
                return "=SUM(" + range + ")";
            case AVERAGE:
                return "=AVERAGE(" + range + ")";
            case COUNT:
                return "=COUNTA(" + range + ")";

            case COUNTNUMBERS:
                return "=COUNT(" + range + ")";
            case MAX:
                return "=MAX(" + range + ")";
            case MIN:
                return "=MIN(" + range + ")";
            case MEDIAN:
                return "=MEDIAN(" + range + ")";
            case PRODUCT:
                return "=PRODUCT(" + range + ")";
            case STDDEV:
                return "=STDEV(" + range + ")";
            case STDDEVP:
                return "=STDEVP(" + range + ")";
            case VAR:
                return "=VAR(" + range + ")";
            case VARP:
                return "=VARP(" + range + ")";

            default:
                return null;
        }
    }

    /**
     * Aggregates cells given as three parallel lists: the i-th entries of allRows, allColumnIndex
     * and allSheet name one cell. Returns null for an empty row list. Most cases skip cells that
     * fail isValidCellValue, but COUNT and COUNT_DISTINCT do not. Arithmetic uses the function
     * locale of the first sheet's workbook.
     */
    public static Object calculate(Cluster.FunctionType op, List<Integer> allRows, List<Integer> allColumnIndex, List<Sheet> allSheet) throws EvaluationException {
        if (allRows.isEmpty()) {
            return null;
        }
        int row, col;
        Cell cell;
        Object cellValue = null;
        Cell.Type cellType = null;
        Locale locale = allSheet.get(0).getWorkbook().getFunctionLocale();
        switch (op) {
            case SUM: {
                Add add = new Add();
                Object result = null;
                for (int i = 0; i < allRows.size(); i++) {
                    try {
                        row = allRows.get(i);
                        col = allColumnIndex.get(i);
                        cell = allSheet.get(i).getReadOnlyCell(row, col).getCell();
                        if (!isValidCellValue(cell)) {
                            continue;
                        }
                        if (cellType == null) {
                            cellType = cell.getType();
                        }
                        cellValue = cell.getValue().getValue();
                        try {
                            // Values whose text is not a number, or that are null, are added as 0
                            // instead.
                            Double.parseDouble(cellValue.toString());
                        } catch (NumberFormatException | NullPointerException e) {
                            cellValue = 0;
                        }
                        result = add.add(cellValue, result, locale);
                    } catch (EvaluationException e) {

                        // Rethrows a new exception that carries only the message.
                        throw new EvaluationException(e.getMessage());
                    }
                }
                // Stays null when no cell passed the filter.
                return result;
            }
            case AVERAGE: {
                Divide divide = new Divide();
                Object sum = calculate(Cluster.FunctionType.SUM, allRows, allColumnIndex, allSheet);
                // Divides by every listed position, including those SUM skipped. Example: 2, 4 and
                // a text cell give 6 / 3 = 2.
                return divide.div(sum, allRows.size(), locale);
            }
            case COUNT:
                // Counts every listed position regardless of content, returned as a double.
                double count = allRows.size();
                return count;
            case COUNTNUMBERS:
                Vector<Object> objects = new Vector<>();
                for (int i = 0; i < allRows.size(); i++) {
                    row = allRows.get(i);
                    col = allColumnIndex.get(i);
                    cell = allSheet.get(i).getReadOnlyCell(row, col).getCell();
                    if (!isValidCellValue(cell)) {
                        continue;
                    }
                    cellValue = cell.getValue().getValue();
                    objects.add(cellValue);
                }
                // Count.count receives every non-text, non-date value collected above.
                double value = (Double) Count.count(objects);
                return value;

            case PRODUCT: {
                Multiply multiply = new Multiply();
                Object result = null;
                for (int i = 0; i < allRows.size(); i++) {
                    row = allRows.get(i);
                    col = allColumnIndex.get(i);
                    cell = allSheet.get(i).getReadOnlyCell(row, col).getCell();
                    if (!isValidCellValue(cell)) {
                        continue;
                    }
                    if (cellType == null) {
                        cellType = cell.getType();
                    }
                    cellValue = cell.getValue().getValue();
                    // Only Number values are multiplied. The result starts at 1 on the first one,
                    // so a list with no numbers leaves it null.
                    if (cellValue instanceof Number) {
                        if (result == null) {
                            result = 1;
                        }
                        result = multiply.mul(cellValue, result, locale);
                    }
                }
                return result;
            }

            case MEDIAN: {
                Median median = new Median();
                List<Double> values = new ArrayList<>();
                for (int i = 0; i < allRows.size(); i++) {
                    row = allRows.get(i);
                    col = allColumnIndex.get(i);
                    cell = allSheet.get(i).getReadOnlyCell(row, col).getCell();
                    if (!isValidCellValue(cell)) {
                        continue;
                    }
                    if (cellValue == null) {
                        cellValue = cell.getType();
                    }
                    cellValue = cell.getValue().getValue();

                    // Non-numeric values are left out of the median.
                    if (cell.getValue().getValue() instanceof Number) {
                        values.add((((Number) cellValue).doubleValue()));
                    }

                }
                cellValue = median.getResult(values);
                return cellValue;
            }
            case STDDEV:
            case STDDEVP:
            case VAR:
            case VARP: {
                // Each of the four functions selects its own code for Deviation, and only Number
                // values are passed to it.
                int varType = 0;
                if (op == Cluster.FunctionType.STDDEV) {
                    varType = 4;
                } else if (op == Cluster.FunctionType.STDDEVP) {
                    varType = 6;
                } else if (op == Cluster.FunctionType.VAR) {
                    varType = 0;
                } else {
                    varType = 2;
                }
                Deviation std = new Deviation(varType);
                Vector<Number> values = new Vector<>();
                for (int i = 0; i < allRows.size(); i++) {
                    row = allRows.get(i);
                    col = allColumnIndex.get(i);
                    cell = allSheet.get(i).getReadOnlyCell(row, col).getCell();
                    if (!isValidCellValue(cell)) {
                        continue;
                    }
                    if (cellValue == null) {
                        cellValue = cell.getType();

                    }
                    cellValue = cell.getValue().getValue();

                    if (cellValue instanceof Number) {
                        values.add((Number) cellValue);
                    }
                }
                cellValue = std.getResult(values, locale);
                return cellValue;
            }
            case COUNT_DISTINCT: {
                Set<Object> set = new HashSet<>();
                // Bounded by the size of allSheet, and compares displayed content, so text and
                // date cells count here and equal contents count once. Returns an Integer, unlike
                // the double from COUNT.
                for (int i = 0; i < allSheet.size(); i++) {
                    row = allRows.get(i);
                    col = allColumnIndex.get(i);
                    set.add(allSheet.get(i).getCellReadOnly(row, col).getContent());
                }
                return set.size();
            }

            case MIN:
            case MAX: {
                // The array is sized for every position, so skipped cells leave null slots at its
                // end, and those are passed to MinMax too.
                Object[] objects1 = new Object[allRows.size()];
                int size = 0;
                for (int i = 0; i < allRows.size(); i++) {
                    row = allRows.get(i);
                    col = allColumnIndex.get(i);
                    cell = allSheet.get(i).getReadOnlyCell(row, col).getCell();
                    if (!isValidCellValue(cell)) {
                        continue;
                    }
                    if (cellType == null) {
                        cellType = cell.getType();
                    }
                    cellValue = cell.getValue().getValue();
                    objects1[size] = cellValue;
                    size++;
                }
                if (op == Cluster.FunctionType.MAX) {
                    return MinMax.max(objects1);
                }
                return MinMax.min(objects1);

            }
        }
        // Reached only for a type that no case handles, and then returns null because cellValue is
        // untouched.
        return cellValue;

    }

    /**
     * Excludes absent cells and text, date and date-time cells from the arithmetic aggregates.
     */
    private static boolean isValidCellValue(Cell cell) {
        return cell != null && cell.getType() != Cell.Type.STRING && cell.getType() != Cell.Type.DATE && cell.getType() != Cell.Type.DATETIME;
    }
}
