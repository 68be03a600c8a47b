/*
 * Drives a slide-show screen from start to teardown. It builds a DocumentHandler from Intent
 * extras and receives the document through the DocumentInterface callbacks. Before the show starts
 * it downloads any missing web fonts and the images of the first slides, then starts the
 * SlideShowHandler and, when the intent asks for it, a ThumbnailHandler for the thumbnail strip or
 * reading pane. Render, navigation, animation, gesture, scribble and cast events come back through
 * the implemented interfaces and are mostly forwarded to SlideShowHandler. The readMode,
 * slideshowStarted and readModeStarted flags decide whether the full-screen show or the reading
 * pane is active. One of the constructors or presenterInit must run before any document callback,
 * and onDestroy nulls the context and root view, so later UI calls that null-check them do
 * nothing.
 */
package com.zoho.show.renderer.slideshow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.googlecode.protobuf.format.JsonFormat;
import com.zoho.shapes.FontProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.extendedvolley.BatchedImageRequest;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.chromecast.CastInterface;
import com.zoho.show.renderer.chromecast.CastManager;
import com.zoho.show.renderer.chromecast.SenderCastActivity;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.show.renderer.renderer.InnerContainer;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.ScribbleView;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.renderer.interfaces.ScribbleInterface;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.interfaces.ActivityInterface;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.renderer.slideshow.listener.SlideShowNetWorkListener;
import com.zoho.show.renderer.storage.DocumentDetails;
import com.zoho.show.renderer.storage.DocumentHandler;
import com.zoho.show.renderer.storage.DocumentInterface;
import com.zoho.show.renderer.storage.UrlRequest;
import com.zoho.show.renderer.storage.room.DocumentInfo;
import com.zoho.show.renderer.thumbnail.SlidingLayout;
import com.zoho.show.renderer.thumbnail.ThumbnailHandler;
import com.zoho.show.renderer.thumbnail.ThumbnailPageAdapter;
import com.zoho.show.renderer.thumbnail.ThumbnailPager;
import com.zoho.show.shape.shaperenderer.ShapeHandler;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.text.utils.FontHandler;
import com.zoho.show.text.utils.TypeFaceStore;
import com.zoho.showcast.ShowCastProtos;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for slideShow Activity
 */

public class Presenter implements SlideShowInterface, CastInterface, ScribbleInterface, ShowImageLoaderInstance.PartialImageBinder {
    public static final String IMPORT_PRESENTATION_IMAGE = "import-presentation-image";
    private SlideShowHandler slideShowHandler;
    private SlideShowNetWorkListener showNetworkChangeReceiver;
    private DocumentHandler documentHandler;
    private ThumbnailHandler thumbnailHandler;
    private ActivityInterface activityInterface;
    private Context appContext;
    private ViewGroup slideshow;
    private SlidingLayout slidingLayout;
    private Boolean slideShowLaunched = false;
    /**
     * Replaced by the activityType extra in the ViewGroup constructor. The SlidingLayout path
     * keeps this default because presenterInit does not read that extra. "RECEIVER" skips network
     * receiver registration and makes embedded Twitter feeds non-touchable, and removeLoader
     * brings the thumbnail strip forward only for "SLIDESHOW".
     */
    private String activityType = "SLIDESHOW";
    /**
     * Set when the intent carries parsed_local_doc. It switches loader texts to the "reading
     * images" message, suppresses the document-not-found screen, skips the partial data request
     * after the blocking image fetch, and is forwarded in the cast intent.
     */
    public Boolean isFromParser = false;
    private Intent intent;
    /**
     * Guards registerReceiver so the receiver is registered at most once.
     * unRegisterNetWorkListener leaves this true but nulls the receiver, and the null check in
     * registerNetworkListener then stops another registration.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Read from the readMode extra. When true, the first startReadingView call renders thumbnails
     * as a reading pane instead of the full-screen slides.
     */
    public boolean readMode = false;
    /**
     * True while the full-screen show is active. It is persisted under the "slideshowStarted" key
     * of the "acs_imp" preferences whenever startReadingView, startSlideShow or
     * convertToReadingMode change it.
     */
    public boolean slideshowStarted = false;
    /**
     * True once the reading pane is showing. startReadingView uses it to render the pane only
     * once, and the full-screen button methods do nothing while it is set.
     */
    public boolean readModeStarted = false;
    public File dir;
    /**
     * Counts delivered images across blocking fetches. It feeds both the "N of M" loader text and
     * the ProgressBar progress.
     */
    private int imgArrivalCount = 0;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that built this
     * Presenter. It schedules the full-screen button auto-hide.
     */
    private Handler handler = new Handler();
    /**
     * Recomputed on every action-down in actionDownHandler. endTrans ignores drag events unless
     * the touch began near the left edge.
     */
    private boolean canDoEndEffect;
    /**
     * Holds the pending auto-hide posted by showFullScreen so that closeFullScreen can cancel it
     * before fading the button itself.
     */
    private Runnable runnable;
    /**
     * Slide index to SlideModification, supplied by DocumentHandler through setModifiedSlidesList.
     * It is handed to the thumbnail renderer when the reading pane is rendered or re-rendered.
     */
    private ArrayMap<Integer, SlideModification> modifiedSlides;
    private ThreadPoolExecutor threadPoolExecutor;
    public boolean updateShortcuts = true;
    /**
     * Static, so it is shared by every Presenter instance. The value -1 means no preview:
     * startPreview does nothing and endPreview only resets the animation index of slide -1.
     */
    private static int previewPos = -1;
    public boolean needCast = true;
    public boolean needMenu;
    public CastManager castManager;
    /**
     * Scratch payload for updateStatusView. Its finally block replaces it after every call, so
     * keys never carry over from one event to the next.
     */
    private JSONObject jsonObject = new JSONObject();
    public static final String IMPORT_PRESENTATION = "import-presentation";


    public Presenter(Context context, Intent intent, ViewGroup layout) {
        RendererUtil.initialize(context);
        appContext = context;
        // With this false, gotDocument does not push the document to launcher shortcuts for
        // presenters built this way.
        updateShortcuts = false;
        needMenu = intent.getBooleanExtra("needMenu", false);
        activityType = intent.getStringExtra("activityType");
        DeviceConfig.setDeviceConfig(context);

        // The image loader singleton is initialised here only on request, whereas presenterInit
        // always initialises it.
        if (intent.getBooleanExtra("needImageLoader", false)) {
            initImageLoader(context, intent);
        }

        activityType = intent.getStringExtra("activityType");

        // Passing this as the DocumentInterface makes the UrlRequest inside the details report its
        // results to the callbacks of this class.
        this.documentHandler = new DocumentHandler(constructDocumentDetails(context, intent, this));
        this.documentHandler.setDocumentInterface(this);

        readMode = intent.getBooleanExtra("readMode", false);

        this.slideShowHandler = new SlideShowHandler(context, this, layout, intent);
        slideShowHandler.setResourceId(documentHandler.getResourceId());
        // Scribble gestures drawn on the show's ScribbleView come back through the
        // ScribbleInterface methods below.
        slideShowHandler.getScribbleView().setScribbleInterface(this);
        slideshow = (ViewGroup) layout.findViewById(R.id.slideshow);

        // Only this branch creates thumbnailHandler. Later methods such as startSlideShow,
        // convertToReadingMode and onThumbnailImage dereference it without a check, so they need
        // needThumbnail to have been set.
        if (intent.getBooleanExtra("needThumbnail", false)) {
            this.thumbnailHandler = new ThumbnailHandler(context, intent, this);
            thumbnailHandler.setResourceId(documentHandler.getResourceId());
            thumbnailHandler.getThumbnailRenderer().setReadingMode(readMode);
        }
        showNetworkChangeReceiver = new SlideShowNetWorkListener(this, context);
        // Runs after documentHandler exists, because it writes the network flag into it.
        setNetWorkStatus(intent);

        if (!intent.getStringExtra("activityType").equals("RECEIVER")){
            registerNetworkListener();
        }
    }

    /**
     * Used with a sliding drawer host. Unless the intent has a "uri" extra, it initialises at once
     * through presenterInit; otherwise initialisation waits until onParsed delivers the parsed
     * bytes. dir is captured so presenterInit can find locally parsed files.
     */
    public Presenter(Context context, Intent intent, SlidingLayout slidingLayout) {
        RendererUtil.initialize(context);
        this.intent = intent;
        this.slidingLayout = slidingLayout;
        this.slidingLayout.setSlideShowInterface(this);
        slideShowLaunched = true;
        appContext = context;
        this.dir  = context.getFilesDir();
        if(!intent.hasExtra("uri")){
            presenterInit(context, intent, slidingLayout);
        }

    }

    /**
     * PartialImageBinder callback from the image loader. It redraws the images of a partial
     * request in the current show.
     */
    @Override
    public void onReceiveImageRefresh(BatchedImageRequest.BatchedRequestParams requestParams) {
        slideShowHandler.refreshImage(requestParams);
    }

    /**
     * Builds a fresh one-entry header map on each call, holding the Authorization value configured
     * in ShowConfig.
     */
    @Override
    public HashMap<String, String> getAuthtoken() {
        HashMap<String, String> authHeaders = new HashMap<>();
        authHeaders.put("Authorization", ShowConfig.getConfig().getAuthTokenHeader());
        return authHeaders;
    }

