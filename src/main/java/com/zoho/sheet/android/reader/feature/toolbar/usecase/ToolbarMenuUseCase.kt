/*
 * Builds a map from menu item resource IDs to View visibility constants, based on a snapshot of
 * document and access flags. refreshAppbarMenu decides each of five items independently and sets
 * every key to either VISIBLE or GONE. The result therefore always holds all five entries, and
 * callers can apply it without defaults.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase

import android.view.View
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R

import java.util.HashMap

import javax.inject.Inject

@ViewModelScope
class ToolbarMenuUseCase @Inject constructor() {

    fun refreshAppbarMenu(menuUseCaseInput: ToolbarMenuUseCaseInput): Map<Int, Int> {
        // A new map is built on every call, so results from earlier calls are never reused.
        val options = HashMap<Int, Int>()

        // Collaborators menu
        if (!menuUseCaseInput.isPublishedDoc
                && menuUseCaseInput.isEditable
                && !menuUseCaseInput.isRemote
                && !menuUseCaseInput.isOffline
                && !menuUseCaseInput.isCloudDriveDoc
                && menuUseCaseInput.isDocEditable
        ) {
            // This needs both isEditable and isDocEditable, and it excludes published, remote,
            // offline and cloud-drive documents.
            options[R.id.option_collaborators] = View.VISIBLE
        } else {
            options[R.id.option_collaborators] = View.GONE
        }

        // Export menu
        if (!menuUseCaseInput.isRemote
                && !menuUseCaseInput.isOffline
                && !menuUseCaseInput.isPublishedDoc
                && menuUseCaseInput.isAllowExport
        ) {
            // Unlike collaborators and comments, export stays available for cloud-drive documents.
            options[R.id.option_export] = View.VISIBLE
        } else {
            options[R.id.option_export] = View.GONE
        }

        // Comments menu
        if (!menuUseCaseInput.isOffline
                && !menuUseCaseInput.isRemote
                && !menuUseCaseInput.isCloudDriveDoc
                && !menuUseCaseInput.isPublishedDoc
                && (menuUseCaseInput.isCommentable
                        || menuUseCaseInput.isEditable)
        ) {
            // Either permission is enough: with isCommentable false but isEditable true, comments
            // still show if the location checks pass.
            options[R.id.comments] = View.VISIBLE
        } else {
            options[R.id.comments] = View.GONE
        }


        // Print menu
        if (menuUseCaseInput.isAllowPrint
                && !menuUseCaseInput.isRemote
                && !menuUseCaseInput.isOffline
                && !menuUseCaseInput.isCloudDriveDoc
                && menuUseCaseInput.isAllowExport
        ) {
            // Print also requires isAllowExport, so a document without export never shows print.
            // Published documents are not excluded here.
            options[R.id.option_print] = View.VISIBLE
        } else {
            options[R.id.option_print] = View.GONE
        }

        // Edit menu
        if (menuUseCaseInput.provideEdit && menuUseCaseInput.isOffline) {
            // This is the inverse case: edit appears only for offline documents with provideEdit
            // set, where the four other items are all hidden.
            options[R.id.option_edit] = View.VISIBLE
        } else {
            options[R.id.option_edit] = View.GONE
        }

        return options
    }

    abstract class ToolbarMenuUseCaseInput {
        abstract val isOffline: Boolean
        abstract val isAllowPrint: Boolean
        abstract val isAllowExport: Boolean
        abstract val isEditable: Boolean
        abstract val isCommentable: Boolean
        abstract val isSharable: Boolean
        abstract val isRemote: Boolean
        abstract val isCloudDriveDoc: Boolean
        abstract val isPublishedDoc: Boolean
        abstract val accessType: String
        abstract var isDocEditable: Boolean
        abstract var provideEdit: Boolean

        abstract val isTabletView : Boolean
    }
}
