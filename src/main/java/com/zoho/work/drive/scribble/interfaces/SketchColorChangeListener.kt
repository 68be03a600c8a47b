/*
 * Callback contract reporting a chosen color and color focus changes.
 */
package com.zoho.work.drive.scribble.interfaces

interface SketchColorChangeListener {

    fun onColorChange(color: Int,isColorPicker:Boolean,isRecent:Boolean)

    fun onColorFocus(isFocus:Boolean,color:Int)

}
