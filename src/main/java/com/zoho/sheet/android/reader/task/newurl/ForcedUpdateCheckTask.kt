/*
 * Runs a forced-update check request through ForcedUpdateCheckService and keeps the response text
 * as the task result. prepare stores the ForcedUpdateCheckTaskData. dispatch then forwards its
 * context and Request to the service and waits for onComplete. The task status becomes 1 only for
 * a 200 result code, and only from then does getResult hold the response.
 */
package com.zoho.sheet.android.reader.task.newurl

import android.content.Context

import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.reader.service.web.newurl.ForcedUpdateCheckService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class ForcedUpdateCheckTask @Inject constructor() :
    AbstractBaseTask<ForcedUpdateCheckTask.ForcedUpdateCheckTaskResult>(),
    BaseTask<ForcedUpdateCheckTask.ForcedUpdateCheckTaskData> {

    lateinit var taskData: ForcedUpdateCheckTaskData
    lateinit var taskResult:ForcedUpdateCheckTaskResult
    val tag = "ForcedUpdateCheckTask"
    /**
     * A plain var rather than an injected field, so another service instance can be assigned
     * before dispatch is called.
     */
    var forcedUpdateCheckService: ForcedUpdateCheckService = ForcedUpdateCheckService()

    override fun getResult(): ForcedUpdateCheckTaskResult {
        return taskResult
    }

    override fun prepare(data: ForcedUpdateCheckTaskData): ForcedUpdateCheckTask {
        this.taskData = data
        return this
    }

    override fun dispatch() {
        ZSLogger.LOGD(tag, "dispatch called status : ${getTaskStatus()} isOnce : ${taskData.executeOnce()} ")
        // Already completed and only meant to run once
        if(getTaskStatus() == 1 && taskData.executeOnce()) {
            // Reasserting 1 keeps the completed state. When executeOnce returns false, a completed
            // task sends the request again.
            setTaskStatus(1)
            return
        }
        forcedUpdateCheckService.create(object : ForcedUpdateCheckService.ForcedUpdateCheckServiceResource() {
            override fun context(): Context {
                return taskData.context()
            }

            override fun request(): Request<*> {
                return taskData.request()
            }

        }).subscribe(object : ForcedUpdateCheckService.ForcedUpdateCheckServiceSubscription() {
            override fun onComplete(serviceResult: ForcedUpdateCheckService.ForcedUpdateCheckServiceResult) {
                // A fresh result is created on every completion. A non-200 reply therefore
                // replaces any earlier response with one whose code is 0 and whose response is
                // null, while the status is left as it was.
                taskResult = ForcedUpdateCheckTaskResult()
                if(serviceResult.resultCode == 200) {
                    taskResult.response = serviceResult.response
                    taskResult.serviceResultCode = 200
                    setTaskStatus(1)
                }
            }
        })
    }

    class ForcedUpdateCheckTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode : Int = 0
        var response: String?=null
    }

    abstract class ForcedUpdateCheckTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context() : Context
        abstract fun executeOnce(): Boolean
        abstract fun request(): Request<*>
    }
}
