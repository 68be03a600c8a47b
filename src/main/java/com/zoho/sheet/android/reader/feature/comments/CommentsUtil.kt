/*
 * Supports how comments are shown: it offers a dialog that lists who liked a comment, and it moves
 * between plain text and tagged or colored mention text. getUserMentionList pulls the bodies out
 * of <user:mention> tags. getCommentContent swaps listed id:name strings for their colored name
 * part. setSpan colors each name in text that is already shown. getSpannableString wraps plain
 * names back in tags. Each mention entry is split on ":" and index 1 is read, so an entry with no
 * colon throws.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zoho.sheet.android.data.workbook.range.type.comments.CommentLikes
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.data.workbook.sheet.Sheet
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.PopupWindowUtil
import com.zoho.sheet.android.utils.toSpannedText
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView
import com.zoho.sheet.android.zscomponents.dialog.ZSAlertDialog
import java.util.regex.Pattern

open class CommentsUtil(private val rid: StringBuffer, private val activity: AppCompatActivity) {

    var activesheet: Sheet? = null
    internal var listener: OnCommentRequestComplete? = null

    interface OnCommentRequestComplete {
        fun onResponseReceived(which: Int, commentInfo: DiscussionDetails, position: Int)
    }



    fun showLikesList(likesList: ArrayList<CommentLikes>, context: Context) {
        // Copies into a new list so the adapter works on its own list, unaffected by later adds or
        // removes on the caller's list.
        val likes = ArrayList<CommentLikes>()
        likes.addAll(likesList)
        val likesView = LayoutInflater.from(context).inflate(R.layout.zs_comment_likes_list_layout, null, false)
        val likesListView = likesView.findViewById<ListView>(R.id.likes_list)
        likesListView.adapter = LikesAdapter(context, R.layout.zs_comment_like_list_item, likes)

        val alertDialogFragment = ZSAlertDialog()
        alertDialogFragment.setContentView(likesView)
        alertDialogFragment.setCancelable(true)
        alertDialogFragment.show(activity, "showLikesList")
        PopupWindowUtil.setAlertWidth(alertDialogFragment, context)
        JanalyticsEventUtil.addEvent("VIEW_LIKED_LIST", "zsandroid_comment_actions")
    }

    private class LikesAdapter(context: Context, resourceID: Int, val list: ArrayList<CommentLikes>) : ArrayAdapter<CommentLikes>(context, resourceID, list) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val likes = list[position]
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.zs_comment_like_list_item, parent, false)
            val likeUserImage = view.findViewById<DpView>(R.id.liked_user_photo)
            val likeUserName = view.findViewById<TextView>(R.id.liked_user_name)

            // show the cached profile picture of the user, if any
            val cachedImages = SpreadsheetHolder.getInstance().cachedImages
            if (cachedImages[likes.zuid] != null)
                likeUserImage.setBitmapImage(cachedImages[likes.zuid])
            likeUserName.text = likes.name
            return view
        }

        override fun getCount(): Int {
            return list.size
        }
    }


    fun setSpan(commentText: SpannableStringBuilder, userMentionList: ArrayList<String>, color: Int): SpannableStringBuilder {
        if (userMentionList.size > 0) {
            var spanString: String
            for (i in userMentionList.indices) {
                spanString = userMentionList[i].split(":")[1]
                var indexOfSpanString = commentText.indexOf(spanString)


                while (indexOfSpanString != -1) {
                    commentText.setSpan(ForegroundColorSpan(color), indexOfSpanString,
                            indexOfSpanString + spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Searching again from one past the match start also finds overlapping
                    // occurrences. The loop ends when indexOf returns -1.
                    indexOfSpanString = commentText.indexOf(spanString, indexOfSpanString + 1)
                }
            }
        }
        return commentText

    }

     /**
      * Collects, in order, the text between each <user:mention> and the nearest following closing
      * tag. The lazy .+? keeps neighbouring mentions apart, and the dot does not match line
      * breaks, so a mention split across lines is not found. For example,
      * "<user:mention>7:Ann</user:mention> ok" gives ["7:Ann"].
      */
     fun getUserMentionList(comment: String): ArrayList<String> {
        val regex = "<user:mention>(.+?)</user:mention>"
        val pattern = Pattern.compile(regex)
        val userMentionList = ArrayList<String>()
        val matcher = pattern.matcher(comment)
        while (matcher.find()) {
            userMentionList.add(matcher.group(1))
        }

        return userMentionList

    }

    /**
     * The comment is first converted with toSpannedText. Then, for each entry, only its first
     * occurrence is replaced by the part after the colon, and that part is colored. Entries that
     * are not found are skipped. For example, "7:Ann" in "hi 7:Ann" becomes "hi Ann", with Ann
     * colored at 3..6.
     */
    fun getCommentContent(comment: String, spanList: ArrayList<String>, color: Int): Spanned {
        var commentText = SpannableStringBuilder(comment.toSpannedText())
        for (i in spanList.indices) {
            val spanCompleteString = (spanList[i] as String?)
            val index = commentText.indexOf(spanCompleteString!!)
            if (index != -1) {
                val spanString = spanList[i].split(":")
                commentText = commentText.replace(index, index + spanList[i].length, spanString[1])
                commentText.setSpan(ForegroundColorSpan(color), index, index + spanString[1].length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        }
        return commentText
    }

    fun getSpannableString(content: String, userMentionList: ArrayList<String>): String {

        var localContent = content
        for (i in userMentionList.indices) {
            var spanString: String? = null
            val spanSubStringArray = userMentionList[i].split(":")
            if (spanSubStringArray[1].contains("@"))
                spanString = "<user:mention>" + spanSubStringArray[0] + ":" + spanSubStringArray[1].substring(1, spanSubStringArray[1].length) + "</user:mention>"
            else
                spanString = "<user:mention>" + spanSubStringArray[0] + ":" + spanSubStringArray[1].substring(0, spanSubStringArray[1].length) + "</user:mention>"
            // If the tagged form already appears anywhere, the entry is skipped entirely, so any
            // untagged occurrences of that name stay plain rather than being wrapped.
            if (!localContent.contains(spanString)) {
                localContent = localContent.replace(spanSubStringArray[1], spanString)
            }

        }
        return localContent
    }
}
