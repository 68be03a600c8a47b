/*
 * Copies one or more source ranges onto destination ranges cell by cell, repeating the source as
 * tiles across each destination. paste() runs preTask, an optional range-to-range step, then a
 * tiling loop that hands each tile to pasteRangeToCell, and finally cleanUpTask. Within one
 * document, pasteRangeToCell first splits the source into pieces that do not overlap their own
 * landing area. pasteNonIntersectingRangeToCell then writes cells, column-default styles, whole
 * rows and whole column headers through Paste objects built by getPasteObject. When the paste
 * crosses workbooks, style and validation names are cloned under new names into the destination
 * workbook and cached in styleNamesMap. Subclasses supply pasteRangeToRange and pasteCellToCell,
 * set the range and visibility fields, and may override the protected compute hooks.
 */
package com.adventnet.zoho.websheet.model.paste;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.ColumnHeader;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.ReadOnlyColumnHeader;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.paste.pasteblock.Block;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteCell;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteColumn;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteColumnStyleToCell;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteRow;
import com.adventnet.zoho.websheet.model.paste.pastetype.Paste;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteAll;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteAllExceptBorders;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteAllExceptComments;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteComments;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteExceptFormats;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteForFillPaste;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteFormats;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteFormatsAndValidation;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteFormulas;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteFormulasAndNumberFormats;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteValidation;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteValue;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteValuesAndNumberFormats;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.ColumnStyle;
import com.adventnet.zoho.websheet.model.style.RowStyle;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.ActionConstants.PasteSpecialEnum;
import com.adventnet.zoho.websheet.model.util.Utility;
import com.adventnet.zoho.websheet.model.util.VisibleRows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * The constructor assigns nothing, so subclasses must set pasteTypeEnum, both range lists and both
 * VisibleRows before calling paste(). The protected compute hooks read subDestRange and
 * subSrcRange, so they only give meaningful results while paste() is iterating.
 */
public abstract class PasteAction {
    /**
     * Selects the Paste strategy through getPasteObject. It also decides whether partial tiles at
     * the right and bottom edges are pasted.
     */
    PasteSpecialEnum pasteTypeEnum;
    /**
     * The first entry supplies the destination sheet for copyColProperties and the destination
     * workbook for style translation.
     */
    List<Range> destRanges;
    /**
     * The first entry supplies the source workbook for preTask and translation. Its sheet is also
     * used to count visible rows across all source ranges.
     */
    List<Range> srcRanges;
    public static final Logger LOGGER = Logger.getLogger(PasteAction.class.getName());
    /**
     * Passed to RangeUtil whenever source rows are counted, so source offsets and sizes are
     * measured in visible rows only.
     */
    VisibleRows srcVisibleRows;
    /**
     * Passed to RangeUtil whenever destination rows are located, so tiles and cells land only on
     * destination rows it treats as visible.
     */
    VisibleRows destVisibleRows;

    /**
     * The destination piece currently being filled. It is reassigned for each split destination
     * range and read by computeSubDestStartRow, computeRowIter and pasteArrayFormula.
     */
    Range subDestRange;
    /**
     * The source range that paired with the current destination piece, chosen round-robin in
     * paste(). It is replaced only by a subclass through changeSrcRange.
     */
    Range subSrcRange;

    /**
     * Maps a source style or validation name to the new name created for it in the destination
     * workbook. It lives for the whole action, so a found style is cloned once no matter how many
     * cells use it. A null result is stored too, but it reads back as absent, so that lookup is
     * simply repeated.
     */
    Map<String, String> styleNamesMap = new HashMap<>();
    /**
     * Replaced with a new empty list at every pasteRangeToCell call. It is available to subclass
     * hooks such as aggregateContentValidationAndArrayFormulae.
     */
    List<Cell> contentValidationCellList;
    /**
     * Replaced at every pasteRangeToCell call. pasteArrayFormula fills it with each pasted array
     * parent cell and its {rowSpan, colSpan}, and setArraySpans applies those entries.
     */
    Map<Cell,int[]> arrayParentCellsMap;

    protected PasteAction() {

    }
    
    public List<Range>getDestRanges(){
        return this.destRanges;
    }

