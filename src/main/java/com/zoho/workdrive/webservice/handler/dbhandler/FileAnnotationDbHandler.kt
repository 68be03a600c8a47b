/*
 * Wraps the file-annotation DAO of the shared WorkDriveDatabase so that suspend callers run
 * inserts, comment-id lookups and wipes on the IO dispatcher. A query by resource-id prefix is
 * exposed as a Flow for observation.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.model.FileAnnotation
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.FileAnnotationDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

object FileAnnotationDbHandler {

    /**
     * Built on first use, so the database is not opened until a method here runs.
     */
    private val workDriveDatabase: WorkDriveDatabase by lazy { WorkDriveDatabase.invoke() }

    private val fileAnnotationDao: FileAnnotationDao by lazy { workDriveDatabase.fileAnnotationDao() }

    suspend fun insert(fileAnnotation: FileAnnotation) {
        withContext(Dispatchers.IO) {
            fileAnnotationDao.insert(fileAnnotation)
        }
    }

    suspend fun insert(fileAnnotations: List<FileAnnotation>): List<Long> {
        return withContext(Dispatchers.IO) {
            fileAnnotationDao.insertAll(fileAnnotations)
        }
    }

    suspend fun get(commentId: String): List<FileAnnotation> {
        return withContext(Dispatchers.IO) {
            fileAnnotationDao.getByCommentId(commentId)
        }
    }

    // Matches every resource id starting with the given one
    fun getByResourceIdAsFlow(resourceId: String): Flow<List<FileAnnotation>> {
        // Consecutive lists that are equal to the previous emission are dropped, so collectors see
        // only actual changes.
        return fileAnnotationDao.getByResourceIdAsFlow("$resourceId%")
            .distinctUntilChanged()
    }

    suspend fun wipe() {
        withContext(Dispatchers.IO) {
            fileAnnotationDao.wipe()
        }
    }
}
