package com.zoho.shapes.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.zoho.shapes.GlideCallBacks
import com.zoho.shapes.PictureValueProtos.PictureValue
import com.zoho.shapes.ShapeApiImpl
import com.zoho.shapes.ShapeNetworkRequestApi
import com.zoho.shapes.ShapeObjectProtos.ShapeObject

/**
 * A picture: its image, fetched through the host's ShapeNetworkRequestApi from the picture value's
 * url (an external image as it is, any other with the host's authorisation) and drawn into the
 * picture's box, clipped to its geometry, between its fill and its stroke. The request blocks, so
 * the view is made off the main thread (the slide thumbnails are).
 */
class PictureView(
    context: Context, shapeObject: ShapeObject, scale: Float,
    private val shapeNetworkRequestApi: ShapeNetworkRequestApi, private val slideType: ShapeApiImpl.SlideType
) : ShapeView(context, shapeObject, scale), GlideCallBacks {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var image: Bitmap? = loadImage()

    override fun reRender() {
        super.reRender()
        image = loadImage()
    }

    private fun loadImage(): Bitmap? {
        val value = shapeObject.picture.value
        if (value.url.isEmpty()) return null
        return if (value.type == PictureValue.PictureType.EXTERNAL) shapeNetworkRequestApi.requestExternalImage(value.url, this, slideType, true)
        else shapeNetworkRequestApi.requestInternalImage(value.url, this, slideType, true)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        fillColor?.let { paint.style = Paint.Style.FILL; paint.color = it; canvas.drawPath(geometryPath(w, h), paint) }
        image?.let {
            canvas.save()
            canvas.clipPath(geometryPath(w, h))
            canvas.drawBitmap(it, null, RectF(0f, 0f, w, h), paint)
            canvas.restore()
        }
        strokeColor?.let {
            paint.style = Paint.Style.STROKE
            paint.color = it
            paint.strokeWidth = Math.max(1f, strokeWidth * scale)
            canvas.drawPath(geometryPath(w, h), paint)
        }
    }
}
