/*
 * Shows one file's image preview inside a viewer screen. When offline it uses a downloaded local
 * copy; when online it uses a preview URL. initFragmentView starts a cursor loader for either the
 * file row or the cached preview row, and onLoadFinished then either loads a URL through
 * loadPreviewDataUrl or asks the server for the preview with request code 72, whose answer comes
 * back through onSuccessAPIObject. Image load outcomes arrive through isFilePreviewLoaded, which
 * switches between the loader animation, the no-preview view and the image. File capabilities,
 * read from the local table or fetched with request code 109, decide whether the share and
 * properties menu items are visible. mFileObject, mFilePreview and mPreviewDataUrl are shared
 * across all these callbacks and change as each source answers.
 */
package com.zoho.work.drive.fragments.viewers;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.DocumentListener;
import com.zoho.work.drive.viewer.DownloadAsyncTask;
import com.zoho.work.drive.viewer.ViewerUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own cursor loader callbacks, image click listener and response listener for
 * DocsSdkApiFetch requests, and registers with ViewerActivity as an IViewerInterface so the
 * activity can forward preview events to it.
 */
public class ImageViewerFragment extends BaseFragment implements DocumentListener, LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, IDocsApiResponseListener, IViewerInterface
{

    /**
     * File metadata, taken from the arguments, loader 1, a local files-table lookup or the server
     * response 109. While it is non-null but has no capabilities, the share item stays hidden.
     */
    private Files mFileObject = null;
    /**
     * Preview record from loader 2, server response 72 or onFilePreviewObject. If it is still null
     * after loader 2 finishes, the preview is requested from the server.
     */
    private PreviewInfo mFilePreview = null;
    /**
     * Loader ids that onCreateLoader and onLoadFinished switch on: 1 queries the files table and 2
     * queries the preview table.
     */
    private final int dbLoaderFileObject = 1;
    private final int dbLoaderFilePreview = 2;
    private ImageView previewImageView;
    /**
     * URL handed to the image loader. It is kept between calls, so loadPreviewDataUrl(null) reuses
     * any earlier value, and saveOffline downloads from it.
     */
    private String mPreviewDataUrl = null;

    /**
     * Host activity cast in onAttach. It receives the share, download, more and image-tap events.
     */
    private IViewerInterface activityCallback;

    private ProgressBar progressBar;
    /**
     * Set only when the host is a ViewerActivity; otherwise it stays null and toolbar setup and
     * preview-listener registration are skipped.
     */
    private ViewerActivity mViewerActivity;
    /**
     * Key for the file_id and preview_id queries, the fallback preview URL and the saved file
     * name. It stays null when the arguments lack document_ID.
     */
    private String documentID = null;
    private RelativeLayout imageViewMainLayout, lottieLoaderView, lottieNoPreviewView;
    /**
     * Becomes true once loadPreviewDataUrl starts an image load, so onFilePreviewObject does not
     * start a second one.
     */
    private boolean isPreviewAPICalled = false;
    private final int loaderOfflineFileObject = 3;
    /**
     * When true, the share item is hidden whatever the capabilities say.
     */
    private boolean isUnreadFile = false;

