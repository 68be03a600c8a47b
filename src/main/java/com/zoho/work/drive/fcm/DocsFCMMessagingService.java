/*
 * Turns Firebase Cloud Messaging data messages into device notifications for a signed-in user, and
 * stores each refreshed FCM token. A received message goes from onMessageReceived to
 * getTeamObject. When the device is online and a preferred team id exists, getTeamObject fetches
 * that team on an RxJava io thread to take its notification count; otherwise it uses a count of 1.
 * Either way notifyBuilder runs next: it takes the rfid and every addInfo entry from the data map
 * and hands them to parseNotificationJson. That method filters by message key, fills a
 * key-specific sentence from the params array and passes the text and a PushNotificationModel to
 * FcmHelper. The fields mNotificationCount and notificationRFID carry state between these steps on
 * the one service instance.
 */
package com.zoho.work.drive.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.NotificationLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform creates this FirebaseMessagingService and calls onNewToken and onMessageReceived on
 * it, so the instance fields below are shared by every message this instance handles rather than
 * being local to one message.
 */
public class DocsFCMMessagingService extends FirebaseMessagingService {

    /**
     * Count passed to FcmHelper with each notification. It is set from the preferred team's
     * notification count after a successful fetch, and set to 1 when offline or without a
     * preferred team id. A failed fetch leaves it unchanged, so it keeps the last value set, or 0
     * on a fresh instance.
     */
    private int mNotificationCount;
    /**
     * Key in the addInfo JSON whose string value picks the sentence template and is first checked
     * by NotificationLoader.isToShowFCMNotificationMessage.
     */
    private static final String NOTIFICATION_MESSAGE_KEY = "NOTIFICATION_MESSAGE_KEY";
    /**
     * Key in the addInfo JSON whose array holds the positional values (sender, item names, targets
     * and so on) that get inserted into the chosen sentence. The meaning of each index depends on
     * the message key.
     */
    private static final String NOTIFICATION_MESSAGE_PARAMS = "NOTIFICATION_MESSAGE_PARAMS";
    /**
     * Key in the FCM data map, not in the addInfo JSON; its value is copied onto the
     * PushNotificationModel.
     */
    private static final String NOTIFICATION_RFID = "rfid";
    /**
     * Set back to true at the start of every notifyBuilder call, before any parsing. It is public,
     * so code outside this class can read or change it.
     */
    public boolean notificationVibrationStatus = true;
    /**
     * Holds the rfid of the message last passed through notifyBuilder. It is null when that data
     * map had no "rfid" key, because Map.get returns null for an absent key. parseNotificationJson
     * receives the value as a parameter of the same name, which shadows this field.
     */
    private String notificationRFID ="";

    /**
     * Called every time the FCM token is refreshed; the refreshed token is saved in the FCM preference.
     *
     * @param token : Fcm refreshed token.
     */
    @Override
    public void onNewToken(String token) {
        // The super call runs first, whatever the token value, before this class stores anything.
        super.onNewToken(token);
        // A null token is neither logged nor saved, so whatever token ZFCMPreference held before
        // stays in place.
        if (token != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DocsFCMMessagingService onNewToken:" + token);
            // The token is stored as-is through the shared ZFCMPreference instance; later token
            // reads go through that preference, not through this service.
            ZFCMPreference.instance.saveFCMRefreshToken(token);
        }
    }

