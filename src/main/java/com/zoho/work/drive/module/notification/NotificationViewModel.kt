/*
 * Backs a notification list screen: it streams stored notifications from the local database for
 * the current org or team, triggers server refreshes, and turns a tapped notification into one
 * navigation callback. The database flow and the repo's loading flag are merged into one UI state
 * that also flags a notification arriving within three seconds of now. A tap is routed by message
 * key to a file lookup, then to breadcrumb parsing, a workspace lookup or a team-folder lookup,
 * and ends by invoking one of the assignable action lambdas. Most branches set the repo loading
 * flag to true first and clear it just before navigating.
 */
package com.zoho.work.drive.module.notification

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.zoho.teamdrive.sdk.model.BreadCrumbs
import com.zoho.teamdrive.sdk.model.ParentId
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.common.BaseViewModel
import com.zoho.work.drive.model.PushNotificationModel
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.Toasty
import com.zoho.work.drive.utils.WorkDriveNotificationUtils
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import kotlin.collections.emptyList

class NotificationViewModel(bundle: Bundle, internal val repo: NotificationRepo) : BaseViewModel() {
    /**
     * Read once from the launching bundle; when non-empty, initNotificationAction resolves it to a
     * notification and publishes it.
     */
    private var notificationId: String? = bundle.getString("docs_notification_id")
    internal var pushNotificationModel: PushNotificationModel? =
        bundle.getParcelable("notification_receiver_object")

    /**
     * Each access asks the repo again, so the id follows the current preference rather than a
     * value captured at construction.
     */
    private val orgId: String?
        get() = repo.getPreferredOrgId()

    val teamId: String?
        get() = repo.getPreferredTeamId()

    /**
     * Read fresh from the repo on every access; init and parseBreadCrumbs compare it against the
     * literals 2 and 3.
     */
    val organizationType: Int
        get() = repo.getOrganizationType()

    /**
     * Holds the latest list emitted by the database query started in init; together with the
     * loading flow it drives uiState.
     */
    internal val _notifications = MutableStateFlow<List<NotificationWithEvents>>(emptyList())

    /**
     * Not a flow, so its value only reaches the UI when the notifications or loading flow next
     * emits and combine runs again.
     */
    var isPullToRefresh = false
    /**
     * Emits a new model whenever either the notification list or the repo loading flag changes; a
     * subscriber sees the empty default model until the first combined value is built.
     */
    val uiState: StateFlow<NotificationUiModel> =
        combine(_notifications, repo.isLoading()) { notifications, loading ->
            val now = System.currentTimeMillis()
            // Window in milliseconds on both sides of now; for example, with now at 10,000 any
            // action time from 7,000 to 13,000 sets the scroll-to-top flag.
            val threshold = 3000L

            // The newest notification counts as new when its action time is within three seconds of now
            val newestItem = notifications.firstOrNull()
            // An empty list or a missing time gives 0, which lies outside the window for any real
            // clock, so no badge is shown.
            val newestTime = newestItem?.notification?.actionTimeInMillisecond ?: 0L
            val showNewBadge =
                newestTime >= (now - threshold) && newestTime <= (now + threshold)

            NotificationUiModel(
                notifications = notifications,
                isLoading = loading,
                isPullToRefresh = isPullToRefresh,
                isScrollToTop = showNewBadge
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = NotificationUiModel()
        )

    init {
        // Loading starts true so the first UI state shows progress until the database delivers its
        // first list.
        repo.setLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            // The query key is teamId when organizationType is 2 and orgId in every other case; a
            // null key is passed as an empty string.
            val orgID = when (organizationType) {
                2 -> teamId
                3 -> orgId
                else -> orgId
            }
            NotificationDbHandler.getAllNotificationWithEventsById(
                teamId = orgID ?: ""
            ).mapLatest { notifications ->
                repo.setLoading(false)
                // Every emission, including the first, clears the loading flag before the list is
                // stored.
                notifications
            }.collectLatest { notifications ->
                _notifications.update { notifications }
            }
        }

        // Runs alongside the database collection; new server data reaches the UI only through the
        // database flow above.
        viewModelScope.launch { repo.initNotificationAPICall() }
    }

