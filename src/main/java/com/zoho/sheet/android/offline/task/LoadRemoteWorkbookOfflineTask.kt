/*
 * Loads a workbook either through the inherited online task or, when the workbook is marked
 * offline, through LoadRemoteWorkbookOfflineService. dispatch links the result to the current task
 * data, returns early if the task already reached status 1 and its data is execute-once, and
 * otherwise picks a path. The offline path wraps taskData in a service resource and subscribes to
 * the service. Both callbacks copy the result code, error flag, exception and OLE flag into the
 * task's result. onNext sets status 2 and onComplete sets status 1.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.offline.service.LoadRemoteWorkbookOfflineService
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

class LoadRemoteWorkbookOfflineTask @Inject constructor() : LoadRemoteWorkbookTask() {

    @Inject
    lateinit var offlineService: LoadRemoteWorkbookOfflineService

    override fun dispatch() {
        // This runs before the early-return check, so even a skipped dispatch leaves the result
        // pointing at the current task data.
        getResult().taskData = taskData
        // The task is skipped only when both conditions hold. A finished task whose data is not
        // execute-once loads again.
        if (taskStatus == 1 && taskData.executeOnce()) {
            ZSLogger.LOGD("LoadRemoteWorkbookOfflineTask", "dispatch task already completed returning")
            setTaskStatus(1)
            return
        }

        if (!taskData.workbook().isOffline) {
            super.dispatch()
        } else {
            //launch LoadRemoteWorkbookOfflineService
            offlineService.create(object : LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResource() {
                override fun docId(): String {
                    return taskData.docId()
                }

                override fun context(): Context {
                    return taskData.context()
                }

                override fun documentType(): String? {
                    return taskData.documentType()
                }

                override fun workbook(): Workbook {
                    return taskData.workbook()
                }

                override fun fileName(): String? {
                    return taskData.fileName()
                }

                override fun filePath(): String? {
                    return taskData.filePath()
                }

                override fun extn(): String? {
                    return taskData.extension()
                }

                override fun uri(): String? {
                    return taskData.uri()
                }

            }).subscribe(object : LoadRemoteWorkbookOfflineService.LoadRemoteWorkbookOfflineSubscription(){
                // This records the partial outcome and marks status 2, then lets the base
                // subscription decide the returned Boolean.
                override fun onNext(serviceResult: LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResult): Boolean {
                    val result = this@LoadRemoteWorkbookOfflineTask.getResult()
                    result.serviceResultCode = serviceResult.resultCode
                    result.onError = serviceResult.onError
                    result.exception = serviceResult.exception
                    result.containsOle = serviceResult.containsOLE
                    setTaskStatus(2)
                    return super.onNext(serviceResult)
                }

                // Same fields as onNext, but status 1 marks the load as finished, and the base
                // implementation is not called.
                override fun onComplete(serviceResult: LoadRemoteWorkbookOfflineService.RemoteWorkbookOfflineServiceResult) {
                    val result = this@LoadRemoteWorkbookOfflineTask.getResult()
                    result.serviceResultCode = serviceResult.resultCode
                    result.onError = serviceResult.onError
                    result.exception = serviceResult.exception
                    result.containsOle = serviceResult.containsOLE
                    setTaskStatus(1)
                }
            })
        }
    }
}
