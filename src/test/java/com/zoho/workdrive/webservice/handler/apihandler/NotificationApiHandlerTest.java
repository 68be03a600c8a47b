/*
 * Runs the notification feed call against LocalServer over real HTTP. One notification is posted
 * to the server directly, and the SDK host is pointed at the server's base URL.
 * NotificationApiHandler.getAllNotifications then fetches the seed user's feed, and toDbList turns
 * the response into notification rows. The test checks that the message key, team id and
 * notification id survive that conversion.
 */
package com.zoho.workdrive.webservice.handler.apihandler;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.workdrive.webservice.WorkDriveSdkHelper;
import com.zoho.workdrive.webservice.data.model.Notification;
import com.zoho.workdrive.webservice.data.response.NotificationListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;

/**
 * The notification feed's data path: the user's notifications come from the server through
 * NotificationApiHandler and become rows of notification_table (keyed by the resource id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationApiHandlerTest {

    /**
     * Host as the SDK sees it: the domain is the server's base URL, the context is Robolectric's
     * application, and the suspend token call returns a fixed string at once.
     */
    private static final class Host implements WorkDriveSdkHelper {
        private final String base;
        Host(String base) { this.base = base; }
        @Override public String getDomainUrl() { return base; }
        @Override public void getOAuthToken(Function2<? super String, ? super HashMap<String, String>, Unit> callBack) { }
        @Override public HashMap<String, String> getMDMHeader() { return new HashMap<>(); }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public String getDCLBody() { return null; }
        @Override public Object getOAuthToken(Continuation<? super String> continuation) { return "Zoho-oauthtoken t"; }
    }

    /**
     * Sends one JSON:API body with POST and fails the test unless the reply status is below 300.
     */
    private static void post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/vnd.api+json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status from 300 up fails here, before the feed is read.
        assertEquals(true, c.getResponseCode() < 300);
        // Opening and closing the response stream finishes the exchange; the status has already
        // been read above.
        c.getInputStream().close();
    }

    @Test
    public void theUsersNotificationsBecomeRows() throws Exception {
        String base = LocalServer.start().baseUrl();
        // The notification has message key file_shared and belongs to team LocalServer.TEAM_ID; it
        // is the only one expected back.
        post(base + "/api/v1/notifications", "{\"data\":{\"type\":\"notifications\",\"attributes\":{"
                + "\"message_key\":\"file_shared\",\"team_id\":\"" + LocalServer.TEAM_ID + "\",\"event_by\":\"Ann\"}}}");
        WorkDriveSdk.INSTANCE.setZWOAuthHelper(new Host(base));

        NotificationListResponse response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                NotificationApiHandler.INSTANCE.getAllNotifications("Zoho-oauthtoken t", LocalServer.SEED_USER_ID, continuation));

        List<Notification> rows = response.toDbList();
        assertEquals(1, rows.size());
        assertEquals("file_shared", rows.get(0).getMessageKey());
        assertEquals(LocalServer.TEAM_ID, rows.get(0).getTeamId());
        // The row's notification id equals the id of the response's first data item, so rows and
        // data line up by position.
        assertEquals(response.getData().get(0).getId(), rows.get(0).getNotificationId());
    }
}
