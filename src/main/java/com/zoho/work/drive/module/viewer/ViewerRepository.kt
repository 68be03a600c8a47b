/*
 * Runs each file-viewer operation on the IO dispatcher and passes it to a matching top-level Load
 * function: local and network file lookups, preview info, read, favorite and status changes,
 * rename, license lookup, open events and offline removal. Callers hand in callbacks, which are
 * passed through unchanged; only fetchLicense returns a value. Organization, team and user
 * identifiers are lazily resolved once per instance. Every public operation first logs on the Main
 * dispatcher, then switches to IO.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.teamdrive.sdk.model.License
import com.zoho.workdrive.webservice.FileStatus
import com.zoho.workdrive.webservice.data.model.FileData
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.PreviewInfo
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import kotlinx.coroutines.Dispatchers

class ViewerRepository {

    /**
     * Resolved on first read and reused afterwards, so the value and its log message are produced
     * at most once per repository instance.
     */
    private val preferredOrganizationID: String by lazy {
        ViewerRepositoryPreferredOrganizationID().also {
            remember {
                logV("preferredOrganizationID => $it")
            }
        }
    }
    val organizationType by lazy {
        ViewerRepositoryOrganizationType().also {
            remember {
                logV("organizationType => $it")
            }
        }
    }
    /**
     * Public because fetchLicense uses it as its default team, which forces its lazy resolution on
     * the first such call.
     */
    val preferredTeamID: String by lazy {
        ViewerRepositoryPreferredTeamID().also {
            remember {
                logV("preferredTeamID => $it")
            }
        }
    }
    private val userId by lazy {
        // The package-level userId must be fully qualified here, because the plain name would
        // refer to this property itself inside its own initializer.
        com.zoho.work.drive.module.viewer.userId.also { remember { logV("userId => $it") } }
    }

    /**
     * Queries offline files for the preferred organization; a null result from the handler becomes
     * an empty list, so callers never get null.
     */
    suspend fun offlineFilesFromQuery() = kotlinx.coroutines.withContext(Dispatchers.IO) {
        FileDbHandler.getOfflineFileDataListWithOrgId(preferredOrganizationID) ?: emptyList()
    }

    suspend fun onlineFilesForMultiPreview(
        fileData: FileData,
        isFromPrivateSpace: Boolean,
        fileLocation: String
    ) = kotlinx.coroutines.withContext(Dispatchers.IO) {
        // The result is whatever the Load function returns; note the argument order differs from
        // this method's own parameters.
        onlineFilesForMultiPreviewLoad(isFromPrivateSpace, fileLocation, fileData)
    }

    suspend fun fetchFileFromDB(
        resourceId: String,
        callback: (fileData: FileData?) -> Unit
    ) {
        // log suspends on Main until it finishes, so the message is written before the IO work
        // begins.
        log("fetchFileFromDB() called with: resourceId = $resourceId")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            fetchFileFromDBLoad(resourceId, callback)
        }
    }

    suspend fun fetchFileFromNetwork(
        resourceId: String,
        callback: (fileInfo: FileInfo?) -> Unit
    ) {
        log("fetchFile() called with: resourceId = $resourceId")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            fetchFileFromNetworkLoad(resourceId, callback)
        }
    }

    /**
     * With the defaults, authId is empty and isExternalShare is false; the Load function takes
     * these in a different order, with isExternalShare first.
     */
    suspend fun fetchPreviewInfo(
        resourceId: String,
        authId: String = "",
        isExternalShare: Boolean = false,
        callback: (fileInfo: PreviewInfo?) -> Unit
    ) {
        log(
            "fetchPreviewInfo() called with: resourceId = $resourceId," +
                    " authId = $authId, isExternalShare = $isExternalShare"
        )
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            fetchPreviewInfoLoad(isExternalShare, authId, resourceId, callback)
        }
    }

    /**
     * Unlike the fetch methods, this callback's FileInfo is non-null.
     */
    suspend fun markAsRead(
        resourceId: String,
        callback: (fileInfo: FileInfo) -> Unit
    ) {
        log("markAsRead() called with: resourceId = $resourceId")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            markAsReadLoad(resourceId, callback)
        }
    }

    suspend fun changeFavorite(
        resourceId: String,
        isFavorite: Boolean,
        callback: (fileInfo: FileInfo) -> Unit
    ) {
        log("changeFavorite() called with: resourceId = $resourceId, isFavorite = $isFavorite")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            changeFavoriteLoad(resourceId, isFavorite, callback)
        }
    }

    suspend fun changeStatus(
        resourceId: String,
        fileStatus: FileStatus,
        callback: (fileInfo: FileInfo) -> Unit
    ) {
        log("changeStatus() called with: resourceId = $resourceId, fileStatus = $fileStatus")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            changeStatusLoad(resourceId, fileStatus, callback)
        }
    }

    /**
     * cookie defaults to empty and is passed to renameLoad as its first argument.
     */
    suspend fun rename(
        resourceId: String,
        name: String,
        cookie: String = "",
        callback: (fileInfo: FileInfo) -> Unit
    ) {
        // The cookie is a credential, so only its presence is logged
        log("rename() called with: resourceId = $resourceId, name = $name, cookie = ${if (cookie.isEmpty()) "" else "***"}")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            renameLoad(cookie, resourceId, name, callback)
        }
    }

    suspend fun fetchLicense(
        teamId: String = preferredTeamID
    ): License? {
        // teamId's default is read at each call; since preferredTeamID is lazy, omitted teamIds
        // all resolve to the same team.
        log("fetchLicense() called with: teamId = $teamId")
        return kotlinx.coroutines.withContext(Dispatchers.IO) {
            fetchLicenseLoad(teamId)
        }
    }

    suspend fun insertFileOpenEvent(
        resourceId: String
    ) {
        // Takes no callback, so the caller learns of completion only when this suspend call
        // returns.
        log("insertFileOpenEvent() called with: resourceId = $resourceId")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            insertFileOpenEventLoad(resourceId)
        }
    }

    suspend fun removeOfflineFromDB(
        resourceId: String
    ) {
        log("removeOfflineFromDB() called with: resourceId = $resourceId")
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            removeOfflineFromDBLoad(resourceId)
        }
    }

    /**
     * priority defaults to 1; the hop to Main means logging needs a running main dispatcher and
     * adds a thread switch before every operation.
     */
    private suspend fun log(message: String, priority: Int = 1) {
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            logLoad(message, priority)
        }
    }


}
