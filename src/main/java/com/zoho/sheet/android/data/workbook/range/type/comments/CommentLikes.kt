/*
 * Stores one like on a comment, with the liker's zuid and name.
 */
package com.zoho.sheet.android.data.workbook.range.type.comments

/**
 * It is Serializable so that DiscussionDetails can write lists of it into a Parcel.
 */
data class CommentLikes(var zuid:String,var name:String) : java.io.Serializable
