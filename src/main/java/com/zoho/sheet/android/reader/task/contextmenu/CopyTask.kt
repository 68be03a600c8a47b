/*
 * Runs a copy of a cell range through either an offline or a web service, chosen by the data's
 * processOffline flag. Both services get a resource object that forwards every range, sheet and
 * action value from the stored data. Both subscriptions build a CopyTaskResult that holds the
 * data, the response and the result code. prepare must run before dispatch so that taskData is
 * initialised, and the status moves to COMPLETE through the bindable setter.
 */
package com.zoho.sheet.android.reader.task.contextmenu

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.reader.service.offline.contextmenu.CopyOfflineService
import com.zoho.sheet.android.reader.service.web.contextmenu.CopyWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

/**
 * The constructor is injected, but the two services arrive by field injection, so they exist only
 * after the injector has filled this instance.
 */
class CopyTask @Inject constructor():AbstractBaseTask<CopyTask.CopyTaskResult>(),BaseTask<CopyTask.CopyTaskData>{

    lateinit var taskResult:CopyTaskResult
    lateinit var taskData:CopyTaskData

    @Inject
    lateinit var copyOfflineService:CopyOfflineService
    @Inject
    lateinit var copyWebService:CopyWebService


    override fun prepare(data: CopyTaskData): CopyTask {
        taskStatus= PENDING
        taskData = data
        return this
    }

    override fun dispatch() {
        // When processOffline is false the copy goes to the web service; when it is true it goes
        // to the offline service.
        if(!taskData.processOffline()){
            copyWebService.create(object: CopyWebService.CopyWebServiceResource(){
                override fun resourceId(): String {
                    return taskData.resourceId()
                }

                override fun actionId(): Int {
                    return taskData.actionId()
                }

                override fun startRow(): Int {
                    return taskData.startRow()
                }

                override fun endRow(): Int {
                    return taskData.endRow()
                }

                override fun startCol(): Int {
                    return taskData.startCol()
                }

                override fun endCol(): Int {
                    return taskData.endCol()
                }

                override fun sheetId(): String {
                    return taskData.sheetId()
                }

                override fun currentSheetName(): String {
                        return taskData.currentSheetName()
                }

                override fun activeInfo(): ActiveInfo {
                    // The data's activeSheetInfo supplies the service's activeInfo; this is the
                    // only place the names differ.
                    return taskData.activeSheetInfo()
                }

            }).subscribe(object : CopyWebService.CopyWebServiceSubscription(){
                override fun onComplete(serviceResult: CopyWebService.CopyWebServiceResult) {
                    // Each completion replaces any earlier result. Its fields are filled only when
                    // the result code is 200; otherwise data and response stay null and
                    // serviceResultCode stays 0.
                    taskResult= CopyTaskResult()
                    if(serviceResult.resultCode== 200) {
                        // The input data travels with the result, so readers get the copied range
                        // and sheet alongside the response.
                        taskResult.data=taskData
                        taskResult.response=serviceResult.response
                        taskResult.serviceResultCode=serviceResult.resultCode
                        taskStatus= COMPLETE
                    }
                }
            })
        }
        else {
            // The offline branch mirrors the web branch field for field, so a change to the
            // forwarded values must be made in both resources.
            copyOfflineService.create(object: CopyOfflineService.CopyOfflineServiceResource() {
                override fun resourceId(): String {
                    return taskData.resourceId()
                }

                override fun actionId(): Int {
                    return taskData.actionId()
                }

                override fun startRow(): Int {
                    return taskData.startRow()
                }

                override fun endRow(): Int {
                    return taskData.endRow()
                }

                override fun startCol(): Int {
                    return taskData.startCol()
                }

                override fun endCol(): Int {
                    return taskData.endCol()
                }

                override fun sheetId(): String {
                    return taskData.sheetId()
                }

                override fun currentSheetName(): String {
                    return taskData.currentSheetName()
                }

                override fun activeInfo(): ActiveInfo {
                    return taskData.activeSheetInfo()
                }

            }).subscribe(object : CopyOfflineService.CopyOfflineServiceSubscription() {
                override fun onComplete(serviceResult: CopyOfflineService.CopyOfflineServiceResult) {
                    // Result handling here is the same as in the web branch.
                    taskResult = CopyTaskResult()

                    if (serviceResult.resultCode == 200) {
                        taskResult.data=taskData
                        taskResult.response=serviceResult.response
                        taskResult.serviceResultCode=serviceResult.resultCode
                        taskStatus = COMPLETE
                    }
                }

            })
        }
    }

    /**
     * Throws if called before a completion callback has assigned taskResult, because the field is
     * lateinit.
     */
    override fun getResult(): CopyTaskResult {
        return taskResult
    }



    class CopyTaskResult:AbstractBaseTask.PrincipleResult(){
        /**
         * Holds 200 after a successful copy, or 0 otherwise.
         */
        var data:CopyTaskData?=null
        var serviceResultCode:Int=0
        var response:String?=null
    }

    /**
     * The resources call these methods when the service asks for each value, so they return
     * whatever the data holds at that moment.
     */
    abstract class CopyTaskData:AbstractBaseTask.PrincipleData(){
        abstract fun processOffline():Boolean
        abstract fun resourceId():String
        abstract fun actionId():Int
        abstract fun startRow():Int
        abstract fun startCol():Int
        abstract fun endRow():Int
        abstract fun endCol():Int
        abstract fun sheetId():String
        abstract fun currentSheetName():String
        abstract fun activeSheetInfo():ActiveInfo
    }

}
