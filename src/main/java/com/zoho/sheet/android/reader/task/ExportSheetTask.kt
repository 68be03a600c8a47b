/*
 * Passes sheet export parameters from the task data to the injected ExportSheetWebService and
 * turns its completion into a task result. prepare stores the data and must come before dispatch.
 * dispatch builds a resource whose every accessor forwards to taskData, then subscribes. On
 * completion, the result copies the service message and result code along with the original data.
 * The status is set to 1 whatever the code was, so callers have to check serviceResultCode
 * themselves.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context
import com.zoho.sheet.android.reader.service.web.ExportSheetWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class ExportSheetTask @Inject constructor() : AbstractBaseTask<ExportSheetTask.ExportSheetTaskResult>(),
    BaseTask<ExportSheetTask.ExportSheetTaskData> {

    /**
     * Set by prepare and read by both dispatch and onComplete, so it must be set before dispatch
     * runs.
     */
    lateinit var taskData: ExportSheetTaskData
    lateinit var taskResult: ExportSheetTaskResult

    @Inject
    lateinit var exportSheetWebService : ExportSheetWebService

    override fun getResult(): ExportSheetTaskResult {
        return this.taskResult
    }

    override fun prepare(data: ExportSheetTaskData): ExportSheetTask {
        this.taskData = data
        return this
    }

    override fun dispatch() {
        // Each override reads taskData at the moment the service asks, so the values come from the
        // data prepare last stored.
        exportSheetWebService.create(object : ExportSheetWebService.ExportSheetServiceResource(){
            override fun extension(): String {
                return taskData.extension()
            }

            override fun rid(): String {
                return taskData.rid()
            }

            override fun rname(): String {
                return taskData.rname()
            }

            override fun activeSheetName(): String {
                return taskData.activeSheetName()
            }

            override fun context(): Context {
                return taskData.context()
            }
            override fun docId(): String {
                return taskData.docId()
            }
            override fun accessIdentity(): String {
                return taskData.accessIdentity()
            }
            override fun accessType(): String {
                return taskData.accessType()
            }
            override fun responseKey(): String {
                return taskData.responseKey()
            }
            override fun remoteZuid(): String {
                return taskData.remoteZuid()
            }
            override fun isPublishDoc(): Boolean {
                return taskData.isPublishDoc()
            }
            override fun tempContainerId(): String {
                return taskData.tempContainerId()
            }
            override fun isOrgPublishDoc(): Boolean {
                return taskData.isOrgPublishDoc()
            }
            // The share domain and the cookie may be null and are passed on unchanged.
            override fun externalShareDomain(): String? {
                return taskData.externalShareDomain()
            }

            override fun cookie(): String? {
                return taskData.cookie()
            }
        }).subscribe(object : ExportSheetWebService.ExportSheetSubscription(){
            override fun onComplete(serviceResult: ExportSheetWebService.ExportSheetServiceResult) {
                // Every completion fills the result, whatever the code. For example, a code of 500
                // still leads to status 1, with serviceResultCode 500 recorded.
                taskResult = ExportSheetTaskResult()
                // Keeping the input data on the result tells its receiver which document, sheet
                // and extension the export belongs to.
                taskResult.data = taskData
                taskResult.msg = serviceResult.msg
                taskResult.serviceResultCode = serviceResult.resultCode
                setTaskStatus(1)
            }
        })
    }


    class ExportSheetTaskResult() : AbstractBaseTask.PrincipleResult(){
        var serviceResultCode: Int = 0
        lateinit var data: ExportSheetTaskData
        /**
         * Stays empty until onComplete copies in the service message.
         */
        var msg: String = ""
    }

    /**
     * Implementers supply every value the export request needs. Only externalShareDomain and
     * cookie may return null.
     */
    abstract class ExportSheetTaskData : AbstractBaseTask.PrincipleData(){
        abstract fun context(): Context
        abstract fun extension(): String
        abstract fun rid(): String
        abstract fun rname(): String
        abstract fun activeSheetName(): String
        abstract fun docId() : String
        abstract fun accessIdentity(): String
        abstract fun accessType(): String
        abstract fun responseKey(): String
        abstract fun remoteZuid(): String
        abstract fun isPublishDoc(): Boolean
        abstract fun tempContainerId(): String
        abstract fun isOrgPublishDoc(): Boolean
        abstract fun externalShareDomain(): String?
        abstract fun cookie(): String?
    }
}
