/*
 * Applies discussion (cell comment thread) updates from server JSON to the workbook's map, which
 * links each discussion id to a list whose index 0 is the discussion itself and whose later
 * entries are its replies. parseComment picks one handler by the first command key it finds. Each
 * handler reads workbook.discussionDetails, edits the entries, writes the map back, usually
 * recounts unread discussions, and reports to the listener with a code. Comparing receivedRsid
 * with rsid lets several handlers use different codes for the two cases. Each handler swallows any
 * exception it hits inside its try block.
 */
package com.zoho.sheet.android.data.parser

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.data.workbook.range.type.comments.CommentLikes
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Keys in the responses are numeric command ids; the first argument of onCommentResponse tells the kind of change parsed.
class DiscussionParser(val workbook: Workbook, val rsid: String?, val uzid: String?) {

    /**
     * Read from the workbook once, when the parser is built. Only parseMeta adds to it, and only
     * the meta branch of parseComment writes it back. parseMeta also counts unread discussions
     * from this map, not from a fresh read of the workbook.
     */
    private var commentsMap:LinkedHashMap<String,ArrayList<DiscussionDetails>> = workbook.discussionDetails

    /**
     * Must be set through setListener before any parse call, because every handler ends by calling
     * it. An unset lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ParsingCompleteListener

    fun setListener(listener: ParsingCompleteListener) {
        this.listener = listener
    }

    /**
     * Checks the keys in this fixed order, and only the first key found is handled. A response
     * carrying both 76 and 45 is treated only as meta data. Keys it does not recognise are ignored
     * without a callback.
     */
    @Throws(JSONException::class)
    fun parseComment(response: JSONObject, receivedRsid: String?) {
        if (response.has(76.toString())) {
            // parseMeta adds entries to commentsMap, so the map has to be put back on the workbook
            // afterwards. The other handlers write workbook.discussionDetails themselves.
            parseMeta(response)
            workbook.discussionDetails = commentsMap
        }
        else if (response.has(45.toString()))
            parseReply(response, receivedRsid)
        else if (response.has(257.toString()))
            likeDiscussion(response)
        else if (response.has(259.toString()))
            likeReply(response)
        else if (response.has(256.toString()))
            deleteReply(response)
        else if (response.has(49.toString()))
            deleteDiscussion(response)
        else if (response.has(46.toString()))
            editDiscussion(response)
    }

