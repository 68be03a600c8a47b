/*
 * Holds the current EditorComponent, built from the shared CommonComponent plus an EditorModule
 * for one auth id and base URL.
 */
package com.zoho.graphikos.slideshow.di

import com.zoho.graphikos.slideshow.commondi.CommonComponentProvider

object EditorComponentViewModel {

    private var editorComponent: EditorComponent? = null
    /**
     * Each call replaces the component, so objects fetched earlier keep the old auth id and base
     * URL. If CommonComponentProvider.init has not run, this throws.
     */
    fun init(authId : String, baseUrl: String) {
        editorComponent =
            DaggerEditorComponent.builder().commonComponent(CommonComponentProvider.commonComponent())
                    .editorModule(
                EditorModule(authId, baseUrl)
            ).build()
    }
    fun getEditorComponent(): EditorComponent = editorComponent ?: throw NullPointerException("Init not called.")
}
