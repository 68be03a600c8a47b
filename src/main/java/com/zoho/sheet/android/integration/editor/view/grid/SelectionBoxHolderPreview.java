/*
 * Keeps the selection box views shown over the grid and copies row and column bounds from the
 * current sheet's active info into them. The boxes in selectionBoxArray are the ones hit-tested
 * and refreshed. updateSelectionBoxArray and updateFormulaSelectionArray each replace that list
 * wholesale. Two more boxes live outside the list: the cell-edit box, and the copy/paste box,
 * which is used only between addCopyPasteBox and removeCopyPasteBox. Every box is given
 * sheetDetails through setSheetDetailsListner before it is tracked, so it can resolve its bounds
 * against the sheet.
 */
package com.zoho.sheet.android.integration.editor.view.grid;

import android.content.Context;
import android.view.View;

import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.EditableSpanPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.view.fb.SpanPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;

public class SelectionBoxHolderPreview {

    Context context;
    /**
     * Box most recently built or assigned by updateSelectionBoxArray or
     * updateFormulaSelectionArray. It is null until one of them runs, so setSelectionBoxType and
     * addCopyPasteBox, which read it, must only be called after that.
     */
    CustomSelectionBoxPreview selectionBox;
    /**
     * Replaced with a new list, not cleared, by both update methods, so a reference taken earlier
     * from getSelectionBoxArray stops reflecting later updates.
     */
    ArrayList<CustomSelectionBoxPreview> selectionBoxArray;
    SheetDetailsPreview sheetDetails;
    /**
     * Set and cleared together with copyPasteSelectionBox by addCopyPasteBox and
     * removeCopyPasteBox. Every refresh path checks both before touching the copy/paste box.
     */
    boolean isCopyPasteSelectionBoxEnabled = false;
    CustomSelectionBoxPreview copyPasteSelectionBox;
    /**
     * Kept out of selectionBoxArray, so getSelectedSelectionBox never returns it, and
     * refreshAllSelectionBox sizes it to the active cell range.
     */
    CustomSelectionBoxPreview cellEditSelectionBox;//used for showing the lines which shows whether the cell is editing or not





    /**
     * Starts with an empty box list; no selection, copy/paste or cell-edit box exists yet.
     */
    public SelectionBoxHolderPreview(Context context, SheetDetailsPreview sheetDetails) {
        this.context = context;
        this.sheetDetails = sheetDetails;
        selectionBoxArray = new ArrayList<>();
    }

