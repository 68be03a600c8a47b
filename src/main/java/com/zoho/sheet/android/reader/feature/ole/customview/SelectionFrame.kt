/*
 * Draws a selection outline as four filled bars, one per side, each inset from the view edges by
 * the handle-radius padding. A thin white strip runs along the inner side of each visible bar.
 * onSizeChanged places the bars and onDraw paints them before the image view's own content, which
 * therefore lands on top. Each side can be hidden through chainable setters. diff is computed once
 * in init and is only stored and exposed.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.zoho.sheet.android.viewer.R

class SelectionFrame: AppCompatImageView {

    /**
     * Rectangles for the four bars, filled in onSizeChanged; they stay empty until the view first
     * gets a size.
     */
    private var top: RectF
    private var bottom: RectF
    private var right: RectF
    private var left: RectF
    private var wt = 0
    private var ht = 0
    /**
     * Bar thickness is 2dp rounded to whole pixels, so at density 3 it is 6 px; the height always
     * equals the width.
     */
    private var borderWidth = 0
    private var borderHeight = 0
    /**
     * 0.8dp rounded: at density 3 that is round(2.4) = 2 px, and at density 0.75 round(0.6) = 1
     * px.
     */
    private var whiteStrokeSize = 0
    private var paint: Paint
    private var whitePaint: Paint
    /**
     * All four paddings come from the same handle-radius dimension, so the outline is inset
     * equally on every side.
     */
    private var leftPadding = 0
    private var topPadding = 0
    private var rightPadding = 0
    private var bottomPadding = 0
    private var whiteRectPadding = 0
    /**
     * Inner white-rect padding minus the handle padding; getDiff and setDiff expose it, and
     * drawing never reads it.
     */
    private var diff = 0

    private var topBorderVisible = true
    private var rightBorderVisible = true
    private var bottomBorderVisible = true
    private var leftBorderVisible = true

    /**
     * The rects and paints must exist before init runs, because init sets the paint colors and
     * styles.
     */
    constructor(context: Context) : super(context) {
        top = RectF()
        bottom = RectF()
        right = RectF()
        left = RectF()
        paint = Paint()
        whitePaint = Paint()
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        top = RectF()
        bottom = RectF()
        right = RectF()
        left = RectF()
        paint = Paint()
        whitePaint = Paint()
        init(context)
    }

    /**
     * context!! throws a NullPointerException for a null context, here and again at the init call.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        top = RectF()
        bottom = RectF()
        right = RectF()
        left = RectF()
        paint = Paint()
        whitePaint = Paint()
        init(context!!)
    }

    private fun init(context: Context) {
        borderWidth = Math.round(dptopx(context = context, 2f))
        borderHeight = borderWidth
        whiteStrokeSize = Math.round(dptopx(context = context, 0.8f))

        paint.color = Color.parseColor("#19a658")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

        whitePaint.color = Color.WHITE
        whitePaint.isAntiAlias = true
        whitePaint.style = Paint.Style.FILL

        topPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        bottomPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        rightPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        leftPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_handle_radius))
        whiteRectPadding = Math.round(context.resources.getDimension(R.dimen.ole_view_selection_inner_white_rect_padding))
        diff = whiteRectPadding - topPadding
    }

    /**
     * With padding 10, border 6 and a 200x100 view: left is (10,10,16,90), top (10,10,190,16),
     * right (184,10,190,90) and bottom (10,84,190,90). The bars overlap at the corners.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        wt = w
        ht = h

        left.set(
            leftPadding.toFloat(),
            topPadding.toFloat(),
            leftPadding + borderWidth.toFloat(),
            ht - bottomPadding.toFloat()
        )
        top.set(
            leftPadding.toFloat(),
            topPadding.toFloat(),
            wt - rightPadding.toFloat(),
            topPadding + borderHeight.toFloat()
        )
        right.set(
            wt - borderWidth.toFloat() - rightPadding,
            topPadding.toFloat(),
            wt - rightPadding.toFloat(),
            ht - bottomPadding.toFloat()
        )
        bottom.set(
            leftPadding.toFloat(),
            ht - borderHeight.toFloat() - bottomPadding,
            wt - rightPadding.toFloat(),
            ht - bottomPadding.toFloat()
        )
    }

    fun getDiff(): Int {
        return diff
    }

    fun setDiff(diff: Int) {
        this.diff = diff
    }

    override fun onDraw(canvas: Canvas) {

        if (leftBorderVisible) {

            canvas.drawRect(left, paint)
            // The white strip sits just inside the left bar and is shortened by borderHeight at
            // both ends, so it stops where the top and bottom bars begin.
            canvas.drawRect(
                left.right,
                left.top + borderHeight,
                left.right + whiteStrokeSize.toFloat(),
                left.bottom - borderHeight,
                whitePaint
            )
        }

        if (topBorderVisible) {
            canvas.drawRect(top, paint)
            // Likewise inset by borderWidth at both ends so it does not cross the side bars; the
            // other two sides mirror this.
            canvas.drawRect(
                top.left + borderWidth,
                top.bottom,
                top.right - borderWidth,
                top.bottom + whiteStrokeSize,
                whitePaint
            )
        }

        if (rightBorderVisible) {
            canvas.drawRect(right, paint)
            canvas.drawRect(
                right.left - whiteStrokeSize,
                right.top + borderHeight,
                right.left,
                right.bottom - borderHeight,
                whitePaint
            )
        }

        if (bottomBorderVisible) {
            canvas.drawRect(bottom, paint)
            canvas.drawRect(
                bottom.left + borderWidth,
                bottom.top - whiteStrokeSize,
                bottom.right - borderWidth,
                bottom.top,
                whitePaint
            )
        }

        // Runs after the outline, so any image content is painted over the bars where they
        // overlap.
        super.onDraw(canvas)
    }


    /**
     * Multiplies by display density: 2dp at density 2.625 gives 5.25 px, which init then rounds.
     */
    fun dptopx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * The setters return this for chaining and do not invalidate, so a change shows on the next
     * redraw.
     */
    fun setTopBorderVisible(topBorderVisible: Boolean): SelectionFrame {
        this.topBorderVisible = topBorderVisible
        return this
    }

    fun setRightBorderVisible(rightBorderVisible: Boolean): SelectionFrame {
        this.rightBorderVisible = rightBorderVisible
        return this
    }

    fun setBottomBorderVisible(bottomBorderVisible: Boolean): SelectionFrame {
        this.bottomBorderVisible = bottomBorderVisible
        return this
    }

    fun setLeftBorderVisible(leftBorderVisible: Boolean): SelectionFrame {
        this.leftBorderVisible = leftBorderVisible
        return this
    }

    /**
     * Sets all four flags at once, in the order top, right, bottom, left.
     */
    fun setBordersVisible(
        topBorderVisible: Boolean,
        rightBorderVisible: Boolean,
        bottomBorderVisible: Boolean,
        leftBorderVisible: Boolean
    ): SelectionFrame {
        this.topBorderVisible = topBorderVisible
        this.rightBorderVisible = rightBorderVisible
        this.bottomBorderVisible = bottomBorderVisible
        this.leftBorderVisible = leftBorderVisible
        return this
    }

}
