/*
 * Hooks for debugging setup on the application and OkHttp builders; each body holds only a
 * comment, so calls change nothing.
 */
package com.zoho.sheet.android.utils

import android.app.Application

import okhttp3.OkHttpClient

object StethoUtil {

    fun initStetho(application: Application?) {
        //Stetho initializer
    }

    fun addLoggingInterceptor(builder: OkHttpClient.Builder?) {
        //Logger
    }

    fun addStethoInterceptor(builder: OkHttpClient.Builder?) {
        //Stetho Interceptor
    }
}
