/*
 * Opens a team folder from a notification when isPartof shows the user already belongs to its
 * workspace. Otherwise it asks to join by resource ID, and OrgFolderClickedWorkspaceCallback
 * navigates once the joined workspace arrives. Loading is cleared before either path.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

internal suspend fun NotificationViewModel.resolveTeamFolder(
    resourceId: String,
    fileInfo: FileInfo?,
    notificationWithEvents: NotificationWithEvents?,
    messageKey: String?,
    teamId: String?
) {
    val workspace = repo.getWorkSpace(resourceId)
    repo.setLoading(false)
    if (workspace != null &&workspace.isPartof) {
        navigateTeamAction.invoke(fileInfo,notificationWithEvents,messageKey,teamId,false,-1,workspace)
    } else {
        joinTeamFolder(resourceId,OrgFolderClickedWorkspaceCallback(this,fileInfo,notificationWithEvents,messageKey,teamId))
    }
}
