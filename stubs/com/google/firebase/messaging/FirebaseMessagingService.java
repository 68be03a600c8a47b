// Stand-in for the push-messaging SDK (firebase-messaging is not served by the registry): the
// service the app extends. Nothing pushes here; a message reaches onMessageReceived only when
// one is handed to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
