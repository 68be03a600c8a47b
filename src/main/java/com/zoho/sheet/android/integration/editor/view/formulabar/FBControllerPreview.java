package com.zoho.sheet.android.integration.editor.view.formulabar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zoho.sheet.android.integration.doclisting.DataFragmentPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.FormulaBarViewPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;

import java.util.List;

/** Interface that controls the formula bar interactions */
public interface FBControllerPreview {

    /**
     * onResume and onPause receive the same DataFragmentPreview the host keeps across
     * configuration changes.
     */
    void onResume(DataFragmentPreview dataFragment);

    void onPause(DataFragmentPreview dataFragment);

    /**
     * Whatever saveState puts into the bundle, restoreState must be able to read back from a
     * bundle of the same shape.
     */
    void saveState(DataFragmentPreview dataFragment, Bundle bundle);

    void restoreState(DataFragmentPreview dataFragment, Bundle bundle);

    /**
     * Updates the position view i.e to show the active cell position
     * and pull the latest content to the formulabar from the internal data model
     */
    void updateFormularBarContent(WorkbookPreview workbook);

    /**
     * This is called in the following situations, <br>
     * 1)When cell selection happens from the UI <br>
     * 2)When the selection is changed from undo/redo operation<br>
     * 3)When the selection box is resized with handlers
     */
    void setFormulabarContent(SheetPreview sheet, RangePreview<SelectionPropsPreview> range);

    /** typing/editing operation is over and bring back formulabar to view state */
    void submitAction();

    /**
     * This is called when 1) hit key input happens. 2) A cell is in editmode and performing edit
     * operations 3) Paste operation when a cell is in editmode.
     */
    void enterEditModeOnTyping(String cellData);

    /* Expose the actual view instance, this will be used for eg: get the arguments using the span spans */
    FormulaBarViewPreview getFormulaView();

    /**
     * Returns the argument spans of the formula currently shown, the same spans reachable through
     * getFormulaView.
     */
    List<SpanPreview> getArguments();

    /**
     * Switching to DataEntryActivity Usecase Update the formulabar content after getting the cell
     * address in other sheet
     */
    void notifyNewCellEditRange(RangePreview range);

    /** This method is called to give information to fb whether its in editmode or not */
    boolean isInFormulaEditMode();

    /**
     * Carries no arguments, so an implementation must read the editing status from its own state.
     */
    void updateEditingStatus();

    /** Navigation operation that results in cell selection, invokes the below methods (setFormulaBarContent). */
    boolean moveToAdjacentCellDown(boolean select);

    /**
     * The four moves take the same select flag and return a boolean. Keep their meanings identical
     * so callers can treat them alike.
     */
    boolean moveToAdjacentCellUp(boolean select);

    boolean moveToNextCellRight(boolean select);

    boolean moveToAdjacentCellLeft(boolean select);

    /**
     * This is called when 1) user is navigating in the sheet using keyboard. 2) user selects range
     * using keyboard navigation. 3) When undo/redo operation result into a range selection. 4) When
     * sheet is changed/cell tapped/single range selection happens
     */
    void updateActiveCellEditRange(RangePreview<SelectionPropsPreview> range);

    /**
     * Called when formula bar is switched to editmode. This method is needed since, when user
     * enters into an editmode and does some operation in the sheet,for eg, sheet change, cell tap,
     * formulabar switching to view mode but still remain in edit mode.
     */
    void refreshActiveCellEditText();

    /* This is called when user moves to a new sheet */
    void notifySheetListChanged();

    /** This is called after cell selection happen */
    void onDoubleTapped();

    /** This is called when a new cell is tapped and typing is still continuing */
    boolean dispatchOnTapToFormulabar(
            SheetPreview sheet,
            CustomSelectionBoxPreview customSelectionBox,
            RangePreview<SelectionPropsPreview> range,
            int rangeAddressFlag);

    /**
     * Takes the same arguments as dispatchOnTapToFormulabar but returns nothing, so a drag cannot
     * report whether the formula bar used it.
     */
    void onSelectionBoxDragged(
            SheetPreview sheet,
            CustomSelectionBoxPreview customSelectionBox,
            RangePreview<SelectionPropsPreview> range,
            int rangeAddressFlag);

    /**
     * The parameters follow Activity.onActivityResult: request code, result code, then the
     * returned Intent.
     */
    void receivedActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The dummy formula bar has its own set of controls from here on, separate from the editable
     * formula view.
     */
    void switchOffDummyFormulabar(boolean tapped);

    TextView getDummyFormulaView();

    /**
     * This is called whenever formula text has to be updated to the formulabar.
     *
     * <p>1) When cell selection happens from the UI <br>
     * 2) When the selection is changed from undo/redo operation<br>
     * 3) When the selection box is resized with handlers
     */
    void setDummyFormulabarContent(SheetPreview sheet, RangePreview<SelectionPropsPreview> range);

    void setDummyFormulabarEnabled(boolean enabled);

    /**
     * refString is passed as text, so an implementation has to parse the reference itself.
     */
    void updateEditableRangesToFixed(String refString);

    void clearFocus();

    void setFormulabarEventListener(FormulaBarViewPreview.FormulaBarEventListener formulabarEventListener);

    boolean isDummyFormulaBarSwitchedOff();

    void setDummyFormulaBarVisible(boolean flag);

    void setDummyFormulaBarText(String text);

    void dismissTypeAhead();

    /**
     * The show flag decides which way the switch goes for the given sheet.
     */
    void showOriginalFormulabar(SheetPreview sheet ,boolean show);
}
