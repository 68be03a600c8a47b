/*
 * Turns a like or reply count into a text prefix and a string resource id for the label.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R

import javax.inject.Inject

@ViewModelScope
class CommentViewCountTextUpdateUseCase @Inject constructor() {
    /**
     * Examples: 3 likes gives ("3 ", likes_label), and 1 reply gives ("1 ", reply_label). A null,
     * 0 or negative count gives an empty prefix with the singular label.
     */
    fun getCountViewText(counts: Int?, isLikeCount: Boolean): Pair<String, Int> {
        val baseCount: String
        val resId: Int
        if (counts != null && counts > 0) {
            if (counts == 1) {
                baseCount = "$counts "
                resId = if (isLikeCount) R.string.like_label else R.string.reply_label
            } else {
                baseCount = "$counts "
                resId = if (isLikeCount) R.string.likes_label else R.string.replies_label
            }
        } else {
            baseCount = ""
            resId = if (isLikeCount) R.string.like_label else R.string.reply_label
        }
        return Pair(baseCount, resId)
    }
}
