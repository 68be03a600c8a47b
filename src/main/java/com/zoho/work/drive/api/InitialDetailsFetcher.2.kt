/*
 * Fetches organization, team, user and private-space data through a ZTeamDriveAPIConnector on the
 * IO dispatcher, and stores most of the results through database handlers. Workspace lists are
 * paged by recursive fetchers. Each fetcher requests a page at an offset, appends it to the shared
 * orgWorkSpaces list, and calls itself with the offset raised by 50 until a page comes back null
 * or empty. The blocking Temp entry points clear that list, run the recursion and return a copy,
 * while the suspend wrappers only append to it. Most fetchers catch every Throwable and log it
 * rather than rethrowing.
 */
package com.zoho.work.drive.api

import android.util.Log
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.model.DocsUserRoles
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * As a Kotlin object this is a single instance, so orgWorkSpaces is one list shared by every
 * caller of every fetcher below.
 */
object InitialDetailsFetcher {

    /**
     * Org and team pagination both append to this one list. Both Temp functions clear it before
     * fetching and return a copy of it.
     */
    private val orgWorkSpaces: ArrayList<Workspace> = ArrayList()

    /**
     * Appends all pages to the shared list without clearing it first; the value returned is the
     * Unit produced by the recursive fetcher, so the pages are reachable only through the shared
     * list.
     */
    suspend fun getOrganizationWorkspaceList(organization: Organization,zTeamDriveAPIConnector: ZTeamDriveAPIConnector) = withContext(Dispatchers.IO) {
        getOrganizationWorkspaces(organization,zTeamDriveAPIConnector)
    }

    suspend fun loadTeamSettingsObject(id: String, connector: ZTeamDriveAPIConnector) {
        withContext(Dispatchers.IO) {
            try {
                // A null response returns before any database write; a data value that is not a
                // Team fails the cast and lands in the catch block.
                val data = connector.makeApiCall(
                    API_METHOD_LIST.GET_TEAM_DETAILS,
                    arrayListOf(id)
                )?.data as Team? ?: return@withContext

                // The team row is stored before its settings, and old settings for this id are
                // cleared before the new ones are saved; parsing runs only when saveTeamSettings
                // returns a non-null value.
                TeamDbHandler.insertAll(listOf(data))
                TeamSettingsHandler.clear(id)
                TeamSettingsHandler.saveTeamSettings(data)
                    ?.let { TeamSettingsParser.parseSettings(it, id) }
            } catch (e: Throwable) {
                log(
                    message = "loadTeamSettingsObject throws ${e.message}",
                    priority = Log.ERROR
                )
            }
        }
    }

    suspend fun getTeamWorkspaceList(team: Team,zTeamDriveAPIConnector: ZTeamDriveAPIConnector) = withContext(Dispatchers.IO) {
        getTeamWorkspaces(team, zTeamDriveAPIConnector)
    }

    suspend fun getOrganizationPrivateSpaceObject(organization: Organization,user: User? = null, connector: ZTeamDriveAPIConnector) = withContext(Dispatchers.IO) {
        try {
            // isCurrentUser picks the endpoint: the current user gets the personal-space call with
            // the user and its zuid, and anyone else gets the user-private-spaces call with the
            // org id and user id. A null user puts nulls into either parameter list.
            val privateSpaceResult = if (isCurrentUser(user = user,organization = organization)) connector.makeApiCall(
                API_METHOD_LIST.GET_PERSONAL_SPACE,
                arrayListOf(user,user?.zuid)
            )?.data else connector.makeApiCall(
                API_METHOD_LIST.GET_USER_PRIVATE_SPACES,
                arrayListOf(organization.getOrgId(),user?.getUserId())
            )?.data

            // A result of any other type is ignored silently; a PrivateSpace gets the display name
            // "Personal" before it is stored.
            if (privateSpaceResult != null && privateSpaceResult is PrivateSpace){
                privateSpaceResult.workspaceName = "Personal"
                val personalSpaces = mutableListOf<PrivateSpace>()
                personalSpaces.add(privateSpaceResult)

                // Rows are stored under the user and org ids from preferences, not under the user
                // argument.
                onSuccessPrivateSpaceList(
                    privateSpacesList = personalSpaces,
                    currentUserID = ZDocsPreference.instance.getCurrentUserId(),
                    enterpriseID = ZDocsPreference.instance.getOrgId()
                )
            }
        } catch (e: Throwable) {
            log("getOrganizationPrivateSpaceObject throws ${e.message}", Log.ERROR)
        }
    }

