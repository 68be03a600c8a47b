/*
 * Handles the popup menu for a single comment; one instance is built for each item, holding the
 * comment info, rid, context and adapter position. Reply, reopen and resolve are passed to the
 * adapter's listener or commentsUtil. Edit stores the position and comment on the adapter for
 * later use, and delete first asks for confirmation in a dialog. Every click returns true, so it
 * counts as handled.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.app.AlertDialog
import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu

import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.utils.PopupWindowUtilPreview

class CommentsAdapterPreviewMenuItemClick(private val adapter: CommentsAdapterPreview,private val info: DiscussionDetailsPreview,private val rid: String,private val context: Context,private val position: Int) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {

        val itemId = item.itemId
        if (itemId == R.id.reply_option) {
            // Reply acts only when layoutType is 2; in other layouts it does nothing.
            if (adapter.layoutType == 2) {
                adapter.listener?.onCommentClick(info)
            }

        } else if (itemId == R.id.reopen_option) {
            // Reopen uses the adapter's resourceId, while resolve and delete use the rid given to
            // this instance.
            adapter.commentsUtil.reopenDiscussion(adapter.resourceId, info)
        }else if (itemId == R.id.resolve_option) {
            adapter.commentsUtil.resolveComment(rid, info)
        } else if (itemId == R.id.edit_comment) {
            // The editComment flag is set only on tablets, but the position and comment are stored
            // on every device.
            if (context.resources.getBoolean(R.bool.isTablet)) {
                info.editComment = true
            }
            adapter.currentEditCommentPosition = position
            adapter.currentEditComment = info
        } else if (itemId == R.id.delete_option) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.delete_comment_confirmation)
            // Nothing is deleted unless the positive button is pressed; isReply decides between
            // deleteReply and deleteDiscussion.
            builder.setPositiveButton(R.string.delete) { di, i ->
                if (info.isReply) {
                    adapter.commentsUtil.deleteReply(rid, info)
                } else {
                    adapter.commentsUtil.deleteDiscussion(rid, info)
                }
                di.dismiss()
            }
            builder.setNegativeButton(R.string.cancel) { di, i -> di.dismiss() }
            val dialog = builder.create()
            dialog.show()

            PopupWindowUtilPreview.setAlertWidth(dialog,context)
        }

        return true
    }
}
