/*
 * Loads the data behind notification screens: notifications, files, workspaces, teams and the
 * current user, plus the organization list that starts the notification load. Most lookups read a
 * local database handler or loader first and only go to the web API or the SDK connector on a
 * miss, always off the main thread. A single `_isLoading` flow is shared by every method: fetchers
 * set it to true, and failure paths clear it through `handlingException`. Success paths leave it
 * set, so clearing it then falls to `setLoading`. `initNotificationAPICall` picks the last viewed
 * organization, then `initNotificationAPI` checks connectivity before handing over to
 * `initNotificationAPIWork`.
 */
package com.zoho.work.drive.module.notification

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.exception.SDKException
import com.zoho.teamdrive.sdk.model.BaseModel
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.Organization
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.User
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.constants.Constants
import com.zoho.work.drive.R
import com.zoho.work.drive.api.DocsSdkApiFetch
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.database.loaders.OrganizationLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.showErrorToast
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler
import com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException

class NotificationRepo {
    /**
     * Fixed allow-list of notification message keys, returned unchanged by
     * `getValidNotificationKeys`; nothing in this class filters with it, and its order carries no
     * meaning here.
     */
    private val validNotificationKeys: List<String> = listOf(
        "pc_label_notifymsg_create_share_file",
        "pc_label_notifymsg_create_share_folder",
        "pc_label_notifymsg_update_share_workspace",
        "pc_label_notifymsg_create_workspace",
        "pc_label_notifymsg_create_comment_file",
        "pc_label_notifymsg_create_reply_file",
        "pc_label_notifymsg_resolve_comment_file",
        "pc_label_notifymsg_reopen_comment_file",
        "pc_label_notifymsg_update_comment_file",
        "pc_label_notifymsg_invite_team",
        "pc_label_notifymsg_create_share_workspace",
        "pc_label_notifymsg_request_access_file",
        "pc_label_notifymsg_request_access_folder",
        "pc_label_notifymsg_restore_deleted_admin_file",
        "pc_label_notifymsg_restore_deleted_admin_folder",
        "pc_label_notifymsg_restore_deleted_to_admin_file",
        "pc_label_notifymsg_restore_deleted_to_admin_folder",
        "pc_label_notifymsg_restore_deleted_to_team_file",
        "pc_label_notifymsg_restore_deleted_to_team_folder",
        "pc_label_notifymsg_restore_deleted_file",
        "pc_label_notifymsg_restore_deleted_folder",
        "pc_label_notifymsg_restore_deleted_team_file",
        "pc_label_notifymsg_restore_deleted_team_folder",
        "pc_label_notifymsg_restore_deleted_in_team_file",
        "pc_label_notifymsg_restore_deleted_in_team_folder",
        "pc_label_notifymsg_restore_deleted_batch_admin",
        "pc_label_notifymsg_restore_deleted_batch_to_admin",
        "pc_label_notifymsg_restore_deleted_batch_to_team",
        "pc_label_notifymsg_restore_deleted_batch",
        "pc_label_notifymsg_restore_deleted_batch_team",
        "pc_label_notifymsg_restore_deleted_batch_in_team",
        "pc_label_notifymsg_create_share_file_to_group",
        "pc_label_notifymsg_create_share_folder_to_group",
        "pc_label_notifymsg_create_file_export_as_csv",
        "pc_label_notifymsg_create_comment_file_watch",
        "pc_label_notifymsg_update_file_watch",
        "pc_label_notifymsg_restore_deleted_files_watch",
        "pc_label_notifymsg_restore_deleted_folders_watch",
        "pc_label_notifymsg_restore_deleted_filesandfolders_watch",
        "pc_label_notifymsg_rename_file_watch",
        "pc_label_notifymsg_restore_deleted_folder_watch",
        "pc_label_notifymsg_restore_deleted_file_watch",
        "pc_label_notifymsg_restore_filesandfolders_watch",
        "pc_label_notifymsg_restore_files_watch",
        "pc_label_notifymsg_restore_folders_watch",
        "pc_label_notifymsg_restore_folder_watch",
        "pc_label_notifymsg_restore_file_watch",
        "pc_label_notifymsg_trash_filesandfolders_watch",
        "pc_label_notifymsg_trash_folder_watch",
        "pc_label_notifymsg_trash_folders_watch",
        "pc_label_notifymsg_trash_files_watch",
        "pc_label_notifymsg_trash_file_watch",
        "pc_label_notifymsg_copy_filesandfolders_watch",
        "pc_label_notifymsg_copy_folder_watch",
        "pc_label_notifymsg_copy_folders_watch",
        "pc_label_notifymsg_copy_files_watch",
        "pc_label_notifymsg_copy_file_watch",
        "pc_label_notifymsg_move_files_added_watch",
        "pc_label_notifymsg_move_folders_added_watch",
        "pc_label_notifymsg_move_filesandfolders_added_watch",
        "pc_label_notifymsg_move_file_added_watch",
        "pc_label_notifymsg_move_folder_added_watch",
        "pc_label_notifymsg_move_filesandfolders_removed_watch",
        "pc_label_notifymsg_move_folders_removed_watch",
        "pc_label_notifymsg_move_files_removed_watch",
        "pc_label_notifymsg_move_folder_removed_watch",
        "pc_label_notifymsg_move_file_removed_watch",
        "pc_label_notifymsg_create_folder_watch",
        "pc_label_notifymsg_create_file_watch",
        "pc_label_notifymsg_upload_file_watch",
        "pc_label_notifymsg_upload_files_watch",
        "pc_label_notifymsg_upload_folder_watch",
        "pc_label_notifymsg_mark_as_complete_file_watch",
        "pc_label_notifymsg_mark_as_complete_files_watch",
        "pc_label_notifymsg_upload_file_collection",
        "pc_label_notifymsg_upload_files_collection",
        "pc_label_notifymsg_upload_file",
        "pc_label_notifymsg_create_share_workspace_to_group",
        "pc_label_notifymsg_change_resource_ownership",
        "pc_label_notifymsg_change_resource_ownership_folder",
        "pc_label_notifymsg_change_resource_ownership_file",
        "pc_label_notifymsg_change_resource_ownership_files",
        "pc_label_notifymsg_change_resource_ownership_folders",
        "pc_label_notifymsg_change_resource_ownership_filesandfolders"
    )