    /**
     * preTask must run first so the Block style map exists before any Paste object runs.
     * cleanUpTask flushes that map once every destination range is done.
     */
    public void paste() {
        preTask();
        
        // The Paste object is built with a null block only to read its entity flags. The bulk
        // range-to-range step runs only for paste types that copy styles other than borders.
        if(getPasteObject(pasteTypeEnum, null).shouldCopyEntity(Paste.PasteEntitiesEnum.STYLE_EXCEPT_BORDER)){
            pasteRangeToRange(srcRanges, destRanges);
        }

        Range tempSrcRange;
        int destSubRangeVisibleRowCnt, destSubRangeColCnt, destSubRowSize, destSubColSize, destSubRowIter, destSubColIter, destSubRowRem, destSubColRem;

        // Both sizes are totals over all source ranges. Rows count only when visible in
        // srcVisibleRows. Subclasses use them in splitDestRange.
        int srcRangesVisibleRowSize = RangeUtil.getVisibleRowSizeOfRectangularRanges(srcRanges.get(0).getSheet(), srcRanges);
        int srcRangesColSize = RangeUtil.getColSizeOfRectangularRanges(srcRanges);
        for (Range range : destRanges) {
            // By default the destination range is returned unsplit, as a one-element list.
            List<Range> splittedDestRanges = splitDestRange(range, srcRangesVisibleRowSize, srcRangesColSize);
            for (int i = 0; i < splittedDestRanges.size(); i++) {
                subDestRange = splittedDestRanges.get(i);

                // Split pieces take source ranges in turn. With two sources and three pieces,
                // pieces 0, 1 and 2 use sources 0, 1 and 0.
                tempSrcRange = srcRanges.get(i % srcRanges.size());
                subSrcRange = tempSrcRange;

                destSubRangeVisibleRowCnt = RangeUtil.getVisibleRowCount(subDestRange.getSheet(), subDestRange.getStartRowIndex(), subDestRange.getEndRowIndex(), destVisibleRows);
                destSubRangeColCnt = subDestRange.getColSize();

                destSubRowSize = computeSubDestRowSize(subSrcRange);
                destSubColSize = computeSubDestColSize(subSrcRange);

                // The number of whole source copies that fit. Example: 7 visible destination rows
                // with a 3-row source give 2 whole copies and a remainder of 1. Five columns
                // against a 2-column source also give 2 copies with 1 left over.
                destSubRowIter = destSubRangeVisibleRowCnt / destSubRowSize;
                destSubColIter = destSubRangeColCnt / destSubColSize;

                // This count matches destSubRangeVisibleRowCnt, taken over the same rows with the
                // same visibility.
                int destSubRangeVisibleRowCntinFilteredRows = RangeUtil.getVisibleRowCount(subDestRange.getSheet(), subDestRange.getStartRowIndex(),
                        subDestRange.getEndRowIndex(), destVisibleRows);

                destSubRowRem = destSubRangeVisibleRowCntinFilteredRows % destSubRowSize;
                destSubColRem = subDestRange.getColSize() % destSubColSize;

                // Only the fill and formats paste types keep the leftover partial row and column
                // of tiles. For every other type the remainders are zeroed, so only whole copies
                // of the source are written.
                if (!(pasteTypeEnum == PasteSpecialEnum.FILL_EXCEPT_FORMATS_PASTE
                        || pasteTypeEnum == PasteSpecialEnum.FORMATS
                        || pasteTypeEnum == PasteSpecialEnum.FOR_FILL_PASTE
                        || pasteTypeEnum == PasteSpecialEnum.FOR_FILL_FORMATS_PASTE)) {
                    destSubRowRem = 0;
                    destSubColRem = 0;
                }

                boolean firstIterFlag = false;
                // Both loops run one step past the whole-copy count so the remainder row and
                // column of tiles can be reached. Example: 2 whole copies give indexes 0, 1 and 2.
                for (int pasteRowNum = 0; pasteRowNum <= destSubRowIter; pasteRowNum++) {
                    for (int pasteColNum = 0; pasteColNum <= destSubColIter; pasteColNum++) {
                        int currDestRow = computeSubDestStartRow(pasteRowNum, destSubRowSize);
                        int currDestCol = computeSubDestStartCol(pasteColNum, destSubColSize);

                        tempSrcRange = subSrcRange; // Same Reference
                        // A tile in the extra row or column is skipped when that direction has no
                        // remainder. The corner tile needs remainders in both directions.
                        if (pasteRowNum == destSubRowIter || pasteColNum == destSubColIter) {
                            if ((pasteRowNum == destSubRowIter) && (destSubRowRem == 0)
                                    || (pasteColNum == destSubColIter) && destSubColRem == 0) {
                                continue;
                            }

                            int srcStartRowForRem, srcEndRowForRem, srcStartColForRem, srcEndColForRem;
                            // The source is cut down to the leftover size. By default it keeps the
                            // top-left corner and pulls the end row and end column in. Example: a
                            // row remainder of 1 ends the source at its first visible row.
                            srcStartRowForRem = computeSrcRangeStartRowForRem(pasteRowNum == destSubRowIter, pasteColNum == destSubColIter, destSubRowRem, destSubColRem);
                            srcStartColForRem = computeSrcRangeStartColForRem(pasteRowNum == destSubRowIter, pasteColNum == destSubColIter, destSubRowRem, destSubColRem);
                            srcEndRowForRem = computeSrcRangeEndRowForRem(pasteRowNum == destSubRowIter, pasteColNum == destSubColIter, destSubRowRem, destSubColRem);
                            srcEndColForRem = computeSrcRangeEndColForRem(pasteRowNum == destSubRowIter, pasteColNum == destSubColIter, destSubRowRem, destSubColRem);

                            tempSrcRange = new Range(subSrcRange.getSheet(), srcStartRowForRem,
                                    srcStartColForRem, srcEndRowForRem,
                                    srcEndColForRem);
                        } // end of remainder cases

                        pasteRangeToCell(tempSrcRange, subDestRange.getSheet(), currDestRow, 
                                currDestCol);

                        // changeSrcRange runs once per destination piece, right after that piece's
                        // first tile is pasted. Every later tile of that piece uses whatever
                        // subSrcRange it leaves behind.
                        if (!firstIterFlag) {
                            firstIterFlag = true;
                            changeSrcRange();
                        }
                    }
                }

            }
        }//end for dest loop
        
        cleanUpTask();
    }