    /**
     * Handles two shapes of a 45 message. When key 283 is present, one entry is appended to an
     * existing discussion: either a real reply with content, or a status change without content.
     * Without 283 the message creates a new discussion from scratch. Both paths recount unread
     * discussions and end with a listener callback.
     */
    private fun parseReply(response: JSONObject, receivedRsid: String?){
        val detailsMap = workbook.discussionDetails
        try {
            val replyReqObj = response.getJSONObject(45.toString())
            var replyContent: String? = null
            var replyId: String? = null
            var ownerPhoto: String? = null
            var ownerZuid: String? = null
            var discussionId: String? = null
            // -1 stands for "no type in the message". Together with 0, it leaves the parent's type
            // untouched.
            var discussionType = -1
            var ownerName: String? = null
            val replyLikesList: ArrayList<CommentLikes> = ArrayList()
            var commentedRange: String? = null
            var sheetId: String? = null
            // Only the new-discussion path uses these two range variables. The reply path copies
            // the range and sheet id from the discussion's first entry.
            var rangeStr: String = ""
            var unread = false

            if (replyReqObj.has(283.toString())){
                val reply = replyReqObj.getJSONObject(283.toString())
                if (reply.has(274.toString()))
                    replyContent = reply.getString(274.toString())
                if (reply.has(163.toString()))
                    ownerPhoto = reply.getString(163.toString())
                if (reply.has(273.toString()))
                    ownerZuid = reply.getString(273.toString())
                if (reply.has(275.toString()))
                    discussionType = reply.getInt(275.toString())
                if (reply.has(277.toString()))
                    ownerName = reply.getString(277.toString())
                if (reply.has(272.toString()))
                    replyId = reply.getString(272.toString())
                if (reply.has(276.toString())){
                    unread = reply.getBoolean(276.toString())
                }
                if (replyReqObj.has(272.toString())) {
                    discussionId = replyReqObj.getString(272.toString())
                    // The first entry of the stored list is the discussion head. If the id is
                    // unknown, the list is null and every later ?. step, including the append and
                    // the callbacks, does nothing.
                    val discussionList = detailsMap[discussionId]
                    val discussionDetails: DiscussionDetails? = discussionList?.get(0)
                    if (discussionType != 0 && discussionType != -1 && discussionDetails != null)
                        discussionDetails.discussionType = discussionType
                    // Only a real reply, one that has content, counts toward the head's reply
                    // total. The count is kept as a string, so "3" becomes "4". A count that is
                    // not numeric makes toInt throw, and the catch then drops the whole update.
                    if (replyContent != null) {
                        discussionDetails?.ownerPhoto = null
                        discussionDetails?.noOfReplies = discussionDetails?.noOfReplies?.let { (it.toInt() + 1).toString() }
                    }
                    else {
                        // A status change has no content. It takes the head owner's name instead
                        // of the name sent in the message.
                        ownerName = discussionDetails?.ownerName
                    }
                    // The current user's own entries are never marked unread.
                    if (ownerZuid == uzid)
                        unread = false

                    // The appended entry is a reply: it starts with no likes, has the reply id,
                    // and takes its range and sheet from the head. Being appended, it is the last
                    // element, and the callbacks below read it from there.
                    discussionList?.add(
                        DiscussionDetails(
                            null,
                            ownerName,
                            ownerZuid,
                            discussionDetails?.commentedRange,
                            replyContent,
                            ownerPhoto,
                            0,
                            false,
                            replyLikesList,
                            null,
                            true,
                            replyId,
                            discussionId,
                            discussionDetails?.sheetId,
                            discussionType,
                                unread,
                            false
                        )
                    )
                    if (discussionList != null) {
                        if (unread) {
                            // Unread state is raised on the head, because setUnreadCount only
                            // looks at index 0 of each list.
                            if (discussionList.size > 0)
                                discussionList[0].unread = true
                        }
                        detailsMap[discussionId] = discussionList
                    }

                    // Callback codes: a reply with content gives 2 for this session's rsid and 12
                    // for another. A status change gives 1 or 7 (type 1 or 2) from another
                    // session, or 10 or 11 from this one. Any other type gets no callback.
                    if (replyContent != null) {
                        if (receivedRsid == rsid) {
                            discussionList?.get(discussionList.size - 1)?.let {
                                listener.onCommentResponse(2, it, -1)
                            }
                        } else {
                            discussionList?.get(discussionList.size - 1)?.let {
                                listener.onCommentResponse(12, it, -1)
                            }
                        }
                    } else {
                        if (receivedRsid != rsid) {
                            if (discussionType == 1)
                                discussionList?.get(discussionList.size - 1)?.let {
                                    listener.onCommentResponse(
                                        1,
                                        it,-1
                                    )
                                }
                            else if (discussionType == 2) {
                                discussionList?.get(discussionList.size - 1)?.let {
                                    listener.onCommentResponse(
                                        7,
                                        it,-1
                                    )
                                }
                            }
                        } else {
                            if (discussionType == 1) {
                                discussionList?.get(discussionList.size - 1)?.let {
                                    listener.onCommentResponse(
                                        10,
                                        it,-1
                                    )
                                }
                            } else if (discussionType == 2) {
                                discussionList?.get(discussionList.size - 1)?.let {
                                    listener.onCommentResponse(
                                        11,
                                        it,-1
                                    )
                                }
                            }
                        }
                    }

                }
                // Runs even when the discussion id was missing or unknown, so the count always
                // matches the map.
                setUnreadCount(detailsMap)
                workbook.discussionDetails = detailsMap
            }
            else{
                // A discussion head is built the same way parseMeta builds one: reply count "0",
                // not a reply, no reply id, type 2. It starts a fresh list, which replaces any
                // list already stored under the same id.
                val replyList: ArrayList<DiscussionDetails> = ArrayList()
                if (replyReqObj.has(272.toString()))
                    discussionId = replyReqObj.getString(272.toString())
                if (replyReqObj.has(277.toString()))
                    ownerName = replyReqObj.getString(277.toString())
                if (replyReqObj.has(273.toString()))
                    ownerZuid = replyReqObj.getString(273.toString()).toString()
                if (replyReqObj.has(163.toString()))
                    ownerPhoto = replyReqObj.getString(163.toString())
                if (replyReqObj.has(276.toString()))
                    unread = replyReqObj.getBoolean(276.toString())
                if (replyReqObj.has(86.toString())){
                    // Key 86 holds an array of arrays. Only the first inner array is read, as a
                    // sheet id followed by four integers that are passed to RangeImpl.
                    val jsonArray: JSONArray =
                        replyReqObj.getJSONArray(86.toString()).getJSONArray(0)
                    sheetId = jsonArray.getString(0)
                    val range = RangeImpl<Any>(
                        jsonArray.getInt(1),
                        jsonArray.getInt(2),
                        jsonArray.getInt(3),
                        jsonArray.getInt(4)
                    )
                    val sheetName: String = workbook.getSheetName(sheetId)
                    rangeStr = range.toString()
                    // For a single cell, a range text such as "B2:B2" is cut to the part before
                    // the first colon. On a sheet named Sheet1 this gives "Sheet1.B2".
                    if (range.isSingleCell){
                        if (rangeStr.contains(":"))
                            rangeStr = rangeStr.split(":")[0]
                    }
                    commentedRange = sheetName + "." + rangeStr
                }
                if (replyReqObj.has(274.toString())) replyContent = replyReqObj.getString(274.toString())
                if (ownerZuid == uzid){
                    unread = false
                }
                // Without a discussion id nothing is stored, but the callback below still runs.
                if (discussionId != null) {
                    replyList.add(
                        DiscussionDetails(
                            null,
                            ownerName,
                            ownerZuid,
                            commentedRange,
                            replyContent,
                            ownerPhoto,
                            0,
                            false,
                            replyLikesList,
                            "0",
                            false,
                            null,
                            discussionId,
                            sheetId,
                            2,
                            unread,
                            false
                        )
                    )
                    detailsMap[discussionId] = replyList
                    setUnreadCount(detailsMap)
                    workbook.discussionDetails = detailsMap
                }
                // Another session's new discussion is reported as code 6 with no entry. This
                // session's own is reported as code 13 with the new head.
                if (receivedRsid != rsid)
                    listener.onCommentResponse(6, null,-1)
                else
                    listener.onCommentResponse(13, replyList[0],-1)
            }
        }catch (e: Exception){
        }
    }