    /**
     * Posts everything to the main looper because presenterInit and onGetDocument create and
     * change views. It first marks the saved intent as parsed and runs the deferred presenterInit
     * with the SlidingLayout stored by the constructor, then decodes docData, attaches a synthetic
     * docInfo and loads the result as a full document (isPartial false).
     */
    public void onParsed(final byte[] docData, final String docName, final String docExtra){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(activityInterface!=null) {
                    activityInterface.showParserLoader(4);
                    activityInterface.showLoginSnackBar(View.VISIBLE);
                }
                // The extra key is used exactly as spelled here, so any reader of this flag must
                // use the same spelling.
                intent.putExtra("isaparseddocuemnt", true);
                presenterInit(appContext, intent, slidingLayout);
                // Set after presenterInit so a parsed local document does not update shortcuts in
                // gotDocument.
                updateShortcuts = false;
                DocumentDataProtos.DocumentData.Builder builder = null;
                try {
                    builder = DocumentDataProtos.DocumentData.parseFrom(docData).toBuilder();
                    builder.setDocInfo(constructDocInfoObject(docName));
                    onGetDocument(builder.build(), false);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    onError();
                }
            }
        });
    }

    /**
     * Shows the parser loader only for local parsed documents with an attached activity.
     */
    public void showLoader(){
        if (activityInterface != null && isFromParser) {
            activityInterface.showParserLoader(0);
        }
    }

    /**
     * With no activity attached, the exception is neither logged nor acted on. Otherwise it is
     * logged and the slide-show activity is closed.
     */
    public void onUnzipError(final IOException e){
        if(activityInterface != null) {
            SlideShowExceptions.logExceptions(e);
            activityInterface.closeSlideShowActivity();
        }
    }

    /**
     * Shared set-up for the SlidingLayout path. It does nothing when context is null, and it
     * differs from the ViewGroup constructor by always initialising the image loader and by
     * loading a locally parsed document when the intent asks for one.
     */
    private void presenterInit(final Context context, final Intent intent, ViewGroup layout){
        if (context != null) {
            DeviceConfig.setDeviceConfig(context);
            initImageLoader(context, intent);
            this.documentHandler = new DocumentHandler(constructDocumentDetails(context, intent, this));
            this.documentHandler.setDocumentInterface(this);
            this.slideShowHandler = new SlideShowHandler(context, this, layout, intent);
            slideShowHandler.setResourceId(documentHandler.getResourceId());
            slideShowHandler.getScribbleView().setScribbleInterface(this);
            needMenu = intent.getBooleanExtra("needMenu", false);
            readMode = intent.getBooleanExtra("readMode", false);
            if (intent.getBooleanExtra("needThumbnail", false)) {
                this.thumbnailHandler = new ThumbnailHandler(context, intent, this);
                thumbnailHandler.setResourceId(documentHandler.getResourceId());
                thumbnailHandler.getThumbnailRenderer().setReadingMode(readMode);
            }
            // layout here is the SlidingLayout passed to the constructor, so the slideshow
            // container is looked up inside the drawer host.
            slideshow = (ViewGroup) layout.findViewById(R.id.slideshow);
            showNetworkChangeReceiver = new SlideShowNetWorkListener(this, context);
            setNetWorkStatus(intent);

            if (!intent.getStringExtra("activityType").equals("RECEIVER")){
                registerNetworkListener();
            }

            // For parsed_local_doc the bytes are read synchronously from
            // dir/resourceId/documentName/documentName.dat. For example, resourceId "r1" and
            // documentName "deck" give filesDir/r1/deck/deck.dat.
            if(intent.getBooleanExtra("parsed_local_doc", false)){
                isFromParser = true;
                String docName = intent.getStringExtra("documentName");
                try {
                    TextView loadingTextVew = (TextView)slideshow.findViewById(R.id.loadingText);
                    loadingTextVew.setText("Fetching Data From Local");
                    try (FileInputStream input = new FileInputStream(dir + "/" + intent.getStringExtra("resourceId") + "/" + docName + "/" + docName + ".dat")) {
                        // The buffer is sized from available() and filled by a single read call
                        // before the stream is closed by try-with-resources.
                        byte[] docDataBytes = new byte[input.available()];
                        input.read(docDataBytes);
                        onParsedDocument(docDataBytes, docName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError();
                }
            }
        }
    }

    /**
     * Same decode-and-load steps as the posted body of onParsed, but it runs on the caller's
     * thread and assumes presenterInit has already built the handlers.
     */
    public void onParsedDocument(final byte[] docDataBytes, final String docName) {
        if(activityInterface != null) {
            activityInterface.showParserLoader(4);
            activityInterface.showLoginSnackBar(View.VISIBLE);
        }
        updateShortcuts = false;
        DocumentDataProtos.DocumentData.Builder builder = null;
        try {
            builder = DocumentDataProtos.DocumentData.parseFrom(docDataBytes).toBuilder();
            builder.setDocInfo(constructDocInfoObject(docName));
            onGetDocument(builder.build(), false);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            onError();
        }

    }

    /**
     * Serialises a Gson object into the docInfo string set on parsed documents. It carries the
     * document name, version "0", the configured user name as author, and the current time in
     * milliseconds as the creation date.
     */
    private String constructDocInfoObject(String docName) {
        JsonObject docInfo = new JsonObject();

        docInfo.addProperty("DOCUMENT_NAME", docName);
        docInfo.addProperty("LAST_SAVED_VERSION", "0");
        docInfo.addProperty("AUTHOR_DISPLAY_NAME", ShowConfig.getConfig().getUserConfig().getUserName());
        docInfo.addProperty("CREATED_DATE", System.currentTimeMillis());

        return docInfo.toString();
    }

    /**
     * Every local parse or read failure ends here, with the fixed "parsing_failed" key that
     * slideShowFailed matches.
     */
    public void onError(){
        slideShowFailed("parsing_failed");
    }
    /**
     * Registers this Presenter as the loader's PartialImageBinder, so partial image results arrive
     * at onReceiveImageRefresh. A missing resourceId extra is passed on as null.
     */
    private void initImageLoader(Context context, Intent intent) {
        String resourceId = intent.getStringExtra("resourceId");
        ShowImageLoaderInstance.getInstance().init(context, this,
                resourceId);
    }

    /**
     * Returns null for a null intent. Each optional field is copied only when its extra is
     * present, so absent extras keep the DocumentDetails defaults. The two directories always get
     * a value, falling back to the app cache and files directories.
     */
    private DocumentDetails constructDocumentDetails(Context context, Intent intent, DocumentInterface documentInterface) {
        DocumentDetails configDocumentDetails = null;
        if (intent != null) {
            configDocumentDetails = new DocumentDetails();

            if (intent.hasExtra("resourceId")) {
                configDocumentDetails.resourceId = intent.getStringExtra("resourceId");
            }

            if (intent.hasExtra("documentName")) {
                configDocumentDetails.documentName = intent.getStringExtra("documentName");
            }

            if (intent.hasExtra("startIndex")) {
                configDocumentDetails.currentSlideIndex = intent.getIntExtra("startIndex", 0);
            }

            if (intent.hasExtra("startAnimIndex")) {
                configDocumentDetails.startAnimationIndex = intent.getIntExtra("startAnimIndex", 0);
            }

            if (intent.hasExtra("skipStorage")) {
                configDocumentDetails.skipStorage = intent.getBooleanExtra("skipStorage", false);
            }

            if (intent.hasExtra("published")) {
                configDocumentDetails.published = intent.getBooleanExtra("published", false);
            }

            if (intent.hasExtra("cachedDirectory")) {
                configDocumentDetails.cachedDirectory = new File(intent.getStringExtra("cachedDirectory"));
            } else {
                // Appending "" turns the File into its path string so a new File can be built from
                // it.
                configDocumentDetails.cachedDirectory = new File(context.getCacheDir() + "");
            }

            if (intent.hasExtra("fileDirectory")) {
                configDocumentDetails.fileDirectory = new File(intent.getStringExtra("fileDirectory"));
            } else {
                configDocumentDetails.fileDirectory = new File(context.getFilesDir() + "");
            }


            // Must follow the cachedDirectory assignment above, since UrlRequest receives that
            // directory. Public documents are flagged on the request from the published extra.
            configDocumentDetails.urlRequest = new UrlRequest(documentInterface, configDocumentDetails.cachedDirectory);
            configDocumentDetails.urlRequest.isPublicDocument = configDocumentDetails.published;
        }

        return configDocumentDetails;
    }

    public SlideShowHandler getSlideShowHandler() {
        return slideShowHandler;
    }

    public DocumentHandler getDocumentHandler() {
        return documentHandler;
    }

    public ThumbnailHandler getThumbnailHandler() {
        return thumbnailHandler;
    }

    public ViewGroup getSlideshowContainer() {
        return slideshow;
    }

    public ActivityInterface getActivityInterface() {
        return activityInterface;
    }

    public void setActivityInterface(ActivityInterface activityInterface) {
        this.activityInterface = activityInterface;
    }

    /**
     * Both keys must hold Integers. Their unboxing sits outside the try, so a missing key throws
     * to the caller, while failures inside startSlideShow are only logged.
     */
    public void renderSlideShow(ArrayMap<String, Object> params) {
        int index = (int) params.get("startIndex");
        int animationIndex = (int) params.get("startAnimIndex");
        try {
            slideShowHandler.startSlideShow(index, animationIndex);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Starts loading. Results arrive later through onGetDocument, onGetDocumentFailed,
     * onGetDocumentTimeOut or onDocumentNotFound.
     */
    public void getDocument() {
        try {
            documentHandler.getDocument();
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    private void initiateSlideShow() {
        try {
            // slideUtil is null until a document has been set, and in that case nothing is
            // initiated.
            if (documentHandler.slideUtil != null) {
                slideShowHandler.initiateSlideShow(documentHandler.slideUtil, readMode);
            }
         } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Receiver-side counterpart of initiateSlideShow, exposed for the cast receiver path, with the
     * same null guard and exception logging.
     */
    public void initiateRecieverSlideShow() {
        try {
            if (documentHandler.slideUtil != null) {
                slideShowHandler.initiateRecieverSlideShow(documentHandler.slideUtil, readMode);
            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    private void setNetWorkStatus(Intent intent) {
        // Without the extra, DocumentHandler keeps its own connectivity default and no offline
        // status is applied.
        if (intent.hasExtra("networkAvailable")) {
            boolean networkAvailable = intent.getBooleanExtra("networkAvailable", false);
            documentHandler.netWorkConnected = networkAvailable;
            documentHandler.setOfflineStatus();
        }
    }

    /**
     * Registers against appContext once. The filter adds the custom actions NEXT, PREVIOUS and
     * BLACKOUT next to connectivity changes, so one receiver handles both kinds of broadcast.
     */
    public void registerNetworkListener() {
        if (!isReceiverRegistered && appContext != null
                && showNetworkChangeReceiver != null) {
            IntentFilter iff = new IntentFilter();
            iff.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            iff.addAction("NEXT");
            iff.addAction("PREVIOUS");
            iff.addAction("BLACKOUT");
            appContext.registerReceiver(showNetworkChangeReceiver,
                    iff);
            isReceiverRegistered = true;
        }

    }

    /**
     * Errors from unregisterReceiver, such as a receiver that is not registered, are logged rather
     * than thrown. The receiver reference is dropped afterwards either way.
     */
    public void unRegisterNetWorkListener() {
        if (isReceiverRegistered) {
            if (showNetworkChangeReceiver != null && appContext != null) {
                try {
                    appContext.unregisterReceiver(showNetworkChangeReceiver);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
                showNetworkChangeReceiver = null;
            }
        }

    }

    /**
     * params must hold a Boolean under "connected". The offline status is pushed to
     * DocumentHandler first. A new indefinite Snackbar, anchored to the loader container, is then
     * shown only when the connection is lost after the show has loaded; otherwise dismiss is
     * called on it.
     */
    public void netWorkListener(ArrayMap<String, Object> params) {
        final boolean connected = (Boolean) params.get("connected");
        documentHandler.netWorkConnected = connected;
        documentHandler.setOfflineStatus();
        final Snackbar netWorkMessage = Snackbar.make(slideshow.findViewById(R.id.loaderViewcontainer), R.string.networkmessage, Snackbar.LENGTH_INDEFINITE);
        netWorkMessage.setAction("DONE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netWorkMessage.dismiss();
            }
        });
        if (!connected && slideShowHandler.slideShowLoaded) {
            netWorkMessage.show();
        } else {
            netWorkMessage.dismiss();
        }
    }

    /**
     * Creates a new indefinite Snackbar on every call and shows it only while power-save mode is
     * on. It is anchored to the loader container, so that view must still exist.
     */
    public void showPowerSaveMessage(boolean powerSaveMode) {
        final Snackbar powerSaverMessage = Snackbar.make(slideshow.findViewById(R.id.loaderViewcontainer), R.string.powersavemessage, Snackbar.LENGTH_INDEFINITE);
        powerSaverMessage.setAction("DONE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                powerSaverMessage.dismiss();
            }
        });
        if (powerSaveMode) {
            powerSaverMessage.show();
        } else {
            powerSaverMessage.dismiss();
        }
    }

    public Boolean getFromParser(){
        return isFromParser;
    }

    /**
     * Posted to the main looper because callers may report failures from other threads. The error
     * screen replaces the loader only while the loader is still visible, so a failure after
     * loading leaves the slides alone.
     */
    public void slideShowFailed(final String string) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slideshow!=null) {
                    slideshow.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    View loaderView = slideshow.findViewById(R.id.loaderViewcontainer);
                    TextView mainText = (TextView) slideshow.findViewById(R.id.main_text);
                    TextView subText = (TextView) slideshow.findViewById(R.id.sub_text);
                    subText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    ImageView errorImage = (ImageView) slideshow.findViewById(R.id.error_image);
                    if (loaderView.getVisibility() == View.VISIBLE) {
                        mainText.setVisibility(View.VISIBLE);
                        subText.setVisibility(View.VISIBLE);
                        errorImage.setVisibility(View.VISIBLE);

                        // "no_network" must match exactly, while the other two keys match by
                        // substring, so any message containing "SSLHandshakeException" gets the
                        // no-connection texts too. Strings matching none of the three reveal the
                        // error views with their existing texts.
                        if (string.equals("no_network")) {
                            if (appContext != null) {
                                mainText.setText(appContext.getResources().getString(R.string.no_connection));
                                subText.setText(appContext.getResources().getString(R.string.no_connection_sub));
                                errorImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.slide_show_network_not_found));
                            }
                        }  else if (string.contains("SSLHandshakeException")) {
                            if (appContext != null) {
                                mainText.setText(appContext.getResources().getString(R.string.no_connection));
                                subText.setText(appContext.getResources().getString(R.string.no_connection_sub));
                                errorImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.slide_show_network_not_found));
                            }
                        }else if (string.contains("parsing_failed")) {
                            if (appContext != null) {
                                mainText.setText(appContext.getResources().getString(R.string.parsing_failed));
                                subText.setText(appContext.getResources().getString(R.string.parsing_failed_sub));
                                errorImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.parse_error));
                            }
                        }
                        // Runs for every failure string once the loader was visible, and records
                        // "SLIDESHOW FAILED" in the status view.
                        loaderView.setVisibility(View.INVISIBLE);
                        updateStatusView("SLIDESHOW FAILED", 0);
                    }
                }
            }
        });
    }

    /**
     * Same posting and loader-visibility rule as slideShowFailed, with fixed timeout texts and no
     * status update. It also requires appContext to be non-null.
     */
    public void slideShowTimeOut(final String string) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slideshow!=null && appContext != null) {
                    slideshow.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    View loaderView = slideshow.findViewById(R.id.loaderViewcontainer);
                    TextView mainText = (TextView) slideshow.findViewById(R.id.main_text);
                    TextView subText = (TextView) slideshow.findViewById(R.id.sub_text);
                    ImageView errorImage = (ImageView) slideshow.findViewById(R.id.error_image);
                    if (loaderView.getVisibility() == View.VISIBLE) {
                        mainText.setText(appContext.getResources().getString(R.string.network_timeout));
                        subText.setText(appContext.getResources().getString(R.string.slide_show_failed_sub_title));
                        errorImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.slide_show_network_not_found));
                        mainText.setVisibility(View.VISIBLE);
                        subText.setVisibility(View.VISIBLE);
                        errorImage.setVisibility(View.VISIBLE);
                        loaderView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public void documentNotFound(final String string){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Local parsed documents never show this screen.
                if(!isFromParser) {
                    if (slideshow != null) {
                        slideshow.setBackgroundColor(Color.parseColor("#EEEEEE"));
                        View loaderView = slideshow.findViewById(R.id.loaderViewcontainer);
                        TextView mainText = (TextView) slideshow.findViewById(R.id.main_text);
                        TextView subText = (TextView) slideshow.findViewById(R.id.sub_text);
                        ImageView errorImage = (ImageView) slideshow.findViewById(R.id.error_image);
                        if (loaderView.getVisibility() == View.VISIBLE) {
                            mainText.setText(appContext.getResources().getString(R.string.slide_show_failed));
                            subText.setText(appContext.getResources().getString(R.string.slide_show_failed_sub_title));
                            errorImage.setImageDrawable(appContext.getResources().getDrawable(R.drawable.slide_show_failed_icon));
                            mainText.setVisibility(View.VISIBLE);
                            subText.setVisibility(View.VISIBLE);
                            errorImage.setVisibility(View.VISIBLE);
                            loaderView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the show as loaded before touching views, so netWorkListener can show its offline
     * message from now on. appContext must be an Activity, because the full-screen button and
     * thumbnail strip are looked up in the activity window.
     */
    public void removeLoader() {
        slideShowHandler.slideShowLoaded = true;
        if (slideshow != null) {
            View loaderView = slideshow.findViewById(R.id.loaderViewcontainer);
            loaderView.setVisibility(View.GONE);
            // Schedules the button placement one second later and attaches its click handler.
            updateFullscreenPosition();
            setFullscreenListener();

            if(!readMode) {
                slideshow.findViewById(R.id.slideshow).setVisibility(View.VISIBLE);

                View fullScreen = ((Activity) appContext).findViewById(R.id.fullscreen);

                if(fullScreen != null){
                    fullScreen.setVisibility(View.VISIBLE);
                    fullScreen.bringToFront();
                }
            }

            // slideshowStarted is reported to the activity when the show is cast, or whenever it
            // is not in reading mode.
            if (CastManager.isCasted || !readMode) {
                if (activityInterface != null) {
                    activityInterface.slideshowStarted();
                }
            }

            if (!readMode && activityType.equals("SLIDESHOW")) {
                if (((Activity) appContext).findViewById(R.id.slideshow_thumbnail) != null) {
                    ((Activity) appContext).findViewById(R.id.slideshow_thumbnail).bringToFront();
                }
            }
        }
    }

    /**
     * Draws the menu thumbnails only when the menu is enabled, a thumbnail handler exists and the
     * show is not in reading mode, using the fixed arguments 150 and 90.
     */
    public void startThumbnailRenderer() {
        if(needMenu) {
            if (thumbnailHandler != null && !readMode) {
                thumbnailHandler.startThumbnailRender(documentHandler.slideUtil, 150, 90, readMode, null);
            }
        }
    }

    /**
     * The button's selected state remembers the toggle. The first click selects it, shows the exit
     * icon and locks sensor landscape; the next click clears it and releases the orientation. Each
     * click also closes the drawer, stops its event interception, hides the action bar and hides
     * the button.
     */
    private void setFullscreenListener(){
        final View fullScreen = ((Activity) appContext).findViewById(R.id.fullscreen);
        if(fullScreen != null) {
            fullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlidingLayout slidingLayout = ((SlidingLayout)((Activity) appContext).findViewById(R.id.drawer_layout));
                    if(slidingLayout != null) {
                        slidingLayout.closeDrawers();
                        slidingLayout.setEventIntercept(false);
                    }
                    ActionBar actionBar = ((AppCompatActivity) appContext).getSupportActionBar();
                    if(actionBar != null){
                        actionBar.hide();
                    }
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        ((ImageView) view).setImageResource(R.drawable.ic_exit_fullscreen);
                        ((AppCompatActivity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        view.setSelected(false);
                        ((ImageView) view).setImageResource(R.drawable.ic_fullscreen);
                        ((AppCompatActivity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    }
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Waits 1000 ms before measuring positions. The appContext check inside the runnable covers an
     * onDestroy that happens during the delay. In portrait the bottom margin is padding plus the
     * current container's top, for example 16 + 200 = 216 px; in landscape it is padding plus the
     * thumbnail strip height.
     */
    private void updateFullscreenPosition(){
        final ImageView fullScreen = ((ImageView)((Activity) appContext).findViewById(R.id.fullscreen));
        if(fullScreen != null){
            fullScreen.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (appContext != null) {
                        View thumbnailContainer = ((Activity) appContext).findViewById(R.id.slideshow_thumbnail);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fullScreen.getLayoutParams();
                        int margin = (int) appContext.getResources().getDimension(R.dimen.fullscreen_padding);
                        // This local shadows the slideshow field and holds the current slide
                        // container, whose alpha is restored to 1 at the end.
                        View slideshow = slideShowHandler.getSlideShowUtil().getCurrentContainer();

                        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            fullScreen.setImageResource(R.drawable.ic_fullscreen);
                            params.bottomMargin = margin + slideshow.getTop();
                        } else {
                            fullScreen.setImageResource(R.drawable.ic_exit_fullscreen);
                            // In landscape the slideshow_thumbnail view must exist, because its
                            // height is read without a null check.
                            params.bottomMargin = margin + thumbnailContainer.getHeight();
                        }
                        params.rightMargin = margin;
                        fullScreen.setLayoutParams(params);
                        // The button is placed but left invisible; showFullScreen makes it
                        // visible.
                        fullScreen.setVisibility(View.INVISIBLE);
                        slideshow.setAlpha(1f);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Each value under "shapeIDMap" is a map holding slideType and slideID. A layout or master id
     * expands to every slide using it, and any other type resolves to the slide's own index. For
     * an entry with no slideType, the set from the previous entry, or an empty one for the first
     * entry, is refreshed again. thumbnailHandler must exist.
     */
    public void refreshThumbnail(ArrayMap map) {
        ArrayMap shapeIDMap = (ArrayMap) map.get("shapeIDMap");
        if (shapeIDMap != null) {
            SparseArray<String> thumbNailsToUpdate = new SparseArray<>();

            for (int i = 0; i < shapeIDMap.size(); i++) {
                ArrayMap shapeMap = (ArrayMap) shapeIDMap.valueAt(i);
                String slideType = (String) shapeMap.get("slideType");
                String slideId = (String) shapeMap.get("slideID");

                if (slideType != null) {
                    switch (slideType) {
                        case "layout":
                            thumbNailsToUpdate = slideShowHandler.slideShowUtil.getSlideUtil().getSlideIdwithLayoutId(slideId, SlideTypeProtos.SlideType.LAYOUT);
                            break;
                        case "master":
                            thumbNailsToUpdate = slideShowHandler.slideShowUtil.getSlideUtil().getSlideIdwithLayoutId(slideId, SlideTypeProtos.SlideType.MASTER);
                            break;
                        default:
                            thumbNailsToUpdate = slideShowHandler.slideShowUtil.getSlideUtil().getSlideIndex(slideId, SlideTypeProtos.SlideType.SLIDE, 0);
                            break;
                    }
                }

                thumbnailHandler.getThumbnailRenderer().refreshImage(thumbNailsToUpdate);
            }
        }
    }

    public void setCurrentSlideInThumbnail() {
        if (thumbnailHandler != null) {
            thumbnailHandler.getThumbnailRenderer().setCurrentSlide(slideShowHandler.slideShowUtil.getCurrentIndex());
        }
    }

    /**
     * The navigation string is passed through unchanged, and any exception from the handler is
     * logged.
     */
    public void nextPreviousHandler(String navigation) {
        try {
            slideShowHandler.nextPreviousHandler(navigation);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }

    }

    public boolean isAnimationAvailableToPerform() {
        return slideShowHandler.isAnimationAvailableToPerform();
    }

    /**
     * Dispatches on the action string and ignores unknown actions. In reading mode an "end" also
     * advances the thumbnail preview at previewPos, which does nothing while previewPos is -1.
     */
    public void animationAction(ArrayMap<String, Object> params, String action) {
        try {
            if (slideShowHandler != null) {
                switch (action) {
                    case "start":
                        slideShowHandler.startAnimation(params);
                        break;
                    case "end":
                        slideShowHandler.endAnimation(params);
                        if (readMode) {
                            startPreview(previewPos);
                        }
                        break;
                    case "cancel":
                        slideShowHandler.cancelAnimation(params);
                        break;
                    case "completed":
                        slideShowHandler.animationCompleted(params);
                        break;
                }

            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public void callAnimationByAnimIdSlideId(int animId, String slideId) {
        try {
            slideShowHandler.slideShowUtil.callAnimationByAnimIdSlideId(animId, slideId);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Resets animation indexes of all slides to match a handler point received from a cast
     * session.
     */
    public void resetAllAnimationIndexByHandlerPoint(ShowCastProtos.ShowCast.HandlerPoint handlerPoint) {
        slideShowHandler.slideShowUtil.resetAllSlidesAnimationIndexByHandlerPoint(handlerPoint);
    }

    public boolean cancelAdvanceTimeTransitionAnimation() {
        return slideShowHandler.cancelAdvanceTimeTransitionAnimation();
    }

    public void setCurrentAnimationIndexOfSlide(int slideIndex, int animIndex) {
        slideShowHandler.slideShowUtil.setCurrentAnimationIndexOfSlide(slideIndex, animIndex);
    }

    public void setRenderedContentVisibility(InnerContainer innerContainer) throws Exception {
        slideShowHandler.setRenderedContentVisibility(innerContainer);
    }

    /**
     * The slide's animation index returns to 0 before its animated content is cleaned, so the next
     * visit starts from the first animation.
     */
    public void cleanAnimationOfSlide(int slideIndex) {
        setCurrentAnimationIndexOfSlide(slideIndex, 0);
        slideShowHandler.cleanAnimationOfSlide(slideIndex);
    }


    /**
     * The handler point carries numeric strings. Both are parsed as ints, and a
     * NumberFormatException is logged like any other failure.
     */
    public void performShowCastJumpTo(ShowCastProtos.ShowCast.HandlerPoint handlerPoint) {
        try {
            slideShowHandler.performAnimationNavigationAction(Integer.parseInt(handlerPoint.getSlideId()), Integer.parseInt(handlerPoint.getAnimId()));
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public void updateSlideOnUserSeekUp(ShowCastProtos.ShowCast.HandlerPoint handlerPoint) {
        try {
            slideShowHandler.updateSlideOnUserSeekUp(handlerPoint);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Unlike animationAction, exceptions propagate to the caller, and unknown actions are ignored.
     */
    public void transitionAction(ArrayMap<String, Object> params, String action) throws Exception {
        switch (action) {
            case "start":
                slideShowHandler.startTransition(params);
                break;
            case "end":
                slideShowHandler.endTransition(params);
                break;
            case "cancel":
                slideShowHandler.cancelTransition(params);
                break;
        }
    }

    public int getSlideIndexById(String slideId) {
        return slideShowHandler.slideShowUtil.getSlideIndexById(slideId);
    }

    public String getSlideIdByIndex(int slideIndex) {
        return slideShowHandler.slideShowUtil.getSlideIdByIndex(slideIndex);
    }

    public int getNextSlideIndex() {
        return slideShowHandler.getNextSlideIndex();
    }

    public int getCurrentSlideIndex() {
        return slideShowHandler.getCurrentSlideIndex();
    }

    public int getPreviousSlideIndex() {
        return slideShowHandler.getPreviousSlideIndex();
    }


    public String getCurrentSlideID() {
        return slideShowHandler.slideShowUtil.getCurrentSlideId();
    }

    public String getNextSlideID() {
        return slideShowHandler.slideShowUtil.getNextSlideId();
    }

    public String getPreviousSlideID() {
        return slideShowHandler.slideShowUtil.getPreviousSlideId();
    }


    /**
     * While scribble menu functionality is enabled the item and value go to setScribble and true
     * is returned. Otherwise the item is only recorded, for example "pen" becomes "PEN SELECTED",
     * and false is returned.
     */
    public boolean performMenuClick(String menuItem, int value) {
        if (slideShowHandler.getMenuFunctionality().isEnabled) {
            slideShowHandler.getMenuFunctionality().setScribble(menuItem, value);
            return true;
        }
        updateStatusView(menuItem.toUpperCase() + " SELECTED", 0);
        return false;
    }

    /**
     * Resets any zoom first so the target slide is not shown scaled. The status records the raw
     * index, for example "JUMPED TO 3".
     */
    public void jumpTo(int slideIndex) {
        try {
            slideShowHandler.slideScale.resetScale();
            slideShowHandler.jumpTo(slideIndex);
            updateStatusView("JUMPED TO " + slideIndex, 0);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public int getSlidesCount() {
        return slideShowHandler.slideShowUtil.slidesCount;
    }

    public void setDocument(DocumentDataProtos.DocumentData updatedDocument, boolean isPartial) {
        try {
            documentHandler.setDocument(updatedDocument, isPartial);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * The two overloads merge either a whole DocumentData or a slide-id to Slide map into the
     * running show.
     */
    void mergeAllSlides(DocumentDataProtos.DocumentData data) {
        slideShowHandler.slideShowUtil.mergeAllSlides(data);
    }

    void mergeAllSlides(HashMap<String, SlideProtos.Slide> slides) {
        slideShowHandler.slideShowUtil.mergeAllSlides(slides);
    }

    /**
     * Only JsonFormat.ParseException is caught here; other runtime exceptions from updateDocument
     * reach the caller.
     */
    void updateDocument(DocumentDataProtos.DocumentData data, String version) {
        try {
            if (documentHandler != null) {
                documentHandler.updateDocument(data, version);
            }
        } catch (JsonFormat.ParseException e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    void openLink(ArrayMap<String, Object> map, String activity) {
        try {
            if (slideShowHandler != null) {
                slideShowHandler.openLink(appContext, map, activity);
            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }

    }

    public void addEmbed(String src1, String src2){
        slideShowHandler.addEmbed(appContext, src1, src2);
    }

    public boolean slideShowLoaded() {
        return slideShowHandler.slideShowLoaded;
    }

    /**
     * Acts only when the event view's left margin lies within -10..10 px, so a sideways-shifted
     * view (for example a margin of 40) ignores zoom. With the menu enabled, zoom happens only
     * while the menu is hidden, and menu showing is then blocked until setPosition allows it
     * again.
     */
    void zoomSlide(ArrayMap<String, Object> params) {
        int leftMargin = ((FrameLayout.LayoutParams) slideShowHandler.eventView.getLayoutParams()).leftMargin;
        if (leftMargin >= -10 && leftMargin <= 10) {
            if (needMenu) {
                if (!slideShowHandler.menuHandler.isMenuVisible()) {
                    slideShowHandler.slideScale.zoomSlide(params);
                    slideShowHandler.menuHandler.setCanShowMenu(false);
                }
            } else {
                slideShowHandler.slideScale.zoomSlide(params);
            }
        }
    }

    void doubleTapHandler(float x, float y) {
        slideShowHandler.doubleTapHandler(x, y);
    }

    /**
     * Closing is posted to the drawer's queue, and slide events are re-enabled only after the
     * drawers have closed.
     */
    private void closeDrawer() {
        final SlidingLayout drawerLayout_Slider = ((SlidingLayout) ((Activity) appContext).findViewById(R.id.drawer_layout));
        if (drawerLayout_Slider != null) {
            drawerLayout_Slider.post(new Runnable() {
                @Override
                public void run() {
                    drawerLayout_Slider.closeDrawers();
                    enableEvent(true);
                }
            });
        }
    }

    /**
     * Destroy decides whether the process-wide image loader and shape handler singletons are torn
     * down as well. The slide-show handler is destroyed before its Twitter feed map is walked, and
     * the root view and context are cleared last.
     */
    public void onDestroy(boolean Destroy) {
        slideShowLaunched = false;
        updateShortcuts = true;
        if (slideShowHandler != null) {
            slideShowHandler.onDestroy();
        }
        if (thumbnailHandler != null) {
            thumbnailHandler.onDestroy();
        }
        if (documentHandler != null) {
            documentHandler.onDestroy();
            documentHandler = null;
        }
        if (castManager != null) {
            castManager.onDestroy();
            castManager = null;
        }
        if(getSlideShowHandler()!=null && getSlideShowHandler().twitterFeedHandlerMap!=null) {
            for(String embedId : slideShowHandler.twitterFeedHandlerMap.keySet()) {
                // Calls stopOrStartFeeds(true) on every registered Twitter feed handler.
                slideShowHandler.twitterFeedHandlerMap.get(embedId).stopOrStartFeeds(true);
            }
        }
        if (ShowImageLoaderInstance.getInstance() != null && Destroy){
            ShowImageLoaderInstance.getInstance().destroyLoader();
        }
        if (ShapeHandler.getShapeHandler() != null && Destroy){
            ShapeHandler.getShapeHandler().onDestroy();
        }
        slideshow = null;
        appContext = null;
    }

    /**
     * Fonts missing from TypeFaceStore are collected first, and the document is applied only in
     * the downloader's completed callback. A full load parses the image lists and starts the
     * blocking fetch in its "after full load" mode. A partial load only marks image slides and
     * renders partial thumbnails, which needs thumbnailHandler.
     */
    @Override
    public void onGetDocument(final DocumentDataProtos.DocumentData result, final boolean isPartial) {
        try {
            final ArrayList<String> notDownloadedFonts = getFontsToBeDownloaded(result.getDoc());
            new OnDemandFontDownloader(appContext, notDownloadedFonts, new OnDemandFontDownloader.OnDemandDownloadStatus() {
                @Override
                public void completed() {
                    try {
                        documentHandler.setDocument(result, isPartial);
                        if (!isPartial) {
                            documentHandler.slideUtil.parseImagesFromSlideData(false, result, documentHandler.getDocumentDetails().resourceId);
                            doImageFetchBlocking(true);
                        } else {
                            documentHandler.slideUtil.setImageSlides(true, result, documentHandler.getDocumentDetails().resourceId);
                            thumbnailHandler.getThumbnailRenderer().renderPartialThumbnails(result.getSlidesList(), null);
                        }
                    } catch (Exception e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                }
            });
            // The loader text changes to the font-download message only when at least one font is
            // missing.
            if (notDownloadedFonts.size() > 0) {
                TextView loadingTextVew = (TextView) slideshow.findViewById(R.id.loadingText);
                if (appContext != null && loadingTextVew != null) {
                    loadingTextVew.setText(appContext.getResources().getString(R.string.downloading_fonts));
                }

            }
        } catch (Exception e) {
            // Logging is wrapped once more so that an exception thrown while logging is itself
            // logged instead of escaping the callback.
            try {
                SlideShowExceptions.logExceptions(e);
            } catch (Exception ex) {
                SlideShowExceptions.logExceptions(ex);
            }
        }
    }

    @Override
    public void onGetDocumentFailed(String string) {
        slideShowFailed(string);
    }

    @Override
    public void onGetDocumentTimeOut(String string) {
        slideShowTimeOut(string);
    }

    @Override
    public void hasLocalData() {
        // A local copy exists, so the loader text switches to the retrieve-changes message while
        // the server is checked.
        TextView loadingTextVew = (TextView) slideshow.findViewById(R.id.loadingText);
        if (appContext != null && loadingTextVew != null) {
            loadingTextVew.setText(appContext.getResources().getString(R.string.retrieve_changes));
        }

    }

    /**
     * Same font gate as onGetDocument. After fonts are ready, the refreshed data is merged through
     * updateDocument along with its version.
     */
    @Override
    public void onRefreshDocument(final DocumentDataProtos.DocumentData result, final String version) {
        final ArrayList<String> notDownloadedFonts = getFontsToBeDownloaded(result.getDoc());
        new OnDemandFontDownloader(appContext, notDownloadedFonts, new OnDemandFontDownloader.OnDemandDownloadStatus() {
            @Override
            public void completed() {
                updateDocument(result, version);
            }
        });
        if (notDownloadedFonts.size() > 0) {
            TextView loadingTextVew = (TextView) slideshow.findViewById(R.id.loadingText);
            if (appContext != null && loadingTextVew != null) {
                loadingTextVew.setText(appContext.getResources().getString(R.string.downloading_fonts));
            }
        }
    }

    @Override
    public void onRefreshDocumentFailed(String string) {
        slideShowFailed(string);
    }

    @Override
    public void onRefreshDocumentTimeOut(String response) {
        slideShowTimeOut(response);
    }

    @Override
    public void onDocumentNotFound(String string) {
        documentNotFound(string);
    }

    /**
     * Initiation is posted to the slideshow view so it runs on the main thread after the current
     * work, followed by cast callbacks and the first render. The shortcut update runs
     * synchronously before that posted work and requires docInfo to contain DOCUMENT_NAME.
     */
    @Override
    public void gotDocument() {
        slideshow.post(new Runnable() {
            @Override
            public void run() {
                initiateSlideShow();
                if (castManager != null) {
                    castManager.addCallback();
                }
                startReadingView();
            }
        });
        if(updateShortcuts){
            String docName = documentHandler.slideUtil.docInfo.get("DOCUMENT_NAME").getAsString();
            updateShortCuts(docName);
        }
    }

    @Override
    public void initialImageFetch() {
        // This first fetch uses hasfailed false, so afterwards the remaining images are prefetched
        // instead of partial data being requested.
        doImageFetchBlocking(false);
    }

    @Override
    public void setModifiedSlidesList(ArrayMap<Integer, SlideModification> modifiedSlides) {
        this.modifiedSlides = modifiedSlides;
    }

    /**
     * Merges partial slide data, then drops slides that are no longer in the document.
     */
    @Override
    public void onGetSlideData(DocumentDataProtos.DocumentData sData) {
        try {
            documentHandler.setDocument(sData, true);
            documentHandler.clearDeletedSlides();
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }

    }

    @Override
    public void onGetSlideDataFailed(String s) {

    }

    @Override
    public void onGetMasterData(DocumentDataProtos.DocumentData documentData) {
        try {
            documentHandler.setDocument(documentData, true);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    @Override
    public void requestMissingData() {
        try {
            documentHandler.requestMissingData();
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    @Override
    public void onCurrentState(Bitmap bitmap, String slideID) {

    }

    @Override
    public void onNextState(int slideNumber, Bitmap bitmap) {

    }

    public void onThumbnailImage(int index) {
        thumbnailHandler.getThumbnailRenderer().updateDataSet(index);
    }

    @Override
    public void onThumbnailRendered(int index) {

    }

    /**
     * The state map is emptied before each render, so keys from a previous slide are never read.
     */
    @Override
    public void slideBeforeRender(ArrayMap<String, Object> stateMap) {
        stateMap.clear();
    }

    /**
     * stateMap must hold Booleans under nextState, isThumbnail and preview, and an Integer under
     * slideNo when preview is true. The inner slide whose content should appear is found and then
     * made visible. A nextState render with a thumbnail handler targets only the thumbnail render
     * holder and returns before the map is cleared.
     */
    @Override
    public void slideRendered(ArrayMap<String, Object> stateMap) {
        if (slideShowHandler != null) {
            InnerContainer visibleView = null;

            if ((boolean) stateMap.get("nextState")) {
                if (thumbnailHandler != null) {
                    InnerContainer thumbnail = (InnerContainer) thumbnailHandler.getThumbnailRenderer().getRenderHolder().findViewById(R.id.inner_slide);
                    if (thumbnail != null) {
                        try {
                            setRenderedContentVisibility(thumbnail);
                        } catch (Exception e) {
                            SlideShowExceptions.logExceptions(e);
                        }
                    }
                    return;
                }
            }
            slideShowHandler.updateContainerSlideID();

            if (!(boolean) stateMap.get("isThumbnail")) {
                if (stateMap.get("slideType") == SlideTypeProtos.SlideType.SLIDE) {
                    // Containers carry their slide id in the content description. The rendered
                    // slide id is compared with the current, next and previous containers in that
                    // order, and the first match wins.
                    if (slideShowHandler.slideShowUtil.getCurrentContainer() != null && slideShowHandler.slideShowUtil.getCurrentContainer().getContentDescription() != null && slideShowHandler.slideShowUtil.getCurrentContainer().getContentDescription().equals(stateMap.get("slideId"))) {
                        RenderContainer currentRenderContainer = slideShowHandler.slideShowUtil.getCurrentRenderContainer();
                        visibleView = (InnerContainer) currentRenderContainer.findViewById(R.id.inner_slide);
                    } else if (slideShowHandler.slideShowUtil.getNextContainer() != null && slideShowHandler.slideShowUtil.getNextContainer().getContentDescription() != null && slideShowHandler.slideShowUtil.getNextContainer().getContentDescription().equals(stateMap.get("slideId"))) {
                        RenderContainer nextRenderContainer = slideShowHandler.slideShowUtil.getNextRenderContainer();
                        visibleView = (InnerContainer) nextRenderContainer.findViewById(R.id.inner_slide);
                    } else if (slideShowHandler.slideShowUtil.getPreviousContainer() != null && slideShowHandler.slideShowUtil.getPreviousContainer().getContentDescription() != null && slideShowHandler.slideShowUtil.getPreviousContainer().getContentDescription().equals(stateMap.get("slideId"))) {
                        RenderContainer previousRenderContainer = slideShowHandler.slideShowUtil.getPreviousRenderContainer();
                        visibleView = (InnerContainer) previousRenderContainer.findViewById(R.id.inner_slide);
                    }
                }
            }
            // A preview render overrides the container match with the preview container inside the
            // pager child at slideNo.
            if ((boolean) stateMap.get("preview")) {
                ThumbnailPager recycler = ((ThumbnailPager) slideshow
                        .findViewById(R.id.thumbnail_pager));

                View view = recycler.getChildAt((int) stateMap.get("slideNo"));
                if (view != null) {
                    RenderContainer renderContainer = view.findViewWithTag("previewContainer");
                    if (renderContainer != null) {
                        visibleView = (InnerContainer) renderContainer.findViewById(R.id.inner_slide);
                    }
                }
            }
            if (visibleView != null) {
                try {
                    setRenderedContentVisibility(visibleView);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }
            }
        }

        stateMap.clear();
    }


    @Override
    public void slideToNavigate(ArrayMap<String, Object> stateMap) throws Exception {
        String navigation = (String) stateMap.get("navigation");
        nextPreviousHandler(navigation);
    }

    public void navigateTo(String where, int slideNo, String eventType){
        slideShowHandler.nextPreviousHandler(where, slideNo, eventType);
    }

    /**
     * Only looping shows are affected. When the current index is the last one, for example 9 in a
     * 10-slide deck, animations are reset from slideIndex using the current and next render
     * containers, so slides shown again after wrapping start their animations from the beginning.
     */
    @Override
    public void slideNavigationStarted(ArrayMap<String, Object> stateMap) throws Exception {
        if (slideShowHandler.slideShowUtil.loopSlideShow) {
            if(stateMap.containsKey("cSlideIndex")) {
                if ((int) stateMap.get("cSlideIndex") == slideShowHandler.slideShowUtil.slidesCount - 1) {
                    slideShowHandler.slideShowUtil.resetAllSlidesAnimationsFrom((int) stateMap.get("slideIndex"), slideShowHandler.slideShowUtil.getCurrentRenderContainer(), slideShowHandler.slideShowUtil.getNextRenderContainer());
                }
            }
        }
    }

    /**
     * After a slide change, the scribble menu gets the new slide id and drawing view, the
     * thumbnail highlight and notes follow, and the map is tagged with the event type for later
     * handlers.
     */
    @Override
    public void slideNavigated(ArrayMap<String, Object> stateMap) throws Exception {
        slideShowHandler.getMenuFunctionality().setCurrentSlideId(slideShowHandler.slideShowUtil.getCurrentSlideId());
        slideShowHandler.getMenuFunctionality().setCurrentDrawView(slideShowHandler.slideShowUtil.getCurrentDrawView());
        setCurrentSlideInThumbnail();
        updateNotes();
        stateMap.put("eventType", "slideNavigated");
        updateStatusView("SLIDE NAVIGATED", 0);
    }

    @Override
    public void startTransition(ArrayMap<String, Object> stateMap) throws Exception {
        // The event type is written only after the transition has started, so a failing start
        // leaves the map untagged.
        transitionAction(stateMap, "start");
        stateMap.put("eventType", "startTransition");
    }

    @Override
    public void endTransition(ArrayMap<String, Object> stateMap) throws Exception {
        transitionAction(stateMap, "end");
    }

    @Override
    public void cancelTransition(ArrayMap<String, Object> stateMap) throws Exception {
        transitionAction(stateMap, "cancel");
    }

    @Override
    public void transitionCompleted(ArrayMap<String, Object> stateMap) throws Exception {
        updateStatusView("TRANSITION COMPLETED", 0);
    }

    @Override
    public void startAnimation(ArrayMap<String, Object> stateMap) throws Exception {
        animationAction(stateMap, "start");
    }

    @Override
    public void endAnimation(ArrayMap<String, Object> stateMap) throws Exception {
        animationAction(stateMap, "end");
    }

    @Override
    public void cancelAnimation(ArrayMap<String, Object> stateMap) throws Exception {
        animationAction(stateMap, "cancel");
    }

    @Override
    public void animationCompleted(ArrayMap<String, Object> stateMap) {
        animationAction(stateMap, "completed");
        updateStatusView("ANIMATION COMPLETED", 0);
    }

    @Override
    public void transitionStarted(ArrayMap<String, Object> stateMap) throws Exception {

    }

    @Override
    public void transitionStopped(ArrayMap<String, Object> stateMap) {

    }

    @Override
    public void animationStarted(ArrayMap<String, Object> stateMap) {

    }

    @Override
    public void animationStopped(ArrayMap<String, Object> stateMap) {

    }

    /**
     * Collects image requests for the first min(5, slideCount) slides, for example 5 for an
     * 8-slide deck and 3 for a 3-slide deck. Each slide adds its own images, then those of its
     * layout and master, with duplicates dropped by equals. Every id must have an entry in the
     * image maps, because no null checks are made.
     */
    private void doImageFetchBlocking(final boolean hasfailed) {
        final List<BatchedImageRequest.BatchedRequestParams> imagelist = new ArrayList<>();
        final int slidesCount = documentHandler.slideUtil.doc.getSlidesCount();
        int slides;
        if (slidesCount > 5) {
            slides = 5;
        } else {
            slides = slidesCount;
        }
        for (int i = 0; i < slides; i++) {
            String slideId = documentHandler.slideUtil.doc.getSlides(i).getId();
            for (BatchedImageRequest.BatchedRequestParams val : documentHandler.slideUtil.slideImages.get(slideId)) {
                if (!imagelist.contains(val)) {
                    imagelist.add(val);
                }
            }
            // The layout is resolved in two steps, slide relId to the layout's own id, and the
            // master likewise through the layout's relId to the master slide's id.
            String layoutId = documentHandler.slideUtil.slides.get(documentHandler.slideUtil.doc.getSlides(i).getId()).getData().getRelId();
            layoutId = documentHandler.slideUtil.layouts.get(layoutId).getData().getId();
            String masterId = documentHandler.slideUtil.layouts.get(layoutId).getData().getRelId();
            masterId = documentHandler.slideUtil.masters.get(masterId).getSlide().getData().getId();
            for (BatchedImageRequest.BatchedRequestParams val : documentHandler.slideUtil.layoutImages.get(layoutId)) {
                if (!imagelist.contains(val)) {
                    imagelist.add(val);
                }
            }
            for (BatchedImageRequest.BatchedRequestParams val : documentHandler.slideUtil.masterImages.get(masterId)) {
                if (!imagelist.contains(val)) {
                    imagelist.add(val);
                }
            }
        }
        if (imagelist.size() > 0) {
            BatchedImageRequest batchedImageRequest = new BatchedImageRequest(ShowImageLoaderInstance.getInstance().getSlideShowImageLoader(), new BatchedImageRequest.BatchResponse() {
                @Override
                public void deliverIndividualResponse(Bitmap bitmap, String id) {
                    // Each delivered image bumps the shared counter. Regular documents show
                    // "downloaded N of M" with M as the progress maximum, while parsed documents
                    // show the fixed reading message.
                    imgArrivalCount++;
                    if (!isFromParser) {
                        if(appContext != null) {
                            updateLoaderText(appContext.getResources().getString(R.string.downloaded_images) + imgArrivalCount + " of " + imagelist.size(), imagelist.size());
                        }
                    } else {
                        if (appContext != null) {
                            updateLoaderText(appContext.getResources().getString(R.string.reading_images), 0);
                        }
                    }
                }

                @Override
                public void deliverBatchResponse(Map<String, Bitmap> response, boolean isSuccess) {
                    // Whatever the success flag, completion of the batch continues through the
                    // same handler.
                    handleimageFetchBlovkingResponse(hasfailed);
                }

                @Override
                public void imagesNotInCache() {

                }
            });

            // The initial text is chosen before the request is sent. Parsed documents always read
            // images, a first fetch shows the download message, and a later fetch resumes the
            // existing count.
            if (imgArrivalCount == 0 || isFromParser) {
                if(!isFromParser){
                    if(appContext != null) {
                        updateLoaderText(appContext.getResources().getString(R.string.downloading_images), 0);
                    }
                } else {
                    if(appContext != null) {
                        updateLoaderText(appContext.getResources().getString(R.string.reading_images), 0);
                    }
                }
            } else {
                if(appContext != null) {
                    updateLoaderText(appContext.getResources().getString(R.string.downloaded_images) + imgArrivalCount + " of " + imagelist.size(), imagelist.size());
                }
            }
            batchedImageRequest.makeBatchRequest(imagelist);
        } else {
            // With no images in the first slides, the flow continues at once as if the batch had
            // finished.
            handleimageFetchBlovkingResponse(hasfailed);
        }
    }

    /**
     * Nothing happens when the loader has no request queue, and then gotDocument is not reached
     * from here. Otherwise the blocking queue is stopped and a lighter queue started. After a full
     * load (hasfailed true) partial data is requested, except for parsed documents; after the
     * first fetch the remaining images are prefetched.
     */
    private void handleimageFetchBlovkingResponse(boolean hasfailed) {
        if (ShowImageLoaderInstance.getInstance().getRequestQueue() != null) {
            ShowImageLoaderInstance.getInstance().getRequestQueue().stop();
            ShowImageLoaderInstance.getInstance().startLighterRequestQueue();
            if (hasfailed) {
                gotDocument();
                if(!isFromParser) {
                    documentHandler.handlePartialRequest();
                }
            } else {
                gotDocument();
                documentHandler.parseImagesDoPreFetch();
            }

        }
    }


    @Override
    public void slideShowStarted(ArrayMap<String, Object> data) throws Exception {

    }

    @Override
    public void slideShowBegin(ArrayMap<String, Object> data) throws Exception {
        startReadingView();
    }

    @Override
    public void slideShowCompleted(ArrayMap<String, Object> data) throws Exception {

    }

    @Override
    public void slideShowFailed(ArrayMap<String, Object> data) throws Exception {

    }

    /**
     * Order matters: the loader is removed and marked loaded first, then menu thumbnails render,
     * then the handler and activity are told.
     */
    @Override
    public void slideShowLoaded(ArrayMap<String, Object> nodeMap) throws Exception {
        removeLoader();
        startThumbnailRenderer();
        slideShowLoadedRemainingCode();
    }

    /**
     * Protected so subclasses can change what follows loader removal. A failing handler call is
     * logged but the activity is still notified.
     */
    protected void slideShowLoadedRemainingCode() {
        try {
            slideShowHandler.slideShowLoaded();
            updateStatusView("SLIDESHOW LOADED", 0);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        if (activityInterface != null) {
            activityInterface.slideShowLoaded();
        }
    }

    @Override
    public void triggerNotificationEvent(ArrayMap<String, Object> nodeMap) {

    }

    @Override
    public void shapeAdded(ArrayMap<String, Object> nodeMap) throws Exception {

    }

    @Override
    public void updateCustomObj(ArrayMap<String, Object> nodeMap) throws Exception {

    }

    @Override
    public void refreshMenuList(ArrayMap<String, Object> nodeMap) throws Exception {

    }

    @Override
    public void networkChanged(ArrayMap<String, Object> data) throws Exception {
        netWorkListener(data);
    }

    /**
     * Drag handling requires the touch to have started near the left edge, the slide to be
     * unzoomed, and, with the menu enabled, the menu to be hidden. TRANSDOWN records the start x
     * and clears endTrans, TRANSUP finishes the slide animation, and TRANSMOVE moves the slide by
     * the given x and y. The map must hold a "type" key.
     */
    @Override
    public void endTrans(ArrayMap<String, Object> nodeMap) throws Exception {
        if (canDoEndEffect) {
            Boolean isValid = false;
            if (slideShowHandler.slideScale.canFling()) {
                if (needMenu) {
                    if (!slideShowHandler.menuHandler.isMenuVisible()) {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }
            }
            if (isValid) {
                if (nodeMap.get("type").equals("TRANSDOWN")) {
                    slideShowHandler.startx = (int) nodeMap.get("x");
                    slideShowHandler.endTrans = false;
                } else if (nodeMap.get("type").equals("TRANSUP")) {
                    slideShowHandler.slideEndAnimation();
                } else if (nodeMap.get("type").equals("TRANSMOVE")) {
                    slideShowHandler.moveSlide((int) nodeMap.get("x"), (int) nodeMap.get("y"));
                }
            }
        }
    }

    @Override
    public void setData(ArrayMap<String, Object> nodeMap) {

    }

    @Override
    public void scale(ArrayMap<String, Object> nodeMap) throws Exception {
        // Scale events are ignored while an animation runs or while endTrans is set.
        if (!slideShowHandler.slideShowUtil.animationHandler.isAnimationRunning() && !slideShowHandler.endTrans) {
            String scaleEvent = "";
            if (nodeMap.containsKey("type")) {
                scaleEvent = nodeMap.get("type").toString();
            }
            switch (scaleEvent) {
                // A scale gesture begins by hiding the full-screen button and undoing the dimming
                // that showFullScreen applies.
                case "scaleBegin":
                    View fullScreen = ((Activity) appContext).findViewById(R.id.fullscreen);
                    if (fullScreen != null) {
                        fullScreen.setVisibility(View.INVISIBLE);
                    }
                    slideShowHandler.getSlideShowUtil().getCurrentContainer().setAlpha(1f);
                    break;
                case "scaleEnd":
                    // A scale that ends with the slide unzoomed leaves the activity through
                    // onBackPressed while the full-screen show is active.
                    if (slideShowHandler.slideScale.canFling()) {
                        if (slideshowStarted) {
                            ((Activity) appContext).onBackPressed();
                        }
                    }
                    break;
                default:
                    // Scribble functionality is disabled during zoom. When isAxis is true, the
                    // focus point is first converted from pixels to the fractions the scaler
                    // expects.
                    slideShowHandler.getMenuFunctionality().isEnabled = false;
                    if ((boolean) nodeMap.get("isAxis")) {
                        nodeMap.put("focusX", slideShowHandler.slideScale.getXper((float) nodeMap.get("focusX")));
                        nodeMap.put("focusY", slideShowHandler.slideScale.getYper((float) nodeMap.get("focusY")));
                    }
                    zoomSlide(nodeMap);
                    break;
            }
        }
    }

    @Override
    public void doubleTapped(ArrayMap<String, Object> nodeMap) throws Exception {
        doubleTapHandler((float) nodeMap.get("x"), (float) nodeMap.get("y"));
    }

    @Override
    public void slideJumpTo(ArrayMap<String, Object> nodeMap) throws Exception {
        int position = (int) nodeMap.get("index");
        jumpTo(position);
    }

    @Override
    public void hideNavigation(ArrayMap<String, Object> nodeMap) throws Exception {

    }

    @Override
    public void closeMenu(ArrayMap<String, Object> nodeMap) throws Exception {
        closeDrawer();
    }

    @Override
    public void powerSaveMode(ArrayMap<String, Object> nodeMap) throws Exception {
        showPowerSaveMessage((boolean) nodeMap.get("powerSaveMode"));
    }

    @Override
    public void setScale(ArrayMap<String, Object> nodeMap) {
        if (nodeMap.containsKey("scaleX")) {
            // Writes into the shared shape utility, so the new scale affects all shape rendering,
            // not only this show.
            RendererUtil.getInstance().shapeUtil.scale = (float) nodeMap.get("scaleX");
        }
        if (slideShowHandler.eventView != null) {
            slideShowHandler.eventView.event.setScale(nodeMap);
        }
    }


    @Override
    public void actionUpHandler() {

    }

    @Override
    public void checkZoom() throws Exception {
        // Long-press handling applies only while the slide is unzoomed.
        if (slideShowHandler.slideScale.canFling()) {
            longPressHandler();
        }
    }

    @Override
    public void zoomOut() {
        slideShowHandler.slideScale.unZoom();
    }

    /**
     * Ends a zoom or move gesture. Scribble is re-enabled if the slide is back to unzoomed, the
     * scaler settles the position, and the menu may show again.
     */
    @Override
    public void setPosition() {
        if(slideShowHandler.slideScale.canFling()) {
            slideShowHandler.getMenuFunctionality().isEnabled = true;
        }
        slideShowHandler.slideScale.setPosition();
        if(needMenu) {
            slideShowHandler.menuHandler.setCanShowMenu(true);
        }
    }

    @Override
    public void moveSlide(ArrayMap<String, Object> nodeMap) {
        // Axis deltas in pixels become fractions of the container at position 1 of containerOrder.
        // For example, diffX 108 on a 1080 px wide container gives 0.1.
        if ((boolean) nodeMap.get("isAxis")) {
            nodeMap.put("diffX", (float) nodeMap.get("diffX") / slideShowHandler.slideShowUtil.containerOrder.get(1).getWidth());
            nodeMap.put("diffY", (float) nodeMap.get("diffY") / slideShowHandler.slideShowUtil.containerOrder.get(1).getHeight());
        }
        float x = (float) nodeMap.get("diffX");
        float y = (float) nodeMap.get("diffY");
        slideShowHandler.slideScale.moveSlideView(x, y);
    }

    @Override
    public void onGestureStarted(MotionEvent ev) {
        // Starting a scribble gesture minimises a visible menu before the event reaches the
        // scribble receiver.
        if(slideShowHandler.getMenuHandler().isMenuVisible()){
             slideShowHandler.getMenuHandler().minimize(500);
        }
        slideShowHandler.getMenuFunctionality().triggerReceiver(ev);
    }

    @Override
    public void onGesture(MotionEvent ev) {
        slideShowHandler.getMenuFunctionality().triggerReceiver(ev);
    }

    @Override
    public void onGestureEnded(MotionEvent event, ScribbleView.CustomPathData data) {
        slideShowHandler.getMenuFunctionality().gestureEnded(event, data);
    }

    @Override
    public void onGestureCancelled(MotionEvent event, ScribbleView.CustomPathData data) {
        // A cancelled gesture is finished the same way as a completed one.
        slideShowHandler.getMenuFunctionality().gestureEnded(event, data);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        slideShowHandler.getMenuFunctionality().motionEvent(event);
    }

    @Override
    public void actionDownHandler( final ArrayMap<String, Object> nodeMap) {
        // Decides whether endTrans may act. With eventLayerWidth 100 and navBarHeight 48, touches
        // at x ≤ 124 qualify.
        canDoEndEffect = ((MotionEvent) nodeMap.get("motionEvent")).getX() <=  (DeviceConfig.eventLayerWidth + DeviceConfig.navBarHeight / 2);
    }

    @Override
    public void enableEvent(boolean enableEvent) {
        slideShowHandler.eventView.setEnableEvents(enableEvent);
    }

    @Override
    public void triggerPartialImageFetch(String slideId, String id) {

        // Copies the slide's image list so the master and layout additions below do not change the
        // stored list. Unlike the blocking fetch, duplicates are not removed, and the id tags the
        // partial request whose results come back through onReceiveImageRefresh.
        List<BatchedImageRequest.BatchedRequestParams> imgRequestParams = new ArrayList<>(slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().slideImages.get(slideId));
        String layoutId = slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().slides.get(slideId).getData().getRelId();
        layoutId = slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().layouts.get(layoutId).getData().getId();
        String masterId = slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().layouts.get(layoutId).getData().getRelId();
        masterId = slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().masters.get(masterId).getSlide().getData().getId();
        imgRequestParams.addAll(slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().masterImages.get(masterId));
        imgRequestParams.addAll(slideShowHandler.slideShowUtil.slideRenderer.getSlideUtil().layoutImages.get(layoutId));

        ShowImageLoaderInstance.getInstance().makePartialRequest(imgRequestParams, id);
    }

    @Override
    public void resetScale() {
        slideShowHandler.slideScale.resetScale();
    }

    @Override
    public void throwRxrDrawEvent(MotionEvent ev) {

    }

    private void updateImageCount() {
        if (appContext != null && !activityType.equals("RECEIVER")) {
            ((Activity) appContext)
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            android.os.Process.setThreadPriority(-5);
                            imgArrivalCount++;
                            if (imgArrivalCount == SlideUtil.totalImageCount) {
                                startReadingView();
                            }
                            if (imgArrivalCount != 0) {
                                updateLoaderText("loading", 0);
                            }
                        }
                    });
        }
    }

    /**
     * count becomes the bar's maximum and imgArrivalCount its progress, so "3 of 12" sets max 12
     * and progress 3. The loadingText view must exist, because it is used without a null check.
     */
    private void updateLoaderText(String text, int count) {
        if (slideshow != null) {
            TextView loadingTextVew = (TextView) slideshow.findViewById(R.id.loadingText);
            loadingTextVew.setText(text);
            loadingTextVew.setText(text);
            ProgressBar loadingBar = (ProgressBar) slideshow.findViewById(R.id.loadingprogressBar);
            if(loadingBar!=null){
                loadingBar.setIndeterminate(false);
                loadingBar.setMax(count);
                loadingBar.setProgress(imgArrivalCount);
            }
        }
    }

    /**
     * In reading mode the first call renders the reading pane at the screen size converted to
     * density-independent units (for example 1080 px at density 2.5 gives 432) and hides the
     * drawer. The show is then rendered from the document's start indexes while slideshowStarted
     * is false. In reading mode that flag stays false, so each call renders again.
     */
    public void startReadingView() {
        if (readMode && !readModeStarted) {
            readModeStarted = true;
            int width = (int) (DeviceConfig.screenWidthNoNav / DeviceConfig.deviceDensity);
            int height = (int) (DeviceConfig.screenHeightNoNav / DeviceConfig.deviceDensity);
            ((Activity) appContext).findViewById(R.id.drawer_layout).setVisibility(View.INVISIBLE);
            thumbnailHandler.startThumbnailRender(documentHandler.slideUtil, width, height, readMode, modifiedSlides);
        }
        if (!slideshowStarted) {
            // Becomes true only when the reading pane was not started, and the flag is persisted
            // immediately.
            slideshowStarted = !readModeStarted;
            appContext.getSharedPreferences("acs_imp",0).edit().putBoolean("slideshowStarted",slideshowStarted).apply();
            ArrayMap<String, Object> state = new ArrayMap<>();
            state.put("startIndex", documentHandler.getCurrentIndex());
            state.put("startAnimIndex", documentHandler.getStartAnimationIndex());
            renderSlideShow(state);
        }
    }

    /**
     * Redraws the reading-pane thumbnails using the latest modification map from DocumentHandler.
     */
    public void reRenderThumbnails() {
        thumbnailHandler.reRenderThumbnail(modifiedSlides);
    }

    /**
     * Waits for the next layout pass and then another 100 ms, so sizes reflect the new
     * orientation. The listener removes itself after the first pass, so each orientation change
     * triggers one update.
     */
    public void onOrientationChanged(final int orientation) {
        DeviceConfig.onOrientationChanged(appContext);

        if (slideshow != null) {
            slideshow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    slideshow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = slideShowHandler.getEventView().getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            // The event view is reset to fill its parent, because a zoomed or
                            // dragged state may have changed its size.
                            slideShowHandler.getEventView().setLayoutParams(params);

                            changeRenderOrientation();
                            updateFullscreenPosition();
                            if (thumbnailHandler != null && documentHandler.slideUtil != null) {
                                // Thumbnail sizes are passed in density-independent units derived
                                // from the new slideshow size.
                                thumbnailHandler.getThumbnailRenderer().setupThumbnail((slideshow.getWidth() / DeviceConfig.deviceDensity), (slideshow.getHeight() / DeviceConfig.deviceDensity));
                                thumbnailHandler.getThumbnailRenderer().onOrientationChanged(orientation);
                            }
                            SlidingLayout slidingLayout = (SlidingLayout)((Activity)appContext).findViewById(R.id.drawer_layout);
                            if(slidingLayout != null) {
                                slidingLayout.closeDrawers();
                            }
                        }
                    }, 100);
                    slideshow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            });
        }
    }

    /**
     * Only acts once a document is loaded. Running animations and transitions are stopped, then
     * animations are re-initialised for the scaled container, for example 960 × 0.5 = 480 wide.
     * The first child of the current render container must be an InnerContainer.
     */
    public void changeRenderOrientation() {
        if (slideShowHandler.slideShowUtil.getSlideUtil() != null && slideShowHandler.slideShowUtil.getSlideUtil().doc != null) {
            slideShowHandler.slideShowUtil.animationHandler.stopAnimation();
            slideShowHandler.slideShowUtil.transitionHandler.stopTransition();
            slideShowHandler.slideShowUtil.animationHandler.initAnimation((float) PageSetUpUtil.getContainerDim().get("width") * (float) PageSetUpUtil.getContainerDim().get("scaleX"), (float) PageSetUpUtil.getContainerDim().get("height") * (float) PageSetUpUtil.getContainerDim().get("scaleY"));
            slideShowHandler.slideShowUtil.onOrientationChanged();
            slideShowHandler.slideShowUtil.animationHandler.updateSlideContentsAnimationState((InnerContainer) slideShowHandler.slideShowUtil.getCurrentRenderContainer().getChildAt(0));
        }
    }

    /**
     * An index of -1 means start from the slide highlighted in the thumbnail renderer. A hidden
     * start slide is replaced by the next index, and for -1 the code then steps back from that
     * with getPreviousSlideIndex. activityInterface must be set, because it is used at once
     * without a check.
     */
    public void startSlideShow(int index) {
        activityInterface.showLoginSnackBar(View.GONE);
        slideShowHandler.slideShowUtil.initSlideShowProps(false);
        int slideIndex = index != -1 ? index : thumbnailHandler.getThumbnailRenderer().getCurrentSlide();
        SlideProtos.Slide slide = getSlideShowHandler().getSlideShowUtil().getSlide(slideIndex);
        boolean checkForhidden = slide.getData().hasHidden() ? slide.getData().getHidden() : false;
        if (checkForhidden) {
            slideIndex = getSlideShowHandler().getNextSlideIndex(slideIndex);
            if (index == -1) {
                slideIndex = getSlideShowHandler().getPreviousSlideIndex(slideIndex);
            }
        }
        try {
            slideShowHandler.convertTolideshow(slideIndex);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        slideshowStarted = true;
        readModeStarted = false;
        appContext.getSharedPreferences("acs_imp",0).edit().putBoolean("slideshowStarted",slideshowStarted).apply();
        final SlidingLayout slidingLayout = (SlidingLayout) ((Activity) appContext).findViewById(R.id.drawer_layout);
        if(slidingLayout != null) {
            // The drawer is revealed 400 ms later, and only if the show is still running, so a
            // switch to reading mode within that window leaves it hidden.
            slidingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(slideshowStarted) {
                        slidingLayout.setEventEnabled(true);
                        slidingLayout.setVisibility(View.VISIBLE);
                        slidingLayout.bringToFront();
                        slidingLayout.setHideActionBar(true);
                        slidingLayout.closeDrawers();
                    }
                }
            },400);
        }
        thumbnailHandler.getThumbnailRenderer().convertToSlideshow(slideIndex);
        updateFullscreenPosition();

        if (activityInterface != null) {
            activityInterface.slideshowStarted();
        }
    }

    /**
     * Reverses startSlideShow: flags are swapped and persisted, the reading pane opens at the
     * current slide, and the drawer is disabled and hidden. The running slide animation is ended
     * before the slide containers are cleared.
     */
    public void convertToReadingMode() {
        readModeStarted = true;
        slideshowStarted = false;
        appContext.getSharedPreferences("acs_imp",0).edit().putBoolean("slideshowStarted",slideshowStarted).apply();
        thumbnailHandler.getThumbnailRenderer().convertToReadingPane(getCurrentSlideIndex());
        SlidingLayout drawerLayout = (SlidingLayout) ((Activity) appContext).findViewById(R.id.drawer_layout);
        if(drawerLayout != null) {
            drawerLayout.setEventEnabled(false);
            drawerLayout.setHideActionBar(false);
            drawerLayout.setVisibility(View.INVISIBLE);

        }

        if(activityInterface != null){
            activityInterface.readingMode();
        }
        getSlideShowHandler().slideEndAnimation();
        getSlideShowHandler().clearContainerViews();
    }

    /**
     * Finds the preview container in the pager child at index, brings it to the front and plays
     * its next animation. A missing child or container leaves things unchanged.
     */
    private void startPreview(int index) {
        if (index != -1) {
            String slideId = getSlideIdByIndex(index);
            ThumbnailPager pager = ((ThumbnailPager) slideshow
                    .findViewById(R.id.thumbnail_pager));
            View view = pager.getChildAt(index);
            if (view != null) {
                RenderContainer thumbnailContainer = view.findViewWithTag("previewContainer");
                if(thumbnailContainer != null) {
                    thumbnailContainer.bringToFront();
                    InnerContainer visibleView = (InnerContainer) thumbnailContainer.findViewById(R.id.inner_slide);
                    showPreview(visibleView, slideId);
                }
            }
        }
    }

    private void showPreview(InnerContainer container, String slideId) {
        // When the slide has no animation left to perform, the preview is torn down instead.
        if (slideShowHandler.isAnimationAvailableToPerform(slideId)) {
            try {
                slideShowHandler.slideShowUtil.animationHandler.handleNextAnimation(container);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        } else {
            endPreview();
        }
    }

    /**
     * Removes the preview container from both the pager child and the adapter. The animation index
     * is reset and previewPos returns to -1 even when no preview existed.
     */
    private void endPreview() {
        if (previewPos != -1) {
            ThumbnailPager recycler = (ThumbnailPager) slideshow
                    .findViewById(R.id.thumbnail_pager);
            ThumbnailPageAdapter adapter = (ThumbnailPageAdapter) recycler
                    .getAdapter();
            ViewGroup view = (ViewGroup) recycler.getChildAt(previewPos);

            view.removeView(view.findViewWithTag("previewContainer"));
            adapter.removePreviewContainer(previewPos);
        }
        slideShowHandler.slideShowUtil.setCurrentAnimationIndexOfSlide(previewPos, 0);
        previewPos = -1;
    }

    private int getScrollIndex() {
        RecyclerView recyclerView = (RecyclerView) ((Activity) appContext)
                .findViewById(R.id.reading_pane_recycler);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    private void setScrollListener(){
    }

    @Override
    public void scrollChanged(int firstVisibleItemPosition) {
        thumbnailHandler.getThumbnailRenderer().onScrollChanged(firstVisibleItemPosition);
    }

    @Override
    public void onThumbnailClick(int position) {
        // A thumbnail tap jumps the show, closes the drawer and moves the highlight to the tapped
        // slide.
        jumpTo(position);
        closeDrawer();
        thumbnailHandler.getThumbnailRenderer().setCurrentSlide(position);
    }

    @Override
    public void onThumbnailDoubleClick(int position) {
        activityInterface.slideShowStartedOnDoubleTap();
        startSlideShow(position);
    }

    @Override
    public void renderFirstSlideForListingThumbnail(Bitmap bitmap) {
        activityInterface.renderFirstSlideForListingThumbnail(bitmap);
    }

    public void setSlideNumberViewVisibility(int visibilityValue) {
        TextView slideNoView = (TextView) ((Activity) appContext).findViewById(R.id.readingpane_slideNo);
        slideNoView.setVisibility(visibilityValue);
    }

    public void setDocumentHandler(DocumentHandler documentHandler) {
        this.documentHandler = documentHandler;
    }

    @Override
    public void updateNotes(ArrayMap<String, Object> data) throws Exception {

    }

    public void updateNotes() {
        try {
            slideShowHandler.getNotes();
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Writes a JSON snapshot of the show state into the status view in transparent text, so it is
     * present in the view's text but not seen on screen. Failure events carry only EVENT TYPE, and
     * the scribble count is added only for "SCRIBBLE SHAPE ADDED". Nothing happens when the status
     * view is absent.
     */
    public void updateStatusView(String evenType, int scribbleCount) {
        TextView statusView = (TextView) slideshow.findViewById(R.id.statusView);
        try {
            if (statusView != null) {
                if (!evenType.equals("SLIDESHOW FAILED")) {
                    jsonObject.put("CURRENT SLIDE ID", slideShowHandler.slideShowUtil.getCurrentSlideId());
                    jsonObject.put("CURRENT SLIDE INDEX", getCurrentSlideIndex());
                    jsonObject.put("SLIDE ID LIST", slideShowHandler.getSlideIDList());
                    jsonObject.put("NEXT STATE", getNextStates());
                    jsonObject.put("PREV STATE", getPrevStates());
                    if(evenType.equals("SCRIBBLE SHAPE ADDED")){
                        jsonObject.put("SCRIBBLE SHAPE COUNT", scribbleCount);
                    }
                }
                jsonObject.put("EVENT TYPE", evenType);
                statusView.setText(jsonObject.toString());
                statusView.setTextColor(Color.TRANSPARENT);
            }
        } catch (JSONException e) {
            SlideShowExceptions.logExceptions(e);
        } finally {
            jsonObject = new JSONObject();
        }
    }

    /**
     * Describes what the next step would do. ANIMATION is set for a pending animation, TRANSITION
     * when the current slide has one, and EOS when there is no next slide. SLIDE is true only when
     * all three are false, for example with no animation or transition and next index 4. On error
     * null is returned, and JSONObject.put then drops the NEXT STATE key.
     */
    private JSONObject getNextStates() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (slideShowHandler.isAnimationAvailableToPerform()) {
                jsonObject.put("ANIMATION", true);
            } else {
                jsonObject.put("ANIMATION", false);
            }

            if (slideShowHandler.isTransitionAvailable(getSlideIdByIndex(getCurrentSlideIndex()))) {
                jsonObject.put("TRANSITION", true);
            } else {
                jsonObject.put("TRANSITION", false);
            }

            if (getNextSlideIndex() == -1) {
                jsonObject.put("EOS", true);
            } else {
                jsonObject.put("EOS", false);
            }

            if (!jsonObject.getBoolean("ANIMATION") && !jsonObject.getBoolean("TRANSITION") && !jsonObject.getBoolean("EOS")) {
                jsonObject.put("SLIDE", true);
            } else {
                jsonObject.put("SLIDE", false);
            }
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Turns the handler's previous-action string into flags. "NONE" sets BOS, "NAVIGATION" sets
     * SLIDE NAVIGATED, and the other two names set their own flag. Any other value leaves all four
     * false.
     */
    private JSONObject getPrevStates() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            String previousState = slideShowHandler.getPreviousAction();

            if (previousState.equals("ANIMATION")) {
                jsonObject.put("ANIMATION", true);
            } else {
                jsonObject.put("ANIMATION", false);
            }

            if (previousState.equals("TRANSITION")) {
                jsonObject.put("TRANSITION", true);
            } else {
                jsonObject.put("TRANSITION", false);
            }

            if (previousState.equals("NONE")) {
                jsonObject.put("BOS", true);
            } else {
                jsonObject.put("BOS", false);
            }

            if (previousState.equals("NAVIGATION")) {
                jsonObject.put("SLIDE NAVIGATED", true);
            } else {
                jsonObject.put("SLIDE NAVIGATED", false);
            }

        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * The menu item must carry a MediaRouteActionProvider. Its route selector comes from the new
     * CastManager, which also receives the provider's button.
     */
    public void setupCastManager(Notification n, MenuItem mediaRouteMenuItem) {
        castManager = new CastManager(appContext, n, this);
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
                .getActionProvider(mediaRouteMenuItem);
        mediaRouteActionProvider.setRouteSelector(castManager.getMediaRouteSelector());
        MediaRouteButton mButton = mediaRouteActionProvider.getMediaRouteButton();
        castManager.setMediaRouterButton(mButton);
    }

    private void updateShortCuts(String documentName) {
        if (activityInterface != null) {
            // Reports the resource id and name stored in DocumentHandler's details to the
            // activity.
            activityInterface.updateShortcuts(documentHandler.getDocumentDetails().resourceId, documentHandler.getDocumentDetails().documentName);
        }
    }

    @Override
    public void renderNextAnimation(RenderContainer renderContainer, Map<String, Object> animationState) {

    }

    @Override
    public void onHyperLink(ArrayMap<String, Object> data) {
        openLink(data, "SLIDESHOW");
    }

    @Override
    public void onClick(ShapeWrapper shapeWrapper) {
        // Hyperlink handling runs only for shapes whose non-visual drawing properties define a
        // click action.
        if(shapeWrapper.getShapeObject().getShape().getNvOProps().getNvDProps().hasClick()){
            slideShowHandler.checkHyperLink(appContext, shapeWrapper);
        }
    }

    @Override
    public void embedTwitter(ViewGroup viewGroup, ArrayMap<String, Object> data, final RectF clipRect) {
        // Feeds embedded on a receiver are made non-touchable.
        boolean allowTouch = !activityType.equals("RECEIVER");
        slideShowHandler.addTwitterFeed(viewGroup, data, allowTouch, this, clipRect);
    }

    @Override
    public void jiggle(View container, final float startX, final float endX) {
        slideShowHandler.getSlideShowUtil().jiggleShape(container, startX, endX);
    }

    @Override
    public void pausePlayEmbed(boolean play, String embedId) {
        // Play or pause requests for an unknown embed id are ignored.
        if(getSlideShowHandler().twitterFeedHandlerMap.containsKey(embedId)) {
            getSlideShowHandler().twitterFeedHandlerMap.get(embedId).stopOrStartFeeds(play);
        }
    }

    @Override
    public Intent getIntent() {
        // In reading mode the cast starts from the thumbnail renderer's slide, otherwise from the
        // show's current slide. A failure reading the auth token is logged and that extra is left
        // out.
        int presentationStartIndex = readModeStarted ? thumbnailHandler.getThumbnailRenderer().getCurrentSlide() : getCurrentSlideIndex();
        Intent castIntent = new Intent(appContext, SenderCastActivity.class);
        castIntent.putExtra("castDevice", "castDevice");
        castIntent.putExtra("resourceId", documentHandler.getResourceId());
        try {
            castIntent.putExtra("showAuthToken", ShowConfig.getConfig().getAuthToken());
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        castIntent.putExtra("docsServer", Urls.docs_server);
        castIntent.putExtra("startIndex", presentationStartIndex);
        castIntent.putExtra("zuId", "12234234232");
        castIntent.putExtra("isWelcomePage", false);
        castIntent.putExtra("docName", documentHandler.getDocumentDetails().documentName);
        castIntent.putExtra("documentName", documentHandler.getDocumentDetails().documentName);
        castIntent.putExtra("parsed_local_doc", isFromParser);
        return castIntent;
    }

    @Override
    public void setScribble(String string, int color) {
        // Only the "QUIT" command acts here, re-enabling the drawer that scribble mode had locked.
        if(string.equals("QUIT")){
            SlidingLayout slidingLayout = ((SlidingLayout)((Activity)appContext).findViewById(R.id.drawer_layout));
            if(slidingLayout != null){
                slidingLayout.setEnableDrawer(true);
            }
        }
    }

    @Override
    public void minimizeMenu() {
        slideShowHandler.getMenuHandler().minimize(500);
    }

    @Override
    public void navigateEvent(ArrayMap<String, Object> stateMap) {
        // Swipe navigation is honoured only while the slide is unzoomed.
        if(slideShowHandler.slideScale.canFling()) {
            String navigation = (String) stateMap.get("navigation");
            nextPreviousHandler(navigation);
        }
    }

    @Override
    public boolean singleTap(MotionEvent event) {
        // On TV devices single taps are not handled and false is returned.
        if(ShowConfig.isTvDevice){
            return false;
        }
        return slideShowHandler.singleTap(event.getX(), event.getY());
    }

    @Override
    public void setGoBackLiveVisibility() {

    }

    @Override
    public void updateNotificationThumbnail() {

    }

    @Override
    public void closeFullScreen() {
        View fullScreen = ((Activity) appContext).findViewById(R.id.fullscreen);
        if (!readModeStarted && fullScreen != null) {
            // Cancels the pending auto-hide so the fade does not run twice.
            handler.removeCallbacks(runnable);
            animateFullScreen(fullScreen);
        }
    }

    @Override
    public void showFullScreen() {
        final View fullScreen = ((Activity) appContext).findViewById(R.id.fullscreen);
        // Shown only outside reading mode and when system auto-rotate is off. The button appears
        // and the current slide dims to 0.4, and slide events stay off until the fade ends. The
        // fade is scheduled for 4000 ms but runs only if the button is still visible and the slide
        // still dimmed.
        if (!readModeStarted && fullScreen != null) {
            if(!DeviceConfig.isAutoRotateEnabled(appContext)){
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setAlpha(1f);
                fullScreen.bringToFront();
                slideShowHandler.getSlideShowUtil().getCurrentContainer().setAlpha(0.4f);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (appContext != null && fullScreen.getVisibility() == View.VISIBLE &&
                                slideShowHandler.getSlideShowUtil().getCurrentContainer().getAlpha() != 1f) {
                            animateFullScreen(fullScreen);
                        }
                    }
                };
                handler.postDelayed(runnable, 4000);
                slideShowHandler.eventView.setEnableEvents(false);
            }
        }
    }

    /**
     * Fades the button from 1 to 0 and, together with it, the current slide from its present alpha
     * back to 1 over 200 ms. On end the button is hidden, slide alpha is forced to 1 and slide
     * events are re-enabled.
     */
    private void animateFullScreen(final View fullScreen) {
        View slideshowContainer = slideShowHandler.getSlideShowUtil().getCurrentContainer();
        ObjectAnimator fullScreenAnimator = ObjectAnimator.ofPropertyValuesHolder(fullScreen,
                PropertyValuesHolder.ofFloat(View.ALPHA.getName(), 1f, 0f));
        AnimatorSet animation = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(fullScreenAnimator);
        if (slideshowContainer != null) {
            ObjectAnimator slideshowAnimator = ObjectAnimator.ofPropertyValuesHolder(slideshowContainer,
                    PropertyValuesHolder.ofFloat(View.ALPHA.getName(), slideshowContainer.getAlpha(), 1f));
            animators.add(slideshowAnimator);
        }

        animation.playTogether(animators);
        animation.setDuration(200);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fullScreen.setVisibility(View.INVISIBLE);
                slideShowHandler.getSlideShowUtil().getCurrentContainer().setAlpha(1f);
                slideShowHandler.eventView.setEnableEvents(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animation.start();
    }

    public SlideShowInterface getSlideShowInterface() {
        return this;
    }

    public boolean getCanDoEndEffect() {
        return canDoEndEffect;
    }

    public ViewGroup getSlideshow() {
        return slideshow;
    }

    /*
    * returns the ondemand fonts which are not downloaded yet.
    * */

    private ArrayList<String> getFontsToBeDownloaded(DocumentProtos.Document doc) {
        // Expands each web font family into its font names, then removes names TypeFaceStore
        // already holds. For example, a family with four styles of which two are cached yields the
        // other two. Removal goes through the iterator to avoid a ConcurrentModificationException,
        // and names shared by two families are not deduplicated.
        ArrayList<String> notDownloadedFonts = new ArrayList<>();
        for (FontProtos.Font font : doc.getWebFontsList()) {
            notDownloadedFonts.addAll(FontHandler.getFontList(font.getFontFamily().getName()));
        }
        Iterator<String> fontObj = notDownloadedFonts.iterator();
        while (fontObj.hasNext()) {
            String name = fontObj.next();
            if (TypeFaceStore.getTypeFace(name) != null) {
                fontObj.remove();
            }
        }
        return notDownloadedFonts;
    }

    public void addDocumentInfoEntry(DocumentInfo documentInfo) {
        documentHandler.addDocumentInfoEntry(documentInfo);
    }

    public void longPressHandler() {

    }

    @Override
    public boolean onSwipeUp(MotionEvent ev1, MotionEvent ev2) {
        return false;
    }

    /**
     * Values of the modifiedSlides map that DocumentHandler supplies for each slide index.
     */
    public enum SlideModification {
        MODIFIED, ADDED, NONE
    }
}
