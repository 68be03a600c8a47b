/*
 * Collects change notifications from the editor model for one workbook, identified by resourceId,
 * and turns them into view updates. Sheet, grid, freeze, selection, lock, banner, merge and
 * image/chart-list events only record a flag plus the sheet id or payload. Nothing is drawn until
 * onCompleteUpdate runs. Unless skipUIUpdate was set at construction, it posts one runnable to the
 * UI thread that checks each flag in a fixed order and calls the matching controller. Image,
 * button and chart events, and the context-menu and quick-function refreshes, skip this batching
 * and post their own UI-thread work at once.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ButtonPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.List;

public class EditorInteractorImplPreview implements EditorInteractorPreview {

    /**
     * Entry point to every UI controller used here; all view work goes through its runOnUiThread.
     */
    ViewControllerPreview viewController;
    /**
     * Key passed to ZSheetContainerPreview.getWorkbook to find the active sheet id when an event
     * must be limited to the visible sheet.
     */
    String resourceId;

    /**
     * Pending-work flags, one per event kind, written by the callbacks below and read only inside
     * the runnable posted by onCompleteUpdate.
     */
    boolean isSheetSwitch;
    boolean isSheetInserted;
    boolean isSheetDeleted;
    boolean isSheetHidden;
    boolean isSheetUnHidden;
    boolean isSheetPositionChanged;
    boolean isSheetRenamed;
    boolean isUpdateGrid;
    boolean isUpdateBoundaries;
    boolean refreshSelectionBox;
    boolean isUpdateFreezePanes;
    boolean protectedSheetRefresh;
    boolean isSheetTabColorChanged;
    boolean isSheetLocked;
    boolean isSheetUnlocked;
    boolean updateLogger;
    boolean isContainsOleObj;
    boolean isVersionReverted;
    boolean isUpdateActiveRange;

    /**
     * Payloads paired with the flags above; each holds the sheet id or value from the most recent
     * call of its callback.
     */
    String switchSheetId;
    String insertedSheetId;
    String deletedSheetId;
    String hiddenSheetId;
    String movedSheetId;
    String renamedSheetId;
    String newSheetName;
    String appliedFreezeSheetId;
    String selectionBoxSheetId;
    String tabColorChangedSheetId;
    String sheetLockId;
    String sheetUnlockId;
    String xaid;
    /**
     * When true, onCompleteUpdate returns at once, so the recorded flags never reach the UI.
     */
    boolean skipUIUpdate;

    /**
     * Shared by onSheetDeleted and onSheetHidden; whichever of those ran last decides whether
     * onActiveSheetDeleted is called for both the delete and the hide branch.
     */
    boolean isActiveSheet;
    int newPosition;
    /**
     * Whole array of ids from onSheetUnHidden, handed to the sheet tabs in one call.
     */
    String[] unhiddenSheetId;
    RangePreview newActiveRange;
    String selectionChangeSheetId;
    String newSheetTabColor;
    /**
     * Set only when the image or chart list arrives for the active sheet; onCompleteUpdate then
     * reloads that kind of object from the current sheet.
     */
    boolean initImages;
    boolean initCharts;
    /**
     * Set by onMergeCellsUpdated so the selection can be widened over changed merged cells once
     * the batch is applied.
     */
    boolean extendSelectionOnMergeCellsUpdate;
    String extendSelSheetId;

    /**
     * skipUIUpdate is fixed for the object's lifetime; with true, batched events are recorded but
     * never shown.
     */
    public EditorInteractorImplPreview(String resourceId, ViewControllerPreview viewController, boolean skipUIUpdate){
        this.viewController = viewController;
        this.resourceId = resourceId;
        this.skipUIUpdate = skipUIUpdate;
    }

    @Override
    public void onSheetSwitch(String sheetId) {
        isSheetSwitch = true;
        switchSheetId = sheetId;
    }

    @Override
    public void onSheetInserted(String sheetId) {
        isSheetInserted = true;
        insertedSheetId = sheetId;
    }

    /**
     * The active-sheet flag matters because onCompleteUpdate must move the view off a sheet that
     * is being removed.
     */
    @Override
    public void onSheetDeleted(String sheetId, boolean isActiveSheet) {
        isSheetDeleted = true;
        deletedSheetId = sheetId;
        this.isActiveSheet = isActiveSheet;
    }

    @Override
    public void onSheetMove(String sheetId, int newPosition) {
        isSheetPositionChanged = true;
        movedSheetId = sheetId;
        this.newPosition = newPosition;
    }

    @Override
    public void onSheetRenamed(String sheetId, String newSheetName) {
        isSheetRenamed = true;
        renamedSheetId = sheetId;
        this.newSheetName = newSheetName;
    }

    @Override
    public void onSheetTabColorChanged(String sheetId, String color) {
        isSheetTabColorChanged = true;
        tabColorChangedSheetId = sheetId;
        this.newSheetTabColor = color;
    }

    @Override
    public void updateGrid() {
        isUpdateGrid = true;
    }

    @Override
    public void updateBoundaries() {
        isUpdateBoundaries = true;
    }

    /**
     * Records a freeze-pane refresh only for the active sheet; for another sheet, or when the
     * workbook lookup throws NullException, nothing is recorded.
     */
    @Override
    public void updateFreezePanes(String sheetId) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                isUpdateFreezePanes = true;
                appliedFreezeSheetId = sheetId;
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshSelectionBox(String sheetId) {
        try {
            // The null check comes before equals, so a workbook with no active sheet leaves the
            // flag unset instead of failing.
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId()!=null && ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                selectionBoxSheetId = sheetId;
                refreshSelectionBox = true;
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value as given, so a later call with false cancels an earlier true.
     */
    @Override
    public void isContainsOleObj(boolean isContainsOleObj) {
        this.isContainsOleObj = isContainsOleObj;
    }

    @Override
    public void isVersionReverted(boolean isVersionReverted) {
        this.isVersionReverted = isVersionReverted;
    }

    @Override
    public void protectedSheetsRefresh() {
        protectedSheetRefresh = true;
    }

    @Override
    public void onSheetLocked(String sheetId) {
        isSheetLocked = true;
        sheetLockId = sheetId;
    }

    @Override
    public void onSheetUnlocked(String sheetId) {
        isSheetUnlocked = true;
        sheetUnlockId = sheetId;
    }

    @Override
    public void updateLoggerBanner(String xaid) {
        this.updateLogger = true;
        this.xaid = xaid;
    }

    /**
     * Applies the recorded flags in one UI-thread pass, in the order below.
     */
    @Override
    public void onCompleteUpdate() {
        if(skipUIUpdate){
            return;
        }
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Freeze panes go first: the freeze state is rechecked, grid boundaries are
                // recomputed and OLE objects are realigned before any selection refresh, tab
                // change or grid redraw later in this pass.
                if(isUpdateFreezePanes){
                    ZSLoggerPreview.LOGD("CRASH", "run "+viewController+" "+viewController.getGridController().getSheetDetails());
                    viewController.getGridController().getSheetDetails().checkForFreeze();
                    viewController.getGridController().getSheetDetails().updateGridBoundaries(true);
                    viewController.getOleController().onFreezePaneAction();
                }
                if(refreshSelectionBox){
                    viewController.getGridController().refreshAllSelectionBox();
                }
                if(isSheetSwitch) {
                    // perform sheet switch
                    viewController.getBottomBarController().getSheetTabs().switchSheet(switchSheetId, null);
                }

                if(isSheetInserted){
                    viewController.getBottomBarController().getSheetTabs().insertSheet(insertedSheetId);
                }
                // The view leaves the deleted active sheet through onActiveSheetDeleted (second
                // argument false) before its tab is removed.
                if(isSheetDeleted){
                    if (isActiveSheet) {
                        viewController.onActiveSheetDeleted(deletedSheetId, false);
                    }
                    viewController.getBottomBarController().getSheetTabs().deleteSheet(deletedSheetId);
                }
                // Hiding the active sheet uses the same path as deleting it, but with true as the
                // second argument.
                if (isSheetHidden) {
                    if (isActiveSheet) {
                        viewController.onActiveSheetDeleted(hiddenSheetId, true);
                    }
                    viewController.getBottomBarController().getSheetTabs().hideSheet(hiddenSheetId);
                }
                if (isSheetUnHidden) {
                    viewController.getBottomBarController().getSheetTabs().unhideSheet(unhiddenSheetId);
                }
                if(isSheetPositionChanged){
                    viewController.getBottomBarController().getSheetTabs().moveSheet(movedSheetId, newPosition);
                }
                if(isSheetRenamed){
                    viewController.getBottomBarController().getSheetTabs().renameSheet(renamedSheetId, newSheetName);
                }
                // Full grid redraw with the arguments true and false; boundaries are recomputed
                // separately only if updateBoundaries was called.
                if(isUpdateGrid){
                    viewController.getGridController().updateGridView(true, false);
                }
                if(isUpdateBoundaries){
                    viewController.getGridController().getSheetDetails().updateGridBoundaries(true);
                }
                if (protectedSheetRefresh) {
                    viewController.getBottomBarController().getSheetTabs().protectedSheetsRefresh();
                }
                if (isSheetLocked) {
                    viewController.getBottomBarController().getSheetTabs().onSheetLocked(sheetLockId);
                }
                if (isSheetUnlocked) {
                    viewController.getBottomBarController().getSheetTabs().onSheetUnlocked(sheetUnlockId);
                }
                if (updateLogger) {
                    // The id is joined to an empty string, so a null xaid reaches the banner as
                    // the text "null".
                    viewController.getBottomBarController().updateActionIdBanner(null,""+xaid,null);
                }
                if (isContainsOleObj) {
                    viewController.getAssistorObj().showOleObjectError();
                }
                if (isVersionReverted) {
                    viewController.notifyVersionRevert();
                }
                if(isSheetTabColorChanged){
                    viewController.getBottomBarController().getSheetTabs().onSheetTabColorChanged(tabColorChangedSheetId, newSheetTabColor);
                }
                // Moves the selection to the range recorded by updateActiveRange, on the sheet
                // given with it.
                if(isUpdateActiveRange){
                    viewController.getGridController().getSheetDetails().goToRng(selectionChangeSheetId,newActiveRange);
                }
                // Either flag posts one more runnable, which reads the current sheet and passes
                // null for any object kind whose flag is unset. For example, initImages true and
                // initCharts false gives getImages() and null.
                if(initCharts || initImages){
                    viewController.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZSLoggerPreview.LOGD(EditorInteractorPreview.class.getSimpleName(),"run "+initImages+" "+initCharts);
                            SheetPreview sheetPreview = viewController.getGridController().getSheetDetails().getCurrentSheet();
                            viewController.getOleController().initializeImageHolders(initImages ? sheetPreview.getImages() : null, initCharts ? sheetPreview.getChartList() : null);

                        }
                    });

                }
                // Runs last, after every structural and grid change above has been applied.
                if(extendSelectionOnMergeCellsUpdate){
                    viewController.getGridController().getSheetDetails().extendSelectionOnMergeCellsStatusChange(extendSelSheetId);
                }
            }
        });
    }

    /**
     * Not batched: the context menu refresh is posted at once, whatever onCompleteUpdate or
     * skipUIUpdate do.
     */
    @Override
    public void refreshContextMenu() {

        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getContextMenuController().refresh();
            }
        });
    }

    /**
     * Only records the sheet; the selection is widened when onCompleteUpdate runs.
     */
    @Override
    public void onMergeCellsUpdated(String sheetId) {
        extendSelSheetId = sheetId;
        extendSelectionOnMergeCellsUpdate = true;
    }

    /**
     * Posted at once like refreshContextMenu; false is passed through to refreshQuickFunctions
     * unchanged.
     */
    @Override
    public void refreshQuickFunctions() {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getAppbarController().refreshQuickFunctions(false);
            }
        });

    }

    /**
     * Also writes isActiveSheet, which the delete branch reads too.
     */
    @Override
    public void onSheetHidden(String sheetId, boolean isActiveSheet) {
        isSheetHidden = true;
        hiddenSheetId = sheetId;
        this.isActiveSheet = isActiveSheet;
    }

    /**
     * Replaces any earlier array; only the latest set of ids is unhidden.
     */
    @Override
    public void onSheetUnHidden(String[] unhiddenSheetIds) {
        isSheetUnHidden = true;
        this.unhiddenSheetId = unhiddenSheetIds;
    }

    /**
     * No active-sheet check here; the sheet id travels with the range to goToRng.
     */
    @Override
    public void updateActiveRange(String sheetId, RangePreview activeRange) {
        isUpdateActiveRange = true;
        newActiveRange = activeRange;
        selectionChangeSheetId = sheetId;
    }

    /**
     * The list itself is not kept; only the flag is set, and onCompleteUpdate later reads the
     * images from the current sheet.
     */
    @Override
    public void initImageList(String sheetId, List<ImagePreview> imageList) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                ZSLoggerPreview.LOGD(EditorInteractorPreview.class.getSimpleName(),"initImageList ");
                initImages = true;
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * As with images, the chart list is dropped and reloaded from the current sheet when the batch
     * is applied.
     */
    @Override
    public void setChartData(String sheetId, List<ChartDataPreview> chartDataPreviewList) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                ZSLoggerPreview.LOGD(EditorInteractorPreview.class.getSimpleName(),"setChartData ");
                initCharts = true;
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not batched: an image for the active sheet is handed to the OLE controller at once, on the
     * UI thread. For any other sheet only a log line is written.
     */
    @Override
    public void onImageInserted(String sheetId, final ImagePreview image) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {

                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ZSLoggerPreview.LOGD("IMGCHECK","onImageInserted called");
                        viewController.getOleController().onImageInserted(image);
                    }
                });
            }else{
                ZSLoggerPreview.LOGD("IMGCHECK","onImageInserted did not happen on active sheet");
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the image is removed, the selection box is toggled so it no longer shows the deleted
     * object.
     */
    @Override
    public void onImageDeleted(String sheetId, final int imageId) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {

                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getOleController().onImageDeleted(imageId);
                        viewController.getOleController().toggleSelectionBoxOnOleDelete();
                    }
                });
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as onImageDeleted, keyed by a string button id.
     */
    @Override
    public void onButtonDeleted(String sheetId, final String id) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getOleController().onButtonDeleted(id);
                        viewController.getOleController().toggleSelectionBoxOnOleDelete();
                    }
                });
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves and resizes share onImageMovedOrResized; the third argument is false for a move and
     * true for a resize.
     */
    @Override
    public void onImageMoved(String sheetId, final ImagePreview from, final ImagePreview to) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getOleController().onImageMovedOrResized(from,to,false);
                    }
                });
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onImageResized(String sheetId, final ImagePreview from, final ImagePreview to) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getOleController().onImageMovedOrResized(from,to,true);
                    }
                });
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both the old and the new image are passed so the OLE controller can swap one for the other.
     */
    @Override
    public void onImageReplaced(String sheetId, final ImagePreview from, final ImagePreview to) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getOleController().onImageReplaced(from,to);
                    }
                });
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only acts when the button's sheet is the workbook's active sheet.
     */
    @Override
    public void onButtonModified(String sheetId, final ButtonPreview button) {
        try {
            if (ZSheetContainerPreview.getWorkbook(resourceId).getActiveSheetId().equals(sheetId)) {
                viewController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewController.getOleController().onButtonModified(button);
                    }
                });
            }
        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chart changes have no active-sheet check here; the sheet id is passed on and the OLE
     * controller decides.
     */
    @Override
    public void modifyChart(final String sheetId, final ChartDataPreview modifiedData) {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getOleController().onChartModified(sheetId, modifiedData);
            }
        });
    }

    /**
     * Arguments true, false mark a resize; moveChart uses false, false.
     */
    @Override
    public void resizeChart(final String sheetId, final ChartDataPreview modifiedData) {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getOleController().onChartResizedOrMoved(sheetId, modifiedData, true, false);
            }
        });
    }

    /**
     * After the chart is removed, the selection box is toggled, as for deleted images and buttons.
     */
    @Override
    public void deleteChart(String sheetId, String chartId) {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getOleController().onChartDeleted(sheetId,chartId);
                viewController.getOleController().toggleSelectionBoxOnOleDelete();
            }
        });
    }

    @Override
    public void moveChart(final String sheetId, final ChartDataPreview modifiedData) {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewController.getOleController().onChartResizedOrMoved(sheetId, modifiedData, false, false);
            }
        });
    }

    /**
     * The check runs on the UI thread against the grid's current sheet name, not the workbook's
     * active sheet id used by the image handlers.
     */
    @Override
    public void insertChart(final String sheetId, final ChartDataPreview chartSheetPreview) {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(viewController.getGridController().getSheetDetails().getCurrentSheet().getAssociatedName().equals(sheetId)) {
                    viewController.getOleController().onChartInserted(sheetId, chartSheetPreview);
                }
            }
        });
    }

    /**
     * chartInfo is passed through untouched, and only when sheetId matches the current sheet's
     * associated name.
     */
    @Override
    public void editChart(String sheetId, String[] chartInfo ) {
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(viewController.getGridController().getSheetDetails().getCurrentSheet().getAssociatedName().equals(sheetId)) {
                    viewController.getOleController().onChartEdited(sheetId, chartInfo);
                }
            }
        });
    }
}
