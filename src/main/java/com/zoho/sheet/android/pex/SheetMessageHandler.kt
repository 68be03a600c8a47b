/*
 * Turns messages from the messaging service into events for the UI. Plain messages are wrapped as
 * text. Custom messages go through SheetMessageParser with a SheetMessageParserListenerImpl.
 * Cross-product messages are read as JSON and dispatched on their action to small builder methods.
 * Each builder fills one DocumentEvents and posts it through a main-looper Handler, so
 * UiChannel.postEvent runs on the main thread after the callback has returned. The instance keeps
 * no message state between calls; the injected context is its only field.
 */
package com.zoho.sheet.android.pex

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.zoho.messenger.api.handler.MessageHandler
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.reader.base.CopyClipEvents
import com.zoho.sheet.android.reader.base.DocumentEvents
import com.zoho.sheet.android.reader.base.UiChannel
import com.zoho.sheet.android.utils.ZSLogger
import com.zoho.wms.common.WmsService

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONException
import org.json.JSONObject

/**
 * A single shared instance whose context is field-injected after construction, so onCustomMessage
 * throws an uninitialized-property error if it runs before injection.
 */
@Singleton
class SheetMessageHandler @Inject constructor() : MessageHandler() {
    @Inject
    lateinit var context:Context
    
