/*
 * Draws a filled pie or circle with a border of the same shape, sized from XML attributes or from
 * the space the parent offers. Attributes are read once in init. onMeasure then settles the radius
 * and builds circleArc, which onDraw needs, so a draw can only follow a measure pass. onDraw fills
 * the arc and then strokes the same arc with the border paint. The setters change either the
 * paints or the fields read at the next measure or draw.
 */
package com.zoho.work.drive.scribble.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zoho.work.drive.scribble.R

public class SketchCircularView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0

) : View(context, attrs, defStyle) {

    /**
     * Subtracted from a derived radius, and doubled to form the top-left corner of circleArc; read
     * only in onMeasure.
     */
    private var circleRadiusOffset: Int = 0
    private var circleStartAngle: Int = 0
    /**
     * Passed to drawArc as the sweep, not as an end angle, so the default 360 draws a full circle
     * from any start.
     */
    private var circleEndAngle: Int = 0
    /**
     * Zero means derive it from the measured size; once onMeasure makes it non-zero, later measure
     * passes keep that value.
     */
    private var circleRadius: Int = 0
    private lateinit var circlePaint: Paint
    private lateinit var circleStrokePaint: Paint
    private lateinit var circleArc: RectF
    /**
     * Copied into circlePaint on every onDraw, so a change needs only an invalidate.
     */
    private var circleFillColor: Int = 0
    private var circleStrokeColor: Int = 0
    private var circleStrokeWidth: Int = 0

    init {
        init(attrs)
    }

    fun init(attrs: AttributeSet?) {

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.style = Paint.Style.FILL

        circleStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circleStrokePaint.style = Paint.Style.STROKE

        var ta = context.obtainStyledAttributes(attrs, R.styleable.SketchCircularView)
        circleRadius = ta.getDimensionPixelSize(R.styleable.SketchCircularView_set_Radius, 0)
        circleFillColor = ta.getColor(R.styleable.SketchCircularView_set_BackgroundColor, Color.WHITE)
        circleStrokeColor =
            ta.getColor(R.styleable.SketchCircularView_set_BorderColor, Color.WHITE)
        circleStrokeWidth =
            ta.getDimensionPixelSize(R.styleable.SketchCircularView_set_BorderWidth, 0)
        circleRadiusOffset =
            ta.getDimensionPixelSize(R.styleable.SketchCircularView_set_RadiusOffset, 0)
        circleStartAngle =
            ta.getInteger(R.styleable.SketchCircularView_set_AngleStart, 0)
        circleEndAngle =
            ta.getInteger(R.styleable.SketchCircularView_set_AngleEnd, 360)

        // The border attributes go straight into the stroke paint, which is why both paints are
        // built before the attributes are read.
        circleStrokePaint.strokeWidth = circleStrokeWidth.toFloat()
        circleStrokePaint.color = circleStrokeColor

        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.translate(1f, 1f)
        circlePaint.color = circleFillColor
        canvas.drawArc(
            circleArc,
            circleStartAngle.toFloat(),
            circleEndAngle.toFloat(),
            true,
            circlePaint
        )
        // Same arc and angles as the fill, drawn second so the stroke lies over the fill's edge.
        canvas.drawArc(
            circleArc,
            circleStartAngle.toFloat(),
            circleEndAngle.toFloat(),
            true,
            circleStrokePaint
        )
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val assignedWidth = measureWidth(widthMeasureSpec)

        // Take Height as 2 times of radius if radius is defined else take minimum of width and
        // height
        if (circleRadius == 0) {
            // Example: width 100, height 80 and offset 5 give 50, then 40 from the height, then 35
            // after the offset.
            circleRadius = assignedWidth / 2

            // circleRadius already holds width / 2 here, so an AT_MOST height spec yields about
            // the width.
            val assignedHeight = measureHeight(heightMeasureSpec)

            // Calculate radius based on height of view
            val tempRadius = assignedHeight / 2

            if (tempRadius < circleRadius) {
                circleRadius = tempRadius
            }
            circleRadius -= circleRadiusOffset
        }

        // Calculate controlDimension based on radius
        val controlDimension = circleRadius * 2 - 2
        // With radius 35 and offset 5 this is (10, 10, 68, 68); the offset moves only the top-left
        // corner.
        circleArc =
            RectF(
                circleRadiusOffset * 2f,
                circleRadiusOffset * 2f,
                controlDimension.toFloat(),
                controlDimension.toFloat()
            )

        // Measured again so an AT_MOST height follows the final radius.
        val assignedHeight = measureHeight(heightMeasureSpec)

        setMeasuredDimension(assignedWidth, assignedHeight)
    }

    /**
     * AT_MOST reports the diameter from the current circleRadius; UNSPECIFIED and other modes give
     * 0.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (specMode) {
            MeasureSpec.AT_MOST -> circleRadius * 2

            MeasureSpec.EXACTLY -> specSize

            MeasureSpec.UNSPECIFIED -> 0

            else -> 0
        }
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        return when (specMode) {
            MeasureSpec.AT_MOST -> specSize

            MeasureSpec.EXACTLY -> specSize

            MeasureSpec.UNSPECIFIED -> 0

            else -> 0
        }
    }

    /**
     * Only the paint changes and nothing is invalidated, so the new width appears at the next
     * draw.
     */
    public fun setCircleBorderWidth(circleStrokeWidth: Int) {
        circleStrokePaint.strokeWidth = circleStrokeWidth.toFloat()
    }

    public fun setCircleBorderColor(circleStrokeColor: Int) {
        circleStrokePaint.color = circleStrokeColor
    }

    /**
     * Used only at a later onMeasure: in the radius only while circleRadius is still zero, but in
     * the arc box every time.
     */
    public fun setCircleRadiusOffset(circleRadiusOffset: Int) {
        this.circleRadiusOffset = circleRadiusOffset
    }

    /**
     * Reads the paint that onDraw fills from circleFillColor, so right after
     * setBackgroundCircleColor it returns the previous color until a draw runs.
     */
    public fun getBackgroundCircleColor(): Int {
        return circlePaint.color
    }

    public fun setBackgroundCircleColor(color: Int) {
        circleFillColor = color
        invalidate()
    }
}
