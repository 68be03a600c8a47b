/*
 * Reduces nullable document and session state to one Boolean for refreshing toolbar options,
 * treating null as false throughout. The checks are early returns, and their order decides the
 * result: loading disables first, then a network loss while not offline. A pending undo or redo
 * refresh answers from its counter. Remote, cloud-drive, editing-enabled or offline documents
 * enable, and otherwise commentability decides.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class ToolbarUiStateUseCase @Inject constructor() {

    fun refreshToolbarOptions(uiStateUseCaseInput: ToolbarUiStateUseCaseInput): Boolean {
        if (uiStateUseCaseInput.isDocLoading != null && uiStateUseCaseInput.isDocLoading == true) {
            return false
        }
        // A null network state counts as connected. Being disconnected disables only when the
        // document is not offline, so offline documents continue on to the later checks.
        if (uiStateUseCaseInput.isNetworkConnected != null && uiStateUseCaseInput.isNetworkConnected == false) {
            if (uiStateUseCaseInput.isOffline == null || uiStateUseCaseInput.isOffline == false) {
                return false
            }
        }
        // Undo is checked before redo, so when both flags are set the redo counter is ignored. A
        // null counter counts as 0, which gives false.
        if (uiStateUseCaseInput.undoRefresh != null && uiStateUseCaseInput.undoRefresh == true) {
            return (uiStateUseCaseInput.undoCounter ?: 0) > 0
        }
        if (uiStateUseCaseInput.redoRefresh != null && uiStateUseCaseInput.redoRefresh == true) {
            return (uiStateUseCaseInput.redoCounter ?: 0) > 0
        }
        if (uiStateUseCaseInput.isRemoteDoc != null && uiStateUseCaseInput.isRemoteDoc == true) {
            return true
        }
        if (uiStateUseCaseInput.isCloudDriveDoc != null && uiStateUseCaseInput.isCloudDriveDoc == true) {
            return true
        }
        if (uiStateUseCaseInput.isEditingEnabled != null && uiStateUseCaseInput.isEditingEnabled == true) {
            return true
        }
        if (uiStateUseCaseInput.isOffline != null && uiStateUseCaseInput.isOffline == true) {
            return true
        }
        // This is reached only when no earlier rule matched. For example, a connected, online,
        // non-editing document returns its commentable flag.
        return uiStateUseCaseInput.isCommentable != null && uiStateUseCaseInput.isCommentable == true
    }

    abstract class ToolbarUiStateUseCaseInput {
        abstract var isDocLoading: Boolean?
        abstract var isNetworkConnected: Boolean?
        abstract var undoRefresh: Boolean?
        abstract var undoCounter: Int?
        abstract var redoRefresh: Boolean?
        abstract var redoCounter: Int?
        abstract var isRemoteDoc: Boolean?
        abstract var isCloudDriveDoc: Boolean?
        abstract var isEditingEnabled: Boolean?
        abstract var isOffline: Boolean?
        abstract var isCommentable: Boolean?
        abstract var isExportable: Boolean?
        abstract var isPublishDoc: Boolean?
    }
}
