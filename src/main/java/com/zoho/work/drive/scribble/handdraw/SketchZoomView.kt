package com.zoho.work.drive.scribble.handdraw

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * The drawing area's container: a two-finger pinch zooms the sketch between 1x and 4x around the
 * pinch point. Each change is reported to the listener with the scale, the focus point and the
 * matrix the canvas draws with; single-finger touches go on to the paint view.
 */
class SketchZoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnScaleListener {
        fun onScaleChanged(mScaleFactor: Float, px: Float, py: Float, m: Matrix?)
    }

    private var scaleListener: OnScaleListener? = null
    private var scaleFactor = 1f
    private val drawMatrix = Matrix()

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleFactor = (scaleFactor * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            drawMatrix.setScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
            scaleListener?.onScaleChanged(scaleFactor, detector.focusX, detector.focusY, Matrix(drawMatrix))
            return true
        }
    })

    fun setScaleListener(listener: OnScaleListener?) {
        scaleListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) {
            scaleDetector.onTouchEvent(ev)
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        return event.pointerCount > 1 || super.onTouchEvent(event)
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
