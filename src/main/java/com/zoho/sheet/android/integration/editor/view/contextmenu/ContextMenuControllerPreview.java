/*
 * Decides which context-menu entries and single-tap pickers to show for the current grid
 * selection, and passes the user's choice to a MenuClickListenerImplPreview. The constructor
 * builds the ContextMenu, the click handler and a SingleActionsPreview, and caps the number of
 * primary options by screen orientation. show and showHyperlink first store the selection in
 * shared fields and look up the workbook by rid. They then build options from the cell content,
 * workbook and sheet locks, protected or pivot ranges and documentState, and place the menu over
 * the selection box. onTap opens a call, date/time or zip picker for a single or merged cell, and
 * refresh closes everything and reopens whichever of the two was visible.
 */
package com.zoho.sheet.android.integration.editor.view.contextmenu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.contextmenu.ContextMenu;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ContextMenuControllerPreview
{
    Context context;
    ClipboardManager clipboardManager;
    CustomSelectionBoxPreview customSelectionBox;
    ViewControllerPreview viewController;
    MenuClickListenerPreview clickEventHandler;
    ContextMenu contextMenu;
    SingleActionsPreview singleActions;

    /**
     * Copied from the view controller at construction and changed only through
     * updateDocumentState; options are chosen by comparing it with 0, 2, 3, 4, 5 and 7.
     */
    int documentState ;

    String rid;

    /**
     * Selection last stored by setRangeValues (or by performCopyAction for activeRange); the
     * option builders read these fields and use activeRange whenever activeCell is null.
     */
    RangePreview activeRange, activeCell;
    ViewGroup parent;
    public ContextMenuControllerPreview(Activity activity, ViewControllerPreview viewController, String rid, ViewGroup parent)
    {
        this.parent = parent;
        this.rid = rid;
        this.documentState = viewController.getDocumentState();
        this.viewController = viewController;
        /**
         * Initializing our defaults
         */
        context = activity.getApplicationContext();
        clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        contextMenu = new ContextMenu(activity);
        // The handler gets the note and call-option layouts inflated with no parent, plus the same
        // ContextMenu instance this controller adds options to and shows.
        clickEventHandler = new MenuClickListenerImplPreview(activity, viewController, rid, clipboardManager,
                LayoutInflater.from(context).inflate(R.layout.view_note_layout,null,false),
                LayoutInflater.from(context).inflate(R.layout.call_option_layout, null, false),contextMenu);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Portrait, where width is below height, allows 3 primary options; landscape or square
        // allows 5, so a 1080x1920 screen gives 3 and 1920x1080 gives 5.
        if(displayMetrics.widthPixels < displayMetrics.heightPixels){
            contextMenu.setMaxPrimaryMenuOptions(3);
        } else {
            contextMenu.setMaxPrimaryMenuOptions(5);
        }

        // Built last because it needs the click handler created above.
        singleActions = new SingleActionsPreview(activity,clickEventHandler);
    }

    public void dismissMenu(){
        contextMenu.dismiss();
    }

    public void onTap(SheetPreview activeSheet, RangePreview activeRange, CustomSelectionBoxPreview customSelectionBox)
    {
       // A picker left over from an earlier tap is closed first, so a new tap never stacks a
       // second one on top.
       if(singleActions.isCallOptionShowing()){
           singleActions.dismissCallOption();
           dismissCallMenuDialog();
       }
        // Only a single cell, or a range whose top-left cell is merged, is checked; other
        // selections do nothing beyond closing the old call option.
        if(activeRange.isSingleCell() || activeSheet.isMergeCell(activeRange.getStartRow(), activeRange.getStartCol()))
        {
            CellContentPreview cellContent = activeSheet.getCellContent(activeRange.getStartRow(), activeRange.getStartCol());

             //check for call option
            boolean isPhoneValue = (cellContent != null && cellContent.getType() == CellContentPreview.Type.PHONE_NUMBER);
            // Phone numbers are checked first, so a phone cell never gets the date or zip picker.
            if (isPhoneValue)
            {
                clickEventHandler.setActiveRange(activeRange);
                clickEventHandler.setActiveSheetInfo(activeSheet, activeRange);
                singleActions.showCallOption(viewController,activeSheet, activeRange, viewController.getGridController().getSheetLayout());
            } else if(((documentState == 2  || documentState == 7)
                    && cellContent != null && (cellContent.getType() == CellContentPreview.Type.DATE
                    || cellContent.getType() == CellContentPreview.Type.DATETIME
                    || cellContent.getType() == CellContentPreview.Type.TIME))
                    || checkForFormatType(activeSheet)){
                // Reached for date, date-time or time content only when documentState is 2 or 7,
                // or in any state when the sheet's cell format is a date, time, datetime or
                // duration type.
                clickEventHandler.setActiveRange(activeRange);
                clickEventHandler.setActiveSheetInfo(activeSheet, activeRange);
                singleActions.showQuickPickerOption(viewController,activeSheet, activeRange, viewController.getGridController().getSheetLayout());
            } else if(cellContent != null
                    && (cellContent.getType()==CellContentPreview.Type.ZIPCODE
                    || cellContent.getType()==CellContentPreview.Type.ZIPCODE4)){
                // Zip code content, in either zip type, opens the same quick picker as dates.
                clickEventHandler.setActiveRange(activeRange);
                clickEventHandler.setActiveSheetInfo(activeSheet, activeRange);
                singleActions.showQuickPickerOption(viewController,activeSheet, activeRange, viewController.getGridController().getSheetLayout());
            }else{
               if(singleActions.isCallOptionShowing()){
                   singleActions.dismissCallOption();
                   dismissCallMenuDialog();
               }
           }
        }
    }


    /**
     * Tells whether the cell format of the active sheet is a date, time or duration type.
     */
    private boolean checkForFormatType(SheetPreview activeSheet) {
        // A null format type counts as not a date format, so the method returns false.
        String formatType = viewController.getAssistorObj().getCellFormatType(activeSheet);
        if(formatType != null){
            if(formatType.equals("DATE")){
                return true;
            }else if(formatType.equals("DATETIME")){
                return true;
            }else if(formatType.equals("TIME") || formatType.equals("DURATION")){
                return true;
            }
        }
        return false;
    }

    public void showHyperlink(RangePreview activeRange, RangePreview activeCell, float x, float y, CustomSelectionBoxPreview customSelectionBox, boolean isFloatingObject)
    {
        // Stored first because getVisibleOptionsForHyperlinkRange reads activeCell and activeRange
        // from the fields, not from these parameters.
        setRangeValues(activeRange, activeCell, customSelectionBox);
        ArrayList<Integer> hyperlinkVisibleOptions;
        try
        {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            if(activeRange != null || activeCell != null)
            {
                SheetPreview sheet = workbook.getActiveSheet();
                // Falls back to activeRange so the link is read from the range's top-left cell
                // when no active cell was given.
                activeCell = activeCell == null ? activeRange : activeCell;
                String hyperLink = null;
                // This raw value is what showHyperlinkMenu receives; the click handler gets the
                // URL-decoded form through getVisibleOptionsForHyperlinkRange.
                if(sheet.getCellContent(activeCell.getStartRow(), activeCell.getStartCol()) != null && sheet.getCellContent(activeCell.getStartRow(), activeCell.getStartCol()).getHyperLink() != null){
                    hyperLink = sheet.getCellContent(activeCell.getStartRow(), activeCell.getStartCol()).getHyperLink().toString();
                }
                clickEventHandler.setActiveRange(activeRange);
                hyperlinkVisibleOptions  = getVisibleOptionsForHyperlinkRange(workbook,workbook.getActiveSheet(), activeRange, clipboardManager);
                // The menu opens, and the tap count changes, only when OPEN_LINK was added; an
                // empty list leaves the screen unchanged.
                if(hyperlinkVisibleOptions.size() > 0) {
                    Rect selectionBoxRect = GridUtilsPreview.getSelectionBoxRect(customSelectionBox, viewController.getGridController().getSheetLayout());
                    singleActions.showHyperlinkMenu(hyperlinkVisibleOptions,selectionBoxRect, hyperLink, isFloatingObject);
                    singleActions.setTapCount();
                }
            }
        }
        catch (WorkbookPreview.NullException e)
        {
            // On NullException from the workbook lookups nothing is shown and only the stack trace
            // is printed.
            e.printStackTrace();
        }
    }

    public void show(RangePreview activeRange, RangePreview activeCell, CustomSelectionBoxPreview customSelectionBox)
    {
        setRangeValues(activeRange, activeCell, customSelectionBox);

        try
        {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(rid);
            if(activeRange != null || activeCell != null)
            {
                // Any call option is closed before the full menu opens.
                singleActions.dismissCallOption();
                clickEventHandler.setActiveRange(activeRange);
                // Works by side effect, adding options to contextMenu; the menu is then shown at
                // the selection box rectangle.
                determineVisibleOptionsForRange(workbook,workbook.getActiveSheet(), activeRange, clipboardManager);
                contextMenu.show(GridUtilsPreview.getSelectionBoxRect(customSelectionBox, viewController.getGridController().getSheetLayout()));
                singleActions.setTapCount();
            }
        }
        catch (WorkbookPreview.NullException e)
        {
            e.printStackTrace();
        }
    }

    public void updateDocumentState(int state){
        // Repeating the same state does nothing; a real change closes an open menu, whose options
        // were built for the old state.
        if(documentState != state){
            this.documentState  = state;
            ZSLoggerPreview.LOGD(ContextMenu.class.getSimpleName(), "updateDocumentState "+this.documentState+" "+contextMenu.isShowing());
            if(contextMenu.isShowing()){
                contextMenu.dismiss();
            }
        }
    }

    private ArrayList<Integer> getVisibleOptionsForHyperlinkRange(WorkbookPreview workbook,
                                                                  SheetPreview activeSheet,
                                                                  RangePreview range,
                                                                  ClipboardManager clipboardManager)
    {
        ArrayList<Integer> visibleOptions = new ArrayList<>();

        // Reads the fields set by setRangeValues; range is the activeRange that showHyperlink
        // passes in.
        activeCell = activeCell == null ? activeRange : activeCell;

        // The single-cell test uses activeCell, but the merge lookup and the cell content use the
        // top-left of range.
        if(activeCell.isSingleCell() || activeSheet.isMergeCell(range.getStartRow(), range.getStartCol()))
        {
            // OPEN_LINK is considered only for one ordinary cell, never for a whole row or column
            // selection.
            if(activeRange != null && !activeRange.isCol() && !activeRange.isRow() && activeRange.isSingleCell())
            {
                CellContentPreview cellContent = activeSheet.getCellContent(range.getStartRow(), range.getStartCol());
                boolean hasHyperLink = cellContent != null && cellContent.getHyperLink() != null && !cellContent.getHyperLink().isEmpty();
                // State 0 returns an empty list, so showHyperlink shows nothing.
                if(documentState != 0) {
                    // In states other than 3, 4 and 5 the option needs a non-empty link; states 3,
                    // 4 and 5 decode and add it without the hasHyperLink check.
                    if (documentState != 3 && documentState != 4 && documentState != 5) {
                        if(hasHyperLink){
                            String hyperLink = getHyperLink(cellContent);
                            clickEventHandler.setHyperlink(hyperLink);
                            visibleOptions.add(ContextMenuConstantsPreview.OPEN_LINK);
                        }
                    } else {
                        String hyperLink = getHyperLink(cellContent);
                        clickEventHandler.setHyperlink(hyperLink);
                        visibleOptions.add(ContextMenuConstantsPreview.OPEN_LINK);
                    }
                } else {
                    return visibleOptions;
                }
            }
        }
        return visibleOptions;
    }
    private void determineVisibleOptionsForRange(WorkbookPreview workbook,
                                                 SheetPreview activeSheet,
                                                 RangePreview range,
                                                 ClipboardManager clipboardManager)
    {
        // Same fallback as in the hyperlink builder, so activeCell is never null below as long as
        // activeRange is set.
        activeCell = activeCell == null ? activeRange : activeCell;
        boolean hasNote = false;
        if(activeCell.isSingleCell() || activeSheet.isMergeCell(range.getStartRow(), range.getStartCol()))
        {
            CellContentPreview cellContent = activeSheet.getCellContent(range.getStartRow(), range.getStartCol());
            hasNote = cellContent != null ? cellContent.hasNote() : false;
            // Besides a non-empty link, the stored selection must be a single ordinary cell, not a
            // row or column.
            boolean hasHyperLink = cellContent != null && cellContent.getHyperLink() != null && !cellContent.getHyperLink().isEmpty() && activeRange != null && !activeRange.isCol() && !activeRange.isRow() && activeRange.isSingleCell();
            if(hasNote)
            {
                // Indices are 0-based, so row index 4 is written as 5 after the column reference.
                String cellRef = GridUtilsPreview.getColumnReference(range.getStartCol()) + (range.getStartRow() +1);
                String noteContent = getNoteContent(cellContent);
                clickEventHandler.setNote(cellRef, noteContent);
            }
            if(hasHyperLink){
                String hyperLink = getHyperLink(cellContent);
                clickEventHandler.setHyperlink(hyperLink);
            }
        }
        // State 0 offers at most Show note and returns before any lock or range check.
        if(documentState == 0) {
            if (hasNote) {
                contextMenu.addOption(R.string.show_note_label, clickEventHandler.showNote());
            }
            return;
        }
        if(documentState != 3 && documentState != 4 && documentState != 5) {
            // An editable workbook whose sheet is not locked falls through to the full option set
            // unless the range touches a protected or pivot range.
            if(workbook.isEditable() && !workbook.isLocked(activeSheet.getAssociatedName())){
                // Overlap with a protected or pivot range limits the menu to Refresh pivot (pivot
                // overlap only), Copy and, if present, Show note.
                if(activeSheet.getProtectedRanges().isIntersects(range) || activeSheet.getPivotRanges().isIntersects(range)){
                    if (activeSheet.getPivotRanges().isIntersects(range)) {
                        contextMenu.addOption(R.string.refresh_pivot, clickEventHandler.refreshPivot());
                    }
                    contextMenu.addOption(R.string.copy_label, clickEventHandler.copy());
                    if(hasNote){
                        contextMenu.addOption(R.string.show_note_label, clickEventHandler.showNote());
                    }
                    return;
                }
            }
            else{
                // A read-only workbook or locked sheet gets only Copy and, if present, Show note.
                contextMenu.addOption(R.string.copy_label, clickEventHandler.copy());
                if(hasNote) {
                    contextMenu.addOption(R.string.show_note_label, clickEventHandler.showNote());
                }
                return;
            }
            // Full option set, added in this order: Show note, Copy, then Share as when allowed.
            if(hasNote) {
                contextMenu.addOption(R.string.show_note_label, clickEventHandler.showNote());
            }
            contextMenu.addOption(R.string.copy_label, clickEventHandler.copy());
            // no image sharing when a whole column or a whole row is selected
            if((activeRange.getEndRow() - activeRange.getStartRow()) != 65535 && (activeRange.getEndCol() - activeRange.getStartCol()) != 255) {
                contextMenu.addOption(R.string.share_as_label, clickEventHandler.shareAsImage());
            }
        } else {
            // States 3, 4 and 5 offer only Copy.
            contextMenu.addOption(R.string.copy_label, clickEventHandler.copy());
        }
    }

    private String getNoteContent(CellContentPreview cellContent){
        String noteContent;
        try {
            // URL-decoding turns %xx escapes and '+' into characters, so "a+b%21" becomes "a b!".
            noteContent  = URLDecoder.decode(cellContent.getNote(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            noteContent = "Error while decoding note";
        }
        return noteContent;
    }
    private String getHyperLink(CellContentPreview cellContent){
        String hylink;
        try {
            // Decoded the same way as notes, with %xx escapes and '+' turned into characters.
            hylink  = URLDecoder.decode(cellContent.getHyperLink(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hylink = "Error while decoding note";
        }
        return hylink;
    }

    private void setRangeValues(RangePreview activeRange, RangePreview activeCell, CustomSelectionBoxPreview customSelectionBox){
        this.activeRange = activeRange;
        this.activeCell = activeCell;
        this.customSelectionBox = customSelectionBox;
    }

    public void removePendingCopy(){
        // -1 matches none of the ids 0 to 11, so the handler is left with no last clicked item.
        clickEventHandler.setLastClickedMenuItem(-1);
    }
    public void setLastActionPerformed(int action){
        clickEventHandler.setLastClickedMenuItem(action);
    }
    public boolean isCopyActionPending(){
       return false;
    }

    public boolean isCallOptionShowing(){
        return singleActions.isCallOptionShowing();
    }
    public boolean isShowing(){
        return contextMenu.isShowing();
    }

    public int getTapCount(){
        return singleActions.getTapCount();
    }

    public void setTapCount(){
         singleActions.setTapCount();
    }

    public void resetTapCount(){
        singleActions.resetCount();
    }

    public void dismissCallMenuDialog(){
        clickEventHandler.dismissCallOptionsDialog();
    }

    public void dismissCallOption(){
        singleActions.dismissCallOption();
    }

    public void onLongPress(RangePreview range, Integer id) {
        // Closes any open menu and hands the range and id to the click handler, without building
        // new options.
        contextMenu.dismiss();
        clickEventHandler.setActiveRange(range);
        clickEventHandler.setActiveId(id);
    }


    public boolean performCopyAction() {
        try {
            // Reads the selection from the workbook rather than the field, so copying works even
            // if show was never called.
            activeRange = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet().getActiveInfo().getActiveRange();
            clickEventHandler.setActiveRange(activeRange);
            clickEventHandler.copyAction();
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
        // Returns true even when the workbook lookup failed and no copy was made.
        return true;
    }

    public void removeCopyListener() {
        clickEventHandler.removeListener();
    }

    public void refresh(){
        // Nothing is closed or reopened while a cell is being edited.
        if(!viewController.isInEditMode()) {
            // Visibility is read before the dismiss calls below, which would otherwise hide what
            // was open.
            boolean callOptionShowing = isCallOptionShowing();
            boolean menuShowing = isShowing();
            dismissMenu();
            dismissCallMenuDialog();
            dismissCallOption();
            SheetPreview activeSheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
            // The call option takes precedence; onTap then opens whichever picker suits the active
            // cell, which need not be the call option again.
            if (callOptionShowing) {
                onTap(activeSheet, activeSheet.getActiveInfo().getActiveCellRange(), viewController.getGridController().getSelectionBoxView());
            } else if (menuShowing) {
                // The menu is rebuilt from the sheet's current active range and cell, so its
                // options reflect any state change since it last opened.
                show(activeSheet.getActiveInfo().getActiveRange(), activeSheet.getActiveInfo().getActiveCellRange(), viewController.getGridController().getSelectionBoxView());
            }
        }
    }
}
