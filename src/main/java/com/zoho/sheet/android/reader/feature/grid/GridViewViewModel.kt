/*
 * Holds the injected workbook, context and the two reader tasks, and turns grid viewport requests
 * into fetch-data task runs. After injection, initObserver wraps each task in a TaskObserver.
 * fetchDataAction then packs its arguments and the current workbook state into a one-off
 * FetchDataTaskData and dispatches it through the fetch observer.
 */
package com.zoho.sheet.android.reader.feature.grid

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.ReloadWorkbookTask
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask

import javax.inject.Inject

@ViewModelScope
class GridViewViewModel  @Inject constructor(): ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var reloadWorkbookTask: ReloadWorkbookTask

    /**
     * Under JSR-330, injected fields are set before injected methods run, so both tasks are ready
     * here even though fetchDataTask is declared below.
     */
    @Inject
    fun initObserver() {
        fetchDataObserver = TaskObserver(fetchDataTask)
        reloadObserver = TaskObserver(reloadWorkbookTask)
    }

    @Inject
    lateinit var fetchDataTask: FetchDataTask

    /**
     * Assigned only in initObserver; calling fetchDataAction before injection finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var reloadObserver: TaskObserver<ReloadWorkbookTask>
    lateinit var fetchDataObserver: TaskObserver<FetchDataTask>

    var isOrientationChange = false

    /**
     * Each call builds a new data object that captures this call's arguments, so concurrent calls
     * do not share viewport or counter values.
     */
    fun fetchDataAction(isPersist:String, fetchDataCounter: Int, viewportBoundaries: ViewportBoundaries) {
        // Outer members are qualified so they don't resolve to this object's own overridden getters.
        var fetchDataTaskData =object : FetchDataTask.FetchDataTaskData(){

            override fun getViewportBoundaries(): ViewportBoundaries {
                return viewportBoundaries
            }

            override fun isFetchData(): Boolean {
                return true
            }

            override fun supportOffline(): Boolean {
                return this@GridViewViewModel.workbook.isOffline
            }

            override fun getSheet(): Sheet {
                // Throws a NullPointerException if the workbook has no active sheet when the task
                // asks for it.
                return this@GridViewViewModel.workbook.activeSheet!!
            }

            override fun getWorkbook(): Workbook {
                return this@GridViewViewModel.workbook
            }

            override fun fetchDataCounter(): Int {
                return fetchDataCounter
            }

            override fun sparklineFetch(): Boolean {
                return false
            }

            override fun getResourceId(): String {
                return this@GridViewViewModel.workbook.resourceId
            }

            override fun getContext(): Context {
                return this@GridViewViewModel.context
            }

            override fun isTruncateViewPort(): String {
                // Returns the four-letter text "null", not a null reference.
                return "null"
            }

            override fun ispersist(): String {
                return isPersist
            }
        }

        // If the observer holds no task value, the safe calls skip prepare and dispatch, so
        // nothing runs and no error is raised.
        fetchDataObserver.value?.prepare(fetchDataTaskData)?.dispatch()
    }
}
