/*
 * Caps this layout's height by swapping the parent's height spec for an AT_MOST spec built from
 * maxHeight. The XML constructor reads maxHeightDp (default 46) and multiplies it by display
 * density. The other constructors leave the limit at 0. setMaxHeight replaces the limit later.
 */
package com.zoho.sheet.android.zscomponents

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zoho.sheet.android.viewer.R

class MaxHeightLinearLayout : LinearLayout {

    private var maxHeight = 0f

    /**
     * maxHeight stays 0 here, so onMeasure allows a height of at most 0.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attribs: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout, 0, 0)
        maxHeight = attribs.getDimension(R.styleable.MaxHeightLinearLayout_maxHeightDp, 46f)
        attribs.recycle()
        maxHeight *= context.resources.displayMetrics.density
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is discarded; a limit of 92.7 becomes AT_MOST 92 because toInt
        // truncates.
        val customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec)
    }

    /**
     * The value is stored as given, with no density scaling, unlike the XML path.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight.toFloat()
        invalidate()
    }
}
