/*
 * Once the connector arrives, requests the workspace object for the message's resource id, with
 * the activity as listener. It uses the join type, so the activity treats an added workspace as a
 * join.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse

class OnWorkSpaceAddedCallback(private val activity:ViewerActivity,
                               private val pexMessage:PexCrossProductMessageResponse):IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // This makes the same request as the restore callback; only the log text differs.
        activity.log("onWorkSpaceAdded")
        // 121: request type handed back to the activity's response listener
        DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), activity, Constants.TYPE_JOIN_TEAM_FOLDER,connector)
    }
}
