/*
 * Binds a list of DiscussionDetails entries from CommentsViewModel into a RecyclerView using three
 * row layouts: a main comment card, a detailed comment row and a resolve/reopen status row. The
 * view model picks the row type for each position. The adapterLayoutType field, set to 2 on
 * construction, changes how rows are bound and how updates are applied; value 3 expands the first
 * card and allows in-place insertions. Server responses arrive through onResponseReceived, which
 * starts photo fetches for owners not yet cached and then, on the UI thread, either edits
 * commentsList directly or hands the entry to the ItemClick listener. Owner photos come from the
 * shared image cache in SpreadsheetHolder. An @-mention helper rewrites typed text into styled
 * mention spans.
 */
package com.zoho.sheet.android.reader.feature.comments

import android.graphics.Bitmap
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zoho.sheet.android.base.ZSBaseView
import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails
import com.zoho.sheet.android.reader.GridUtils
import com.zoho.sheet.android.reader.data.SpreadsheetHolder
import com.zoho.sheet.android.reader.model.user.CollaboratorHolder
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask
import com.zoho.sheet.android.utils.JanalyticsEventUtil
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.sheet.android.utils.gone
import com.zoho.sheet.android.utils.textColor
import com.zoho.sheet.android.utils.toSpannedText
import com.zoho.sheet.android.utils.visible
import com.zoho.sheet.android.viewer.R
import com.zoho.sheet.android.zscomponents.DpView
import com.zoho.sheet.android.zscomponents.textfield.RobotoMediumTextView
import com.zoho.sheet.android.zscomponents.textfield.RobotoTextView
import com.zoho.sheet.android.zscomponents.widgets.ZSAutocompleteTextView
import com.zoho.sheet.android.reader.feature.result

/**
 * The constructor parameters are copied into differently named properties below; rid and baseView
 * are used only for the mention adapter and the hidden-range check.
 */
