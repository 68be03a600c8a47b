/*
 * Turns discussion responses from the server into the workbook's comment list for one resource.
 * parseComment checks a fixed series of keys and handles only the first one present. A full
 * listing goes through parseMeta, which rebuilds commentsMap; callListener then stores the map on
 * the workbook. Every other kind of response goes to DiscussionParserPreview along with the
 * companion listener. Avatars come from a shared image cache and are requested when missing.
 */
package com.zoho.sheet.android.integration.editor.view.comments

import android.graphics.Bitmap
import androidx.collection.LruCache

import com.zoho.sheet.android.integration.R
import com.zoho.sheet.android.integration.doclisting.share.PhotoRequestHandlerPreview
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview
import com.zoho.sheet.android.integration.utils.IntToString
import com.zoho.sheet.android.integration.utils.has
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview

import org.json.JSONArray
import org.json.JSONObject

class DiscussionRequestPreview(rid: String) {

  /**
   * Shared image cache taken at construction; each photo request on a cache miss is handed this
   * cache to fill.
   */
  internal var cachedImages: LruCache<String, Bitmap> = ZSheetContainerPreview.getCachedImages()
  private val resourceId: String = rid
  /**
   * Avatar size in pixels, read from the user_avatar_dimension resource and truncated to Int;
   * passed with every photo request.
   */
  private val imgSize: Int
  /**
   * Keyed by each discussion's key 272 value; a list holds the discussion entry first, then its
   * replies in response order. As a LinkedHashMap it keeps insertion order, and reassigning an
   * existing key keeps that key's position.
   */
  private var commentsMap = LinkedHashMap<String, ArrayList<DiscussionDetailsPreview>>()
  private val discussionParser = DiscussionParserPreview()

  init{
    imgSize = SpreadsheetHolderPreview.getInstance().applicationContext.resources.getDimension(R.dimen.user_avatar_dimension).toInt()
    // Replaces the empty map above, so parsing starts from the discussions the workbook already
    // holds and adds or overwrites entries by key.
    commentsMap = ZSheetContainerPreview.getWorkbook(resourceId).discussionList
  }

  /**
   * Only the first matching key in this order is handled, so a response carrying several keys is
   * treated as the earliest one. A response with none of them is only logged. rsid is used only
   * for replies.
   */
  fun parseComment(response: JSONObject, rsid: String?) {
    ZSLoggerPreview.LOGD("DiscussionRequest", "parse   " + response)
    if (has(response, 76)) {
      parseMeta(response)
      // callListener only assigns the rebuilt map to the workbook and does not use the listener.
      callListener()
    } else if (has(response, 45)) {
      discussionParser.parseReply(resourceId, response,listener , rsid)
    } else if (has(response, 257)) {
      discussionParser.likeDiscussion(response,resourceId,listener)
    } else if (has(response, 259)) {
      discussionParser.likeReply(response,resourceId,listener)
    } else if (has(response, 256)) {
      discussionParser.deleteReply(response,resourceId,listener)
    } else if (has(response, 49)) {
      discussionParser.deleteDiscussion(response,resourceId,listener)
    } else if (has(response, 46)) {
      discussionParser.editDiscussion(response,resourceId,listener)
    }

  }

  private fun callListener() {
    val workbook: WorkbookPreview = ZSheetContainerPreview.getWorkbook(resourceId)
    workbook.discussionList = commentsMap
  }

