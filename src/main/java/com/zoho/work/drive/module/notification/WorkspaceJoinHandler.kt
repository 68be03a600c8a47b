/*
 * Completes a team-folder join. It fills in a missing parent id, saves the workspace locally,
 * clears loading, then navigates to the workspace.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

class WorkspaceJoinHandler(
    private val notificationWithEvents: NotificationWithEvents,
    private val model: NotificationViewModel
) : (Workspace?) -> Unit {
    override fun invoke(workspace: Workspace?) {
        workspace?.let {
            // Only a null parentId is replaced, taken from the parent id of the notification's
            // first event.
            if (workspace.parentId == null) {
                workspace.parentId =
                    notificationWithEvents.events.firstOrNull()?.parentID
            }
            // Stores the workspace's is_partof value for its workspace_id row in
            // table_workspace_info.
            DataBaseManager.getInstance().updateQuery(
                "table_workspace_info",
                "is_partof",
                workspace.isPartof,
                "workspace_id",
                workspace.workspaceId
            )
            WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace)
            // Loading is turned off only here, so a null workspace leaves it on.
            model.repo.setLoading(false)
            // The team and file info are passed as null, so only the workspace and notification
            // reach the navigation action.
            model.navigateWorkspaceAction.invoke(
                null,
                workspace,
                null,
                notificationWithEvents
            )
        }
    }
}
