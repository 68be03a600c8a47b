/*
 * Shows a Drive file inside a custom WebView, by one of two paths chosen by the item type from the
 * fragment arguments. For type 3011 a copy of the file is reused from the local resource folder or
 * downloaded through a dialog, then read as text, turned into HTML and loaded as inline data. For
 * any other type a preview object is fetched with SDK request 72, either from the Files object
 * passed in or from one first read from the database by documentID. That result is cached in the
 * database, an OAuth token is requested, and the preview URL is loaded with authorization headers.
 * The loader and no-preview views are swapped against the WebView as each step succeeds or fails.
 */
package com.zoho.work.drive.fragments.viewers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.utils.StringUtil;
import com.zoho.work.drive.view.DocsCustomWebView;
import com.zoho.work.drive.viewer.DocumentListener;
import com.zoho.work.drive.viewer.FileDownloadDialogFragment;

import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Many of the implemented listener methods only log or are empty. The working flow runs through
 * onViewCreated, the loader callbacks, the SDK result callbacks, onGetOAuthToken and the download
 * dialog callback.
 */
public class WebPreviewFragment extends ViewerBaseFragment implements DocumentListener, LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener,DocsCustomWebView.WebViewListener,IDocsApiResponseListener,IViewerInterface,IZohoIAMListener{
    /**
     * Filled from the arguments in onCreate. handleDownload later rewrites documentName into the
     * versioned local file name, and callDialogFragment reads that rewritten value.
     */
    private String documentID = null,documentName=null,documentExtension=null,documentType=null;
    private ViewerActivity mViewerActivity;
    private DocsCustomWebView mWebView = null;
    /**
     * Picks the path in onViewCreated. 3011 means the local text path, and every other value means
     * the web preview path.
     */
    private int docsItemType;
    private RelativeLayout loaderView = null,noPreviewView;
    /**
     * These IDs go to restartLoader and are matched again in onCreateLoader and onLoadFinished, so
     * they must stay distinct.
     */
    private final int dbLoaderFilePreview = 1,dbLoaderFileObject=2;
    /**
     * Comes from the arguments or, failing that, from the first row of the file-object loader.
     */
    private Files filesObject=null;
    /**
     * Set by the request 72 result, by the preview loader row or by onFilePreviewObject.
     * onGetOAuthToken reads its preview data URL to know what to load.
     */
    private PreviewInfo filesPreviewObject=null;
    /**
     * Set when a local text copy is rendered. subFilePath is the folder path joined with the
     * document name cut at its first dot.
     */
    private String textFilePath,subFilePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The five document fields are read only when "document_ID" is present. "files_object" is
        // checked on its own, so either one can arrive without the other.
        if (getArguments() != null) {
            if (getArguments().containsKey("document_ID")) {
                docsItemType= getArguments().getInt("docs_file_item_type");
                documentID = getArguments().getString("document_ID");
                documentName = getArguments().getString("document_name");
                documentExtension = getArguments().getString("docs_file_extension");
                documentType=getArguments().getString("docs_file_type");
            }
            if(getArguments().containsKey("files_object")){
                filesObject = (Files) getArguments().getSerializable("files_object");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // The host must be a ViewerActivity, or this cast throws a ClassCastException. Later steps
        // all use this reference for the loader, the token and the dialogs.
        mViewerActivity = (ViewerActivity) getActivity();
        return inflater.inflate(R.layout.web_preview_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up before showLoader so it has targets. initDocsCustomWebView also
        // needs mWebView to be set, which makes this order required.
        this.mWebView = view.findViewById(R.id.docs_web_view);
        this.loaderView = view.findViewById(R.id.web_loader_animation_view);
        this.noPreviewView = view.findViewById(R.id.no_preview_animation_view);
        showLoader();
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onViewCreated:"+
                getArguments());
        // The activity keeps this fragment as its file preview listener, so onFilePreviewObject
        // and onFilePreviewError can be delivered here.
        mViewerActivity.setFilePreviewListener(this);
        initDocsCustomWebView(view);
        initToolBar(view);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onViewCreated docsItemType:"+
                docsItemType);
        // 3011: plain text document, shown from a downloaded local copy
        if(docsItemType == 3011){
            // Without a Files object the text path has no download source, so this only logs and
            // the loader stays on screen.
            if(filesObject!=null) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onViewCreated " +
                        "downloadTextFiles:" +filesObject.name+":"+filesObject.getExtn()+":"+filesObject.getType());
                handleDownload(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onViewCreated " +
                        "downloadTextFiles NULL-------");
            }
        } else {
            if(filesObject!=null) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onViewCreated " +
                        "doPreviewAPI-------");
                // A Files object from the arguments lets the preview request start at once, with
                // no database read.
                doPreviewAPI(filesObject);
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onViewCreated " +
                        "FileObject from DB-------");
                // The file row is read by documentID. onLoadFinished then passes it to
                // doPreviewAPI, so the request still happens, only one step later.
                getLoaderManager().restartLoader(dbLoaderFileObject,null,this);
            }
        }
    }

    /**
     * The title is set only from a Files object already present here. A row loaded later from the
     * database does not update it.
     */
    private void initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.docs_web_view_toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        mViewerActivity.setSupportActionBar(toolbar);
        if(filesObject!=null){
            toolbar.setTitle(filesObject.name);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Loading state: the WebView is hidden and the loader animation is shown. Each view is
     * null-checked because this can run before the views are found.
     */
    public void showLoader(){
        if(mWebView!=null){
            mWebView.setVisibility(View.GONE);
        }
        if(loaderView!=null){
            loaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showLoader. Note that this makes the WebView visible, so callers who want the
     * no-preview view must call showNoPreview after it.
     */
    public void hideLoader(){
        if(loaderView!=null){
            loaderView.setVisibility(View.GONE);
        }
        if(mWebView!=null){
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoPreview(){
        if(noPreviewView!=null){
            noPreviewView.setVisibility(View.GONE);
        }
        if(mWebView!=null){
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the WebView and shows the no-preview view. The loader view is left as it is, so it
     * stays visible unless hideLoader ran first.
     */
    public void showNoPreview(){
        if(mWebView!=null){
            mWebView.setVisibility(View.GONE);
        }
        if(noPreviewView!=null){
            noPreviewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These interface methods are left empty, so the matching calls from the activity have no
     * effect in this fragment.
     */
    @Override
    public void isFilePreviewLoaded(boolean isPreviewLoaded) {

    }

    @Override
    public void setFileObject(Files fileObject, Activity mActivity, int docsItemType) {

    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void closeFile() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void saveOffline(String filePath) {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkConnected) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onNetWorkStatus:"+
                isNetworkConnected);
    }

    /**
     * The WebViewListener callbacks from DocsCustomWebView only log here. Visibility changes come
     * from the WebViewClient set in initDocsCustomWebView.
     */
    @Override
    public void onPageStarted(String url, Bitmap loadedIcon) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onPageStarted:"+url);
    }

    @Override
    public void onPageFinished(String url) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onPageFinished:"+url);
    }

    @Override
    public void onPageError(int publicErrorCode, String publicErrorMessage, String internalErrorMessage) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onPageError:"+internalErrorMessage);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onDownloadRequested:"+url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onExternalPageRequest:"+url);
    }

    @NotNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Both known IDs select a single row by documentID. If documentID is null, String.valueOf
        // passes the text "null" as the argument. An unknown ID leaves the uri null.
        String selection = null;
        String[] selectionArgs = null;
        Uri uri = null;
        String[] filesProjection = null;

        switch (id) {
            case dbLoaderFilePreview:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                filesProjection = FilePreviewLoader.filePreviewProjection;
                selection = "preview_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
            case dbLoaderFileObject:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                filesProjection = FilesLoader.filesProjection;
                selection = "file_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
            default:
                break;
        }
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onCreateLoader:"+
                documentID+":"+selection);
        // The query goes through the app's content provider, and the path segment chooses the
        // table.
        return new CursorLoader(mViewerActivity, uri, filesProjection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int loaderID = loader.getId();
        // The count is read on every load. A zero count takes the fallback branch below rather
        // than being treated as an error.
        if (data.getCount() == 0) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onLoadFinished CURSOR is 0------"+loaderID);
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onLoadFinished:"+data.getCount()+":"+documentID);
        }
        switch (loaderID) {
            case dbLoaderFilePreview:
                if (data.getCount() == 0) {
                    // With no cached preview row, this falls back to reading the file row. That
                    // leads to a fresh preview request through doPreviewAPI.
                    getLoaderManager().restartLoader(dbLoaderFileObject,null,this);
                } else {
                    data.moveToFirst();
                    filesPreviewObject = FilePreviewLoader.getPreviewFromCursor(data);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onLoadFinished dbLoaderFilePreview:"+data.getCount()+":"+filesObject.name+":"+filesObject.getResourceId());
                    // A cached preview skips the network request and goes straight to the token
                    // step, which then loads its URL.
                    getOAuthTokenForWebPreview();
                }
                break;
            case dbLoaderFileObject:
                // With no file row, nothing more happens, and the loader animation stays on
                // screen.
                if (data.getCount() > 0) {
                    data.moveToFirst();
                    filesObject = FilesLoader.filesFromCursor(data);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onLoadFinished dbLoaderFileObject:"+data.getCount()+":"+filesObject.name+":"+filesObject.getResourceId());
                    doPreviewAPI(filesObject);
                }
                break;
        }
    }

    private void doPreviewAPI(final Files apiFilesObject){
        // Requires both a Files object and a network connection. Otherwise it only logs and leaves
        // the current views untouched.
        if(apiFilesObject!=null && NetworkUtil.isOnline()){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment doPreviewAPI:"+apiFilesObject.name);
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // Request type 72 ties the reply to this fragment. Success arrives in
                    // onSuccessAPIObject and failure in onFilePreviewError.
                    DocsSdkApiFetch.getFilePreviewObject(apiFilesObject,WebPreviewFragment.this,72,zTeamDriveAPIConnector);
                }
            });
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment doPreviewAPI loadFromDefaultUrl-------");
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onLoaderReset:"+loader.getId());
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment disposable:"+
                disposable.isDisposed());
        // The subscription is handed to the static composite disposable on BaseActivity, so the
        // fragment keeps no reference to it.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onSuccessAPIObjectList(List listObject, Object parseObject, String status, boolean response, int  requestType) {
        if(listObject==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIObjectList list NULL-------");
        }
        switch (requestType) {
            // Request 44 delivers breadcrumbs. They are logged through parseBreadCrumbs and then
            // stored through BreadCrumbsLoader.
            case 44:
                parseBreadCrumbs(listObject);
                BreadCrumbsLoader.insertBreadCrumbsList(listObject);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIObjectList default:"+parseObject);
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object listObject, boolean response, int  requestType) {
        if(listObject==null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIObject is NULL----------");
        } else {
            switch (requestType) {
                // A 503 result is a File, which is only logged. Rendering of downloaded text goes
                // through the dialog callback or the broadcast receiver instead.
                case 503:
                    File txtFile = (File) listObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIObject TYPE_FILE_DOWNLOAD:"+txtFile.getName()+":"+txtFile.getAbsolutePath());
                    break;
                case 72:
                    // The preview is wrapped in a one-element list because the insert helper takes
                    // a list. Caching it lets a later dbLoaderFilePreview load skip the request.
                    filesPreviewObject = (PreviewInfo) listObject;
                    List<PreviewInfo> filePreviewList = new ArrayList<>();
                    filePreviewList.add(filesPreviewObject);
                    FilePreviewLoader.insertFilePreview(filePreviewList);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIObject TYPE_FILE_PREVIEW:"+filesPreviewObject.getId()+":"+filesPreviewObject.getFileSize()+":"+filesPreviewObject.getPreviewDataUrl());
                    // Loading the preview URL needs a token, so this chains into
                    // getOAuthTokenForWebPreview, which finishes in onGetOAuthToken.
                    getOAuthTokenForWebPreview();
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIObject default:"+listObject);
                    break;
            }
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean responseStatus, Object object, String headers, int  requestType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSuccessAPIBoolean:"+
                responseStatus+":"+object);
    }

    @Override
    public void onApiException(Throwable error, int  requestType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onApiException:"+
                requestType+":"+error.toString());
        // The error goes to the token validation helper, with no change to the views.
        DocsSdkApiFetch.validatingOAuthToken(error);
    }

    @Override
    public void onSDKException(Throwable error, String errorMessage, int  requestType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onSDKException:"+
                requestType+":"+errorMessage);
        DocsSdkApiFetch.validatingOAuthToken(error);
        // The exact message "Invalid OAuth token." (case ignored) gets no toast. Every other SDK
        // message is shown to the user before the token is validated again.
        if(!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
        IAMOAuthToken.validatingZohoOAuthToken(errorMessage,mViewerActivity,this);
    }

    private void parseBreadCrumbs(List listObject) {
    // The raw list is assumed to hold BreadCrumbs. Each crumb's parent IDs are walked and only
    // logged, and each log line also reports the first crumb's type.
    if(listObject!=null && !listObject.isEmpty()){
        List<BreadCrumbs> breadCrumbsList = listObject;
        for(BreadCrumbs breadCrumbs : breadCrumbsList){
            List<ParentId> teamsID = breadCrumbs.getParentId();
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment parseBreadCrumbs Size:"+breadCrumbsList.size()+":"+teamsID.size()+":"+ breadCrumbsList.get(0).getType());
            for(ParentId details : teamsID){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment parseBreadCrumbs Team Details:"+details.getName());
            }
        }
    } else {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment parseBreadCrumbs NULL-----------");
    }
    }

    @Override
    public void onDocumentClick(int status) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onDocumentClick:"+
                status);
    }

    @Override
    public void onMoreButtonClick() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onMoreButtonClick-------");
    }

    @Override
    public void onDownloadClick() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onDownloadClick---------");
    }

    @Override
    public void onShareButtonClick() {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onShareButtonClick---------");
    }

    @Override
    public void onDocumentScroll(int status) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onDocumentScroll:"+
                status);
    }

    @Override
    public void onDocScrollStops(int status) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onDocScrollStops:"+
                status);
    }

    @Override
    public void onFilePreviewObject(PreviewInfo filePreview, int reqType) {
        // A null preview is ignored. A non-null one always replaces the stored preview, even when
        // it is not used.
        if(filePreview!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onFilePreviewObject:"+reqType+":"+filePreview.getPreviewDataUrl());
            filesPreviewObject = filePreview;
            switch (docsItemType) {
                // On the text path the preview is stored but not loaded, because that path shows a
                // local copy instead.
                case 3011:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onFilePreviewObject " +
                            "FILE_TYPE_TXT_DOCUMENT-------");
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onFilePreviewObject " +
                            "default-------");
                    getOAuthTokenForWebPreview();
                    break;
            }
        }
    }

    @Override
    public void onFilePreviewError(Throwable error, int reqType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onFilePreviewError:"+
                reqType);
        // Only a failed request 72 switches to the no-preview view. Errors for other request types
        // are logged only.
        switch (reqType) {
            case 72:
                showNoPreview();
                break;
        }
    }

    /**
     * Shows a download dialog for the file. On success, the copy at targetPath is rendered. On a
     * download error, the no-preview view and a toast are shown. If building the dialog itself
     * throws, the exception is logged and the no-preview view and a toast are shown.
     */
    public void callDialogFragment(final String targetPath, final String directoryPath, String downloadURL, String displayName, boolean isDownloadServerApi) {
        try {
            final FileDownloadDialogFragment newFragment = new FileDownloadDialogFragment();
            // The dialog's arguments carry the download URL, the target folder, the display name
            // and the server-API flag. Extension and type are added only when they are known.
            newFragment.setMode(1);
            newFragment.setTitle(mViewerActivity.getResources().getString(R.string.preview_loading));
            Bundle b = new Bundle();
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment callDialogFragment downloadURL: " + downloadURL);
            b.putString("source", downloadURL);
            b.putString("target", directoryPath);
            b.putString("dn", displayName);
            b.putBoolean("download_server_api", isDownloadServerApi);
            if (documentExtension != null) {
                b.putString("docs_file_extension", documentExtension);
            }
            if (documentType != null) {
                b.putString("docs_file_type", documentType);
            }
            newFragment.setArguments(b);
            newFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String source, String target, String displayName, String folderName, float size, Object... fileDetailsObjects) {
                    try {
                        // The paths are recorded before rendering. subFilePath comes from the
                        // already versioned documentName, so "notes_123.txt" gives the folder path
                        // plus "notes_123".
                        textFilePath = targetPath;
                        subFilePath = directoryPath + File.separator + documentName.split("\\.")[0];
                        loadTextFile(textFilePath);
                    } catch (Exception e) {
                        // Failures while reading or rendering the downloaded copy end in the same
                        // no-preview view and toast as a download error.
                        showNoPreview();
                        Toast.makeText(mViewerActivity,R.string.went_wrong,Toast.LENGTH_SHORT).show();
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onFileDownloadSuccess error:"+e);
                    }
                }

                @Override
                public void onFileDownloadError(String eMessage, int eCode) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onFileDownloadError error:"+eMessage);
                    showNoPreview();
                    Toast.makeText(mViewerActivity,R.string.went_wrong,Toast.LENGTH_SHORT).show();
                }
            });
            newFragment.show(mViewerActivity.getSupportFragmentManager(), getString(R.string.preview_loading));
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment callDialogFragment Exception:"+e.toString());
            // hideLoader also makes the WebView visible, so showNoPreview must come after it to
            // hide the WebView again and show the no-preview view.
            hideLoader();
            showNoPreview();
            Toast.makeText(mViewerActivity,R.string.went_wrong,Toast.LENGTH_SHORT).show();
        }
    }

    private String formSourceUrl(Files files) {
        // The download URL is built by DownloadUtils from the Files object and documentID.
        return DownloadUtils.getDownloadAPI(files,documentID);
    }

    /**
     * The versioned local name acts as a cache key: an existing file is rendered at once, and a
     * missing one is downloaded first through callDialogFragment.
     */
    public void handleDownload(Files files) {
        // Local copy name carries the modified time so an edited file is downloaded again
        String name = getArguments().getString("document_name");
        // The rename happens only when the name has a dot after its first character. For
        // "notes.txt" with modified time 123 and extension "txt", this gives "notes_123.txt",
        // while "notes" or ".txt" keep the name from the arguments.
        if(name.lastIndexOf(".")>0) {
            documentName = name.substring(0, name.lastIndexOf("."));
            documentName = documentName+"_"+files.getModifiedTimeInMillisecond()+"."+documentExtension;
        }
        String filePath = FilePathUtils.getOtherResourceFilepath();
        // The copy lives directly in the shared resource folder under the versioned name, so an
        // older version stays as a separate file.
        File file = new File(filePath + File.separator + documentName);
        try {
            if (file.exists()) {
                textFilePath = file.getAbsolutePath();
                subFilePath = filePath + File.separator + documentName.split("\\.")[0];
                loadTextFile(textFilePath);
            } else {
                // The download source is built from the filesObject field, not from the files
                // parameter. Both are the same object when this is called from onViewCreated.
                callDialogFragment(file.getAbsolutePath(), filePath, formSourceUrl(filesObject), documentName, true);

            }
        } catch (Exception e) {
            showNoPreview();
            Toast.makeText(mViewerActivity,R.string.went_wrong,Toast.LENGTH_SHORT).show();
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment handleDownload Error: " + e.toString());
        }
    }

    private void loadTextFile(String textFile) {
        // If the view is already gone, nothing is read. The text is turned into HTML by StringUtil
        // and loaded with no base URL, as UTF-8 data.
        if(mWebView!=null) {
            String wholeText = readTextFile(textFile);
            String txtFileHtml = StringUtil.stringToHtml(wholeText);
            mWebView.loadDataWithBaseURL(null, txtFileHtml, "text/html", "UTF-8", null);
        }
    }

    /**
     * "txt" in any letter case maps to 113, and every other token maps to -1.
     */
    private int getFileExtensionType(String token){
        if (token.equalsIgnoreCase("txt")) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment getFileExtensionType TXT_PREVIEW_URL:"+token);
            return 113;
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment getFileExtensionType default:"+token);
            return -1;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initDocsCustomWebView(View view){
        // Settings are applied before any load, so they take effect for the first page. Mixed
        // content and third-party cookies are turned on.
        mWebView.setWebViewListener(mViewerActivity,this);
        mWebView.setGeolocationEnabled(false);
        mWebView.setMixedContentAllowed(true);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.setScrollContainer(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // This client drives the views: each page start shows the loader, a resource error shows
        // the no-preview view, and each finished page hides the loader.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap facIcon) {
                // The loader is brought back only while the WebView is visible. A load that starts
                // while the no-preview view is up does not cover it.
                if(webView.getVisibility()==View.VISIBLE){
                    showLoader();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // onReceivedError(WebResourceRequest, WebResourceError) is called only on API 23
                // and above, so older devices do not reach this no-preview switch.
                showNoPreview();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoader();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Lines are joined with '\n' and the result is trimmed, so "a\r\nb\n" becomes "a\nb". If an
     * IOException occurs, the text read so far is returned, which may be empty.
     */
    private String readTextFile(String fileName){
        File file = new File(fileName);
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            // FileReader decodes with the platform default charset, not with a charset stored in
            // the file.
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment readTextFile IOException:"+e.toString());
        }
        finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
        }
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment readTextFile:"+text.toString().length());
        return text.toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped in a try because it can throw, for example when the receiver
        // was never registered. Any exception is logged and teardown goes on.
        if(downloadReceiver!=null) {
            try {
                getContext().unregisterReceiver(downloadReceiver);
            } catch (Exception e){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onDestroy BroadcastReceiver Exception:"+e.toString());
            }
        }
    }

    /**
     * Renders a downloaded file from the "paths" extra for item types 503 and 3011. Both branches
     * also record a file-open audit for documentID. Any other item type just shows a "download
     * completed" toast.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // A broadcast with no extras or no "item_type" key is ignored.
            if (bundle != null) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver:"+bundle);
                if(bundle.containsKey("item_type")){
                    int keyItemType = bundle.getInt("item_type");
                    switch (keyItemType){
                        case 503:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver TYPE_FILE_DOWNLOAD:"+bundle);
                            String txtFilePath = bundle.getString("paths");
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver TYPE_FILE_DOWNLOAD filePath:"+txtFilePath);
                            // When the view has been destroyed, the file is neither read nor
                            // audited.
                            if(mWebView!=null) {
                                String wholeText = readTextFile(txtFilePath);
                                String txtFileHtml = StringUtil.stringToHtml(wholeText);
                                mWebView.loadDataWithBaseURL(null, txtFileHtml, "text/html", "UTF-8", null);
                                FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                            }
                            break;
                        case 3011:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT:"+bundle);
                            String filePath = bundle.getString("paths");
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath:"+filePath);
                            if(mWebView!=null){
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath1:"+filePath);
                                String wholeText = readTextFile(filePath);
                                String txtFileHtml = StringUtil.stringToHtml(wholeText);
                                mWebView.loadDataWithBaseURL(null, txtFileHtml, "text/html", "UTF-8", null);
                                FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
                            } else {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver FILE_TYPE_TXT_DOCUMENT txtFilePath2:"+filePath);
                            }
                            break;
                        default:
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment BroadcastReceiver default:"+bundle);
                            Toast.makeText(getContext(), getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        }
    };

    private void downloadTextFiles(){
        // Listens for the download service's broadcast and then asks for the file with item type
        // 3011, so a reply on that type is rendered by the receiver's 3011 branch.
        if(filesObject!=null && NetworkUtil.isOnline()){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment downloadTextFiles:"+filesObject.name+":--:"+DocsUtil.getFileNameWithExtension(filesObject));
            // The receiver is registered before the service starts so that no completion broadcast
            // can arrive unheard.
            LocalBroadcastManager.getInstance(mViewerActivity).registerReceiver(downloadReceiver,new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
            DownloadUtils.callDownloadService(getActivity(),filesObject.getResourceId(),DocsUtil.getFileNameWithExtension(filesObject),
                    filesObject.getExtn(),filesObject, true, 3011,false);
        } else {
            // Only offline gets a visible outcome: the loader is hidden and the no-preview view is
            // shown. Online with a null filesObject does nothing.
            if(!NetworkUtil.isOnline()){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment downloadTextFiles offline:"+filesObject.name+":--:"+DocsUtil.getFileNameWithExtension(filesObject));
                hideLoader();
                showNoPreview();
            }
        }
    }

    private void getOAuthTokenForWebPreview(){
        // The token arrives asynchronously in onGetOAuthToken, which loads the stored preview URL.
        // filesPreviewObject must be set before this call.
        LoginUtil.getIAMOAuthToken(mViewerActivity,true, this);
    }

    @Override
    public void onGetOAuthToken(String token, IAMErrorCodes errorCode, boolean toast, boolean fetchFromNetwork) {
        // The preview is loaded only when the toast flag is true and a token exists. Every other
        // result shows the no-preview view instead.
        if(toast && token!=null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onGetOAuthToken received");
            setWebViewURL(filesPreviewObject.getPreviewDataUrl(),token);
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onGetOAuthToken ELSE------");
            showNoPreview();
        }
    }

    @Override
    public void onForceLogoutApp(boolean logout) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment onForceLogoutApp:"+
                logout);
    }

    private void setWebViewURL(String previewURL, String authorizationKey){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check WebPreviewFragment setWebViewURL previewURL:"+previewURL);
        if(mWebView!=null){
            // Headers are added before loadUrl so the first request carries the token and the
            // scope values. Each later load through this view adds them again.
            mWebView.addHttpHeader("Authorization", authorizationKey);
            mWebView.addHttpHeader("Cookie", "ZDT_IPRC=1");
            mWebView.addHttpHeader("oauth-scope", "files");
            mWebView.addHttpHeader("oauth-service", "TeamDrive");
            mWebView.loadUrl(previewURL);
            // The open is recorded right after the load starts, not when the page finishes. A page
            // that later fails is still counted.
            FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
        }
    }
}
