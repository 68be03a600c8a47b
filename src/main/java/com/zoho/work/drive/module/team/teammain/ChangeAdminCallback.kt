/*
 * Takes a ready drive API connector and routes to the owning fragment: it leaves the workspace
 * when more than one admin exists, and opens folder management otherwise.
 */
package com.zoho.work.drive.module.team.teammain

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.interfaces.IAMCallBacks

class ChangeAdminCallback(
    private val adminCount: Int,
    private val owner: TeamFolderMainFragment,
    private val workspaceObject: Workspace
) : IAMCallBacks() {

        override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {

            // For example, an adminCount of 1 or 0 calls manageTeamFolder(true).
            if(adminCount > 1){
                owner.doLeaveTeamFolderAPI(workspaceObject)
            }else{
                owner.manageTeamFolder(true)
            }

        }

}
