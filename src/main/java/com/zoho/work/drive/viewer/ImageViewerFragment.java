/*
 * Shows an image preview of one drive file in the viewer, built from the arguments passed to the
 * fragment: a file object, a document ID, an item type and an optional external-share bundle.
 * initFragmentView chooses the source. An external-share URL with a cookie is used first; when
 * online, database cursor loaders are used; when offline, a downloaded local copy is used, with
 * the cached preview row as fallback. Preview info arrives from the preview loader, from the host
 * activity or from API request 72, and always passes through loadPreviewDataUrl. That method draws
 * nothing until startAllActivity opens the isToLoadFilePreview gate. Loader callbacks, API
 * callbacks and image-load callbacks all share mFileObject, mFilePreview and mPreviewDataUrl; file
 * capabilities, from the database or request 109, decide whether the share menu item is visible.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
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
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.DownloadAsyncTask;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own DocumentListener, so image-load results come back through isFilePreviewLoaded.
 * It also handles the callbacks of its two cursor loaders, receives DocsSdkApiFetch responses
 * keyed by request code, and is registered with ViewerActivity as the file-preview listener.
 */
public class ImageViewerFragment extends ViewerBaseFragment implements DocumentListener, LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener, IDocsApiResponseListener, IViewerInterface {

    private ImageView previewImageView;
    private RelativeLayout imageViewMainLayout;
    private ProgressBar progressBar;
    private ViewerActivity mViewerActivity;
    /**
     * Used as file_id in the file loader and the offline lookup, as preview_id in the preview
     * loader, for the open audit and as the base of the saved file name; when it is null,
     * String.valueOf turns the selection argument into the text "null".
     */
    private String documentID = null;
    private Files mFileObject;
    private RelativeLayout lottieLoaderView;
    private RelativeLayout lottieNoPreviewView;
    private HeaderTextView noPreviewViewTXT;
    /**
     * Loader IDs double as case labels in onCreateLoader and onLoadFinished, so they must stay
     * compile-time constants and distinct from each other.
     */
    private final int dbLoaderFileObject = 1;
    private final int dbLoaderFilePreview = 2;
    /**
     * Set from the external-share bundle, the preview cursor, request 72 or onFilePreviewObject;
     * if it is still null after the preview loader finishes, the preview API is requested.
     */
    private PreviewInfo mFilePreview = null;
    /**
     * Last URL handed to the image loader; saveOffline downloads from this same URL, so it is null
     * until a preview URL has been applied.
     */
    private String mPreviewDataUrl = null;
    private TextView mPreviewSingleItemTXT;
    private Bundle mExternalShareBundle = null;
    /**
     * -1 is the default item type; it falls into the default branch of every type switch, which
     * hides the first-page text.
     */
    private int mFileItemType = -1;
    private String mExternalShareCookie = null;
    /**
     * Gate for loadPreviewDataUrl: until startAllActivity sets it, a non-null preview only gets
     * logged and nothing is drawn.
     */
    private boolean isToLoadFilePreview = false;

