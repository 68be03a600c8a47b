/*
 * Runs preview-info database work off the caller's thread: each suspend function moves to the IO
 * dispatcher before calling the DAO. The database and its DAO are built lazily on first use and
 * then shared by every call.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.model.PreviewInfo
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.PreviewInfoDao
import com.zoho.workdrive.webservice.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PreviewInfoDbHandler {

    private val workDriveDatabase by lazy {
        WorkDriveDatabase()
    }

    private val previewInfoDao: PreviewInfoDao by lazy {
        workDriveDatabase.previewInfoDao()
    }

    suspend fun insert(previewInfo : PreviewInfo){
        withContext(Dispatchers.IO) {
            previewInfoDao.insert(previewInfo)
        }
    }

    suspend fun insertAll(previewInfos: List<PreviewInfo>){
        withContext(Dispatchers.IO) {
            val rows = previewInfoDao.insertAll(previewInfos)
            // The DAO call has returned before this point, so the log runs on Main only after the
            // insert and reports rows.size, the length of the list insertAll returned.
            withContext(Dispatchers.Main) {
                Logger.print("Inserted ${rows.size} Preview Info", this@PreviewInfoDbHandler.javaClass.simpleName)
            }
        }
    }

    suspend fun update(previewInfo: PreviewInfo) {
        withContext(Dispatchers.IO) {
            previewInfoDao.update(previewInfo)
        }
    }

    suspend fun delete(previewInfoId: String) {
        withContext(Dispatchers.IO) {
            previewInfoDao.deleteWithId(previewInfoId)
        }
    }

    /**
     * Yields null when the DAO finds no row for this resource id.
     */
    suspend fun getByResourceId(fileResourceId : String) : PreviewInfo? {
        return withContext(Dispatchers.IO) {
            previewInfoDao.getByResourceId(fileResourceId)
        }
    }

    suspend fun wipe() {
        withContext(Dispatchers.IO) {
            previewInfoDao.wipe()
        }
    }
}