    /**
     * Counts the discussions whose head, at index 0, is flagged unread, and stores that number on
     * the workbook. A null map gives 0. Each list needs at least one entry, because index 0 is
     * read without a check.
     */
    private fun setUnreadCount(commentsMap: LinkedHashMap<String, ArrayList<DiscussionDetails>>?) {
        var unreadCount = 0
        if (commentsMap != null) {
            for (entry in commentsMap.entries) {
                if (entry.value[0].unread)
                    unreadCount++
            }
        }
        workbook.unreadCommentsCount = unreadCount
    }

    /**
     * Applies a like or unlike on a discussion head. Key 282 holds a single like change, which is
     * merged into the head's likes. The head's isLiked flag and like count are then recomputed.
     * Callback 0 fires even when the discussion id is unknown.
     */
    private fun likeDiscussion(res: JSONObject) {
        val detailsMap = workbook.discussionDetails
        try {
            val likeDiscussionObj = res.getJSONObject(257.toString())
            var discussionId: String? = null
            if (likeDiscussionObj.has(272.toString()))
                discussionId = likeDiscussionObj.getString(272.toString())
            val discussionDetailsList = detailsMap[discussionId]
            val discussionDetails: DiscussionDetails? = discussionDetailsList?.get(0)
            if (likeDiscussionObj.has(282.toString()) && discussionDetails != null) {
                val usrArray = likeDiscussionObj.getJSONObject(282.toString())
                discussionDetails.likes = getLikesList(usrArray, discussionDetails.likes)
            }
            if (discussionDetails != null)
                // isLiked is derived again from the merged list rather than taken from the
                // message. That keeps it in line with whether the current user's id is in the
                // list.
                discussionDetails.isLiked = isOwnerLiked(discussionDetails.likes)
            if (discussionDetails != null)
                discussionDetails.noOfLikes = discussionDetails.likes?.size
            if (discussionDetails != null) {
                    discussionDetailsList?.set(0, discussionDetails)
            }

            if (discussionDetailsList != null) {
                if (discussionId != null) {
                    detailsMap[discussionId] = discussionDetailsList
                }
            }
            workbook.discussionDetails = detailsMap
            listener.onCommentResponse(0, null,-1)
        }catch (e: Exception){
        }
    }

