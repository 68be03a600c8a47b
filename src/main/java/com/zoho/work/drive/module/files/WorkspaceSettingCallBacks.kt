/*
 * When the connector arrives, loads the workspace's settings from the API. It then asks
 * FileWmsHandler to refresh the workspace, passing the operation string and message along.
 */
package com.zoho.work.drive.module.files

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.work.drive.database.loaders.SettingsLoader
import com.zoho.work.drive.interfaces.IAMCallBacks
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse

class WorkspaceSettingCallBacks (
    private val workspaceId: String?,
    private val operationString: String?,
    private val pexMessage: PexCrossProductMessageResponse?
) : IAMCallBacks() {
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        SettingsLoader.getSettingsFromAPI(workspaceId, connector)
        FileWmsHandler.getUpdatedWorkspace(workspaceId,operationString,pexMessage)
    }
}