    /**
     * Loading flag shared by every fetch in this class, starting at false; it is written from both
     * IO and Main threads, which a `MutableStateFlow` value assignment tolerates.
     */
    internal val _isLoading = MutableStateFlow(false)

    fun getOrganizationType(): Int {
        return ZDocsUserPreference.instance.getOrganizationType()
    }

    /**
     * Falls back to an empty string when no preferred team id is stored, so callers never receive
     * null; `getPreferredOrgId` does the same.
     */
    fun getPreferredTeamId(): String {
        return ZDocsPreference.instance.getPreferredTeamID() ?: ""
    }

    fun getPreferredOrgId(): String {
        return ZDocsUserPreference.instance.getOrganizationID() ?: ""
    }

    /**
     * Hands out the same flow typed as read-only `StateFlow`, so collectors observe the flag
     * without a setter in its type.
     */
    fun isLoading(): StateFlow<Boolean> {
        return _isLoading
    }

    /**
     * Returns a file from the local database when cached, otherwise fetches it with the current
     * OAuth token; any exception from either source gives null after `handlingException`, and on
     * both success paths the loading flag stays true.
     */
    suspend fun getFileInfoObject(resourceId: String): FileInfo? {
        return withContext(Dispatchers.IO) {
            _isLoading.value = true
            try {
                // A cached row wins outright, so no network request is made for files already
                // stored locally.
                val fileInfoObject = FileDbHandler.getFile(resourceId)
                if (fileInfoObject != null) {
                    return@withContext fileInfoObject
                }
                // Reached only on a cache miss; the API response wrapper is unwrapped to its
                // `file` field.
                return@withContext FileApiHandler.getFile(
                    WorkDriveApiHelper.getOAuthToken(), resourceId
                ).file
            } catch (e: Exception) {
                // `handlingException` switches to the main thread and clears the loading flag
                // before the error is logged here.
                handlingException(e)
                Logger.print("getFileInfoObject Exception: ",e,"NotificationRepo")
                return@withContext null
            }
        }
    }

