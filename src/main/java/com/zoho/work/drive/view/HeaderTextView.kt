/*
 * A text view that takes its size, color and font from XML attributes when inflated, or from fixed
 * defaults when built in code. The init block fills the fields first, then applies typeface, size
 * and color in that order.
 */
package com.zoho.work.drive.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Logger

class HeaderTextView @JvmOverloads constructor(context: Context, attributeSet:
AttributeSet? = null, defStyle:Int = -1)
    : AppCompatTextView(context, attributeSet, defStyle) {

    private var fontSize = 0
    private var fontColor:Int = 0
    private var fontTypeFace:Int = 0

    init {
        if(attributeSet != null){
            val attArray:TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.HeaderTextView)
            try{
                // Attributes are read by index within the styleable. Index 2 is the size (default
                // 13), 0 is the color (default black) and 1 is the typeface code (default 0).
                fontSize = attArray.getInteger(2,13)
                fontColor= attArray.getColor(0,
                    ContextCompat.getColor(context,R.color.black))
                fontTypeFace = attArray.getInteger(1,0)
            }catch (exe:Exception){
                Logger.print("-----Check CustomTextView Exception:$exe",this::class.java.name, 1)
            }finally {
                // Recycling in finally returns the TypedArray even when a read throws. Any field
                // not yet read keeps its earlier value, so an early failure leaves the size at 0.
                attArray.recycle()
            }
        } else{
            // Built without attributes, the view gets size 20 rather than the XML default of 13,
            // and its typeface code stays 0, which maps to Typeface.DEFAULT.
            fontSize = 20
            fontColor = ContextCompat.getColor(context, R.color.black)
        }
        setFontTypeFace(context,fontTypeFace)
        // The float setter treats the number as sp, so a value of 13 gives 13sp.
        textSize = fontSize.toFloat()
        setTextColor(fontColor)
    }

    private fun setFontTypeFace(context: Context, fontTypeFace: Int) {
        // Any code outside 1 to 4, including 0, falls back to Typeface.DEFAULT.
        typeface = when (fontTypeFace) {
            1 -> ResourcesCompat.getFont(context, R.font.zoho_puvi_light)
            2 -> ResourcesCompat.getFont(context, R.font.zoho_puvi_medium)
            3 -> ResourcesCompat.getFont(context, R.font.zoho_puvi_regular)
            4 -> ResourcesCompat.getFont(context, R.font.zoho_puvi_bold)
            else -> Typeface.DEFAULT
        }
    }
}
