/*
 * Callback contract through which a team folder screen reports joining, pin changes, shortcut,
 * manage and leave actions.
 */
package com.zoho.work.drive.module.files.filemain

import com.zoho.teamdrive.sdk.model.Workspace

interface FileListMainTeamFolderListener {
    fun joinedTeamFolder(joinedWorkspace: Workspace)
    fun onTeamFolderPinnedStateChanged(workspaceObject: Workspace)
    fun onCreateShortCutClick()
    fun onManageTeamFolderClick()
    fun onLeaveWorkspaceClick()
}
