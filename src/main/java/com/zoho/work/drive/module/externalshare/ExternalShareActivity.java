/*
 * Opens a shared link in its own screen and lets a visitor browse, preview and upload to what the
 * link exposes. The link comes from the intent's data URI. Path-style URLs are looked up directly
 * by their last segment. Other URLs go through a links lookup, whose ids are joined into a session
 * cookie and then used to fetch the link's item, with password or visitor-detail prompts shown
 * when that fetch asks for them. A folder is listed page by page with a breadcrumb trail and an
 * upload button. A file is routed by type either to an in-screen web preview fragment or to the
 * viewer activity. The cookie kept in cookieWithPassword is the shared state: helper observers in
 * the package extend it and call back into the package-private methods here, and most later
 * listing, preview and upload calls send it.
 */
package com.zoho.work.drive.module.externalshare;

import com.zoho.work.drive.activities.BaseActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Password;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Register;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.teamdrive.sdk.util.HeaderParam;
import com.zoho.work.drive.constants.Constants;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.ExternalShareFolderNavigationAdaptor;
import com.zoho.work.drive.adapters.ExternalShareListAdapter;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.databinding.ActivityExternalShareBinding;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.SimpleFactory;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FCMAsyncTask;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IExternalShareConnector;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.workdrive.webservice.api.ApiHandler;
import com.zoho.workdrive.webservice.api.endpointservice.UploadEndpointService;
import com.zoho.workdrive.webservice.data.response.UploadAuditResponse;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.module.upload.UploadUtil;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.ModelConvertionKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.ExternalShareWebPreviewFragment;

import kotlin.Unit;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as selection, lottie and multi-selection listener for the list adapter (wired in
 * setFolderLayout), as attach listener for upload picking (onAttachBundle), and as a WMS listener,
 * but only while an account is signed in on the device.
 */
public class ExternalShareActivity extends BaseActivity implements IDocsListSelectionListener,IMultiSelectionListener,IFolderNavigationListener, View.OnClickListener, IViewerInterface, IDocsApiResponseListener, ILottieAnimationListener, IActivityAttachListener, DocsWMSSyncManager.DocsWMSListener {

    /**
     * Hidden in onCreate and shown by loadHeaderFiles once a folder is listed; a null folder
     * passed to loadHeaderFiles hides it again.
     */
    private LinearLayout folderNavigationLayout;
    private RecyclerView horizontalRecyclerView;
    private ExternalShareFolderNavigationAdaptor folderNavigationAdapter;
    /**
     * Resource ids of the entries in folderNavigationList, kept in the same order. It is used only
     * for the membership test that lets a folder enter the trail once.
     */
    private ArrayList<String> folderNavigationListID = new ArrayList<String>();
    private ArrayList<FileInfo> folderNavigationList = new ArrayList<>();

    /**
     * Rebuilt by every setFolderLayout call and null until the first one, which is why
     * clearAdapterListValues and onNewFileObject check it before use.
     */
    public ExternalShareListAdapter mExternalShareListAdapter;
    ExternalShareViewModel viewModel;
    ActivityExternalShareBinding binding;
    /**
     * The folder or file now open, and the link's own item, as the view model's getFile returns them.
     */
    FileInfo mFileInfo;
    /**
     * Decides in handleDocument whether the activity closes after starting the viewer: it closes
     * only when the link's own item is not a folder. It is also the upload target when no folder
     * id is known.
     */
    FileInfo mOriginalFile = null;
    Dialog passwordAlertdialog, mUserDataDialog;
    /**
     * Guards the password prompt's Done button so a second request is not sent while one is
     * pending. validatePassword sets it, and a connector error clears it.
     */
    boolean isPasswordAPIRunning;
    /**
     * Set only by the OTP (email) share sign-in; empty for password and public links.
     */
    String shareOTPUserID = "", shareOTPCookie = "";
    String nameFromUserData;
    private RecyclerView mRecyclerView;
    private PreviewInfo mFilePreview;
    private com.zoho.workdrive.webservice.data.model.PreviewInfo mPreviewInfo;

    private String externalShareDownloadURL;
    /**
     * Cookie header value for listing, pagination, preview, password and user-data calls. It holds
     * the literal placeholder for path-style links and the link cookie built in parseResult
     * otherwise. Upload and audit calls append a guest-name pair to it before sending.
     */
    String cookieWithPassword;
    /**
     * The intent's data URI as text, or null when the activity starts without data. Preview
     * screens receive it as the shortened URL, and the unsupported-download page opens it in a
     * browser.
     */
    private String mOriginalExternalShareUrl = null;
    /**
     * Last path segment of the data URI. For a URI ending in /file/abc it is abc, which serves
     * either as the item id or as the short-link key.
     */
    private String mExternalShareUrlParameter = null;
    private String mTopLevelDomain = null;
    private String mExternalShareBaseURL = null;

    Handler handler = new Handler(Looper.getMainLooper());
    private Files mFilesObject = null;
    private String expandedUrl;

    /**
     * True for path-style links. When doFilesAPI's lookup fails, it selects the expired message
     * instead of the unauthorised view.
     */
    private boolean isPublicLink;
    /**
     * resourceId, userId and linkId come from the links response in parseResult and are joined
     * there into the cookies. userId also forms part of the upload audit id.
     */
    private String resourceId;
    private String userId;
    String linkId;
    private boolean mAllowDownload;
    private String linkUserData;
    /**
     * Stored by onAttachBundle. onActivityResult adds the upload URL, server key and cookie extras
     * to it before passing it on, so the attach callback must run before the gallery result
     * arrives.
     */
    private Intent uploadDataIntent;
    /**
     * currentOffset is reset to 0 whenever resetRecyclerView switches folders.
     */
    public int currentOffset = 0, loopCount = 0;
    int mWrongPasswordCount = 0;
    public String workspaceID = null;
    /**
     * Id of the folder whose list is on screen. It is set when a listing succeeds or a trail
     * folder is picked. It serves as the upload target and as the same-folder check in
     * onSubFolderClicked.
     */
    public String currentFolderID = null;

    /**
     * The no-files view, the loader, the list and the unauthorised view are toggled together by
     * the show methods near the end. Each of those methods sets every view it touches, so one
     * state is seen at a time.
     */
    private View noFilesLoader, simpleLoader;

    private String dataEntry = "dataentry";
    private String data_entered = "data_entered";
    /**
     * Cookie name parts: resid names the pair that carries the resource id, and _user_uuid is
     * appended to the link id to name the pair that carries the user id.
     */
    private String resId = "resid";
    private String userUuid = "_user_uuid";
    /**
     * Blocks a second tap while a listing or preview fetch is pending. Tap handlers and the
     * listing's onSubscribe set it; the listing's success or error and the preview callback clear
     * it.
     */
    private boolean mIsApiRunning;
    /**
     * The link cookie in the order handed to getExternalShareLinkObject; getFileFromServer prefers
     * it when it is set.
     */
    private String currentSessionCookie;
    String getPSKKey = "Set-Cookie";

