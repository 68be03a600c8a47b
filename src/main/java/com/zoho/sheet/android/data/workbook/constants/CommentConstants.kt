/*
 * Defines integer codes for comment actions and comment states as constants in a companion object.
 * Values repeat across names: 0 is both ALL_COMMENTS and LIKE, 1 both RESOLVE and RESOLVED, and 2
 * both REPLY and UNRESOLVED, so a bare number cannot show which meaning was meant.
 */
package com.zoho.sheet.android.data.workbook.constants

interface CommentConstants
{
    companion object{
        const val ADD_COMMENT: Int = 13
        const val REPLY: Int = 2
        const val RESOLVE: Int = 1
        const val ALL_COMMENTS: Int = 0
        const val LIKE : Int = 0
        const val RESOLVE_RETAIN_STATE = 10

        const val REOPEN_RETAIN_STATE = 11

        const val REPLY_RETAIN_STATE = 12

        const val EDIT_COMMENT : Int = 3
        const val RESOLVED : Int = 1
        const val DELETE_COMMENT : Int = 9
        const val REOPEN : Int = 7
        const val UNRESOLVED : Int = 2

        const val LIKE_REPLY : Int = 8
        const val EDIT_REPLY : Int = 4
        const val MODIFY_COMMENT : Int = 6
        const val COMMENTS_META = 14

        const val DELETE_REPLY : Int = 5
    }
}
