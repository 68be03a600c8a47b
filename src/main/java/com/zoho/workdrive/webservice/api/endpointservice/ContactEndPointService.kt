/*
 * Declares one Retrofit suspend GET for contacts. encoded = true sends query values as given, so
 * callers must percent-encode them, and the default empty map adds no query.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.response.ContactsResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ContactEndPointService {
    @GET
    suspend fun getContacts(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @QueryMap(encoded = true) query: Map<String, String> = HashMap(),
    ): ContactsResponse
}
