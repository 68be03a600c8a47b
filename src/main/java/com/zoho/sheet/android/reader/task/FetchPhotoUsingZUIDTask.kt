/*
 * Asks the injected FetchPhotoUsingZUIDService for the photo of a zuid at a given image size, and
 * records whether the service returned code 200. prepare resets the status to 0 and stores the
 * data, so a reused instance starts over. dispatch must follow prepare. Only a 200 result attaches
 * the input data, stores the code and sets status 1.
 */
package com.zoho.sheet.android.reader.task

import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService
import com.zoho.sheet.android.reader.task.base.AbstractBaseTask
import com.zoho.sheet.android.reader.task.base.BaseTask
import javax.inject.Inject

class FetchPhotoUsingZUIDTask @Inject constructor() : AbstractBaseTask<FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskResult>(),
        BaseTask<FetchPhotoUsingZUIDTask.FetchPhotoUsingZUIDTaskData> {
    lateinit var taskData: FetchPhotoUsingZUIDTaskData
    lateinit var taskResult: FetchPhotoUsingZUIDTaskResult

    @Inject
    lateinit var fetchPhotoUsingZUIDService: FetchPhotoUsingZUIDService

    override fun getResult(): FetchPhotoUsingZUIDTaskResult {
        return this.taskResult
    }

    override fun prepare(data: FetchPhotoUsingZUIDTaskData): FetchPhotoUsingZUIDTask {
        setTaskStatus(0)
        this.taskData = data
        return this
    }

    override fun dispatch() {
        fetchPhotoUsingZUIDService.create(object : FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceResource() {
            override fun zuid(): String {
                return taskData.zuid()
            }

            // The size is passed through exactly as given; nothing here checks its range.
            override fun imageSize(): Int {
                return taskData.imageSize()
            }
        }).subscribe(object : FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceSubscription() {
            override fun onComplete(serviceResult: FetchPhotoUsingZUIDService.FetchPhotoUsingZUIDServiceResult) {
                // For any code other than 200, the new result keeps data null and
                // serviceResultCode 0, and the status is not changed here.
                taskResult = FetchPhotoUsingZUIDTaskResult()
                if (serviceResult.resultCode == 200) {
                    taskResult.data = taskData
                    taskResult.serviceResultCode = serviceResult.resultCode
                    setTaskStatus(1)
                }
            }
        })
    }

    abstract class FetchPhotoUsingZUIDTaskData : AbstractBaseTask.PrincipleData() {
        abstract fun zuid(): String
        abstract fun imageSize(): Int
    }

    class FetchPhotoUsingZUIDTaskResult : AbstractBaseTask.PrincipleResult() {
        var serviceResultCode = 0
        /**
         * Nullable because it is filled only on a 200 response.
         */
        var data : FetchPhotoUsingZUIDTaskData? = null
    }
}
