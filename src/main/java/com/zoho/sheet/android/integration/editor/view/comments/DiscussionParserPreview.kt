package com.zoho.sheet.android.integration.editor.view.comments

import android.graphics.Bitmap

import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.doclisting.share.PhotoRequestHandlerPreview
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview
import com.zoho.sheet.android.integration.utils.IntToString
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview
import com.zoho.sheet.android.integration.utils.has

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Applies discussion responses to the workbook's discussionList, keyed by thread id. Each list
 * holds the thread's root entry at index 0, followed by its replies. Every handler reassigns the
 * map to the workbook and reports through the listener with a numeric code.
 */
class DiscussionParserPreview{

    /**
     * The avatar pixel size is read once from resources, so SpreadsheetHolderPreview must hold an
     * application context before this class is built.
     */
    private val imgSize: Int = SpreadsheetHolderPreview.getInstance().applicationContext.resources.getDimension(R.dimen.user_avatar_dimension).toInt()

    /**
     * Without key 283 in the payload, the payload is a new thread whose list replaces any existing
     * entry for that thread id. With key 283, the nested object is a reply appended to an existing
     * thread.
     */
    @Throws(WorkbookPreview.NullException::class, JSONException::class)
    fun parseReply(resourceId: String, it: JSONObject, listener : CommentsUtilPreview.OnComplete?, rsid: String?) {
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        val commentsMap = workbook.discussionList
        val commentLikesList = ArrayList<CommentsUtilPreview.CommentLikes>()
        var ownerPhoto: Bitmap? = null
        val cachedImages = ZSheetContainerPreview.getCachedImages()
        val replyObj = it.getJSONObject(IntToString(45))
        // Entries created here always start with a like count of 0.
        val noOfLikes: Int? = 0

        if (replyObj.has(283)) {
            val addObj = replyObj.getJSONObject(IntToString(283))
            var commentContent = if (addObj.has(274)) {
                addObj.getString(IntToString(274))
            } else {
                null
            }
            val commentDate = if( addObj.has(163 )) {
                addObj.getString(IntToString(163))
            } else {
                null
            }
            val ownerZuid = if(addObj.has(273)) {
                addObj.getString(IntToString(273))
            } else {
                null
            }
            val discussionType = if(addObj.has(275)) {
                addObj.getInt(IntToString(275))
            } else {
                -1
            }
            var ownerName = if(addObj.has(277)) {
                addObj.getString(IntToString(277))
            } else {
                null
            }
            val replyId = if(addObj.has(272)) {
                addObj.getString(IntToString(272))
            } else {
                null
            }
            var unread = if(addObj.has(276)) addObj.getBoolean(IntToString(276)) else false
            if (replyObj.has(IntToString(272))) {
                val threadId = replyObj.getString(IntToString(272))
                val discList = commentsMap.get(threadId)
                val discussion = discList?.get(0)
                // A type of 0, or none (-1), leaves the root's discussionType unchanged.
                if (discussionType != 0 && discussionType != -1 && discussion != null) {
                    discussion.discussionType = discussionType
                }
                if (commentContent != null) {
                    if(ownerZuid != null) {
                        ownerPhoto = ZSheetContainerPreview.getCachedImages().get(ownerZuid)
                    }
                    // On a cache miss the photo is requested into the shared cache, and the cache
                    // is read again on the next line. A photo already stored by then is used;
                    // otherwise ownerPhoto stays null.
                    if (ownerPhoto == null) {
                        PhotoRequestHandlerPreview().getPhotoWithZuid(ownerZuid, ZSheetContainerPreview.getCachedImages(), true, imgSize)
                    }
                    ownerPhoto = if(ownerZuid != null) ZSheetContainerPreview.getCachedImages().get(ownerZuid) else null
                    discussion?.ownerPhoto = ownerPhoto
                    // Reply counts are stored as strings and go through Int, so "3" becomes "4". A
                    // null count stays null.
                    discussion?.noOfReplies = discussion?.noOfReplies?.toInt()?.plus(1)?.toString()
                } else {
                    // An entry without content takes the owner name from the thread root, not from
                    // the payload.
                    ownerName = discussion?.ownerName
                }
                // Entries written by the current user are never marked unread, whatever the
                // payload says.
                unread = if(ownerZuid == com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview.getInstance().userZuid) false else unread
                if(threadId.isNotEmpty()) {

                }
                discList?.add(DiscussionDetailsPreview(ownerPhoto, ownerName, ownerZuid, discussion?.commentedRange, commentContent, commentDate, noOfLikes, false, commentLikesList, null, true, replyId, threadId, discussion?.sheetId, discussionType, unread, false))
                if(discList != null) {
                    // An unread reply marks the thread root unread, because setUnreadCount only
                    // looks at index 0.
                    if(unread) {
                        if(discList.size>0) {
                            discList[0].unread = true
                        }
                    }
                    commentsMap.put(threadId, discList)
                }
                // With content, the code is 2 when rsid equals this client's rawClientId and 12
                // otherwise. Without content, only types 1 and 2 notify: type 1 gives 10 or 1, and
                // type 2 gives 11 or 7, for own or other client. Any other type sends no callback.
                if (commentContent != null) {
                    if (rsid == SpreadsheetHolderPreview.getInstance().rawClientId) {
                        listener?.onResponseReceived(2, discList?.lastOrNull(), -1)
                    } else {
                        listener?.onResponseReceived(12, discList?.lastOrNull(), -1)
                    }
                } else {
                    if(rsid != com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview.getInstance().rawClientId) {
                        if (discussionType == 1) {
                            listener?.onResponseReceived(1, discList?.lastOrNull(), -1)
                        } else if (discussionType == 2) {
                            listener?.onResponseReceived(7, discList?.lastOrNull(), -1)
                        }
                    } else {
                        if (discussionType == 1) {
                            listener?.onResponseReceived(10, discList?.lastOrNull(), -1)
                        } else if (discussionType == 2) {
                            listener?.onResponseReceived(11, discList?.lastOrNull(), -1)
                        }
                    }
                }
            }
            setUnreadCount(commentsMap)
            val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
            workbook.discussionList = commentsMap

        } else {
            val thread = replyObj
            val discList = ArrayList<DiscussionDetailsPreview>()
            val threadId = if (thread.has(272)) {
                thread.getString(IntToString(272))
            } else {
                null
            }
            val ownerName : String? = if(thread.has(277)) {
                thread.getString(IntToString(277))
            } else {
                null
            }
            val ownerZuid : String? = if(thread.has(273)) {
                // getInt accepts a JSON number or numeric string and throws JSONException
                // otherwise. The result is turned into a String, so it compares with the cache
                // keys and with userZuid.
                thread.getInt(IntToString(273))
            } else {
                null
            }?.toString()

            val discDate : String? = if(thread.has(163)) {
                thread.getString(IntToString(163))
            } else {
                null
            }

            var unread = if(thread.has(276)) {
                thread.getBoolean(IntToString(276))
            } else {
                false
            }

            var commentedRange : String? = null
            var sheetId : String? = null
            if(thread.has(86)) {
                // Only the first position is used: index 0 is the sheet id and indices 1–4 are
                // passed to RangeImplPreview.
                val position = thread.getJSONArray(IntToString(86)).getJSONArray(0)
                sheetId = position.getString(0)
                val rangeObj = RangeImplPreview<Any>(position.getInt(1), position.getInt(2), position.getInt(3), position.getInt(4))
                val sheetName = ZSheetContainerPreview.getWorkbook(resourceId).getSheetName(sheetId)
                var rangeString = rangeObj.toString()
                // For a single cell, only the text before the first ':' is kept.
                if(rangeObj.isSingleCell && rangeString.contains(":")) {
                    val blankPos = rangeString.split(":")
                    rangeString = blankPos[0]
                }
                // The stored range has the form "<sheetName>.<range>".
                commentedRange = "$sheetName.$rangeString"
            }
            val commentContent = if(thread.has(274)) {
                thread.getString(IntToString(274))
            } else {
                null
            }
            if (ownerZuid != null) {
                ownerPhoto = if(ZSheetContainerPreview.getCachedImages().get(ownerZuid) != null)
                    ZSheetContainerPreview.getCachedImages().get(ownerZuid)
                else {
                    PhotoRequestHandlerPreview().getPhotoWithZuid(ownerZuid, cachedImages, true, imgSize)
                    null
                }
            }
            unread = if(ownerZuid == com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview.getInstance().userZuid) false else unread
            if(threadId != null) {
                // A new thread root starts with noOfReplies "0", no replyId and discussionType 2.
                discList.add(DiscussionDetailsPreview(ownerPhoto, ownerName, ownerZuid, commentedRange, commentContent, discDate, noOfLikes, false, commentLikesList, "0", false, null, threadId, sheetId, 2, unread, false))
            }
            commentsMap.put(threadId, discList)

            setUnreadCount(commentsMap)
            val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
            workbook.discussionList = commentsMap
            // Other clients' threads report code 6 with no item. Threads from this client report
            // code 13 with the new root.
            if(rsid != com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview.getInstance().rawClientId) {
                listener?.onResponseReceived(6, null, -1)
            } else {
                listener?.onResponseReceived(13, discList[0], -1)
            }
        }
    }

