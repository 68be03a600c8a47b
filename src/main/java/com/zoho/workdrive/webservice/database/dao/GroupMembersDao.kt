/*
 * Keeps the member rows of each group, replaced per group in one transaction and read as a list,
 * Flow, PagingSource or count.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zoho.workdrive.webservice.data.model.GroupMember
import kotlinx.coroutines.flow.Flow

@Dao
abstract class GroupMembersDao : EntityDao<GroupMember>() {

    @Transaction
    open suspend fun replaceAllGroupMembers(groupId: String, list: List<GroupMember>) : Int{
        // Deleting first drops members absent from list; if insertAll fails, the delete is rolled
        // back.
        deleteByGroupId(groupId)
        return insertAll(list).size
    }

    @Query("DELETE from group_member_table where groupId = :id")
    abstract fun deleteByGroupId(id: String)

    @Query("DELETE from group_member_table where zuid = :id")
    abstract fun deleteByGroupMemberId(id: String)

    /**
     * isGroupSuggestion DESC puts suggested entries before the rest.
     */
    @Query("Select * from group_member_table where groupId = :id ORDER BY isGroupSuggestion DESC")
    abstract suspend fun getAllByGroupId(id: String): List<GroupMember>

    @Query("Select * from group_member_table where groupId = :id")
    abstract fun getAllByGroupIdAsFlow(id: String): Flow<List<GroupMember>>

    @Query("Select * from group_member_table where groupId = :id")
    abstract fun getAllByGroupIdAsPaging(id: String): PagingSource<Int,GroupMember>

    @Query("DELETE FROM group_member_table")
    abstract fun wipe()

    /**
     * A null id matches no row, since groupId = NULL is never true in SQL, so the count is 0.
     */
    @Query("SELECT COUNT(*) FROM group_member_table where groupId = :id")
    abstract suspend fun getMembersCountByGroupId(id: String?) : Int

}
