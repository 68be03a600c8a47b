/*
 * Builds two Retrofit instances against the same base URL and header setup, one decoding with
 * Jackson and one with Gson, and hands out API interface implementations from either.
 * buildRetrofit must run first; until then both service getters return null.
 */
package com.zoho.workdrive.webservice.api

import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.HashMap

internal object ApiHandler {

    /**
     * Replaced on every buildRetrofit call; services created earlier stay bound to the previous
     * instance.
     */
    private var retrofit: Retrofit? = null
    private var retrofitForGson: Retrofit? = null

    // using this we can create any api interface
    fun buildRetrofit(baseUrl: String, mdmHeader: HashMap<String, String>) {
        retrofit = Retrofit.Builder()
            .client(mdmHeader.getClient())
            .baseUrl(baseUrl)
            .addConverterFactory(JacksonConverterFactory.create())
            .build()

        // Calls getClient again, so the Gson instance gets its own OkHttpClient with the same
        // headers and timeouts.
        buildRetrofitForGson(baseUrl, mdmHeader)
    }

    // using this we can create any api interface
    fun <T> endpointService(endpointService: Class<T>): T? {
        return retrofit?.create(endpointService)
    }

    private fun buildRetrofitForGson(baseUrl: String, mdmHeader: HashMap<String, String>) {

        val gson = GsonBuilder().create()
        retrofitForGson = Retrofit.Builder()
            .client(mdmHeader.getClient())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    fun <T> endpointServiceForGson(endpointService: Class<T>): T? {
        return retrofitForGson?.create(endpointService)
    }

}