    /**
     * Pastes one source tile whose top-left lands at destStartRowIndex and destStartColIndex.
     * Within the same document, the source and its target can overlap. In that case the source is
     * peeled into pieces: each piece outside the landing area is pushed onto a stack, and the
     * overlapping part is examined again. The stacked pieces are then pasted one at a time.
     */
    private void pasteRangeToCell(Range srcRange, Sheet destSheet, int destStartRowIndex, int destStartColIndex) {
        contentValidationCellList = new ArrayList<>();
        arrayParentCellsMap = new HashMap<>();
        Sheet srcSheet = srcRange.getSheet();
        int srcRangeStartRow = srcRange.getStartRowIndex();
        int srcRangeStartCol = srcRange.getStartColIndex();

        Stack<Range> rangeStack = new Stack<>();
        // The current piece starts as the whole source. Each pass replaces it with its overlap
        // with its own landing area.
        DataRange destRangeForPasteType = srcRange.toDataRange();
        DataRange intersectingDestRangeForPasteType;

        // Separate documents cannot overlap, so the whole source goes on the stack as a single
        // piece.
        if (!isSameDocument()) {
            rangeStack.add(srcRange);
        } else {
            // Split the source into the parts that do not overlap their own paste target
            while (destRangeForPasteType != null) {
                Range srcRangeForPasteType = destRangeForPasteType.toRange(srcSheet.getWorkbook());
                // The piece's offset from the tile's top-left is measured in visible source rows
                // and raw columns. The same offset is then applied to the destination start.
                int offsetRow = computeDestRowOffset(srcRangeForPasteType.getStartRowIndex(), srcRangeForPasteType.getStartColIndex(), srcSheet, srcRangeStartRow, srcRangeStartCol);
                int offsetCol = computeDestColOffset(srcRangeForPasteType.getStartRowIndex(), srcRangeForPasteType.getStartColIndex(), srcSheet, srcRangeStartRow, srcRangeStartCol);
                int intersectingPasteRangeDestStartRow = RangeUtil.getNthVisibleRowIndex(destSheet, destStartRowIndex, offsetRow+1, destVisibleRows);
                int intersectingPasteRangeDestStartCol = destStartColIndex + offsetCol;

                int rowSpan = computeSubDestRowSize(srcRangeForPasteType);
                int colSpan = computeSubDestColSize(srcRangeForPasteType);
                // The landing area's end row is found by counting the piece's visible-row height
                // forward from its landing start row.
                int endRow = RangeUtil.getNthVisibleRowIndex(destSheet, intersectingPasteRangeDestStartRow, rowSpan, destVisibleRows);

                int intersectingPasteRangeDestEndRow = endRow;
                int intersectingPasteRangeDestEndCol = intersectingPasteRangeDestStartCol + colSpan - 1;

                intersectingDestRangeForPasteType = new DataRange(destSheet.getAssociatedName(),
                        intersectingPasteRangeDestStartRow, intersectingPasteRangeDestStartCol,
                        intersectingPasteRangeDestEndRow, intersectingPasteRangeDestEndCol
                );

                // The piece would land exactly on itself. For the ALL type the method returns with
                // nothing pasted, and the aggregation hook does not run either. Other types still
                // paste the piece, since they may change only some entities.
                if (destRangeForPasteType.equals(intersectingDestRangeForPasteType)) {
                    if (pasteTypeEnum == PasteSpecialEnum.ALL) {
                        return;
                    }
                    rangeStack.add(srcRangeForPasteType);
                    break;
                } else {
                    // The parts of the piece outside its landing area are pushed. The overlapping
                    // part becomes the next piece. The loop ends when the intersection comes back
                    // null.
                    List<Range> splittedRanges = Sheet.splitRanges(Arrays.asList(srcRangeForPasteType), intersectingDestRangeForPasteType);
                    rangeStack.addAll(splittedRanges);
                }
                destRangeForPasteType = RangeUtil.intersection(destRangeForPasteType, intersectingDestRangeForPasteType);
            } // end of while -> paste Range to Range algorithm
        }

        // Pieces are popped in reverse push order. Offsets are always measured from the full
        // source tile, not from the piece.
        while (!rangeStack.isEmpty()) {
            Range range = rangeStack.pop();
            int offsetRow =  computeDestRowOffset(range.getStartRowIndex(), range.getStartColIndex(), srcRange.getSheet(), srcRange.getStartRowIndex(), srcRange.getStartColIndex());		   
            int offsetCol = computeDestColOffset(range.getStartRowIndex(), range.getStartColIndex(), srcRange.getSheet(), srcRange.getStartRowIndex(), srcRange.getStartColIndex());

            int intersectingPasteRangeDestStartRow = RangeUtil.getNthVisibleRowIndex(destSheet, destStartRowIndex, offsetRow+1, destVisibleRows);
            int intersectingPasteRangeDestStartCol = destStartColIndex + offsetCol;
            pasteNonIntersectingRangeToCell(range, destSheet, intersectingPasteRangeDestStartRow, intersectingPasteRangeDestStartCol);
        }//while
        // The default hook does nothing. Subclasses receive the whole tile and its destination
        // start here.
        aggregateContentValidationAndArrayFormulae(srcRange, destSheet, destStartRowIndex, destStartColIndex);
    }