    /**
     * The only public way to clear the flag after a successful fetch, since the fetchers
     * themselves leave it true.
     */
    fun setLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    /**
     * Reads only the local database, with no network fallback, unlike `getNotificationById`; null
     * means either no stored row or a caught exception.
     */
    suspend fun getNotificationObject(notificationId: String): NotificationWithEvents? {
        return withContext(Dispatchers.IO) {
            _isLoading.value = true
            try {
                return@withContext NotificationDbHandler.getNotificationWithEventById(notificationId)
            } catch (e: Exception) {
                handlingException(e)
                Logger.print("getNotificationObject Exception: ",e,"NotificationRepo")
                return@withContext null
            }
        }
    }

    /**
     * The flag is set before the dispatcher switch, so observers see loading at once; this entry
     * point always passes a null user id.
     */
    suspend fun initNotificationAPICall() {
        _isLoading.value = true
        return withContext(Dispatchers.IO) {
            val lastViewedOrganization: Organization? =
                OrganizationLoader.getLastViewedOrganization()
            // With no last viewed organization stored, both arguments are null and
            // `initNotificationAPIWork` is left to choose what to load.
            if (lastViewedOrganization != null) {
                log("initNotificationAPICall : by org :${lastViewedOrganization}")
                initNotificationAPI(null, lastViewedOrganization)
            } else {
                log("initNotificationAPICall : initialApiCall")
                initNotificationAPI(null, null)
            }
        }
    }

     /**
      * Offline is checked first: the flag is cleared and a no-connection toast shown, and
      * `initNotificationAPIWork` is never reached. The IO switch matters because
      * `orgListApiResult` calls this without switching dispatcher itself.
      */
     private suspend fun initNotificationAPI(
        currentUserId: String?,
        organizationObj: Organization?,
    ) {
         log("initNotificationAPI() called with: currentUserId = $currentUserId, organizationObj = $organizationObj")
        if (!NetworkUtil.isOnline()) {
            _isLoading.value = false
            Toasty.show(R.string.no_internet_connection)
            return
        }
        withContext(Dispatchers.IO) {
            initNotificationAPIWork(currentUserId, organizationObj)
        }
    }

     /**
      * Thin IO wrapper; unlike `initNotificationAPI` it makes no connectivity check before
      * delegating.
      */
     internal suspend fun fetchAllNotificationFromApi(currentUserID: String?) {
        log("fetchAllNotificationFromApi() called with: currentUserID = $currentUserID")
        withContext(Dispatchers.IO) {
            fetchAllNotificationFromApiWork(currentUserID)
        }
    }

    /**
     * If the database read throws, neither branch runs and the callback is never called. The
     * failure goes through handlingException.
     */
    suspend fun getNotificationById(notificationId: String, callback: (NotificationWithEvents) -> Unit) {
        // `runCatching` catches every `Throwable`, and the read runs on the caller's dispatcher
        // because no context switch happens here.
        val result = runCatching {
            NotificationDbHandler.getNotificationWithEventById(notificationId)
        }
        if (result.isSuccess) {
           val notification = result.getOrNull()
           // Not cached locally, so fetch it from the server instead
           if (notification == null) {
              // The callback is only invoked if the remote fetch yields a notification; a null
              // fetch result just clears the flag.
              fetchSingleNotification(notificationId) { callback(it) }
           }else{
               callback(notification)
           }
        } else {
            val error = result.exceptionOrNull()
            // A non-`Exception` throwable such as an `Error` skips the toast logic and only clears
            // the flag.
            if (error is Exception) handlingException(error) else _isLoading.value = false
        }
    }

