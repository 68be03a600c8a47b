/*
 * Draws a bitmap clipped to a circle, for an avatar, by painting a circle with a BitmapShader made
 * from a scaled copy of the image. The drawing size comes from its own width and height fields,
 * not the measured size: they are read from layout_width and layout_height in XML or taken from
 * the avatar dimension, and setWidth and setHeight change them later. Nothing is drawn until
 * setImageResource or setBitmapImage supplies an image. The image is scaled to the size in effect
 * when it is set, so set the size first.
 */
package com.zoho.sheet.android.zscomponents

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.media.ThumbnailUtils
import android.util.AttributeSet
import android.view.View
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class DpView : View {
    companion object {
        val TAG = "DpView"
    }
    /**
     * Created in init, which every constructor calls.
     */
    private lateinit var paint : Paint;
    private var shader : BitmapShader? = null
    /**
     * Drawing size in pixels, kept apart from the View's measured width and height.
     */
    private var height: Float = 0f
    private var width: Float = 0f
    private var radius: Float = 0f
    /**
     * True once an image shader exists; setBitmapImage(null) makes it false again.
     */
    fun isImageSet () : Boolean = shader != null


    constructor(context: Context) : super(context) {
        init(context, null);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs);
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs);
    }

    private fun init(context : Context, attrs: AttributeSet?){
        if (attrs != null ) {
            val typedArray: TypedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height))
            //set the Height and width of dp view to be the same as xml
            val defaultSize = context.resources.getDimension(R.dimen.user_avatar_dimension).toInt()
            // getLayoutDimension returns negative values for match_parent (-1) and wrap_content
            // (-2), and these are replaced by the default avatar size, so wrap_content draws at
            // the dimension size.
            width = typedArray.getLayoutDimension(
                    typedArray.getIndex(0),
                    defaultSize
                ).let { if (it < 0) defaultSize else it }.toFloat()
            height = typedArray.getLayoutDimension(typedArray.getIndex(1),defaultSize).let { if (it < 0) defaultSize else it }.toFloat()
            ZSLogger.LOGD(TAG,"init $width $height")
            typedArray.recycle()
        }else {
            width =  context.resources.getDimension(R.dimen.user_avatar_dimension)
            height =  context.resources.getDimension(R.dimen.user_avatar_dimension)
        }
        paint = Paint()
    }


    override fun onDraw(canvas: Canvas) {
        if (shader != null) {
            // The radius is half the larger side: a width of 40 and a height of 30 give radius 20
            // centered at (20, 15), so the circle runs past the shorter side.
            radius = (Math.max(width, height) / 2f)
            canvas.drawCircle(width/2f, height/2f, radius, paint)
        }
    }

    fun setWidth(width : Float){
        this.width = width
        invalidate()
    }

    fun setHeight(height : Float){
        this.height = height
        invalidate()
    }

    /**
     * Center-crops the bitmap to width x height and keeps its aspect ratio; OPTIONS_RECYCLE_INPUT
     * recycles the bitmap passed in, so the caller must not use it afterwards.
     */
    fun setImageResource(bitmap: Bitmap?){
        val scaleBitmapImage = ThumbnailUtils.extractThumbnail(bitmap,width.toInt(), height.toInt(),
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        shader = BitmapShader(scaleBitmapImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.setShader(shader)
        paint.setAntiAlias(true)
        invalidate()
    }

    fun setBitmapImage (bitmap : Bitmap?) {
        // Stretches to width x height without keeping the aspect ratio or filtering. A null bitmap
        // clears the image.
        val scaleBitmapImage = bitmap?.let { Bitmap.createScaledBitmap(it, width.toInt(), height.toInt(), false) }
        shader = scaleBitmapImage?.let { BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        paint.setShader(shader)
        paint.setAntiAlias(true)
        invalidate()
    }

}
