package com.zoho.shapes

import android.graphics.Bitmap
import com.zoho.shapes.view.TwitterRequestCallback
import java.io.File

/** What the shape views fetch from the network: images, media and feeds (the host implements it). */
interface ShapeNetworkRequestApi {
    fun requestExternalImage(url: String, glideCallBacks: GlideCallBacks, slideType: ShapeApiImpl.SlideType, isShapeInVisibleRectF: Boolean): Bitmap?
    fun requestInternalImage(url: String, glideCallBacks: GlideCallBacks, slideType: ShapeApiImpl.SlideType, isShapeInVisibleRectF: Boolean): Bitmap?
    fun requestGifDrawable(url: String, gifDrawablecallBack: GifDrawableCallBack)
    fun getHeadersForAudio(audioStatusCallBack: AudioStatusCallBack)
    fun requestForVideoStream(url: String, videoStatusApiCallBack: VideoStatusApiCallBack)
    fun requestMarkedFeeds(zuid: String, twitterIdsAsString: String, twitterResponseCallback: TwitterRequestCallback)
    fun requestLiveFeeds(zuid: String, keyword: String, twitterResponseCallback: TwitterRequestCallback)
    fun getMediaSourceFromUri(url: String): File
    fun getVideoSourceFromUri(url: String): File
}
