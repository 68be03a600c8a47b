/*
 * Stores file annotations, replacing them either all at once or per comment, and exposes them by
 * comment or as a Flow per resource.
 */
package com.zoho.workdrive.webservice.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.zoho.workdrive.webservice.data.model.FileAnnotation
import kotlinx.coroutines.flow.Flow

@Dao
abstract class FileAnnotationDao : EntityDao<FileAnnotation>() {

    @Transaction
    open suspend fun replaceAll(list: List<FileAnnotation>): Int {
        // wipe clears the annotations of every resource, not only those in list; the transaction
        // rolls it back if insertAll fails.
        wipe()
        return insertAll(list).size
    }

    @Transaction
    open suspend fun replaceByCommentIds(list: List<FileAnnotation>): Int {
        // Example: two entries for comment A and one for B cause two deletes, then three inserts.
        list.distinctBy { it.commentId }.forEach {
            deleteWithId(it.commentId)
        }
        return insertAll(list).size
    }

    @Query("DELETE FROM file_annotations_table")
    abstract fun wipe()

    @Query("Select * from file_annotations_table WHERE commentId = :id")
    abstract suspend fun getByCommentId(id: String): List<FileAnnotation>

    @Query("Select * from file_annotations_table WHERE resourceId = :id")
    abstract fun getByResourceIdAsFlow(id: String): Flow<List<FileAnnotation>>

    @Query("DELETE from file_annotations_table WHERE commentId = :id")
    abstract fun deleteWithId(id: String)
}
