/*
 * Fetches an image bitmap for a URL through GraphiteUrlService and exposes it as the task result.
 * A caller passes a GraphiteTaskData to prepare and then calls dispatch. dispatch builds a service
 * resource whose getters all forward to that data object, and subscribes for completion. Only a
 * completion with result code 200 stores a GraphiteTaskResult and sets the task status to 1, so
 * getResult is meaningful only after that status change.
 */
package com.zoho.sheet.android.reader.task.imagepicker

import android.content.Context
import android.graphics.Bitmap

import com.zoho.sheet.android.reader.service.web.imagepicker.GraphiteUrlService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import com.zoho.sheet.android.utils.ZSLogger

class GraphiteUrlTask: AbstractBaseTask<GraphiteUrlTask.GraphiteTaskResult>(), BaseTask<GraphiteUrlTask.GraphiteTaskData> {
    /**
     * Set by prepare and read by dispatch, so calling dispatch before prepare throws for the
     * uninitialized lateinit property.
     */
    lateinit var taskData : GraphiteTaskData
    /**
     * Assigned only in the 200 branch of onComplete, so calling getResult before that throws
     * because the lateinit property is still unset.
     */
    lateinit var taskResult : GraphiteTaskResult
    private val graphiteService : GraphiteUrlService = GraphiteUrlService()

    override fun getResult(): GraphiteTaskResult {
        return taskResult
    }

    override fun prepare(data: GraphiteTaskData): GraphiteUrlTask {
        taskData = data
        return this
    }

    override fun dispatch() {
        ZSLogger.LOGD("LibImagePreviewView", "dispatch called : ${getTaskStatus()} once : ${taskData.doExecuteOnce()}")
        // Already completed and only meant to run once
        if(getTaskStatus() == 1 && taskData.doExecuteOnce()) {
            // Reasserting 1 keeps the completed state. When doExecuteOnce returns false, a
            // completed task fetches the image again instead of taking this branch.
            setTaskStatus(1)
            return
        }
        graphiteService.create(object : GraphiteUrlService.GraphiteUrlServiceResource() {
            override fun doSkipCache(): Boolean {
                return taskData.doSkipCache()
            }

            override fun context() :Context {
                return taskData.context()
            }

            override fun resourceUrl() : String {
                return taskData.resourceUrl()
            }

            override fun width(): Int {
                return taskData.width()
            }

            override fun height() : Int {
                return taskData.height()
            }

            override fun isValidationRequired(): Boolean {
                return taskData.isValidationRequired()
            }

        }).subscribe(object : GraphiteUrlService.GraphiteUrlServiceSubscription() {
            override fun onComplete(urlServiceResult: GraphiteUrlService.GraphiteUrlServiceResult) {
                // Any other code leaves the earlier result and status untouched, so a failed fetch
                // produces no completion signal.
                if(urlServiceResult.resultCode == 200) {
                    ZSLogger.LOGD("LibImagePreviewView", "onComplete called")
                    taskResult = GraphiteTaskResult()
                    taskResult.bitmap = urlServiceResult.bitmap
                    taskResult.serviceResultCode = urlServiceResult.resultCode
                    ZSLogger.LOGD("LibImagePreviewView", "task status changed")
                    setTaskStatus(1)
                }
            }
        })
    }

    class GraphiteTaskResult : AbstractBaseTask.PrincipleResult() {
        /**
         * Has no default; it is filled together with serviceResultCode only on the success path.
         */
        lateinit var bitmap : Bitmap
        var serviceResultCode : Int = 0
    }

    abstract class GraphiteTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun doSkipCache() : Boolean
        abstract fun context() : Context
        abstract fun resourceUrl(): String
        abstract fun width(): Int
        abstract fun height(): Int
        abstract fun doExecuteOnce() : Boolean
        abstract fun isValidationRequired(): Boolean
        abstract fun getRow(): Int
        abstract fun getCol(): Int
    }
}
