/*
 * A remote display service that draws on the cast screen through a private CastPresentation. The
 * presentation shows either a welcome screen with device and network names, or a slideshow that
 * Presenter builds from a stored config intent. Callers set the public name fields and call
 * setConfig, then call showWelcomePage or loadSlideShow. Each of those dismisses the current
 * presentation and shows a new one, which reads this service's fields in its onCreate.
 * slideshowLoaded, setBlackOut and removeLoader work on the views of the current presentation, so
 * one must already exist. The first presentation created starts NotificationControlService with
 * the action "action_play", once per service instance.
 */
package com.zoho.show.renderer.chromecast;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.CastPresentation;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.SettingsCircularImageView;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.storage.DocumentHandler;

import java.io.File;

public class ReceiverCastActivity extends CastRemoteDisplayLocalService {

    /**
     * Read when a presentation is created; the default true makes the first presentation from
     * onCreatePresentation show the welcome screen.
     */
    public boolean isWelcomePage = true;
    /**
     * Comes from setConfig and is handed to Presenter; it stays null until setConfig is called.
     */
    private Context context;
    private CastPresentation mPresentation;
    private PendingIntent notificationPendingIntent;
    /**
     * Cleared in onDismissPresentation, so a slideshow needs setConfig again after the session
     * ends.
     */
    private Intent config;
    /**
     * These names are read only while a presentation is being created, so they must be set before
     * showWelcomePage to appear.
     */
    public String chromecast_name = "";
    public String network_name = "";
    public Display display;
    /**
     * Replaced only when the slideshow branch builds a new Presenter; a welcome page leaves the
     * previous one in place.
     */
    public Presenter presenter;
    private NotificationControlService notificationControlService;
    /**
     * Filled in place by onCreatePresentation and returned by getScreenSize.
     */
    private Point screenSize = new Point();
    private CastCallbacks castCallback;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreatePresentation(Display display) {
        // The display is kept because showWelcomePage and loadSlideShow build later presentations
        // on it.
        this.display = display;
        display.getSize(screenSize);
        createPresentation();
        try {
            mPresentation.show();
        } catch (WindowManager.InvalidDisplayException ex) {
            // A display that rejects the window gets the same cleanup as the end of a session,
            // including clearing config.
            onDismissPresentation();
        }
    }

    @Override
    public void onDismissPresentation() {
        // The session can end before any presentation was created.
        if (mPresentation != null) {
            mPresentation.dismiss();
        }
        config = null;
    }

    public void createPresentation() {
        mPresentation = new ReceiverSlideShowActivity(this, display);
    }

    public void showWelcomePage() {
        isWelcomePage = true;
        // the shown presentation goes before another takes its place, so that the session's end
        // (onDismissPresentation) leaves none on the display
        if (mPresentation != null) {
            mPresentation.dismiss();
        }
        // The new presentation reads isWelcomePage, now true, in its onCreate and so shows the
        // welcome screen.
        mPresentation = new ReceiverSlideShowActivity(this, display);
        mPresentation.show();
    }

    /**
     * Unlike showWelcomePage, this leaves isWelcomePage as it is, so a slideshow appears only if
     * setConfig was given false.
     */
    public void loadSlideShow() {
        if (mPresentation != null) {
            mPresentation.dismiss();
        }
        mPresentation = new ReceiverSlideShowActivity(this, display);
        mPresentation.show();
    }

    public void setConfig(Intent config, Context context, boolean isWelcomePage, DocumentHandler documentHandler) {
        // The copy receives the receiver extras in onCreate, which leaves the caller's intent
        // unchanged.
        this.config = new Intent(config);
        this.isWelcomePage = isWelcomePage;
        this.context = context;
    }

    public Point getScreenSize() {
        return screenSize;
    }

    public void setNotificationIntent(PendingIntent pendingIntent) {
        this.notificationPendingIntent = pendingIntent;
    }

    /**
     * Replaces the notification shown by the running service.
     */
    public void updateNotificationThumbnail(Notification notification) {
        CastRemoteDisplayLocalService.NotificationSettings settings =
                new CastRemoteDisplayLocalService.NotificationSettings.Builder()
                        .setNotification(notification).build();
        updateNotificationSettings(settings);
    }

    /**
     * Makes the slideshow frame transparent, replacing the white set while it loads; it assumes
     * the current presentation is a ReceiverSlideShowActivity.
     */
    public void slideshowLoaded() {
        ((ReceiverSlideShowActivity) this.mPresentation).setBackground();
    }

    public void setCastCallback(CastCallbacks callback) {
        castCallback = callback;
    }

    public CastCallbacks getCastCallback() {
        return castCallback;
    }

    /**
     * The loader view doubles as the blackout cover; bringToFront keeps it above the slide
     * content.
     */
    public void setBlackOut(boolean blackOut) {
            View loader = mPresentation.findViewById(R.id.waiting_for_presenter_loader);
            if (blackOut) {
                loader.setVisibility(View.VISIBLE);
                loader.bringToFront();
            } else {
                loader.setVisibility(View.GONE);
            }
    }

