/*
 * Polls the sync status of the current document on a timer. dispatch puts the input into the
 * shared result and, unless offline, subscribes to SyncCheckTimerImplService, then starts its
 * waiting timer. On each tick, while fewer than five consecutive failures have occurred and
 * syncTimer is set, it asks DocumentSyncStatusWebService for the status of the injected rid. Each
 * response writes its code and lastXaid into the one taskResult and sets status to 1. A 200 resets
 * the failure count and any other code increments it; at five failures the service's waiting field
 * is cleared.
 */
package com.zoho.sheet.android.reader.task

import android.content.Context

import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.reader.service.offline.SyncCheckTimerImplService
import com.zoho.sheet.android.reader.service.web.docload.DocumentSyncStatusWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named

@PanelScope
class SyncCheckTimerTask @Inject constructor()
    : AbstractBaseTask<SyncCheckTimerTask.SyncCheckTimerTaskResult>(), BaseTask<SyncCheckTimerTask.SyncCheckTimerTaskData> {

    private lateinit var data: SyncCheckTimerTaskData
    @Inject
    lateinit var syncAction:DocumentSyncStatusWebService
    @Inject
    lateinit var syncCheckTimerImplService: SyncCheckTimerImplService
    @Inject
    @field:Named("rid")
    lateinit var rid:StringBuffer
    @Inject
    lateinit var context: Context
    /**
     * Counts consecutive non-200 responses: 200, 500, 500 gives 2, and a later 200 returns it to
     * 0.
     */
    var requestFailureCount: Int = 0

    /**
     * One instance is reused and overwritten by every response rather than replaced.
     */
    var taskResult = SyncCheckTimerTaskResult()



    override fun prepare(data: SyncCheckTimerTaskData): SyncCheckTimerTask {
        this.data = data
        return this
    }

    override fun getResult(): SyncCheckTimerTaskResult {
        return taskResult
    }

    override fun dispatch() {
        // Set before the offline check, so the result carries the input even when no request is
        // made.
        taskResult.taskData = this.data
        if (!data.processOffline()) {
            ZSLogger.LOGD("SyncCheckTimerTask", "dispatch called !data.processOffline()")
            syncCheckTimerImplService.create(object : SyncCheckTimerImplService.SyncCheckTimerResource() {})
                .subscribe(object : SyncCheckTimerImplService.SyncCheckTimerSubscription() {
                    override fun onComplete(serviceResult: SyncCheckTimerImplService.SyncCheckTimerResult) {
                        // `> 4` matches the `>= 5` threshold below: after five straight failures
                        // every later tick returns without a request, as does any tick once
                        // syncTimer is null.
                        if (requestFailureCount > 4 || syncCheckTimerImplService.syncTimer == null)
                            return
                        syncAction.create(object:DocumentSyncStatusWebService.DocumentSyncStatusServiceResource(){
                            override fun rid() = rid.toString()
                            override fun context() = context

                        }).subscribe(object : DocumentSyncStatusWebService.DocumentSyncStatusSubscription() {
                            override fun onComplete(serviceResult: DocumentSyncStatusWebService.DocumentSyncWebServiceResult) {
                                ZSLogger.LOGD("SyncCheckTimerTask", "onComplete ")
                                taskResult.serviceResultCode = serviceResult.resultCode
                                taskResult.lastXaid = serviceResult.lastXaid
                                if (serviceResult.resultCode == 200) {
                                    requestFailureCount = 0
                                } else {
                                    requestFailureCount++
                                    if (requestFailureCount >= 5) {
                                        syncCheckTimerImplService.waiting = null
                                    }
                                }
                                taskResult.requestFailureCount = requestFailureCount
                                setTaskStatus(1)
                            }
                        })
                    }
                })
            // Called after subscribe, so the subscription is in place before the waiting timer is
            // set.
            syncCheckTimerImplService.setWaitingTimer()
        }
    }

    class SyncCheckTimerTaskResult : AbstractBaseTask.PrincipleResult() {
        var lastXaid: Long = 0
        lateinit var taskData: SyncCheckTimerTaskData
        var serviceResultCode: Int = 0
        /**
         * Snapshot of the counter as of the latest response.
         */
        var requestFailureCount: Int = 0
    }

    abstract class SyncCheckTimerTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun processOffline(): Boolean
    }

}
