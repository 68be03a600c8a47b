/*
 * Builds and drives the spreadsheet grid inside the activity's sheet layout, and forwards most
 * work to a canvas cell view, a selection box holder and a scroll bar view. The canvas and the
 * holder share one SheetDetailsPreview, and the workbook is looked up by rid from
 * ZSheetContainerPreview on each call rather than kept here. The constructor adds only the canvas;
 * updateViews must run before any scroll bar call except resetScrollBars, because scrollBarView
 * and topView stay null until then. An in-cell editor is created by addCellEditView, moved by
 * updateCellEditView and updateCellEditSelectionBox, and removed by removeActiveCellEditView; the
 * update and remove methods do nothing while no editor exists.
 */
package com.zoho.sheet.android.integration.editor.view.grid;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.selection.ActiveInfo.SelectionPropsPreview;
import com.zoho.sheet.android.integration.editor.model.selection.type.impl.RangeSelectionImplPreview;
import com.zoho.sheet.android.integration.editor.model.serverclip.RangeServerClipPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.style.CellStylePreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.parser.ArgumentBuilderPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.CellStyleUtilPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;

/**
 * This class is responsible for handling grid functionality of Zoho Sheet.
 */

public class GridControllerPreview {


    /**
     * Log tag for the LOGD calls in this class.
     */
    public static final String TAG = GridControllerPreview.class.getSimpleName();
    EditorActivityPreview activity;
    RelativeLayout sheetLayout;
    CustomViewPreview topView;
    CanvasCellViewPreview canvasCellView;
    SelectionBoxHolderPreview selectionBoxHolder;
    ViewControllerPreview viewController;
    SheetDetailsPreview sheetDetails;
    ScrollBarViewPreview scrollBarView;
    /**
     * Null whenever no in-cell editor is shown. It is set by addCellEditView and cleared by
     * removeActiveCellEditView, and its tag holds the selection box it sits inside.
     */
    EditText activeCellEdit = null;
    /**
     * Text size in sheet units: pixel size divided by device density and then by zoom, so 42 px at
     * density 2 and zoom 1.5 gives 14. It keeps its last value after the editor is removed.
     */
    float cellEditSheetTextSize;
    View spreadsheetLoadingProgressBar;
    /**
     * Key used with ZSheetContainerPreview.getWorkbook in every method that needs the workbook.
     */
    String rid;

