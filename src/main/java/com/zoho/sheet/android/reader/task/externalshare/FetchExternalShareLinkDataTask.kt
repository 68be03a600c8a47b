/*
 * Runs one web request for an external share link and keeps its outcome for the caller. prepare
 * stores the input and sets status 0. dispatch wraps that input in a resource the web service
 * reads from, and on completion copies the response, result code and cookie into taskResult and
 * sets status 1. retry sends the same input again up to a fixed count, then sets status
 * RETRY_EXCEED.
 */
package com.zoho.sheet.android.reader.task.externalshare

import android.content.Context

import com.zoho.sheet.android.reader.service.web.externalshare.FetchExternalShareLinkDataWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import org.json.JSONObject

class FetchExternalShareLinkDataTask :AbstractBaseTask<FetchExternalShareLinkDataTask.FetchExternalShareLinkTaskResult>(),BaseTask<FetchExternalShareLinkDataTask.FetchExternalShareLinkTaskData> {

    /**
     * The resource built in dispatch reads this property only when the service asks for a value,
     * so prepare must run first or that first read throws.
     */
    private lateinit var taskData: FetchExternalShareLinkTaskData
    /**
     * Created once and reused across retries, so each completion overwrites the same object;
     * resultCode stays -1 until a request completes.
     */
    var taskResult: FetchExternalShareLinkTaskResult = FetchExternalShareLinkTaskResult()
    var retryCount: Int = 0

    val RETRY_EXCEED: Int = 3
    private val service: FetchExternalShareLinkDataWebService = FetchExternalShareLinkDataWebService()
    override fun getResult(): FetchExternalShareLinkTaskResult {
        return taskResult
    }

    override fun prepare(data: FetchExternalShareLinkTaskData): BaseTask<*> {
        taskData = data
        super.setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        service.create(object : FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceResource(){
            override fun context(): Context {
                return taskData.context()
            }

            override fun externalShareLink(): String {
                return taskData.externalShareLink()
            }

            override fun methodType(): String {
                return taskData.methodType()
            }

            override fun cookie(): String {
                return taskData.cookie()
            }

            override fun params(): JSONObject? {
                return taskData.params()
            }

            override fun isFromUserdata(): Boolean {
                return taskData.isFromUserdata()
            }
        }).subscribe(object : FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceSubscription(){
            // Status 1 is set only after all three fields are copied, so a caller that sees status
            // 1 finds them filled.
            override fun onComplete(serviceResult: FetchExternalShareLinkDataWebService.FetchExternalShareLinkDataServiceResult) {
               taskResult.response = serviceResult.response()
                taskResult.resultCode = serviceResult.resultCode
                taskResult.cookie = serviceResult.cookie()
                setTaskStatus(1)
            }
        })
    }

    override fun retry() {
        retryCount++
        if(retryCount<4){
            super.setTaskStatus(0)
            dispatch()
        }else{
            super.setTaskStatus(RETRY_EXCEED)
        }
    }

    abstract class FetchExternalShareLinkTaskData : PrincipleData(){
        abstract fun context(): Context
        abstract  fun externalShareLink(): String
        abstract fun methodType(): String
        abstract fun cookie(): String
        abstract fun isFromUserdata():Boolean
        abstract fun params():JSONObject?
    }

     class FetchExternalShareLinkTaskResult: PrincipleResult(){
         var response: String? = null
       var cookie: String? =null
       var resultCode: Int =-1
     }
}