    /**
     * The listener is attached before the view is listed. ArrayList.add does not check for
     * duplicates, so adding the same view twice lists it twice.
     */
    public void addSelectionBoxView(CustomSelectionBoxPreview selectionBoxView){
        selectionBoxView.setSheetDetailsListner(sheetDetails);
        selectionBoxArray.add(selectionBoxView);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry.
     */
    public void removeSelectionBoxView(CustomSelectionBoxPreview selectionBoxView){
        selectionBoxArray.remove(selectionBoxView);
    }

    /**
     * Hit test in list order, returning the first box that is touchable, visible and reports
     * onDown(x, y) true, or null if none does. When boxes overlap, the one listed earlier wins.
     */
    public CustomSelectionBoxPreview getSelectedSelectionBox(float x, float y){
        CustomSelectionBoxPreview customSelectionBox;
        for(int selectionBoxId = 0; selectionBoxId < getSelectionBoxArray().size(); selectionBoxId++){
            // The cast is needed because getSelectionBoxArray returns a raw ArrayList.
            customSelectionBox = (CustomSelectionBoxPreview)getSelectionBoxArray().get(selectionBoxId);
            if(customSelectionBox.getIsTouchable() && customSelectionBox.getVisibility() == View.VISIBLE && customSelectionBox.onDown(x,y)){
                return customSelectionBox;
            }
        }
        return null;
    }

    /**
     * Redraws every box at its current bounds without recomputing them: listed boxes first, then
     * the cell-edit box, then the copy/paste box only while it is enabled.
     */
    public void updateAllSelectionBoxView() {
        for (int selectionBoxId = 0; selectionBoxId < selectionBoxArray.size(); selectionBoxId++) {
            selectionBoxArray.get(selectionBoxId).updateSelectionView();
        }
        if(cellEditSelectionBox!=null){
            cellEditSelectionBox.updateSelectionView();
        }
        if (copyPasteSelectionBox != null && isCopyPasteSelectionBoxEnabled) {
            copyPasteSelectionBox.updateSelectionView();
        }
    }

    /**
     * Re-reads ranges from the current sheet's active info and pushes them into the boxes. The
     * cell-edit box takes the active cell range, "Selection" boxes take the active range and
     * "fill_series" boxes take the fill range. Boxes of other types keep their bounds, and a null
     * range leaves its box unchanged.
     */
    public void refreshAllSelectionBox(int start, int end) {
        if (cellEditSelectionBox!=null) {
            RangePreview cellEditRange = (RangePreview)sheetDetails.getCurrentSheet().getActiveInfo().getActiveCellRange();
            if(cellEditRange!=null) {
                cellEditSelectionBox.updateSelectionBox(cellEditRange.getStartRow(),cellEditRange.getEndRow(),cellEditRange.getStartCol(),cellEditRange.getEndCol());

            }
        }
        for (int selectionBoxId = 0; selectionBoxId < selectionBoxArray.size(); selectionBoxId++) {
            CustomSelectionBoxPreview selectionBox = selectionBoxArray.get(selectionBoxId);
            // These type strings must match the ones passed to the constructor in
            // updateSelectionBoxArray, or the box is skipped here.
            if(selectionBox.getSelectionBoxType().equals("Selection")) {
                RangePreview rangeOrginal = (RangePreview)sheetDetails.getCurrentSheet().getActiveInfo().getActiveRange();
                ZSLoggerPreview.LOGD("movenext", "refreshAllSelectionBox "+rangeOrginal);
                if(rangeOrginal!=null) {
                    selectionBox.updateSelectionBox(rangeOrginal.getStartRow(),rangeOrginal.getEndRow(),rangeOrginal.getStartCol(),rangeOrginal.getEndCol());
                }

            }
            else if(selectionBox.getSelectionBoxType().equals("fill_series")) {
                RangePreview fillRange = (RangePreview)sheetDetails.getCurrentSheet().getActiveInfo().getFillRange();
                if(fillRange!=null)
                    selectionBox.updateSelectionBox(fillRange.getStartRow(),fillRange.getEndRow(),fillRange.getStartCol(),fillRange.getEndCol());
            }
        }


        if (copyPasteSelectionBox != null && isCopyPasteSelectionBoxEnabled) {
            // getExtendedRange takes (row, col, row, col), while updateSelectionBox below takes
            // (startRow, endRow, startCol, endCol). The box's own current bounds are therefore
            // widened and written back in the second order.
            RangePreview copyPasteSelectedRange = sheetDetails.getCurrentSheet().getExtendedRange(copyPasteSelectionBox.startRow,copyPasteSelectionBox.startCol,copyPasteSelectionBox.endRow,copyPasteSelectionBox.endCol);

            if (copyPasteSelectedRange != null) {
                copyPasteSelectionBox.updateSelectionBox(copyPasteSelectedRange.getStartRow(),copyPasteSelectedRange.getEndRow(),copyPasteSelectedRange.getStartCol(),copyPasteSelectedRange.getEndCol());
            }
        }



    }

    /**
     * Delegates to selectionBox, which must already exist.
     */
    public void setSelectionBoxType(int selectionType) {
        selectionBox.setSelectionType(selectionType);
    }

    /**
     * Returns the live list itself, so callers see and affect the tracked boxes until the next
     * update replaces it.
     */
    public ArrayList getSelectionBoxArray() {
        return selectionBoxArray;
    }

    public CustomSelectionBoxPreview getSelectionBoxView() {
        return selectionBox;
    }


    /********** Common function to create selection box ******/

    public CustomSelectionBoxPreview createSelectionBox(RangePreview range, String selectionboxType) {
        // Builds a box wired to sheetDetails but does not add it to selectionBoxArray. With a null
        // range the box is returned with no bounds applied.
        CustomSelectionBoxPreview newSelectionBox = new CustomSelectionBoxPreview(context, selectionboxType);
        newSelectionBox.setSheetDetailsListner(sheetDetails);
        if (range != null) {
            newSelectionBox.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol());
        }
        return newSelectionBox;
    }

    /********** To update selection box array based on the active range ******/

