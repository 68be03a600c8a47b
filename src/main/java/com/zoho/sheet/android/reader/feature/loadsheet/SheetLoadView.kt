/*
 * Drives the screen side of loading a sheet after a document opens: it picks which sheet to load,
 * starts the view model's tasks and reacts when they report back. loadSheetData hands off to
 * callDeferredFetch when the workbook already names an active sheet. Otherwise it seeds a
 * selection on the first sheet and asks the sheet list to load that sheet. In both cases it then
 * starts the post-load task. Results arrive through observers tied to the injected activity's
 * lifecycle, and each observer detaches itself once its condition is met.
 */
package com.zoho.sheet.android.reader.feature.loadsheet

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.Observable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zoho.sheet.android.R
import com.zoho.sheet.android.annotation.binders.BindView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.selection.IDGenerator
import com.zoho.sheet.android.data.workbook.range.selection.SelectionProps
import com.zoho.sheet.android.data.workbook.sheet.SheetProperties
import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView
import com.zoho.sheet.android.reader.feature.grid.GridViewManager
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListView
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import com.zoho.sheet.android.reader.feature.result

@ActivityScope
open class SheetLoadView @Inject constructor(
    owner: LifecycleOwner,
    private val viewModel: SheetLoadViewModel
) : ZSBaseView<SheetLoadViewModel>(
    owner,
    viewModel
) {
    @Inject
    lateinit var activity: AppCompatActivity

    @Inject
    lateinit var gridLayoutCallbackView: GridLayoutCallbackView

    @Inject
    lateinit var gridViewManager: GridViewManager

    @Inject
    lateinit var sheetListView: SheetListView

    @BindView(resId = R.id.SpreadsheetLoadingProgressBar)
    lateinit var spreadsheetLoadingProgressBar: View

    var eventListener:ArrayList<SheetLoadEvent> = ArrayList()

    override fun init() = Unit
    /**
     * The active sheet is identified by its associatedName, and a null or empty one counts as
     * missing. If the sheet list is also null or empty, neither branch runs and only the post-load
     * step below can happen.
     */
    fun loadSheetData() {
        val workbook = viewModel.workbook
        ZSLogger.LOGD(
            "DocLoadView: EditorImpl",
            "performPostCompleteRequests called "
        )
        val activeSheetID = workbook.activeSheet?.associatedName
        if (!TextUtils.isEmpty(activeSheetID)) {
            ZSLogger.LOGD(
                "SheetLoadView",
                "loadSheetData active sheet id present"
            )
            callDeferredFetch()
        } else if (workbook.sheetList != null) {
            // No active sheet known: select A1 on the first sheet and load it
            val allSheets: List<SheetProperties?> = workbook.sheetList!!
            if (allSheets.size > 0) {
                val defaultSheetId = workbook.sheetList!![0]!!.id
                // All four bounds are 0, which is the cell the comment above calls A1. The same
                // range is used as the new selection and as the active cell, so the two agree.
                val activeCellRange: Range<SelectionProps> =
                    RangeImpl(0, 0, 0, 0)
                workbook.getSheet(defaultSheetId)?.getActiveInfo()?.addSelection(
                    activeCellRange,
                    IDGenerator.get(), ""
                )
                workbook.getSheet(defaultSheetId)?.setActiveCell(activeCellRange)
                val sheets = workbook.sheetList!!
                ZSLogger.LOGD(
                    "SheetLoadView",
                    "updateResponse sheet does not exist in response as well switching to sheet #0 ${sheets.size}"
                )
                // Posted to the main looper, so the analytics event and loadFirstSheet run on the
                // main thread in a later message rather than inside this call.
                Handler(Looper.getMainLooper()).post {
                    JanalyticsEventUtil.addEvent(
                        "FATAL_SHEET_DOES_NOT_EXIST_SWITCHING_TO_SHEET_ZERO",
                        "zsandroid_reload_document"
                    );
                    sheetListView.loadFirstSheet();
                }
            }
        }
        // Runs on both paths. The observer removes itself only when the post-load task reports
        // status 1 and ignores every other update.
        viewModel.postdocLoadObserver.observe(activity, object : Observer<PostDocLoadTask> {
            override fun onChanged(postDocLoadTask: PostDocLoadTask) {
                if (postDocLoadTask.taskStatus == 1) {
                    viewModel.postdocLoadObserver.removeObserver(this)
                }
            }
        })
        // The post-load task needs a sheet name, so it is skipped when there is no active sheet or
        // the sheet has no name.
        viewModel.workbook.activeSheet?.name?.let {
            viewModel.performPostDocLoadAction(
                it
            )
        }
    }

    /**
     * Registers the result observer before starting the fetch. Whether the fetch is actually
     * dispatched is decided by the view model's status check.
     */
    open fun callDeferredFetch() {
        viewModel.deferredFetchDataTaskObserver.observe(activity!!, object : Observer<DeferredFetchTask?> {
            override fun onChanged(t: DeferredFetchTask?) {
                // Only a status-1 task with service result code 200 counts. Any other update,
                // including a failing code, leaves the observer attached for later updates.
                if (t != null && t.taskStatus == 1 && t.result.serviceResultCode == 200) {
                    viewModel.deferredFetchDataTaskObserver.removeObserver(this)
                    ZSLogger.LOGD("SheetLoadView", "onChanged deferred fetch observer called")
                    // Refreshes the grid with the fetched data and sets up its views before hiding
                    // the progress bar.
                    gridViewManager.updateGridView(true, false)
                    gridLayoutCallbackView.initViews()
                    if (spreadsheetLoadingProgressBar.visibility == View.VISIBLE) {
                        spreadsheetLoadingProgressBar.visibility = View.GONE
                    }
                }
            }
        })
        viewModel.performDeferredFetchData()
    }


    interface SheetLoadEvent {
        fun onLoadComplete()
    }

    override fun onPropertyChanged(sender: Observable, propertyId: Int) = Unit
}
