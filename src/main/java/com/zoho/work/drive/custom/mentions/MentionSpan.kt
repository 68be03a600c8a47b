/*
 * Styles one mention inside a MentionsEditText and handles taps on it, keeping selected and
 * deleted flags that the editor can read and change. A tap selects the span and moves the cursor
 * to its end.
 */
package com.zoho.work.drive.custom.mentions

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class MentionSpan(val mention: ContactSuggestion) : ClickableSpan() {
    var isSelected: Boolean = false
    var isDeleted: Boolean = false

    override fun onClick(widget: View) {
        // Taps from any other view do nothing, so the smart cast below always holds.
        if (widget !is MentionsEditText) return
        val editText = widget
        val spannable = editText.text ?: return
        // Selecting a new mention clears the selection of all others first
        if (!isSelected) {
             editText.unSelectAllSpans()
        }
        editText.setSelection(spannable.getSpanEnd(this))
        isSelected = true
        editText.updateSpan(this)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Selection swaps the colors: when selected, the fixed color becomes the background and
        // the text turns white.
        if (isSelected) {
             ds.color = Color.WHITE
             ds.bgColor = Color.parseColor("#1C9F73")
        } else {
             ds.color = Color.parseColor("#1C9F73") 
             ds.bgColor = Color.TRANSPARENT
        }
        ds.isUnderlineText = false
    }
    
    fun getDisplayText(): String {
        return if (isDeleted) "" else mention.name
    }
}
