/*
 * Sends a print request for a workbook through PrintFileWebService and records whether it
 * succeeded, with support for cancelling. prepare resets the status to 0 and stores the data.
 * dispatch contacts the service only when the data reports no offline support and a non-null
 * workbook name. Either onComplete or cancel builds the result and sets status 1, and whichever
 * comes first wins, because onComplete returns early once the status is already 1.
 */
package com.zoho.sheet.android.reader.task.print

import android.content.Context

import com.zoho.sheet.android.reader.service.web.print.PrintFileWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

class PrintFileTask : AbstractBaseTask<PrintFileTask.PrintFileTaskResult>(), BaseTask<PrintFileTask.PrintFileTaskData> {

    lateinit var taskData: PrintFileTaskData
    lateinit var taskResult: PrintFileTaskResult
    var webService: PrintFileWebService = PrintFileWebService()

    override fun getResult(): PrintFileTaskResult {
        return taskResult
    }

    override fun prepare(data: PrintFileTaskData): PrintFileTask {
        // Resetting to 0 lets one instance be reused. Otherwise a status of 1 left by an earlier
        // run or cancel would make onComplete drop the new reply.
        setTaskStatus(0)
        this.taskData = data
        return this
    }

    override fun dispatch() {
        // When offline is supported or the workbook name is null, dispatch sends no request, the
        // status stays 0 and no result is set.
        if (!taskData.supportOffline()) {
            val workbookName = taskData.getWorkbookName()
            if (workbookName != null) {
                webService.create(object: PrintFileWebService.PrintFileWebServiceResource() {
                    override val context: Context get() {
                        return taskData.getContext()
                    }

                    override val url: String get() {
                        return taskData.getUrl()
                    }

                    override val workbookName: String get() {
                        return workbookName
                    }

                    override val cookie: String? get() {
                        return taskData.getCookie()
                    }
                }).subscribe(object : PrintFileWebService.PrintFileWebServiceSubscription() {
                    override fun onComplete(serviceResult: PrintFileWebService.PrintFileWebServiceResult) {
                        // Ignore results arriving after the task has finished or been cancelled
                        if (getTaskStatus() == 1) {
                            return
                        }
                        taskResult = PrintFileTaskResult()
                        taskResult.requestCode = serviceResult.resultCode
                        // Success is decided by the service result, while requestCode keeps the
                        // raw code in either case.
                        taskResult.isSuccessFull = serviceResult.isSucess()
                        taskResult.isTaskCancelled = false
                        setTaskStatus(1)
                    }
                })
            }
        }
    }

    override fun cancel() {
        // Nothing here touches the web request. It only marks the result as cancelled and sets
        // status 1, so a later onComplete is ignored.
        taskResult = PrintFileTaskResult()
        taskResult.isTaskCancelled = true
        setTaskStatus(1)
    }

    class PrintFileTaskResult : AbstractBaseTask.PrincipleResult() {
        var requestCode: Int = 0
        var isSuccessFull: Boolean = false
        var isTaskCancelled: Boolean = false

    }

    abstract class PrintFileTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun getUrl(): String
        abstract fun getWorkbookName(): String?
        abstract fun getCookie(): String?
        abstract fun getContext(): Context
        abstract fun supportOffline(): Boolean
    }

}
