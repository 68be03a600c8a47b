/*
 * Shows one drive file in a web view, either as escaped plain text or as a preview page rendered
 * by the server. Arguments read in onCreate choose the route in onViewCreated. Text items (type
 * 3011) go through handleDownload, which reuses a cached copy or runs a download dialog and then
 * calls loadTextFile. Other items call the preview API, after first loading the file row through
 * loader 2 when no file object was passed. A preview result is stored in the database and an OAuth
 * token is requested; onGetOAuthToken then loads the preview URL with auth headers, while shared
 * helpers switch the loader, web view and no-preview views as each step succeeds or fails.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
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
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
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

/**
 * Listens to several sources at once: the viewer activity's preview callbacks, database cursor
 * loaders, SDK API responses, web view events and token requests. Many of these interface methods
 * only log. The ones that change the display are the preview, loader, API-success, error and token
 * callbacks.
 */
public class WebPreviewFragment extends ViewerBaseFragment implements DocumentListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, DocsCustomWebView.WebViewListener, IDocsApiResponseListener, IViewerInterface, IZohoIAMListener {

    /**
     * Used as the selection argument for both database loaders, to build the download URL, and for
     * each file-open audit record.
     */
    private String documentID = null;
    /**
     * Starts as the file's name from onCreate. handleDownload rewrites it to the cache file name,
     * and the download callback splits it at its first dot.
     */
    private String documentName = null;
    private String documentExtension = null;
    private String documentType = null;
    /**
     * Item type from the arguments. 3011 selects the text route in onViewCreated and skips the
     * token fetch in onFilePreviewObject. It stays 0 when the argument is absent, which takes the
     * preview route.
     */
    private int docsItemType;
    /**
     * Set together with subFilePath once a text file is on disk. subFilePath is the cache
     * directory joined with the base name up to its first dot.
     */
    private String textFilePath;
    private String subFilePath;
    /**
     * Host activity, cast in onCreateView, so the fragment only works inside ViewerActivity. It is
     * the context for the download dialog, toasts, loaders and token requests.
     */
    private ViewerActivity mViewerActivity;
    /**
     * The visibility helpers null-check these views, so calling a helper before onViewCreated has
     * no effect.
     */
    private DocsCustomWebView mWebView = null;
    private RelativeLayout loaderView = null;
    private RelativeLayout noPreviewView;
    /**
     * File metadata, either deserialized from the arguments or read from the database by loader 2.
     * Whether it is present decides the route taken in onViewCreated.
     */
    private Files filesObject = null;
    /**
     * Loader ids for the preview row and the file row. As final int fields with constant
     * initializers, they can serve as case labels in the loader callbacks.
     */
    private final int dbLoaderFilePreview = 1;
    private final int dbLoaderFileObject = 2;
    /**
     * Preview metadata from the API, the database or the activity. onGetOAuthToken reads its
     * preview URL, so it must be set before a token is requested.
     */
    private PreviewInfo filesPreviewObject = null;
    /**
     * Created in the constructor. Only downloadTextFiles registers it with the local broadcast
     * manager, for intents carrying the download service action.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * Builds the receiver eagerly, so it already exists when downloadTextFiles registers it and
     * when onDestroy unregisters it.
     */
    public WebPreviewFragment() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without extras, or without an item_type key, are ignored.
                Bundle b = intent.getExtras();
                if (b != null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver:" + b);
                    if (b.containsKey("item_type")) {
                        // An item_type not listed falls to the default branch, which shows a
                        // download-complete toast. That branch calls getResources(), which needs
                        // the fragment to be attached.
                        switch (b.getInt("item_type")) {
                            case 3011: // text document
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT:" + b);
                                // The downloaded file's path arrives under the paths key. If
                                // reading it throws IOException, readTextFile returns whatever it
                                // read before the failure.
                                String txtFilePath = b.getString("paths");
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath:" + txtFilePath);
                                if (mWebView != null) {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath1:" + txtFilePath);
                                    // Converts the text with StringUtil.stringToHtml, whereas
                                    // loadTextFile HTML-escapes the text and wraps it in a page of
                                    // its own.
                                    String mimeTypes = StringUtil.stringToHtml(readTextFile(txtFilePath));
                                    mWebView.loadDataWithBaseURL(null, mimeTypes, "text/html", "UTF-8", null);
                                    // The audit row is written only after content is handed to the
                                    // web view. If the view is null, the broadcast only logs.
                                    FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath2:" + txtFilePath);
                                }
                                break;
                            // Renders the file the same way as the text case and records the audit
                            // row.
                            case 503: // file download
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver TYPE_FILE_DOWNLOAD:" + b);
                                String filePath = b.getString("paths");
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver TYPE_FILE_DOWNLOAD filePath:" + filePath);
                                if (mWebView != null) {
                                    String mimeTypeH = StringUtil.stringToHtml(readTextFile(filePath));
                                    mWebView.loadDataWithBaseURL(null, mimeTypeH, "text/html", "UTF-8", null);
                                    FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                                }
                                break;
                            default:
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment BroadcastReceiver default:" + b);
                                Toast.makeText(getContext(), getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Copies arguments into fields, where every key is optional. Name, extension and type are
     * copied from the file object only when non-null, so otherwise they stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("document_ID")) {
                documentID = getArguments().getString("document_ID");
            }

            if (getArguments().containsKey("files_object")) {
                filesObject = (Files) getArguments().getSerializable("files_object");
            }
            if (getArguments().containsKey("docs_file_item_type")) {
                // A missing key leaves docsItemType at 0, which sends the fragment down the
                // preview route rather than the text route.
                docsItemType = (int) getArguments().getInt("docs_file_item_type");
            }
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

    /**
     * Starts the analytics screen timer, which the end call in onDestroyView pairs with. Also
     * caches the host activity before onViewCreated uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        mViewerActivity = (ViewerActivity) getActivity();
        View v = inflater.inflate(R.layout.web_preview_layout, container, false);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    /**
     * Order matters here. The views must be looked up before showLoader and initDocsCustomWebView
     * run, and the activity cached in onCreateView registers this fragment for preview callbacks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (DocsCustomWebView) view.findViewById(R.id.docs_web_view);
        loaderView = (RelativeLayout) view.findViewById(R.id.web_loader_animation_view);
        noPreviewView = (RelativeLayout) view.findViewById(R.id.no_preview_animation_view);
        showLoader();
        mViewerActivity.setFilePreviewListener(this);
        initDocsCustomWebView(view);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onViewCreated docsItemType:" + docsItemType);
        // Text items need a file object. Without one, only a log is written and the loader shown
        // by showLoader stays visible.
        if (docsItemType == 3011) {
            if (filesObject != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onViewCreated downloadTextFiles:" + filesObject.name + ":" + filesObject.getExtn() + ":" + filesObject.getType());
                handleDownload(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onViewCreated downloadTextFiles NULL-------");
            }
        } else if (filesObject != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onViewCreated doPreviewAPI-------");
            doPreviewAPI(filesObject);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onViewCreated FileObject from DB-------");
            // With no file object, loader 2 reads the file row for documentID, and onLoadFinished
            // then calls doPreviewAPI with it. restartLoader discards any earlier loader with this
            // id, so the query always runs again.
            LoaderManager.getInstance(this).restartLoader(dbLoaderFileObject, null, this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Shows the loading view without hiding the web view. With true, bringToFront also raises it
     * above its siblings in the parent layout, which onGetOAuthToken uses so the loader draws over
     * the web view.
     */
    private void showLoaderOnly(boolean needToBringFront) {
        if (loaderView != null) {
            loaderView.setVisibility(View.VISIBLE);
            if (needToBringFront) {
                loaderView.bringToFront();
            }
        }
    }

    /**
     * Hides the web view and shows the loader. The no-preview view is left unchanged.
     */
    private void showLoader() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        showLoaderOnly(false);
    }

    /**
     * Reverses showLoader. Called when a page finishes, and before showNoPreview on the offline
     * and dialog-failure paths.
     */
    private void hideLoader() {
        if (loaderView != null) {
            loaderView.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the loader's visibility unchanged, so callers that need the loader gone call
     * hideLoader first.
     */
    private void showNoPreview() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        if (noPreviewView != null) {
            noPreviewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the receiver first, then starts the download service for the file as item type
     * 3011, so the completion broadcast reaches the receiver. Offline, it swaps the loader for the
     * no-preview view. With a null file object while online, neither branch runs.
     */
    private void downloadTextFiles() {
        if(filesObject!=null && NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment downloadTextFiles:" + filesObject.name + ":--:" + DocsUtil.getFileNameWithExtension(filesObject));
            LocalBroadcastManager.getInstance(mViewerActivity).registerReceiver(downloadReceiver, new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
            DownloadUtils.callDownloadService(getActivity(), filesObject.getResourceId(), DocsUtil.getFileNameWithExtension(filesObject), filesObject.getExtn(), filesObject, true, 3011, false, null);
        }else if(!NetworkUtil.isOnline()){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment downloadTextFiles offline:" + filesObject.name + ":--:" + DocsUtil.getFileNameWithExtension(filesObject));
            hideLoader();
            showNoPreview();
        }
    }

    /**
     * Builds a cache file name from the base name, the modified time and the extension. For
     * example, notes.txt modified at 1700000000000 with extension txt becomes
     * notes_1700000000000.txt under the other-resource directory. If that file exists it is
     * rendered at once; otherwise a download dialog fetches it. A new modified time gives a new
     * name, so an older cached copy is not picked up.
     */
    public void handleDownload(Files entry) {
        // When the name has no dot, or its only dot is the first character, documentName keeps the
        // value set in onCreate, without the time suffix.
        if (entry.name.lastIndexOf(".") > 0) {
            documentName = entry.name.substring(0, entry.name.lastIndexOf("."));
            documentName = documentName + "_" + entry.getModifiedTimeInMillisecond() + "." + documentExtension;
        }
        String destinationFileReference = FilePathUtils.getOtherResourceFilepath();
        File targetDir = new File(destinationFileReference + File.separator + documentName);
        try {
            if (targetDir.exists()) {
                textFilePath = targetDir.getAbsolutePath();
                // Keeps the part before the first dot. a.b.txt becomes a.b_1700000000000.txt
                // above, and splitting gives just a.
                subFilePath = destinationFileReference + File.separator + documentName.split("\\.")[0];
                loadTextFile(textFilePath);
            } else {
                String filePath = targetDir.getAbsolutePath();
                // Passes the full file path first and the cache directory second.
                // callDialogFragment stores them as textFilePath and the dialog target
                // respectively.
                callDialogFragment(filePath, destinationFileReference, formSourceUrl(filesObject), documentName, true);
            }
        } catch (Exception ex) {
            showNoPreview();
            Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment handleDownload Error: " + ex.toString());
        }
    }

    /**
     * Shows a FileDownloadDialogFragment in mode 1 that downloads downloadURL. As handleDownload
     * calls it, targetDirectory holds the full path of the file to render, and filePath holds the
     * directory given to the dialog as its target. On success that full path is rendered with
     * loadTextFile; on error the no-preview view and a toast are shown.
     */
    public void callDialogFragment(String targetDirectory, String filePath, String downloadURL, String fileName, boolean isDownloadServer) {
        try {
            FileDownloadDialogFragment fileDownloadDialogFragment = new FileDownloadDialogFragment();
            fileDownloadDialogFragment.setMode(1);
            fileDownloadDialogFragment.setTitle(mViewerActivity.getResources().getString(R.string.preview_loading));
            Bundle bundle = new Bundle();
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment callDialogFragment downloadURL: " + downloadURL);
            // The dialog reads these keys: source URL, target directory, display name, and whether
            // to use the download-server API. Extension and type are added only when known.
            bundle.putString("source", downloadURL);
            bundle.putString("target", filePath);
            bundle.putString("dn", fileName);
            bundle.putBoolean("download_server_api", isDownloadServer);
            if (documentExtension != null) {
                bundle.putString("docs_file_extension", documentExtension);
            }
            if (documentType != null) {
                bundle.putString("docs_file_type", documentType);
            }
            fileDownloadDialogFragment.setArguments(bundle);
            // On success, records the paths captured from this call and renders the file, as the
            // cached-file branch of handleDownload does.
            fileDownloadDialogFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String url, String downloadPath, String mimetype, String extension, float downloadedSize, Object... object) {
                    try {
                        textFilePath = targetDirectory;
                        subFilePath = filePath + File.separator + documentName.split("\\.")[0];
                        loadTextFile(textFilePath);
                    } catch (Exception ex) {
                        showNoPreview();
                        Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onFileDownloadSuccess error:" + ex);
                    }
                }

                @Override
                public void onFileDownloadError(String url, int errorCode) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onFileDownloadError error:" + url);
                    showNoPreview();
                    Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
            // Any exception while building or showing the dialog lands in the outer catch. That
            // catch hides the loader, shows the no-preview view and a toast.
            fileDownloadDialogFragment.show(mViewerActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
        } catch (Exception ex) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment callDialogFragment Exception:" + ex.toString());
            hideLoader();
            showNoPreview();
            Toast.makeText(mViewerActivity, R.string.went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the download URL from the given file and the fragment's documentID. The parameter
     * shadows the field of the same name.
     */
    private String formSourceUrl(Files filesObject) {
        return DownloadUtils.getDownloadAPI(filesObject, documentID);
    }

    /**
     * Maps the extension case-insensitively: txt or TXT gives 113, anything else gives -1.
     * extension must be non-null, since equalsIgnoreCase is called on it.
     */
    private int getFileExtensionType(String extension) {
        int type = -1;
        if (extension.equalsIgnoreCase("txt")) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment getFileExtensionType TXT_PREVIEW_URL:" + extension);
            return 113;
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment getFileExtensionType default:" + extension);
            return type;
        }
    }

    /**
     * Configures the web view and installs a WebViewClient whose callbacks drive the loader and
     * no-preview views. Must run after mWebView is found, because mWebView is used here without a
     * null check.
     */
    private void initDocsCustomWebView(View view) {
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
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the loader only when the web view is visible, so a load that starts while
                // it is hidden does not bring the loader back. showLoader then hides the web view
                // until onPageFinished shows it again.
                if (view.getVisibility() == View.VISIBLE) {
                    showLoader();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
                super.onReceivedError(view, request, e);
                // Errors on subresources such as images are ignored. Only a main-frame failure
                // switches to the no-preview view.
                if (request.isForMainFrame()) {
                    showNoPreview();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Undoes showLoader from onPageStarted, making the web view visible again and
                // hiding the loader.
                hideLoader();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Reads the file line by line and joins the lines with \n, so CRLF input a\r\nb becomes
     * a\nb\n, then a\nb after trim. Leading and trailing whitespace is stripped too. On
     * IOException it logs and returns what it read so far, which is empty if the file could not be
     * opened.
     */
    private String readTextFile(String filePath) {
        File file = new File(filePath);
        StringBuilder text = new StringBuilder();
        // try-with-resources closes the reader on both the normal and the exception path.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment readTextFile IOException:" + e.toString());
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment readTextFile:" + text.toString().length());
        return text.toString().trim();
    }

    /**
     * Network changes are only logged. An offline preview is not retried here.
     */
    @Override
    public void onNetWorkStatus(boolean isOnline) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onNetWorkStatus:" + isOnline);
    }

    /**
     * These DocsCustomWebView listener callbacks only log. The display is driven by the
     * WebViewClient set in initDocsCustomWebView.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onPageStarted:" + url);
    }

    @Override
    public void onPageFinished(String url) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onPageFinished:" + url);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onPageError:" + failingUrl);
    }

    @Override
    public void onDownloadRequested(String url, String contentDisposition, String userAgent, long contentLength, String mimeType, String authorizationToken) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onDownloadRequested:" + url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onExternalPageRequest:" + url);
    }

    /**
     * Builds a cursor loader over the content provider. Id 1 queries the preview table by
     * preview_id, and id 2 the files table by file_id, both matched against documentID.
     * String.valueOf turns a null documentID into the text null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri dbUri = null;
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        switch (id) {
            case dbLoaderFilePreview:
                dbUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                selection = "preview_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                projection = FilePreviewLoader.filePreviewProjection;
                break;
            case dbLoaderFileObject:
                dbUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                projection = FilesLoader.filesProjection;
                selection = "file_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onCreateLoader:" + documentID + ":" + selection);
        // For any other id, uri, projection and selection stay null.
        return new CursorLoader(mViewerActivity, dbUri, projection, selection, selectionArgs, null);
    }

    /**
     * Loader 1 with no row falls back to loader 2; with a row, it takes the first preview and
     * requests a token. Loader 2 with a row builds the file object and calls the preview API. With
     * no row, nothing further happens and the loader view stays as it was.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        int id = loader.getId();
        if (cursor.getCount() == 0) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onLoadFinished CURSOR is 0------" + id);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onLoadFinished:" + cursor.getCount() + ":" + documentID);
        }
        switch (id) {
            case dbLoaderFilePreview:
                if (cursor.getCount() == 0) {
                    LoaderManager.getInstance(this).restartLoader(dbLoaderFileObject, null, this);
                } else {
                    // Only the first row is read; any further matches are ignored.
                    cursor.moveToFirst();
                    filesPreviewObject = FilePreviewLoader.getPreviewFromCursor(cursor);
                    // This log reads filesObject.name, so filesObject is expected to be set
                    // whenever loader 1 returns a row.
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onLoadFinished dbLoaderFilePreview:" + cursor.getCount() + ":" + filesObject.name + ":" + filesObject.getResourceId());
                    getOAuthTokenForWebPreview();
                }
                break;
            case dbLoaderFileObject:
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    filesObject = FilesLoader.filesFromCursor(cursor, false);
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onLoadFinished dbLoaderFileObject:" + cursor.getCount() + ":" + filesObject.name + ":" + filesObject.getResourceId());
                    doPreviewAPI(filesObject);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests preview metadata with request code 72. onSuccessAPIObject matches that code to
     * store the result and fetch a token. The parameter shadows the field. With a null file or no
     * network only a log is written, so the loader remains visible.
     */
    private void doPreviewAPI(Files filesObject) {
        if(filesObject!=null && NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment doPreviewAPI:" + filesObject.name);
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector fileAPIConnector) {
                    DocsSdkApiFetch.getFilePreviewObject(filesObject, WebPreviewFragment.this, 72,fileAPIConnector);
                }
            });
        } else{
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment doPreviewAPI loadFromDefaultUrl-------");
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onLoaderReset:" + loader.getId());
    }

    /**
     * Adds each subscription to the composite disposable held on BaseActivity, so its lifetime is
     * managed there rather than by this fragment.
     */
    @Override
    public void onRxDisposable(Disposable d) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment disposable:" + d.isDisposed());
        BaseActivity.compositeDisposable.add(d);
    }

    /**
     * Only request code 44 is acted on: parseBreadCrumbs logs the list, and the list is then
     * inserted into the database. A null list is logged and then handed to the same two calls.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object obj, String endIndex, boolean status, int reqFragment) {
        if (objectList == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIObjectList list NULL-------");
        }
        switch (reqFragment) {
            case 44: // bread crumbs
                parseBreadCrumbs(objectList);
                BreadCrumbsLoader.insertBreadCrumbsList(objectList);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIObjectList default:" + obj);
                break;
        }
    }

    /**
     * A null result returns at once, leaving the current view state in place.
     */
    @Override
    public void onSuccessAPIObject(Object obj, boolean status, int reqFragment) {
        if (obj == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIObject is NULL----------");
            return;
        }
        switch (reqFragment) {
            case 72: // file preview
                // Caches the preview in the database as a one-element list, then requests a token.
                // onGetOAuthToken loads the preview URL from this object.
                filesPreviewObject = (PreviewInfo) obj;
                List<PreviewInfo> previewInfos = new ArrayList<>();
                previewInfos.add(filesPreviewObject);
                FilePreviewLoader.insertFilePreview(previewInfos);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIObject TYPE_FILE_PREVIEW:" + filesPreviewObject.getId() + ":" + filesPreviewObject.getFileSize() + ":" + filesPreviewObject.getPreviewDataUrl());
                getOAuthTokenForWebPreview();
                break;
            case 503: // file download
                // A download result is only logged here. Text is rendered through the broadcast
                // receiver or the dialog callback instead.
                File file = (File) obj;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIObject TYPE_FILE_DOWNLOAD:" + file.getName() + ":" + file.getAbsolutePath());
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIObject default:" + obj);
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean status, Object obj, String message, int reqFragment) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSuccessAPIBoolean:" + status + ":" + obj);
    }

    /**
     * Hands the error to the shared token validation. The view state is not changed.
     */
    @Override
    public void onApiException(Throwable apiErrror, int reqFragment) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onApiException:" + reqFragment + ":" + apiErrror.toString());
        DocsSdkApiFetch.validatingOAuthToken(apiErrror);
    }

    /**
     * Shows the SDK message as a toast unless it equals the invalid-token message, compared
     * case-insensitively. Then lets IAMOAuthToken check the message, with this fragment as its
     * listener. errorMessage must be non-null.
     */
    @Override
    public void onSDKException(Throwable e, String errorMessage, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onSDKException:" + requestCode + ":" + errorMessage);
        DocsSdkApiFetch.validatingOAuthToken(e);
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        IAMOAuthToken.validatingZohoOAuthToken(errorMessage, mViewerActivity, this);
    }

    /**
     * Only logs each entry's parent names and builds no state. Each log line reports the type of
     * the first entry, not the current one.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> BreadCrumbsList) {
        if (BreadCrumbsList != null && !BreadCrumbsList.isEmpty()) {
            for (BreadCrumbs breadCrumbs : BreadCrumbsList) {
                List<ParentId> parentIdList = breadCrumbs.getParentId();
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment parseBreadCrumbs Size:" + BreadCrumbsList.size() + ":" + parentIdList.size() + ":" + BreadCrumbsList.get(0).getType());
                for (ParentId parentId : parentIdList) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment parseBreadCrumbs Team Details:" + parentId.getName());
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment parseBreadCrumbs NULL-----------");
        }
    }

    /**
     * Clicks are ignored.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The document gesture and toolbar callbacks from here on only log.
     */
    @Override
    public void onDocumentClick(int type) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onDocumentClick:" + type);
    }

    @Override
    public void onMoreButtonClick() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onMoreButtonClick-------");
    }

    @Override
    public void onDownloadClick() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onDownloadClick---------");
    }

    @Override
    public void onShareButtonClick() {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onShareButtonClick---------");
    }

    @Override
    public void onDocumentScroll(int position) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onDocumentScroll:" + position);
    }

    @Override
    public void onDocScrollStops(int position) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onDocScrollStops:" + position);
    }

