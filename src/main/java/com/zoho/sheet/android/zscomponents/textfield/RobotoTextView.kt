/*
 * Text view that uses the system sans-serif family and picks its text colour by API level. On
 * Android 9 and lower the colour follows the stored dark-theme preference; newer versions use the
 * zs_text_color resource. setEnabled re-picks the colour on every change, and an optional listener
 * hears about each layout pass.
 */
package com.zoho.sheet.android.zscomponents.textfield

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.PreferencesUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.viewer.R

class RobotoTextView : AppCompatTextView {

    /**
     * Resolved once at construction; used as the disabled colour above Android 9.
     */
    private val text_disabled_color = ContextCompat.getColor(context, R.color.text_disabled)
    /**
     * Holds the colour from XML attributes before the constructor overrides it. It is only set by
     * the two-argument constructor.
     */
    private var default_color : Int = 0;

    constructor(context: Context) : super(context) {
        setInbuilt()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setInbuilt()
         default_color = this.currentTextColor
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (PreferencesUtil.getDarkThemeModeFlag(context)) {
                    setTextColor(ContextCompat.getColor(context, R.color.zs_white_color))
                }
                else
                    setTextColor(ContextCompat.getColor(context, R.color.zs_black_text_color))
            }else
                setTextColor(ContextCompat.getColor(context, R.color.zs_text_color))
            // The colours set just above are enabled colours, so a view inflated disabled is
            // recoloured here.
            if (!isEnabled) setEnabled(false)

    }

    private fun setFont(context: Context, fontName: String) {
        if (!isInEditMode) {
            var font: Typeface?
            try {
                font = Typeface.createFromAsset(context.assets, fontName)
            } catch (e: Exception) {
                ZSLogger.LOGD("RobotoTextView", "No font file in assert : setFont >> fontName: $fontName ")
                font = SpreadsheetHolder.getInstance().getFont("Roboto-Regular")
            }
            typeface = font
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        ZSLogger.LOGD("ROBOTO", "setEnabled $enabled")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (PreferencesUtil.getDarkThemeModeFlag(context))
                // Disabled text uses the same white or black with a translucent alpha from the
                // ARGB string.
                setTextColor(if (enabled) ContextCompat.getColor(context, R.color.fab_material_white) else  Color.parseColor("#61ffffff"))
            else
                setTextColor(if (enabled) ContextCompat.getColor(context, R.color.black) else Color.parseColor("#61000000"))
        }else
            setTextColor(if (enabled) ContextCompat.getColor(context, R.color.zs_text_color) else text_disabled_color)
    }

    private var layoutListener: OnLayout? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super, so the listener sees this view's finished layout on every pass,
        // changed or not.
        layoutListener?.onLayout()
    }

    /**
     * Passing null stops the callbacks.
     */
    fun setOnLayoutListener(listener : OnLayout?) {
        this.layoutListener = listener
    }

    interface OnLayout {
        fun onLayout()
    }

    fun setInbuilt() {
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }

}
