/*
 * Click handler that reports ALLTEAMFOLDER with the team name and team id, leaving the third
 * argument empty; a null name or id throws.
 */
package com.zoho.work.drive.module.search

import com.zoho.teamdrive.sdk.model.Team
import com.zoho.workdrive.webservice.SearchLocationFilter

internal class AllTeamFolderClick(private val locationCallback: (SearchLocationFilter, String, String, String) -> Unit, private val team: Team):()->Unit {
    override operator fun invoke()  {
        locationCallback(SearchLocationFilter.ALLTEAMFOLDER, team.name!!, "", team.id!!)
    }
}
