/*
 * Centres the target of a smooth scroll. smoothScrollToPosition builds a one-off
 * LinearSmoothScroller whose fit distance lines up the item's middle with the list's middle, then
 * starts it on this layout manager.
 */
package com.zoho.work.drive.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smoothScrollToPosition brings the item to the middle of the list.
 */
class CustomCenterLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Returns the difference of the two midpoints: a box of 0..1000 and a view at
            // 1200..1400 give 500 - 1300 = -800, which moves the view to 400..600.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }
        // The target has to be set before startSmoothScroll runs the scroller toward it.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
