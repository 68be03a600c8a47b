/*
 * Offline search view model. After injection it wraps the injected FindOfflineTask in a
 * TaskObserver. findAction fills that task with a FindActionTaskData built from the search options
 * and the current workbook, then dispatches it. OfflineSearchView observes the same
 * findOfflineTaskObserver to receive the result.
 */
package com.zoho.sheet.android.offline.feature.find

import android.content.Context

import com.zoho.sheet.android.data.workbook.range.selection.ActiveInfo
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.FindOfflineTask
import com.zoho.sheet.android.reader.feature.search.SearchViewModel
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.search.FindActionTask

import javax.inject.Inject

@ViewModelScope
open class OfflineSearchViewModel @Inject constructor(): SearchViewModel() {

    @Inject
    lateinit var findOfflineTask: FindOfflineTask
    lateinit var findOfflineTaskObserver: TaskObserver<FindOfflineTask>

    /**
     * Dagger runs this after field injection, so findOfflineTask is set here. Reading
     * findOfflineTaskObserver before this call throws an uninitialized lateinit error.
     */
    @Inject
    fun inject() {
        findOfflineTaskObserver = TaskObserver(findOfflineTask)
    }



    override fun findAction(textToFind: String, isNext: Boolean, caseSensitive: Boolean, exactMatch: Boolean, traverseMode: Int, startRow: Int, startCol: Int) {
        // If the observer holds no task, nothing is prepared or dispatched. If prepare returns
        // null, the safe call skips dispatch.
        findOfflineTaskObserver.value?.apply {
            // The workbook-backed getters read workbook each time the task calls them, not when
            // prepare runs. The search options are fixed to this call's arguments.
            prepare(object : FindActionTask.FindActionTaskData() {
                override fun getActiveInfoMap(): MutableMap<String, ActiveInfo> {
                    return workbook.activeInfoMap as MutableMap<String, ActiveInfo>
                }

                override fun getActiveInfo(): ActiveInfo {
                    // Throws if the workbook has no active sheet.
                    return workbook.activeSheet!!.activeInfo
                }

                override fun supportOffline(): Boolean {
                    return workbook.isOffline
                }

                override fun getResourceId(): String {
                    return workbook.resourceId
                }

                override fun getActiveSheetId(): String {
                    // Empty when there is no active sheet, unlike getActiveInfo.
                    return workbook.activeSheet?.associatedName ?: ""
                }


                override fun getTextToFind(): String {
                    return textToFind
                }

                override fun getStartRow(): Int {
                    return startRow
                }

                override fun getStartCol(): Int {
                    return startCol
                }

                override fun getContext(): Context {
                    return applicationContext
                }

                override fun isNext(): Boolean {
                    return isNext
                }

                override fun isCaseSensitive(): Boolean {
                    return caseSensitive
                }

                override fun isExactMatch(): Boolean {
                    return exactMatch
                }

                override fun getTraverseMode(): Int {
                    return traverseMode
                }

            })?.dispatch()
        }
    }
}
