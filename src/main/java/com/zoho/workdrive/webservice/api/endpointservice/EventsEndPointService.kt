/*
 * Declares Retrofit suspend POSTs that report file-open and upload events. Each is authenticated
 * by an Authorization header, with its endpoint passed whole through @Url.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.request.FileOpenEventRequest
import com.zoho.workdrive.webservice.data.request.FileUploadEventRequest
import com.zoho.workdrive.webservice.data.request.FilesOpenEventRequest
import com.zoho.workdrive.webservice.data.response.EventsListResponse
import com.zoho.workdrive.webservice.data.response.EventsResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface EventsEndPointService {
    @POST
    suspend fun postFileOpenEvent(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FileOpenEventRequest
    ): EventsResponse

    /**
     * The plural request reports several opens in one call and gets an EventsListResponse back
     * rather than a single EventsResponse.
     */
    @POST
    suspend fun postFilesOpenEvent(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FilesOpenEventRequest
    ): EventsListResponse

    @POST
    suspend fun postFileUploadEvent(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: FileUploadEventRequest
    ): EventsResponse
}
