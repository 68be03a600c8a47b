/*
 * Builds the ordered list of files a viewer can page through, reading only the local database. A
 * Query gets the allowed types, then a sort taken from the first available view preference, then a
 * parent-folder or label scope; the result is filtered and the opened file is always kept.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.isSheetFile
import com.zoho.work.drive.utils.isShowFile
import com.zoho.work.drive.utils.zoho.ZohoWriterUtils
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler

internal suspend fun onlineFilesForMultiPreviewLoad(
    isFromPrivateSpace: Boolean,
    fileLocation: String,
    fileData: FileData
): List<FileData> {
    val query = Query()
    // Writer document types join the list only when the Zoho Writer app is not installed.
    query.filterType = mutableListOf(
        "'image'", "'pdf'", "'file'", "'docs'", "'audio'", "'video'", "'zip'", "'iwork'"
    ).apply {
        if (!ZohoWriterUtils.isZohoWriterAppAvailable()) {
            add("'writer'")
            add("'zwriter'")
        }
    }
    // In private space a shared-with-me preference wins for that location, else the current user's
    // per-location one; unknown locations give null.
    val viewPref = if (isFromPrivateSpace) {
        val sharedWithMeViewPref = ZDocsPreference.instance.sharedWithMeViewPref
        if (fileLocation == "sharedWithMeFiles" && sharedWithMeViewPref != null) {
            sharedWithMeViewPref
        } else {
            UserLoader.getOrganizationCurrentUser()?.let {
                when (fileLocation) {
                    "labelFiles" -> it.labeledfiles_view_pref
                    "sharedWithMeFiles" -> it.incomingfilesViewPref
                    "favouriteFiles" -> it.favoritedfilesViewPref
                    else -> null
                }
            }
        }
    } else if (
        fileData.fileInfo.fileAttributes?.libraryId ?: "" ==
        fileData.fileInfo.fileAttributes?.parentId ?: "") {
        // When the library id equals the parent id, the workspace with that id supplies the view
        // preference.
        WorkSpaceLoader.getWorkspaceObject(
            "workspace_id = ?",
            arrayOf(fileData.fileInfo.fileAttributes?.libraryId ?: "")
        )?.viewPref
    } else {
        null
    }
    if (viewPref != null) {
        query.sortType = viewPref.sortBy
        query.sortOrder = viewPref.sortOrder
    } else {
        // Fallback is the parent folder's stored view preference; if that is missing too, the sort
        // fields stay unset.
        fileData.fileInfo.fileAttributes?.parentId?.let {
            FileDbHandler.getFile(it)?.fileAttributes?.viewPref?.let { viewPreferenceInfo ->
                query.sortType = viewPreferenceInfo.sortBy
                query.sortOrder = viewPreferenceInfo.sortOrder
            }
        }
    }

    // Favourite and label views are not bound to a folder, so they filter by label id and pass a
    // null parent.
    val parentID = if (fileLocation == "favouriteFiles"
        || fileLocation == "labelFiles") {
        query.labelId = fileData.fileInfo.filteredLabelId
        null
    } else {
        fileData.fileInfo.fileAttributes?.parentId
    }

    val files = FileDbHandler.getFilesForPreview(parentID, query, fileLocation)
        .filter {
            // Only the unread-files location drops read files; epub, sheet and show files are then
            // removed for every location.
            if (fileLocation == "teamFolderUnreadFiles") {
                it.fileInfo.fileAttributes?.isUnread() == true
            } else {
                true
            }
        }
        .filter { extn -> !(extn.fileInfo.fileAttributes?.extn ?: "").equals("epub", ignoreCase = true) }
        .filterNot { data ->
            data.fileInfo.isSheetFile || data.fileInfo.isShowFile
        }

    // If the given file is not in the files, then add it to the first place
    return if (!files.any { it.fileInfo.resourceId == fileData.fileInfo.resourceId }) {
        // For example, an opened epub removed by the filter above is still shown first.
        listOf(fileData) + files
    } else {
        files
    }
}