    /**
     * sheetDetails is built first because both the selection box holder and the canvas take it.
     * Only the canvas is added to the layout here. The cast requires sheetLayout to be a
     * RelativeLayout.
     */
    public GridControllerPreview(EditorActivityPreview activity, String rid, ViewControllerPreview controller) {
        this.activity = activity;
        this.rid = rid;
        this.viewController = controller;
        sheetDetails = new SheetDetailsPreview(controller, activity);
        selectionBoxHolder = new SelectionBoxHolderPreview(activity, sheetDetails);
        canvasCellView = new CanvasCellViewPreview(activity, sheetDetails);
        sheetLayout = (RelativeLayout) activity.findViewById(R.id.sheetLayout);
        sheetLayout.addView(canvasCellView);
        spreadsheetLoadingProgressBar = activity.findViewById(R.id.editor_loading_progress_bar);
        // Consume touches on the loading indicator so they don't reach the grid
        spreadsheetLoadingProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks each touch as consumed, so it stops at the progress bar.
                return true;
            }
        });

    }


    public void init(){
    }




    /**
     * Adds topView after the canvas, then the two scroll bars, so they draw above the cells. Each
     * call creates and adds new views. If the workbook lookup throws, the stack trace is printed
     * and sheetDetails.init still runs, with no workbook set by this call.
     */
    public void updateViews() {
        topView = new CustomViewPreview(activity, viewController, sheetDetails, rid);
        topView.setTag("topView");
        sheetLayout.addView(topView);
        scrollBarView = new ScrollBarViewPreview(activity, viewController, sheetDetails);
        sheetLayout.addView(scrollBarView.getVerticalScrollBar());
        sheetLayout.addView(scrollBarView.getHorizontalScrollBar());
        try {
            sheetDetails.setWorkBook(ZSheetContainerPreview.getWorkbook(rid));
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        sheetDetails.init();

    }
    /**
     * Presence is sent only for a workbook that is not remote. A missing workbook is logged and
     * skipped.
     */
    public void sendOurPresence(boolean shouldUpdate) {
        try {
            if (!ZSheetContainerPreview.getWorkbook(rid).isRemote()) {
                viewController.getAssistorObj().sendOurPresence(shouldUpdate);
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    public SheetDetailsPreview getSheetDetails() {

        return sheetDetails;
    }

    public CanvasCellViewPreview getCanvasCellView() {
        return canvasCellView;
    }

    public CustomViewPreview getTopView() {
        return topView;
    }

    public int getRowHeaderHeight() {
        return canvasCellView.getRowHeaderHeight();
    }
    public int getColumnHeaderWidth() {
        return canvasCellView.getColumnHeaderWidth();
    }

    public int getFreezedRowHeadersHeight() {
        return canvasCellView.getFreezedRowHeadersHeight();
    }

    public int getFreezedColHeadersWidth() {
        return canvasCellView.getFreezedColHeadersWidth();
    }

    /**
     * Row header width truncated to int.
     */
    public int getRowLayoutWidth() {
        return (int) canvasCellView.getRowHeaderWidth();
    }

    /**
     * Height left for row headers below the column header strip.
     */
    public int getRowLayoutHeight() {
        return (int) canvasCellView.getHeight() - canvasCellView.getColHeaderHeight();
    }

    public int getColLayoutHeight() {
        return (int) canvasCellView.getColHeaderHeight();
    }

    public int getColLayoutWidth() {
        // Width left for column headers to the right of the row header strip.
        return (int) canvasCellView.getWidth() - canvasCellView.getRowHeaderWidth();
    }


    public int getGridWidth() {
        return (int) canvasCellView.getWidth() - getRowLayoutWidth();
    }

    public int getGridHeight() {
        return (int) canvasCellView.getHeight() - getColLayoutHeight();
    }

    /**
     * Width of the scrolling pane outside the frozen columns. For example, a 1080 px canvas with a
     * 60 px row header and a 200 px freeze pane gives 820.
     */
    public int getPaneZeroWidth() {
        return (int) canvasCellView.getWidth() - getRowLayoutWidth() - getFreezePaneWidth();
    }

    public int getPaneZeroHeight() {
        return (int) canvasCellView.getHeight() - getColLayoutHeight() - getFreezePaneHeight();
    }

    /**
     * Always zero, whatever topView holds.
     */
    public int getTopViewHeight() {
        return 0;
    }

    public int getTopViewWidth() {
        return 0;
    }

    /**
     * Raw list taken straight from the holder.
     */
    public ArrayList getSelectionBoxArray() {

        return selectionBoxHolder.getSelectionBoxArray();
    }


    public int getFreezePaneWidth() {
        return (int) canvasCellView.getFreezePaneWidth();
    }

    public int getFreezePaneHeight() {
        return (int) canvasCellView.getFreezePaneHeight();
    }

    public ViewGroup getSheetLayout(){
        return sheetLayout;
    }

    public int getSheetLayoutWidth(){
        return sheetLayout.getWidth();
    }

    public int getSheetLayoutHeight(){
        return sheetLayout.getHeight();
    }

    /**
     * This method is used to update grid view.
     */

    public void updateGridView(boolean updateFormulaBar, boolean refreshSelectionBox) {
        // Nothing is drawn when sheetDetails is null or no workbook is found. When
        // refreshSelectionBox is true, box positions are recomputed from the header offsets; when
        // false, the existing box views are only updated. Boxes are handled before the canvas is
        // invalidated, and the formula bar is refreshed only when updateFormulaBar is true.
        try {
            WorkbookPreview book = ZSheetContainerPreview.getWorkbook(rid);
            if (sheetDetails != null && book != null) {
                if(refreshSelectionBox)
                    refreshAllSelectionBox();
                else
                    updateAllSelectionBoxView();
                canvasCellView.invalidateView(book,updateFormulaBar);
                if (updateFormulaBar) {
                    viewController.getFormulaBarController().updateFormularBarContent(book);
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates Grid paint.
     */

    public void updateGridPaint() {
        // Schedules a canvas redraw, then reloads the formula bar content on every call.
        canvasCellView.invalidate();
        try {
            viewController.getFormulaBarController().updateFormularBarContent(ZSheetContainerPreview.getWorkbook(rid));
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }


    }

    public void updateGridOnZoom() {
        // A zoom changes cell sizes, so boxes are repositioned before the canvas recomputes its
        // grid information.
        refreshAllSelectionBox();
        canvasCellView.updateGridInfo();
    }


    public void updateSelectionBoxPaint() {
        // Header paint is updated first, so the following redraw shows it.
        canvasCellView.updateHeaderPaint();
        updateGridPaint();
    }




    public void addSelectionBoxView(CustomSelectionBoxPreview selectionBoxView) {
        selectionBoxHolder.addSelectionBoxView(selectionBoxView);
    }


    public void removeSelectionBoxView(CustomSelectionBoxPreview selectionBoxView){
        selectionBoxHolder.removeSelectionBoxView(selectionBoxView);
    }

    /**
     * Hit test at the touch point, delegated to the holder.
     */
    public CustomSelectionBoxPreview getSelectedSelectionBox(float x, float y) {
        return selectionBoxHolder.getSelectedSelectionBox(x,y);

    }
    public void updateAllSelectionBoxView() {

        selectionBoxHolder.updateAllSelectionBoxView();
    }
    public void refreshAllSelectionBox(){
        // Row header width and column header height are passed as offsets for the box positions.
        selectionBoxHolder.refreshAllSelectionBox(getRowLayoutWidth(),getColLayoutHeight());
    }

    public void setSelectionBoxType(int selectionBoxType) {
        selectionBoxHolder.setSelectionBoxType(selectionBoxType);

    }



    public CustomSelectionBoxPreview getSelectionBoxView(){
        return selectionBoxHolder.getSelectionBoxView();
    }

    public CustomSelectionBoxPreview createSelectionBox(RangePreview range, String customSelectionBoxTAG){
        return selectionBoxHolder.createSelectionBox(range, customSelectionBoxTAG);
    }

    public void updateSelectionBoxArray() {
        // In formula edit mode the boxes follow the formula's arguments and the current edit span.
        // Otherwise the normal selection array is rebuilt and presence is sent with shouldUpdate
        // false.
        if(viewController.isInFormulaEditMode()){
            selectionBoxHolder.updateFormulaSelectionArray(viewController.getFormulaBarController().getArguments(), viewController.getFormulaBarController().getFormulaView().getEditSpan());
        }else{
            selectionBoxHolder.updateSelectionBoxArray();
            sendOurPresence(false);
        }
    }

    /**
     * This is to decide whether to show/hide horizontal scroll and vertical scroll.
     */
    public void showScrollBar(boolean showScrollBars) {
        // Dereferences scrollBarView, so updateViews must have run.
        scrollBarView.showScrollBar(showScrollBars);
    }

    public void setVerticalScrollBarPos(int pos) {
        scrollBarView.setVerticalScrollBarYPos(pos);
    }

    public void setHorizontalScrollBarPos(int pos) {
        scrollBarView.setHorizontalScrollBarXPos(pos);
    }

    public void hideScrollBars(){
        scrollBarView.hideScrollBars();
    }

    public void resetScrollBars() {
        // Unlike the other scroll bar calls, this one tolerates a call made before updateViews.
        if(scrollBarView != null){
            scrollBarView.resetScrollBars();
        }
    }

    public void hideFreezeViewLayout() {
        // Clears both frozen row and frozen column values on the canvas.
        canvasCellView.resetFreezeValues();
    }

    public void showFreezeRowHeader(int freezedRowHt) {
        canvasCellView.setFreezeRowHt(freezedRowHt);
    }

    public void showFreezeColHeader(int freezedColWt) {
        canvasCellView.setFreezeColWt(freezedColWt);
    }

    /**
     * This updates CellEdit SelectionBox to the given range.
     */
    public void updateCellEditSelectionBox(SheetPreview sheet, RangePreview<SelectionPropsPreview> range) {
        // Does nothing unless an editor exists. The box comes from the editor's tag, set in
        // addCellEditView. Handles and touch are disabled again on each call, then the cell style
        // and the formula bar's active range follow the new range.
        if(activeCellEdit != null){
            CustomSelectionBoxPreview customSelectionBoxView = (CustomSelectionBoxPreview) activeCellEdit.getTag();
            customSelectionBoxView.updateSelectionBox(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol());
            customSelectionBoxView.setIsTouchable(false);
            customSelectionBoxView.hideHandles(true);
            viewController.getAssistorObj().updateCellStyle(sheet);
            viewController.getFormulaBarController().updateActiveCellEditRange(range);
        }
    }

    /**
     * This method adds an edittext inside the CellEdit selection box, placed on top of the active cell.
     */
    public void addCellEditView(SheetPreview sheet) {
        try {
            // Builds the editor from the style of the active cell's first row and column. The text
            // and cursor are copied from the formula view with spans removed. The EditText is
            // disabled, and the formula view receives it through setActiveCellEdit and gets the
            // keyboard.
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            RangePreview activeCell = sheet.getActiveInfo().getActiveCellRange();
            CellStylePreview activeCellStyle = CellStyleUtilPreview.getCellStyle(workbook,sheet, sheet.getCellContent(activeCell.getStartRow(), activeCell.getStartCol()), activeCell.getStartRow(), activeCell.getStartCol());
            activeCellEdit = GridUtilsPreview.createCellEditView(activity, activeCellStyle, sheet, activeCell.getStartRow(), activeCell.getStartCol());
            activeCellEdit.setEnabled(false);
            activeCellEdit.setScrollBarSize(0);
            activeCellEdit.setHorizontallyScrolling(true);
            activeCellEdit.setVerticalScrollBarEnabled(false);
            activeCellEdit.setHorizontalScrollBarEnabled(true);
            cellEditSheetTextSize = ((activeCellEdit.getTextSize() / SpreadsheetHolderPreview.getInstance().getDeviceDensity()) / sheet.getZoom());
            activeCellEdit.setText(ArgumentBuilderPreview.getDespannedString(viewController.getFormulaBarController().getFormulaView()));
            activeCellEdit.setSelection(ArgumentBuilderPreview.getDespannedSelection(viewController.getFormulaBarController().getFormulaView()));
            // The box is registered in the holder as the cell edit box and made non-touchable, so
            // it shows the edit area without drag handles.
            CustomSelectionBoxPreview cellEditsSelectionBox = createSelectionBox(activeCell,"cell_edit");
            ZSLoggerPreview.LOGD(RangeSelectionImplPreview.class.getSimpleName(),"addCellEditView "+activeCell);
            cellEditsSelectionBox.hideHandles(true);
            cellEditsSelectionBox.setIsTouchable(false);
            activeCellEdit.setTag(cellEditsSelectionBox);
            selectionBoxHolder.setCellEditSelectionBox(cellEditsSelectionBox);
            int strokeWeight = (int) activity.getResources().getDimension(R.dimen.cell_edit_selection_box_border_weight);
            // The editor is inset by the border weight on every side. A box at left 100, top 50,
            // 120 by 40 with weight 3 gives x 103, y 53, width 114, height 34.
            activeCellEdit.setX(cellEditsSelectionBox.getmLeft() + strokeWeight);
            activeCellEdit.setY(cellEditsSelectionBox.getmTop() + strokeWeight);
            activeCellEdit.setWidth((int) cellEditsSelectionBox.getWt() - (strokeWeight * 2));
            activeCellEdit.setHeight((int) cellEditsSelectionBox.getHt() - (strokeWeight * 2));
            ZSLoggerPreview.LOGD(TAG,"addCellEditView "+cellEditsSelectionBox.getPaintStroke().getStrokeWidth()+" "+getSelectionBoxView().getPaintStroke().getStrokeWidth());
            ZSLoggerPreview.LOGD(TAG,"addCellEditView: "+"X "+cellEditsSelectionBox.getmLeft()+" Y "+cellEditsSelectionBox.getmTop()+" Width "+cellEditsSelectionBox.getWt()+" Height "+cellEditsSelectionBox.getHt());
            activeCellEdit.setPadding(0, 0, 0, 0);
            // Added last and brought to front, so it sits above the canvas, topView and scroll
            // bars.
            sheetLayout.addView(activeCellEdit);
            activeCellEdit.bringToFront();
            viewController.getFormulaBarController().getFormulaView().setActiveCellEdit(sheet.getAssociatedName(),activeCellEdit,activeCell);
            viewController.showKeyboard(viewController.getFormulaBarController().getFormulaView());
            viewController.getAssistorObj().checkForCellType(sheet);
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    public CustomSelectionBoxPreview getCellEditSelectionBox() {

        return selectionBoxHolder.getCellEditSelectionBox();
    }

    /**
     * This method updates cell edit view
     */
    public void updateCellEditView() {
        // Does nothing without an editor. Copies the cell edit box bounds as they are, with no
        // border inset as in addCellEditView, then redraws.
        if (activeCellEdit != null) {
            CustomSelectionBoxPreview cellEditSelectionBox=selectionBoxHolder.getCellEditSelectionBox();
            float x =cellEditSelectionBox.getmLeft();
            float y=cellEditSelectionBox.getmTop();
            float width=cellEditSelectionBox.getWt();
            float height=cellEditSelectionBox.getHt();
            ZSLoggerPreview.LOGD(TAG, "updateCellEditView() called with: x = [" + x + "], y = [" + y + "], width = [" + width + "], height = [" + height + "]");
            activeCellEdit.setX(x);
            activeCellEdit.setY(y);
            activeCellEdit.setWidth((int) width);
            activeCellEdit.setHeight((int) height);
            activeCellEdit.invalidate();
        }

    }

    /**
     * This method removes cell edit view.
     */
    public void removeActiveCellEditView() {
        ZSLoggerPreview.LOGD(TAG, "removeActiveCellEditView ");
        // Repeat calls do nothing once activeCellEdit is null. The holder's cell edit box is
        // cleared and the main selection box is shown again. The keyboard is hidden with the
        // formula view's window token.
        if (activeCellEdit != null) {
            selectionBoxHolder.setCellEditSelectionBox(null);
            getSelectionBoxView().setVisibility(View.VISIBLE);
            sheetLayout.removeView(activeCellEdit);
            activeCellEdit = null;
            viewController.getFormulaBarController().clearFocus();
            viewController.hideKeyboard(viewController.getFormulaBarController().getFormulaView().getWindowToken());
        }
    }

    public float getCellEditTextSize() {
        return cellEditSheetTextSize;
    }

    public EditText getActiveCellEditView() {
        return activeCellEdit;
    }


    public void addCopyPasteBox(RangeServerClipPreview copyPasteRangeClip) {
        try {
            ZSLoggerPreview.LOGD("COPYPASTE", " activeClientId = "+SpreadsheetHolderPreview.getInstance().getRawClientId());
            // A clip is drawn only if it is not null and either its rsid equals this client's raw
            // id, or the workbook is remote and the clip's resource id equals rid. It must also
            // belong to the active sheet. A missing workbook is logged and skipped.
            if(copyPasteRangeClip != null && ((copyPasteRangeClip.getRsid() != null && copyPasteRangeClip.getRsid().equals(SpreadsheetHolderPreview.getInstance().getRawClientId())) || (ZSheetContainerPreview.getWorkbook(rid).isRemote() && copyPasteRangeClip.getResourceId().equals(rid)))){
                ZSLoggerPreview.LOGD("COPYPASTE", " activeSheetId = "+ZSheetContainerPreview.getWorkbook(rid).getActiveSheetId()+" clipSheetId = "+copyPasteRangeClip.getSheetId());
                if (ZSheetContainerPreview.getWorkbook(rid).getActiveSheetId().equals(copyPasteRangeClip.getSheetId())) {
                    ZSLoggerPreview.LOGD("COPYPASTE", " activeSheetId = "+ZSheetContainerPreview.getWorkbook(rid).getActiveSheetId()+" clipSheetId = "+copyPasteRangeClip.getSheetId()+" "+copyPasteRangeClip.getCombinedRange());
                    // The combined range and sheet id go to the holder, then the grid and formula
                    // bar are repainted.
                    selectionBoxHolder.addCopyPasteBox(copyPasteRangeClip.getCombinedRange(),copyPasteRangeClip.getSheetId());
                    updateGridPaint();
                }
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

    }
    public void removeCopyPasteBox() {
        // No repaint follows here; callers redraw when needed.
        selectionBoxHolder.removeCopyPasteBox();
    }

    public CustomSelectionBoxPreview getCopyPasteBox() {
        return selectionBoxHolder.getCopyPasteBox();
    }


    public void setSelectionBoxDragEnabled(boolean isMultiTapAction) {
        // With no multi-tap the main box hides its handles and ignores touch; with multi-tap both
        // are enabled. The view is redrawn in either case.
        if(!isMultiTapAction){
            getSelectionBoxView().hideHandles(true);
            getSelectionBoxView().setIsTouchable(false);
        }else {
            getSelectionBoxView().hideHandles(false);
            getSelectionBoxView().setIsTouchable(true);
        }
        getSelectionBoxView().updateSelectionView();
    }
    public void setValidateOnUI(boolean validateOnUI) {
        // Passes the flag to the canvas unchanged.
        canvasCellView.setValidateOnUi(validateOnUI);
    }
}
