/*
 * Routes a folder from a notification to one of two suspend resolvers, chosen by the
 * notification's message key. The handler is a function object taking the tapped FileInfo, so it
 * can be passed wherever a (FileInfo?) -> Unit callback is expected. Its constructor values are
 * captured once and reused on every call. Each resolution runs as a coroutine in the view model's
 * scope, so invoke returns before any lookup or navigation finishes.
 */
package com.zoho.work.drive.module.notification

import androidx.lifecycle.viewModelScope
import com.zoho.workdrive.webservice.data.model.FileInfo
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import kotlinx.coroutines.launch

/**
 * isTeamObj is only passed to resolveOrgFolderClick, and teamId is only passed to
 * resolveTeamFolder.
 */
internal class OrgFolderClickedHandler(
    private val viewModel: NotificationViewModel,
    private val messageKey: String?,
    private val notificationWithEvents: NotificationWithEvents?,
    private val isTeamObj: Boolean,
    private val teamId: String?
) : (FileInfo?) -> Unit {

    override fun invoke(fileInfo: FileInfo?) {
        // The listed keys (copy, move, trash, restore, upload, create and mark-as-complete
        // activity) resolve the folder from the file's library ID. Every other key, including a
        // null key, resolves through the first event's resource ID.
        when (messageKey) {
            "pc_label_notifymsg_copy_files_watch",
            "pc_label_notifymsg_move_filesandfolders_removed_watch",
            "pc_label_notifymsg_move_folders_removed_watch",
            "pc_label_notifymsg_move_file_removed_watch",
            "pc_label_notifymsg_trash_files_watch",
            "pc_label_notifymsg_upload_files_collection",
            "pc_label_notifymsg_restore_filesandfolders_watch",
            "pc_label_notifymsg_upload_files_watch",
            "pc_label_notifymsg_trash_filesandfolders_watch",
            "pc_label_notifymsg_move_folder_removed_watch",
            "pc_label_notifymsg_upload_file",
            "pc_label_notifymsg_upload_folder_watch",
            "pc_label_notifymsg_restore_folder_watch",
            "pc_label_notifymsg_create_folder_watch",
            "pc_label_notifymsg_restore_folders_watch",
            "pc_label_notifymsg_restore_files_watch",
            "pc_label_notifymsg_move_files_added_watch",
            "pc_label_notifymsg_mark_as_complete_file_watch",
            "pc_label_notifymsg_copy_folders_watch",
            "pc_label_notifymsg_trash_file_watch",
            "pc_label_notifymsg_move_folders_added_watch",
            "pc_label_notifymsg_trash_folders_watch",
            "pc_label_notifymsg_upload_file_collection",
            "pc_label_notifymsg_copy_folder_watch",
            "pc_label_notifymsg_trash_folder_watch",
            "pc_label_notifymsg_mark_as_complete_files_watch",
            "pc_label_notifymsg_copy_filesandfolders_watch" -> {
                viewModel.log(" onOrgFolderClicked  1: $messageKey -----")
                viewModel.viewModelScope.launch {
                    viewModel.resolveOrgFolderClick(fileInfo, isTeamObj, notificationWithEvents)
                }
            }
            else -> {
                viewModel.log(" onOrgFolderClicked  2: $messageKey -----")
                val resourceId = notificationWithEvents?.events?.firstOrNull()?.resourceID
                // With no events or no resource ID the click is dropped: nothing is launched and
                // loading is left untouched here.
                if (resourceId != null) {
                    viewModel.viewModelScope.launch {
                        viewModel.resolveTeamFolder(
                            resourceId,
                            fileInfo,
                            notificationWithEvents,
                            messageKey,
                            teamId
                        )
                    }
                }
            }
        }
    }
}
