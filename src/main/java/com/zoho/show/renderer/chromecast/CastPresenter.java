/*
 * Runs a slideshow from the handset side of a cast session. It mirrors navigation, scribbles,
 * double taps, blackout and embed playback to the presenter of the ReceiverCastActivity returned
 * by CastRemoteDisplayLocalService.getInstance(), and skips that mirroring whenever no such
 * instance exists. A LocalBroadcastManager link, keyed by the "activityType" role, trades touch
 * events and clip and laser sizing with the opposite role. Next-state and current-state thumbnails
 * are rendered into a RemoteUIEvent, which setRemoteUIEvent must create before any slideshow
 * callback runs. The same state is published to a connected wearable through the Wearable DataApi
 * and MessageApi under "/recieve", and text commands from the wearable are turned back into
 * navigation and blackout calls.
 */
package com.zoho.show.renderer.chromecast;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.show.AnimationListProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.ScribbleView;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.events.DrawView;
import com.zoho.show.renderer.thumbnail.RecyclerAdapter;
import com.zoho.show.renderer.thumbnail.SlidingLayout;
import com.zoho.show.shape.shaperenderer.embed.TwitterFeedHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * ConnectionCallbacks and OnConnectionFailedListener are registered on the client in the
 * constructor. The message and data listeners are added only once the client connects, in
 * onConnected, and again in onResume.
 */
public class CastPresenter extends Presenter implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        MessageApi.MessageListener, DataApi.DataListener, CastCallbacks {
    /**
     * Role string taken from the launching intent. It also becomes the action of every outgoing
     * local broadcast, so a "SENDER" instance broadcasts with action "SENDER" and listens for
     * "RECEIVER", and any other role listens for "SENDER".
     */
    public String activityType;
    private Context appContext;
    private LocalBroadcastManager localBroadcastManager;
    private String documentName;
    private BroadcastReceiver broadcastReceiver;
    /**
     * A single Intent is reused for every reply broadcast, so extras put on it for one reply stay
     * on it for later ones.
     */
    private Intent broadcastIntent;
    /**
     * Stays null until resolveNode's callback returns at least one connected node. sendMessage
     * does nothing while it is null.
     */
    private Node mNode;
    private final GoogleApiClient mGoogleApiClient;
    private PointF scale = new PointF();
    /**
     * Holds the animation-count text that updateNextStateAnimationIndex last wrote.
     * setGoBackLiveVisibility puts it back when the next-state strip returns to slideIndex.
     */
    private String actualText;
    /**
     * Thumbnail render size written by changeNextViewDimension and read by nextState and
     * currentState. Both stay 0 until that method finds a current container.
     */
    private int containereWidth;
    private int containerHeight;
    /**
     * Changed only through isTimerRunning and setTimerRunning. The notification chronometer reads
     * remoteUIEvent.isTimerRunning() instead.
     */
    private boolean timerRunning = false;
    /**
     * Created in setRemoteUIEvent. slideShowLoaded, slideNavigated, nextState, setBlackOut and
     * others dereference it without a null check, so it must be set before the slideshow starts.
     */
    private RemoteUIEvent remoteUIEvent;
    /**
     * Index of the slide the next-state strip is centred on. nextState writes it, and
     * setGoBackLiveVisibility and scrollThumbnialTo compare the strip's middle item against it.
     */
    private int slideIndex;