    /**
     * These stay null until onCreateOptionsMenu runs, so the menu check methods test for null
     * before touching them.
     */
    private MenuItem shareMenu = null, propertiesMenu = null, downloadMenu = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try
        {
            // Casting here makes a host that lacks IViewerInterface fail at attach time instead of
            // at the first menu or tap callback.
            activityCallback = ((IViewerInterface) activity);
        }
        catch (ClassCastException cast)
        {
            throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu would not be called and the share, download and
        // properties items would never be inflated or checked.
        setHasOptionsMenu(true);

        // Every key is optional; a missing key leaves the default (null file object, null id,
        // false unread).
        if(getArguments()!=null)
        {
            if(getArguments().containsKey("files_object"))
            {
                mFileObject= (Files) getArguments().getSerializable("files_object");
            }
            if(getArguments().containsKey("document_ID"))
            {
                documentID = getArguments().getString("document_ID");
                String documentName = getArguments().getString("document_name");
            }
            if(getArguments().containsKey("is_unread_file"))
            {
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
        }
    }


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts the analytics screen session that onDestroyView ends, so each view creation is
        // paired with one end call.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // This is the only place mViewerActivity is assigned, so it stays null for any other host.
        if(getActivity() instanceof ViewerActivity)
        {
            mViewerActivity = (ViewerActivity) getActivity();
        }
        return inflater.inflate(R.layout.image_preview_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls need the inflated view, which getView() returns by the time onViewCreated
        // runs; initFragmentView also starts the loaders.
        initFragmentView();
        initToolbar(view);
    }

    private void initToolbar(View view)
    {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if(mFileObject!=null)
        {
            toolbar.setTitle(mFileObject.name);
        }

        // The support action bar is non-null right after setSupportActionBar, which is why the up
        // arrow can be enabled without a null check.
        if(mViewerActivity!=null) {
            mViewerActivity.setSupportActionBar(toolbar);
            mViewerActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's navigation click goes to the activity's back handling, guarded against a
        // detached fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null)
                    getActivity().onBackPressed();
            }
        });
    }

    public void initFragmentView()
    {
        if(getView()!=null) {
            imageViewMainLayout = (RelativeLayout) getView().findViewById(R.id.image_viewer_frame_layout);
            previewImageView = (ImageView) getView().findViewById(R.id.preview_image_view);
            progressBar = (ProgressBar) getView().findViewById(R.id.image_preview_progress_bar);
            lottieLoaderView = (RelativeLayout) getView().findViewById(R.id.loader_animation_view);
            lottieNoPreviewView = (RelativeLayout) getView().findViewById(R.id.no_preview_animation_view);
        }
        // The loader animation is shown first; later image-load or error callbacks replace it with
        // the image or the no-preview view.
        loadLottieLoaderView();
        // Offline: the offline copy is looked up by file_id and, if it has a non-empty download
        // path, that file is decoded directly. Otherwise loader 2 falls back to the cached preview
        // row.
        if(!NetworkUtil.isOnline()){
            Files filesObject=OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?",new String[]{documentID});
            if(filesObject!=null&&filesObject.getOfflineData()!=null&&filesObject.getOfflineData().getDownloadPath()!=null&&!filesObject.getOfflineData().getDownloadPath().equalsIgnoreCase(""))
            {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment initFragmentView Load Local File:" + filesObject.getOfflineData().getDownloadPath());
                loadOfflineImagePreview(filesObject.getOfflineData().getDownloadPath());
            }else{
                getLoaderManager().restartLoader(dbLoaderFilePreview, null, this);
            }
        }else {
            // Online with only an id passed, loader 1 fetches the file row first; with a file
            // object already known, loader 2 goes straight to the preview row.
            if (mFileObject == null && documentID != null) {
                getLoaderManager().restartLoader(dbLoaderFileObject, null, this);
            } else {
                getLoaderManager().restartLoader(dbLoaderFilePreview, null, ImageViewerFragment.this);
            }
        }

        // A file object without capabilities is replaced by the stored row, but only if that row
        // does carry capabilities, so a poorer local row never overwrites it.
        if(mFileObject!=null&&mFileObject.getCapabilities()==null) {
            Files filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mFileObject.getResourceId()});
            if (filesObject != null && filesObject.getCapabilities() != null) {
                mFileObject=filesObject;
            }
        }

        // Still without capabilities and online, the file is requested from the server with code
        // 109; onSuccessAPIObject stores the result and re-evaluates the menus.
        if(mFileObject!=null&&mFileObject.getCapabilities()==null&&NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getFileObjectListener(mFileObject.getResourceId(), ImageViewerFragment.this, 109, connector);
                }
            });
        }

        // Registers this fragment so the activity can deliver onFilePreviewObject and
        // onFilePreviewError to it.
        if(mViewerActivity!=null)
            mViewerActivity.setFilePreviewListener(ImageViewerFragment.this);

        // Taps on the image reach onClick, which forwards them to the activity.
        previewImageView.setOnClickListener(this);

        // Records an open audit entry for documentID every time the view is initialised.
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
    }

    private void loadOfflineImagePreview(String path)
    {
        if (path!=null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadOfflineImagePreview Local File:" + path);
                // Glide shows a placeholder while decoding and an error drawable on failure. Both
                // listener methods return false, so Glide still sets the drawable itself. A
                // failure passes true to isFilePreviewLoaded, which shows the no-preview view;
                // success passes false, which reveals the image.
                Glide.with(this).load(new File(path))
                        .placeholder(R.drawable.icn_unknowncopy).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isFilePreviewLoaded(true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isFilePreviewLoaded(false);
                        return false;
                    }
                }).error(R.drawable.icn_imagecopy).into(previewImageView);
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadOfflineImagePreview Local File NULL------");
            // Without a local path, the preview row from loader 2 is used instead.
            getLoaderManager().restartLoader(dbLoaderFilePreview, null, ImageViewerFragment.this);
        }
    }

    private void loadLottieLoaderView()
    {
        // Relies on both animation views having been found together in initFragmentView; isAdded
        // keeps it from touching views of a detached fragment.
        if(lottieLoaderView!=null) {
            if(isAdded()) {
                lottieLoaderView.setVisibility(View.VISIBLE);
                lottieNoPreviewView.setVisibility(View.GONE);
            }
        }
    }

    private void loadLottieNoPreviewView()
    {
        // Shows the no-preview animation, hides the image and switches the background to white,
        // undoing what hideLottieLoaders sets.
        if(isAdded()) {
            if (lottieNoPreviewView != null) {
                lottieNoPreviewView.setVisibility(View.VISIBLE);
                lottieLoaderView.setVisibility(View.GONE);
            }
            if (previewImageView != null)
                previewImageView.setVisibility(View.GONE);

            if (imageViewMainLayout != null) {
                imageViewMainLayout.setBackgroundColor(getResources().getColor(R.color.docs_txt_white));
            }
        }
    }

    private void hideLottieLoaders()
    {
        // Hides both animations and shows the image on a black background.
        if(isAdded()) {
            if (lottieLoaderView != null)
                lottieLoaderView.setVisibility(View.GONE);

            if (lottieNoPreviewView != null)
                lottieNoPreviewView.setVisibility(View.GONE);

            if (previewImageView != null)
                previewImageView.setVisibility(View.VISIBLE);
            if (imageViewMainLayout != null) {
                imageViewMainLayout.setBackgroundColor(getResources().getColor(R.color.docs_app_black));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Share must be checked before properties, because checkPropertiesMenu reads share's
        // visibility; download keeps whatever visibility the menu resource gives it.
        inflater.inflate(R.menu.image_viewer_menu, menu);
        shareMenu = menu.findItem(R.id.action_share);
        checkShareMenu();

        downloadMenu = menu.findItem(R.id.action_download);
        propertiesMenu = menu.findItem(R.id.action_properties);

        checkPropertiesMenu();
    }

    /**
     * Example: share and download both visible makes properties hidden; share hidden for an unread
     * file makes properties shown. If any of the three items is null, properties is shown whenever
     * it exists.
     */
    private void checkPropertiesMenu()
    {
        //checking for the properties menu in viewerActivity on share and download visibility, if both are visible then mark properties as hidden else unhide it

        if(downloadMenu!=null&&propertiesMenu!=null&&shareMenu!=null&&(downloadMenu.isVisible()&&shareMenu.isVisible()))
        {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment checkPropertiesMenu 1-------");
            propertiesMenu.setVisible(false);
        }
        else if(propertiesMenu!=null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment checkPropertiesMenu 2-------");
            propertiesMenu.setVisible(true);
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment checkPropertiesMenu Null-------");
        }
    }

    private void checkShareMenu()
    {
        //checking for share menu in viewerActivity based on unread capabilities and canshare capabilities
        if(shareMenu==null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment checkShareMenu Null-------");
            return;
        }
        // The checks run in order: unread first, then capabilities that forbid sharing, then
        // capabilities that are unknown. Share is shown only when capabilities allow it or when no
        // file object is known.
        if(isUnreadFile) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment checkShareMenu1:"+isUnreadFile);
            shareMenu.setVisible(false);
        }
        else if(mFileObject!=null&&mFileObject.getCapabilities()!=null&&!mFileObject.getCapabilities().getCanShare())
        {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment checkShareMenu2:"+mFileObject.name+":"+mFileObject.getCapabilities().getCanShare());
            shareMenu.setVisible(false);
        }else if(mFileObject!=null&&mFileObject.getCapabilities()==null)
        {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment checkShareMenu3:"+mFileObject.name);
            shareMenu.setVisible(false);
        }
        else {
            shareMenu.setVisible(true);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment checkShareMenu-------");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share, download and more are forwarded to the activity, properties is handled here and
        // home goes back. The result is always whatever the base class returns for the item.
        switch (item.getItemId()) {
            case R.id.action_share:
                activityCallback.onShareButtonClick();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action_share-------");
                break;
            case R.id.action_download:
                activityCallback.onDownloadClick();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action_download-------");
                break;

            case R.id.action_more:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action_more-------");
                activityCallback.onMoreButtonClick();
                break;

            case R.id.action_properties:
                onFileViewPropertiesButtonClick();
                break;

            case android.R.id.home:
                if(mViewerActivity!=null)
                    mViewerActivity.onBackPressed();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected default-------");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onFileViewPropertiesButtonClick()
    {
        //Opening properties view on clicking this button by passing the properties options to properties options activity
        PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity onFileViewPropertiesButtonClick------");
        // Properties needs a connection; offline shows a toast instead. Without a file object, the
        // activity receives only the three flags and no file id or object.
        if(NetworkUtil.isOnline()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("set_tool_bar", true);
            bundle.putBoolean("show_activity_tool_bar", false);
            bundle.putInt("properties_menu_selection", 0);
            if (mFileObject != null) {
                bundle.putString("docs_file_id", mFileObject.getResourceId());
                bundle.putString("workspace_id", mFileObject.getLibraryId());
                bundle.putSerializable("docs_file_object", mFileObject);
            }

            Intent propertiesIntent = new Intent(getContext(), PropertiesOptionsActivity.class);
            propertiesIntent.putExtra("properties_options", bundle);
            startActivity(propertiesIntent);
        }else
        {
            Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This and the other interface callbacks down to onNetWorkStatus have empty bodies, so these
     * events do nothing in this fragment.
     */
    @Override
    public void onDocumentClick(int index)
    {

    }

    @Override
    public void onDocScrollStops(int index) {

    }

    @Override
    public void setFileObject(Files file, Activity linksListActivity, int position) {

    }

    @Override
    public void closeFile()
    {

    }

    @Override
    public void onFileLoading() {

    }

    @Override
    public void showDocs() {

    }

    /**
     * Share clicks are handled through activityCallback in onOptionsItemSelected, not through this
     * empty override.
     */
    @Override
    public void onShareButtonClick() {

    }

    @Override
    public void onDocumentScroll(int index)
    {

    }

    @Override
    public void onDownloadClick()
    {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onMoreButtonClick() {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }

    @Override
    public void saveOffline(String path) {
        // Downloading needs an OAuth token first, so the whole download runs inside the token
        // callback. onTokenFetchInitiated raises the Espresso idling counter and
        // onTokenFetchFailed lowers it.
        IAMOAuth2SDK.getInstance(this.getContext()).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                BaseActivity.onEspressoIncrement();
            }

            @Override
            public void onTokenFetchComplete(IAMToken mOauthToken) {
                // Without the file object there is no extension for the target file name, so no
                // download starts.
                if (mFileObject == null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment saveOffline mFileObject NULL-----");
                    return;
                }
                // Saves mPreviewDataUrl into the download directory as documentID plus extension,
                // for example "abc.png" for id abc and extension png, and sends the token in a
                // "Zoho-oauthtoken <token>" header.
                new DownloadAsyncTask(mPreviewDataUrl, FilePathUtils.getDownloadDirectory(), documentID + "." + mFileObject.getExtn(), "Zoho-oauthtoken " + mOauthToken.getToken(), new DownloadAsyncTask.Callbacks() {
                    @Override
                    public void onPostExecute(String downloadFolder, String downloaded, String downloadDir, String mimetype, boolean success, float size) {
                        // The progress bar is hidden when the task finishes, whether or not the
                        // download succeeded.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onProgressUpdate(float eTag, float downloaded) {
                        // a total of -1 means the size is unknown
                        if (downloaded != -1) {
                            String downLoadedSize = ViewerUtil.userReadableSize(eTag);
                            String totalSize = ViewerUtil.userReadableSize(downloaded);
                            // Percent is eTag times 100 divided by downloaded; for example eTag
                            // 512 and downloaded 2048 give 25. The value is only logged.
                            Integer progress = (int) ((eTag * 100) / downloaded);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment saveOffline onProgressUpdate:" + progress + ":" + downLoadedSize + " / " + totalSize);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment saveOffline onError:" + message);
                    }

                    @Override
                    public void onCancelled() {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment saveOffline onCancelled-----");
                    }

                }).execute();
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes mError) {
                BaseActivity.onEspressoDecrement();
            }
        });
    }

    @Override
    public void isFilePreviewLoaded(boolean isLoaded) {
        if(isLoaded)
           loadLottieNoPreviewView();
        else
            hideLottieLoaders();
    }

    @NotNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        String selectionClause = null;
        String[] selectionArgs = null;
        String[] projections = null;
        Uri contentUri = null;
        switch (id)
        {
            case dbLoaderFileObject:
                selectionClause = "file_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                projections = FilesLoader.filesProjection;
                contentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                break;
            case dbLoaderFilePreview:
                selectionClause = "preview_id = ?";
                selectionArgs = new String[]{String.valueOf(documentID)};
                projections = FilePreviewLoader.filePreviewProjection;
                contentUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                break;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment Loader onCreateLoader:"+documentID+":"+selectionClause);
        return new CursorLoader(getActivity(),contentUri,projections,selectionClause,selectionArgs,null);
    }

    @Override
    public void onLoadFinished(@NotNull Loader<Cursor> loader, Cursor cursor) {
        int loaderID = loader.getId();

        // An empty cursor is only logged here; each loader case below handles zero rows in its own
        // way.
        if(cursor.getCount()==0)
        {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onLoadFinished CURSOR is 0:"+loaderID+":"+cursor.getCount());
        }

        switch (loaderID)
        {
            case dbLoaderFileObject:
                // The first row becomes the file object. With no row, loadPreviewDataUrl(null)
                // builds the fallback URL from documentID, or shows no preview if there is no id.
                if(cursor.getCount()>0)
                {
                    cursor.moveToFirst();
                    mFileObject = FilesLoader.filesFromCursor(cursor);
                }else
                {
                    loadPreviewDataUrl(null);
                }
                break;

            case dbLoaderFilePreview:
                // A cached preview row is loaded at once. A preview set earlier by another source
                // also prevents the server request below.
                if(cursor.getCount()>0)
                {
                    cursor.moveToFirst();
                    mFilePreview= FilePreviewLoader.getPreviewFromCursor(cursor);
                    loadPreviewDataUrl(mFilePreview);
                }
                //for loading the offline preview ,the cursor count will be 0
                //and need to do the GetFilePreviewObject explicitly for loading the ZDHD related previews
                if(mFilePreview==null) {
                    getFilePreviewObject(mFileObject);
                }
                break;
        }
    }

    private void getFileBreadCrumbs(final Files mFileObject)
    {
        if(mFileObject!=null&&NetworkUtil.isOnline())
        {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getFileBreadCrumbsList(mFileObject,ImageViewerFragment.this, 44, connector);
                }
            });
        }
        if(!NetworkUtil.isOnline())
        {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment getFileBreadCrumbs mFileObject Offline-------");
            loadPreviewDataUrl(null);
        }
        else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment getFileBreadCrumbs mFileObject NULL-------");
            loadLottieNoPreviewView();
        }
    }

    /**
     * Online with a file object, the preview is requested with code 72; the result arrives in
     * onSuccessAPIObject, and failures arrive in onApiException or onSDKException. Offline, or
     * with no file object, the no-preview view is shown at once.
     */
    private void getFilePreviewObject(final Files mFileObject)
    {
        if(mFileObject!=null&& NetworkUtil.isOnline())
        {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getFilePreviewObject(mFileObject,ImageViewerFragment.this, 72, connector);
                }
            });
        }
        else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment getFileBreadCrumbs mFileObject NULL-------");
            loadLottieNoPreviewView();
        }
    }

    /**
     * Takes the URL from the preview if one is given, which may itself be null or empty. If no
     * usable URL results and documentID is known, it builds a download URL through ZDocsURL and
     * appends the user agent. A non-empty URL starts an image load that reports back to
     * isFilePreviewLoaded; otherwise the no-preview view is shown.
     */
    private void loadPreviewDataUrl(PreviewInfo filePreview)
    {
        if(filePreview!=null)
            mPreviewDataUrl = filePreview.getPreviewDataUrl();

        // This branch and the next build the same URL: the first handles a null URL and the second
        // an empty string, such as a preview whose URL field is "".
        if(mPreviewDataUrl==null&&documentID!=null)
        {
            mPreviewDataUrl = ZDocsURL.getRequiredURL(116, documentID, true, 151, false, 0, false);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadPreviewDataUrl - 2:" + mPreviewDataUrl);
            if(mPreviewDataUrl!=null) {
                mPreviewDataUrl = ZDocsURL.appendDownloadUserAgent(mPreviewDataUrl, false);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadPreviewDataUrl - Add User Agent 2:" + mPreviewDataUrl);
            }
        }else if(TextUtils.isEmpty(mPreviewDataUrl)&&documentID!=null)
        {
            mPreviewDataUrl = ZDocsURL.getRequiredURL(116, documentID, true, 151, false, 0, false);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadPreviewDataUrl - 3:" + mPreviewDataUrl);
            if(mPreviewDataUrl!=null) {
                mPreviewDataUrl = ZDocsURL.appendDownloadUserAgent(mPreviewDataUrl,false);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadPreviewDataUrl - Add User Agent 3:" + mPreviewDataUrl);
            }
        }

        if(mPreviewDataUrl!=null&&!TextUtils.isEmpty(mPreviewDataUrl)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment loadPreviewDataUrl - 4:" + mPreviewDataUrl);
            ImageUtils.setImagePreviewWithListener(mPreviewDataUrl, previewImageView, getActivity(), 1,this,null);
            // Marks that a load has started, so a later onFilePreviewObject does not reload the
            // same image.
            isPreviewAPICalled=true;
        }else
        {
            loadLottieNoPreviewView();
        }
    }

    @Override
    public void onLoaderReset(@NotNull Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onLoaderReset:"+loader.getId());
    }

    @Override
    public void onClick(View view) {
        // A tap on the image reaches the activity as a document click at index 0.
        if(view.getId()==R.id.preview_image_view)
        {
            activityCallback.onDocumentClick(0);
        }
    }

    @Override
    public void onSuccessAPIObjectList(List list, Object data, String isPageLoad, boolean isSuccessful, int requestCode) {
        Object object = data;
        switch (requestCode)
        {
            // Breadcrumb responses (code 44) are only logged, parent by parent; nothing in the
            // view changes. The list is cast without checking element types.
            case 44:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList Size:"+list.size());
                List<BreadCrumbs> breadCrumbsList = (List<BreadCrumbs>) list;
                for(BreadCrumbs breadCrumbs : breadCrumbsList)
                {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList breadCrumbs getParentId:"+breadCrumbs.getParentId().size());

                    List<ParentId> parentIDs = breadCrumbs.getParentId();
                    for(ParentId parent : parentIDs)
                    {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList breadCrumbs:"+breadCrumbs.getType()+":"+parent.getName()+":"+parent.getBaseParentId());
                    }
                }
                break;

            default:PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObjectList default:"+object);
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object data, boolean isSuccessful, int requestCode) {
        Object object = data;
        switch (requestCode)
        {
            case 72:
                // Code 72 stores the server preview as a one-element list in the preview table, so
                // a later loader 2 query finds it, and then loads its URL.
                mFilePreview = (PreviewInfo) object;
                List<PreviewInfo> previewInfoList = new ArrayList<>();
                previewInfoList.add(mFilePreview);
                FilePreviewLoader.insertFilePreview(previewInfoList);
                loadPreviewDataUrl(mFilePreview);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObject TYPE_FILE_PREVIEW:"+mFilePreview.getId()+":"+mFilePreview.getPreviewDataUrl());
                break;

            case 109:
                //file detail with capabilities fetched from server
                mFileObject = (Files) object;
                PrintLogUtils.getInstance().printLog(1,"","-----Check ImageViewerFragment onSuccessAPIObject TYPE_FILE_CAPABILITIES_OBJECT:"+mFileObject.name);
                FilesLoader.insertOrUpdateFilesObject(mFileObject);
                checkShareMenu();
                checkPropertiesMenu();
                break;

            case 78:
                // Code 78 only saves the updated file row; the view is left as it is.
                Files files=(Files) object;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIObject TYPE_MARK_AS_READ:"+files.name+":"+files.getIsUnread()+":"+files.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(files);
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean data, Object object, String isPageLoader, int requestCode) {
        // Boolean API results are only logged.
        boolean isSuccess = data;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onSuccessAPIBoolean:"+isSuccess);
    }

    @Override
    public void onApiException(Throwable throwable, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onApiException:"+requestCode+":"+throwable.toString());
        // The token is validated for every failed request, but only a preview failure (code 72)
        // changes the screen. Hiding and then showing leaves the no-preview view visible, the
        // image hidden and a white background.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(requestCode==72)
        {
            hideLottieLoaders();
            loadLottieNoPreviewView();
        }
    }

    @Override
    public void onSDKException(Throwable throwable, String message, int requestCode) {
        // An invalid-token message stays silent, and code 72 with "Unauthorized access" is only
        // logged. Other messages are toasted if the fragment is attached, and a null message skips
        // the toast entirely.
        if(message!=null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment onSDKException:" + requestCode + ":" + message);
            if (!message.equalsIgnoreCase("Invalid OAuth token.")) {
                if ((requestCode == 72) && message.equalsIgnoreCase("Unauthorized access")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ImageViewerFragment onSDKException TYPE_FILE_PREVIEW:" + requestCode + ":" + message);
                } else if (isAdded()) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        }
        //checking if throwable is of type AccessTokenInvalid or Invalid_Refresh_Token
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(requestCode==72)
        {
            hideLottieLoaders();
            loadLottieNoPreviewView();
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onRxDisposable:"+disposable.isDisposed());
        // Each subscription is added to BaseActivity's shared composite instead of being held by
        // this fragment.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onFilePreviewObject(PreviewInfo filePreview, int requestCode) {
        //check if file Preview is successfully fetched from server then load the preview URL
        if(filePreview!=null)
        {
            // The preview is stored even when an image load has already started, so later code
            // sees the newest record.
            mFilePreview = filePreview;
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onFilePreviewObject:"+requestCode+":"+isPreviewAPICalled+":"+mFilePreview.getPreviewDataUrl());
            if(!isPreviewAPICalled) {
                loadPreviewDataUrl(mFilePreview);
            }
        }
    }

    @Override
    public void onFilePreviewError(Throwable throwable, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check ImageViewerFragment onFilePreviewError:"+requestCode);

        // Only preview requests (code 72) switch to the no-preview view; errors with other codes
        // are just logged.
        if(requestCode==72)
        {
            loadLottieNoPreviewView();
        }
    }
}
