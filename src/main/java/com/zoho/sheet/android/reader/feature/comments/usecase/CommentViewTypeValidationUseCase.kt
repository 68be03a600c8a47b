/*
 * Picks a comment view type code from reply mode, whether content is present, layout type and edit
 * state.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class CommentViewTypeValidationUseCase @Inject constructor() {
    /**
     * Checks run in order. Reply mode with layout type 3 and non-null content gives 1, unless
     * editing. Reply mode with layout type 3 and null content gives 4 even when editing. Any other
     * edit gives 5, and everything else gives 0.
     */
    fun getCommentViewType(input: CommentViewTypeUseCaseInput): Int {
        if (input.isReplyMode
            && input.adapterLayoutType == 3
            && input.commentContent != null
            && !input.editComment
        ) {
            return 1
        } else if (input.isReplyMode
            && input.commentContent == null
            && input.adapterLayoutType == 3
        ) {
            return 4
        } else if (input.editComment) {
            return 5
        }
        return 0
    }

    /**
     * Callers subclass this to supply the four values the checks read.
     */
    abstract class CommentViewTypeUseCaseInput {
        abstract var isReplyMode: Boolean
        abstract var commentContent: String?
        abstract var adapterLayoutType: Int
        abstract var editComment: Boolean
    }
}