    /**
     * Layout id for BaseActivity; onCreate binds to the view already placed in the content frame
     * instead of inflating the layout again.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_external_share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding attaches to the first child of the content frame, so the layout from
        // getContentView must already be there when super.onCreate returns.
        binding = ActivityExternalShareBinding.bind(((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        // The view model comes from ViewModelProvider, so it survives configuration changes.
        // SimpleFactory wraps a provider built with this activity.
        viewModel = new ViewModelProvider(this, new SimpleFactory<>(new ExternalShareViewModelProvider(this))).get(ExternalShareViewModel.class);

        setToolbar();

        // Registration is skipped when no account is signed in, so WMS messages reach this screen
        // only for signed-in users.
        addWMSListener();

        mRecyclerView = binding.recyclerView;
        simpleLoader = binding.lottieLoaderView.getRoot();
        noFilesLoader = binding.lottieNoFilesView;
        mUnauthorisedAnimationView = binding.unauthorisedAnimationView;
        folderNavigationLayout = binding.layoutFolderNavigation.llNavigation;
        // The trail stays hidden until the first folder listing calls loadHeaderFiles.
        folderNavigationLayout.setVisibility(View.GONE);
        horizontalRecyclerView = binding.layoutFolderNavigation.rvNavigation;
        // A horizontal, non-reversed layout for the breadcrumb trail, so later folders appear to
        // the right.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(ExternalShareActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);

        mExternalShareUploadFAB = binding.fabUpload;

        // Taps on the upload button arrive in this activity's onClick, which matches them by the
        // fab_upload id.
        mExternalShareUploadFAB.setOnClickListener(this);

        Intent mIntent = getIntent();
        Uri uri = mIntent.getData();
        // With no data URI, both the URL and its last segment stay null.
        if (uri != null) {
            mOriginalExternalShareUrl = uri.toString();
            if (mIntent.getData().getLastPathSegment() != null) {
                mExternalShareUrlParameter = mIntent.getData().getLastPathSegment();
            }
        }

        // Links ending in /download or /download/ are not opened here. They get the not-supported
        // page with a button that opens the link in a browser.
        if(mOriginalExternalShareUrl != null && mOriginalExternalShareUrl.endsWith("/download")) {
            showDownloadNotSupportedLink();
        } else if(mOriginalExternalShareUrl != null && mOriginalExternalShareUrl.endsWith("/download/")) {
            showDownloadNotSupportedLink();
        } else {

            // The base URL is derived from the link's own domain and also stored on
            // WorkDriveApplication for other screens.
            mTopLevelDomain = viewModel.getTopLevelDomain();
            mExternalShareBaseURL = viewModel.getBaseUrl();

            WorkDriveApplication.Companion.setExternalShareBaseUrl(mExternalShareBaseURL);

            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity doLinksAPICall url:" + mTopLevelDomain + ":" + mExternalShareBaseURL + ":" + mOriginalExternalShareUrl);

            try {
                URL url = new URL(mOriginalExternalShareUrl);
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity URL Path:" + url.getPath());
                if (url.getPath() != null &&
                        (url.getPath().startsWith("/file/") || url.getPath().startsWith("/writer/open/") || url.getPath().startsWith("/sheet/open/")
                                || url.getPath().startsWith("/show/open/") || url.getPath().startsWith("/folder/") || url.getPath().startsWith("/embed/"))) {
                    doFilesAPI(mExternalShareUrlParameter);
                    // Read by doFilesAPI's error callback to choose between the expired message
                    // and the unauthorised view.
                    isPublicLink = true;
                } else {
                    doLinksAPICall("/links/" + mExternalShareUrlParameter);
                }
            } catch (MalformedURLException e) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity MalformedURLException:" + e.toString());
                doLinksAPICall("/links/" + mExternalShareUrlParameter);
            }
        }
    }

    /**
     * Adds this activity to the shared WMS sync manager, so pushed messages reach
     * wmsPexCrossProductMessage. Only signed-in sessions are registered.
     */
    private void addWMSListener() {
        if (IAMOAuth2SDK.getInstance(WorkDriveApplication.Companion.getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ExternalShareActivity WMS addWMSListener-----");
            DocsWMSSyncManager docsWMSSyncManager = DocsWMSSyncManager.getWMSSyncManager();
            docsWMSSyncManager.addWMSListener(this);
        }
    }

    /**
     * Mirrors addWMSListener with the same signed-in check, so a listener that was never added is
     * not removed.
     */
    private void removeWMSListener() {
        if (IAMOAuth2SDK.getInstance(WorkDriveApplication.Companion.getContext()).isUserSignedIn()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check ExternalShareActivity WMS removeWMSListener-----");
            DocsWMSSyncManager docsWMSSyncManager = DocsWMSSyncManager.getWMSSyncManager();
            docsWMSSyncManager.removeWMSListener(ExternalShareActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is dropped while the screen is paused, so messages are not handled in the
        // background.
        removeWMSListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before adding registers the activity afresh on every resume, whether or not
        // onPause ran first.
        removeWMSListener();
        addWMSListener();
    }

    /**
     * Looks up a path-style link's item by id through the view model. A folder is laid out and
     * listed; a file has its preview fetched. Offline, it shows a toast and the error page, and no
     * request is made.
     */
    private void doFilesAPI(String fileID) {

        if(NetworkUtil.isOnline()) {

            // The same literal is handed to the view model. Later list, pagination and adapter
            // calls reuse cookieWithPassword, so path-style links carry this value throughout.
            cookieWithPassword = "TempCookie";

            viewModel.getFile(cookieWithPassword, fileID, new HashMap<>(), false, fileInfo -> {
                // mOriginalFile is set only on the first successful lookup. mFileInfo follows
                // whichever item is open now.
                if (mOriginalFile == null) {
                    mOriginalFile = fileInfo;
                }
                mFileInfo = fileInfo;
                // A missing file-attributes block counts as a file, so the preview path is taken.
                if (fileInfo.getFileAttributes() != null && fileInfo.getFileAttributes().isFolder()) {
                    setFolderLayout();
                    // The header name and value are handed on, but the listing goes through
                    // getFilesList(Files), which sends cookieWithPassword.
                    getFilesList(fileInfo, "Cookie", cookieWithPassword, false);
                } else {
                    getFilePreviewObject(cookieWithPassword, fileInfo.getResourceId());
                }
                return Unit.INSTANCE;
            }, error -> {
                log("doFilesAPI onError:" + error);
                // The generic page is drawn first. It is then replaced by the expired text for
                // path-style links, or by the unauthorised view otherwise.
                showSomeThingWentWrong(1);
                if (isPublicLink) {
                    showLinkExpired();
                } else {
                    showUnauthorisedAnimationView();
                }
                return Unit.INSTANCE;
            });

        } else {
            // The toast explains the error page drawn right after it.
            Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            showSomeThingWentWrong(1);
        }
    }

    /**
     * The toolbar's close icon calls finish, which closes the whole activity rather than popping a
     * preview fragment off the back stack.
     */
    private void setToolbar() {

        Toolbar mToolbar = findViewById(R.id.external_share_toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(ImageUtils.getToolbarCloseButton());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void doLinksAPICall(String urlValue) {

        String urlPath = mExternalShareBaseURL + urlValue;

        PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity doLinksAPICall url:" + urlPath);
        FCMAsyncTask fcmAsyncTask = new FCMAsyncTask(551, urlPath, null, null);
        fcmAsyncTask.setListener(new FCMApiListener() {

            @Override
            public void onSuccess(String response) {
                if(response != null && !response.isEmpty()) {
                    parseResult(response);
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS NULL------");
                    showSomeThingWentWrong(2);
                }
            }

            @Override
            public void onNullResponse(@Nullable String response) {
                parseResult(response);
                showSomeThingWentWrong(3);
                if(response != null) {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS onNullResponse:" + response);
                } else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS onNullResponse NULL------");
                }
            }

            @Override
            public void onException(@Nullable Exception exception) {
                if(exception != null) {
                    showSomeThingWentWrong(4);
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity onGetOAuthToken SHORTEN_LINKS onException:" + exception.toString());
                }
            }

        });
        fcmAsyncTask.execute();
    }

    /**
     * Does nothing when no action bar has been set.
     */
    public void hideToolBar() {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    /*
     * When we call the Links API we would get the JSON response as {
     * "IS_EXPIRED": false, "EXPANDED_URL": "Expanded URL", "RESOURCE_ID":
     * "Resource ID of the file", "LINK_ID": "Link ID","LINK_USER_DATA": "Link User Data",
     * "USER_ID": "User ID" }
     */
    private void parseResult(String response) {
        if(response != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                // The link counts as expired only when IS_EXPIRED is present and true. A missing
                // key lets parsing go on.
                boolean isExpired = jsonObject.has("IS_EXPIRED") && jsonObject.getBoolean("IS_EXPIRED");
                if (isExpired)
                    showLinkExpired();
                else {
                    // Each field is read only when its key is present, so a missing key keeps the
                    // field's earlier value, which is null on the first parse.
                    if (jsonObject.has("EXPANDED_URL")) {
                        expandedUrl = jsonObject.getString("EXPANDED_URL");
                    }

                    if (jsonObject.has("RESOURCE_ID")) {
                        resourceId = jsonObject.getString("RESOURCE_ID");
                    }

                    if (jsonObject.has("USER_ID")) {
                        userId = jsonObject.getString("USER_ID");
                    }

                    if (jsonObject.has("LINK_ID")) {
                        linkId = jsonObject.getString("LINK_ID");
                    }

                    if (jsonObject.has("LINK_USER_DATA")) {
                        linkUserData = jsonObject.getString("LINK_USER_DATA");
                    }

                    if (jsonObject.has("ALLOW_DOWNLOAD")) {
                        mAllowDownload = jsonObject.getBoolean("ALLOW_DOWNLOAD");
                    }

                    if (jsonObject.has("DOWNLOAD_URL")) {
                        externalShareDownloadURL = jsonObject.getString("DOWNLOAD_URL");
                    }

                    // With linkId L, userId U and resourceId R, this gives
                    // L_user_uuid=U;resid=R;R=L; — three name=value pairs, each ending in a
                    // semicolon.
                    cookieWithPassword = linkId + userUuid + "=" + userId + ";" + resId + "=" + resourceId + ";" + resourceId + "=" + linkId + ";";

                    // The same three pairs in a different order: L_user_uuid=U;R=L;resid=R;.
                    // getFileFromServer uses this string.
                    currentSessionCookie = linkId + userUuid + "=" + userId + ";" + resourceId + "=" + linkId + ";" + resId + "=" + resourceId + ";";

                    // getExternalShareLinkObject stores what it is given into cookieWithPassword,
                    // so after this call cookieWithPassword holds the same order as
                    // currentSessionCookie.
                    getExternalShareLinkObject(linkId + userUuid + "=" + userId + ";" + resourceId + "=" + linkId + ";" + resId + "=" + resourceId + ";");
                }
            } catch (JSONException e) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity parseResult JSONException:" + e.toString());
                showSomeThingWentWrong(5);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity parseResult NULL------");
            showSomeThingWentWrong(6);
        }
    }

    /**
     * Shows the no-files view with the expired text. It does nothing if onCreate has not yet bound
     * the views, and runOnUiThread lets callers on any thread use it.
     */
    void showLinkExpired() {
        if (simpleLoader != null && mRecyclerView != null && noFilesLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                    noFilesLoader.setVisibility(View.VISIBLE);
                    simpleLoader.setVisibility(View.GONE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                    TextView mNoFilesTXT = findViewById(R.id.no_files_txt);
                    mNoFilesTXT.setText(getResources().getString(R.string.external_share_link_expired));
                }
            });
        }
    }

    /**
     * Like showLinkExpired, but with the not-supported text. It also reveals a browser button for
     * the original link when that link is known.
     */
    private void showDownloadNotSupportedLink() {
        if (simpleLoader != null && mRecyclerView != null && noFilesLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                    noFilesLoader.setVisibility(View.VISIBLE);
                    simpleLoader.setVisibility(View.GONE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                    TextView mNoFilesTXT = findViewById(R.id.no_files_txt);
                    mNoFilesTXT.setText(getResources().getString(R.string.currently_not_supported));

                    if (mOriginalExternalShareUrl != null) {
                        TextView openWithBrowser = findViewById(R.id.open_with_browser);
                        openWithBrowser.setVisibility(View.VISIBLE);
                        openWithBrowser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The intent is pinned to one browser package and given a new-task
                                // flag. The activity finishes only after the start succeeds. If
                                // that browser is missing, a toast is shown and the screen stays.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mOriginalExternalShareUrl));
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                browserIntent.setPackage("com.android.chrome");
                                try {
                                    startActivity(browserIntent);
                                    finish();
                                } catch (ActivityNotFoundException ex) {
                                    PrintLogUtils.getInstance().printLog(4, "", "-----Check ExternalShareActivity openWithBrowser ActivityNotFoundException:" + ex.toString());
                                    Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.upload_no_activity_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                }
            });
        }
    }

/**
 * Fetches the link's item with the given cookie. A null cookie shows the error page. Otherwise the
 * cookie becomes cookieWithPassword, and the connector built with it drives the LinkFetcher chain.
 */
void getExternalShareLinkObject(String jsonResponse) {

        if(jsonResponse == null) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity getExternalShareLinkObject jsonResponse NULL-----");
            showSomeThingWentWrong(7);
            return;
        }

        cookieWithPassword = jsonResponse;

        // Request code 1 with the Cookie header. On success the connector arrives in the callback
        // below; a null connector leaves the screen unchanged.
        WorkDriveApiHelper.INSTANCE.getExternalShareConnectorWithCookie(mExternalShareBaseURL, 1, "Cookie", jsonResponse, new IExternalShareConnector() {
            @Override
            public void onExternalShareConnectorSuccess(int requestCode, ZTeamDriveAPIConnector connector, String from) {
                // R901 (password) and R902 (user data) are met at the link stage: LinkErrorHandler
                // opens their prompts, LinkObserver opens the link's item.
                if (connector != null) {
                    // The link fetch runs on an IO thread and its result is delivered on the main
                    // thread. The error handler runs as a side step, and LinkObserver still
                    // receives the failure.
                    Single.just(connector)
                            .flatMap(connector1 -> new LinkFetcher(ExternalShareActivity.this).invoke(connector1))
                            .doOnError(throwable -> new LinkErrorHandler(ExternalShareActivity.this).invoke(throwable))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LinkObserver(ExternalShareActivity.this, jsonResponse));
                }
            }

            @Override
            public void onExternalShareConnectorError(int requestCode, String errorMsg) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity getExternalShareLinkObject onExternalShareConnectorError:" + requestCode);
                showSomeThingWentWrong(9);
            }
        });
    }

    /**
     * Fetches the preview of a file of the link, then opens it.
     */
    void getFilePreviewObject(String cookie, String fileID) {
        // Callers set mFileInfo to the chosen file before calling this, so mFilesObject here is
        // that same file in Files form, and handleDocument later reads it.
        mFilesObject = FilesLoader.convertFilesObject(mFileInfo);
        viewModel.getFilePreviewForExternalShare(cookie, fileID, previewInfo -> {
            // The preview callback ends the pending-tap guard that onListSelection or
            // onFileFolderClicked set.
            mIsApiRunning = false;
            mPreviewInfo = previewInfo;
            // When the preview is null, both preview fields become null, and handleDocument then
            // puts no preview object in the bundle.
            mFilePreview = previewInfo == null ? null : ModelConvertionKt.toSdkPreviewInfo(previewInfo);
            // Without the storage permission, the request is raised here and
            // onRequestPermissionsResult reopens mFilesObject once it is granted.
            if (checkPermission()) {
                handleDocument(mFilesObject, cookie, false);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Shorthand that logs at level 1 under this class's simple name.
     */
    void log(String message) {
        log(message, 1);
    }

    void log(String message, int level) {
        Logger.INSTANCE.print(message, getClass().getSimpleName(), level);
    }

    /**
     * Uses the signed-in connector, not the link cookie. It runs only with a non-null item while
     * online, and the result goes to parseBreadCrumbsList.
     */
    private void doBreadCrumbsAPI(Files filesObject) {
        if (filesObject != null && NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    Single.just(filesObject)
                            .flatMap(file -> {

                                return Single.just(teamDriveAPIConnector.<List<Object>>getStore(file).findAll("breadcrumbs").response);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Object>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(@NonNull List<Object> list) {
                                    // The store's untyped list is cast wholesale to breadcrumbs;
                                    // no element is checked.
                                    List<BreadCrumbs> breadCrumbsList = (List) list;
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI onSuccess:" + breadCrumbsList.size());
                                    parseBreadCrumbsList(breadCrumbsList);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity doBreadCrumbsAPI onSuccess onError:" + e.toString());
                                }
                            });

                }
            });
        }
    }

    /**
     * Logs the breadcrumb count and changes no view.
     */
    private void parseBreadCrumbsList(List<BreadCrumbs> breadCrumbsJArray) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity parseBreadCrumbsList onSuccess onError:" + breadCrumbsJArray.size());
    }

    /**
     * Routes a file to its viewer. Writer, sheet, show and developer files open in an
     * ExternalShareWebPreviewFragment inside this activity. Every other file starts
     * ViewerActivity. Items with no object or no resource id are ignored.
     */
    private void handleDocument(Files filesObject, String cookie, boolean permission) {

        if (filesObject == null) {
            return;
        }

        if(filesObject.getResourceId() == null) {
            return;
        }

        Bundle bundle = new Bundle();

        // Type and extension are read from mFilesObject rather than the argument. Every call shown
        // here passes mFilesObject, so both refer to the same item.
        String filesExtension = this.mFilesObject.getExtn();
        String fileType = this.mFilesObject.getType();

        bundle.putString("external_share_base_url", mExternalShareBaseURL);
        bundle.putString("external_share_base_domain", mTopLevelDomain);

        // The download URL is built from the link's domain and resource id before the object is
        // put into any bundle.
        filesObject.setDownloadUrl(WorkDriveURL.INSTANCE.getExternalShareDownloadURL(mTopLevelDomain, filesObject.getResourceId()));

        // The SDK preview is added only when one was fetched; the viewer branch passes the
        // web-service preview separately.
        if (mFilePreview != null) {
            bundle.putSerializable("external_share_preview_object", mFilePreview);
        }

        // Writer branch: type zw, docx, doc or writer, or type docs with an extension other than
        // txt. A docs item with extension txt, or with no extension, goes on to the later tests.
        if (fileType.equalsIgnoreCase("zw") || fileType.equalsIgnoreCase("docx") ||
                fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("writer") || (fileType.equalsIgnoreCase("docs") &&
                filesExtension != null && !filesExtension.equalsIgnoreCase("txt"))) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity handleDocument Writer:" + filesObject.getResourceId() + ":" + filesObject.getParentId() +
                    ":" + filesObject.getType() + ":" + filesObject.getExtn());
            bundle.putString("external_share_preview_url", expandedUrl);
            bundle.putString("external_share_shorten_url", mOriginalExternalShareUrl);
            bundle.putString("external_share_cookie", cookie);
            bundle.putSerializable("files_object", filesObject);
            bundle.putBoolean("is_zoho_file_type", true);
            launchFragment(bundle, new ExternalShareWebPreviewFragment());

        } else if (fileType.equalsIgnoreCase("zohosheet") || fileType.equalsIgnoreCase("sheet")
                || fileType.equalsIgnoreCase("spreadsheets") || fileType.equalsIgnoreCase("spreadsheet")
                || fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("sxc")) {
            // Sheet branch, matched by type alone. It fills the same keys as the writer branch and
            // marks the item as a native document type.
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity handleDocument Sheet:" + filesObject.getResourceId() + ":" + filesObject.getParentId() +
                    ":" + filesObject.getType() + ":" + filesObject.getExtn());
            bundle.putString("external_share_preview_url", expandedUrl);
            bundle.putString("external_share_shorten_url", mOriginalExternalShareUrl);
            bundle.putString("external_share_cookie", cookie);
            bundle.putSerializable("files_object", filesObject);
            bundle.putBoolean("is_zoho_file_type", true);
            launchFragment(bundle, new ExternalShareWebPreviewFragment());

        } else if (fileType.equalsIgnoreCase("zohoshow") || fileType.equalsIgnoreCase("show")
                || fileType.equalsIgnoreCase("presentation")
                || (filesExtension != null && filesExtension.equalsIgnoreCase("ppt"))
                || (filesExtension != null && fileType.equalsIgnoreCase("ppt"))
                || (filesExtension != null && filesExtension.equalsIgnoreCase("pptx"))
                || (filesExtension != null && fileType.equalsIgnoreCase("pptx"))) {
            // Show branch: types zohoshow, show or presentation, or ppt/pptx by extension. A ppt
            // or pptx type counts only when some extension is present.
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity handleDocument Show:" + filesObject.getResourceId() + ":" + filesObject.getParentId() +
                    ":" + filesObject.getType() + ":" + filesObject.getExtn());
            bundle.putString("external_share_preview_url", expandedUrl);
            bundle.putString("external_share_shorten_url", mOriginalExternalShareUrl);
            bundle.putString("external_share_cookie", cookie);
            bundle.putSerializable("files_object", filesObject);
            bundle.putBoolean("is_zoho_file_type", true);
            launchFragment(bundle, new ExternalShareWebPreviewFragment());

        } else if (filesExtension != null && !filesExtension.isEmpty() &&
                FileExtensionUtils.isDeveloperFiles(filesExtension)) {
            // Developer files are matched by a non-empty extension. They use the web preview too,
            // but with is_zoho_file_type set to false.
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity handleDocument Developer File:" + filesObject.getResourceId()
                    + ":" + filesObject.getParentId() + ":" + filesObject.getType() + ":" + filesObject.getExtn());
            bundle.putString("external_share_preview_url", expandedUrl);
            bundle.putString("external_share_shorten_url", mOriginalExternalShareUrl);
            bundle.putString("external_share_cookie", cookie);
            bundle.putSerializable("files_object", filesObject);
            bundle.putBoolean("is_zoho_file_type", false);
            launchFragment(bundle, new ExternalShareWebPreviewFragment());
        } else {
            // Fallback viewer. The base URL, domain, optional preview, shortened URL and cookie
            // all go into the map passed to ViewerActivity.
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity handleDocument Viewer:" + filesObject.getResourceId()
                    + ":" + filesObject.getParentId() + ":" + filesObject.getType() + ":" + filesObject.getExtn());
            bundle.putString("external_share_shorten_url", mOriginalExternalShareUrl);
            bundle.putString("external_share_cookie", cookie);
            // Copies every bundle entry into a HashMap, because newIntent takes a map rather than
            // a Bundle.
            HashMap<String, Object> externalShareMap = new HashMap<>();
            for (String key : bundle.keySet()) {
                externalShareMap.put(key, bundle.get(key));
            }
            startActivity(ViewerActivity.Companion.newIntent(this, this.mFilesObject.getResourceId(), "", externalShareMap, mPreviewInfo, true, false, "", false));
            // For a single-file link, the activity closes behind the viewer. For a folder link, or
            // when no original item is known, it stays, so going back returns to the list.
            if(this.mOriginalFile != null && !(this.mOriginalFile.getFileAttributes() != null && this.mOriginalFile.getFileAttributes().isFolder())) {
                finish();
            }
        }
        // Runs after every branch. It hides the loader and leaves the list's visibility as it was.
        hideSimpleLoader();
    }

    /**
     * Adds the fragment over fragment_container and puts it on the back stack under its class
     * name, so Back removes the preview. A finishing or destroyed activity is skipped, so no
     * transaction is committed on it.
     */
    private void launchFragment(Bundle bundle, Fragment fragment) {
        if (!ExternalShareActivity.this.isFinishing() && !ExternalShareActivity.this.isDestroyed()) {
            final FragmentManager fragmentManager = ExternalShareActivity.this.getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Visitor-details form. The Name, Phone and Email booleans in the bundle decide which fields
     * show. Cancel closes the activity; Done checks the visible fields and registers them.
     */
    void showUserdataAlert(Bundle bundle) {

        final View dialogView = getLayoutInflater().inflate(R.layout.external_share_get_user_data, null, false);

        final TextInputLayout nameTextInputLayout = (TextInputLayout) dialogView.findViewById(R.id.external_share_get_name);
        final TextInputLayout phoneTextInputLayout = (TextInputLayout) dialogView.findViewById(R.id.external_share_get_phone_number);
        final TextInputLayout emailTextInputLayout = (TextInputLayout) dialogView.findViewById(R.id.external_share_get_email);

        TextInputEditText userName = (TextInputEditText) dialogView.findViewById(R.id.user_name_edit_text);
        TextInputEditText emailIdEditTXT = (TextInputEditText) dialogView.findViewById(R.id.email_id_edit_text);
        TextInputEditText mobileNoEditTXT = (TextInputEditText) dialogView.findViewById(R.id.mobile_no_edit_text);

        final Button doneButton = (Button) dialogView.findViewById(R.id.button_external_view);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.button_cancel_view);

        // When a key is absent, the field keeps the visibility set in its layout, and Done still
        // checks it if that is visible.
        if (bundle.containsKey("Name")) {
            if (bundle.getBoolean("Name")) {
                nameTextInputLayout.setVisibility(View.VISIBLE);
            } else {
                nameTextInputLayout.setVisibility(View.GONE);
            }
        }
        if (bundle.containsKey("Phone")) {
            if (bundle.getBoolean("Phone")) {
                phoneTextInputLayout.setVisibility(View.VISIBLE);
                // Pressing Enter with an empty phone field shows a toast and consumes the key.
                // Every other key, and Enter with text, passes through.
                mobileNoEditTXT.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        String mobileNo = mobileNoEditTXT.getText().toString().trim();

                        PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity mobileNoEditTXT:" + keyCode + ":" + mobileNo);

                        if(mobileNo.isEmpty()) {
                            if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
                                Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.user_mobile_cannot_empty), Toast.LENGTH_LONG).show();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } else {
                phoneTextInputLayout.setVisibility(View.GONE);
            }
        }
        if (bundle.containsKey("Email")) {
            if (bundle.getBoolean("Email")) {
                emailTextInputLayout.setVisibility(View.VISIBLE);
                // Enter with a non-empty email is consumed after the address is checked, with a
                // toast when the check fails. Enter on an empty field passes through.
                emailIdEditTXT.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        String emailID = emailIdEditTXT.getText().toString().trim();

                        PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity emailTextInputLayout:" + keyCode + ":" + emailID);

                        if(!emailID.isEmpty()) {

                            if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
                                AppSnippet appSnippet = com.zoho.work.drive.AppSnippet.INSTANCE;
                                boolean isValidEmailID = appSnippet.isValidEmailId(emailID);
                                if (!isValidEmailID) {
                                    Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            } else {
                emailTextInputLayout.setVisibility(View.GONE);
            }
        }

        // The first test is always true in Java; only a destroyed activity stops the dialog from
        // being built.
        if (ExternalShareActivity.this != null && !ExternalShareActivity.this.isDestroyed()) {
            final Dialog dialogBuilder = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            mUserDataDialog = dialogBuilder;
            dialogBuilder.setContentView(dialogView);
            // Back cannot dismiss the form, so it can close only through Cancel or a successful
            // registration.
            dialogBuilder.setCancelable(false);
            if (dialogBuilder.getWindow() != null) {
                dialogBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            dialogBuilder.create();
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fields are checked in the order name, phone, email. The first empty or
                    // invalid one shows a toast and returns, so nothing is sent. Only visible
                    // fields go into the map.
                    HashMap<String, String> valuesHashMap = new HashMap<>();
                    if (nameTextInputLayout != null && nameTextInputLayout.getEditText() != null) {
                        if (nameTextInputLayout.getVisibility() == View.VISIBLE) {
                            String nameValue = nameTextInputLayout.getEditText().getText().toString().trim();
                            if (nameValue.isEmpty()) {
                                DisplayUtils.hideKeyboardFrom(ExternalShareActivity.this, dialogView);
                                Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.user_name_cannot_empty), Toast.LENGTH_LONG).show();
                                return;
                            }
                            valuesHashMap.put("Name", nameValue);
                        }
                    }
                    if (phoneTextInputLayout != null && phoneTextInputLayout.getEditText() != null) {
                        if (phoneTextInputLayout.getVisibility() == View.VISIBLE) {
                            String mobileNoValue = phoneTextInputLayout.getEditText().getText().toString().trim();
                            if (mobileNoValue.isEmpty()) {
                                DisplayUtils.hideKeyboardFrom(ExternalShareActivity.this, dialogView);
                                Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.user_mobile_cannot_empty), Toast.LENGTH_LONG).show();
                                return;
                            }
                            valuesHashMap.put("Phone", mobileNoValue);
                        }
                    }
                    if (emailTextInputLayout != null && emailTextInputLayout.getEditText() != null) {
                        if (emailTextInputLayout.getVisibility() == View.VISIBLE) {
                            String emailID = emailTextInputLayout.getEditText().getText().toString().trim();
                            if (emailID.isEmpty()) {
                                Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.email_cannot_empty), Toast.LENGTH_LONG).show();
                                return;
                            }
                            AppSnippet appSnippet = com.zoho.work.drive.AppSnippet.INSTANCE;
                            boolean isValidEmailID = appSnippet.isValidEmailId(emailID);
                            if (!isValidEmailID) {
                                Toast.makeText(ExternalShareActivity.this, getResources().getString(R.string.valid_email), Toast.LENGTH_LONG).show();
                                return;
                            }
                            valuesHashMap.put("Email", emailID);
                        }
                    }
                    // The form stays open under its loader until the link opens with the
                    // registration's cookie (UserDataObserver dismisses it).
                    RelativeLayout userDataLoader = dialogView.findViewById(R.id.external_share_user_data_loader);
                    userDataLoader.setVisibility(View.VISIBLE);
                    validateUserData(valuesHashMap, userDataLoader);
                }

            });
            dialogBuilder.show();
        }
    }

