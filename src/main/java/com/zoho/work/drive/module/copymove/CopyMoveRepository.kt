/*
 * Supports a copy/move folder picker: it reads the current user, team and organization settings
 * from the preference singletons, lists team folders, organization folders and the private space,
 * creates folders, and runs move and copy requests. The listing methods read the local database
 * first; getTeamFolders falls back to the SDK connector when the database has no rows and then
 * writes the fetched list back. createFile, moveFiles and copyFiles report through callbacks
 * rather than return values. The class keeps no state of its own, so every call rereads the
 * preferences.
 */
package com.zoho.work.drive.module.copymove

import android.content.Context
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.WorkDriveApplication
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.database.DataBaseManager
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.FilesLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader
import com.zoho.work.drive.database.loaders.UserLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.OfflineUtils
import com.zoho.work.drive.utils.offlineFile
import com.zoho.work.drive.utils.orderByPinned
import com.zoho.workdrive.webservice.api.ModelHandler
import com.zoho.workdrive.webservice.data.request.CreateRequest
import com.zoho.workdrive.webservice.data.response.FileResponse
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.OfflineInfo
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class CopyMoveRepository() {

    /**
     * Each getter falls back to an empty string, or -1 for the numeric ones, when the preference
     * singleton is null, so callers get a value that matches no stored id.
     */
    fun getUserId() = ZDocsUserPreference.instance?.userID ?: ""

    fun getPreferredTeamId() = ZDocsPreference.instance?.preferredTeamID ?: ""

    private fun getEnterpriseId() = ZDocsUserPreference.instance?.enterpriseID ?: ""

    private fun getPrivateSpaceId() = ZDocsPreference.instance?.privateSpaceID ?: ""

    private fun getPlanType() = ZDocsPreference.instance?.userLicensePlanType ?: -1

    fun isFamilyPlan() = getPlanType() == 21

    /**
     * The edition checks below and getPrivateSpace's choice of id depend on this value; the -1
     * default fails all three edition checks.
     */
    fun getOrganizationType() = ZDocsUserPreference.instance?.organizationType ?: -1

    fun isPersonalEdition() = getOrganizationType() == 1

    fun isTeamEdition() = getOrganizationType() == 2

    fun isEnterpriseEdition() = getOrganizationType() == 3


    /**
     * Emits one list per collection. Database rows are tried first; if there are none, the
     * connector is asked for the team's workspaces, that list is filtered for the action type and
     * emitted, and the unfiltered list is then saved to the database.
     */
    suspend fun getTeamFolders(teamId: String, fileActionType: Int): Flow<List<Workspace>> = flow {
        log("getTeamFolders() called with: teamId = $teamId, fileActionType = $fileActionType")
        // Action types 1221, 1222 and 1225 add a clause that excludes role ids 34 and 6; any other
        // action type uses only the is_partof and id clause.
        val selection = "is_partof > ? and id = ? ".let { selectionStr ->
            if (fileActionType == 1221 ||
                fileActionType == 1222 ||
                fileActionType == 1225
            ) {
                return@let "$selectionStr and role_id != 34 and role_id != 6"
            }

            return@let selectionStr
        }
        val selectArgs = arrayOf("0", teamId)

        val workspaceList = arrayListOf<Workspace>()
        val storeList = WorkSpaceLoader.getTeamFolderList(selection, selectArgs)
        // Null entries are dropped and the rest are reordered by orderByPinned.
        workspaceList.addAll((storeList ?: emptyList()).filterNotNull().orderByPinned())


        log("getTeamFolders() DB returned count = ${workspaceList.size}")

        // A non-empty database result ends the flow here, so neither the connector nor the insert
        // runs.
        if (workspaceList.isNotEmpty()) {
            emit(workspaceList)
            return@flow
        }

        // getWorkSpacesFromConnector yields null when the connector is missing and an empty list
        // when it throws; either way this adds nothing.
        val dbList = getWorkSpacesFromConnector(teamId)
        workspaceList.addAll((dbList ?: emptyList()).filterNotNull().orderByPinned())


        log("getTeamFolders() Store returned count = ${workspaceList.size}")

        if (fileActionType == 1221 ||
            fileActionType == 1222 ||
            fileActionType == 1225
        ) {
            // The connector list was not filtered by SQL, so the is_partof and role conditions are
            // reapplied in memory. For example, with action type 1222 a workspace with role id 6
            // is left out of the emitted list.
            workspaceList.filter { item -> item.isPartof }.filter {
                it.roleId != 34 && it.roleId != 6
            }.also {
                emit(it)
            }
        } else {
            emit(workspaceList)
        }

        // The full list is stored, including workspaces left out of the emission; a failed insert
        // does not change what was emitted.
        try {
            WorkSpaceLoader.insertWorkspaceInfoSync(workspaceList)
        } catch (e: Exception) {
        }

    }

    /**
     * Emits one list of organization folders whose role id is at most the editor role id, taken
     * from the database only, with no network fallback.
     */
    suspend fun getOrgFolders(): Flow<List<Workspace>> = flow {
        log("getOrgFolders() called")

        val selection = "is_partof > ? and parent_id = ? ".let { selectionStr ->
            return@let "$selectionStr and role_id <=${ZTeamDriveSDKConstants.WorkspaceRoles.EDITOR.roleId}"
        }
        // With a preferred team id, the two placeholders are bound to 0 and the enterprise id;
        // without one, no arguments are bound.
        val selectArgs = if (getPreferredTeamId().isNotEmpty()) {
            arrayOf("0", getEnterpriseId())
        } else {
            // Not Required
            emptyArray()
        }

        val list = WorkSpaceLoader.getTeamFolderList(selection, selectArgs) ?: emptyList()


        log("getOrgFolders() returned count = ${list.size}")

        emit(list)
    }

    /**
     * A local match whose role is neither commenter nor viewer is returned as is. A commenter or
     * viewer match triggers a second query that excludes role ids 34 and 6, and that query's first
     * row, or null, is returned instead. With no local match the connector is asked.
     */
    suspend fun getWorkSpace(id: String): Workspace? {
        return withContext(Dispatchers.IO) {
            log("getWorkSpace() called with: id = $id")

            getWorkSpaceFromLoader(id)?.apply {
                if (roleId == ZTeamDriveSDKConstants.WorkspaceRoles.COMMENTER.roleId ||
                    roleId == ZTeamDriveSDKConstants.WorkspaceRoles.VIEWER.roleId
                ) {
                    val selection = "is_partof > ? and id = ? ".let { selectionStr ->
                        return@let "$selectionStr and role_id != 34 and role_id != 6"
                    }
                    // The id placeholder gets the enterprise id for an organization team folder
                    // and the preferred team id otherwise.
                    val selectArgs = arrayOf("0", if (isOrgTeamFolder) ZDocsUserPreference.instance.enterpriseID else ZDocsPreference.instance.preferredTeamID)
                    val list = WorkSpaceLoader.getTeamFolderList(selection, selectArgs)
                    return@withContext list.firstOrNull()
                }
            } ?: run {
                // Reached only when the loader finds no row, because apply returns its non-null
                // receiver.
                return@withContext getWorkSpaceFromConnector(id)
            }
        }
    }

    private fun getWorkSpaceFromLoader(id: String): Workspace? {
        val selection = "workspace_id = ?"
        val selectionArgs = arrayOf(id)
        return WorkSpaceLoader.getWorkspaceObject(selection, selectionArgs)
    }

    /**
     * Any exception yields null, so a failed request looks the same as a missing workspace.
     */
    private suspend fun getWorkSpaceFromConnector(id: String) = withContext(Dispatchers.IO) {
        try {
            WorkDriveApiHelper.getTeamDriveConnector()?.workspaceStore?.find(id)?.response

        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getWorkSpacesFromConnector(teamId: String): List<Workspace>? = withContext(Dispatchers.IO) {
        try {
            WorkDriveApiHelper.getTeamDriveConnector()?.getTeamStore<Any>(teamId)?.findAll("workspaces")?.response as List<Workspace>?
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Reads from the connector's file store rather than the database; returns null when the
     * connector, store or response is missing.
     */
    suspend fun getFileInfo(id: String): FileInfo? = withContext(Dispatchers.IO) {
        log("getFileInfo() called with: id = $id")
        val store = WorkDriveApiHelper.getTeamDriveConnector()?.fileStore

        val fileObject =
            store?.find(id)?.response ?: return@withContext null
        return@withContext FilesLoader.convertFileInfoObject(fileObject)

    }

    /**
     * The row is keyed by an id chosen by organization type: 2 uses the preferred team id, 3 the
     * enterprise id, and any other value (including -1) the user id. For type 3 with enterprise id
     * E, the query is id == E.
     */
    suspend fun getPrivateSpace(): PrivateSpace? = withContext(Dispatchers.IO) {
        log("getPrivateSpace() called")

        val selection = "id == ? "
        val orgType = getOrganizationType()

        val selectionArg = arrayOf(
            when (orgType) {
                2 -> {
                    getPreferredTeamId()
                }

                3 -> {
                    getEnterpriseId()
                }

                else -> getUserId()
            }
        )

        val tableName: String = "table_private_space"
        var list: List<PrivateSpace> =
            DataBaseManager.getInstance().getTableRows(tableName, selection, selectionArg, false) ?: emptyList()

        // PrivateSpaceLoader is consulted only when a private space id is stored and the table
        // query found nothing.
        if (getPrivateSpaceId().isNotEmpty() && list.isEmpty()) {
            PrivateSpaceLoader.getPrivateSpace()?.let { list = list.plus(it) }
        }
        return@withContext list.firstOrNull()

    }

    suspend fun isFolderNameExists(parentId: String, name: String) = withContext(Dispatchers.IO) {
        log("isFolderNameExists() called with: parentId = $parentId, name = $name")
        FileDbHandler.isFolderExist(name, parentId)
    }

    /**
     * Returns null before the callback when parentId or name is empty. On success, the callback
     * runs on the main dispatcher before the folder is inserted and offline state is updated, so
     * success is reported even if the response holds no file. A generic error reports its title; a
     * network error reports the fixed string NetworkError_Exception.
     */
    suspend fun createFile(parentId: String, name: String, callback: (Boolean, String?) -> Unit) = withContext(Dispatchers.IO) {
        log("createFile() called with parentId: $parentId, name: $name")

        if (parentId.isEmpty() || name.isEmpty()) return@withContext null

        val createRequest = CreateRequest()
        // The name is trimmed here, after the emptiness check ran on the untrimmed name.
        createRequest.createFolderRequest(name.trim(), parentId)

        when (val response = ModelHandler<FileResponse>().getInstance().enqueueTask(Dispatchers.IO) {
            FileApiHandler.createFile(WorkDriveApiHelper.getOAuthToken(), createRequest)
        }) {

            is ModelHandler.NetworkResponse.Success -> {
                withContext(Dispatchers.Main) { callback(true, null) }
                val createdFolderInfo = response.value.file ?: return@withContext null
                FileDbHandler.insert(createdFolderInfo)
                OfflineUtils.updateIfParentOffline(createdFolderInfo)
            }

            is ModelHandler.NetworkResponse.GenericError -> {
                withContext(Dispatchers.Main) {
                    // A generic error with no error body reports a null message.
                    callback(false, response.error?.title)
                }
            }

            is ModelHandler.NetworkResponse.NetworkError -> {
                withContext(Dispatchers.Main) { callback(false, "NetworkError_Exception") }
            }
        }
    }

    /**
     * Succeeds only if the server returns one FileInfo per requested id. A null response, empty
     * data or a count mismatch becomes a failure. For example, moving three files with two
     * returned gives "1 Failed Events" when one failed event is listed, and falls back to 1 if
     * failedEvents is absent. The callback runs on the IO dispatcher.
     */
    suspend fun moveFiles(parentId: String, files: List<String>, callback: (Result<List<FileInfo>>) -> Unit) {
        withContext(Dispatchers.IO) {

            log("moveFiles() called with parentId: $parentId, files: $files")

            var result: Result<List<FileInfo>>

            try {
                val response = FileApiHandler.moveFiles(WorkDriveApiHelper.getOAuthToken(), parentId, files)
                    ?: throw Exception("Something went wrong")

                log(
                    "moveFiles() called returns ${response.data.size} FileInfo's and ${
                        response.meta?.failedEvents?.size
                    } has Failed Events"
                )

                // The message prefers the first error title, then the first failed event's
                // description, then a generic text.
                if (response.data.isEmpty()) {
                    throw Exception(
                        response.errors?.firstOrNull()?.title
                            ?: response.meta?.failedEvents?.firstOrNull()?.errorDescription
                            ?: "Something went wrong"
                    )
                }

                if (response.data.size != files.size) {
                    throw Exception("${response.meta?.failedEvents?.size ?: 1} Failed Events")
                }

                result = Result.success(response.data)
            } catch (e: Throwable) {
                result = Result.failure(e)
            }

            callback(result)
        }
    }

    /**
     * Applies the same checks and messages as moveFiles to the copy response, and likewise calls
     * back on the IO dispatcher.
     */
    suspend fun copyFiles(parentId: String, files: List<String>, callback: (Result<List<FileInfo>>) -> Unit) {
        withContext(Dispatchers.IO) {

            log("copyFiles() called with parentId: $parentId, files: $files")

            var result: Result<List<FileInfo>>

            try {
                val response = FileApiHandler.copyFiles(WorkDriveApiHelper.getOAuthToken(), parentId, files)
                    ?: throw Exception("Something went wrong")

                log(
                    "copyFiles() called returns ${response.data.size} FileInfo's and ${
                        response.meta?.failedEvents?.size
                    } has Failed Events"
                )

                if (response.data.isEmpty()) {
                    throw Exception(
                        response.errors?.firstOrNull()?.title
                            ?: response.meta?.failedEvents?.firstOrNull()?.errorDescription
                            ?: "Something went wrong"
                    )
                }

                if (response.data.size != files.size) {
                    throw Exception("${response.meta?.failedEvents?.size ?: 1} Failed Events")
                }

                result = Result.success(response.data)
            } catch (e: Throwable) {
                result = Result.failure(e)
            }

            callback(result)
        }
    }

    /**
     * Each message switches to the main dispatcher, so every log call suspends its caller until
     * the main thread runs it.
     */
    private suspend fun log(message: String) {
        withContext(Dispatchers.Main) {
            Logger.print(message, this@CopyMoveRepository::class.java.simpleName)
        }
    }

    /**
     * Fetches the entry's root parent and, when a file comes back, calls offlineFile on it with
     * false. A null rootParentID makes the !! throw. This runs on the caller's dispatcher.
     */
    suspend fun removeOfflineFilesFromPreviousParent(offlineInfo: OfflineInfo) {
        val response = FileApiHandler.getFile(WorkDriveApiHelper.getOAuthToken(), offlineInfo.rootParentID!!)
        if (response.file != null) {
            (WorkDriveApplication.context as Context).offlineFile(response.file!!, false)
        }
    }


    /**
     * Uses the cached user when the enterprise id already has a fetch record or the device is
     * offline. Otherwise it fetches through UserLoader with the stored organization. If no
     * organization row exists, the callback is never called.
     */
    fun getCurrentUser(callBack: (User) -> Unit) {
        if (APIFetchLoader.isApiFetchIDExists(getEnterpriseId()) || !NetworkUtil.isOnline()) {
            callBack(UserLoader.getOrganizationCurrentUser())
        } else {
            val organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", arrayOf(getEnterpriseId())) ?: return
            UserLoader.getOrganisationCurrentUserAPI(
                organization,
                { user, _, _, _ ->
                    run {
                        // The fetch record is written before the callback, so a call made from
                        // inside the callback takes the cached branch.
                        APIFetchLoader.insertApiFetchID(getEnterpriseId(), getEnterpriseId(), Constants.TYPE_CURRENT_USER)
                        callBack(user)
                    }
                },
                0
            )
        }
    }

}
