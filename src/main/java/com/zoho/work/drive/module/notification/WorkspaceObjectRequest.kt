/*
 * Stores team, workspace, notification and file arguments, any of which may be null. When run is
 * called, it forwards them unchanged to the model's doWorkspaceObjectAPI.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

class WorkspaceObjectRequest(
    private val model: NotificationViewModel,
    private val teamId: String?,
    private val workspaceId: String?,
    private val events: NotificationWithEvents?,
    private val info: FileInfo?
) {
    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun run() {
        model.doWorkspaceObjectAPI(
            teamId,
            workspaceId,
            events,
            info
        )
    }
}
