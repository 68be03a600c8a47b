/*
 * Reports file-open and upload activity to the events endpoint. Each method builds a nested Data
 * and Attributes request and sends it through the Gson-based EventsEndPointService to the single
 * events URL. It returns the parsed response, or null when the service lookup returns null. A
 * single open event and a batch of them use different request and response types.
 */
package com.zoho.workdrive.webservice.handler.apihandler

import com.zoho.workdrive.webservice.EventActionStatus
import com.zoho.workdrive.webservice.WorkDriveSdk
import com.zoho.workdrive.webservice.api.ApiHandler
import com.zoho.workdrive.webservice.api.endpointservice.EventsEndPointService
import com.zoho.workdrive.webservice.data.model.Events
import com.zoho.workdrive.webservice.data.request.FileOpenEventRequest
import com.zoho.workdrive.webservice.data.request.FileUploadEventRequest
import com.zoho.workdrive.webservice.data.request.FilesOpenEventRequest
import com.zoho.workdrive.webservice.data.response.EventsListResponse
import com.zoho.workdrive.webservice.data.response.EventsResponse

/**
 * Handler to do Events related Work
 */
object EventsApiHandler {
    suspend fun fileOpenEvent(
        oAuth: String,
        fileResourceId: String,
        openedTime: Long
    ): EventsResponse? {
        // openedTime is the caller's value, passed on unchanged; no clock is read here.
        return ApiHandler.endpointServiceForGson(
            EventsEndPointService::class.java
        )?.postFileOpenEvent(
            oAuth, getUrlForEvents(), FileOpenEventRequest(
                FileOpenEventRequest.Data(
                    attributes = FileOpenEventRequest.Attributes(
                        fileResourceId,
                        openedTime = openedTime
                    )
                )
            )
        )
    }

    suspend fun filesOpenEvent(
        oAuth: String,
        fileEvents: List<Events>
    ): EventsListResponse? {
        return ApiHandler.endpointServiceForGson(
            EventsEndPointService::class.java
        )?.postFilesOpenEvent(
            oAuth, getUrlForEvents(), FilesOpenEventRequest(
                fileEvents.map {
                    // Builds one Data entry per Events item, in list order. An empty list sends a
                    // request with no entries, and duplicate items are kept.
                    FilesOpenEventRequest.Data(
                        attributes = FilesOpenEventRequest.Attributes(
                            it.resourceId,
                            openedTime = it.openedTime
                        )
                    )
                }
            )
        )
    }

    suspend fun uploadEvent(
        oAuth: String,
        parentId: String,
        actionId: String = ""
    ): EventsResponse? {
        return ApiHandler.endpointServiceForGson(
            EventsEndPointService::class.java
        )?.postFileUploadEvent(
            oAuth, getUrlForEvents(), FileUploadEventRequest(
                FileUploadEventRequest.Data(
                    attributes = FileUploadEventRequest.Attributes(
                        parentId,
                        if (actionId.isEmpty()) {
                            EventActionStatus.UPLOAD_BATCH_ACTION_START
                        } else {
                            EventActionStatus.UPLOAD_BATCH_ACTION_END
                        }.code,
                        actionId
                    )
                )
            )
        )
    }

    /**
     * All three events calls post to this one URL.
     */
    private fun getUrlForEvents(): String {
        return "${WorkDriveSdk.zwoAuthHelper.getDomainUrl()}/api/v1/events"
    }
}