    /**
     * Builds a new list and leaves the passed list unchanged. A single JSONObject is applied as
     * one change to a copy of the existing likes. For a JSONArray, the list starts as a copy of
     * the existing likes, and each element then adds the result of applying it to the original
     * likes. With an empty existing list and two like objects that have no 281 flag, the result
     * holds those two likers.
     */
    private fun getLikesList(obj: Any?, likes: ArrayList<CommentLikes>?): ArrayList<CommentLikes> {
        var likesList: ArrayList<CommentLikes> = ArrayList()
        if (likes != null)
            likesList.addAll(likes)
        if (obj is JSONObject){
            likesList = updateLikesList(obj, likes)
        }
        else if (obj is JSONArray){
            for (i in 0 until obj.length()){
                val jsonObject = obj.getJSONObject(i)
                likesList.addAll(updateLikesList(jsonObject, likes))
            }
        }
        return likesList
    }

    /**
     * Keys: 279 is the liker's zuid, 280 the name, and 281 a flag. A true flag or no flag adds the
     * liker; false removes the first entry that matches both zuid and name. If zuid or name is
     * missing, only the copy of the existing likes is returned. Adding does not check for
     * duplicates.
     */
    private fun updateLikesList(obj: JSONObject, likes: ArrayList<CommentLikes>?): ArrayList<CommentLikes> {
        val likesList: ArrayList<CommentLikes> = ArrayList()
        if (likes != null)
            likesList.addAll(likes)
        var zuid: String? = null
        var name: String? = null
        var br = false
        if (obj.has(279.toString()))
            zuid = obj.getString(279.toString())
        if (obj.has(280.toString()))
            name = obj.getString(280.toString())
        if (obj.has(281.toString())){
            br = obj.getBoolean(281.toString())
            if (br){
                if (zuid != null && name != null)
                    likesList.add(CommentLikes(zuid, name))
            }
            else if (!br) {
                if (zuid != null && name != null ) {
                    val size: Int = likesList.size
                    if (size >=0) {
                        var i = 0
                        while (i < size) {
                            // Entries must match on both zuid and name. A liker whose stored name
                            // differs is not removed.
                            if (likesList[i].zuid != zuid || likesList[i].name != name) {
                                i++
                                continue
                            } else {
                                likesList.remove(likesList[i])
                                break
                            }
                        }
                    }
                }
            }
        }
        else{
            if (zuid != null && name != null) {
                likesList.add(CommentLikes(zuid, name))
            }
        }
        return likesList
    }