    /**
     * This onMessageReceived() method called when Notification receive from server.
     *
     * @param remoteMessage : Remote message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // All three checks must pass, or the message is dropped with no log and no notification. A
        // null message or data map is skipped, and so is every message that arrives while
        // IAMOAuth2SDK reports no signed-in user.
        if (remoteMessage != null && remoteMessage.getData() != null && IAMOAuth2SDK.getInstance(this).isUserSignedIn()) {
            try {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DocsFCMMessagingService onMessageReceived Data Size:" + remoteMessage.getData().size());
                // An empty data map leads to neither the team fetch nor the deletes below. Only
                // the size log above is written.
                if (remoteMessage.getData().size() > 0) {
                    // In the online path, getTeamObject returns as soon as it has asked for the
                    // connector, so the notification is built later on another thread. In the
                    // offline path the notification is built before this call returns.
                    getTeamObject(remoteMessage.getData());
                    // These deletes run after getTeamObject returns. In the offline path the
                    // notification has already been passed to FcmHelper by then. In the online
                    // path the team fetch may still be running, and its onSuccess repeats the
                    // parent-id delete.
                    APIFetchLoader.deleteSingleRecord("notifications", "notifications");
                    APIFetchLoader.deleteAllRecordBasedOnParentID("notifications");
                }
            } catch (Exception e) {
                // Only exceptions thrown synchronously on this thread reach here. Failures inside
                // the Rx chain go to its onError, and anything thrown later on the main thread
                // does not come back to this catch.
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check DocsFCMMessagingService onMessageReceived Exception:" + e.toString());
            }
        }
    }

    /**
     * Fetches the preferred team to read its notification count when online, then builds the notification.
     *
     * @param notificationDataHashMap :FCM data hash map come from onMessageReceived() method.
     */
    private void getTeamObject(Map<String, String> notificationDataHashMap) {
        // The online path needs both a network and a non-null preferred team id. If either is
        // missing, the else branch shows the notification at once with a count of 1.
        if (NetworkUtil.isOnline() && ZDocsPreference.instance.getPreferredTeamID() != null) {
            // The connector arrives through the IAMCallBacks callback. Everything about the team
            // lookup, and so the notification itself, happens only once getZTeamDriveAPIConnector
            // is called.
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {

                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    // The preferred team id is read again here, at the time the connector arrives,
                    // so this value is the one actually looked up. Single.just captures it at
                    // once, and the flatMap turns the blocking store call into a Single.
                    Single.just(ZDocsPreference.instance.getPreferredTeamID())
                            .flatMap(new Function<String, SingleSource<Team>>() {
                                @Override
                                public SingleSource<Team> apply(String teamId) throws Exception {
                                    // The find call and its response are evaluated inside apply.
                                    // Because of subscribeOn(Schedulers.io()), this blocking work
                                    // runs on an io thread rather than on the caller's thread.
                                    return Single.just(connector.getTeamStore().find(teamId).response);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<Team>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Registering the Disposable with BaseActivity's shared
                                    // composite means that disposing that composite cancels this
                                    // fetch. A cancelled fetch calls neither onSuccess nor
                                    // onError, so no notification is shown for that message. When
                                    // the composite is null, the subscription is not tracked
                                    // anywhere.
                                    if (BaseActivity.compositeDisposable != null) {
                                        BaseActivity.compositeDisposable.add(disposable);
                                    }
                                }

                                @Override
                                public void onSuccess(Team team) {
                                    // getNotificationCount returns a boxed number that is unboxed
                                    // with intValue. This count replaces the field before
                                    // notifyBuilder reads it, so the notification carries the
                                    // server's count rather than 1.
                                    mNotificationCount = team.getNotificationCount().intValue();
                                    // This delete also runs in onMessageReceived and in the
                                    // offline branch. Here it runs after the fetch has finished.
                                    APIFetchLoader.deleteAllRecordBasedOnParentID("notifications");
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DocsFCMMessagingService getTeamObject onsuccess:" + team.name + ":" + mNotificationCount + ":" + team.getNotificationCount());
                                    // observeOn(AndroidSchedulers.mainThread()) puts this call,
                                    // and therefore all JSON parsing and the FcmHelper call, on
                                    // the main thread in the online path.
                                    notifyBuilder(notificationDataHashMap);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed lookup still shows the notification.
                                    // mNotificationCount is not touched here, so it keeps whatever
                                    // an earlier message or the field default left in it.
                                    notifyBuilder(notificationDataHashMap);
                                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check DocsFCMMessagingService getTeamObject onError:" + e.toString());
                                }
                            });
                }
            });
        } else {
            // Without a network or a preferred team id, the count is fixed at 1 instead of being
            // fetched.
            mNotificationCount = 1;
            APIFetchLoader.deleteAllRecordBasedOnParentID("notifications");
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check DocsFCMMessagingService getTeamObject Else:" + mNotificationCount);
            // In this branch the notification is built synchronously on the thread that called
            // onMessageReceived, before getTeamObject returns.
            notifyBuilder(notificationDataHashMap);
        }
    }

    /**
     * Here notification hash map value to String data and pass this to Parser method.
     *
     * @param data : data from HashMap.
     */
    private void notifyBuilder(Map<String, String> data) {
        // The vibration flag is reset for every message, before the map is checked, so even a null
        // or empty map leaves it true.
        notificationVibrationStatus = true;
        // A null or empty map produces no notification and leaves notificationRFID as the previous
        // message set it.
        if (data != null && data.size() > 0) {
            Iterator iterator = data.entrySet().iterator();
            // The rfid is read once, before the loop, and the same value is attached to every
            // addInfo entry this map yields.
            notificationRFID = data.get(NOTIFICATION_RFID);
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                // The key match ignores case. Every entry whose key spells addInfo in any case
                // leads to its own parse and notification, while a map with no such key shows
                // nothing.
                if (pair.getKey().toString().equalsIgnoreCase("addInfo")) {
                    // The raw value string goes to the parser unchanged. Any JSON error inside it
                    // is caught there, so one bad entry does not stop the loop from reaching the
                    // others.
                    parseNotificationJson(pair.getValue().toString(), notificationRFID);
                }
            }
        }
    }

    /**
     * Builds one notification from an addInfo JSON string. The model gets the rfid, and if the
     * message key passes the filter, it also gets the key, an optional action and the index-1 file
     * name. The params array then fills the sentence chosen by the key, and the result goes to
     * FcmHelper with mNotificationCount. The method returns early without notifying when the key
     * is rejected, and a JSONException ends it with only a log line.
     */
    public void parseNotificationJson(String fcmMsgAddInfo, String notificationRFID) {
        // The key stays null when the JSON has no NOTIFICATION_MESSAGE_KEY. In that case the
        // params block below is skipped, and a notification with an empty body and no key on the
        // model is still shown.
        String messageKey = null;
        StringBuilder bodyMessage = new StringBuilder();

        // A new model is created for each call, so the action, key and file name from one message
        // never carry over to the next. Only the rfid is set before any parsing can fail.
        PushNotificationModel pushNotificationModel = new PushNotificationModel();
        pushNotificationModel.setNotificationRFID(notificationRFID);

        try {
            // Text that is not a JSON object throws JSONException here. Control then jumps to the
            // catch at the end, and no notification is shown.
            JSONObject payload = new JSONObject(fcmMsgAddInfo);

            if (payload.has(NOTIFICATION_MESSAGE_KEY)) {
                messageKey = payload.getString(NOTIFICATION_MESSAGE_KEY);
                // Keys that NotificationLoader does not approve are logged and end the method
                // without a notification. Only an approved key is stored on the model; a message
                // without the key field skips this block entirely.
                if(messageKey != null && NotificationLoader.isToShowFCMNotificationMessage(messageKey)){
                    pushNotificationModel.setNotificationKey(messageKey);
                }else{
                    PrintLogUtils.getInstance().printLog(3, "", "-----Check DocsFCMMessagingService parseNotificationJson msgKey Don't Show:" + messageKey);
                    return;
                }
            }

            // These defaults are empty strings, so a params array shorter than three entries
            // leaves the unfilled slots as empty text in the sentence rather than failing.
            String senderName = "";
            String listName = "";
            String orgName = "";
            // Both a params array and a non-null key are needed. When either is missing, no
            // template runs and the notification body is empty.
            if(payload.has(NOTIFICATION_MESSAGE_PARAMS) && messageKey != null){
                JSONArray notificationMessageArray = payload.getJSONArray(NOTIFICATION_MESSAGE_PARAMS);
                // An empty array leaves all three general slots empty. Branches that read index 0
                // straight from the array can still fail on it later.
                if(notificationMessageArray.length() > 0) {
                    if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                        // Index 0 is taken as the sender by the generic branches. The watch
                        // branches read index 0 again themselves.
                        senderName = notificationMessageArray.getString(0);
                    }

                    if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                        listName = notificationMessageArray.getString(1);
                        // Index 1 becomes the model's file name for every message key once the
                        // array has two entries, whatever that index holds in the key's own
                        // layout. Branches that do not use listName still set it here.
                        pushNotificationModel.setFileName(listName);
                    }

                    if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                        orgName = notificationMessageArray.getString(2);
                    }
                }

                // Builds the notification body from the message key and its parameters.

                if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_share_file")) {

                    // Notification message: <sender> has shared the document <file> with you.
                    bodyMessage.append(senderName);
                    // Example: params ["S", "report.pdf"] give "S " + the has_shared_document text
                    // + " report.pdf". A single space is put between every piece, and nothing is
                    // appended after the file name.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_has_shared_document));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_share_folder")){

                    // Notification message: <sender> has shared the folder <folder> with you.
                    bodyMessage.append(senderName);
                    // Same layout as the file share, with the folder text. Index 1 is the folder
                    // name, which also ended up as the model's file name above.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_has_shared_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_update_share_workspace")){

                    // Notification message: Your role in <workspace> has changed from <old role> to <new role>
                    bodyMessage.append(" ");
                    // Here senderName, listName and orgName fill the workspace, old-role and
                    // new-role slots of the sentence in that order. The body is put together from
                    // the three role-change resource strings placed between them, each piece
                    // separated by single spaces.
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_workspace_role_changed));
                    bodyMessage.append(" ");
                    bodyMessage.append(senderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_has_changed_from));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(orgName);
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_workspace")){

                    // Notification message: <sender> has created a new public team folder <team folder> . You now Join this team.
                    bodyMessage.append(senderName);
                    // Index 0 is the creator and index 1 the team folder, followed by " . " and
                    // the you_now_join text with a trailing space. For example, ["S", "Design"]
                    // gives "S <created text> Design . <join text> ".
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_has_created_public_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    bodyMessage.append(" . ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_you_now_join));
                    bodyMessage.append(" ");

                    // This is the only branch that sets the Join action on the model. FcmHelper
                    // receives it through pushNotificationModel.
                    pushNotificationModel.setNotificationAction("Join");
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_comment_file")){

                    // Notification message: <sender> has commented on the file <file>

                    pushNotificationModel.setNotificationAction("Comment");

                    // The create-comment key gets the Comment action. The update-comment key below
                    // builds the same sentence but sets no action.
                    bodyMessage.append(senderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_has_comment));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_update_comment_file")){

                    // Notification message: <sender> has commented on the file <file>
                    bodyMessage.append(senderName);
                    // This is the same text as the create-comment branch, but the model keeps no
                    // action for an updated comment.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_has_comment));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_invite_team")){

                    // Notification message: <sender> has invited you to join the team <team> as an <role>
                    bodyMessage.append(senderName);
                    // Index 0 is the inviter, index 1 the team and index 2 the role, taken from
                    // orgName. The role comes last, after the of_the_team text.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_has_invited_you));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_of_the_team));
                    bodyMessage.append(" ");
                    bodyMessage.append(orgName);
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_share_workspace")){

                    // Notification message: <sender> has added you in <workspace> workspace. You now a member.
                    bodyMessage.append(senderName);
                    // Index 0 is the one who added the user and index 1 the workspace, followed by
                    // " . " and the you_now_member text. No action is set for this key.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_has_added_to_workspace));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    bodyMessage.append(" . ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_you_now_member));
                    bodyMessage.append(" ");
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_request_access_file")){

                    // Notification message: <sender> has requested for access to the file <file> . You can share file now.
                    pushNotificationModel.setNotificationAction("Share");
                    // Both access-request keys set the Share action and end with the same
                    // you_can_share_file text. Only the middle resource differs between file and
                    // folder.
                    bodyMessage.append(senderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_access_to_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    bodyMessage.append(" . ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_you_can_share_file));
                    bodyMessage.append(" ");
                } else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_request_access_folder")){

                    // Notification message: <sender> has requested for access to the folder <folder> . You can share folder now.

                    pushNotificationModel.setNotificationAction("Share");

                    // The folder request reuses the file's closing string; only
                    // notification_list_access_to_folder tells it apart from the file request.
                    bodyMessage.append(senderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_access_to_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    bodyMessage.append(" . ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_you_can_share_file));
                    bodyMessage.append(" ");
                }
                else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_share_file_to_group")){


                    // Notification message: <sender> has shared the file <file> with the <group> group.
                    bodyMessage.append(senderName);
                    // Index 0 is the sharer, index 1 the file and index 2 the group, which is used
                    // in the tail below.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_has_shared_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);

                    if(orgName!=null)
                    {
                        // With fewer than three params orgName is "", so the tail becomes "
                        // <with_the>  <group>" with nothing where the group name would be.
                        bodyMessage.append(" ");
                        bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_with_the));
                        bodyMessage.append(" ");
                        bodyMessage.append(orgName);
                        bodyMessage.append(" ");
                        bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_group));

                    }

                }
                else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_share_folder_to_group")){


                    // Notification message: <sender> has shared the folder <folder> with the <group> group.
                    bodyMessage.append(senderName);
                    // This mirrors the file-to-group branch, using
                    // notification_list_has_shared_folder for the middle text.
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_list_has_shared_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listName);
                    if(orgName!=null)
                    {
                        bodyMessage.append(" ");
                        bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_with_the));
                        bodyMessage.append(" ");
                        bodyMessage.append(orgName);
                        bodyMessage.append(" ");
                        bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_group));
                    }
                }

                else if(messageKey.equalsIgnoreCase("pc_label_notifymsg_create_file_export_as_csv")){

                    // Activity Report of Files
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_activity_report_generated));

                    // The report sentence starts with the resource text, and index 0 follows after
                    // one space. For example, ["Files"] gives "<report generated text> Files".
                    bodyMessage.append(" ");
                    if(senderName != null) {
                        bodyMessage.append(senderName);
                    }
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_rename_file_watch")) {

                    // The rename layout is index 0 actor, 1 old name, 2 new name. Index 0 is read
                    // directly from the array, so an empty array throws JSONException and no
                    // notification is shown.
                    String listWatchRenameOld = "";
                    String listWatchRenameNew = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchRenameOld = notificationMessageArray.getString(1);
                        }

                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchRenameNew = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_renamed_file_from));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchRenameOld);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_message_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchRenameNew);

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_create_comment_file_watch")) {

                    // Index 0 is the commenter and index 1 the file name; any further indices are
                    // ignored for this key.
                    String listWatchComment = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchComment = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_commented_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchComment);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_update_file_watch")) {

                    // This branch has the same index layout as the watched-comment branch and uses
                    // the made_changes text instead.
                    String listWatchComment = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchComment = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_made_changes_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchComment);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_filesandfolders_watch")
                        || messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folders_watch")
                        || messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_files_watch")) {

                    // Three restore-deleted keys share this branch. Index 1 is substituted into
                    // the notification_added_items_inside_folder pattern with String.format, and
                    // index 2 is appended after it as the target folder.
                    String listWatchedDeletedFilesandFolderAdded = "";
                    String listWatchedDeletedFilesandFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeletedFilesandFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeletedFilesandFolderAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    // String.format uses the device's default locale. A pattern with no format
                    // specifier would simply ignore the index-1 value.
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_items_inside_folder), listWatchedDeletedFilesandFolderAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedFilesandFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folder_watch")) {

                    // Index 0 is the actor, index 1 the restored folder and index 2 the target.
                    // The sentence reads actor, added_folder text, folder, to_the_folder text,
                    // target.
                    String listWatchedDeleteFolderAdded = "";
                    String listWatchedDeleteFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeleteFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeleteFolderAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFolderAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_file_watch")) {

                    // This is the same layout as the single-folder restore, using
                    // notification_added_file for the item text.
                    String listWatchedDeleteFileAdded = "";
                    String listWatchedDeleteFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeleteFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeleteFileAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFileAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFileAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_filesandfolders_watch")
                        || messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_files_watch")
                        || messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_folders_watch")) {

                    // Three plain restore keys share this branch. It is formatted exactly like the
                    // restore-deleted group: index 1 goes into the pattern and index 2 is the
                    // target.
                    String listWatchedRestoredItemsAdded = "";
                    String listWatchedRestoredItemsAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedRestoredItemsAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedRestoredItemsAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_items_inside_folder), listWatchedRestoredItemsAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedRestoredItemsAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_file_watch")) {

                    // Index 0 is the actor, index 1 the file and index 2 the target folder. The
                    // added_file and to_the_folder texts frame the file name.
                    String listWatchedRestoreFileAdded = "";
                    String listWatchedRestoreFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedRestoreFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedRestoreFileAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedRestoreFileAdded);
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedRestoreFileAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_folder_watch")) {

                    // Index 0 is the actor, index 1 the folder and index 2 the target. It uses the
                    // added_folder text in place of added_file.
                    String listWatchedDeleteFolderAdded = "";
                    String listWatchedDeleteFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeleteFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeleteFolderAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFolderAdded);
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_trash_folders_watch")
                        || messageKey.equalsIgnoreCase("pc_label_notifymsg_trash_filesandfolders_watch")
                        || messageKey.equalsIgnoreCase("pc_label_notifymsg_trash_files_watch")) {

                    // Three trash keys share this branch. Index 1 goes into the
                    // notification_remove_items_folder pattern, and index 2, appended after it, is
                    // the folder the items left.
                    String listWatchedTrashFileandFolderAdded = "";
                    String listWatchedTrashFileandFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileandFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFileandFolderAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_remove_items_folder), listWatchedTrashFileandFolderAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileandFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_trash_folder_watch")) {

                    // Index 0 is the actor, index 1 the folder and index 2 the source folder,
                    // joined with the remove_the_folder and from_the_folder texts.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_remove_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_from_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_trash_file_watch")) {

                    // This is the single-file form of the trash sentence, using remove_the_file
                    // with the same index layout.
                    String listWatchedTrashFileAdded = "";
                    String listWatchedTrashFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFileAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_remove_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_from_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_copy_filesandfolders_watch")) {

                    // The copy layout puts the destination at index 3. Index 2 is not read, and
                    // index 1 fills the added_items_inside_folder pattern.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(3) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_items_inside_folder), listWatchedTrashFolderAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_copy_folder_watch")) {

                    // Index 1 is the copied folder, and the destination is again taken from index
                    // 3.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(3) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_copy_folders_watch")) {

                    // Index 1 fills the added_items_to_the_folder pattern, which is followed by
                    // the to_the_folder text and the index-3 destination.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(3) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_items_to_the_folder), listWatchedTrashFolderAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_copy_files_watch")) {

                    // Index 1 fills the notification_added_n_items pattern, with the destination
                    // at index 3.
                    String listWatchedTrashFilesAdded = "";
                    String listWatchedTrashFilesAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFilesAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(3) != null) {
                            listWatchedTrashFilesAddedTarget = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_n_items), listWatchedTrashFilesAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFilesAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_copy_file_watch")) {

                    // Index 1 is the copied file, placed between the added_file and to_the_folder
                    // texts, with the destination at index 3.
                    String listWatchedTrashFileAdded = "";
                    String listWatchedTrashFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(3) != null) {
                            listWatchedTrashFileAddedTarget = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_upload_folder_watch")) {

                    // The uploaded folder is at index 1, and its destination is read from index 3
                    // rather than 2.
                    String listWatchedUploadFolder = "";
                    String listWatchedUploadFolderAddTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedUploadFolder = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(3) != null) {
                            listWatchedUploadFolderAddTarget = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_uploaded_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedUploadFolder);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedUploadFolderAddTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_upload_files_watch")) {

                    // Index 1 fills the uploaded_n_items pattern. For this key the destination is
                    // at index 2, unlike the folder upload.
                    String listWatchedUploadFiles = "";
                    String listWatchedUploadFilesAddTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedUploadFiles = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedUploadFilesAddTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_uploaded_n_items), listWatchedUploadFiles));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedUploadFilesAddTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_upload_file_watch")) {

                    // Index 1 is the uploaded file and index 2 the destination folder.
                    String listWatchedUploadFile = "";
                    String listWatchedUploadFileAddTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedUploadFile = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedUploadFileAddTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_uploaded_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedUploadFile);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedUploadFileAddTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_filesandfolders_added_watch")) {

                    // The move-in layout keeps the destination at index 4. Index 1 fills the
                    // added_items_inside_folder pattern.
                    String listWatchedMoveFileandFolder = "";
                    String listWatchedMoveFileandFolderAddTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedMoveFileandFolder = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(4) != null) {
                            listWatchedMoveFileandFolderAddTarget = notificationMessageArray.getString(4);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_items_inside_folder), listWatchedMoveFileandFolder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedMoveFileandFolderAddTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_folders_added_watch")) {

                    // Index 1 fills the added_items_to_the_folder pattern, and the destination
                    // from index 4 follows the to_the_folder text.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(4) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(4);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_items_to_the_folder), listWatchedTrashFolderAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_files_added_watch")) {

                    // Index 1 fills the notification_added_n_items pattern, with the destination
                    // at index 4.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(4) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(4);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_added_n_items), listWatchedTrashFolderAdded));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_file_added_watch")) {

                    // Index 1 is the moved file and index 4 the destination folder.
                    String listWatchedTrashFileAdded = "";
                    String listWatchedTrashFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(4) != null) {
                            listWatchedTrashFileAddedTarget = notificationMessageArray.getString(4);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_folder_added_watch")) {

                    // Index 1 is the moved folder and index 4 the destination folder.
                    String listWatchedTrashFolderAdded = "";
                    String listWatchedTrashFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(4) != null) {
                            listWatchedTrashFolderAddedTarget = notificationMessageArray.getString(4);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_added_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_to_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_filesandfolders_removed_watch")) {

                    // For move-out keys the source folder is at index 2. The sentence matches the
                    // trash group, using the remove_items_folder pattern.
                    String listWatchedTrashFilesandFoldersRemove = "";
                    String listWatchedTrashFilesandFoldersRemoveTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFilesandFoldersRemove = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFilesandFoldersRemoveTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_remove_items_folder), listWatchedTrashFilesandFoldersRemove));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFilesandFoldersRemoveTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_folders_removed_watch")) {

                    // Index 1 fills the notification_remove_n_folder pattern, and index 2, the
                    // folder moved out of, follows after a space.
                    String listWatchedTrashFolderRemove = "";
                    String listWatchedTrashFolderRemoveTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFolderRemove = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFolderRemoveTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_remove_n_folder), listWatchedTrashFolderRemove));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFolderRemoveTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_files_removed_watch")) {

                    // Moved-out files reuse the generic remove_items_folder pattern rather than a
                    // file-specific one.
                    String listWatchedTrashFileRemove = "";
                    String listWatchedTrashFileRemoveTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileRemove = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFileRemoveTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(String.format(getResources().getString(R.string.notification_remove_items_folder), listWatchedTrashFileRemove));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileRemoveTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_folder_removed_watch")) {

                    // This gives the same sentence as trashing a single folder: actor,
                    // remove_the_folder text, folder, from_the_folder text, source.
                    String listWatchedTrashFileRemove = "";
                    String listWatchedTrashFileRemoveTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileRemove = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFileRemoveTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_remove_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileRemove);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_from_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileRemoveTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_move_file_removed_watch")) {

                    // This gives the same sentence as trashing a single file, with index 1 the
                    // file and index 2 the source folder.
                    String listWatchedTrashFileRemove = "";
                    String listWatchedTrashFileRemoveTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedTrashFileRemove = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedTrashFileRemoveTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_remove_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileRemove);
                    bodyMessage.append(" ");
                    bodyMessage.append(ZohoDocsApplication.getContext().getString(R.string.notification_from_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedTrashFileRemoveTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_create_file_watch")) {

                    // Index 0 is the creator, index 1 the new file and index 2 the parent folder,
                    // joined with the created_the_file and inside_folder texts.
                    String listWatchedCreateFile = "";
                    String listWatchedCreateFileTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedCreateFile = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedCreateFileTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_created_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedCreateFile);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_inside_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedCreateFileTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_create_folder_watch")) {

                    // This has the same layout as file creation, using the created_the_folder
                    // text.
                    String listWatchedCreateFolder = "";
                    String listWatchedCreateFolderTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedCreateFolder = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedCreateFolderTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_created_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedCreateFolder);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_inside_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedCreateFolderTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_admin_file")) {

                    // This sentence has no actor. The body starts with the you_restored_the_file
                    // text, index 0 is the file and the to_my_folders text ends it.
                    String restoredFileName = "";
                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFileName = notificationMessageArray.getString(0);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notification_you_restored_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFileName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_my_folders));

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_team_file")) {

                    // Index 0 is the file and index 1 the team name. Both are guarded, so an empty
                    // array gives a sentence with blank names instead of an error.
                    String restoredFileName = "";
                    String restoredTeamName = "";
                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFileName = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredTeamName = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notification_you_restored_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFileName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restore_deleted_to_team_file_2));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredTeamName);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_team_file")) {

                    // Index 0 is the actor and is read without a guard, index 1 is the file and
                    // index 2 the team folder.
                    String listWatchedDeleteFileAdded = "";
                    String listWatchedDeleteFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeleteFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeleteFileAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFileAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFileAddedTarget);

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_admin_folder")) {
                    // This is the folder form of the you-restored sentence, with index 0 the
                    // folder and the to_my_folders text at the end.
                    String restoredFolderName = "";
                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFolderName = notificationMessageArray.getString(0);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFolderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_my_folders));

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_to_team_folder")) {
                    // Index 0 is the folder and index 1 the team folder, linked by the
                    // to_the_team_folder text.
                    String restoredFolderName = "";
                    String restoredTeamFolderName = "";
                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFolderName = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredTeamFolderName = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFolderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredTeamFolderName);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_team_folder")) {

                    // Index 0 is the actor, index 1 the folder and index 2 the team folder. The
                    // dashboard_tab_folders text is inserted between the folder name and the
                    // to_the_team_folder text.
                    String listWatchedDeleteFolderAdded = "";
                    String listWatchedDeleteFolderAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeleteFolderAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeleteFolderAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFolderAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.dashboard_tab_folders));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFolderAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_to_admin")) {
                    // Index 0 is the restored names, framed by the you_restored text and the
                    // batch_to_admin text.
                    String restoredFileOrFolderNames = "";
                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFileOrFolderNames = notificationMessageArray.getString(0);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFileOrFolderNames);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restore_deleted_batch_to_admin));
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_to_team")) {
                    // Index 0 is the restored names and index 1 the team folder. The
                    // files_or_folders and to_the_team_folder texts sit between them.
                    String restoredFileOrFolderNames = "";
                    String restoredTeamFolderName = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFileOrFolderNames = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredTeamFolderName = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFileOrFolderNames);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_files_or_folders));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_to_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredTeamFolderName);

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_team")) {

                    // Index 0 is the actor, read without a guard, index 1 the restored items and
                    // index 2 the team folder.
                    String listWatchedDeleteFileAdded = "";
                    String listWatchedDeleteFileAddedTarget = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeleteFileAdded = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeleteFileAddedTarget = notificationMessageArray.getString(2);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_with_space));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFileAdded);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_files_or_folders_to_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeleteFileAddedTarget);
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_in_team")) {
                    // This sentence uses four slots: index 0 the actor, then indices 1, 2 and 3 in
                    // order, separated by the files_or_folders_to and in_the_team_folder texts.
                    String restoredSelectedItems = "";
                    String restoredTeamFolderName = "";
                    String restoredTeamFolderAdminName = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredSelectedItems = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            restoredTeamFolderName = notificationMessageArray.getString(2);
                        }
                        if (notificationMessageArray.length() > 3 && notificationMessageArray.get(3) != null) {
                            restoredTeamFolderAdminName = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(notificationMessageArray.getString(0));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_with_space));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredSelectedItems);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_files_or_folders_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredTeamFolderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_in_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredTeamFolderAdminName);

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_admin_file")) {
                    // Index 0 is the file and index 1 the owner of the target My Folders. The
                    // owner is followed by the append_s and my_folders texts.
                    String restoredFileName = "";
                    String restoredFolderName = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFileName = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredFolderName = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFileName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_list_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFolderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_append_s));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_my_folders));

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_admin_folder")) {
                    // This mirrors the admin-file sentence with the you_restored_the_folder text,
                    // index 0 the folder and index 1 the owner.
                    String restoredFolderName = "";
                    String foldersInMyFolders = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            restoredFolderName = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            foldersInMyFolders = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFolderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_list_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(foldersInMyFolders);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_append_s));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_my_folders));

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_file")) {

                    // Index 0 leads the sentence as the actor and index 1 is the file. The
                    // sentence ends with the to_your_my_folders text.
                    String fileNameInMyFolders = "";
                    String restoredFileName = "";
                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            fileNameInMyFolders = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredFileName = notificationMessageArray.getString(1);
                        }
                    }
                    bodyMessage.append(fileNameInMyFolders);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFileName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_your_my_folders));
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_folder")) {
                    // This is the folder form of the previous branch, with the same two-slot
                    // layout.
                    String foldersInMyFolders = "";
                    String restoredFolderName = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            foldersInMyFolders = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            restoredFolderName = notificationMessageArray.getString(1);
                        }
                    }
                    bodyMessage.append(foldersInMyFolders);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(restoredFolderName);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_to_your_my_folders));
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_in_team_file")) {

                    // Four guarded slots fill this sentence: index 0 the actor, 1 the file, 2 the
                    // destination, 3 the team folder. Missing indices become empty text.
                    String listWatchedDeletedInTeamFile = "";
                    String listWatchedDeletedInTeamFileTarget = "";

                    String listWatchedDeletedInTeam = "";
                    String listWatchedDeletedInTeamFolders = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            listWatchedDeletedInTeamFile = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeletedInTeamFileTarget = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeletedInTeam = notificationMessageArray.getString(2);
                        }
                        if (notificationMessageArray.length() > 3 && notificationMessageArray.get(3) != null) {
                            listWatchedDeletedInTeamFolders = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(listWatchedDeletedInTeamFile);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_the_file));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedInTeamFileTarget);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restore_deleted_in_team_file_2));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedInTeam);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_in_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedInTeamFolders);

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_in_team_folder")) {

                    // Index 0 is the actor and index 1 the folder, while indices 2 and 3 fill the
                    // notification_list_to and in_the_team_folder parts.
                    String listWatchedDeletedInTeamFileTarget = "";
                    String listWatchedDeletedInTeamFile = "";

                    String listWatchedDeletedInTeam = "";
                    String listWatchedDeletedInTeamFolders = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            listWatchedDeletedInTeamFileTarget = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedDeletedInTeamFile = notificationMessageArray.getString(1);
                        }
                        if (notificationMessageArray.length() > 2 && notificationMessageArray.get(2) != null) {
                            listWatchedDeletedInTeam = notificationMessageArray.getString(2);
                        }
                        if (notificationMessageArray.length() > 3 && notificationMessageArray.get(3) != null) {
                            listWatchedDeletedInTeamFolders = notificationMessageArray.getString(3);
                        }
                    }

                    bodyMessage.append(listWatchedDeletedInTeamFileTarget);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored_the_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedInTeamFile);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.notification_list_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedInTeam);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_in_the_team_folder));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedDeletedInTeamFolders);

                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch_admin")) {

                    // The body of this sentence is built only from index 1 and fixed resource
                    // texts.
                    String listWatchedFiles = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedFiles = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_you_restored));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedFiles);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_files_or_folders_to));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedFiles);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_append_s));
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_my_folders));
                } else if (messageKey.equalsIgnoreCase("pc_label_notifymsg_restore_deleted_batch")) {

                    // Index 0 and index 1 sit on either side of the batch_to_admin text, after the
                    // leading restored text.
                    String listWatchedRestored = "";
                    String listWatchedRestoredFile = "";

                    if (notificationMessageArray.length() > 0) {

                        if (notificationMessageArray.length() > 0 && notificationMessageArray.get(0) != null) {
                            listWatchedRestored = notificationMessageArray.getString(0);
                        }
                        if (notificationMessageArray.length() > 1 && notificationMessageArray.get(1) != null) {
                            listWatchedRestoredFile = notificationMessageArray.getString(1);
                        }
                    }

                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restored));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedRestored);
                    bodyMessage.append(" ");
                    bodyMessage.append(getResources().getString(R.string.pc_label_notifymsg_restore_deleted_batch_to_admin));
                    bodyMessage.append(" ");
                    bodyMessage.append(listWatchedRestoredFile);
                }
            }

            // Displays the notification with the built message.

            FcmHelper.INSTANCE.getDefaultNotification(ZohoDocsApplication.getContext(),
                    null, this.getString(R.string.work_drive_app_name), bodyMessage.toString(), bodyMessage.toString(), null, pushNotificationModel,mNotificationCount);
        } catch (JSONException e) {
            // Any JSON failure ends here with a log line and no notification: unparsable text, a
            // missing array index read without a guard, or a type mismatch. Every call that
            // neither returns early nor throws reaches the FcmHelper call above, even when no
            // template matched and the body is empty.
            PrintLogUtils.getInstance().printLog(3, "", "-----Check DocsFCMMessagingService parseNotificationJson JSONException:" + e.toString());
        }
    }
}
