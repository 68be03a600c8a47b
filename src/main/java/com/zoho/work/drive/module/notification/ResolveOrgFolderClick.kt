/*
 * Looks up the workspace from the file's library ID. Only when isTeamObj is set does it also look
 * up the team from that workspace's parent ID, and then it clears loading and navigates. Either
 * lookup may end null, and navigation is still called with whatever was found.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

internal suspend fun NotificationViewModel.resolveOrgFolderClick(fileInfo: FileInfo?, isTeamObj: Boolean, notificationWithEvents: NotificationWithEvents?) {
    val libraryId: String? = fileInfo?.fileAttributes?.libraryId
    var workspace: Workspace? = null
    if (libraryId != null) {
        workspace = repo.getWorkSpace(libraryId)
    }

    var team: Team? = null

    if (isTeamObj && workspace != null) {
        team = workspace.parentId?.let { repo.getTeamObject(it) }
    }
    repo.setLoading(false)
    navigateWorkspaceAction.invoke(team, workspace, fileInfo, notificationWithEvents)
}