    /**
     * Walks the cells of one piece in iterator order. For each source cell, including repeated
     * blocks, it finds the destination block and visits each destination row run. Within each run
     * it visits each destination column run, and both runs are split so only the covered cells
     * change. For each cell it calls pasteCellToCell and applies column-default styles. After that
     * it handles whole-row properties, and finally whole-column headers.
     */
    private void pasteNonIntersectingRangeToCell(Range range, Sheet destSheet, int destStartRowIndex, int destStartColIndex) {
        Sheet srcSheet = range.getSheet();

        int srcRangeStartRow = range.getStartRowIndex();
        int srcRangeStartCol = range.getStartColIndex();

        // A piece spanning every column counts as whole rows. A piece spanning every row counts as
        // whole columns.
        boolean isCopiedEntireRow = computeIsEntireRow(range);
        boolean isCopiedEntireCol = computeIsEntireCol(range);
        // The default start is always TOP_LEFT, whatever the destination. Subclasses may choose
        // another corner.
        RangeIterator.IterationStartPositionEnum iterationStartPositionEnum = computeSrcStartPos(range, destStartRowIndex, destStartColIndex);

        RangeIterator rIter = new RangeIterator(range, iterationStartPositionEnum, true, false, false, false, false);
        
        while (rIter.hasNext()) {
            ReadOnlyCell srcCell = rIter.next();

            int offsetRow = computeDestRowOffset(srcCell.getRowIndex(), srcCell.getColIndex(), srcSheet, srcRangeStartRow, srcRangeStartCol);
            int offsetCol = computeDestColOffset(srcCell.getRowIndex(), srcCell.getColIndex(), srcSheet, srcRangeStartRow, srcRangeStartCol);

            int offsetDestRowStart = RangeUtil.getNthVisibleRowIndex(destSheet, destStartRowIndex, offsetRow+1, destVisibleRows);
            int offsetDestColStart = destStartColIndex + offsetCol;

            // The end row is reached by counting the cell's repeated rows in visible destination
            // rows from its start. Hidden destination rows in between are skipped, not written.
            int offsetDestRowEnd = RangeUtil.getNthVisibleRowIndex(destSheet, offsetDestRowStart, computeDestRowsRepeated(srcCell), destVisibleRows);
            int offsetDestColEnd = offsetDestColStart + computeDestColsRepeated(srcCell) - 1;

            for (int pasteRow = offsetDestRowStart; pasteRow <= offsetDestRowEnd;) {
                ReadOnlyRow tempReadOnlyRow = destSheet.getReadOnlyRow(pasteRow);
                Row tempRow;
                // A run cannot exceed any of three limits: the existing destination row run, the
                // source repeat count, or the rows left before the block end. Example: the
                // destination repeats 10, the source repeats 4 and 3 rows remain, so 3 rows are
                // handled together.
                int rowsRepeated = Math.min(Math.min(tempReadOnlyRow.getRowsRepeated(), computeDestRowsRepeated(srcCell)), offsetDestRowEnd - pasteRow + 1);
                int nextPasteRow;
                // Both sides are empty, so no destination row is created. The loop just moves to
                // the next visible row after the run.
                if (srcCell.getCell() == null && tempReadOnlyRow.getRow() == null) {
                    nextPasteRow = RangeUtil.getNthVisibleRowIndex(destSheet, pasteRow, rowsRepeated + 1, destVisibleRows);
                    // When the next visible row equals the current one, no row lies beyond, and
                    // the loop stops instead of spinning.
                    if (nextPasteRow == pasteRow) {
                        break;
                    }
                    pasteRow = nextPasteRow;
                    continue;
                }
                // If the existing row run extends beyond pasteRow+rowsRepeated, the row at that
                // boundary is fetched first. This happens before the run is taken out and resized.
                checkAndGetOuterRow(tempReadOnlyRow, pasteRow+rowsRepeated);
                tempRow = destSheet.getRow(pasteRow);

                int colsRepeated = 0;
                // The step colsRepeated is recomputed inside the body from the destination cell
                // run at each column.
                for (int pasteCol = offsetDestColStart; pasteCol <= offsetDestColEnd; pasteCol += colsRepeated) {
                    Cell destCell;
                    ReadOnlyCell tempReadOnlyCell = RangeIterator.getReadOnlyCellAtSheet(destSheet, pasteRow, pasteCol, false);
                    colsRepeated = Math.min(offsetDestColEnd - pasteCol + 1, tempReadOnlyCell.getColsRepeated());

                    // For whole-column copies, an empty source over an empty destination is left
                    // alone. copyColProperties handles those columns through their headers
                    // afterwards.
                    if (srcCell.getCell() == null && tempReadOnlyCell.getCell() == null && isCopiedEntireCol) {
                        continue;
                    }

                    checkAndGetOuterCell(tempReadOnlyCell, pasteCol+colsRepeated);
                    destCell = destSheet.getCell(pasteRow, pasteCol);
                    // Repeats are forced to 1 so pasteCellToCell changes a single cell. The column
                    // span is restored just afterwards and the row span after the column loop.
                    destCell.setColsRepeated(1);
                    tempRow.setRowsRepeated(1);

                    pasteCellToCell(srcCell, destCell);

                    int destCellSpan = colsRepeated;
                    int tempDestColOffset = pasteCol - offsetDestColStart;
                    // The source view is shifted to the same column the destination has advanced
                    // to. Example: starting at destination column 3 and now at 5, the source
                    // column moves by 2 and its repeat count drops by 2.
                    int tempSrcColOffset = srcCell.getColIndex() + tempDestColOffset;
                    destCell.setColsRepeated(destCellSpan);
                    pasteColStyleToCell(new ReadOnlyCell(srcSheet, srcCell.getCell(), srcCell.getRowIndex(), tempSrcColOffset, srcCell.getRowsRepeated(), srcCell.getColsRepeated() - tempDestColOffset), destCell);
                }

                // Whole-row copies also carry the row's own properties through a PasteRow block.
                if (isCopiedEntireRow) {
                    ReadOnlyRow srcTempReadOnlyRow = srcSheet.getReadOnlyRow(srcCell.getRowIndex());
                    Paste pasteType = getPasteObject(pasteTypeEnum, new PasteRow(srcTempReadOnlyRow, tempRow));
                    pasteType.paste();
                    // Across workbooks, the row style and default cell style now name
                    // source-workbook styles. They are swapped for clones registered in the
                    // destination workbook.
                    if(!isSameDocument()){
                        if(pasteType.shouldCopyEntity(Paste.PasteEntitiesEnum.STYLE_EXCEPT_BORDER) || pasteType.shouldCopyEntity(Paste.PasteEntitiesEnum.BORDER)){
                            String styleName = tempRow.getStyleName();
                            tempRow.setStyleName(translateStyleNameLocalToWorkbook(styleName, StyleTypeEnum.ROW, new HashSet<>()));
                            String cellStyleName = tempRow.getDefaultCellStyleName();
                            if(cellStyleName != null){
                                tempRow.setDefaultCellStyleName(translateStyleNameLocalToWorkbook(cellStyleName, StyleTypeEnum.CELL, new HashSet<>()));
                            }
                        }
                    }
                }
                // Restores the run length that was collapsed to 1 for the cell edits.
                tempRow.setRowsRepeated(rowsRepeated);

                nextPasteRow = RangeUtil.getNthVisibleRowIndex(destSheet, pasteRow, rowsRepeated+1, destVisibleRows);
                if (nextPasteRow == pasteRow) {
                    break;
                }
                pasteRow = nextPasteRow;
            } // for end for row
        }//End while

        // Column headers are copied once per piece, after all of its cells.
        if (isCopiedEntireCol) {
            copyColProperties(range.getStartColIndex(), range.getEndColIndex(), destStartColIndex);
        }
    }

    /**
     * Must run before any Paste object is used. The map is initialised from the source workbook.
     */
    protected void preTask() {
        Block.initializeStyleBorderCompositeStyleMap(srcRanges.get(0).getSheet().getWorkbook());
    }

    /**
     * Pairs with preTask and releases the map it filled.
     */
    protected void cleanUpTask() {
        Block.flushStyleBorderCompositeStyleMap();
    }

    /**
     * A tile's height is its count of rows visible in the source, so hidden source rows take no
     * destination space.
     */
    protected int computeSubDestRowSize(Range subRange) {
        return RangeUtil.getVisibleRowCount(subRange.getSheet(), subRange.getStartRowIndex(), subRange.getEndRowIndex(), srcVisibleRows);
    }

    protected int computeSubDestColSize(Range subRange) {
        return subRange.getColSize();
    }

    /**
     * Counts index*size+1 visible destination rows from the piece start. Example: index 2 with
     * size 3 gives the 7th visible row.
     */
    protected int computeSubDestStartRow(int index, int subdestRowSize) {
        return RangeUtil.getNthVisibleRowIndex(subDestRange.getSheet(), subDestRange.getStartRowIndex(), index * subdestRowSize+1, destVisibleRows);
    }

    /**
     * Columns are not checked for visibility. Example: start column 4, index 2, size 3 gives
     * column 10.
     */
    protected int computeSubDestStartCol(int index, int subDestColSize) {
        return subDestRange.getStartColIndex() + index * subDestColSize;
    }

    /**
     * The four remainder hooks receive which edge is being cut and by how much. The defaults
     * ignore everything except the remainders and keep the source's top-left fixed.
     */
    protected int computeSrcRangeStartRowForRem(boolean isLastRowIter, boolean isLastColIter, int destSubRowRem, int destSubColRem) {
        return subSrcRange.getStartRowIndex();
    }

    protected int computeSrcRangeStartColForRem(boolean isLastRowIter, boolean isLastColIter, int destSubRowRem, int destSubColRem) {
        return subSrcRange.getStartColIndex();
    }

    protected int computeSrcRangeEndRowForRem(boolean isLastRowIter, boolean isLastColIter, int destSubRowRem, int destSubColRem) {
        // On the last tile row, the source ends at its destSubRowRem-th visible row. Example: a
        // remainder of 2 ends at the second visible source row.
        return isLastRowIter ? RangeUtil.getNthVisibleRowIndex(subSrcRange.getSheet(), subSrcRange.getStartRowIndex() , destSubRowRem, srcVisibleRows) : subSrcRange.getEndRowIndex();
    }

