/*
 * Gives the group member screen a paged stream of members for one groupID, plus actions to change
 * a role, remove a member or add members. The Pager reads pages of 20 from the local database for
 * the group. GroupMembersRemoteMediator loads from the server through the repository when more
 * data is needed. cachedIn keeps loaded pages for the lifetime of viewModelScope, so collectors
 * that subscribe again reuse them instead of reloading. Each edit action runs the repository call
 * in a coroutine inside Espresso idling counters.
 */
package com.zoho.work.drive.module.teamdetails.groupmembers

import androidx.paging.ExperimentalPagingApi
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.zoho.work.drive.activities.BaseActivity
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.workdrive.webservice.data.model.GroupMember
import com.zoho.workdrive.webservice.handler.dbhandler.GroupMembersDbHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagingApi::class)
class GroupMemberViewModel(private val groupID: String, private val repository: GroupMemberRepository)  : BaseViewModel() {

    var isPullToRefresh : Boolean = false

    /**
     * The getter reads the repository value on every access instead of copying it once.
     */
    val userID get() = repository.mUserZUID

    // Members are served from the local database and refreshed through the remote mediator
    val pager: Flow<PagingData<GroupMember>> = Pager(
        config = PagingConfig(
            pageSize = 20,
        ),
        remoteMediator = GroupMembersRemoteMediator(groupID, repository),
        pagingSourceFactory = { GroupMembersDbHandler.getByGroupIdAsPaging(groupID) }
    ).flow
        .cachedIn(viewModelScope)

    /**
     * Returns the repository's own refresh state flow, so the screen sees refresh changes made by
     * the mediator or by edits.
     */
    fun isRefreshing(): StateFlow<Boolean> = repository.isRefreshing
    fun updateGroupMembers(groupMemberId : String, roleInt : Int) {
        viewModelScope.launch {
            // The counter is raised before the suspend call and lowered after it returns, so UI
            // tests wait until the server update finishes.
            BaseActivity.onEspressoIncrement()
            repository.updateGroupsMembers(groupMemberId, roleInt)
            BaseActivity.onEspressoDecrement()
        }
    }
    fun deleteGroupMembers(groupMemberId : String) {
        viewModelScope.launch {
            BaseActivity.onEspressoIncrement()
            repository.deleteGroupsMembers(groupMemberId)
            BaseActivity.onEspressoDecrement()
        }
    }

    /**
     * Uses the ViewModel's groupID, while update and delete identify the target by member id
     * alone.
     */
    fun addGroupsMembersList (roleInt : Int, zuidList : List<String>) {
        viewModelScope.launch {
            BaseActivity.onEspressoIncrement()
            repository.addGroupsMembers(groupID, roleInt, zuidList)
            BaseActivity.onEspressoDecrement()
        }
    }



}
