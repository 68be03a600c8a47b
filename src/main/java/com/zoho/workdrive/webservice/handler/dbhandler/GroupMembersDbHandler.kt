/*
 * Routes group-member reads and writes to the GroupMembersDao of the shared database, and switches
 * every suspend call to the IO dispatcher. Members can be read once, observed as a Flow, or paged
 * through a PagingSource. replaceAllGroupMembers combines a delete and an insert for one group.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import androidx.paging.PagingSource
import com.zoho.workdrive.webservice.data.model.GroupMember
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.GroupMembersDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

object GroupMembersDbHandler {

    private val workDriveDatabase: WorkDriveDatabase by lazy { WorkDriveDatabase.invoke() }

    private val groupsMembersDao: GroupMembersDao by lazy { workDriveDatabase.groupMembersDao() }

    suspend fun getByGroupId(groupId: String): List<GroupMember> = withContext(Dispatchers.IO) {
        return@withContext groupsMembersDao.getAllByGroupId(groupId)
    }

    /**
     * flowOn moves the upstream DAO work to IO, and distinctUntilChanged suppresses repeated equal
     * lists for the group.
     */
    fun getByGroupIdAsFlow(groupId: String): Flow<List<GroupMember>> {
        return groupsMembersDao.getAllByGroupIdAsFlow(groupId)
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
    }

    /**
     * Returned without a dispatcher switch; a PagingSource cannot be reused once it is
     * invalidated, so call this again for each new load.
     */
    fun getByGroupIdAsPaging(groupId: String): PagingSource<Int, GroupMember> {
        return groupsMembersDao.getAllByGroupIdAsPaging(groupId)
    }

    suspend fun getMembersCountByGroupId(groupId: String): Int = withContext(Dispatchers.IO) {
        return@withContext groupsMembersDao.getMembersCountByGroupId(groupId)
    }

    suspend fun insertAll(groupMembers: List<GroupMember>): Unit = withContext(Dispatchers.IO) {
        groupsMembersDao.insertAll(groupMembers)
    }

    /**
     * Deletes the group's existing rows before inserting the new list, so members missing from
     * groupMembers disappear, and an empty list clears the group. The steps are two separate DAO
     * calls, so an observer of the group may see an empty list between them.
     */
    suspend fun replaceAllGroupMembers(
        groupId: String,
        groupMembers: List<GroupMember>
    ): Unit = withContext(Dispatchers.IO) {
        deleteByGroupId(groupId)
        insertAll(groupMembers)
    }

    suspend fun update(groupMember: GroupMember): Unit = withContext(Dispatchers.IO) {
        groupsMembersDao.update(groupMember)
    }

    suspend fun deleteByGroupId(groupId: String): Unit = withContext(Dispatchers.IO) {
        groupsMembersDao.deleteByGroupId(groupId)
    }

    suspend fun deleteByGroupMemberId(groupMemberId: String): Unit = withContext(Dispatchers.IO) {
        groupsMembersDao.deleteByGroupMemberId(groupMemberId)
    }

    suspend fun wipe(): Unit = withContext(Dispatchers.IO) {
        groupsMembersDao.wipe()
    }
}