    /**
     * Needs an "activityType" extra, because equals is called on it directly and a missing extra
     * throws a NullPointerException. The constructor wires the local broadcast link first, then
     * starts the asynchronous wearable connection.
     */
    public CastPresenter(Context context, Intent intent, ViewGroup viewGroup) {
        super(context, intent, viewGroup);
        this.appContext = context;
        activityType = intent.getStringExtra("activityType");
        broadcastIntent = new Intent(activityType);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        // In the SENDER role, broadcasts from the receiver side are accepted and the thumbnail
        // renderer switches to remote mode. Every other role accepts broadcasts from the sender
        // side instead.
        if (activityType.equals("SENDER")) {
            intentFilter.addAction("RECEIVER");
            getThumbnailHandler().getThumbnailRenderer().setRemoteMode(true);
        } else {
            intentFilter.addAction("SENDER");
        }
        // Menu events are accepted in both roles.
        intentFilter.addAction("menuEvent");
        documentName = intent.getStringExtra("docName");
        // All four cases run on the main thread through LocalBroadcastManager and act on this
        // instance's own slideshow handler.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intnet) {
                String str = intnet.getStringExtra("Event");
                // A switch on a String throws a NullPointerException when the "Event" extra is
                // absent. Values that match no case are ignored.
                switch (str) {
                    // Replays a touch that was parcelled by the other side on the local scribble
                    // view, so strokes drawn there appear here.
                    case "MotionEvent":
                        MotionEvent evnt = intnet.getParcelableExtra("mEvent");
                        getSlideShowHandler().scribbleView.dispatchTouchEvent(evnt);
                        break;
                    // First half of a handshake. Clip bounds and laser dimensions are computed
                    // from the other side's container and draw-view specs, the draw-view offset is
                    // stored, and a "ConfigReceiver" reply carries the results back.
                    case "ReceiverSpec":
                        Bundle receiverSpecs = intnet.getBundleExtra("slidesParentContainerSpec");
                        Rect clipRect = getSlideShowHandler().slideScale.clipToBounds(receiverSpecs);
                        Bundle drawViewSpec = intnet.getBundleExtra("drawViewSpec");
                        ArrayList<Integer> laserDimen = getSlideShowHandler().getMenuFunctionality().getRlaserDimen(drawViewSpec);
                        float[] drawViewDiff = intnet.getFloatArrayExtra("drawViewDiff");
                        getSlideShowHandler().getMenuFunctionality().setRdiff(drawViewDiff);
                        broadcastIntent.putExtra("Event", "ConfigReceiver");
                        broadcastIntent.putExtra("ClipRect", clipRect);
                        broadcastIntent.putExtra("LaserDimen", laserDimen);
                        localBroadcastManager.sendBroadcast(broadcastIntent);
                        break;
                    // Second half of the handshake. It applies the clip rectangle and laser
                    // dimensions computed by the side that handled "ReceiverSpec".
                    case "ConfigReceiver":
                        Rect rect = intnet.getParcelableExtra("ClipRect");
                        getSlideShowHandler().slideScale.addClipBounds(rect);
                        ArrayList<Integer> dimen = intnet.getIntegerArrayListExtra("LaserDimen");
                        getSlideShowHandler().getMenuFunctionality().setLaserDimen(dimen);
                        break;
                    case "menuEvent":
                        String menuEvent = intnet.getStringExtra("Type");
                        // Defaults to 0 when the broadcast carries no colour.
                        int color = intnet.getIntExtra("ScribbleColor", 0);
                        performMenuClick(menuEvent, color);
                        break;
                }
            }
        };
        // Stays registered until unregisterLocalBroadcastManager is called. No other method in
        // this class removes it.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        // connect() returns at once. Listener registration and node lookup happen later, in
        // onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(appContext)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Runs only for a parsed local document outside the RECEIVER role. The file read is
     * <filesDir>/<resourceId>/<docName>/<docName>.dat; for resourceId "r1" and documentName "deck"
     * that is files/r1/deck/deck.dat. An IOException is logged and reported through onError.
     */
    public void getLocalDocument(Intent intent) {
        // dir is set even when the branch below does not run. It and isFromParser are fields
        // inherited from Presenter.
        dir = appContext.getFilesDir();
        // The role is read again from this intent, so a missing "activityType" extra throws here
        // as well.
        if (intent.getBooleanExtra("parsed_local_doc", false) && !intent.getStringExtra("activityType").equals("RECEIVER")) {
            isFromParser = true;
            String docName = intent.getStringExtra("documentName");
            try {
                TextView loadingText = (TextView) getSlideshowContainer().findViewById(com.zoho.show.renderer.R.id.loadingText);
                loadingText.setText("Fetching Data From Local");
                // Try-with-resources closes the stream even when onParsedDocument throws.
                try (FileInputStream fileInputStream = new FileInputStream(dir + "/" + intent.getStringExtra("resourceId") + "/" + docName + "/" + docName + ".dat")) {
                    // The buffer is sized from available() and filled with a single read before
                    // the bytes and name go to onParsedDocument.
                    int in_size = fileInputStream.available();
                    byte[] buffer = new byte[in_size];
                    fileInputStream.read(buffer);
                    onParsedDocument(buffer, docName);
                }
            } catch (IOException e) {
                e.printStackTrace();
                onError();
            }
        }
    }

    @Override
    public void gotDocument() {
        // The base class runs first. The title and "slide 1 of 1" placeholder are then set on the
        // hosting Activity, and any failure there, such as a context that is not an Activity, is
        // only printed.
        super.gotDocument();
        try {
            TextView docName = (TextView) ((Activity) appContext).findViewById(R.id.actionbar_title);
            if (docName != null) {
                docName.setText(documentName);
            }
            TextView currentSlideCount = (TextView) ((Activity) appContext).findViewById(R.id.slideNo);
            if (currentSlideCount != null) {
                Context context = currentSlideCount.getContext();
                String slide_1_of_1 = context.getString(R.string.slide_1_of_1);
                currentSlideCount.setText(slide_1_of_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getInstance() is null when no remote display service is running. The cast to
        // ReceiverCastActivity is the pattern every mirroring method in this class relies on.
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null && receiverCastActivity.getPresenter() != null) {
            // Hands the receiver presenter the same document handler, so both displays render one
            // parsed document rather than parsing it twice.
            receiverCastActivity.getPresenter().setDocumentHandler(getDocumentHandler());
            receiverCastActivity.getPresenter().gotDocument();
        }
        // Tells the wearable that a document arrived. The put result is not inspected.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/recieve");
        putDataMapRequest.getDataMap().putString("EVENT TYPE", "GOT DOCUMENT");
        PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
        Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest)
                .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(final DataApi.DataItemResult result) {

                    }
                });
    }

    @Override
    public boolean singleTap(MotionEvent event) {
        // Consumes every single tap without any action on this side.
        return true;
    }

    @Override
    public void slideShowBegin(ArrayMap<String, Object> data) throws Exception {
        super.slideShowBegin(data);
    }

    /**
     * Order matters here. changeNextViewDimension must run before nextState and currentState,
     * because both render at containereWidth and containerHeight, which are 0 until it has run.
     */
    @Override
    public void slideShowLoaded(ArrayMap<String, Object> data) throws Exception {
        removeLoader();
        slideShowLoadedRemainingCode();
        startThumbnailRenderer();
        updateNotes();
        changeBackground();
        changeNextViewDimension();
        nextState();
        currentState("SLIDESHOW LOADED");
        Button startButton = (Button) ((Activity)appContext).findViewById(R.id.start_button);
        if (startButton != null) {
            startButton.setBackgroundResource(com.zoho.show.renderer.R.drawable.start_button_border);
            // The label follows the current blackout state, so reloading during a blackout shows
            // "RESUME".
            startButton.setText(remoteUIEvent.isBlackOut() ? "RESUME" : "START");
            startButton.setEnabled(true);
            startButton.bringToFront();
        }
        View progressBar = ((Activity)appContext).findViewById(R.id.remote_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The label is 1-based: index 2 of 10 slides reads as slide 3 of 10, using the localized
        // "slide" and "of" strings.
        if(remoteUIEvent.getSlideNo() != null){
            int currentSlideIndex = getCurrentSlideIndex();
            int slideCount = getSlidesCount();
            currentSlideIndex++;
            remoteUIEvent.getSlideNo().setText(appContext.getString(R.string.slide)+" "+currentSlideIndex + " " +
                    appContext.getString(R.string.of) + " " + slideCount);
            setCurrentSlideInThumbnail();
            updateNotes();
        }
        View fullscreenButton = ((Activity)appContext).findViewById(R.id.fullscreen);
        if (fullscreenButton != null)
            fullscreenButton.setVisibility(View.GONE);
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null && receiverCastActivity.getPresenter() != null) {
            // Called only when the receiver already has a presenter, so the receiver never hears
            // of a load it cannot show.
            receiverCastActivity.slideshowLoaded();
        }
        // Publishes the new slide number, count, name and timer base to the wearable.
        sendDataMap("SLIDESHOW LOADED");
    }

    @Override
    public void pausePlayEmbed(boolean play, String id) {
        // Forwards play or pause of the embed with this id to the receiver's presenter when the
        // service exists.
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null) {
            receiverCastActivity.getPresenter().pausePlayEmbed(play, id);
        }
    }

    /**
     * Left empty, so the base behaviour is not used. The notification image is refreshed through
     * onCurrentState instead.
     */
    @Override
    public void updateNotificationThumbnail() {

    }

    @Override
    public void checkZoom() throws Exception {

    }

    /**
     * The receiver's target is worked out from the current slide before super.slideToNavigate
     * runs. For NEXT, when the current slide has no further animation (-1) and a next slide
     * exists, the target becomes that slide at animation 0. Any other value is treated as
     * previous. On a slide with no earlier animation, the target becomes the previous slide at its
     * previous-animation count. At the last slide with nothing left, the target stays the current
     * slide with -1.
     */
    @Override
    public void slideToNavigate(ArrayMap<String, Object> data) throws Exception {
        String nav = (String) data.get("navigation");
        String slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(getCurrentSlideIndex());
        int nextAnimationIndex = -1;
        if (nav.equals("NEXT")) {
            nextAnimationIndex = getSlideShowHandler().getNextAnimationIndex(slideId);
            if (nextAnimationIndex == -1 && getNextSlideIndex() != -1) {
                nextAnimationIndex = 0;
                slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(getNextSlideIndex());
            }
        } else {
            nextAnimationIndex = getSlideShowHandler().getPrevAnimationIndex(slideId);
            if (nextAnimationIndex == -1 && getPreviousSlideIndex() != -1) {
                slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(getPreviousSlideIndex());
                nextAnimationIndex = getSlideShowHandler().getPrevAnimationCount(slideId);
            }
        }
        super.slideToNavigate(data);
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        // Mirrors the step on the receiver only when a service exists and a slide id was found.
        if (receiverCastActivity != null && slideId != null) {
            receiverCastActivity.getPresenter().navigateTo(slideId, nextAnimationIndex, nav);
        }
    }

    /**
     * Computes the same receiver target as slideToNavigate, but delegates to super.navigateEvent.
     * A null "navigation" value throws on equals in both methods.
     */
    @Override
    public void navigateEvent(ArrayMap<String, Object> data) {
        String nav = (String) data.get("navigation");
        String slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(getCurrentSlideIndex());
        int nextAnimationIndex = -1;
        if (nav.equals("NEXT")) {
            nextAnimationIndex = getSlideShowHandler().getNextAnimationIndex(slideId);
            if (nextAnimationIndex == -1 && getNextSlideIndex() != -1) {
                nextAnimationIndex = 0;
                slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(getNextSlideIndex());
            }
        } else {
            nextAnimationIndex = getSlideShowHandler().getPrevAnimationIndex(slideId);
            if (nextAnimationIndex == -1 && getPreviousSlideIndex() != -1) {
                slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(getPreviousSlideIndex());
                nextAnimationIndex = getSlideShowHandler().getPrevAnimationCount(slideId);
            }
        }
        super.navigateEvent(data);
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null && slideId != null) {
            receiverCastActivity.getPresenter().navigateTo(slideId, nextAnimationIndex, nav);
        }
    }

    @Override
    public void slideNavigated(ArrayMap<String, Object> data) throws Exception {
        super.slideNavigated(data);
        changeBackground();
        if(remoteUIEvent.getSlideNo() != null){
            // Everything is posted to the slide-number view's queue, so it runs on the UI thread
            // after the current pass. When that view is absent, the wearable update and both
            // thumbnail refreshes are skipped too.
            remoteUIEvent.getSlideNo().post(new Runnable() {
                @Override
                public void run() {
                    int currentSlideIndex = getCurrentSlideIndex();
                    int slideCount = getSlidesCount();
                    currentSlideIndex++;
                    remoteUIEvent.getSlideNo().setText("Slide " + currentSlideIndex + " of " + slideCount);
                    setCurrentSlideInThumbnail();
                    updateNotes();
                    sendDataMap("SLIDE NAVIGATED");
                    currentState("CURRENT STATE");
                    nextState();
                }
            });

        }

    }

    /**
     * Returns false only when both swipe points fall inside the current slide container, with its
     * layout width and height used as pixel sizes. Example: a container at (100,200) sized 800x450
     * gives the region (100,200)-(900,650). A swipe from (150,300) to (150,250) stays inside it
     * and returns false.
     */
    @Override
    public boolean onSwipeUp(MotionEvent e1, MotionEvent e2) {
        FrameLayout frameLayout = getSlideShowHandler().getSlideShowUtil().getCurrentContainer();
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        int[] location = new int[2];
        frameLayout.getLocationOnScreen(location);
        int leftSide = location[0];
        int topSide = location[1];
        int rightSide = leftSide + layoutParams.width;
        int bottomSide = topSide + layoutParams.height;
        Region region = new Region(leftSide, topSide, rightSide, bottomSide);
        if (region.contains((int) e1.getRawX(), (int) e1.getRawY()) && region.contains((int) e2.getRawX(), (int) e2.getRawY())) {
            return false;
        }
        return true;
    }

    @Override
    public void animationCompleted(ArrayMap<String, Object> data) {
        // After an animation step, the upcoming state and the current-state image are both
        // rendered again.
        super.animationCompleted(data);
        nextState();
        currentState("CURRENT STATE");
    }

    @Override
    public void updateNotes(ArrayMap<String, Object> configData) throws Exception {
        // Expects a "notes" entry. A missing one throws a NullPointerException, which propagates
        // through the declared throws clause.
        remoteUIEvent.setNotes(configData.get("notes").toString());
    }

    @Override
    public void triggerNotificationEvent(ArrayMap<String, Object> data) {
    }

    @Override
    public void closeMenu(ArrayMap<String, Object> data) throws Exception {
    }

    /**
     * When the current slide has no more animation details (null), the strip moves to the next
     * slide if there is one. Otherwise it scrolls only when its middle item is not already the
     * current slide. The previously highlighted position is refreshed before the scroll so its
     * highlight redraws. Example: on slide index 4 of 6 with no builds left, slideIndex becomes 5
     * and the strip scrolls to 5. On the last slide with nothing left, slideIndex stays put and a
     * null data map goes to the renderer.
     */
    private void nextState(){
        slideIndex = getCurrentSlideIndex();
        Map<String, Object> nextStateData = getSlideShowHandler().nextStateAnimationDetails(slideIndex);
        int position = ((RecyclerAdapter)remoteUIEvent.getNextStateRecyclerView().getAdapter()).getCurrentPosition();
        if (nextStateData == null) {
            if (getNextSlideIndex() != -1) {
                slideIndex = getNextSlideIndex();
                remoteUIEvent.getNextStateRecyclerView().getAdapter().notifyItemChanged(position);
                remoteUIEvent.getNextStateRecyclerView().smoothScrollToPosition(slideIndex);
            }
        } else {
            View middleView = ((RecyclerAdapter) remoteUIEvent.getNextStateRecyclerView().getAdapter()).getMiddleItem();
            int childAdapterPosition = remoteUIEvent.getNextStateRecyclerView().getChildAdapterPosition(middleView);
            if (childAdapterPosition != slideIndex) {
                remoteUIEvent.getNextStateRecyclerView().getAdapter().notifyItemChanged(position);
                remoteUIEvent.getNextStateRecyclerView().smoothScrollToPosition(slideIndex);
            }
        }
        // Runs for both branches. The count label, the adapter's highlighted position and the
        // rendered thumbnail always follow the final slideIndex.
        updateNextStateAnimationIndex(slideIndex);
        ((RecyclerAdapter) remoteUIEvent.getNextStateRecyclerView().getAdapter()).setCurrentPosition(slideIndex);
        String slideId = getSlideShowHandler().getSlideShowUtil().getSlideIdByIndex(slideIndex);
        getThumbnailHandler().getThumbnailRenderer().renderSlide(slideIndex,slideId,nextStateData,containereWidth,containerHeight);
    }
    /**
     * Renders the current slide at the stored thumbnail size and passes the event string through
     * to the renderer.
     */
    public void currentState(String event){
        getThumbnailHandler().getThumbnailRenderer().renderSlide(getSlideShowHandler().getSlideShowUtil().getCurrentSlideId(),event,containereWidth,containerHeight);
    }

    /**
     * Must be called to release the receiver registered in the constructor.
     */
    void unregisterLocalBroadcastManager() {
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Blackout is forwarded to the receiver only when its presenter's menu handler exists. The
     * drawer is dimmed to 10% alpha and stops taking events, and the start button becomes a
     * visible "RESUME" control. Resuming brings the drawer to the front and hides the button.
     * invalidateOptionsMenu rebuilds the action bar menu for the new state, and the wearable
     * receives the flag with the timer base time.
     */
    void setBlackOut(boolean blackOut) {
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null && (receiverCastActivity.getPresenter().getSlideShowHandler().menuHandler != null)) {
            receiverCastActivity.setBlackOut(blackOut);
        }
        SlidingLayout slidingLayout = (SlidingLayout) ((Activity)appContext).findViewById(R.id.drawer_layout);
        if (slidingLayout != null) {
            slidingLayout.setEventEnabled(!blackOut);
            slidingLayout.setAlpha(blackOut ? 0.1f : 1.0f);
        }
        remoteUIEvent.setBlackOut(blackOut);
        if (blackOut) {
            Button startButton = (Button) ((Activity)appContext).findViewById(R.id.start_button);
            if (startButton != null) {
                startButton.setText("RESUME");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                startButton.bringToFront();
            }
        } else {
            if (slidingLayout != null) {
                slidingLayout.bringToFront();
            }
            Button startButton = (Button) ((Activity)appContext).findViewById(R.id.start_button);
            if (startButton != null) {
                startButton.setVisibility(View.INVISIBLE);
            }
        }
        ((Activity)appContext).invalidateOptionsMenu();
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/recieve");
        putDataMapRequest.getDataMap().putString("EVENT TYPE", "BLACKOUT");
        putDataMapRequest.getDataMap().putBoolean("BLACKOUT", blackOut);
        putDataMapRequest.getDataMap().putLong("BASE TIME",remoteUIEvent.getBaseTime());
        PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
        Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(final DataApi.DataItemResult result) {

            }
        });
    }

    @Override
    public void setScribble(String menuID, int dataId) {
        // The base class handles the menu first. Mirroring happens only when a receiver service
        // exists, so without one even "BLACKOUT" is not applied locally. A dataId of 1 means
        // blackout on, and any other value means off. Every other menu id is replayed on the
        // receiver presenter.
        super.setScribble(menuID, dataId);
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null) {
            if (menuID.equals("BLACKOUT")) {
                setBlackOut(dataId == 1 ? true : false);
            } else {
                receiverCastActivity.getPresenter().performMenuClick(menuID, dataId);
            }
        }
    }


    @Override
    public void onThumbnailClick(int slidePosition) {
        // Tapping the thumbnail of the slide already showing advances one step, like NEXT.
        if (getCurrentSlideIndex() == slidePosition) {
            performNavigation("NEXT");
        } else {
            jumpTo(slidePosition);
            // The old highlighted position is read before setCurrentPosition replaces it, so
            // notifyItemChanged can redraw that item without its highlight.
            int position = ((RecyclerAdapter) remoteUIEvent.getNextStateRecyclerView().getAdapter()).getCurrentPosition();
            ((RecyclerAdapter) remoteUIEvent.getNextStateRecyclerView().getAdapter()).setCurrentPosition(slidePosition);
            remoteUIEvent.getNextStateRecyclerView().getAdapter().notifyItemChanged(position);
            ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
            if (receiverCastActivity != null) {
                receiverCastActivity.getPresenter().jumpTo(slidePosition);
            }
        }
    }

    @Override
    public void onThumbnailDoubleClick(int position) {

    }

    @Override
    public void setCurrentSlideInThumbnail() {

    }

    @Override
    public void onNextState(int position, Bitmap slideImage) {
        // Passes the rendered next-state image for this adapter position to the remote UI.
        remoteUIEvent.setNextState(position,slideImage);
    }

    @Override
    public void onCurrentState(Bitmap currentSlide, String event) {
        // The bitmap refreshes the notification, then is sent to the wearable as a PNG asset with
        // the 1-based slide number, count, name and event. PNG is lossless, so the quality value
        // 100 has no effect. Any exception is printed and the update is dropped.
        try {
            updateNotification(currentSlide);
            int slideNumber = getCurrentSlideIndex() + 1;
            int slideCount = getSlidesCount();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            currentSlide.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bytes = bos.toByteArray();
            Asset asset = Asset.createFromBytes(bytes);
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/recieve");
            putDataMapRequest.getDataMap().putInt("CURRENT SLIDE", slideNumber);
            putDataMapRequest.getDataMap().putString("DOCUMENT NAME", documentName);
            putDataMapRequest.getDataMap().putInt("SLIDE COUNT", slideCount);
            putDataMapRequest.getDataMap().putAsset("CURRENT STATE", asset);
            putDataMapRequest.getDataMap().putString("EVENT TYPE", event);
            PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
            Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(final DataApi.DataItemResult result) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void renderNextAnimation(RenderContainer container, Map<String, Object> data) {
        // Both lists are read by the same index i, so entry i of "shapesTagList" belongs to entry
        // i of "nextAnimationsList". Shapes whose view is not found by tag are skipped. A null map
        // leaves the container unchanged.
        if (data != null) {
            ArrayList<AnimationListProtos.AnimationList> nextAniamtionList = (ArrayList<AnimationListProtos.AnimationList>) data.get("nextAnimationsList");
            ArrayList<String> shapesTagList = (ArrayList<String>) data.get("shapesTagList");
            for (int i = 0; i < nextAniamtionList.size(); i++) {
                AnimationListProtos.AnimationList animationList = nextAniamtionList.get(i);
                String shapeTag = animationList.getShapeId();
                AnimationListProtos.AnimationList.AnimationTarget.AnimationNode animNode = animationList.getTarget().getNode();
                AnimationProtos.Animation animation =
                        getSlideShowHandler().getSlideShowUtil().animationHandler.getAnimationDataByAnimId(animationList.getAnimId(), container.slideId);
                RelativeLayout rl = (RelativeLayout) container.findViewWithTag(shapeTag);
                if(rl != null) {
                    if (animationList.hasTarget() && animNode.equals(AnimationListProtos.AnimationList.AnimationTarget.AnimationNode.PARA)) {
                        // The characters from position 9 onward of the tag entry must form an
                        // integer. A tail of "2" selects the third child of the shape's
                        // "paralayout" LinearLayout.
                        int paraIndex = Integer.parseInt(shapesTagList.get(i).substring(9));
                        View view = ((LinearLayout)rl.findViewWithTag("paralayout")).getChildAt(paraIndex);
                        // ENTRY and PATH variants make the paragraph visible, and every other
                        // variant hides it.
                        if (animation.getData().getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY ||
                                animation.getData().getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Applies the same visibility rule to the whole shape view when the
                        // animation does not target a paragraph.
                        if (animation.getData().getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.ENTRY ||
                                animation.getData().getVariant() == AnimationDataProtos.AnimationData.AnimationVariant.PATH) {
                            rl.setVisibility(View.VISIBLE);
                        } else {
                            rl.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the slideshow holder transparent when the Activity has one.
     */
    private void changeBackground() {
        View view = ((Activity)appContext).findViewById(R.id.slideshow_holder);
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void startReadingView() {
        super.startReadingView();
    }

    void changeNextViewDimension() {
        FrameLayout frameLayout = getSlideShowHandler().getSlideShowUtil().getCurrentContainer();
        int orientation = appContext.getResources().getConfiguration().orientation;
        if (frameLayout != null) {
            ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
            // Portrait divides the container size by 1.2 and landscape by 1.5, with truncation to
            // int. A 1080x608 landscape container gives 720x405. A 900x506 portrait container
            // gives 750x421. When no container exists, the previous values are kept.
            int width = (int) ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (layoutParams.width / 1.2f) : (layoutParams.width / 1.5f));
            int height = (int) ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (layoutParams.height / 1.2f) : (layoutParams.height / 1.5f));
            containereWidth = width;
            containerHeight = height;
        }
    }

    /**
     * Slide setup comes from the document's page setup fitted to the given screen. The render
     * container is sized to width*scaleX by height*scaleY. Render failures are only logged, and
     * the container is still returned, empty, when the slide is null or rendering fails.
     */
    public ViewGroup renderCurrentSlide(int screenWidth, int screenHeight) {
        ArrayMap<String, Float> slideSetup = PageSetUpUtil.getSlideSetup(getDocumentHandler().slideUtil.doc.getSlideSetup(), screenWidth, screenHeight);
        RelativeLayout relativeLayout = (RelativeLayout) ((Activity)appContext).getLayoutInflater().inflate(com.zoho.show.renderer.R.layout.slideshow_thumbnail, null);
        RenderContainer renderContainer = (RenderContainer) relativeLayout.findViewById(com.zoho.show.renderer.R.id.rendercontainer);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (slideSetup.get("width") * slideSetup.get("scaleX")), (int) (slideSetup.get("height") * slideSetup.get("scaleY")));
        renderContainer.setLayoutParams(layoutParams);
        SlideProtos.Slide slide = getDocumentHandler().slideUtil.getSlide(getCurrentSlideIndex());
        if (slide != null) {
            try {
                SlideWrapper slideWrapper = getSlideShowHandler().slideShowUtil.slideRenderer.getSlide(slide, true, new PointF(slideSetup.get("scaleX"), slideSetup.get("scaleY")));
                slideWrapper.needCustomShape = false;
                getSlideShowHandler().slideShowUtil.slideRenderer.set(renderContainer, slideWrapper);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        // The container is detached from the inflated layout first, because a View with a parent
        // cannot be added to another ViewGroup.
        relativeLayout.removeView(renderContainer);
        getSlideshowContainer().addView(renderContainer);
        return renderContainer;
    }

    public void updateNotification(Bitmap slide) {
        // CLEAR_TOP with SINGLE_TOP brings an existing SenderCastActivity forward instead of
        // stacking a new one. The notification is built even when no receiver service exists, and
        // is then discarded.
        Intent intent = new Intent(appContext, SenderCastActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent, 0);
        Notification notification = buildNotification(pendingIntent, slide);
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null) {
            receiverCastActivity.updateNotificationThumbnail(notification);
        }

    }

    /**
     * The same PendingIntent serves as the delete intent and the "OPEN APP" action. The collapsed
     * and expanded custom layouts share one bitmap.
     */
    private Notification buildNotification(PendingIntent pendingIntent, Bitmap bitmap) {
        return new NotificationCompat.Builder(appContext)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setDeleteIntent(pendingIntent)
                .setSmallIcon(com.zoho.show.renderer.R.drawable.zohoshow_notifcaton_small_icon)
                .setColor(Color.parseColor("#C94038"))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCustomContentView(getRemoteViews(R.layout.smallcastnotificationview, bitmap))
                .setCustomBigContentView(getRemoteViews(R.layout.cast_big_notification, bitmap))
                .addAction(0, "OPEN APP", pendingIntent).build();
    }

    private RemoteViews getRemoteViews(int layout, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), layout);
        try {
            remoteViews.setTextViewText(com.zoho.show.renderer.R.id.titleView, "Presenting \"" + documentName + "\"");
            // Slide number is 1-based, and the total comes from the document itself rather than
            // getSlidesCount.
            remoteViews.setTextViewText(R.id.slide_number, appContext.getString(R.string.slide) + " " + (getCurrentSlideIndex() + 1)
                    + " " + appContext.getString(R.string.of) + " " + getDocumentHandler().slideUtil.doc.getSlidesCount() + " ");
            remoteViews.setImageViewBitmap(com.zoho.show.renderer.R.id.slide_image, bitmap);
            remoteViews.setOnClickPendingIntent(com.zoho.show.renderer.R.id.next, generateAction("action_next"));
            remoteViews.setOnClickPendingIntent(com.zoho.show.renderer.R.id.prev, generateAction("action_previous"));
            // The chronometer base is now plus the stored base time. A base time of -65000 ms sets
            // the base 65 seconds in the past, so the clock shows 01:05. Any exception is logged
            // and the views filled so far are returned.
            remoteViews.setChronometer(com.zoho.show.renderer.R.id.chronometer, SystemClock.elapsedRealtime() + remoteUIEvent.getBaseTime(), null, remoteUIEvent.isTimerRunning());
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        return remoteViews;
    }

    /**
     * Both buttons use request code 1. They stay distinct PendingIntents because their actions
     * differ, and intent actions take part in PendingIntent matching.
     */
    private PendingIntent generateAction(String action) {
        Intent intent = new Intent(appContext, NotificationControlService.class);
        intent.setAction(action);
        return PendingIntent.getService(appContext, 1, intent, 0);
    }

    /**
     * Must run before the slideshow loads, since most callbacks dereference remoteUIEvent. The
     * views are bound against appContext.
     */
    public void setRemoteUIEvent(RemoteUIInterface uiInterface) {
        remoteUIEvent = new RemoteUIEvent(uiInterface);
        remoteUIEvent.bindViews(appContext);
    }
    public boolean isTimerRunning() {
        return timerRunning;
    }

    public void setTimerRunning(boolean isRunning) {
        this.timerRunning = isRunning;
    }

    @Override
    public void startThumbnailRenderer(){
        FrameLayout frameLayout = getSlideShowHandler().getSlideShowUtil().getCurrentContainer();
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        int orientation = appContext.getResources().getConfiguration().orientation;
        int width = (int) ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (layoutParams.width / 1.2f) : (layoutParams.width / 1.5f));
        int height = (int) ((orientation == Configuration.ORIENTATION_PORTRAIT) ? (layoutParams.height / 1.2f) : (layoutParams.height / 1.5f));
        getThumbnailHandler().startThumbnailRender(getDocumentHandler().slideUtil, width, height,readMode,null);
        remoteUIEvent.setUpNextStateRecyclerViewPadding(width,height);
    }

    @Override
    public void throwRxrDrawEvent(MotionEvent event) {
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null) {
            DrawView drawView = receiverCastActivity.getPresenter().getSlideShowHandler().getSlideShowUtil().getCurrentDrawView();
            // the event carries relative coordinates; scale them to the receiver's draw view
            float x = event.getX() * drawView.getWidth();
            float y = event.getY() * drawView.getHeight();
            // The passed event is moved in place before dispatch. A relative 0.25,0.5 on a
            // 1920x1080 draw view becomes 480,540.
            event.setLocation(x, y);
            receiverCastActivity.getPresenter().getSlideShowHandler().getScribbleView().dispatchTouchEvent(event);
        }
    }

    @Override
    public void longPressHandler() {
    }

    @Override
    public void doubleTapped(ArrayMap<String, Object> data) throws Exception {
        // The base class consumes the unscaled coordinates first. The same map is then rescaled
        // from this event view to the receiver's screen, so an x of 300 on a 600-wide view maps to
        // 960 on a 1920-wide screen. The "x" and "y" values must be Float boxes for the casts to
        // succeed.
        super.doubleTapped(data);
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null && receiverCastActivity.getPresenter() != null) {
            float x = (float) data.get("x") * receiverCastActivity.getScreenSize().x / getSlideShowHandler().getEventView().getWidth();
            float y = (float) data.get("y") * receiverCastActivity.getScreenSize().y / getSlideShowHandler().getEventView().getHeight();
            data.put("x", x);
            data.put("y", y);
            receiverCastActivity.getPresenter().doubleTapped(data);
        }
    }

    public RemoteUIEvent getRemoteUIEvent() {
        return remoteUIEvent;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Listeners are added only after a connection exists, then the wearable node is looked up
        // for sendMessage.
        Wearable.MessageApi.addListener(mGoogleApiClient, this);
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        resolveNode();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.getData() != null) {
                try {
                    // The payload is decoded with the platform default charset. Any failure while
                    // acting on it is printed and the message is dropped.
                    String message = new String(messageEvent.getData());
                    performWearOperation(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDataChanged(final DataEventBuffer dataEventBuffer) {
        for (DataEvent event : dataEventBuffer) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
            }
        }
    }

    /**
     * The text is first mapped to an action code, then to a handler. An unknown string leaves -1,
     * which matches neither switch, so nothing happens. Example: "PREVIOUS" maps to 3 and
     * navigates back. "START SLIDESHOW" clicks the start button so it follows the same path as a
     * tap, and "CLOSE SLIDESHOW" triggers the Activity's back handling.
     */
    private void performWearOperation(String operation) {
        ArrayMap<String, Object> data = new ArrayMap<>();
        try {
            final int ACTION_START_SLIDESHOW = 0, ACTION_CURRENT_SLIDE = 1, ACTION_NEXT_SLIDE = 2, ACTION_PREVIOUS_SLIDE = 3,
                    ACTION_PAUSE = 4, ACTION_RESUME = 5, ACTION_CLOSE_SLIDESHOW = 6;
            int action = -1;
            switch (operation) {
                case "START SLIDESHOW":
                    action = ACTION_START_SLIDESHOW;
                    break;
                case "CURRENT STATE":
                    action = ACTION_CURRENT_SLIDE;
                    break;
                case "NEXT":
                    action = ACTION_NEXT_SLIDE;
                    break;
                case "PREVIOUS":
                    action = ACTION_PREVIOUS_SLIDE;
                    break;
                case "PAUSE":
                    action = ACTION_PAUSE;
                    break;
                case "RESUME":
                    action = ACTION_RESUME;
                    break;
                case "CLOSE SLIDESHOW":
                    action = ACTION_CLOSE_SLIDESHOW;
                    break;
            }
            switch (action) {
                case ACTION_START_SLIDESHOW:
                    Button startButton = (Button) ((Activity)appContext).findViewById(com.zoho.show.renderer.R.id.start_button);
                    if (startButton != null) {
                        startButton.performClick();
                    }
                    break;
                case ACTION_CURRENT_SLIDE:
                    currentState("CURRENT STATE");
                    break;
                case ACTION_NEXT_SLIDE:
                    data.put("navigation", "NEXT");
                    slideToNavigate(data);
                    break;
                case ACTION_PREVIOUS_SLIDE:
                    data.put("navigation", "PREVIOUS");
                    slideToNavigate(data);
                    break;
                case ACTION_PAUSE:
                    setBlackOut(true);
                    break;
                case ACTION_RESUME:
                    setBlackOut(false);
                    break;
                case ACTION_CLOSE_SLIDESHOW:
                    ((Activity)appContext).onBackPressed();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop leaves mNode as the last node in the returned list. An empty list leaves the
     * previous value in place.
     */
    private void resolveNode() {
        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                        for (Node node : getConnectedNodesResult.getNodes()) {
                            mNode = node;
                        }
                    }
                }
        );
    }

    public void sendMessage(String event) {
        if (mNode != null) {
            // Sent to the resolved node on "/recieve", with the event's bytes in the default
            // charset. The send result is not inspected.
            Wearable.MessageApi.sendMessage(mGoogleApiClient, mNode.getId(), "/recieve", event.getBytes()).setResultCallback(
                    new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                        }
                    }
            );
        }
    }

    /**
     * Builds a wearable update with the 1-based slide number, count, name, event and timer base. A
     * null remoteUIEvent surfaces inside the try as a printed exception rather than propagating.
     */
    public void sendDataMap(String event) {
        try {
            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/recieve");
            int slideNumber = getCurrentSlideIndex() + 1;
            int slideCount = getSlidesCount();
            putDataMapRequest.getDataMap().putInt("CURRENT SLIDE", slideNumber);
            putDataMapRequest.getDataMap().putInt("SLIDE COUNT", slideCount);
            putDataMapRequest.getDataMap().putString("DOCUMENT NAME", documentName);
            putDataMapRequest.getDataMap().putString("EVENT TYPE", event);
            putDataMapRequest.getDataMap().putLong("BASE TIME",remoteUIEvent.getBaseTime());
            PutDataRequest putDataRequest = putDataMapRequest.asPutDataRequest();
            Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(final DataApi.DataItemResult result) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        // The close notice is sent while the client is still connected, before the listeners are
        // removed and the client disconnects.
        sendMessage("Close Slideshow");
        Wearable.MessageApi.removeListener(mGoogleApiClient, this);
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
    }

    public void onResume() {
        // Reconnecting also fires onConnected, which adds the same listeners again and resolves
        // the node anew.
        Wearable.MessageApi.addListener(mGoogleApiClient, this);
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        mGoogleApiClient.connect();
    }

    public void onStop() {
        Wearable.MessageApi.removeListener(mGoogleApiClient, this);
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        // After detaching from the wearable, full teardown runs through onDestroy(false).
        onDestroy(false);
    }
    void setThumbnailVisibility(){
        SlidingLayout slidingLayout = (SlidingLayout)((Activity)appContext).findViewById(com.zoho.show.renderer.R.id.drawer_layout);
        if(slidingLayout != null){
            // Opens the thumbnail drawer when the layout contains one.
            slidingLayout.openThumbnail();
        }
    }

    @Override
    public void setGoBackLiveVisibility() {
        // When the strip's middle item is not the live slide, the count label becomes a "get back
        // to live" prompt with its icon. Otherwise the icon is cleared and the saved count text is
        // restored.
        View middleView = ((RecyclerAdapter)remoteUIEvent.getNextStateRecyclerView().getAdapter()).getMiddleItem();
        int childAdapterPosition = remoteUIEvent.getNextStateRecyclerView().getChildLayoutPosition(middleView);
        if (childAdapterPosition != slideIndex) {
            remoteUIEvent.getAnimationCountTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.get_back_to_live_drawable, 0, 0, 0);
            remoteUIEvent.getAnimationCountTextView().setText(R.string.get_back_to_live);
        } else {
            remoteUIEvent.getAnimationCountTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            remoteUIEvent.getAnimationCountTextView().setText(actualText);
        }
    }

    @Override
    public void onDestroy(boolean isDestroyByUser) {
        // The wearable is told first, then the client is detached. The feed handlers on this side
        // and on the receiver's presenter are stopped with stopOrStartFeeds(true) before the base
        // teardown runs last.
        sendDataMap("CLOSE SLIDESHOW");
        Wearable.MessageApi.removeListener(mGoogleApiClient, this);
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();
        if(getSlideShowHandler().twitterFeedHandlerMap!=null){
            Map<String, TwitterFeedHandler> twitterFeedHandlerMap = getSlideShowHandler().twitterFeedHandlerMap;
            for(String str: twitterFeedHandlerMap.keySet()){
                TwitterFeedHandler handler = twitterFeedHandlerMap.get(str);
                handler.stopOrStartFeeds(true);
            }
        }
        ReceiverCastActivity receiverCastActivity = (ReceiverCastActivity) CastRemoteDisplayLocalService.getInstance();
        if (receiverCastActivity != null && receiverCastActivity.getPresenter() != null
                && receiverCastActivity.getPresenter().getSlideShowHandler().twitterFeedHandlerMap != null) {
            Map<String, TwitterFeedHandler> twitterFeedHandlerMap = receiverCastActivity.getPresenter().getSlideShowHandler().twitterFeedHandlerMap;
            for(String str: twitterFeedHandlerMap.keySet()){
                TwitterFeedHandler handler = twitterFeedHandlerMap.get(str);
                handler.stopOrStartFeeds(true);
            }
        }
        super.onDestroy(isDestroyByUser);
    }

    @Override
    public void performNavigation(String navigation) {
        // Wraps the direction in the map shape that slideToNavigate expects. Exceptions are
        // printed rather than thrown.
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("navigation", navigation);
        try {
            slideToNavigate(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scale(ArrayMap<String, Object> data) {

    }

    /**
     * Does nothing without a count view, and actualText then keeps its old value. The label shows
     * "state n of total" only for the current slide when it has animations, where n is the current
     * animation index plus 1, capped back to the total. With 4 animations, index 3 gives 4 of 4
     * and index 4 also gives 4 of 4. Any other slide, or one without animations, gets an empty
     * label.
     */
    private void updateNextStateAnimationIndex(int slideIndex) {
        if (remoteUIEvent.getAnimationCountTextView() != null) {
            String slideId = getSlideShowHandler().slideShowUtil.getSlideIdByIndex(slideIndex);
            int animationtotalCount = getSlideShowHandler().slideShowUtil.animationHandler.animationsUtil.getSlidesAllAnimListCount(slideId);
            remoteUIEvent.getAnimationCountTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (animationtotalCount != 0 && slideIndex == getCurrentSlideIndex()) {
                int animationIndex = getSlideShowHandler().slideShowUtil.animationHandler.animationsUtil.getCurrentAnimationIndex(slideId) + 1;
                remoteUIEvent.getAnimationCountTextView().setText(new StringBuilder().append(appContext.getString(com.zoho.show.renderer.R.string.state)).append(" ").
                        append(animationIndex > animationtotalCount ? animationIndex - 1 : animationIndex).append(" ").append(appContext.getString(R.string.of)).
                        append(" ").append(animationtotalCount).toString());
            } else {
                remoteUIEvent.getAnimationCountTextView().setText("");
            }
            actualText = remoteUIEvent.getAnimationCountTextView().getText().toString();
        }
    }
    void setThumbnailDrawer(boolean b){
        // true enables the drawer and disables the scribble view so strokes do not start while it
        // is open, and false does the reverse.
        ScribbleView scribbleView = (ScribbleView)getSlideshow().findViewById(R.id.scribbleView);
        scribbleView.setEnabled(!b);
        SlidingLayout drawerLayout = (SlidingLayout)((Activity)appContext).findViewById(R.id.drawer_layout);
        if(drawerLayout != null) {
            drawerLayout.setEnableDrawer(b);
        }
    }

    void scrollThumbnialTo(){
        // Scrolls the next-state strip back to slideIndex only when its middle item has drifted
        // away from it.
        View middleView = ((RecyclerAdapter)remoteUIEvent.getNextStateRecyclerView().getAdapter()).getMiddleItem();
        int childAdapterPosition = remoteUIEvent.getNextStateRecyclerView().getChildLayoutPosition(middleView);
        if (childAdapterPosition != slideIndex) {
            remoteUIEvent.getNextStateRecyclerView().smoothScrollToPosition(slideIndex);
        }
    }
}
