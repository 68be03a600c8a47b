/*
 * Finishes a join that starts when a folder is opened from a notification. Once the workspace is
 * returned, it opens the team view with the values captured at construction, passing false and -1
 * as fixed arguments. A null workspace is only logged.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

internal class OrgFolderClickedWorkspaceCallback(
    private val viewModel: NotificationViewModel,
    private val fileInfo: FileInfo?,
    private val notificationWithEvents: NotificationWithEvents?,
    private val messageKey: String?,
    private val teamId: String?
) : (Workspace?) -> Unit {

    override fun invoke(workspace: Workspace?) {
        viewModel.log(" onOrgFolderClicked  2 workspace: $workspace -----")
        workspace?.let { ws ->
            viewModel.navigateTeamAction.invoke(
                fileInfo,
                notificationWithEvents,
                messageKey,
                teamId,
                false,
                -1,
                ws
            )
        }
    }
}
