package com.zoho.work.drive.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space above the first item (header) and below the last one (footer) of a list, in pixels, so
 * that the ends of the list clear overlapping views such as a floating button.
 */
class HeaderFooterDecoration(private val headerHeight: Int, private val footerHeight: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        if (position == 0) {
            outRect.top = headerHeight
        }
        if (position == state.itemCount - 1) {
            outRect.bottom = footerHeight
        }
    }
}