  /**
   * Builds one list per discussion, then recounts unread discussions. Most locals are declared
   * outside the loop and only some are reset for each discussion. zuid, displayName, message,
   * discussionTime, sheetId, rangeString, showUnread and originComment keep the previous
   * discussion's value when the current one lacks the key.
   */
  private fun parseMeta(response: JSONObject) {
    var hasReplies = false
    var comment_replies_count: String? = "0"
    var commentsList: ArrayList<DiscussionDetailsPreview>
    var photo: Bitmap? = null
    var displayName: String? = null
    var message: String? = null
    var zuid: String? = null
    var sheetId: String? = null
    var originName: String? = null
    var originComment: String = ""
    var rangeString: String? = null
    var rangeJson: JSONArray
    var showUnread: Boolean = false
    var discussionTime: String? = null
    var isLike=false
    var status: Int
    var lastStatus = -1

    var likeArray: ArrayList<Like>
    var likeCount=0
    var commentJsonArray = response.getJSONArray(IntToString(76))
    for (i in 0 until commentJsonArray.length()) {
      commentsList = ArrayList()
      var jsonObject: JSONObject = commentJsonArray.getJSONObject(i)
      hasReplies = false
      comment_replies_count = "0"
      likeCount=0
      isLike=false
      likeArray=ArrayList()
      originName = null
      if (has(jsonObject, 272)) originComment = jsonObject.getString(IntToString(272))
      if (has(jsonObject, 277)) displayName = jsonObject.getString(IntToString(277))
      if (has(jsonObject, 276)) showUnread = jsonObject.getBoolean(IntToString(276))
      if (has(jsonObject, 273)) zuid = jsonObject.getInt(IntToString(273)).toString()
      if (has(jsonObject, 163)) discussionTime = jsonObject.getString(IntToString(163))
      if (has(jsonObject, 86)) {
        // Only the first range is used; it holds the sheet id followed by four integers that are
        // passed to RangeImplPreview in order.
        rangeJson = jsonObject.getJSONArray(IntToString(86)).getJSONArray(0)
        sheetId = rangeJson.getString(0)
        val rangeImpl = RangeImplPreview(rangeJson.getInt(1), rangeJson.getInt(2), rangeJson.getInt(3), rangeJson.getInt(4))
        val rangeName = ZSheetContainerPreview.getWorkbook(resourceId).getSheetName(sheetId)
        var rangeStr=rangeImpl.toString()
        // If a single-cell range's text contains a colon, only the part before it is kept, so a
        // text of A1:A1 gives a rangeString of the sheet name plus .A1.
        if(rangeImpl.isSingleCell() && rangeStr.contains(":")){
          rangeStr=rangeStr.split(":")[0]
        }
        rangeString=rangeName+"."+rangeStr
      }

      if (has(jsonObject, 274)) message = jsonObject.getString(IntToString(274))

      // On a cache miss, the request fills the shared cache later. This entry has no photo.
      if (zuid != null) {
        if (ZSheetContainerPreview.getCachedImages().get(zuid) != null) {
          photo = ZSheetContainerPreview.getCachedImages().get(zuid)
        } else {
          photo = null
          val photoRequestHandler = PhotoRequestHandlerPreview()
          photoRequestHandler.getPhotoWithZuid(zuid, cachedImages, true, imgSize)
        }
      }
      // 1 when the discussion is not active, 2 when it is; without a status the previous discussion's value is kept
      status = if(has(jsonObject, 281)){
        if (jsonObject.getString(IntToString(281))!="active") 1 else 2
      } else lastStatus
      // Counts only replies that carry key 274, and keeps the count as a string, so three such
      // replies give "3".
      if(has(jsonObject, 283)){
        val replyArray = jsonObject.getJSONArray(IntToString(283))
        for (j in 0 until replyArray.length()) {
          val replyObject = replyArray.getJSONObject(j)
          if (has(replyObject, 274)) {
            comment_replies_count = comment_replies_count?.toInt()?.plus(1).toString()
          }
        }

      }
      if(has(jsonObject,282)){
        // getLikesList receives the same list its result is added to; likeCount is the resulting
        // size and isLike comes from isOwnerLiked on that list.
        likeArray.addAll(DiscussionParserPreview().getLikesList(jsonObject.getJSONArray(IntToString(282)),likeArray))
        isLike=DiscussionParserPreview().isOwnerLiked(likeArray)
        likeCount=likeArray.size

      }
      // The current user's own discussions are never marked unread.
      if (zuid == SpreadsheetHolderPreview.getInstance().userZuid) showUnread = false
      // The discussion entry goes first, with hasReplies still false and the reply count computed
      // above.
      commentsList.add(DiscussionDetailsPreview(photo, displayName, zuid, rangeString, message, discussionTime, likeCount, isLike, likeArray, comment_replies_count, hasReplies, originName, originComment, sheetId, status, showUnread,false))

      if (has(jsonObject, 283)) {
        // Replies get hasReplies true and their own like data. They inherit rangeString, sheetId,
        // originComment and the reply count from the discussion, and any field their JSON lacks
        // from the previous entry.
        hasReplies = true
        val replyArray = jsonObject.getJSONArray(IntToString(283))
        for (j in 0 until replyArray.length()) {
          isLike=false
          likeArray=ArrayList()
          likeCount=0
          // jsonObject now points at the reply, so later key reads in this loop use the reply's
          // fields.
          jsonObject = replyArray.getJSONObject(j)

          if (has(jsonObject, 276)) {
            showUnread = jsonObject.getBoolean(IntToString(276))
            // Any unread reply marks the discussion entry at index 0 unread; the replies
            // themselves are stored with unread false.
            if (commentsList.size > 0 && showUnread) {
              commentsList[0].unread = true
            }
          }
          message = if (has(jsonObject, 274)) jsonObject.getString(IntToString(274)) else null
          if (has(jsonObject, 163)) discussionTime = jsonObject.getString(IntToString(163))
          // A reply's zuid is read as a string, while the discussion's zuid is read as an Int and
          // converted.
          if (has(jsonObject, 273)) zuid = jsonObject.getString(IntToString(273))
          // A reply's key 275 overrides status for this reply and later replies of the same
          // discussion.
          if (has(jsonObject, 275)) status = jsonObject.getInt(IntToString(275))
          if (has(jsonObject, 277)) displayName = jsonObject.getString(IntToString(277))
          originName = if (has(jsonObject, 272)) jsonObject.getString(IntToString(272)) else null

          if (zuid != null) {
            if (ZSheetContainerPreview.getCachedImages().get(zuid) != null) {
              photo = ZSheetContainerPreview.getCachedImages().get(zuid)
            } else {
              photo = null
              val photoRequestHandler = PhotoRequestHandlerPreview()
              photoRequestHandler.getPhotoWithZuid(zuid, cachedImages, true, imgSize)
            }

          }
          if(has(jsonObject,282)){
            likeArray.addAll(DiscussionParserPreview().getLikesList(jsonObject.getJSONArray(IntToString(282)),likeArray))
            isLike= DiscussionParserPreview().isOwnerLiked(likeArray)
            likeCount=likeArray.size
          }
          commentsList.add(DiscussionDetailsPreview(photo, displayName, zuid, rangeString, message, discussionTime, likeCount, isLike, likeArray, comment_replies_count, hasReplies, originName, originComment, sheetId, status, false,false))

        }
      }
      // The final status, possibly a reply's, is inherited by the next discussion when that
      // discussion has no key 281.
      lastStatus = status
      // A later discussion with the same originComment replaces this list in place.
      commentsMap[originComment] = commentsList

    }
    // The count covers every list in the map, so discussions that were present before this
    // response are included.
    var count=0
    for ((_,value) in commentsMap) {
      if(value[0].unread){
        count++
      }
    }
    SpreadsheetHolderPreview.getInstance().unreadCommentsCount = count
  }

  companion object {

    /**
     * Companion state, so one listener is shared by all instances and stays set until it is
     * replaced; it is passed to each non-listing branch of parseComment.
     */
    internal var listener: CommentsUtilPreview.OnComplete? = null

    fun setListener(listnr: CommentsUtilPreview.OnComplete) {
      listener = listnr
    }
  }


}