     /**
      * A failed fetch is logged and goes through handlingException, which shows a toast and
      * clears the loading flag.
      */
     suspend fun fetchSingleNotification(notificationId: String, callback: (NotificationWithEvents) -> Unit) {
        // The callback is handed over inside the IO block, so the caller's lambda may run on an IO
        // thread and must switch itself for UI work.
        val result =  withContext(Dispatchers.IO) {
            // A null notification clears the flag instead of calling back, so the callback never
            // receives null.
            fetchSingleNotificationWork(notificationId) { if (it != null) callback(it) else _isLoading.value = false }
        }
        // The failure is handled after leaving the IO block; `handlingException` moves to the main
        // thread on its own.
        result.onFailure {
            log("api call for single notificationn fail : $it")
            if (it is Exception) handlingException(it) else _isLoading.value = false
        }
    }

    /**
     * Stores the organization list, records the fetch marker under `Constants.ORGANIZATION_LIST`,
     * then starts a notification load for the first organization marked last viewed. A null or
     * empty list, or one with no last viewed entry, starts nothing.
     */
    internal suspend fun orgListApiResult(organizationList: List<Organization>?) {
        OrganizationLoader.insertOrUpdateOrganizationList(organizationList, true)
        APIFetchLoader.insertApiFetchID("table_organization", "table_organization", Constants.ORGANIZATION_LIST)
        // Only the last viewed organization is loaded
        for (organization in organizationList ?: emptyList()) {
            if (!organization.isLastViewed) {
                continue
            }
            initNotificationAPI(null, organization)
            // Stops after the first match, so at most one notification load starts even if several
            // organizations are flagged.
            break
        }
    }

    /**
     * Looks the workspace up locally with a parameterised `workspace_id = ?` query, returning
     * early on a hit; the loading flag is only touched on the connector fallback.
     */
    suspend fun getWorkSpace(id: String): Workspace? {
        return withContext(Dispatchers.IO) {
            log("getWorkSpace() called with: id = $id")

            WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", arrayOf(id))?.let { return@withContext it }
            return@withContext getWorkSpaceFromConnector(id)
        }
    }

