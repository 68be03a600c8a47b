/*
 * Retrofit contract for a search request that returns a file list. Query values are sent
 * pre-encoded, and the extra headers default to an empty map, which adds no headers.
 */
package com.zoho.workdrive.webservice.api.endpointservice

import com.zoho.workdrive.webservice.data.response.FileDataListResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.util.HashMap

interface SearchEndPointService {
    @GET
    suspend fun getSearchItemList(
        @Header("Authorization") httpAuthorizationHeader : String,
        @Url url: String, @QueryMap(encoded = true) queryMap: Map<String, String>,
        @HeaderMap headerMap: HashMap<String, String> = HashMap()
    ): FileDataListResponse
}
