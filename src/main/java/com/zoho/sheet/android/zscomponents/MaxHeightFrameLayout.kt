/*
 * Caps a FrameLayout's height by turning the incoming height spec into an AT_MOST spec of
 * maxHeight pixels on every measure. maxHeight comes from the maxHeightInDp attribute multiplied
 * by the display density, and it can also be set in code, in pixels.
 */
package com.zoho.sheet.android.zscomponents

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zoho.sheet.android.viewer.R

class MaxHeightFrameLayout : FrameLayout {
    /**
     * In pixels; it stays 0 when the view is created without attributes, so children are measured
     * with at most 0 height until it is set. The setter invalidates but does not request a layout.
     */
    var maxHeight = 0.0f
        set(value) {
            field = value
            invalidate()
        }
    private var maxHeightInDp = 0.0f
    private val defMaxHeight = 96f


    constructor(context: Context) : super(context) {
        init(null, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, context)
    }

    private fun init(attrs: AttributeSet?, context: Context) {
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout)
        // The default of 96 applies when the attribute is absent.
        maxHeightInDp = typedArray.getDimension(R.styleable.MaxHeightFrameLayout_maxHeightInDp, defMaxHeight)
        typedArray.recycle()

        // For example, 96 at density 2 gives a maxHeight of 192.
        maxHeight = maxHeightInDp * context.resources.displayMetrics.density
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced entirely, so a larger or exact parent height gives
        // way to the cap.
        val hm = MeasureSpec.makeMeasureSpec(maxHeight.toInt(),MeasureSpec.AT_MOST)

        super.onMeasure(widthMeasureSpec, hm)
    }
}
