/*
 * When run, asks the preview's view controller to hide the keyboard for the reply box's window.
 */
package com.zoho.sheet.android.integration.editor.view.comments

internal class HideKeyboardRunnable(private val focusListener: BottomBarFocusListener) : Runnable {
    override fun run() {
        focusListener.preview.viewController.hideKeyboard(focusListener.preview.replyEditText.windowToken)
    }
}
