/*
 * Shows an externally shared file as a web page inside a WebView. The file object, a share cookie
 * string and an optional preview object come from the fragment arguments. If there is no preview
 * object, two cursor loaders run first to find one in the local database. composeUrl then picks a
 * preview path and a file type code from the file object, and setWebViewURL clears the cookie
 * store, sets the share cookie for that URL and loads it. WebViewClient callbacks switch the
 * screen between the loader, the page and the no-preview view. API and viewer callbacks can also
 * supply a new preview object, which rebuilds the URL, while the back key and the toolbar home
 * button finish the host activity.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.module.externalshare.ExternalShareActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.BreadCrumbsLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fragment displays externally shared writer, sheet, show and other files in a web preview layout.
 */
public class ExternalShareWebPreviewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, IDocsApiResponseListener, IViewerInterface {

    /**
     * Set in onCreateView by casting the host activity, so a host of another class makes that cast
     * throw. It is used to reach the toolbar and to finish the screen.
     */
    private ExternalShareActivity mExternalShareActivity;
    private WebView mWebView;
    /**
     * Resource id taken from the file object in the arguments and used as the selection argument
     * of both loaders. If no file object was passed it stays null, and String.valueOf then turns
     * it into the text "null".
     */
    private String documentID = null;
    /**
     * Raw cookie string from the arguments, split on semicolons in setWebViewURL. When it is null,
     * no cookie is set.
     */
    private String externalShareCookie = null;
    private RelativeLayout simpleLoaderView = null;
    private RelativeLayout noPreviewView;
    private Files filesObject = null;
    /**
     * Two distinct loader ids let onLoadFinished tell the preview query from the file row query.
     */
    private final int dbLoaderFilePreview = 1;
    private final int dbLoaderFileObject = 2;
    /**
     * Only its presence in onViewCreated decides whether the loader chain runs first, because
     * composeUrl builds the URL from filesObject and never reads this object.
     */
    private PreviewInfo filesPreviewObject = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing bundle is only logged here, and the fields it would fill stay null until
        // onViewCreated handles them.
        if (bundle == null) {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment Bundle onCreate new Bundle------");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts screen tracking, which onDestroyView ends with the same canonical name.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        this.setHasOptionsMenu(true);  // Setting true, So that this fragment wants to handle menu items
        mExternalShareActivity = (ExternalShareActivity) getActivity();

        return inflater.inflate(R.layout.web_preview_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the screen tracking that onCreateView started.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be looked up before showLoader, composeUrl or any loader callback runs,
        // since those methods change their visibility.
        mWebView = view.findViewById(R.id.web_view);
        simpleLoaderView = view.findViewById(R.id.web_loader_animation_view);
        noPreviewView = view.findViewById(R.id.no_preview_animation_view);
        
        // The web view stays hidden behind the loader until a page finishes loading.
        showLoader();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("files_object")) {
                // The deserialized file object supplies the resource id for the loaders and the
                // type and extension that composeUrl uses to choose the preview path.
                filesObject = (Files) bundle.getSerializable("files_object");
                if (filesObject != null) {
                    documentID = filesObject.getResourceId();

                    String name = filesObject.name;
                    String extension = filesObject.getExtn();
                    String type = filesObject.getType();

                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onViewCreated documentName:" + name + " documentExtension:" + extension + " documentType" + type);
                }
            }
        }
        // Runs after filesObject is read so that the toolbar title can use the file name.
        initToolBar(view);

        // Either key may be missing, so externalShareCookie or filesPreviewObject can stay null
        // after this block.
        if (getArguments() != null) {
            if (getArguments().containsKey("external_share_cookie")) {
                externalShareCookie = getArguments().getString("external_share_cookie");
            }

            if (getArguments().containsKey("external_share_preview_object")) {
                filesPreviewObject = (PreviewInfo) getArguments().getSerializable("external_share_preview_object");
            }
        }

