/*
 * Text view that sets the system sans-serif-medium family in both constructors. setFont can
 * instead load a font file from assets and falls back to the Roboto-Medium font held by
 * SpreadsheetHolder.
 */
package com.zoho.sheet.android.zscomponents.textfield

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.ZSLogger

class RobotoMediumTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setInbuilt()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setInbuilt()
    }

    private fun setFont(context: Context, fontName: String) {
        // Skipped in layout previews.
        if (!isInEditMode) {
            var font: Typeface?
            try {
                // Any failure, such as a missing asset, falls through to the SpreadsheetHolder
                // font.
                font = Typeface.createFromAsset(context.assets, fontName)
            } catch (e: Exception) {
                ZSLogger.LOGD("RobotoMediumTextView", "No font file in assert : setFont >> fontName: $fontName ")
                font = SpreadsheetHolder.getInstance().getFont("Roboto-Medium")
            }
            typeface = font
        }
    }

    fun setInbuilt() {
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

}
