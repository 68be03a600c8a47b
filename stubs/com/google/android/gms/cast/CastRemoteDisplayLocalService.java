// Stand-in for the cast SDK (not served): the service that draws a presentation on a cast device.
// The cast device is a stand-in (README): a session shows on the device's own default display.
// startService starts the given service class; once it is created it reports onServiceCreated,
// opens the presentation (onCreatePresentation) and reports the session started. Without a
// device the session fails at once (onRemoteDisplaySessionError).
package com.google.android.gms.cast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.IBinder;
import android.view.Display;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public abstract class CastRemoteDisplayLocalService extends Service {

    private static final int NOTIFICATION_ID = 0x0ca57;
    private static CastRemoteDisplayLocalService instance;
    private static Callbacks pendingCallbacks;
    private static NotificationSettings pendingSettings;

    private Callbacks callbacks;

    public interface Callbacks {
        void onServiceCreated(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service);

        void onRemoteDisplaySessionError(Status errorReason);

        void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service);
    }

    public static final class NotificationSettings {
        private Notification notification;

        public static final class Builder {
            private final NotificationSettings settings = new NotificationSettings();

            public Builder setNotification(Notification notification) {
                settings.notification = notification;
                return this;
            }

            public NotificationSettings build() {
                return settings;
            }
        }
    }

    public static void startService(Context context, Class<? extends CastRemoteDisplayLocalService> serviceClass,
                                    String applicationId, CastDevice castDevice, NotificationSettings notificationSettings,
                                    Callbacks callbacks) {
        if (castDevice == null) {
            callbacks.onRemoteDisplaySessionError(new Status(CommonStatusCodes.ERROR));
            return;
        }
        // The applicationId argument is ignored here, whereas the cast SDK uses it to launch that
        // receiver application on the cast device.
        pendingCallbacks = callbacks;
        pendingSettings = notificationSettings;
        context.startService(new Intent(context, serviceClass));
    }

    public static CastRemoteDisplayLocalService getInstance() {
        return instance;
    }

    public static void stopService() {
        CastRemoteDisplayLocalService service = instance;
        if (service != null) {
            service.stopSelf();
        }
    }

    public abstract void onCreatePresentation(Display display);

    public abstract void onDismissPresentation();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        callbacks = pendingCallbacks;
        pendingCallbacks = null;
        if (callbacks != null) {
            callbacks.onServiceCreated(this);
        }
        updateNotificationSettings(pendingSettings);
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        onCreatePresentation(displayManager.getDisplay(Display.DEFAULT_DISPLAY));
        if (callbacks != null) {
            callbacks.onRemoteDisplaySessionStarted(this);
        }
    }

    public void updateNotificationSettings(NotificationSettings notificationSettings) {
        // The notification is only posted through NotificationManager here, while the cast SDK's
        // service shows it as the notification of a foreground service.
        if (notificationSettings != null && notificationSettings.notification != null) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(NOTIFICATION_ID, notificationSettings.notification);
        }
    }

    @Override
    public void onDestroy() {
        onDismissPresentation();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        if (instance == this) {
            instance = null;
        }
        if (callbacks != null) {
            callbacks.onRemoteDisplaySessionEnded(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
