/*
 * Sends comment and reply actions for the workbook identified by rid to the server, and formats
 * comment text that carries user mentions. Each action method follows the same steps. It wraps the
 * active sheet's associated name in a JSONArray and derives sheet and range lists from it through
 * RequestParamConstructorPreview. It then packs those lists, in a fixed order, with the action's
 * values into RequestParametersPreview under a numeric command, and posts the result as an
 * OkHttpRequest. On success every action hands the parsed JSON response, together with
 * viewControllerPreview, to the user profile's response manager. Failures of the like actions are
 * only logged; the other actions show a snackbar on the UI thread. The mention helpers convert
 * between tagged "<user:mention>a:b</user:mention>" text and colored display text.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.app.AlertDialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView

import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview
import com.zoho.sheet.android.integration.editor.network.RequestParamConstructorPreview
import com.zoho.sheet.android.integration.editor.network.RequestParametersPreview
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview
import com.zoho.sheet.android.integration.utils.GridUtilsPreview
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview
import com.zoho.sheet.android.integration.utils.toSpannedText
import com.zoho.sheet.android.integration.zscomponents.DpView
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview

import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the rid and view controller used by every request and callback. Methods that take their
 * own rid parameter shadow the rid field, so their workbook lookup, request and response handling
 * all use the passed rid.
 */
class CommentsUtilPreview(val rid: String, val viewControllerPreview: ViewControllerPreview) {

    /**
     * Written only by likeComment and likeReply, just before they build a request. Other methods
     * read the active sheet into a local instead, so this field reflects the sheet at the time of
     * the last like action.
     */
    var activesheet: SheetPreview? = null

    /**
     * public Method to be called like/unlike comment or reply
     * @param commentLiked which type of action happened (like/unlike)
     * @param info   to get the discussion details
     * @return void
     */
    fun likeAction(commentLiked: Boolean, info: DiscussionDetailsPreview) {
        // A reply is liked by its reply id plus its discussion id; a reply whose reply id is null
        // sends no request at all.
        if (info.isReply()) {
            val replyId = info.getReplyId()
            if (replyId != null) {
                likeReply(commentLiked, replyId, info.getDiscussionId())
            }
        } else {
            // A top-level comment is liked by its discussion id alone.
            likeComment(commentLiked, info.getDiscussionId())
        }
    }

