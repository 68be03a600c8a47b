/*
 * Holds compile-time defaults and limits for the drawing tools: the starting paint colour, size,
 * smoothing and alpha, integer codes for tool kinds, item types and transfer modes, and a minimum
 * and maximum stroke width for each tool.
 */
package com.zoho.work.drive.scribble.handdraw

import android.graphics.Color

object Constants {

    const val DEFAULT_PAINT_COLOR = Color.BLACK
    const val DEFAULT_PAINT_SIZE = 3

    const val DEFAULT_SMOOTHING_RATIO = 0.75f
    const val DEFAULT_PAINT_ALPHA = 255

    /**
     * Every tool and item-type code below is a distinct value, so a single int can be tested
     * against any of them without ambiguity.
     */
    const val PAINT_PEN = 22
    const val PAINT_PENCIL = 33
    const val PAINT_HIGHLIGHTER = 44
    const val PAINT_ERASER = 55
    const val TYPE_IMAGE = 77
    const val TYPE_PAINT = 66
    const val TYPE_CLEAR = 88

    const val XFERMODE_PAINT = 1
    const val XFERMODE_ERASE = 2

    const val MAX_PEN_STROKE_WIDTH: Int = 10
    const val MIN_PEN_STROKE_WIDTH: Int = 3

    const val MAX_PENCIL_STROKE_WIDTH: Int = 10
    const val MIN_PENCIL_STROKE_WIDTH: Int = 3

    const val MAX_MARKER_STROKE_WIDTH: Int = 13
    const val MIN_MARKER_STROKE_WIDTH: Int = 3

    /**
     * Android paint alpha runs from 0 to 255, so this value is partly transparent next to the
     * fully opaque default alpha above.
     */
    const val DEFAULT_HIGHLIGHTER_ALPHA: Int = 100

    const val MAX_ERASER_STROKE_WIDTH: Int = 30
    const val MIN_ERASER_STROKE_WIDTH: Int = 10
    const val DEFAULT_ERASER_SIZE: Int = 5

    const val MAX_SEEKBAR_SIZE = 100
}
