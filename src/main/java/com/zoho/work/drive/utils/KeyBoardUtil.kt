package com.zoho.work.drive.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for a view.
 */
object KeyBoardUtil {

    private fun inputMethodManager(context: Context?): InputMethodManager? =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    @JvmStatic
    fun showSoftKeyboard(context: Context?, view: View?) {
        view ?: return
        view.requestFocus()
        inputMethodManager(context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftKeyboard(context: Context?, view: View?) {
        view ?: return
        inputMethodManager(context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Makes the keyboard take the view's new input type or text. */
    @JvmStatic
    fun restartInput(context: Context?, view: View?) {
        view ?: return
        inputMethodManager(context)?.restartInput(view)
    }
}
