/*
 * Dagger component scoped to EditorScope. It builds the networking and rendering objects from
 * EditorModule and takes Context and Authenticator from CommonComponent. Each exposed object is
 * created once per component instance and then shared with every consumer of that instance.
 */
package com.zoho.graphikos.slideshow.di

import com.zoho.graphikos.slideshow.commondi.CommonComponent
import com.zoho.graphikos.slideshow.network.NetworkRepository
import com.zoho.graphikos.slideshow.network.NetworkRequestApi
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.graphikos.slideshow.view.PreviewFragment
import com.zoho.shapes.ShapeApi

import dagger.Component

import okhttp3.OkHttpClient

import retrofit2.Retrofit

@EditorScope
@Component(modules = [EditorModule::class], dependencies = [CommonComponent::class])
interface EditorComponent {

    fun provideRetrofit(): Retrofit

    fun provideHttpClient(): OkHttpClient

    fun provideNetworkApi(): NetworkRequestApi

    fun provideNetworkRepository(): NetworkRepository

    fun provideDocumentRendererApi(): DocumentRendererApi

    fun provideShapeNetworkRequestApi(): ShapeNetworkRequestImpl

    fun provideShapeApi(): ShapeApi

    /**
     * Fills the injected fields of the given fragment from this component's objects, so the
     * fragment shares this component's auth id and base URL.
     */
    fun inject(previewFragment: PreviewFragment)
}