    public void updateSelectionBoxArray() {
        // Leaves exactly one box in the list. A non-null fill range takes precedence, otherwise
        // the active range is used.
        selectionBoxArray = new ArrayList<CustomSelectionBoxPreview>();
        SheetPreview currentSheet = sheetDetails.getCurrentSheet();
        if(currentSheet.getActiveInfo().getFillRange()!=null) {
            RangePreview<SelectionPropsPreview> activeRange = currentSheet.getActiveInfo().getFillRange();
            // The fill box keeps its default selection type, since setSelectionType is only called
            // in the active-range branch.
            selectionBox = new CustomSelectionBoxPreview(context,"fill_series");
            selectionBox.setSheetDetailsListner(sheetDetails);
            selectionBox.setRangeId(activeRange.getProperty().getId());
            selectionBox.updateSelectionBox(activeRange.getStartRow(), activeRange.getEndRow(), activeRange.getStartCol(), activeRange.getEndCol());
            selectionBoxArray.add(selectionBox);
        } else {
            RangePreview<SelectionPropsPreview> activeRange = currentSheet.getActiveInfo().getActiveRange();
            selectionBox = new CustomSelectionBoxPreview(context,"Selection");
            selectionBox.setSheetDetailsListner(sheetDetails);
            selectionBox.setRangeId(activeRange.getProperty().getId());
            int type = activeRange.isCol() ? 2 : activeRange.isRow() ? 1 : 0;//assigning initial state for selection box
            type = activeRange.isCol() && activeRange.isRow() ? 4 : type;
            selectionBox.setSelectionType(type);
            selectionBox.updateSelectionBox(activeRange.getStartRow(), activeRange.getEndRow(), activeRange.getStartCol(), activeRange.getEndCol());
            selectionBoxArray.add(selectionBox);
        }



        // The copy/paste box is re-widened from its own stored bounds, as in
        // refreshAllSelectionBox, so it survives the list being rebuilt.
        if (copyPasteSelectionBox != null && isCopyPasteSelectionBoxEnabled) {
            RangePreview copyPasteSelectedRange = sheetDetails.getCurrentSheet().getExtendedRange(copyPasteSelectionBox.startRow,copyPasteSelectionBox.startCol,copyPasteSelectionBox.endRow,copyPasteSelectionBox.endCol);
            copyPasteSelectionBox.updateSelectionBox(copyPasteSelectedRange.getStartRow(),copyPasteSelectedRange.getEndRow(),copyPasteSelectedRange.getStartCol(),copyPasteSelectedRange.getEndCol());
        }
    }

    /********** To update selection box array of edit selectin box ******/

    public void updateFormulaSelectionArray(List<SpanPreview> selectionBoxSpans, EditableSpanPreview editableSpan) {
        // Lists only the boxes of spans whose sheet id equals the current sheet's associated name.
        // Each span's own box view is reused and resized to its range. Afterwards selectionBox
        // points at the last box added, or keeps its previous value if none matched.
        selectionBoxArray = new ArrayList<CustomSelectionBoxPreview>();
        SheetPreview currentSheet = sheetDetails.getCurrentSheet();

        for(SpanPreview span : selectionBoxSpans){
            if(currentSheet.getAssociatedName().equals(span.getSheetId())){
                selectionBox = span.getSelectionBox();
                selectionBox.setRangeId(((SelectionPropsPreview)span.getRange().getProperty()).getId());
                RangePreview range = span.getRange();
                selectionBox.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol());
                selectionBoxArray.add(selectionBox);
            }
        }

        //check for editable span
        if(editableSpan != null && editableSpan.getSelectionBox().getVisibility() == View.VISIBLE && currentSheet.getAssociatedName().equals(editableSpan.getSheetId())){
            // Reached only for a non-null editable span that is visible and on the current sheet.
            // Its box is appended after all span boxes, so in hit testing it loses to any
            // overlapping span box.
            selectionBox = editableSpan.getSelectionBox();
            selectionBox.setRangeId(((SelectionPropsPreview)editableSpan.getRange().getProperty()).getId());
            RangePreview range = editableSpan.getRange();
            selectionBox.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol());
            selectionBoxArray.add(selectionBox);
        }

    }



    /********** Copy, Cut, Paste related function ******/
    public void addCopyPasteBox(RangePreview copyPasteRange,String tag) {
        // Any previous copy/paste box is dropped first. The new one copies its selection type from
        // selectionBox, so an update method must have run before this.
        removeCopyPasteBox();
        copyPasteSelectionBox = createSelectionBox(copyPasteRange,"CopyPaste");
        copyPasteSelectionBox.setSelectionType(getSelectionBoxView().getSelectionType());
        copyPasteSelectionBox.setSheetDetailsListner(sheetDetails);
        copyPasteSelectionBox.setTag(tag);
        isCopyPasteSelectionBoxEnabled = true;
    }

    /**
     * Later refresh calls skip the copy/paste box once the reference and flag are cleared.
     */
    public void removeCopyPasteBox() {
        copyPasteSelectionBox = null;
        isCopyPasteSelectionBoxEnabled = false;
    }

    public CustomSelectionBoxPreview getCopyPasteBox() {
        return copyPasteSelectionBox;
    }

    /**
     * Passing null clears the cell-edit box; the listener is attached only to a non-null box.
     */
    public void setCellEditSelectionBox(CustomSelectionBoxPreview cellEditSelectionBox) {
        this.cellEditSelectionBox = cellEditSelectionBox;
        if(cellEditSelectionBox!=null) {
            cellEditSelectionBox.setSheetDetailsListner(sheetDetails);
        }
    }
    public CustomSelectionBoxPreview getCellEditSelectionBox(){
        return cellEditSelectionBox;
    }

}
