/*
 * Edit text that lets a listener claim the Back key before the keyboard's input method acts on it.
 * Its setBackgroundColor tints the existing background drawable instead of replacing it. Focus
 * changes are only logged.
 */
package com.zoho.sheet.android.zscomponents.textfield

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

import com.zoho.sheet.android.utils.ZSLogger

class ZSEditText : AppCompatEditText{

    /**
     * With no listener, Back always goes on to the normal handling.
     */
    private  var backpressListener : BackpressListener? = null

    constructor(context: Context) : super(context)

    /**
     * This form takes a non-null attribute set, unlike the three-argument one.
     */
    constructor(context: Context, attrs : AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    fun setBackpressListener(backpressListener : BackpressListener?) {
        this.backpressListener = backpressListener
    }

    /**
     * Back reaches this before the IME uses it to close the keyboard. The listener returning true
     * consumes it. It is called for the up event only, once per press.
     */
    override fun onKeyPreIme(keyCode : Int, event : KeyEvent) : Boolean {
        // Down events and an up the listener declines both reach super, which closes the keyboard
        // as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && backpressListener?.onBackPressed() == true) {
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onFocusChanged(focused : Boolean, direction : Int, previouslyFocusedRect : Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        ZSLogger.LOGD("ZSEditText", "onFocusChanged "+id)
    }

    override fun setBackgroundColor(color : Int) {
        ZSLogger.LOGD("ZSEditText", "setBackgroundColor>> bg :${background}")
        // SRC_ATOP keeps the drawable's shape and alpha and only changes its colour. With no
        // background drawable, nothing changes.
        background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    interface BackpressListener {
        fun onBackPressed() : Boolean
    }

}
