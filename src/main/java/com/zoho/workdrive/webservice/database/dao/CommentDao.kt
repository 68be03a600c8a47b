/*
 * Room data access for stored comments: replaceAll empties the table and bulk-inserts in one
 * transaction, deletes target all rows or one comment ID, and reads return one resource's comments
 * oldest first, once or as a Flow that re-queries when the table changes.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zoho.workdrive.webservice.data.model.Comment
import kotlinx.coroutines.flow.Flow

/**
 * The comments and replies of files, read per file.
 */
@Dao
abstract class CommentDao : EntityDao<Comment>() {

    /**
     * The wipe and the insert share one transaction. Returns the number of rows inserted.
     */
    @Transaction
    open suspend fun replaceAll(list: List<Comment>): Int {
        // Clears comments of every resource, not just those in list, so an empty list leaves the
        // table empty and returns 0.
        deleteAll()
        // Rows are inserted with replace on conflict, so duplicate IDs still count toward the
        // size.
        return insertAll(list).size
    }

    @Query("DELETE FROM comment_table")
    abstract fun deleteAll()

    @Query("DELETE FROM comment_table WHERE commentID = :id")
    abstract fun deleteWithId(id: String)

    @Query("SELECT * FROM comment_table WHERE resourceId = :resourceId ORDER BY createdTimeInMillis")
    abstract suspend fun getByResourceId(resourceId: String): List<Comment>

    /**
     * Emits again after any write to comment_table.
     */
    @Query("SELECT * FROM comment_table WHERE resourceId = :resourceId ORDER BY createdTimeInMillis")
    abstract fun getByResourceIdAsFlow(resourceId: String): Flow<List<Comment>>

    @Query("SELECT count(*) FROM comment_table WHERE resourceId = :resourceId")
    abstract suspend fun getCountByResourceId(resourceId: String): Int
}
