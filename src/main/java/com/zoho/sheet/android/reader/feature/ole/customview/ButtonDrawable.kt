/*
 * Holds a text and a background value but draws nothing. Alpha and color filter calls are ignored,
 * and the drawable always reports itself as translucent.
 */
package com.zoho.sheet.android.reader.feature.ole.customview

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class ButtonDrawable constructor(var text: String, var background: Int) : Drawable() {

    override fun draw(canvas: Canvas) {
    }

        override fun setAlpha(alpha: Int) {
            // Has no effect
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            // Has no effect
        }

        @Suppress("deprecation")
        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }
}
