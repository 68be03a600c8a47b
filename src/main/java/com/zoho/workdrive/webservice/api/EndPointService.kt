/*
 * Declares the HTTP GET calls that Retrofit turns into requests for collaborators, single files,
 * file lists and app data. Each call takes the full request URL and the Authorization header value
 * from the caller. Suspend methods return the parsed body directly. The Call-returning methods
 * return a call that has not run yet, which the caller must execute or enqueue.
 */
package com.zoho.workdrive.webservice.api

import com.zoho.workdrive.webservice.data.response.AppdataResponse
import com.zoho.workdrive.webservice.data.response.CollaboratorListResponse
import com.zoho.workdrive.webservice.data.response.FileListResponse
import com.zoho.workdrive.webservice.data.response.FileResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface EndPointService {

    /**
     * With encoded = true, Retrofit sends the map's keys and values exactly as given, so they must
     * already be URL-encoded.
     */
    @GET
    suspend fun getCollaborators(@Header("Authorization") oAuth: String, @Url api: String, @QueryMap(encoded = true) queryOptions: Map<String, String>): CollaboratorListResponse

    @GET
    suspend fun getFile(@Header("Authorization") oAuth: String, @Url url: String): FileResponse

    @GET
    fun getFileList(@Header("Authorization") oAuth: String, @Url url: String): Call<FileListResponse>

    @GET
    suspend fun getFilesList(@Header("Authorization") oAuth: String, @Url api: String, @QueryMap(encoded = true) queryOptions: Map<String, String>): FileListResponse

    @GET
    fun getFileList(@Header("Authorization") oAuth: String, @Url api: String, @QueryMap(encoded = true) queryOptions: Map<String, String>): Call<FileListResponse>

    @GET
    suspend fun getAppdata(@Header("Authorization") oAuth: String, @Url url: String): AppdataResponse
}