    /**
     * Counts threads whose root entry (index 0) is unread and stores the count on
     * SpreadsheetHolderPreview. A null map gives 0. Every list in the map must be non-empty, or
     * element.value[0] throws IndexOutOfBoundsException.
     */
    private fun setUnreadCount(commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>>?) {
        var count = 0
        if (commentsMap != null) {
            for (element in commentsMap) {
                if(element.value[0].unread) {
                    count++
                }
            }
        }
        SpreadsheetHolderPreview.getInstance().unreadCommentsCount = count
    }

    /**
     * Updates likes on the thread root only. liked reflects whether the current user appears in
     * the list, and noOfLikes is the list size. Code 0 is reported even when the thread is not in
     * the map.
     */
    fun likeDiscussion(response: JSONObject, resourceId: String, listener : CommentsUtilPreview.OnComplete?) {
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        val commentsMap = workbook.discussionList
        var threadId : String? = null

        val viewCommentResponse = response.getJSONObject(IntToString(257))
        if (viewCommentResponse.has(272)) {
            threadId = viewCommentResponse.getString(IntToString(272))
        }
        var discussion = commentsMap.get(threadId)
        var comment = discussion?.get(0)
        if (viewCommentResponse.has(282)) {
            if(comment != null) {
                comment.likes = getLikesList(viewCommentResponse.getJSONObject(IntToString(282)), comment.likes)
            }
        }
        if (comment != null) {
            comment.liked = isOwnerLiked(comment.likes)
        }
        if (comment != null) {
            comment.noOfLikes = comment.likes?.size
        }

        if (comment != null) {
            discussion?.set(0, comment)
        }
        if (discussion != null) {
            commentsMap.put(threadId, discussion)
        }
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        workbook.discussionList = commentsMap
        listener?.onResponseReceived(0, null, -1)
    }

