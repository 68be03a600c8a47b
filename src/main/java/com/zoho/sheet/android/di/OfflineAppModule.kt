/*
 * Supplies the Request binding; because the provider has no scope, Dagger builds a new
 * OkHttpRequest for every injection of it.
 */
package com.zoho.sheet.android.di

import android.content.Context

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request

import dagger.Module
import dagger.Provides

@Module
class OfflineAppModule {

    @Provides
    fun provideRequest(ctx: Context): Request<*> {
        return OkHttpRequest<Any?>(ctx)
    }
}