    /**
     * Pairs the notification's message key, or an empty string when it is null, with the
     * notification itself; set from a background thread via postValue.
     */
    internal val _notificationPair = MutableLiveData<Pair<String, NotificationWithEvents>>()

    val notificationPair: LiveData<Pair<String, NotificationWithEvents>>
        get() = _notificationPair

    /**
     * Filled by parseBreadCrumbs only when the repo returns a non-empty breadcrumb list.
     */
    var mBreadCrumbsList: List<BreadCrumbs>? = null

    /**
     * Navigation hooks default to no-ops, so a tap does nothing visible until the screen assigns
     * them.
     */
    var navigateWorkspaceAction: (Team?, Workspace?, FileInfo?, NotificationWithEvents?) -> Unit = { _, _, _, _ -> }

    var navigateTeamAction: (FileInfo?, NotificationWithEvents?, String?, String?, Boolean?, Int?, Workspace?) -> Unit = { _, _, _, _, _, _, _ -> }

    var showFileAction: (String?) -> Unit = { _ -> }

    var navigateToCommentFragment: (FileInfo?) -> Unit = { _ -> }

    var teamSwitchDialogAction: (NotificationWithEvents?, Workspace?, String?) -> Unit = { _, _, _ -> }

    /**
     * Opens the notification named in the launching bundle; without an id nothing is requested.
     */
    fun initNotificationAction() {

        viewModelScope.launch(Dispatchers.IO) {
            if (!notificationId.isNullOrEmpty()) {
                // The callback runs on whatever thread the repo uses, which is why the LiveData is
                // updated with postValue.
                repo.getNotificationById(notificationId ?: "") { notification ->
                    _notificationPair.postValue(
                        Pair(notification.notification.messageKey ?: "", notification)
                    )
                }
            }
        }
    }

    /**
     * The empty callback discards the fetched result; any effect comes from the repo itself.
     */
    fun updateNotification(notifyId: String) {
        viewModelScope.launch {
            repo.fetchSingleNotification(notifyId) { }
        }
    }

    /**
     * Delegates the lookup to FileObjectFetcher; the callback receives null when no file is found,
     * and every click path below relies on it.
     */
    fun getFileObject(resourceId: String, callback: (FileInfo?) -> Unit) {
        viewModelScope.launch {
            FileObjectFetcher(callback, this@NotificationViewModel, resourceId).fetch()
        }
    }

    suspend fun getTeamObject(teamID: String?): Team? {
        // A null id skips the repo call and returns null.
        return teamID?.let { repo.getTeamObject(it) }
    }

    internal fun joinTeamFolder(teamFolderID: String, callBack: (Workspace?) -> Unit) {
        viewModelScope.launch {
            TeamFolderJoiner(callBack, this@NotificationViewModel, teamFolderID).join()
        }
    }

