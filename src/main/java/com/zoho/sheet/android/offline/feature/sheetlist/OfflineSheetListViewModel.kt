/*
 * Holds the offline deferred-fetch task, wrapped in a TaskObserver, and starts it with request
 * data built from the current workbook. Dagger calls inject() after field injection, so the task
 * is already set when it is wrapped, and performDeferredFetchData depends on that wrapper
 * existing. A fetch runs when the task has never run or when the call is a sheet switch.
 */
package com.zoho.sheet.android.offline.feature.sheetlist

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask
import com.zoho.sheet.android.reader.feature.sheetlist.SheetListViewModel
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class OfflineSheetListViewModel @Inject constructor(): SheetListViewModel() {

    @Inject
    lateinit var deferredFetchOfflineTask: DeferredFetchOfflineTask
    lateinit var deferredFetchOfflineTaskObserver : TaskObserver<DeferredFetchOfflineTask>

    @Inject
    fun inject(){
        deferredFetchOfflineTaskObserver = TaskObserver(deferredFetchOfflineTask)
    }

    fun performDeferredFetchData(context: Context, isSheetSwitch: Boolean) {
        // status 0: task not yet run
        if(deferredFetchOfflineTaskObserver.value!!.taskStatus == 0 || isSheetSwitch) {
            ZSLogger.LOGD("OfflineSheetLoadView", "onPreperformDeferredFetchData>>> } ")
            deferredFetchOfflineTaskObserver.value!!.prepare(object :DeferredFetchTask.DeferredFetchTaskData(){
                override fun workbook(): Workbook {
                    return workbook
                }
                override fun processOffline(): Boolean {
                    return workbook.isOffline
                }
                override fun isSheetSwitch(): Boolean {
                    return isSheetSwitch
                }
                // Discussions are requested only when the call is not a sheet switch.
                override fun isGetDiscussionAction(): Boolean {
                    return !isSheetSwitch
                }
                override fun isReloadDocument(): Boolean {
                    return false
                }
                override fun sheetId(): String {
                    // This is evaluated when the task calls it, so it names whichever sheet is
                    // active then; OfflineSheetListView sets that sheet before starting the fetch.
                    return workbook.activeSheet?.associatedName!!
                }

                override fun context(): Context {
                    return context
                }

            }).dispatch()
        }

    }
}
