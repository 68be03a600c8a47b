/*
 * Imports a remote document through ImportRemoteDocWebService and exposes the outcome as an
 * ImportRemoteDocTaskResult. prepare stores the task data and sets status 0, and dispatch must
 * come after it because taskData is lateinit and the resource reads it lazily. When the service
 * completes, the result is built from the doc id, error code, wrong-password flag and result code,
 * then logged, and the status is set to 1. terminateTask calls terminateService on the same
 * service instance that the task keeps for its whole lifetime.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context
import com.zoho.sheet.android.offline.service.ImportRemoteDocWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

class ImportRemoteDocTask @Inject constructor() : AbstractBaseTask<ImportRemoteDocTask.ImportRemoteDocTaskResult>(), BaseTask<ImportRemoteDocTask.ImportRemoteDocTaskData>{

    private val service = ImportRemoteDocWebService()
    private lateinit var taskData : ImportRemoteDocTaskData
    /**
     * result is assigned only in onComplete, so calling getResult before completion throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var result : ImportRemoteDocTaskResult

    override fun prepare(data: ImportRemoteDocTaskData): BaseTask<*> {
        this.taskData = data
        setTaskStatus(0)
        return this
    }

    fun getResource(): ImportRemoteDocTaskData {
        return this.taskData
    }

    override fun getResult(): ImportRemoteDocTaskResult {
        return this.result
    }

    override fun dispatch() {
        service.create(object : ImportRemoteDocWebService.ImportRemoteDocWebServiceData() {
            override fun context(): Context {
                return taskData.context()
            }

            override fun orgId(): String {
                return taskData.orgId()
            }

            override fun URI(): String {
                return taskData.URI()
            }

            override fun fileName(): String {
                return taskData.fileName()
            }

            override fun type(): String {
                return taskData.type()
            }

            override fun password(): String {
                return taskData.password()
            }

            override fun oneTimeImport(): Boolean {
                return taskData.oneTimeImport()
            }
        }).subscribe(object : ImportRemoteDocWebService.ImportRemoteDocWebServiceSubscription(){
            override fun onComplete(serviceResult: ImportRemoteDocWebService.ImportRemoteDocWebServiceResult) {
                result = ImportRemoteDocTaskResult().apply {
                    docId = serviceResult.docId()
                    // The service's exception() value is an Int and goes into errorInt, not a
                    // message string.
                    errorInt = serviceResult.exception()
                    isWrongPassword = serviceResult.isWrongPassword()
                    resultCode = serviceResult.resultCode
                }
                ZSLogger.LOGD("LoadRemoteWorkbookTask","called for subscriptioin : ${result.docId}    ")
                setTaskStatus(1)
            }
        })
    }

    fun terminateTask() {
        service.terminateService()
    }

    class ImportRemoteDocTaskResult : AbstractBaseTask.PrincipleResult() {

        var docId : String? = null
        var errorInt : Int? = null
        var isWrongPassword = false
        /**
         * This starts at -1, but the result object is only created in onComplete, which always
         * overwrites it with the service's code.
         */
        var resultCode : Int = -1

    }

    /**
     * Caller-supplied input; dispatch passes on the context, org id, URI, file name, type,
     * password and one-time flag from it.
     */
    abstract class ImportRemoteDocTaskData : AbstractBaseTask.PrincipleData(){

        abstract fun context(): Context
        abstract fun orgId(): String
        abstract fun URI(): String
        abstract fun fileName(): String
        abstract fun type(): String
        abstract fun password(): String
        abstract fun offlineProcess(): Boolean
        abstract fun oneTimeImport(): Boolean

    }
}
