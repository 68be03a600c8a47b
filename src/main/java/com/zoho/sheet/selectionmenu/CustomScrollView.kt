/*
 * Scroll view whose height is capped at a maximum. The cap comes from the
 * CustomScrollView_maxHeight attribute at construction or from setMaxHeight. On every measure,
 * onMeasure swaps the parent's height spec for an AT_MOST spec of that cap.
 */
package com.zoho.sheet.selectionmenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

internal class CustomScrollView : ScrollView {

    /**
     * Cap in pixels. The context-only constructor skips init, so the cap stays 0 until
     * setMaxHeight is called.
     */
    private var maxHeight = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CustomScrollView)
            // Get the value of maxHeight or use a default value if not found
            maxHeight = a.getDimensionPixelSize(R.styleable.CustomScrollView_maxHeight, 200) // Default 200

            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is ignored. For example, with maxHeight 300, content 500 tall
        // measures at 300 and scrolls, while content 100 tall measures at 100.
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Takes effect at the next measure pass; this method does not request a layout itself.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}
