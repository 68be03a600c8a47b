/*
 * Requests the users for a resource id through GetWMSUsersWebService and keeps the raw response
 * and result code as the task result. prepare sets status 0 and stores the data. dispatch makes no
 * request when supportOffline returns true; otherwise it passes a resource that forwards the
 * resource id and context, and on completion fills taskResult and sets status 1.
 */
package com.zoho.sheet.android.reader.task.userpresence

import android.content.Context
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService.GetWMSUsersWebServiceResource
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService.GetWMSUsersWebServiceResult
import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService.GetWMSUsersWebServiceSubscription
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class GetWMSUsersTask @Inject constructor() : AbstractBaseTask<GetWMSUsersTask.GetWMSUsersTaskResult>(),
BaseTask<GetWMSUsersTask.GetWMSUsersTaskData> {

    lateinit var taskResult: GetWMSUsersTaskResult
    /**
     * Set by prepare; the resource's getters read it at the time the service calls them.
     */
    lateinit var taskData: GetWMSUsersTaskData
    @Inject
    lateinit var service: GetWMSUsersWebService

    override fun prepare(data: GetWMSUsersTaskData): GetWMSUsersTask {
        setTaskStatus(0)
        this.taskData = data
        return this
    }

    override fun dispatch() {
        // With supportOffline true nothing is sent, taskResult stays unassigned and the status
        // stays 0, so getResult would throw.
        if (!taskData.supportOffline()) {
            service.create(object : GetWMSUsersWebServiceResource(){
                override fun getResourceId(): String {
                    return taskData.getResourceId()
                }
                override fun getContext(): Context {
                    return taskData.getContext()
                }
            }).subscribe(object : GetWMSUsersWebServiceSubscription(){

                // Every result code is accepted here, unlike the 200 check in the quick function
                // task. The code is copied into requestCode, and callers must check it themselves.
                override fun onComplete(serviceResult: GetWMSUsersWebServiceResult) {
                    taskResult = GetWMSUsersTaskResult()
                    taskResult.requestCode = serviceResult.resultCode
                    taskResult.setResponse(serviceResult.getResponse())
                    setTaskStatus(1)
                }
            })
        }
    }

    override fun getResult(): GetWMSUsersTaskResult {
        return taskResult
    }

    class GetWMSUsersTaskResult : AbstractBaseTask.PrincipleResult() {

        /**
         * Null until setResponse runs; it then holds whatever the service returned, which may
         * itself be null.
         */
        private var response: String? = null
        /**
         * Holds the service result code despite its name; it is 0 until the completion callback
         * sets it.
         */
        var requestCode: Int = 0

        fun getResponse(): String? {
            return response
        }

        fun setResponse(response: String?) {
            this.response = response
        }
    }

    abstract class GetWMSUsersTaskData : AbstractBaseTask.PrincipleData(){
        abstract fun getResourceId(): String
        abstract fun getContext(): Context
        abstract fun supportOffline(): Boolean
    }

}
