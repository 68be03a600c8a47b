/*
 * Holds the fetch-data task used for sparklines and dispatches it with the current sheet, viewport
 * and workbook. initObserver is an injected method, so it runs after the fields are injected; it
 * wraps the injected task in the observer that the view subscribes to. fetchDataAction takes the
 * task from that observer, prepares it with data that marks it as a sparkline fetch and dispatches
 * it.
 */
package com.zoho.sheet.android.reader.feature.sparkline

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.SparklineData
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask

import javax.inject.Inject

@ViewModelScope
class SparklineViewModel @Inject constructor () : ZSBaseViewModel() {


    /**
     * Assigned in initObserver; reading it before injection finishes throws, because it is
     * lateinit.
     */
    lateinit var fetchDataObserver: TaskObserver<FetchDataTask>

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context : Context

    @Inject
    lateinit var fetchDataTask: FetchDataTask

    fun getSheet() : Sheet? {
        return workbook.activeSheet
    }


    fun getSparklineRanges() : List<Range<SparklineData>>? {
        // Unchecked cast of the sheet's destination ranges; the result is null when there is no
        // active sheet.
        return workbook.activeSheet?.getSparklineDestiRange() as List<Range<SparklineData>>?
    }


    @Inject
    fun initObserver() {
        fetchDataObserver = TaskObserver(fetchDataTask)
    }


    fun fetchDataAction(isPersist: String, fetchDataCounter: Int, viewportBoundaries: ViewportBoundaries) {
        // If the observer holds no task, nothing is dispatched.
        val incomingTask = fetchDataObserver.value
        if (incomingTask != null) {
            incomingTask.prepare(object : FetchDataTask.FetchDataTaskData() {
                override fun getViewportBoundaries(): ViewportBoundaries {
                    return viewportBoundaries
                }

                override fun supportOffline(): Boolean {
                    return this@SparklineViewModel.workbook.isOffline
                }

                override fun ispersist(): String {
                    return isPersist
                }

                override fun getSheet(): Sheet {
                    // Throws if there is no active sheet at the moment the task asks for it.
                    return this@SparklineViewModel.getSheet()!!
                }

                override fun getWorkbook(): Workbook {
                    return this@SparklineViewModel.workbook
                }

                override fun getResourceId(): String {
                    return this@SparklineViewModel.workbook.resourceId
                }

                override fun isTruncateViewPort(): String {
                    // The truncate value is the literal string "null", and isFetchData is false
                    // for this request.
                    return "null"
                }

                override fun isFetchData(): Boolean {
                    return false
                }

                override fun getContext(): Context {
                    return this@SparklineViewModel.context
                }

                override fun fetchDataCounter(): Int {
                    // Returns the counter value the caller passed in, captured when the task was
                    // prepared.
                    return fetchDataCounter
                }

                override fun sparklineFetch(): Boolean {
                    // Marks the request as a sparkline fetch.
                    return true
                }
            })?.dispatch()
        }
    }

}
