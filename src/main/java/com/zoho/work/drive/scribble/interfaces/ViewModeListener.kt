/*
 * Callbacks for touch-down and long-press events, and for entering edit mode.
 */
package com.zoho.work.drive.scribble.interfaces

interface ViewModeListener {

    fun onTouchDown()

    fun onLongPress()

    fun enableEditMode()
}
