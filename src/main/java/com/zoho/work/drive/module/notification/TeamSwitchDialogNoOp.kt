/*
 * A team switch dialog callback that ignores the notification, workspace and team ID and returns
 * at once.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

internal object TeamSwitchDialogNoOp : (NotificationWithEvents?, Workspace?, String?) -> Unit {
    override fun invoke(notificationWithEvents: NotificationWithEvents?, workspace: Workspace?, teamId: String?) {}
}
