/*
 * Turns notification records, each a notification with its list of events, into RecyclerView rows
 * and reports taps back to the caller. For every row the adapter calls NotificationHolder.bind.
 * bind first builds a styled sentence through generateNotificationContent, then sets the action
 * button from the message key. generateNotificationContent picks a sentence shape by message key,
 * and for many keys it hands off to parseFollowUpdatesNotifications or parseEventsInfoJSON. Both
 * helpers append to the same ZSpanBuilder, which is built once at the end. Text comes from the
 * notification's messageParams JSON array, the first event's eventInfo JSON object and workspace
 * records.
 */
package com.zoho.work.drive.module.notification

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zoho.teamdrive.sdk.model.Workspace
import com.zoho.work.drive.R
import com.zoho.work.drive.constants.ResourceTypes
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader
import com.zoho.work.drive.database.loaders.WorkSpaceLoader
import com.zoho.work.drive.databinding.ItemNotificationBinding
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.utils.DocsRoleUtils
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.view.ZSpanBuilder
import com.zoho.workdrive.webservice.data.model.NotificationEvent
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.absoluteValue

/**
 * List adapter whose only constructor argument is the tap callback; every bound row forwards its
 * NotificationWithEvents and an action type to that one function. Lists reach it through
 * ListAdapter, and DiffUtil matches rows using notificationComparator from the companion object.
 */
