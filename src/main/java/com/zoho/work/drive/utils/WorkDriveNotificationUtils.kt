/*
 * Picks one ID string out of a NotificationWithEvents by matching its message key against fixed
 * key lists. It then reads either the notification's messageParams, parsed as a JSON array of
 * objects whose "VALUE" field holds the ID, or the first event's parentID, resourceID or eventInfo
 * JSON. The three functions keep no state and read only their argument, so they can be called in
 * any order. getTeamSwitchFolderID and getTeamSwitchWorkSpaceID match keys ignoring case, while
 * getRequiredResourceID compares them exactly. Every caught parse failure falls back to the first
 * event's resourceID.
 */
package com.zoho.work.drive.utils

import com.zoho.workdrive.webservice.data.model.NotificationWithEvents
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Utility class for notification-related operations.
 */
object WorkDriveNotificationUtils {

    /**
     * Extracts the appropriate folder/resource ID for team switching based on the notification key.
     *
     * @param notificationWithEvents The notification with its associated events
     * @return The folder or resource ID relevant for team switching, or empty string if the notification is null
     */
    fun getTeamSwitchFolderID(notificationWithEvents: NotificationWithEvents?): String? {
        // Starts as an empty string, and every branch below overwrites it. The result may be null
        // whenever it comes from an event field or from an empty events list.
        var folderID: String? = ""
        // Move-removed keys take the ID from messageParams. The ignore-case String?.equals returns
        // false for a null key, so this branch requires messageParams, but not messageKey, to be
        // non-null.
        if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageParams != null && (notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_move_file_removed_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_move_folder_removed_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_move_files_removed_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_move_folders_removed_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_move_filesandfolders_removed_watch", true)
            )
        ) {
            // In case of Move notification content, get the folder id from the message params
            try {
                // Malformed messageParams raises JSONException here, which the catch below turns
                // into the resourceID fallback.
                var jsonArray = JSONArray(notificationWithEvents.notification.messageParams)
                // Reads the fourth element (index 3). An array with three or fewer entries, or a
                // non-object in that slot, throws JSONException.
                var toParentInfo = jsonArray.getJSONObject(3)
                // optString yields an empty string when "VALUE" is absent. So
                // [{},{},{},{"VALUE":"f1"}] gives "f1", and [{},{},{},{}] gives "" with no
                // exception.
                folderID = toParentInfo.optString("VALUE")
            } catch (e: JSONException) {
                // Logs the failure at level 3 before falling back. Only JSONException is caught,
                // so any other exception type leaves the function.
                Logger.print(
                    "-----Check WorkDriveNotificationUtils generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FOLDER JSONException:" + e,
                    "",
                    3
                )
                // Falls back to the first event's resourceID, which is null when events is empty.
                folderID = notificationWithEvents.events.firstOrNull()?.resourceID
            }
        } else if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageKey != null && (notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_trash_file_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_trash_folders_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_restore_folders_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_restore_folder_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_trash_folder_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_copy_folder_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_copy_folders_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_trash_filesandfolders_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_restore_filesandfolders_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_copy_filesandfolders_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_trash_files_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_restore_files_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_copy_files_watch", true) ||
                    notificationWithEvents.notification.messageKey.equals(
                        "pc_label_notifymsg_move_files_added_watch",
                        true
                    ) ||
                    notificationWithEvents.notification.messageKey.equals(
                        "pc_label_notifymsg_upload_files_watch",
                        true
                    ) || notificationWithEvents.notification.messageKey.equals(
                "pc_label_notifymsg_mark_as_complete_file_watch",
                true
            ) || notificationWithEvents.notification.messageKey.equals(
                "pc_label_notifymsg_mark_as_complete_files_watch",
                true
            ) ||
                    notificationWithEvents.notification.messageKey.equals(
                        "pc_label_notifymsg_upload_file_collection",
                        true
                    ) ||
                    notificationWithEvents.notification.messageKey.equals(
                        "pc_label_notifymsg_upload_files_collection",
                        true
                    ) ||
                    notificationWithEvents.notification.messageKey.equals(
                        "pc_label_notifymsg_upload_file",
                        true
                    ))
        ) {
            // In case of Copy, trash, restore and upload notification content, get parent id from the first event
            if (!notificationWithEvents.events.isEmpty()) {
                // With at least one event, the first event's parentID is returned for the copy,
                // trash, restore, upload and mark-as-complete keys listed above.
                folderID = notificationWithEvents.events.firstOrNull()?.parentID
            } else {
                // Reached only with an empty events list, so firstOrNull gives null and the
                // function returns null.
                folderID = notificationWithEvents.events.firstOrNull()?.resourceID
            }
        } else if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageParams != null
            && notificationWithEvents.notification.messageKey.equals(
                "pc_label_notifymsg_upload_folder_watch",
                true
            )
        ) {
            // In case of folder upload notification content, get the folder id from the message params
            try {
                // Folder-upload notifications are parsed like the move case, but the ID sits one
                // slot later in the array.
                var jsonArray = JSONArray(notificationWithEvents.notification.messageParams)
                // Index 4 is the fifth element, so messageParams needs at least five entries. For
                // example, a five-object array whose last entry is {"VALUE":"u9"} yields "u9".
                var toParentInfo = jsonArray.getJSONObject(4)
                folderID = toParentInfo.optString("VALUE")
            } catch (e: JSONException) {
                Logger.print(
                    "-----Check WorkDriveNotificationUtils generateNotificationContent NOTIFICATION_KEY_RESTORE_DELETED_TO_TEAM_FOLDER JSONException:" + e,
                    "",
                    3
                )
                // On a parse failure, the result is the first event's resourceID, or null when
                // there are no events.
                folderID = notificationWithEvents.events.firstOrNull()?.resourceID
            }
        } else if (notificationWithEvents != null) {
            // Any other key, or a null notification or null messageKey, uses the first event's
            // resourceID.
            folderID = notificationWithEvents.events.firstOrNull()?.resourceID
        } else {
            // Only a null argument reaches here, and it gives an empty string rather than null.
            folderID = ""
        }
        return folderID
    }

    /**
     * Extracts the workspace ID for team switching based on the notification key.
     */
    fun getTeamSwitchWorkSpaceID(notificationWithEvents: NotificationWithEvents?): String? {
        // This outer try catches JSONException from both branches below. The destination branch
        // has no try of its own, so its parsing failures end up in the outer catch.
        try {
            // Trash, restore, create-folder, upload and mark-as-complete keys read the workspace
            // from eventInfo.libraryInfo. Keys are matched ignoring case.
            if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageKey != null && (notificationWithEvents.notification.messageKey.equals(
                    "pc_label_notifymsg_trash_file_watch",
                    true
                ) || notificationWithEvents.notification.messageKey.equals(
                    "pc_label_notifymsg_create_folder_watch",
                    true
                ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_trash_folders_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_restore_folders_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_restore_folder_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_trash_folder_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_trash_filesandfolders_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_restore_filesandfolders_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_trash_files_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_restore_files_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_upload_folder_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_upload_files_watch",
                            true
                        ) || notificationWithEvents.notification.messageKey.equals(
                    "pc_label_notifymsg_mark_as_complete_file_watch",
                    true
                ) || notificationWithEvents.notification.messageKey.equals(
                    "pc_label_notifymsg_mark_as_complete_files_watch",
                    true
                ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_upload_file_collection",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_upload_files_collection",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_upload_file",
                            true
                        ))
            ) {
                // A JSONException in this branch is caught here and logged with its own text
                // before the resourceID fallback.
                try {
                    if (!notificationWithEvents.events.isEmpty()) {
                        // first() cannot throw here because events was just checked to be
                        // non-empty.
                        var eventInfoString = notificationWithEvents.events.first()?.eventInfo
                        if (eventInfoString != null) {
                            // eventInfo must be a JSON object string; malformed text throws
                            // JSONException.
                            val eventInfoJson = JSONObject(eventInfoString)
                            // A missing or non-object "libraryInfo" throws JSONException, which
                            // leads to the resourceID fallback rather than an empty string.
                            val libraryInfoJson = eventInfoJson.getJSONObject("libraryInfo")

                            // Check whether "libraryId" key is available in "libraryInfo" div then get libraryId from there
                            return if (libraryInfoJson.has("libraryId")) {
                                // A present "libraryId" is returned. When the key is absent the
                                // result is an empty string, not the resourceID: for example,
                                // {"libraryInfo":{}} gives "".
                                libraryInfoJson.getString("libraryId")
                            } else {
                                ""
                            }
                        } else {
                            // Get resource id from events array of notification
                            return notificationWithEvents.events.firstOrNull()?.resourceID
                        }
                    } else {
                        // Get resource id from events array of notification
                        return notificationWithEvents.events.firstOrNull()?.resourceID
                    }
                } catch (ex: JSONException) {
                    // Logs at level 3 and returns the first event's resourceID. Events is
                    // non-empty on this path, though resourceID itself may be null.
                    Logger.print(
                        "-----Check WorkDriveNotificationUtils getTeamSwitchWorkSpaceID NOTIFICATION_KEY_TRASH_FILE_WATCH JSONException:" + ex,
                        "",
                        3
                    )
                    return notificationWithEvents.events.firstOrNull()?.resourceID
                }
            } else if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageKey != null && (notificationWithEvents.notification.messageKey.equals("pc_label_notifymsg_move_file_removed_watch", true) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_move_folder_removed_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_move_folders_removed_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_copy_folder_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_copy_folders_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_move_filesandfolders_removed_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_copy_filesandfolders_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_copy_files_watch",
                            true
                        ) ||
                        notificationWithEvents.notification.messageKey.equals(
                            "pc_label_notifymsg_move_files_added_watch",
                            true
                        ))
            ) {
                // Move-removed, copy and move-added keys read the workspace from
                // eventInfo.destinationLibraryInfo instead of libraryInfo. With no events, the
                // first event's resourceID is null.
                if (!notificationWithEvents.events.isEmpty()) {
                    var eventInfoString = notificationWithEvents.events.first()?.eventInfo
                    if (eventInfoString != null) {
                        val eventInfoJson = JSONObject(eventInfoString)
                        // A missing "destinationLibraryInfo" object throws JSONException. The
                        // outer handler catches it and returns the first event's resourceID.
                        val rootLevelInfoJson =
                            eventInfoJson.getJSONObject("destinationLibraryInfo")

                        // Check whether "libraryId" key is available in "destinationLibraryInfo" div then get libraryId from there
                        return if (rootLevelInfoJson.has("libraryId")) {
                            // Returns the destination "libraryId", or an empty string when that
                            // key is absent.
                            rootLevelInfoJson.getString("libraryId")
                        } else {
                            ""
                        }
                    } else {
                        // Get resource id from events array of notification
                        return notificationWithEvents.events.firstOrNull()?.resourceID
                    }
                } else {
                    // Get resource id from events array of notification
                    return notificationWithEvents.events.firstOrNull()?.resourceID
                }
            } else if (notificationWithEvents != null) {
                // Unlisted keys, or a null notification or null messageKey, give the first event's
                // resourceID.
                return notificationWithEvents.events.firstOrNull()?.resourceID
            } else {
                return ""
            }
        } catch (ex: JSONException) {
            // Logs at level 3. This handler serves the destination branch and any JSONException
            // that the inner try did not catch.
            Logger.print(
                "-----Check WorkDriveNotificationUtils getTeamSwitchWorkSpaceID NOTIFICATION_KEY_MOVE_FILE_REMOVED_WATCH JSONException:" + ex,
                "",
                3
            )
            // Falls back to the first event's resourceID, which is null when there are no events.
            return notificationWithEvents?.events?.firstOrNull()?.resourceID
        }
    }

    /**
     * Determines and returns the appropriate resource ID from the notification and events,
     * based on the message key and other context.
     */
    fun getRequiredResourceID(notificationWithEvents: NotificationWithEvents?): String? {
        // A null notification or null messageKey becomes an empty string. notificationKey is
        // therefore never null, and "" matches no listed key, so it falls through to the final
        // return.
        var notificationKey =
            if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageKey != null) notificationWithEvents.notification.messageKey else ""
        when {
            // Because notificationKey is never null, this inner when always runs. Its comparisons
            // use == and are case-sensitive, unlike the two functions above.
            notificationKey != null -> when {
                // Ownership-change keys prefer "transferFolderId" from the first event's
                // eventInfo, then that event's resourceID.
                notificationKey == "pc_label_notifymsg_change_resource_ownership_folders" || notificationKey == "pc_label_notifymsg_change_resource_ownership" || notificationKey == "pc_label_notifymsg_change_resource_ownership_file" || notificationKey == "pc_label_notifymsg_change_resource_ownership_folder" || notificationKey == "pc_label_notifymsg_change_resource_ownership_files" || notificationKey == "pc_label_notifymsg_change_resource_ownership_filesandfolders" -> {
                    if (notificationWithEvents != null && !notificationWithEvents.events.isEmpty()) {
                        // Extarct and return the id from events div
                        try {
                            // Any exception while reading eventInfo, not only JSONException, is
                            // caught and returns the first event's resourceID.
                            val eventInfoString = notificationWithEvents.events.firstOrNull()?.eventInfo
                            if (eventInfoString != null) {
                                val eventInfoJson = JSONObject(eventInfoString)

                                // Check whether "transferFolderId" key is available in the event info then get it from there
                                if (eventInfoJson.has("transferFolderId")) {
                                    // For example, eventInfo {"transferFolderId":"t7"} returns
                                    // "t7". Without that key, the first event's resourceID is
                                    // used.
                                    return eventInfoJson.getString("transferFolderId")
                                }
                                return notificationWithEvents.events.firstOrNull()?.resourceID
                            }
                            return notificationWithEvents.events.firstOrNull()?.resourceID
                        } catch (ex: Exception) {
                            return notificationWithEvents.events.firstOrNull()?.resourceID
                        }
                    }
                    // Reached with a null argument or empty events, and both cases give null.
                    return if (notificationWithEvents != null) {
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }

                // Move-removed keys read the destination from messageParams index 3, the same slot
                // getTeamSwitchFolderID uses. Without messageParams, the first event's resourceID
                // is used.
                notificationKey == "pc_label_notifymsg_move_file_removed_watch" || notificationKey == "pc_label_notifymsg_move_files_removed_watch" || notificationKey == "pc_label_notifymsg_move_folder_removed_watch" || notificationKey == "pc_label_notifymsg_move_folders_removed_watch" || notificationKey == "pc_label_notifymsg_move_filesandfolders_removed_watch" -> return if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageParams != null) {
                    try {
                        val jsonArray = JSONArray(notificationWithEvents.notification.messageParams)
                        // Fewer than four elements, or a non-object at index 3, throws
                        // JSONException and falls back to resourceID.
                        val toParentInfo = jsonArray.getJSONObject(3)
                        // optString returns "" when "VALUE" is missing, so a well-formed array can
                        // still yield an empty ID.
                        toParentInfo.optString("VALUE")
                    } catch (e1: JSONException) {
                        notificationWithEvents.events.firstOrNull()?.resourceID
                    }
                } else {
                    if (notificationWithEvents != null) {
                        // Extarct and return the id from events div
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }


                // Single copy keys keep the destination at index 2, the third element of
                // messageParams.
                notificationKey == "pc_label_notifymsg_copy_file_watch" || notificationKey == "pc_label_notifymsg_copy_folder_watch" -> return if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageParams != null) {
                    try {
                        val jsonArray = JSONArray(notificationWithEvents.notification.messageParams)
                        // For example, [{},{},{"VALUE":"d2"}] yields "d2". A two-element array
                        // throws and falls back to the first event's resourceID.
                        val toParentInfo = jsonArray.getJSONObject(2)
                        toParentInfo.optString("VALUE")
                    } catch (e1: JSONException) {
                        notificationWithEvents.events.firstOrNull()?.resourceID
                    }
                } else {
                    if (notificationWithEvents != null) {
                        // Extarct and return the id from events div
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }

                // Trash and restore keys take eventInfo.parentInfo.parentId first, then the first
                // event's parentID.
                notificationKey == "pc_label_notifymsg_trash_folders_watch" || notificationKey == "pc_label_notifymsg_restore_folders_watch" || notificationKey == "pc_label_notifymsg_trash_folder_watch" || notificationKey == "pc_label_notifymsg_trash_file_watch" || notificationKey == "pc_label_notifymsg_trash_files_watch" || notificationKey == "pc_label_notifymsg_restore_files_watch" || notificationKey == "pc_label_notifymsg_trash_filesandfolders_watch" || notificationKey == "pc_label_notifymsg_restore_filesandfolders_watch" -> {
                    if (notificationWithEvents != null && !notificationWithEvents.events.isEmpty()) {
                        try {
                            val eventInfoString = notificationWithEvents.events.firstOrNull()?.eventInfo
                            if (eventInfoString != null) {
                                val eventInfoJson = JSONObject(eventInfoString)
                                // getJSONObject throws when "parentInfo" is missing or not an
                                // object. The Exception handler below then returns resourceID
                                // rather than parentID.
                                val parentInfoJson =
                                    eventInfoJson.getJSONObject("parentInfo")

                                // Check whether " parentId" key is available in " parentInfo" div then get parentId from there
                                if (parentInfoJson != null && parentInfoJson.has("parentId")) {
                                    // For example, {"parentInfo":{"parentId":"p3"}} returns "p3".
                                    return parentInfoJson.optString("parentId")
                                }
                            }
                        } catch (ex: Exception) {
                            return notificationWithEvents.events.firstOrNull()?.resourceID
                        }
                        // Get parent id from events array of notification
                        return if (!notificationWithEvents.events.isEmpty()) {
                            // Reached when eventInfo is null or parentInfo lacks "parentId".
                            // Events is non-empty here, so the first event's parentID is returned.
                            notificationWithEvents.events.firstOrNull()?.parentID
                        } else {
                            notificationWithEvents.events?.firstOrNull()?.resourceID
                        }
                    }
                    // A null argument or empty events yields null.
                    return if (notificationWithEvents != null) {
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }

                // Restore-deleted keys look for destinationInfo.parentId first, then
                // parentInfo.parentId, then the first event's parentID.
                notificationKey == "pc_label_notifymsg_restore_deleted_filesandfolders_watch" || notificationKey == "pc_label_notifymsg_restore_deleted_batch_team" || notificationKey == "pc_label_notifymsg_restore_deleted_folders_watch" || notificationKey == "pc_label_notifymsg_restore_deleted_batch" || notificationKey == "pc_label_notifymsg_restore_deleted_files_watch" || notificationKey == "pc_label_notifymsg_restore_deleted_team_folder" -> {
                    if (notificationWithEvents != null && !notificationWithEvents.events.isEmpty()) {
                        val eventInfoString = notificationWithEvents.events.firstOrNull()?.eventInfo
                        try {
                            // A null eventInfo short-circuits to the first event's resourceID and
                            // skips both JSON lookups.
                            if (eventInfoString == null) {
                                // Get resource id from events array of notification
                                return notificationWithEvents.events.firstOrNull()?.resourceID
                            }
                            val eventInfoJson = JSONObject(eventInfoString)
                            // A missing "destinationInfo" throws, and the catch returns
                            // resourceID. So the parentInfo lookup below runs only when
                            // destinationInfo exists but has no "parentId".
                            val destinationInfoJson =
                                eventInfoJson.getJSONObject("destinationInfo")

                            // Check whether " parentId" key is available in " destinationInfo" div then get parentId from there
                            if (destinationInfoJson != null && destinationInfoJson.has("parentId")) {
                                // For example, {"destinationInfo":{"parentId":"r1"}} returns "r1".
                                return destinationInfoJson.optString("parentId")
                            }
                        } catch (ex: Exception) {
                            // Get resource id from events array of notification
                            return notificationWithEvents.events.firstOrNull()?.resourceID
                        }
                        if (!notificationWithEvents.events.isEmpty()) {
                            // Reads the same first event's eventInfo a second time, now for
                            // "parentInfo".
                            val parentEventInfoString = notificationWithEvents.events.firstOrNull()?.eventInfo
                            try {
                                if (parentEventInfoString == null) {
                                    // Get resource id from events array of notification
                                    return notificationWithEvents.events.firstOrNull()?.resourceID
                                }
                                val eventInfoJson = JSONObject(parentEventInfoString)
                                // For example,
                                // {"destinationInfo":{},"parentInfo":{"parentId":"q2"}} returns
                                // "q2". A missing parentInfo throws and returns resourceID.
                                val parentInfoJson = eventInfoJson.getJSONObject("parentInfo")

                                // Check whether " parentId" key is available in " parentInfo" div then get parentId from there
                                if (parentInfoJson != null && parentInfoJson.has("parentId")) {
                                    return parentInfoJson.optString("parentId")
                                }
                            } catch (ex: Exception) {
                                return notificationWithEvents.events.firstOrNull()?.resourceID
                            }
                            // Get parent id from events array of notification
                            return if (!notificationWithEvents.events.isEmpty()) {
                                // When neither parentId is found, the first event's parentID is
                                // returned.
                                notificationWithEvents.events.firstOrNull()?.parentID
                            } else {
                                notificationWithEvents.events?.firstOrNull()?.resourceID
                            }
                        }
                        return notificationWithEvents.events?.firstOrNull()?.resourceID
                    }
                    // A null argument or no events yields null.
                    return if (notificationWithEvents != null) {
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }

                // Plural copy, move-added and multi-file upload keys take the last element of
                // messageParams, whatever its length.
                notificationKey == "pc_label_notifymsg_copy_files_watch" || notificationKey == "pc_label_notifymsg_copy_folders_watch" || notificationKey == "pc_label_notifymsg_copy_filesandfolders_watch" || notificationKey == "pc_label_notifymsg_move_files_added_watch" || notificationKey == "pc_label_notifymsg_move_folders_added_watch" || notificationKey == "pc_label_notifymsg_move_filesandfolders_added_watch" || notificationKey == "pc_label_notifymsg_upload_files_watch" -> return if (notificationWithEvents?.notification != null && notificationWithEvents.notification.messageParams != null) {
                    try {
                        val jsonArray = JSONArray(notificationWithEvents.notification.messageParams)
                        // The index is the length minus one, so a five-element array reads index
                        // 4. An empty array asks for index -1, throws JSONException and falls back
                        // to resourceID.
                        val toParentInfo = jsonArray.getJSONObject(jsonArray.length() - 1)
                        toParentInfo.optString("VALUE")
                    } catch (e1: JSONException) {
                        notificationWithEvents.events.firstOrNull()?.resourceID
                    }
                } else {
                    if (notificationWithEvents != null) {
                        // Extarct and return the id from events div
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }

                // This key uses the first event's parentID directly, without reading eventInfo or
                // messageParams.
                notificationKey == "pc_label_notifymsg_restore_deleted_batch_to_team" -> return if (notificationWithEvents != null && !notificationWithEvents.events.isEmpty()) {
                    notificationWithEvents.events.firstOrNull()?.parentID
                } else {
                    if (notificationWithEvents != null) {
                        // With a non-null argument but no events, this yields null.
                        notificationWithEvents.events?.firstOrNull()?.resourceID
                    } else {
                        null
                    }
                }

                // Single-file upload, collection upload and mark-as-complete keys return the first
                // event's parentID when events exist. With no events, firstOrNull is null, so the
                // else-if fails and an empty string is returned instead of null.
                notificationKey == "pc_label_notifymsg_upload_file" || notificationKey == "pc_label_notifymsg_upload_file_collection" || notificationKey == "pc_label_notifymsg_upload_files_collection" || notificationKey == "pc_label_notifymsg_mark_as_complete_file_watch" || notificationKey == "pc_label_notifymsg_mark_as_complete_files_watch" -> return if (notificationWithEvents != null && !notificationWithEvents.events.isEmpty()) {
                    notificationWithEvents.events.firstOrNull()?.parentID
                } else if (notificationWithEvents != null && notificationWithEvents.events.firstOrNull()?.resourceID != null) {
                    // Extarct and return the id from events div
                    notificationWithEvents.events.firstOrNull()?.resourceID
                } else {
                    ""
                }

                else -> {}
            }
        }
        // Keys matched by no branch, including the empty key from a null notification, reach here.
        // The result is the first event's resourceID, or an empty string when there is none, so
        // this return is never null.
        return if (notificationWithEvents != null && notificationWithEvents.events?.firstOrNull()?.resourceID != null) {
            // Extarct and return the id from events div
            notificationWithEvents.events.firstOrNull()?.resourceID
        } else {
            ""
        }
    }
}
