/*
 * Shows spreadsheet comment threads in a RecyclerView. getItemViewType picks a row kind from each
 * DiscussionDetailsPreview's isReply, editComment and commentContent plus layoutType, and
 * onBindViewHolder fills the matching holder. In COMMENT layout rows are thread summaries whose
 * taps go to the ItemClick listener. In COMMENT_WITH_REPLY the first row is the full main comment
 * and later rows are replies or resolve/reopen status rows. Choosing Edit in the more-options
 * popup flags one item with editComment, records it in
 * currentEditComment/currentEditCommentPosition and rebinds it as an editor whose mentions live in
 * userMentionList.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.doclisting.share.CollaboratorInfoPreview
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview
import com.zoho.sheet.android.integration.utils.gone
import com.zoho.sheet.android.integration.utils.toSpannedText
import com.zoho.sheet.android.integration.utils.visible
import com.zoho.sheet.android.integration.zscomponents.DpView
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoMediumTextView
import com.zoho.sheet.android.integration.zscomponents.textfield.RobotoTextView
import com.zoho.sheet.android.integration.zscomponents.widgets.ZSAutocompleteTextView

/**
 * rid is the resource id used for workbook lookup and comment actions, and list is kept by
 * reference rather than copied, so items the caller adds to that ArrayList appear once the adapter
 * is notified.
 */