    /**
     * Runs on every resume when the view model is registered as a lifecycle observer, and also
     * from pullToRefresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onRefresh() {
        log("onRefresh")
        // Offline, it clears the loading indicator and shows a toast instead of calling the
        // server.
        if (!NetworkUtil.isOnline()) {
            repo.setLoading(false)
            Toasty.show(
                R.string.no_internet_connection
            )
            return
        }
        viewModelScope.launch { repo.initNotificationAPICall() }
    }

    /**
     * Resolves where a tapped notification's resource lives from its breadcrumb trail and picks a
     * navigation: same-team workspace, team switch dialog, org folder lookup, private folder, or
     * direct file view.
     */
    fun parseBreadCrumbs(
        resourceId: String,
        notificationWithEvents: NotificationWithEvents?,
        fileObject: FileInfo?
    ) {
        if (notificationWithEvents == null) {
            log("notificationWithEvents is null")
            return
        }
        // The last-viewed folder preference is reset to empty and marked not loaded before the new
        // trail is fetched, so a later screen does not reuse a stale path.
        viewModelScope.launch {
            ZDocsPreference.instance.saveLastViewedFolderPref(
                ArrayList()
            )
            ZDocsPreference.instance.saveLastViewedFolderPrefLoadedSuccess(false)
            log("parseBreadCrumbs ${fileObject?.resourceId}-----")
            val teamBreadCrumbsList = repo.getBreadCrumbsList(resourceId)
            if (!teamBreadCrumbsList.isNullOrEmpty()) {
                mBreadCrumbsList = teamBreadCrumbsList
                // The first breadcrumb is used when its parentId list exists; otherwise the last
                // one is taken.
                val breadCrumbs = if (teamBreadCrumbsList[0]?.parentId != null) {
                    teamBreadCrumbsList[0]
                } else {
                    teamBreadCrumbsList[teamBreadCrumbsList.size - 1]
                }
                if (breadCrumbs != null && !breadCrumbs.parentId.isNullOrEmpty()) {

                    if (!breadCrumbs.linkType.isNullOrEmpty()) {
                        val teamObject = breadCrumbs.parentId?.let {
                            // The second parent entry identifies the owning team or space; for
                            // example, parents [root, teamX] give teamX, while a single-entry list
                            // yields null.
                            if (it.size >= 2) it[1] else null
                            //team or workspace
                        }
                        // HARDLINK is only followed when a team or space entry was found; matching
                        // is case-insensitive throughout.
                        if (breadCrumbs.linkType.equals(
                                "HARDLINK",
                                true
                            ) && teamObject != null
                        ) {

                            if (teamObject.resType.equals(
                                    "team",
                                    true
                                )
                            ) {
                                // A team matching the preferred teamId navigates directly; any
                                // other team asks the user to switch, carrying the target team id.
                                if (teamObject.resourceId.equals(teamId, true)) {
                                    loadNotificationsForSameTeam(
                                        notificationWithEvents, breadCrumbs.parentId, fileObject
                                    )
                                } else {
                                    repo.setLoading(false)
                                    teamSwitchDialogAction(
                                        notificationWithEvents, null, teamObject.resourceId
                                    )
                                }
                            } else if (teamObject.resType.equals(
                                    "workspace",
                                    true
                                )
                            ) {
                                // With organizationType 2 a workspace is opened in place;
                                // otherwise the file is looked up again through onOrgFolderClicked
                                // with the last parent id as the team id.
                                if (organizationType == 2) {
                                    loadNotificationsForSameTeam(
                                        notificationWithEvents, breadCrumbs.parentId, fileObject
                                    )
                                } else {
                                    onOrgFolderClicked(
                                        notificationWithEvents,
                                        notificationWithEvents.notification.messageKey,
                                        breadCrumbs.parentId?.lastOrNull()?.resourceId,
                                        resourceId,
                                        false
                                    )

                                }
                            } else if (teamObject.resType.equals(
                                    "privatespace",
                                    true
                                )
                            ) {
                                log(" parseBreadCrumbs privatespace-----")
                                repo.setLoading(false)

                                // Folders, and the CSV export notification even for a file, open
                                // in the folder view with code 45; other files open directly.
                                if (fileObject != null && (fileObject.fileAttributes?.isFolder == true || notificationWithEvents.notification.messageKey.equals(
                                        "pc_label_notifymsg_create_file_export_as_csv"
                                    ))
                                ) {
                                    navigateTeamAction(
                                        fileObject,
                                        notificationWithEvents,
                                        notificationWithEvents.notification.messageKey,
                                        breadCrumbs.parentId?.lastOrNull()?.resourceId,
                                        true,
                                        45,
                                        null
                                    )
                                } else if (fileObject != null) {
                                    showFileAction(fileObject.resourceId)
                                }

                            } else if (teamObject.name.equals("MYSPACE_LIBRARY", true)) {
                                log(" parseBreadCrumbs privatespace - shareWithME-----")
                                repo.setLoading(false)

                                // Unlike the privatespace branch, only folders go to the folder
                                // view, here with code 46.
                                if (fileObject != null && fileObject.fileAttributes?.isFolder == true) {
                                    navigateTeamAction(
                                        fileObject,
                                        notificationWithEvents,
                                        notificationWithEvents.notification.messageKey,
                                        breadCrumbs.parentId?.lastOrNull()?.resourceId,
                                        true,
                                        46,
                                        null
                                    )
                                } else if (fileObject != null) {
                                    showFileAction(fileObject.resourceId)
                                }

                            } else {
                                log(" parseBreadCrumbs Else 1-----")
                            }

                        } else if (breadCrumbs.linkType.equals(
                                "SOFTLINK",
                                true
                            )
                        ) {
                            log(" parseBreadCrumbs SOFTLINK-----")
                            repo.setLoading(false)
                            // A soft link opens the folder view for folders and the file viewer
                            // for files, without looking at the team entry.
                            if (fileObject?.fileAttributes?.isFolder == true) {
                                navigateTeamAction(
                                    fileObject,
                                    notificationWithEvents,
                                    notificationWithEvents.notification.messageKey,
                                    breadCrumbs.parentId?.lastOrNull()?.resourceId,
                                    true,
                                    46,
                                    null
                                )
                            } else if (fileObject != null) {
                                showFileAction(fileObject.resourceId)
                            }
                        }
                    } else {
                        log(" parseBreadCrumbs parentId is NullOrEmpty")
                        repo.setLoading(false)
                    }
                } else {
                    log(" parseBreadCrumbs parentId is NullOrEmpty")
                    repo.setLoading(false)
                }
            } else {
                // An empty or null breadcrumb list is reported to the user as a permission error.
                log(" parseBreadCrumbs is EMPTY", 3)
                repo.setLoading(false)
                Toasty.show(
                    R.string.wd_notification_permission_error
                )
            }
        }

    }

