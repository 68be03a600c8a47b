/*
 * Declares the callbacks a comments list adapter must offer, plus int constants for item kinds and
 * status changes.
 */
package com.zoho.sheet.android.reader.feature.comments

import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails

interface CommentsAdapterInterface {
    fun onRestoreInstanceState()

    fun onResponseReceived(which: Int, commentInfo: DiscussionDetails?, position: Int)

    fun disableEditStatus()

    fun notifyItemChanged(position: Int)

    fun notifyDataSetChanged()


    /**
     * TYPE_RESOLVED and TYPE_REOPEN share the values 1 and 2 with DETAILED_COMMENT and COMMENT, so
     * each set is only meaningful within its own context.
     */
    companion object {
        const val MAIN_COMMENT = 0
        const val DETAILED_COMMENT = 1
        const val COMMENT = 2
        const val COMMENT_WITH_REPLY = 3
        const val COMMENT_STATUS = 4
        const val EDIT_COMMENT = 5

        const val TYPE_RESOLVED = 1
        const val TYPE_REOPEN = 2
    }
}
