/*
 * Looks up the contact name for a phone number by running LoadContactNameService. prepare resets
 * the status to PENDING and stores the input. dispatch then builds a service resource that reads
 * the context and phone number from that input, and its subscription fills a result and marks the
 * task COMPLETE. getResult only works after completion, because the result field is lateinit.
 */
package com.zoho.sheet.android.reader.task.call

import android.content.Context
import android.net.Uri
import com.zoho.sheet.android.reader.service.offline.call.LoadContactNameService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

class LoadContactNameTask:AbstractBaseTask<LoadContactNameTask.LoadContactNameTaskResult>(), BaseTask<LoadContactNameTask.LoadContactNameTaskData> {

    val service:LoadContactNameService = LoadContactNameService()
    lateinit var loadContactNameTaskData:LoadContactNameTask.LoadContactNameTaskData
    lateinit var loadContactNameTaskResult:LoadContactNameTask.LoadContactNameTaskResult
    override fun prepare(data:LoadContactNameTask.LoadContactNameTaskData):LoadContactNameTask {
        taskStatus= PENDING
        loadContactNameTaskData=data
        return this
    }

    override fun dispatch() {
        service.create(object : LoadContactNameService.LoadContactNameServiceResource(){
            override fun context(): Context {
                return loadContactNameTaskData.context()
            }

            override fun getPhoneNumber(): String {
                return loadContactNameTaskData.getPhoneNumber()
            }

        }).subscribe(object : LoadContactNameService.LoadContactNameServiceSubscription(){
            override fun onComplete(serviceResult: LoadContactNameService.LoadContactNameServiceResult) {
                // A fresh result is made on every completion. For any result code other than 200,
                // the name and URI stay null but the status still becomes COMPLETE, so callers
                // must handle null values.
                loadContactNameTaskResult=LoadContactNameTaskResult()
                if(serviceResult.resultCode==200){
                    loadContactNameTaskResult.contactName=serviceResult.getContactName()
                    loadContactNameTaskResult.contactToEditUri=serviceResult.getContactToEditUri()
                }
                // This write notifies BR.taskStatus listeners such as TaskObserver.
                taskStatus= COMPLETE
            }

        })
    }

    override fun getResult(): LoadContactNameTaskResult {
        return loadContactNameTaskResult;
    }


    class LoadContactNameTaskResult:AbstractBaseTask.PrincipleResult(){
        var contactToEditUri: Uri? =null
        var contactName: String? =null
    }

    abstract class LoadContactNameTaskData:AbstractBaseTask.PrincipleData(){
        abstract fun context(): Context
        abstract fun getPhoneNumber(): String
    }

}
