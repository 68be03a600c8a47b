/*
 * Joins a collaboration session for the open workbook. Once injection finishes, the injected task
 * is wrapped in a TaskObserver. joinCollab then prepares the task held by that observer with data
 * drawn from the workbook and dispatches it.
 */
package com.zoho.sheet.android.reader.feature.collaboration

import android.content.Context
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask
import javax.inject.Inject

@ViewModelScope
class CollaborationViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var HJoinCollabTask: HJoinCollabTask

    lateinit var HJoinCollabTaskObserver: TaskObserver<HJoinCollabTask>

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var workbook: Workbook

    /**
     * JSR-330 injects fields before calling injected methods, so HJoinCollabTask is already set
     * when the observer is built here. joinCollab must not run before this, or the lateinit
     * observer is unset.
     */
    @Inject
    fun initTaskObserver() {
        HJoinCollabTaskObserver = TaskObserver(HJoinCollabTask)
    }

    fun joinCollab() {
        // The anonymous data object reads workbook fields each time one of its methods is called,
        // not once at prepare time. value!! throws if the observer holds no task.
        HJoinCollabTaskObserver.value!!.prepare(object : HJoinCollabTask.JoinCollabTaskData() {
            override fun processOffline(): Boolean {
                return workbook.isOffline
            }

            override fun context(): Context {
                return context
            }

            override fun rid(): String {
                return workbook.resourceId
            }

            override fun activeSheetId(): String {
                return workbook.activeSheetId
            }
        })
                .dispatch()

    }
}