class CommentsAdapterPreview(val rid: String, contxt: Context, var list: ArrayList<DiscussionDetailsPreview>, val recyclerview: RecyclerView, commentsutil: CommentsUtilPreview, viewControllerPreview: ViewControllerPreview, val rootView: ViewGroup) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both methods must use
     * the same keys for the editor state to round-trip.
     */
    private val EDIT_COMMENT_CONTENT = "EDIT_COMMENT_CONTENT"
    private val EDIT_COMMENT_POSITION = "EDIT_COMMENT_POSITION"
    private val resourceId: String = rid
    private val context: Context = contxt

    private val recyclerView = recyclerview
    private val commentsUtil = commentsutil
    private val viewControllr = viewControllerPreview
    /**
     * Starts as a popup with no anchor; showMoreOptions replaces it with a new popup anchored to
     * the tapped button on every open.
     */
    private var moreOptionsMenu = PopupMenu(context, null)
    /**
     * Same ArrayList instance as list: getItemCount and onBindViewHolder read commentsList while
     * getItemViewType and disableEditStatus read list.
     */
    private var commentsList: ArrayList<DiscussionDetailsPreview> = list
    var userMentionList = ArrayList<String>()
        private set
    /**
     * Either COMMENT (thread summaries) or COMMENT_WITH_REPLY (one thread with its replies); it is
     * read during both view-type selection and binding, so a change only affects rows bound
     * afterwards.
     */
    var layoutType = COMMENT
    /**
     * The item last opened for editing and its adapter position; disableEditStatus uses both to
     * close the previous editor before a new one opens, and neither is reset when an edit is
     * closed.
     */
    var currentEditComment: DiscussionDetailsPreview? = null
    var currentEditCommentPosition: Int? = null
    private var likeIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.zs_ic_like_comment)
    private var unlikeIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.zs_ic_unlike_comment)

    /**
     * Runs at construction, so completed discussion requests are forwarded from the start, though
     * they reach no one until setListener supplies a listener.
     */
    init {
        initCallBackListener()
    }

    /**
     * Receives comment taps and list updates; every use is a safe call, so events fired while it
     * is null are dropped.
     */
    internal var listener: ItemClick? = null

    fun setListener(listnr: ItemClick) {
        listener = listnr
    }

    /**
     * Maps the type from getItemViewType to a holder; EDIT_COMMENT reuses the main comment layout
     * wrapped in EditCommentVH, and any unknown type falls back to a MainCommentVH.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            MAIN_COMMENT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.main_comment_item_layout, parent, false)
                return MainCommentVH(view)
            }

            DETAILED_COMMENT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.detailed_comment_item_layout, parent, false)
                return DetailedCommentVH(view)
            }

            COMMENT_STATUS -> {
                val view = LayoutInflater.from(context).inflate(R.layout.comment_status_item_layout, parent, false)
                return CommentStatusVH(view)
            }

            EDIT_COMMENT -> {
                val view = LayoutInflater.from(context).inflate(R.layout.main_comment_item_layout, parent, false)
                return EditCommentVH(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.main_comment_item_layout, parent, false)
                return MainCommentVH(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return commentsList.size
    }

    /**
     * Three branches: the editor, the main or summary comment, and reply rows in
     * COMMENT_WITH_REPLY layout. A reply in COMMENT layout gets MAIN_COMMENT from getItemViewType
     * but matches no branch, so its recycled view is left as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = commentsList[position]
        // Both checks are needed: only an EditCommentVH may be cast here, and editComment alone
        // does not prove the holder was created for that type.
        if (info.editComment && holder.itemViewType == EDIT_COMMENT) {
            val editVH = holder as EditCommentVH
            // The range row is shown only when editing a top-level comment, not a reply.
            if (!info.isReply) {
                editVH.editCommentRange?.visible()
            } else {
                editVH.editCommentRange?.gone()
            }
            // The owner photo is looked up again in the shared image cache by owner id on every
            // bind, so a photo cached after the first bind still appears.
            info.ownerId?.let { info.ownerPhoto = ZSheetContainerPreview.getCachedImages()[it] }
            if (info.ownerPhoto != null) {
                editVH.userDp?.setBitmapImage(info.ownerPhoto)
            }
            editVH.userName?.text = info.ownerName
            editVH.commentedRange?.text = info.commentedRange
            // Closing keeps the item's existing commentContent and rebinds it; because editComment
            // is now false, getItemViewType no longer returns EDIT_COMMENT for the row.
            editVH.closeEditComment?.setOnClickListener {
                viewControllr.hideKeyboard(editVH.commentContent?.windowToken)
                editVH.commentContent?.clearFocus()
                info.editComment = false
                notifyItemChanged(position)
                clearUserMentionList()
            }
            // Mentions are rebuilt from the comment on every bind of the editor. Each entry has the
            // form "zuid:@emailId".
            clearUserMentionList()
            userMentionList.addAll(commentsUtil.getUserMentionList(info.commentContent.toString()))
            // getCommentContent turns the stored comment markup into styled text, colouring each
            // mention from userMentionList with span_text_color.
            val commentContent = commentsUtil.getCommentContent(info.commentContent.toString(),
                    userMentionList, ContextCompat.getColor(context, R.color.span_text_color))
            editVH.commentContent?.setText(commentContent)
            // Puts the caret at the end of the loaded text so typing continues after the existing
            // comment.
            editVH.commentContent?.text?.length?.let { editVH.commentContent?.setSelection(it) }
            // Empty text leaves the editor open; non-empty text closes it the same way as the
            // close button, hiding the keyboard and rebinding the row.
            editVH.addCommentDone?.setOnClickListener {
                if (editVH.commentContent?.text.toString().isNotEmpty()) {
                    viewControllr.hideKeyboard(editVH.commentContent?.windowToken)
                    editVH.commentContent?.clearFocus()
                    info.editComment = false
                    notifyItemChanged(position)
                    clearUserMentionList()
                }
            }
            // Attaches mention autocompletion on every bind of the editor, creating a fresh
            // suggestion adapter each time.
            initUserMention(editVH.commentContent)
        } else if (holder.itemViewType == MAIN_COMMENT && !info.isReply) {
            val mainVH = holder as MainCommentVH
            // Defaults are reset first because holders are recycled; position 0 may override them
            // just below.
            mainVH.mainComment?.maxLines = 4
            mainVH.itemView.isClickable = true
            mainVH.repliesView?.visible()
            // With replies listed, row 0 hides its replies link and shows the whole comment; in
            // the summary list it keeps the four-line preview like every other row.
            if (position == 0) {
                // the first item is the thread's main comment, shown in full when replies are listed
                if (layoutType == COMMENT_WITH_REPLY) {
                    mainVH.repliesView?.gone()
                    mainVH.mainComment?.maxLines = Int.MAX_VALUE
                } else {
                    mainVH.repliesView?.visible()
                    mainVH.mainComment?.maxLines = 4
                }
            }
            mainVH.detailedTimeStamp?.text = info.commentTimeStamp
            // The like toggle is optimistic: likeAction gets the state before the tap, the icon
            // switches to the opposite state and isLiked flips, while the count text stays as it
            // is until the next bind.
            mainVH.detailedLikeFrame?.setOnClickListener {
                CommentsUtilPreview(resourceId, viewControllr).likeAction(info.isLiked, info)
                if (info.isLiked) {
                    mainVH.detailedLikeIcon?.setImageDrawable(unlikeIcon)
                } else {
                    mainVH.detailedLikeIcon?.setImageDrawable(likeIcon)
                }
                info.isLiked = !info.isLiked
            }
            // Label examples: 0 likes shows like_label alone, 1 like shows "1 " plus like_label,
            // and 3 likes shows "3 " plus likes_label.
            if (info.noOfLikes != 0) {
                val likesText = if (info.noOfLikes != 1)
                    "${info.noOfLikes} ${context.resources.getString(R.string.likes_label)}"
                else
                    "${info.noOfLikes} ${context.resources.getString(R.string.like_label)}"
                mainVH.detailedNoOfLikes?.text = likesText
            } else {
                mainVH.detailedNoOfLikes?.text = context.resources.getString(R.string.like_label)
            }
            if (info.isLiked) {
                mainVH.detailedLikeIcon?.setImageDrawable(likeIcon)
            } else {
                mainVH.detailedLikeIcon?.setImageDrawable(unlikeIcon)
            }
            mainVH.commentOwnerName?.text = info.ownerName
            mainVH.commentedRange?.text = info.commentedRange
            mainVH.mainComment?.text = getTextFromHtml(info.commentContent)
            // noOfReplies is text that is parsed with toInt, so a non-numeric value throws; null
            // leaves whatever reply text the recycled view already had. Example: "2" gives "2 "
            // plus replies_label.
            val noOfReplies = info.noOfReplies
            if (noOfReplies != null) {
                if (noOfReplies.toInt() == 0) {
                    mainVH.repliesTextView?.text = context.resources.getString(R.string.reply_label)
                } else if (noOfReplies.toInt() == 1) {
                    mainVH.repliesTextView?.text = noOfReplies + " " + context.resources.getString(R.string.reply_label)
                } else {
                    mainVH.repliesTextView?.text = noOfReplies + " " + context.resources.getString(R.string.replies_label)
                }
            }
            // If the cache has no photo, the default user drawable is set as the background
            // instead.
            info.ownerId?.let { info.ownerPhoto = ZSheetContainerPreview.getCachedImages()[it] }
            if (info.ownerPhoto != null) {
                mainVH.commentOwnerPhoto?.setBitmapImage(info.ownerPhoto)
            } else {
                mainVH.commentOwnerPhoto?.background = ContextCompat.getDrawable(context, R.drawable.zs_ic_default_user_dp)
            }
            mainVH.commentMoreOptions?.setOnClickListener {
                // The position captured here is the one stored as currentEditCommentPosition if
                // Edit is chosen.
                showMoreOptions(info, context, rid, mainVH.commentMoreOptions as FrameLayout, position)
            }
            mainVH.repliesView?.setOnClickListener {
                listener?.onCommentClick(info)
            }
            // The like count opens the list of likers only when likes exist; the listener is
            // cleared otherwise so a recycled row does not keep an earlier handler.
            if (info.likes.size > 0) {
                mainVH.detailedNoOfLikes?.setOnClickListener {
                    commentsUtil.showLikesList(info.likes, context)
                }
            } else {
                mainVH.detailedNoOfLikes?.setOnClickListener(null)
            }
            // In the summary list, tapping the row or its text opens the thread through
            // onCommentClick; while replies are shown the main comment is not clickable.
            if (layoutType != COMMENT_WITH_REPLY) {
                mainVH.itemView.isClickable = true
                mainVH.mainComment?.setOnClickListener {
                    // layoutType is checked again at tap time, so text taps do nothing once the
                    // adapter switches to COMMENT_WITH_REPLY without a rebind.
                    if (layoutType != COMMENT_WITH_REPLY) {
                        mainVH.itemView.performClick()
                    }
                }
                mainVH.itemView.setOnClickListener {
                    listener?.onCommentClick(info)
                }
            } else {
                mainVH.itemView.isClickable = false
            }
            // The resolved marker appears only in the summary list, and only for threads whose
            // discussionType is TYPE_RESOLVED.
            if (layoutType == COMMENT && info.discussionType == TYPE_RESOLVED) {
                mainVH.resolvedCommentIcon?.visible()
            } else {
                mainVH.resolvedCommentIcon?.gone()
            }
            // The unread bar is shown only in the summary list; in reply layout it is always
            // hidden.
            if (info.unread && layoutType == COMMENT) {
                mainVH.unreadBar?.visible()
            } else {
                mainVH.unreadBar?.gone()
            }
        } else if (layoutType == COMMENT_WITH_REPLY) {
            // A reply with no content stands for a status change; getItemViewType gives such rows
            // COMMENT_STATUS, so the cast below matches.
            if (info.commentContent == null) {
                // a reply without content records a resolve / reopen of the thread
                val vh = holder as CommentStatusVH
                // The status line joins marked_as_status_label and resolved_comments with a space;
                // a discussionType other than resolved or reopen leaves the status texts
                // unchanged.
                if (info.discussionType == TYPE_RESOLVED) {
                    vh.statusMessage?.text = info.ownerName
                    vh.statusType?.setTextColor(ContextCompat.getColor(context, R.color.resolved_text_color))
                    vh.statusType?.text = context.resources.getString(R.string.marked_as_status_label) + " " +
                            context.resources.getString(R.string.resolved_comments)
                    vh.statusTimeStamp?.text = info.commentTimeStamp
                } else if (info.discussionType == TYPE_REOPEN) {
                    vh.statusMessage?.text = info.ownerName
                    vh.statusType?.setTextColor(ContextCompat.getColor(context, R.color.reopen_text_color))
                    vh.statusType?.text = " " + context.resources.getString(R.string.reopened_label)
                    vh.statusTimeStamp?.text = info.commentTimeStamp
                }
                info.ownerId?.let { info.ownerPhoto = ZSheetContainerPreview.getCachedImages()[it] }
                if (info.ownerPhoto != null) {
                    vh.statusUserPhoto?.setBitmapImage(info.ownerPhoto)
                }
            } else {
                val detailedVH = holder as DetailedCommentVH
                detailedVH.itemView.isClickable = false
                detailedVH.commentUserName?.text = info.ownerName
                detailedVH.replyComment?.text = info.commentContent
                // The plain text set just above is replaced at once by the rendered version with
                // mentions styled.
                detailedVH.replyComment?.text = getTextFromHtml(info.commentContent)
                detailedVH.userCommentTimeStamp?.text = info.commentTimeStamp
                if (info.noOfLikes != 0) {
                    val likesText = if (info.noOfLikes != 1)
                        "${info.noOfLikes} ${context.resources.getString(R.string.likes_label)}"
                    else
                        "${info.noOfLikes} ${context.resources.getString(R.string.like_label)}"
                    detailedVH.noOfLikes?.text = likesText
                } else {
                    detailedVH.noOfLikes?.text = context.resources.getString(R.string.like_label)
                }
                if (info.isLiked) {
                    detailedVH.likeCommentIcon?.setImageDrawable(likeIcon)
                } else {
                    detailedVH.likeCommentIcon?.setImageDrawable(unlikeIcon)
                }
                info.ownerId?.let { info.ownerPhoto = ZSheetContainerPreview.getCachedImages()[it] }
                if (info.ownerPhoto != null) {
                    detailedVH.commentUserPhoto?.setBitmapImage(info.ownerPhoto)
                } else {
                    detailedVH.commentUserPhoto?.background = ContextCompat.getDrawable(context, R.drawable.zs_ic_default_user_dp)
                }
                detailedVH.commentUserMoreOptions?.setOnClickListener {
                    showMoreOptions(info, context, rid, detailedVH.commentUserMoreOptions as FrameLayout, position)
                }
                // Same optimistic toggle as the main comment: the icon and isLiked flip locally
                // after likeAction is sent with the old state.
                detailedVH.likeComment?.setOnClickListener {
                    CommentsUtilPreview(resourceId, viewControllr).likeAction(info.isLiked, info)
                    if (info.isLiked) {
                        detailedVH.likeCommentIcon?.setImageDrawable(unlikeIcon)
                    } else {
                        detailedVH.likeCommentIcon?.setImageDrawable(likeIcon)
                    }
                    info.isLiked = !info.isLiked
                }
                if (info.likes.size > 0) {
                    detailedVH.noOfLikes?.setOnClickListener {
                        commentsUtil.showLikesList(info.likes, context)
                    }
                } else {
                    detailedVH.noOfLikes?.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Builds suggestions from a copy of the workbook's sharedUserInfo;
     * ZSheetContainerPreview.getWorkbook must return a workbook for resourceId.
     */
    private fun initUserMention(commentContent: ZSAutocompleteTextView?) {
        val list = ArrayList<CollaboratorInfoPreview>()
        val workbook: WorkbookPreview = ZSheetContainerPreview.getWorkbook(resourceId)
        list.addAll(workbook.sharedUserInfo)
        val sharedUserAdapter = SharedUserAdapterPreview(resourceId, context,
                R.layout.comment_like_list_item, list, commentContent)
        sharedUserAdapter.setListener(object : SharedUserAdapterPreview.OnItemClick {
            // lastIndexOf searches backwards from lastConstraintEnd for "@" plus the typed
            // constraint. Example: text "hi @jo" with constraint "jo" and end 6 gives start 3 and
            // end 6, so "@jo" is removed and "@emailId " inserted at 3.
            override fun onItemClicked(emailId: String, lastConstraint: String, zuid: String, lastConstraintEnd: Int) {
                commentContent?.dismissDropDown()
                val mention = "@$lastConstraint"
                val start = commentContent?.text?.lastIndexOf(mention, lastConstraintEnd)
                val builder = SpannableStringBuilder(commentContent?.text.toString())
                val end = start?.plus(mention.length)
                // A start of -1 means the typed "@constraint" was not found before
                // lastConstraintEnd, so the text is left unchanged.
                if (start != -1 && end != -1) {
                    // replace the typed "@constraint" with the selected user's mention
                    if (start != null) {
                        if (end != null) {
                            builder.replace(start, end, "")
                        }
                    }
                    if (start != null) {
                        builder.insert(start, "@$emailId ")
                    }
                    // The new mention is recorded before setSpan, which colours every mention in
                    // userMentionList, including the one just inserted.
                    userMentionList.add("$zuid:@$emailId")
                    val spannedText = commentsUtil.setSpan(builder, userMentionList,
                            ContextCompat.getColor(context, R.color.span_text_color))
                    commentContent?.setText(spannedText)
                    commentContent?.text?.length?.let { commentContent?.setSelection(it) }
                }
            }
        })
        // Suggestions open after a single typed character.
        commentContent?.threshold = 1
        commentContent?.setAdapter(sharedUserAdapter)
        sharedUserAdapter.notifyDataSetChanged()
    }

    /**
     * The order of checks decides the type. In COMMENT_WITH_REPLY a reply with content is
     * DETAILED_COMMENT unless being edited, and a reply without content is always COMMENT_STATUS,
     * even with editComment set. Any other item being edited is EDIT_COMMENT, and everything else
     * is MAIN_COMMENT.
     */
    override fun getItemViewType(position: Int): Int {
        if (list[position].isReply && layoutType == COMMENT_WITH_REPLY && list[position].commentContent != null
                && !list[position].editComment) {
            return DETAILED_COMMENT
        }
        if (list[position].isReply && list[position].commentContent == null && layoutType == COMMENT_WITH_REPLY) {
            return COMMENT_STATUS
        }
        if (list[position].editComment) {
            return EDIT_COMMENT
        }
        return MAIN_COMMENT
    }

    /**
     * Only stores the value; the caller must refresh the list for bound rows to follow the new
     * layout.
     */
    fun setCommentLayoutType(layouttype: Int) {
        layoutType = layouttype
    }

    /**
     * enableMoreOptions adjusts the menu for the item and whether it is a reply; Edit is handled
     * here and every other item is passed to onMoreOptionSelected.
     */
    private fun showMoreOptions(info: DiscussionDetailsPreview, context: Context, rid: String,
                                commentMoreOptions: FrameLayout, position: Int) {
        moreOptionsMenu = PopupMenu(context, commentMoreOptions)
        moreOptionsMenu.inflate(R.menu.comment_more_options)
        commentsUtil.enableMoreOptions(info, moreOptionsMenu, info.isReply)
        moreOptionsMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.edit_comment -> {
                    // The previous editor is closed first, so opening an edit from this menu
                    // leaves at most one row in edit mode.
                    disableEditStatus()
                    info.editComment = true
                    currentEditComment = info
                    currentEditCommentPosition = position
                    notifyItemChanged(position)
                }
                else -> commentsUtil.onMoreOptionSelected(item.itemId, info, rid, context)
            }
            // Returning true marks the menu click as handled.
            true
        }
        moreOptionsMenu.show()
    }

    private fun initCallBackListener() {
        DiscussionRequestPreview.setListener(object : CommentsUtilPreview.OnComplete {
            override fun onComplete(info: DiscussionDetailsPreview?) {
                listener?.updateListContent(info)
            }
        })
    }

    /**
     * Only text containing "<user:mention>" is parsed for mentions; other text goes through
     * toSpannedText, and null content returns null, which clears the TextView.
     */
    private fun getTextFromHtml(comment: String?): Spanned? {
        if (comment != null) {
            var list = ArrayList<String>()
            if (comment.contains("<user:mention>")) {
                list = commentsUtil.getUserMentionList(comment)
            }
            if (list.size > 0) {
                return commentsUtil.getCommentContent(comment, list,
                        ContextCompat.getColor(context, R.color.span_text_color))
            }
            return comment.toSpannedText()
        }
        return null
    }

    /**
     * A new list is assigned rather than clear() being called on the existing one.
     */
    private fun clearUserMentionList() {
        userMentionList = ArrayList()
    }

    /**
     * The row at the stored position is rebound only if that index still exists; the flag is also
     * cleared on the stored object itself, which covers an item that moved or was removed.
     */
    fun disableEditStatus() {
        currentEditCommentPosition?.let {
            if (list.size > it) {
                list[it].editComment = false
                notifyItemChanged(it)
            }
        }
        currentEditComment?.editComment = false
    }

    /**
     * Saves only when the row at the stored position is attached and is an editor;
     * getSpannableString turns the text and mentions back into the stored form that
     * onRestoreInstanceState parses.
     */
    fun onSaveInstanceState(outState: Bundle) {
        currentEditCommentPosition?.let { position ->
            if (recyclerView.findViewHolderForAdapterPosition(position) is EditCommentVH) {
                val vh = recyclerView.findViewHolderForAdapterPosition(position) as EditCommentVH
                vh.commentContent?.clearFocus()
                val spannableString = commentsUtil.getSpannableString(vh.commentContent?.text.toString(), userMentionList)
                outState.putString(EDIT_COMMENT_CONTENT, spannableString)
                outState.putInt(EDIT_COMMENT_POSITION, position)
            }
        }
    }

    /**
     * Restores only when a position was saved; this does not set editComment, so the text is
     * reapplied only if that row is already bound as an editor.
     */
    fun onRestoreInstanceState(outState: Bundle) {
        if (outState.containsKey(EDIT_COMMENT_POSITION)) {
            // wait for the list to be laid out before looking up the edited item's view holder
            recyclerView.post {
                // The position is restored even when the holder found is not an editor.
                currentEditCommentPosition = outState.getInt(EDIT_COMMENT_POSITION)
                currentEditCommentPosition?.let { position ->
                    if (recyclerView.findViewHolderForAdapterPosition(position) is EditCommentVH) {
                        val vh = recyclerView.findViewHolderForAdapterPosition(position) as EditCommentVH
                        if (outState.containsKey(EDIT_COMMENT_CONTENT)) {
                            vh.commentContent?.requestFocus()
                            viewControllr.showKeyboard(vh.commentContent)
                            val savedContent = outState.getString(EDIT_COMMENT_CONTENT)
                            // Mentions are rebuilt from the saved text in the same way as when the
                            // editor is first bound.
                            clearUserMentionList()
                            if (savedContent != null) {
                                userMentionList.addAll(commentsUtil.getUserMentionList(savedContent))
                                val commentContent = commentsUtil.getCommentContent(savedContent, userMentionList,
                                        ContextCompat.getColor(context, R.color.span_text_color))
                                vh.commentContent?.setText(commentContent)
                                vh.commentContent?.text?.length?.let { vh.commentContent?.setSelection(it) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the views of the main comment layout once per holder; findViewById returns null for
     * any id the layout lacks, which is why every field is nullable.
     */
    inner class MainCommentVH(view: View) : RecyclerView.ViewHolder(view) {
        var commentOwnerName: TextView? = null
        var commentedRange: TextView? = null
        var mainComment: RobotoTextView? = null
        var detailedTimeStamp: TextView? = null
        var detailedNoOfLikes: TextView? = null
        var commentOwnerPhoto: DpView? = null
        var commentMoreOptions: FrameLayout? = null
        var detailedLikeFrame: FrameLayout? = null
        var detailedLikeIcon: ImageView? = null
        var repliesTextView: TextView? = null
        var repliesView: View? = null
        var detailedMainComment: View? = null
        var unreadBar: RobotoMediumTextView? = null
        var resolvedCommentIcon: ImageView? = null

        init {
            commentOwnerName = view.findViewById(R.id.comment_owner_name)
            commentedRange = view.findViewById(R.id.comment_range)
            mainComment = view.findViewById(R.id.main_comment)
            commentOwnerPhoto = view.findViewById(R.id.comment_owner_photo)
            commentMoreOptions = view.findViewById(R.id.owner_more_options)
            repliesTextView = view.findViewById(R.id.no_of_replies)
            repliesView = view.findViewById(R.id.replies_view)
            detailedTimeStamp = view.findViewById(R.id.detailed_user_comment_timestamp)
            detailedLikeFrame = view.findViewById(R.id.detailed_like_comment_frame)
            detailedNoOfLikes = view.findViewById(R.id.detailed_no_of_likes)
            detailedMainComment = view.findViewById(R.id.detailed_main_comment)
            detailedLikeIcon = view.findViewById(R.id.detailed_like_comment_icon)
            unreadBar = view.findViewById(R.id.unread_bar_view)
            resolvedCommentIcon = view.findViewById(R.id.comments_resolved_icon)
        }
    }

    /**
     * Views for a reply row in the detailed comment layout, looked up once when the holder is
     * created.
     */
    inner class DetailedCommentVH(view: View) : RecyclerView.ViewHolder(view) {
        var commentUserName: TextView? = null
        var replyComment: RobotoTextView? = null
        var userCommentTimeStamp: TextView? = null
        var noOfLikes: TextView? = null
        var commentUserPhoto: DpView? = null
        var commentUserMoreOptions: FrameLayout? = null
        var likeComment: FrameLayout? = null
        var likeCommentIcon: ImageView? = null

        init {
            commentUserName = view.findViewById(R.id.comment_user_name)
            replyComment = view.findViewById(R.id.reply_comment)
            userCommentTimeStamp = view.findViewById(R.id.user_comment_timestamp)
            noOfLikes = view.findViewById(R.id.no_of_likes)
            commentUserPhoto = view.findViewById(R.id.comment_user_photo)
            commentUserMoreOptions = view.findViewById(R.id.user_more_options)
            likeComment = view.findViewById(R.id.like_comment_frame)
            likeCommentIcon = view.findViewById(R.id.like_comment_icon)
        }
    }

    /**
     * Views for a resolve or reopen status row, filled only when the reply has no content.
     */
    inner class CommentStatusVH(view: View) : RecyclerView.ViewHolder(view) {
        var statusMessage: RobotoTextView? = null
        var statusType: RobotoTextView? = null
        var statusTimeStamp: TextView? = null
        var statusUserPhoto: DpView? = null

        init {
            statusMessage = view.findViewById(R.id.comment_status_message)
            statusType = view.findViewById(R.id.comment_status_type)
            statusTimeStamp = view.findViewById(R.id.status_timestamp)
            statusUserPhoto = view.findViewById(R.id.status_user_photo)
        }
    }

    /**
     * Holder for the editor row, created over the main comment layout.
     */
    inner class EditCommentVH(view: View) : RecyclerView.ViewHolder(view) {
        var userDp: DpView? = null
        var userName: RobotoTextView? = null
        var commentedRange: RobotoTextView? = null
        var editCommentRange: FrameLayout? = null
        var closeEditComment: FrameLayout? = null
        var commentContent: ZSAutocompleteTextView? = null
        var addCommentDone: FrameLayout? = null
        var commentContentBg: LinearLayout? = null
        var doneIcon: ImageView? = null

        init {
            commentContent?.maxLines = Int.MAX_VALUE
            commentContent?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    viewControllr.hideKeyboard(view.windowToken)
                }
            }
            commentContent?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The done button is enabled only while the field holds text.
                    addCommentDone?.isEnabled = !s.isNullOrEmpty()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * Callbacks to the comments screen; this adapter itself calls only onCommentClick and
     * updateListContent.
     */
    interface ItemClick {
        fun hideReply(hide: Boolean)

        fun moveToNextPage()

        fun onCommentClick(info: DiscussionDetailsPreview)

        fun updateListContent(commentInfo: DiscussionDetailsPreview?)

        fun updateTopAndBottomBar(info: DiscussionDetailsPreview)
    }

    /**
     * View types are 0, 1, 4 and 5; layout types are 2 and 3; discussion types 1 and 2 share
     * numbers with view types but are compared only against discussionType.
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
