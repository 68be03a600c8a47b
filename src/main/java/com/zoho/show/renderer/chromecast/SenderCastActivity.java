/*
 * The phone-side controller of a cast slideshow: it shows a sliding slideshow layout with a
 * chronometer in the action bar, builds a CastPresenter from the launching intent and listens for
 * cast route changes through MediaRouter. If a CastRemoteDisplayLocalService instance already
 * exists it reuses it. Otherwise onResume starts one with the device taken from the intent extras.
 * The START/RESUME button unlocks the slideshow and starts the timer, and the menu, wear and
 * scribble callbacks forward to the presenter and to the receiver's presenter. Back, route loss or
 * a session error end the activity, which returns the current slide index as its result.
 */
package com.zoho.show.renderer.chromecast;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.api.Status;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.slideshow.menu.InterfaceBetweenMenuAndCastPresenter;
import com.zoho.show.renderer.slideshow.menu.MenuHandler;
import com.zoho.show.renderer.slideshow.menu.RemoteSlideShowMenuHandler;
import com.zoho.show.renderer.thumbnail.SlidingLayout;

public class SenderCastActivity extends AppCompatActivity implements RemoteUIInterface, InterfaceBetweenMenuAndCastPresenter {

    /**
     * Created in onCreate and used by nearly every method here, so the callbacks and lifecycle
     * methods below rely on it being non-null.
     */
    public CastPresenter presenter;
    private MediaRouter mediaRouter;
    private MediaRouteSelector mediaRouteSelector;
    /**
     * Taken from the selected route when a remote display service already runs, otherwise from the
     * intent's "castDevice" extra. It is cleared on route unselection or session error so that
     * onResume does not start the service again.
     */
    private CastDevice castDevice;
    private PendingIntent notificationPendingIntent;
    /**
     * Reassigned in orientationChange because setContentView there inflates a new SlidingLayout.
     */
    private SlidingLayout slidingLayout;
    /**
     * Callback for MediaRouter events
     */
    private final MediaRouter.Callback mediaRouterCallback = new MediaRouter.Callback() {

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {

        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            // Stops the remote display only if one exists, then drops the device so a later
            // onResume cannot restart casting.
            if (isRemoteDisplaying()) {
                CastRemoteDisplayLocalService.stopService();
            }
            castDevice = null;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the views built by the base class and by
        // setContentView use this theme.
        setTheme(R.style.showRemoteThemeBlack);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sender_cast_activity);

        LayoutInflater inflator = getLayoutInflater();
        // Inflated without a parent because its layout params are passed separately to
        // setCustomView; the chronometer inside it is wired to the remote UI at the end of
        // onCreate.
        View v = inflator.inflate(R.layout.action_bar_chronometer, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cancel);
        slidingLayout = (SlidingLayout) findViewById(R.id.drawer_layout);
        // Converts 10 dp to pixels with the stored density, e.g. a density of 2.0 gives a 20 px
        // carousel.
        slidingLayout.setCarouselHeight((int) (10 * DeviceConfig.deviceDensity));
        // Touch events stay off until onStartClick enables them; while they are off, the
        // speaker-notes menu item is dimmed and ignored.
        slidingLayout.setEventEnabled(false);
        slidingLayout.setCarousel(true);
        slidingLayout.setRemote(true);
        slidingLayout.setHideActionBar(false);
        // These extras are written into the launching intent before CastPresenter is built from
        // it, so the presenter is set up as a sender with events, menu, thumbnails and image
        // loading, and not in read mode.
        Intent intent = getIntent();
        intent.putExtra("activityType", "SENDER");
        intent.putExtra("needEvent", true);
        intent.putExtra("needMenu", true);
        intent.putExtra("needMenuEvents", true);
        intent.putExtra("needThumbnail", true);
        intent.putExtra("needImageLoader", true);
        intent.putExtra("readMode", false);
        presenter = new CastPresenter(this, intent, (ViewGroup) slidingLayout.findViewById(R.id.slideshow_holder));
        presenter.setRemoteUIEvent(this);
        slidingLayout.setSlideShowInterface(presenter);
        View loaderView = slidingLayout.findViewById(R.id.loaderViewcontainer);
        if (loaderView != null) {
            loaderView.setVisibility(View.INVISIBLE);
        }
        // Limits route discovery to cast receivers for the app id string; the same id is used to
        // start the remote display service.
        mediaRouteSelector =
                new MediaRouteSelector.Builder()
                        .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.app_id)))
                        .build();
        mediaRouter = MediaRouter.getInstance(getApplicationContext());
        mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, 0x0004);
        // A live service instance means a session is already running, so the device comes from the
        // selected route. The receiver reloads the slideshow unless the intent marks a welcome
        // page.
        if (isRemoteDisplaying()) {
            castDevice = CastDevice.getFromBundle(mediaRouter.getSelectedRoute().getExtras());
            ReceiverCastActivity remoteDisplayService = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
            if (!intent.getBooleanExtra("isWelcomePage", false)) {
                remoteDisplayService.setConfig(getIntent(), this, false, null);
                remoteDisplayService.loadSlideShow();
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                castDevice = (CastDevice) bundle.getParcelable("castDevice");
            }
        }
        // A "uri" extra or the "parsed_local_doc" flag selects the local-document path; otherwise
        // the presenter loads the document itself.
        if (intent.hasExtra("uri") || intent.getBooleanExtra("parsed_local_doc", false)) {
            presenter.getLocalDocument(intent);
        } else {
            presenter.getDocument();
        }

        presenter.getRemoteUIEvent().setChronometerClickListner((Chronometer) v.findViewById(R.id.chronometer));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt in place. The old button and progress bar are captured before
        // setContentView replaces them so their state can be copied, and the shared slideshow
        // container is removed from the old holder because a view that still has a parent cannot
        // be added to the new one.
        super.onConfigurationChanged(newConfig);
        DeviceConfig.setDeviceConfig(this);

        Button button = (Button) findViewById(R.id.start_button);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.remote_progress_bar);
        ViewGroup parent = (ViewGroup) findViewById(R.id.slideshow_holder);
        parent.removeView(presenter.getSlideshowContainer());
        setContentView(R.layout.sender_cast_activity);
        orientationChange(button, progressBar);
    }

    private void orientationChange(Button previousButton, ProgressBar previousProgressBar) {

        // The same container instance is moved to the new holder, so the slideshow's content
        // carries over across the layout change.
        ViewGroup parent = (ViewGroup) findViewById(R.id.slideshow_holder);
        parent.addView(presenter.getSlideshowContainer());

        // Timer base and slide number are read before bindViews points the remote UI at the new
        // views, then written back.
        long baseTime = presenter.getRemoteUIEvent().getBaseTime();
        String slideNo = presenter.getRemoteUIEvent().getSlideNoText();

        Button button = (Button) findViewById(R.id.start_button);
        button.setVisibility(previousButton.getVisibility());
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.remote_progress_bar);
        progressBar.setVisibility(previousProgressBar.getVisibility());
        button.setEnabled(previousButton.isEnabled());

        // Runs 100 ms later on the UI thread, after the new views are attached, so render
        // orientation and next-view size are recomputed against the new layout.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.changeRenderOrientation();
                presenter.changeNextViewDimension();
            }
        }, 100);

        presenter.getRemoteUIEvent().bindViews(this);
        presenter.getRemoteUIEvent().setBaseTime(baseTime);
        if (presenter.getRemoteUIEvent().isTimerRunning()) {
            presenter.getRemoteUIEvent().startTImer();
        }
        presenter.getRemoteUIEvent().setSlideNoText(slideNo);


        MenuHandler menuHandler = presenter.getSlideShowHandler().getMenuHandler();
        // The instanceof check also excludes null. The menu is re-attached to the new root layout
        // with the state it had before.
        if (menuHandler != null && menuHandler instanceof RemoteSlideShowMenuHandler) {
            RemoteSlideShowMenuHandler remoteSlideShowMenuHandler = (RemoteSlideShowMenuHandler) menuHandler;
            remoteSlideShowMenuHandler.setInterfaceBetweenMenuAndCastPresenter(this);
            remoteSlideShowMenuHandler.setMenuState((LinearLayout) findViewById(R.id.mainParent_remote),
                    remoteSlideShowMenuHandler.getCurrentMenuState());
        }

        // The freshly inflated SlidingLayout has none of the earlier settings, so they are applied
        // again here.
        slidingLayout = (SlidingLayout) findViewById(R.id.drawer_layout);
        slidingLayout.setEventEnabled(false);
        slidingLayout.setRemote(true);
        slidingLayout.setCarousel(true);
        slidingLayout.setSlideShowInterface(presenter);
        // A hidden start button means the slideshow was already started, so full opacity and touch
        // events are restored.
        if (button.getVisibility() == View.INVISIBLE) {
            slidingLayout.setAlpha(1);
            slidingLayout.setEventEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sender_remote_menu, menu);
        // Set the MediaRouteActionProvider
        MediaRouteActionProvider mediaRouteActionProvider =
                (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                        menu.findItem(R.id.media_route_menu_item));
        mediaRouteActionProvider.setRouteSelector(mediaRouteSelector);
        MenuItem item = menu.findItem(R.id.speaker_notes);
        // Alpha 125 of 255 dims the notes icon while events are off; invalidateOptionsMenu in
        // onStartClick re-runs this once the slideshow starts.
        if (!slidingLayout.isEventEnabled()) {
            item.getIcon().setAlpha(125);
        } else {
            item.getIcon().setAlpha(255);
        }

        // Return true to show the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Notes toggle only after the slideshow has started. The checked state records whether
        // notes are shown, and the icon switches to the "off" image while they are visible.
        if ((id == R.id.speaker_notes) && slidingLayout.isEventEnabled()) {
            if (!item.isChecked()) {
                item.setChecked(true);
                item.setIcon(R.drawable.ic_speaker_notes_off);
                presenter.getRemoteUIEvent().showNotes();
            } else {
                item.setChecked(false);
                item.setIcon(R.drawable.ic_speaker_notes);
                presenter.getRemoteUIEvent().hideNotes();
            }
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Starts the service only when none is running and a device is known; after an error or
        // unselection castDevice is null, so nothing restarts.
        if (!isRemoteDisplaying() && castDevice != null) {
            startCastService(castDevice);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // The caller receives the slide the presenter was on under "currentIndex" with RESULT_OK.
        Intent data = new Intent();
        data.putExtra("currentIndex", presenter.getCurrentSlideIndex());
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cast flag, then runs the unselection path so any remote display is
        // stopped before the callback is removed and the presenter's listeners are released.
        CastManager.isCasted = false;
        // Treat destruction as an unselection of the current route
        mediaRouterCallback.onRouteUnselected(mediaRouter, mediaRouter.getSelectedRoute());
        mediaRouter.removeCallback(mediaRouterCallback);
        presenter.onDestroy(false);
        presenter.unregisterLocalBroadcastManager();
        presenter.unRegisterNetWorkListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CastManager.isCasted = false;
        // Tells the other side to close the slideshow. A running receiver drops its network
        // listener and switches to its welcome page instead of being stopped.
        presenter.sendDataMap("CLOSE SLIDESHOW");
        presenter.unRegisterNetWorkListener();
        ReceiverCastActivity remoteService = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (remoteService != null && remoteService.presenter != null) {
            remoteService.presenter.unRegisterNetWorkListener();
            remoteService.showWelcomePage();
        }
        finish();
    }

    private void startCastService(CastDevice castDevice) {
        CastRemoteDisplayLocalService.NotificationSettings settings = new CastRemoteDisplayLocalService.NotificationSettings.Builder()
                .setNotification(buildDefaultNotification(notificationPendingIntent))
                .build();
        // ReceiverCastActivity is the service class. When the session starts it is given this
        // intent, this activity and the presenter's document handler.
        CastRemoteDisplayLocalService.startService(
                this,
                ReceiverCastActivity.class,
                getString(R.string.app_id),
                castDevice,
                settings,
                new CastRemoteDisplayLocalService.Callbacks() {
                    @Override
                    public void onServiceCreated(CastRemoteDisplayLocalService service) {
                    }

                    @Override
                    public void onRemoteDisplaySessionStarted(CastRemoteDisplayLocalService service) {
                        ReceiverCastActivity remoteDisplayService = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
                        remoteDisplayService.setConfig(getIntent(), SenderCastActivity.this, false, presenter.getDocumentHandler());
                    }

                    @Override
                    public void onRemoteDisplaySessionError(Status status) {
                        // Shows a toast and reselects the default route, which unselects the cast
                        // route. The device is then cleared so onResume will not retry.
                        initError();
                        SenderCastActivity.this.castDevice = null;
                        finish();
                    }

                    @Override
                    public void onRemoteDisplaySessionEnded(CastRemoteDisplayLocalService service) {
                    }
                });
    }

    /**
     * The service singleton exists only while a remote display is running, so its presence stands
     * for "casting".
     */
    private boolean isRemoteDisplaying() {
        return CastRemoteDisplayLocalService.getInstance() != null;
    }

    private void initError() {
        Toast.makeText(getApplicationContext(), "Error Starting", Toast.LENGTH_SHORT).show();
        // Selecting the default route moves playback off the cast route, which fires
        // onRouteUnselected in the callback above.
        mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
    }

    public void setNotes(String notes) {
        TextView notesView = (TextView) findViewById(R.id.notes_textview);
        // An empty notes string shows a fixed placeholder; the scrolling movement method lets long
        // notes scroll inside the text view.
        notesView.setText(notes.equals("") ? "No Notes available" : notes);
        notesView.setTextSize(18);
        notesView.setMovementMethod(new ScrollingMovementMethod());
    }

    private Notification buildDefaultNotification(PendingIntent notificationPendingIntent) {
        // The service's foreground notification, with a compact custom view here and an expanded
        // one set below.
        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.zoho_show_icon)
                .setContentTitle("Zoho Show")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.zoho_show_icon))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(getDefaultRemoteViews(R.layout.smallcastnotificationview))
                .build();
        // bigContentView is the platform Notification field for the expanded layout, assigned
        // after build().
        notification.bigContentView = getDefaultRemoteViews(R.layout.bignotificationview);

        return notification;
    }

    private RemoteViews getDefaultRemoteViews(int layoutId) {
        // Both notification layouts share the same icon and title, so one helper fills either
        // layout id.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), layoutId);
        remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.zoho_show_icon);
        remoteViews.setTextViewText(R.id.titleView, "ZOHO SHOW");
        return remoteViews;
    }

    @Override
    public void sendWearData(String keyData) {
        // Forwards the wear key string unchanged as a presenter data message.
        presenter.sendDataMap(keyData);
    }

    @Override
    public void vibrate(boolean timestatus) {
        // Vibrates only when the VIBRATE permission is granted and the service exists: 50 ms when
        // timestatus is true, otherwise 10 ms.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.VIBRATE) ==
                PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(timestatus ? 50 : 10);
            }
        }
    }

    public void onStartClick(View view) {
        Button mButton = (Button) view;
        // The action is chosen by the button's text; any text other than "START" or "RESUME" does
        // nothing.
        String status = mButton.getText().toString();
        ReceiverCastActivity remoteService = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        switch (status) {
            case "START":
                mButton.setVisibility(View.INVISIBLE);
                presenter.getRemoteUIEvent().startTImer();
                if (slidingLayout != null) {
                    slidingLayout.setAlpha(1);
                    slidingLayout.bringToFront();
                    slidingLayout.setEventEnabled(true);
                }
                // The receiver, if running, hides its loader and gets the presenter as its cast
                // callback so later events reach this side.
                if (remoteService != null) {
                    remoteService.removeLoader();
                    remoteService.setCastCallback(presenter);
                }
                invalidateOptionsMenu();
                // Only START announces the slideshow to the other side; RESUME just lifts the
                // blackout on the UI and in the presenter.
                presenter.sendDataMap("START SLIDESHOW");
                break;
            case "RESUME":
                mButton.setVisibility(View.INVISIBLE);
                presenter.getRemoteUIEvent().startTImer();
                presenter.getRemoteUIEvent().setBlackOut(false);
                if (slidingLayout != null) {
                    slidingLayout.setAlpha(1);
                    slidingLayout.bringToFront();
                    slidingLayout.setEventEnabled(true);
                }
                invalidateOptionsMenu();
                presenter.setBlackOut(false);
                break;
        }
    }

    @Override
    public void onTimerStateChanged() {
        // Each timer start or stop pushes a "CURRENT STATE" update through the presenter.
        presenter.currentState("CURRENT STATE");
    }

    @Override
    public void callThumbnail() {
        presenter.setThumbnailVisibility();
    }

    @Override
    public void performNextAction() {
        presenter.performNavigation("NEXT");
    }

    @Override
    public void jumpTo() {
        presenter.scrollThumbnialTo();
    }

    @Override
    public void setScribble(String s, int color) {
        // The scribble setting is applied to the local presenter and, when a receiver runs, to its
        // presenter too, so both sides draw alike.
        presenter.performMenuClick(s, color);
        ReceiverCastActivity remoteService = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (remoteService != null) {
            remoteService.getPresenter().performMenuClick(s, color);
        }
    }

    @Override
    public void setThumbnailDrawer(boolean draweropen) {
        presenter.setThumbnailDrawer(draweropen);
    }

}
