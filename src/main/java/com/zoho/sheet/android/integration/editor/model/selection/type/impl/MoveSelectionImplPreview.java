/*
 * Moves an existing selection in response to a touch gesture, tracking a pivot cell and the active
 * cell across calls. getRange routes each gesture phase to a handler. Down returns the sheet's
 * active range untouched. Start records the active cell and takes the cell under the touch as the
 * pivot. Drag and stop rebuild the range from the pivot and write it back into the sheet's active
 * info under the range's own id and type. Only stop pushes the tracked active cell to the sheet.
 */
package com.zoho.sheet.android.integration.editor.model.selection.type.impl;

import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.selection.RangePredictorPreview;
import com.zoho.sheet.android.integration.editor.model.selection.type.SelectionPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;

public class MoveSelectionImplPreview implements SelectionPreview {

    RangePredictorPreview rangePredictor;
    SheetPreview sheet;
    int tapType;
    RangePreview activeCell;
    /**
     * pivotCell and activeCell stay null until onStart runs, so on a new instance a start action
     * must come before any drag or stop.
     */
    RangePreview pivotCell;

    public MoveSelectionImplPreview(SheetPreview sheet, int tapType) {
        this.sheet = sheet;
        this.tapType = tapType;
        rangePredictor = new RangePredictorPreview(tapType, true, null);
    }

    @Override
    public RangePreview getRange(SheetPreview sheet, CustomSelectionBoxPreview selectionBox, Integer rangeId, float x, float y, int candidateType, int action) {
        // The sheet passed in replaces the stored one, so the private handlers, which read the
        // field, work on the sheet of the latest gesture.
        this.sheet = sheet;
        // action: 0 = down, 1 = start, 2 = drag, 3 = stop
        switch (action) {
            case 0:
                return sheet.getActiveInfo().getActiveRange();
            case 1:
                return onStart(x, y);
            case 2:
                return onDrag(x, y);
            case 3:
                return onStop(x, y);
        }
        // Any other action code, such as 5, gets a fresh 0,0,0,0 range and changes nothing.
        return new RangeImplPreview<>(0, 0, 0, 0);
    }

    private RangePreview onStart(float x, float y) {
        RangePreview<SelectionPropsPreview> curRange = sheet.getActiveInfo().getActiveRange();
        activeCell = sheet.getActiveInfo().getActiveCellRange();
        pivotCell = rangePredictor.getRange(sheet, x, y, -1, null);
        return curRange;
    }

    private RangePreview onDrag(float x, float y) {
        RangePreview<SelectionPropsPreview> curRange = sheet.getActiveInfo().getActiveRange();
        RangePreview newRng = rangePredictor.getRange(sheet, x, y, -1, null);
        // Inside predictRangeFromPivot the predicted cell under the finger becomes the next pivot,
        // and the rebuilt range is what gets stored.
        newRng = predictRangeFromPivot(curRange, newRng);
        sheet.getActiveInfo().addSelection(newRng, curRange.getProperty().getId(), curRange.getProperty().getType());
        return newRng;
    }

    private RangePreview onStop(float x, float y) {
        RangePreview<SelectionPropsPreview> curRange = sheet.getActiveInfo().getActiveRange();
        RangePreview newRng = rangePredictor.getRange(sheet, x, y, -1, null);
        newRng = predictRangeFromPivot(curRange, newRng);
        sheet.getActiveInfo().addSelection(newRng, curRange.getProperty().getId(), curRange.getProperty().getType());
        // The active cell is applied to the sheet only on stop; during drag it is only tracked in
        // the field.
        sheet.setActiveCell(activeCell);
        return newRng;
    }

    private RangePreview predictRangeFromPivot(RangePreview currRange, RangePreview newRange) {

        int sR1 = currRange.getStartRow();
        int eR1 = currRange.getEndRow();
        int sC1 = currRange.getStartCol();
        int eC1 = currRange.getEndCol();

        // Bounds are put in ascending order so the pivot distances below are measured from the
        // true top and left edges.
        if (sR1 > eR1) {
            int tmp = sR1;
            sR1 = eR1;
            eR1 = tmp;
        }

        if (sC1 > eC1) {
            int tmp = sC1;
            sC1 = eC1;
            eC1 = tmp;
        }

        int pivR1 = pivotCell.getStartRow();
        int pivC1 = pivotCell.getStartCol();


        // Distances from the pivot to each edge: for rows 2..5 with the pivot at row 3, stVP is 1
        // and enVP is 2.
        int stVP = pivR1 - sR1;
        int enVP = eR1 - pivR1;

        int stHP = pivC1 - sC1;
        int enHP = eC1 - pivC1;


        // These offsets of the active cell from the range edges use the raw, unswapped bounds.
        // With rows 2..5 and active row 3, stAVP is 1 and endAVP is 2, so the active cell is
        // rebuilt from newSR+1 to newER-2.
        int stAVP = activeCell.getStartRow() - currRange.getStartRow();
        int stAHP = activeCell.getStartCol() - currRange.getStartCol();
        int endAHP = currRange.getEndCol() - activeCell.getStartCol();
        int endAVP = currRange.getEndRow() - activeCell.getStartRow();


        int newSR, newER;
        int newSC, newEC;

        // Rows must stay within 0..65535 and columns within 0..255; if either edge would fall
        // outside, that axis keeps the current range's bounds.
        if (pivotCell.getStartRow() - stVP >= 0 && pivotCell.getStartRow() + enVP <= 65535) {
            newSR = pivotCell.getStartRow() - stVP;
            newER = pivotCell.getStartRow() + enVP;
        } else {
            newSR = currRange.getStartRow();
            newER = currRange.getEndRow();
        }

        if (pivotCell.getStartCol() - stHP >= 0 && pivotCell.getStartCol() + enHP <= 255) {
            newSC = pivotCell.getStartCol() - stHP;
            newEC = pivotCell.getStartCol() + enHP;
        } else {
            newSC = currRange.getStartCol();
            newEC = currRange.getEndCol();
        }

        // The new predicted cell becomes the pivot for the next drag or stop.
        pivotCell = newRange;
        activeCell = new RangeImplPreview(newSR + stAVP, newSC + stAHP, newER - endAVP, newEC - endAHP);
        return new RangeImplPreview(newSR, newSC, newER, newEC);
    }
}
