/*
 * Collaboration event type with the COLLAB_EVENT action and strings for join, removal, failed
 * request, timeout, rejoin, user limit, WMS message and reload.
 */
package com.zoho.sheet.android.reader.base

class JoinCollabEvents : CollaborationEvents() {
    companion object {
        var COLLAB_EVENT_MSG_COLLAB_JOINED: String = "COLLAB_JOINED"
        var COLLAB_EVENT_MSG_COLLAB_REMOVED: String = "COLLAB_REMOVED"
        /**
         * The value COLLAB_FAILED differs from this constant's name, so any match has to use the
         * value.
         */
        var COLLAB_EVENT_MSG_JOIN_REQUEST_FAILED: String = "COLLAB_FAILED"
        var COLLAB_EVENT_MSG_COLLAB_TIMEOUT: String = "COLLAB_TIMEOUT"
        var COLLAB_EVENT_MSG_COLLAB_REJOIN: String = "COLLAD_REJOINED"
        var COLLAB_EVENT_MAX_COLLABUSER_EXCEEDED: String = "MAX_COLLABUSER_EXCEEDED"
        var COLLAB_EVENT_MSG_WMS_RESPONSE: String = "WMS_MESSAGE_RECEIVED"
        var COLLAB_EVENT_MSG_RELOAD_DOCUMENT: String = "RELOAD_DOCUMENT"
    }
}
