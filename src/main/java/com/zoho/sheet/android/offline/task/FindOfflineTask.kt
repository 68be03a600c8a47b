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
        // supportOffline() alone picks the local search. Otherwise the inherited dispatch runs the
        // regular search.
        if(taskData.supportOffline()) {
            offlineService.create(object : FindOfflineService.FindOfflineServiceResource {
                override fun getResourceId(): String {
                    return taskData.resourceId
                }

                override fun getActiveSheetId(): String {
                    return taskData.activeSheetId
                }

                override fun getContext(): Context {
                    return taskData.context
                }

                override fun isCaseSensitive(): Boolean {
                    return taskData.isCaseSensitive
                }

                override fun isExactMatch(): Boolean {
                    return taskData.isExactMatch
                }

                override fun getStartCol(): Int {
                    return taskData.startCol
                }

                override fun getStartRow(): Int {
                    return taskData.startRow
                }

                override fun getTextToFind(): String {
                    return taskData.textToFind
                }

                override fun getTraverseMode(): Int {
                    return taskData.traverseMode
                }

                override fun isNext(): Boolean {
                    return taskData.isNext
                }

                override fun getActiveInfo(): ActiveInfo {
                    return taskData.activeInfo
                }

                override fun getActiveInfoMap(): Map<String, ActiveInfo> {
                    return taskData.activeInfoMap
                }
            })
                .subscribe(object : FindOfflineService.FindOfflineServiceSubscription {
                    override fun onComplete(serviceResult: FindOfflineService.FindOfflineServiceResult) {
                        // A new result object replaces taskResult, so no field from an earlier
                        // search carries over into this one.
                        taskResult = FindActionTaskResult().apply {
                            setRequestCode(serviceResult.resultCode)
                            setResponse(serviceResult.response)
                            setSheetName(serviceResult.sheetName)
                            // The direction, new row and column and sheet name all come from the
                            // offline service's result, not from the request's start position.
                            setNext(serviceResult.isNext)
                            setNewCol(serviceResult.newCol)
                            setNewRow(serviceResult.newRow)
                        }
                        setTaskStatus(1)
                    }
                })
        }else
            super.dispatch()
    }
}
