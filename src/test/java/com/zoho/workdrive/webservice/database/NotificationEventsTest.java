/*
 * Checks a round trip through an in-memory Room database. A notification row and one event row
 * that points at it are written through their DAOs' suspend replaceAll calls, then read back
 * together as one NotificationWithEvents. Each stored event column is compared text for text with
 * the value that was set.
 */
package com.zoho.workdrive.webservice.database;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.zoho.workdrive.webservice.data.model.Notification;
import com.zoho.workdrive.webservice.data.model.NotificationEvent;
import com.zoho.workdrive.webservice.data.model.NotificationWithEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * A stored notification comes back with its events and each event's details (eventInfo), which the
 * notification builders parse to name the file and the team.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationEventsTest {

    /**
     * A new in-memory database is built in open and closed in close for each test, so no rows
     * carry over from one test to the next.
     */
    private WorkDriveDatabase db;

    @Before
    public void open() {
        // Room refuses queries on the main thread unless allowMainThreadQueries is set, and
        // Robolectric runs the test body on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WorkDriveDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void eventDetailsSurviveTheDatabase() throws Exception {
        Notification notification = new Notification();
        notification.setNotificationId("n1");
        notification.setTeamId("t1");
        NotificationEvent event = new NotificationEvent();
        event.setId("e1");
        // This id ties the event to its notification, and getNotificationWithEvents("n1") finds
        // the event through it.
        event.setNotificationId("n1");
        event.setResourceID("file1");
        event.setEventInfo("{\"resource_name\":\"a.txt\",\"team_id\":\"t1\"}");
        event.setResourceName("a.txt");
        event.setEventBy("42");

        // runBlocking drives each suspend DAO call to completion from Java; the lambda passes on
        // the continuation that Kotlin adds as the call's last parameter.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                db.notificationDao().replaceAll(Collections.singletonList(notification), continuation));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                db.notificationEventDao().replaceAll(Collections.singletonList(event), continuation));

        NotificationWithEvents stored = db.notificationDao().getNotificationWithEvents("n1");
        // Exactly one event is expected: the single row linked by notification id "n1".
        assertEquals(1, stored.getEvents().size());
        // The JSON is stored and returned as an unparsed string, so it must match character for
        // character.
        assertEquals("{\"resource_name\":\"a.txt\",\"team_id\":\"t1\"}", stored.getEvents().get(0).getEventInfo());
        // The feed names the file and the request-access share names the user from these columns.
        assertEquals("a.txt", stored.getEvents().get(0).getResourceName());
        assertEquals("42", stored.getEvents().get(0).getEventBy());
    }
}
