/*
 * Creates the OkHttpClient behind each Retrofit instance, with 90-second connect, read and write
 * timeouts, fixed Accept and User-Agent headers, the receiver map's headers and optional body
 * logging. The header interceptor is an application interceptor and runs before the logging
 * network interceptor, so logged requests already carry the added headers.
 */
@file:JvmName("ApiHandlerKt")

package com.zoho.workdrive.webservice.api

import android.os.Build
import com.zoho.workdrive.webservice.WorkDriveSdk
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.util.HashMap
import java.util.concurrent.TimeUnit

internal fun HashMap<String, String>.getClient(): OkHttpClient {

    //Sets the User agent
    val userAgent by lazy {
        StringBuilder().apply {
            append("Android/${WorkDriveSdk.service}")

            try {
                append("/${Build.MODEL}")
            } catch (_: Exception) {
            }
        }.toString()
    }

    val logging = HttpLoggingInterceptor()
    if (WorkDriveSdk.isLoggable) {
        logging.level = HttpLoggingInterceptor.Level.BODY
    } else {
        logging.level = HttpLoggingInterceptor.Level.NONE
    }

    val headerInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            builder.addHeader("Accept", "*/*")
            builder.addHeader("User-Agent", userAgent)

            //Add MDM Common Headers if present.
            this@getClient.filter { it.key.isNotEmpty() && it.value.isNotEmpty() }.forEach {
                builder.addHeader(it.key, it.value)
            }

            val headers = chain.request().headers

            // Any header whose value in the incoming request is empty is removed by name, which
            // also drops values added above under that name: a caller sending User-Agent with an
            // empty value sends no User-Agent at all.
            headers.forEach {
                val key = it.first
                val value = it.second

                if (value.isEmpty()) {
                    builder.removeHeader(key)
                }

            }


            return chain.proceed(builder.build())
        }
    }

    return OkHttpClient().newBuilder().connectTimeout(90, TimeUnit.SECONDS)
        .readTimeout(90, TimeUnit.SECONDS).writeTimeout(90, TimeUnit.SECONDS)
        .apply {
            addInterceptor(headerInterceptor)
            addNetworkInterceptor(logging)
        }.build()
}
