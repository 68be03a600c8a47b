/*
 * Runs on the IO dispatcher and preloads data through a team drive connector built from the OAuth
 * token: workspace lists, team settings and private spaces for the last viewed organization and
 * the preferred team, plus enterprise user details when they apply. User roles are fetched next,
 * then a default workspace is saved if none is stored, and the run is recorded through
 * APIFetchLoader. When no connector is returned, only the connector fetches are skipped; the
 * remaining steps still run. The only return is Result.success().
 */
package com.zoho.work.drive.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zoho.work.drive.api.InitialDetailsFetcher
import com.zoho.work.drive.api.getEnterpriseCurrentUserFromID
import com.zoho.work.drive.api.getEnterprisePrivateSpaceFromID
import com.zoho.work.drive.api.getOrganizationPrivateSpaceObject
import com.zoho.work.drive.api.getOrganizationWorkspaceList
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.TeamLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitialDetailsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * Read lazily, so the preference is read once per worker instance on first use and is not read
     * again for the rest of the run.
     */
    private val organizationType by lazy { ZDocsUserPreference.instance.organizationType }
    private val currentUserEdition by lazy { ZDocsUserPreference.instance.currentUserEdition }


    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val oAuthToken = WorkDriveApiHelper.getOAuthToken()
        var organizationID: String? = null
        val lastViewedOrganization = OrganizationLoader.getLastViewedOrganization()
        val preferredTeam = TeamLoader.getPreferredTeam()

        val teamDriveConnector = WorkDriveApiHelper.getTeamDriveConnector(oAuthToken)
        if (teamDriveConnector != null) {
            // This when has a single branch, so nothing here runs when organizationType is 1.
            when {//load workspaces and settings of the last viewed organization and the preferred team

                organizationType != 1 -> {
                    if (lastViewedOrganization != null) {
                        InitialDetailsFetcher.getOrganizationWorkspaceList(
                            lastViewedOrganization,
                            teamDriveConnector
                        )
                        InitialDetailsFetcher.loadTeamSettingsObject(
                            lastViewedOrganization.id,
                            teamDriveConnector
                        )
                        if (currentUserEdition.equals(
                                "team",
                                ignoreCase = true
                            )
                        ) {
                            // The organization call passes null as its middle argument, while the
                            // preferred-team call below uses the two-argument form.
                            InitialDetailsFetcher.getOrganizationPrivateSpaceObject(
                                lastViewedOrganization,
                                null,
                                teamDriveConnector
                            )
                        }
                    }
                    if (preferredTeam != null) {
                        // When the preferred team has the same id as the last viewed organization,
                        // the organization workspace list fetched above already covers that id. If
                        // lastViewedOrganization is null, its id reads as null, so the team list
                        // is still fetched.
                        if (lastViewedOrganization?.id != preferredTeam.id) {

                            InitialDetailsFetcher.getTeamWorkspaceList(
                                preferredTeam,
                                teamDriveConnector
                            )
                        }
                        // This runs even when the ids match, so the same id's settings can be
                        // loaded twice.
                        InitialDetailsFetcher.loadTeamSettingsObject(
                            preferredTeam.id,
                            teamDriveConnector
                        )
                        if (currentUserEdition.equals(
                                "team",
                                ignoreCase = true
                            )
                        ) {
                            InitialDetailsFetcher.getOrganizationPrivateSpaceObject(
                                preferredTeam,
                                teamDriveConnector
                            )
                        }
                    }
                }
            }
            //Fetching enterprise work drive specific details using the teamdrive connector
            if (organizationType == 3 || currentUserEdition.equals(
                    "enterprise",
                    ignoreCase = true
                )
            ) {
                val currentUserID = ZDocsUserPreference.instance.currentUserID
                // Without a stored user id, the current user is looked up by enterprise id first;
                // the private space is fetched only once a user id exists.
                if (currentUserID == null) {
                    val enterpriseID = ZDocsUserPreference.instance.enterpriseID
                    InitialDetailsFetcher.getEnterpriseCurrentUserFromID(
                        enterpriseID,
                        teamDriveConnector
                    )
                } else {
                    //Fetch the private space of the current enterprise user
                    InitialDetailsFetcher.getEnterprisePrivateSpaceFromID(
                        currentUserID,
                        teamDriveConnector
                    )
                }
            }
        }

        //Fetch api used to get user roles of current user.
        InitialDetailsFetcher.getUserRoles(oAuthToken)

        // Type 2 takes the last viewed organization's id and type 3 takes the preferred team's id.
        // Any other type leaves organizationID null, which skips the default-workspace step. For
        // example, type 3 with a preferred team whose id is "t1" selects the workspace whose id is
        // "t1".
        when (organizationType) {
            2 -> {
                if (lastViewedOrganization != null) {
                    organizationID = lastViewedOrganization.id
                }
            }
            3 -> {
                if (preferredTeam != null) {
                    organizationID = preferredTeam.id
                }
            }
        }
        // Runs only when no preferred workspace is saved yet, so an existing user choice is never
        // overwritten.
        if (organizationID != null && ZDocsPreference.instance.preferredWorkSpaceID == null) {
            // Matches a workspace whose id equals the organization or team id and whose is_partof
            // flag is 1, taking at most one row.
            val workspace = WorkSpaceLoader.getWorkspaceObject(
                "id = ? and is_partof=1 limit 1 ",
                arrayOf(organizationID)
            )
            if (workspace != null) {

                // Both the workspace preference and the selected-workspace preference are set to
                // the same row.
                ZDocsPreference.instance.saveWorkSpacePreference(workspace)
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace)
            }
        }
        // Records this run under the simple name, used as both keys, with the value 1.
        APIFetchLoader.insertApiFetchID(
            InitialDetailsWorker.SimpleName,
            InitialDetailsWorker.SimpleName,
            1
        )
        return@withContext Result.success()
    }

    companion object {
        const val NAME = "com.zoho.work.drive.workers.InitialDetailsWorker"
        private const val SimpleName = "InitialDetailsWorker"
    }
}
