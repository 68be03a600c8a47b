package com.zoho.work.drive.module.team.teammain

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.interfaces.IAMCallBacks

/**
 * An IAMCallBacks whose connector hook ignores the connector it receives.
 */
class LeaveWorkspaceCallback : IAMCallBacks() {

    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // Nothing to do once the connector is available
    }
}
