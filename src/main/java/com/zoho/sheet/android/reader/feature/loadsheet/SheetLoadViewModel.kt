/*
 * Holds the workbook, the context and the two load tasks, and starts those tasks with settings for
 * each call. Once injection is done, each task is wrapped in a TaskObserver, which the view
 * observes. The perform methods prepare and dispatch a task only while its status is 0; in any
 * other status a call does nothing.
 */
package com.zoho.sheet.android.reader.feature.loadsheet

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask
import com.zoho.sheet.android.reader.task.docload.PostDocLoadTask
import javax.inject.Inject

@ViewModelScope
open class SheetLoadViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var deferredFetchTask: DeferredFetchTask

    @Inject
    lateinit var postdocLoadTask : PostDocLoadTask

    lateinit var deferredFetchDataTaskObserver: TaskObserver<DeferredFetchTask>

    lateinit var postdocLoadObserver : TaskObserver<PostDocLoadTask>

    @Inject
    fun initTaskObserver() {
      deferredFetchDataTaskObserver = TaskObserver(deferredFetchTask)
      postdocLoadObserver = TaskObserver(postdocLoadTask)
    }

    open fun performDeferredFetchData(){
        // The data object answers from the view model's current fields. Offline mode follows the
        // workbook, and the request is neither a sheet switch nor a reload.
        if (deferredFetchDataTaskObserver.value!!.taskStatus == 0) {
            deferredFetchDataTaskObserver.value!!.prepare(
                object : DeferredFetchTask.DeferredFetchTaskData() {
                    override fun workbook(): Workbook
                    {
                        return workbook;
                    }
                    override fun processOffline() = workbook.isOffline;

                    override fun context(): Context {
                        return context
                    }

                    override fun isSheetSwitch() = false;

                    override fun isReloadDocument() = false;

                    // Requires an active sheet with an associatedName. SheetLoadView calls this
                    // path only after checking that the name is not empty.
                    override fun sheetId() = workbook.activeSheet?.associatedName!!;


                    override fun isGetDiscussionAction() = true;

                }).dispatch();
        }
    }

    fun performPostDocLoadAction(activeSheetName:String){
        // The status is read from the injected task directly, while prepare goes through the
        // observer's value. The sheet name is captured from the argument.
        if (postdocLoadTask.taskStatus == 0) {
            postdocLoadObserver.value!!.prepare(
                object : PostDocLoadTask.PostDocLoadTaskData() {
                    override fun processOffline(): Boolean
                    {
                        return workbook.isOffline
                    }

                    override fun activeSheetName(): String {
                      return activeSheetName
                    }

                    override fun workbook(): Workbook {
                        return workbook
                    }

                }).dispatch();
        }
    }
}
