/*
 * Shows the comment icon in a square view whose side is 48dp divided by the zoom scale, stretching
 * the drawable to fill the view on each draw.
 */
package com.zoho.shapes.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.show.zoho.shapes.R
import com.zoho.shapes.editor.ITalkToZoomView

class CommentDrawableView(context: Context, iTalkToZoomView: ITalkToZoomView) :
        View(context) {
    private val commentDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.comments_icon)
    init{
        // The zoom scale is read only once, here, so later zoom changes do not resize the view.
        // Example: at 2 pixels per dp, 48dp is 96 pixels, and a zoomScale of 2 gives a 48-pixel
        // square.
        val dimensionInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics) / iTalkToZoomView.zoomScale
        this.layoutParams =
            ViewGroup.LayoutParams(dimensionInPixels.toInt(),
                    dimensionInPixels.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        // The bounds follow the current width and height on every draw.
        commentDrawable!!.setBounds(0, 0, width, height)
        commentDrawable.draw(canvas)
    }
}
