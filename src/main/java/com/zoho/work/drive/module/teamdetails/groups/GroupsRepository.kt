/*
 * Loads the current organization's groups from the local database and from the network, and keeps
 * the two in step. getGroupsListFromDB loads the organization record into organizationObject, and
 * both API methods build their request from it. Call it first: getGroupsListingFromAPI returns an
 * empty list while the record is missing. handleDB replaces every stored group of the organization
 * with an API list. The isRefreshing flow reports when a network fetch is running.
 */
package com.zoho.work.drive.module.teamdetails.groups

import android.util.Log
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore
import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.GroupsLoader
import com.zoho.work.drive.database.loaders.LicenseLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class GroupsRepository {
    /**
     * Set only by getOrganizationObject and stays null until that runs, or when no row matches the
     * stored organization ID.
     */
    private var organizationObject: Organization? = null
    /**
     * Set true while a network fetch runs and false when it ends. Callers watch it through the
     * read-only isRefreshing.
     */
    private val _isRefreshing = MutableStateFlow(false)

     /**
      * Returns an empty string when the preference instance or its organization ID is null. Every
      * query and delete below uses this value.
      */
     fun getMOrganizationID(): String {
        return ZDocsUserPreference.instance?.organizationID ?: ""
    }
    fun getMOrganizationType():Int{
        return ZDocsUserPreference.instance?.organizationType?:-1
    }
    fun getMUserLicenseType(): Int? {
        return ZDocsUserPreference.instance?.licencePlanType
    }

    fun getMUserEmailID():String{
        return ZDocsUserPreference.instance.userEmailID?:""
    }
    /**
     * Written by getGroupsListFromDB. It is true once handleDB has stored the fetch ID for this
     * organization's groups list.
     */
    var isIDExists = false
    val isRefreshing: StateFlow<Boolean>
        get() = _isRefreshing

    suspend fun getOrganizationObject(){
        withContext(Dispatchers.IO) {
            organizationObject = OrganizationLoader.getOrganizationObjectFromDb("id = ?", arrayOf(getMOrganizationID()))
            Logger.print("GroupsRepository getOrganizationObject" + organizationObject?.name, "GroupsRepository", Log.DEBUG)
        }
    }

    suspend fun getGroupsListFromDB(): ArrayList<Groups> {
        getOrganizationObject()
        // handleDB inserts this fetch ID. Until the first successful store, this value stays
        // false.
        isIDExists = APIFetchLoader.isPagingIDExists(getMOrganizationID(), "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST)
        val groupsList = ArrayList<Groups>()
        // License type 21 only sees active groups of type 2
        val selection = if (getMUserLicenseType() == 21){
            "parentId = ? and status == 1 and type == 2"
        }else{
            "parentId = ? and status == 1"
        }
        // If the loader returns null, the method returns an empty list rather than failing.
        GroupsLoader.getGroupsList(selection,
            arrayOf(getMOrganizationID()))?.let {
            groupsList.addAll(
                it
            )
        }
        Logger.print("GroupsRepository Groups count from DB:${groupsList.size}:${isIDExists}", "", Log.DEBUG)
        return groupsList
    }

    fun getSearchedGroupsList(searchKey: String): ArrayList<Groups> {
       return DataBaseManager.getInstance().getSearchedGroupsList(searchKey, null)
    }
    suspend fun getGroupsListingFromAPI(): List<Groups> {
        return@getGroupsListingFromAPI withContext(Dispatchers.IO){
            // Returns without touching the refreshing flag, so an organization that was never
            // loaded gives an empty list and no network call.
            if(organizationObject == null) return@withContext emptyList()
            _isRefreshing.value = true
            var groupsAPIList: List<Groups> = emptyList()
            try {
                val connector: ZTeamDriveAPIConnector? = WorkDriveApiHelper.getTeamDriveConnector()
                val zohoStore: ZTeamDriveNetworkStore<List<Groups>>? = connector?.getStore(organizationObject)
                val apiResponse = zohoStore?.findAll("groups")
                // A null connector, store or response gives an empty list. A thrown exception also
                // gives an empty list, so callers cannot tell a failure from an organization that
                // has no groups.
                groupsAPIList = apiResponse?.response ?: emptyList()
            } catch (e: Exception) {
                Logger.print("GroupsRepository getGroupsListingFromAPI Exception: $e",
                    javaClass.simpleName, Log.DEBUG)
                groupsAPIList = emptyList()
            }finally {
                // Runs on both success and exception, so the flag never stays true after this
                // method.
                _isRefreshing.value = false
            }
            return@withContext groupsAPIList
        }

    }

    suspend fun getLicenseObject(): Boolean {
        return withContext(Dispatchers.IO) {
            // Returns the loader's check of the canViewGroups capability for the current
            // organization.
            LicenseLoader.licenseModelCheckCapabilities(getMOrganizationID(), "canViewGroups")
        }
    }

    suspend fun handleDB(groupsAPIList: List<Groups>) {
        withContext(Dispatchers.IO) {
            // Deletes all stored groups of the organization before inserting. Groups missing from
            // the API list therefore disappear locally, and an empty list clears the table for
            // this organization.
            DataBaseManager.getInstance().deleteRecordUsingWhere("table_groups", "parentId = ? ", arrayOf(getMOrganizationID()))
            Logger.print("GroupsRepository handleDB insert count: ${groupsAPIList.size}", javaClass.simpleName, Log.DEBUG)
            GroupsLoader.insertGroupsList(groupsAPIList)
            // Records the fetch, so later calls to getGroupsListFromDB set isIDExists to true.
            APIFetchLoader.insertApiFetchID(getMOrganizationID(), "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST)
        }
    }

    suspend fun updateGroupsMembersFromAPI(callback: (List<Groups>) -> Unit) {
        withContext(Dispatchers.IO) {
            _isRefreshing.value = true
            val groups = runCatching {
                val connector = WorkDriveApiHelper.getTeamDriveConnector()
                // Unlike getGroupsListingFromAPI, this has no null check on organizationObject, so
                // it should run after the organization has been loaded.
                val zohoStore = connector?.getStore<List<Groups>>(organizationObject)
                val apiResponse= zohoStore?.findAll("groups")
                // A null response is turned into an exception, so it follows the same onFailure
                // path as network errors.
                apiResponse?.response
                    ?: throw NullPointerException("updateGroupsMembersFromAPI is null")
            }
            groups.onSuccess { groups ->
                Logger.print("updateGroupsMembersFromAPI() onSuccess:${groups.size}", javaClass.simpleName, Log.DEBUG)
                // A database error here is swallowed, and the callback still gets the fetched
                // list.
                runCatching {
                    handleDB(groups)
                }
                // The flag is reset before the callback runs. On failure the callback is never
                // called.
                _isRefreshing.value = false
                callback(groups)
            }.onFailure {
                Logger.print("updateGroupsMembersFromAPI() onFailure", javaClass.simpleName, Log.DEBUG)
                _isRefreshing.value = false
            }

        }
    }
}
