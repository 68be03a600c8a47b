/*
 * Creates and reshapes selection ranges for touch gestures. Ranges are stored either in one
 * sheet's active info or, when not sheet-specific, as formula selections in the workbook looked up
 * by rid. getRange resolves the workbook on each call and routes the gesture phase. Down and
 * sheet-select add a new range with a fresh id, start returns the range being grabbed, and drag
 * and stop resize that range through the range predictor and re-add it under its own id and type.
 * Only sheet-specific mode moves the sheet's active cell.
 */
package com.zoho.sheet.android.integration.editor.model.selection.type.impl;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.selection.RangePredictorPreview;
import com.zoho.sheet.android.integration.editor.model.selection.type.SelectionPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.grid.FreezeCellsInfoPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.IDGeneratorPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class RangeSelectionImplPreview implements SelectionPreview {

    int tapType;
    String rid;
    String sheetId;
    boolean considerMerge;
    boolean accumulate;
    boolean sheetSpecific;
    /**
     * Built with merge consideration on and the given freeze info, so every gesture of this
     * instance is predicted by the same predictor.
     */
    RangePredictorPreview rangePredictor;

    /**
     * rid names the workbook to fetch. sheetId is passed in the third slot of addFormulaSelection
     * for new ranges, the slot that drag and stop fill with the range's type.
     */
    public RangeSelectionImplPreview(String rid, String sheetId, int tapType, boolean accumulate, boolean sheetSpecific, FreezeCellsInfoPreview freezeCellsInfo) {
        this.rid = rid;
        this.sheetId = sheetId;
        this.tapType = tapType;
        considerMerge = true;
        this.accumulate = accumulate;
        this.sheetSpecific = sheetSpecific;
        rangePredictor = new RangePredictorPreview(tapType, considerMerge, freezeCellsInfo);
    }

    @Override
    public RangePreview<SelectionPropsPreview> getRange(SheetPreview sheet, CustomSelectionBoxPreview selectionBox, Integer rangeId, float x, float y, int candidateType, int action) {
        try {
            // The workbook is fetched on every call. If the lookup throws NullException, the trace
            // is printed and null returned, as also happens for action codes outside 0..3 and 5.
            WorkbookPreview book = ZSheetContainerPreview.getWorkbook(rid);

            // action: 0 = down, 1 = start, 2 = drag, 3 = stop, 5 = sheet select
            if (action == 0)
                return onDown(book, sheet, x, y, accumulate);
            else if (action == 1)
                return onStart(book, sheet, rangeId, x, y, candidateType);
            else if (action == 2)
                return onDrag(book, sheet, selectionBox, rangeId, x, y);
            else if (action == 3)
                return onStop(book, sheet, selectionBox, rangeId, x, y);
            else if (action == 5)
                return onSheetSelect(book, sheet, accumulate);

        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        return null;
    }

    private RangePreview<SelectionPropsPreview> onDown(WorkbookPreview book, SheetPreview sheet, float x, float y, boolean accumulate) {
        RangePreview<SelectionPropsPreview> range;
        // Without accumulate, earlier selections are cleared and the id generator flushed before
        // the new id is taken at the add below, so the new range starts a fresh set.
        if (!accumulate) {
            if (sheetSpecific) {
                sheet.getActiveInfo().clearRanges();
            } else {
                book.clearAllFormulaSelection();
            }
            IDGeneratorPreview.flush();
        }
        ZSLoggerPreview.LOGD(RangeSelectionImplPreview.class.getSimpleName(), "onTap: called");
        RangePreview newRng = rangePredictor.getRange(sheet, x, y, -1, null);
        // The active cell is read from the predictor right after getRange has located the tapped
        // cell.
        RangePreview activeCell = rangePredictor.getActiveCellRange(sheet);
        ZSLoggerPreview.LOGD(RangeSelectionImplPreview.class.getSimpleName(), "onDown " + newRng + " " + activeCell);
        // Sheet-specific mode stores the range in the sheet's active info with an empty type and
        // moves the active cell. Otherwise the workbook keeps it as a formula selection tagged
        // with sheetId.
        if (sheetSpecific) {
            range = sheet.getActiveInfo().addSelection(newRng, IDGeneratorPreview.get(), "");
            sheet.setActiveCell(activeCell);
        } else {
            range = book.addFormulaSelection(newRng, IDGeneratorPreview.get(), sheetId);
        }
        return range;
    }

    private RangePreview<SelectionPropsPreview> onStart(WorkbookPreview book, SheetPreview sheet, Integer rangeId, float x, float y, int candidateType) {
        RangePreview curRange;
        // The range is looked up by the grabbed selection's id, in the same store that onDown
        // added it to.
        if (sheetSpecific)
            curRange = sheet.getActiveInfo().getRange(rangeId);
        else
            curRange = book.getRangeById(rangeId);

        // The grabbed range itself is returned unchanged; in sheet-specific mode, the active cell
        // read after this call is then set on the sheet.
        rangePredictor.getRange(sheet, x, y, candidateType, curRange);
        RangePreview activeCell = rangePredictor.getActiveCellRange(sheet);
        ZSLoggerPreview.LOGD(RangeSelectionImplPreview.class.getSimpleName(), "onStart: curRange " + curRange + " newRng " + curRange + " activeCell " + activeCell);
        if (sheetSpecific)
            sheet.setActiveCell(activeCell);
        return curRange;
    }

    private RangePreview<SelectionPropsPreview> onDrag(WorkbookPreview book, SheetPreview sheet, CustomSelectionBoxPreview selectionBox, Integer rangeId, float x, float y) {
        RangePreview<SelectionPropsPreview> curRange;
        if (sheetSpecific)
            curRange = sheet.getActiveInfo().getRange(rangeId);
        else
            curRange = book.getRangeById(rangeId);

        SelectionPropsPreview selectionProps = curRange.getProperty();
        RangePreview<SelectionPropsPreview> range;
        // modify derives the reshaped range from the touch point, the selection box and the
        // grabbed range.
        RangePreview newRng = rangePredictor.modify(sheet, selectionBox, x, y, curRange);
        ZSLoggerPreview.LOGD(RangeSelectionImplPreview.class.getSimpleName(), "onDrag: " + newRng + " id " + selectionProps.getId());
        RangePreview activeCell = rangePredictor.getActiveCellRange(sheet);
        if (sheetSpecific) {
            // Re-adding under the same id and type keeps the dragged range tied to the grabbed
            // selection across later drag and stop events.
            range = sheet.getActiveInfo().addSelection(newRng, selectionProps.getId(), selectionProps.getType());
            sheet.setActiveCell(activeCell);
        } else {
            range = book.addFormulaSelection(newRng, selectionProps.getId(), selectionProps.getType());
        }
        return range;
    }

    private RangePreview<SelectionPropsPreview> onStop(WorkbookPreview book, SheetPreview sheet, CustomSelectionBoxPreview selectionBox, Integer rangeId, float x, float y) {
        RangePreview<SelectionPropsPreview> curRange;
        if (sheetSpecific)
            curRange = sheet.getActiveInfo().getRange(rangeId);
        else
            curRange = book.getRangeById(rangeId);
        SelectionPropsPreview selectionProps = curRange.getProperty();
        RangePreview<SelectionPropsPreview> newRng = rangePredictor.modify(sheet, selectionBox, x, y, curRange);
        // Stop stores the final range the same way as drag but leaves the active cell where the
        // last drag put it.
        if (sheetSpecific)
            return sheet.getActiveInfo().addSelection(newRng, selectionProps.getId(), selectionProps.getType());
        return book.addFormulaSelection(newRng, selectionProps.getId(), selectionProps.getType());
    }

    private RangePreview<SelectionPropsPreview> onSheetSelect(WorkbookPreview book, SheetPreview sheet, boolean accumulate) {
        RangePreview<SelectionPropsPreview> range;
        if (!accumulate) {
            if (sheetSpecific)
                sheet.getActiveInfo().clearRanges();
            else
                book.clearAllFormulaSelection();
            IDGeneratorPreview.flush();
        }
        // Whole-sheet selection spans rows 0..65535 and columns 0..255, with the active cell at
        // the top-left cell 0,0.
        RangePreview newRng = new RangeImplPreview<>(0, 0, 65535, 255);
        RangePreview activeCell = new RangeImplPreview<>(0, 0, 0, 0);
        if (sheetSpecific) {
            range = sheet.getActiveInfo().addSelection(newRng, IDGeneratorPreview.get(), "");
            sheet.setActiveCell(activeCell);
        } else {
            range = book.addFormulaSelection(newRng, IDGeneratorPreview.get(), sheetId);
        }
        return range;
    }
}
