/*
 * Switches a workbook's active sheet. The workbook is looked up by resource id, and the sheet is
 * either reused if already loaded or created and then fetched. switchSheet takes one of three
 * paths. If no switch is needed, the listener gets false. If the sheet was visited and is not
 * faulty, it is activated at once and the listener gets true after the grid's sheet details are
 * re-initialised. If the sheet is new or faulty, it is instantiated and fetched, and activation
 * and notification wait for the fetch's grid callback on the UI thread. Both entry points write
 * the shared listener field, and that callback reads it.
 */
package com.zoho.sheet.android.integration.editor.userAction;

import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.CachedViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

public class SwitchSheetActionPreview {

    ViewControllerPreview viewController;
    /**
     * Holds the listener from the most recent call. A pending fetch callback reads this field when
     * it fires, so a later call replaces the listener an earlier fetch will notify.
     */
    SheetSwitchListener switchlistener;
    public SwitchSheetActionPreview(ViewControllerPreview viewController){
        this.viewController = viewController;
    }

    /**
     * Any WorkbookPreview.NullException raised inside is caught and its stack trace printed.
     * Nothing after the throwing call runs, so the listener may never hear back.
     */
    public void switchSheet(final String resourceId, final String associatedName, SheetSwitchListener switchlistener){

        viewController.getGridController().getSheetDetails().getDocumentActivity();
        this.switchlistener = switchlistener;
        try {
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(resourceId);
            // A null or empty name, or the id of the sheet already active, counts as no switch.
            // For example, if the active sheet id equals associatedName, the listener receives
            // false and the workbook is left untouched.
            if (associatedName==null||associatedName.isEmpty()||workbook.getActiveSheetId().equals(associatedName)){
                if(this.switchlistener!= null)this.switchlistener.onSheetSwitched(false);
                return;
            }
            // A visited sheet already exists in the workbook, so it is made active at once instead
            // of waiting for a fetch.
            if (workbook.isSheetVisited(associatedName)) {
                workbook.setActiveSheet(associatedName);
                SheetPreview sheet = workbook.getActiveSheet();
                if(sheet!=null) {
                    // Gives the newly active sheet a new default-constructed viewport cache,
                    // replacing the one stored from its earlier display.
                    sheet.setLastUpdatedViewport(new CachedViewportBoundariesPreview());
                }
                // A faulty sheet is rebuilt like an unvisited one: instantiated again, then
                // fetched. It was already set active just above.
                if (workbook.isSheetFaulty(associatedName)) {
                    createNewSheet(workbook, associatedName);
                    fetchSheetData(workbook, resourceId, associatedName);
                } else {
                    // Re-initialises sheet details for the newly active sheet before the listener
                    // is told true.
                    viewController.getGridController().getSheetDetails().init();
                    if(this.switchlistener!= null)this.switchlistener.onSheetSwitched(true);
                }
            } else {
                // The sheet object is created before the fetch starts. The active sheet stays as
                // it was until the fetch's grid callback sets it.
                createNewSheet(workbook, associatedName);
                fetchSheetData(workbook, resourceId, associatedName);
            }
        } catch (WorkbookPreview.NullException e) {e.printStackTrace();}

    }


    private void createNewSheet(WorkbookPreview workbook, String associatedName){
        workbook.instantiateSheet(associatedName);
    }

    private void fetchSheetData(WorkbookPreview workbook, String resourceId, String associatedName){
        fetchSheetDetails(workbook, resourceId, associatedName);
    }

    /**
     * Starts a deferred fetch for the named sheet and registers a grid listener. When the fetch
     * calls updateGrid, the sheet is set active, sheet details are re-initialised and the listener
     * gets true.
     */
    private void fetchSheetDetails(final WorkbookPreview workbook, final String resourceId, final String associatedName){

        DeferredFetchDataActionPreview fetchDataAction = new DeferredFetchDataActionPreview();
        fetchDataAction.setGridListener(new GridListenerPreview() {
            @Override
            public void updateGrid() {
                // runOnUiThread makes the model change, init() and the listener callback run on
                // the activity's UI thread, whichever thread calls updateGrid.
                viewController.getGridController().getSheetDetails().getDocumentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        workbook.setActiveSheet(associatedName);
                        viewController.getGridController().getSheetDetails().init();
                        if(switchlistener!= null)switchlistener.onSheetSwitched(true);
                    }
                });
            }
        });
        fetchDataAction.deferredFetchData(viewController, resourceId, associatedName, true, false, false);
    }

    /**
     * Skips switchSheet's checks. It takes the workbook directly, reads the resource id from it,
     * and always instantiates and fetches the sheet, even if it was visited before.
     */
    public void switchUnvisitedInactiveSheet(WorkbookPreview workbook, String sidApi, SheetSwitchListener switchlistener){
        this.switchlistener = switchlistener;
        createNewSheet(workbook, sidApi);
        fetchSheetData(workbook, workbook.getResourceId(), sidApi);
    }

    /**
     * The status is true once the requested sheet is active and its details are re-initialised. It
     * is false when switchSheet found no switch was needed.
     */
    public interface SheetSwitchListener{
        void onSheetSwitched(boolean status);
    }


}
