/*
 * Once the connector arrives, requests the workspace object for the message's resource id, with
 * the activity as listener. It uses the leave type, so the activity treats the reply as leaving a
 * team folder.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse

class OnWorkSpaceRemovedCallback(private val activity: ViewerActivity,
                                 private val pexMessage:PexCrossProductMessageResponse):IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // TYPE_LEAVE_TEAM_FOLDER here, versus the join type in the added and restore callbacks, is
        // what separates removal in the response.
        activity.log("onWorkSpaceRemoved-")
        // 122: request type handed back to the activity's response listener
        DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), activity, Constants.TYPE_LEAVE_TEAM_FOLDER,connector)
    }
}
