/*
 * Sends a post-load request naming the workbook and its active sheet through
 * PostDocLoadWebService, unless the data asks for offline processing. prepare resets taskStatus to
 * 0 and stores the data. dispatch then builds the resource and the subscription. Only the
 * subscription's onComplete creates taskResult, copying the error message and the code into it and
 * setting taskStatus to 1.
 */
package com.zoho.sheet.android.reader.task.docload

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.reader.service.web.docload.PostDocLoadWebService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class PostDocLoadTask @Inject constructor() : AbstractBaseTask<PostDocLoadTask.PostDocLoadTaskResult>(), BaseTask<PostDocLoadTask.PostDocLoadTaskData> {

    lateinit var data: PostDocLoadTask.PostDocLoadTaskData
    /**
     * Assigned only in onComplete, so calling getResult before the service completes, or after an
     * offline dispatch, throws UninitializedPropertyAccessException.
     */
    lateinit var taskResult: PostDocLoadTask.PostDocLoadTaskResult

    @Inject
    lateinit var postDocLoadWebService: PostDocLoadWebService

    override fun prepare(data: PostDocLoadTask.PostDocLoadTaskData): PostDocLoadTask {
        taskStatus = 0
        this.data = data
        return this@PostDocLoadTask
    }

    override fun getResult(): PostDocLoadTask.PostDocLoadTaskResult {
        return taskResult
    }

    override fun dispatch() {
        if (!data.processOffline()) {
            val webSubscription = object : PostDocLoadWebService.PostDocLoadSubscription() {
                override fun onComplete(serviceResult: PostDocLoadWebService.PostDocLoadServiceResult) {
                    // A new result object is built on each completion, so separate completions
                    // never write into the same instance.
                    taskResult = PostDocLoadTask.PostDocLoadTaskResult()
                    taskResult.data = data
                    taskResult.msg = serviceResult.errorMsg
                    taskResult.serviceResultCode = serviceResult.code
                    taskStatus = 1
                }
            }
            // Reads workbook and active sheet name from data when the service asks for them, not
            // when the resource is built.
            val serviceResource = object : PostDocLoadWebService.PostDocLoadServiceResource() {
                override fun workbook(): Workbook {
                    return data.workbook()
                }

                override fun activeSheetName(): String {
                    return data.activeSheetName()
                }
            }
            postDocLoadWebService.create(serviceResource).subscribe(webSubscription)
        }
    }



    class PostDocLoadTaskResult : AbstractBaseTask.PrincipleResult() {
        var data: PostDocLoadTask.PostDocLoadTaskData? = null
        var serviceResultCode = 0
        var msg: String? = null
        /**
         * Never written by this task, so it stays null unless other code assigns it.
         */
        var responseRid:String? = null
    }

    abstract class PostDocLoadTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun workbook(): Workbook

        abstract fun processOffline(): Boolean

        abstract fun activeSheetName(): String

    }
}
