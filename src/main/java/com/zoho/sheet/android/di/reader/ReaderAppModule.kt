/*
 * Supplies the HTTP request binding for the root reader graph, backed by OkHttp.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import dagger.Module
import dagger.Provides

@Module
class ReaderAppModule {

    /**
     * There is no scope annotation, so each injection of Request builds a new OkHttpRequest on the
     * app Context.
     */
    @Provides
    fun provideRequest(context: Context): Request<*> {
        return OkHttpRequest<Any?>(context)
    }

}
