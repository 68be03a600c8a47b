/*
 * Loads sheet data from the server along one of two paths, chosen by flags on the prepared input.
 * Each outcome is published by replacing taskResult and setting status 1. A normal fetch goes
 * through TimerService, then FetchDataWebService, and, when the workbook has editing enabled, a
 * follow-up PreFetchViewportWebService call whose result replaces the fetch result. A sparkline
 * fetch calls FetchDataWebService directly. prepare must run before dispatch, and getResult must
 * not be called before the first completion, because taskResult is only assigned there.
 */
package com.zoho.sheet.android.reader.task.fetchdata

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class FetchDataTask @Inject constructor() : AbstractBaseTask<FetchDataTask.FetchDataTaskResult>(), BaseTask<FetchDataTask.FetchDataTaskData> {

    @Inject
    lateinit var fetchDataWebService: FetchDataWebService

    lateinit var taskData: FetchDataTaskData

    /**
     * Unset until a service completes. Each completion assigns a new object instead of updating
     * the old one, so a caller holding an earlier result keeps it unchanged.
     */
    lateinit var taskResult: FetchDataTaskResult

    @Inject
    lateinit var timerService: TimerService

    @Inject
    lateinit var preFetchWebService: PreFetchViewportWebService

    override fun getResult(): FetchDataTaskResult {
        return taskResult
    }

    override fun prepare(data: FetchDataTaskData): FetchDataTask {
        super.setTaskStatus(0)
        taskData = data
        return this
    }

    override fun dispatch() {
        // When supportOffline is true nothing runs and status stays 0. isFetchData takes
        // precedence: with both flags true only the timer path runs, and with neither flag nothing
        // runs.
        if(!taskData.supportOffline()){
            if(taskData.isFetchData()){
                executeTimerService()
            }else if(taskData.sparklineFetch()){
                executeSparklineFetch()
            }
        }
    }

    private fun executeTimerService() {
        // Every read is forwarded to taskData at call time instead of copying values, so the timer
        // service sees whatever the input returns when it asks.
        timerService.create(object : TimerService.TimerServiceResource() {
            override fun isFetch(): Boolean {
                return taskData.isFetchData()
            }
            override fun isSparklineFetch(): Boolean {
                return taskData.sparklineFetch()
            }
            override fun getViewportBoundaries(): ViewportBoundaries {
                return taskData.getViewportBoundaries()
            }

            override fun getResourceId(): String {
                return taskData.getResourceId()
            }

            override fun getContext(): Context {
                return taskData.getContext()
            }

            override fun getIspersist(): String {
                return taskData.ispersist()
            }

            override fun isTruncateViewPort(): String {
                return taskData.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return taskData.getWorkbook()
            }

            override fun getSheet(): Sheet {
                return taskData.getSheet()
            }

            override fun counter(): Int {
                return taskData.fetchDataCounter()
            }

        }).subscribe(object : TimerService.TimerServiceSubscription(){
            override fun onComplete(serviceResult: TimerService.TimerServiceResult) {
                // The resource carried in the timer's result feeds the fetch. The !! throws a
                // NullPointerException if the timer result holds none.
                executeFetchDataWebService(serviceResult.getResource()!!)
            }
        })
    }

    private fun executeFetchDataWebService(resource: TimerService.TimerServiceResource) {
        // Adapts the timer's resource to the fetch service's resource type by forwarding each read
        // to it.
        fetchDataWebService.create(object : FetchDataWebService.FetchDataWebServiceResource() {
            override fun isFetch(): Boolean {

                return resource.isFetch()
            }
            override fun isSparklineFetch(): Boolean {
                return resource.isSparklineFetch()
            }

            override fun getResourceId(): String {
                return resource.getResourceId()
            }

            override fun getContext(): Context {
                return resource.getContext()
            }

            override fun getIspersist(): String {
                return resource.getIspersist()
            }

            override fun isTruncateViewPort(): String {
                return resource.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return resource.getWorkbook()
            }

            override fun getSheet(): Sheet? {
                return resource.getSheet()
            }

            override fun counter(): Int {
                return resource.counter()
            }

            override fun getViewportBoundaries(): ViewportBoundaries {
                return resource.getViewportBoundaries()
            }
        }).subscribe(object : FetchDataWebService.FetchDataWebServiceSubscription(){
            override fun onComplete(serviceResult: FetchDataWebService.FetchDataWebServiceResult) {
                taskResult = FetchDataTaskResult().apply {
                    this.requestCode = serviceResult.resultCode
                    this.response = serviceResult.getResponse()
                    this.serviceResource = serviceResult.getCurrentServiceResource()
                    this.isFetch = true
                }
                // Status 1 is set before any prefetch starts, so a caller can read this fetch
                // result before a prefetch replaces it.
                setTaskStatus(1)
                // The prefetch runs only when the fetch result carries its current resource and
                // that workbook has isEditEnabled; otherwise this fetch result is final.
                serviceResult.getCurrentServiceResource()?.let {
                    if(it.getWorkbook().isEditEnabled){
                        executePrefetchWebService(it)
                    }
                }

            }
        })
    }

    /**
     * Takes the fetch service's resource, so the prefetch reads the same resource id, context,
     * workbook, sheet and viewport boundaries that the fetch used.
     */
    private fun executePrefetchWebService(tempResource: FetchDataWebService.FetchDataWebServiceResource) {
        preFetchWebService.create(object : PreFetchViewportWebService.PreFetchViewportWebServiceResource() {
            override val resourceId: String get() {
                return tempResource.getResourceId()
            }

            override val context: Context get() {
                return tempResource.getContext()
            }

            override val workbook: Workbook get() {
                return tempResource.getWorkbook()
            }

            override val sheet: Sheet? get() {
                return tempResource.getSheet()
            }

            override val viewportBoundaries: ViewportBoundaries get() {
                return tempResource.getViewportBoundaries()
            }

        }).subscribe(object : PreFetchViewportWebService.PreFetchViewportWebServiceSubscription() {
            override fun onComplete(serviceResult: PreFetchViewportWebService.PreFetchViewportWebServiceResult) {
                // Replaces the fetch result, so isFetch and serviceResource return to their
                // defaults and only the prefetch fields remain; status is set to 1 a second time.
                taskResult = FetchDataTaskResult().apply {
                    this.requestCode = serviceResult.resultCode
                    this.response = serviceResult.response
                    this.boundaryRange = serviceResult.boundaryRange
                    this.isPrefetch = true
                }
                setTaskStatus(1)
            }
        })
    }


    /**
     * Skips the timer and builds the fetch resource straight from taskData. Nothing follows on
     * completion, so no prefetch runs for sparklines.
     */
    private fun executeSparklineFetch() {
        fetchDataWebService.create(object : FetchDataWebService.FetchDataWebServiceResource() {
            override fun isFetch(): Boolean {

                return taskData.isFetchData()
            }
            override fun isSparklineFetch(): Boolean {
                return taskData.sparklineFetch()
            }

            override fun getViewportBoundaries(): ViewportBoundaries {
                return taskData.getViewportBoundaries()
            }
            override fun getResourceId(): String {
                return taskData.getResourceId()
            }

            override fun getContext(): Context {
                return taskData.getContext()
            }

            override fun getIspersist(): String {
                return taskData.ispersist()
            }

            override fun isTruncateViewPort(): String {
                return taskData.isTruncateViewPort()
            }

            override fun getWorkbook(): Workbook {
                return taskData.getWorkbook()
            }

            override fun getSheet(): Sheet {
                return taskData.getSheet()
            }

            override fun counter(): Int {
                return taskData.fetchDataCounter()
            }
        }).subscribe(object : FetchDataWebService.FetchDataWebServiceSubscription(){
            override fun onComplete(serviceResult: FetchDataWebService.FetchDataWebServiceResult) {
                 taskResult = FetchDataTaskResult().apply {
                    this.requestCode = serviceResult.resultCode
                    this.response = serviceResult.getResponse()
                    this.serviceResource = serviceResult.getCurrentServiceResource()
                    this.isSparklineFetch = true
                     // rangesLength is filled only on this path; the results built by the other
                     // paths leave it at 0.
                     this.rangesLength = serviceResult.getRangesLength()
                }
                setTaskStatus(1)
            }
        })
    }

    /**
     * Input is read through the service resources. supportOffline, isFetchData and sparklineFetch
     * choose the path in dispatch, and the other values are passed on unchanged.
     */
    abstract class FetchDataTaskData : PrincipleData() {

        abstract fun fetchDataCounter(): Int
        abstract fun getViewportBoundaries(): ViewportBoundaries
        abstract fun getResourceId(): String
        abstract fun getContext(): Context
        abstract fun ispersist(): String
        abstract fun supportOffline(): Boolean
        abstract fun isFetchData(): Boolean
        abstract fun sparklineFetch(): Boolean
        abstract fun getWorkbook(): Workbook
        abstract fun getSheet(): Sheet
        abstract fun isTruncateViewPort(): String
    }

    /**
     * Each result this task builds sets exactly one of isFetch, isPrefetch and isSparklineFetch.
     * That flag tells the caller which path produced the result and which fields are filled:
     * serviceResource for fetch and sparkline, boundaryRange for prefetch.
     */
    class FetchDataTaskResult : PrincipleResult() {
        var response: String? = null
        var ranges: String? = null
        var rangesLength: Int = 0
        var requestCode: Int = 0
        var isPrefetch: Boolean = false
        var isFetch: Boolean = false
        var isSparklineFetch: Boolean = false
        var serviceResource: FetchDataWebService.FetchDataWebServiceResource? = null
        var boundaryRange: Range<*>? = null
    }


}