    /**
     * True if any like in the list carries the current user's uzid. The check is a linear scan
     * that stops at the first match.
     */
    private fun isOwnerLiked(likeList: ArrayList<CommentLikes>): Boolean {
        var isLiked = false
        val size = likeList.size
        for (i in 0 until size) {
            if (likeList[i].zuid == uzid) {
                isLiked = true
                break
            }
        }
        return isLiked
    }

    /**
     * Applies a like or unlike to one reply, found by replyId within its discussion. Then the
     * reply's count and isLiked flag are recomputed, and callback 8 follows. Key 283 is read
     * before the has() check, so a missing 283 throws into the catch, and no callback is sent.
     */
    private fun likeReply(response: JSONObject){
        val detailsMap = workbook.discussionDetails
        try {
            val replyReqObj = response.getJSONObject(259.toString())
            var discussionId: String? = null
            if (replyReqObj.has(272.toString())) discussionId = replyReqObj.getString(272.toString())
            val reply = replyReqObj.getJSONObject(283.toString())
            var replyId: String? = null
            if (reply.has(272.toString())) replyId = reply.getString(272.toString())
            var replyDetails: DiscussionDetails? = null
            var usr: JSONObject?
            if (replyReqObj.has(283.toString())){
                val discussionList = detailsMap[discussionId]
                if (discussionList != null) {
                    // The match is on replyId alone. A null replyId matches the first entry whose
                    // replyId is also null, such as a head built by parseMeta.
                    for (i in discussionList.indices) {
                        if (discussionList[i].replyId == replyId){
                            replyDetails = discussionList[i]
                            break
                        }
                    }
                }
                if (reply.has(282.toString()) && replyDetails != null){
                    usr = reply.getJSONObject(282.toString())
                    replyDetails.likes = getLikesList(usr, replyDetails.likes)
                }
                // If no reply matched, these steps do nothing, but the map is still written back
                // and the callback still fires.
                replyDetails?.noOfLikes = replyDetails?.likes?.size
                if (replyDetails != null)
                    replyDetails.isLiked = isOwnerLiked(replyDetails.likes)

                if (discussionList != null) {
                    if (discussionId != null) {
                        detailsMap[discussionId] = discussionList
                    }
                }
                workbook.discussionDetails = detailsMap
                listener.onCommentResponse(8, null,-1)
            }
        }catch (e: Exception){
        }
    }

    /**
     * Removes one reply by replyId and lowers the head's reply count by one, so "4" becomes "3".
     * Callback 5 sends the removed entry and its former index, or null and -1 if nothing matched.
     * The callback fires before the unread count is recounted and before the map is stored on the
     * workbook. An unknown discussion id gives no callback.
     */
    private fun deleteReply(response: JSONObject){
        val detailsMap = workbook.discussionDetails
        var replyDetails: DiscussionDetails? = null
        try {
            val replyReqObj:JSONObject = response.getJSONObject(256.toString())
            var discussionId: String? = null
            if (replyReqObj.has(272.toString())) discussionId = replyReqObj.getString(272.toString())
            var replyId: String? = null
            if (replyReqObj.has(283.toString())) replyId = replyReqObj.getJSONObject(283.toString()).getString(272.toString())
            val discussionList = detailsMap[discussionId]
            var index = -1
            if (discussionList != null) {
                val size = discussionList.size
                for (i in 0 until size) {
                    if (discussionList[i].replyId == replyId){
                        replyDetails = discussionList[i]
                        // Breaking right after removing keeps the loop from reading past the list,
                        // which has shrunk.
                        discussionList.remove(discussionList[i])
                        index = i
                        discussionList[0].noOfReplies = discussionList[0].noOfReplies?.let { (it.toInt() - 1).toString() }
                        break
                    }
                }
                if (discussionId != null) {
                    detailsMap[discussionId] = discussionList
                }
                listener.onCommentResponse(5, replyDetails,index)
                setUnreadCount(detailsMap)
                workbook.discussionDetails = detailsMap
            }
        }catch (e: Exception){
        }
    }