    protected int computeSrcRangeEndColForRem(boolean isLastRowIter, boolean isLastColIter, int destSubRowRem, int destSubColRem) {
        // On the last tile column, the source keeps destSubColRem columns. Example: start column 4
        // with a remainder of 2 ends at column 5.
        return isLastColIter ? subSrcRange.getStartColIndex() + destSubColRem - 1 : subSrcRange.getEndColIndex();
    }

    protected int computeCurrDestRow(Sheet srcSheet, int destRowStart, int destColStart, int srcRow, int offsetRow, int offsetCol) {
        return RangeUtil.getNthVisibleRowIndex(srcSheet, destRowStart, offsetRow +1, destVisibleRows);
    }

    protected int computeCurrDestCol(Sheet srcSheet, int destColStart, int destRowStart, int srcCol, int offsetRow, int offsetCol) {
        return destColStart + offsetCol;
    }

    /**
     * Counts the visible source rows from the range start through the current row, minus one, so
     * the first row has offset 0. Example: rows 10 to 13 with row 11 hidden give offset 2 for row
     * 13.
     */
    protected int computeDestRowOffset(int currentCellRow, int currentCellCol, Sheet srcRangeSheet, int srcRangeStartRow, int srcRangeStartCol){
        return RangeUtil.getVisibleRowCount(srcRangeSheet, srcRangeStartRow, currentCellRow, srcVisibleRows) -1;
    }

    /**
     * A raw column difference. Hidden columns still take destination space.
     */
    protected int computeDestColOffset(int currentCellRow, int currentCellCol, Sheet srcRangeSheet, int srcRangeStartRow, int srcRangeStartCol) {
        return currentCellCol - srcRangeStartCol;
    }

    protected boolean computeIsEntireRow(Range range) {
        return range.getColSize() == Utility.MAXNUMOFCOLS;
    }

    protected boolean computeIsEntireCol(Range range) {
        return range.getRowSize() == Utility.MAXNUMOFROWS;
    }

    protected RangeIterator.IterationStartPositionEnum computeSrcStartPos(Range range, int destRowStart, int destColStart) {
        return RangeIterator.IterationStartPositionEnum.TOP_LEFT;
    }

    /**
     * By default each source cell covers the same number of destination rows and columns.
     * Subclasses can change how a source span maps.
     */
    protected int computeDestRowsRepeated(ReadOnlyCell cell) {
        return cell.getRowsRepeated();
    }

    protected int computeDestColsRepeated(ReadOnlyCell cell) {
        return cell.getColsRepeated();
    }

    protected abstract void pasteRangeToRange(List<Range> srcRanges, List<Range> destRanges);

    protected abstract void pasteCellToCell(ReadOnlyCell srcCell, Cell destCell);

    protected void aggregateContentValidationAndArrayFormulae(Range srcRange, Sheet destSheet, int destStartRowIndex, int destStartColIndex){
    }

    protected void changeSrcRange() {
    }

    /**
     * If the existing cell run reaches past endColIndex, the cell at endColIndex is fetched.
     * Example: a cell at column 2 repeating 6 covers columns 2 to 7. With an end of 5, 2+6 is
     * greater than 5, so getCell(row, 5) is called.
     */
    static void checkAndGetOuterCell(ReadOnlyCell tempReadOnlyCell, int endColIndex) {
        Sheet tempSheet = tempReadOnlyCell.getSheet();
        if(tempReadOnlyCell.getCell() != null && (tempReadOnlyCell.getCell().getColumnIndex() + tempReadOnlyCell.getCell().getColsRepeated()) > endColIndex) {
            tempSheet.getCell(tempReadOnlyCell.getRowIndex(), endColIndex);
        }
    }

    /**
     * The same boundary check as checkAndGetOuterCell, applied to row runs.
     */
    static void checkAndGetOuterRow(ReadOnlyRow tempReadOnlyRow, int endRowIndex){
        Sheet tempSheet = tempReadOnlyRow.getSheet();
        if(tempReadOnlyRow.getRow() != null && (tempReadOnlyRow.getRow().getRowIndex() + tempReadOnlyRow.getRow().getRowsRepeated()) > endRowIndex) {
            tempSheet.getRow(endRowIndex);
        }
    }
    
    /**
     * Applies column-header default cell styles or patterns from the source columns to a
     * destination cell run. Source cells with their own style name and a non-null getPattern(1)
     * get none. The source and destination advance together by the shorter of the current cell run
     * and header run.
     */
    private void pasteColStyleToCell(ReadOnlyCell srcReadOnlyCell, Cell destCell) {
        Sheet srcSheet = srcReadOnlyCell.getSheet();
        Sheet destSheet = destCell.getRow().getSheet();
        Cell srcCell = srcReadOnlyCell.getCell();
        if ((srcCell != null) && (srcCell.getStyleName() != null) && (((CellImpl) srcCell).getPattern(1) != null)) {
            return;
        }
        int destCellColIndexEnd = destCell.getColumnIndex() + destCell.getColsRepeated() - 1;
        int currSrcColIndex = srcReadOnlyCell.getColIndex();
        int currDestColIndex = destCell.getColumnIndex();

        ReadOnlyColumnHeader roColHeader = null;
        Cell newDestCell = destCell;

        while (currDestColIndex <= destCellColIndexEnd) {
            roColHeader = RangeIterator.getReadOnlyColumnHeaderAtSheet(srcSheet, currSrcColIndex);
            ColumnHeader colHeader = roColHeader.getColumnHeader();
            // Example: a destination cell repeating 5 under a header repeating 2 handles 2 columns
            // this step.
            int destSpan = Math.min(newDestCell.getColsRepeated(), roColHeader.getColsRepeated());

            // Headers without a default cell style or pattern add nothing. The span is skipped and
            // the cell at the next destination column is fetched.
            if (colHeader == null || (colHeader.getDefaultCellStyleName() == null && colHeader.getPattern() == null)) {
                currSrcColIndex += destSpan;
                currDestColIndex += destSpan;
                newDestCell = destCell.getRow().getSheet().getCell(destCell.getRowIndex(), currDestColIndex);
                continue;
            } else {
                int currDestColIndexEnd = currDestColIndex + destSpan;

                checkAndGetOuterCell(new ReadOnlyCell(destSheet, newDestCell, newDestCell.getRowIndex(), currDestColIndex, newDestCell.getRow().getRowsRepeated(), newDestCell.getColsRepeated()), currDestColIndexEnd);
                // The cell is collapsed to one column while the column style is pasted. It is then
                // widened back to destSpan.
                newDestCell.setColsRepeated(1);
                Paste colStyleToCellPaste = getPasteObject(pasteTypeEnum,new PasteColumnStyleToCell(roColHeader, newDestCell, srcCell));
                colStyleToCellPaste.paste();
                if(!isSameDocument()){
                    if(colStyleToCellPaste.shouldCopyEntity(Paste.PasteEntitiesEnum.STYLE_EXCEPT_BORDER) || colStyleToCellPaste.shouldCopyEntity(Paste.PasteEntitiesEnum.BORDER)){
                        String styleName = newDestCell.getStyleName();
                        ((CellImpl)newDestCell).setStyleName((translateStyleNameLocalToWorkbook(styleName, StyleTypeEnum.CELL, new HashSet<>())),false);
                    }
                }
                newDestCell.setColsRepeated(destSpan);
                currDestColIndex = currDestColIndexEnd;
                currSrcColIndex += destSpan;
                newDestCell = destCell.getRow().getSheet().getCell(destCell.getRowIndex(), currDestColIndex);
            }
        }

    }
    
