/*
 * Coordinates network timers for one reader panel through an injected response manager and
 * sync-check timer task. clearTimers and resumeTimer pause and restart both together, and reset
 * clears the response manager's state. setWaitingTimer dispatches the sync-check task, which needs
 * initTaskObserver to have run first.
 */
package com.zoho.sheet.android.reader.network

import com.zoho.sheet.android.di.ReaderPanelScope
import com.zoho.sheet.android.network.UserPresenceParser
import com.zoho.sheet.android.network.response.ResponseManager
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named

@ReaderPanelScope
open class ReaderNetworkController @Inject constructor(@Named("rid") resourceId: StringBuffer){

    @Inject
    lateinit var responseManager: ResponseManager

    @Inject
    lateinit var syncCheckTimerTask: SyncCheckTimerTask

    @Inject
    lateinit var userPresenceParser: UserPresenceParser

    lateinit var syncCheckTimerTaskObserver: TaskObserver<SyncCheckTimerTask>

    /**
     * The injector calls this after field injection, so syncCheckTimerTask is already set when the
     * observer wraps it.
     */
    @Inject
    open fun initTaskObserver() {
        syncCheckTimerTaskObserver = TaskObserver(syncCheckTimerTask)
    }

    fun reset(){
        responseManager.resetResponseManager()
    }

    fun clearTimers(){
        ZSLogger.LOGD("ReaderNetworkController", "clearTimers")
        responseManager.clearTimers()
        syncCheckTimerTask.syncCheckTimerImplService.clearTimers()
    }

    fun resumeTimer() {
        ZSLogger.LOGD("ReaderNetworkController", "resumeTimer ")
        responseManager.resumeTimers()
        syncCheckTimerTask.syncCheckTimerImplService.resumeTimers()
    }

    fun setWaitingTimer()
    {
        // Both the observer's value and the workbook's isOffline flag are dereferenced with !!, so
        // a null in either throws. processOffline reports that flag to the task.
        syncCheckTimerTaskObserver.value!!.prepare(object : SyncCheckTimerTask.SyncCheckTimerTaskData() {
            override fun processOffline(): Boolean {
                return responseManager.workbook.isOffline!!
            }

        }).dispatch()
    }
}
