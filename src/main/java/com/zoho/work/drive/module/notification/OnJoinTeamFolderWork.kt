/*
 * Resolves a team-folder notification into one of three outcomes: open the workspace, join it, or
 * switch teams. It looks up the workspace named by resourceId, then navigates into it when
 * isPartof says the user belongs, or calls joinWorkspace otherwise. When the organization type is
 * 3, the first event's parent ID must first match the preferred team; otherwise the team switch
 * dialog is raised and nothing else runs. A null resourceId or a null lookup result always falls
 * through to joining.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

internal suspend fun NotificationViewModel.onJoinTeamFolderWork(notificationWithEvents: NotificationWithEvents?, resourceId: String?) {
    // Outside organization type 3 there is no team check, and loading is cleared here only on the
    // navigate path.
    if (ZDocsUserPreference.instance.organizationType != 3){
        log("getWorkspaceObject: resourceId: $resourceId")
        var workspace: Workspace? = null
        if (resourceId != null) {
            workspace = repo.getWorkSpace(resourceId)
        }
        if (workspace != null) {
            if (workspace.isPartof != true) {
                joinWorkspace(notificationWithEvents)
            } else {
                repo.setLoading(false)
                navigateWorkspaceAction.invoke(
                    null,
                    workspace,
                    null,
                    notificationWithEvents
                )
            }
        } else {
            joinWorkspace(notificationWithEvents)
        }
    }else{
        val parentId = notificationWithEvents?.events?.firstOrNull()?.parentID
        // A missing first event or parent ID gives a null parentId, which never matches, so the
        // dialog opens with a null team ID.
        if (!parentId.equals( ZDocsPreference.instance.preferredTeamID?: "",ignoreCase = true)){
            repo.setLoading(false)
            teamSwitchDialogAction.invoke(notificationWithEvents,null,parentId)
            return
        }

        log("onJoinTeamFolder => getWorkspaceObject: resourceId: $resourceId")
        var workspace: Workspace? = null
        if (resourceId != null) {
            workspace = repo.getWorkSpace(resourceId)
        }

        // Loading is cleared before either outcome in this branch, so joinWorkspace starts with it
        // already off.
        repo.setLoading(false)
        if (workspace != null) {
            if (workspace.isPartof!!.not()) {
                joinWorkspace(notificationWithEvents)
            } else {

                navigateWorkspaceAction.invoke(
                    null,
                    workspace,
                    null,
                    notificationWithEvents
                )
            }
            return
        }

        joinWorkspace(notificationWithEvents)
    }
}