    @Throws(JSONException::class)
    fun getLikesList(obj: Any?, likes: ArrayList<CommentsUtilPreview.CommentLikes>?): ArrayList<CommentsUtilPreview.CommentLikes> {
        var newLikes = java.util.ArrayList<CommentsUtilPreview.CommentLikes>()
        if (likes != null) {
            newLikes.addAll(likes)
        }
        if (obj != null) {
            if (obj is JSONObject) {
                newLikes = updateLikesList(obj, likes)
            } else if (obj is JSONArray) {
                val array = obj
                for (i in 0 until array.length()) {
                    val persons = array.getJSONObject(i)
                    newLikes.addAll(updateLikesList(persons, likes))
                }
            } else {
                ZSLoggerPreview.LOGD("DiscussionRequest", "")
            }
        }
        return newLikes
    }

    @Throws(JSONException::class)
    private fun updateLikesList(obj: JSONObject, likedUsers: ArrayList<CommentsUtilPreview.CommentLikes>?): ArrayList<CommentsUtilPreview.CommentLikes> {
        val users = ArrayList<CommentsUtilPreview.CommentLikes>()
        if(likedUsers != null) {
            users.addAll(likedUsers)
        }

        val personId: String?
        val personName: String?
        var photo: Bitmap? = null
        personId = if (obj.has(279)) {
            obj.getString(279.toString())
        } else {
            null
        }
        personName = if (obj.has(280)) {
            obj.getString(280.toString())
        } else {
            null
        }
        if (obj.has(281)) {
            if(personId != null) {
                photo = ZSheetContainerPreview.getCachedImages().get(personId);
            }
            // A missing avatar is requested only to fill the shared cache. The list entries carry
            // no photo.
            if(photo == null) {
                PhotoRequestHandlerPreview().getPhotoWithZuid(personId, ZSheetContainerPreview.getCachedImages(), false, imgSize)
            }
            if (obj.getBoolean(IntToString(281))) {
                if(personId != null && personName != null) {
                    users.add(CommentsUtilPreview.CommentLikes(personId, personName))
                }
            } else {
                if(personId != null && personName != null) {
                    users.remove(CommentsUtilPreview.CommentLikes(personId, personName))
                }
            }
        } else {
            if(personId != null && personName != null) {
                users.add(CommentsUtilPreview.CommentLikes(personId, personName))
            }
        }
        return users
    }

