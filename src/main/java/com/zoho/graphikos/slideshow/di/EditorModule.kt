/*
 * Dagger module that wires the preview's network and rendering stack. It builds an OkHttp client
 * that adds auth headers, a Retrofit instance on the given base URL, the Retrofit-generated
 * request API and its repository, and the shape and document renderer APIs. Every provider is
 * EditorScope, so one component holds a single instance of each. Building the document renderer
 * pulls in the shape API, and that in turn pulls in the shape network request object.
 */
package com.zoho.graphikos.slideshow.di

import android.content.Context

import com.zoho.graphikos.slideshow.model.Authenticator
import com.zoho.graphikos.slideshow.network.NetworkRepository
import com.zoho.graphikos.slideshow.network.NetworkRequestApi
import com.zoho.graphikos.slideshow.network.ShapeNetworkRequestImpl
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApi
import com.zoho.graphikos.slideshow.showdocumentrenderer.DocumentRendererApiImpl
import com.zoho.shapes.ShapeApi
import com.zoho.shapes.ShapeApiImpl

import dagger.Module
import dagger.Provides

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit

@Module
class EditorModule(internal val authId : String, private val baseUrl : String) {

    @EditorScope
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val builder = Retrofit.Builder()
        // Retrofit throws here if the string is not a valid http or https URL, or if its path has
        // segments without a trailing slash.
        builder.baseUrl(baseUrl)
        builder.client(okHttpClient)
        return builder.build()
    }

    @EditorScope
    @Provides
    fun provideHttpClient(authenticator : Authenticator): OkHttpClient {
        val builder = OkHttpClient.Builder().addInterceptor(object : Interceptor {

            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                val request = originalRequest.newBuilder()
                    .addHeader("Authorization", "Zoho-oauthtoken ${authenticator.getSyncedAuthToken()}")
                // A non-empty authId is sent as x-auth-id, and otherwise a fixed User-Agent is
                // added. Exactly one of these two headers is set on each request.
                if (authId.isNotEmpty()){
                    request.addHeader("x-auth-id", authId)
                }else {
                    request.addHeader("User-Agent", "show_android/2.5.12")
                }

                // proceed sends the rebuilt request on down the chain; the original request object
                // stays unchanged.
                return chain.proceed(request.build())
            }

        })

        return builder.build()
    }

    @EditorScope
    @Provides
    fun provideNetworkRepository(networkRequestApi: NetworkRequestApi):NetworkRepository =
        NetworkRepository(networkRequestApi)

    @EditorScope
    @Provides
    fun provideNetworkApi(retrofit: Retrofit): NetworkRequestApi =
        retrofit.create(NetworkRequestApi::class.java)

    @EditorScope
    @Provides
    fun provideDocumentRendererApi(shapeApi: ShapeApi, context : Context): DocumentRendererApi = DocumentRendererApiImpl(context, shapeApi)

    @EditorScope
    @Provides
    fun provideShapeApi(shapeNetworkRequestImpl: ShapeNetworkRequestImpl, context: Context):ShapeApi = ShapeApiImpl(context, shapeNetworkRequestImpl)

    @EditorScope
    @Provides
    fun provideShapeNetworkRequestApi(context: Context, authenticator: Authenticator):ShapeNetworkRequestImpl = ShapeNetworkRequestImpl(context, authId)
}
