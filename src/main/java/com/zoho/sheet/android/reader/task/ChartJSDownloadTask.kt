/*
 * Downloads through ChartJSDownloadService for the path and Context taken from the task data, and
 * keeps the response only when the service reports code 200. prepare must come before dispatch,
 * which reads taskData. getResult works only after the service's onComplete has filled taskResult.
 * A task whose status is already 1 and whose data asks for single execution does not download
 * again.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context
import com.zoho.sheet.android.reader.service.web.ChartJSDownloadService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class ChartJSDownloadTask @Inject constructor() : AbstractBaseTask<ChartJSDownloadTask.ChartJSDownloadTaskResult>(),
        BaseTask<ChartJSDownloadTask.ChartJSDownloadTaskData> {
    lateinit var taskData: ChartJSDownloadTaskData
    lateinit var taskResult: ChartJSDownloadTaskResult

    private val chartJSDownloadService = ChartJSDownloadService()

    override fun getResult(): ChartJSDownloadTaskResult {
        return this.taskResult
    }

    override fun prepare(data: ChartJSDownloadTaskData): ChartJSDownloadTask {
        this.taskData = data
        return this
    }

    override fun dispatch() {
        // Both conditions are needed to skip. If status is 1 but executeOnce is false, a new
        // download starts even after an earlier success.
        if(getTaskStatus() == 1 && this.taskData.executeOnce()){
            setTaskStatus(1)
        }else{
            // The resource reads taskData when the service asks for a value, not when the resource
            // is built.
            chartJSDownloadService.create(object : ChartJSDownloadService.ChartJSDownloadServiceResource(){
                override fun path(): String {
                    return taskData.path()
                }

                override fun context(): Context {
                    return taskData.context()
                }

            }).subscribe(object : ChartJSDownloadService.ChartJSDownloadServiceSubscription(){
                override fun onComplete(serviceResult: ChartJSDownloadService.ChartJSDownloadServiceResult) {
                    // A fresh result is made on each completion. On any code other than 200, it
                    // keeps response null and serviceResultCode 0, and the status is left
                    // unchanged.
                    taskResult = ChartJSDownloadTaskResult()
                    if (serviceResult.resultCode == 200){
                        taskResult.response = serviceResult.response
                        taskResult.serviceResultCode = serviceResult.resultCode
                        setTaskStatus(1)
                    }
                }
            })
        }
    }

    abstract class ChartJSDownloadTaskData : AbstractBaseTask.PrincipleData(){
        abstract fun path(): String
        abstract fun context(): Context
        abstract fun executeOnce(): Boolean
    }
    class ChartJSDownloadTaskResult : AbstractBaseTask.PrincipleResult(){
        var response : String? = null
        var serviceResultCode = 0
    }
}
