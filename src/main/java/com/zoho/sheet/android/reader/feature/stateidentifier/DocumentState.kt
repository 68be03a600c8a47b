/*
 * Holds one integer document state per view-model scope, supplied through injection, and names the
 * integer codes meant for it in the companion object.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
public class DocumentState @Inject constructor(): AbstractStateIdentifier() {

    /**
     * Starts at -1, which matches none of the named codes, so -1 reads as "no state set yet".
     */
    public var stateValue = -1

    companion object{
        public const val DOCUMENT_STATE_NETWORK_CONNECTION_LOST = 0
        public const val DOCUMENT_STATE_COLLAB_JOINED  = 2
        public const val DOCUMENT_STATE_COLLAB_REMOVED  = 3
        public const val DOCUMENT_STATE_COLLAB_FAILED = 4
        public const val DOCUMENT_STATE_COLLAB_WAITING = 5
        public const val DOCUMENT_STATE_PERMISSION_CHANGE = 6
        public const val DOCUMENT_STATE_EDIT_ENABLED = 7
    }
}
