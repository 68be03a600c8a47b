/*
 * Click handler that reports SPECIFICTEAMFOLDER with the workspace name and id as the second and
 * third arguments; a null name or id throws.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.SearchLocationFilter

internal class SpecificTeamFolderClick(private val locationCallback: (SearchLocationFilter, String, String, String) -> Unit, private val workspace: Workspace):()->Unit {
    override operator fun invoke(){
        locationCallback(SearchLocationFilter.SPECIFICTEAMFOLDER,workspace.name!!, workspace.workspaceId!!,"")
    }
}
