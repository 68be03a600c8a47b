/*
 * Backs the search screen: it reads the signed-in user's organization, team and edition from
 * preferences and uses them to run the search API on the IO dispatcher. It also serves workspaces
 * and teams from the local loaders as cold flows, fetches breadcrumbs through the team drive
 * connector, and renames files over the network before updating the local database. Two state
 * flows carry screen state. The refreshing flag is raised and cleared around the breadcrumb
 * request, and the no-result flag is set only by noResultFound.
 */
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

    /**
     * Internal rather than private, so code in the same module can also write it; in this class
     * only getBreadCrumbsList sets it.
     */
    internal val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean>
        get() = _isRefreshing

    /**
     * Starts false and changes only through noResultFound.
     */
    private val _isNoResultFound = MutableStateFlow(false)
    val isNoResultFound: StateFlow<Boolean>
        get() = _isNoResultFound

    fun getPreferredOrgId(): String {
        // Falls back to an empty string when no organization ID is stored, so callers always get a
        // non-null value.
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

    fun noResultFound(resultCount: Int) {
        // A count of 0 sets the flag to true and a count of 5 sets it to false; negative counts
        // also give false.
        _isNoResultFound.value = resultCount == 0
    }

    suspend fun getSearchListViaApi(
        searchString: String,
        searchFilterModel: SearchFilterModel,
        offset: Int = 0,
    ): FileDataListResponse? {
        // The filter fields are passed to the handler in a fixed order together with the token,
        // org ID and edition; an offset of 0 requests the first page.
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
        // Asks for workspaces marked as part of the org whose parent is the enterprise; the two
        // arguments are bound only when a preferred team ID is stored, and null entries from the
        // loader are dropped.
        val syncedWorkspaceList = WorkSpaceLoader.getTeamFolderList(
            "is_partof = ? and parent_id = ?",
            if (getPreferredTeamId().isNotEmpty())
                arrayOf("1", getEnterpriseId())
            else
                arrayOf()
        ).orEmpty().filterNotNull()
        log("getOrgFolders() returned count = ${syncedWorkspaceList.size}")
        emit(syncedWorkspaceList)
    }

    /**
     * @param teamId = teamId
     * @return Flow<List<Workspace>> list of team folders
     */
    suspend fun getTeamFolders(teamId: String) = flow {
        // An ID equal to the organization ID is treated as an org-level request and re-emits
        // getOrgFolders; any other ID goes to the two-argument overload, which receives this
        // collector.
        if (teamId == getPreferredOrgId()) {
            emitAll(getOrgFolders())
        } else {
            // The DB first, then the connector (the getTeamFolders extension).
            getTeamFolders(teamId, this)
        }
    }

    suspend fun getTeams() = flow {
        // Reads teams whose parentId is the enterprise ID; a null list from the loader becomes an
        // empty emission.
        val teamsList = TeamLoader.getTeamsList(
            "parentId =? ",
            arrayOf(ZDocsUserPreference.instance.enterpriseID)
        )
        log("getTeams() DB returned count = ${teamsList?.size}")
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
            // Raised before the connector call so observers can show progress; each exit path
            // below lowers it again.
            _isRefreshing.value = true
            return@withContext try {
                val teamDriveConnector =
                    WorkDriveApiHelper.getTeamDriveConnector(WorkDriveApiHelper.getOAuthToken())
                val allFilesStore = teamDriveConnector?.getFileStore(fileId)
                val fileBasic = allFilesStore?.findAll("breadcrumbs")
                // The response is cast without checking; the result is null when either the
                // connector or the file store is missing.
                val breadCrumbsData = if (teamDriveConnector != null && allFilesStore != null) {
                    fileBasic?.response as List<BreadCrumbs>?
                } else null
                _isRefreshing.value = false
                breadCrumbsData
            } catch (e: java.lang.Exception) {
                // On any exception the flag is cleared, the error is recorded as a non-fatal, and
                // null is returned, the same as when no data is found.
                _isRefreshing.value = false
                AppticsNonFatals.recordException(e)
                Logger.print("getBreadCrumbsList Exception: ", e, "NotificationRepo")
                null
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
            // The local table is tried first; the connector is queried only when no workspace with
            // this ID is stored.
            WorkSpaceLoader.getWorkspaceObject(
                "workspace_id = ?",
                arrayOf(id)
            ) ?: getWorkSpaceFromConnector(id)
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
        // Only the network step runs on IO; onSuccess and onFailure run after withContext returns,
        // on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            // The network call (the rename extension) keeps its failures in the Result.
            rename(resourceId, name)
        }.onSuccess {
            log("rename() succeed in Network and updated value is ${it.fileAttributes?.name}")
            // The callback fires before the database update, so the caller sees the new name even
            // if the local write fails.
            callback(it)
            runCatching {
                FileDbHandler
                    .updateFileName(it.resourceId, it.fileAttributes?.name ?: name)

                // After the name-only update, the whole file record is converted and upserted.
                FilesLoader.insertOrUpdateFilesObject(FilesLoader.convertFilesObject(it))
            }.onFailure {
                // Database failures are only recorded and logged; the network rename has already
                // succeeded and the callback has already run.
                AppticsNonFatals.recordException(it)
                log("rename() failed in DB and throws $it")
            }
        }.onFailure {
            AppticsNonFatals.recordException(it)
            log("rename() failed in Network and throws $it")
        }
    }

}