    public void removeLoader() {
        ((ReceiverSlideShowActivity) this.mPresentation).removeLoader();
    }


    public CastPresentation getmPresentation() {
        return mPresentation;
    }


    public Presenter getPresenter(){
        return presenter;
    }

    /**
     * A new instance is created for each page change and reads the outer service's state when it
     * is created.
     */
    private class ReceiverSlideShowActivity extends CastPresentation {

        ReceiverSlideShowActivity(Context context, Display display) {
            super(context, display);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.receiver_slideshowframe);
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));

            // The null check is on the outer field, so the control service is started only by the
            // first presentation of this service instance.
            if (notificationControlService == null) {
                notificationControlService = new NotificationControlService();
                Intent notificationAction = new Intent(getApplicationContext(), notificationControlService.getClass());
                notificationAction.setAction("action_play");
                startService(notificationAction);
            }

            RelativeLayout welcomeScreen = (RelativeLayout) findViewById(R.id.welcomeScreen);
            RelativeLayout slideShowContainer = (RelativeLayout) findViewById(R.id.receiver_slideshow_frame);

            if (isWelcomePage) {
                TextView chromeCastTextView = (TextView) welcomeScreen.findViewById(R.id.chromecast_name);
                TextView networkName = (TextView) welcomeScreen.findViewById(R.id.connected_wifi);
                chromeCastTextView.setText(chromecast_name);
                networkName.setText(network_name);
                welcomeScreen.setVisibility(View.VISIBLE);
                if (slideShowContainer != null) {
                    slideShowContainer.setVisibility(View.GONE);
                }
            } else {
                // With no config, neither container's visibility is changed here and no Presenter
                // is built.
                if (config != null) {
                    try {
                        welcomeScreen.setVisibility(View.GONE);
                        slideShowContainer.setVisibility(View.VISIBLE);
                        slideShowContainer.setBackgroundColor(Color.WHITE);
                        // These extras are put on the copy before Presenter receives it.
                        config.putExtra("activityType", "RECEIVER");
                        config.putExtra("needEvent", true);
                        config.putExtra("needMenu", true);
                        config.putExtra("needMenuEvents", true);
                        config.putExtra("needThumbnail", false);
                        config.putExtra("needImageLoader", false);
                        View loader = findViewById(R.id.waiting_for_presenter_loader);

                        TextView docName = (TextView) findViewById(R.id.cast_doc_name);
                        docName.setText(config.getStringExtra("docName"));
                        // A signed-in user's name is shown; otherwise the device's Bluetooth name
                        // is shown and the user image is hidden.
                        if (ShowConfig.getConfig().getIAMsdk().isUserSignedIn()) {
                            TextView userName = (TextView) findViewById(R.id.cast_user_name);
                            userName.setText(ShowConfig.getConfig().getUserConfig().getUserName());
                        } else {
                            TextView userName = (TextView) findViewById(R.id.cast_user_name);
                            userName.setText(Settings.Secure.getString(getContentResolver(), "bluetooth_name"));
                            SettingsCircularImageView userImage = (SettingsCircularImageView) findViewById(R.id.cast_user_image);
                            userImage.setVisibility(View.INVISIBLE);
                        }
                        // Has its own catch, so a failure to read the image does not abort the
                        // rest of the slideshow setup.
                        try {
                            File file = new File(getContext().getFilesDir(), "userimage.png");
                            if (file.exists()) {
                                SettingsCircularImageView userImage = (SettingsCircularImageView) findViewById(R.id.cast_user_image);
                                userImage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        presenter = new Presenter(context, config, slideShowContainer);
                        // The loader stays over the frame until removeLoader or setBlackOut(false)
                        // hides it.
                        if (presenter.getSlideshowContainer() != null) {
                            if (loader != null) {
                                loader.setVisibility(View.VISIBLE);
                                loader.bringToFront();
                            }
                        }
                        // Hides any loaderViewcontainer found inside the slideshow frame.
                        View loadingView = slideShowContainer.findViewById(R.id.loaderViewcontainer);
                        if (loadingView != null) {
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        // Any failure is logged and leaves the presentation partly set up rather
                        // than ending the service.
                        SlideShowExceptions.logExceptions(e);
                    }
                }
            }
        }

        void setBackground() {
            View slideshowContainer = findViewById(R.id.receiver_slideshow_frame);
            if (slideshowContainer != null) {
                slideshowContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * Hides the waiting loader and sets the slideshow frame fully opaque.
         */
        void removeLoader() {
            View loader = findViewById(R.id.waiting_for_presenter_loader);
            if (loader != null) {
                loader.setVisibility(View.GONE);
            }
            View slideshowContainer = findViewById(R.id.receiver_slideshow_frame);
            if (slideshowContainer != null) {
                slideshowContainer.setAlpha(1f);
            }
        }
    }
}
