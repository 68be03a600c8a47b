/*
 * Starts a search scoped to a folder, with the origin string choosing the search location. For
 * team-folder files, the workspace is fetched by library id to supply the workspace id. On the
 * enterprise edition, for workspaces that are not org team folders, that workspace also supplies a
 * parent id.
 */
package com.zoho.work.drive.module.search

import com.zoho.workdrive.webservice.data.model.FileInfo

internal suspend fun SearchViewModel.searchFromParentFolder(fileFrom: String, fileInfo: FileInfo) {
    val workspace = if (fileFrom == "teamFolderFiles") fileInfo.fileAttributes?.libraryId?.let {
        searchRepo.getWorkSpace(
            it
        )
    } else null
    val workspaceId = if (fileFrom == "teamFolderFiles" && workspace != null) workspace.workspaceId else ""
    val parentId = if (searchRepo.getUserEdition().equals("enterprise", ignoreCase = true) && fileFrom == "teamFolderFiles" && workspace != null && workspace.isOrgTeamFolder == false) {
        workspace.parentId
    } else {
        ""
    }
    val searchLocation = when (fileFrom) {
        "privateFiles" -> {
            "user"
        }
        "teamFolderFiles" -> {
            "teamFolder"
        }
        else -> ""
    }
    searchQueryValueUpdate(workspaceId, parentId, searchLocation, fileInfo.resourceId, fileInfo.fileAttributes?.name ?: "")
}
