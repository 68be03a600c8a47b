package com.zoho.work.drive.module.teamdetails.teammembers

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.model.User
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TeamMembersViewModel(private val repository: TeamMembersRepository) : BaseViewModel() {

    /**
     * null means the list has not been loaded yet, which is different from an empty list.
     */
    private val _usersList = MutableStateFlow<List<User>?>(null)

    /** The Var search key to hold the latest search key value */
    var searchKey = ""
        private set

    init {
        // Shows the cached list first, then calls the API only when the repository reports that
        // users were not fetched yet.
        viewModelScope.launch(Dispatchers.IO) {
            repository.getOrganizationObject()
            _usersList.value = repository.getTeamMembersListFromDB()
            if (repository.isUserFetched) return@launch
            refreshUserList()
        }
    }

    fun getUserEmailID() = repository.mUserEmailID

    val usersList: StateFlow<List<User>?>
        get() = _usersList

    fun isRefreshing() = repository.isRefreshing

    /**
     * Boolean flag for pull to refresh in team members page
     */
    var isPullToRefresh = false


    /** This function refreshUserList of Team Members*/
    fun refreshUserList() {
        // The Espresso counter brackets the API call so that UI tests wait until the list has been
        // refreshed.
        viewModelScope.launch {
            BaseActivity.onEspressoIncrement()
            val usersList = repository.getTeamMembersListingFromAPI()
            // The list is published before it is saved, so the UI updates without waiting for the
            // database write. An empty result keeps the cached list.
            if (usersList.isNotEmpty()) {
                _usersList.value = usersList
                repository.handleDB(usersList)
            }
            BaseActivity.onEspressoDecrement()
        }
    }


    /**
     * Unlike getSearchedUsersList, this does not update searchKey and always searches, even with
     * an empty key.
     */
    fun getSearchedUsersLists(searchKey: String) {
        viewModelScope.launch {
            _usersList.value = repository.getSearchedUserList(searchKey)
        }
    }


    fun getSearchedUsersList(searchKey: String) {
        Logger.print("getSearchedUsersList() called with: searchKey = $searchKey", this::class.java.simpleName, Log.DEBUG)
        // Stored before the search runs, so searchKey always holds the latest request.
        this.searchKey = searchKey
        viewModelScope.launch {
            _usersList.value = if (searchKey.isNotEmpty()) {
                repository.getSearchedUserList(searchKey)
            } else {
                repository.getTeamMembersListFromDB()
            }
        }
    }
}
