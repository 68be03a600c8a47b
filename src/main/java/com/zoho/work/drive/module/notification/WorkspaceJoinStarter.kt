/*
 * Starts joining the team folder named by a notification's first event. A WorkspaceJoinHandler
 * bound to the same notification is passed along to receive the result.
 */
package com.zoho.work.drive.module.notification

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

class WorkspaceJoinStarter(
    private val notificationWithEvents: NotificationWithEvents?,
    private val model: NotificationViewModel
) {
    fun start() {
        val notification = notificationWithEvents ?: return
        // The method returns early if the notification is null, has no events, or its first event
        // has no resource id.
        val teamFolderId = notification.events?.firstOrNull()?.resourceID ?: return
        model.joinTeamFolder(
            teamFolderId,
            WorkspaceJoinHandler(
                notification,
                model
            )
        )
    }
}
