package com.zoho.work.drive.scribble.handdraw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zoho.work.drive.R

/**
 * The stroke-width preview: a background circle with a border and, inside it, a dot of the current
 * brush colour as wide as the stroke (never narrower than the brush's minimum).
 */
class SketchStrokeCircleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val previewPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var radius = 0
    private var showPreview = false
    private var minStrokeWidth = 1
    private var strokeRadius = 0

    /**
     * Colours and size of the circle; with showPreview the stroke dot is drawn inside it. The radius
     * also sizes the view when it is drawn straight onto a bitmap.
     */
    fun setCircleParameters(backgroundColor: Int, borderColor: Int, showPreview: Boolean, radius: Int, borderWidth: Int) {
        backgroundPaint.color = backgroundColor
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth.toFloat()
        this.showPreview = showPreview
        this.radius = radius
        invalidate()
    }

    fun setMinStrokeWidth(width: Int) {
        minStrokeWidth = width
        invalidate()
    }

    /** Radius of the stroke dot: half the brush's width, the marker's whole width. */
    fun updateCircleWidth(radius: Int) {
        strokeRadius = radius
        invalidate()
    }

    fun setPreviewCircleColor(context: Context?, color: Int) {
        previewPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = if (width > 0) width / 2f else radius.toFloat()
        val cy = if (height > 0) height / 2f else radius.toFloat()
        canvas.drawCircle(cx, cy, radius.toFloat(), backgroundPaint)
        canvas.drawCircle(cx, cy, radius - borderPaint.strokeWidth / 2, borderPaint)
        if (showPreview) {
            val dot = maxOf(strokeRadius * 2, minStrokeWidth).coerceAtMost(radius * 2) / 2f
            canvas.drawCircle(cx, cy, dot, previewPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = radius * 2
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    init {
        previewPaint.color = ContextCompat.getColor(getContext(), R.color.sketch_preview_circle_stroke_clr)
    }
}