    override fun onZohoMessage(
        prd: WmsService?,
        msg: Any?,
        url: String?,
        urlstring: String?,
        category: String?,
        sender: String?,
        attachments: Any?,
        params: String?,
        id: String?,
        dname: String?,
        orgs: String?,
        groups: String?
    ) {
        super.onZohoMessage(
            prd, msg, url, urlstring, category, sender, attachments, params, id,
            dname, orgs, groups
        )
        ZSLogger.LOGD("messagehandler", "onZohoMessage  $this $msg")
        val documentEvents = DocumentEvents()
        documentEvents.action = DocumentEvents.COLLAB_EVENT_MSG_ON_ZOHO_MSG
        // Kotlin's toString on a null msg gives the text "null", so a null message still posts an
        // event.
        documentEvents.collabMessage = msg.toString()
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(documentEvents) }
    }

    override fun onCustomMessage(msg: Any?) {
        super.onCustomMessage(msg)

        ZSLogger.LOGD("messagehandler", "onCustomMessage  $msg")
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskList = activityManager.appTasks
        // Takes the id of the app's first task, or 0 when the task list is empty or null. The
        // listener attaches it to clip-added and paste events.
        val taskId = if (!taskList.isNullOrEmpty())
            taskList[0].taskInfo.id
        else
            0
        // A fresh listener and parser are built for every custom message, so nothing carries over
        // from one message to the next.
        val sheetMessageParserListener = SheetMessageParserListenerImpl(context, taskId)
        sheetMessageParserListener.collaborationEvents = CopyClipEvents()
        val sheetMessageParser = SheetMessageParser()
        sheetMessageParser.listener = sheetMessageParserListener
        if (msg != null)
            sheetMessageParser.parseMessage(msg.toString(), false, null)
    }

    /**
     * Apart from the superclass call, ACS and generic messages are only logged.
     */
    override fun onACSMessage(type: String?, data: Any?) {
        super.onACSMessage(type, data)
        ZSLogger.LOGD("messagehandler", "onACSMessage  $type")
    }

    override fun onMessage(mtype: Int?, msg: Any?) {
        super.onMessage(mtype, msg)
        ZSLogger.LOGD("messagehandler", "onMessage  $msg mtype  $mtype")
    }

    override fun onCrossProductMessage(prd: WmsService?, msg: Any?) {
        super.onCrossProductMessage(prd, msg)
        ZSLogger.LOGD("messagehandler", "onCrossProductMessage  $msg")
        parseCrossProductMessage(msg)
    }

    private fun parseCrossProductMessage(msg: Any?) {
        if (msg != null) {
            try {
                // Reads msg as a Map, and its entries become the JSON object's keys.
                val jsonObject = JSONObject(msg as Map<*, *>)
                // Two shapes are handled: an upper-case ACTION key, or a lower-case action equal
                // to RENAME_DOCUMENT with resourceId and newDocumentName keys.
                if (jsonObject.has("ACTION")) {
                    // isLinkShare can post the unshared event itself before returning true. The
                    // else branch has no unshare case, so that event is posted only once.
                    if (!isLinkShare(jsonObject)) {
                        val action = jsonObject.getString("ACTION")
                        // OWNER is read before the when for every action that is not a link share,
                        // so a message without it throws here and nothing is posted, even for a
                        // rename. Example: {ACTION: RESOURCE_LOCKED, RESOURCE_ID: r1} with no
                        // ACTION_INFO fails at this line.
                        val owner = jsonObject.getString("OWNER")
                        // Locked and unlocked both go to documentLocked, which reads ACTION again
                        // to pick the event type; actions not listed are ignored.
                        when (action) {
                            "RESOURCE_UNSHARED" -> documentUnshared(
                                jsonObject,
                                owner
                            )
                            "RESOURCE_RENAMED" -> documentRenamed(jsonObject)
                            "RESOURCE_TRASHED" -> documentTrashed(jsonObject)
                            "RESOURCE_LOCKED" -> documentLocked(jsonObject)
                            "RESOURCE_UNLOCKED" -> documentLocked(jsonObject)
                            "RESOURCE_PERMISSION_CHANGED" -> changePermission(jsonObject)
                            "RESOURCE_SHARED" -> documentShared(owner)
                        }
                    } else {
                        when (jsonObject.getString("ACTION")) {
                            "RESOURCE_TRASHED" -> documentTrashed(jsonObject)
                            "RESOURCE_LOCKED" -> documentLocked(jsonObject)
                            "RESOURCE_UNLOCKED" -> documentLocked(jsonObject)
                            "CREATE_NEW_DOCUMENT" -> documentCreated()
                        }
                    }
                } else if (jsonObject.has("action") && jsonObject.getString("action") == "RENAME_DOCUMENT") {
                    documentRenamed(jsonObject)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun documentCreated() {
        val documentEvents = DocumentEvents()
        documentEvents.action = DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_CREATED
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(documentEvents) }
    }

    /**
     * Returns true only when ACTION_INFO holds a non-empty JSON string whose SHARED_TYPE is a
     * number other than 2. Example: SHARED_TYPE "3" gives true, and for RESOURCE_UNSHARED the
     * unshared event is posted here with OWNER or null. SHARED_TYPE "2", a missing key or
     * unparsable JSON gives false.
     */
    private fun isLinkShare(prdMessage: JSONObject): Boolean {
        if (prdMessage.has("ACTION_INFO")) {
            try {
                val action = prdMessage.getString("ACTION")
                val json_bstr = if (prdMessage.has("ACTION_INFO")) prdMessage.getString("ACTION_INFO") else null
                val action_info = if (json_bstr != null && !json_bstr.isEmpty()) JSONObject(json_bstr) else null
                val shareType = if (action_info != null && action_info.has("SHARED_TYPE")) action_info.getString("SHARED_TYPE") else null
                val owner = if (prdMessage.has("OWNER")) prdMessage.getString("OWNER") else null
                if (shareType != null && shareType.toInt() != 2) {
                    if (action == "RESOURCE_UNSHARED") {
                        documentUnshared(prdMessage, owner)
                    }
                    return true
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun documentShared(owner: String) {
        val documentEvents = DocumentEvents()
        documentEvents.collabMessage = owner
        documentEvents.action = DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_SHARED
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(documentEvents) }
    }

    private fun documentUnshared(prdMessage: JSONObject, owner: String?) {
        val unsharedDocEvent = DocumentEvents()
        unsharedDocEvent.action = DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_UNSHARED
        // RESOURCE_ID is required; without it getString throws and the caller's catch drops the
        // event.
        unsharedDocEvent.collabId = prdMessage.getString("RESOURCE_ID")
        unsharedDocEvent.collabMessage = owner
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(unsharedDocEvent) }
    }

    private fun documentTrashed(prdMessage: JSONObject) {
        val trashedDocEvent = DocumentEvents()
        trashedDocEvent.action = DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_TRASHED
        trashedDocEvent.collabId = prdMessage.getString("RESOURCE_ID")
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(trashedDocEvent) }
    }

    /**
     * Upper-case messages carry RESOURCE_ID and NAME, and the lower-case form carries resourceId
     * and newDocumentName. If neither id key is present, the event is still posted with a null
     * name and id.
     */
    private fun documentRenamed(productMsg: JSONObject) {

        var name: String? = null
        var collabId: String? = null
        if (productMsg.has("RESOURCE_ID")) {
            collabId = productMsg.getString("RESOURCE_ID")
            name = productMsg.getString("NAME")
        } else if (productMsg.has("resourceId")) {
            collabId = productMsg.getString("resourceId")
            name = productMsg.getString("newDocumentName")
        }

        val renamedDocEvent = DocumentEvents()
        renamedDocEvent.action = DocumentEvents.COLLAB_EVENT_MSG_DOCUMENT_RENAMED
        renamedDocEvent.collabMessage = name
        renamedDocEvent.collabId = collabId
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(renamedDocEvent) }
    }

    private fun changePermission(prdMessage: JSONObject) {
        val resId = prdMessage.getString("RESOURCE_ID")
        val permissionChangedEvent = DocumentEvents()
        permissionChangedEvent.action = DocumentEvents.COLLAB_EVENT_MSG_PERMISSION_CHANGED
        permissionChangedEvent.collabId = resId
        // The whole message is passed on as JSON text, together with the resource id.
        permissionChangedEvent.collabMessage = prdMessage.toString()
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(permissionChangedEvent) }
    }

    private fun documentLocked(prdMessage: JSONObject) {
        val resourceid = prdMessage.getString("RESOURCE_ID")
        val lockDetails = JSONObject()

        // The two user fields are copied only as a pair. If either one is missing, collabMessage
        // is "{}".
        if (prdMessage.has("ACTION_BY_USERNAME") && prdMessage.has("ACTION_BY")) {

            lockDetails.put("ACTION_BY_USERNAME", prdMessage.getString("ACTION_BY_USERNAME"))
            lockDetails.put("ACTION_BY", prdMessage.getString("ACTION_BY"))
        }
        val documentEvents = DocumentEvents()
        // This method is called for both lock and unlock, so the event type comes from ACTION:
        // RESOURCE_LOCKED gives DOCUMENT_LOCKED, and anything else gives DOCUMENT_UNLOCKED.
        documentEvents.action = (
                if ((prdMessage.getString("ACTION") == "RESOURCE_LOCKED"))
                    DocumentEvents.DOCUMENT_LOCKED
                else
                    DocumentEvents.DOCUMENT_UNLOCKED
        )
        documentEvents.collabId = resourceid
        documentEvents.collabMessage = lockDetails.toString()
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(documentEvents) }
    }

    private fun updateSharedDetailsList() {
        val shareEvent = DocumentEvents()
        shareEvent.action = "SHARE"
        Handler(Looper.getMainLooper()).post { UiChannel.postEvent(shareEvent) }
    }
}
