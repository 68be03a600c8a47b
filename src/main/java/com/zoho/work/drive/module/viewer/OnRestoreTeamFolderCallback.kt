/*
 * Waits for a ready connector, then asks for the workspace object named by the message's resource
 * id. The request goes out with the activity as listener and the team folder join type, so the
 * activity handles the reply as a join.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse

class OnRestoreTeamFolderCallback(
    private val activity: ViewerActivity,
    private val pexMessage: PexCrossProductMessageResponse
):IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // The team id is only logged; only the resource id is sent.
        activity.log("onRestoreTeamFolder TYPE_JOIN_TEAM_FOLDER:${pexMessage.getrESOURCEID()}:${pexMessage.gettEAMID()}")
        // 121: request type handed back to the activity's response listener
        DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), activity, Constants.TYPE_JOIN_TEAM_FOLDER,connector)
    }
}