    /**
     * True when any like's zuid equals the current user's zuid. An empty list gives false.
     */
    fun isOwnerLiked(likes: ArrayList<CommentsUtilPreview.CommentLikes>) : Boolean {
        val length = likes.size
        for(i in 0 until length) {
            if(likes[i].zuid == SpreadsheetHolderPreview.getInstance().userZuid) {
                return true
            }
        }
        return false
    }

    /**
     * Finds the reply by replyId within its thread, updates its likes and liked flag, and reports
     * code 8. Nothing is reported when the payload lacks key 283.
     */
    fun likeReply(response: JSONObject, resourceId: String, listener : CommentsUtilPreview.OnComplete?) {
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        val commentsMap = workbook.discussionList
        var threadId : String? = null
        var reply = response.getJSONObject(IntToString(259))
        threadId = if (reply.has(272)) {
            reply.getString(IntToString(272))
        } else null
        var replyId : String? = null
        val replyObj = reply.getJSONObject(IntToString(283))
        replyId = if (replyObj.has(272)) {
            replyObj.getString(IntToString(272))
        } else null

        if (reply.has(283)) {
            var discussion = commentsMap.get(threadId)
            var reply = discussion?.find {  it.replyId == replyId }

            if (replyObj.has(282)) {
                if(reply != null) {
                    reply.likes = getLikesList(replyObj.getJSONObject(IntToString(282)), reply.likes)
                }
            }

            reply?.noOfLikes = reply?.likes?.size
            if (reply != null) {
                reply.liked = isOwnerLiked(reply.likes)
            }

            if (discussion != null) {
                commentsMap.put(threadId, discussion)
            }
            val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
            workbook.discussionList = commentsMap
            listener?.onResponseReceived(8, null, -1)
        }
    }

    /**
     * Removes the first reply whose replyId matches and reports code 5 with the removed entry and
     * its former index. If nothing matches, it reports null and -1. The callback runs before the
     * unread count is recomputed.
     */
    fun deleteReply(response: JSONObject, resourceId: String, listener : CommentsUtilPreview.OnComplete?) {
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        val commentsMap = workbook.discussionList
        var threadId : String? = null
        var replyId : String? = null

        var deleteReply = response.getJSONObject(IntToString(256))
        threadId = if (deleteReply.has(272)) {
            deleteReply.getString(IntToString(272))
        } else {
            null
        }
        if (deleteReply.has(283)) {
            val deleted = deleteReply.getJSONObject(IntToString(283))
            replyId = deleted.getString(IntToString(272))
        }

        var discussion = commentsMap.get(threadId)
        var index = -1
        var deletedReply : DiscussionDetailsPreview? = null
        if(discussion != null) {
            // The loop breaks right after remove(), because the list has shrunk and further
            // indexed access would skip an entry or run past the end.
            for (i in discussion.indices){
                if (discussion[i].replyId == replyId) {
                    index = i
                    deletedReply = discussion[i]
                    discussion.remove(deletedReply)
                    // noOfReplies is a numeric string on the root, so "3" becomes "2". A null
                    // count stays null, and non-numeric text throws NumberFormatException.
                    discussion[0].noOfReplies = (discussion[0].noOfReplies?.toInt()?.minus(1))?.toString()
                    break
                }
            }

            commentsMap.put(threadId, discussion)
            listener?.onResponseReceived(5, deletedReply, index)

            setUnreadCount(commentsMap)
            val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
            workbook.discussionList = commentsMap
        }
    }

