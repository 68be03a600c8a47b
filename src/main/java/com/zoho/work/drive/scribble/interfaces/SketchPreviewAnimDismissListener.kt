/*
 * Declares callbacks to draw the canvas and to clear an animation.
 */
package com.zoho.work.drive.scribble.interfaces

interface SketchPreviewAnimDismissListener {

    fun onDrawCanvas()

    fun clearAnimation()

}
