/*
 * Receives tool taps and long presses with the current color, plus swipe-down events.
 */
package com.zoho.work.drive.scribble.interfaces

import android.view.View

interface SketchToolsOnClickListener {

    fun onSketchToolsClick(view:View, selectedColor: Int)

    fun onSketchToolsLongClick(view: View, selectedColor: Int)

    fun onSwipeDownListener()
}
