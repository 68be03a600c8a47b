/*
 * Holds the import screen's flags and a TaskObserver that wraps one ImportUrlTask.
 * OfflineImportView observes that observer, then calls importUrl, which fills the task with the
 * URL and context and dispatches it.
 */
package com.zoho.sheet.android.offline.feature.docimport

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.offline.task.ImportUrlTask
import com.zoho.sheet.android.reader.task.base.TaskObserver

class OfflineImportViewModel : ZSBaseViewModel() {

    val importURLTaskObserver = TaskObserver(ImportUrlTask())

    var isImporting = false

    var isDialogVisible:Boolean = false

    var resolved: Boolean = false

    fun importUrl(url: String, context: Context) {
        importURLTaskObserver.value?.prepare(object : ImportUrlTask.ImportUrlTaskData() {
            override fun url(): String {
                return url;
            }
            override fun context(): Context {
                return context;
            }
        })?.dispatch();
    }


}
