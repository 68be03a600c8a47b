/*
 * Keeps a local database of group members in step with the group-members API. Each suspending call
 * sets the shared isRefreshing flag, runs the network request on the IO dispatcher, writes the
 * result through GroupMembersDbHandler, and clears the flag whether the call succeeds or fails. A
 * failed database write is only logged, so the network result still counts as success. Only the
 * paged fetch rethrows network errors; update, delete and add log them and return normally.
 */
package com.zoho.work.drive.module.teamdetails.groupmembers

import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.handler.apihandler.GroupMembersApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.GroupMembersDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

class GroupMemberRepository {

    /**
     * A single boolean rather than a counter, so when calls overlap it shows whichever call wrote
     * it last.
     */
    private val _isRefreshing = MutableStateFlow(false)


    /**
     * Falls back to an empty string when the preference holds no ZUID.
     */
    val mUserZUID: String get() = ZDocsUserPreference.instance.userZUID ?: ""

    val isRefreshing: StateFlow<Boolean> get() = _isRefreshing


    /**
     * Returns the number of members fetched for this page; a failed request throws, so the caller
     * can report it.
     */
    suspend fun getGroupsMembersByPage(groupId: String, page: Int): Int {
        log("getGroupsMembersByPage() called with: groupId = $groupId, page = $page")
        _isRefreshing.value = true
        return withContext(Dispatchers.IO) {
            // Worked example: page 3 requests offset (3 - 1) * 200 = 400 with limit 200, that is
            // members 401 to 600.
            runCatching {
                // Pages are 1-based with 200 members each
                val response = GroupMembersApiHandler.getGroupMembers(
                    WorkDriveApiHelper.oAuthToken,
                    groupId,
                    Query(
                        offset = (page - 1) * 200,
                        limit = 200
                    )
                )
                // A null response counts as an empty page, so the method returns 0 instead of
                // throwing.
                response?.toDbList() ?: emptyList()
            }.onSuccess { allMembers ->
                log("getGroupsMembers fetched from Network for page $page and count ${allMembers.size}")
                runCatching {
                    // Page 1 replaces every stored row for the group, so members removed on the
                    // server disappear locally; later pages only append. Callers should therefore
                    // load page 1 before any later page.
                    if (page == 1){
                        GroupMembersDbHandler.replaceAllGroupMembers(groupId, allMembers)
                    }else{
                        GroupMembersDbHandler.insertAll(allMembers)
                    }
                }.onFailure {
                    log("getGroupsMembers insert into DB throws ${it.localizedMessage}")
                }
                _isRefreshing.value = false
            }.onFailure {
                // The flag is cleared here, before getOrThrow rethrows the network error to the
                // caller.
                _isRefreshing.value = false
                log("getGroupsMembers throws ${it.localizedMessage}")
            }.getOrThrow().size
        }
    }

    suspend fun updateGroupsMembers(groupMemberId: String, roleID: Int) {
        log("updateGroupsMembers() called with: groupMemberId = $groupMemberId, roleID = $roleID")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            runCatching {
                // A null response is turned into an exception so that it goes through onFailure.
                // There it is logged and swallowed, so the caller is not told.
                GroupMembersApiHandler.updateGroupMember(
                    WorkDriveApiHelper.oAuthToken,
                    groupMemberId,
                    roleID
                ) ?: throw NullPointerException("Update Group Member Response is NULL")
            }.onSuccess { response ->
                runCatching {
                    val dbModel = response.toDb()
                    // toDb can return null, and then the stored row is left unchanged.
                    dbModel?.let { GroupMembersDbHandler.update(it) }
                }.onFailure {
                    log("updateGroupsMembers insert DB throws", it)
                }
                _isRefreshing.value = false
            }.onFailure {
                log("updateGroupsMembers throws", it)
                _isRefreshing.value = false
            }
        }
    }

    suspend fun deleteGroupsMembers(groupMemberId: String) {
        log("deleteGroupsMembers() called with: groupMemberId = $groupMemberId")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            runCatching {
                GroupMembersApiHandler.deleteGroupMember(WorkDriveApiHelper.oAuthToken, groupMemberId) ?: throw NullPointerException("Delete Group Member Response is NULL")
            }.onSuccess { response ->
                runCatching {
                    // The local row is removed only when the server reports success. Otherwise it
                    // stays and no error is raised.
                    if (response.isSuccessful) {
                        GroupMembersDbHandler.deleteByGroupMemberId(groupMemberId)
                    }
                }.onFailure {
                    log("deleteGroupsMembers insert DB throws", it)
                }
                _isRefreshing.value = false
            }.onFailure {
                log("deleteGroupsMembers throws", it)
                _isRefreshing.value = false
            }
        }
    }

    suspend fun addGroupsMembers(groupID: String, roleID: Int, zuIds: List<String>) {
        log("addGroupsMembers() called with: groupID = $groupID, roleID = $roleID, zuIds = $zuIds")
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {
            runCatching {
                GroupMembersApiHandler.addGroupMembers(WorkDriveApiHelper.oAuthToken, groupID, roleID, zuIds)
                    ?: throw NullPointerException("Add Group Member Response is NULL")
            }.onSuccess { response ->
                runCatching {
                    val dbModel = response.toDbList()
                    // Stores the members the server returned, not the zuIds that were sent.
                    GroupMembersDbHandler.insertAll(dbModel)
                }.onFailure {
                    log("addGroupsMembers insert DB throws", it)
                }
                _isRefreshing.value = false
            }.onFailure {
                log("addGroupsMembers throws", it)
                _isRefreshing.value = false
            }
        }
    }

    private suspend fun log(message: String, throwable: Throwable? = null) {
        // Printing always happens on the Main dispatcher, so each log call made inside an IO block
        // suspends for a dispatcher switch.
        withContext(Dispatchers.Main) {
            if (throwable == null) {
                Logger.print(message, this@GroupMemberRepository.javaClass.simpleName)
            } else {
                Logger.print(message, throwable, this@GroupMemberRepository.javaClass.simpleName)
            }
        }
    }
}
