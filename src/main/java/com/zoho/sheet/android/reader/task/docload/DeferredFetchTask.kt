/*
 * Runs one deferred fetch for a workbook sheet through DeferredFetchWebService, unless the
 * caller's data asks for offline processing. prepare must run before dispatch: it stores the
 * caller's DeferredFetchTaskData and creates a fresh result linked to it. dispatch reads that data
 * lazily through an anonymous service resource. When the subscription completes, only the service
 * result code is copied into the shared taskResult and taskStatus moves from 0 to 1. The response
 * string is handed to onServiceComplete but is not stored.
 */
package com.zoho.sheet.android.reader.task.docload

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.service.web.docload.DeferredFetchWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

open class DeferredFetchTask @Inject constructor() : AbstractBaseTask<DeferredFetchTask.DeferredFetchTaskResult>(), BaseTask<DeferredFetchTask.DeferredFetchTaskData> {

    lateinit var data: DeferredFetchTask.DeferredFetchTaskData
    /**
     * Replaced on every prepare, so a result object taken from getResult before a later prepare
     * keeps the earlier run's code.
     */
    var taskResult = DeferredFetchTask.DeferredFetchTaskResult()

    @Inject
    lateinit var webService:DeferredFetchWebService

    override fun prepare(data: DeferredFetchTask.DeferredFetchTaskData): DeferredFetchTask {
        this.data = data
        // Links the result back to its input, so whoever reads getResult can still reach the sheet
        // id and the flags that drove the fetch.
        this.taskResult = DeferredFetchTask.DeferredFetchTaskResult().apply { taskData = data }
        taskStatus = 0
        return this@DeferredFetchTask
    }

    override fun dispatch() {
        // When processOffline is true nothing is sent, and taskStatus stays at the 0 that prepare
        // set.
        if(!data.processOffline()){
            // Each getter forwards to data at call time instead of copying the values when the
            // resource is built.
            val serviceResource = object : DeferredFetchWebService.DeferredFetchServiceResource(){
                override fun workbook(): Workbook {
                    return data.workbook()
                }

                override fun sheetId(): String {
                    return data.sheetId()
                }

                override fun isSheetSwitch(): Boolean {
                    return data.isSheetSwitch()
                }

                override fun isReloadDocument(): Boolean {
                    return data.isReloadDocument()
                }

                override fun isGetDiscussionAction(): Boolean {
                    return data.isGetDiscussionAction()
                }
            }
            val webSubscription = object : DeferredFetchWebService.DeferredFetchSubscription() {
                override fun onComplete(serviceResult: DeferredFetchWebService.DeferredFetchServiceResult) {
                    this@DeferredFetchTask.onServiceComplete(serviceResult.resultCode,serviceResult.responseString)

                }
            }
            webService.create(serviceResource).subscribe(webSubscription)
        }
    }
    /**
     * Runs from the subscription's onComplete; the status is set after the code, so the code is
     * already in place when taskStatus reads 1.
     */
    private fun onServiceComplete(resultCode:Int,responseString:String?){
        ZSLogger.LOGD("DeferredFetchTask","onServiceComplete $resultCode")
        taskResult.serviceResultCode = resultCode
        taskStatus = 1
    }
    override fun getResult(): DeferredFetchTask.DeferredFetchTaskResult {
        return taskResult
    }


    class DeferredFetchTaskResult : AbstractBaseTask.PrincipleResult() {
        /**
         * Stays 0 until onServiceComplete writes the service's code.
         */
        var serviceResultCode: Int = 0
        var containsOle = false
        lateinit var taskData:DeferredFetchTaskData
    }

    abstract class DeferredFetchTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context(): Context

        abstract fun workbook(): Workbook

        abstract fun sheetId(): String

        abstract fun processOffline(): Boolean

        abstract fun isSheetSwitch(): Boolean

        abstract fun isReloadDocument(): Boolean
        abstract fun isGetDiscussionAction(): Boolean


    }
}
