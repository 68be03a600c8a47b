package com.zoho.shapes

/**
 * Told when an image that a shape view asked for has arrived after the view was drawn, so the
 * owner can draw the slide again.
 */
interface NetworkRequestCallback {
    fun onImageLoaded(shapeId: String)
}