    public ImageViewerFragment(){

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast only checks the host type and fails fast with ClassCastException; the cast
        // result is not kept.
        super.onAttach(activity);
        // The host activity has to implement IViewerInterface
        try {
            IViewerInterface mCallback = (IViewerInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key is optional; a missing key leaves the field at its declared default.
        if(getArguments() != null){
            if(getArguments().containsKey("files_object")){
                this.mFileObject = (Files) getArguments().getSerializable("files_object");
            }
            if(getArguments().containsKey("document_ID")){
                this.documentID = (String) getArguments().getString("document_ID");
            }
            if(getArguments().containsKey("docs_file_item_type")){
                this.mFileItemType = (int) getArguments().getInt("docs_file_item_type");
            }
            if(getArguments().containsKey("is_unread_file")){
                this.isUnreadFile = (boolean) getArguments().getBoolean("is_unread_file");
            }
            if(getArguments().containsKey("external_share_bundle")){
                this.mExternalShareBundle = (Bundle) getArguments().getBundle("external_share_bundle");
            }
            // External-share mode turns on only when the bundle carries a non-null preview object;
            // initFragmentView then skips both the database and the offline paths.
            if(this.mExternalShareBundle != null && this.mExternalShareBundle.containsKey("external_share_preview_object")){
                this.mFilePreview = (PreviewInfo) this.mExternalShareBundle.getSerializable("external_share_preview_object");
                if(mFilePreview != null){
                    this.isFromExternalShare = true;
                }
            }
            // The cookie is required later; without it, loadExternalSharePreviewDataUrl falls back
            // to the no-preview view.
            if(this.mExternalShareBundle != null && this.mExternalShareBundle.containsKey("external_share_cookie")){
                this.mExternalShareCookie = (String)this.mExternalShareBundle.getString("external_share_cookie");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onCreateView :");
        // mViewerActivity stays null under any other host, so preview-listener registration is
        // skipped and the share-menu refresh after request 109 fails inside its try block.
        if(getActivity() instanceof ViewerActivity) {
            mViewerActivity = (ViewerActivity) getActivity();
        }
        // Opts the fragment into options-menu callbacks from the host.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.image_preview_layout,container,false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragmentView();
    }

    @Override
    public void initFragmentView(){
        // Views are looked up only while a root view exists; the helper methods below null-check
        // most of them before use.
        if(getView() != null){
            imageViewMainLayout = getView().findViewById(R.id.image_viewer_frame_layout);
            previewImageView = getView().findViewById(R.id.preview_image_view);
            progressBar = getView().findViewById(R.id.image_preview_progress_bar);
            lottieLoaderView = getView().findViewById(R.id.loader_animation_view);
            lottieNoPreviewView = getView().findViewById(R.id.no_preview_animation_view);
            noPreviewViewTXT = getView().findViewById(R.id.no_preview_view_txt);
            mPreviewSingleItemTXT = getView().findViewById(R.id.preview_single_item_text);
        }
        // The loader animation is shown first and is later replaced by either the image or the
        // no-preview state.
        loadLottieLoaderView();
        // Source order is external share first, then online, then offline.
        if(isFromExternalShare){
            loadExternalSharePreviewDataUrl();
        }
        else if (NetworkUtil.isOnline()) {
            // With only an ID, the file row is loaded first; that loader's finish only stores
            // mFileObject, so the preview loader runs later from startAllActivity.
            if(this.mFileObject == null && this.documentID != null){
                LoaderManager.getInstance(this).restartLoader(dbLoaderFileObject,null, this);
            }
            else{
                LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview,null, this);
            }
        }
        else{
            // Offline: a non-empty download path of a stored offline copy loads the local file;
            // otherwise the preview row cached in the database is tried.
            Files page = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?",new String[]{documentID});
            if(page != null && page.getOfflineData() != null && page.getOfflineData().getDownloadPath() != null && !page.getOfflineData().getDownloadPath().equalsIgnoreCase("")){
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment initFragmentView Load Local File:"+page.getOfflineData().getDownloadPath());
                loadOfflineImagePreview(page.getOfflineData().getDownloadPath());
            }
            else{
                LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview,null, this);
            }
        }
        // Missing capabilities are first filled from the stored row, and only if that row actually
        // has them.
        if(mFileObject != null && mFileObject.getCapabilities() == null){
            Files page = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{mFileObject.getResourceId()});
            if(page != null && page.getCapabilities() != null){
                mFileObject = page;
            }
        }
        // If capabilities are still missing and the device is online, request 109 is sent; its
        // response replaces mFileObject and re-runs checkShareMenu.
        if(mFileObject != null && mFileObject.getCapabilities() == null && NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(mFileObject.getResourceId(),ImageViewerFragment.this, 109,zTeamDriveAPIConnector);
                }
            });
        }
        if(mViewerActivity != null){
            // Lets the activity push preview info into onFilePreviewObject.
            mViewerActivity.setFilePreviewListener(this);
        }
        previewImageView.setOnClickListener(this);
        // An open-audit record is inserted each time the view is initialised.
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
    }

    @Override
    public void onFilePreviewObject(PreviewInfo filePreviewObject, int position, int originalRequest){
        // Null pushes are ignored; the image is reloaded only if no earlier call marked
        // isPreviewAPICalled, which avoids a second load of the same preview. The value 4 passed
        // below only appears in the log.
        if(filePreviewObject != null){
            mFilePreview = filePreviewObject;
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onFilePreviewObject:"+position+":"+isPreviewAPICalled+":"+mFilePreview.getPreviewDataUrl());
            if(!isPreviewAPICalled){
                loadPreviewDataUrl(mFilePreview,4);
            }
        }
    }

    @Override
    public void onFilePreviewError(Throwable exception,int position,Files filesObject,int originalRequest){
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment onFilePreviewError:"+position);
        // Only position 72, the same code used for the preview API request, switches to the
        // no-preview state; any other position is logged and ignored.
        if(position == 72){
            loadLottieNoPreviewView(null);
        }
    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public void startAllActivity() {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment startAllActivity------");
        // The gate opens first, so that when the preview loader finishes, loadPreviewDataUrl
        // actually draws. An earlier run from initFragmentView, made while the gate was closed,
        // only logged.
        isToLoadFilePreview = true;
        // The loader is restarted 100 ms later on the main thread. The isAdded check skips the
        // restart if the fragment has been detached in the meantime, and restartLoader re-queries
        // even if the loader already ran.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    LoaderManager.getInstance(ImageViewerFragment.this).restartLoader(dbLoaderFilePreview, null, ImageViewerFragment.this);
                }
            }
        }, 100);
    }

    @Override
    public void showDocs() {

    }

    @Override
    public void closeFile() {

    }

    private void loadOfflineImagePreview(String imagePreviewPath){
        if(imagePreviewPath != null) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment loadOfflineImagePreview Local File:"+imagePreviewPath);
            // The path is used as the cache signature so each file path gets its own cache entry,
            // and the load times out after 30 seconds. Both listener methods return false, so
            // Glide still applies the placeholder and error drawables itself.
            Glide.with(this)
                    .load(new File(imagePreviewPath))
                    .signature(new ObjectKey(imagePreviewPath))
                    .timeout(30000)
                    .placeholder(R.drawable.new_ic_unknown_file)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The order matters here: isFilePreviewLoaded(true) hides the
                            // first-page text and shows the no-preview state, and then the switch
                            // shows the text again for item types 3027, 3028 and 3029.
                            isFilePreviewLoaded(true);
                            if(mPreviewSingleItemTXT != null) {
                                switch (mFileItemType) {
                                    case 3027:
                                    case 3028:
                                    case 3029:
                                        visiblePreviewSingleItemTXT();
                                        break;
                                    default:
                                        hidePreviewSingleItemTXT();
                                        break;
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            isFilePreviewLoaded(false);
                            return false;
                        }
                    })
                    .error(R.drawable.new_ic_image)
                    .into(previewImageView);
        }
        else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment loadOfflineImagePreview Local File NULL------");
            // A null path falls back to the cached preview row.
            LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview,null,this);
        }
    }

    private void loadLottieLoaderView(){
        // Busy state: loader animation visible and no-preview view hidden, shown only while
        // attached.
        if(lottieLoaderView != null && isAdded()){
            lottieLoaderView.setVisibility(View.VISIBLE);
            lottieNoPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Failure state: no-preview view shown, image hidden and background set to white. A null
     * message keeps whatever text the view already has.
     */
    private void loadLottieNoPreviewView(String errorMessage){
        if(isAdded()){
            if(lottieNoPreviewView != null){
                lottieNoPreviewView.setVisibility(View.VISIBLE);
                lottieLoaderView.setVisibility(View.GONE);
            }
            if(previewImageView != null) {
                previewImageView.setVisibility(View.GONE);
            }
            if(imageViewMainLayout != null){
                imageViewMainLayout.setBackgroundColor(getResources().getColor(R.color.docs_txt_white));
            }
            if(noPreviewViewTXT != null  && errorMessage != null){
                noPreviewViewTXT.setText(errorMessage);
            }
        }
    }

    /**
     * Success state: both animations hidden, image shown and background set to black.
     */
    private void hideLottieLoaders(){
        if(isAdded()){
            if(lottieLoaderView != null){
                lottieLoaderView.setVisibility(View.GONE);
            }
            if(lottieNoPreviewView != null) {
                lottieNoPreviewView.setVisibility(View.GONE);
            }
            if(previewImageView != null) {
                previewImageView.setVisibility(View.VISIBLE);
            }
            if(imageViewMainLayout != null){
                imageViewMainLayout.setBackgroundColor(getResources().getColor(R.color.docs_app_black));
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onShareButtonClick() {

    }

    @Override
    public void onMoreButtonClick() {

    }

    @Override
    public void onUpdateMenuItems(Files mFileObject, boolean isTrashFile) {

    }

    @Override
    public void checkShareMenu(MenuItem item) {
        // Checks run in order, so an unread file hides the item before capabilities are looked at.
        // Missing capabilities also hide it until the request 109 response re-runs this check. The
        // item is shown only when there is no file object or when canShare is true.
        if(item == null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment checkShareMenu Null-------");
        }
        else if(isUnreadFile){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment checkShareMenu1:"+isUnreadFile);
            item.setVisible(false);
        }
        else if(mFileObject != null && mFileObject.getCapabilities() != null && !mFileObject.getCapabilities().getCanShare()){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment checkShareMenu2:"+mFileObject.name+":"+mFileObject.getCapabilities().getCanShare());
            item.setVisible(false);
        }
        else if(mFileObject != null && mFileObject.getCapabilities() == null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment checkShareMenu3:"+mFileObject.name);
            item.setVisible(false);
        }
        else{
            item.setVisible(true);
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment checkShareMenu-------");
        }
    }

    @Override
    public void updateArguments(Bundle args) {

    }

    @Override
    public void onFileLoading() {

    }

    /**
     * Called by the Glide listener and by ImageUtils through this fragment; true means the load
     * failed.
     */
    @Override
    public void isFilePreviewLoaded(boolean value) {
        if(value){
            hidePreviewSingleItemTXT();
            loadLottieNoPreviewView(null);
        }
        else{
            hideLottieLoaders();
        }
    }

    private void visiblePreviewSingleItemTXT(){
        if(mPreviewSingleItemTXT != null){
            mPreviewSingleItemTXT.setVisibility(View.VISIBLE);
            // first_page_preview takes two format arguments: "." plus the extension when one
            // exists, for example "." and "png", and otherwise "these" and an empty string.
            if(mFileObject != null && mFileObject.getExtn() != null){
                mPreviewSingleItemTXT.setText(String.format(getResources().getString(R.string.first_page_preview),".",mFileObject.getExtn()));
            }
            else{
                mPreviewSingleItemTXT.setText(String.format(getResources().getString(R.string.first_page_preview),"these",""));
            }
        }
    }

    private void hidePreviewSingleItemTXT(){
        if(mPreviewSingleItemTXT != null){
            mPreviewSingleItemTXT.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFileObject(Files fileObject, Activity activity, int currentItem) {

    }

    @Override
    public void onDocumentClick(int pageItem) {

    }

    @Override
    public void onDocumentScroll(int scrollValue) {

    }

    @Override
    public void onDocScrollStops(int scrollValue) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {

    }

    @Override
    public void onDownloadClick() {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        Uri uri = null;
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;
        switch (i) {
            case dbLoaderFileObject:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_id = ?";
                projection = FilesLoader.filesProjection;
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
            case dbLoaderFilePreview:
                uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                selection = "preview_id = ?";
                projection = FilePreviewLoader.filePreviewProjection;
                selectionArgs = new String[]{String.valueOf(documentID)};
                break;
        }
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment Loader onCreateLoader:"+documentID+":"+selection);
        CursorLoader cursorLoader = new CursorLoader(ZohoDocsApplication.getContext(), uri, projection, selection, selectionArgs, null);
        return cursorLoader;
    }



    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // For loader 1, a found row only updates mFileObject, while an empty result shows the
        // no-preview state with the generic error text.
        int id = loader.getId();
        if(data.getCount() == 0){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onLoadFinished CURSOR is 0:"+id+":"+data.getCount());
        }
        switch (id) {
            case dbLoaderFileObject:
                if(data.getCount() > 0){
                    data.moveToFirst();
                    mFileObject = FilesLoader.filesFromCursor(data,false);
                }
                else{
                    loadPreviewDataUrl(null,1);
                }
                break;
            case dbLoaderFilePreview:
                // For loader 2, a found row is parsed and passed on with the value 2, which is
                // only logged.
                if(data.getCount() > 0){
                    data.moveToFirst();
                    mFilePreview = FilePreviewLoader.getPreviewFromCursor(data);
                    loadPreviewDataUrl(mFilePreview,2);
                }
                // This checks the field rather than the cursor. With an empty cursor, a preview
                // kept from an earlier source still blocks the API call; with no preview at all,
                // request 72 is sent.
                if(mFilePreview == null){
                    getFilePreviewObject(mFileObject);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onLoaderReset:"+loader.getId());
    }

    private void getFilePreviewObject(final Files fileObject){
        // Needs both a file object and network. The result comes back through onSuccessAPIObject,
        // onApiException or onSDKException with code 72.
        if(fileObject != null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFilePreviewObject(fileObject, ImageViewerFragment.this, 72, zTeamDriveAPIConnector);
                }
            });
        }
        else {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment getFileBreadCrumbs mFileObject NULL-------");
            // Without a file object or network, the no-preview state is shown directly.
            loadLottieNoPreviewView(null);
        }
    }

    /**
     * Decision order: a null preview shows the error text built from no file; a closed gate does
     * nothing; status 1 with a non-empty URL loads the image; status 1 with an empty URL, or any
     * other status, shows the error text for mFileObject with -1 or with that status. The filter
     * value is only logged.
     */
    private void loadPreviewDataUrl(PreviewInfo previewInfo, int filter){
        if(previewInfo == null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment loadPreviewDataUrl 1:"+mFileItemType+":"+filter);
            loadLottieNoPreviewView(getPreviewErrorText(null,-1));
        }
        else if(!isToLoadFilePreview){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment loadPreviewDataUrl 2:"+mFileItemType+":"+filter);
        }
        else if(previewInfo.getPreviewStatus() == 1){
            mPreviewDataUrl = previewInfo.getPreviewDataUrl();
            if(mPreviewDataUrl != null && !TextUtils.isEmpty(mPreviewDataUrl)) {
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment loadPreviewDataUrl 3:"+mFileItemType+":"+filter+":"+mPreviewDataUrl);
                // ImageUtils reports the result back through isFilePreviewLoaded on this fragment.
                ImageUtils.setImagePreviewWithListener(mPreviewDataUrl,previewImageView,getActivity(),1,this,null);
                if(mPreviewSingleItemTXT != null) {
                    switch (mFileItemType) {
                        case 3027:
                        case 3028:
                        case 3029:
                            visiblePreviewSingleItemTXT();
                            break;
                        default:
                            hidePreviewSingleItemTXT();
                            break;
                    }
                }
                // Marks the preview as requested so later activity pushes do not reload it.
                isPreviewAPICalled = true;
            }
            else{
                loadLottieNoPreviewView(getPreviewErrorText(mFileObject,-1));
            }
        }
        else{
            loadLottieNoPreviewView(getPreviewErrorText(mFileObject,previewInfo.getPreviewStatus()));
        }
    }

    /**
     * A URL from the external-share preview object takes priority over any earlier
     * mPreviewDataUrl; the image loads only if that URL is non-empty and a cookie is present.
     */
    private void loadExternalSharePreviewDataUrl(){
        if(mFilePreview != null){
            this.mPreviewDataUrl = mFilePreview.getPreviewDataUrl();
        }
        if(mPreviewDataUrl != null && !TextUtils.isEmpty(mPreviewDataUrl) && this.mExternalShareCookie != null) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment loadExternalSharePreviewDataUrl:"+mPreviewDataUrl);
            // The flag is set before the request starts, so activity pushes arriving during the
            // load are ignored.
            isPreviewAPICalled = true;
            ImageUtils.setExternalShareImagePreviewWithListener(mPreviewDataUrl,previewImageView,getActivity(),1, this.mExternalShareCookie,new DocumentListener() {
                @Override
                public void onFileLoading() {
                    PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment loadExternalSharePreviewDataUrl onFileLoading------");
                }

                @Override
                public void isFilePreviewLoaded(boolean isError) {
                    PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment loadExternalSharePreviewDataUrl isFilePreviewLoaded:"+isError);
                    // On success the first-page text follows the item type; the loaders are hidden
                    // whether the load succeeded or failed.
                    if(!isError){
                        if(mPreviewSingleItemTXT != null) {
                            switch (mFileItemType) {
                                case 3027:
                                case 3028:
                                case 3029:
                                    visiblePreviewSingleItemTXT();
                                    break;
                                default:
                                    hidePreviewSingleItemTXT();
                                    break;
                            }
                        }
                    }
                    hideLottieLoaders();
                }

                @Override
                public void setFileObject(Files fileObject, Activity activity, int className) {

                }

                @Override
                public void closeFile() {

                }

                @Override
                public void saveOffline(String filePath) {

                }

                @Override
                public void showDocs() {

                }
            });
        }
        else{
            loadLottieNoPreviewView(null);
        }
    }

    @Override
    public void onSuccessAPIObjectList(final List apiObjectsList, Object objectExtra, String stringExtra, boolean flag, int originalRequest){
        // Request 44 breadcrumb results are only logged; nothing from them is stored.
        if (originalRequest == 44){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList Size:"+apiObjectsList.size());
            List<BreadCrumbs> list = (List<BreadCrumbs>) apiObjectsList;
            for (BreadCrumbs breadCrumbs: list){
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList breadCrumbs getParentId:"+breadCrumbs.getParentId().size());
                for (ParentId parentId: breadCrumbs.getParentId()){
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList breadCrumbs:"+breadCrumbs.getType()+":"+parentId.getName()+":"+parentId.getBaseParentId());
                }
            }
        }
        else{
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList default:"+objectExtra);
        }
    }

    @Override
    public void onSuccessAPIObject(Object apiObject, boolean moreData, int originalRequest){
        switch (originalRequest){
            // The preview is cached in the database as a one-item list before it is drawn, so a
            // later preview-loader run finds the row.
            case 72:
                mFilePreview = (PreviewInfo) apiObject;
                List<PreviewInfo> list = new ArrayList<>();
                list.add(mFilePreview);
                FilePreviewLoader.insertFilePreview(list);
                loadPreviewDataUrl(mFilePreview,3);
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObject TYPE_FILE_PREVIEW:"+mFilePreview.getId()+":"+mFilePreview.getPreviewDataUrl());
                break;
            case 109:
                // Replaces the file object, persists it and re-evaluates the share item; any
                // exception from the activity lookup is logged and not rethrown.
                mFileObject = (Files) apiObject;
                PrintLogUtils.getInstance().printLog(1,"","-----Check ImageViewerFragment onSuccessAPIObject TYPE_FILE_CAPABILITIES_OBJECT:"+mFileObject.name);
                FilesLoader.insertOrUpdateFilesObject(mFileObject);
                try {
                    if (mViewerActivity.shareMenu != null) {
                        checkShareMenu(mViewerActivity.shareMenu);
                    }
                }catch(Exception ex){
                    PrintLogUtils.getInstance().printLog(1,"","-----Check ImageViewerFragment onSuccessAPIObject TYPE_FILE_CAPABILITIES_OBJECT Exception:"+ex.toString());
                }
                break;
            case 78:
                // Mark-as-read results are only persisted; nothing on screen changes.
                Files files = (Files)apiObject;
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObject TYPE_MARK_AS_READ:"+files.name+":"+files.getIsUnread()+":"+files.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(files);
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean nothing, Object objectExtra, String stringExtra, int originalRequest){
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIBoolean:"+nothing);
    }

    @Override
    public void onApiException(Throwable throwable, int originalRequest){
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment onApiException:"+originalRequest+":"+throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(originalRequest == 72){
            hideLottieLoaders();
            loadLottieNoPreviewView(null);
        }
    }

    @Override
    public void onSDKException(Throwable throwable, String errorMsg, int originalRequest){
        if (errorMsg != null) {
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment onSDKException:"+originalRequest+":"+errorMsg);
            if(!errorMsg.equalsIgnoreCase("Invalid OAuth token.")) {
                if(originalRequest == 72 && errorMsg.equalsIgnoreCase("Unauthorized access")){
                    PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment onSDKException TYPE_FILE_PREVIEW:"+originalRequest+":"+errorMsg);
                }
                else if(isAdded()) {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(originalRequest == 72){
            hideLottieLoaders();
            loadLottieNoPreviewView(null);
        }
    }

    @Override
    public void onRxDisposable(final Disposable disposable){
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment onRxDisposable:"+disposable.isDisposed());
        // Each disposable is added to the composite held statically by BaseActivity, so its
        // lifetime follows that shared container.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void saveOffline(String filePath) {
        IAMTokenCallback tokenCallback = new IAMTokenCallback() {
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                if (mFileObject == null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ImageViewerFragment saveOffline mFileObject NULL-----");
                    return;
                }
                new DownloadAsyncTask(mPreviewDataUrl, FilePathUtils.getDownloadDirectory(), documentID + "." + mFileObject.getExtn(), "Zoho-oauthtoken " + iamToken.getToken(), new DownloadAsyncTask.Callbacks() {
                    @Override
                    public void onProgressUpdate(float downloadedByte, float fileSize) {
                        if (fileSize != -1) {
                            // fileSize -1 means the total is unknown and progress is skipped.
                            // Otherwise the integer cast truncates, so 512 of 2048 bytes gives 25.
                            int progress = (int) (((downloadedByte * 100) / fileSize));
                            String downloadedSize = ViewerUtil.userReadableSize(downloadedByte);
                            String fileTotalSize = ViewerUtil.userReadableSize(fileSize);
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check ImageViewerFragment saveOffline onProgressUpdate:" + progress + ":" + downloadedSize + " / " + fileTotalSize);
                        }
                    }
                    @Override
                    public void onPostExecute(String result, String fileName, String fileId, String mimeType, boolean isOfflineAvail, float docsFileSize) {
                        // Hides the progress bar on completion whatever the result.
                        progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void onCancelled() {
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check ImageViewerFragment saveOffline onCancelled-----");
                    }
                    @Override
                    public void onError(String error) {
                        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check ImageViewerFragment saveOffline onError:"+error);
                    }
                }).execute();
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                // Espresso idling is incremented when the fetch starts and decremented when it
                // fails.
                BaseActivity.onEspressoDecrement();
            }

            @Override
            public void onTokenFetchInitiated() {
                BaseActivity.onEspressoIncrement();
            }
        };
        IAMOAuth2SDK.getInstance(getContext()).getToken(tokenCallback);
    }
}
