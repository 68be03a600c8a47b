package com.zoho.graphikos.slideshow.showdocumentrenderer

import android.util.Pair
import com.bumptech.glide.RequestManager
import com.zoho.graphikos.slideshow.model.SlideRenderData
import com.zoho.shapes.NetworkRequestCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Draws a slide's thumbnail again when an image of it arrives after the first drawing. With
 * redrawOnImageLoad the redraw passes no callback, so each thumbnail is drawn at most twice.
 */
class ThumbnailNetworkRequestCallback(
    private val slideRenderData: SlideRenderData,
    private val glideRequestManager: RequestManager,
    private val redrawOnImageLoad: Boolean,
    private val thumbnailSize: Pair<Float, Float>,
    private val coroutineScope: CoroutineScope,
    private val generateThumbnail: (SlideRenderData, Pair<Float, Float>, NetworkRequestCallback?, CoroutineScope) -> Unit
) : NetworkRequestCallback {

    override fun onImageLoaded(shapeId: String) {
        if (redrawOnImageLoad) {
            generateThumbnail(slideRenderData, thumbnailSize, null, coroutineScope)
        }
    }
}
