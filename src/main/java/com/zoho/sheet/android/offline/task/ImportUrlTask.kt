/*
 * Wraps ImportUrlWebService as a task. prepare stores the URL data and sets status 0, and dispatch
 * hands the url and context to the service. The service's completion callback copies the doc id,
 * error and result code into taskResult and sets status 1. Because subscribe starts the request at
 * once, the network call is made during dispatch.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context
import com.zoho.sheet.android.offline.service.ImportUrlWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class ImportUrlTask @Inject constructor() : AbstractBaseTask<ImportUrlTask.ImportUrlTaskResult>(), BaseTask<ImportUrlTask.ImportUrlTaskData>{

    private val service = ImportUrlWebService()
    /**
     * Created eagerly and updated in place, so getResult works before completion and then returns
     * docId null, error null and resultCode -1.
     */
    private var taskResult = ImportUrlTaskResult()
    lateinit var taskData : ImportUrlTaskData

    override fun prepare(data: ImportUrlTaskData): ImportUrlTask {
        this.taskData = data
        setTaskStatus(0)
        return this
    }

    override fun getResult(): ImportUrlTaskResult {
        return this.taskResult
    }

    /**
     * Returns the service instance, whose resource and subscription are public lateinit
     * properties.
     */
    fun getService(): ImportUrlWebService {
        return service
    }

    override fun dispatch() {
        service.create(object : ImportUrlWebService.ImportUrlWebServiceData() {
            override fun url(): String {
                return taskData.url()
            }

            override fun context(): Context {
                return taskData.context()
            }
        }).subscribe(object : ImportUrlWebService.ImportUrlWebServiceSubscription(){
            override fun onComplete(serviceResult: ImportUrlWebService.ImportUrlWebServiceResult) {

                taskResult.apply {
                    docId = serviceResult.docId()
                    error = serviceResult.error()
                    // A success gives 200 with a doc id and a null error; any failure gives -1
                    // with a null doc id and the error text.
                    resultCode = serviceResult.resultCode
                }

                setTaskStatus(1)
            }

        })
   }

    class ImportUrlTaskResult : AbstractBaseTask.PrincipleResult() {

        var docId : String? = null
        var error : String? = null
        var resultCode : Int = -1

    }

    abstract class ImportUrlTaskData : AbstractBaseTask.PrincipleData(){

        abstract fun context(): Context
        abstract fun url(): String
    }
}
