package com.zoho.work.drive.module.search

import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.TeamLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.attributes.FileAttributes
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.response.FileDataListResponse
import com.zoho.workdrive.webservice.handler.apihandler.SearchApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class SearchRepository {

    internal val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean>
        get() = _isRefreshing

    private val _isNoResultFound = MutableStateFlow(false)
    val isNoResultFound: StateFlow<Boolean>
        get() = _isNoResultFound

    /**
     * Empty string when no organization is stored, so callers get a non-null value.
     */
    fun getPreferredOrgId(): String {
        return ZDocsUserPreference.instance.organizationID ?: ""
    }

    fun getUserEdition(): String {
        return ZDocsUserPreference.instance.currentUserEdition ?: ""
    }

    fun getOrgType(): Int {
        return ZDocsUserPreference.instance.organizationType
    }

    private fun getEnterpriseId(): String {
        return ZDocsUserPreference.instance?.enterpriseID ?: ""
    }

    fun getPreferredTeamId(): String {
        return ZDocsPreference.instance?.preferredTeamID ?: ""
    }

    fun getUserId(): String {
        return ZDocsUserPreference.instance?.userID ?: ""
    }

    /**
     * Only an exact zero count raises the no-result flag; any other value, negative included,
     * clears it.
     */
    fun noResultFound(resultCount: Int) {
        _isNoResultFound.value = resultCount == 0
    }

    suspend fun getSearchListViaApi(
        searchString: String,
        searchFilterModel: SearchFilterModel,
        offset: Int = 0,
    ): FileDataListResponse? {
        // Runs on IO; an offset of 0 requests the first page of results.
        return withContext(Dispatchers.IO) {
            return@withContext SearchApiHandler.getSearchItemList(
                getUserEdition(),
                WorkDriveApiHelper.getOAuthToken(),
                getPreferredOrgId(),
                searchString,
                searchFilterModel.searchByFilter,
                searchFilterModel.searchFileTypeFilter,
                searchFilterModel.searchDateFilter,
                searchFilterModel.searchLocationFilter,
                searchFilterModel.parentId,
                searchFilterModel.locationId,
                searchFilterModel.teamId,
                searchFilterModel.fromDate,
                searchFilterModel.toDate,
                offset
            )
        }
    }

    /**
     *
     * @return org team folders
     */
    suspend fun getOrgFolders() = flow {
        log("getOrgFolders() called")
        // is_partof is bound to "1" and parent_id to the enterprise ID, but the arguments are
        // passed only when a preferred team ID is set.
        val syncedWorkspaceList = WorkSpaceLoader.getTeamFolderList(
            "is_partof = ? and parent_id = ?",
            if (getPreferredTeamId().isNotEmpty())
                arrayOf("1", getEnterpriseId())
            else
                arrayOf()
        ).orEmpty().filterNotNull()
        // Null entries are dropped before counting and emitting.
        log("getOrgFolders() returned count = ${syncedWorkspaceList.size}")
        emit(syncedWorkspaceList)
    }

    /**
     * @param teamId = teamId
     * @return Flow<List<Workspace>> list of team folders
     */
    suspend fun getTeamFolders(teamId: String) = flow {
        // The organization ID selects the org folders, not a team lookup.
        if (teamId == RequestParameters.OrganizationParameters.ORGANIZATION) {
            emitAll(getOrgFolders())
        } else {
            val teamSpaceListFromDB = WorkSpaceLoader.getTeamSpaceList(
                teamId,
                Database.IS_PART_OF + Database.EQ_SELECTION,
                arrayOf(RequestParameters.OrganizationParameters.IS_APPROVED)
            ).orEmpty().filterNotNull()
            log("getTeamFolders() db returned count = ${teamSpaceListFromDB.size} if>0 then returned")
            // The connector is called only when the DB has no approved workspaces; an empty DB
            // list and a team with no workspaces both reach the network.
            if (teamSpaceListFromDB.isNotEmpty()) {
                emit(teamSpaceListFromDB)
            } else {
                log("getTeamFolders() connector Called")
                // A null connector result becomes an empty list, so the flow always emits exactly
                // one list.
                emit(getWorkSpacesFromConnector(teamId).orEmpty())
            }
        }
    }

    suspend fun getTeams() = flow {
        val teamsList = TeamLoader.getTeamsList(
            "parentId =? ",
            arrayOf(ZDocsUserPreference.instance.enterpriseID)
        )
        log("getTeams() DB returned count = ${teamsList?.size}")
        // A null DB result is emitted as an empty list.
        emit(teamsList.orEmpty().filterNotNull())
    }

    /**
     * To get the full path of the parent folder of the given resource ID.
     * (i.e) Workspace > Inner workspace > ***
     *
     * @param fileId
     * @return List of breadcrumbs
     */
    suspend fun getBreadCrumbsList(fileId: String): List<BreadCrumbs>? {
        return withContext(Dispatchers.IO) {
            // Both the success and the exception path reset this flag before returning.
            _isRefreshing.value = true
            return@withContext try {
                val teamDriveConnector =
                    WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
                val allFilesStore = teamDriveConnector?.getFileStore(fileId)
                val fileBasic = allFilesStore?.findAll("breadcrumbs")
                // Null when the connector or store is missing, and also when findAll returns null,
                // through the safe call.
                val breadCrumbsData = if (teamDriveConnector != null && allFilesStore != null) {
                    fileBasic?.response as List<BreadCrumbs>?
                } else null
                _isRefreshing.value = false
                breadCrumbsData
            } catch (e: java.lang.Exception) {
                _isRefreshing.value = false
                AppticsNonFatals.recordException(e)
                Logger.print("getBreadCrumbsList Exception: ", e, "NotificationRepo")
                null
            }
        }
    }


    /**
     * Returns null when the connector, team store or response is missing; the caller turns that
     * into an empty list.
     */
    private suspend fun getWorkSpacesFromConnector(teamId: String): List<Workspace>? {
        return withContext(Dispatchers.IO) {
            val teamDriveConnector =
                WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())

            val teamFileStore = teamDriveConnector?.getTeam(
                teamId
            )
            val workspace = teamFileStore?.findAll(
                FileUtils.WORKSPACES,
                teamId,
                TeamDriveConstantInterface.WORKSPACE_CONN_PARAM
            )

            val workspaceList: List<WorkSpaces>? =
                if (teamDriveConnector != null && teamFileStore != null && workspace != null) {
                    workspace.response as List<WorkSpaces>
                } else {
                    null
                }
            workspaceList?.map {
                    // Every mapped workspace is stamped with the requested teamId.
                    WorkSpace(
                        teamId,
                        it.status,
                        it.type,
                        it.icon.storageName1,
                        it.icon.storageName2,
                        it.icon.orgName,
                        it.icon.orgUrl,
                        it.icon.color,
                        it.isPartOf,
                        it.id,
                        it.description,
                        it.modifiedTime,
                        it.createdTime,
                        it.zuid,
                        it.createdBy,
                        it.permissions.toJson(),
                        it.parentId,
                        it.name
                    )
                }
        }
    }

    /**
     * To insert the Offline/Favourite file info in database
     *
     * @param fileInfo
     */
    suspend fun insertFileInfoInDB(fileInfo: FileInfo) {
        log("fetchFile() called with: resourceId = ${fileInfo.resourceId}")
        withContext(Dispatchers.IO) {
            // Deleted files skip both the file upsert and the favourite update.
            if (!checkIfFileIsDeleted(fileInfo.fileAttributes)) {
                FilesLoader.insertOrUpdateFilesObject(
                    FilesLoader.convertFilesObject(
                        fileInfo
                    )
                )

                // Keeps the favourite table in step with the file: a favourite inserts a row,
                // anything else deletes the row for this resource ID.
                if (fileInfo.fileAttributes.isFavourite) {
                    val favorite = Favorite()
                    favorite.fileId = fileInfo.resourceId
                    favorite.parentId = fileInfo.parentEntityId
                    favorite.state = fileInfo.fileAttributes.isFavourite
                    FavouriteLoader.insertFavouriteObject(favorite)
                } else {
                    FavouriteLoader.deleteFavourite(
                        Database.RESOURCE_ID + Database.EQ_SELECTION,
                        arrayOf(fileInfo.resourceId)
                    )
                }
            }
        }
    }


    /**
     *
     * @param id
     * @return Workspace object
     */
    suspend fun getWorkSpace(id: String): Workspace? {
        return withContext(Dispatchers.IO) {
            log("getWorkSpace() called with: id = $id")
            // The network lookup runs only when the DB has no row for this ID.
            WorkSpaceLoader.getWorkspaceObject(
                "workspace_id = ?",
                arrayOf(id)
            ) ?: getWorkSpaceFromConnector(id)
        }
    }

    private suspend fun getWorkSpaceFromConnector(id: String): Workspace? {
        return withContext(Dispatchers.IO) {
            val teamDriveConnector =
                WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
            val workspace = teamDriveConnector?.getWorkSpace(id)?.findOne(
                TeamDriveConstantInterface.WORKSPACE_CONN_PARAM
            )
            // Null when the connector or the response is missing, and the let below then yields
            // null.
            val workspaceData = if (teamDriveConnector != null && workspace != null) {
                workspace.response as WorkSpaces
            } else {
                null
            }
            workspaceData?.let {
                Workspace(
                    workspaceData.status,
                    workspaceData.type,
                    workspaceData.icon.storageName1,
                    workspaceData.icon.storageName2,
                    workspaceData.icon.orgName,
                    workspaceData.icon.orgUrl,
                    workspaceData.icon.color,
                    workspaceData.isPartOf,
                    workspaceData.id,
                    workspaceData.description,
                    workspaceData.modifiedTime,
                    workspaceData.createdTime,
                    workspaceData.zuid,
                    workspaceData.createdBy,
                    workspaceData.permissions.toJson(),
                    workspaceData.parentId,
                    workspaceData.name
                )
            }
        }
    }


    /**
     * @param teamId
     * @return Team object
     */
    suspend fun getTeamObject(teamId: String): Team? {
        return withContext(Dispatchers.IO) {
            // The team ID is matched against the organization ID column; the connector is tried
            // only when no row is found.
            return@withContext TeamLoader.getTeamObject(
                Database.ORGANIZATION_ID + Database.EQ_SELECTION,
                arrayOf(teamId)
            ) ?: getTeamObjectFromConnector(teamId)
        }
    }

    private suspend fun getTeamObjectFromConnector(teamId: String): Team? {
        return withContext(Dispatchers.IO) {
            val teamDriveConnector =
                WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
            val team = teamDriveConnector?.getTeam(teamId)?.findOne()
            if (teamDriveConnector != null && team != null) {
                team.response as Team
            } else {
                null
            }
        }
    }

    /**
     * To remove offline from db
     *
     * @param resourceId
     */
    suspend fun removeOfflineFromDB(resourceId: String) {
        log("removeOfflineFromDB() called with: resourceId = ${resourceId}")
        withContext(Dispatchers.IO) {
            // Only the file row is deleted; favourite rows are left in place.
            FilesLoader.deleteFile(
                Database.RESOURCE_ID + Database.EQ_SELECTION,
                arrayOf(resourceId)
            )
        }
    }


    /**
     * To make the file as favourite or not modifying the values in both Database and update
     * Favourite files.
     *
     * @param resourceId
     * @param isFavorite
     * @param callback
     */
    suspend fun makeFavourite(
        resourceId: String, isFavorite: Boolean, callback: (FileInfo) -> Unit,
    ) {
        log("changeFavorite() called with: resourceId = ${resourceId}, isFavorite = $isFavorite")
        withContext(Dispatchers.IO) {
            // A null connector or a null response ends the call silently, without invoking the
            // callback.
            WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
                ?.makeFavourite(resourceId, isFavorite)?.run {
                    // The status is a nullable Boolean; null counts as failure, and then neither
                    // the callback nor the DB is touched.
                    if (responseStatus.status == true) {
                        val fileInfo = response as FileInfo
                        // The callback runs before any DB write, so the caller sees the server
                        // state even if the local update below fails; those failures stay inside
                        // runCatching.
                        callback(fileInfo)

                        val favoriteLoaderResult = runCatching {
                            FileDbHandler
                                .updateRecentFileFavoriteStatus(
                                    fileInfo.resourceId,
                                    fileInfo.fileAttributes?.isFavourite ?: false
                                )
                            // When the attributes or the flag are null, the favourite table is
                            // left unchanged.
                            fileInfo.fileAttributes?.isFavourite?.let {
                                if (it) {
                                    val favorite = Favorite()
                                    favorite.fileId = fileInfo.resourceId
                                    favorite.parentId = fileInfo.parentEntityId
                                    favorite.state = true
                                    FavouriteLoader.insertFavouriteObject(favorite)
                                } else {
                                    FavouriteLoader.deleteFavourite(
                                        Database.RESOURCE_ID + Database.EQ_SELECTION,
                                        arrayOf(fileInfo.resourceId)
                                    )
                                }
                            }
                        }

                        favoriteLoaderResult.onFailure {
                            AppticsNonFatals.recordException(it)
                            log("changeFavorite() throws $it")
                        }
                    }
                }
        }
    }

    /**
     * To change the status of the file.
     *
     * @param resourceId
     * @param fileStatus
     * @param updateCallback
     */
    suspend fun changeStatus(
        resourceId: String, fileStatus: FileStatus,
        updateCallback: (FileInfo) -> Unit,
    ) {
        log("changeStatus() called with: resourceId = ${resourceId}, fileStatus = $fileStatus")
        withContext(Dispatchers.IO) {
            WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())?.changeFileStatus(
                fileStatus, resourceId
            )?.run {
                if (responseStatus.status == true) {
                    updateCallback(response as FileInfo)
                }
            }
        }
    }


    /**
     * To rename the file
     *
     * @param resourceId
     * @param name
     * @param callback
     */
    suspend fun rename(
        resourceId: String, name: String,
        callback: (FileInfo) -> Unit,
    ) {
        log("rename() called with: resourceId = ${resourceId}, name = $name")
        withContext(Dispatchers.IO) {
            // If the connector or file store is null, `null as FileInfo` throws, so a missing
            // connector ends in onFailure and is recorded as a non-fatal instead of passing
            // silently.
            runCatching {
                WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
                    ?.getFileStore(resourceId)?.update(
                        FileUpdate(
                            FileAttributes.FILE,
                            FileUpdate.RENAME,
                            name
                        )
                    )?.response as FileInfo
            }
        }.onSuccess {
            // onSuccess runs after withContext returns, so the callback and the DB writes below
            // run on the caller's dispatcher, not on IO.
            log("rename() succeed in Network and updated value is ${it.fileAttributes?.name}")
            callback(it)
            // DB failures are recorded but never undo the rename; the callback has already
            // received the network result.
            runCatching {
                FileDbHandler
                    .updateFileName(it.resourceId, it.fileAttributes?.name ?: name)

                FilesLoader.insertOrUpdateFilesObject(FilesLoader.convertFilesObject(it))
            }.onFailure {
                AppticsNonFatals.recordException(it)
                log("rename() failed in DB and throws $it")
            }
        }.onFailure {
            AppticsNonFatals.recordException(it)
            log("rename() failed in Network and throws $it")
        }
    }

    /**
     * To fetch file from DB.
     *
     * @param resourceId
     * @param callback
     */
    suspend fun fetchFileFromDB(resourceId: String, callback: (FileData) -> Unit) {
        log("fetchFileFromDB() called with: resourceId = ${resourceId}")
        withContext(Dispatchers.IO) {
            runCatching {
                val file = FilesLoader.getFilesObject(
                    Database.RESOURCE_ID + Database.EQ_SELECTION,
                    arrayOf(resourceId)
                )
                // No matching row means the callback is never invoked.
                file?.let {
                    val fileBase = FilesLoader.mapNormalFileObject(file)
                    logE("fetchFile() from db to update ui, $fileBase")
                    fileBase?.fileAttributes?.let {

                        // The attributes are wrapped in a one-element list.
                        FileHandler.getInstance()
                            ?.insertOrUpdateFileAttributes(Arrays.asList(it), resourceId, true)
                    }
                    fileBase?.let { callback(it) }
                }
            }.onFailure {
                // DB errors are only logged; the callback is skipped.
                logE("fetchFile() error while getting from db", "SearchRepo", it)
            }
        }
    }

    /**
     * Fetches the file from network and updates the file and favourite records in DB.
     */
    private suspend fun fetchFileFromNetwork(resourceId: String, callback: (FileInfo) -> Unit) {
        log("fetchFile() called with: resourceId = ${resourceId}")
        // Set before the IO switch.
        _isRefreshing.value = true
        withContext(Dispatchers.IO) {

            try {
                // Any null in the chain returns with no callback and no log.
                val file = WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
                    ?.getFileStore(resourceId)?.findOne("file") ?: return@withContext
                // A response of another type becomes null and is logged as a failure below.
                val response: FileInfo? = file.response as? FileInfo

                // A missing status counts as failure, the same as an explicit false.
                if (response?.responseStatus?.status == false || response?.responseStatus == null) {
                    log(
                        "fetchFile() failed in Network and throws ${
                            response?.responseStatus?.error?.errorMessage ?: response
                        }"
                    )
                } else {
                    // The callback runs before the DB work, so a skipped or failed DB write below
                    // never withholds the result.
                    response?.let { callback(response) }

                    // Handling favorite record
                    runCatching {
                        // Deleted files, or a user not yet unlocked, skip every DB write.
                        if (checkIfFileIsDeleted(response?.fileAttributes) || !ZDocsPreference.instance.isUserUnlocked) return@runCatching

                        FilesLoader.insertOrUpdateFilesObject(
                            FilesLoader.convertFilesObject(response)
                        )
                        // The response is non-null here, since a null response always takes the
                        // failure branch above.
                        if (response!!.fileAttributes.isFavourite) {
                            val favorite = Favorite()
                            favorite.fileId = response.resourceId
                            favorite.parentId = response.parentEntityId
                            favorite.state = response.fileAttributes.isFavourite
                            FavouriteLoader.insertFavouriteObject(favorite)
                        } else {
                            FavouriteLoader.deleteFavourite(
                                Database.RESOURCE_ID + Database.EQ_SELECTION,
                                arrayOf(response.resourceId)
                            )
                        }
                    }.onFailure {
                        log("fetchFile() failed in DB and throws $it")
                    }
                }
            } catch (e: Exception) {
                // Network exceptions are only logged, not recorded as non-fatals.
                log("fetchFile() Network throws $e")
            }
        }
    }

    private suspend fun log(message: String) {
        // Every log call suspends and switches to Main, even when called from IO.
        withContext(Dispatchers.Main) {
            logE(message, "SearchRepo")
        }
    }
}
