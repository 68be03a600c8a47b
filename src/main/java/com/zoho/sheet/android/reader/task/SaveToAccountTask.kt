/*
 * Runs a save-to-account request as a task. prepare stores the input and resets status to 0.
 * dispatch, unless the input says to process offline, passes a resource that forwards each field
 * of that input to SaveToMyAccountWebService and subscribes for the outcome. On completion it
 * builds a result from the service's rid, error message and result code, then sets status to 1.
 * taskResult is lateinit and assigned only in that callback, so getResult before completion, or
 * after an offline dispatch, throws UninitializedPropertyAccessException.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context

import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask

import javax.inject.Inject

class SaveToAccountTask @Inject constructor()
    : AbstractBaseTask<SaveToAccountTask.SaveToAccountTaskResult>(), BaseTask<SaveToAccountTask.SaveToAccountTaskData> {

    @Inject
    lateinit var saveToMyAccountWebService: SaveToMyAccountWebService
    lateinit var data: SaveToAccountTaskData
    lateinit var taskResult: SaveToAccountTaskResult

    /**
     * Status 0 marks the task as not complete; returning this lets the caller chain straight into
     * dispatch.
     */
    override fun prepare(data: SaveToAccountTaskData): SaveToAccountTask {
        setTaskStatus(0)
        this.data = data
        return this
    }

    override fun getResult(): SaveToAccountTaskResult {
        return taskResult
    }

    override fun dispatch() {
        // When processOffline is true nothing is sent, status stays 0 and taskResult remains
        // unassigned.
        if (!data.processOffline()) {
            // Each resource method reads the data property when the service calls it, so it sees
            // whatever prepare last stored.
            saveToMyAccountWebService.create(object : SaveToMyAccountWebService.SaveToMyAccountResource() {
                override fun workbookName(): String {
                    return data.workbookName()
                }

                override fun isWorbookRemote(): Boolean {
                    return data.isWorbookRemote()
                }

                override fun rid(): String {
                    return data.rid()
                }

                override fun docId(): String {
                    return data.docId()
                }

                override fun context(): Context {
                    return data.context()
                }
            })
                .subscribe(object : SaveToMyAccountWebService.SaveToMyAccountSubscription() {
                    override fun onComplete(serviceResult: SaveToMyAccountWebService.SaveToMyAccountResult) {
                        // A fresh result is built on every completion; msg carries the service's
                        // errorMsg even when the call succeeded.
                        taskResult = SaveToAccountTaskResult()
                        taskResult.responseRid = serviceResult.responseRid
                        taskResult.data = data
                        taskResult.msg = serviceResult.errorMsg
                        taskResult.serviceResultCode = serviceResult.resultCode
                        // Status goes to 1 only after every result field is filled, so a reader
                        // that sees 1 gets a complete result.
                        setTaskStatus(1)
                    }
                })
        }
    }

    abstract class SaveToAccountTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun context(): Context
        abstract fun isWorbookRemote(): Boolean
        abstract fun workbookName(): String
        abstract fun rid(): String
        abstract fun docId(): String
        abstract fun processOffline(): Boolean
    }

    class SaveToAccountTaskResult : AbstractBaseTask.PrincipleResult() {
        var data: SaveToAccountTaskData? = null
        var msg: String? = null
        var responseRid: String? = null
        /**
         * Stays 0 until a completion copies in the service's code.
         */
        var serviceResultCode: Int = 0
    }
}