/**
 * Sends the visitor's details with cookieWithPassword as the Cookie header. A connector error
 * shows the error page, and the form's loader is left as it is.
 */
private void validateUserData(final HashMap<String, String> valuesHashMap, RelativeLayout userDataLoader) {
        WorkDriveApiHelper.INSTANCE.getExternalShareConnectorWithCookie(mExternalShareBaseURL, 1, "Cookie", cookieWithPassword, new IExternalShareConnector() {
            @Override
            public void onExternalShareConnectorSuccess(int requestCode, ZTeamDriveAPIConnector connector, String from) {
                // The visitor's Name, Phone and Email go with the link's cookie; the dataentry
                // cookie of the answer's headers extends cookieWithPassword and the link is
                // fetched again.
                Single.just(connector)
                        .flatMap(teamDriveAPIConnector -> new UserDataRegisterLambda(ExternalShareActivity.this, valuesHashMap, connector).invoke(teamDriveAPIConnector))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UserDataObserver(ExternalShareActivity.this, userDataLoader));
            }

            @Override
            public void onExternalShareConnectorError(int requestCode, String errorMsg) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity onExternalShareConnectorError:" + requestCode + ":" + errorMsg);
                showSomeThingWentWrong(11);
            }
        });
    }

    /**
     * Full-screen password prompt that Back cannot dismiss. Cancel closes the activity.
     */
    void showPasswordAlert() {
        final View dialogView = getLayoutInflater().inflate(R.layout.external_share_get_password, null, false);
        final Button doneButton = (Button) dialogView.findViewById(R.id.button_external_view);
        final Button cancelButton = (Button) dialogView.findViewById(R.id.button_cancel_view);
        final Dialog dialogBuilder = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        passwordAlertdialog = dialogBuilder;
        dialogBuilder.setContentView(dialogView);
        dialogBuilder.setCancelable(false);
        if (dialogBuilder.getWindow() != null) {
            dialogBuilder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialogBuilder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextInputLayout textInputLayout = (TextInputLayout) dialogView.findViewById(R.id.external_share_get_password);
                if (textInputLayout.getEditText() != null) {
                    String url_password = textInputLayout.getEditText().getText().toString();
                    // An empty entry shows a toast, and this dialog is replaced by a new prompt
                    // built from scratch.
                    if (url_password.isEmpty()) {
                        Toast.makeText(WorkDriveApplication.Companion.getContext(), getString(R.string.pdf_password_empty), Toast.LENGTH_LONG).show();
                        // a fresh prompt in place of this one
                        dialogBuilder.dismiss();
                        showPasswordAlert();
                    } else {
                        // The prompt stays open until the link opens with the password
                        // (LinkObserver dismisses it); a wrong one is told by a toast.
                        if (!isPasswordAPIRunning) {
                            validatePassword(url_password);
                        }
                    }
                }
            }

        });
        // The prompt is not shown on an activity that is finishing.
        if (!this.isFinishing()) {
            dialogBuilder.show();
        }
    }