        if (filesPreviewObject == null) {
            getPreviewObject();     //If Preview object is not available, fetch it from the DB using Loader
        } else {
            composeUrl();
        }

        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back finishes the whole external share activity instead of leaving the fragment
                // alone.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    finishExternalShareActivity();
                    return true;        // Consume the back key
                } else
                    return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the containerActivity has implemented
        // the IViewerInterface. If not, it throws an exception
        try {
            // The cast alone performs the check and its result is not kept.
            IViewerInterface externalShareInterface = (IViewerInterface) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Both null checks let this run before the views are found or from WebView callbacks after the
     * view has changed.
     */
    private void showLoader() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        if (simpleLoaderView != null)
        {
            simpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves noPreviewView untouched, so it reverses only showLoader.
     */
    private void hideLoader() {
        if (simpleLoaderView != null)
        {
            simpleLoaderView.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No method here hides noPreviewView again, so once shown it stays visible until the view is
     * created anew.
     */
    private void showNoPreview() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        if (simpleLoaderView != null)
        {
            simpleLoaderView.setVisibility(View.GONE);
        }
        if (noPreviewView != null)
        {
            noPreviewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar is looked up in the activity layout, not in the fragment view. Registering it as
     * the support action bar makes its navigation icon arrive in onOptionsItemSelected as
     * android.R.id.home.
     */
    private void initToolBar(View view) {
        if (mExternalShareActivity != null) {
            Toolbar toolbar = mExternalShareActivity.findViewById(R.id.external_share_toolbar);
            toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());

            if (filesObject != null) {
                toolbar.setTitle(filesObject.name);
            }

            mExternalShareActivity.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {

        // Network changes are only logged and do not reload the preview.
        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onNetWorkStatus:" + isOnline);
    }

    @Override
    public void onRefresh() {

    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Uri baseUri = null;
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;

        // Each loader id maps to a provider path, an equality selection on documentID and the
        // projection that the matching cursor parser reads. Any other id leaves all four values
        // null.
        switch (id) {
            case dbLoaderFilePreview:
                baseUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                selection = "preview_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                projection = FilePreviewLoader.filePreviewProjection;
                break;
            case dbLoaderFileObject:
                baseUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                projection = FilesLoader.filesProjection;
                break;
            default:
                break;
        }
        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onCreateLoader:" + documentID + ":" + selection);

        FragmentActivity activity = getActivity();
        // Throws at once if the fragment is no longer attached, instead of building a loader with
        // a null context.
        Objects.requireNonNull(activity);

        // Returns a new CursorLoader
        return new CursorLoader(
                (Context) activity,   // Parent activity context
                baseUri,        // Table to query
                projection,     // Projection to return
                selection,            // Selection clause
                selectionArgs,            // Selection arguments
                null              // Default sort order
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        // The id tells which step of the preview-then-file chain this cursor belongs to.
        int loaderId = cursorLoader.getId();

        if (cursor.getCount() == 0) {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onLoadFinished CURSOR is 0------" + loaderId);
        } else {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onLoadFinished:" + cursor.getCount() + ":" + documentID);
        }
        // The two loaders form a chain. A preview row becomes the preview object and the URL is
        // built, while an empty preview result falls back to loading the file row. A file row
        // replaces filesObject and the URL is built from it. An empty file result ends the
        // chain with the loader still showing.
        switch (loaderId) {
            case dbLoaderFilePreview:	/* FILES PREVIEW LOADER*/
                if (cursor.getCount() == 0)	//	Preview object is not in the DB, load the file object instead
                {
                    // restartLoader runs a fresh query even if a loader with this id already
                    // exists, so an earlier file result is not reused.
                    getLoaderManager().restartLoader(dbLoaderFileObject, null, this);

                } else {
                    // Only the first row is read, and further matches for the same id are ignored.
                    cursor.moveToFirst();

                    // This branch does not change filesObject, so composeUrl still uses the file
                    // object from the arguments.
                    filesPreviewObject = FilePreviewLoader.getPreviewFromCursor(cursor);

                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onLoadFinished dbLoaderFilePreview:" + cursor.getCount() + ":" + filesObject.name + ":" + filesObject.getResourceId());

                    composeUrl();
                }
                break;

            case dbLoaderFileObject:
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The database row replaces the file object from the arguments, so the type,
                    // extension and resource id used by composeUrl now come from the row.
                    filesObject = FilesLoader.filesFromCursor(cursor, false, true);

                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onLoadFinished dbLoaderFileObject:" + cursor.getCount() + ":" + filesObject.name + ":" + filesObject.getResourceId());

                    composeUrl();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Starts the loader chain with the preview lookup. restartLoader drops any earlier results for
     * that id.
     */
    private void getPreviewObject() {
        getLoaderManager().restartLoader(dbLoaderFilePreview, null, this);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onLoaderReset:" + loader.getId());
    }

    @Override
    public void onRxDisposable(Disposable disposable) {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment disposable:" + disposable.isDisposed());

        // The disposable is kept in the static composite held by BaseActivity rather than in this
        // fragment.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onSuccessAPIObjectList(List objectList, Object customObject, String scrollID, boolean append, int requestCode) {

        if (objectList == null) {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIObjectList list NULL-------");
        }
        // Breadcrumb lists are passed to parseBreadCrumbs and then stored through
        // BreadCrumbsLoader. Any other request code is only logged.
        switch (requestCode) {
            case Constants.TYPE_FILES_BREAD_CRUMBS:    // Breadcrumbs
                parseBreadCrumbs(objectList);
                BreadCrumbsLoader.insertBreadCrumbsList(objectList);

                break;
            default:
                PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIObjectList default:" + customObject);
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean append, int requestCode) {

        if (object == null) {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIObject is NULL----------");
        } else {
            switch (requestCode) {

                case Constants.TYPE_FILE_PREVIEW:    // File preview
                    // The preview is kept in memory and also saved to the database, so a later
                    // preview loader query for this id can find it.
                    filesPreviewObject = (PreviewInfo) object;

                    // A one-element list is built because the insert call takes a list.
                    List<PreviewInfo> filePreviewInfo = new ArrayList<>();
                    filePreviewInfo.add(filesPreviewObject);

                    FilePreviewLoader.insertFilePreview(filePreviewInfo);

                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIObject TYPE_FILE_PREVIEW:" + filesPreviewObject.getId() + ":" + filesPreviewObject.getFileSize() + ":" + filesPreviewObject.getPreviewDataUrl());

                    composeUrl();
                    break;
                case Constants.TYPE_FILE_DOWNLOAD:   // File download

                    // A downloaded file is only logged, and the preview is left as it is.
                    File downloadedFile = (File) object;
                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIObject TYPE_FILE_DOWNLOAD:" + downloadedFile.getName() + ":" + downloadedFile.getAbsolutePath());

                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIObject default:" + object);
                    break;
            }
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean output, Object customObject, String message, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSuccessAPIBoolean:" + output + ":" + customObject);
    }

    @Override
    public void onApiException(Throwable throwable, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onApiException:" + requestCode + ":" + throwable.toString());
        // Every API failure is passed on for OAuth token validation before anything else happens.
        DocsSdkApiFetch.validatingOAuthToken(throwable);

    }

    @Override
    public void onSDKException(Throwable throwable, String errorMessage, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onSDKException:" + requestCode + ":" + errorMessage);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        // Case-insensitive comparison, so only that exact OAuth message is kept from the user, and
        // every other SDK error is shown as a long toast.
        if(!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDocumentClick(int position) {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onDocumentClick:" + position);

    }

    @Override
    public void onMoreButtonClick() {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onMoreButtonClick-------");

    }

    @Override
    public void onDownloadClick() {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onDownloadClick---------");

    }

    @Override
    public void onShareButtonClick() {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onShareButtonClick---------");

    }

    @Override
    public void updateArguments(Bundle bundle) {


    }

    @Override
    public void onDocumentScroll(int dy) {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onDocumentScroll:" + dy);

    }

    @Override
    public void onDocScrollStops(int lastRecord) {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onDocScrollStops:" + lastRecord);


    }

    @Override
    public void onFilePreviewObject(PreviewInfo filesPreviewObject, int adapterPosition, int requestCode) {
        if (filesPreviewObject != null) {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onFilePreviewObject:" + adapterPosition + ":" + filesPreviewObject.getPreviewDataUrl());
            // The parameter shadows the field, so this is needed to store it. A null preview is
            // ignored and the current page stays.
            this.filesPreviewObject = filesPreviewObject;
            composeUrl();
        }
    }

    @Override
    public void onFilePreviewError(Throwable throwable, int adapterPosition, Files filesObject, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onFilePreviewError:" + adapterPosition);

        // The adapterPosition argument is compared with the preview request code. Only a match
        // switches to the no-preview view, and every other value is only logged.
        switch(adapterPosition)
        {
            case Constants.TYPE_FILE_PREVIEW:    // File preview
                showNoPreview();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home finishes the activity, and the item is still passed to the superclass
            // afterwards.
            case android.R.id.home:
                PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment onOptionsItemSelected home---------");

                finishExternalShareActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishing the host closes the whole external share screen. Without a host it only logs.
     */
    private void finishExternalShareActivity() {

        if (mExternalShareActivity != null)
        {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment finishExternalShareActivity 1---------");
            mExternalShareActivity.finish();
        }
        else
        {
            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment finishExternalShareActivity 2---------");
        }
    }

    /**
     * The URL depends only on the type and extension of filesObject and the external share base
     * URL. For example, type "XLS" with resource id "abc" matches the sheet branch and gives base
     * + "/sheet/preview.do?rid=abc&top=no" with fileType 3001. A null file object shows the
     * no-preview view and an error toast instead.
     */
    private void composeUrl() {

        String previewURL = "";
        int fileType;
        if (filesObject == null)
        {

            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment composeUrl NULL-------");
            showNoPreview();
            Toast.makeText(getContext(), getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
            return;
        }
        String documentType = filesObject.getType();
        String documentExtension = filesObject.getExtn();

        // Matching on the type is case-insensitive and checked in order: writer, then sheet, then
        // show. Only when none of these match is the extension consulted.
        if(documentType.equalsIgnoreCase("zw")||documentType.equalsIgnoreCase("docx")||documentType.equalsIgnoreCase("doc")|| documentType.equalsIgnoreCase("writer")||documentType.equalsIgnoreCase("docs")) {
            previewURL = WorkDriveApplication.Companion.getExternalShareBaseUrl() + "/writer/preview/" + filesObject.getResourceId();

            fileType = 3002;    // Writer
        } else if (documentType.equalsIgnoreCase("zohosheet") || documentType.equalsIgnoreCase("sheet") || documentType.equalsIgnoreCase("spreadsheets") || documentType.equalsIgnoreCase("spreadsheet") || documentType.equalsIgnoreCase("xls") || documentType.equalsIgnoreCase("sxc")) {
            previewURL = WorkDriveApplication.Companion.getExternalShareBaseUrl() + "/sheet/preview.do?rid=" + filesObject.getResourceId() + "&top=no";


            fileType = 3001;    // Sheet
        } else if (documentType.equalsIgnoreCase("zohoshow") || documentType.equalsIgnoreCase("show") || documentType.equalsIgnoreCase("presentation") || documentType.equalsIgnoreCase("ppt") || documentType.equalsIgnoreCase("pptx")) {
            previewURL = WorkDriveApplication.Companion.getExternalShareBaseUrl() + "/show/preview/" + filesObject.getResourceId() + "?notopbar=true";


            fileType = 3003;    // Show
        } else if (!documentExtension.isEmpty()&&FileExtensionUtils.isDeveloperFiles(documentExtension)) {

            previewURL = WorkDriveApplication.Companion.getExternalShareBaseUrl() + "/" + "previewdata" + "/" + filesObject.getResourceId();


            fileType = 3004;    // Programming file
        } else {

            // The URL is the same as in the programming-file branch. The two codes are treated
            // alike later, because setWebViewURL singles out only 3001, 3002 and 3003.
            previewURL = WorkDriveApplication.Companion.getExternalShareBaseUrl() + "/" + "previewdata" + "/" + filesObject.getResourceId();


            fileType = 3999;    // Other document
        }

        if (previewURL.isEmpty())
        {
            showNoPreview();

        }else {
            setWebViewURL(previewURL, externalShareCookie, fileType);
        }
    }

    private void setWebViewURL(String previewURL, String cookieString, int fileType) {

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL previewURL:" + fileType + ":" + previewURL);

        PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL cookieString length:" + (cookieString == null ? 0 : cookieString.length()));

        // The web view is made visible here while the loader may still be showing, and
        // onPageFinished hides the loader.
        mWebView.setVisibility(View.VISIBLE);

        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Remote debugging of web contents is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // The cookie store is emptied before the share cookie is added, so cookies from earlier
        // sessions are not sent with the preview. The null callbacks mean the removal results are
        // not awaited.
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.flush();
        mCookieManager.removeAllCookies(null);
        mCookieManager.removeSessionCookies(null);

        // acceptCookie only reads the setting, and setAcceptCookie(true) is what turns cookie
        // acceptance on.
        mCookieManager.acceptCookie();
        mCookieManager.setAcceptCookie(true);

        // Each semicolon-separated part becomes its own cookie. For example, "a=1;b=2" gives "a=1"
        // and "b=2", while "a=1; b=2" keeps a leading space on the second part.
        String cookies[] = cookieString == null ? new String[0] : cookieString.split(";");

        for (String newCookie : cookies) {

            PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL Cookie length:" + newCookie.length());
            // Writer, sheet and show previews need the cookie on the external share domain
            if (fileType == 3002 || fileType == 3001 || fileType == 3003) {
                // For example, "a=1" becomes "a=1;Domain=zohoexternal.com; path=/" before it is
                // stored.
                newCookie = newCookie + ";Domain=zohoexternal.com; path=/";
            }
            // The cookie is stored against the preview URL, so it applies to that URL's host and
            // path unless the added Domain attribute widens it.
            mCookieManager.setCookie(previewURL, newCookie);
        }

        // The client captures fileType, so the loader and error handling below differ by preview
        // kind.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                // The cookie is read only to log whether one is present for the finished URL.
                String jsonStr = cookieManager.getCookie(url);
                PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onPageFinished url:" + url + " cookie present : " + (jsonStr != null));

                hideLoader();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onPageStarted:" + url);

                // A sheet preview drops the loader as soon as its page starts. Every other type
                // shows the loader again on each page start, including redirects, and waits for
                // onPageFinished.
                if (fileType == 3001) {
                    hideLoader();
                }
                else {
                    if ((simpleLoaderView != null)
                            && (simpleLoaderView.getVisibility() != View.VISIBLE)) {
                        showLoader();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // getErrorCode and getDescription need API 23, so older versions log the error's
                // toString instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onReceivedError 1:" + error.getErrorCode() + ":" + error.getDescription());
                } else {
                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onReceivedError 2:" + error.toString());

                }
                // This callback fires for failures of any resource on the page, not only the main
                // document; only a main document failure switches to the no-preview view.
                if (request.isForMainFrame()) {
                    showNoPreview();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // Only sheet previews switch to the no-preview view on an HTTP error status of the
                // main document. Otherwise the error is only logged and the page stays as it is.
                if (fileType == 3001 && request.isForMainFrame()) {

                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onReceivedHttpError 1:" + errorResponse.getStatusCode() + ":" + errorResponse.toString());

                    showNoPreview();
                } else {
                    PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onReceivedHttpError 2:" + errorResponse.getStatusCode() + ":" + errorResponse.toString());
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load, and the no-preview view then replaces the
                // page for every file type.
                super.onReceivedSslError(view, handler, error);

                PrintLogUtils.getInstance().printLog(1, (getClass().getName()), "-----Check ExternalShareWebPreviewFragment setWebViewURL onReceivedSslError:" + error.toString());

                showNoPreview();
            }
        });

        // Loading happens last, so the first request carries the cookies set above and its events
        // reach the client just installed.
        mWebView.loadUrl(previewURL);


    }

    private void parseBreadCrumbs(List<BreadCrumbs> breadCrumbList) {
    }

}
