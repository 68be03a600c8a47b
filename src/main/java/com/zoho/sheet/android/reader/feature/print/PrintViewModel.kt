/*
 * Holds one PrintFileTask wrapped in the TaskObserver that PrintView observes. printFileAction
 * prepares that task with the application context, export URL, cookie and decoded workbook name,
 * then dispatches it. cancelPrintTask acts directly on the same task instance.
 */
package com.zoho.sheet.android.reader.feature.print

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.print.PrintFileTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
class PrintViewModel  @Inject constructor(): ZSBaseViewModel() {
    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var workbook: Workbook

    init {
        ZSLogger.LOGD("PrintViewModel","PrintViewModel")
    }

    /**
     * This is the same instance the observer wraps, so cancelling here affects the dispatched
     * task.
     */
    var printFileTask = PrintFileTask()
    var printFileTaskTaskObserver:TaskObserver<PrintFileTask> = TaskObserver<PrintFileTask>(printFileTask)

    fun printFileAction(url: String, cookie: String?) {
        // The task reads its inputs through this anonymous data object, with offline support
        // turned off. Nothing is dispatched when the observer's value is null.
        printFileTaskTaskObserver.value?.prepare(object : PrintFileTask.PrintFileTaskData() {
            override fun getContext(): Context {
                return appContext
            }
            override fun getUrl(): String {
                return url
            }

            override fun getWorkbookName(): String? {
                return GridUtils.getDecodedString(workbook.workbookName)
            }

            override fun getCookie(): String? {
                return cookie
            }

            override fun supportOffline(): Boolean {
                return false
            }
        })?.dispatch()
    }

    fun cancelPrintTask() {
        printFileTask?.let { it.cancel(); }
    }
}
