/*
 * Turns Firebase Cloud Messaging data messages into local Android notifications for a signed-in
 * user, and saves the token whenever Firebase issues a new one. Each incoming message first
 * refreshes the notificationCount field through a blocking lookup of the preferred team, then
 * reads the rfid and addinfo values from the message data. postNotification parses addinfo as
 * JSON, maps its message key to localized string resources, fills in the parameter values, and
 * passes the text and notificationCount to NotificationUtil. After that, an in-process broadcast
 * carrying the rfid is sent so that listeners in the app can react.
 */
package com.zoho.work.drive.fcm

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.teamdrive.sdk.model.Team
import com.zoho.work.drive.R
import com.zoho.work.drive.database.loaders.APIFetchLoader
import com.zoho.work.drive.helper.WorkDriveApiHelper
import com.zoho.work.drive.model.PushNotificationModel
import com.zoho.work.drive.preference.ZDocsPreference
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.NetworkUtil
import com.zoho.work.drive.utils.NotificationUtil
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Firebase calls onNewToken and onMessageReceived on this service. The instance field
 * notificationCount carries the value set by fetchNotificationCount into postNotification while
 * one message is handled.
 */
class WDFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Key in the FCM data map whose value identifies the notification. A message without it is
         * dropped before any notification or broadcast is made.
         */
        private const val NOTIFICATION_RFID = "rfid"
        /**
         * Field of the addinfo JSON that holds the message key. The key decides whether the
         * message is shown and which text template postNotification uses. If the field is missing,
         * optString reads it as an empty string.
         */
        private const val NOTIFICATION_MESSAGE_KEY = "NOTIFICATION_MESSAGE_KEY"
        /**
         * Field of the addinfo JSON that holds the array of substitution values. Its first five
         * entries become messagePartOne through messagePartFive.
         */
        private const val NOTIFICATION_MESSAGE_PARAMS = "NOTIFICATION_MESSAGE_PARAMS"
    }

    /**
     * Count passed to NotificationUtil.makeGeneralNotification. It starts at 1.
     * fetchNotificationCount overwrites it only when the device is online and a preferred team ID
     * is set; otherwise it keeps whatever value it last held.
     */
    private var notificationCount = 1

    /**
     * Firebase calls this when it issues a token. This method only logs the token and saves it
     * through ZFCMPreference.
     */
    override fun onNewToken(p0: String) {
        super.onNewToken(p0)
        Logger.print("onNewToken() called with: p0 = $p0", javaClass.simpleName)
        // save FCM refresh token
        ZFCMPreference.instance.saveFCMRefreshToken(p0)
    }
    /**
     * The order of steps matters here. The count refresh finishes before postNotification reads
     * notificationCount, and the local broadcast is sent after the notification has been posted or
     * skipped. Messages that arrive while no user is signed in, or that have an empty data map,
     * are ignored completely: there is no count refresh, no notification and no broadcast.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The sign-in state comes from the account SDK instance for the application context. When
        // it is false, nothing below runs.
        if (IAMOAuth2SDK.getInstance(applicationContext).isUserSignedIn) {
            // runBlocking on the next step blocks the calling thread until the IO work in
            // fetchNotificationCount returns, so notificationCount is settled before any
            // notification is built. The fetch runs even if the message is then dropped for a
            // missing rfid or addinfo.
            if (remoteMessage.data.isNotEmpty()) {
                // fetch the new notification count
                runBlocking { fetchNotificationCount() }

                // If rfid is missing, the method returns here, so neither a notification nor the
                // local broadcast is produced.
                val rfid = remoteMessage.data[NOTIFICATION_RFID] ?: return
                // Both spellings of the key are accepted, and "addInfo" is checked first, so it
                // wins if both are present. If neither is present, the method returns before the
                // broadcast. Example: data holding only "rfid" and "addinfo" takes the second
                // branch.
                val addinfo = when {
                    remoteMessage.data["addInfo"] != null -> remoteMessage.data["addInfo"]
                    remoteMessage.data["addinfo"] != null -> remoteMessage.data["addinfo"]
                    else -> return
                }

                // The stored organization ID decides whether this device shows the notification.
                // It does not affect the broadcast below.
                val organizationID = ZDocsUserPreference.instance.organizationID
                // The rfid is only searched for the organization ID as a substring. If no ID is
                // stored, orEmpty() gives an empty string, which every string contains, so the
                // check passes for any rfid.
                if (rfid.contains(organizationID.orEmpty())) {
                    // addinfo cannot be null here, because the when above returned in that case;
                    // orEmpty() only satisfies its String? type. An empty value would make the
                    // JSON parse in postNotification throw, and that exception is caught there.
                    postNotification(addinfo.orEmpty(), rfid)
                }

                // notify local listeners about the received notification
                val localBroadcastManager =
                    LocalBroadcastManager.getInstance(applicationContext)
                // The broadcast is sent whether or not the organization check passed and whether
                // or not postNotification showed anything, as long as rfid and addinfo were both
                // present. LocalBroadcastManager delivers it only to receivers registered inside
                // this app process for the action "NOTIFICATION".
                Intent("NOTIFICATION").also {
                    // Receivers read the rfid from the extra named "NOTIFICATION", which is the
                    // same string as the action.
                    it.putExtra("NOTIFICATION", rfid)
                    localBroadcastManager.sendBroadcast(it)
                }
            }
        }
    }

    /**
     * Builds and posts one system notification from the addinfo JSON text. The steps are: parse
     * the JSON, ask NotificationUtil whether the key may be shown, pick a text template by key,
     * substitute the parameters, then post. Any exception from parsing, resource lookup,
     * formatting or posting is caught at the end and logged. In that case nothing is posted and
     * the new-notification flag is not saved.
     */
    private fun postNotification(addinfo: String, rfId: String) {
        // The model carries the rfid, the key and an optional action label into
        // makeGeneralNotification. The action stays unset for keys whose branch does not assign
        // one.
        val pushNotificationModel = PushNotificationModel()
        pushNotificationModel.notificationRFID = rfId
        try {
            // JSONObject throws for text that is not a JSON object, including an empty string.
            // That sends control to the catch at the end, so no notification is posted.
            val addinfoJSON = JSONObject(addinfo)
            // optString returns "" when the field is absent, so a missing key reaches the show
            // check as an empty string.
            val notificationKey = addinfoJSON.optString(NOTIFICATION_MESSAGE_KEY)

            // Skip messages that should not be shown
            if (!NotificationUtil.isToShowFCMNotificationMessage(notificationKey)) {
                // Keys that NotificationUtil filters out end here. Nothing is posted and the
                // new-notification flag keeps its previous value.
                log("postNotification: notificationKey: $notificationKey -> Don't Show")
                return
            } else {
                // The key is stored as it arrived, in its original letter case. Only the template
                // lookup below lowercases it.
                pushNotificationModel.notificationKey = notificationKey
                // notification message text to show
                var notificationMessage = ""
                // notification title
                var notificationPart1: String? = null
                // Text is built only when the params field exists and the key is non-empty.
                // Otherwise the message stays "" and the title stays null, yet the code after this
                // block still builds and posts a notification with that empty content.
                if (addinfoJSON.has(NOTIFICATION_MESSAGE_PARAMS)) {
                    if (notificationKey.isNotEmpty()) {
                        // optJSONArray returns null when the params value is not an array, for
                        // example a plain string. The empty JSONArray fallback then leaves all
                        // five parts as "".
                        val jsonArray =
                            addinfoJSON.optJSONArray(NOTIFICATION_MESSAGE_PARAMS) ?: JSONArray()
                        var messagePartOne = ""
                        var messagePartTwo = ""
                        var messagePartThree = ""
                        var messagePartFour = ""
                        var messagePartFive = ""

                        // With org.json, optString(index) returns "" for an index past the end, so
                        // every part that has no entry becomes an empty string. Example:
                        // ["x","report.pdf"] gives messagePartOne "x", messagePartTwo
                        // "report.pdf", and parts three to five "".
                        if (jsonArray.length() > 0) {
                            // Non-string entries such as numbers are converted to their text form
                            // by optString. A count therefore arrives here as text, for example
                            // "3".
                            messagePartOne = jsonArray.optString(0)
                            messagePartTwo = jsonArray.optString(1)
                            messagePartThree =
                                if (jsonArray.length() > 2) jsonArray.optString(2) else ""
                            messagePartFour =
                                if (jsonArray.length() > 3) jsonArray.optString(3) else ""
                            messagePartFive =
                                if (jsonArray.length() > 4) jsonArray.optString(4) else ""
                        }

                        // the first message part is the title unless a branch below clears it
                        notificationPart1 = messagePartOne

                        // Keys are lowercased with a fixed English locale before matching. A key
                        // therefore matches in any letter case, and a device locale such as
                        // Turkish cannot turn "I" into a dotless "ı" and miss every branch. Each
                        // branch sets notificationMessage, and some also set an action label or
                        // clear the title. Keys with no branch go to else.
                        when (notificationKey.lowercase(Locale.ENGLISH)) {

                            /**********************************************************************************************/
                            /*************************************SHARE**************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_create_share_file_to_group" -> {
                                // notification_list_has_shared_file with notification_with_the group
                                notificationMessage = "${getString(R.string.notification_list_has_shared_file)} $messagePartTwo ${getString(R.string.notification_with_the)} $messagePartThree ${getString(R.string.notification_group)}"
                            }

                            "pc_label_notifymsg_create_share_file" -> {
                                // notification_message_has_shared_document
                                notificationMessage =
                                    "${getString(R.string.notification_message_has_shared_document)} $messagePartTwo"
                            }

                            "pc_label_notifymsg_create_share_folder_to_group" -> {
                                // notification_list_has_shared_folder with notification_with_the group
                                notificationMessage = "${getString(R.string.notification_list_has_shared_folder)} $messagePartTwo ${getString(R.string.notification_with_the)} $messagePartThree ${getString(R.string.notification_group)}"
                            }

                            "pc_label_notifymsg_create_share_folder" -> {
                                // notification_list_has_shared_folder
                                notificationMessage = "${getString(R.string.notification_list_has_shared_folder)} $messagePartTwo"
                            }

                            "pc_label_notifymsg_request_access_file" -> {
                                // notification_list_access_to_file
                                pushNotificationModel.notificationAction = "Share"
                                // Both request-access keys attach the "Share" action label to the
                                // model. Their text is a template, messagePartTwo, a literal " . "
                                // separator, a second template, and a trailing space.
                                notificationMessage = "${getString(R.string.notification_list_access_to_file)} $messagePartTwo . ${getString(R.string.notification_message_you_can_share_file)} "
                            }

                            "pc_label_notifymsg_request_access_folder" -> {
                                // notification_list_access_to_folder
                                pushNotificationModel.notificationAction = "Share"
                                notificationMessage = "${getString(R.string.notification_list_access_to_folder)} $messagePartTwo . ${getString(R.string.notification_message_you_can_share_file)} "
                            }

                            /**********************************************************************************************/
                            /*********************************DOCUMENT EDIT************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_upload_file_collection" -> {
                                // notification_submitted_file
                                pushNotificationModel.notificationAction = "View Submissions"
                                // The single-file collection text shows only messagePartThree
                                // after its template. The multi-file form below uses
                                // messagePartTwo between two templates and messagePartThree at the
                                // end.
                                notificationMessage =
                                    "${getString(R.string.notification_submitted_file)} $messagePartThree"
                            }

                            "pc_label_notifymsg_upload_files_collection" -> {
                                // notification_submitted with notification_submitted_files_for
                                pushNotificationModel.notificationAction = "View Submissions"
                                notificationMessage = "${getString(R.string.notification_submitted)} $messagePartTwo ${getString(R.string.notification_submitted_files_for)} $messagePartThree"
                            }

                            /**********************************************************************************************/
                            /*****************************WORKSPACE CREATION***********************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_create_workspace" -> {
                                // notification_list_has_created_public_team_folder . notification_message_you_now_join
                                pushNotificationModel.notificationAction = "Join"
                                // The create-workspace key is the only key that attaches the
                                // "Join" action label. Its text has the same template, part, " .
                                // ", template shape as the request-access branches.
                                notificationMessage = "${getString(R.string.notification_list_has_created_public_team_folder)} $messagePartTwo . ${getString(R.string.notification_message_you_now_join)} "
                            }

                            "pc_label_notifymsg_create_share_workspace" -> {
                                // notification_message_has_added_to_workspace . notification_message_you_now_member
                                notificationMessage = "${getString(R.string.notification_message_has_added_to_workspace)} $messagePartTwo . ${getString(R.string.notification_message_you_now_member)} "
                            }

                            "pc_label_notifymsg_update_share_workspace" -> {
                                // notification_message_has_changed_from to
                                notificationMessage = "${getString(R.string.notification_message_workspace_role_changed)} $messagePartOne ${getString(R.string.notification_message_has_changed_from)} $messagePartTwo ${getString(R.string.notification_message_to)} $messagePartThree"
                                // Here messagePartOne is placed inside the message, and the title
                                // is set to null. The text reads: template, part one, template,
                                // part two, template, part three.
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_create_share_workspace_to_group" -> {
                                // added to the team folder
                                notificationMessage =
                                    "${getString(R.string.added)} $messagePartThree ${getString(R.string.pc_label_notifymsg_to_the_team_folder)} $messagePartTwo"
                            }

                            "pc_label_notifymsg_invite_team" -> {
                                // has invited you to join the team
                                notificationMessage =
                                    "${getString(R.string.notification_message_has_invited_you)} $messagePartTwo${getString(R.string.notification_message_of_the_team)} $messagePartThree"
                            }

                            /**********************************************************************************************/
                            /****************************DOCUMENT LIFECYCLE************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_create_file_watch" -> {
                                // resources.getString returns the same string that the Context
                                // getString used in other branches returns, so the two call styles
                                // can be mixed freely.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_created_the_file)} $messagePartTwo ${resources.getString(R.string.notification_inside_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_create_folder_watch" -> {
                                notificationMessage =
                                    "${resources.getString(R.string.notification_created_the_folder)} $messagePartTwo ${resources.getString(R.string.notification_inside_folder)} $messagePartThree"
                            }
                            /**********************************************************************************************/
                            /****************************ACTIVITY***********************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_upload_file_watch" -> {
                                // uploaded the file "textbook.pdf" to the folder "Science"
                                notificationMessage =
                                    "${getString(R.string.notification_uploaded_the_file)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_upload_files_watch" -> {
                                // Multi-item templates go through String.format with
                                // messagePartTwo as the only argument. A template that has a
                                // second placeholder, or a numeric placeholder given non-numeric
                                // text, throws here. The catch at the end of this method then
                                // skips the notification. Example: a template of the form "… %s …"
                                // with part two "3" yields "… 3 …".
                                notificationMessage =
                                    "${resources.getString(R.string.notification_uploaded_n_items)
                                        .format(messagePartTwo)} ${getString(R.string.notification_to_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_upload_folder_watch" -> {
                                // uploaded the folder "Invoices" to the folder "Accounting"
                                notificationMessage =
                                    "${getString(R.string.notification_uploaded_the_folder)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_trash_file_watch" -> {
                                // removed the file "notes.txt" from the folder "Science"
                                notificationMessage =
                                    "${getString(R.string.notification_remove_the_file)} $messagePartTwo ${getString(R.string.notification_from_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_trash_files_watch" -> {
                                // The multi-item trash text is the formatted template followed
                                // directly by messagePartThree, with no separate "to/from the
                                // folder" string between them. The same shape recurs in the
                                // folders, filesandfolders, move-removed and restore multi-item
                                // branches.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_remove_items_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            "pc_label_notifymsg_trash_folder_watch" -> {
                                // removed the folder "Invoices" from the folder "Accounting"
                                notificationMessage =
                                    "${getString(R.string.notification_remove_the_folder)} $messagePartTwo ${getString(R.string.notification_from_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_trash_folders_watch" -> {
                                // The folders and filesandfolders trash keys produce the same text
                                // as trash_files_watch.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_remove_items_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            "pc_label_notifymsg_trash_filesandfolders_watch" -> {
                                notificationMessage =
                                    "${resources.getString(R.string.notification_remove_items_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            "pc_label_notifymsg_restore_file_watch" -> {
                                // added the file "textbook.pdf" to the folder "Science"
                                notificationMessage =
                                    "${getString(R.string.notification_added_file)} $messagePartTwo${getString(R.string.notification_to_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_restore_files_watch" -> {
                                // The restore branches in this group take the destination folder
                                // from messagePartThree. The single-item forms join the noun part
                                // to the "to the folder" string without a space.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_inside_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            "pc_label_notifymsg_restore_folder_watch" -> {
                                // added the folder "Invoices" to the folder "Accounting"
                                notificationMessage =
                                    "${getString(R.string.notification_added_folder)} $messagePartTwo${getString(R.string.notification_to_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_update_file_watch" -> {
                                // made changes to the file "textbook.pdf"
                                notificationMessage =
                                    "${getString(R.string.notification_made_changes_file)} $messagePartTwo"
                            }

                            "pc_label_notifymsg_create_comment_file" -> {
                                // added a comment in the file
                                notificationMessage =
                                    "${getString(R.string.notification_list_has_comment)} $messagePartTwo"
                                // Only the create-comment key sets the "Comment" action label.
                                pushNotificationModel.notificationAction = "Comment"
                            }

                            "pc_label_notifymsg_update_comment_file" -> {
                                // Same template and part as create_comment_file, but the model's
                                // action label stays unset.
                                notificationMessage =
                                    "${getString(R.string.notification_list_has_comment)} $messagePartTwo"
                            }

                            "pc_label_notifymsg_create_comment_file_watch" -> {
                                // The watch form of a comment uses its own template and shows only
                                // messagePartTwo.
                                notificationMessage =
                                    "${getString(R.string.notification_commented_file)} $messagePartTwo"
                            }

                            /**********************************************************************************************/
                            /****************************Moved*************************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_move_file_added_watch" -> {
                                // added the file to the folder
                                notificationMessage =
                                    "${getString(R.string.notification_added_file)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartFive"
                            }

                            "pc_label_notifymsg_move_folder_added_watch" -> {
                                // added the folder to the folder
                                notificationMessage =
                                    "${getString(R.string.notification_added_folder)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartFive"
                            }

                            "pc_label_notifymsg_move_files_added_watch" -> {
                                // added "3 items" to the folder "Invoices"
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_n_items).format(messagePartTwo)} ${getString(R.string.notification_to_the_folder)} $messagePartFive"
                            }

                            "pc_label_notifymsg_move_folders_added_watch" -> {
                                // added the items to the folder
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_to_the_folder)
                                        .format(messagePartTwo)} ${getString(R.string.notification_to_the_folder)} $messagePartFive"
                            }

                            "pc_label_notifymsg_move_filesandfolders_added_watch" -> {
                                // Every move-added branch takes the destination folder from
                                // messagePartFive. That part is "" unless the params array has at
                                // least five entries. messagePartThree and messagePartFour do not
                                // appear in these added texts.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_inside_folder)
                                        .format(messagePartTwo)} $messagePartFive"
                            }

                            "pc_label_notifymsg_move_file_removed_watch" -> {
                                // removed the file from the folder
                                notificationMessage =
                                    "${getString(R.string.notification_remove_the_file)} $messagePartTwo ${getString(R.string.notification_from_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_move_files_removed_watch" -> {
                                // The move-removed branches take the folder from messagePartThree,
                                // like the trash branches, not from messagePartFive as the
                                // move-added ones do.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_remove_items_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            "pc_label_notifymsg_move_folder_removed_watch" -> {
                                // removed the folder from the folder
                                notificationMessage =
                                    "${getString(R.string.notification_remove_the_folder)} $messagePartTwo ${getString(R.string.notification_from_the_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_move_folders_removed_watch" -> {
                                // removed the folders from the folder
                                notificationMessage =
                                    "${resources.getString(R.string.notification_remove_n_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            "pc_label_notifymsg_move_filesandfolders_removed_watch" -> {
                                notificationMessage =
                                    "${resources.getString(R.string.notification_remove_items_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            /**********************************************************************************************/
                            /****************************COPIED************************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_copy_file_watch" -> {
                                // added the file to the folder
                                notificationMessage =
                                    "${getString(R.string.notification_added_file)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_copy_folder_watch" -> {
                                // added the folder to the folder
                                notificationMessage =
                                    "${getString(R.string.notification_added_folder)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_copy_files_watch" -> {
                                // added the items to the folder
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_n_items).format(messagePartTwo)} ${getString(R.string.notification_to_the_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_copy_folders_watch" -> {
                                // added the items to the folder
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_to_the_folder)
                                        .format(messagePartTwo)} ${getString(R.string.notification_to_the_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_copy_filesandfolders_watch" -> {
                                // Every copy branch takes the destination from messagePartFour.
                                // Example: ["x","a.pdf","p","Dest"] gives the added-file template,
                                // "a.pdf", the to-the-folder string and "Dest".
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_inside_folder)
                                        .format(messagePartTwo)} $messagePartFour"
                            }

                            /**********************************************************************************************/
                            /****************************RESTORED**********************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_restore_folders_watch" -> {
                                // restore_folders_watch and restore_filesandfolders_watch build
                                // the same text as restore_files_watch above.
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_inside_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }
                            "pc_label_notifymsg_restore_filesandfolders_watch" -> {
                                notificationMessage =
                                    "${resources.getString(R.string.notification_added_items_inside_folder)
                                        .format(messagePartTwo)} $messagePartThree"
                            }

                            /**********************************************************************************************/
                            /******************************DELETED ITEMS RESTORED*****************************************/
                            /**********************************************************************************************/

                            "pc_label_notifymsg_restore_deleted_file" -> {
                                // In the deleted-items group, each key containing "admin" or
                                // "to_team" puts messagePartOne into the text and clears the
                                // title. The other keys use parts from messagePartTwo onward and
                                // keep messagePartOne as the title. In this branch the file noun
                                // and the "to your My Folders" string are joined with no space
                                // between them.
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_restored)} $messagePartTwo ${getString(R.string.file_singular)}${getString(R.string.pc_label_notifymsg_to_your_my_folders)}"
                            }

                            "pc_label_notifymsg_restore_deleted_folder" -> {
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_restored)} $messagePartTwo ${getString(R.string.folder_singular)}${getString(R.string.pc_label_notifymsg_to_your_my_folders)}"
                            }

                            "pc_label_notifymsg_restore_deleted_to_admin_file" -> {
                                // The title is cleared because messagePartOne is already shown
                                // inside the text.
                                notificationMessage = "${resources.getString(R.string.pc_label_notification_you_restored_the_file)} $messagePartOne ${resources.getString(R.string.pc_label_notifymsg_to_my_folders)}"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_team_file" -> {
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_restored_the_file)} $messagePartTwo ${resources.getString(R.string.pc_label_notifymsg_to_the_team_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_restore_deleted_to_team_file" -> {
                                notificationMessage = "${resources.getString(R.string.pc_label_notification_you_restored_the_file)} $messagePartOne ${resources.getString(R.string.pc_label_notifymsg_restore_deleted_to_team_file_2)} $messagePartTwo"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_admin_file" -> {
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_you_restored_the_file)} $messagePartOne"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_batch" -> {
                                // The batch key reuses the string resource named for the
                                // batch_to_admin key, but it keeps messagePartOne as the title.
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_restored)} $messagePartTwo ${getString(R.string.pc_label_notifymsg_restore_deleted_batch_to_admin)}"
                            }

                            "pc_label_notifymsg_restore_deleted_batch_to_admin" -> {
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_you_restored)} $messagePartOne ${resources.getString(R.string.pc_label_notifymsg_restore_deleted_batch_to_admin)}"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_batch_admin" -> {
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_you_restored)} $messagePartOne ${getString(R.string.pc_label_notifymsg_files_or_folders)}"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_batch_to_team" -> {
                                // The text holds two parameter slots: messagePartOne before the
                                // files-or-folders string and messagePartTwo after the team-folder
                                // string.
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_you_restored)} $messagePartOne ${resources.getString(R.string.pc_label_notifymsg_files_or_folders)} ${resources.getString(R.string.notification_to_the_team_folder)} $messagePartTwo"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_batch_team" -> {
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_restored_with_space)} $messagePartTwo ${resources.getString(R.string.pc_label_notifymsg_files_or_folders_to_the_team_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_restore_deleted_batch_in_team" -> {
                                // The in-team forms read messagePartTwo through messagePartFour. A
                                // params array with fewer than four entries leaves an empty string
                                // in the last slot of the text.
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_restored_with_space)} $messagePartTwo ${getString(R.string.pc_label_notifymsg_files_or_folders_to)} $messagePartThree ${getString(R.string.pc_label_notifymsg_in_the_team_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_restore_deleted_in_team_file" -> {
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_restored_the_file)} $messagePartTwo ${getString(R.string.pc_label_notifymsg_restore_deleted_in_team_file_2)} $messagePartThree ${getString(R.string.pc_label_notifymsg_in_the_team_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_restore_deleted_in_team_folder" -> {
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_restored_the_folder)} $messagePartTwo ${getString(R.string.notification_list_to)} $messagePartThree ${getString(R.string.pc_label_notifymsg_in_the_team_folder)} $messagePartFour"
                            }

                            "pc_label_notifymsg_restore_deleted_to_admin_folder" -> {
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_you_restored_the_folder)} $messagePartOne ${resources.getString(R.string.pc_label_notifymsg_to_my_folders)}"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_team_folder" -> {
                                // The dashboard folders-tab string is inserted between the folder
                                // name and the team-folder template.
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_restored_the_folder)} $messagePartTwo ${resources.getString(R.string.dashboard_tab_folders)} ${resources.getString(R.string.pc_label_notifymsg_to_the_team_folder)} $messagePartThree"
                            }

                            "pc_label_notifymsg_restore_deleted_to_team_folder" -> {
                                notificationMessage = "${resources.getString(R.string.pc_label_notifymsg_you_restored_the_folder)} $messagePartOne ${resources.getString(R.string.pc_label_notifymsg_to_the_team_folder)} $messagePartTwo"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_admin_folder" -> {
                                notificationMessage = "${getString(R.string.pc_label_notifymsg_you_restored_the_folder)} $messagePartOne"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_restore_deleted_filesandfolders_watch" -> {
                                // The restore_deleted watch forms build the same text as the
                                // matching plain restore watch branches.
                                notificationMessage = "${resources.getString(R.string.notification_added_items_inside_folder)
                                    .format(messagePartTwo)} $messagePartThree"
                            }
                            "pc_label_notifymsg_restore_deleted_files_watch" -> {
                                notificationMessage = "${resources.getString(R.string.notification_added_items_inside_folder)
                                    .format(messagePartTwo)} $messagePartThree"
                            }
                            "pc_label_notifymsg_restore_deleted_folders_watch" -> {
                                notificationMessage = "${resources.getString(R.string.notification_added_items_inside_folder)
                                    .format(messagePartTwo)} $messagePartThree"
                            }
                            "pc_label_notifymsg_restore_deleted_folder_watch" -> {
                                notificationMessage = "${getString(R.string.notification_added_folder)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartThree"
                            }
                            "pc_label_notifymsg_restore_deleted_file_watch" -> {
                                notificationMessage = "${getString(R.string.notification_added_file)} $messagePartTwo ${getString(R.string.notification_to_the_folder)} $messagePartThree"
                            }

                            /**********************************************************************************************/
                            /******************************Others************************************************************/
                            /**********************************************************************************************/
                            "pc_label_notifymsg_create_file_export_as_csv" -> {
                                // The export text starts with messagePartOne, and the title is
                                // cleared.
                                notificationMessage = "$messagePartOne ${getString(R.string.notification_message_exported_to_my_folders)}"
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_rename_file_watch" -> {
                                notificationMessage =
                                    "${getString(R.string.notification_renamed_file_from)} $messagePartTwo ${getString(R.string.notification_message_to)} $messagePartThree"
                            }

                            "pc_label_notifymsg_mark_as_complete_file_watch" -> {
                                // created the file "textbook.pdf" inside the folder "Science"
                                notificationMessage =
                                    "${getString(R.string.notification_created_the_file)} $messagePartTwo ${getString(R.string.notification_inside_folder)} $messagePartThree"
                                // This branch reuses the "created the file" text of
                                // create_file_watch but, unlike that branch, clears the title.
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_mark_as_complete_files_watch" -> {
                                // created "2" files inside the folder "Science"
                                notificationMessage =
                                    "${getString(R.string.notification_created)} $messagePartTwo ${getString(R.string.files_plural)} ${getString(R.string.notification_inside_folder)} $messagePartThree."
                                // The count in messagePartTwo is inserted as plain text next to
                                // the plural files string, and a literal period follows
                                // messagePartThree.
                                notificationPart1 = null
                            }

                            "pc_label_notifymsg_change_resource_ownership_file" -> {
                                // messagePartFour is compared with the exact string "true". Any
                                // other value, including "True", or "" when the array has fewer
                                // than four entries, selects the "to you" wording.
                                notificationMessage =
                                    "${getString(R.string.wd_transferred_ownership_file_new)} $messagePartTwo ${getString(R.string.notification_list_from)} $messagePartThree ${if (messagePartFour == "true") getString(R.string.wd_notification_to_yourself) else getString(R.string.wd_notification_to_you)}"
                            }

                            "pc_label_notifymsg_change_resource_ownership_folder" -> {
                                notificationMessage =
                                    "${getString(R.string.wd_transferred_ownership_folder_new)} $messagePartTwo ${getString(R.string.notification_list_from)} $messagePartThree ${if (messagePartFour == "true") getString(R.string.wd_notification_to_yourself) else getString(R.string.wd_notification_to_you)}"
                            }

                            "pc_label_notifymsg_change_resource_ownership_folders",
                            "pc_label_notifymsg_change_resource_ownership_files",
                            "pc_label_notifymsg_change_resource_ownership_filesandfolders",
                                -> {
                                // All three plural ownership keys share this branch. The trailing
                                // comma after the last key is allowed in a Kotlin when condition
                                // list.
                                notificationMessage =
                                    "${getString(R.string.wd_transferred_ownership_multiple_items_new)} $messagePartTwo ${getString(R.string.wd_notification_items_from)} $messagePartThree ${if (messagePartFour == "true") getString(R.string.wd_notification_to_yourself) else getString(R.string.wd_notification_to_you)}"
                            }

                            "pc_label_notifymsg_reopen_comment_file" -> {
                                // reopened a comment on the file
                                notificationMessage =
                                    "${getString(R.string.wd_notification_comment_reopen)} $messagePartTwo"
                            }
                            "pc_label_notifymsg_create_reply_file" -> {
                                // replied to a comment on the file
                                notificationMessage =
                                    "${getString(R.string.wd_notification_comment_replied)} $messagePartTwo"
                            }
                            "pc_label_notifymsg_resolve_comment_file" -> {
                                // resolved a comment on the file
                                notificationMessage =
                                    "${getString(R.string.wd_notification_comment_resolved)} $messagePartTwo"
                            }

                            else -> {
                                // Unmatched keys end with an empty message and a null title.
                                // Execution still continues to the posting code below, so a
                                // notification is built and posted for them.
                                notificationMessage = ""
                                notificationPart1 = null
                            }
                        }
                    }
                }
                // post the notification here
                val notificationId = System.currentTimeMillis().toInt()
                // notificationId is the current time in milliseconds, cut to Int by keeping the
                // low 32 bits, so it can be negative. For example, 2^32 + 5 ms becomes 5. Two
                // messages handled in the same millisecond get the same id, and notify with an
                // existing id replaces the earlier notification. The same id is passed as uniqueId
                // here and to notify below.
                val notificationData =
                    NotificationUtil.makeGeneralNotification(
                        subMessage = notificationMessage,
                        rollingText = notificationPart1,
                        notificationModel = pushNotificationModel,
                        notification_count = notificationCount,
                        uniqueId = notificationId,
                    )
                // The service itself serves as the Context for NotificationManagerCompat.
                with(NotificationManagerCompat.from(this)) {
                    notify(notificationId, notificationData.build())
                }
                // The new-notification flag is saved only after notify returned without throwing.
                // Skipped or failed messages leave it as it was.
                ZDocsUserPreference.instance.saveIsNewNotification(true)
            }
        } catch (e: Exception) {
            // Errors are logged at priority 3, while the default priority in log is 1.
            log("postNotification: Exception: $e", 3)
        }
    }

    /**
     * Handler to fetch the notifications count
     */
    private suspend fun fetchNotificationCount() {
        // The work runs on the IO dispatcher. The caller's runBlocking waits for this block to
        // finish before onMessageReceived continues.
        withContext(Dispatchers.IO) {
            // The same "notifications" string serves as both the record ID and the parent ID for
            // the cache deletions below.
            val link = "notifications"
            // Cached notification records are deleted before the online check. They are therefore
            // cleared on every message, even when the device is offline and no count is fetched.
            APIFetchLoader.deleteSingleRecord(link, link)
            APIFetchLoader.deleteAllRecordBasedOnParentID(link)
            val teamID = ZDocsPreference.instance.preferredTeamID
            // When the device is offline or no preferred team ID is set, notificationCount is left
            // untouched and keeps its previous value.
            if (NetworkUtil.isOnline()) {
                if (!teamID.isNullOrEmpty()) {
                    // count starts at 1L. A thrown exception, a null connector, store or result, a
                    // non-Team response, or a Team with a null notificationCount therefore all end
                    // with notificationCount set to 1.
                    var count = 1L
                    try {
                        // The safe calls stop at the first null along the chain, and then count
                        // keeps its starting value. Exceptions from the lookup are caught below,
                        // so they never reach onMessageReceived.
                        WorkDriveApiHelper.getTeamDriveConnector()?.getTeamStore<Team>()?.find(teamID)
                            ?.let {
                                val response = it.response
                                // Only a Team response is read. Any other response type leaves
                                // count at 1.
                                if (response is Team) {
                                    count = response.notificationCount ?: count
                                }
                            }
                    } catch (e: Exception) {
                        // After a logged failure, execution continues and the fallback value 1 is
                        // still stored.
                        log("fetchNotificationCount: Exception: $e", 3)
                    }
                    // The Long is converted to Int, which keeps values in Int range unchanged, for
                    // example 5L becomes 5. The write happens on the IO thread and is read after
                    // runBlocking returns.
                    notificationCount = count.toInt()
                }
            }
        }
    }

    /**
     * Tags each entry with this class's simple name. Priority defaults to 1, and the catch blocks
     * pass 3.
     */
    private fun log(log: String, priority: Int = 1) {
        Logger.print(log, javaClass.simpleName, priority)
    }
}
