/*
 * Changes the background of the holder's comment container when focus changes: a green-bordered
 * rounded drawable while focused, a plain rounded rectangle otherwise.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import androidx.core.content.ContextCompat
import android.view.View

import com.zoho.sheet.android.integration.R

class EditCommentVHFocusChangeListener(var anchorView: View, var holder: CommentsAdapterPreview.EditCommentVH) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Drawables come from anchorView's context; if commentContentBg is null, no change is
            // made.
            holder.commentContentBg?.background= ContextCompat.getDrawable(anchorView.context, R.drawable.round_green_bordered_rect)
        }else{
            holder.commentContentBg?.background= ContextCompat.getDrawable(anchorView.context, R.drawable.rounded_rectangle)
        }

    }
}
