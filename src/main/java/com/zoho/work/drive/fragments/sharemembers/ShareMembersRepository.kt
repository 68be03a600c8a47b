/*
 * Loads and changes the sharing permissions and external links of one resource. Paged reads go to
 * the server when online and to the local loaders when offline. Each public method runs on the IO
 * dispatcher and wraps its work in runCatching, so errors come back as a failed Result instead of
 * being thrown. After a successful read or change, the result is mirrored into the local cache,
 * and any cache error is dropped. Page 1 clears the cached rows before inserting, so a refresh
 * should start at page 1 before later pages are appended.
 */
package com.zoho.work.drive.fragments.sharemembers

import com.zoho.teamdrive.sdk.model.Link
import com.zoho.teamdrive.sdk.model.Permission
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria
import com.zoho.work.drive.database.loaders.LinkLoader
import com.zoho.work.drive.database.loaders.PermissionsLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareMembersRepository {

    suspend fun fetchPermissionsByPage(resourceId: String, page: Int = 1): Result<List<Permission>> = withContext(Dispatchers.IO) {
        log("fetchPermissionsByPage() called with: resourceId = $resourceId, page = $page")
        runCatching {
            val queryCriteria = QueryCriteria()
            // Pages hold 50 rows each, so page 1 gives offset 0 and page 3 gives offset 100, which
            // covers rows 100 to 149.
            val offset = 50 * (page - 1)
            queryCriteria.setOffset(offset)
            queryCriteria.limit = 50
            // Online, null entries are dropped, and a missing connector, store or response gives
            // an empty list rather than a failure. Offline, at most 50 cached rows are read from
            // the offset.
            if(NetworkUtil.isOnline()){
                (WorkDriveApiHelper.getTeamDriveConnector()?.getFileStore(resourceId)?.findAll("permissions")?.response as List<Permission?>?)?.filterNotNull() ?: emptyList()
            } else {
                (PermissionsLoader.getPermissionsInfoListByPage(resourceId, offset, 50) ?: emptyList()).filterNotNull()
            }
        }.onSuccess { permissions ->
            log("Fetched Permissions in Page $page for $resourceId is ${permissions.size}")
            // onSuccess also runs for results read from the cache while offline. This check stops
            // those rows from being written back into the same cache.
            if(NetworkUtil.isOnline()) { // TODO why checking again for online
                // Local cache errors are ignored; the fetched result is returned regardless
                runCatching {
                    // Clearing the cached permissions only for page 1 makes a fresh first page
                    // replace the old set, while later pages add to it.
                    if(page == 1 && NetworkUtil.isOnline()) PermissionsLoader.deletePermissionsFromFileID(resourceId)
                    PermissionsLoader.insertPermissionsInfoList(permissions, resourceId)
                }
            }
        }.onFailure {
            log("Fetching Permissions failed => Page $page for $resourceId, throws ${it.localizedMessage}")
        }
    }

    suspend fun fetchFilePermissionsByQuery(resourceId: String, query: String): Result<List<Permission>> = withContext(Dispatchers.IO) {
        log("fetchFilePermissionsByQuery() called with: resourceId = $resourceId, query = $query")
        runCatching {
            val queryCriteria = QueryCriteria()
            // The search text is URL-encoded before it goes into the criteria. There is no offline
            // search, so being offline ends in a failed Result.
            queryCriteria.setSearchType(StringUtil.encodeUrl(query))
            queryCriteria.limit = 50
            if(NetworkUtil.isOnline()){
                (WorkDriveApiHelper.getTeamDriveConnector()?.getFileStore(resourceId)?.findAll("permissions", queryCriteria)?.response as List<Permission?>?)?.filterNotNull() ?: emptyList()
            } else throw Exception("No Internet")
        }.onSuccess { permissions ->
            log("Fetched File Permissions for query $query in $resourceId is ${permissions.size}")
        }.onFailure {
            log("Fetching File Permissions failed => query $query in $resourceId, throws ${it.localizedMessage}")
        }
    }

    suspend fun fetchExternalLinksByPage(resourceId: String, page: Int = 1): Result<List<Link>> = withContext(Dispatchers.IO) {
        log("fetchExternalLinksByPage() called with: resourceId = $resourceId, page = $page")
        runCatching {
            val queryCriteria = QueryCriteria()
            val offset = 50 * (page - 1)
            queryCriteria.setOffset(offset)
            queryCriteria.limit = 50
            // Online, only links whose status is 1 are kept. Offline, the cached rows are returned
            // without that filter.
            if(NetworkUtil.isOnline()){
                (WorkDriveApiHelper.getTeamDriveConnector()?.getFileStore(resourceId)?.findAll("links")?.response as List<Link>?)
                    ?.filter {it.status == 1} ?: arrayListOf<Link>()
            } else {
                (LinkLoader.getLinkListByPage(resourceId, offset, 50) ?: emptyList()).filterNotNull()
            }
        }.onSuccess { links ->
            log("Fetched ExternalLinks in Page $page for $resourceId is ${links.size}")
            if(NetworkUtil.isOnline()) {
                // Local cache errors are ignored; the fetched result is returned regardless
                runCatching {
                    // As with permissions, only a page-1 fetch clears the cached links for this
                    // resource before the new ones are inserted.
                    if(page == 1 && NetworkUtil.isOnline()) LinkLoader.deleteLinksFromFileID(resourceId)
                    LinkLoader.insertLinkList(links)
                }
            }
        }.onFailure {
            log("Fetching ExternalLinks failed => Page $page for $resourceId, throws ${it.localizedMessage}")
        }
    }

    suspend fun updatePermission(resourceId: String, permission: Permission): Result<Permission> = withContext(Dispatchers.IO) {
        log("updatePermission() called with: resourceId = $resourceId, permission = ${permission.permissionid}")
        runCatching {
            // A missing connector, store or response becomes a NullPointerException, which
            // runCatching turns into a failure. The permission returned by the server, not the
            // argument, is what gets cached.
            WorkDriveApiHelper.getTeamDriveConnector()?.permissionStore?.save(permission.permissionid, permission)?.response ?: throw NullPointerException("Response is Null")
        }.onSuccess { serverPermission ->
            log("Updated Permission = ${permission.permissionid}")
            runCatching {
                PermissionsLoader.insertOrUpdatePermissionObject(serverPermission, resourceId)
            }
        }.onFailure {
            log("Update failed => Permission = ${permission.permissionid}, throws ${it.localizedMessage}")
        }
    }

    suspend fun deletePermission(permissionId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        log("deletePermission() called with: permissionId = $permissionId")
        runCatching {
            // The Boolean from the store is returned as is. A false value still counts as success,
            // so the cached row is removed either way.
            WorkDriveApiHelper.getTeamDriveConnector()?.permissionStore?.delete(permissionId)
                ?: throw NullPointerException("Response is Null")
        }.onSuccess { success ->
            log("Deleted Permission = $permissionId")
            runCatching {
                PermissionsLoader.deletePermissionsFromPermissionID(permissionId)
            }
        }.onFailure {
            log("Delete failed => Permission = $permissionId, throws ${it.localizedMessage}")
        }
    }

    suspend fun deleteExternalLink(linkId: String): Result<Boolean> = withContext(Dispatchers.IO) {
        log("deleteExternalLink() called with: linkId = $linkId")
        runCatching {
            // The same null handling as deletePermission applies: a missing connector or store
            // ends in a failed Result.
            WorkDriveApiHelper.getTeamDriveConnector()?.linksStore?.delete(linkId)
                ?: throw NullPointerException("Response is Null")
        }.onSuccess {
            log("Deleted ExternalLink = $linkId")
            runCatching {
                // Removing the cached link runs only after the server delete succeeds, so a failed
                // delete leaves the cache unchanged.
                LinkLoader.deleteLink(linkId)
            }
        }.onFailure {
            log("Delete failed => ExternalLink = $linkId, throws ${it.localizedMessage}")
        }
    }

    /**
     * Each log call switches to the Main dispatcher and suspends the caller until the message has
     * been printed, tagged with the class's simple name.
     */
    private suspend fun log(msg: String) = withContext(Dispatchers.Main) {
        Logger.print(msg, this@ShareMembersRepository.javaClass.simpleName)
    }

}