    /**
     * Copies column headers for whole-column pieces, from the source columns onto destination
     * columns starting at currentColIndex. Runs of repeated headers are handled in one step, and
     * runs where both sides have no header are skipped. Destination runs are split at the
     * boundary, then the first header is pasted and given the run length. The inner slots are
     * cleared so that one header stands for the run.
     */
    private void copyColProperties(int clipboardCellColumn, int clipboardEndColumn, int currentColIndex) {
        Sheet srcSheet = srcRanges.get(0).getSheet();
        Sheet destSheet = destRanges.get(0).getSheet();

        for (; clipboardCellColumn <= clipboardEndColumn; clipboardCellColumn++, currentColIndex++) {
            ReadOnlyColumnHeader tempReadOnlyColHeader = srcSheet.getReadOnlyColumnHeader(clipboardCellColumn);
            ReadOnlyColumnHeader tempDestReadOnlyColHeader = destSheet.getReadOnlyColumnHeader(currentColIndex);

            // The run is capped at the clipboard end. Example: a header at column 3 repeating 10
            // with an end column of 7 gives min(10, 5) = 5.
            int colsRepeated = Math.min(tempReadOnlyColHeader.getColsRepeated(), clipboardEndColumn - tempReadOnlyColHeader.getColIndex() + 1);
            if (tempReadOnlyColHeader.getColumnHeader() == null && tempDestReadOnlyColHeader.getColumnHeader() == null) {
                // One less than the run, because the for header adds one more.
                clipboardCellColumn += colsRepeated - 1;
                currentColIndex += colsRepeated - 1;
                continue;
            }

            ColumnHeader tempDestColHeader = null;
            checkAndGetOuterColHeader(destSheet, tempDestReadOnlyColHeader, currentColIndex+colsRepeated);
            tempDestColHeader = destSheet.getColumnHeader(currentColIndex);

            tempDestColHeader.setColsRepeated(1);				
            Paste pasteColType = getPasteObject(pasteTypeEnum, new PasteColumn(tempReadOnlyColHeader, tempDestColHeader));
            pasteColType.paste();
            if(!isSameDocument()){
                if(pasteColType.shouldCopyEntity(Paste.PasteEntitiesEnum.STYLE_EXCEPT_BORDER) || pasteColType.shouldCopyEntity(Paste.PasteEntitiesEnum.BORDER)){
                    String colStyleName = tempDestColHeader.getStyleName();
                    tempDestColHeader.setStyleName(translateStyleNameLocalToWorkbook(colStyleName, StyleTypeEnum.COLUMN, new HashSet<>()),false);
                    colStyleName = tempDestColHeader.getDefaultCellStyleName();
                    // A missing default cell style is treated as "Default" before translation, so
                    // the destination header always gets a translated name.
                    colStyleName=(colStyleName!=null)?colStyleName:"Default";
                    tempDestColHeader.setDefaultCellStyleName(translateStyleNameLocalToWorkbook(colStyleName,StyleTypeEnum.CELL,new HashSet<>()));
                }
            }
            tempDestColHeader.setColsRepeated(colsRepeated);
            nullifyInnerColHeaders(destSheet, currentColIndex, colsRepeated);
            clipboardCellColumn += colsRepeated - 1;
            currentColIndex += colsRepeated - 1;
        }
    }

    static void checkAndGetOuterColHeader(Sheet tempSheet, ReadOnlyColumnHeader tempReadOnlyColHeader, int endColIndex) {
        if ((tempReadOnlyColHeader.getColIndex() + tempReadOnlyColHeader.getColsRepeated()) > endColIndex) {
            tempSheet.getColumnHeader(endColIndex);
        }
    }

    /**
     * Clears list slots startIndex+1 through startIndex+colsRepeated-1, stopping at the list's
     * last index. Example: start 4 with a run of 3 clears slots 5 and 6.
     */
    static void nullifyInnerColHeaders(Sheet destSheet, int startIndex, int colsRepeated) {
        for (int i = startIndex + 1; i <= Math.min(startIndex + colsRepeated - 1, destSheet.getColumnHeaders().size()-1); i++) {
            destSheet.getColumnHeaders().set(i,null);
        }
    }

    /**
     * Maps each paste type to its Paste strategy wrapped around the block. FOR_FILL_FORMATS_PASTE
     * shares PasteFormats with FORMATS, and any unlisted type falls back to PasteAll.
     */
    static Paste getPasteObject(PasteSpecialEnum pasteType, Block block) {
        switch (pasteType) {
        case ALL:
            return new PasteAll(block);
        case ALL_EXCEPT_COMMENTS:
            return new PasteAllExceptComments(block);
        case ALL_EXCEPT_BORDERS:
            return new PasteAllExceptBorders(block);
        case FORMULAS_AND_NUMBERFORMATS:
            return new PasteFormulasAndNumberFormats(block);
        case VALUES_AND_NUMBERFORMATS:
            return new PasteValuesAndNumberFormats(block);
        case FORMULAS:
            return new PasteFormulas(block);
        case VALUES:
            return new PasteValue(block);
        case FORMATS:
            return new PasteFormats(block);
        case COMMENTS:
            return new PasteComments(block);
        case VALIDATION:
            return new PasteValidation(block);
        case FORMATS_AND_VALIDATION:
            return new PasteFormatsAndValidation(block);
        case FOR_FILL_PASTE:
            return new PasteForFillPaste(block);
        case FOR_FILL_FORMATS_PASTE:
            return new PasteFormats(block);
        case FILL_EXCEPT_FORMATS_PASTE:
            return new PasteExceptFormats(block);
        default:
            return new PasteAll(block);	
        }
    }