    private fun onSuccessPrivateSpaceList(privateSpacesList: List<PrivateSpace>, currentUserID: String, enterpriseID: String) {
        log("onSuccessPrivateSpaceList called for Private Space count is " + privateSpacesList.size + " and User Id " + currentUserID + " and Enterprise Id " + enterpriseID)
        // An empty list returns before the deletes, so the existing rows for this user survive.
        if (privateSpacesList.isEmpty()) {
            return
        }
        // Both calls remove rows whose userId matches, which clears the user's old private spaces
        // before the fresh list is inserted.
        DataBaseManager.getInstance().deleteRecord("table_private_space", arrayOf("userId"), arrayOf(currentUserID))
        DataBaseManager.getInstance().deleteTableBasedOnValues("table_private_space", "userId", arrayOf(currentUserID))
        PrivateSpaceLoader.insertPrivateSpaceList(privateSpacesList, enterpriseID, currentUserID, 2)
    }

    suspend fun getOrganizationPrivateSpaceObject(team: Team, connector: ZTeamDriveAPIConnector) = withContext(Dispatchers.IO) {
        try {
            // A response whose data is null or not a PrivateSpace leaves nothing to rename.
            val privateSpaceResult = connector.makeApiCall(
                API_METHOD_LIST.GET_TEAM_SPACE,
                arrayListOf(team.getTeamId())
            )?.data
            if (privateSpaceResult != null && privateSpaceResult is PrivateSpace){
                privateSpaceResult.workspaceName = team.getTeamName()
            }
        } catch (e: Throwable) {
            log("getOrganizationPrivateSpaceObject for team throws ${e.message}", Log.ERROR)
        }
    }

    suspend fun getEnterpriseCurrentUserFromID(enterpriseID: String,connector: ZTeamDriveAPIConnector) = withContext(Dispatchers.IO) {
        try {
            // The non-null cast throws when the response or its data is null, and that error is
            // caught and logged below.
            val currentUserResult = connector.makeApiCall(
                API_METHOD_LIST.GET_CURRENT_USER_DETAILS,
                arrayListOf(enterpriseID)
            )?.data as OrgUser

            // Only the first user in the response is used.
            val currentUser = currentUserResult.users.firstOrNull()

            // The current-user table is emptied only when a replacement exists, so an empty users
            // list keeps the old row.
            if (currentUser != null) {
                DataBaseManager.getInstance().deleteTableRecord(CURRENT_USER_TABLE)
                CurrentUserDbHandler.insertAll(currentUser, ZDocsPreference.instance.getOrgId())

            }
        } catch (e: Throwable) {
            log("getEnterpriseCurrentUserFromID throws ${e.message}", Log.ERROR)
        }
    }

    suspend fun getEnterprisePrivateSpaceFromID(currentUserID: String,connector: ZTeamDriveAPIConnector) = withContext(Dispatchers.IO) {
        try {
            // The nullable cast lets a null result through, but a result of another type throws
            // and is logged.
            val privateSpaceResult = connector.makeApiCall(
                API_METHOD_LIST.GET_PERSONAL_SPACE,
                arrayListOf(null,currentUserID)
            )?.data as PrivateSpace?

            if (privateSpaceResult != null){
                privateSpaceResult.workspaceName = "Personal"
            }
        } catch (e: Throwable) {
            log("getEnterprisePrivateSpaceFromID throws ${e.message}", Log.ERROR)
        }
    }