    /**
     * Removes the whole thread and reports code 9 with its root entry. The entry is null when the
     * thread was not in the map.
     */
    fun deleteDiscussion(response: JSONObject, resourceId: String, listener : CommentsUtilPreview.OnComplete?) {
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        val commentsMap = workbook.discussionList
        var threadId : String? = null

        var deletedInfo = response.getJSONObject(IntToString(49))
        var deletedComment : DiscussionDetailsPreview? = null
        threadId = if (deletedInfo.has(272)) deletedInfo.getString(IntToString(272)) else null
        var discussionList = commentsMap.get(threadId)
        if(discussionList != null) {
            deletedComment = discussionList[0]
        }
        commentsMap.remove(threadId)
        setUnreadCount(commentsMap)
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        workbook.discussionList = commentsMap
        listener?.onResponseReceived(9,deletedComment,-1)
    }

    @Throws(WorkbookPreview.NullException::class, JSONException::class)
    fun editDiscussion(response: JSONObject, resourceId: String, listener: CommentsUtilPreview.OnComplete?) {
        val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
        val commentsMap = workbook.discussionList
        var threadId: String? = null
        if (response.has(46)) {
            var replyId : String? = null
            val editedJsonObj = response.getJSONObject(IntToString(46))
            threadId = if(editedJsonObj.has(272)) {
                editedJsonObj.getString(IntToString(272))
            } else {
                null
            }
            val reply = editedJsonObj.has(283)
            if (reply) {
                val editedDiscussion = editedJsonObj.getJSONObject(IntToString(283))
                if (editedDiscussion.has(272)) {
                    replyId = editedDiscussion.getString(IntToString(272))
                }
                var discussion = commentsMap.get(threadId)
                if(discussion != null) {
                    for (i in discussion.indices) {
                        if (replyId == discussion[i].replyId) {
                            // getString throws JSONException when the edited reply carries no
                            // content.
                            val comment = editedDiscussion.getString(IntToString(274))
                            discussion[i].commentContent = comment
                            break
                        }
                    }
                    commentsMap.put(threadId, discussion)
                }
                val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
                workbook.discussionList = commentsMap
                listener?.onResponseReceived(4, null, -1)

            } else {
                var discussionList = commentsMap.get(threadId)
                var discussion = discussionList?.get(0)
                if (editedJsonObj.has(274)) {
                    val comment = editedJsonObj.getString(IntToString(274))
                    discussion?.commentContent = comment
                }
                if (editedJsonObj.has(86)) {
                    val position = editedJsonObj.getJSONArray(IntToString(86)).getJSONArray(0)
                    val sheetId = position.getString(0)
                    val rangeObj = RangeImplPreview<Any>(position.getInt(1), position.getInt(2), position.getInt(3), position.getInt(4))
                    val sheetName = ZSheetContainerPreview.getWorkbook(resourceId).getSheetName(sheetId)

                    var commentedRange: String? = rangeObj.toString()
                    if(rangeObj.isSingleCell && commentedRange != null && commentedRange.contains(":")) {
                        val blankPos = commentedRange.split(":")
                        commentedRange = blankPos[0]
                    }

                    if (commentedRange != null) {
                        val range = "$sheetName.$commentedRange"
                        discussion?.commentedRange = range
                    }
                    discussion?.sheetId = sheetId
                }
                // Writes the edited root back to index 0.
                discussionList?.set(0, discussion)
                commentsMap.put(threadId, discussionList)
                val workbook = ZSheetContainerPreview.getWorkbook(resourceId)
                workbook.discussionList = commentsMap
                listener?.onResponseReceived(3, null, -1)
            }
        }
    }

}
