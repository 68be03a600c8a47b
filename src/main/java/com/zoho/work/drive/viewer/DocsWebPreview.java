/*
 * Shows one file's preview in a web view, switching between a loader panel, the page and a
 * no-preview panel. For item type 3011 with a file object, handleDownload reuses a non-empty local
 * copy or downloads one through a dialog, and loadTextFile renders its text as HTML. Other types
 * go through doPreviewAPI, which fetches preview info (or, for external shares, reads it from the
 * database); getOAuthTokenForWebPreview and setWebViewURL then load the preview address with
 * headers. Without a file object, the file row loader supplies it first. isToHideLottieLoader and
 * closeTimer switch to no-preview when a load runs past 15 seconds.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.BreadCrumbsLoader;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.DocsCustomWebView;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.FileDownloadDialogFragment;

import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DocsWebPreview extends ViewerBaseFragment implements DocumentListener, LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, DocsCustomWebView.WebViewListener, IDocsApiResponseListener, IViewerInterface, IZohoIAMListener {

    /**
     * documentID comes from the arguments; the other three are copied from filesObject in
     * onCreate, and handleDownload later rewrites documentName into the cache file name.
     */
    private String documentID = null, documentName = null, documentExtension = null, documentType = null;
    /**
     * Null until onViewCreated finds it; the show/hide helpers, loadTextFile, setWebViewURL and
     * the download receiver check it for null before use.
     */
    private DocsCustomWebView mWebView = null;
    /**
     * Set in onCreateView by casting the host activity, so the host must be a ViewerActivity or
     * that cast throws.
     */
    private ViewerActivity mViewerActivity;
    /**
     * Set to true when a load begins (onPageStarted, loadTextFile) and cleared by hideLoader and
     * showNoPreview; the close timer reads it only when it fires.
     */
    private boolean isToHideLottieLoader;
    /**
     * 3011 sends onViewCreated down the local-file path, and also stops onFilePreviewObject from
     * requesting a token and loading a URL.
     */
    private int docsItemType;
    /**
     * Read in onViewCreated only when "is_from_external_share" is present; it is passed on
     * unchanged to the download dialog.
     */
    private Bundle externalShareData;
    /**
     * When true, the preview comes from the database instead of the network, the download URL and
     * preview URL are built from the external share base URL, and the cookie replaces the OAuth
     * token.
     */
    private boolean isFromExternalShare;
    /**
     * Lets setWebViewURL load a URL once; onPause and onDestroy reset it so a later call can load
     * again.
     */
    private boolean webviewLoadingStarted;
    /**
     * Sent as the Cookie header for external share loads in setWebViewURL.
     */
    private String externalShareCookie;
    /**
     * Set in onAttach from the host; onOptionsItemSelected forwards download, share and more
     * clicks to it.
     */
    private IViewerInterface activityCallback;
    /**
     * onPageFinished compares each finished URL against this value to decide whether to hide the
     * loader.
     */
    private String externalShareUrl;
    private RelativeLayout simpleLoaderView = null;
    private RelativeLayout noPreviewView;
    /**
     * Comes from the arguments, or from the file row loader when the arguments carry none.
     */
    private Files filesObject = null;
    /**
     * Loader IDs used in onCreateLoader and onLoadFinished to pick the query and the handling of
     * its result.
     */
    private final int dbLoaderFilePreview = 1, dbLoaderFileObject = 2;

    /**
     * Filled from the preview API, the preview table or the activity; onGetOAuthToken loads its
     * preview data URL.
     */
    private PreviewInfo filesPreviewObject = null;
    /**
     * 8002 and 8003 select fixed menu layouts in onUpdateMenuItems; any other value leaves the
     * share item to checkShareMenu.
     */
    private int mAllowDownloadType;
    /**
     * When true, checkShareMenu hides the share item regardless of capabilities.
     */
    private boolean isUnreadFile = false;
    /**
     * Holds the only armed timer so initCloseTimer and onDestroy can cancel it.
     */
    private Timer closeTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each argument key is optional; a missing key leaves the field at its default of null, 0
        // or false.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("document_ID")) {
                documentID = getArguments().getString("document_ID");
            }
            if (getArguments().containsKey("docs_file_item_type")) {
                docsItemType = getArguments().getInt("docs_file_item_type");
            }
            if (getArguments().containsKey("files_object")) {
                filesObject = (Files) getArguments().getSerializable("files_object");
            }
            if (getArguments().containsKey("is_unread_file")) {
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if (getArguments().containsKey("FILE_DOWNLOAD_TYPE")) {
                mAllowDownloadType = getArguments().getInt("FILE_DOWNLOAD_TYPE");
            }
            // Name, extension and type are copied only when non-null, so a missing value keeps the
            // earlier null.
            if (filesObject != null) {
                if (filesObject.name != null) {
                    documentName = filesObject.name;
                }
                if (filesObject.getExtn() != null) {
                    documentExtension = filesObject.getExtn();
                }
                if (filesObject.getType() != null) {
                    documentType = filesObject.getType();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // Cached here because the WebViewClient, the dialogs and the toasts all need the activity
        // after the view exists.
        mViewerActivity = (ViewerActivity) getActivity();
        return inflater.inflate(R.layout.web_preview_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (DocsCustomWebView) view.findViewById(R.id.docs_web_view);
        simpleLoaderView = (RelativeLayout) view.findViewById(R.id.web_loader_animation_view);
        noPreviewView = (RelativeLayout) view.findViewById(R.id.no_preview_animation_view);
        // The loader shows first, before any path below decides how to load content.
        showLoader();
        // Registers this fragment with the activity, which can then deliver preview results
        // through onFilePreviewObject and onFilePreviewError.
        mViewerActivity.setFilePreviewListener(this);
        initDocsCustomWebView(view);
        // The external share flag and cookie must be read before handleDownload or doPreviewAPI
        // run below, since both branch on isFromExternalShare.
        if (getArguments() != null) {
            if (getArguments().containsKey("is_from_external_share")) {
                isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                if (getArguments().containsKey("external_share_bundle")) {
                    externalShareData = getArguments().getBundle("external_share_bundle");
                    if (externalShareData != null) {
                        if (externalShareData.containsKey("external_share_cookie")) {
                            externalShareCookie = externalShareData.getString("external_share_cookie");
                        }
                    }
                }
            }
        }
        // Item type 3011 with no file object only logs, leaving the loader on screen.
        if (docsItemType == 3011) {
            if (filesObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onViewCreated " +
                        "downloadTextFiles:" + docsItemType + ":" + filesObject.name + ":" + filesObject.getExtn() + ":" + filesObject.getType());
                handleDownload(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onViewCreated " +
                        "downloadTextFiles NULL-------" + docsItemType);
            }
        } else {
            if (filesObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onViewCreated " +
                        "doPreviewAPI:" + docsItemType);
                doPreviewAPI(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onViewCreated " +
                        "FileObject from DB-------" + docsItemType);
                // With no file object, the file row loader queries by documentID and its result
                // calls doPreviewAPI.
                getLoaderManager().restartLoader(dbLoaderFileObject, null, this);
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        // Uses the Activity overload of onAttach; the cast below fails fast if the host does not
        // implement IViewerInterface.
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the listener interface. If not, it throws an exception
        try {
            activityCallback = (IViewerInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Leaves isToHideLottieLoader and the no-preview panel untouched, so a panel already shown
     * stays visible.
     */
    public void showLoader() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        if (simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoader() {
        // Clearing the flag makes any pending close timer do nothing when it fires.
        isToHideLottieLoader = false;
        if (simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public void showNoPreview() {
        // Also clears the flag, so the close timer cannot call this again for the same load.
        isToHideLottieLoader = false;
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        if (simpleLoaderView != null) {
            simpleLoaderView.setVisibility(View.GONE);
        }
        if (noPreviewView != null) {
            noPreviewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers downloadReceiver for local broadcasts with the download service action, then
     * starts the download; the receiver renders the file when item_type 3011 arrives.
     */
    private void downloadTextFiles() {
        if (filesObject != null && NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview downloadTextFiles:" +
                    filesObject.name + ":--:" + DocsUtil.getFileNameWithExtension(filesObject));
            LocalBroadcastManager bm = LocalBroadcastManager.getInstance(getContext());
            bm.registerReceiver(downloadReceiver, new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
            DownloadUtils.callDownloadService(getActivity(), filesObject.getResourceId(),
                    DocsUtil.getFileNameWithExtension(filesObject), filesObject.getExtn(), filesObject, true, 3011, false, null);
        } else if (!NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview downloadTextFiles " +
                    "offline:" + filesObject.name + ":--:" + DocsUtil.getFileNameWithExtension(filesObject));
            hideLoader();
            showNoPreview();
        }
    }

    public void handleDownload(Files file) {
        // Inserts the modified time before the extension, so a changed file gets a new cache name:
        // "notes.txt", time 5000, extension "txt" gives "notes_5000.txt"; a name with no dot, or
        // only a leading dot, stays as it is.
        if (this.documentName.lastIndexOf(".") > 0) {
            documentName = this.documentName.substring(0, this.documentName.lastIndexOf("."));
            documentName = documentName + "_" + file.getModifiedTimeInMillisecond() + "." + documentExtension;
        }
        String parentDir = FilePathUtils.getOtherResourceFilepath();
        File f = new File(parentDir + File.separator + documentName);
        try {
            // A missing or zero-length cached file is treated as absent and downloaded again.
            if (f.exists() && f.length() > 0) {
                textFilePath = f.getAbsolutePath();
                // Keeps the text before the first dot, so "notes_5000.txt" gives parentDir plus
                // "notes_5000", and "a.b.txt" gives "a".
                subFilePath = parentDir + File.separator + (documentName.split("\\."))[0];
                // Source 1 marks the cached copy; loadTextFile only logs it.
                loadTextFile(textFilePath, 1);
            } else {
                String downloadURL;
                // External shares download by resource ID from the share base URL; other files get
                // their URL from DownloadUtils through formSourceUrl.
                if(isFromExternalShare){
                    downloadURL = ZohoDocsApplication.mWDExternalShareBaseUrl + "/api/v1/download/" + file.getResourceId();
                }else{
                    downloadURL = formSourceUrl(filesObject);
                }
                callDialogFragment(f.getAbsolutePath(), parentDir, downloadURL, documentName, true);
            }
        } catch (Exception e) {
            // Any failure in this block, including one from loadTextFile, ends with the no-preview
            // panel and a toast.
            showNoPreview();
            Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check " +
                    "DocsWebPreview handleDownload Error: " + e.toString());
        }
    }

    /**
     * targetPath is the full file path and filePath is its directory; the dialog receives the
     * directory as "target" while the callback keeps targetPath to read the finished file.
     */
    public void callDialogFragment(String targetPath, String filePath, String downloadURL, String docName, boolean isTeamFilePreview) {
        try {
            FileDownloadDialogFragment fileDownloadDialogFragment = new FileDownloadDialogFragment();
            fileDownloadDialogFragment.setMode(1);
            fileDownloadDialogFragment.setTitle(mViewerActivity.getResources().getString(R.string.preview_loading));
            Bundle bundle = new Bundle();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview callDialogFragment" +
                    " downloadURL: " + downloadURL);
            bundle.putString("source", downloadURL);
            bundle.putString("target", filePath);
            bundle.putString("dn", docName);
            bundle.putBoolean("download_server_api", isTeamFilePreview);
            // Extension and type are added only when known, so the dialog sees absent keys instead
            // of null values.
            if (documentExtension != null) {
                bundle.putString("docs_file_extension", documentExtension);
            }
            if (documentType != null) {
                bundle.putString("docs_file_type", documentType);
            }
            // External shares pass the flag and their bundle on, so the dialog can use the same
            // share data.
            if (isFromExternalShare) {
                bundle.putBoolean("is_from_external_share", true);
                if (externalShareData != null) {
                    bundle.putBundle("external_share_bundle", externalShareData);
                }
            }
            fileDownloadDialogFragment.setArguments(bundle);
            fileDownloadDialogFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String fileName, String path, String downloadPath, String docID, float docSize, Object... currentUser) {
                    try {
                        // Reads documentName when the callback runs, so it must still hold the
                        // cache name set by handleDownload.
                        textFilePath = targetPath;
                        subFilePath = filePath + File.separator + (documentName.split("\\."))[0];
                        // Source 2 marks a freshly downloaded copy.
                        loadTextFile(textFilePath, 2);
                    } catch (Exception e) {
                        showNoPreview();
                        Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onFileDownloadSuccess error:" + e);
                    }
                }

                @Override
                public void onFileDownloadError(String fileName, int errorCode) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onFileDownloadError error:" + fileName);
                    showNoPreview();
                    Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
            fileDownloadDialogFragment.show(mViewerActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview callDialogFragment Exception:" + e.toString());
            showNoPreview();
            Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
        }

    }

    private String formSourceUrl(Files docsFile) {
        // Combines the file with documentID to build the non-external download URL.
        return DownloadUtils.getDownloadAPI(docsFile, documentID);
    }

    private int getFileExtensionType(String fileExtension) {
        // Returns 113 for "txt" in any letter case and -1 for anything else; the extension must
        // not be null.
        int fileTypeID = -1;
        if (fileExtension.equalsIgnoreCase("txt")) {
            fileTypeID = 113;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview getFileExtensionType " +
                    "TXT_PREVIEW_URL:" + fileExtension);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview getFileExtensionType " +
                    "default:" + fileExtension);
        }
        return fileTypeID;
    }

    private void initDocsCustomWebView(View view) {
        // Configures the web view before any URL load; the later setWebViewClient call replaces
        // whatever client is set at that point.
        mWebView.setWebViewListener(mViewerActivity, this);
        mWebView.setGeolocationEnabled(false);
        mWebView.setMixedContentAllowed(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setScrollContainer(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The sync manager is created before cookies are handled; third-party cookies per web view
        // use CookieManager.setAcceptThirdPartyCookies, which exists only from Lollipop.
        CookieSyncManager.createInstance(view.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // Both request hooks defer to the default, so every request goes to the network
            // unchanged.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                        "initDocsCustomWebView onPageStarted-------");
                CookieManager.getInstance().getCookie(url);
                // Shows the loader only when the page itself is visible, so a loader or no-preview
                // panel already on screen is not replaced.
                if (view.getVisibility() == View.VISIBLE) {
                    showLoader();
                }
                // Each page start sets the flag and restarts the 15 second timer, so redirects and
                // new pages each get a fresh window.
                isToHideLottieLoader = true;
                initCloseTimer();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                        "initDocsCustomWebView onReceivedError-------");
                // This overload is called for errors on any resource, including subresources, so
                // only a main frame failure switches the whole view to no-preview.
                if (request.isForMainFrame()) {
                    showNoPreview();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                        "initDocsCustomWebView onPageFinished-------");
                CookieManager.getInstance().getCookie(url);
                // equalsIgnoreCase returns false for a null argument, so while externalShareUrl is
                // null every finished page hides the loader.
                if (!url.equalsIgnoreCase(externalShareUrl)) {
                    hideLoader();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Only defers to the default title handling.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Each call cancels the previous Timer before creating a new one. The pending timer checks the flag
     * at the time it fires, not at the time it was scheduled. run() executes on the timer thread,
     * so the view change is posted to the UI thread, and it is skipped once the fragment is
     * detached.
     */
    private void initCloseTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        // A cancelled Timer cannot schedule again, so each arming creates a new one.
        Timer timer = new Timer();
        closeTimer = timer;
        // Example: a page starts at 0 s and finishes at 3 s, hideLoader clears the flag, and the
        // run at 15 s does nothing; with no finish by then, the panel switches to no-preview.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isToHideLottieLoader) {
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showNoPreview();
                            }
                        });
                }
            }
        }, 15000);
    }

    private String readTextFile(String filepath) {
        // Reads with FileReader, which uses the platform default charset.
        File readFile = new File(filepath);
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(readFile))) {
            String line;
            // readLine drops each terminator and a newline is appended instead, so "a\r\nb"
            // becomes "a\nb\n" and then "a\nb" after the final trim.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview " +
                    "readTextFile IOException:" + e.toString());
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview readTextFile:" + text.toString().length());
        return text.toString().trim();
    }

    @Override
    public void checkShareMenu(MenuItem shareMenu) {
        // A null menu item is ignored.
        if (shareMenu == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview checkShareMenu Null-------");
            return;
        }
        // Hidden when the file is unread, when capabilities deny sharing, or when capabilities are
        // missing; shown otherwise, including when filesObject is null.
        if (isUnreadFile) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview checkShareMenu1:" + isUnreadFile);
            shareMenu.setVisible(false);
        } else if (filesObject != null && (filesObject.getCapabilities() != null &&  !filesObject.getCapabilities().getCanShare())) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview checkShareMenu2:" +
                    filesObject.name + ":" + filesObject.getCapabilities().getCanShare());
            shareMenu.setVisible(false);
        } else if (filesObject != null && (filesObject.getCapabilities() == null)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview checkShareMenu3:" +
                    filesObject.name);
            shareMenu.setVisible(false);
        } else {
            shareMenu.setVisible(true);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview checkShareMenu-------");
        }
    }

    @Override
    public void onUpdateMenuItems(Files fileObject, boolean isDownloadEnabled) {
        // Both parameters are ignored; visibility depends only on mAllowDownloadType and this
        // fragment's own state.
        if (mViewerActivity != null) {
            if (mViewerActivity.offlineRefreshMenu != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check offlineRefreshMenu 4 false--------");
                mViewerActivity.offlineRefreshMenu.setVisible(false);
            }
            // 8002 shows only download, 8003 hides download, share and more, and other values
            // leave download and more untouched while checkShareMenu sets share.
            if (mAllowDownloadType == 8002) {
                mViewerActivity.downloadMenu.setVisible(true);
                mViewerActivity.shareMenu.setVisible(false);
                mViewerActivity.moreMenu.setVisible(false);
            } else if (mAllowDownloadType == 8003) {
                mViewerActivity.downloadMenu.setVisible(false);
                mViewerActivity.shareMenu.setVisible(false);
                mViewerActivity.moreMenu.setVisible(false);
            } else {
                checkShareMenu(mViewerActivity.shareMenu);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Download, share and more go to the host activity, and home triggers its back handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onOptionsItemSelected home---------");
                mViewerActivity.onBackPressed();
                break;

            case R.id.web_preview_action_download:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onOptionsItemSelected action_download---------");
                activityCallback.onDownloadClick();
                break;

            case R.id.web_preview_action_share:
                activityCallback.onShareButtonClick();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onOptionsItemSelected action_share---------");
                break;

            case R.id.web_preview_action_more:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onOptionsItemSelected action_more---------");
                activityCallback.onMoreButtonClick();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onOptionsItemSelected default---------");
                break;
        }
        // Returns the superclass result in every case, so handling here does not by itself mark
        // the item as consumed.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * These web view listener callbacks only log; loader and timer changes come from the
     * WebViewClient set in initDocsCustomWebView.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onPageStarted:" + url);
    }

    @Override
    public void onPageFinished(String url) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onPageFinished:" + url);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onPageError:" + failingUrl);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onDownloadRequested:" + url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onExternalPageRequest:" + url);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri currentUri = null;
        String selection = null;
        String[] selectionArgs = null;
        String[] projection = null;
        switch (id) {
            case dbLoaderFilePreview:
                currentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI,
                        "provider_file_preview");
                selection = "preview_id = ?";
                projection = FilePreviewLoader.filePreviewProjection;
                // String.valueOf on a null documentID gives the text "null", which then becomes
                // the query argument.
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
            case dbLoaderFileObject:
                currentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI,
                        "provider_files_loader");
                selection = "file_id = ?";
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onCreateLoader:" + documentID + ":" + selection);
        // Built on the application context, with no sort order, since at most the first row is
        // used.
        return new CursorLoader(ZohoDocsApplication.getContext(), currentUri, projection, selection, selectionArgs, null);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int loaderID = loader.getId();
        if (cursor.getCount() == 0) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onLoadFinished " +
                    "CURSOR is 0------" + loaderID);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onLoadFinished:" + cursor.getCount() + ":" + documentID);
        }
        switch (loaderID) {
            case dbLoaderFilePreview:
                // With a file object present, an empty preview table ends in no-preview; an
                // external share with no file object goes preview loader, file loader,
                // doPreviewAPI, preview loader again, and then stops here.
                if (cursor.getCount() == 0) {
                    // No cached preview. Without a file row yet, the file row loader runs instead,
                    // and its result leads back into doPreviewAPI.
                    if (filesObject != null) {
                        showNoPreview();
                    } else {
                        getLoaderManager().restartLoader(dbLoaderFileObject, null, this);
                    }
                } else {
                    // Only the first row is used when several match.
                    cursor.moveToFirst();
                    filesPreviewObject = FilePreviewLoader.getPreviewFromCursor(cursor);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                            "-----Check DocsWebPreview onLoadFinished dbLoaderFilePreview:" + cursor.getCount() + ":" + filesObject.name + ":" +
                                    filesObject.getResourceId());
                    // Once the cached preview info is set, the token request leads to the page
                    // load.
                    getOAuthTokenForWebPreview();
                }
                break;
            case dbLoaderFileObject:
                // An empty file query does nothing, leaving the loader on screen.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    filesObject = FilesLoader.filesFromCursor(cursor, false);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onLoadFinished dbLoaderFileObject:" + cursor.getCount() + ":" + filesObject.name + ":" + filesObject.getResourceId());
                    doPreviewAPI(filesObject);
                }
                break;
        }
    }

    private void doPreviewAPI(Files files){
        // External shares do not call the API; they read the preview from the local table and
        // return.
        if (isFromExternalShare){
            getLoaderManager().restartLoader(dbLoaderFilePreview, null, this);
            return;
        }
        if (files != null && NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview doPreviewAPI:" + files.name);
            // The connector arrives asynchronously; request 72 fetches preview info and 44 fetches
            // breadcrumbs, with results arriving in onSuccessAPIObject and onSuccessAPIObjectList.
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFilePreviewObject(files, DocsWebPreview.this, 72, zTeamDriveAPIConnector);
                    DocsSdkApiFetch.getFileBreadCrumbsList(files, DocsWebPreview.this, 44, zTeamDriveAPIConnector);
                }
            });
        } else {
            // A null file or no network ends in the no-preview panel without any request.
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview doPreviewAPI loadFromDefaultUrl-------");
            showNoPreview();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onLoaderReset:" + loader.getId());
    }

    @Override
    public void onRxDisposable(Disposable rxDisposable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview disposable:" + rxDisposable.isDisposed());
        BaseActivity.compositeDisposable.add(rxDisposable);
    }

    @Override
    public void onSuccessAPIObjectList(List list, Object object, String resultMessage, boolean isSuccess, int requestID) {
        // A null list is only logged; it is still passed on for request 44.
        if (list == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIObjectList list NULL-------");
        }
        switch (requestID) {
            case 44:
                BreadCrumbsLoader.insertBreadCrumbsList(list);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIObjectList default:" + object);
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isSuccess, int requestID) {
        // A null result is logged and ignored, leaving the loader as it is.
        if (object == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIObject is NULL----------");
            return;
        }
        switch (requestID) {
            case 72:
                // Caches the preview info in the local table so external shares and later loads
                // can read it, then requests a token to load its URL.
                filesPreviewObject = (PreviewInfo) object;
                List<PreviewInfo> previewInfos = new ArrayList<PreviewInfo>();
                previewInfos.add(filesPreviewObject);
                FilePreviewLoader.insertFilePreview(previewInfos);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIObject " +
                        "TYPE_FILE_PREVIEW:" + filesPreviewObject.getPreviewStatus() + ":" + filesPreviewObject.getId() + ":" +
                        filesPreviewObject.getFileSize() + ":" + filesPreviewObject.getPreviewDataUrl());
                getOAuthTokenForWebPreview();
                break;
            // 503 results are only logged.
            case 503:
                File file = (File) object;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIObject " +
                        "TYPE_FILE_DOWNLOAD:" + file.getName() + ":" + file.getAbsolutePath());
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIObject default:" + object);
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object object, String resultMessage, int requestID) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onSuccessAPIBoolean:" + isSuccess + ":" + object);
    }

    @Override
    public void onApiException(Throwable callError, int requestID) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onApiException:" + requestID + ":" + callError.toString());
        DocsSdkApiFetch.validatingOAuthToken(callError);
    }

    @Override
    public void onSDKException(Throwable callError, String errorMsg, int requestID) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onSDKException:" + requestID + ":" + errorMsg);
        // Request 72 errors are only logged, and other errors show a toast unless the message
        // equals "Invalid OAuth token." in any case; all of them go through token validation with
        // this fragment as listener.
        DocsSdkApiFetch.validatingOAuthToken(callError);
        if (requestID == 72) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onSDKException FILE_PREVIEW:" +
                    requestID + ":" + errorMsg);
        } else if (!errorMsg.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        }
        IAMOAuthToken.validatingZohoOAuthToken(errorMsg, mViewerActivity, this);
    }

    @Override
    public void onDocumentClick(int position) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onDocumentClick:" + position);
    }

    @Override
    public void onMoreButtonClick() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onMoreButtonClick-------");
    }

    @Override
    public void onDownloadClick() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onDownloadClick---------");
    }

    @Override
    public void onShareButtonClick() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onShareButtonClick---------");
    }

    @Override
    public void onDocumentScroll(int position) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onDocumentScroll:" + position);
    }

    @Override
    public void onDocScrollStops(int position) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onDocScrollStops:" + position);
    }

    @Override
    public void onFilePreviewObject(PreviewInfo previewInfoObject, int requestID, int notify) {
        if (previewInfoObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onFilePreviewObject:" + requestID + ":" + previewInfoObject.getPreviewDataUrl());
            filesPreviewObject = previewInfoObject;
            if (docsItemType == 3011) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onFilePreviewObject FILE_TYPE_TXT_DOCUMENT-------");
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onFilePreviewObject default-------");
                getOAuthTokenForWebPreview();
            }
        }
    }

    @Override
    public void onFilePreviewError(Throwable theError, int requestID, Files fileObject, int rawResourceId) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onFilePreviewError:" + requestID);
        if (requestID == 72) {
            showNoPreview();
        }
    }
    /**
     * Loads the text with a null base URL, records a file-open audit entry for documentID, and
     * arms the close timer, so a render that never finishes ends in no-preview.
     */
    private void loadTextFile(String txtFilePath, int source) {
        if (mWebView != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview loadTextFile " +
                    "filepath:" + source + ":" + txtFilePath);
            // Runs whether online or not, because the file is local.
            mWebView.loadDataWithBaseURL(null, StringUtil.stringToHtml(readTextFile(txtFilePath)), "text/html", "UTF-8", null);
            FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
            // The page start callback arms the timer again, replacing this one.
            isToHideLottieLoader = true;
            initCloseTimer();
        }
    }

    /**
     * Handles the download service's local broadcasts; an intent with no extras or no "item_type"
     * is ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                        "BroadcastReceiver:" + bundle);
                if (bundle.containsKey("item_type")) {
                    int downloadEvent = bundle.getInt("item_type");
                    switch (downloadEvent) {
                        // Types 3011 and 503 both render the file at "paths", but only when the
                        // web view exists and the device is online; this path does not arm the
                        // timer itself.
                        case 3011:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                    "BroadcastReceiver FILE_TYPE_TXT_DOCUMENT:" + bundle);
                            String txtFilePath = bundle.getString("paths");
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                    "BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath:" + txtFilePath);
                            if (mWebView != null && NetworkUtil.isOnline()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                        "BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath1:" + txtFilePath);
                                mWebView.loadDataWithBaseURL(null, StringUtil.stringToHtml(readTextFile(txtFilePath)), "text/html", "UTF-8", null);
                                FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                            }
                            else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                        "BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath2:" + txtFilePath);
                            }
                            break;
                        case 503:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                    "BroadcastReceiver TYPE_FILE_DOWNLOAD:" + bundle);
                            String filePath = bundle.getString("paths");
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                    "BroadcastReceiver TYPE_FILE_DOWNLOAD filePath:" + filePath);
                            if (mWebView != null && NetworkUtil.isOnline()) {
                                mWebView.loadDataWithBaseURL(null, StringUtil.stringToHtml(readTextFile(filePath)), "text/html", "UTF-8", null);
                                FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                            }
                            break;
                        // Any other type only shows a download-complete toast.
                        default:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview " +
                                    "BroadcastReceiver default:" + bundle);
                            Toast.makeText(getContext(), getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        }
    };

    /**
     * These interface methods have empty bodies, so calls from the activity have no effect here.
     */
    @Override
    public void isFilePreviewLoaded(boolean isSuccess) {

    }

    @Override
    public void saveOffline(String offlineFilePath) {

    }

    @Override
    public void setFileObject(Files file, Activity mContext, int requestID) {

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {

    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public void startAllActivity() {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from touching the views after destroy.
        if (closeTimer != null) {
            closeTimer.cancel();
        }
        webviewLoadingStarted = false;

        // Any exception from unregistering, such as for a receiver not registered with this
        // context, is logged so destroy still completes.
        if(downloadReceiver != null && getContext() != null){
            try {
                getContext().unregisterReceiver(downloadReceiver);
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check DocsWebPreview onDestroy BroadcastReceiver Exception:" + e.toString());
            }
        }

    }

    @Override
    public void onPause() {
        // Resetting here lets a later setWebViewURL call load again after the fragment resumes.
        webviewLoadingStarted = false;
        super.onPause();
    }

    private void getOAuthTokenForWebPreview() {
        // External shares build the preview URL from the share base URL and resource ID and send
        // the share cookie instead of a token.
        if(isFromExternalShare){
            setWebViewURL(ZohoDocsApplication.mWDExternalShareBaseUrl + "/writer/preview/" + filesObject.getResourceId(), externalShareCookie);
            return;
        }
        // Requests a token; the result arrives in onGetOAuthToken.
        LoginUtil.getIAMOAuthToken(mViewerActivity, true, -1, this);
    }

    @Override
    public void onGetOAuthToken(String oAuthToken, IAMErrorCodes iamErrorCodes, boolean isSuccess, boolean isConnectionError, int requestCode) {
        // Every caller of getOAuthTokenForWebPreview sets filesPreviewObject first, so its URL is
        // ready here; a failed or null token ends in no-preview.
        if (isSuccess && oAuthToken != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onGetOAuthToken received");
            setWebViewURL(filesPreviewObject.getPreviewDataUrl(), oAuthToken);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onGetOAuthToken ELSE------");
            showNoPreview();
        }
    }

    @Override
    public void onForceLogoutApp(boolean isLogout) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview onForceLogoutApp:" + isLogout);
        // Only a true flag shows the logout dialog, and only while the activity reference exists.
        if (isLogout) {
            if (mViewerActivity != null) {
                mViewerActivity.showLogoutAlertDialog();
            }
        }
    }

    private void setWebViewURL(final String WebViewURL, String previewToken) {
        // Offline or without a web view, this shows no-preview even when a page is already loaded.
        if (mWebView != null && NetworkUtil.isOnline()) {
            if(!webviewLoadingStarted){
                if (isFromExternalShare && !webviewLoadingStarted){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview setWebViewURL previewURL 1:" + WebViewURL);
                    // External shares send only the share cookie as a header.
                    mWebView.addHttpHeader("Cookie",previewToken);
                    mWebView.loadUrl(WebViewURL);
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview setWebViewURL previewURL 2:" + WebViewURL);
                    // Other loads send the token as Authorization, along with a fixed cookie and
                    // the two oauth headers.
                    mWebView.addHttpHeader("Authorization", previewToken);
                    mWebView.addHttpHeader("Cookie", "ZDT_IPRC=1");
                    mWebView.addHttpHeader("oauth-scope","files");
                    mWebView.addHttpHeader("oauth-service","TeamDrive");
                    mWebView.loadUrl(WebViewURL);
                }
                // Set after either load, so further calls do nothing until onPause or onDestroy
                // resets it.
                webviewLoadingStarted = true;
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DocsWebPreview setWebViewURL previewURL 3:" + WebViewURL);
            showNoPreview();
        }
    }
}
