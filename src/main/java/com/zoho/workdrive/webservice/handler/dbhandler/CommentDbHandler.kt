/*
 * Gives the rest of the app suspend access to stored comments, running each DAO call on
 * Dispatchers.IO. Each write first stores the comments through commentDao and then passes their
 * file annotations to fileAnnotationDao, so both DAOs work on the same comment ids. Reads go
 * straight to commentDao, and the flow variant is returned without a dispatcher switch.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import android.util.Log
import com.zoho.workdrive.webservice.data.model.Comment
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.CommentDao
import com.zoho.workdrive.webservice.database.dao.FileAnnotationDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

object CommentDbHandler {

    /**
     * Both DAOs read this lazily, so whichever DAO is used first creates the one database instance
     * that they share.
     */
    private val workDriveDatabase: WorkDriveDatabase by lazy { createWorkDriveDatabase() }
    private val commentDao: CommentDao by lazy { createCommentDao() }
    private val fileAnnotationDao: FileAnnotationDao by lazy { workDriveDatabase.fileAnnotationDao() }

    private fun createWorkDriveDatabase(): WorkDriveDatabase = WorkDriveDatabase()

    private fun createCommentDao(): CommentDao = workDriveDatabase.commentDao()

    suspend fun insert(comment: Comment) {
        withContext(Dispatchers.IO) {
            commentDao.insert(comment)
            // This runs only after the comment write returns, so if that call throws, no
            // annotations are passed on.
            fileAnnotationDao.replaceByCommentIds(comment.fileAnnotations())
        }
    }

    /**
     * An empty list still reaches replaceByCommentIds, which then gets an empty annotation list.
     */
    suspend fun insertAll(comments: List<Comment>) {
        withContext(Dispatchers.IO) {
            // The log call hops to Main and back, and the annotation step waits for it.
            commentDao.insertAll(comments).let { ids ->
                withContext(Dispatchers.Main) {
                    Log.d(javaClass.simpleName, "Inserted ${ids.size} comments")
                }
            }
            // Annotations of all comments are stored together, keyed by their comment ids
            fileAnnotationDao.replaceByCommentIds(comments.flatMap { it.fileAnnotations() })
        }
    }

    suspend fun replaceAll(comments: List<Comment>) {
        withContext(Dispatchers.IO) {
            commentDao.replaceAll(comments).let { count ->
                withContext(Dispatchers.Main) {
                    Log.d(javaClass.simpleName, "Replaced $count comments")
                }
            }
            fileAnnotationDao.replaceByCommentIds(comments.flatMap { it.fileAnnotations() })
        }
    }

    suspend fun update(comment: Comment) {
        withContext(Dispatchers.IO) {
            commentDao.update(comment)
            fileAnnotationDao.replaceByCommentIds(comment.fileAnnotations())
        }
    }

    suspend fun delete(commentId: String) {
        withContext(Dispatchers.IO) {
            // Both deletes take the same comment id, with the comment row deleted first.
            commentDao.deleteWithId(commentId)
            fileAnnotationDao.deleteWithId(commentId)
        }
    }

    suspend fun getByResourceId(fileResourceId: String): List<Comment> {
        return withContext(Dispatchers.IO) {
            commentDao.getByResourceId(fileResourceId)
        }
    }

    fun getByResourceIdAsFlow(fileResourceId: String): Flow<List<Comment>> {
        // Consecutive equal lists are dropped, so emissions [a], [a], [a, b] reach collectors as
        // [a], [a, b].
        return commentDao.getByResourceIdAsFlow(fileResourceId).distinctUntilChanged()
    }

    suspend fun getCountByResourceId(fileResourceId: String): Int {
        return withContext(Dispatchers.IO) {
            commentDao.getCountByResourceId(fileResourceId)
        }
    }

    suspend fun wipe() {
        withContext(Dispatchers.IO) {
            commentDao.deleteAll()
        }
    }
}
