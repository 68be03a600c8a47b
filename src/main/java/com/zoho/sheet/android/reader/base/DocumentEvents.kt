/*
 * Collaboration event type with the COLLAB_EVENT action and strings for permission change, create,
 * rename, share, unshare, trash, lock, unlock and a message notice.
 */
package com.zoho.sheet.android.reader.base

class DocumentEvents : CollaborationEvents() {
    companion object {
        var COLLAB_EVENT_MSG_PERMISSION_CHANGED: String = "COLLAB_PERMISSION_CHANGED"
        /**
         * Values mix styles, such as doc_created beside COLLAB_DOCUMENT_RENAMED, and a string
         * comparison sees the value, not the constant name.
         */
        var COLLAB_EVENT_MSG_DOCUMENT_CREATED: String = "doc_created"
        var COLLAB_EVENT_MSG_DOCUMENT_RENAMED: String = "COLLAB_DOCUMENT_RENAMED"
        var COLLAB_EVENT_MSG_DOCUMENT_SHARED: String = "doc_has_been_shared_to_u"
        var COLLAB_EVENT_MSG_DOCUMENT_UNSHARED: String = "COLLAB_DOCUMENT_UNSHARED"
        var COLLAB_EVENT_MSG_DOCUMENT_TRASHED: String = "COLLAB_DOCUMENT_TRASHED"
        var DOCUMENT_LOCKED: String = "DOCUMENT_LOCKED"
        var DOCUMENT_UNLOCKED: String = "DOCUMENT_UNLOCKED"
        var COLLAB_EVENT_MSG_ON_ZOHO_MSG : String = "on_zoho_message"
    }
}
