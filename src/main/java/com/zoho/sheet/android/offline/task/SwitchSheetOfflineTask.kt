/*
 * Switches the active sheet. When the task data asks for offline processing, it fetches the sheet
 * data through an injected DeferredFetchOfflineTask instead of the inherited fetch. fetchSheetData
 * prepares and dispatches that task as a sheet switch, then observes it until it reports status 1.
 * At that point it sets the active sheet, records the result code and whether the switch
 * succeeded, and marks itself complete.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import androidx.lifecycle.Observer

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.reader.task.sheetlist.SwitchSheetTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class SwitchSheetOfflineTask @Inject constructor() : SwitchSheetTask() {

    @Inject
    lateinit var deferredFetchOfflineTask: DeferredFetchOfflineTask
    lateinit var deferredFetchOfflineTaskObserver: TaskObserver<DeferredFetchOfflineTask>

    /**
     * Dagger calls injected methods after it sets injected fields, so deferredFetchOfflineTask is
     * already assigned when the observer wraps it.
     */
    @Inject
    fun initOfflineTask(){
        deferredFetchOfflineTaskObserver = TaskObserver(deferredFetchOfflineTask)
    }

    override fun fetchSheetData() {
        if (!taskData.processOffline()) {
            super.fetchSheetData()
        } else {
            deferredFetchOfflineTask.prepare(object : DeferredFetchTask.DeferredFetchTaskData(){
                override fun workbook(): Workbook {
                    return  taskData.workbook()
                }

                override fun isGetDiscussionAction(): Boolean {
                    return false
                }

                override fun processOffline(): Boolean {
                    return taskData.processOffline()
                }

                override fun isReloadDocument(): Boolean {
                    return false
                }

                override fun isSheetSwitch(): Boolean {
                    return true
                }

                override fun sheetId(): String {
                    ZSLogger.LOGD("SwitchSheetTask", "sheetId deferred fetch for " + taskData.sheetIdtoSwitch())
                    // The !! throws a NullPointerException if no target sheet id was supplied.
                    return taskData.sheetIdtoSwitch()!!
                }

                override fun context(): Context {
                    return taskData.context()
                }

            }).dispatch()

            // The observer ignores every status except 1. Once it sees 1, it removes itself, so
            // later status changes are not handled twice.
            deferredFetchOfflineTaskObserver.observeForever(object: Observer<DeferredFetchOfflineTask>{
                override fun onChanged(t: DeferredFetchOfflineTask) {
                    if(t.getTaskStatus() == 1) {
                        deferredFetchOfflineTaskObserver.removeObserver(this)
                        // The sheet id is read back from the deferred task's own result data, not
                        // from this task's data.
                        taskData.workbook().setActiveSheet(t.getResult().taskData.sheetId())
                        // Only an exact 200 counts as switched. For example, a result code of 500
                        // gives false, yet the task still reaches status 1.
                        taskResult.isSheetSwitched = t.getResult().serviceResultCode == 200
                        taskResult.serviceResultCode = t.getResult().serviceResultCode
                        ZSLogger.LOGD("SwitchSheetTask", "fetchSheetData complete isSheetSwitched = ${taskResult.isSheetSwitched} ${t.getResult().taskData.sheetId()}")
                        setTaskStatus(1)
                    }
                }

            })

        }
    }

}
