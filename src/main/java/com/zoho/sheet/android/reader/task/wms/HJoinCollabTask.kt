/*
 * Asks HJoinCollabWebService to join collaboration for a resource id and an optional active sheet
 * id, and exposes the reply as a JoinCollabTaskResult. prepare only stores the data, and it must
 * run before dispatch because data is lateinit. dispatch first attaches the task data to the
 * result, then sends a request unless processOffline is true. The request's getters forward to
 * that data. On completion, the result code, collaboration id, message key, xaid and response
 * object are copied into the single taskResult, and status is set to 1.
 */
package com.zoho.sheet.android.reader.task.wms

import android.content.Context
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService.HJoinCollabWebServiceResource
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService.JoinCollabWebServiceResult
import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService.JoinCollabWebServiceSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject
import org.json.JSONObject

class HJoinCollabTask @Inject constructor() : AbstractBaseTask<HJoinCollabTask.JoinCollabTaskResult>(), BaseTask<HJoinCollabTask.JoinCollabTaskData> {

    @Inject
    lateinit var HJoinCollabWebService: HJoinCollabWebService

    private lateinit var data: JoinCollabTaskData

    private var taskResult: JoinCollabTaskResult = JoinCollabTaskResult()

    /**
     * Sets no task status, so whatever status the task already had is kept until onComplete sets
     * 1.
     */
    override fun prepare(data: JoinCollabTaskData): HJoinCollabTask {
        this.data = data
        return this
    }

    override fun dispatch() {
        // Assigned before the offline check, so the result carries its input even when no request
        // is made; reading taskData before any dispatch throws because it is lateinit.
        taskResult.taskData = data
        if(!data.processOffline()){
            HJoinCollabWebService
                    .create(object : HJoinCollabWebServiceResource() {
                        override fun context(): Context {
                            return data.context()
                        }

                        // Like the other getters, this forwards to data at the moment the service
                        // asks, not at dispatch time.
                        override fun rid(): String {
                            return data.rid()
                        }

                        override fun activeSheetId(): String? {
                            return data.activeSheetId()
                        }
                    })
                    .subscribe(object : JoinCollabWebServiceSubscription() {
                        // Fields are overwritten in place on each completion, so a reused task
                        // keeps only the latest reply.
                        override fun onComplete(serviceResultH: JoinCollabWebServiceResult) {
                            ZSLogger.LOGD("HJoinCollabTask", "onComplete msgKey=${serviceResultH.msgKey}")
                            taskResult.serviceResultCode = serviceResultH.resultCode
                            taskResult.collabId = serviceResultH.collabId
                            taskResult.msgKey = serviceResultH.msgKey
                            taskResult.xaid = serviceResultH.xaid
                            taskResult.responseObj = serviceResultH.responseObj
                            setTaskStatus(1)
                        }
                    })
        }

    }

    override fun getResult(): JoinCollabTaskResult {
        return taskResult
    }

    /**
     * The defaults of 0 and null remain until onComplete runs, which never happens when
     * processOffline is true.
     */
    class JoinCollabTaskResult: AbstractBaseTask.PrincipleResult() {
        var serviceResultCode: Int = 0
        var msgKey: String? = null
        var xaid: Long? = null
        var collabId: String? = null
        var responseObj: JSONObject? = null
        lateinit var taskData: HJoinCollabTask.JoinCollabTaskData
    }

    abstract class JoinCollabTaskData: AbstractBaseTask.PrincipleData() {
        abstract fun context(): Context
        abstract fun rid(): String
        abstract fun activeSheetId(): String?
        abstract fun processOffline(): Boolean
    }
}
