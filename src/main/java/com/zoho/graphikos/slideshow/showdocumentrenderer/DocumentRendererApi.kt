/*
 * Contract for rendering slides. getThumbnailBitmap returns nothing and takes the caller's
 * coroutine scope, and its results arrive on thumbnailBitMapStream as pairs of a possibly null
 * bitmap and the slide data they belong to. getEtchedSlide instead returns a full slide directly
 * as a ViewGroup.
 */
package com.zoho.graphikos.slideshow.showdocumentrenderer

import android.graphics.Bitmap
import android.util.Pair
import android.view.ViewGroup
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.shapes.NetworkRequestCallback
import com.zoho.shapes.ShapeApiImpl
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope

interface DocumentRendererApi {

    val thumbnailBitMapStream : Observable<Pair<Bitmap?, SlideRenderData>>

    fun getThumbnailBitmap(slideRenderData : SlideRenderData,thumbnailSize : Pair<Float,Float>,coroutineScope : CoroutineScope)

    var scale : Float

    fun getEtchedSlide(slideRenderData: SlideRenderData,isSlideshow: ShapeApiImpl.SlideType,  networkRequestCallback: NetworkRequestCallback? = null): ViewGroup

}
