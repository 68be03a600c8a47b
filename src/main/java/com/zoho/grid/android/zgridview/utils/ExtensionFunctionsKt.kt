/*
 * Kotlin extensions that clear bitmaps, set up a Paint for fill or stroke, scale a Float by the
 * default bitmap zoom and empty a StringBuilder. The JvmName fixes the Java class name that Java
 * callers use to reach these functions.
 */
@file:JvmName("ExtensionFunctionsKt")

package com.zoho.grid.android.zgridview.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint

/**
 * Erase bitmap with transparent color value
 */
fun Bitmap.eraseColor(){
    eraseColor(Color.TRANSPARENT)
}

/**
 * Set the fill paint
 */
fun Paint.setFillPaint(paintColor: String, isAntiAlias: Boolean): Paint {
    // Color.parseColor throws IllegalArgumentException for text it cannot parse.
    setColor(Color.parseColor(paintColor))
    setStyle(Paint.Style.FILL)
    // Anti-aliasing is only switched on, never off, so a reused paint passed false keeps its
    // earlier setting.
    isAntiAlias.let {
        if(it) {
            this.isAntiAlias = true
        }
    }
    return this
}

/**
 * Set the fill paint
 */
fun Paint.setFillPaint(paintColor: Int, isAntiAlias: Boolean): Paint {
    setColor(paintColor)
    setStyle(Paint.Style.FILL)
    isAntiAlias.let {
        if(it) {
            this.isAntiAlias = true
        }
    }
    return this
}

/**
 * Add stroke style to paint
 */
fun Paint.setStrokePaint(strokeWidth: Float, paintcolor: Int, isAntiAlias: Boolean) : Paint{
    color = paintcolor
    style = Paint.Style.STROKE
    setStrokeWidth(strokeWidth)
    isAntiAlias.let {
        if(it) {
            this.isAntiAlias = true
        }
    }
    return this
}

/**
 * Add stroke style to paint
 */
fun Paint.setStrokePaint(paintcolor: Int, isAntiAlias: Boolean) : Paint{
    color = paintcolor
    // Unlike the overload above, this one leaves the stroke width as it was.
    style = Paint.Style.STROKE
    isAntiAlias.let {
        if(it) {
            this.isAntiAlias = true
        }
    }
    return this
}

fun Float.multiplyFactor() : Float {
    return GridViewUtils.multiplyFactor(this, ZGridConstants.DEFAULT_BITMAP_ZOOM)
}

fun StringBuilder.delete() {
    delete(0, length)
}
