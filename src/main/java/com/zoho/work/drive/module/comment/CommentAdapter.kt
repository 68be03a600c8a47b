/*
 * Shows a list of comments, each with its replies, in a RecyclerView, and reports taps on resolve,
 * reply and more back to the caller through one action callback with codes 0, 1 and 2. Each row is
 * a Triple of the comment, its replies and the ID of the comment to highlight. A row renders the
 * comment HTML in a web view. When the comment has replies, the row builds a nested CommentAdapter
 * for them, and that adapter forwards taps through the same wrapped callback. The adapter
 * remembers one comment ID whose replies stay expanded across rebinds, and a reply tap or a
 * reply-count toggle updates it.
 */
package com.zoho.work.drive.module.comment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import com.zoho.work.drive.api.WorkDriveURL.getRequiredURL
import com.zoho.work.drive.databinding.LayoutItemCommentBinding
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.General
import com.zoho.work.drive.utils.StringUtil
import com.zoho.workdrive.webservice.data.model.Comment

class CommentAdapter(private val action: (Comment, Int) -> Unit) :
    ListAdapter<Triple<Comment, List<Comment>, String>, CommentAdapter.ViewHolder>(CommentComparator) {

    /**
     * ID of the one comment whose reply list is shown expanded; empty means none. It is read only
     * when a row binds, so changing it does not redraw rows already on screen. Expanding a second
     * thread replaces the first thread's ID, so the first collapses the next time it rebinds.
     */
    private var lastViewedReplyId: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: LayoutItemCommentBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.layout_item_comment,
                parent,
                false
            )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = getItem(position)
        holder.itemView.tag = comment
        // Wraps the caller's action so that a reply tap (code 1) first marks the thread as
        // expanded, storing parentCommentID for a reply or the comment's own ID otherwise, and
        // then forwards the tap. Nested reply adapters receive this wrapper, so their taps pass
        // through here as well.
        holder.bind(getItem(position), { comment: Comment, i: Int ->
            if (i == 1) {
                lastViewedReplyId = comment.parentCommentID ?: comment.commentID
            }
            action(comment, i)
        }, lastViewedReplyId, {
            lastViewedReplyId = it
        })
    }

    class ViewHolder(private val binding: LayoutItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: Triple<Comment, List<Comment>, String>,
            action: (Comment, Int) -> Unit,
            lastViewedReplyId: String,
            setLastViewed: (String) -> Unit
        ) {

            binding.wvContent.apply {
                isVerticalScrollBarEnabled = false
            }

            val contentHTML = StringBuilder()
            // Wraps the comment in a body with no margin or padding, 14px text and word breaking.
            // Replies get an extra 24px of right padding, and a null commentHTML leaves the body
            // empty.
            contentHTML.append(
                """<body style="margin: 0 !important;padding: 0 !important; ${if (item.first.isReply) "padding-right: 24px !important;" else ""} font-size: 14px; word-break: break-word; ">""".trimMargin()
            )
            // Drops escaped timecode tags but keeps the text between them, and turns newlines into
            // <br/> so line breaks survive HTML rendering.
            contentHTML.append(
                (item.first.commentHTML ?: "")
                    .replace("&lt;timecode&gt;", "")
                    .replace("&lt;/timecode&gt;", "")
                    .replace("\n", "<br/>")
                    .trim()
            )
            contentHTML.append("</body>")

            binding.textUserName.text = item.first.commentedBy ?: ""
            binding.textTime.text = item.first.createdTime ?: ""
            binding.wvContent.loadHtml(contentHTML.toString())
            binding.textResolveState.text = if (item.first.resolved) binding.root.context.getString(
                R.string.wd_reopen
            ) else binding.root.context.getString(
                R.string.wd_resolve
            )

            binding.wvContent.contentDescription = item.first.commentHTML ?: ""

            binding.wvContent.apply {
                // When either copy or external paste is restricted by preference, long presses are
                // consumed and disabled so the web view cannot start text selection.
                if (ZFCMPreference.instance.mdmRestrictCopy || ZFCMPreference.instance.mdmRestrictExternalPaste) {
                    setOnLongClickListener { true }
                    isLongClickable = false
                }
            }

            // Highlights only the row whose commentID equals the Triple's third value; every other
            // row gets a transparent background.
            binding.root.setBackgroundColor(
                ResourcesCompat.getColor(
                    binding.root.resources,
                    if (item.third == item.first.commentID) R.color.theme_primary_filter_header_textview_bg else android.R.color.transparent,
                    null
                )
            )

            binding.wvContent.setBackgroundColor(Color.TRANSPARENT)
            binding.imgUser.setMember(
                item.first,
                getRequiredURL(123, item.first.commentedByZuid.toString()),
                false,
                StringUtil.getInitialStrings(item.first.commentedBy ?: ""),
                General.avatarTextColorValue(item.first.commentedBy ?: ""),
                false,
                false
            )
            binding.textResolveState.setOnClickListener {
                action(item.first, 0)
            }
            binding.textReply.setOnClickListener {
                action(item.first, 1)
            }
            binding.imgMore.setOnClickListener {
                action(item.first, 2)
            }

            // Resolve and reply appear only on top-level comments whose capabilities allow them,
            // and reply also hides once the thread is resolved.
            binding.textResolveState.visibility =
                if (item.first.capabilities?.canResolveComment == true && !item.first.isReply) View.VISIBLE else View.GONE
            binding.textReply.visibility =
                if (item.first.capabilities?.canReplytoComment == true && !item.first.resolved && !item.first.isReply) View.VISIBLE else View.GONE

            // Orders replies oldest first. A null timestamp counts as 0, so those replies sort to
            // the top, and equal times keep their given order.
            val replies = item.second.sortedBy { it.createdTimeInMillis ?: 0L }
            if (replies.isNotEmpty()) {
                binding.rvReplies.visibility =
                    if (lastViewedReplyId == item.first.commentID) View.VISIBLE else View.GONE
                val replyAdapter = CommentAdapter(action)
                binding.rvReplies.adapter = replyAdapter
                // Nested items carry no replies of their own and reuse the parent's highlight ID,
                // so a highlighted reply is colored too.
                replyAdapter.submitList(replies.map {
                    Triple(
                        it,
                        listOf(),
                        item.third
                    )
                })

                binding.textReplyCount.visibility = View.VISIBLE
                binding.textReplyCount.text =
                    "- ${binding.root.context.getString(R.string.wd_replies)} (${replies.size})"

                // If this thread is the remembered expanded one, the label reads as hide replies;
                // otherwise it shows the replies text with the count, so three replies end in
                // "(3)".
                if (lastViewedReplyId == item.first.commentID) {
                    binding.rvReplies.visibility = View.VISIBLE
                    binding.textReplyCount.text =
                        "- ${binding.root.context.getString(R.string.wd_hide_replies)}"
                } else {
                    binding.rvReplies.visibility = View.GONE
                    binding.textReplyCount.text =
                        "- ${binding.root.context.getString(R.string.wd_replies)} (${replies.size})"
                }
            } else {
                binding.textReplyCount.visibility = View.GONE
                binding.rvReplies.visibility = View.GONE
            }
            // Toggles based on the list's current visibility. Expanding rebuilds the nested
            // adapter and records this comment as expanded. Collapsing clears the stored ID so
            // later binds keep the thread closed. The listener is also set when there are no
            // replies, but the label is hidden in that case.
            binding.textReplyCount.setOnClickListener {
                if (binding.rvReplies.visibility == View.GONE) {
                    binding.textReplyCount.text =
                        "- ${binding.root.context.getString(R.string.wd_hide_replies)}"
                    val replyAdapter = CommentAdapter(action)
                    binding.rvReplies.adapter = replyAdapter
                    replyAdapter.submitList(replies.map {
                        Triple(
                            it,
                            listOf(),
                            item.third
                        )
                    })
                    binding.rvReplies.visibility = View.VISIBLE
                    setLastViewed(item.first.commentID)
                } else {
                    binding.textReplyCount.text =
                        "- ${binding.root.context.getString(R.string.wd_replies)} (${replies.size})"
                    binding.rvReplies.visibility = View.GONE
                    setLastViewed("")
                }
            }
        }
    }

    object CommentComparator : DiffUtil.ItemCallback<Triple<Comment, List<Comment>, String>>() {
        /**
         * Rows are the same item when their commentIDs match.
         */
        override fun areItemsTheSame(
            oldItem: Triple<Comment, List<Comment>, String>,
            newItem: Triple<Comment, List<Comment>, String>
        ): Boolean = oldItem.first.commentID == newItem.first.commentID

        /**
         * Compares the whole Triple, so a change in the highlight ID or the reply list rebinds the
         * row even if the comment itself is equal.
         */
        override fun areContentsTheSame(
            oldItem: Triple<Comment, List<Comment>, String>,
            newItem: Triple<Comment, List<Comment>, String>
        ): Boolean = oldItem == newItem
    }
}
