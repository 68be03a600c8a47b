/*
 * Switches a workbook's active sheet, and fetches that sheet's data through DeferredFetchTask when
 * it is not already usable locally. prepare stores the SwitchSheetTaskData and creates a fresh
 * result that points back to it. dispatch then either finishes at once, reuses an already visited
 * sheet, or instantiates the sheet and starts a deferred fetch. The fetch path finishes
 * asynchronously: an observer on the injected DeferredFetchTask waits for its status 1, copies the
 * service code into the result, and then sets this task's status to 1.
 */
package com.zoho.sheet.android.reader.task.sheetlist

import android.content.Context
import androidx.lifecycle.Observer
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.sheet.data.ViewportBoundaries
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.utils.ZSLogger
import javax.inject.Inject

open class SwitchSheetTask  @Inject constructor(): AbstractBaseTask<SwitchSheetTask.SwitchSheetTaskResult>() , BaseTask<SwitchSheetTask.SwitchSheetTaskData> {

    lateinit var taskData : SwitchSheetTaskData
    var taskResult : SwitchSheetTaskResult = SwitchSheetTaskResult()

    @Inject
    lateinit var deferredFetchTask :DeferredFetchTask
    lateinit var deferredFetchTaskObserver : TaskObserver<DeferredFetchTask>

    /**
     * Method injection runs after field injection, so deferredFetchTask is already set when the
     * observer wraps it. The one observer wrapper is reused for every fetch this task starts.
     */
    @Inject
    fun init(){
        deferredFetchTaskObserver  = TaskObserver(deferredFetchTask)
    }
    override fun getResult(): SwitchSheetTaskResult {
        return taskResult
    }

    override fun prepare(data: SwitchSheetTaskData): SwitchSheetTask {
        taskData = data
        // A fresh result on each prepare keeps flags such as isSheetVisited from carrying over
        // from an earlier switch.
        taskResult = SwitchSheetTaskResult()
        taskResult.taskData = taskData
        setTaskStatus(0)
        return this
    }

    override fun dispatch() {
        val workbook = taskData.workbook()
        val sheetId = taskData.sheetIdtoSwitch()
        // There is nothing to switch for a null, empty or already active id, so this reports 200
        // at once without touching the workbook.
        if (sheetId==null || sheetId.isEmpty() || workbook.activeSheetId == sheetId){
            ZSLogger.LOGD("SwitchSheetTask","dispatch sheetId == null || sheetId.isEmpty() || workbook.activeSheetId == sheetId" )
            taskResult.serviceResultCode = 200
            setTaskStatus(1)
        }else{
            // Skipping validation treats the sheet like a first visit: it is activated,
            // instantiated if needed and fetched, even if its data was loaded before.
            if (taskData.skipValidation()){
                ZSLogger.LOGD("SwitchSheetTask","dispatch skip validation")
                workbook.setActiveSheet(sheetId)
                createNewSheet()
                fetchSheetData()
            }else {
                if (workbook.getIsVisited(sheetId)) {
                    workbook.setActiveSheet(sheetId)
                    // The sheet's last viewport is replaced with a fresh ViewportBoundaries before
                    // the visited sheet is shown again.
                    workbook.activeSheet?.setLastUpdatedViewport(ViewportBoundaries())
                    // A visited sheet that is marked faulty is refetched like a new one. Otherwise
                    // its existing data is used, and this branch is the only one that sets
                    // isSheetVisited to true.
                    if (workbook.isSheetFaulty(sheetId)){
                        createNewSheet()
                        fetchSheetData()
                    } else {
                        ZSLogger.LOGD("SwitchSheetTask", "dispatch switching already visited sheet - is not faulty")
                        taskResult.isSheetSwitched = true
                        taskResult.isSheetVisited = true
                        taskResult.serviceResultCode = 200
                        setTaskStatus(1)
                    }
                } else {
                    ZSLogger.LOGD("SwitchSheetTask", "dispatch Switching first time any sheet")
                    workbook.setActiveSheet(sheetId)
                    createNewSheet()
                    fetchSheetData()
                }
            }
        }
    }

    private fun createNewSheet() {
        ZSLogger.LOGD("SheetListView SwitchSheetTask", "createNewSheet ${taskData.sheetIdtoSwitch()}")
        // Nothing is created when workSheet is null. The !! is reached only after dispatch has
        // rejected a null id, provided sheetIdtoSwitch keeps returning the same value.
        taskData.workbook().workSheet?.apply {
            if (!this.doesSheetInstanceExists(taskData.sheetIdtoSwitch()))
                taskData.workbook().instantiateSheet(taskData.sheetIdtoSwitch()!!)
        }
    }

    open fun fetchSheetData(){
        deferredFetchTask.prepare(object : DeferredFetchTask.DeferredFetchTaskData(){
            override fun workbook(): Workbook {
                return taskData.workbook()
            }
            override fun processOffline(): Boolean {
                return taskData.processOffline()
            }
            override fun sheetId(): String {
                ZSLogger.LOGD("SwitchSheetTask","sheetId deferred fetch for ${taskData.sheetIdtoSwitch()}")
                return taskData.sheetIdtoSwitch()!!
            }
            override fun context(): Context {
                return taskData.context()
            }
            override fun isSheetSwitch(): Boolean {
                return true
            }
            override fun isReloadDocument(): Boolean {
                return false
            }
           override fun isGetDiscussionAction(): Boolean {
                return false
            }

        }).dispatch()
        // The observer is added after the fetch is dispatched, and it acts only on status 1. For
        // example, a service code of 404 still records 404 and sets status 1, but leaves
        // isSheetSwitched false.
        deferredFetchTaskObserver.observeForever(object : Observer<DeferredFetchTask>{
            override fun onChanged(t: DeferredFetchTask) {
                if(t.getTaskStatus()==1){
                    // The observer removes itself first, so the shared deferredFetchTaskObserver
                    // does not run this callback again on a later fetch.
                    deferredFetchTaskObserver.removeObserver(this)
                    // The active sheet is set again from the fetch result's own sheet id, after
                    // dispatch already set it before the fetch.
                    taskData.workbook().setActiveSheet(t.getResult().taskData.sheetId())
                    taskResult.isSheetSwitched = t.getResult().serviceResultCode==200
                    taskResult.serviceResultCode = t.getResult().serviceResultCode
                    ZSLogger.LOGD("SwitchSheetTask","fetchSheetData complete isSheetSwitched = ${taskResult.isSheetSwitched} ${t.getResult().taskData.sheetId()}")
                    setTaskStatus(1)
                }

            }

        })
    }


    abstract class SwitchSheetTaskData: AbstractBaseTask.PrincipleData(){
        abstract fun workbook() : Workbook
        abstract fun sheetIdtoSwitch() : String?
        abstract fun skipValidation() : Boolean
        abstract fun processOffline() : Boolean
        abstract fun context() : Context
    }

    class SwitchSheetTaskResult: AbstractBaseTask.PrincipleResult(){
        var isSheetSwitched : Boolean = false
        var isSheetVisited : Boolean = false
        var serviceResultCode : Int = 0
        lateinit var taskData : SwitchSheetTaskData
    }
}
