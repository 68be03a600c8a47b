/*
 * Holds the team screen's group list as a StateFlow and fills it from the repository's local
 * database or its API, depending on the organization type. The init block, refresh and search all
 * check getOrganizationType() first, and any value other than 2 publishes an empty list. Init
 * loads the organization object, emits the cached groups, then calls refreshGroups() when the
 * repository reports isIDExists as false. Refresh replaces the list with the API result and then
 * passes it to handleDB. Search filters through the repository, or on an empty key reloads the
 * cached groups after a license check.
 */
package com.zoho.work.drive.module.teamdetails.groups

import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.model.Groups
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class GroupsViewModel(private val repository: GroupsRepository) : BaseViewModel() {

    /**
     * Starts empty, so collectors see an empty list before the first load finishes; only this
     * class writes to it.
     */
    private val _groupsList: MutableStateFlow<List<Groups>> = MutableStateFlow(emptyList())

    /**
     * Holds the last key passed to getSearchedGroups; internal, so code in the same module can
     * also set it.
     */
    internal var searchKey = ""

    init {
        // Runs on Dispatchers.IO for the organization and database reads, and assigning a
        // MutableStateFlow value from that thread is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            run {
                when {
                    getOrganizationType() != 2 -> {
                        _groupsList.value = emptyList()
                    }
                    else -> {
                        // Called before the database read and the isIDExists check that follow.
                        repository.getOrganizationObject()
                        _groupsList.value = repository.getGroupsListFromDB()
                        Logger.print("GroupsViewModel isIDExists:"+repository.isIDExists,javaClass.simpleName,3)
                        when {
                            // When isIDExists is false, the cached list just emitted is followed
                            // by an API fetch.
                            !repository.isIDExists -> refreshGroups()
                        }
                    }
                }
            }
        }
    }

    fun getOrganizationType() = repository.getMOrganizationType()

    fun getOrganizationID() = repository.getMOrganizationID()

    fun getUserLicenseType() = repository.getMUserLicenseType()

    fun getUserEmailID() = repository.getMUserEmailID()

    fun getSearchKey() = searchKey

    fun getGroupsList(): StateFlow<List<Groups>> = _groupsList

    var isPullToRefresh: Boolean = false

    fun isRefreshing() = repository.isRefreshing

    fun refreshGroups() {
        // Launched without a dispatcher, so unlike init it runs on viewModelScope's Main
        // dispatcher.
        viewModelScope.launch {
            run {
                when {
                    getOrganizationType() != 2 -> {
                        _groupsList.value = emptyList()
                    }
                    else -> {
                        // Paired with onEspressoDecrement after handleDB, so the count covers both
                        // the fetch and the database write.
                        BaseActivity.onEspressoIncrement()
                        val groupListingResponse: List<Groups> = repository.getGroupsListingFromAPI()
                        // Emitted before handleDB, so the UI gets the new list before it is
                        // persisted.
                        _groupsList.value = groupListingResponse
                        repository.handleDB(groupListingResponse)
                        BaseActivity.onEspressoDecrement()
                    }
                }
            }
        }
    }

    fun getSearchedGroups(searchKey: String) {
        Logger.print("getSearchedGroups() called with: searchKey = ${searchKey}",this.javaClass.simpleName,3)
        // Saved before the coroutine starts, so getSearchKey returns the new key right away.
        this.searchKey = searchKey
        viewModelScope.launch {
            run {
                when {
                    getOrganizationType() != 2 -> {
                        _groupsList.value = emptyList()
                    }
                    else -> {
                        when {
                            searchKey.isNotEmpty() -> {
                                _groupsList.value = repository.getSearchedGroupsList(searchKey)
                            }
                            else -> {
                                // License type 21 skips the license lookup
                                var needToContinueAction = false
                                // Example: license type 21 gives true with no lookup; otherwise a
                                // non-empty organization ID uses the result of getLicenseObject,
                                // and an empty ID gives true.
                                needToContinueAction = when {
                                    getUserLicenseType() != null && getUserLicenseType() == 21 ->  true
                                    getOrganizationID().isNotEmpty() -> {
                                        repository.getLicenseObject()
                                    }
                                    else -> true
                                }
                                // A failed check shows an empty list; a passed check restores the
                                // full cached list, not an API result.
                                _groupsList.value = when {
                                    !needToContinueAction -> emptyList()
                                    else -> repository.getGroupsListFromDB()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
