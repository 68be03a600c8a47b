/*
 * Serves as the app's one access point to the file table and the paging remote keys in the Room
 * database, forwarding to the two DAOs it holds. The paged list builders turn a view-preference
 * Query into raw SQL for the file table. Query supplies the sort order, the sort type and parallel
 * filterType/filterValue lists, and the built query goes to a DAO paging call. Server copies are
 * written inside transactions through keepOwnColumns, so an existing row's locally kept columns
 * survive the replace. insertPagingData applies the clear, the remote key and the file rows of one
 * page as a single transaction.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import android.util.Log
import androidx.paging.PagingSource
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.Offline
import com.zoho.workdrive.webservice.data.Query
import com.zoho.workdrive.webservice.data.RemoteKeys
import com.zoho.workdrive.webservice.data.WatchPreference
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.FileDao
import com.zoho.workdrive.webservice.database.dao.RemoteKeysDao
import com.zoho.workdrive.webservice.utils.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object FileDbHandler {
    /**
     * Created once, on first access to the object; every method below reaches this same database,
     * either through it or through the two DAOs taken from it.
     */
    internal val workDriveDatabase: WorkDriveDatabase = WorkDriveDatabase()
    /**
     * Cached DAO; some methods use this field and others call workDriveDatabase.fileDao() again,
     * and both reach the same database.
     */
    internal val fileDao: FileDao = workDriveDatabase.fileDao()
    internal val remoteKeyDao: RemoteKeysDao = workDriveDatabase.remoteKeysDao()

    /**
     * Only parentId is passed on, to the DAO's fixed per-folder paging query, so the order and
     * filtering come from that DAO query alone.
     */
    fun getPagingList(parentId: String, viewPrefQuery: Query?, doNotOrderBy: Boolean): PagingSource<Int, FileData> {
        return fileDao.getFilePagedList(parentId)
    }

    /**
     * Builds the folder listing. It selects rows of parentId with status below 51 and no external
     * upload URL. Upload rows come first, then, in one case, folders, then the chosen column with
     * COLLATE LOCALIZED in the chosen direction. Whether a known type filter is set and the value
     * of doNotOrderBy pick one of four query shapes.
     */
    fun getPagedList(
        parentId: String,
        viewPrefQuery: Query?,
        doNotOrderBy: Boolean
    ): PagingSource<Int, FileData> {
        //sorting type
        var b = ""
        // Only the exact value "asc" gives ascending; a null query, a null sortOrder or any other
        // string gives DESC.
        if (viewPrefQuery?.sortOrder == "asc") {
            b = "ASC"
        } else {
            b = "DESC"
        }

        // The column name is concatenated into the SQL rather than bound, so only these four fixed
        // names can reach it; null or unknown sort types fall back to name. Example:
        // "created_time" with "asc" ends the query with "createdTimeInMillisecond COLLATE
        // LOCALIZED ASC".
        val s: String? = when (viewPrefQuery?.sortType) {
            "last_modified" -> "modifiedTimeInMillisecond"
            "created_time" -> "createdTimeInMillisecond"
            "shared_time" -> "sharedTimeInMillis"
            else -> "name"
        }
        var type: String? = null
        // filterType and filterValue are read as parallel lists: the value at the index of "type"
        // is taken. If "type" appears twice, the later one wins, and a value list that is too
        // short gives null.
        viewPrefQuery?.filterType?.forEachIndexed { index, s ->
            if (s == "type")
                type = viewPrefQuery.filterValue?.getOrNull(index)
        }
        // Turns the filter value into a quoted list that is inlined into IN (...). null, "all" and
        // unknown values give null, which selects the unfiltered branches. Example: "spreadsheets"
        // gives IN ('zohosheet','spreadsheet').
        val typeList = when (type) {
            "documents" -> "'docs', 'writer'"
            "pdf" -> "'pdf'"
            "images" -> "'image'"
            "spreadsheets" -> "'zohosheet','spreadsheet'"
            "presentations" -> "'zohoshow','presentation'"
            "audio" -> "'audio'"
            "video" -> "'video'"
            "folder" -> "'folder'"
            else -> null
        }

        // type != "all" already follows from typeList being non-null, since "all" maps to null
        // above.
        if (typeList != null && type != null && type != "all") {
            // With doNotOrderBy true only the chosen types match, so an upload row shows only if
            // its type is in the list. Otherwise 'upload' is added to the IN list, and pending
            // uploads stay visible in a filtered folder.
            return if (doNotOrderBy) {
                // file_type LIKE 'upload' is 1 for upload rows and 0 for the rest; sorting it DESC
                // puts uploads on top whatever direction the user chose.
                val query = SimpleSQLiteQuery(
                    "SELECT * FROM file WHERE parentId = ? and status < 51 and upload_data_external_upload_url IS NULL and file_type IN ($typeList) ORDER BY file_type LIKE 'upload' DESC, " + s + " COLLATE LOCALIZED " + b,
                    arrayOf(parentId)
                )
                workDriveDatabase.fileDao().getFilePagingList(query)
            } else {
                val query = SimpleSQLiteQuery(
                    "SELECT * FROM file WHERE parentId = ? and status < 51 and upload_data_external_upload_url IS NULL and file_type IN ($typeList,'upload') ORDER BY file_type LIKE 'upload' DESC, " + s + " COLLATE LOCALIZED " + b,
                    arrayOf(parentId)
                )
                workDriveDatabase.fileDao().getFilePagingList(query)
            }
        } else {
            // Without a type filter, doNotOrderBy only decides whether folders are sorted ahead of
            // files after the upload rows. True leaves the upload-first key followed directly by
            // the sort column.
            return if (doNotOrderBy) {
                val query = SimpleSQLiteQuery(
                    "SELECT * FROM file WHERE parentId = ? and status < 51 and upload_data_external_upload_url IS NULL ORDER BY file_type LIKE 'upload' DESC, " + s + " COLLATE LOCALIZED " + b,
                    arrayOf(parentId)
                )
                workDriveDatabase.fileDao().getFilePagingList(query)
            } else {
                val query = SimpleSQLiteQuery(
                    "SELECT * FROM file WHERE parentId = ? and status < 51 and upload_data_external_upload_url IS NULL ORDER BY file_type LIKE 'upload' DESC, file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b,
                    arrayOf(parentId)
                )
                workDriveDatabase.fileDao().getFilePagingList(query)
            }
        }
    }

    /**
     * Unread rows for one library, from a fixed DAO query with no sort or filter options.
     */
    fun getUnReadFilesList(
        libraryId: String,
    ): PagingSource<Int, FileData> {
        return workDriveDatabase.fileDao().getUnReadFilesPagingList(libraryId)
    }

    /**
     * Trashed rows under parentId, from a fixed DAO query.
     */
    fun getTrashedPagedList(parentId: String): PagingSource<Int, FileData> {
        return workDriveDatabase.fileDao().getTrashFilePagingList(parentId)
    }

    /**
     * Shared-with-me rows are those with neither libraryId nor parentId, and no status condition
     * is added here. Besides the type filter, a "user" or "group" filter value is bound to
     * sharedById. Which of the two filters is set picks one of four query shapes.
     */
    fun getSharedWithMePagedList(
        viewPrefQuery: Query?
    ): PagingSource<Int, FileData> {
        var b = ""
        if (viewPrefQuery?.sortOrder == "asc") {
            b = "ASC"
        } else {
            b = "DESC"
        }

        val s: String? = when (viewPrefQuery?.sortType) {
            "last_modified" -> "modifiedTimeInMillisecond"
            "created_time" -> "createdTimeInMillisecond"
            "shared_time" -> "sharedTimeInMillis"
            else -> "name"
        }
        var type: String? = null
        // "user" and "group" write the same variable, so if both are present the one at the higher
        // index wins.
        var user: String? = null
        viewPrefQuery?.filterType?.forEachIndexed { index, s ->
            if (s == "type")
                type = viewPrefQuery.filterValue?.getOrNull(index)
            else if (s == "user" || s == "group")
                user = viewPrefQuery.filterValue?.getOrNull(index)
        }
        // Unknown types map to the literal 'all' here rather than null, and the branches below
        // test type, not typeList. Example: an unrecognised type "zip" gives file_type IN ('all').
        val typeList = when (type) {
            "documents" -> "'docs', 'writer'"
            "pdf" -> "'pdf'"
            "images" -> "'image'"
            "spreadsheets" -> "'zohosheet','spreadsheet'"
            "presentations" -> "'zohoshow','presentation'"
            "audio" -> "'audio'"
            "video" -> "'video'"
            "folder" -> "'folder'"
            else -> "'all'"
        }

        // Example: type "pdf" with a user value gives "... file_type IN ('pdf') and sharedById = ?
        // ORDER BY name COLLATE LOCALIZED DESC" with the user bound to the placeholder.
        val query: SimpleSQLiteQuery = if (type != null && type != "all" && user != null) {
            SimpleSQLiteQuery(
                "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL " +
                        "and file_type IN ($typeList) and sharedById = ? ORDER BY " + s + " COLLATE LOCALIZED " + b, arrayOf(user)
            )
        } else if (type != null && type != "all") {
            SimpleSQLiteQuery(
                "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL " +
                        "and file_type IN ($typeList) ORDER BY " + s + " COLLATE LOCALIZED " + b
            )
        } else if (user != null) {
            SimpleSQLiteQuery(
                "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL " +
                        "and sharedById = ? ORDER BY " + s + " COLLATE LOCALIZED " + b, arrayOf(user)
            )
        } else {
            SimpleSQLiteQuery(
                "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL ORDER BY " + s + " COLLATE LOCALIZED " + b
            )
        }

        Log.e("FileDbHandler", "getSharedWithMePagedList: ${query.sql}")
        return workDriveDatabase.fileDao().getSharedWithMePagingList(query)
    }

    /**
     * The overload without arguments uses the DAO's fixed recent query; the overload below builds
     * its own SQL.
     */
    fun getRecentPagedList(): PagingSource<Int, FileData> {
        return workDriveDatabase.fileDao().getRecentFilePagingList()
    }

    /**
     * The sort preferences do not change this query: it selects non-folder rows that have an
     * access time and a status below 51, with the newest access first.
     */
    fun getRecentPagedList(
        viewPrefQuery: Query?
    ): PagingSource<Int, FileData> {

        val query = SimpleSQLiteQuery(
            "SELECT * FROM file WHERE file_type != 'folder' and userAccessTimeInMillisecond IS NOT NULL and status < 51 ORDER BY userAccessTimeInMillisecond DESC"
        )
        Logger.print("getRecentPagedList: ${query.sql}", javaClass.simpleName)
        return workDriveDatabase.fileDao().getRecentFilePagingList(query)

    }

    /**
     * The DAO's fixed favourites query; the overload below builds its own SQL from the
     * preferences.
     */
    fun getFavouritePagedList(): PagingSource<Int, FileData> {
        return workDriveDatabase.fileDao().getFavouriteFilePagingList()
    }

    /**
     * Favourites are rows with favorite '1' and a status below 51. Folders are sorted first, then
     * the chosen column, and a known type filter adds an IN list. Unlike the folder list, there is
     * no upload-first key.
     */
    fun getFavouritePagedList(
        viewPrefQuery: Query?
    ): PagingSource<Int, FileData> {

        var b = ""
        if (viewPrefQuery?.sortOrder == "asc") {
            b = "ASC"
        } else {
            b = "DESC"
        }

        val s: String? = when (viewPrefQuery?.sortType) {
            "last_modified" -> "modifiedTimeInMillisecond"
            "created_time" -> "createdTimeInMillisecond"
            "shared_time" -> "sharedTimeInMillis"
            else -> "name"
        }
        var type: String? = null
        viewPrefQuery?.filterType?.forEachIndexed { index, s ->
            if (s == "type")
                type = viewPrefQuery.filterValue?.getOrNull(index)
        }

        val typeList = when (type) {
            "documents" -> "'docs', 'writer'"
            "pdf" -> "'pdf'"
            "images" -> "'image'"
            "spreadsheets" -> "'zohosheet','spreadsheet'"
            "presentations" -> "'zohoshow','presentation'"
            "audio" -> "'audio'"
            "video" -> "'video'"
            "folder" -> "'folder'"
            else -> null
        }

        // The type checks repeat what a non-null typeList already implies.
        return if (typeList != null && type != null && type != "all") {
            val query = SimpleSQLiteQuery(
                "SELECT * FROM file WHERE favorite IS '1' and status < 51 and file_type IN ($typeList) ORDER BY " + "file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b
            )
            workDriveDatabase.fileDao().getFavouriteFilePagingList(query)
        } else {
            val query = SimpleSQLiteQuery(
                "SELECT * FROM file WHERE favorite IS '1' and status < 51 ORDER BY file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b
            )
            workDriveDatabase.fileDao().getFavouriteFilePagingList(query)
        }

    }


    fun getLabeledPagedList(): PagingSource<Int, FileData> {
        return workDriveDatabase.fileDao().getLabeledFilePagingList()
    }

    fun getLabeledFileList(): List<FileInfo> = workDriveDatabase.fileDao().getLabeledFileList()

    /**
     * Labeled rows (isLabeled '1', status below 51) are listed with folders first. A "label_id"
     * filter value is bound to filteredLabelId, the column that addOrRemoveLabelFromFile sets on
     * each row. Whether a type filter and a label filter are set picks one of four shapes, and
     * each is paged through the DAO's getFavouriteFilePagingList call.
     */
    fun getLabeledPagedList(
        viewPrefQuery: Query?
    ): PagingSource<Int, FileData> {

        var b = ""
        if (viewPrefQuery?.sortOrder == "asc") {
            b = "ASC"
        } else {
            b = "DESC"
        }

        val s: String? = when (viewPrefQuery?.sortType) {
            "last_modified" -> "modifiedTimeInMillisecond"
            "created_time" -> "createdTimeInMillisecond"
            "shared_time" -> "sharedTimeInMillis"
            else -> "name"
        }
        var type: String? = null
        var labelId: String? = null
        viewPrefQuery?.filterType?.forEachIndexed { index, s ->
            if (s == "type")
                type = viewPrefQuery.filterValue?.getOrNull(index)
            else if (s == "label_id") {
                labelId = viewPrefQuery.filterValue?.getOrNull(index)
            }
        }

        val typeList = when (type) {
            "documents" -> "'docs', 'writer'"
            "pdf" -> "'pdf'"
            "images" -> "'image'"
            "spreadsheets" -> "'zohosheet','spreadsheet'"
            "presentations" -> "'zohoshow','presentation'"
            "audio" -> "'audio'"
            "video" -> "'video'"
            "folder" -> "'folder'"
            else -> null
        }

        // Example: type "images" with a label id gives "... file_type IN ('image') and
        // filteredLabelId = ? ORDER BY file_type LIKE 'folder' DESC, name COLLATE LOCALIZED DESC"
        // with the id bound.
        return if (typeList != null && type != null && type != "all" && labelId != null) {
            val query = SimpleSQLiteQuery(
                "SELECT * FROM file WHERE isLabeled IS '1' and status < 51 and file_type " +
                        "IN ($typeList) and filteredLabelId = ? ORDER BY file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b,
                arrayOf(labelId)
            )
            workDriveDatabase.fileDao().getFavouriteFilePagingList(query)
        } else if (typeList != null && type != null && type != "all") {
            val query = SimpleSQLiteQuery(
                "SELECT * FROM file WHERE isLabeled IS '1' and status < 51 and file_type IN ($typeList) ORDER BY file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b,
            )
            workDriveDatabase.fileDao().getFavouriteFilePagingList(query)
        } else if (labelId != null) {
            val query = SimpleSQLiteQuery(
                "SELECT * FROM file WHERE isLabeled IS '1' and status < 51 and filteredLabelId = ? ORDER BY file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b,
                arrayOf(labelId)
            )
            workDriveDatabase.fileDao().getFavouriteFilePagingList(query)
        } else {
            val query = SimpleSQLiteQuery(
                "SELECT * FROM file WHERE isLabeled IS '1' and status < 51 ORDER BY file_type LIKE 'folder' DESC, " + s + " COLLATE LOCALIZED " + b
            )
            workDriveDatabase.fileDao().getFavouriteFilePagingList(query)
        }

    }


    /**
     * The offline list is keyed by the query's organizationId; with no query or no id the DAO
     * receives an empty string.
     */
    fun getOfflinePagedList(viewPrefQuery: Query?): PagingSource<Int, FileData> {
        return workDriveDatabase.fileDao().getOfflineFilePagingList(viewPrefQuery?.organizationId ?: "")
    }

    fun getSharedWithMeList() : List<FileInfo>? {
        return workDriveDatabase.fileDao().getSharedWithMeList()
    }

    fun getFileList(parentId: String): List<FileInfo>? {
        return workDriveDatabase.fileDao().getFileList(parentId)
    }

    fun getFileDataList(parentId: String): List<FileData>? {
        return workDriveDatabase.fileDao().getFileDataList(parentId)
    }

    fun getPagerdFileList(parentId: String): List<FileInfo>? {
        return workDriveDatabase.fileDao().getPagerFileList(parentId)
    }

    fun getSharedWithMePagerList(): List<FileInfo>? {
        return workDriveDatabase.fileDao().getSharedWithMePagerFileList()
    }

    /**
     * limit and offset are handed to the DAO as they are, for callers that page by hand instead of
     * through PagingSource.
     */
    fun getFileList(parentId: String, limit: Int, offset: Int): List<FileInfo>? {
        return workDriveDatabase.fileDao().getFileListWithLimit(
            parentId,
            limit,
            offset
        )
    }

    /**
     * suspend reads: callers must be inside a coroutine; a missing row gives null.
     */
    suspend fun getFile(resourceId: String): FileInfo? {
        return workDriveDatabase.fileDao().getFile(resourceId)
    }

    suspend fun getFileData(resourceId: String): FileData? {
        return workDriveDatabase.fileDao().getFileData(resourceId)
    }

    suspend fun getOfflineFileDataListWithOrgId(organizationId: String): List<FileData>? {
        return workDriveDatabase.fileDao().getOfflineFileDataListWithOrgId(organizationId)
    }

    fun getFileName(resourceId: String) = fileDao.getFileName(resourceId)

    /**
     * newName is written as the new value of the row for resourceId, through the DAO's
     * updateField.
     */
    fun updateFileName(resourceId: String, newName: String) {
        workDriveDatabase.fileDao().updateField(resourceId, newName)
    }

    fun updateFavourite(resourceId: String, favourite: Boolean) {
        workDriveDatabase.fileDao().updateFavouriteField(resourceId, favourite)
    }

    /**
     * Sets the same favourite value on every id in the list with a single DAO call.
     */
    fun updateFavouriteList(resourceId: List<String>, favourite: Boolean) {
        workDriveDatabase.fileDao().updateFavouriteListField(resourceId, favourite)
    }

    /**
     * The DAO call writes the read flag first. The raw statement then stamps lastReadTime with
     * wall-clock milliseconds through the writable database, and runInTransaction wraps only that
     * second write, not both.
     */
    fun updateFileAsRead(resourceId: String) {
        workDriveDatabase.fileDao().updateFileAsRead(resourceId, false)
        // read now, after its last change: the unread query no longer finds it
        workDriveDatabase.runInTransaction {
            workDriveDatabase.openHelper.writableDatabase.execSQL("Update file_table set lastReadTime = ? where resourceId = ?", arrayOf<Any>(System.currentTimeMillis(), resourceId))
        }
    }

    fun updateWorkspaceAsRead(workspaceId: String) {
        workDriveDatabase.fileDao().updateWorkspaceAsRead(workspaceId, false)
    }

    /**
     * Unlike insert, keepOwnColumns is not applied, so the stored row's offline and recent columns
     * are not merged into file before it is written.
     */
    suspend fun update(file: FileInfo, ) {
        workDriveDatabase.withTransaction {
            workDriveDatabase.fileDao().updateFile(file)
        }
    }

    /**
     * Every file is merged with its stored row before the batch insert. The reads and the insert
     * share one transaction, so the merge sees the same rows the insert replaces.
     */
    suspend fun insertFiles(files: List<FileInfo>) {
        workDriveDatabase.withTransaction {
            files.forEach { keepOwnColumns(it) }
            workDriveDatabase.fileDao().insert(files)
        }
    }

    /**
     * Single-row form of insertFiles: merge with the stored row, then insert, in one transaction.
     */
    suspend fun insert(file: FileInfo) {
        workDriveDatabase.withTransaction {
            keepOwnColumns(file)
            workDriveDatabase.fileDao().insertFile(file)
        }
    }

    /**
     * A stored file's copy from the server replaces its row but keeps the app's own offline and shared-with-me state
     * and the organisation its offline entry was made in (which the offline list reads);
     * a recent listing's marks (recentAction, recentViewedTime, downloadTimeInHr 1, which the recent query reads)
     * are kept whichever listing comes last.
     */
    private fun keepOwnColumns(file: FileInfo) {
        // A file with no stored row is new, and the server copy is written unchanged.
        val row = workDriveDatabase.fileDao().getFileWithId(file.resourceId) ?: return
        // OR-ed, so once either the stored or the incoming copy is shared-with-me the row stays
        // so.
        file.isSharedWithMe = file.isSharedWithMe || row.isSharedWithMe
        // The incoming value wins when it is non-null, and the stored value fills in only a null.
        // A later listing without recent marks therefore keeps the earlier ones.
        file.recentAction = file.recentAction ?: row.recentAction
        file.recentViewedTime = file.recentViewedTime ?: row.recentViewedTime
        file.associationOrganisationId = file.associationOrganisationId ?: row.associationOrganisationId
        // An incoming copy that already has an offline root keeps all its own offline fields.
        // Otherwise each field below is taken from the stored row.
        if (file.offlineRootParentId != null) return
        file.status = row.status
        file.path = row.path
        file.download = row.download
        // downloadTimeInHr is the only offline field that keeps a non-null incoming value; the
        // others are overwritten from the row unconditionally.
        file.downloadTimeInHr = file.downloadTimeInHr ?: row.downloadTimeInHr
        file.isOfflineParentFolder = row.isOfflineParentFolder
        file.offlineRootParentId = row.offlineRootParentId
        file.folderDownloadStatus = row.folderDownloadStatus
        file.childDownloadedCount = row.childDownloadedCount
        file.childDownloadFailedCount = row.childDownloadFailedCount
    }



    /**
     * The remote key is written inside its own transaction; insertPagingData writes keys together
     * with file rows instead.
     */
    suspend fun insertRemoteKey(remoteKey: RemoteKeys) {
        workDriveDatabase.withTransaction {
            workDriveDatabase.remoteKeysDao().insertKey(remoteKey)
        }
    }

    /**
     * Remote keys are looked up by the folder id used when the page was stored.
     */
    suspend fun getRemoteKey(parentId: String): RemoteKeys? {
        return remoteKeyDao.remoteKeysFromId(parentId)
    }

    fun clearRemoteKeys() {
        remoteKeyDao.clearRemoteKeys()
    }

    fun clearFiles() {
        fileDao.clearFiles()
    }

    fun deleteRemoteKey(resourceId: String) {
        remoteKeyDao.deleteRemoteKey(resourceId)
    }

    fun deleteOtherRemoteKey(resourceId: String) {
        remoteKeyDao.deleteOtherRemoteKeys(resourceId)
    }

    /**
     * Removes the rows stored under parentId, outside any transaction.
     */
    suspend fun deleteFiles(parentId: String) {
        fileDao.delete(parentId)
    }

    suspend fun deleteUploadFiles(parentId: String) {
        fileDao.deleteUploads(parentId)
    }

    suspend fun deleteUploadFileTypes() {
        fileDao.deleteUploadFileTypes()
    }


    /**
     * Stores one page from the server. The merge, the optional clear, the key insert and the file
     * insert share one transaction, so observers of the file table never see the folder empty
     * between the clear and the insert. If any step throws, the whole transaction is rolled back.
     * canDoDelete decides whether the folder's earlier rows and keys are dropped first.
     */
    suspend fun insertPagingData(
        loadKey: Int,
        files: List<FileInfo>,
        remoteKey: RemoteKeys,
        resourceId: String,
        canDoDelete: Boolean
    ) {
        workDriveDatabase.withTransaction {
            // the stored rows' own columns are read before the folder's rows are cleared
            files.forEach { keepOwnColumns(it) }

            //clear file list and remote key pair
            if (canDoDelete) {
                // resourceId is the folder whose keys and child rows are cleared; the same id goes
                // to both DAO deletes.
                workDriveDatabase.remoteKeysDao().deleteKeys(resourceId)
                workDriveDatabase.fileDao().delete(resourceId)
            }

            // The new key is written after the clear, so deleteKeys cannot remove it.
            workDriveDatabase.remoteKeysDao().insertKey(remoteKey)
            //files
            workDriveDatabase.fileDao().insert(files)
        }
    }

    internal suspend fun deleteFavouriteList() {
        fileDao.deleteFavouriteFiles()
    }

    internal suspend fun deleteRecentList() {
        fileDao.deleteRecentFiles()
    }

    internal suspend fun deleteLabeledList() {
        fileDao.deleteLabeledFiles()
    }

    internal suspend fun deleteSharedWithMeFiles() {
        fileDao.deleteSharedWithMeFiles()
    }

    /**
     * Upload rows are inserted without keepOwnColumns, so no columns of a stored row with the same
     * id are merged in.
     */
    suspend fun insertFileUpload(
        file : FileInfo
    ) {
        workDriveDatabase.withTransaction {
            workDriveDatabase.fileDao().insertFile(file)
        }
    }

    /**
     * Deletes one row by resource id inside a transaction; deleteFileWithUploadId does the same by
     * upload id.
     */
    suspend fun deleteFileWithId(resourceId: String) {
        workDriveDatabase.withTransaction {
            workDriveDatabase.fileDao().deleteWithResId(resourceId)
        }
    }

    suspend fun deleteFileWithUploadId(uploadId: String) {
        workDriveDatabase.withTransaction {
            fileDao.deleteWithUploadId(uploadId)
        }
    }

    /**
     * Writes progress for the row with this upload id; the overload below also writes retryCount.
     */
    fun insertUploadProgress(
        fileUploadID: String, completedRatio: Int, uploadStatus: Int,
        ) {
        fileDao.updateUploadProgress(fileUploadID, completedRatio, uploadStatus)
    }

    fun insertUploadProgress(
        fileUploadID: String, completedRatio: Int, uploadStatus: Int, retryCount: Int,
    ) {
        fileDao.updateUploadProgress(fileUploadID, completedRatio, uploadStatus, retryCount)
    }
    fun updateParentUploadStatus(
        fileUploadID: String, uploadStatus: Int,
    ) {
        fileDao.updateParentUploadStatus(fileUploadID, uploadStatus)
    }
    /**
     * Both ids go to the DAO's two-string updateParentUploadStatus overload.
     */
    fun updateUploadID(
        currentUploadID: String, newUploadId: String,
    ) {
        fileDao.updateParentUploadStatus(currentUploadID, newUploadId)
    }

    /**
     * Unpacks every field of Offline into one DAO call, the nine-argument updateFavouriteField.
     */
    fun updateOfflineData(
        resourceId: String,
        offlineData : Offline
    ) {
        fileDao.updateFavouriteField(resourceId,offlineData.isOffline,offlineData.offlineStatus,offlineData.isOfflineParentFolder,offlineData.downloadPath,offlineData.downloadPercentage,offlineData.offlineTime,offlineData.rootParentID,offlineData.folderDownloadStatus)
    }

    /**
     * Same DAO call as the String overload, keyed by the file's resourceId.
     */
    suspend fun removeOffline( file : FileInfo) {

        workDriveDatabase.withTransaction {

            fileDao.removeOffline(file.resourceId)
        }
    }

    suspend fun removeOffline( fileId : String) {

        workDriveDatabase.withTransaction {

            fileDao.removeOffline(fileId)
        }
    }
 suspend fun getOfflineFiles(
        file : FileInfo
    ) {
        workDriveDatabase.withTransaction {
            fileDao.getLabeledFileList()

        }
    }

    /**
     * Deletes all the listed ids with one DAO call, outside a transaction.
     */
    fun delete(resourceIds : List<String>)
    {
        fileDao.deleteWithResIds(resourceIds)
    }
    /**
     * Writes the same status to every listed id.
     */
    fun doChangeFileStatus(resourceIds : List<String>,status: Int) {
        fileDao.updateFileListStatus(resourceIds,status)
    }

    /**
     * Pending upload rows under one folder; the overload without arguments asks the DAO for its
     * upload rows with no folder condition.
     */
    suspend fun getUploadFiles(parentId :String): List<FileInfo>? {
        return fileDao.getPendingUploads(parentId)
    }
    suspend fun getUploadFiles(): List<FileInfo>? {
        return fileDao.getUploadFiles()
    }
    suspend fun getFirstUploadItem(): FileInfo? {
        return fileDao.getFirstUploadItem()
    }
    /**
     * The first upload row of one batch, or null when the DAO finds none.
     */
    suspend fun getFirstUploadItemOfBatch(batchId : String): FileInfo? {
        return fileDao.getFirstUploadItemOfBatch(batchId)
    }

    suspend fun getFirstUploadItemOfExternalUserId(guestUserId : String): FileInfo? {
        return fileDao.getFirstUploadItemOfExternalUserId(guestUserId)
    }
    suspend fun deleteOtherUploadItemExternalUserId(guestUserId : String) {
        fileDao.deleteOtherUploadItemExternalUserId(guestUserId)
    }

    /**
     * Pending upload rows that share one batch id.
     */
    suspend fun getPendingUploadFiles(batchId : String): List<FileInfo>? {
        return fileDao.getPendingUploadFiles(batchId)
    }
    suspend fun getPendingOfflineFiles(): List<FileInfo>? {
        return fileDao.getPendingOfflineFiles()
    }

    /**
     * Blocks the calling thread until all per-file updates finish, with each file handled in its
     * own child coroutine of runBlocking. Each file's new label list is the added label, when
     * isAdd is true, followed by every stored label whose id differs from label.id. Removing
     * therefore drops that label, and adding puts it first in place of any older copy with the
     * same id.
     */
    fun addOrRemoveLabelFromFile(
        filesList: ArrayList<FileInfo>, label: Label, isAdd : Boolean
    ) {
        runBlocking {
            filesList.forEach { file1 ->
                launch {
                    // The stored row, not the passed object, supplies the existing labels; with no
                    // stored row the list starts empty.
                    val fileWithId = workDriveDatabase.fileDao().getFileWithId(file1.resourceId)
                    val fileLabels = arrayListOf<FileLabel>()
                    if (isAdd) {
                        // If labelAttributes is null, the new FileLabel carries only its id.
                        val fileLabel = FileLabel()
                        fileLabel.id = label.id
                        label.labelAttributes?.let {
                            fileLabel.fileLabelColor = it.color
                            fileLabel.fileLabelName = it.name
                            fileLabel.labelId = it.labelId
                            fileLabel.teamId = it.teamId
                            fileLabel.fileLabelIndex = it.index
                            fileLabel.labelType = it.type
                        }
                        fileLabels.add(fileLabel)
                    }

                    // keep the other stored labels and restore the filtered label id if it is still present
                    val filteredLabelId = fileWithId?.filteredLabelId
                    // Reset first and set again only if the stored filtered label survives.
                    // Example: stored labels A and B with filter A. Removing A leaves B and a null
                    // filter, and removing B leaves A and keeps filter A.
                    file1.filteredLabelId = null
                    (fileWithId?.fileAttributes?.fileLabel ?: ArrayList<FileLabel>()).forEach {
                        if (it.id != label.id) {

                            if (it.id == filteredLabelId)
                                file1.filteredLabelId = it.id

                            fileLabels.add(it)

                        }
                    }

                    // If the passed file has no fileAttributes, the list is not stored on it, but
                    // labeled is still set from the computed list.
                    file1.fileAttributes?.fileLabel = fileLabels
                    file1.labeled = fileLabels.size != 0

                    // The passed object is written with its other fields as the caller gave them,
                    // not those of the stored row.
                    workDriveDatabase.fileDao().updateFile(file1)
                }
            }
        }
    }

    /**
     * Copies the three watch settings into the resource's row with one DAO call.
     */
    fun updateWatchPreference(resourceId: String, watchPreference: WatchPreference) {
        fileDao.updateWatchPreference(
            resourceId,
            watchPreference.watch,
            watchPreference.notifybell,
            watchPreference.notifyemail,
        )
    }

    /**
     * Writes the label list and the labeled flag for one row, as given, without reading the stored
     * row.
     */
    fun updateLabels(resourceId: String, fileLabels: List<FileLabel>, isLabeled: Boolean) {
        fileDao.updateLabelField(resourceId, fileLabels, isLabeled)
    }


    /**
     * Returns a full, non-paged list for previews. The query is chosen by fileType first, then by
     * which of parentId, the types and sharedBy are set. Here filterType entries are joined
     * straight into the IN list with ", ", so they enter the SQL exactly as given. Example:
     * entries 'pdf' and 'image', each with its quotes, give IN ('pdf', 'image').
     */
    fun getFilesForPreview(parentId: String?,  query: Query , fileType :String) : List<FileData>
    {
        //sorting type
        var b = ""
        if (query.sortOrder == "asc") {
            b = "ASC"
        } else {
            b = "DESC"
        }

        val s: String? = when (query.sortType) {
            "last_modified" -> "modifiedTimeInMillisecond"
            "created_time" -> "createdTimeInMillisecond"
            "shared_time" -> "sharedTimeInMillis"
            else -> "name"
        }
        val types = query.filterType?.joinToString()


        val query1 :  SimpleSQLiteQuery = if(fileType== FileType.TYPE_FAVOURITE_FILES)
            SimpleSQLiteQuery("SELECT * FROM file WHERE favorite IS '1' and status < 51 and file_type IN ($types) ORDER BY " + s + " COLLATE LOCALIZED " + b)
        else if(fileType== FileType.TYPE_RECENT_FILES)
            // The recent branch ignores the sort column and the types; only the direction applies,
            // to the access time.
            SimpleSQLiteQuery("SELECT * FROM file WHERE file_type != 'folder' and userAccessTimeInMillisecond IS NOT NULL and status < 51 ORDER BY userAccessTimeInMillisecond " + b)
        else if(fileType== FileType.TYPE_LABEL_FILES){
            // With a label id set, it is bound to filteredLabelId; otherwise every labeled row of
            // the given types matches.
            query.labelId?.let {
                SimpleSQLiteQuery("SELECT * FROM file WHERE isLabeled IS '1' and status < 51 and filteredLabelId = ? and file_type IN ($types) ORDER BY " + s + " COLLATE LOCALIZED " + b, arrayOf(it))
            }?:SimpleSQLiteQuery("SELECT * FROM file WHERE isLabeled IS '1' and status < 51 and file_type IN ($types) ORDER BY " + s + " COLLATE LOCALIZED " + b)
        }else if(types!=null && parentId==null && query.sharedBy!=null)
            // With no parent, the shared-with-me shape is used with status below 51 added, and
            // sharedBy is bound to sharedById.
            SimpleSQLiteQuery(
                "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL and status < 51 " +
                        "and file_type IN ($types) and sharedById = ? ORDER BY " + s + " COLLATE LOCALIZED " + b, arrayOf(query.sharedBy)
            )
      else if(types!=null && parentId==null)
          SimpleSQLiteQuery(
              "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL and status < 51" +
                      " and file_type IN ($types) ORDER BY " + s + " COLLATE LOCALIZED " + b
          )
      else if(query.sharedBy!=null && parentId==null)
          SimpleSQLiteQuery(
              "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL and status < 51 " +
                      "and sharedById = ? ORDER BY " + s + " COLLATE LOCALIZED " + b, arrayOf(query.sharedBy)
          )
        else if(parentId==null)
            // No parent and no filters: every shared-with-me row with a status below 51.
            SimpleSQLiteQuery(
                "SELECT * FROM file WHERE libraryId IS NULL and parentId IS NULL and status < 51 " +
                        "ORDER BY " + s + " COLLATE LOCALIZED " + b
            )
        else if(types==null)
            // Inside a folder with no types, every child row with a status below 51 is returned in
            // the chosen order.
            SimpleSQLiteQuery("SELECT * FROM file WHERE parentId = ? and status < 51 ORDER BY " + s + " COLLATE LOCALIZED " + b,
                arrayOf(parentId))
        else
            SimpleSQLiteQuery("SELECT * FROM file WHERE parentId = ? and status < 51 and file_type IN ($types) ORDER BY " + s + " COLLATE LOCALIZED " + b,
                arrayOf(parentId))


        // Runs the built query through the DAO and returns the whole result at once.
        return  workDriveDatabase.fileDao().getFileDataList(query1)

    }

    /**
     * Forwards the name and the parent id to the DAO's isFolderNameExists check.
     */
    fun isFolderExist(fileName : String,parentID :String) : Boolean {
        return  fileDao.isFolderNameExists(fileName,parentID)
    }

    /**
     * String keys for list kinds; getFilesForPreview compares its fileType argument with three of
     * them to pick a branch.
     */
    interface FileType {
        companion object {
            const val TYPE_SHARED_WITH_ME_FILES = "sharedWithMeFiles"
            const val TYPE_RECENT_FILES = "recentFiles"
            const val TYPE_FAVOURITE_FILES = "favouriteFiles"
            const val TYPE_LABEL_FILES = "labelFiles"
            const val TYPE_TEAM_FOLDER = "teamFolderFiles"
            const val TYPE_TEAM_FOLDER_UNREAD = "teamFolderUnreadFiles"
            const val TYPE_PRIVATE_TRASHED_FILES = "trashedFiles"
            const val TYPE_PRIVATE_FILES = "privateFiles"
            const val TYPE_OFFLINE_FILES = "offlineFiles"
        }
    }
}