    /**
     * Looks up the resource, then hands the result to OrgFolderClickedHandler with the message
     * key, team id and isTeamObj flag; a null resourceId does nothing.
     */
    fun onOrgFolderClicked(
        notificationWithEvents: NotificationWithEvents?,
        messageKey: String?, teamID: String?, resourceId: String?, isTeamObj: Boolean
    ) {
        resourceId?.let {
            getFileObject(
                it, OrgFolderClickedHandler(
                    this, messageKey, notificationWithEvents, isTeamObj, teamID
                )
            )
        }
    }

    /**
     * Navigates to the workspace named in the trail, or, when none of the parents is a workspace,
     * to the folder id derived from the notification by getTeamSwitchFolderID.
     */
    private suspend fun loadNotificationsForSameTeam(
        notificationObj: NotificationWithEvents?,
        parentIDList: List<ParentId>?,
        fileInfoObject: FileInfo?
    ) {
        val parentID = parentIDList?.firstOrNull { object_ ->
            object_.resType.equals(
                "workspace", true
            )
        }?.resourceId
            ?: WorkDriveNotificationUtils.getTeamSwitchFolderID(
                notificationObj
            )
        // When neither source yields an id, no navigation happens.
        if (parentID != null) {
            repo.setLoading(false)
            navigateWorkspaceAction(null, repo.getWorkSpace(parentID), fileInfoObject, notificationObj)
        }
    }

    /**
     * Resolves a workspace from a notification and either opens it or asks for a team switch,
     * depending on the org type and the notification's team.
     */
    internal suspend fun doWorkspaceObjectAPI(
        notificationTeamID: String?,
        workspaceId: String?,
        notificationWithEvents: NotificationWithEvents?,
        fileInfoObject: FileInfo?,
    ) {
        if (notificationWithEvents == null) {
            log(" doWorkspaceObjectAPI notificationWithEvents NULL")
            return
        }
        // The workspace type is read from the first event's eventInfo JSON at
        // workspaceType.wsType.
        val messageJSONObject = JSONObject(
            notificationWithEvents.events.firstOrNull()?.eventInfo ?: ""
        )
        val workspaceType = messageJSONObject.optJSONObject("workspaceType")
            ?.optString("wsType")
        // A null workspaceId skips the repo lookup and leads to the log-only branch below.
        val workspaceObject = if (workspaceId != null) {
            repo.getWorkSpace(workspaceId)
        } else {
            null
        }
        if (workspaceObject != null) {
            repo.setLoading(false)
            // The org type is read here from ZDocsUserPreference, not from the repo getter used
            // elsewhere in this class.
            if (ZDocsUserPreference.instance.organizationType == 3) {
                // A team switch is offered only when the notification's team differs from the
                // preferred one (case-insensitive), the workspace is not WORKSPACE_ORG_PRIVATE,
                // and it is not an org team folder; the workspace id is saved first so it can be
                // reopened after the switch.
                if (!notificationTeamID.equals(teamId, true) && workspaceType != "WORKSPACE_ORG_PRIVATE" && !workspaceObject.isOrgTeamFolder) {
                    ZDocsPreference.instance.setWorkSpaceId(
                        workspaceId
                    )
                    teamSwitchDialogAction(notificationWithEvents, workspaceObject, notificationTeamID)
                } else {
                    navigateWorkspaceAction(null, workspaceObject, fileInfoObject, notificationWithEvents)
                }
            } else {
                navigateWorkspaceAction(null, workspaceObject, fileInfoObject, notificationWithEvents)
            }
        } else {
            log(" workspaceObject NULL-------")
        }
    }

