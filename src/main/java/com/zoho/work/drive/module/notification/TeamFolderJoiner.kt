/*
 * Asks the repository to join one team folder, then passes the resulting Workspace, which may be
 * null, to the callback.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Workspace

class TeamFolderJoiner(
    private val callback: (Workspace?) -> Unit,
    private val model: NotificationViewModel,
    private val teamFolderId: String
) {
    /**
     * The callback runs only after the suspending join call returns.
     */
    suspend fun join() {
        val teamFolder = model.repo.joinTeamFolder(teamFolderId)
        callback(teamFolder)
    }
}