    /**
     * For a source cell inside an array formula, this finds where the array's parent cell lands
     * within the current destination tile. The formula is pasted and the span recorded only when
     * that landing cell is destCell itself. Parents above or left of the source tile start are
     * treated as landing at the tile's top-left.
     */
    void pasteArrayFormula(ReadOnlyCell srcReadOnlyCell, Cell destCell) {
        Cell srcCell = srcReadOnlyCell.getCell();
        if(srcCell != null){
            CellImpl srcCellImpl = (CellImpl) srcCell;
            if (srcCellImpl.isArrayCell()) {
                Cell arrayParent = srcCellImpl.getArrayParentForCopy() != null ? srcCellImpl.getArrayParentForCopy() : srcCell;
                int currentRow = destCell.getRowIndex();
                int currentCol = destCell.getColumnIndex();

                // Finds which tile holds destCell and that tile's bounds. The bounds are clipped
                // to the destination piece's end.
                int rowIter = computeRowIter(computeSubDestRowSize(subSrcRange), currentRow);
                int colIter = computeColIter(computeSubDestColSize(subSrcRange), currentCol);
                int tempSubDestRangeStartRow = computeSubDestStartRow(rowIter, computeSubDestRowSize(subSrcRange));
                int tempSubDestRangeStartCol = computeSubDestStartCol(colIter, computeSubDestColSize(subSrcRange));
                int tempSubDestRangeEndRow = Math.min(subDestRange.getEndRowIndex(), RangeUtil.getNthVisibleRowIndex(subDestRange.getSheet(), tempSubDestRangeStartRow, computeSubDestRowSize(subSrcRange), destVisibleRows));
                int tempSubDestRangeEndCol = Math.min(subDestRange.getEndColIndex(), tempSubDestRangeStartCol + computeSubDestColSize(subSrcRange) - 1); 

                // On the last row of tiles, the end row is the start row plus the leftover row
                // count minus one. Example: 7 visible rows with a 3-row tile give an end equal to
                // the start.
                if(rowIter == RangeUtil.getVisibleRowCount(subDestRange.getSheet(), subDestRange.getStartRowIndex(), subDestRange.getEndRowIndex(), destVisibleRows) / computeSubDestRowSize(subSrcRange)) {
                    tempSubDestRangeEndRow = RangeUtil.getVisibleRowCount(subDestRange.getSheet(), subDestRange.getStartRowIndex(), subDestRange.getEndRowIndex(), destVisibleRows) % computeSubDestRowSize(subSrcRange) + tempSubDestRangeStartRow - 1;
                }

                if(colIter == subDestRange.getColSize() / computeSubDestColSize(subSrcRange)) {
                    tempSubDestRangeEndCol = subDestRange.getColSize() % computeSubDestColSize(subSrcRange) + tempSubDestRangeStartCol - 1;
                }
                int srcRangeStartRow = computeTempSrcRowStart(tempSubDestRangeStartRow, tempSubDestRangeEndRow);
                int srcRangeStartCol = computeTempSrcColStart(tempSubDestRangeStartCol, tempSubDestRangeEndCol);

                int offsetRow, offsetCol;
                // A parent before the source start gets offset 0, so it lands on the tile's first
                // row or column.
                offsetRow = transposeAndGetRowInt(arrayParent.getRowIndex(), arrayParent.getColumnIndex()) < transposeAndGetRowInt(srcRangeStartRow, srcRangeStartCol) ? 0 : computeDestRowOffset(arrayParent.getRowIndex(), arrayParent.getColumnIndex(), subSrcRange.getSheet(), srcRangeStartRow, srcRangeStartCol);
                offsetCol = transposeAndGetColInt(arrayParent.getRowIndex(), arrayParent.getColumnIndex()) < transposeAndGetColInt(srcRangeStartRow, srcRangeStartCol) ? 0 : computeDestColOffset(arrayParent.getRowIndex(), arrayParent.getColumnIndex(), subSrcRange.getSheet(), srcRangeStartRow, srcRangeStartCol);

                int tempStartRow = RangeUtil.getNthVisibleRowIndex(subDestRange.getSheet(), tempSubDestRangeStartRow, offsetRow+1, destVisibleRows);
                int tempStartCol = tempSubDestRangeStartCol + offsetCol;

                Cell arrayParentPasted = subDestRange.getSheet().getCell(tempStartRow, tempStartCol);
                // Only the cell where the parent lands receives the formula and span. Every other
                // member of the array is left to that entry.
                if(arrayParentPasted == destCell) {
                    if(!arrayParentPasted.isFormula()) {
                        // The formula is pasted from the parent cell with a 1x1 view, and only
                        // when the cell does not already hold a formula.
                        Paste arrayFormulaPaste = getPasteObject(PasteSpecialEnum.FORMULAS, new PasteCell(new ReadOnlyCell(subSrcRange.getSheet(), arrayParent, arrayParent.getRowIndex(), arrayParent.getColumnIndex(),1,1), destCell));
                        arrayFormulaPaste.paste();
                    }

                    // Rows the array still covers after the source start. Example: a parent at row
                    // 5 spanning 4 rows with the source starting at row 7 leaves 4 - 2 = 2.
                    int rowsRemaining = arrayParent.getArrayRowSpan() - Math.max(0, srcRangeStartRow - arrayParent.getRowIndex());
                    int colsRemaining = arrayParent.getArrayColSpan() - Math.max(0, srcRangeStartCol - arrayParent.getColumnIndex());
                    int arraySpanRow = Math.min((tempSubDestRangeEndRow - tempStartRow + 1), transposeAndGetRowInt(rowsRemaining, colsRemaining));
                    int arraySpanCol = Math.min((tempSubDestRangeEndCol - tempStartCol + 1), transposeAndGetColInt(rowsRemaining, colsRemaining));
                    arrayParentCellsMap.put(destCell, new int[]{arraySpanRow, arraySpanCol});
                }
            }
        }
    }

    /**
     * Applies every recorded {rowSpan, colSpan} to its parent cell.
     */
    void setArraySpans() {
        for(Map.Entry<Cell, int[]> entry: arrayParentCellsMap.entrySet()) {
            entry.getKey().setArraySpan(entry.getValue()[0], entry.getValue()[1]);	
        }
    }

    /**
     * Example: a current row that is the 8th visible row of the piece, with a tile size of 3,
     * gives (8 - 1) / 3 = tile 2.
     */
    protected int computeRowIter(int subRangeSize, int currentRow) {
        return (RangeUtil.getVisibleRowCount(subDestRange.getSheet(), subDestRange.getStartRowIndex(), currentRow, destVisibleRows) - 1) / subRangeSize;
    }