    /**
     * Runs WorkspaceJoinStarter on the IO dispatcher.
     */
    internal fun joinWorkspace(notificationWithEvents: NotificationWithEvents?) {
        viewModelScope.launch(Dispatchers.IO) {
            WorkspaceJoinStarter(notificationWithEvents, this@NotificationViewModel).start()
        }
    }

    /**
     * Dispatches a tapped notification by its message key; keys not listed fall through to the
     * empty else branch and are ignored.
     */
    fun onNotificationClick(
        notificationWithEvents: NotificationWithEvents
    ) {
        // A null message key matches none of the cases and ends in the else branch.
        when (notificationWithEvents.notification.messageKey) {
            "pc_label_notifymsg_change_resource_ownership_files",
            "pc_label_notifymsg_change_resource_ownership_file",
            "pc_label_notifymsg_change_resource_ownership_folders",
            "pc_label_notifymsg_change_resource_ownership_folder",
            "pc_label_notifymsg_change_resource_ownership",
            "pc_label_notifymsg_change_resource_ownership_filesandfolders",
            "pc_label_notifymsg_mark_as_complete_file_watch",
            "pc_label_notifymsg_mark_as_complete_files_watch",
            "pc_label_notifymsg_create_share_file_to_group",
            "pc_label_notifymsg_trash_file_watch",
            "pc_label_notifymsg_trash_files_watch",
            "pc_label_notifymsg_request_access_file",
            "pc_label_notifymsg_create_share_file",
            "pc_label_notifymsg_upload_file_watch",
            "pc_label_notifymsg_upload_file",
            "pc_label_notifymsg_move_file_removed_watch",
            "pc_label_notifymsg_move_file_added_watch",
            "pc_label_notifymsg_move_files_removed_watch",
            "pc_label_notifymsg_move_files_added_watch",
            "pc_label_notifymsg_rename_file_watch",
            "pc_label_notifymsg_copy_file_watch",
            "pc_label_notifymsg_copy_files_watch",
            "pc_label_notifymsg_create_file_watch",
            "pc_label_notifymsg_update_file_watch",
            "pc_label_notifymsg_restore_file_watch",
            "pc_label_notifymsg_restore_files_watch",
            "pc_label_notifymsg_upload_files_watch",
            "pc_label_notifymsg_create_file_export_as_csv" -> {
                // Both file-style and folder-style keys share the same handling; handleEvent
                // decides from the looked-up file whether it is a folder.
                repo.setLoading(true)
                log(
                    "-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER----"
                )
                handleEvent(notificationWithEvents)
            }

            "pc_label_notifymsg_move_filesandfolders_removed_watch",
            "pc_label_notifymsg_trash_filesandfolders_watch",
            "pc_label_notifymsg_restore_filesandfolders_watch",
            "pc_label_notifymsg_move_filesandfolders_added_watch",
            "pc_label_notifymsg_copy_filesandfolders_watch",
            "pc_label_notifymsg_upload_folder_watch",
            "pc_label_notifymsg_create_share_folder",
            "pc_label_notifymsg_request_access_folder",
            "pc_label_notifymsg_create_folder_watch",
            "pc_label_notifymsg_create_share_folder_to_group",
            "pc_label_notifymsg_move_folders_removed_watch",
            "pc_label_notifymsg_trash_folders_watch",
            "pc_label_notifymsg_move_folder_removed_watch",
            "pc_label_notifymsg_trash_folder_watch",
            "pc_label_notifymsg_move_folders_added_watch",
            "pc_label_notifymsg_move_folder_added_watch",
            "pc_label_notifymsg_copy_folders_watch",
            "pc_label_notifymsg_copy_folder_watch",
            "pc_label_notifymsg_restore_folder_watch",
            "pc_label_notifymsg_restore_deleted_batch",
            "pc_label_notifymsg_restore_folders_watch",
            "pc_label_notifymsg_restore_deleted_folder",
            "pc_label_notifymsg_restore_deleted_folder_watch",
            "pc_label_notifymsg_restore_deleted_folders_watch",
            "pc_label_notifymsg_restore_deleted_files_watch",
            "pc_label_notifymsg_restore_deleted_filesandfolders_watch",
            "pc_label_notifymsg_restore_deleted_to_team_folder",
            "pc_label_notifymsg_restore_deleted_in_team_folder",
            "pc_label_notifymsg_restore_deleted_file",
            "pc_label_notifymsg_restore_deleted_file_watch",
            "pc_label_notifymsg_restore_deleted_to_team_file",
            "pc_label_notifymsg_restore_deleted_in_team_file",
            "pc_label_notifymsg_restore_deleted_to_admin_file",
            "pc_label_notifymsg_restore_deleted_team_folder",
            "pc_label_notifymsg_restore_deleted_admin_file",
            "pc_label_notifymsg_restore_deleted_team_file",
            "pc_label_notifymsg_restore_deleted_to_admin_folder",
            "pc_label_notifymsg_restore_deleted_batch_to_admin",
            "pc_label_notifymsg_restore_deleted_batch_in_team",
            "pc_label_notifymsg_restore_deleted_batch_team" -> {
                repo.setLoading(true)
                log(
                    "-----Check NotificationAdapter onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER----"
                )
                handleEvent(notificationWithEvents)

            }

            "pc_label_notifymsg_invite_team" -> {
                // Invite notifications are only logged.
                log("-----Check NotificationViewModel onDocsNotificationObject NOTIFICATION_KEY_INVITE_TEAM----")
            }

            "pc_label_notifymsg_create_share_workspace_to_group",
            "pc_label_notifymsg_create_share_workspace",
            "pc_label_notifymsg_update_share_workspace",
            "pc_label_notifymsg_create_workspace" -> {
                // Workspace notifications need a connection; the first event's parentID is taken
                // as the team id and its resourceID as the workspace id.
                if (NetworkUtil.isOnline()) {
                    repo.setLoading(true)
                    viewModelScope.launch {
                        doWorkspaceObjectAPI(
                            notificationWithEvents.events.firstOrNull()?.parentID,
                            notificationWithEvents.events.firstOrNull()?.resourceID,
                            notificationWithEvents,
                            null
                        )
                    }
                } else {
                    Toasty.show(
                        R.string.no_internet_connection
                    )
                }
            }

            "pc_label_notifymsg_update_comment_file" -> {
                // Comment updates are only logged; the keys handled below open the comments.
                log(
                    "-----Check NotificationViewModel onDocsNotificationObject NOTIFICATION_KEY_UPDATE_COMMENT_FILE----"
                )
            }

            "pc_label_notifymsg_create_comment_file",
            "pc_label_notifymsg_create_comment_file_watch",
            "pc_label_notifymsg_create_reply_file",
            "pc_label_notifymsg_resolve_comment_file",
            "pc_label_notifymsg_reopen_comment_file" -> {
                repo.setLoading(true)

                log(
                    "-----Check NotificationViewModel onDocsNotificationObject NOTIFICATION_KEY_CREATE_COMMENT_FILE----"
                )
                // With no first event or resource id nothing is fetched, and the loading flag set
                // above stays on.
                notificationWithEvents.events.firstOrNull()?.resourceID?.let { resID ->
                    getFileObject(resID) { fileObject ->
                        repo.setLoading(false)

                        // A readable-comments capability opens the comment screen; otherwise the
                        // file itself is shown, and a null result does nothing.
                        fileObject?.let {
                            if (fileObject.fileAttributes?.capabilities?.canReadComment == true
                            ) {
                                navigateToCommentFragment(fileObject)
                            } else {
                                fileObject.resourceId.let { docsViewOpenWebPreview ->
                                    showFileAction(docsViewOpenWebPreview)
                                }
                            }
                        }
                    }
                }
            }

            "pc_label_notifymsg_restore_deleted_batch_to_team" -> {
                repo.setLoading(true)
                navigateToTeamFolder(notificationWithEvents)
            }

            else -> {
            }
        }
    }

