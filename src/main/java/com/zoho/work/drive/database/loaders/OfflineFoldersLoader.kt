/*
 * Copies offline parent folders out of table_offline_folder, clears the rows filed under each of
 * them, and passes them to offlineFilesFromList. migrateOfflineFilesLoader first gathers every
 * valid parent row into memory and closes the cursor, then deletes, then passes the list on. Two
 * helpers sit beside it: a row delete keyed by rootParentID, with a static form for Java callers,
 * and a check of sqlite_master for the table.
 */
package com.zoho.work.drive.database.loaders

import android.content.Context
import android.net.Uri
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.DocsDbContentProvider
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.closeResources
import com.zoho.work.drive.utils.offlineFilesFromList
import com.zoho.workdrive.webservice.data.model.FileInfo

object OfflineFoldersLoader {

    /**
     * Written as a Context extension so offlineFilesFromList can be called on the same receiver at
     * the end. If the provider returns a null cursor, the method returns at once and does nothing.
     */
    fun Context.migrateOfflineFilesLoader() {

        Logger.print(
            "migrateOfflineFilesLoader called",
            this@OfflineFoldersLoader.javaClass.simpleName
        )

        // Only rows whose isOfflineParentFolder column equals "1" are read, in file_parent_id
        // order.
        val cursor = WorkDriveApplication.contentResolver.query(
            Uri.parse(DocsDbContentProvider.URL_OFFLINE_FOLDER),
            null,
            "isOfflineParentFolder = ?",
            arrayOf("1"),
            "file_parent_id"
        ) ?: return

        Logger.print(
            "migrateOfflineFilesLoader Cursor count: ${cursor.count}",
            this@OfflineFoldersLoader.javaClass.simpleName
        )

        val fileInfos = mutableListOf<FileInfo>()

        try {
            // Moves back before the first row so the moveToNext loop starts at row 0, wherever the
            // cursor was left.
            cursor.moveToPosition(-1)
            while (cursor.moveToNext())
                // This inner try means a row that fails to parse is logged and skipped while the
                // loop goes on to the next row.
                try {
                    val offlineFolders = FilesLoader.filesFromCursor(cursor, true, true)
                    // A row that does not convert is skipped. A blank resourceId is also dropped,
                    // because resourceId is the rootParentID key used for the deletes below.
                    val fileInfo = FilesLoader.convertFileInfoObject(offlineFolders) ?: continue
                    if (fileInfo.resourceId.isNotEmpty()) fileInfos.add(fileInfo)
                } catch (e: Exception) {
                    Logger.print(
                        "migrateOfflineFilesLoader cursor parse throws ",
                        e,
                        this@OfflineFoldersLoader.javaClass.simpleName
                    )
                }
        } catch (e: Exception) {
            Logger.print(
                "migrateOfflineFilesLoader cursor moveToNext throws ",
                e,
                this@OfflineFoldersLoader.javaClass.simpleName
            )
            cursor.closeResources()
        } finally {
            cursor.closeResources()
        }

        try {
            // One try wraps the whole loop, so an exception stops the remaining deletes. The
            // collected list is still handed on below.
            fileInfos.forEach {
                Logger.print(
                    "migrateOfflineFilesLoader initiating table delete for ${it.fileAttributes?.parentId}",
                    this@OfflineFoldersLoader.javaClass.simpleName
                )
                DataBaseManager.getInstance().deleteRecord(
                    "table_offline_folder",
                    arrayOf("rootParentID"),
                    arrayOf(it.resourceId)
                )
            }
        } catch (e: Exception) {
            Logger.print(
                "migrateOfflineFilesLoader delete rows throws ",
                e,
                this@OfflineFoldersLoader.javaClass.simpleName
            )
        }

        // Skipped when no parent folder survived parsing.
        if (fileInfos.isNotEmpty()) this.offlineFilesFromList(fileInfos)
    }

    /** Deletes the offline folder rows that hang under the given root folder. */
    fun deleteAllRecordFromRootParent(rootParentId: String?) {
        // The id is passed as the only selection argument for rootParentID, even when it is null.
        DataBaseManager.getInstance().deleteRecord("table_offline_folder", arrayOf("rootParentID"), arrayOf(rootParentId))
    }

    /** The form the older Java callers reach it by. */
    object Companion {
        @JvmStatic
        fun deleteAllRecordFromRootParent(rootParentId: String?) = OfflineFoldersLoader.deleteAllRecordFromRootParent(rootParentId)
    }

    fun tableExists() : Boolean{
        try {
            // Counts the sqlite_master entries of type table named table_offline_folder. The
            // result is 0 when the table is absent.
            val cursor = DataBaseManager.getInstance().database.rawQuery("select count(*) from sqlite_master where type='table' and name='table_offline_folder'", null)
            cursor.moveToFirst()
            val count = cursor.getInt(0)
            cursor.close()
            return count > 0
        } catch (e: Exception) {
            Logger.print("tableExists throws ",e, javaClass.simpleName)
        }
        return false
    }
}
