package com.zoho.work.drive.module.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TmoreDebugTest {
    private static void bg(Runnable r) throws Exception {
        Thread t = new Thread(() -> { try { r.run(); } catch (Throwable e) { e.printStackTrace(System.out); } });
        t.start();
        for (int i = 0; i < 300 && t.isAlive(); i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); t.join(25); }
        System.out.println("DBG thread alive=" + t.isAlive());
    }

    @Test
    public void debug() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        String notifId = SignedInUser.create("notifications", "{\"message_key\":\"pc_label_notifymsg_create_share_file\",\"team_id\":\""
                + LocalServer.ORG_ID + "\",\"event_by\":\"Ann\"}");
        Organization org = OrganizationLoader.getLastViewedOrganization();
        System.out.println("DBG org=" + org + " id=" + (org == null ? null : org.getId()));
        bg(() -> {
            try {
                Object u = WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null).getStore(org).findOne("currentuser").response;
                System.out.println("DBG user=" + u + " id=" + ((User) u).getId() + " labels=" + ((User) u).getLabelsLinks());
            } catch (Exception e) { e.printStackTrace(System.out); }
        });
        bg(() -> {
            try {
                com.zoho.work.drive.module.notification.NotificationRepo repo = new com.zoho.work.drive.module.notification.NotificationRepo();
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.initNotificationAPICall(c));
                System.out.println("DBG notif db " + BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) ->
                        com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler.INSTANCE.getNotificationWithEventById(notifId, c)));
            } catch (Exception e) { e.printStackTrace(System.out); }
        });
    }
}
