/*
 * Retrofit service with two GET endpoints, one private and one public, that each pass the document
 * rid as a query parameter and return the raw, unparsed HTTP response body.
 */
package com.zoho.graphikos.slideshow.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NetworkRequestApi {

    @GET("/show/api/mobile/private/getmobiledocument")
    suspend fun fetchPrivateDocument(@Query("rid") rid:String): Response<ResponseBody>

    @GET("/show/api/mobile/public/getpublicmobiledocument")
    suspend fun fetchPublicDocument(@Query("rid") rid:String): Response<ResponseBody>
}
