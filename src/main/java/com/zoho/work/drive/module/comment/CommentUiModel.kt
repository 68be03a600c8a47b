/*
 * Holds comment list state: triples of a comment, a list of comments and a string, plus filter,
 * search text, and refresh and scroll flags, all empty or off by default.
 */
package com.zoho.work.drive.module.comment

import com.zoho.work.drive.model.BottomSheetModel
import com.zoho.workdrive.webservice.data.model.Comment

data class CommentUiModel(
    val comments: List<Triple<Comment,List<Comment>,String>> = emptyList<Triple<Comment,List<Comment>,String>>(),
    val filter: BottomSheetModel? = null,
    val searchQuery: String = "" ,
    val isRefreshing: Boolean = false,
    val isPullToRefresh: Boolean = false,
    val isScrollToTop: Boolean = false
)
