/*
 * Fetches a user's starting WorkDrive data from the server and writes it to local storage: private
 * spaces, roles parsed from a JSON response, contacts, and the workspaces of a team or
 * organisation. Workspace fetches page through the API 200 at a time, collecting each page into
 * the shared orgWorkSpaces list. getTeamWorkspaceList and the two Temp methods clear that list,
 * run the paging fetch, and then either persist it or hand it back. The paging methods never clear
 * it themselves, so a caller must clear it first.
 */
package com.zoho.work.drive.api

import android.content.Intent

import com.zoho.apptics.feedback.AppticsLogs
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.utils.Logger

import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.model.DocsUserRoles
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.workdrive.webservice.data.model.Contact
import com.zoho.workdrive.webservice.handler.apihandler.ContactApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.ContactDbHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object InitialDetailsFetcher {

    /**
     * Shared result list for the paging fetches, which only ever append to it. The Temp methods
     * return this same instance, so a later fetch clears and refills the object an earlier caller
     * still holds.
     */
    internal val orgWorkSpaces: ArrayList<Workspace> = ArrayList()

    /**
     * Replaces the stored private spaces of currentUserId with itemsList, kept under scopeID (the
     * organisation, team or enterprise they belong to). An empty list leaves the table as it is.
     */
    internal fun onSuccessPrivateSpaceList(itemsList: List<PrivateSpace>, scopeID: String, currentUserId: String) {
        log("onSuccessPrivateSpaceList called for Private Space count is " + itemsList.size + " and User Id " + currentUserId + " and Enterprise Id " + scopeID)
        if (itemsList.isEmpty()) {
            return
        }
        // Rows are matched on userId alone, so this user's spaces are removed whatever scope they
        // were stored under, and only then are the spaces for scopeID written.
        DataBaseManager.getInstance().deleteRecord("table_private_space", arrayOf("userId"), arrayOf(currentUserId))
        PrivateSpaceLoader.insertPrivateSpaceList(itemsList, scopeID, currentUserId, 2)
    }

    /**
     * Flattens each entry of the "data" array into one DocsUserRoles per item in its
     * attributes.role array, tagging each with the entry's id and type. For example, data
     * [{id:"workspace", attributes:{role:[Viewer, Commenter]}}] gives two roles and sets the
     * commenter flag. A missing required key (id, type, attributes, role, name, i18_label_name,
     * is_default) throws a JSONException, which is caught and logged. The preferences and table
     * are written only after the loop, so on that path they stay as they were.
     */
    internal fun parseRolesJson(response: String) {
        val roles: MutableList<DocsUserRoles> = ArrayList()
        try {
            val rootObject = JSONObject(response)
            val rolesJsonarray = rootObject.optJSONArray("data")

            if (rolesJsonarray != null) {
                log("parseRolesJson roles Count: ${rolesJsonarray.length()}")

                // The last seen link carries over to entries that have no "links" object
                var linkString: String? = null
                var isEnableCommenterRole = false
                for (i in 0 until rolesJsonarray.length()) {
                    val parentRole = rolesJsonarray.getJSONObject(i)
                    val dataId = parentRole.getString("id")
                    val type = parentRole.getString("type")
                    var links: JSONObject? = null
                    if (parentRole.has("links")) {
                        links = parentRole.getJSONObject("links")
                        if (links.has("self")) {
                            linkString = links.getString("self")
                        }
                    }
                    val attributes = parentRole.getJSONObject("attributes")
                    val childRoles: JSONArray = attributes.getJSONArray("role")
                    for (j in 0 until childRoles.length()) {
                        val roleObject = DocsUserRoles()
                        val roleJsonobject = childRoles.getJSONObject(j)
                        val name = roleJsonobject.getString("name")
                        val id = roleJsonobject.getString("id")
                        if (dataId != null) {
                            roleObject.setEditionId(dataId)
                            // The flag only ever turns on: once a role named Commenter appears
                            // under the "workspace" entry, the guard stops any later name from
                            // resetting it to false.
                            if (!isEnableCommenterRole && dataId.equals("workspace", ignoreCase = true)) {
                                isEnableCommenterRole = name.equals("Commenter", ignoreCase = true)
                            }
                        }
                        if (type != null) {
                            roleObject.setType(type)
                        }
                        roleObject.setName(name)
                        roleObject.setId(id)
                        roleObject.setLabelName(roleJsonobject.getString("i18_label_name"))
                        roleObject.setIsDefault(roleJsonobject.getBoolean("is_default"))
                        if (roleJsonobject.has("description")) {
                            roleObject.setDescription(roleJsonobject.getString("description"))
                        }
                        if (linkString != null) {
                            roleObject.setLinks(linkString)
                        }
                        roles.add(roleObject)
                    }
                }
                // The role-fetched flag is saved whenever a "data" array exists, even an empty
                // one. The table is replaced only when at least one role was parsed, so an empty
                // array keeps the old rows.
                ZDocsPreference.instance.saveUserRole(true)
                ZDocsPreference.instance.saveIsEnableCommenterRole(isEnableCommenterRole)
                if (!roles.isNullOrEmpty()) {
                    DocsUserRolesLoader.deleteUserRoleTable()
                    DocsUserRolesLoader.insertUserRoles(roles)
                }
            }
        } catch (exception: JSONException) {
            Logger.print("parseRolesJson throws", exception, javaClass.simpleName)
        }
    }

    /** Loads one team's settings into the local database (TeamSettingsLoader). */
    fun loadTeamSettingsObject(teamId: String?, connector: ZTeamDriveAPIConnector) =
        com.zoho.work.drive.api.loadTeamSettingsObject(teamId, connector)

    /**
     * Runs on the IO dispatcher. A null response becomes a failed Result through the thrown
     * exception. On success, each contact is copied with userId set to the current user and
     * stored. A failed insert is swallowed by the inner runCatching, and the returned Result still
     * holds the contacts as fetched, without the userId copy.
     */
    suspend fun fetchContacts(currentUserID: String,oAuthToken: String): Result<List<Contact>> = withContext(Dispatchers.IO) {
        runCatching {
            val response = ContactApiHandler.fetchAllContacts(oAuthToken,currentUserID)
            response?.contacts ?: throw NullPointerException("Response is Null")
        }.also { result ->
            if (result.isSuccess) {
                runCatching { result.getOrThrow().map { it.copy(userId = currentUserID) }.apply { ContactDbHandler.insertAll(this) } }
            }
        }.onFailure {
            Logger.print("fetchContacts throws", it, this@InitialDetailsFetcher.javaClass.simpleName)
        }
    }

    /** Fetches the current user's roles and stores them (UserRolesFetch). */
    fun getUserRoles(oauthToken: String) = com.zoho.work.drive.api.getUserRoles(oauthToken)

    /**
     * Priority defaults to 1 for routine messages.
     */
    internal fun log(message: String, priority: Int = 1) {
        Logger.print(message, javaClass.simpleName, priority)
    }


    /**
     * Collects all pages for the team, then replaces its stored workspaces. If nothing was
     * collected, including when the first page fails, it returns before touching the database, so
     * the previously stored workspaces remain. Any throwable from the steps is logged to both
     * AppticsLogs and Logger rather than propagated.
     */
    suspend fun getTeamWorkspaceList(team: Team, zTeamDriveAPIConnector: ZTeamDriveAPIConnector) {
        withContext(Dispatchers.IO) {
            try {
                orgWorkSpaces.clear()
                getTeamWorkspaces(team, zTeamDriveAPIConnector)
                log("getTeamWorkspaceList orgWorkSpaces count is ${orgWorkSpaces.size}")
                if (orgWorkSpaces.isEmpty()) {
                    return@withContext
                }
                val dataBaseManager = DataBaseManager.getInstance()
                // Stored rows whose id equals the team's id are deleted before the fresh list is
                // inserted.
                dataBaseManager.deleteRecord(
                    "table_workspace_info", arrayOf("id"), arrayOf(team.id)
                )
                WorkSpaceLoader.insertWorkspaceInfoSync(orgWorkSpaces)
                BaseActivity.checkAndUpdateWSShortcuts(orgWorkSpaces)
                // Cleared after the insert and the shortcut update so the shared list does not
                // keep this team's workspaces for later callers.
                orgWorkSpaces.clear()
                // The broadcast goes out only after the workspaces have been stored and the
                // shortcuts updated.
                val intent = Intent("workspace_change_service")
                intent.putExtra("is_workspace_available", true)
                intent.putExtra("is_workspace_changed", true)
                WorkDriveApplication.context.sendBroadcast(intent)
            } catch (e: Throwable) {
                AppticsLogs.writeLog("getTeamWorkspaceList throws ${e.localizedMessage}", 6)
                Logger.print("getTeamWorkspaceList throws", e, this@InitialDetailsFetcher.javaClass.simpleName)
            }
        }
    }

    /**
     * Recursive paging. With 450 workspaces, offset 0 returns 200, offset 200 returns 200 and
     * offset 400 returns 50, which stops with 450 in the list. With exactly 400, one extra call
     * returns an empty page. A failed page ends the paging and keeps earlier pages; the error is
     * logged, not rethrown.
     */
    suspend fun getTeamWorkspaces(team: Team, zTeamDriveAPIConnector: ZTeamDriveAPIConnector, offset: Int = 0) {
        kotlin.runCatching {
            val queryCriteria = QueryCriteria()
            queryCriteria.setOffset(offset)
            queryCriteria.setLimit(200)
            // A null response is treated as an empty page, which ends the paging. Null entries are
            // dropped.
            val workspaces = zTeamDriveAPIConnector.getStore<List<Workspace?>>(team).findAll("workspaces", queryCriteria).response
            (workspaces ?: emptyList()).filterNotNull()
        }.onSuccess { resultList ->
            orgWorkSpaces.addAll(resultList)
            log("getTeamFolders orgWorkSpaces count is ${orgWorkSpaces.size}")
            // A full page means more workspaces may follow
            if (resultList.size == 200) {
                getTeamWorkspaces(team, zTeamDriveAPIConnector, offset + resultList.size)
            }
        }.onFailure {
            log("getTeamFolders failed with ${it.stackTraceToString()}")
        }
    }

    /**
     * Pages the same way as getTeamWorkspaces, but on the IO dispatcher. The returned Result holds
     * only this call's page, and the Result of each recursive call is discarded. The full set is
     * in orgWorkSpaces.
     */
    suspend fun getOrganizationWorkspaces(
        organization: Organization, sdkConnector: ZTeamDriveAPIConnector, offset: Int = 0,
    ): Result<List<Workspace>> =
        withContext(Dispatchers.IO) {
            kotlin.runCatching {
                val queryCriteria = QueryCriteria()
                queryCriteria.setOffset(offset)
                queryCriteria.setLimit(200)
                val workspaces = sdkConnector.getStore<List<Workspace?>>(organization).findAll("workspaces", queryCriteria).response
                (workspaces ?: emptyList()).filterNotNull()
            }.onSuccess { resultList ->
                log("getTeamFolders organization: ${organization.name} has +workspaces: ${resultList.size}")
                orgWorkSpaces.addAll(resultList)
                // A full page means more workspaces may follow
                if (resultList.size == 200) {
                    getOrganizationWorkspaces(organization, sdkConnector, offset + resultList.size)
                }
            }.onFailure {
                Logger.print("getTeamFolders failed with", it, this@InitialDetailsFetcher.javaClass.simpleName)
            }
        }

    /**
     * Blocks until the team's workspaces are fetched and returns the shared list (empty for a null
     * team; a failed fetch keeps whatever pages arrived, since errors are caught inside).
     */
    fun getTeamWorkspaceListTemp(team: Team?, sdkConnector: ZTeamDriveAPIConnector): ArrayList<Workspace> {
        // Blocks the calling thread until every page has been fetched or paging has stopped.
        runBlocking {
            withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    orgWorkSpaces.clear()
                    // For a null team the list has already been cleared, so an empty list is
                    // returned.
                    team ?: return@runCatching null
                    getTeamWorkspaces(team, sdkConnector)
                    Unit
                }
            }
        }
        // Returns the shared instance itself, not a copy made by this method.
        return orgWorkSpaces
    }

    /** As getTeamWorkspaceListTemp, for an organisation. */
    fun getOrganizationWorkspaceListTemp(organization: Organization?, sdkConnector: ZTeamDriveAPIConnector): ArrayList<Workspace> {
        // Blocks the calling thread until the organisation's paging finishes.
        runBlocking {
            withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    orgWorkSpaces.clear()
                    // A null organisation returns the just-cleared, empty list.
                    organization ?: return@runCatching null
                    getOrganizationWorkspaces(organization, sdkConnector)
                    Unit
                }
            }
        }
        // The caller gets the shared list, which holds every fetched page, not the first-page
        // Result of getOrganizationWorkspaces.
        return orgWorkSpaces
    }

}