    suspend fun getUserRoles(oAuthToken: String) = withContext(Dispatchers.IO) {

        val zUrl =
            ZDocsContactInfo.instance.privateContactApiUrl + "/workdrive/api/v1/role"

        val params: MutableMap<String, String> = HashMap()
        val headers: MutableMap<String, String?> = HashMap()
        // The token is sent as the Authorization header value exactly as given; no query
        // parameters are added.
        headers["Authorization"] = oAuthToken
        DocsApiHandler(10).processRequest(
            Request.Method.GET,
            zUrl,
            params,
            headers,
            object : ResponseListener {
                override fun <T : IAPIResponse?> onSuccess(response: ZDocsResponse<T>) {
                    // The response object is converted to a string and passed to parseRolesJson;
                    // errors are only logged, so a failed call leaves existing roles untouched.
                    response.responseObject?.let { parseRolesJson(response.responseObject.toString()) }
                }

                override fun onError(errorcode: Int, cause: String) {

                    log("getUserRoles throws Error: $cause", Log.ERROR)

                }
            }, JSONObject::class.java
        )
    }

    /**
     * Example: if the calls at offsets 0, 50 and 100 return 50, 50 and 20 items, and the call at
     * 150 returns an empty list, then 120 workspaces are appended and the recursion stops.
     */
    private suspend fun getOrganizationWorkspaces(organization: Organization?,connector: ZTeamDriveAPIConnector,offset: Int = 0) = withContext(Dispatchers.IO) {
       try {
           val allWorkspacesResult = connector.makeApiCall(
               API_METHOD_LIST.GET_ALL_ORG_WORKSPACES,
               arrayListOf(organization?.getOrgId(),offset)
           )?.data as List<Workspace>?

           if (allWorkspacesResult != null && allWorkspacesResult.isNotEmpty()){
               orgWorkSpaces.addAll(allWorkspacesResult)
               getOrganizationWorkspaces(organization, connector, offset + 50)
           }
       }
       catch (e: Throwable) {
           log("getOrganizationWorkspaces throws ${e.message}",Log.ERROR)
       }
        return@withContext
    }

    /**
     * Pages through the team's associated workspaces in steps of 50, using the same shared list
     * and stopping rule as the organization fetcher.
     */
    private suspend fun getTeamWorkspaces(team: Team?,connector: ZTeamDriveAPIConnector,offset: Int = 0) = withContext(Dispatchers.IO) {
        try {
            val allWorkspacesResult = connector.makeApiCall(
                API_METHOD_LIST.GET_ASSOCIATED_TEAM_WORKSPACE,
                arrayListOf(team?.getTeamId(),offset)
            )?.data as List<Workspace>?

            if (allWorkspacesResult != null && allWorkspacesResult.isNotEmpty()){
                orgWorkSpaces.addAll(allWorkspacesResult)
                getTeamWorkspaces(team, connector, offset + 50)
            }
        }
        catch (e: Throwable) {
            log("getTeamWorkspaces throws ${e.message}",Log.ERROR)
        }
        return@withContext
    }

    @Throws(InterruptedException::class)
    fun getOrganizationWorkspaceListTemp(organization: Organization?,connector: ZTeamDriveAPIConnector): ArrayList<Workspace> = runBlocking {
        orgWorkSpaces.clear()
        getOrganizationWorkspaces(organization, connector)
        // The copy is returned so that a later clear of the shared list does not empty the
        // caller's result.
        ArrayList(orgWorkSpaces)
    }

    @Throws(InterruptedException::class)
    fun getTeamWorkspaceListTemp(team: Team?,connector: ZTeamDriveAPIConnector): ArrayList<Workspace> = runBlocking {
        orgWorkSpaces.clear()
        // Clearing first means the result holds only this team's pages, not the leftovers of an
        // earlier organization or team fetch.
        getTeamWorkspaces(team, connector)
        ArrayList(orgWorkSpaces)
    }

}
