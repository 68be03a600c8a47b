/*
 * Loads a workbook by passing the prepared task data to an injected web service and copying that
 * service's outcome into a reusable result object. prepare must run before dispatch, because
 * dispatch reads taskData with !!. When the data asks for offline processing, dispatch sends no
 * request and changes no status. Otherwise, the service's completion callback copies the error
 * fields, clears retryCount on code 200 and sets status 1. retry increments the count, resets
 * status to 0 and dispatches again.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

@ViewModelScope
class LoadWorkbookTask @Inject constructor() :
    AbstractBaseTask<LoadWorkbookTask.LoadWorkbookTaskResult>(),
    BaseTask<LoadWorkbookTask.LoadWorkbookTaskData> {

    @JvmField
    @Inject
    var webService: LoadWorkbookWebService? = null

    /**
     * Set only by prepare; both dispatch and the anonymous resource read it with !!, so
     * dispatching before prepare throws.
     */
    var taskData: LoadWorkbookTaskData? = null
    /**
     * One result object is kept across dispatches, so its fields hold the last service outcome
     * until a later onComplete overwrites them.
     */
    var taskResult = LoadWorkbookTaskResult()
    /**
     * Counts retries since the last 200 result; for example, two retries followed by a 200
     * response move it from 2 back to 0.
     */
    var retryCount = 0

    override fun getResult(): LoadWorkbookTaskResult {
        return taskResult
    }

    override fun prepare(data: LoadWorkbookTaskData): LoadWorkbookTask {
        taskData = data
        return this
    }

    override fun dispatch() {
        taskResult.taskData = taskData
        // A task already at status 1 whose data runs only once is not sent again; this check comes
        // before the offline branch.
        if (getTaskStatus() == 1 && taskData!!.executeOnce()) {
            setTaskStatus(1)
            return
        }
        if (!taskData!!.processOffline()) {
            // Each accessor reads taskData when the service calls it, not when the resource is
            // built.
            webService!!.create(object : LoadWorkbookWebService.LoadWorkbookServiceResource() {
                override fun getRid(): String {
                    return taskData!!.getRid()
                }

                override fun context(): Context {
                    return taskData!!.context()
                }

                override fun documentType(): String? {
                    return taskData!!.documentType()
                }

                override fun referrer(): String? {
                    return taskData!!.referrer()
                }

                override fun workbook(): Workbook {
                    return taskData!!.workbook()
                }
            }).subscribe(object : LoadWorkbookWebService.LoadWorkbookSubscription() {
                override fun onComplete(serviceResult: LoadWorkbookWebService.LoadWorkbookServiceResult) {
                    taskResult.serviceResultCode = serviceResult.resultCode
                    taskResult.onError = serviceResult.onError
                    taskResult.onErrorMsgReceived = serviceResult.onErrorMsgReceived
                    taskResult.exception = serviceResult.exception
                    taskResult.afterParsingError = serviceResult.afterParsingError
                    taskResult.onErrorResponseReceived = serviceResult.onErrorResponseReceived
                    // Any other code leaves the count that retry has built up.
                    if (taskResult.serviceResultCode == 200) retryCount = 0
                    setTaskStatus(1)
                }
            })
        }
    }

    override fun retry() {
        retryCount++
        setTaskStatus(0)
        dispatch()
    }

    abstract class LoadWorkbookTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun getRid(): String
        abstract fun context(): Context
        abstract fun documentType(): String?
        abstract fun referrer(): String?
        abstract fun workbook(): Workbook
        abstract fun processOffline(): Boolean
        abstract fun executeOnce(): Boolean
    }

    class LoadWorkbookTaskResult : AbstractBaseTask.PrincipleResult() {
        @JvmField
        var serviceResultCode = 0
        @JvmField
        var taskData: LoadWorkbookTaskData? = null
        @JvmField
        var onError: String? = null
        @JvmField
        var onErrorMsgReceived: String? = null
        var exception: Exception? = null
        @JvmField
        var afterParsingError: String? = null
        @JvmField
        var onErrorResponseReceived: String? = null
    }
}
