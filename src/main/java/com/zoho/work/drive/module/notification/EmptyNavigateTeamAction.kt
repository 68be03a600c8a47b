/*
 * A singleton seven-argument function object that ignores every argument, for use where a team
 * navigation callback is required but nothing should happen.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

object EmptyNavigateTeamAction :
    (FileInfo?, NotificationWithEvents?, String?, String?, Boolean,
     Int, Workspace?) -> Unit {
    /**
     * The Boolean and Int are the only parameters that cannot be null.
     */
    override fun invoke(
        info: FileInfo?,
        events: NotificationWithEvents?,
        teamId: String?,
        workspaceId: String?,
        bool: Boolean,
        int: Int,
        workspace: Workspace?
    ) {
        // Default no-op action
    }
}
