/*
 * Switches the visible sheet in offline mode. Each request shows the progress bar and checks
 * whether the target sheet needs data. If it does not, the switch finishes at once. If it does,
 * the view model runs a deferred offline fetch, and an observer registered at injection finishes
 * the switch when that fetch completes with code 200. Finishing a switch reinitializes the grid,
 * selection and layout views, calls onSheetSwitched, and then hides the progress bar.
 */
package com.zoho.sheet.android.offline.feature.sheetlist

import android.view.View

import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.OfflineReaderActivity
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.feature.sheetlist.SheetSwitchListener
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@OfflineViewScope
class OfflineSheetListView @Inject constructor(activity: OfflineReaderActivity, val viewModel : OfflineSheetListViewModel):SheetListView(activity, viewModel) {

    override fun sendSheetswitchRequest(sheetId:String, sheetSwitchListener:SheetSwitchListener?) {
        ZSLogger.LOGD("OfflineSheetListView","sendSheetswitchRequest : "+sheetId)
        // The bar is hidden only in onSheetSwitchComplete, which runs either straight from
        // loadSheet or later from the fetch observer.
        spreadsheetLoadingProgressBar!!.visibility = View.VISIBLE
        loadSheet(sheetId)
    }

    fun loadSheet(sheetId : String?) {
        // The check also sets the workbook's active sheet, so a fetch started in the else branch
        // reads the new sheet's name.
        val isValidSwitch = validateSheetSwitchForData(sheetId)
        if(isValidSwitch){
            ZSLogger.LOGD("OfflineSheetLoadView","onChanged loadFirstSheet observer called")
            onSheetSwitchComplete(sheetId!!)
        }
        else {
            // Passing true for isSheetSwitch makes the fetch run even when the task has already
            // run once.
            viewModel.performDeferredFetchData(activity, true)
            return
        }
    }

    private fun validateSheetSwitchForData(sheetId: String?): Boolean {
        // For example, tapping the sheet that is already active returns true and leaves the
        // workbook unchanged.
        if (sheetId == null || sheetId.isEmpty() || viewModel.workbook.activeSheetId == sheetId) {
            ZSLogger.LOGD("OfflineSheetLoadView","dispatch sheetId == null || sheetId.isEmpty() || workbook.activeSheetId == sheetId")
            return true
        }
        // The active sheet is set before the visited check, so both later return paths leave it
        // pointing at the requested sheet.
        viewModel.workbook.setActiveSheet(sheetId)
        if (viewModel.workbook.getIsVisited(sheetId)) {
            // A previously visited sheet gets a fresh ViewportBoundaries instead of its last
            // stored viewport.
            viewModel.workbook.activeSheet?.lastUpdatedViewport = ViewportBoundaries()
            ZSLogger.LOGD("OfflineSheetLoadView","dispatch switching already visited sheet - is not faulty")
            return true
        }
        ZSLogger.LOGD("OfflineSheetLoadView","dispatch Switching first time any sheet")
        return false
    }

    /**
     * Dagger calls this after injection, so the observer is registered once per instance and is
     * tied to the activity's lifecycle.
     */
    @Inject
    fun initTaskObserver() {
        viewModel.deferredFetchOfflineTaskObserver.observe(activity){
            // status 1: task completed
            if (it.taskStatus == 1){
                // Only a completed task with result code 200 finishes the switch; any other status
                // or code leaves the observer waiting.
                if(it.getResult().serviceResultCode == 200) {
                    ZSLogger.LOGD("OfflineSheetListView", "onChanged deferred fetch observer called")
                    onSheetSwitchComplete(it.data.sheetId())
                }
            }
        }
    }

    fun onSheetSwitchComplete(sheetId:String) {
        gridViewPresenter.initViews()
        selectionView.initViews()
        gridLayoutCallbackView.initViews()
        onSheetSwitched(sheetId)
        spreadsheetLoadingProgressBar!!.visibility = View.GONE
    }
}
