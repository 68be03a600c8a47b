/*
 * Dagger component scoped to CommonScope that exposes the Context and Authenticator from
 * CommonModule to dependent components such as EditorComponent.
 */
package com.zoho.graphikos.slideshow.commondi

import android.content.Context

import com.zoho.graphikos.slideshow.model.Authenticator

import dagger.Component

@CommonScope
@Component(modules = [CommonModule::class])
interface CommonComponent {

    fun provideContext(): Context

    fun getAuthenticator(): Authenticator

}