    /**
     * Preview delivered by the activity, which this fragment registered with through
     * setFilePreviewListener. A null preview is ignored. Text items keep the object but fetch no
     * token, because they render the downloaded file instead.
     */
    @Override
    public void onFilePreviewObject(PreviewInfo filesPreviewObject, int which, int id) {
        if (filesPreviewObject != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onFilePreviewObject:" + which + ":" + filesPreviewObject.getPreviewDataUrl());
            this.filesPreviewObject = filesPreviewObject;
            if (docsItemType == 3011) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onFilePreviewObject FILE_TYPE_TXT_DOCUMENT-------");
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onFilePreviewObject default-------");
                getOAuthTokenForWebPreview();
            }
        }
    }

    /**
     * Only failures reported for request 72 switch to the no-preview view. The loader is left as
     * it is.
     */
    @Override
    public void onFilePreviewError(Throwable throwable, int which, Files filesObject, int id) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onFilePreviewError:" + which);
        if (which == 72) {
            showNoPreview();
        }
    }

    /**
     * The viewer interface methods from here to setFileObject have no behaviour in this fragment.
     */
    @Override
    public void onFileLoading() {

    }

    @Override
    public void isFilePreviewLoaded(boolean isLoaded) {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void startAllActivity() {

    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void saveOffline(String errorMessage) {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void checkShareMenu(MenuItem menu) {

    }

    @Override
    public void onUpdateMenuItems(Files filesObject, boolean isAction) {

    }

    /**
     * HTML-escapes the text so markup in the file shows literally, for example a<b becomes a&lt;b.
     * Then wraps it in a minimal page and loads it with UTF-8 encoding.
     */
    private void loadTextFile(String textFilePath) {
        if (mWebView != null) {
            String fileData = readTextFile(textFilePath);
            fileData = "<html><body>" + TextUtils.htmlEncode(fileData) + "</body></html>";
            mWebView.loadDataWithBaseURL(null, fileData, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void setFileObject(Files files, Activity activity, int which) {

    }

    /**
     * Any exception from unregistering the receiver is logged and swallowed, so onDestroy still
     * completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            try {
                requireContext().unregisterReceiver(downloadReceiver);
            }catch (Exception ex){
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onDestroy BroadcastReceiver Exception:" + ex.toString());
            }
        }
    }

    /**
     * Requests an OAuth token for the host activity. The result comes back through onGetOAuthToken
     * on this fragment.
     */
    private void getOAuthTokenForWebPreview() {
        LoginUtil.getIAMOAuthToken(mViewerActivity, true, -1, this);
    }

    /**
     * A valid token raises the loader over the current view and loads the preview URL. A failed or
     * null token shows the no-preview view. filesPreviewObject must already be set.
     */
    @Override
    public void onGetOAuthToken(String token, IAMErrorCodes errorCode, boolean status, boolean getOrAddOnly, int actionCode) {
        if (status && token != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onGetOAuthToken received");
            showLoaderOnly(true);
            setWebViewURL(filesPreviewObject.getPreviewDataUrl(), token);
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onGetOAuthToken ELSE------");
            showNoPreview();
        }
    }

    /**
     * Force-logout is only logged.
     */
    @Override
    public void onForceLogoutApp(boolean status) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment onForceLogoutApp:" + status);
    }

    /**
     * Puts the raw token in the Authorization header, adds fixed cookie, scope and service
     * headers, and registers them on the web view before loadUrl runs. Then records a file-open
     * audit row for documentID. With no web view, nothing happens.
     */
    private void setWebViewURL(String previewURL, String token) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check WebPreviewFragment setWebViewURL previewURL:" + previewURL);
        if (mWebView != null) {
            mWebView.addHttpHeader("Authorization", token);
            mWebView.addHttpHeader("Cookie", "ZDT_IPRC=1");
            mWebView.addHttpHeader("oauth-scope", "files");
            mWebView.addHttpHeader("oauth-service", "TeamDrive");
            mWebView.loadUrl(previewURL);
            FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        }
    }
}
