/*
 * Switches the holder's send icon after every text change: the active drawable when the text is
 * not empty, the plain one otherwise. The other two TextWatcher callbacks do nothing, so
 * afterTextChanged alone sets the icon's state.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.zoho.sheet.android.integration.R

class EditCommentVHTextWatcher(var anchorView: View, var holder: CommentsAdapterPreview.EditCommentVH) :TextWatcher{

    override fun afterTextChanged(s: Editable?) {
        // Null or empty text, for example after the last character is deleted, shows the inactive
        // send icon.
        if(s!=null && s.length>0) {
            // If doneIcon is null, the drawable is loaded but no icon changes.
            val drawable: Drawable? = ContextCompat.getDrawable(anchorView.context, R.drawable.zs_ic_send_active)
            holder.doneIcon?.setImageDrawable(drawable)
        }else{
            val drawable: Drawable? = ContextCompat.getDrawable(anchorView.context, R.drawable.zs_ic_send)
            holder.doneIcon?.setImageDrawable(drawable)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