    /**
     * Drops the whole discussion, head and replies, from the map. Callback 9 sends the old head,
     * or null if the id was unknown. The first getJSONObject sits outside the try block, so a
     * JSONException there reaches parseComment's caller.
     */
    private fun deleteDiscussion(response: JSONObject){
        val detailsMap = workbook.discussionDetails
        val deleteDiscussion = response.getJSONObject(49.toString())
        var discussionId: String? = null
        var discussionDetails: DiscussionDetails? = null
        try {
            if (deleteDiscussion.has(272.toString())) discussionId = deleteDiscussion.getString(272.toString())
            val discussionList = detailsMap[discussionId]
            if (discussionList != null)
                discussionDetails = discussionList[0]
            detailsMap.remove(discussionId)
            setUnreadCount(detailsMap)
            workbook.discussionDetails = detailsMap
            listener.onCommentResponse(9, discussionDetails,-1)
        }catch (e: Exception){
        }
    }

    /**
     * Edits either one reply's text, when key 283 is present (callback 4), or the head's text and
     * location (callback 3). Each callback fires even if the discussion or reply was not found.
     * Missing content in a matched reply makes getString throw, and the catch then stops the
     * update.
     */
    private fun editDiscussion(response: JSONObject){
        val detailsMap = workbook.discussionDetails
        try {
            if (response.has(46.toString())) {
                val dropdownHistory: JSONObject = response.getJSONObject(46.toString())
                var discussionId: String? = null
                if (dropdownHistory.has(272.toString()))
                    discussionId = dropdownHistory.getString(272.toString())
                var discussionDetails: DiscussionDetails?
                if (dropdownHistory.has(283.toString())) {
                    val replyObj = dropdownHistory.getJSONObject(283.toString())
                    var replyId: String? = null
                    if (replyObj.has(272.toString()))
                        replyId = replyObj.getString(272.toString())
                    val discussionList = detailsMap[discussionId]
                    if (discussionList != null) {
                        for (i in discussionList.indices) {
                            if (replyId == discussionList[i].replyId) {
                                val commentContent = replyObj.getString(274.toString())
                                discussionList[i].commentContent = commentContent
                                break
                            }
                        }
                        if (discussionId != null) {
                            detailsMap[discussionId] = discussionList
                        }
                    }
                    workbook.discussionDetails = detailsMap
                    listener.onCommentResponse(4, null,-1)
                } else {
                    val discussionList = detailsMap[discussionId]
                    discussionDetails = discussionList?.get(0)
                    if (dropdownHistory.has(274.toString())) {
                        val commentContent = dropdownHistory.getString(274.toString())
                        discussionDetails?.commentContent = commentContent
                    }
                    // Moving a discussion rebuilds its range text the same way as on creation: the
                    // sheet name, a dot, then the range, cut to one cell for a single-cell range.
                    // The sheet id is updated as well. Only the head is changed, so replies keep
                    // their old range text.
                    if (dropdownHistory.has(86.toString())) {
                        val jsonArray: JSONArray =
                            dropdownHistory.getJSONArray(86.toString()).getJSONArray(0)
                        val sheetId = jsonArray.getString(0)
                        val range = RangeImpl<Any>(
                            jsonArray.getInt(1),
                            jsonArray.getInt(2),
                            jsonArray.getInt(3),
                            jsonArray.getInt(4)
                        )
                        val sheetName: String = workbook.getSheetName(sheetId)
                        var rangeStr = range.toString()
                        if (range.isSingleCell && rangeStr != null && rangeStr.contains(":"))
                            rangeStr = rangeStr.split(":")[0]
                        if (rangeStr != null) {
                            val commentRange = sheetName + "." + rangeStr
                            discussionDetails?.commentedRange = commentRange
                        }
                        discussionDetails?.sheetId = sheetId
                    }
                    if (discussionDetails != null) {
                        discussionList?.set(0, discussionDetails)

                        if (discussionId != null && discussionList != null) {
                            detailsMap[discussionId] = discussionList
                        }
                        workbook.discussionDetails = detailsMap
                    }

                    listener.onCommentResponse(3, null,-1)
                }


            }
        }catch (e: Exception){}

    }