     /**
      * If the connector or any step of the call chain is null, the result is null without an
      * exception, and the flag stays true.
      */
     private suspend fun getWorkSpaceFromConnector(id: String): Workspace? {
        return withContext(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val connector: ZTeamDriveAPIConnector? =
                    WorkDriveApiHelper.getTeamDriveConnector()
                val workspace = connector?.getWorkspaceStore()?.find(id)?.response
                return@withContext workspace
            } catch (e: Exception) {
                handlingException(e)
                return@withContext null
            }
        }
    }

    /**
     * Always asks the connector, with no local lookup first; the null-safe chain and flag
     * behaviour match `getWorkSpaceFromConnector`.
     */
    suspend fun getTeamObject(teamId: String): Team? {
        return withContext(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val connector =  WorkDriveApiHelper.getTeamDriveConnector()
                val team =
                   connector?.getTeamStore<Team>()?.find(teamId)?.response
                return@withContext team
            } catch (e: Exception) {
                handlingException(e)
                return@withContext null
            }
        }
    }

    /**
     * Requests the user under the literal id `"me"` through the connector, with the same null and
     * failure handling as the team lookup.
     */
    suspend fun getUser(): User? {
        return withContext(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val connector :ZTeamDriveAPIConnector? =  WorkDriveApiHelper.getTeamDriveConnector()
                val user =
                    connector?.getUserStore<User>()?.find("me")?.response
                return@withContext user
            } catch (e: Exception) {
                handlingException(e)
                return@withContext null
            }
        }
    }

    /**
     * IO wrapper only; the loading flag is not changed here.
     */
    suspend fun getBreadCrumbsList(fileId: String): List<BreadCrumbs> {
        return withContext(Dispatchers.IO) {
            getBreadCrumbsListWork(fileId)
        }
    }

    /**
     * Joins by saving a workspace marked as part-of under the given id. On success it stores the
     * result locally, writes it to preferences, selects it and clears last-accessed navigation
     * state, in that order.
     */
    suspend fun joinTeamFolder(teamFolderId: String): Workspace? {
        return withContext(Dispatchers.IO) {
            _isLoading.value = true
            try {
                val workspace = Workspace()
                workspace.setIsPartof(true)
                val connector: ZTeamDriveAPIConnector? = WorkDriveApiHelper.getTeamDriveConnector()

                val response =
                    connector?.getWorkspaceStore()?.save(teamFolderId, workspace)
                val workSpace = response?.response
                // A null connector also ends here, because the null-safe chain yields no response,
                // so the flag is cleared without a toast.
                if (workSpace == null) {
                    _isLoading.value = false
                    return@withContext null
                }
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workSpace)
                // A workspace without a role id goes into the preference with role id 34.
                ZDocsPreference.instance.saveWorkSpacePreference(
                    workSpace,
                    workSpace?.getResourceId(),
                    workSpace?.name,
                    workSpace != null && workSpace.isPublicWithinTeam == true,
                    workSpace?.getRoleId() ?: 34,
                    workSpace?.getIsOrgTeamFolder() == true
                )

                // Marks the joined workspace as the selected one after its own preference entry is
                // written.
                ZDocsPreference.instance
                    .saveSelectedWorkSpacePreference(workSpace)

                // Clears the stored sub-folder and file ids so no earlier location stays recorded
                // as last accessed after switching workspace.
                ZFCMPreference.instance.clearLastAccessedSubFolders()
                ZFCMPreference.instance.clearLastAccessedFileID()
                // The flag is left true on success, as in the other fetchers.
                return@withContext workSpace
            } catch (e: Exception) {
                handlingException(e)
                Logger.print("joinTeamFolder Exception: ",e,"NotificationRepo")
                return@withContext null
            }
        }
    }

    /**
     * Returns the same list instance each call.
     */
    fun getValidNotificationKeys(): List<String> {
        return validNotificationKeys
    }

    /**
     * Runs on the main thread, clears the flag first, then shows one message. Offline gives the
     * no-connection toast. An `SDKException` is passed to token validation, logged and shown. An
     * `HttpException` with code 401 shows the permission message, while 403, for example, shows
     * the generic error. Anything else logs its message and shows it through `Toasty.debug`.
     */
    internal suspend fun handlingException(e: Exception) {
        withContext(Dispatchers.Main) {
            _isLoading.value = false
            // Connectivity is checked before the exception type, so an SDK or HTTP error raised
            // while offline only yields the no-connection toast.
            if (!NetworkUtil.isOnline()) {
                Toasty.show(R.string.no_internet_connection)
                return@withContext
            }
            if (e is SDKException) {
                DocsSdkApiFetch.validatingOAuthToken(e)
                log("handleException => SDKException: id:${e.getId()}, code:${e.getCode()}, title:${e.getTitle()}")
                showErrorToast(e)
            }else if(e is HttpException){
                val response = (e).response()
                // A missing error body response counts as non-401 and gets the generic message.
                if(response != null && response.code() == 401){
                    Toasty.show(R.string.wd_notification_permission_error)
                 }else{
                   Toasty.show(R.string.iam_went_wrong)
                }
                log("handleException:Throwable: " + e.response() )
            }
            else {
                log("handlingException => ${e.localizedMessage}")
                // An exception without a message passes an empty string rather than null.
                Toasty.debug(e.localizedMessage ?: "")
            }
        }
    }

     /**
      * Each log call hops to the main thread before `logWork` runs, which is why this and every
      * caller must suspend.
      */
     internal suspend fun log(message: String) {
        withContext(Dispatchers.Main) {
            logWork(message)
        }
    }
}
