/*
 * Click handler that reports ORGFOLDER with the workspace name and workspace id as the second and
 * third arguments; if either is null, invoke throws.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.workdrive.webservice.SearchLocationFilter

internal class OrgFolderClick(private val locationCallback: (SearchLocationFilter, String, String, String) -> Unit, private val workspace: Workspace):()->Unit {
    override operator fun invoke() {
        locationCallback(SearchLocationFilter.ORGFOLDER, workspace.name!!, workspace.workspaceId!!,"")
    }
}
