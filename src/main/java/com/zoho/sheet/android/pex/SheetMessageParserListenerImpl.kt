/*
 * Handles SheetMessageParser callbacks about server clipboard data. It records the clip, the copy
 * time and flags in UserDataContainer under a user id. That id comes from zuid or, when zuid is
 * null, is looked up from an rsid. It posts CopyClipEvents to UiChannel on the main thread when a
 * range clip is added or pasted, or when the user's own clip is removed.
 */
package com.zoho.sheet.android.pex

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.data.workbook.range.type.serverclip.ServerClip
import com.zoho.sheet.android.reader.base.CopyClipEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.utils.ZSLogger

/**
 * taskId goes with clip-added and paste events only; the clip-removed event is posted without it.
 */
class SheetMessageParserListenerImpl(var context: Context,
                                     var taskId:Int
) : SheetMessageParser.SheetMessageParserListener{
    init {
        ZSLogger.LOGD("TTT","taskId : $taskId")
    }
    /**
     * The most recently built event. Each post gets its own object, so a posted lambda delivers
     * the id and action set for that event.
     */
    var collaborationEvents : CopyClipEvents = CopyClipEvents()

    private fun userId(rsid: String?) = UserDataContainer.getInstance().getUserIdForRsid(rsid)
  
    override fun serverClipData(
        serverClipType: String,
        inopAvailabilityStatus: Boolean,
        serverClip: ServerClip,
        isFromPostDocLoad: Boolean,
        zuid :String?
    ) {
        var userid =zuid
        if (userid == null)
            userid = UserDataContainer.getInstance().getUserIdForRsid(serverClip.rsid)
        ZSLogger.LOGD("COPYPASTE-PasteAction", " serverClipData > userid:$userid ")
        // The clip, time and flags are stored before the type check, so they are set for any type.
        // A type other than Sheet or Range leaves isRange unchanged and posts nothing.
        UserDataContainer.setClipObject(userid, serverClip)
        UserDataContainer.setLastCopiedTime(userid, System.currentTimeMillis())
        UserDataContainer.getInstance().getServerClipUtil().isClipObjectAvailable = true
        UserDataContainer.getInstance().getServerClipUtil().isFromPostDocLoad = isFromPostDocLoad
        when (serverClipType) {
            "Sheet" -> {
                UserDataContainer.getInstance().getServerClipUtil().isRange = false
                UserDataContainer.setDisplayServerClipSnackbar(true)
            }
            "Range" -> {
                UserDataContainer.getInstance().getServerClipUtil().isRange = true
                val event = CopyClipEvents()
                collaborationEvents = event
                collaborationEvents.collabId = serverClip.getResourceId()
                // When isFromPostDocLoad is true, the clip is stored but no event is posted.
                // Otherwise inopAvailabilityStatus picks clip-added (true) or paste (false).
                if (!isFromPostDocLoad) {
                    if (inopAvailabilityStatus)
                        collaborationEvents.action = CopyClipEvents.COLLAB_EVENT_MSG_CLIP_ADDED
                    else
                        collaborationEvents.action = CopyClipEvents.COLLAB_EVENT_MSG_PASTE
                    Handler(Looper.getMainLooper()).post { UiChannel.postEvent(event,taskId) }
                }
            }
        }
    }

    override fun removeClipData(removeAfterPaste: Boolean, rsid: String?,zuid :String?) {
        val userId=zuid?:userId(rsid)
        val clipObject = UserDataContainer.getClipObject(userId)
        clipObject?.let {
            // With removeAfterPaste false, the clip is always cleared. With it true, only a clip
            // whose action is 761 is cleared, and any other clip stays. A null clip changes
            // nothing.
            if (!removeAfterPaste || (removeAfterPaste && clipObject.action == 761)) {
                UserDataContainer.getInstance().getServerClipUtil().isClipObjectAvailable = false
                // The removal event is posted only when the clip's rsid matches this user's raw
                // client id, but the stored clip is cleared either way.
                if (clipObject.rsid == UserDataContainer.getInstance().getRawClientId(userId)) {
                    val event = CopyClipEvents()
                    collaborationEvents = event
                    collaborationEvents.collabId = clipObject.getResourceId()
                    collaborationEvents.action = CopyClipEvents.COLLAB_EVENT_MSG_CLIP_REMOVED
                    Handler(Looper.getMainLooper()).post { UiChannel.postEvent(event) }
                }
                UserDataContainer.setClipObject(userId, null)
            }
        }
    }
}
