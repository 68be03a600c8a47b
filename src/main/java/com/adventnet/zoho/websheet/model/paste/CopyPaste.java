/*
 * Pastes the source ranges onto the destination ranges, one cell at a time or as whole ranges,
 * through the paste object the paste type selects. Transposition is done by swapping row and
 * column sizes, offsets and repeat counts before the superclass uses them. pasteCellToCell gathers
 * destination cells that carry a content validation into the shared contentValidationCellList.
 * aggregateContentValidationAndArrayFormulae then replaces the destination's validation ranges
 * with that list and sets array spans.
 */
package com.adventnet.zoho.websheet.model.paste;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteCell;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteRange;
import com.adventnet.zoho.websheet.model.paste.pastetype.Paste;
import com.adventnet.zoho.websheet.model.util.ActionConstants.PasteSpecialEnum;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.VisibleRows;

import java.util.Arrays;
import java.util.List;

/**
 * Copy and paste: the source ranges are pasted, as the paste type says, over each destination
 * range (tiled when it is larger), transposed (rows become columns) when asked, skipping empty
 * source cells when asked. The source stays as it is.
 */
public class CopyPaste extends PasteAction {

    private final boolean isCopy;
    private final boolean isTranspose;
    private final boolean isSkipBlanks;

    public CopyPaste(boolean isCopy, List<Range> srcRanges, List<Range> destRanges, PasteSpecialEnum pasteTypeEnum, boolean isTranspose, boolean isSkipBlanks) {
        this.isCopy = isCopy;
        this.isTranspose = isTranspose;
        this.isSkipBlanks = isSkipBlanks;
        this.srcRanges = srcRanges;
        this.destRanges = destRanges;
        this.pasteTypeEnum = pasteTypeEnum;
        // Visible rows come only from the sheet of the first range in each list, so both lists
        // must be non-empty.
        this.srcVisibleRows = VisibleRows.forSheet(srcRanges.get(0).getSheet());
        this.destVisibleRows = VisibleRows.forSheet(destRanges.get(0).getSheet());
    }

    @Override
    protected void pasteCellToCell(ReadOnlyCell srcCell, Cell destCell) {
        // A source with no cell object, or an empty cell, leaves the destination entirely
        // untouched, including its validation and array formula.
        if (isSkipBlanks && (srcCell.getCell() == null || srcCell.getCell().isEmpty())) {
            return;
        }
        getPasteObject(pasteTypeEnum, new PasteCell(srcCell, destCell)).paste();
        // Destinations that end up with a validation name are kept so they can be re-registered on
        // the sheet in one step later.
        if (destCell.getContentValidationName() != null) {
            contentValidationCellList.add(destCell);
        }
        pasteArrayFormula(srcCell, destCell);
    }

    @Override
    protected void pasteRangeToRange(List<Range> srcRanges, List<Range> destRanges) {
        getPasteObject(pasteTypeEnum, new PasteRange(srcRanges, destRanges, isTranspose, false, srcVisibleRows, destVisibleRows)).paste();
    }

    @Override
    protected void aggregateContentValidationAndArrayFormulae(Range sourceRange, Sheet destSheet, int destRowIndex, int destColIndex) {
        // The end row is found by counting the destination row size in visible rows from
        // destRowIndex, so hidden rows are stepped over. The end column is plain arithmetic: start
        // 3 and size 4 give 6.
        Range destRange = new Range(destSheet, destRowIndex, destColIndex, RangeUtil.getNthVisibleRowIndex(destSheet, destRowIndex, computeSubDestRowSize(sourceRange), destVisibleRows), destColIndex + computeSubDestColSize(sourceRange) - 1);
        // This PasteRange is built only to ask the paste type whether it copies validation. Old
        // validation is cleared only in that case.
        if (getPasteObject(pasteTypeEnum, new PasteRange(Arrays.asList(sourceRange), Arrays.asList(destRange), isTranspose, false)).shouldCopyEntity(Paste.PasteEntitiesEnum.VALIDATION)) {
            destSheet.removeContentValidationRanges(destRange);
            if (!contentValidationCellList.isEmpty()) {
                destSheet.addContentValidationRanges(contentValidationCellList);
            }
        }
        setArraySpans();
    }

    // Transposed, a source of r visible rows and c columns fills c rows and r columns, and the
    // cell at offset (row, col) of the source goes to offset (col, row) of the destination.

    @Override
    protected int computeSubDestRowSize(Range subRange) {
        // A transposed source of 5 rows and 2 columns fills 2 rows.
        return isTranspose ? subRange.getColSize() : super.computeSubDestRowSize(subRange);
    }

    @Override
    protected int computeSubDestColSize(Range subRange) {
        // The superclass row size, the source's visible row count, becomes the column count.
        return isTranspose ? super.computeSubDestRowSize(subRange) : super.computeSubDestColSize(subRange);
    }

    @Override
    protected int computeCurrDestRow(Sheet srcSheet, int destRowStart, int destColStart, int srcRow, int offsetRow, int offsetCol) {
        // The offsets are swapped before the superclass call, so a source offset of (1, 3) lands
        // at destination offset (3, 1).
        return super.computeCurrDestRow(srcSheet, destRowStart, destColStart, srcRow, isTranspose ? offsetCol : offsetRow, isTranspose ? offsetRow : offsetCol);
    }

    @Override
    protected int computeCurrDestCol(Sheet srcSheet, int destColStart, int destRowStart, int srcCol, int offsetRow, int offsetCol) {
        return super.computeCurrDestCol(srcSheet, destColStart, destRowStart, srcCol, isTranspose ? offsetCol : offsetRow, isTranspose ? offsetRow : offsetCol);
    }

    @Override
    protected int computeDestRowsRepeated(ReadOnlyCell cell) {
        // A source cell repeated across 3 columns covers 3 destination rows.
        return isTranspose ? cell.getColsRepeated() : super.computeDestRowsRepeated(cell);
    }

    @Override
    protected int computeDestColsRepeated(ReadOnlyCell cell) {
        return isTranspose ? cell.getRowsRepeated() : super.computeDestColsRepeated(cell);
    }
}
