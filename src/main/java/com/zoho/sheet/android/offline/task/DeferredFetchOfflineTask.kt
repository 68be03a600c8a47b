/*
 * Sends offline workbooks to a local DeferredFetchOfflineService, while online workbooks keep the
 * inherited deferred fetch. On the offline path the task's data is adapted into the service's
 * resource before subscribing. On completion the result code and the OLE flag are copied into
 * taskResult, and the task status is then set to 1.
 */
package com.zoho.sheet.android.offline.task

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.offline.service.DeferredFetchOfflineService
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import javax.inject.Inject

class DeferredFetchOfflineTask @Inject constructor() : DeferredFetchTask() {

    @Inject
    lateinit var engineService: DeferredFetchOfflineService

    /**
     * The offline check comes first, and online workbooks return right after super.dispatch, so
     * the offline service is never created for them.
     */
    override fun dispatch() {
        if (!data.workbook().isOffline) {
            super.dispatch()
            return
        }
        engineService.create(
            object : DeferredFetchOfflineService.DeferredFetchOfflineResource() {
                override fun context(): Context {
                    return data.context()
                }

                override fun workbook(): Workbook {
                    return data.workbook()
                }

                override fun sheetId(): String {
                    return data.sheetId()
                }

                override val isSheetSwitch: Boolean
                    get() = data.isSheetSwitch()

                override val isGetDiscussionAction: Boolean
                    get() = data.isGetDiscussionAction()

                override val isReloadDocument: Boolean
                    get() = data.isReloadDocument()
            }
        ).subscribe(object : DeferredFetchOfflineService.DeferredFetchOfflineSubscription(){
            override fun onComplete(serviceResult: DeferredFetchOfflineService.DeferredFetchOfflineResult) {
                taskResult.serviceResultCode = serviceResult.resultCode
                taskResult.containsOle = serviceResult.containsOle
                println("OfflineSheetLoadView: , onComplete task ");
                // The status is set only after both result fields have been written.
                setTaskStatus(1)
            }
        })
    }
}
