/*
 * Autocomplete text field that lets a registered listener intercept the back key before the input
 * method handles it. setBackpressListener stores the listener and onKeyPreIme consults it; with no
 * listener set, back reaches the superclass as usual.
 */
package com.zoho.sheet.android.zscomponents.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import com.zoho.sheet.android.zscomponents.textfield.ZSEditText

class ZSAutocompleteTextView : AppCompatAutoCompleteTextView {

    /**
     * Starts as null. While null, the ?. call in onKeyPreIme yields null rather than true, so back
     * goes to default handling.
     */
    private var backpressListener: ZSEditText.BackpressListener? = null

    interface BackpressListener {
        fun onBackPressed() : Boolean
    }

    constructor(context : Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setBackpressListener(backpressListener: ZSEditText.BackpressListener?) {
        this.backpressListener = backpressListener
    }

    /**
     * Back is offered to the listener first, on the up event only; a true result consumes it and
     * skips the default handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (backpressListener?.onBackPressed() == true) {
                return true
            }
        }
        // The back down event, any other key and a false from the listener all fall through here,
        // and the superclass result is returned unchanged.
        if(!super.onKeyPreIme(keyCode, event)) {
            return false
        }
        return true
    }
}