    /**
     * Fetches the notification's target resource and routes by kind: folders, or results whose
     * isFolder is null, go through parseBreadCrumbs; non-folders typed workspace go through
     * navigateToTeamFolder; other typed files open directly.
     */
    private fun handleEvent(notificationWithEvents: NotificationWithEvents) {
        val resourceID = WorkDriveNotificationUtils.getRequiredResourceID(notificationWithEvents)
        resourceID?.let { id ->
            getFileObject(id) { fileObject ->
                fileObject?.let { fileInfo ->
                    if (fileInfo.fileAttributes?.isFolder == false) {
                        // A non-folder with a null type matches this branch but neither opens
                        // anything nor clears the loading flag.
                        if (fileInfo.fileAttributes?.type == null || fileInfo.fileAttributes?.type.equals(
                                "workspace",
                                true
                            )
                        ) {
                            if (fileInfo.fileAttributes?.type.equals(
                                    "workspace",
                                    true
                                )
                            ) {
                                navigateToTeamFolder(notificationWithEvents)
                            }
                        } else {
                            repo.setLoading(false)
                            showFileAction(fileInfo.resourceId)
                        }
                    } else {
                        parseBreadCrumbs(id, notificationWithEvents, fileInfo)
                    }
                }
            }
        }
    }

    /**
     * Reads the source team id and library id from the first event's eventInfo, fetches the target
     * file, then runs WorkspaceObjectRequest with the trimmed ids.
     */
    private fun navigateToTeamFolder(notificationWithEvents: NotificationWithEvents) {
        val eventInfoString = notificationWithEvents.events.firstOrNull()?.eventInfo ?: ""
        val messageJSONObject = JSONObject(eventInfoString)
        // optJSONObject gives null for a missing object, while optString gives an empty string for
        // a missing key, so teamID is null only when sourceTeamInfo is absent.
        val teamID = messageJSONObject.optJSONObject(
            "sourceTeamInfo"
        )?.optString(
            "teamId"
        )

        val workSpaceId = messageJSONObject.optJSONObject(
            "sourceLibraryInfo"
        )?.optString("libraryId")

        val resourceID = WorkDriveNotificationUtils.getRequiredResourceID(
            notificationWithEvents
        )
        // Without a resolvable resource id nothing is requested, and the loading flag set by the
        // caller stays on.
        if (resourceID != null) {
            getFileObject(resourceID) { fileObject ->
                viewModelScope.launch {
                    WorkspaceObjectRequest(
                        this@NotificationViewModel,
                        teamID?.trim(),
                        workSpaceId?.trim(),
                        notificationWithEvents,
                        fileObject
                    ).run()
                }
            }
        }
    }

    /**
     * Runs onJoinTeamFolderWork in viewModelScope with the notification and resource id.
     */
    fun onJoinTeamFolder(
        resourceID: String?,
        notificationWithEvents: NotificationWithEvents?
    ) {
        viewModelScope.launch {
            onJoinTeamFolderWork(notificationWithEvents, resourceID)
        }

    }

    fun pullToRefresh() {
        // The flag is set before the refresh so the next combined UI state reports a
        // pull-to-refresh rather than a plain load.
        isPullToRefresh = true
        onRefresh()
    }

    /**
     * Tags each message with this class's name; level defaults to 1, and the empty-breadcrumb case
     * logs at 3.
     */
    internal fun log(message: String, level: Int = 1) {
        Logger.print(message, javaClass.name, level)
    }
}
