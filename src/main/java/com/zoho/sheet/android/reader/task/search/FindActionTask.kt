/*
 * Runs a find-in-sheet request through FindWebService and exposes the reply as this task's result.
 * A caller passes a FindActionTaskData to prepare, which stores it and resets the status to 0.
 * dispatch then wraps that data in a FindWebServiceResource whose getters forward each call to it,
 * and subscribes for the reply. When the service completes, the subscription copies the reply into
 * a fresh FindActionTaskResult and moves the status to 1, so getResult is meaningful only after
 * that change.
 */
package com.zoho.sheet.android.reader.task.search

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.web.search.FindWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

open class FindActionTask @Inject constructor(): AbstractBaseTask<FindActionTask.FindActionTaskResult>() , BaseTask<FindActionTask.FindActionTaskData> {

    /**
     * Set by prepare and read by the resource getters during dispatch, so prepare must run before
     * dispatch.
     */
    lateinit var taskData: FindActionTaskData
    /**
     * Assigned only inside onComplete, so reading it earlier, including through getResult, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskResult: FindActionTaskResult
    @Inject
    lateinit var webService : FindWebService

    override fun getResult(): FindActionTaskResult {
        return taskResult
    }

    override fun prepare(data: FindActionTaskData): FindActionTask {
        setTaskStatus(0)
        taskData = data
        return this
    }

    override fun dispatch() {
        // When the data reports offline support, no request is made, so neither taskResult nor the
        // status changes here.
        if (!taskData.supportOffline()){
            // The anonymous resource reads taskData on each call instead of copying the values up
            // front, so the service sees taskData as it is when it reads each getter.
            webService.create(object :FindWebService.FindWebServiceResource(){
                override fun getResourceId(): String {
                    return taskData.getResourceId()
                }

                override fun getActiveSheetId(): String? {
                    return taskData.getActiveSheetId()
                }

                override fun getStartRow(): Int {
                    return taskData.getStartRow()
                }

                override fun getStartCol(): Int {
                    return taskData.getStartCol()
                }

                override fun getTextToFind(): String {
                    return taskData.getTextToFind()
                }

                override fun isNext(): Boolean {
                    return taskData.isNext()
                }

                override fun isCaseSensitive(): Boolean {
                    return taskData.isCaseSensitive()
                }

                override fun isExactMatch(): Boolean {
                    return taskData.isExactMatch()
                }

                override fun getTraverseMode(): Int {
                    return taskData.getTraverseMode()
                }

                override fun getContext(): Context {
                    return taskData.getContext()
                }

                override fun getActiveInfo(): ActiveInfo {
                    return taskData.getActiveInfo()
                }

                override fun getActiveInfoMap(): Map<String, ActiveInfo> {
                    return taskData.getActiveInfoMap()
                }
            }).subscribe(object : FindWebService.FindWebServiceSubscription(){
                override fun onComplete(serviceResult: FindWebService.FindWebServiceResult) {
                    // A new result object is built for each reply, so a result already handed out
                    // by getResult is not altered by a later search.
                    taskResult = FindActionTaskResult()
                    taskResult.requestCode = serviceResult.resultCode
                    taskResult.response = serviceResult.getResponse()
                    taskResult.sheetName = serviceResult.getSheetName()
                    taskResult.isNext = serviceResult.isNext()
                    taskResult.newCol = serviceResult.getNewCol()
                    taskResult.newRow = serviceResult.getNewRow()
                    // The status moves to 1 only after every field is filled, so anything reacting
                    // to the status change sees a complete result.
                    setTaskStatus(1)
                }

            })
        }
    }
    abstract class FindActionTaskData: AbstractBaseTask.PrincipleData(){
        abstract fun supportOffline() : Boolean
        abstract fun getResourceId() : String
        abstract fun getActiveSheetId() : String?
        abstract fun getStartRow() : Int
        abstract fun getStartCol() : Int
        abstract fun getTextToFind() : String
        abstract fun isNext() : Boolean
        abstract fun isCaseSensitive() : Boolean
        abstract fun isExactMatch() : Boolean
        abstract fun getTraverseMode() : Int
        abstract fun getContext() : Context
        abstract fun getActiveInfo() : ActiveInfo
        abstract fun getActiveInfoMap() : Map<String,ActiveInfo>
    }

    class FindActionTaskResult: AbstractBaseTask.PrincipleResult() {
         /**
          * Holds the service's resultCode. newRow and newCol stay at -1 unless the reply supplies
          * a position.
          */
         var requestCode = 0
         var response : String? = null
         var sheetName : String? = null
         var isNext = false
         var newRow = -1
         var newCol = -1
    }


}
