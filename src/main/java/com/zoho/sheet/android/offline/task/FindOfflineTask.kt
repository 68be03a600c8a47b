/*
 * Runs a find action against local data when the task data reports offline support, and otherwise
 * falls back to the inherited FindActionTask dispatch. The offline path passes every search
 * parameter from taskData into a FindOfflineService resource: the text, the case and exact-match
 * flags, the start row and column, the traverse mode and the direction. When the service
 * completes, a fresh FindActionTaskResult replaces taskResult, holding the response, sheet name,
 * direction and new cell position, and the status is set to 1.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context
import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.editor.service.web.search.FindOfflineService
import com.zoho.sheet.android.reader.task.search.FindActionTask
import javax.inject.Inject

class FindOfflineTask @Inject constructor()  : FindActionTask() {

    @Inject
    lateinit var offlineService: FindOfflineService

    override fun dispatch() {
        // Offline routing here depends on taskData.supportOffline, not on the workbook's offline
        // flag as in the deferred fetch task.
        if(taskData.supportOffline()) {
            // Each getter of this resource delegates to taskData, so values are read whenever the
            // service asks for them.
            offlineService.create(object : FindOfflineService.FindOfflineServiceResource() {
                override fun getResourceId(): String {
                    return taskData.getResourceId()
                }

                override fun getActiveSheetId(): String? {
                    return taskData.getActiveSheetId()
                }

                override fun getContext(): Context {
                    return taskData.getContext()
                }

                override fun isCaseSensitive(): Boolean {
                    return taskData.isCaseSensitive()
                }

                override fun isExactMatch(): Boolean {
                    return taskData.isExactMatch()
                }

                override fun getStartCol(): Int {
                    return taskData.getStartCol()
                }

                override fun getStartRow(): Int {
                    return taskData.getStartRow()
                }

                override fun getTextToFind(): String {
                    return taskData.getTextToFind()
                }

                override fun getTraverseMode(): Int {
                    return taskData.getTraverseMode()
                }

                override fun isNext(): Boolean {
                    return taskData.isNext()
                }

                override fun getActiveInfo(): ActiveInfo {
                    return taskData.getActiveInfo()
                }

                override fun getActiveInfoMap(): Map<String, ActiveInfo> {
                    return taskData.getActiveInfoMap()
                }
            })
                .subscribe(object : FindOfflineService.FindOfflineServiceSubscription() {
                    override fun onComplete(serviceResult: FindOfflineService.FindOfflineServiceResult) {
                        // A new result object replaces the old one, so any field not set below
                        // keeps its default instead of a value from an earlier search.
                        taskResult = FindActionTaskResult().apply {
                            // The service's resultCode is stored under requestCode on the task
                            // result.
                            requestCode = serviceResult.resultCode
                            response = serviceResult.getResponse()
                            sheetName = serviceResult.getSheetName()
                            isNext = serviceResult.isNext()
                            newCol = serviceResult.getNewCol()
                            newRow = serviceResult.getNewRow()
                        }
                        setTaskStatus(1)
                    }
                })
        }else
            super.dispatch()
    }
}
