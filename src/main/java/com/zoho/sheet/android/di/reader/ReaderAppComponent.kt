/*
 * Root graph for the reader. It is a singleton component whose only outside input is the Android
 * Context, and it exposes the request, message and collaboration handlers that the panel and
 * view-model components reuse.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.pex.SheetCollaborationHandler
import com.zoho.sheet.android.pex.SheetMessageHandler
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ReaderAppModule::class])
interface ReaderAppComponent {

    fun context(): Context

    fun request(): Request<*>

    fun sheetMessageHandler(): SheetMessageHandler

    fun sheetCollaborationHandler(): SheetCollaborationHandler

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): ReaderAppComponent
    }

}
