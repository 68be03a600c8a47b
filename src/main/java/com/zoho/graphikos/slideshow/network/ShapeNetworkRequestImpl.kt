/*
 * Loads images for the shapes renderer through Glide and blocks the calling thread until each
 * bitmap is decoded or the load fails. External URLs are fetched as given. Internal ones carry an
 * OAuth token from the common component's authenticator, plus either the x-auth-id value or a
 * fixed User-Agent. Both image paths bound the decode at 1000 by 1000 and return null instead of
 * throwing.
 */
package com.zoho.graphikos.slideshow.network

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.zoho.graphikos.slideshow.commondi.CommonComponentProvider
import com.zoho.shapes.AudioStatusCallBack
import com.zoho.shapes.GifDrawableCallBack
import com.zoho.shapes.GlideCallBacks
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.VideoStatusApiCallBack
import com.zoho.shapes.view.TwitterRequestCallback
import java.io.File

class ShapeNetworkRequestImpl(private val context:Context, private val authId:String): ShapeNetworkRequestApi {

    override fun requestExternalImage(
        url: String,
        glideCallBacks: GlideCallBacks,
        slideType: ShapeApiImpl.SlideType,
        isShapeInVisibleRectF: Boolean
    ): Bitmap? {
        // Stays null unless the load completes; Glide errors are printed and swallowed, so callers
        // get null on failure.
        var networkResponse: Bitmap? = null
        try {
            val interceptedImageUrl = GlideUrl(url)

                // submit().get() waits on Glide's future, so this must run off the main thread;
                // AT_MOST with a 1000 by 1000 override shrinks the decode until its larger side
                // fits, e.g. 4000x3000 decodes at about 1000x750.
                val imageNetworkResponse = Glide.with(context)
                    .asBitmap()
                    .override(1000,1000)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .load(interceptedImageUrl)
                    .submit().get()
            networkResponse = imageNetworkResponse


        }catch (exception:Exception){
            exception.printStackTrace()
        }
        return networkResponse
    }

    override fun requestInternalImage(
        url: String,
        glideCallBacks: GlideCallBacks,
        slideType: ShapeApiImpl.SlideType,
        isShapeInVisibleRectF: Boolean
    ): Bitmap? {
        var networkResponse : Bitmap? = null
        // Only the first comma-separated entry is loaded
        val urlArray = url.split(",")
        try {
            // The token is obtained on every call before the headers are built; if getting it
            // throws, the catch below returns null.
            val authToken =
                CommonComponentProvider.commonComponent().getAuthenticator().getSyncedAuthToken()
            val headers = LazyHeaders.Builder()
                .addHeader("Authorization", "Zoho-oauthtoken $authToken")
            // A non-empty authId is sent as x-auth-id; otherwise a fixed User-Agent is sent, and
            // the Authorization header goes out in both cases.
            if (authId.isNotEmpty()) {
                headers.addHeader("x-auth-id",authId)
            } else {
                headers.addHeader("User-Agent", "show_android/2.5.12")
            }
            // Wrapping the headers in GlideUrl makes Glide send them with the request; a url with
            // no comma yields itself whole as urlArray[0].
            val interceptedImageUrl = GlideUrl(
                urlArray[0], headers.build()
            )
                val imageNetworkResponse = Glide.with(context)
                    .asBitmap()
                    .downsample(DownsampleStrategy.AT_MOST)
                    .override(1000,1000)
                    .load(interceptedImageUrl)
                    .submit().get()
            networkResponse = imageNetworkResponse

        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return networkResponse
    }

    override fun requestGifDrawable(url: String, gifDrawablecallBack: GifDrawableCallBack) {
    }

    override fun getHeadersForAudio(audioStatusCallBack: AudioStatusCallBack) {
    }

    override fun requestForVideoStream(url: String, videoStatusApiCallBack: VideoStatusApiCallBack) {
    }

    override fun requestMarkedFeeds(zuid: String, twitterIdsAsString: String, twitterResponseCallback: TwitterRequestCallback) {
    }

    override fun requestLiveFeeds(
        zuid: String,
        keyword: String,
        twitterResponseCallback: TwitterRequestCallback
    ) {
    }

    override fun getMediaSourceFromUri(url: String): File {
        TODO("Not yet implemented")
    }

    override fun getVideoSourceFromUri(url: String): File {
        TODO("Not yet implemented")
    }



}
