package com.zoho.show.renderer.chromecast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the cast notification's actions are sent to ("action_play" when the receiver's
 * presentation starts, "action_next" and "action_previous" from the notification buttons). It is
 * started, not bound; nothing in the app handles the notification buttons beyond starting it.
 */
public class NotificationControlService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
