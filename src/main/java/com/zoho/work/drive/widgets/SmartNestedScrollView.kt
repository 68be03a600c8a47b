/*
 * A NestedScrollView that measures any child holding a RecyclerView somewhere in its subtree with
 * a height limit equal to that child's vertical margins. All other children go through the normal
 * measurement. measureChildWithMargins uses the depth-first findNestedRecyclerView to choose
 * between the two paths.
 */
package com.zoho.work.drive.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * NestedScrollView with change in measureChildWithMargins method to support nested recycler view.
 */
open class SmartNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        if (findNestedRecyclerView(child) != null) {
            val lp = child?.layoutParams as MarginLayoutParams
            // The parent width spec passes through unchanged and widthUsed is ignored. For
            // example, top and bottom margins of 8 and 16 give an AT_MOST spec of 24px.
            child.measure(
                parentWidthMeasureSpec,
                MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.AT_MOST)
            )
        } else {
            super.measureChildWithMargins(
                child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed
            )
        }
    }

    private fun findNestedRecyclerView(view: View?): RecyclerView? {
        return when (view) {
            is RecyclerView -> {
                view
            }
            is ViewGroup -> {
                (0 until view.childCount).forEach {
                    // Returns the first RecyclerView found in child order and stops searching at
                    // once. A null view, or one that is neither a RecyclerView nor a ViewGroup,
                    // gives null.
                    findNestedRecyclerView(view.getChildAt(it))?.let { res -> return res }
                }
                null
            }
            else -> null
        }
    }
}
