/*
 * Shows a text label floating above the activity content at given pixel margins. The constructor
 * attaches an elevated FrameLayout overlay to the window's decor view and inflates the label once;
 * addToolTip moves and retitles that label, attaching it if needed, and removeToolTip detaches it
 * while the overlay stays in place.
 */
package com.zoho.grid.android.zgridview.grid.resize

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.zoho.grid.android.zgridview.R

class ResizeToolTip(val activity: Activity) {

    private var rootView: ViewGroup = FrameLayout(activity.applicationContext)
    internal var linearLayout: ViewGroup
    private var resizeTextView: View
    init{
        // 8dp converted to pixels, raising the overlay above sibling views.
        rootView.setElevation(8 * activity.resources.displayMetrics.density)
        (activity.window.decorView as ViewGroup).addView(rootView)
        val layoutInflater = LayoutInflater.from(activity)
        linearLayout = layoutInflater.inflate(R.layout.resize_tooltip_layout, null, false) as ViewGroup
        resizeTextView = linearLayout.findViewById<View>(R.id.resize_text)
    }
    internal fun addToolTip(x: Int,y: Int, tooltipText: String) {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = x
        params.topMargin = y
        linearLayout.layoutParams = params
        (resizeTextView as TextView).text = tooltipText
        // Attached only when missing, so repeated calls during a drag just update margins and
        // text.
        if (rootView.indexOfChild(linearLayout) == -1) {
            rootView.removeAllViews()
            rootView.addView(linearLayout)
        }
        rootView.bringToFront()
    }

    internal fun removeToolTip() {
        if (rootView.childCount != 0) {
            rootView.removeAllViews()
        }
    }
}