/**
 * Sends the password with the current link cookie. The flag is raised before the connector is
 * built, so a second Done is ignored until it is cleared.
 */
private void validatePassword(final String urlPassword) {
        isPasswordAPIRunning = true;
        WorkDriveApiHelper.INSTANCE.getExternalShareConnectorWithCookie(mExternalShareBaseURL, 1, "Cookie", cookieWithPassword, new IExternalShareConnector() {
            @Override
            public void onExternalShareConnectorSuccess(int requestCode, ZTeamDriveAPIConnector connector, String from) {
                // The password goes as FORM_DATA; the psk_ cookie of the answer's headers extends
                // cookieWithPassword and the link is fetched again (PasswordValidateObserver).
                Single.just(connector)
                        .flatMap(teamDriveAPIConnector -> new PasswordHeadersLookup(ExternalShareActivity.this, urlPassword, connector).invoke(teamDriveAPIConnector))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PasswordValidateObserver(ExternalShareActivity.this));
            }

            @Override
            public void onExternalShareConnectorError(int requestCode, String errorMsg) {
                // Clearing the flag on a connector error lets the visitor press Done again.
                isPasswordAPIRunning = false;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity passwordValidate onExternalShareConnectorError Exception:" + requestCode);
            }
        });
    }

    /**
     * Entry point for the password observers; it only hides the loader.
     */
    void hidePasswordSimpleLoader() {
        hideSimpleLoader();
    }

    /**
     * Returns true when the storage permission is granted. Otherwise it asks for it and returns
     * false, and the caller's action resumes from onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }

        askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.EXTERNAL_STORAGE_REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read. A grant reopens mFilesObject: a folder is listed again,
        // and a file goes to handleDocument with cookieWithPassword.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == Constants.EXTERNAL_STORAGE_REQUEST_CODE) {
                if (mFilesObject.getIsFolder()) {
                    showSimpleLoader();
                    resetRecyclerView(mFilesObject);
                    getFilesList(mFilesObject);
                } else {
                    handleDocument(mFilesObject, cookieWithPassword, true);
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onListSelection permission not granted-------");
            // Refusal shows a toast and closes the activity, since files cannot be opened without
            // the permission.
            if (requestCode == Constants.EXTERNAL_STORAGE_REQUEST_CODE) {
                DisplayUtils.showToast(getApplicationContext(), getResources().getString(R.string.storage_deny_permission_msg));
                finish();
            }
        }

        // The base class gets the result after this activity's handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the list and builds a new adapter for it, then sets its view mode, listeners and
     * animator. A failure anywhere is logged and leaves the screen as it is.
     */
    void setFolderLayout() {
        try {

            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter receives cookieWithPassword and the OTP values current at this call.
            // Values changed later reach it only if setFolderLayout runs again.
            mExternalShareListAdapter = new ExternalShareListAdapter(this, 9981, false, cookieWithPassword, false, shareOTPUserID, shareOTPCookie, false);
            mExternalShareListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }
            });

            int viewMode = ZDocsPreference.instance.getPreferredViewMode();
            setRecyclerViewMode(viewMode);
            mExternalShareListAdapter.setIListSelectionListener(this);
            mExternalShareListAdapter.setILottieListener(this);
            mExternalShareListAdapter.setMultiSelectionListener(this);
            // Change animations are turned off, so updating an item does not make its row flash.
            if (mRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }

            mRecyclerView.setAdapter(mExternalShareListAdapter);
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity setFolderLayout Exception:" + e.toString());
        }

    }

    /**
     * Lists a folder's children with the link cookie. The item becomes mFileInfo. On success, the
     * folder becomes currentFolderID, joins the trail, the upload button is set and the rows are
     * shown, stored and paged.
     */
    void getFilesList(final Files filesObject) {
        mFileInfo = FilesLoader.convertFileInfoObject(filesObject);
        WorkDriveApiHelper.INSTANCE.getExternalShareConnectorWithCookie(mExternalShareBaseURL, 1, "Cookie", cookieWithPassword, new IExternalShareConnector() {
            @Override
            public void onExternalShareConnectorSuccess(int requestCode, ZTeamDriveAPIConnector connector, String from) {
                if(connector != null) {
                    Single.just(connector)
                            .flatMap(teamDriveAPIConnector -> {
                                // The children are fetched through the file store of the folder's
                                // resource id and cast to Files as a whole.
                                return Single.<List<Files>>just((List) teamDriveAPIConnector.getFileStore(filesObject.getResourceId()).findAll("files").response);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Files>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    // The guard is raised on subscription, so taps made before the
                                    // answer arrives are ignored.
                                    mIsApiRunning = true;
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(@NonNull List<Files> filesList) {
                                    mIsApiRunning = false;
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity getFilesList onSuccess: filesListSize=" + filesList.size());
                                    currentFolderID = filesObject.getResourceId();
                                    // The folder is added to the breadcrumb trail after its
                                    // listing succeeds.
                                    loadHeaderFiles(FilesLoader.convertFileInfoObject(filesObject));
                                    // The upload button follows the canUploadFiles capability of
                                    // the item now open; a missing capability keeps it visible,
                                    // as in FilesListObserver.
                                    if(mFilesObject.getCapabilities() == null || !Boolean.FALSE.equals(mFilesObject.getCapabilities().getCanUploadFiles())) {
                                        mExternalShareUploadFAB.setVisibility(View.VISIBLE);
                                    } else {
                                        mExternalShareUploadFAB.setVisibility(View.GONE);
                                    }
                                    if (filesList.size() > 0) {
                                        // Rows go to the adapter, and the same list is written to
                                        // the local store through FilesLoader.
                                        mExternalShareListAdapter.setListValue(FilesLoader.convertFileInfoList(filesList), false, null);
                                        FilesLoader.insertFilesList(filesList);
                                        showRecyclerView();

                                        // Pages hold up to 50 items. A page of exactly 50 asks for
                                        // the next page from offset 50; a page of, say, 37 ends
                                        // paging.
                                        if (filesList.size() == 50) {
                                            getPaginationFilesList(filesObject, 50);
                                        }
                                    } else {
                                        showNoFilesLoader();
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    mIsApiRunning = false;
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity getFilesList onError: " + e);
                                    // The numbers given to showSomeThingWentWrong only reach the
                                    // log, where they tell the failure sites apart.
                                    showSomeThingWentWrong(16);
                                }
                            });

                } else {
                    showSomeThingWentWrong(14);
                }
            }

            @Override
            public void onExternalShareConnectorError(int requestCode, String errorMsg) {
                PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity getFilesList onExternalShareConnectorError:" + requestCode);
                showSomeThingWentWrong(15);
            }
        });

    }

/**
 * Converts the folder to FileInfo and asks for the page at offsetValue with the link cookie. A
 * null folder is logged and nothing is fetched.
 */
void getPaginationFilesList(final Files filesObject, final int offsetValue) {
        if (filesObject != null) {
            getPaginationFilesList(FilesLoader.convertFileInfoObject(filesObject), "Cookie", cookieWithPassword, offsetValue);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity getPaginationFilesList File Object Null-----");

        }
    }

    /**
     * The page of the folder's children from offsetValue (PaginationFilesListConnectorListener): it
     * is stored, appended while the folder is on screen, and the next page follows a full one.
     */
    void getPaginationFilesList(FileInfo fileInfo, String headerName, String headerValue, int offsetValue) {
        WorkDriveApiHelper.INSTANCE.getExternalShareConnectorWithCookie(mExternalShareBaseURL, 1, headerName, headerValue,
                new PaginationFilesListConnectorListener(fileInfo, offsetValue, this));
    }

    /**
     * Every mode, 4001 and any other, gives a vertical linear list and sets the adapter to 4001.
     */
    private void setRecyclerViewMode(int viewMode) {
        switch (viewMode) {

            case 4001:
            default:
                mRecyclerView.setLayoutManager(new LinearLayoutManager(WorkDriveApplication.Companion.getContext()));
                mExternalShareListAdapter.setViewMode(4001);
                break;
        }
    }

    /**
     * Tap on a list row. It needs the storage permission and no pending fetch. A folder resets the
     * list and is fetched; a file keeps the list visible under the loader while its preview is
     * fetched.
     */
    @Override
    public void onListSelection(int position, Object object, List list, String from, int optionItemId, boolean isSelected) {

        if(checkPermission() && !mIsApiRunning) {

            // A tap counts only after an item has been opened. Before that, mFilesObject is null
            // and the tap is ignored.
            if (mFilesObject != null) {

                mIsApiRunning = true;

                // Rows may hold FileInfo or Files. FileInfo rows are converted, so the rest of the
                // method works with Files.
                mFilesObject = object instanceof FileInfo ? FilesLoader.convertFilesObject((FileInfo) object) : (Files) object;
                if (mFilesObject.getIsFolder()) {
                    showSimpleLoader();
                    resetRecyclerView(mFilesObject);
                    getFilesList(mFilesObject);
                } else {

                    showSimpleLoaderOnly();
                    mFileInfo = FilesLoader.convertFileInfoObject(mFilesObject);
                    getFilePreviewObject(cookieWithPassword, mFilesObject.getResourceId());
                }
            }
        }

    }

    /**
     * Same flow as onListSelection, but reached with either object form. It shows no loader for a
     * file, and it does not require an item to have been opened already.
     */
    @Override
    public void onFileFolderClicked(int position, Files filesObject, FileInfo fileInfo) {
        if (filesObject == null && fileInfo != null) {
            filesObject = FilesLoader.convertFilesObject(fileInfo);
        }

        if(checkPermission() && !mIsApiRunning) {

            if (filesObject != null) {

                mIsApiRunning = true;

                mFilesObject = filesObject;

                if (filesObject.getIsFolder()) {
                    showSimpleLoader();
                    resetRecyclerView(filesObject);
                    getFilesList(filesObject);
                } else {

                    mFileInfo = FilesLoader.convertFileInfoObject(filesObject);
                    getFilePreviewObject(cookieWithPassword, filesObject.getResourceId());

                }
            }
        }

    }

    /**
     * Jumps to a folder picked in the trail. The folder already on screen is ignored.
     */
    @Override
    public void onSubFolderClicked(String fileID, Files filesObject) {

        if ((fileID != null) && (filesObject != null)) {
            // The ids are compared without regard to case, and a match returns before any view is
            // reset.
            if(fileID.equalsIgnoreCase(currentFolderID)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSubFolderClicked Same folder clicked------" + filesObject.name + ":" + fileID);
                return;
            }
            showSimpleLoader();
            resetRecyclerView(filesObject);
            currentFolderID = fileID;
            // resetRecyclerView has just set mFilesObject to the picked folder, so this lists that
            // folder.
            getFilesList(mFilesObject);

            // A folder already in the trail is not added again. The trail keeps its later entries,
            // and the view scrolls to its end.
            loadHeaderFiles(FilesLoader.convertFileInfoObject(filesObject));
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSubFolderClicked NULL----------");
        }
    }

/**
 * Shows the breadcrumb trail with the given folder added.
 */
public void loadHeaderFiles(FileInfo folder) {
        if(folder != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);

            // Folders are only appended here, never removed. The trail therefore keeps visit
            // order, and a revisited folder keeps its first position.
            if (!folderNavigationListID.contains(folder.getResourceId())) {
                folderNavigationListID.add(folder.getResourceId());
                folderNavigationList.add(folder);
            }

            // The trail adapter is made once and reused. Its click callback leads to
            // onSubFolderClicked(FileInfo, List).
            if (folderNavigationAdapter == null) {
                folderNavigationAdapter = new ExternalShareFolderNavigationAdaptor(new SubFolderClickFunction(this));
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }
            // A fresh copy is handed over each time, so later appends to folderNavigationList do
            // not change a list the adapter already holds.
            folderNavigationAdapter.submitList(new ArrayList<>(folderNavigationList));
            // The folder list is not empty here, because the branch only runs after a folder is
            // present.
            horizontalRecyclerView.scrollToPosition(folderNavigationList.size() - 1);
        } else {
            folderNavigationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A folder picked in the navigation trail (SubFolderClickFunction).
     */
    void onSubFolderClicked(FileInfo clickedFile, List<FileInfo> fileList) {
        onSubFolderClicked(clickedFile.getResourceId(), FilesLoader.convertFilesObject(clickedFile));
    }

    /**
     * Lists a folder of the link (LinkObserver, doFilesAPI). The header is the link's cookie, or
     * the encrypted email id of an OTP share.
     */
    void getFilesList(FileInfo fileInfo, String headerName, String headerValue, boolean isRefresh) {
        // The FileInfo becomes mFilesObject first, because getFilesList(Files) and the capability
        // check read it.
        mFilesObject = FilesLoader.convertFilesObject(fileInfo);
        getFilesList(mFilesObject);
    }

    /**
     * Makes the given folder the current item, resets the paging offset and empties the list and
     * selections before a new folder loads.
     */
    public void resetRecyclerView(Files object) {

        this.mFilesObject = object;
        this.currentOffset = 0;

        clearAdapterListValues();

    }

    /**
     * Empties both the rows and the selection state, so no selection carries over to the next
     * folder. A missing adapter is only logged.
     */
    void clearAdapterListValues() {
        if (mExternalShareListAdapter != null) {
            mExternalShareListAdapter.clearListValues();
            mExternalShareListAdapter.clearSelections();
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity clearAdapterListValues mDocsMainListAdapter NULL------");
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The home id is only logged here.
        if (id == R.id.folder_navigation_home) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onClick folder_navigation_home------");
        } else if (id == R.id.fab_upload) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onClick external_share_upload------");
            // Uploads target the folder now open (currentFolderID), else the link's root item
            // (mOriginalFile). workspaceID is used only when neither is known.
            ZDocsUploads.fileUploadStartActivityForResult(workspaceID, currentFolderID != null ? currentFolderID : (mOriginalFile == null ? workspaceID : mOriginalFile.getResourceId()),
                    2011, this, this);
        }
    }

    /**
     * Gallery result for an upload. The upload server key, the upload URL and the guest cookie are
     * added to the attached intent, which then goes to the upload parser with workspaceID.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.GALLERY_REQ_CODE) {
            uploadDataIntent.putExtra("WD", UploadUtil.INSTANCE.getUploadServerKey(mTopLevelDomain, false));
            uploadDataIntent.putExtra("externalUploadUrl", UploadUtil.INSTANCE.getUploadURL(mTopLevelDomain, false));
            // With a cookie ending resid=R;R=L; and linkId L, the header becomes
            // ...R=L;L_guest_name=Guest;.
            uploadDataIntent.putExtra("Cookie", cookieWithPassword + linkId + "_guest_name=Guest;");
            ZDocsUploads.parseFileUploadBundle(this, requestCode, resultCode, data, uploadDataIntent, workspaceID);
        }
    }

    @Override
    public void onDocScrollStops(int scrolledPosition) {

    }

    /**
     * Handles a file preview that arrives through the API callback. It clears the tap guard, keeps
     * the SDK preview and opens mFilesObject. Other request codes are ignored.
     */
    @Override
    public void onSuccessAPIObject(Object responseObject, boolean isCached, int requestCode) {
        if (requestCode == Constants.TYPE_FILE_PREVIEW) {

            mIsApiRunning = false;

            mFilePreview = (PreviewInfo) responseObject;

            handleDocument(mFilesObject, cookieWithPassword, true);

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onSuccessAPIObject TYPE_FILE_PREVIEW:" + mFilePreview.getId() + ":" + mFilePreview.getPreviewDataUrl());
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean isCached, Object responseObject, String responseMessage, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onSuccessAPIBoolean:" + requestCode);
    }

    @Override
    public void onSuccessAPIObjectList(List previewInfoList, Object responseObject, String responseMessage, boolean isCached, int requestCode) {

    }

    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int requestCode, int position) {

    }

    @Override
    public void onFilePreviewError(Throwable throwable, int requestCode, Files filesObject, int fileStatus) {

    }

    @Override
    public void onApiException(Throwable throwable, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onApiException:" + requestCode);
    }

    @Override
    public void onSDKException(Throwable throwable, String responseMessage, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onSDKException:" + requestCode);
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        // The disposable joins BaseActivity's shared composite.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onQueryServer() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onQueryServer------");
    }

    @Override
    public void onDownloadClick() {

    }

    @Override
    public void onMoreButtonClick() {

    }

    @Override
    public void onShareButtonClick() {

    }

    @Override
    public void onRootFolderClicked(String fileID, Workspace workSpaceObject, Files filesObject) {

    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onShowMoveCopyRecyclerView------");
    }

    @Override
    public void onHideRefreshLoader(int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onHideRefreshLoader:" + requestCode);
    }

    @Override
    public void onShowLottieNoFilesView(int requestCode, String responseMessage) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onShowLottieNoFilesView:" + requestCode);
    }

    @Override
    public void onAttachBundle(Intent bundle, int requestCode) {
        // Keeps the upload intent from the picker step for onActivityResult.
        uploadDataIntent = bundle;
    }

    /**
     * Both views are bound in onCreate and are toggled by the show methods below.
     */
    private View mExternalShareUploadFAB;
    private View mUnauthorisedAnimationView;

    @Override
    public void onMoreButtonClick(String fileID, int position, List fileObjectList, Object object) {

    }

    /**
     * Replaces the list with the loader; it is used when a folder is about to reload.
     */
    private void showSimpleLoader() {
        if(simpleLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                    noFilesLoader.setVisibility(View.GONE);
                    simpleLoader.setVisibility(View.VISIBLE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Shows the loader but leaves the list's visibility alone, so the rows stay behind it while a
     * file opens.
     */
    private void showSimpleLoaderOnly() {
        if(simpleLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noFilesLoader.setVisibility(View.GONE);
                    simpleLoader.setVisibility(View.VISIBLE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Shows only the unauthorised view. It is guarded on that view alone, and it is used when a
     * direct lookup fails.
     */
    void showUnauthorisedAnimationView() {
        if (mUnauthorisedAnimationView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                    noFilesLoader.setVisibility(View.GONE);
                    simpleLoader.setVisibility(View.GONE);
                    mUnauthorisedAnimationView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The no-files view, which is also the error page, with every other state hidden.
     */
    void showNoFilesLoader() {
        if(simpleLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.GONE);
                    noFilesLoader.setVisibility(View.VISIBLE);
                    simpleLoader.setVisibility(View.GONE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The list alone, after rows were added.
     */
    void showRecyclerView() {
        if(simpleLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    noFilesLoader.setVisibility(View.GONE);
                    simpleLoader.setVisibility(View.GONE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides the loader and the empty and unauthorised views, and leaves the list as it was.
     */
    void hideSimpleLoader() {
        if(simpleLoader != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noFilesLoader.setVisibility(View.GONE);
                    simpleLoader.setVisibility(View.GONE);
                    mUnauthorisedAnimationView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Both overloads end in the single-argument form; type plays no part in what is shown.
     */
    void showSomeThingWentWrong(int from, int type) {
        showSomeThingWentWrong(from);
    }

    void showSocketTimeoutException(int from) {
        showSomeThingWentWrong(from);
    }

    /**
     * Logs the source number and shows the no-files view on the main thread.
     */
    void showSomeThingWentWrong(int from) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity showSomeThingWentWrong from:" + from);
                showNoFilesLoader();
            }
        });
    }

    /**
     * A local broadcast is received when an upload finishes successfully
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(WorkDriveApplication.Companion.getContext()).registerReceiver(mUploadBroadCastReceiver,
                new IntentFilter("com.zoho.work.drive.uploadService"));
    }

    /**
     * Unregisters the receiver registered in onStart, so it is active only while the screen is
     * started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(WorkDriveApplication.Companion.getContext()).unregisterReceiver(mUploadBroadCastReceiver);
    }

    /**
     * Listens for upload broadcasts. A finished upload is audited after a delay, so its new file
     * can be fetched and shown.
     */
    private final BroadcastReceiver mUploadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final UploadDetail uploadDetail = intent.getParcelableExtra("uploadDetail");
            // Only status 2 is acted on. The audit runs on the main looper 5000 ms later.
            if (uploadDetail != null && uploadDetail.getUploadStatus() == 2) {
                new android.os.Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            public void run() {
                                // With userId U and upload id 42, the audit id is upload_U_42.
                                final String uploadAuditId = "upload_" + userId + "_" + uploadDetail.fileUploadID;
                                auditUploadedFile(uploadAuditId);
                            }
                        },
                        5000L);
            }
        }
    };

    /**
     * Asks the upload-progress endpoint for the uploaded file's resource id. The folder is the
     * open item, or workspaceID when nothing is open. A returned id is fetched with request code
     * 76.
     */
    private void auditUploadedFile(String userUploadID) {
        PrintLogUtils.getInstance().printLog(3, getClass().toString(), "----Check ExternalShareActivity call:onGetOAuthToken----");
        UploadEndpointService auditUploadListener = ApiHandler.INSTANCE.endpointService(UploadEndpointService.class);
        String folderId;
        if (mFilesObject != null) {
            folderId = mFilesObject.getResourceId();
        } else {
            folderId = workspaceID;
        }
        // Same guest-name suffix as in onActivityResult, so the audit is sent with the cookie the
        // upload used.
        String finalCookie = cookieWithPassword + linkId + "_guest_name=Guest;";
        Call<UploadAuditResponse> auditCall = auditUploadListener.externalUploadAudit(finalCookie, UploadUtil.INSTANCE.getUploadProgressURL(mTopLevelDomain, false), userUploadID, folderId);
        auditCall.enqueue(new Callback<UploadAuditResponse>() {
            @Override
            public void onResponse(Call<UploadAuditResponse> call, Response<UploadAuditResponse> response) {
                if (response.body() != null && response.body().getResourceId() != null) {
                    getFileFromServer(response.body().getResourceId(), 76, null);
                }
            }

            @Override
            public void onFailure(Call<UploadAuditResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Adds a newly fetched file as a row when its parent is workspaceID with no item open, or when
     * its parent is the open folder. Anything else is only logged.
     */
    public void onNewFileObject(Object filesObject) {
        if (filesObject != null) {
            Files mFiles = (Files) filesObject;
            if ((mExternalShareListAdapter != null) && (mFilesObject == null) && (mFiles.getParentId().equalsIgnoreCase(workspaceID))) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onNewFileObject 1:" + mFiles.name + ":" + mFiles.getResourceId());

                mExternalShareListAdapter.addFileObject(FilesLoader.convertFileInfoObject(mFiles));
            } else if ((mExternalShareListAdapter != null) && (mFilesObject != null) && (mFiles.getParentId().equalsIgnoreCase(mFilesObject.getResourceId()))) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onNewFileObject 2:" + mFiles.name + ":" + mFiles.getResourceId());

                mExternalShareListAdapter.addFileObject(FilesLoader.convertFileInfoObject(mFiles));
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onNewFileObject 3:" + mFiles.name + ":" + mFiles.getResourceId());

            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity onNewFileObject NULL-----");
        }
    }

    /**
     * Installs fresh UI, remove and add listeners on the shared WMS update util for each message.
     * Only the add listener acts: uploads and updates fetch the file, and reads go to
     * onWMSReadOperation.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        if(pexCrossProductMessageResponse == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity wmsPexCrossProductMessage NULL------");
            return;
        }

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity wmsPexCrossProductMessage------");

        OnUpdateUIListener updateUIListener = new OnUpdateUIListener() {
            @Override
            public void onUpdateUi(Object object, PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onUpdateUi:" + pexCrossProductMessageResponse.getoPERATION());

            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onThumbnailCreated:" + pexCrossProductMessageResponse.getoPERATION());

            }

            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onUpdateUserPreference------");

            }
        };

        OnResourceRemoveListener onResourceRemoveListener = new OnResourceRemoveListener() {

            @Override
            public void onResourceDeleted(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onResourceDeleted:" + pexCrossProductMessageResponse.getoPERATION());

            }

            @Override
            public void onResourceTrashed(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onResourceTrashed:" + pexCrossProductMessageResponse.getoPERATION());

            }

            @Override
            public void onResourceRestored(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onResourceRestored:" + pexCrossProductMessageResponse.getoPERATION());

            }
        };

        OnResourceAddedListener onResourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                // UPLOAD and UPDATE both fetch the named resource with request code 76, and the
                // message is passed along. READ is handled separately, and any other operation is
                // only logged.
                if (pexCrossProductMessageResponse.getoPERATION().equals("UPLOAD")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onResourceAdded PEX_UPLOAD 1:" + pexCrossProductMessageResponse.getoPERATION());
                    getFileFromServer(pexCrossProductMessageResponse.getrESOURCEID(), 76, pexCrossProductMessageResponse);
                } else if (pexCrossProductMessageResponse.getoPERATION().equals("UPDATE")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onResourceAdded PEX_UPDATE 2:" + pexCrossProductMessageResponse.getoPERATION());
                    getFileFromServer(pexCrossProductMessageResponse.getrESOURCEID(), 76, pexCrossProductMessageResponse);
                } else if ((pexCrossProductMessageResponse.getoPERATION() != null)
                        && pexCrossProductMessageResponse.getoPERATION().equals("READ")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onResourceAdded PEX_READ 1:" + pexCrossProductMessageResponse.getoPERATION());
                    onWMSReadOperation(pexCrossProductMessageResponse);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onResourceAdded PEX_UPDATE 3:" + pexCrossProductMessageResponse.getoPERATION());

                }
            }

            @Override
            public void onRestoreTeamFolder(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ExternalShareActivity WMS onRestoreTeamFolder:" + pexCrossProductMessageResponse.getoPERATION());

            }
        };

        // The util is a shared instance, so these setters replace whatever listeners were set
        // before.
        DocsWMSDbUpdateUtil docsWMSDbUpdateUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSDbUpdateUtil.setOnUpdateUIListener(updateUIListener);
        docsWMSDbUpdateUtil.setOnResourceRemoveListener(onResourceRemoveListener);
        docsWMSDbUpdateUtil.setOnResourceAddedListener(onResourceAddedListener);
    }

/**
 * Acts on a read message only when online and only when its team id matches the preferred team id,
 * ignoring case. The signed-in connector then drives WmsReadCallbacks.
 */
private void onWMSReadOperation(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if (NetworkUtil.isOnline()) {
            String teamIDPex = pexCrossProductMessageResponse.gettEAMID();
            if ((teamIDPex != null) && (teamIDPex.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()))) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new WmsReadCallbacks(pexCrossProductMessageResponse, this));
            }
        }
    }

/**
 * Fetches one resource with the session cookie through FileFromServerConnector. Offline, or with
 * no cookie, it shows a toast and the error page.
 */
private void getFileFromServer(String resourceID, int requestCode, PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        // currentSessionCookie is assigned only in parseResult. Path-style links use
        // cookieWithPassword instead.
        String sessionCookie = currentSessionCookie != null ? currentSessionCookie : cookieWithPassword;
        if (NetworkUtil.isOnline() && (sessionCookie != null)) {
            WorkDriveApiHelper.INSTANCE.getExternalShareConnectorWithCookie(mExternalShareBaseURL, 1, "Cookie", sessionCookie, new FileFromServerConnector(resourceID, this));
        } else {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ExternalShareActivity getFileFromServer ELSE------");
            Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            showSomeThingWentWrong(1);
        }
    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String fileId, PrivateSpace privateSpaceObject, Files teamFolderObject) {

    }

    @Override
    public void onDocumentClick(int documentCount) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }

    @Override
    public void onLoadWorkspaces(String fileID) {

    }

    @Override
    public void onDocumentScroll(int fromIndex) {

    }

    @Override
    public void onRowIconClicked(int position) {

    }

    @Override
    public void onRowIconLongClicked(int position) {

    }

}