class NotificationAdapter(
    private val action: (data: NotificationWithEvents, actionType: Int) -> Unit
) : ListAdapter<NotificationWithEvents, NotificationAdapter.NotificationHolder>(notificationComparator) {

    /**
     * Inner holder that wraps the generated item binding. It keeps no per-item state apart from
     * what bind writes, so RecyclerView can rebind one instance to any item. Every bind rewrites
     * both binding variables, both click listeners and the action button's visibility for the new
     * item.
     */
    inner class NotificationHolder(val binding: ItemNotificationBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds a notification object to the view holder, updating the UI with notification content.
         * This method is called when the ViewHolder needs to display the data for a specific position.
         * It sets up the binding variables, notifications content, and click listeners for the action button and the card.
         */
        fun bind(
            notificationObject: NotificationWithEvents,
            callbackAction: (data: NotificationWithEvents, actionType: Int) -> Unit
        ) {
            // All resource strings, and the ZSpanBuilder in generateNotificationContent, are
            // resolved against the context of the inflated row view, because the adapter itself
            // holds no context.
            val itemContext = binding.root.context
            // The sentence is built before the binding variables are set, so both variables are
            // assigned together in the apply block below. The result is the SpannableStringBuilder
            // returned by ZSpanBuilder.build.
            val notificationContent = generateNotificationContent(notificationObject, itemContext)
            // Both variables are assigned on every bind, which replaces whatever a recycled row
            // held from its previous item.
            binding.apply {
                notificationWithEvent = notificationObject
                this.notificationContent = notificationContent
            }
            // Listeners are registered again on each bind, and setOnClickListener replaces the
            // earlier one, so a recycled row never reports a stale item. Action type 0 marks a tap
            // on the action button; the callback decides what that means for the message key.
            binding.btnNotificationAction.setOnClickListener {
                callbackAction(notificationObject, 0)
            }
            // Action type 1 marks a tap anywhere on the card, so the caller can tell a card tap
            // from a button tap on the same notification.
            binding.cardNotification.setOnClickListener {
                callbackAction(notificationObject, 1)
            }

            // Only the first event decides the button state. An empty event list gives null, and
            // the workspace branch then hides the button.
            val event = notificationObject.events.firstOrNull()
            // The message key alone picks the button's look. Every branch sets visibility, and a
            // null key or a key not named here hides the button. Label and enabled state are set
            // only where a branch shows the button.
            when (notificationObject.notification.messageKey) {

                "pc_label_notifymsg_create_file_export_as_csv" -> {
                    // Export notifications always show an enabled button with the locate label,
                    // whatever the status or events are.
                    binding.btnNotificationAction.visibility = View.VISIBLE
                    binding.btnNotificationAction.isEnabled = true
                    binding.btnNotificationAction.setText(R.string.notification_locate)
                }

                "pc_label_notifymsg_create_workspace" -> {
                    // The button is hidden first, so any path that fails the event or
                    // resource-type checks below leaves it hidden. This includes a recycled row
                    // that showed the button for its previous item.
                    binding.btnNotificationAction.visibility = View.GONE
                    if (event != null) {
                        val resourceType = event.resourceType
                        // Looks the workspace up in the local database by the event's resource id
                        // only. Unlike getWorkspaceObject, there is no remote fallback, so a
                        // workspace that is not stored locally gives null here.
                        val workspace = WorkSpaceLoader.getWorkspaceObject(
                            "workspace_id = ?", arrayOf(event.resourceID)
                        )
                        // The button is shown only for resource types 14 and 606. For any other
                        // type the button stays hidden.
                        if (resourceType == ResourceTypes.WS_TEAM_LIBRARY || resourceType == 606) {
                            binding.btnNotificationAction.visibility = View.VISIBLE
                            // Status 1 depends on workspace membership, while status -1 offers
                            // join without looking at the workspace.
                            when (notificationObject.notification.notificationStatus) {
                                1 -> {
                                    // Join is offered only when the workspace is found locally and
                                    // its isPartof is false. A missing workspace falls into the
                                    // else branch, so it shows the joined label disabled, the same
                                    // as when isPartof is true.
                                    if (workspace != null && !workspace.isPartof) {
                                        binding.btnNotificationAction.setText(R.string.browse_join)
                                        binding.btnNotificationAction.isEnabled = true
                                    } else {
                                        binding.btnNotificationAction.setText(R.string.joined_option)
                                        binding.btnNotificationAction.isEnabled = false
                                    }
                                }
                                -1 -> {
                                    binding.btnNotificationAction.setText(R.string.browse_join)
                                    binding.btnNotificationAction.isEnabled = true
                                }
                            }
                        }
                    }
                }

                "pc_label_notifymsg_upload_files_collection",
                "pc_label_notifymsg_upload_file_collection",
                -> {
                    // The singular and plural collection-upload keys show the same enabled
                    // view-submissions button.
                    binding.btnNotificationAction.visibility = View.VISIBLE
                    binding.btnNotificationAction.isEnabled = true
                    binding.btnNotificationAction.setText(R.string.wd_notification_view_submissions)
                }

                "pc_label_notifymsg_request_access_file",
                "pc_label_notifymsg_request_access_folder",
                -> {
                    // Access requests always show the button. The status chooses between a
                    // disabled shared label for 1 and an enabled share label for -1.
                    binding.btnNotificationAction.visibility = View.VISIBLE
                    when (notificationObject.notification.notificationStatus) {
                        1 -> {
                            binding.btnNotificationAction.setText(R.string.shared)
                            binding.btnNotificationAction.isEnabled = false
                        }

                        -1 -> {
                            binding.btnNotificationAction.setText(R.string.bottom_sheet_share)
                            binding.btnNotificationAction.isEnabled = true
                        }
                    }
                }

                "pc_label_notifymsg_change_resource_ownership_folders",
                "pc_label_notifymsg_change_resource_ownership_files",
                "pc_label_notifymsg_change_resource_ownership_file",
                "pc_label_notifymsg_change_resource_ownership_folder",
                "pc_label_notifymsg_change_resource_ownership_filesandfolders",
                -> {
                    // All five ownership-change keys show the same enabled button.
                    // generateNotificationContent splits these same keys into a multi-item branch
                    // and separate single-file and single-folder branches.
                    binding.btnNotificationAction.isEnabled = true
                    binding.btnNotificationAction.visibility = View.VISIBLE
                    binding.btnNotificationAction.setText(R.string.share_team_members_view)
                }

                // A null messageKey hides the button just as an unknown key does.
                // generateNotificationContent appends no text for a null key either.
                null -> {
                    binding.btnNotificationAction.visibility = View.GONE
                }

                else -> {
                    binding.btnNotificationAction.visibility = View.GONE
                }
            }
        }

        /**
         * Generates and returns the formatted notification content as a SpannableStringBuilder based on the notification message key and existing events.
         */
        private fun generateNotificationContent(
            notificationWithEvent: NotificationWithEvents, context: Context
        ): SpannableStringBuilder {
            // All inputs are read up front. Only the first event supplies resourceName,
            // resourceType and eventInfo. Later events matter only through eventsListSize, which
            // the batch sentences print as a count.
            val notification = notificationWithEvent.notification
            val notificationContent = notification.messageKey
            // Declared var because the create-workspace branch reassigns it with
            // parseEventsInfoJSON's return value. That method returns the same builder it was
            // given, so the object built at the end does not change.
            var sBuilder = ZSpanBuilder(context)
            val eventsList = notificationWithEvent.events
            val eventsObject = eventsList.firstOrNull()
            val eventsListSize = eventsList.size
            // Holds the first event's resource type, or null when the event list is empty. The
            // create-workspace branch compares it with ResourceTypes.WS_TEAM_LIBRARY;
            // parseEventsInfoJSON only logs it.
            val notificationAction = eventsObject?.resourceType
            // With a null key the dispatch is skipped entirely, and nothing is appended before
            // build.
            if (notificationContent != null) {

                // Keys are matched exactly, with case. A key found in no branch appends nothing
                // and is not logged here. Any equals(…, true) check inside a branch only ever sees
                // keys that already matched exactly at this point.
                when (notificationContent) {

                    "pc_label_notifymsg_change_resource_ownership_folders",
                    "pc_label_notifymsg_change_resource_ownership_files",
                    "pc_label_notifymsg_change_resource_ownership_filesandfolders",
                    -> {
                        // Multi-item ownership transfer. messageParams is a JSON array of objects,
                        // and each object's VALUE field holds one placeholder. This branch shows
                        // index 1 in green, index 2 in bold, and uses index 3 as the self flag;
                        // index 0 is not read.
                        try {
                            val messageParams = JSONArray(notification.messageParams)
                            sBuilder.appendWithSpace(context.getString(R.string.wd_transferred_ownership_multiple_items_new))
                            // 1f.absoluteValue is simply 1f; every styled append in this file
                            // passes that same float.
                            sBuilder.appendWithGreenColorAndSpace(
                                messageParams.getJSONObject(1).optString("VALUE"), 1f.absoluteValue
                            )
                            sBuilder.appendWithSpace(context.getString(R.string.wd_notification_items_from))
                            sBuilder.appendWithBoldTextWithoutSpace(
                                messageParams.getJSONObject(2).optString("VALUE"), 1f.absoluteValue
                            )
                            // The inner try makes index 3 optional. If it is absent or not an
                            // object, getJSONObject throws and the sentence still ends with the
                            // to-you text instead of stopping early.
                            try {
                                val targetOwnerPlaceHolder =
                                    messageParams.getJSONObject(3).optString("VALUE")
                                // Only the exact text "true" selects the to-yourself ending. For
                                // example, a VALUE of "true" gives to-yourself, while "TRUE",
                                // "false" or a missing VALUE key gives to-you, since optString
                                // does not throw.
                                if (targetOwnerPlaceHolder == "true") {
                                    sBuilder.appendWithSpace(
                                        context.getString(R.string.wd_notification_to_yourself)
                                    )
                                } else {
                                    sBuilder.appendWithSpace(
                                        context.getString(R.string.wd_notification_to_you)
                                    )
                                }
                            } catch (e: JSONException) {
                                sBuilder.appendWithSpace(
                                    context.getString(R.string.wd_notification_to_you)
                                )
                            }
                        } catch (e: JSONException) {
                            // Reached when messageParams does not parse, or when index 1 or 2 is
                            // missing or not an object. The error is only logged. Fragments
                            // appended before the failure stay in the builder.
                            Logger.print("-----Check NotificationAdapter NOTIFICATION_KEY_CHANGE_RESOURCE_OWNERSHIP JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_copy_files_watch",
                    "pc_label_notifymsg_restore_deleted_filesandfolders_watch",
                    "pc_label_notifymsg_copy_file_watch",
                    "pc_label_notifymsg_move_filesandfolders_removed_watch",
                    "pc_label_notifymsg_upload_file_watch",
                    "pc_label_notifymsg_create_file_watch",
                    "pc_label_notifymsg_move_filesandfolders_added_watch",
                    "pc_label_notifymsg_move_folders_removed_watch",
                    "pc_label_notifymsg_move_file_removed_watch",
                    "pc_label_notifymsg_create_comment_file_watch",
                    "pc_label_notifymsg_trash_files_watch",
                    "pc_label_notifymsg_upload_files_collection",
                    "pc_label_notifymsg_restore_filesandfolders_watch",
                    "pc_label_notifymsg_create_share_workspace_to_group",
                    "pc_label_notifymsg_upload_files_watch",
                    "pc_label_notifymsg_restore_file_watch",
                    "pc_label_notifymsg_move_files_removed_watch",
                    "pc_label_notifymsg_trash_filesandfolders_watch",
                    "pc_label_notifymsg_move_folder_removed_watch",
                    "pc_label_notifymsg_upload_file",
                    "pc_label_notifymsg_upload_folder_watch",
                    "pc_label_notifymsg_restore_folder_watch",
                    "pc_label_notifymsg_restore_deleted_folders_watch",
                    "pc_label_notifymsg_create_folder_watch",
                    "pc_label_notifymsg_restore_folders_watch",
                    "pc_label_notifymsg_update_file_watch",
                    "pc_label_notifymsg_restore_files_watch",
                    "pc_label_notifymsg_move_files_added_watch",
                    "pc_label_notifymsg_restore_deleted_files_watch",
                    "pc_label_notifymsg_mark_as_complete_file_watch",
                    "pc_label_notifymsg_copy_folders_watch",
                    "pc_label_notifymsg_move_file_added_watch",
                    "pc_label_notifymsg_trash_file_watch",
                    "pc_label_notifymsg_move_folders_added_watch",
                    "pc_label_notifymsg_trash_folders_watch",
                    "pc_label_notifymsg_upload_file_collection",
                    "pc_label_notifymsg_restore_deleted_file_watch",
                    "pc_label_notifymsg_copy_folder_watch",
                    "pc_label_notifymsg_trash_folder_watch",
                    "pc_label_notifymsg_move_folder_added_watch",
                    "pc_label_notifymsg_mark_as_complete_files_watch",
                    "pc_label_notifymsg_copy_filesandfolders_watch",
                    "pc_label_notifymsg_rename_file_watch",
                    "pc_label_notifymsg_restore_deleted_folder_watch",
                    -> {
                        // All watch and collection keys are handed off here.
                        // parseFollowUpdatesNotifications declares JSONException, and several of
                        // its branches have no try of their own, so their parse failures end at
                        // this catch. Any text appended before the throw is kept.
                        try {
                            parseFollowUpdatesNotifications(notificationWithEvent, eventsObject, notificationContent, sBuilder, context)
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter generateNotificationContent JSONException 1:$e")
                        }
                    }

                    "pc_label_notifymsg_create_share_file", "pc_label_notifymsg_create_share_folder",
                    -> {

                        // Holds the role label for the share sentence. It stays null when
                        // eventInfo is missing, does not parse, or has no entry with a role key.
                        var shareRolePlaceHolder: String? = null
                        if (eventsObject?.eventInfo != null) {
                            try {
                                val eventsInfo = JSONObject(eventsObject.eventInfo)
                                // eventInfo is read as an object of objects: every top-level value
                                // goes through getJSONObject. A single non-object value throws and
                                // stops the loop, keeping any role found before it.
                                val rolesIterator: Iterator<*> = eventsInfo.keys()
                                while (rolesIterator.hasNext()) {
                                    val key = rolesIterator.next() as String
                                    val rolesInfoObject = eventsInfo.getJSONObject(key)
                                    if (rolesInfoObject.has("role")) {
                                        // This is overwritten on every entry that has a role, so
                                        // when several entries carry one, the entry visited last
                                        // decides the label. getInt also throws on a role that is
                                        // not numeric, which ends the loop the same way.
                                        shareRolePlaceHolder = DocsRoleUtils.getFilesAndFolderRoleFromSDK(context, rolesInfoObject.getInt("role"))
                                    }
                                }
                            } catch (e: JSONException) {
                                Logger.print("-----Check NotificationAdapter generateNotificationContent JSONException:$e")
                            }
                        }

                        // The key already matched one of these two values exactly, so one of the
                        // two openings is always appended; ignoreCase does not change which one.
                        if (notificationContent.equals("pc_label_notifymsg_create_share_file", true)) {
                            sBuilder.appendWithSpace(context.getString(R.string.notification_list_has_shared_file))
                        } else if (notificationContent.equals("pc_label_notifymsg_create_share_folder", true)) {
                            sBuilder.appendWithSpace(context.getString(R.string.notification_list_has_shared_folder))
                        }

                        // This is the first event's resource name; with no events, null is passed
                        // to the builder.
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                        // Sentence order: opening, resource name, shared-with-you, with, the bold
                        // role, then permission. The role fragment is appended even when
                        // shareRolePlaceHolder is null.
                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_has_shared_file_with_you))
                        sBuilder.appendWithSpace(context.getString(R.string.notification_with))
                        sBuilder.appendWithBoldText(
                            shareRolePlaceHolder,
                            1f.absoluteValue
                        )
                        sBuilder.appendWithSpace(context.getString(R.string.permission))
                    }

                    "pc_label_notifymsg_create_comment_file" -> {

                        // The create-comment and update-comment keys use the same has-comment
                        // opening followed by the first event's resource name, so both keys
                        // produce the same text.
                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_has_comment))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                    }

                    "pc_label_notifymsg_resolve_comment_file" -> {

                        // appendWithSpace returns the builder, which lets the resource name be
                        // chained onto it. The result matches the two-statement form in the
                        // create-reply branch.
                        sBuilder.appendWithSpace(context.getString(R.string.wd_notification_comment_resolved))
                            .appendWithGreenColor(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                    }

                    "pc_label_notifymsg_reopen_comment_file" -> {
                        sBuilder.appendWithSpace(context.getString(R.string.wd_notification_comment_reopen))
                            .appendWithGreenColor(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                    }

                    "pc_label_notifymsg_create_reply_file" -> {
                        sBuilder.appendWithSpace(context.getString(R.string.wd_notification_comment_replied))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                    }

                    "pc_label_notifymsg_update_comment_file" -> {

                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_has_comment))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                    }

                    "pc_label_notifymsg_change_resource_ownership_folder" -> {

                        // The single-folder transfer uses the folder-specific opening and the from
                        // string. Its param layout matches the multi-item branch: index 1 in
                        // green, index 2 in bold, index 3 as the optional self flag.
                        try {
                            val messageParams = JSONArray(notification.messageParams)
                            sBuilder.appendWithSpace(context.getString(R.string.wd_transferred_ownership_folder_new))
                            val newOwnerDisplayName = messageParams.getJSONObject(1).optString("VALUE")
                            sBuilder.appendWithGreenColor(
                                newOwnerDisplayName,
                                1f.absoluteValue
                            )
                            sBuilder.appendWithSpace(context.getString(R.string.notification_list_from))
                            val oldOwnerDisplayName = messageParams.getJSONObject(2).optString("VALUE")
                            sBuilder.appendWithBoldTextWithoutSpace(
                                oldOwnerDisplayName,
                                1f.absoluteValue
                            )
                            try {
                                val targetOwnerPlaceHolder =
                                    messageParams.getJSONObject(3).optString("VALUE")
                                if (targetOwnerPlaceHolder == "true") {
                                    sBuilder.appendWithSpace(
                                        context.getString(R.string.wd_notification_to_yourself)
                                    )
                                } else {
                                    sBuilder.appendWithSpace(
                                        context.getString(R.string.wd_notification_to_you)
                                    )
                                }
                            } catch (e: JSONException) {
                                sBuilder.appendWithSpace(
                                    context.getString(R.string.wd_notification_to_you)
                                )
                            }
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter NOTIFICATION_KEY_CHANGE_RESOURCE_OWNERSHIP_FOLDER JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_change_resource_ownership_file" -> {

                        // File version of the branch above; only the opening string differs. All
                        // three ownership branches read the same indices, so a change to the param
                        // layout has to be made in all three.
                        try {
                            val messageParams = JSONArray(notification.messageParams)
                            sBuilder.appendWithSpace(context.getString(R.string.wd_transferred_ownership_file_new))
                            val newOwnerDisplayName = messageParams.getJSONObject(1).optString("VALUE")
                            sBuilder.appendWithGreenColor(
                                newOwnerDisplayName,
                                1f.absoluteValue
                            )
                            sBuilder.appendWithSpace(context.getString(R.string.notification_list_from))
                            val oldOwnerDisplayName = messageParams.getJSONObject(2).optString("VALUE")
                            sBuilder.appendWithBoldTextWithoutSpace(
                                oldOwnerDisplayName,
                                1f.absoluteValue
                            )
                            try {
                                val targetOwnerPlaceHolder =
                                    messageParams.getJSONObject(3).optString("VALUE")
                                if (targetOwnerPlaceHolder == "true") {
                                    sBuilder.appendWithSpace(
                                        context.getString(R.string.wd_notification_to_yourself)
                                    )
                                } else {
                                    sBuilder.appendWithSpace(
                                        context.getString(R.string.wd_notification_to_you)
                                    )
                                }
                            } catch (e: JSONException) {
                                sBuilder.appendWithSpace(
                                    context.getString(R.string.wd_notification_to_you)
                                )
                            }
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter NOTIFICATION_KEY_CHANGE_RESOURCE_OWNERSHIP_FILE JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_to_team_file" -> {
                        // parseEventsInfoJSON has its own branch for this key. That branch reads
                        // messageParams index 0 for the file and index 1 for the team folder, not
                        // the event's resource name.
                        parseEventsInfoJSON(notificationWithEvent, eventsObject, notificationContent, notificationAction, sBuilder, eventsListSize, context)
                    }

                    "pc_label_notifymsg_create_workspace" -> {
                        // Only the WS_TEAM_LIBRARY resource type gets the created-team-folder
                        // sentence followed by a separate join sentence. A null type, from an
                        // empty event list, goes to the else branch.
                        if (notificationAction == ResourceTypes.WS_TEAM_LIBRARY) {
                            sBuilder.appendWithSpace(context.resources.getString(R.string.notification_list_has_created_public_team_folder))
                            sBuilder.appendWithGreenColor(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                            sBuilder.appendWithSpace(".")
                            sBuilder.appendWithSpace(context.resources.getString(R.string.notification_list_join_team_folder))
                        } else {
                            // parseEventsInfoJSON has no case for this key. Its else branch logs
                            // the resource type and appends nothing.
                            sBuilder = parseEventsInfoJSON(notificationWithEvent, eventsObject, notificationContent, notificationAction, sBuilder, eventsListSize, context)
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_admin_folder" -> {
                        // Display name of the destination library. It defaults to a single space,
                        // so the possessive suffix below always has something in front of it. It
                        // takes libraryDisplayName only when eventInfo has a
                        // destinationLibraryInfo object containing that key.
                        var displayName = " "
                        try {
                            if (eventsObject?.eventInfo != null) {
                                // getJSONObject throws when destinationLibraryInfo is missing or
                                // not an object. The catch resets the name to the space default,
                                // so this parse failure never stops the sentence below.
                                displayName = JSONObject(eventsObject.eventInfo).getJSONObject("destinationLibraryInfo").let {
                                    if (it.has("libraryDisplayName")) {
                                        it.getString("libraryDisplayName")
                                            .also { libName ->
                                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN displayName:$libName")
                                            }
                                    } else {
                                        " "
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            displayName = " "
                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FOLDER JSONException:$e")
                        }

                        // Sentence order: you-restored-the-folder, resource name, to, display
                        // name, possessive suffix, then My Folders in bold. The display name and
                        // the suffix go through plain append rather than a styled helper.
                        sBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_you_restored_the_folder))
                        sBuilder.appendWithSpace(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_to))
                        sBuilder.append(displayName)
                        sBuilder.append(context.getString(R.string.pc_label_notifymsg_append_s))
                        sBuilder.appendWithBoldText(
                            context.getString(R.string.pc_label_notifymsg_my_folders),
                            1f.absoluteValue
                        )
                    }

                    "pc_label_notifymsg_restore_deleted_folder" -> {
                        // Everything here is inside one try. If destinationInfo is missing or not
                        // an object, the throw comes after the opening and the resource name were
                        // appended, and the in-your My Folders ending is skipped.
                        try {
                            var placeholderString = context.getString(R.string.pc_label_notifymsg_restored_the_folder)
                            sBuilder.appendWithSpace(placeholderString)
                            sBuilder.appendWithGreenColor(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                            if (eventsObject?.eventInfo != null) {
                                // The to-parent fragment is added only when destinationInfo has
                                // parentName; otherwise the sentence goes straight from the
                                // resource name to the in-your ending.
                                val dsData = JSONObject(eventsObject.eventInfo).getJSONObject("destinationInfo")
                                if (dsData.has("parentName")) {
                                    placeholderString = context.getString(R.string.notification_list_to)
                                    sBuilder.appendWithSpace(placeholderString)
                                    placeholderString = dsData.getString("parentName")
                                    sBuilder.appendWithGreenColorAndSpace(
                                        placeholderString,
                                        1f.absoluteValue
                                    )
                                }
                            }
                            placeholderString = context.getString(R.string.notification_message_in_your)
                            sBuilder.appendWithSpace(placeholderString)
                            placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                            sBuilder.appendWithBoldText(
                                placeholderString,
                                1f.absoluteValue
                            )
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_file" -> {
                        // Restored-file sentence. Unlike the folder branch it also parses
                        // messageParams, and that parse comes after the opening and the resource
                        // name, so bad params leave only those two fragments.
                        try {
                            var placeholderString = context.getString(R.string.pc_label_notifymsg_restored_the_file)
                            sBuilder.appendWithSpace(placeholderString)
                            sBuilder.appendWithGreenColorAndSpace(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                            // messageParams is parsed even when eventInfo is null, although index
                            // 0 is only read below, as the fallback parent name.
                            val messageParams = JSONArray(notification.messageParams)

                            var destinationLibraryName: String? = null

                            if (eventsObject?.eventInfo != null) {
                                val eventsInfo = JSONObject(eventsObject.eventInfo)

                                // libraryName, if present, is kept to choose the final fragment. A
                                // destinationLibraryInfo that is missing or not an object throws
                                // here, before the to fragment is appended.
                                destinationLibraryName = eventsInfo.getJSONObject("destinationLibraryInfo").let {
                                    if (it.has("libraryName")) {
                                        it.getString("libraryName")
                                            .also { libName ->
                                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_FILE destinationLibraryName:$libName")
                                            }
                                    } else null
                                }
                                placeholderString = context.getString(R.string.notification_message_to)
                                sBuilder.appendWithSpace(placeholderString)

                                // The parent name comes from destinationInfo, or else from
                                // messageParams index 0. For example, {"parentName":"Reports"}
                                // prints Reports, while an empty destinationInfo prints the VALUE
                                // of the first param.
                                eventsInfo.getJSONObject("destinationInfo").let {
                                    if (it.has("parentName")) {
                                        placeholderString = it.getString("parentName")
                                    } else {
                                        placeholderString = messageParams.getJSONObject(0).optString("VALUE")
                                    }
                                }
                                sBuilder.appendWithGreenColorAndSpace(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                            }
                            placeholderString = context.getString(R.string.notification_message_in_your)
                            sBuilder.appendWithSpace(placeholderString)

                            // Three library-name spellings, each compared ignoring case, all map
                            // to the localized My Folders text; "MYFOLDERS" and "my folders" both
                            // match, for example. Any other non-null name is printed as is. A null
                            // name, from a missing key or null eventInfo, leaves the sentence
                            // ending after in-your.
                            if (destinationLibraryName != null && destinationLibraryName.equals("MYSPACE_LIBRARY", true)) {
                                placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                                sBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                            } else if (destinationLibraryName != null && destinationLibraryName.equals("myfolders", true)) {
                                placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                                sBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                            } else if (destinationLibraryName != null && destinationLibraryName.equals("My Folders", true)) {
                                placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                                sBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                            } else if (destinationLibraryName != null) {
                                sBuilder.appendWithGreenColor(
                                    destinationLibraryName,
                                    1f.absoluteValue
                                )
                            }
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_FILE JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_batch" -> {
                        // The count comes from the size of the event list, not from messageParams;
                        // a batch with 4 events prints 4.
                        var placeholderString = context.getString(R.string.pc_label_notifymsg_restored)
                        sBuilder.appendWithSpace(placeholderString)
                        sBuilder.appendWithSpace(
                            notificationWithEvent.events.size.toString(),
                            1f.absoluteValue,
                        )
                        placeholderString = context.getString(R.string.pc_label_notifymsg_files_or_folders_to)
                        sBuilder.appendWithSpace(placeholderString)

                        // Reset to a single space so the green fragment below is always appended.
                        // It becomes destinationInfo's parentName only when eventInfo has one. A
                        // missing destinationInfo is caught here, so the sentence always reaches
                        // the My Folders ending.
                        placeholderString = " "
                        try {
                            if (eventsObject?.eventInfo != null) {
                                val dsData = JSONObject(eventsObject.eventInfo).getJSONObject("destinationInfo")

                                if (dsData.has("parentName")) {
                                    placeholderString = dsData.getString("parentName")
                                } else {
                                    placeholderString = " "
                                    Logger.print("-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH else----")
                                }
                            }
                        } catch (e: JSONException) {
                            placeholderString = " "
                            Logger.print("-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH JSONException:$e")
                        }
                        sBuilder.appendWithGreenColorAndSpace(
                            placeholderString,
                            1f.absoluteValue
                        )

                        placeholderString = context.getString(R.string.notification_message_in_your)
                        sBuilder.appendWithSpace(placeholderString)

                        placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                        sBuilder.appendWithGreenColor(
                            placeholderString,
                            1f.absoluteValue
                        )
                    }

                    "pc_label_notifymsg_restore_deleted_batch_admin" -> {
                        // Admin batch restore. The library name and the display name are both
                        // optional keys of destinationLibraryInfo, but destinationLibraryInfo
                        // itself is required: if it is absent, the throw comes before the first
                        // append and the row gets no text.
                        try {
                            val destinationLibraryInfo = JSONObject(eventsObject?.eventInfo ?: "").getJSONObject("destinationLibraryInfo")
                            var destinationLibraryName: String? = null
                            if (destinationLibraryInfo.has("libraryName")) {
                                destinationLibraryName = destinationLibraryInfo.getString("libraryName")
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN destinationLibraryName:$destinationLibraryName")
                            }
                            var destinationDisplayName: String? = null
                            if (destinationLibraryInfo.has("libraryDisplayName")) {
                                destinationDisplayName = destinationLibraryInfo.getString("libraryDisplayName")
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN destinationDisplayName:$destinationDisplayName")
                            }
                            sBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_you_restored))
                            // eventsListSize is the same count as events.size; 3 events print 3 in
                            // green.
                            sBuilder.appendWithGreenColorAndSpace(
                                eventsListSize.toString(),
                                1f.absoluteValue
                            )
                            sBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_files_or_folders_to))
                            // The display name and the possessive suffix are added together or not
                            // at all. A missing libraryDisplayName drops both, and the library
                            // fragment then follows the files-or-folders-to text directly.
                            if (destinationDisplayName != null) {
                                sBuilder.append(destinationDisplayName)
                                sBuilder.append(context.getString(R.string.pc_label_notifymsg_append_s))
                            }
                            // Same name mapping as the restored-file branch, but shown in bold
                            // instead of green. A null libraryName ends the sentence after the
                            // optional display name.
                            if (destinationLibraryName != null && destinationLibraryName.equals("MYSPACE_LIBRARY", true)) {
                                sBuilder.appendWithBoldText(
                                    context.getString(R.string.pc_label_notifymsg_my_folders),
                                    1f.absoluteValue
                                )
                            } else if (destinationLibraryName != null && destinationLibraryName.equals("myfolders", true)) {
                                sBuilder.appendWithBoldText(
                                    context.getString(R.string.pc_label_notifymsg_my_folders),
                                    1f.absoluteValue
                                )
                            } else if (destinationLibraryName != null && destinationLibraryName.equals("My Folders", true)) {
                                sBuilder.appendWithBoldText(
                                    context.getString(R.string.pc_label_notifymsg_my_folders),
                                    1f.absoluteValue
                                )
                            } else if (destinationLibraryName != null) {
                                sBuilder.appendWithBoldText(
                                    destinationLibraryName,
                                    1f.absoluteValue
                                )
                            }
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_admin_file" -> {
                        // messageParams is parsed first, so an array that does not parse stops the
                        // branch before any text is added. The display-name lookup has its own try
                        // and defaults to a space, so past that point only a missing index 1 can
                        // stop the sentence partway.
                        try {
                            val messageParams = JSONArray(notification.messageParams)
                            var placeholderString = context.getString(R.string.pc_label_notifymsg_you_restored_the_file)
                            sBuilder.appendWithSpace(placeholderString)
                            sBuilder.appendWithGreenColorAndSpace(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                            placeholderString = context.getString(R.string.notification_message_to)
                            sBuilder.appendWithSpace(placeholderString)
                            var displayName = " "
                            try {
                                if (eventsObject?.eventInfo != null) {
                                    displayName = JSONObject(eventsObject.eventInfo).getJSONObject("destinationLibraryInfo").let {
                                        if (it.has("libraryDisplayName")) {
                                            it.getString("libraryDisplayName")
                                                .also { libName ->
                                                    Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_ADMIN displayName:$libName")
                                                }
                                        } else {
                                            " "
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                displayName = " "
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FOLDER JSONException:$e")
                            }
                            sBuilder.append(displayName)
                            sBuilder.append(context.getString(R.string.pc_label_notifymsg_append_s))

                            // Only MYSPACE_LIBRARY, ignoring case, is replaced by the localized My
                            // Folders text in bold. Any other value, including the myfolders
                            // spellings accepted in other branches, is printed as is in green.
                            placeholderString = messageParams.getJSONObject(1).optString("VALUE")
                            if (placeholderString.equals("MYSPACE_LIBRARY", true)) {
                                placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                                sBuilder.appendWithBoldText(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                            } else {
                                sBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                            }
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_ADMIN_FILE JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_to_team_folder" -> {
                        // Reads only messageParams index 1, for the team folder name; the restored
                        // folder's own name comes from the first event.
                        try {
                            val messageParams = JSONArray(notification.messageParams)
                            var placeholderString = context.getString(R.string.pc_label_notifymsg_you_restored_the_folder)
                            sBuilder.appendWithSpace(placeholderString)
                            sBuilder.appendWithGreenColor(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                            placeholderString = context.getString(R.string.pc_label_notifymsg_to_the_team_folder)
                            sBuilder.appendWithSpace(placeholderString)
                            placeholderString = messageParams.getJSONObject(1).optString("VALUE")
                            sBuilder.appendWithGreenColor(
                                placeholderString,
                                1f.absoluteValue
                            )
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FOLDER JSONException: $e")
                        }
                    }

                    "pc_label_notifymsg_request_access_file" -> {
                        // File access requests end with an access-level phrase after the resource
                        // name; the folder version below has no such ending.
                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_access_to_file))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_access_level))
                    }

                    "pc_label_notifymsg_request_access_folder" -> {
                        sBuilder.appendWithSpace(context.getString(R.string.notification_list_access_to_folder))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                    }

                    "pc_label_notifymsg_restore_deleted_to_admin_file" -> {
                        // Both to-admin restore keys end with a fixed to-my-folders string and
                        // read no JSON, so they cannot throw here.
                        sBuilder.appendWithSpace(context.getString(R.string.pc_label_notification_you_restored_the_file))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                        sBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_to_my_folders))
                    }

                    "pc_label_notifymsg_restore_deleted_to_admin_folder" -> {
                        sBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_you_restored_the_folder))
                        sBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                        sBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_to_my_folders))
                    }

                    "pc_label_notifymsg_create_file_export_as_csv" -> {
                        // Export sentence: messageParams index 0 in green, then the
                        // exported-to-my-folders text and a period. The array parse and the index
                        // read happen while the first append's argument is evaluated, so a failure
                        // leaves this branch with no text.
                        try {
                            sBuilder.appendWithGreenColorAndSpace(
                                JSONArray(notification.messageParams).getJSONObject(0).optString("VALUE"),
                                1f.absoluteValue
                            )
                            sBuilder.append(context.getString(R.string.notification_message_exported_to_my_folders))
                            sBuilder.append(".")
                        } catch (e: JSONException) {
                            Logger.print("-----Check NotificationAdapter generateNotificationContent NOTIFICATION_KEY_CREATE_FILE_EXPORT_AS_CSV JSONException:$e")
                        }
                    }

                    "pc_label_notifymsg_update_share_workspace",
                    "pc_label_notifymsg_restore_deleted_batch_in_team",
                    "pc_label_notifymsg_restore_deleted_batch_team",
                    "pc_label_notifymsg_restore_deleted_batch_to_team",
                    "pc_label_notifymsg_create_share_workspace",
                    "pc_label_notifymsg_restore_deleted_batch_to_admin",
                    "pc_label_notifymsg_restore_deleted_team_folder",
                    "pc_label_notifymsg_restore_deleted_team_file",
                    "pc_label_notifymsg_create_share_file_to_group",
                    "pc_label_notifymsg_invite_team",
                    "pc_label_notifymsg_create_share_folder_to_group",
                    "pc_label_notifymsg_restore_deleted_in_team_folder",
                    "pc_label_notifymsg_restore_deleted_in_team_file",
                    -> {
                        // Every key listed here is handled inside parseEventsInfoJSON, which
                        // catches its own JSONException. The return value is not needed, because
                        // the method appends to this same builder.
                        parseEventsInfoJSON(
                            notificationWithEvent, eventsObject, notificationContent, notificationAction, sBuilder, eventsListSize, context
                        )
                    }

                }
            }

            // build runs once, after every branch and helper has appended; the helpers call build
            // only to produce log lines.
            return sBuilder.build()
        }

        /**
         * Parses event information from a notification to construct the notification message.
         * This method extracts relevant data from the `notificationWithEvents` object based on the
         * provided `notificationContent` to build a descriptive
         * notification message using `zSpanBuilder`.
         */
        private fun parseEventsInfoJSON(
            notificationWithEvents: NotificationWithEvents?,
            eventsObject: NotificationEvent?,
            notificationContent: String?,
            notificationAction: Int?,
            zSpanBuilder: ZSpanBuilder,
            eventsListSize: Int?,
            context: Context
        ): ZSpanBuilder {
            // One try covers the whole dispatch, so the first JSON failure in any branch ends that
            // branch and is only logged, and earlier appends stay. eventInfo comes from the first
            // event only, and most branches need it non-null to append anything.
            try {
                val eventInfo = eventsObject?.eventInfo
                when (notificationContent) {
                    "pc_label_notifymsg_restore_deleted_to_team_file" -> {
                        // Unlike most branches, this one ignores the event and uses messageParams:
                        // index 0 for the file name and index 1 for the team folder name.
                        val messageParams = JSONArray(notificationWithEvents?.notification?.messageParams)
                        zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notification_you_restored_the_file))
                        zSpanBuilder.appendWithGreenColor(
                            messageParams.getJSONObject(0).optString("VALUE"),
                            1f.absoluteValue
                        )
                        zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_restore_deleted_to_team_file_2))
                        zSpanBuilder.appendWithGreenColor(
                            messageParams.getJSONObject(1).optString("VALUE"),
                            1f.absoluteValue,
                            *arrayOf<CharacterStyle>()
                        )
                    }

                    "pc_label_notifymsg_invite_team",
                    "pc_label_notifymsg_create_share_workspace",
                    "pc_label_notifymsg_create_share_folder_to_group",
                    "pc_label_notifymsg_create_share_file_to_group",
                    -> {
                        // When eventInfo is missing, or has no shareInfo object, these four keys
                        // append nothing: the inner when runs only inside the shareInfo let block.
                        if (eventInfo != null) {
                            val eventsInfo = JSONObject(eventInfo)
                            // optJSONObject and optString allow workspaceType to be missing.
                            // wsType then stays null, which selects the team-folder wording below.
                            val wsType: String? = eventsInfo.optJSONObject("workspaceType")?.optString("wsType")
                            var shareInfoObject: JSONObject
                            var shareRolePlaceHolder: String? = null
                            eventsInfo.optJSONObject("shareInfo")?.let { shareInfo ->
                                shareInfoObject = shareInfo
                                when (notificationContent) {
                                    "pc_label_notifymsg_create_share_workspace" -> {

                                        var placeholderString: String
                                        if (shareInfoObject.has("role")) {
                                            val role = shareInfoObject.getInt("role")
                                            // The numeric role becomes a workspace role name
                                            // through DocsUserRolesLoader and is then localized.
                                            // When shareInfo has no role, the name stays null and
                                            // that null is passed to
                                            // getTeamFolderRoleLocalization.
                                            shareRolePlaceHolder = DocsUserRolesLoader.getUserRoleName("workspace", role.toString())
                                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON shareInfo:$role:$shareRolePlaceHolder")
                                        }
                                        placeholderString = context.getString(R.string.notification_list_added_as)
                                        zSpanBuilder.appendWithSpace(placeholderString)
                                        zSpanBuilder.appendWithBoldText(
                                            DocsRoleUtils.getTeamFolderRoleLocalization(context, shareRolePlaceHolder),
                                            1f.absoluteValue
                                        )

                                        // Only the exact text WORKSPACE_ORG_PRIVATE gets the
                                        // org-folder wording; any other value, or null, gets the
                                        // team-folder wording.
                                        if (wsType == "WORKSPACE_ORG_PRIVATE") {
                                            placeholderString = context.getString(R.string.notification_list_to_org_folder)
                                        } else {
                                            placeholderString = context.getString(R.string.notification_list_to_team_folder)
                                        }
                                        zSpanBuilder.appendWithSpace(placeholderString)
                                        zSpanBuilder.appendWithGreenColor(
                                            eventsObject?.resourceName,
                                            1f.absoluteValue
                                        )

                                        Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_ACTION_14:${zSpanBuilder.build()}")
                                    }

                                    "pc_label_notifymsg_create_share_folder_to_group", "pc_label_notifymsg_create_share_file_to_group" -> {
                                        Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP-----")
                                        // Both names start as null and are filled from
                                        // messageParams index 1 and index 2. A parse failure is
                                        // caught here, so the sentence is still built from
                                        // whichever names were found, and a null name just leaves
                                        // out its fragment.
                                        var resourceNamePlaceholder: String? = null
                                        var teamNamePlaceholder: String? = null
                                        try {
                                            val messageParams = JSONArray(notificationWithEvents?.notification?.messageParams)
                                            // Walks every index but keeps only 1 and 2. A
                                            // non-object entry at any index, even beyond 2, throws
                                            // and ends the loop, keeping the names read before it.
                                            for (i in 0 until messageParams.length()) {
                                                val jsonPlaceHolder = messageParams.getJSONObject(i)
                                                if (i == 1) {
                                                    resourceNamePlaceholder = jsonPlaceHolder.optString("VALUE")
                                                }
                                                if (i == 2) {
                                                    teamNamePlaceholder = jsonPlaceHolder.optString("VALUE")
                                                }
                                            }
                                        } catch (e: JSONException) {
                                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP JSONException:$e")
                                        }
                                        // Unlike the workspace case, file and folder roles go
                                        // through DocsRoleUtils.getFilesAndFolderRoleFromSDK with
                                        // the raw int.
                                        var fileRole: String? = null
                                        if (shareInfoObject.has("role")) {
                                            val role = shareInfoObject.getInt("role")
                                            fileRole = DocsRoleUtils.getFilesAndFolderRoleFromSDK(context, role)
                                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_KEY_CREATE_FOLDER_TO_GROUP fileRole:$role:$fileRole")
                                        }
                                        // The file key picks the shared-file opening; the folder
                                        // key falls to the else.
                                        if (notificationContent.equals(
                                                "pc_label_notifymsg_create_share_file_to_group", true
                                            )) {
                                            zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_has_shared_file))
                                        } else {
                                            zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_has_shared_folder))
                                        }

                                        if (resourceNamePlaceholder != null) {
                                            zSpanBuilder.appendWithGreenColorAndSpace(
                                                resourceNamePlaceholder,
                                                1f.absoluteValue
                                            )
                                        }
                                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_with_the))
                                        if (teamNamePlaceholder != null) {
                                            zSpanBuilder.appendWithBoldText(
                                                teamNamePlaceholder,
                                                1f.absoluteValue
                                            )
                                        }
                                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_group))

                                        // End of the sentence: the group word, with, the bold
                                        // role, then permission. The role fragment is appended
                                        // even when fileRole is null.
                                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_with))
                                        zSpanBuilder.appendWithBoldText(
                                            fileRole,
                                            1f.absoluteValue
                                        )
                                        zSpanBuilder.appendWithSpace(context.getString(R.string.permission))
                                    }

                                    "pc_label_notifymsg_invite_team" -> {
                                        var placeHolderString: String
                                        var shareRolePlaceHolder: String? = null
                                        if (shareInfoObject.has("role")) {
                                            val role = shareInfoObject.getInt("role")

                                            // Team invitations look the role up under the team
                                            // category rather than workspace. They localize it
                                            // with getTeamRoleLocalization, passing -1 as its
                                            // third argument.
                                            shareRolePlaceHolder = DocsUserRolesLoader.getUserRoleName("team", role.toString())

                                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON shareInfo:$role:$shareRolePlaceHolder")
                                        }
                                        placeHolderString = context.getString(R.string.notification_list_added_as)
                                        zSpanBuilder.appendWithSpace(placeHolderString)
                                        zSpanBuilder.appendWithBoldText(
                                            DocsRoleUtils.getTeamRoleLocalization(context, shareRolePlaceHolder, -1),
                                            1f.absoluteValue
                                        )
                                        placeHolderString = context.getString(R.string.notification_message_has_added_to_team)
                                        zSpanBuilder.appendWithSpace(placeHolderString)
                                        zSpanBuilder.appendWithGreenColor(
                                            eventsObject?.resourceName,
                                            1f.absoluteValue
                                        )
                                        Logger.print("-----Check NotificationAdapter parseEventsInfoJSON NOTIFICATION_ACTION_102:${zSpanBuilder.build()}")
                                    }

                                    else -> {
                                        Logger.print("-----Check NotificationAdapter parseEventsInfoJSON Iterator default:$notificationAction")
                                    }
                                }
                            }
                        }
                    }

                    "pc_label_notifymsg_restore_deleted_batch_in_team",
                    "pc_label_notifymsg_restore_deleted_batch_to_admin",
                    "pc_label_notifymsg_restore_deleted_batch_team",
                    "pc_label_notifymsg_restore_deleted_batch_to_team",
                    "pc_label_notifymsg_restore_deleted_team_file",
                    "pc_label_notifymsg_restore_deleted_team_folder",
                    "pc_label_notifymsg_restore_deleted_in_team_folder",
                    "pc_label_notifymsg_restore_deleted_in_team_file",
                    -> {
                        // Restore group. All eight keys need eventInfo with destinationInfo,
                        // sourceInfo and destinationLibraryInfo objects; if any one is missing,
                        // the throw comes before any fragment is appended and the row stays empty.
                        // Each name key inside those objects is optional and stays null when
                        // absent.
                        if (eventInfo != null) {
                            val eventsInfo = JSONObject(eventInfo)
                            val jsonDestInfo = eventsInfo.getJSONObject("destinationInfo")
                            val jsonSourceInfo = eventsInfo.getJSONObject("sourceInfo")
                            val jsonDestLibraryInfo = eventsInfo.getJSONObject("destinationLibraryInfo")
                            var destinationParentName: String? = null
                            var sourceParentName: String? = null
                            if (jsonDestInfo.has("parentName")) {
                                destinationParentName = jsonDestInfo.getString("parentName").also {
                                    Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE destinationParentName:$it")
                                }
                            }

                            if (jsonSourceInfo.has("parentName")) {
                                sourceParentName = jsonSourceInfo.getString("parentName").also {
                                    Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE sourceParentName:$it")
                                }
                            }

                            var destinationLibraryName: String? = null
                            if (jsonDestLibraryInfo.has("libraryName")) {
                                destinationLibraryName = jsonDestLibraryInfo.getString("libraryName").also {
                                    Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE destinationLibraryName:$it")
                                }
                            }
                            // The display name is read only for logging; no sentence in this group
                            // uses it.
                            if (jsonDestLibraryInfo.has("libraryDisplayName")) {
                                jsonDestLibraryInfo.getString("libraryDisplayName").also {
                                    Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE destinationDisplayName:$it")
                                }
                            }

                            // Keys are compared ignoring case, but only the eight exact keys reach
                            // this block, and each one maps to one arm of this chain.
                            if (notificationContent.equals("pc_label_notifymsg_restore_deleted_in_team_file", true)) {
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 1-----")
                                // Only this arm parses messageParams, to use index 3 as the team
                                // folder name; destinationParentName still comes from eventInfo.
                                val messageParams = JSONArray(notificationWithEvents?.notification?.messageParams)
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_restored_the_file))
                                zSpanBuilder.appendWithGreenColor(
                                    eventsObject?.resourceName,
                                    1f.absoluteValue
                                )
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_restore_deleted_in_team_file_2))
                                zSpanBuilder.appendWithGreenColor(
                                    destinationParentName,
                                    1f.absoluteValue
                                )
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_in_the_team_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    messageParams.getJSONObject(3).optString("VALUE"),
                                    1f.absoluteValue,
                                    *arrayOf<CharacterStyle>()
                                )
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_in_team_folder", true)) {
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 2-----")
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_restored_the_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    eventsObject?.resourceName,
                                    1f.absoluteValue
                                )
                                zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_to))
                                zSpanBuilder.appendWithGreenColor(
                                    destinationParentName,
                                    1f.absoluteValue
                                )
                                // This arm names the team folder with sourceParentName, the parent
                                // taken from sourceInfo, while the file version uses messageParams
                                // index 3.
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_in_the_team_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    sourceParentName,
                                    1f.absoluteValue
                                )
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_team_folder", true)) {
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 3-----")
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_restored_the_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    eventsObject?.resourceName,
                                    1f.absoluteValue
                                )
                                // The team-folder restore puts the folders word before the
                                // to-the-team-folder phrase and then names the destination parent.
                                zSpanBuilder.appendWithSpace(context.getString(R.string.properties_folders1))
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_to_the_team_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    destinationParentName,
                                    1f.absoluteValue
                                )
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_team_file", true)) {
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_IN_TEAM_FILE 4-----")
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_restored_the_file))
                                zSpanBuilder.appendWithGreenColor(
                                    eventsObject?.resourceName,
                                    1f.absoluteValue
                                )
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_to_the_team_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    destinationParentName,
                                    1f.absoluteValue
                                )
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_batch_to_team", true)) {

                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_TEAM-----")
                                // Batch-to-team takes its count from messageParams index 0, not
                                // from the event list, and names the destination library rather
                                // than a parent folder.
                                val messageParams = JSONArray(notificationWithEvents?.notification?.messageParams)
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_you_restored))
                                zSpanBuilder.appendWithSpace(
                                    messageParams.getJSONObject(0).optString("VALUE"),
                                    1f.absoluteValue,
                                )
                                zSpanBuilder.append(context.getString(R.string.pc_label_notifymsg_files_or_folders))
                                zSpanBuilder.appendWithSpace(context.getString(R.string.notification_to_the_team_folder))
                                zSpanBuilder.appendWithGreenColor(
                                    destinationLibraryName,
                                    1f.absoluteValue
                                )
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_batch_to_admin", true)) {
                                // Batch-to-admin also takes its count from index 0. It ends with a
                                // fixed My Folders text and reads no destination name, even though
                                // the three event-info objects were required above.
                                val messageParams = JSONArray(notificationWithEvents?.notification?.messageParams)
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_TO_ADMIN-----")
                                zSpanBuilder.appendWithSpace(context.getString(R.string.pc_label_notifymsg_you_restored))
                                var placeholderString = messageParams.getJSONObject(0).optString("VALUE")
                                zSpanBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue,
                                )
                                zSpanBuilder.append(context.getString(R.string.pc_label_notifymsg_files_or_folders))
                                placeholderString = context.getString(R.string.notification_list_to)
                                zSpanBuilder.appendWithSpace(
                                    placeholderString,
                                    1f.absoluteValue,
                                )

                                placeholderString = context.getString(R.string.pc_label_notifymsg_my_folders)
                                zSpanBuilder.appendWithSpace(placeholderString)
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_batch_in_team", true)) {
                                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_BATCH_IN_TEAM----")
                                var placeholderString = context.getString(R.string.pc_label_notifymsg_restored)
                                zSpanBuilder.appendWithSpace(placeholderString)
                                // The count comes from the event list with a trailing space added
                                // in the string; 5 events give the text "5 " in green.
                                placeholderString = "$eventsListSize "
                                zSpanBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                                placeholderString = context.getString(R.string.pc_label_notifymsg_files_or_folders_to)
                                zSpanBuilder.appendWithSpace(placeholderString)

                                zSpanBuilder.appendWithGreenColor(
                                    destinationParentName,
                                    1f.absoluteValue
                                )

                                placeholderString = context.getString(R.string.pc_label_notifymsg_in_the_team_folder)
                                zSpanBuilder.appendWithSpace(placeholderString)

                                zSpanBuilder.appendWithGreenColor(
                                    destinationLibraryName,
                                    1f.absoluteValue,
                                    *arrayOf<CharacterStyle>()
                                )
                            } else if (notificationContent.equals("pc_label_notifymsg_restore_deleted_batch_team", true)) {
                                // Same count as the arm above, but one combined
                                // files-or-folders-to-the-team-folder string is used, and only the
                                // destination library is named.
                                var placeholderString = context.getString(R.string.pc_label_notifymsg_restored)
                                zSpanBuilder.appendWithSpace(placeholderString)
                                placeholderString = "$eventsListSize "
                                zSpanBuilder.appendWithGreenColor(
                                    placeholderString,
                                    1f.absoluteValue
                                )
                                placeholderString = context.getString(R.string.pc_label_notifymsg_files_or_folders_to_the_team_folder)
                                zSpanBuilder.appendWithSpace(placeholderString)
                                zSpanBuilder.appendWithGreenColor(
                                    destinationLibraryName,
                                    1f.absoluteValue
                                )
                            }
                        }
                    }

                    "pc_label_notifymsg_update_share_workspace" -> {
                        // Role change. oldShareInfo and newShareInfo must both be present, each
                        // with an int role; if either is missing, the throw reaches the outer
                        // catch before any append.
                        if (eventInfo != null) {
                            val eventsInfo = JSONObject(eventInfo)
                            val oldShareInfoObject = eventsInfo.getJSONObject("oldShareInfo")
                            val newShareInfoObject = eventsInfo.getJSONObject("newShareInfo")
                            // Fails early when the new role is missing
                            newShareInfoObject.getInt("role")
                            // Both roles are resolved under the workspace category and localized
                            // the same way, so the sentence reads: resource name, from the old
                            // role, to the new role.
                            val oldShareRolePlaceHolder = DocsUserRolesLoader.getUserRoleName("workspace", oldShareInfoObject.getInt("role").toString())

                            val newShareRolePlaceHolder = DocsUserRolesLoader.getUserRoleName("workspace", newShareInfoObject.getInt("role").toString())

                            val event = notificationWithEvents?.events?.firstOrNull()
                            // Uses the first event's resource id, the same event as eventsObject
                            // here, and may fall back to a remote lookup. A null result selects
                            // the wording without org.
                            val workSpace = getWorkspaceObject(event?.resourceID)

                            // The comparison with true treats a null workspace, or a null flag, as
                            // false.
                            if (workSpace?.isOrgTeamFolder == true) {
                                zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_has_change_role_org))
                            } else {
                                zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_has_change_role))
                            }

                            zSpanBuilder.appendWithGreenColor(
                                eventsObject?.resourceName,
                                1f.absoluteValue
                            )
                            zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_from))
                            zSpanBuilder.appendWithBoldText(
                                DocsRoleUtils.getTeamFolderRoleLocalization(context, oldShareRolePlaceHolder),
                                1f.absoluteValue
                            )

                            zSpanBuilder.appendWithSpace(context.getString(R.string.notification_list_to))
                            zSpanBuilder.appendWithBoldText(
                                DocsRoleUtils.getTeamFolderRoleLocalization(context, newShareRolePlaceHolder),
                                1f.absoluteValue
                            )
                            Logger.print("-----Check NotificationAdapter parseEventsInfoJSON HAS:$oldShareRolePlaceHolder:$newShareRolePlaceHolder")
                        }
                    }

                    else -> {
                        Logger.print("-----Check NotificationAdapter parseEventsInfoJSON default:$notificationAction")
                    }
                }
            } catch (e: JSONException) {
                Logger.print("-----Check NotificationAdapter parseEventsInfoJSON JSONException:$e")
            }
            // The built text is used only to log when it is empty. The builder itself is returned,
            // so the caller still makes the one build that is shown.
            val finalNotificationString = zSpanBuilder.build().toString()
            if (finalNotificationString.isNullOrEmpty()) {
                Logger.print("-----Check NotificationAdapter generateNotificationContent Set Notification List 2------")
            }
            return zSpanBuilder
        }

        /**
         * Public lookup used by the role-change sentence. The local database is tried first by
         * workspace id; only on a miss is the workspaceStore of the connector from
         * WorkDriveApiHelper asked. Any exception from either source is logged and turned into
         * null, so callers get either a workspace or null.
         */
        fun getWorkspaceObject(workspaceId: String?): Workspace? {
            return try {
                val workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", arrayOf(workspaceId))
                if (workspaceObject != null) {
                    workspaceObject
                } else {
                    // A null connector or store short-circuits to null through the safe calls, the
                    // same result as a miss.
                    val workspaceResponse = WorkDriveApiHelper.getTeamDriveConnector()?.workspaceStore?.find(workspaceId)
                    if (workspaceResponse != null) {
                        // The response is nullable, so a null payload yields null instead
                        // of throwing here.
                        val workSpace = workspaceResponse.response
                        workSpace
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                Logger.print("NotificationAdapter: getWorkspaceObject exception: $e")
                null
            }
        }

        /**
         * Parses and generates the notification content for follow-up updates based on the provided data.
         * This method extracts relevant information from the notification and builds a descriptive
         * message using `zSpanBuilder` according to the `notificationContent` key.
         */
        @Throws(JSONException::class)
        private fun parseFollowUpdatesNotifications(
            notificationWithEvents: NotificationWithEvents,
            eventsObject: NotificationEvent?,
            notificationContent: String,
            zSpanBuilder: ZSpanBuilder,
            context: Context
        ) {
            // Scratch variables reused across branches; removePlaceHolder holds whichever param or
            // parent name is about to be appended.
            var destinationInfoPlaceHolder: JSONObject?
            var removePlaceHolder: String
            // eventInfo is parsed once for all branches. An eventInfo that does not parse throws
            // here, before the dispatch, and the caller's catch ends the whole sentence. A null
            // eventInfo gives a null eventsInfo, which the parentInfo and destinationInfo branches
            // treat as absent.
            val eventsInfo = if (eventsObject?.eventInfo != null) {
                JSONObject(eventsObject.eventInfo)
            } else {
                null
            }
            Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications messageKey: $notificationContent")
            // Each branch fixes which messageParams indices it reads, and the same index can hold
            // different values for different keys, so a new key needs its own param layout
            // checked.
            when (notificationContent) {
                "pc_label_notifymsg_copy_file_watch" -> {
                    // Single copy: index 1 follows the added-file opening and index 3 follows the
                    // inside-folder phrase; index 2 is skipped. There is no local try, so a short
                    // array throws to the caller after the opening was appended.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_file))
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        messageParams.getJSONObject(1).optString("VALUE"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    zSpanBuilder.appendWithGreenColor(
                        messageParams.getJSONObject(3).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_copy_folder_watch" -> {
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_folder))
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        messageParams.getJSONObject(1).optString("VALUE"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    zSpanBuilder.appendWithGreenColor(
                        messageParams.getJSONObject(3).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_upload_folder_watch" -> {
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_uploaded_the_folder))
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        messageParams.getJSONObject(1).optString("VALUE"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    zSpanBuilder.appendWithGreenColor(
                        messageParams.getJSONObject(3).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_create_folder_watch",
                "pc_label_notifymsg_create_file_watch",
                -> {
                    // Folder creation and file creation differ only in the opening. Both read
                    // index 1 and then index 2, unlike the copy branches, which read index 3.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    if (notificationContent.equals("pc_label_notifymsg_create_folder_watch", true)) {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_created_the_folder))
                    } else {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_created_the_file))
                    }
                    removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        removePlaceHolder,
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    removePlaceHolder = messageParams.getJSONObject(2).optString("VALUE")
                    zSpanBuilder.appendWithGreenColor(
                        removePlaceHolder,
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_mark_as_complete_file_watch" -> {
                    // Mark-as-complete for one file reuses the created-the-file opening and the
                    // index 1 and 2 layout of file creation.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_created_the_file))
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        messageParams.getJSONObject(1).optString("VALUE"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    zSpanBuilder.appendWithGreenColor(
                        messageParams.getJSONObject(2).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_mark_as_complete_files_watch" -> {
                    // The plural form puts index 1 between the created text and the files word,
                    // then index 2 after inside-folder.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_created))
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        messageParams.getJSONObject(1).optString("VALUE"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.files_plural))
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    zSpanBuilder.appendWithGreenColor(
                        messageParams.getJSONObject(2).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_update_file_watch" -> {
                    // Only the first event's resource name is used; messageParams is not read.
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_made_changes_file))
                    zSpanBuilder.appendWithGreenColor(
                        eventsObject?.resourceName,
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_restore_file_watch",
                "pc_label_notifymsg_restore_folder_watch",
                -> {
                    // A single restored item takes its name from the event and its folder from
                    // eventInfo's parentInfo. A null eventsInfo skips the folder name. An
                    // eventInfo without a parentInfo object throws, and the local catch logs it,
                    // so the sentence ends at the inside-folder phrase.
                    try {
                        if (notificationContent.equals("pc_label_notifymsg_restore_folder_watch", true)) {
                            zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_folder))
                        } else {
                            zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_file))
                        }
                        zSpanBuilder.appendWithGreenColorAndSpace(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                        destinationInfoPlaceHolder = eventsInfo?.getJSONObject("parentInfo")
                        if (destinationInfoPlaceHolder != null && destinationInfoPlaceHolder.has("parentName")) {
                            zSpanBuilder.appendWithGreenColor(
                                destinationInfoPlaceHolder.getString("parentName"),
                                1f.absoluteValue
                            )
                        }
                    } catch (e: JSONException) {
                        if (notificationContent.equals("pc_label_notifymsg_restore_folder_watch", true)) {
                            Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 4 - NOTIFICATION_KEY_RESTORE_FOLDER_WATCH:$e")
                        } else {
                            Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 4 - NOTIFICATION_KEY_RESTORE_FILE_WATCH:$e")
                        }
                    }
                }

                "pc_label_notifymsg_move_file_added_watch",
                "pc_label_notifymsg_move_folder_added_watch",
                -> {
                    // Single item moved in: the name comes from the event and the destination
                    // folder from messageParams index 4, where the move keys keep it.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    if (notificationContent.equals("pc_label_notifymsg_move_folder_added_watch", true)) {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_folder))
                    } else {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_file))
                    }
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        eventsObject?.resourceName,
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                    zSpanBuilder.appendWithGreenColor(
                        messageParams.getJSONObject(4).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_copy_files_watch",
                "pc_label_notifymsg_copy_filesandfolders_watch",
                -> {
                    // Plural copy formats index 1 into the added-items resource string, then
                    // appends index 3 in green. The try is local, so a failure here stops only
                    // this branch.
                    try {
                        val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                        removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                        val stringFormat = context.getString(R.string.notification_added_items_inside_folder)
                        val placeholderString: String = String.format(stringFormat, removePlaceHolder)
                        zSpanBuilder.appendWithSpace(placeholderString)
                        removePlaceHolder = messageParams.getJSONObject(3).optString("VALUE")
                        zSpanBuilder.appendWithGreenColor(
                            removePlaceHolder,
                            1f.absoluteValue
                        )
                    } catch (e: JSONException) {
                        Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 2:$e")
                    }
                }

                "pc_label_notifymsg_move_files_added_watch",
                "pc_label_notifymsg_move_filesandfolders_added_watch",
                -> {
                    // Plural move uses the same format string as plural copy but takes the folder
                    // from index 4.
                    try {
                        val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                        removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                        val stringFormat = context.getString(R.string.notification_added_items_inside_folder)
                        val placeholderString: String = String.format(stringFormat, removePlaceHolder)
                        zSpanBuilder.appendWithSpace(placeholderString)
                        removePlaceHolder = messageParams.getJSONObject(4).optString("VALUE")
                        zSpanBuilder.appendWithGreenColor(
                            removePlaceHolder,
                            1f.absoluteValue
                        )
                    } catch (e: JSONException) {
                        Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 2:$e")
                    }
                }

                "pc_label_notifymsg_copy_folders_watch",
                "pc_label_notifymsg_move_folders_added_watch",
                -> {
                    // Folder copy and folders moved in share the to-the-folder format string and
                    // take the folder from index 4.
                    try {
                        val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                        removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                        val stringFormat = context.getString(R.string.notification_added_items_to_the_folder)
                        val placeholderString: String = String.format(stringFormat, removePlaceHolder)
                        zSpanBuilder.appendWithSpace(placeholderString)
                        removePlaceHolder = messageParams.getJSONObject(4).optString("VALUE")
                        zSpanBuilder.appendWithGreenColor(
                            removePlaceHolder,
                            1f.absoluteValue
                        )
                    } catch (e: JSONException) {
                        Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 2:$e")
                    }
                }

                "pc_label_notifymsg_restore_deleted_filesandfolders_watch",
                "pc_label_notifymsg_restore_filesandfolders_watch",
                "pc_label_notifymsg_restore_deleted_folders_watch",
                "pc_label_notifymsg_restore_folders_watch",
                "pc_label_notifymsg_restore_files_watch",
                "pc_label_notifymsg_restore_deleted_files_watch",
                -> {
                    // Every multi-item restore key formats index 1 into the added-items string and
                    // names the folder from index 2.
                    try {
                        val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                        removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                        val stringFormat = context.getString(R.string.notification_added_items_inside_folder)
                        val placeholderString: String = String.format(stringFormat, removePlaceHolder)
                        zSpanBuilder.appendWithSpace(placeholderString)
                        removePlaceHolder = messageParams.getJSONObject(2).optString("VALUE")
                        zSpanBuilder.appendWithGreenColor(
                            removePlaceHolder,
                            1f.absoluteValue
                        )
                    } catch (e: JSONException) {
                        Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 3:$e")
                    }
                }

                "pc_label_notifymsg_trash_files_watch",
                "pc_label_notifymsg_trash_filesandfolders_watch",
                "pc_label_notifymsg_trash_folders_watch",
                -> {
                    // Multi-item trash puts index 1 into the remove-items format string, and the
                    // folder comes from eventInfo's parentInfo, not from the params. With no local
                    // try, a missing parentInfo throws to the caller after the formatted text is
                    // in place.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                    val stringFormat = context.getString(R.string.notification_remove_items_folder)
                    val placeholderString: String = String.format(stringFormat, removePlaceHolder)
                    zSpanBuilder.appendWithSpace(placeholderString)

                    destinationInfoPlaceHolder = eventsInfo?.getJSONObject("parentInfo")
                    if (destinationInfoPlaceHolder != null && destinationInfoPlaceHolder.has("parentName")) {
                        removePlaceHolder = destinationInfoPlaceHolder.getString("parentName")
                        zSpanBuilder.appendWithGreenColor(
                            removePlaceHolder,
                            1f.absoluteValue
                        )
                    }
                }

                "pc_label_notifymsg_trash_folder_watch",
                "pc_label_notifymsg_trash_file_watch",
                -> {
                    // Single trash: the removed item is index 1, shown with the grey helper, and
                    // the folder comes from parentInfo when eventInfo has one.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    if (notificationContent.equals("pc_label_notifymsg_trash_folder_watch", true)) {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_remove_the_folder))
                    } else {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_remove_the_file))
                    }
                    removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                    zSpanBuilder.appendWithGreyColorTXT(
                        removePlaceHolder,
                        1f.absoluteValue
                    )

                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_from_the_folder))
                    destinationInfoPlaceHolder = eventsInfo?.getJSONObject("parentInfo")
                    if (destinationInfoPlaceHolder != null && destinationInfoPlaceHolder.has("parentName")) {
                        removePlaceHolder = destinationInfoPlaceHolder.getString("parentName")
                        zSpanBuilder.appendWithGreenColor(
                            removePlaceHolder,
                            1f.absoluteValue
                        )
                    }
                }

                "pc_label_notifymsg_move_folder_removed_watch",
                "pc_label_notifymsg_move_file_removed_watch",
                -> {
                    // Single move-out: the same grey item from index 1 as trash, but the folder is
                    // messageParams index 2, so eventInfo is not needed.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    if (notificationContent.equals("pc_label_notifymsg_move_folder_removed_watch", true)) {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_remove_the_folder))
                    } else {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_remove_the_file))
                    }
                    removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                    zSpanBuilder.appendWithGreyColorTXT(
                        removePlaceHolder,
                        1f.absoluteValue
                    )

                    removePlaceHolder = messageParams.getJSONObject(2).optString("VALUE")
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_from_the_folder))
                    zSpanBuilder.appendWithGreenColor(
                        removePlaceHolder,
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_move_filesandfolders_removed_watch",
                "pc_label_notifymsg_move_folders_removed_watch",
                "pc_label_notifymsg_move_files_removed_watch",
                -> {
                    // Multi-item move-out: the formatted index 1 text, then index 2 in green.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                    val stringFormat = context.getString(R.string.notification_remove_items_folder)
                    val placeholderString: String = String.format(stringFormat, removePlaceHolder)
                    zSpanBuilder.appendWithSpace(placeholderString)

                    removePlaceHolder = messageParams.getJSONObject(2).optString("VALUE")
                    zSpanBuilder.appendWithGreenColor(
                        removePlaceHolder,
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_upload_file_watch",
                "pc_label_notifymsg_upload_files_watch",
                -> {
                    // The number of events, not the singular or plural key, picks the wording.
                    // With 3 events, 3 is formatted into the uploaded-items string and index 2 is
                    // appended. One event, or none, gives the single-file sentence with index 1
                    // and then index 2.
                    val eventsListSize = notificationWithEvents.events.size
                    if (eventsListSize > 1) {
                        val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                        val stringFormat = context.getString(R.string.notification_uploaded_items_inside_folder)
                        val placeholderString: String = String.format(stringFormat, eventsListSize)
                        zSpanBuilder.appendWithSpace(placeholderString)
                        zSpanBuilder.appendWithGreenColor(
                            messageParams.getJSONObject(2).optString("VALUE"),
                            1f.absoluteValue
                        )
                    } else {
                        val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_uploaded_the_file))
                        zSpanBuilder.appendWithGreenColorAndSpace(
                            messageParams.getJSONObject(1).optString("VALUE"),
                            1f.absoluteValue
                        )
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                        zSpanBuilder.appendWithGreenColor(
                            messageParams.getJSONObject(2).optString("VALUE"),
                            1f.absoluteValue
                        )
                    }
                }

                "pc_label_notifymsg_upload_file",
                "pc_label_notifymsg_upload_file_collection",
                -> {
                    // A direct upload and a single collection upload read only index 2, shown in
                    // bold after the submitted-file text.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_submitted_file))
                    zSpanBuilder.appendWithBoldText(
                        messageParams.getJSONObject(2).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_upload_files_collection" -> {
                    // A multi-file collection upload puts index 1 between submitted and
                    // submitted-files-for, then index 2 in bold.
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_submitted))
                    zSpanBuilder.appendWithSpace(
                        messageParams.getJSONObject(1).optString("VALUE"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_submitted_files_for))
                    zSpanBuilder.appendWithBoldText(
                        messageParams.getJSONObject(2).optString("VALUE"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_rename_file_watch" -> {
                    // The old and new names come from the eventInfo keys oldName and newName; with
                    // a null eventInfo both fragments receive null.
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_renamed_file_from))
                    zSpanBuilder.appendWithGreyColorTXT(
                        eventsInfo?.optString("oldName"),
                        1f.absoluteValue
                    )
                    zSpanBuilder.appendWithSpace(context.getString(R.string.notification_message_to))
                    zSpanBuilder.appendWithGreenColor(
                        eventsInfo?.optString("newName"),
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_create_comment_file_watch" -> {
                    try {
                        // The VALUE read here is discarded. Its only effect is that a
                        // messageParams without an object at index 1 throws, the local catch logs
                        // it, and no comment sentence is appended.
                        JSONArray(notificationWithEvents.notification.messageParams).getJSONObject(1).optString("VALUE")
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_commented_file))
                        zSpanBuilder.appendWithGreenColor(
                            eventsObject?.resourceName,
                            1f.absoluteValue
                        )
                    } catch (e: JSONException) {
                        Logger.print("-----Check NotificationAdapter parseFollowUpdatesNotifications JSONException 1:$e")
                    }
                }

                "pc_label_notifymsg_create_share_workspace_to_group" -> {
                    // Group added to a team folder: index 2 is the green fragment after added,
                    // index 1 the green fragment at the end, and the role name goes between them
                    // through plain append.
                    var shareRolePlaceHolder: String
                    val teamNamePlaceholder: String
                    val messageParams = JSONArray(notificationWithEvents.notification.messageParams)
                    // When eventInfo is present it must hold a shareInfo object, or this throws; a
                    // null eventsInfo leaves shareInfoObject null.
                    val shareInfoObject = eventsInfo?.getJSONObject("shareInfo")
                    removePlaceHolder = context.getString(R.string.added)
                    zSpanBuilder.appendWithSpace(removePlaceHolder)

                    teamNamePlaceholder = messageParams.getJSONObject(2).optString("VALUE")
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        teamNamePlaceholder,
                        1f.absoluteValue
                    )
                    shareRolePlaceHolder = context.getString(R.string.as_a)
                    zSpanBuilder.appendWithSpace(shareRolePlaceHolder)
                    shareRolePlaceHolder = DocsUserRolesLoader.getUserRoleName("workspace", shareInfoObject?.getInt("role").toString())

                    zSpanBuilder.append(shareRolePlaceHolder)
                    removePlaceHolder = context.getString(R.string.pc_label_notifymsg_to_the_team_folder)
                    zSpanBuilder.appendWithSpace(removePlaceHolder)
                    removePlaceHolder = messageParams.getJSONObject(1).optString("VALUE")
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        removePlaceHolder,
                        1f.absoluteValue
                    )
                }

                "pc_label_notifymsg_restore_deleted_folder_watch",
                "pc_label_notifymsg_restore_deleted_file_watch",
                -> {
                    // destinationInfo is read before any append, so an eventInfo without a
                    // destinationInfo object throws with nothing appended. The inside-folder
                    // ending appears only when a parentName exists.
                    val destinationInfo: JSONObject? = eventsInfo?.getJSONObject("destinationInfo")
                    if (notificationContent.equals("pc_label_notifymsg_restore_deleted_folder_watch", true)) {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_folder))
                    } else {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_added_file))
                    }
                    zSpanBuilder.appendWithGreenColorAndSpace(
                        eventsObject?.resourceName,
                        1f.absoluteValue
                    )

                    if (destinationInfo != null && destinationInfo.has("parentName")) {
                        zSpanBuilder.appendWithSpace(context.getString(R.string.notification_inside_folder))
                        zSpanBuilder.appendWithGreenColor(
                            destinationInfo.getString("parentName"),
                            1f.absoluteValue
                        )
                    }
                }
            }
        }
    }

    /**
     * Each row inflates a new ItemNotificationBinding without attaching it to the parent, leaving
     * attachment to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationHolder {
        return NotificationHolder(
            ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * Passes the adapter's constructor callback into bind, so every row reports to the same
     * function.
     */
    override fun onBindViewHolder(
        holder: NotificationHolder,
        position: Int
    ) {
        val notification = getItem(position)
        // getItem returns the item at this position in the list the adapter currently shows; the
        // safe call then binds it.
        notification?.let { holder.bind(it, action) }
    }

    companion object {
        /**
         * DiffUtil compares in two steps: two rows are the same item when their notification ids
         * match, and unchanged when the whole NotificationWithEvents values are equal.
         */
        private val notificationComparator = object : DiffUtil.ItemCallback<NotificationWithEvents>() {
            override fun areItemsTheSame(oldItem: NotificationWithEvents, newItem: NotificationWithEvents): Boolean {
                // Identity is the notification id alone, so a notification whose events change
                // keeps its row and is rebound rather than removed and inserted again.
                return oldItem.notification.notificationId == newItem.notification.notificationId
            }

            override fun areContentsTheSame(oldItem: NotificationWithEvents, newItem: NotificationWithEvents): Boolean {
                // Uses NotificationWithEvents.equals, so whatever that method compares decides
                // when a matched row is bound again.
                return oldItem == newItem
            }
        }
    }
}
