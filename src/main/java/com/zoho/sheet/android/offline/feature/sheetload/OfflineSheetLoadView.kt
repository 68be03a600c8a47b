/*
 * Shows an offline workbook's sheet once its deferred data fetch finishes, and picks which sheet
 * to load when asked. loadSheetData starts the fetch through the view model, hands off to the
 * sheet list view if the fetch has already begun, or falls back to the first sheet when no active
 * sheet name exists. The observer registered by initTaskObserver reacts to task changes: on a
 * finished fetch with HTTP 200 it refreshes the grid, sets up layout views, hides the loading bar
 * and reports OLE content. Both paths read the view model's task observer, which must hold a task
 * before loadSheetData runs.
 */
package com.zoho.sheet.android.offline.feature.sheetload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.di.OfflineViewScope
import com.zoho.sheet.android.offline.feature.sheetlist.OfflineSheetListView
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.ole.OlePresenter
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R
import java.net.HttpURLConnection
import javax.inject.Inject

@OfflineViewScope
class OfflineSheetLoadView @Inject constructor(val activity : AppCompatActivity, lifecycleOwner: LifecycleOwner, val viewModel: OfflineSheetLoadViewModel) : ZSBaseView<OfflineSheetLoadViewModel>(lifecycleOwner, viewModel) {

    @Inject
    lateinit var sheetListView : OfflineSheetListView

    @Inject
    lateinit var gridViewManager : GridViewManager

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var olePresenter : OlePresenter

    /**
     * Looked up at construction, so the activity's layout must already hold this view; a null
     * result assigned to this non-null View type fails at once.
     */
    var spreadsheetLoadingProgressBar: View = activity.findViewById(R.id.editor_loading_progress_bar)

    @Inject
    fun initTaskObserver() {
        // Observes with the activity as the lifecycle owner, not the injected lifecycleOwner.
        viewModel.deferredFetchOfflineTaskObserver.observe(activity as LifecycleOwner, object :Observer<DeferredFetchOfflineTask>{
            override fun onChanged(deferredFetchTask: DeferredFetchOfflineTask) {
                if(deferredFetchTask != null) {
                    ZSLogger.LOGD("OfflineSheetLoadView","onChanged >>>>> ")
                    // task status 1: fetch completed
                    if((deferredFetchTask.taskStatus == 1) && (deferredFetchTask.getResult().serviceResultCode == HttpURLConnection.HTTP_OK)) {
                        ZSLogger.LOGD("OfflineSheetLoadView","onChanged deferred fetch observer called")
                        // The grid is redrawn before initViews so the layout views start from the
                        // fetched data.
                        gridViewManager.updateGridView(true,false)
                        gridLayoutCallbackView.initViews()
                        // Hides the bar only if it is still showing, so later updates leave it
                        // alone.
                        if (spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                            spreadsheetLoadingProgressBar.visibility = View.GONE
                        }
                        // Runs after the grid is shown, so the notice appears over the loaded
                        // sheet.
                        if(deferredFetchTask.getResult().containsOle){
                            olePresenter.showOleObjectError()
                        }
                    }
                }
            }
        })
    }

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {

    }

     /**
      * Example: with an active sheet named "s1" and task status 0 the fetch starts; with any other
      * status the sheet list switches to "s1"; with no name and three sheets the first sheet is
      * loaded.
      */
     fun loadSheetData() {
        val workbook = viewModel.workbook
        ZSLogger.LOGD("OfflineSheetLoadView: ","performPostCompleteRequests called ")
        if (!TextUtils.isEmpty(workbook.activeSheet?.associatedName)) {
            ZSLogger.LOGD("OfflineSheetLoadView", "loadSheetData active sheet id present")
            // task status 0: fetch not started yet
            if (viewModel.deferredFetchOfflineTaskObserver.value!!.taskStatus == 0) {
                viewModel.performDeferredFetchData()
            } else {
                // A fetch already started or done, so the active sheet is loaded as a sheet
                // switch.
                sheetListView.onSheetSwitchComplete( workbook.activeSheet?.associatedName!!)
            }
        } else if (workbook.sheetList != null && workbook.sheetList!!.size > 0) {
            val sheetId = workbook.sheetList!![0]!!.id

            // All four bounds are 0, so the selection and active cell are the first cell of that
            // sheet.
            val range: Range<SelectionProps> = RangeImpl(0, 0, 0, 0)

            workbook.getSheet(sheetId)?.activeInfo?.addSelection(range, IDGenerator.get(), "");
            workbook.getSheet(sheetId)?.setActiveCell(range);

            ZSLogger.LOGD(
                "OfflineSheetLoadView",
                "updateResponse sheet does not exist in response as well switching to sheet #0 " + workbook.sheetList!!.size
            )
            // Posting to the main looper runs the event and the sheet load after this call
            // returns.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                JanalyticsEventUtil.addEvent(
                    "FATAL_SHEET_DOES_NOT_EXIST_SWITCHING_TO_SHEET_ZERO",
                    "zsandroid_reload_document"
                )
                sheetListView.loadSheet(viewModel.workbook.sheetList!![0]!!.id!!)
            }
        }
    }


}
