/*
 * Finds cast receivers that match the receiver app ID held in a string resource, and shows or
 * hides a MediaRouteButton as matching routes appear and vanish. Selecting a route starts
 * CastRemoteDisplayLocalService, with ReceiverCastActivity as the service class and the caller's
 * notification. Unselecting the route stops that service. Route events arrive only between
 * addCallback and removeCallback or onDestroy. When the display session starts, the intent from
 * the optional CastInterface is launched for a result, so the context given to the constructor
 * must then be an Activity.
 */
package com.zoho.show.renderer.chromecast;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;
import com.zoho.show.renderer.R;

public class CastManager {

    /**
     * Reaches these methods only after addCallback, and only for routes that pass
     * mediaRouteSelector.
     */
    private MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            // The button is optional; route events that arrive before setMediaRouterButton leave
            // the button untouched.
            if(mediaRouterButton != null){
                mediaRouterButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            // Hides the button once no matching route remains.
            if(mediaRouterButton != null && !router.isRouteAvailable(mediaRouteSelector,
                    MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE)){
                mediaRouterButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            mCastDevice = CastDevice.getFromBundle(route.getExtras());
            // isCasted turns true as soon as startService returns, before the remote session has
            // actually begun.
            startCastService(mCastDevice);
            isCasted = true;
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
            // stopService is static, so it ends whichever remote display service is running, not
            // only one this instance started.
            CastRemoteDisplayLocalService.stopService();
            isCasted = false;
        }
    };

    private Context context;
    private MediaRouteSelector mediaRouteSelector;
    private MediaRouter mediaRouter;
    private CastDevice mCastDevice;
    private MediaRouteButton mediaRouterButton;
    private Notification notification;
    /**
     * Stays null unless a CastInterface was supplied and returned an intent; it keeps the last
     * such intent between sessions.
     */
    private Intent config = null;
    /**
     * Static, so every CastManager instance reads and writes the same cast state.
     */
    public static boolean isCasted = false;
    private CastInterface castInterface;

    /**
     * Without a CastInterface, sessions still start but no activity is launched when one begins.
     */
    public CastManager(Context context, Notification notification){
        this.context = context;
        mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(
                        CastMediaControlIntent.categoryForCast(
                                context.getString(R.string.show_renderer_chromecast_Id)))
                .build();
        // MediaRouter is a per-process singleton; the application context keeps it from holding on
        // to an Activity.
        mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        this.notification = notification;
    }

    public CastManager(Context context, Notification notification, CastInterface castInterface){
        this.context = context;
        this.castInterface = castInterface;
        mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(
                        CastMediaControlIntent.categoryForCast(
                                context.getString(R.string.show_renderer_chromecast_Id)))
                .build();
        mediaRouter = MediaRouter.getInstance(context.getApplicationContext());
        this.notification = notification;
    }
    public void setMediaRouterButton(MediaRouteButton mediaRouterButton){
        this.mediaRouterButton = mediaRouterButton;
    }

    public void addCallback(){
        // Discovery is requested actively while this callback is registered, so each call should
        // be paired with removeCallback.
        mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback,
                MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    public void removeCallback(){
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    public MediaRouteSelector getMediaRouteSelector(){
        return mediaRouteSelector;
    }


    private void startCastService(CastDevice device) {

        Class activityToLaunch = ReceiverCastActivity.class;

        CastRemoteDisplayLocalService.NotificationSettings settings =
                new CastRemoteDisplayLocalService.NotificationSettings.Builder()
                        .setNotification(notification).build();

        // The same app ID that filters routes is passed as the receiver application, together with
        // the chosen device and the notification settings.
        CastRemoteDisplayLocalService.startService(
                context,
                activityToLaunch,
                context.getString(R.string.show_renderer_chromecast_Id),
                device,
                settings,
                new CastRemoteDisplayLocalService.Callbacks() {

                    @Override
                    public void onServiceCreated(
                            CastRemoteDisplayLocalService service) {
                    }

                    @Override
                    public void onRemoteDisplaySessionStarted(
                            CastRemoteDisplayLocalService service) {
                        if(castInterface != null) {
                            config = castInterface.getIntent();
                        }
                        // Request code 100 identifies this launch when the result comes back; a
                        // context that is not an Activity fails the cast here.
                        if(config != null) {
                            ((Activity) context).startActivityForResult(config, 100);
                        }
                    }

                    @Override
                    public void onRemoteDisplaySessionError(Status errorReason) {
                        initError();
                        // Clearing the device leaves no device recorded for the failed session.
                        mCastDevice = null;
                    }

                    @Override
                    public void onRemoteDisplaySessionEnded(
                            CastRemoteDisplayLocalService service) {

                    }
                });
    }

    private void initError() {
        Toast.makeText(context.getApplicationContext(), "Error Starting",
                Toast.LENGTH_SHORT).show();
        // Selecting the default route moves playback off the cast route, which fires
        // onRouteUnselected and so stops the service and resets isCasted.
        mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
    }

    /**
     * After this call, addCallback would have a null selector and a null callback to pass, so the
     * manager cannot be registered again.
     */
    public void onDestroy(){
        mediaRouteSelector = null;
        mCastDevice = null;
        context = null;
        // Unregisters before the callback field is nulled; reversing these two steps would pass
        // null and leave the listener attached.
        mediaRouter.removeCallback(mediaRouterCallback);
        mediaRouterCallback = null;
    }
}