class CommentsAdapter(
    val rid: StringBuffer,
    val baseView: ZSBaseView<out ZSBaseViewModel>,
    contxt: AppCompatActivity,
    var viewModel: CommentsViewModel,
    val recyclerview: RecyclerView,
    commentsutil: CommentsUtil,
    val rootView: ViewGroup
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentsAdapterInterface {

    /**
     * Holds the same StringBuffer object as rid, passed unchanged to SharedUserAdapter.
     */
    private val resourceId = rid
    internal val activity: AppCompatActivity = contxt
    private val recyclerView: RecyclerView = recyclerview
    internal val commentsUtil: CommentsUtil = commentsutil
    /**
     * list and commentsList begin as the same object taken once from viewModel.listValues, so
     * entries added through commentsList are seen by getItemViewType, which reads list;
     * reassigning either var would split them.
     */
    var list = viewModel.listValues
    var commentsList = list

    /**
     * disableEditStatus clears this entry's editComment flag as well as the one found through
     * viewModel.currentEditCommentPosition.
     */
    var currentEditComment: DiscussionDetails? = null
    var userMentionList = ArrayList<String>()
        private set
    /**
     * Avatar size in pixels, truncated to Int, sent with every fetchPhotoWithZUID request.
     */
    private val imgSize =
        contxt.resources.getDimension(R.dimen.user_avatar_dimension).toInt()

    /**
     * Every new adapter resets the shared view model's mode to 2, which turns on the resolved icon
     * and unread bar branches in onBindViewHolder until something assigns another value.
     */
    init {
        viewModel.adapterLayoutType = 2
    }

    /**
     * Nullable; every callback is made with a safe call, so events that arrive before setListener
     * are dropped without error.
     */
    internal var listener: ItemClick? = null

    fun setListener(listnr: ItemClick) {
        listener = listnr
    }

    /**
     * Callbacks through which the adapter passes taps and refreshed entries back to its host.
     */
    interface ItemClick {
        fun updateListContent(commentInfo: DiscussionDetails?)
        fun moveToNextPage()
        fun onCommentClick(info: DiscussionDetails)
        fun updateTopAndBottomBar(info: DiscussionDetails)
        fun editComment(info: DiscussionDetails, position: Int)
        fun closeEditComment(info: DiscussionDetails)
        fun sendEditComment(info: DiscussionDetails, updatedText: String, position: Int)
        fun performRangeSelector(info: DiscussionDetails, commentContent: String)
        fun hideReply(hide: Boolean)
        fun onReplyClick(discussionDetails: DiscussionDetails)
    }


    /**
     * viewType comes from getItemViewType: 0 inflates the main card and 1 the detailed row; any
     * other value, including unexpected ones, falls through to the status row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {
            0 -> {
                val v = LayoutInflater.from(activity)
                    .inflate(R.layout.zs_main_comment_item_layout, parent, false)
                return MainCommentVH(v)
            }
            1 -> {
                val v = LayoutInflater.from(activity)
                    .inflate(R.layout.zs_detailed_comment_item_layout, parent, false)
                return DetailedCommentVH(v)
            }
            else -> {
                val v = LayoutInflater.from(activity)
                    .inflate(R.layout.zs_comment_status_item_layout, parent, false)
                return CommentStatusVH(v)
            }

        }
    }

    /**
     * Each lookup is cast to a nullable type, so an id missing from the layout yields null and the
     * safe calls in onBindViewHolder skip that view.
     */
    class MainCommentVH(view: View) : RecyclerView.ViewHolder(view) {
        var commentOwnerName = view.findViewById(R.id.comment_owner_name) as TextView?
        var commentedRange = view.findViewById(R.id.comment_range) as TextView?
        var mainComment = view.findViewById(R.id.main_comment) as RobotoTextView?
        var detailedTimeStamp = view.findViewById(R.id.detailed_user_comment_timestamp) as TextView?
        var detailedNoOfLikes = view.findViewById(R.id.detailed_no_of_likes) as TextView?
        var commentOwnerPhoto = view.findViewById(R.id.comment_owner_photo) as DpView?
        var commentMoreOptions = view.findViewById(R.id.owner_more_options) as FrameLayout?
        var detailedLikeFrame = view.findViewById(R.id.detailed_like_comment_frame) as FrameLayout?
        var detailedLikeIcon = view.findViewById(R.id.detailed_like_comment_icon) as ImageView?
        var repliesTextView = view.findViewById(R.id.no_of_replies) as TextView?
        var repliesView = view.findViewById(R.id.replies_view) as View?
        var detailedMainComment = view.findViewById(R.id.detailed_main_comment) as View?
        var unreadBar = view.findViewById(R.id.unread_bar_view) as RobotoMediumTextView?
        var resolvedCommentIcon = view.findViewById(R.id.comments_resolved_icon) as ImageView?
    }

    /**
     * Views for a non-main comment, filled only when adapterLayoutType is 3.
     */
    class DetailedCommentVH(view: View) : RecyclerView.ViewHolder(view) {
        var commentUserName = view.findViewById(R.id.comment_user_name) as TextView?
        var replyComment = view.findViewById(R.id.reply_comment) as RobotoTextView?
        var userCommentTimeStamp =
            view.findViewById(R.id.user_comment_timestamp) as TextView?
        var noOfLikes = view.findViewById(R.id.no_of_likes) as TextView?
        var commentUserPhoto = view.findViewById(R.id.comment_user_photo) as DpView?
        var commentUserMoreOptions = view.findViewById(R.id.user_more_options) as FrameLayout?
        var likeComment = view.findViewById(R.id.like_comment_frame) as FrameLayout?
        var likeCommentIcon = view.findViewById(R.id.like_comment_icon) as ImageView?
    }

    /**
     * Views for a status entry whose commentContent is null, filled only when adapterLayoutType is
     * 3.
     */
    class CommentStatusVH(view: View) : RecyclerView.ViewHolder(view) {
        var statusMessage = view.findViewById(R.id.comment_status_message) as RobotoTextView?
        var statusType = view.findViewById(R.id.comment_status_type) as RobotoTextView?
        var statusTimeStamp = view.findViewById(R.id.status_timestamp) as TextView?
        var statusUserPhoto = view.findViewById(R.id.status_user_photo) as DpView?

    }

    /**
     * Counts commentsList, while getItemViewType indexes list; the two agree only while both refer
     * to the same object.
     */
    override fun getItemCount(): Int {
        return commentsList.size
    }

    /**
     * A row is bound as a main card only when its holder was created for type 0 and the entry is
     * not a reply; every other row is bound only when adapterLayoutType is 3, and otherwise keeps
     * whatever an earlier binding left in it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val details = commentsList[position]

        if (holder.itemViewType == 0 && !details.isReply) {
            val vh = holder as MainCommentVH
            // The defaults are reset before the position check so that a holder recycled from an
            // expanded first row does not keep unlimited lines or a hidden replies link.
            vh.mainComment?.maxLines = 4
            vh.itemView.isClickable = true
            vh.repliesView?.visible()

            // Only position 0 in mode 3 expands: a ten-line comment at position 0 shows all ten
            // lines with the replies link hidden, while the same comment at position 1 stays
            // clipped at four lines.
            if (position == 0) {
                if (viewModel.adapterLayoutType == 3) {
                    vh.repliesView?.gone()
                    vh.mainComment?.maxLines = Int.MAX_VALUE
                } else {
                    vh.repliesView?.visible()
                    vh.mainComment?.maxLines = 4
                }

            }

            vh.detailedTimeStamp?.textColor(activity, R.color.secondary_text_color)
            vh.detailedNoOfLikes?.textColor(activity, R.color.secondary_text_color)
            vh.detailedTimeStamp?.text = details.commentTimeStamp

            //No of likes conversion
            val countAndNoun: Pair<String, Int> =
                viewModel.getLikeViewText(details.noOfLikes, true)

            // getLikeViewText returns the count text and a string resource id for the noun; the
            // two are joined with no separator, so any spacing must already be part of one of
            // them.
            val updatedLikes: String = countAndNoun.first
            val likeText =
                activity.resources.getString(countAndNoun.second)

            vh.detailedNoOfLikes?.text = "$updatedLikes$likeText"
            //No of likes conversion

            ZSLogger.LOGD("CommentsAdapter", "CommentRange : " + details.commentedRange)

            vh.commentOwnerName?.text = details.ownerName
            vh.commentedRange?.text = details.commentedRange
            // Mention tags are turned into colored spans by getTextFromHtml; text without tags is
            // converted with toSpannedText.
            vh.mainComment?.text = getTextFromHtml(details.commentContent)

            // Cleared first, so a null noOfReplies leaves no reply text from a recycled holder.
            vh.repliesTextView?.text = ""
            // Reply counts go through the same count-and-noun helper as likes, with the flag
            // passed as false instead of true.
            details.noOfReplies?.let {
                //No of replies conversion
                val replyCountAndNoun: Pair<String, Int> =
                    viewModel.getLikeViewText(it.toInt(), false)

                val updatedReplies: String = replyCountAndNoun.first
                val replyText =
                    activity.resources.getString(replyCountAndNoun.second)

                vh.repliesTextView?.text = "$updatedReplies$replyText"
                //No of replies conversion
            }

            // The photo is looked up in the shared cache on every bind and written back to the
            // entry, so a photo cached after a fetch appears the next time the row is bound.
            details.ownerId?.let {
                details.ownerPhoto =
                    SpreadsheetHolder.getInstance().getCachedImages().get(it)
            }
            if (details.ownerPhoto != null) {
                vh.commentOwnerPhoto?.setBitmapImage(details.ownerPhoto)
            } else {
                vh.commentOwnerPhoto?.background =
                    ContextCompat.getDrawable(activity, R.drawable.zs_ic_default_user_dp)
            }

            // A tap on the replies area fires onCommentClick first and then onReplyClick.
            vh.repliesView?.setOnClickListener {
                listener?.onCommentClick(details)
                listener?.onReplyClick(details)
            }

            //noOfLikes Action
            if (details.likes.size > 0) {
                // The likes list opens only when at least one like exists; otherwise the listener
                // is removed so a recycled holder cannot open another comment's list.
                vh.detailedNoOfLikes?.setOnClickListener {
                    commentsUtil.showLikesList(details.likes, activity)
                }
            } else {
                vh.detailedNoOfLikes?.setOnClickListener(null)
            }
            //noOfLikes Action

            if (viewModel.adapterLayoutType != 3) {
                vh.itemView.isClickable = true
                // A tap on the text is forwarded to the card so both behave alike; the inner check
                // reads the mode at tap time, so once the mode becomes 3 a tap on the text does
                // nothing.
                vh.mainComment?.setOnClickListener {
                    if (viewModel.adapterLayoutType != 3) {
                        vh.itemView.performClick()
                    }
                }

                vh.itemView.setOnClickListener {
                    listener?.onCommentClick(details)
                }
            } else {
                // In mode 3 the card is marked not clickable, and no new click listeners are set
                // on it.
                vh.itemView.isClickable = false
            }

            // The resolved icon shows only in mode 2 and only for discussionType 1, the same value
            // the status row labels as resolved.
            if (viewModel.adapterLayoutType == 2 &&
                details.discussionType == 1
            ) {
                vh.resolvedCommentIcon?.visible()
            } else {
                vh.resolvedCommentIcon?.gone()
            }

            // The unread bar also depends on mode 2, so in any other mode unread entries look the
            // same as read ones.
            if (details.unread && viewModel.adapterLayoutType == 2) {
                vh.unreadBar?.visible()
            } else {
                vh.unreadBar?.gone()
            }

        } else {
            if (viewModel.adapterLayoutType == 3) {
                // An entry with null content is bound as a status row; the cast requires
                // getItemViewType to have given such an entry the status type, otherwise it throws
                // ClassCastException.
                if (details.commentContent == null) {
                    val vh = holder as CommentStatusVH
                    // Type 1 gets the resolved label and color, type 2 the reopened label; any
                    // other value leaves the message, label and timestamp as an earlier binding
                    // set them.
                    if (details.discussionType == 1) {
                        vh.statusMessage?.text = details.ownerName
                        vh.statusType?.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.resolved_text_color
                            )
                        )
                        // The resolved label is built as the marked-as text, a space and the
                        // resolved text; the reopened label is a leading space followed by its
                        // text.
                        vh.statusType?.text =
                            activity.resources.getString(R.string.marked_as_status_label) + " " + activity.resources.getString(
                                R.string.resolved_comments
                            )
                        vh.statusTimeStamp?.text = details.commentTimeStamp
                    } else if (details.discussionType == 2) {
                        vh.statusMessage?.text = details.ownerName
                        vh.statusType?.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.reopen_text_color
                            )
                        )
                        vh.statusType?.text =
                            " " + activity.resources.getString(R.string.reopened_label)
                        vh.statusTimeStamp?.text = details.commentTimeStamp
                    }

                    details.ownerId?.let {
                        details.ownerPhoto =
                            SpreadsheetHolder.getInstance().getCachedImages().get(it)
                    }

                    if (details.ownerPhoto != null) {
                        vh.statusUserPhoto?.setBitmapImage(details.ownerPhoto)
                    } else {
                        // The bitmap is cleared before the default background is set, so a
                        // recycled holder does not show the previous user's photo over it.
                        vh.statusUserPhoto?.setBitmapImage(null)
                        vh.statusUserPhoto?.background =
                            ContextCompat.getDrawable(activity, R.drawable.zs_ic_default_user_dp)
                    }

                } else {
                    // An entry with non-null content is bound as a detailed row, again relying on
                    // the holder type matching it.
                    val vh = holder as DetailedCommentVH
                    vh.itemView.isClickable = false
                    vh.userCommentTimeStamp?.textColor(activity, R.color.secondary_text_color)
                    vh.noOfLikes?.textColor(activity, R.color.secondary_text_color)

                    vh.commentUserName?.text = details.ownerName
                    vh.replyComment?.text = details.commentContent
                    vh.replyComment?.text = getTextFromHtml(details.commentContent)
                    vh.userCommentTimeStamp?.text = details.commentTimeStamp

                    //No of likes conversion
                    val countAndNoun: Pair<String, Int> =
                        viewModel.getLikeViewText(details.noOfLikes, true)

                    val updatedLikes: String = countAndNoun.first
                    val likeText =
                        activity.resources.getString(countAndNoun.second)

                    vh.noOfLikes?.text = "$updatedLikes$likeText"
                    //No of likes conversion

                    details.ownerId?.let {
                        details.ownerPhoto =
                            SpreadsheetHolder.getInstance().getCachedImages().get(it)
                    }
                    if (details.ownerPhoto != null) {
                        vh.commentUserPhoto?.setBitmapImage(details.ownerPhoto)
                    } else {
                        vh.commentUserPhoto?.background =
                            ContextCompat.getDrawable(activity, R.drawable.zs_ic_default_user_dp)
                    }
                    // Same rule as the main card: the likes list opens only when there are likes,
                    // and the listener is removed otherwise.
                    if (details.likes.size > 0) {
                        vh.noOfLikes?.setOnClickListener {
                            commentsUtil.showLikesList(details.likes, activity)
                        }
                    } else {
                        vh.noOfLikes?.setOnClickListener(null)
                    }
                }
            }
        }
    }

    private fun initUserMention(commentContent: ZSAutocompleteTextView?) {
        val userList = viewModel.getUserList()
        val adapter = SharedUserAdapter(
            resourceId,
            activity,
            R.layout.zs_comment_like_list_item,
            userList,
            commentContent as AutoCompleteTextView?,
            viewModel.workbook,
            viewModel
        )
        adapter
            .setListener(object : SharedUserAdapter.OnItemClick {

                override fun onItemClicked(
                    emailId: String,
                    lastConstraint: String,
                    zuid: String,
                    lastConstraintEnd: Int
                ) {
                    JanalyticsEventUtil.addEvent(
                        "SELECT_AT_MENTION_USER",
                        "zsandroid_comment_actions"
                    )
                    commentContent?.dismissDropDown()
                    // Example: with text "hi @ab", constraint "ab" and lastConstraintEnd 10,
                    // lastIndexOf finds start 3 and end 6; those three characters are removed and
                    // "@emailId " is inserted at index 3.
                    val constraint = "@$lastConstraint"
                    val start = commentContent?.text?.lastIndexOf(
                        constraint,
                        lastConstraintEnd
                    )
                    // The builder is made from the plain string, so all earlier spans are lost
                    // here and must be applied again by setSpan.
                    val builder = SpannableStringBuilder(commentContent?.text.toString())
                    val end = if (start != null) start + constraint.length else null
                    // When the constraint is not found, start is -1 and the whole rewrite,
                    // including adding to userMentionList, is skipped.
                    if (start != -1 && end != -1) {
                        if (start != null && end != null)
                            builder.replace(start, end, "")
                        if (start != null) {
                            builder.insert(
                                start,
                                "@$emailId "
                            )
                        }
                        // Recording each pick lets setSpan color every earlier mention again, not
                        // only the new one, since the rebuilt text has no spans.
                        userMentionList.add("${zuid}:@$emailId")
                        val spanString = commentsUtil.setSpan(
                            builder,
                            userMentionList,
                            ContextCompat.getColor(activity, R.color.span_text_color)
                        )
                        commentContent?.setText(spanString)
                        // After setText the caret is moved to the end of the new text.
                        commentContent?.text?.length?.let {
                            commentContent.setSelection(
                                it
                            )
                        }
                    }
                }
            })
        // Suggestions begin after a single typed character.
        commentContent?.threshold = 1
        commentContent?.setAdapter(adapter)
        adapter.notifyDataSetChanged()

    }

    /**
     * The view model derives the type from the entry's content, edit flag and reply flag;
     * onCreateViewHolder maps 0 and 1 to layouts and any other value to the status row.
     */
    override fun getItemViewType(position: Int): Int {
        //return some no for adapter type to define which type of view needed to be inflated
        return viewModel.getCommentViewType(
            list[position].commentContent,
            list[position].editComment,
            list[position].isReply
        )
    }

    /**
     * Returns false when either argument is null or when baseView is not a CommentsPresenter;
     * otherwise the range text is converted within the workbook's permitted row and column limits
     * and the grid presenter decides.
     */
    private fun checkForHidden(sheetId: String?, commentedRange: String?): Boolean {

        var isHidden = false

        if (sheetId != null && commentedRange != null) {
            val range = GridUtils.convertToRange(
                commentedRange,
                viewModel.workbook.maxPermittedRows,
                viewModel.workbook.maxPermittedCols
            )
            if (baseView is CommentsPresenter) {
                isHidden = baseView.gridViewPresenter.checkForHidden(
                        sheetId,
                        range as Range<*>
                )
            }
        }
        return isHidden
    }

    /**
     * which selects the handling; several codes share a photo-fetch step that runs on the calling
     * thread, while every list change and notify call is posted with runOnUiThread.
     */
    override fun onResponseReceived(which: Int, commentInfo: DiscussionDetails?, position: Int) {
        ZSLogger.LOGD("CommentsAdapter", "onResponseReceived $which position = $position")
        ZSLogger.LOGD("CommentsAdapter", "onResponseReceived")
        when (which) {
            0, 3, 4, 8 -> {
                // fetch the owner's photo when it is not cached yet
                val ownerId = commentInfo?.ownerId
                // A fetch starts only for an entry with content whose owner has no cached image,
                // so status entries with null content never request a photo.
                if (ownerId != null && commentInfo?.commentContent != null &&
                    SpreadsheetHolder.getInstance().getCachedImages().get(ownerId) == null
                ) {
                    // The observer is attached before the fetch request is made.
                    viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                    viewModel.fetchPhotoWithZUID(ownerId, imgSize)
                }
                activity.runOnUiThread {
                    notifyDataSetChanged()
                }
            }

            // In mode 3 the entry is appended and the bars are updated; in other modes the
            // listener rebuilds the list itself.
            1, 7 -> {
                activity.runOnUiThread {
                    if (viewModel.adapterLayoutType == 3) {
                        commentInfo?.let {
                            commentsList.add(it)
                            listener?.updateTopAndBottomBar(it)
                        }
                        // The announced position is the last index after the append, e.g. a list
                        // of 4 grows to 5 and index 4 is reported.
                        notifyItemInserted(commentsList.size - 1)
                    } else {
                        listener?.updateListContent(commentInfo)
                    }
                }
            }

            // Codes 2 and 12 are handled alike, except that 12 does not scroll to the appended
            // row.
            2, 12 -> {
                // fetch the owner's photo when it is not cached yet
                val ownerId = commentInfo?.ownerId
                if (ownerId != null && commentInfo?.commentContent != null &&
                    SpreadsheetHolder.getInstance().getCachedImages().get(ownerId) == null
                ) {
                    viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                    viewModel.fetchPhotoWithZUID(ownerId, imgSize)
                }
                activity.runOnUiThread {
                    if (viewModel.adapterLayoutType == 3) {
                        commentInfo?.let { commentsList.add(it) }
                        notifyItemInserted(commentsList.size - 1)
                        if (which != 12)
                            recyclerView.scrollToPosition(commentsList.size - 1)
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }

            // The edit is closed first; in mode 3 the entry is removed by equality and the removal
            // is announced at the given position, so position must be that entry's index.
            5 -> {
                activity.runOnUiThread {
                    commentInfo?.let { listener?.closeEditComment(it) }
                    if (viewModel.adapterLayoutType == 3) {
                        commentInfo?.let { commentsList.remove(it) }
                        notifyItemRemoved(position)
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }

            // Starts a photo fetch when needed, then leaves the rebuild to the listener.
            6 -> {
                // fetch the owner's photo when it is not cached yet
                val ownerId = commentInfo?.ownerId
                if (ownerId != null && commentInfo?.commentContent != null &&
                    SpreadsheetHolder.getInstance().getCachedImages().get(ownerId) == null
                ) {
                    viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                    viewModel.fetchPhotoWithZUID(ownerId, imgSize)
                }
                activity.runOnUiThread {
                    listener?.updateListContent(commentInfo)
                }
            }

            // The edit is closed before the listener refreshes the content.
            9 -> {
                activity.runOnUiThread {
                    commentInfo?.let { listener?.closeEditComment(it) }
                    listener?.updateListContent(commentInfo)
                }
            }

            10, 11 -> {
                activity.runOnUiThread {
                    // The mode is read before updateListContent runs, so whether moveToNextPage
                    // follows depends on the mode at arrival, even if the listener changes it.
                    val adapterType = viewModel.adapterLayoutType
                    listener?.updateListContent(commentInfo)
                    if (adapterType == 3) {
                        listener?.moveToNextPage()
                    }
                }
            }

            13 -> {
                // fetch the owner's photo when it is not cached yet
                val ownerId = commentInfo?.ownerId
                if (ownerId != null && commentInfo?.commentContent != null &&
                    SpreadsheetHolder.getInstance().getCachedImages().get(ownerId) == null
                ) {
                    viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                    viewModel.fetchPhotoWithZUID(ownerId, imgSize)
                }
                activity.runOnUiThread {
                    // This is the reverse of codes 2 and 12: outside mode 3 the entry is appended
                    // and scrolled to, or the listener rebuilds when the list is empty; in mode 3
                    // the whole list is refreshed.
                    if (viewModel.adapterLayoutType != 3) {
                        if (commentsList.size == 0) {
                            listener?.updateListContent(commentInfo)
                        } else {
                            commentInfo?.let { commentsList.add(it) }
                            notifyItemInserted(commentsList.size - 1)
                            recyclerView.scrollToPosition(commentsList.size - 1)
                        }
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }

            // Goes through every discussion of every sheet, copying cached photos onto entries and
            // requesting missing ones, but only when commentInfo has content; nothing is redrawn
            // here, so photos appear on later binds.
            14 -> {
                viewModel.fetchPhotoUsingZUIDtaskObserver?.observe(activity, fetchPhotoObserver)
                viewModel.workbook.discussionDetails.values.forEach { sheet ->

                    sheet?.filterNotNull()?.forEach { eachDiscussion ->

                        eachDiscussion.ownerId?.let {

                            if (commentInfo?.commentContent != null) {

                                if (SpreadsheetHolder.getInstance().getCachedImages().get(it) != null) {

                                    eachDiscussion.ownerPhoto =
                                        SpreadsheetHolder.getInstance().getCachedImages()
                                            .get(it)

                                } else {
                                    viewModel.fetchPhotoWithZUID(it, imgSize)

                                }
                            }

                        }
                    }
                }
            }

            else -> {
                // Any other code refreshes the whole list on the UI thread.
                activity.runOnUiThread {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Returns null for null input. The local list shadows the field, so rendering never changes
     * the list built while composing.
     */
    private fun getTextFromHtml(comment: String?): Spanned? {
        if (comment != null) {
            var userMentionList = ArrayList<String>()
            if (comment.contains("<user:mention>")) {
                userMentionList = commentsUtil.getUserMentionList(comment)
            }
            if (userMentionList.size > 0) {
                return commentsUtil.getCommentContent(
                    comment,
                    userMentionList,
                    ContextCompat.getColor(activity, R.color.span_text_color)
                )
            } else {
                return comment.toSpannedText()
            }
        }
        return null
    }

    /**
     * Replaces the list instead of emptying it, so anyone holding the old list still sees its
     * entries.
     */
    private fun clearUserMentionList() {
        userMentionList = ArrayList()
    }

    override fun onRestoreInstanceState() {

    }

    /**
     * The stored position is converted to Int and ignored when out of range; both the indexed
     * entry and currentEditComment lose their edit flag.
     */
    override fun disableEditStatus() {
        viewModel.currentEditCommentPosition?.toInt()?.let {
            if (list.size > it) {
                list[it].editComment = false
            }
        }
        currentEditComment?.editComment = false
    }

    private fun likeAction(commentLiked: Boolean, info: DiscussionDetails) {
    }

    /**
     * On taskStatus 1 the pending request for that zuid is cleared and the shared cache is trimmed
     * to 2800; the adapter is not notified, so new photos show on the next bind.
     */
    private val fetchPhotoObserver: Observer<FetchPhotoUsingZUIDTask?> =
        Observer { fetchPhotoUsingZUIDTask ->
            if (fetchPhotoUsingZUIDTask != null && fetchPhotoUsingZUIDTask.taskStatus == 1) {
                fetchPhotoUsingZUIDTask.result.data?.zuid()?.let {
                    CollaboratorHolder.getInstance().removeImageRequestStatus(it)
                }
                SpreadsheetHolder.getInstance().getCachedImages().trimToSize(2800)
            }
        }

}
