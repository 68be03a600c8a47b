/*
 * Starts the offline deferred fetch for the workbook's active sheet. inject wraps the injected
 * task in a TaskObserver that the view watches. performDeferredFetchData prepares that task with a
 * data object describing an initial load and dispatches it, but only while its status is still 0.
 */
package com.zoho.sheet.android.offline.feature.sheetload

import android.content.Context
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.DeferredFetchOfflineTask
import com.zoho.sheet.android.reader.feature.loadsheet.SheetLoadViewModel
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.data.workbook.Workbook
import javax.inject.Inject

@ViewModelScope
class OfflineSheetLoadViewModel @Inject constructor(): SheetLoadViewModel() {

    @Inject
    lateinit var deferredFetchOfflineTask: DeferredFetchOfflineTask

    /**
     * Set only by inject; reading it earlier throws because it is lateinit.
     */
    lateinit var deferredFetchOfflineTaskObserver: TaskObserver<DeferredFetchOfflineTask>

    @Inject
    fun inject() {
        deferredFetchOfflineTaskObserver = TaskObserver<DeferredFetchOfflineTask>(deferredFetchOfflineTask)
    }

    /**
     * The view checks the same status first; this guard also blocks a second dispatch if called
     * directly.
     */
    override fun performDeferredFetchData() {
        // task status 0: fetch not started yet
        if (deferredFetchOfflineTaskObserver.value!!.taskStatus == 0) {
            ZSLogger.LOGD("OfflineSheetLoadView","onPreperformDeferredFetchData>>> } ")
            // Each override reads workbook and context from this view model when the task calls
            // it, not when it is prepared.
            deferredFetchOfflineTaskObserver.value!!.prepare(object : DeferredFetchTask.DeferredFetchTaskData() {
                override fun workbook(): Workbook {
                    return workbook
                }

                override fun context(): Context {
                    return context
                }

                override fun processOffline(): Boolean {
                    return (workbook.isOffline)
                }

                // A first load, not a switch, so isGetDiscussionAction returns true.
                override fun isSheetSwitch(): Boolean {
                    return false
                }

                override fun isGetDiscussionAction(): Boolean {
                    return !isSheetSwitch()
                }

                override fun isReloadDocument(): Boolean {
                    return false
                }

                // Throws if there is no active sheet; the view calls this only when the active
                // sheet's name is not empty.
                override fun sheetId(): String {
                    return workbook.activeSheet?.associatedName!!
                }


            }).dispatch()
        }
    }
}
