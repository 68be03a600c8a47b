/*
 * Keeps the comment preview in step with the reply box's focus: each change updates the tablet
 * view, and focus toggles reply mode and the bottom navigation.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.os.Handler
import android.view.View

import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.utils.gone

internal class BottomBarFocusListener(val preview: DisplayCommentsPreview) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        preview.updateTabletView(hasFocus)
        if (!hasFocus) {
            // Keyboard hiding runs 100 ms later on this thread's looper, so it happens after reply
            // mode is exited.
            Handler().postDelayed(HideKeyboardRunnable(this), 100)
            preview.exitReplyMode()
        }else{
            val commentBottomBar = preview.commentBottomBar.findViewById<View>(R.id.comment_bottom_navigation)
            gone(commentBottomBar)
        }
    }
}
