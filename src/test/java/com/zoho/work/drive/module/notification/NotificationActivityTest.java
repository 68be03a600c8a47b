/*
 * Robolectric tests of how a push message turns into a notification, and of the notification feed;
 * each test starts the local server through SignedInUser, signs in and saves the organisation
 * first. The push test finds the messaging service the manifest registers, builds it and feeds it
 * RemoteMessage data. It then reads the non-summary notifications from the shadow
 * NotificationManager and opens NotificationActivity with the Intent saved in a notification's
 * content intent. The feed test seeds a shared file, its sharer and an export notification on the
 * server, then polls the feed's RecyclerView until the share's row appears.
 */
package com.zoho.work.drive.module.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import localserver.LocalServer;

/**
 * A push message reaches the app's registered messaging service, which shows a notification;
 * its tap opens NotificationActivity with its notification list; the feed lists the server's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void aPushShowsANotificationThatOpensTheNotificationScreenAndASecondPushOpensItsOwn() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();

        // Asks the package manager for services in the app's own package that handle the messaging
        // event; exactly one must answer, and its class is loaded by name, so the test runs
        // whatever service the manifest declares.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, handlers.size());
        @SuppressWarnings("unchecked")
        Class<? extends FirebaseMessagingService> kind =
                (Class<? extends FirebaseMessagingService>) Class.forName(handlers.get(0).serviceInfo.name);
        // rfid is the organisation id plus a suffix; addInfo is JSON with a message key and its
        // parameters, here the sharer and the file name.
        Bundle data = new Bundle();
        data.putString("rfid", LocalServer.ORG_ID + "-n1");
        data.putString("addInfo", "{\"NOTIFICATION_MESSAGE_KEY\":\"pc_label_notifymsg_create_share_file\","
                + "\"NOTIFICATION_MESSAGE_PARAMS\":[\"Ann\",\"plan.txt\"]}");
        // Built through Robolectric so the service's onCreate has run before the message is
        // delivered.
        FirebaseMessagingService service = Robolectric.buildService(kind).create().get();
        service.onMessageReceived(new RemoteMessage(data));

        Notification shown = null;
        // Group summaries are skipped, and the last remaining notification in the manager's list
        // is kept as the one shown.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0) shown = n;
        }
        // With params ["Ann","plan.txt"] the expected text is the shared-document string, then a
        // space, then "plan.txt".
        String expected = app.getString(R.string.notification_message_has_shared_document) + " plan.txt";
        assertEquals(expected, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The Intent stored in the notification's PendingIntent is the one its tap would start.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());

        // Built with that same Intent, so the screen is checked as the notification would open it.
        NotificationActivity feed = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        assertTrue(feed.getSupportFragmentManager().findFragmentById(R.id.notification_fragment_container) instanceof NotificationFragment);

        // a second push: its notification opens its own notification, not the first one
        data.putString("rfid", LocalServer.ORG_ID + "-n2");
        // The same Bundle is reused; putString replaces both earlier values.
        data.putString("addInfo", "{\"NOTIFICATION_MESSAGE_KEY\":\"pc_label_notifymsg_create_share_file\","
                + "\"NOTIFICATION_MESSAGE_PARAMS\":[\"Ann\",\"budget.txt\"]}");
        service.onMessageReceived(new RemoteMessage(data));
        Notification second = null;
        // The first notification can still be listed, so the second is told apart by its text
        // ending in "budget.txt".
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0
                    && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("budget.txt")) second = n;
        }
        // The docs_notification_id extra must carry the second message's rfid, not the first's.
        assertEquals(LocalServer.ORG_ID + "-n2", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("docs_notification_id"));
    }

    @Test
    public void theServersNotificationsAreRowsOfTheFeedAnExportNamingNoItemToo() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        // Ann, another user, shares a file with the signed-in user: the server tells them
        String file = SignedInUser.upload("plan.txt", "Q3 plan".getBytes(StandardCharsets.UTF_8));
        // The created user's id becomes shared_by_zuid on the permission, linking the share to
        // Ann.
        String ann = SignedInUser.create("users", "{\"display_name\":\"Ann\",\"email_id\":\"ann@localhost\"}");
        SignedInUser.create("permissions", "{\"resource_id\":\"" + file + "\",\"email_id\":\"" + LocalServer.SEED_USER_EMAIL
                + "\",\"shared_type\":\"personal\",\"role_id\":5,\"shared_by\":\"Ann\",\"shared_by_zuid\":\"" + ann + "\"}");
        // and an export notification whose parameters carry no item name
        SignedInUser.create("notifications", "{\"team_id\":\"" + LocalServer.ORG_ID + "\",\"message_key\":"
                + "\"pc_label_notifymsg_create_file_export_as_csv\",\"message_params\":\"[]\",\"notification_status\":1,"
                + "\"action_time_in_millisecond\":" + System.currentTimeMillis() + "}");

        // Opened without an Intent, as from the app rather than from a notification.
        NotificationActivity feed = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        String shared = app.getString(R.string.notification_list_has_shared_file);
        // Polls the laid-out rows for content containing the shared-file string and returns that
        // row's full text for the checks below.
        String row = SignedInUser.waitFor("the server's notification in the feed", () -> {
            RecyclerView list = feed.findViewById(R.id.recyclerview_notification);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.text_notification_content);
                if (text != null && text.getText().toString().contains(shared)) return text.getText().toString();
            }
            return null;
        });
        // the row names the shared file and the role given, from the share's event
        assertTrue(row, row.contains("plan.txt") && row.contains(app.getString(R.string.share_team_members_edit)) && !row.contains("null"));
        // the feed's list fills the screen under its toolbar, not one row
        RecyclerView list = feed.findViewById(R.id.recyclerview_notification);
        // More than twice the first row's height is taken to mean the list got the screen's
        // height, not a single row's.
        assertTrue(list.getHeight() > 2 * list.getChildAt(0).getHeight());
        // The export row is found by the locate string, since its parameters carry no item name to
        // search for.
        SignedInUser.waitFor("the export's row", () -> SignedInUser.shown(list, app.getString(R.string.notification_locate)));
    }
}
