/*
 * Base for collaboration events: action is fixed to COLLAB_EVENT, and collabMessage and collabId
 * stay null until a sender sets them; the XPRODUCT strings sit beside them in the companion.
 */
package com.zoho.sheet.android.reader.base

abstract class CollaborationEvents : BroadCastEvents() {
    override var action: String = COLLAB_EVENT
    var collabMessage: String? = null
    var collabId: String? = null

    companion object {
        var XPRODUCT_BROADCAST_ACTION: String = "on_cross_product_message"
        var XPRODUCT_MSG_KEY: String = "cross_product_message_key"
        var XPRODUCT_MSG_DOC_RENAMED: String = "doc_renamed"
        var XPRODUCT_MSG_DOC_TRASHED: String = "doc_trashed"
    }
}
