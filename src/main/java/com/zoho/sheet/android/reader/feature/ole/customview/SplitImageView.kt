/*
 * Draws a bitmap, optionally cropped to the part of an image given by its split values, stretched
 * over the whole view under an alpha layer. For images of subtype 2 it also draws the image title,
 * centered and scaled by the sheet zoom. setImageDetails must come before setCustomResource or
 * setVectorResource, since both read the image with !!. Every bitmap or size change runs
 * measureSrcRect, which recomputes the crop and invalidates the view.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.zoho.sheet.android.common.ZSheetConstants
import com.zoho.sheet.android.data.workbook.range.type.ole.Image
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.feature.ole.OlePresenterModel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class SplitImageView : AppCompatImageView {
    var bitmap: Bitmap? = null
    /**
     * src is the crop in bitmap pixels and dst the target in view pixels; a null src draws the
     * whole bitmap.
     */
    var src: Rect? = null
    var dst: Rect? = null

    /*
       Needs Image to calculate src-rectangle
     */
    var image: Image? = null

    /**
     * Only stored by setImageDetails; nothing in this view reads it.
     */
    var rid: StringBuffer? = null

    var wt = 0
    var ht = 0
    /**
     * Layer alpha from 0 to 255 passed to saveLayerAlpha; 255 draws fully opaque.
     */
    var alphaT = 255
    var canvasRect = RectF()

    var viewModel: OlePresenterModel? = null
    var textPaint: Paint? = null
    var textbound = Rect()
    var textX = 0f
    var textY = 0f
    var defTextSize = 0
    /**
     * Only the base text size is kept here; onDraw multiplies it by the sheet zoom on each draw.
     */
    private fun init() {
        textPaint = Paint()
        textPaint!!.color = ContextCompat.getColor(context, R.color.black_87_percent)
        defTextSize = Math.round(context.resources.getDimension(R.dimen.text_size_14sp))
        textPaint!!.typeface = SpreadsheetHolder.getInstance().getFont("Roboto-Regular")
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * The bitmap is not handed to the ImageView superclass; it is kept for onDraw, and
     * measureSrcRect recomputes the crop.
     */
    override fun setImageBitmap(bm: Bitmap) {
        bitmap = bm
        measureSrcRect()
    }

    /**
     * Rasterizes the drawable at the image size times density: a 100x50 image at density 3 becomes
     * a 300x150 bitmap. A non-positive size leaves the bitmap unchanged.
     */
    fun setCustomResource(resId: Int) {
        val vectorDrawable = ContextCompat.getDrawable(context, resId)
        val wt = Math.round(image!!.width * resources.displayMetrics.density)
        val ht = Math.round(image!!.height * resources.displayMetrics.density)
        if (wt > 0 && ht > 0) {
            bitmap = Bitmap.createBitmap(wt, ht, Bitmap.Config.ARGB_8888)
            vectorDrawable!!.setBounds(0, 0, wt, ht)
            vectorDrawable.draw(Canvas(bitmap!!))
            measureSrcRect()
            setImageBitmap(bitmap!!)
        }
    }

    fun setVectorResource(resId: Int) {
        // An existing bitmap is kept, so the first bitmap set wins over later calls.
        if (bitmap != null) return
        var wt = Math.round(image!!.width * resources.displayMetrics.density)
        var ht = Math.round(image!!.height * resources.displayMetrics.density)
        ZSLogger.LOGD("SplitImageView", "setVectorResource $wt $ht")
        // If the image size is unknown, the measured view size is scaled by MAXSCALE and divided
        // by density. Before measurement both values are 0, so nothing is created.
        if (wt <= 0 || ht <= 0) {
            wt = ((measuredWidth * ZSheetConstants.MAXSCALE) / resources.displayMetrics.density).toInt()
            ht = ((measuredHeight * ZSheetConstants.MAXSCALE) / resources.displayMetrics.density).toInt()
            ZSLogger.LOGD(
                "SplitImageView",
                "setVectorResource image dimens unknown - calculate from view $wt $ht"
            )
        }
        if (wt > 0 && ht > 0) {
            val vectorDrawable = ContextCompat.getDrawable(context, resId)
            vectorDrawable!!.setBounds(0, 0, wt, ht)
            bitmap = Bitmap.createBitmap(wt, ht, Bitmap.Config.ARGB_8888)
            vectorDrawable.draw(Canvas(bitmap!!))
            measureSrcRect()
            setImageBitmap(bitmap!!)
        }
    }

    fun setImageDetails(rid: StringBuffer?, image: Image?) {
        this.rid = rid
        this.image = image
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        wt = w
        ht = h
        // dst always covers the full view, so the cropped source is stretched to fill it.
        dst = Rect(0, 0, width, height)
        measureSrcRect()
    }

    /**
     * Only stores the value; it takes effect on the next draw.
     */
    fun setTransparency(alpha: Int) {
        alphaT = alpha
    }

    override fun onDraw(canvas: Canvas) {
        // Without a bitmap, plain ImageView drawing is used and no layer is opened.
        if (bitmap == null) {
            super.onDraw(canvas)
            return
        }
        // Operator form of RectF.set(0, 0, width, height): the layer spans the whole canvas.
        canvasRect[0f, 0f, canvas.width.toFloat()] = canvas.height.toFloat()
        // Everything until canvas.restore, the title text included, is composited with alphaT.
        canvas.saveLayerAlpha(canvasRect, alphaT)
        if (width > 0 && height > 0) {
            bitmap?.let { canvas.drawBitmap(it, src, dst!!, null) }
        }
        if (image != null) {
            if (image!!.subtype == 2) {
                val defaultZoom = ZSheetConstants.DEFAULT_BITMAP_ZOOM
                val workbook = viewModel?.workbook
                val currentSheet = workbook?.activeSheet
                // 1.2 is used when the model, workbook or active sheet is missing.
                var zoomLevel = 1.2f
                if (viewModel != null && workbook != null && currentSheet != null) {
                    zoomLevel = currentSheet.zoom
                }
                textPaint!!.textSize = defTextSize * zoomLevel
                textPaint!!.getTextBounds(image!!.title, 0, image!!.title!!.length, textbound)
                val splitValues = image!!.splitValues
                // Half the image width in pixels minus the text-bounds midpoint centers the title.
                // Example: width 100, density 2, zoom 1 and bounds 0..40 give 100 - 20 = 80.
                textX =
                        image!!.width * SpreadsheetHolder.getInstance().deviceDensity * zoomLevel / 2 - (textbound.left + textbound.right) / 2
                // Subtracting half of descent plus ascent puts the baseline where the text's
                // vertical middle sits on the image center.
                textY =
                        image!!.height * SpreadsheetHolder.getInstance().deviceDensity * zoomLevel / 2 - (textPaint!!.descent() + textPaint!!.ascent()) / 2
                // With a crop, the title moves by the split offset so it stays at the same place
                // on the full image. An offset of 20 at density 2 and zoom 1 shifts it 40 px.
                if (src != null) {
                    textX -= splitValues!![0] * SpreadsheetHolder.getInstance().deviceDensity * zoomLevel
                    textY -= splitValues[1] * SpreadsheetHolder.getInstance().deviceDensity * zoomLevel
                }
                // title!! throws if the image has no title.
                canvas.drawText(image!!.title!!, textX, textY, textPaint!!)
            }
        }
        canvas.restore()
    }

    /**
     * Without an image or bitmap, src keeps its old value, but the view is still invalidated.
     */
    fun measureSrcRect() {
        if (image != null && bitmap != null) {
            // splitValues stays in image units; the crop is converted to bitmap pixels, and index 2
            // and 3 are used as the right and bottom edges.
            val splitValues = image!!.splitValues!!
            // A zero in index 2 or 3, or an unsplit image, clears src so the whole bitmap is
            // drawn.
            if (splitValues[2] != 0f && splitValues[3] != 0f) {
                if (image!!.isSplit) {
                    val ow = bitmap!!.width.toFloat()
                    val oh = bitmap!!.height.toFloat()
                    val crop = FloatArray(4)
                    // Each value becomes a percentage of the image size, then pixels of the
                    // bitmap. With image width 200, bitmap width 600 and split 50, that is 25%, or
                    // 150 px.
                    crop[0] = splitValues[0] / image!!.width * 100
                    crop[1] = splitValues[1] / image!!.height * 100
                    crop[2] = splitValues[2] / image!!.width * 100
                    crop[3] = splitValues[3] / image!!.height * 100
                    crop[0] = ow * crop[0] / 100
                    crop[1] = oh * crop[1] / 100
                    crop[2] = ow * crop[2] / 100
                    crop[3] = oh * crop[3] / 100
                    src = Rect(
                        crop[0].toInt(), crop[1].toInt(),
                        crop[2].toInt(), crop[3].toInt()
                    )
                } else {
                    src = null
                }
            } else {
                src = null
            }
        }
        invalidate()
    }
}
