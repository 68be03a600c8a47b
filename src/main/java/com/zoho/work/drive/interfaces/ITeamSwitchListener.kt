/*
 * Receives the choices made in a team switch dialog: cancel, or confirm a switch to a team or to a
 * workspace, with nullable notification data.
 */
package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents

interface ITeamSwitchListener {
    fun onCancelDialogClick()
    fun onTeamSwitchDialogClick(notificationWithEvents : NotificationWithEvents?,messageKey: String?,teamID: String?)
    fun onTeamSwitchWorkspaceDialogClick(notificationWithEvents : NotificationWithEvents?,workspaceObject : Workspace?, teamID : String?,messageKey  : String?)
}
