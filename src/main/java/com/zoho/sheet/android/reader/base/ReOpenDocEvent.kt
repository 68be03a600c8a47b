/*
 * Collaboration event type with the COLLAB_EVENT action, plus one string for reopening a document.
 */
package com.zoho.sheet.android.reader.base

class ReOpenDocEvent : CollaborationEvents() {
    companion object {
        var BROADCAST_ACTION_REOPEN_DOCUMENT: String = "max_999_reopen_doc"
    }
}
