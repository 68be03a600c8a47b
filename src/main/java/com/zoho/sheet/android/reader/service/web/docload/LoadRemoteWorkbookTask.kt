/*
 * Runs the remote workbook load through LoadRemoteWorkbookWebService and copies the service's
 * outcome into a task result. prepare stores the data. dispatch returns early when the task is
 * already completed and the data asks to run once, and it sends nothing when processOffline is
 * true. Otherwise it wraps the task data as the service resource, subscribes, and on completion
 * copies the code, error texts and exception before setting status 1. retry resets the status to 0
 * and dispatches again, which gets past the run-once check.
 */
package com.zoho.sheet.android.reader.service.web.docload

import android.content.Context

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject

@ViewModelScope
open class LoadRemoteWorkbookTask @Inject constructor() : AbstractBaseTask<LoadRemoteWorkbookTask.RemoteWorkbookTaskResult>(), BaseTask<LoadRemoteWorkbookTask.RemoteWorkbookTaskData> {

    lateinit var  taskData: RemoteWorkbookTaskData;
    /**
     * One result object is reused across dispatches. Fields not overwritten keep their earlier
     * values; isOffline and containsOle are never set by this class.
     */
    private var taskResult : RemoteWorkbookTaskResult = RemoteWorkbookTaskResult();

    @Inject
    lateinit var webService : LoadRemoteWorkbookWebService

     override fun getResult(): RemoteWorkbookTaskResult {
        return taskResult
    }

    override fun prepare(data: RemoteWorkbookTaskData) : LoadRemoteWorkbookTask {
        taskData = data;
        return this;
    }

    override fun dispatch() {
        // taskData is attached before either early exit, so getResult carries the current data
        // even when no request is sent.
        taskResult.taskData = taskData;
        // status 1: completed
        if (taskStatus == 1 && taskData.executeOnce()) {
            ZSLogger.LOGD("LoadRemoteWorkbookTask", "dispatch task already completed returning");
            // Status stays 1, and the result keeps the values from the earlier completion.
            setTaskStatus(1);
            return;
        }
        ZSLogger.LOGD("LoadRemoteWorkbookTask", "dispatch task : " + taskData.processOffline() + " ");
        // When processOffline is true, nothing is sent and the status is left as it was.
        if (!taskData.processOffline()) {
            // Each override reads taskData when the service calls it, not when this object is
            // built.
            webService.create(
                    object : LoadRemoteWorkbookWebService.RemoteWorkbookWebServiceResource() {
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

                    }
            ).subscribe(object : LoadRemoteWorkbookWebService.LoadRemoteWorkbookSubscription() {
                override fun onComplete(serviceResult: LoadRemoteWorkbookWebService.RemoteWorkbookWebServiceResult) {
                    // Every field is copied before the status is set to 1, so the result is
                    // already filled when the status changes.
                    taskResult.serviceResultCode = serviceResult.resultCode;
                    taskResult.onError = serviceResult.onError;
                    taskResult.onErrorMsgReceived = serviceResult.onErrorMsgReceived;
                    taskResult.exception = serviceResult.exception;
                    taskResult.afterParsingError = serviceResult.afterParsingError;
                    setTaskStatus(1);
                }
            });

        }
    }

    /**
     * Setting 0 makes the taskStatus == 1 check in dispatch fail, so a run-once task is sent
     * again.
     */
    override fun retry() {
        // status 0: pending
        setTaskStatus(0);
        dispatch();
    }

    abstract class RemoteWorkbookTaskData : PrincipleData() {
        abstract fun docId(): String;
        abstract fun filePath(): String?;
        abstract fun context(): Context;
        abstract fun workbook(): Workbook;
        abstract fun processOffline(): Boolean;
        abstract fun uri(): String?;
        abstract fun executeOnce(): Boolean;
        abstract fun fileName(): String?;
        abstract fun extension(): String?;
        abstract fun documentType(): String?;
    }

    /**
     * The result holds the outcome of the last completed service call together with the data it
     * was dispatched with.
     */
    class RemoteWorkbookTaskResult : PrincipleResult() {

        var isOffline: Boolean = false
        var onError: String? = null
        var onErrorMsgReceived: String? = null
        var afterParsingError: String? = null
        var containsOle: Boolean = false
        var taskData: RemoteWorkbookTaskData? = null
        var serviceResultCode : Int = 0
        var exception : java.lang.Exception? = null;
    }

}
