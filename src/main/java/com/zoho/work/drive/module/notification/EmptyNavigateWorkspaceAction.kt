/*
 * A singleton function object that does nothing. Its nullable Team, Workspace, FileInfo and
 * notification parameters are in the same order WorkspaceJoinHandler uses when it calls
 * navigateWorkspaceAction.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

object EmptyNavigateWorkspaceAction :
    (Team?, Workspace?, FileInfo?, NotificationWithEvents?) -> Unit {
    override fun invoke(
        team: Team?,
        workspace: Workspace?,
        info: FileInfo?,
        events: NotificationWithEvents?
    ) {
        // Default no-op action
    }
}