    /**
     * Example: column 11 in a piece starting at column 4, with a tile width of 3, gives (11 - 4) /
     * 3 = tile 2.
     */
    protected int computeColIter(int subRangeSize, int currentColumn) {
        return (currentColumn - subDestRange.getStartColIndex()) / subRangeSize;
    }

    /**
     * The defaults ignore the tile bounds and always return subSrcRange's start.
     */
    protected int computeTempSrcRowStart(int tempSubDestRangeStartRow, int tempSubDestRangeEndRow) {
        return subSrcRange.getStartRowIndex();
    }

    protected int computeTempSrcColStart(int tempSubDestRangeStartCol, int tempSubDestRangeEndCol) {
        return subSrcRange.getStartColIndex();
    }

    /**
     * translateStyleNameLocalToWorkbook handles CELL, ROW, COLUMN and CONTENT_VALIDATION. NUMBER
     * reaches the default branch, so its name is returned unchanged.
     */
    protected enum StyleTypeEnum {
        CELL,
        ROW,
        COLUMN,
        NUMBER,
        CONTENT_VALIDATION
    }
    
    /**
     * Returns the destination-workbook name for a source-workbook style or validation name. A
     * cached name is reused. Otherwise the object is cloned under a "temp" name built from a
     * random UUID and added to the destination. A name with no source object is returned as given.
     */
    protected String translateStyleNameLocalToWorkbook(String localStyleName, StyleTypeEnum styleEnum, Set<String> contextSet){
        String returnStylename = localStyleName; 
        String tempName = styleNamesMap.get(localStyleName);
        if(tempName == null){
            Workbook fromWorkbook = srcRanges.get(0).getSheet().getWorkbook();
            Workbook toWorkbook = destRanges.get(0).getSheet().getWorkbook();
            switch (styleEnum){
            case ROW:
                RowStyle rowStyle = fromWorkbook.getRowStyle(localStyleName);
                if(rowStyle != null){
                    rowStyle = rowStyle.clone();
                    tempName = "temp"+UUID.randomUUID();
                    rowStyle.setStyleName(tempName);
                    toWorkbook.addRowStyle(rowStyle);
                }
                break;
            case COLUMN:
                ColumnStyle colStyle = fromWorkbook.getColumnStyle(localStyleName);
                if(colStyle != null){
                    colStyle = colStyle.clone();
                    tempName = "temp"+UUID.randomUUID();
                    colStyle.setStyleName(tempName);
                    toWorkbook.addColumnStyle(colStyle);
                }
                break;
            case CELL:
                // A style already being translated up the parent chain falls back to "Default"
                if(contextSet.contains(localStyleName)){
                    return "Default";
                }
                CellStyle cellstyle = fromWorkbook.getCellStyle(localStyleName);
                if(cellstyle != null){
                    contextSet.add(localStyleName);
                    cellstyle = cellstyle.clone();
                    // The clone is marked non-default and has its data style name cleared before
                    // it is registered.
                    cellstyle.setIsDefaultStyle(false);
                    cellstyle.setDataStyleName(null);
                    tempName = "temp"+UUID.randomUUID();
                    cellstyle.setStyleName(tempName);
                    toWorkbook.addCellStyle(cellstyle);
                    String parentName = cellstyle.getParenStyleName();
                    // The parent is translated after the clone is added, then written into the
                    // clone. The cache entry for this name is stored only after the whole chain
                    // returns.
                    parentName = translateStyleNameLocalToWorkbook(parentName,StyleTypeEnum.CELL,contextSet);
                    cellstyle.setParenStyleName(parentName);
                    contextSet.remove(localStyleName);
                }
                break;
            case CONTENT_VALIDATION:
                ContentValidation conValidation = fromWorkbook.getContentValidation(localStyleName);
                if(conValidation != null){
                    String condition = conValidation.getValue(fromWorkbook);
                    // A new validation is built on the first destination sheet at 0,0 from the
                    // source condition, with commas replaced by semicolons. The flags and messages
                    // are then copied across.
                    ContentValidation newContentValidation = new ContentValidation(destRanges.get(0).getSheet(), 0, 0, conValidation.getConditionType(), conValidation.getCondnNum(), condition.replace(",", ";"));
                    tempName = "temp"+UUID.randomUUID();
                    newContentValidation.setName(tempName);
                    newContentValidation.setIsAllowEmptyCell(conValidation.isAllowEmptyCell());
                    newContentValidation.setDisplayList(conValidation.getDisplayList());
                    newContentValidation.setHelpMessage(conValidation.getHelpMessage());
                    newContentValidation.setErrorMessage(conValidation.getErrorMessage());
                    toWorkbook.addContentValidation(newContentValidation);
                }
                break;
            default:
                break;
            }
            styleNamesMap.put(localStyleName, tempName);
        }
        returnStylename = tempName !=null?tempName:localStyleName;
        return returnStylename;
    }
    
     /**
      * The default keeps the destination range whole. Overrides may break it into pieces, which
      * paste() pairs with the source ranges in turn.
      */
     protected List<Range> splitDestRange(Range destRange, int srcRangesVisibleRowSize, int srcRangesColSize)
    {
        List<Range> destRanges = new ArrayList<>();
        destRanges.add(destRange);
        return destRanges;
    }
     
    /**
     * Returns 1 when rightIndex is at most leftIndex, otherwise -1. Example: left 5 and right 3
     * give 1; left 3 and right 5 give -1.
     */
    protected int computeRowOrColIndexIncr(int leftIndex, int rightIndex) {
        return rightIndex <= leftIndex ? 1 : -1; 
    }

    /**
     * Pairs with computeRowOrColIndexIncr. Example: left 5 and right 3 give 0; left 3 and right 5
     * with size 4 give 3.
     */
    protected int computeRowOrColIndexStart(int rowOrColSize, int leftIndex, int rightIndex) {
        return rightIndex <= leftIndex ? 0 : rowOrColSize - 1;
    }
    
    /**
     * True skips style translation and turns on overlap splitting. Overriding it with false does
     * the reverse.
     */
    protected boolean isSameDocument(){
        return true;
    }
    
    /**
     * Both transpose helpers return their matching argument unchanged by default.
     * pasteArrayFormula uses them for its position comparisons and array spans.
     */
    int transposeAndGetColInt(int rowLen, int colLen){
        return colLen;
    }

    int transposeAndGetRowInt(int rowLen, int colLen){
        return rowLen;
    }
}
