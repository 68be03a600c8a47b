@file:JvmName("ExtensionFunctionCalls")

package com.zoho.grid.android.zgridview.utils

import android.graphics.Bitmap
import android.graphics.Paint

/*
 * The grid's drawing code calls the paint and bitmap helpers of ExtensionFunctionsKt with the
 * receiver as the first argument; these forms hand the call on to the extensions.
 */

fun setFillPaint(paint: Paint, paintColor: String, isAntiAlias: Boolean): Paint = paint.setFillPaint(paintColor, isAntiAlias)

fun setFillPaint(paint: Paint, paintColor: Int, isAntiAlias: Boolean): Paint = paint.setFillPaint(paintColor, isAntiAlias)

fun setStrokePaint(paint: Paint, strokeWidth: Float, paintcolor: Int, isAntiAlias: Boolean): Paint =
    paint.setStrokePaint(strokeWidth, paintcolor, isAntiAlias)

fun setStrokePaint(paint: Paint, paintcolor: Int, isAntiAlias: Boolean): Paint = paint.setStrokePaint(paintcolor, isAntiAlias)

fun multiplyFactor(value: Float): Float = value.multiplyFactor()

fun eraseColor(bitmap: Bitmap) = bitmap.eraseColor()

fun delete(builder: StringBuilder) = builder.delete()
