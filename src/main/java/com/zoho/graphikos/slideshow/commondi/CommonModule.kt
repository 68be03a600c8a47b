/*
 * Dagger module that supplies the context given at construction and an Authenticator built from
 * that context. Each is created once per CommonScope component.
 */
package com.zoho.graphikos.slideshow.commondi

import android.content.Context

import com.zoho.graphikos.slideshow.model.Authenticator
import com.zoho.graphikos.slideshow.model.AuthenticatorImpl

import dagger.Module
import dagger.Provides

@Module
class CommonModule(private val context: Context) {
    @CommonScope
    @Provides
    @JvmName("provideContext\$showPreviewEditor_release")
    internal fun provideContext(): Context {
        return context
    }

    @CommonScope
    @Provides
    @JvmName("provideAuthenticator\$showPreviewEditor_release")
    internal fun provideAuthenticator(): Authenticator {
        return AuthenticatorImpl(context)
    }
}
