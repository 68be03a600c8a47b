package com.zoho.sheet.android.graphite

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.annotation.IntDef

import java.util.HashMap

import kotlin.annotation.AnnotationRetention

/**
 * A builder-style request. The setters return the same request for chaining. into() starts the
 * load and returns the id that Graphite.cancelRequest takes.
 */
interface ImageRequest {
    /**
     * skip cacheing the bitmap in the cache
     */
    fun skipCache(): ImageRequest

    fun into(width : Int, height : Int,imageview: ImageView): Long
    fun into(width : Int, height : Int,target: Target<Bitmap?>): Long

    fun setProgressView(progressView: View): ImageRequest

    fun freshLoad(value: Boolean): ImageRequest

    /**
     * @param loadIdentifier Observable boolean to set
     */
    fun setOnLoadIdentifier(loadIdentifier: MutableBoolean): ImageRequest

    /**
     * Add headers to the request
     *
     * @param header header in the form of HashMap
     */
    fun header(header: HashMap<String?, String?>): ImageRequest

    /**
     * @return Id of the request
     */
    fun getId(): Long

    /**
     * cancel the current request
     */
    fun cancel()

    /**
     * Image type to determine from where the image is being fetched
     */

    @ImageRequestType
    fun getType(): Int

    /**
     * @return data being loaded in the view
     */
    fun getData(): Any?

    /**
     * @return the view to which the request is initiated
     */
    fun getImageView(): ImageView?
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TYPE_NETWORK, TYPE_MEDIASTORE, TYPE_FILE)
    annotation class ImageRequestType
    companion object {
        /**
         * enum type of ImageRequest
         */
        const val TYPE_NETWORK = 0
        /**
         * These values must stay distinct, because callers tell the source of a request apart by
         * getType().
         */
        const val TYPE_MEDIASTORE = 1
        const val TYPE_FILE = 2
    }
}