    /**
     * Loads a full array of discussions into commentsMap. Each element becomes a head followed by
     * its replies, stored under its discussion id and announced with callback 14. The map is not
     * cleared first, so discussions missing from the array stay. An exception stops the loop;
     * discussions already added stay, and the unread count after the loop is still recounted.
     */
    private fun parseMeta(response: JSONObject) {
        try {
            val metaArray: JSONArray = response.getJSONArray(76.toString())
            var discussionId: String? = ""
            var ownerName: String? = null
            var ownerPhoto: String? = null
            var ownerZuid: String? = null
            var replyId:
                    String? = null
            var commentRange: String? = null
            var sheetId: String? = null
            var discussionType = -1
            var noOfReplies: Int? = 0
            var replyObj: JSONObject
            var content: String? = null
            var unread = false
            var rangeStr = ""
            for (i in 0 until metaArray.length()) {
                val replyList: ArrayList<DiscussionDetails> = ArrayList()
                val replyDetailsObj: JSONObject = metaArray.getJSONObject(i)
                noOfReplies = 0
                // These fields are reset for each discussion so that missing keys fall back to
                // defaults.
                ownerName = null; ownerZuid = null; ownerPhoto = null; content = null; discussionType = -1; unread = false; replyId = null
                val replyLikesList: ArrayList<CommentLikes> = ArrayList()
                if (replyDetailsObj.has(272.toString())) discussionId = replyDetailsObj.getString(272.toString())
                if (replyDetailsObj.has(277.toString())) ownerName = replyDetailsObj.getString(277.toString())
                if (replyDetailsObj.has(276.toString())) unread = replyDetailsObj.getBoolean(276.toString())
                if (replyDetailsObj.has(273.toString())) ownerZuid = replyDetailsObj.getString(273.toString()).toString()
                if (replyDetailsObj.has(163.toString())) ownerPhoto = replyDetailsObj.getString(163.toString())
                if (replyDetailsObj.has(86.toString())) {
                    val jsonArray: JSONArray =
                        replyDetailsObj.getJSONArray(86.toString()).getJSONArray(0)
                    sheetId = jsonArray.getString(0)
                    val range = RangeImpl<Any>(
                        jsonArray.getInt(1),
                        jsonArray.getInt(2),
                        jsonArray.getInt(3),
                        jsonArray.getInt(4)
                    )
                    val sheetName: String = workbook.getSheetName(sheetId)
                    rangeStr = range.toString()
                    if (range.isSingleCell) {
                        if (rangeStr.contains(":"))
                            rangeStr = rangeStr.split(":")[0]
                    }
                    commentRange = sheetName + "." + rangeStr
                }
                if (replyDetailsObj.has(274.toString())) content = replyDetailsObj.getString(274.toString())
                if (replyDetailsObj.has(281.toString())){
                    // Status text "active" maps to type 2, and any other status to type 1. The
                    // same numbers appear as discussionType in parseReply's callback choice.
                    discussionType = if (replyDetailsObj.getString(281.toString()) == "active"){
                        2
                    }
                    else{
                        1
                    }
                }
                if (replyDetailsObj.has(283.toString())){
                    val replies = replyDetailsObj.getJSONArray(283.toString())
                    // Only replies with content count. Three replies, two of which carry key 274,
                    // give a count of 2. The head stores this count as "2", and every reply copies
                    // it.
                    for (j in 0 until replies.length()){
                        replyObj = replies.getJSONObject(j)
                        if (replyObj.has(274.toString()))
                            noOfReplies = noOfReplies!! + 1
                    }
                }
                val isLiked: Boolean
                val likesCount: Int
                if (replyDetailsObj.has(282.toString())) {
                    // The list passed in is still empty here, so getLikesList returns only the
                    // likers named in the array.
                    replyLikesList.addAll(
                        getLikesList(replyDetailsObj.getJSONArray(282.toString()), replyLikesList)
                    )
                    isLiked = isOwnerLiked(replyLikesList)
                    likesCount = replyLikesList.size
                }
                else {
                    isLiked = false
                    likesCount = 0

                }
                // The current user's own discussion is never unread, whatever the flag says.
                if (ownerZuid == uzid)
                    unread = false
                val replyDetails =
                    DiscussionDetails(
                        null,
                        ownerName,
                        ownerZuid,
                        commentRange,
                        content,
                        ownerPhoto,
                        likesCount,
                        isLiked,
                        replyLikesList,
                        noOfReplies.toString(),
                        false,
                        replyId,
                        discussionId ?: "",
                        sheetId,
                        discussionType,
                        unread,
                        false
                    )

                replyList.add(replyDetails)
                if (replyDetailsObj.has(283.toString())) {
                    val array: JSONArray = replyDetailsObj.getJSONArray(283.toString())
                    for (j in 0 until array.length()) {
                        val replyLikesList1: ArrayList<CommentLikes> = ArrayList()
                        replyObj = array.getJSONObject(j)
                        if (replyObj.has(276.toString())) {
                            // Any unread reply marks the head as unread. The reply entries
                            // themselves are always stored with unread set to false.
                            unread = replyObj.getBoolean(276.toString())
                            if (replyList.size > 0 && unread) replyList.get(0).unread = true
                        }
                        content = if (replyObj.has(274.toString())) {
                            replyObj.getString(274.toString())
                        } else {
                            null
                        }
                        // Photo, zuid, type and owner name are not reset between replies. A reply
                        // missing one of these keys keeps the value from the previous reply or
                        // from the head. Content and replyId, by contrast, start again from null.
                        if (replyObj.has(163.toString()))
                            ownerPhoto = replyObj.getString(163.toString())
                        if (replyObj.has(273.toString()))
                            ownerZuid = replyObj.getString(273.toString())
                        if (replyObj.has(275.toString()))
                            discussionType = replyObj.getInt(275.toString())
                        if (replyObj.has(277.toString()))
                            ownerName = replyObj.getString(277.toString())
                        replyId = if (replyObj.has(272.toString())) {
                            replyObj.getString(272.toString())
                        } else {
                            null
                        }
                        val isLiked1: Boolean
                        val likesCount1: Int
                        if (replyObj.has(282.toString())) {
                            replyLikesList1.addAll(
                                getLikesList(
                                    replyObj.getJSONArray(282.toString()),
                                    replyLikesList1
                                )
                            )
                            isLiked1 = isOwnerLiked(replyLikesList1)
                            likesCount1 = replyLikesList1.size

                        } else {
                            isLiked1 = false
                            likesCount1 = 0
                        }
                        val replyDetails1 = DiscussionDetails(
                            null,
                            ownerName,
                            ownerZuid,
                            commentRange,
                            content,
                            ownerPhoto,
                            likesCount1,
                            isLiked1,
                            replyLikesList1,
                            noOfReplies.toString(),
                            true,
                            replyId,
                            discussionId ?: "",
                            sheetId,
                            discussionType,
                            false,
                            false
                        )


                        replyList.add(replyDetails1)
                    }
                }
                // The map keeps the order of the array, because commentsMap is a LinkedHashMap. A
                // later element with the same id replaces the earlier list.
                commentsMap[discussionId!!] = replyList
                listener.onCommentResponse(14, null,-1)
            }
        }catch (e: Exception){
        }
        // Runs after the try block too, so the count is refreshed even when parsing stopped
        // partway. It reads the field commentsMap rather than workbook.discussionDetails.
        var numberOfUnread = 0
        for (entry in commentsMap.entries) {
            if (entry.value[0].unread)
                numberOfUnread++
        }
        workbook.unreadCommentsCount = numberOfUnread
    }
}
