/*
 * Supplies a team's members from the local database and from the server, and publishes each load
 * through isRefreshing. The organization id, organization type, team id and email are read fresh
 * from preferences on every access. getTeamMembersListFromDB loads organizationObject, which
 * getTeamMembersListingFromAPI needs; without it the API call returns an empty list. handleDB then
 * replaces the stored team users with the fetched list and marks the full fetch as done.
 */
package com.zoho.work.drive.module.teamdetails.teammembers

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TeamMembersRepository {
    /**
     * Null until getOrganizationObject has run, or when no stored row matches the organization id.
     */
    private var organizationObject: Organization? = null
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean>
        get() = _isRefreshing
    /**
     * Empty string when the preferences instance is null.
     */
    private val mOrganizationID: String
        get() = ZDocsUserPreference.instance?.organizationID ?: ""

    val mOrganizationType: Int
        get() = ZDocsUserPreference.instance?.organizationType ?: -1
    val mUserLicenseType: Int?
        get() = ZDocsUserPreference.instance?.licencePlanType
    val mUserEmailID: String?
        get() = ZDocsUserPreference.instance?.userEmailID
    val mTeamID: String?
        get() = ZDocsPreference.instance?.preferredTeamID
    /**
     * Holds whether a paging record for users exists for the team id on the last database read;
     * for other organization types it keeps its previous value.
     */
    var isUserFetched = false

    /**
     * Reads the stored organization row whose id equals mOrganizationID, on the IO dispatcher.
     */
    suspend fun getOrganizationObject() {
        withContext(Dispatchers.IO) {
            organizationObject = OrganizationLoader.getOrganizationObjectFromDb(
                "id = ?",
                arrayOf(mOrganizationID)
            )
            Logger.print("TeamMembersRepository getOrganizationObject"+organizationObject?.name,javaClass.simpleName,3)
        }
    }

    suspend fun getTeamMembersListFromDB(): ArrayList<User> {
        _isRefreshing.value=true
        getOrganizationObject()
        // Stays null for any other organization type, which selects the second query below.
        var teamId:String? = null
        // 2: workspace organization, 3: team organization
        if (mOrganizationType == 2) {
            teamId = mOrganizationID
             isUserFetched = APIFetchLoader.isPagingIDExists(teamId,"users",
                 7
             );
        }
        else if (mOrganizationType == 3) {
            teamId = mTeamID;
            isUserFetched = APIFetchLoader.isPagingIDExists(teamId,"users",
                7
            );
        }

        val selection: String
        val argument :Array<String>
        // With a team id, only that team's active users are read. Otherwise any active user whose
        // team_available_user_id is set and is not -1 is read. Both queries sort by highest roleId
        // first, then by name A to Z.
        if (teamId != null) {
            selection =
                "userStatus = ? AND team_available_user_id = ?  ORDER BY roleId DESC , displayName ASC"
            argument = arrayOf("ACTIVE",teamId);
        }
        else {
            selection =
                "userStatus = ? AND team_available_user_id != ? AND team_available_user_id != -1  ORDER BY roleId DESC , displayName ASC"
            argument = arrayOf("ACTIVE","-1")
        }

        val userList = ArrayList<User>()
        // A null result from the loader gives an empty list.
        userList.addAll(UserLoader.getUserList(selection, argument) ?: listOf<User>())
        Logger.print("TeamMembersRepository count from DB: "+userList.size,javaClass.simpleName,3)
        // The refreshing flag is cleared once the stored list is read; a fetch that follows raises
        // it again.
        _isRefreshing.value=false;
        return userList
    }

    /**
     * Runs on the caller's thread with no dispatcher switch, and picks the team id the same way as
     * the database read.
     */
    fun getSearchedUserList(mSearchedKey: String): ArrayList<User> {
        var teamId: String? = null
        if (mOrganizationType == 2) {
            teamId = mOrganizationID
        } else if (mOrganizationType == 3) {
            teamId = mTeamID
        }

        val userList = ArrayList<User>()
        userList.addAll(DataBaseManager.getInstance()
            .getSearchedUsersList(mSearchedKey,"ACTIVE",teamId) ?: listOf<User>())
        return userList;
    }

    suspend fun getTeamMembersListingFromAPI(): List<User> {
        return withContext(Dispatchers.IO) {
            // If getOrganizationObject has not loaded an organization, this returns an empty list
            // without raising the refreshing flag.
            if (organizationObject == null) {
                return@withContext listOf<User>()
            }
            _isRefreshing.value=true;
            try {
                // Fetches every user of the organization, drops null entries and keeps only those
                // whose status is ACTIVE.
                val users = WorkDriveApiHelper.getTeamDriveConnector()?.getStore<List<User?>>(organizationObject)
                    ?.findAll("users")?.response
                (users ?: listOf()).filterNotNull()
                    .filter { it.status == ZTeamDriveSDKConstants.UserStatus.ACTIVE.name }
            } catch (e: Exception) {
                Logger.print("TeamMembersRepository getTeamMembersListingFromAPI Exception: $e",javaClass.simpleName,3)
                // On failure the all-users-fetched preference is cleared and an empty list is
                // returned; the finally block lowers the flag in both outcomes.
                ZDocsPreference.instance.isTeamAllUserFetched(false)
                return@withContext listOf<User>()
            } finally {
                _isRefreshing.value=false;
            }
        }
    }

    /**
     * Deletes the stored team users for the organization and email, then inserts the given list.
     * An empty list leaves no team users stored but still marks the fetch as done.
     */
    suspend fun handleDB(userAPIList: List<User>) {
        withContext(Dispatchers.IO){
            UserLoader.deleteAllTeamUsers(mOrganizationID,mUserEmailID)
            Logger.print("TeamMembersRepository handleDB insert count: "+userAPIList.size,javaClass.simpleName,3)
            UserLoader.insertUserList(userAPIList,mOrganizationID,1)
            ZDocsPreference.instance.isTeamAllUserFetched(true)
        }
    }

}