    /**
     * private Method that called to like/unlike comment
     * @param commentLiked which type of action happened (like/unlike)
     * @param discussionId   to get the discussionID
     * @return void
     */
    private fun likeComment(commentLiked: Boolean, discussionId: String?) {
        // Reads the active sheet fresh on every call through the workbook getter, so a sheet
        // switch between calls is picked up.
        activesheet = workbook.getActiveSheet()
        val array = JSONArray()
        // A null active sheet puts a JSON null into the array; the request is still built and
        // sent.
        array.put(if ((activesheet != null)) activesheet!!.getAssociatedName() else null)
        // The constructor turns the one-element sheet array into the sheet and range lists whose
        // string forms go into values.
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        // Values are positional: rid, sheet list, discussion id, range list. Here the discussion
        // id comes before the ranges, whereas likeReply places both ids after the ranges.
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            discussionId,
            paramConstructor.getRangeList().toString()
        )
        // commentLiked true selects 1012 and false selects 1006; both commands carry the same
        // values list.
        val command =
            if (commentLiked) 1012 else 1006
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        // On completion the response string is parsed with JSONObject and passed to the response
        // manager. No local state changes here, so the view only changes through that sync.
        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "likeComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        // Like errors and exceptions are only logged, so the user gets no visible feedback when a
        // like fails.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "likeComment error $error")
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "likeComment exception $exception")
            }
        })
        // send() only dispatches the request; the listeners above run when the outcome arrives.
        request.send()
    }

    /**
     * private Method that called to like/unlike reply
     * @param commentLiked which type of action happened (like/unlike)
     * @param replyId   to get the replyId
     * @param discussionId   to get the discussionID
     * @return void
     */
    private fun likeReply(commentLiked: Boolean, replyId: String, discussionId: String?) {
        activesheet = workbook.getActiveSheet()
        val array = JSONArray()
        array.put(if ((activesheet != null)) activesheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        // Reply likes order the values as rid, sheet list, range list, reply id, discussion id.
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            paramConstructor.getRangeList().toString(),
            replyId,
            discussionId
        )
        // The condition is negated compared with likeComment: commentLiked false selects 1010 and
        // true selects 1013.
        val command =
            if (!commentLiked) 1010 else 1013
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "likeReply")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "likeReply error $error")
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "likeReply error $exception")
            }
        })
        request.send()
    }

    /**
     * Resolved on every access rather than cached, so each call works on whatever workbook
     * ZSheetContainerPreview currently holds for rid.
     */
    private val workbook: WorkbookPreview
        get() = ZSheetContainerPreview.getWorkbook(rid)

    /**
     * to enable more options of the comments menu based on the details
     * @param info to get the discussion details
     * @param moreOptionsMenu to get setVisible of the menu items
     * @param isReply if it is reply or comment
     * @return void
     */
    fun enableMoreOptions(
        info: DiscussionDetailsPreview,
        moreOptionsMenu: PopupMenu,
        isReply: Boolean
    ) {
        // A discussion type of 1 counts as closed. Example: an open reply written by the current
        // user in a non-sharable workbook gives isClosed false, isSelf true and isProtectd false.
        // That shows edit and delete and hides reply, reopen and resolve, because the item is a
        // reply.
        val isClosed = 1 ==info.getDiscussionType()
        val isSelf =
            SpreadsheetHolderPreview.getInstance().userZuid == info.getOwnerId()
        // Owners are never protected. Other users are protected only when the workbook is not
        // sharable.
        val isProtectd: Boolean =  !(workbook.isSharable()) && !isSelf
        // Each menu item is null-checked, so a menu inflated without one of these ids is left
        // alone instead of failing. Reply is offered only on open top-level comments.
        if (moreOptionsMenu.getMenu().findItem(R.id.reply_option) != null) moreOptionsMenu.getMenu()
            .findItem(R.id.reply_option).setVisible(!isClosed && !isReply)
        // Reopen appears only for closed top-level comments, never for replies.
        if (moreOptionsMenu.getMenu().findItem(R.id.reopen_option) != null) moreOptionsMenu.getMenu()
            .findItem(R.id.reopen_option).setVisible(isClosed && !isReply)
        // Resolve needs an open top-level comment that is not protected for the current user.
        if (moreOptionsMenu.getMenu().findItem(R.id.resolve_option) != null) moreOptionsMenu.getMenu()
            .findItem(R.id.resolve_option)
            .setVisible(!isClosed && !isReply && !isProtectd)
        // Edit depends on ownership and open state, not on whether the item is a reply, so owners
        // can edit their own replies too.
        if (moreOptionsMenu.getMenu().findItem(R.id.edit_comment) != null) moreOptionsMenu.getMenu()
            .findItem(R.id.edit_comment)
            .setVisible(!isClosed && isSelf)
        // Delete depends only on protection, so it stays visible for closed discussions and for
        // replies alike.
        if (moreOptionsMenu.getMenu().findItem(R.id.delete_option) != null) moreOptionsMenu.getMenu()
            .findItem(R.id.delete_option).setVisible(!isProtectd)
    }

    /**
     * to resolve a comment
     * @param info to get the discussion details
     * @param rid rid of the workbook
     * @return void
     */
    fun resolveComment(rid: String, info: DiscussionDetailsPreview) {
        // Uses the rid parameter, not the field, for the workbook lookup, the request and the
        // response manager.
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info.getDiscussionId(),
            paramConstructor.getRangeList().toString()
        )

        // Uses the same four-value layout as likeComment under command 1005.
        val command = 1005
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "resolveComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        // The error and exception paths show the same snackbar. Both post to the UI thread through
        // runOnUiThread and anchor the snackbar on the grid's sheet layout cast to View.
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_resolve_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_resolve_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * to add a reply to the active comment
     * @param info to get the discussion details
     * @param reply to get the reply string
     * @param rid rid of the workbook
     * @return void
     */
    fun replyComment(rid: String, info: DiscussionDetailsPreview?, reply: String) {
        // info may be null, in which case a null discussion id is placed in the values list and
        // the request is still sent.
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        // The reply text is passed through GridUtilsPreview.getEncodedString before being added.
        // The edit and reopen methods send info.getCommentContent() unchanged.
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info?.getDiscussionId(),
            paramConstructor.getRangeList().toString(),
            GridUtilsPreview.getEncodedString(reply)
        )

        // Command 1007, with the encoded reply appended as the fifth value.
        val command = 1007
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "replyComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_add_reply, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_add_reply, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * to edit the active comment
     * @param info to get the discussion details
     * @param rid rid of the workbook
     * @return void
     */
    @Throws(WorkbookPreview.NullException::class)
    fun editComment(rid: String, info: DiscussionDetailsPreview) {
        // The new text is read from info.getCommentContent(), so the caller must already have
        // stored the edited text on info before calling.
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info.getDiscussionId(),
            paramConstructor.getRangeList().toString(),
            info.getCommentContent()
        )

        // Command 1001. The values are the resolve layout plus the comment content.
        val command = 1001
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "editComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_edit_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_edit_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * to edit the active reply
     * @param info to get the discussion details
     * @param rid rid of the workbook
     * @return void
     */
    @Throws(WorkbookPreview.NullException::class)
    fun editReply(rid: String, info: DiscussionDetailsPreview) {
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        // Same layout as editComment, with the reply id appended last so the server can identify
        // which reply in the discussion changed.
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info.getDiscussionId(),
            paramConstructor.getRangeList().toString(),
            info.getCommentContent(),
            info.getReplyId()
        )

        // Command 1008. Error and exception paths reuse the edit-comment error message.
        val command = 1008
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "editComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View,
                            R.string.error_cannot_edit_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_edit_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * to delete the active reply
     * @param info to get the discussion details
     * @param rid rid of the workbook
     * @return void
     */
    fun deleteReply(rid: String, info: DiscussionDetailsPreview) {
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        // Sends the same six values as editReply, including the current content, under command
        // 1009.
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info.getDiscussionId(),
            paramConstructor.getRangeList().toString(),
            info.getCommentContent(),
            info.getReplyId()
        )

        val command = 1009
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "deleteReply")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_delete_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_delete_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * to delete the active comment
     * @param info to get the discussion details
     * @param rid rid of the workbook
     * @return void
     */
    fun deleteDiscussion(rid: String, info: DiscussionDetailsPreview) {
        // Deleting a whole discussion needs only the four-value layout used by resolve, under
        // command 1003.
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info.getDiscussionId(),
            paramConstructor.getRangeList().toString()
        )

        val command = 1003
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "deleteComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_delete_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_delete_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * to reopen the active comment
     * @param info to get the discussion details
     * @param rid rid of the workbook
     * @return void
     */
    fun reopenDiscussion(rid: String, info: DiscussionDetailsPreview?) {
        // info may be null, which sends null for both the discussion id and the content.
        val array = JSONArray()
        val activeSheet = ZSheetContainerPreview.getWorkbook(rid).getActiveSheet()
        array.put(if ((activeSheet != null)) activeSheet!!.getAssociatedName() else null)
        val paramConstructor = RequestParamConstructorPreview(rid, array)
        val values = listOf(rid,
            paramConstructor.getSheetList().toString(),
            info?.getDiscussionId(),
            paramConstructor.getRangeList().toString(),
            info?.getCommentContent()
        )

        // Command 1004. The values are the resolve layout plus the comment content.
        val command = 1004
        val params = RequestParametersPreview(rid, command, values)
        val request =
            OkHttpRequest(Request.MethodType.POST, params.getURL(), true, params.toMap())

        request.setListener(2, object : Request.OnCompleteListener {
            override fun onComplete(response: String?) {
                ZSLoggerPreview.LOGD("CommentsUtil", "reopenComment")
                ZSheetContainerPreview.getUserProfile(rid).getResponseManager().updateSyncResponse(viewControllerPreview, JSONObject(response))
            }
        })
        request.setListener(6, object : Request.OnErrorListener {
            override fun onError(error: String?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_reopen_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.setListener(9, object : Request.ExceptionCallback {
            override fun onException(exception: Exception?) {
                viewControllerPreview.runOnUiThread(object : Runnable {
                    override fun run() {
                        ZSFactoryPreview.getSnackbar(viewControllerPreview.getGridController().getSheetLayout() as View, R.string.error_cannot_reopen_comment, -1, null, 0).show()
                    }
                })
            }
        })
        request.send()
    }

    /**
     * One entry of a likes list: the liking user's zuid and display name. LikesAdapter uses zuid
     * as the key into the cached images.
     */
    data class CommentLikes (
        var zuid: String,
        var name: String
    ) : java.io.Serializable

    /**
     * Builds each row from comment_like_list_item. Rows read from the list passed in, which is the
     * same list given to the ArrayAdapter superclass.
     */
    private class LikesAdapter(context: Context, resourceId: Int, val list: ArrayList<CommentLikes>) : ArrayAdapter<CommentLikes>(context, resourceId, list) {

        /**
         * Each call inflates a new row for the position, attached to parent's layout params but
         * not added to it.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val likes = list.get(position)

            val convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.comment_like_list_item,
                parent, false
            )
            // The photo is set only when a cached bitmap exists for this zuid; otherwise the image
            // view keeps whatever the layout gives it.
            if (ZSheetContainerPreview.getCachedImages().get(likes.zuid) != null) convertView.findViewById<DpView>(R.id.liked_user_photo)
                .setBitmapImage(
                    ZSheetContainerPreview.getCachedImages().get(likes.zuid)
                )
            convertView.findViewById<TextView>(R.id.liked_user_name).text = likes.name

            return convertView
        }

        /**
         * Counts the list given at construction, so the count follows that list's current size.
         */
        override fun getCount(): Int {
            return list.size
        }
    }

    /**
     * Shows who liked an item in a cancelable dialog. The input is copied first, so later changes
     * to the caller's list do not reach the adapter.
     */
    fun showLikesList(likesList: ArrayList<CommentLikes>, context: Context) {
        val likesListData = arrayListOf<CommentLikes>()
        likesListData.addAll(likesList)

        val convertView = LayoutInflater.from(context).inflate(
            R.layout.comment_likes_list_layout, null, false
        )
        val likesListview = convertView.findViewById<ListView>(R.id.likes_list)
        val likesListAdapter = LikesAdapter(context, R.layout.comment_like_list_item, likesListData)
        likesListview.adapter = likesListAdapter

        // The dialog has only the custom list view and no buttons; it is dismissed by cancelling.
        val builder = AlertDialog.Builder(context)
            .setView(convertView).setCancelable(true)
        val likesAlert = builder.create()
        // The size is adjusted only after show(). On phones the dialog keeps its default width.
        likesAlert.show()
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        if ((likesAlert != null) && (likesAlert.window != null) && isTablet) {
            // On tablets the width comes from like_alert_width in pixels and the height wraps the
            // content.
            likesAlert.window?.setLayout(context.resources.getDimension(R.dimen.like_alert_width).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setSpan(
        commentText : SpannableStringBuilder,
        userMentionList: ArrayList<String>,
        color : Int
    ) : SpannableStringBuilder {
        if (userMentionList.isNotEmpty()) {
            for (i in userMentionList.indices) {
                var updatedUserList = userMentionList.get(i)
                val userName = updatedUserList.split(":")[1] //userName in the format @username

                var index = commentText.indexOf(userName, 0)
                while (index != -1) {
                    commentText.setSpan(
                        ForegroundColorSpan(color),
                        index,
                        index + userName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The search resumes one character past the last match start, so overlapping
                    // occurrences are colored as well.
                    index = commentText.indexOf(userName, index + 1)
                }
            }
        }
        return commentText
    }

    fun getUserMentionList(comment : String) : ArrayList<String> {
        // The lazy group makes each tag pair match separately, and a tag with empty content is not
        // matched. Example: "<user:mention>1:@a</user:mention> x
        // <user:mention>2:@b</user:mention>" yields ["1:@a", "2:@b"].
        val pattern = Pattern.compile("<user:mention>(.+?)</user:mention>")
        val userNameWithZuid = ArrayList<String>()
        val matcher = pattern.matcher(comment)

        while (matcher.find()) {
            val group = matcher.group(1)
            userNameWithZuid.add(group)
        }
        return userNameWithZuid
    }

    /**
     * Converts the comment with toSpannedText, then, for each entry, replaces the first occurrence
     * of the whole entry text with the part after its first colon and colors that part. Only the
     * first occurrence per entry is changed. An empty spanList makes the range 0..-1 empty, so the
     * text comes back uncolored.
     */
    fun getCommentContent(
        comment: String,
        spanList: ArrayList<String>,
        color : Int
    ) : Spanned{
        val commentText = toSpannedText(comment)
        var spanned : SpannableStringBuilder = SpannableStringBuilder(commentText)
        for (i in 0..spanList.size - 1) {
            // Example: text "hi 7:@bo!" and entry "7:@bo" give index 3 and an end of 9. The entry
            // becomes "@bo" and is colored over 3..6.
            val index = spanned.indexOf(spanList.get(i), 0)
            if (index != -1) {
                val indexStartPos = index
                val indexEndPos = indexStartPos + spanList.get(i).length

                //Pull the username with @username only from a list containing userNames with ZUIDs
                val userName = spanList.get(i).split(":")
                //Replace the userNames with @username in the comment content
                spanned = spanned.replace(indexStartPos, indexEndPos, userName[1])

                // The span end is recomputed from the shorter replacement, not from indexEndPos,
                // which pointed past the removed text.
                val updatedEndPos = indexStartPos + userName[1].length
                spanned.setSpan(ForegroundColorSpan(color), indexStartPos, updatedEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spanned
    }

    /**
     * Reverses the display form: each entry "a:b" is wrapped as a mention tag and substituted for
     * b in the content. String.replace swaps every occurrence of b, not just the first.
     */
    fun getSpannableString(content: String, userMentionList: ArrayList<String>) : String {
        var spannableComment = content
        for (i in 0..userMentionList.size - 1) {
            val userName = userMentionList[i].split(":") //userName in the format username:@userNamewithAtTheRate

            // A leading character is dropped from the tag when the display part contains "@". For
            // example, "7:@bo" becomes "<user:mention>7:bo</user:mention>", while "7:bo" is
            // wrapped unchanged. In the else branch, substring(0, length) is the whole string.
            var spannableUserName : String = if(userName[1].contains("@"))
                "<user:mention>".plus(userName[0]).plus(":").plus(userName[1].substring(1, userName[1].length)).plus("</user:mention>")
            else
                "<user:mention>".plus(userName[0]).plus(":").plus(userName[1].substring(0, userName[1].length)).plus("</user:mention>")

            // When the content already holds this exact tag, the entry is skipped, so running the
            // method again on its own output does not wrap a name twice.
            if (!spannableComment.contains(spannableUserName))
                spannableComment = spannableComment.replace(userName[1], spannableUserName)
        }
        return spannableComment
    }

    /**
     * an interface to act after like/unlike is done
     */
    interface OnComplete {
        /**
         * Reports an action result with an integer code, the affected discussion details, which
         * may be null, and a position.
         */
        fun onResponseReceived(which: Int, commentInfo: DiscussionDetailsPreview?, position: Int)
    }

    //    internals for on complete listener
    internal var listener: OnComplete? = null

    /**
     * Integer action codes numbered 0 through 13, each value distinct, for callers to tell comment
     * actions apart.
     */
    companion object {
        const val LIKE = 0
        const val RESOLVE = 1
        const val REPLY = 2
        const val EDIT_COMMENT = 3
        const val EDIT_REPLY = 4
        const val DELETE_REPLY = 5
        const val MODIFY_COMMENT = 6
        const val REOPEN = 7
        const val LIKE_REPLY = 8
        const val DELETE_COMMENT = 9
        const val RESOLVE_RETAIN_STATE = 10
        const val REOPEN_RETAIN_STATE = 11
        const val REPLY_RETAIN_STATE = 12
        const val ADD_COMMENT = 13
    }
}
