package com.zoho.work.drive.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Event;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.FilePreviewPagerAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.BreadCrumbsLoader;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IEmailAttachmentListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.model.FileOpenAuditModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.PreviewNotAvailableFragment;
import com.zoho.work.drive.viewer.ViewerBaseFragment;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the callback target for the whole screen. Every DocsSdkApiFetch call below
 * passes ViewerActivity.this, so replies, SDK errors and API errors all land in the listener
 * methods further down. Those methods tell one request from another only by the integer request
 * type given when the call was made, so a new request must use a type number that the switch
 * statements handle, or its reply reaches only the default log branch.
 */
public class ViewerActivity extends BaseActivity implements View.OnClickListener,IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IViewerInterface, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IResourceTrashListener,IZohoIAMListener, IPermissionListener, IEmailAttachmentListener {

    /**
     * A delay of zero still makes postDelayed queue the runnable on the main looper rather than
     * run it inline. hideToolBar and showToolBar therefore finish their own work first, and the
     * system-UI flags change on a later pass of the loop.
     */
    private static final int UI_ANIMATION_DELAY = 0;
    private Toolbar mToolbar;
    /**
     * Mirrors whether the action bar is shown. hideToolBar clears it and showToolBar sets it, and
     * toggle reads it to choose which of the two to call. It starts true because the toolbar is
     * visible once onCreate has installed it.
     */
    private boolean isToolbarVisible = true;
    /**
     * The file currently shown and acted on. It is first set from the files_object extra, then
     * replaced by onViewPagerSelected on each page change, by the file-object loader, and by the
     * replies to request types 9, 24, 50, 49, 13, 109 and 126. onCreateOptionsMenu,
     * onDownloadClick and the rename, trash and share flows read it, and several of them call
     * methods on it without a null check, so it has to be set before the menu is built or an
     * action runs.
     */
    private Files mFilesObject;
    private ViewPager mViewPager;
    private FilePreviewPagerAdapter mViewPagerAdapter;
    /**
     * Id of the file on screen. It is taken from the docs_file_id extra and overwritten with the
     * resource id on every page change. The file and preview loaders read it when they are
     * created, and the download, email attachment and options-sheet capability lookups use it as
     * well.
     */
    private String documentId;
    private List<FileInfo> mFileInfoList;
    private List<Files> mFilesList;
    private CoordinatorLayout bottomSheetCoordinatorLayout;
    private String mFileName = null;
    private String mFileExtension = null;
    /**
     * The launch extras bundle. Besides being read in onCreate, it is reused as the argument
     * bundle for the options sheet, the comments screen and the share screen, and keys are added
     * to it each time. A key written for one action therefore remains in the bundle for later
     * ones. When the activity starts without extras it is null, and the methods that write into it
     * would then fail.
     */
    private Bundle mBundle;
    public Menu mViewerActivityMenu;
    private String mWorkspaceID = null;
    /**
     * Limits the preview loader to a single server preview request per activity instance. It
     * becomes true right after the first request for an empty preview cursor, so later empty
     * results do not trigger another fetch. Nothing in the activity sets it back to false.
     */
    private boolean isFilePreviewCalled = false;
    private FrameLayout mContentView;
    /**
     * Bound to the main looper, so the hide and show runnables posted through it change views on
     * the UI thread. hideToolBar and showToolBar each remove the other's pending runnable before
     * posting their own, so that only the latest request takes effect.
     */
    private Handler mHideHandler = new Handler(Looper.getMainLooper());
    /**
     * Loader ids for the three CursorLoaders. onCreateLoader and onLoadFinished switch on these
     * values, and onPause destroys all three. They must stay distinct from one another, because a
     * repeated id would hand one query's cursor to the wrong case.
     */
    private final int dbLoaderFileObject = 1;
    private final int dbLoaderFilePreview = 2;
    private final int dbLoaderFileList = 4;
    private View simpleLoaderView;
    /**
     * Becomes true once either download receiver has been registered, by onDownloadClick or
     * onEmailAttachmentFlag. onDestroy unregisters both receivers only when it is set.
     */
    private boolean isDownloadReceiverEnabled = false;
    /**
     * When true, onViewPagerSelected skips the preview fetch, the menu hides properties and more,
     * and the share bundle below is passed to the pager adapter, the fragment arguments and the
     * download call.
     */
    private boolean isFromExternalShare = false;
    /**
     * An offline file skips the capability check, the mark-as-read request, the access-time update
     * and the preview fetch on page change. It also hides both menu groups in onCreateOptionsMenu.
     */
    private boolean isOfflineFile = false;
    /**
     * Sole receiver of preview results and preview errors. It is set by setFilePreviewListener.
     * While it is null, onFilePreviewObject, onFilePreviewError, onApiException and the preview
     * case of onSDKException log the event or drop it.
     */
    private IViewerInterface filePreviewObjectListener = null;
    /**
     * Backing list for the pager. A page's position equals its index in this list, and
     * onPageScrolled and onPageSelected rely on that by calling get(position) to find the file for
     * a page.
     */
    private ArrayList<Files> mPreviewFilesList = null;
    /**
     * Menu item references that onCreateOptionsMenu assigns from the inflated menu. They stay null
     * until the menu is first created and are replaced each time it is rebuilt.
     */
    public MenuItem shareMenu = null;
    public MenuItem propertiesMenu = null;
    public MenuItem downloadMenu = null;
    public MenuItem moreMenu = null;
    public MenuItem editMenu = null;
    public MenuItem offlineRefreshMenu = null;
    public MenuItem mOfflineMenuGroup = null;
    public MenuItem mNormalMenuGroup = null;
    /**
     * Set of developer file extensions, parsed lazily by isDeveloperFile and reused after the
     * first successful parse.
     */
    private JSONObject supportedDevFiles = null;
    /**
     * Extra bundle that comes with an externally shared file. It is read only when the
     * is_from_external_share key is present, and is then passed on to the pager adapter, the
     * fragment arguments and the download call.
     */
    private Bundle externalShareData;

    @Override
    public int getContentView() {
        // The views that onCreate and initView look up are expected in this layout: the toolbar,
        // file_preview_pager, viewer_fragment, coordinatorLayout and simple_loader_view.
        return R.layout.activity_viewer;
    }

    /**
     * onDownloadClick registers this receiver on the DownloadServices action. It shows the
     * completion toast only when the broadcast carries extras, so a broadcast without extras
     * passes unnoticed.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle intentBundle = intent.getExtras();
            if(intentBundle != null){
                Toast.makeText(ViewerActivity.this, ViewerActivity.this.getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Makes the settled-position check in onPageScrolled run once. The first scroll callback with
     * a zero offset clears the flag whatever the position, and only position 0 then calls
     * onViewPagerSelected from there.
     */
    private boolean isFirstPage = true;
    /**
     * Second step of hiding, posted by hideToolBar after the action bar is gone. LOW_PROFILE,
     * FULLSCREEN and HIDE_NAVIGATION hide the bars, the LAYOUT flags stop the content from
     * resizing when they go, and IMMERSIVE_STICKY lets a swipe bring the bars back only briefly.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        public void run() {
            // Delayed removal of status and navigation bar
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    /**
     * Posted by showToolBar once the fullscreen flags are cleared. It shows the support action bar
     * with animation, and does nothing if no action bar is installed.
     */
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar ab = getSupportActionBar();
            if (ab != null){
                ab.setShowHideAnimationEnabled(true);
                ab.show();
            }
        }
    };
    /**
     * onEmailAttachmentFlag registers this receiver on the same DownloadServices action as the
     * download receiver. Any such broadcast hides the loader view that isFileDownloadInitiated
     * showed.
     */
    private BroadcastReceiver emailAttachmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity BroadcastReceiver------");
            hideSimpleLoader();
        }
    };
    /**
     * Results of the enclosing-folder lookup. onShowInEnclosingFolder clears all four,
     * getFilesBreadCrumbs fills them, and setResultAndLaunchMainActivity reads
     * breadCrumbsTeamFolderID directly from the field instead of taking it as a parameter.
     */
    private String searchedEnterpriseId = null;
    private String searchedFileTeamId = null;
    private String breadCrumbsTeamFolderID = null;
    private Files mBreadCrumbsFileObject = null;

    /**
     * Reads the launch extras, installs the toolbar, then picks the viewer path. Suite documents
     * either leave for their own app or get one fragment, epubs get one fragment, and every other
     * file becomes a pager page. A path that hands the file to another app calls finish() without
     * showing anything here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras none of the fields are filled and initView is not called, so mFilesObject
        // stays null and the pager path below starts with an empty list.
        mBundle = getIntent().getExtras();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the up arrow can be enabled without a null check.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (mBundle != null){
            if(mBundle.containsKey("docs_file_id")){
                documentId = mBundle.getString("docs_file_id");
            }
            if (mBundle.containsKey("docs_file_name")){
                mFileName = mBundle.getString("docs_file_name");
            }
            if (mBundle.containsKey("files_object")){
                mFilesObject = (Files) mBundle.getSerializable("files_object");
            }
            // The share bundle is read only together with the flag. An intent that carries
            // external_share_bundle without is_from_external_share leaves externalShareData null.
            if (mBundle.containsKey("is_from_external_share")){
                isFromExternalShare = mBundle.getBoolean("is_from_external_share");
                externalShareData = mBundle.getBundle("external_share_bundle");
            }
            if (mBundle.containsKey("is_offline_file")){
                isOfflineFile = mBundle.getBoolean("is_offline_file");
            }
            // initView has to run before anything touches mContentView, simpleLoaderView or the
            // bottom sheet layout, and the toolbar title below needs the file object read from the
            // extras just above.
            initView();
            if(mToolbar != null && mFilesObject != null && mFilesObject.name != null){
                // Records this file as the last one accessed. clearAccessedFileID removes the
                // record when the file is handed to another app or when the user backs out.
                ZFCMPreference.instance.saveLastAccessedFileID(mFilesObject.getResourceId());
                mToolbar.setTitle(mFilesObject.name);
            }
        }
        // A suite document is routed by the type code that getFileExtensionType returns. The
        // writer code 3002, the sheet code 3001 and the show code 3003 each test whether the
        // matching app can take the file. A code that matches none of the cases leaves the screen
        // with no viewer at all.
        if(FileExtensionUtils.isZohoSuiteFile(mFilesObject)){
            String fileType = mFilesObject.getType();
            String fileExtension = mFilesObject.getExtn();
            int zohoFileType = FileExtensionUtils.getFileExtensionType(fileType,fileExtension);
            switch(zohoFileType){
                case 3002:
                    // If the writer app check passes, the record is cleared, the document opens
                    // there and the viewer finishes. Otherwise the file is shown in this activity
                    // through loadDefaultViewers with the same type code.
                    if(ZohoWriterUtils.checkZohoWriter(ViewerActivity.this)){
                        clearAccessedFileID();
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener FILE_TYPE_ZOHO_WRITER 1:"+mFilesObject.name);
                        ZohoWriterUtils.openWriterDocument(ViewerActivity.this,mFilesObject.getResourceId(),mFilesObject.getParentId());
                        finish();
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener FILE_TYPE_ZOHO_WRITER 2:"+mFilesObject.name);
                        loadDefaultViewers(fileType,fileExtension,zohoFileType);
                    }
                    break;
                case 3001:
                    if(ZohoSheetUtils.checkZohoSheet(ViewerActivity.this)){
                        clearAccessedFileID();
                        // The sheet app receives a flag from isZohoSheetSupportingFile along with
                        // the resource and parent ids. The activity finishes as soon as the
                        // handoff is made.
                        boolean isZohoSheetConvertibleType = FileExtensionUtils.isZohoSheetSupportingFile(fileType,fileExtension);
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener FILE_TYPE_ZOHO_SHEET 1:"+isZohoSheetConvertibleType);
                        ZohoSheetUtils.openZohoSheet(ViewerActivity.this,isZohoSheetConvertibleType,mFilesObject.getResourceId(),mFilesObject.getParentId());
                        finish();
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener FILE_TYPE_ZOHO_SHEET 2-----");
                        loadDefaultViewers(fileType,fileExtension,zohoFileType);
                    }
                    break;
                case 3003:
                    PrintLogUtils.getInstance().printLog(3,"","-----Check ViewerUtil callViewerActivity FILE_TYPE_ZOHO_SHOW---------");
                    if(ZohoShowUtils.checkZohoShow(ViewerActivity.this)){
                        clearAccessedFileID();
                        // The show handoff passes only the resource id, unlike the writer and
                        // sheet handoffs, which also pass the parent id.
                        ZohoShowUtils.doShowAppSwitching(ViewerActivity.this,mFilesObject.getResourceId(),false);
                        finish();
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener FILE_TYPE_ZOHO_SHOW 1-------");
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener FILE_TYPE_ZOHO_SHOW 2-------");
                        loadDefaultViewers(fileType,fileExtension,zohoFileType);
                    }
                    break;

            }

        }else {
            // An epub always uses the single-fragment path with type code 3024, and never the
            // pager, even when there are other files that could be paged.
            if(mFilesObject != null && (mFilesObject.getExtn() != null && mFilesObject.getExtn().equalsIgnoreCase("epub"))){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener epub-------");
                loadDefaultViewers(mFilesObject.getType(),mFilesObject.getExtn(),3024);
            }else {

                int requiredIndex = 0;
                // The page list is built only once. It holds mFilesList when that list has
                // entries, otherwise just mFilesObject, and stays empty when both are missing.
                if (mPreviewFilesList == null){
                    mPreviewFilesList = new ArrayList<>();
                    if(mFilesList != null && mFilesList.size() > 0){
                        mPreviewFilesList.addAll(mFilesList);
                    }else {
                        if (mFilesObject != null){
                            mPreviewFilesList.add(mFilesObject);
                        }
                    }
                }

                // Makes sure the opened file is one of the pages and finds its position. indexOf
                // relies on Files.equals. A file that is not found is appended, so with three
                // pages already present it becomes index 3.
                if(mPreviewFilesList != null && mFilesObject != null){
                    int index = mPreviewFilesList.indexOf(mFilesObject);
                    if (index < 0){
                        mPreviewFilesList.add(mFilesObject);
                        requiredIndex = mPreviewFilesList.indexOf(mFilesObject);
                        PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity position 1:"+requiredIndex+":"+mPreviewFilesList.size());
                    }else {
                        requiredIndex = index;
                        PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity position 2:"+requiredIndex+":"+mPreviewFilesList.size());
                    }
                }
                mViewPager = (ViewPager) findViewById(R.id.file_preview_pager);
                mViewPagerAdapter = new FilePreviewPagerAdapter(ViewerActivity.this, getSupportFragmentManager(),mPreviewFilesList
                        ,isOfflineFile,externalShareData,isFromExternalShare);
                mViewPager.setAdapter(mViewPagerAdapter);
                // Keeps one page on each side of the current one alive, so swiping to a neighbour
                // reuses its fragment instead of building a new one.
                mViewPager.setOffscreenPageLimit(1);
                // requiredIndex is 0 or an index found in, or just added to, the list, so the
                // pager opens directly on the launched file.
                if (requiredIndex >= 0){
                    mViewPager.setCurrentItem(requiredIndex);
                }
                ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // A first callback with zero offset means the pager has settled on a page.
                        // For position 0 this runs the page-selection work with the fragment at
                        // the current item.
                        if(isFirstPage && positionOffset == 0 && positionOffsetPixels == 0){
                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onPageScrolled:"+position+":"+positionOffset+":"+positionOffsetPixels);
                            isFirstPage = false;
                            if (position == 0){
                                onViewPagerSelected(position,mPreviewFilesList.get(position),(ViewerBaseFragment) mViewPagerAdapter.getItem(mViewPager.getCurrentItem()));
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Every fragment in the adapter is stopped before the current one is
                        // started, so only the visible page keeps running. The cast requires every
                        // fragment the adapter holds to be a ViewerBaseFragment.
                        List<Fragment>fragments = mViewPagerAdapter.mFragments;
                        for (Fragment fragment:fragments) {
                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onPageSelected-----");
                            ((ViewerBaseFragment)fragment).stopAllActivity();
                        }
                        // With no pages there is no fragment to start and nothing to select. The
                        // current fragment is taken from getCurrentItem(), which matches position
                        // because setCurrentItem has already run.
                        if(mViewPagerAdapter.getCount() > 0){
                            ViewerBaseFragment currentFragment = (ViewerBaseFragment) mViewPagerAdapter.getItem(mViewPager.getCurrentItem());
                            currentFragment.startAllActivity();
                            if (position > -1){
                                PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onPageSelected 1:"+position);
                                onViewPagerSelected(position,mPreviewFilesList.get(position),currentFragment);
                            }else {
                                PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onPageSelected 2:"+position);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onPageScrollStateChanged:"+state);
                    }
                };
                mViewPager.addOnPageChangeListener(onPageChangeListener);
                // The listener was attached after setCurrentItem, so it never saw the starting
                // page. Calling onPageSelected by hand gives that page the same start and
                // selection work that a swipe would.
                onPageChangeListener.onPageSelected(requiredIndex);
            }
        }

    }

    /**
     * Spreadsheet-like type names, compared without regard to case, always go to the sheet app and
     * end the activity. Every other type gets a DocumentListener from getDocumentFragment. Both
     * fileType and fileExtension are dereferenced here, so neither may be null.
     */
    private void loadDefaultViewers(String fileType,String fileExtension,int zohoFileType){
        if (!fileType.equalsIgnoreCase("zohosheet")
                && !fileType.equalsIgnoreCase("sheet")
                && !fileType.equalsIgnoreCase("spreadsheets")
                && !fileType.equalsIgnoreCase("spreadsheet")
                && !fileType.equalsIgnoreCase("xls")
                && !fileType.equalsIgnoreCase("sxc")){

            DocumentListener documentFragment = FileExtensionUtils.getDocumentFragment(fileType,fileExtension, true);
            // A listener that is a Fragment is placed in the container, except that a csv file
            // gets the preview-not-available fragment instead. A listener that is not a fragment
            // receives the file object and this activity directly, and a null listener leaves the
            // screen empty.
            if(documentFragment instanceof Fragment){
                if (fileExtension.equalsIgnoreCase("csv")){
                    addRequiredFragment(new PreviewNotAvailableFragment(),zohoFileType,zohoFileType);
                }else {
                    addRequiredFragment((Fragment) documentFragment,zohoFileType,zohoFileType);
                }
            }else if(documentFragment != null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity initDocumentListener OtherFileViewer---------");
                documentFragment.setFileObject(mFilesObject,ViewerActivity.this,zohoFileType);
            }
        }else {
            clearAccessedFileID();
            boolean isZohoSheetConvertibleType = FileExtensionUtils.isZohoSheetSupportingFile(fileType,fileExtension);
            PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity initDocumentListener fileType zohosheet:"+fileType+":"+fileExtension+":"+isZohoSheetConvertibleType);
            ZohoSheetUtils.openZohoSheet(ViewerActivity.this,isZohoSheetConvertibleType,mFilesObject.getResourceId(),mFilesObject.getParentId());
            finish();
        }
    }

    /**
     * Passes the current file's id, name, type, extension and parent folder to the fragment as
     * arguments. is_offline_file is always written as false here, and is_unread_file is copied
     * from the extras, where a missing key reads as false.
     */
    private void addRequiredFragment(Fragment fragment, int fileItemType,int zohoFileType) {

        if(fragment != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity addRequiredFragment:"+fragment.getClass().getName());
            Bundle bundle = new Bundle();
            bundle.putString("document_ID", documentId);
            bundle.putString("document_name", mFileName);
            bundle.putInt("docs_file_item_type", fileItemType);
            bundle.putBoolean("is_offline_file",false);
            bundle.putBoolean("is_unread_file",mBundle.getBoolean("is_unread_file"));
            if (mFilesObject !=null) {
                bundle.putString("current_folder_id",mFilesObject.getParentId());
                bundle.putString("docs_file_extension",mFilesObject.getExtn());
                bundle.putString("docs_file_type",mFilesObject.getType());
                bundle.putSerializable("files_object",mFilesObject);
            }
            if(isFromExternalShare){
                bundle.putBoolean("is_from_external_share",true);
                if(externalShareData != null){
                    bundle.putBundle("external_share_bundle",externalShareData);
                }
            }
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment replaces whatever the container held and is pushed onto the back stack.
            // onBackPressed still finishes the activity after the back stack has handled the
            // press.
            transaction.replace(R.id.viewer_fragment, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity addRequiredFragment Fragment NULL-----------");
        }

    }

    /**
     * Makes the file at position the current one and refreshes everything that depends on it: the
     * preview request, the toolbar title, the id, name and extension fields, capabilities, the
     * unread state and the local access time. A null file only logs.
     */
    private void onViewPagerSelected(int position,Files fileObject, ViewerBaseFragment currentFragment) {
        if(fileObject != null){
            mFilesObject = fileObject;
            // Preview requests are made only for online files that are not external shares, and
            // only when the page has a fragment. The fragment's docs_file_item_type argument, or
            // -1 when the argument is missing, is passed with the request.
            if(currentFragment != null && !isOfflineFile){
                if(currentFragment.getArguments() != null && currentFragment.getArguments().containsKey("docs_file_item_type")){
                    int fileItemType = currentFragment.getArguments().getInt("docs_file_item_type");
                    // For the writer type 3002 no preview is fetched. The listener is told
                    // straight away with a preview error for type 3002, which carries the file.
                    if(fileItemType == 3002 && filePreviewObjectListener != null){
                        PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onViewPagerSelected fileItemType 1:"+fileItemType);
                        filePreviewObjectListener.onFilePreviewError(null,3002,mFilesObject,-1);
                    }else{
                        if(!isFromExternalShare){
                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onViewPagerSelected fileItemType 2:"+fileItemType);
                            currentFragment.getFilesPreviewObject(mFilesObject.getResourceId(),mFilesObject,false, filePreviewObjectListener,fileItemType);
                        }
                    }
                }else{
                    if(!isFromExternalShare){
                        PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onViewPagerSelected fileItemType-----");
                        currentFragment.getFilesPreviewObject(mFilesObject.getResourceId(),mFilesObject,false, filePreviewObjectListener,-1);
                    }
                }
            }
            if(mToolbar != null && mFilesObject !=null && mFilesObject.name != null){
                PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity menu name-----"+mFilesObject.name);
                mToolbar.setTitle(mFilesObject.name);
            }
            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onViewPagerSelected 1:"+position+":---:"+mFilesObject.name);
            // Keeping these three fields in step with the page means that a later download, email
            // attachment or loader restart acts on the file being viewed rather than the one first
            // opened.
            documentId = mFilesObject.getResourceId();
            mFileName = mFilesObject.name;
            mFileExtension = mFilesObject.getExtn();
            // Everything in this block is skipped for offline files. An unread file gets a
            // mark-as-read request with type 78, whose reply only updates the local table, and the
            // local access time is stamped on every selection.
            if(!isOfflineFile){
                checkFileCapabilities(mFilesObject);
                if(mFilesObject.getIsUnread()){
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check ViewerActivity onViewPagerSelected TYPE_MARK_AS_READ File Name:"+mFilesObject.name);
                            DocsSdkApiFetch.makeSingleFileAsRead(mFilesObject,ViewerActivity.this,78,mZTeamDriveAPIConnector);
                        }
                    });

                }
                FilesLoader.filesUpdateUserAccessedTime(fileObject, System.currentTimeMillis());
            }
        }else {
            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onViewPagerSelected 2:"+position);
        }

    }

    /**
     * Switches between the offline and normal menu groups. It sets both the group items'
     * visibility and the menu's group visibility, so either handle produces the same result.
     */
    private void onUpdateMenuItems(){
        if(isOfflineFile){
            if(mOfflineMenuGroup != null){
                mOfflineMenuGroup.setVisible(true);
            }
            if(mNormalMenuGroup != null){
                mNormalMenuGroup.setVisible(false);
            }
            if(mViewerActivityMenu != null){
                mViewerActivityMenu.setGroupVisible(R.id.viewer_normal_menu,false);
                mViewerActivityMenu.setGroupVisible(R.id.viewer_offline_menu,true);
            }
        }else{
            if(mOfflineMenuGroup != null){
                mOfflineMenuGroup.setVisible(false);
            }
            if(mNormalMenuGroup != null){
                mNormalMenuGroup.setVisible(true);
            }
            if(mViewerActivityMenu != null){
                mViewerActivityMenu.setGroupVisible(R.id.viewer_normal_menu,true);
                mViewerActivityMenu.setGroupVisible(R.id.viewer_offline_menu,false);
            }
        }
    }

    /**
     * Up finishes the activity directly, without the keyboard hiding and the clearAccessedFileID
     * call that onBackPressed performs.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Rebuilds the menu from scratch and takes fresh item references. For an offline file both
     * groups are hidden. An external share hides properties and more and shows download according
     * to capability. Otherwise share and properties are exclusive: a file that can be shared shows
     * share and hides properties, and one that cannot shows properties instead. When capabilities
     * are null, every item keeps its inflated visibility.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.image_viewer_menu, menu);
        mViewerActivityMenu = menu;
        downloadMenu = menu.findItem(R.id.action_download);
        shareMenu = menu.findItem(R.id.action_share);
        propertiesMenu = menu.findItem(R.id.action_properties);
        moreMenu = menu.findItem(R.id.action_more);
        editMenu = menu.findItem(R.id.action_edit);
        offlineRefreshMenu = menu.findItem(R.id.action_offline_refresh);
        mOfflineMenuGroup = menu.findItem(R.id.viewer_offline_menu);
        mNormalMenuGroup = menu.findItem(R.id.viewer_normal_menu);
        if (isOfflineFile){
            mViewerActivityMenu.setGroupVisible(R.id.viewer_normal_menu,false);
            mViewerActivityMenu.setGroupVisible(R.id.viewer_offline_menu,false);
        }else {
            if (isFromExternalShare){
                propertiesMenu.setVisible(false);
                moreMenu.setVisible(false);
                if (mFilesObject.getCapabilities() != null){
                    if (mFilesObject.getCapabilities().getCanDownload()){
                        downloadMenu.setVisible(true);
                    }else {
                        downloadMenu.setVisible(false);
                    }
                }
            }else {
                if (mFilesObject.getCapabilities() != null){
                    if (mFilesObject.getCapabilities().getCanShare()){
                        shareMenu.setVisible(true);
                        propertiesMenu.setVisible(false);
                    }else {
                        shareMenu.setVisible(false);
                        propertiesMenu.setVisible(true);
                    }
                    if (mFilesObject.getCapabilities().getCanDownload()){
                        downloadMenu.setVisible(true);
                    }else {
                        downloadMenu.setVisible(false);
                    }
                    // The edit item is decided only for the writer type 3002 and follows the edit
                    // capability. For any other type it keeps the visibility it was inflated with.
                    int fileType = FileExtensionUtils.getFileExtensionType(mFilesObject.getType(),mFilesObject.getExtn());
                    if(fileType == 3002){
                        if (mFilesObject.getCapabilities().getCanEdit()){
                            editMenu.setVisible(true);
                        }else {
                            editMenu.setVisible(false);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs the action for the tapped item and then always returns the superclass result. The home
     * item goes through onBackPressed, so up from the action bar also clears the accessed-file
     * record.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_properties:
                onFileViewPropertiesButtonClick();
                break;
            case R.id.action_download:
                onDownloadClick();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action_download-------");
                break;
            case R.id.action_share:
                onShareButtonClick();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action_share-------");
                break;
            case R.id.action_more:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action_more-------");
                onMoreButtonClick();
                break;
            // Opening for edit hands the file to the writer app by resource and parent id and then
            // finishes the viewer.
            case R.id.action_edit:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected action edit:"+mFilesObject.name);
                ZohoWriterUtils.openWriterDocument(this,mFilesObject.getResourceId(),mFilesObject.getParentId());
                finish();
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ImageViewerFragment onOptionsItemSelected default-------");
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the properties screen on tab 0 with a new bundle rather than mBundle. While offline it
     * only shows the connection toast.
     */
    public void onFileViewPropertiesButtonClick(){
        PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity onFileViewPropertiesButtonClick------");
        if(NetworkUtil.isOnline()){
            Bundle bundle = new Bundle();
            bundle.putBoolean("set_tool_bar",true);
            bundle.putBoolean("show_activity_tool_bar",false);
            bundle.putInt("properties_menu_selection",0);
            if(mFilesObject != null){
                bundle.putString("docs_file_id",mFilesObject.getResourceId());
                bundle.putString("workspace_id",mFilesObject.getLibraryId());
                bundle.putSerializable("docs_file_object",mFilesObject);
            }
            Intent intent = new Intent(ZohoDocsApplication.getContext(),PropertiesOptionsActivity.class);
            intent.putExtra("properties_options",bundle);
            startActivity(intent);
        }else{
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server for the file object when the device is online. The reply arrives in
     * onSuccessAPIObject under the requestType given here. When offline the call does nothing and
     * reports nothing.
     */
    private void getFileObject(String fileID, int requestType){
        if(NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(fileID,ViewerActivity.this,requestType,mZTeamDriveAPIConnector);
                }
            });
        }
    }

    /**
     * Destroys all three loaders so that none of them delivers a cursor while the activity is
     * paused. A later restartLoader call creates the loader again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getLoaderManager().destroyLoader(dbLoaderFileObject);
        getLoaderManager().destroyLoader(dbLoaderFilePreview);
        getLoaderManager().destroyLoader(dbLoaderFileList);

    }

    /**
     * Looks up the views that the loader, the full-screen flags and the options sheet work on.
     * onCreate calls it only when extras are present, so those fields can be null, and the loader
     * helpers check for that.
     */
    private void initView(){
        bottomSheetCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mContentView = (FrameLayout) findViewById(R.id.viewer_fragment);
        simpleLoaderView = findViewById(R.id.simple_loader_view);
    }

    /**
     * Hides the soft keyboard first, using the focused view's window token. Any exception from the
     * superclass is logged, so that clearing the accessed-file record and finishing still take
     * place.
     */
    @Override
    public void onBackPressed() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager != null && getWindow().getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),0);
            }
            super.onBackPressed();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onBackPressed Exception:"+e.toString());
        }
        clearAccessedFileID();
        finish();
    }

    /**
     * Only the comment view is handled. It opens the comments tab of the properties screen.
     */
    @Override
    public void onClick(View view){
        if(view.getId() == R.id.viewer_comment_view){
            callCommentsFragment();
        }
    }

    /**
     * A list reply with request type 44 stores the breadcrumbs and records a fetch marker for the
     * current file and its parent. Type 118 is only logged, and any other type is ignored.
     * APIObjectList is read for its size before the switch, so it may not be null.
     */
    @Override
    public void onSuccessAPIObjectList(List APIObjectList, Object apiObject, String responseCode, boolean isFinished, int requestType) {
        switch (requestType) {
            case 44:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList FILES_BREAD_CRUMBS:"+APIObjectList.size());
                if(mFilesObject != null){
                    APIFetchLoader.insertApiFetchID(mFilesObject.getResourceId(),mFilesObject.getParentId(),44);
                }
                BreadCrumbsLoader.insertBreadCrumbsList(APIObjectList);
                break;
            case 118:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList FILE_OPEN_AUDIT:"+APIObjectList.size());
                break;
        }

    }

    /**
     * Applies a single-object reply according to its request type. A null object returns at once,
     * and any type without a case is only logged. Most cases store the returned file locally and
     * also make it the current file.
     */
    @Override
    public void onSuccessAPIObject(Object apiObject, boolean isFinished, int requestType) {
        if (apiObject == null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject is NULL----------");
            return;
        }else {
            switch (requestType){
                // The preview is given to the listener first and then cached in the preview table,
                // so the preview loader finds it in the cache next time and makes no new request.
                case 72:
                    PreviewInfo filePreviewResponse=(PreviewInfo) apiObject;
                    onFilePreviewObject(filePreviewResponse,filePreviewResponse.getPreviewStatus(),-1);
                    List<PreviewInfo> previewInfoList = new ArrayList<>();
                    previewInfoList.add(filePreviewResponse);
                    FilePreviewLoader.insertFilePreview(previewInfoList);
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_FILE_PREVIEW:"+filePreviewResponse.getId()
                    +":"+filePreviewResponse.getFileSize()+":"+filePreviewResponse.getPreviewUrl());
                    break;
                // Reply to the trash request sent with type 9 from onShowFileOptionsDialog. The
                // returned file is stored and passed back with its id as RESULT_OK, and the viewer
                // closes.
                case 9:
                    mFilesObject = (Files)apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_RENAME_ROOT_FILE:"+mFilesObject.name);
                    FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                    Intent renameIntent = new Intent();
                    renameIntent.putExtra("files_object",mFilesObject);
                    renameIntent.putExtra("docs_file_id",mFilesObject.getResourceId());
                    setResult(Activity.RESULT_OK,renameIntent);
                    finish();
                    break;
                // Reply to the rename sent with type 24. The returned file is stored and becomes
                // current, and the viewer stays open.
                case 24:
                    mFilesObject = (Files)apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_RENAME_ROOT_FILE:"+mFilesObject.name);
                    FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                    break;
                // Reply to the fetch made when the file cursor was empty. Restarting the preview
                // loader while online continues the chain from the file object to its preview.
                case 50:
                    mFilesObject = (Files) apiObject;
                    if(NetworkUtil.isOnline()){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_FILE_OBJECT:"+mFilesObject.name +":"+mFilesObject.getResourceId());
                        LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview,null, this);
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_FILE_OBJECT NULL-------");
                    }
                    break;
                // Reply to the favourite toggle. The toast text is the file name followed by the
                // added or removed message, chosen by the returned favorite flag.
                case 49:
                    Files favouritesObject = (Files) apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_FILE_FAVOURITE:"+favouritesObject.name+":"+favouritesObject.favorite);
                    FilesLoader.insertOrUpdateFilesObject(favouritesObject);
                    mFilesObject = favouritesObject;
                    if(favouritesObject.favorite){
                        DisplayUtils.showToast(this,favouritesObject.name+ ZohoDocsApplication.getContext().getResources().getString(R.string.status_msg_add_favourites));
                    }else{
                        DisplayUtils.showToast(this,favouritesObject.name+ ZohoDocsApplication.getContext().getResources().getString(R.string.status_msg_remove_favourites));
                    }
                    break;
                // The mark-as-read reply only updates the local table. mFilesObject is left as it
                // was.
                case 78:
                    Files readFileObject = (Files) apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_MARK_AS_READ:"+readFileObject.name+":"+readFileObject.getIsUnread()+":"+readFileObject.getResourceId());
                    FilesLoader.insertOrUpdateFilesObject(readFileObject);
                    break;
                case 120:
                    Settings mTeamSettingsCapabalities = (Settings) apiObject;
                    boolean isWorkSpaceExternalSharingAvailable = mTeamSettingsCapabalities.getAllowExternalSharing();
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_TEAM_SETTINGS_OBJECT:"+mTeamSettingsCapabalities.allowExternalSharing+":"+isWorkSpaceExternalSharingAvailable);
                    break;
                // The workspace settings are stored, and a fetch marker is recorded under
                // mWorkspaceID, which is used as both the resource id and the parent id.
                case 93:
                    Settings settings = (Settings) apiObject;
                    SettingsLoader.insertOrUpdateSettingsObject(settings);
                    APIFetchLoader.insertApiFetchID(mWorkspaceID,mWorkspaceID,93);
                    boolean isWorkSpaceExternalSharing = settings.getAllowExternalSharing();
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_WORKSPACE_SETTINGS:"+settings.allowExternalSharing+":"+isWorkSpaceExternalSharing);

                    break;
                // Reply to the mark-completed request with type 13. The returned file becomes
                // current and is stored locally.
                case 13:
                    mFilesObject = (Files)apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject PROPERTIES_MARK_COMPLETED File Name:"+mFilesObject.name+":"+mFilesObject.status);
                    FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                    break;
                // Reply to the fetch that checkFileCapabilities makes with type 109. The returned
                // file, carrying its capabilities, replaces the current one.
                case 109:
                    mFilesObject =(Files)apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject TYPE_FILE_CAPABILITIES_OBJECT:"+mFilesObject.name);
                    FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                    break;
                // Reply to marking a draft complete from the share dialog. The share step is
                // posted rather than called here, so it runs after this callback returns and reads
                // the replied file. If the returned status is no longer 4, checkIsFileDrafted
                // returns false and the share screen opens.
                case 126:
                    mFilesObject = (Files) apiObject;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject FILE_MARK_COMPLETED_AND_SHARE File Name:"+mFilesObject.name+":"+mFilesObject.status);
                    FilesLoader.insertOrUpdateFilesObject(mFilesObject);
                    hideSimpleLoader();
                    Handler firstHandler = new Handler(Looper.getMainLooper());
                    firstHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onShareButtonClick();
                        }
                    });

                    break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObject default:"+apiObject);
                break;
        }

    }
}

    /**
     * Boolean replies are only logged. No request type has its own handling here.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object message, String responseCode, int requestType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIBoolean:"+isSuccess+":"+message);
    }

    /**
     * Any failed request, whatever its type, is reported to the preview listener as a preview
     * error with a null file. The token check runs before that report.
     */
    @Override
    public void onApiException(Throwable throwable, int requestType) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onApiException:"+requestType+":"+throwable.toString());
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(filePreviewObjectListener != null){
            filePreviewObjectListener.onFilePreviewError(throwable,requestType,null,-1);
        }
    }

    /**
     * SDK errors are grouped by request type. A preview error, type 72, gives the listener a null
     * preview with status -1. Workspace settings, type 93, and team settings, type 120, are only
     * logged. Every other type shows the message as a toast unless it is the invalid-token text.
     * After the switch the message goes to the IAM token check, with this activity as both
     * listeners.
     */
    @Override
    public void onSDKException(Throwable sdkException, String message, int ResourceType) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onSDKException:"+ResourceType+":"+message);
        DocsSdkApiFetch.validatingOAuthToken(sdkException);
        switch (ResourceType){
            case 72:
                if(filePreviewObjectListener != null){
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onSDKException FILE_PREVIEW:"+ResourceType+":"+message);
                    filePreviewObjectListener.onFilePreviewObject(null,-1,-1);
                }
                break;
            case 93:
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onSDKException TYPE_WORKSPACE_SETTINGS:"+ResourceType+":"+message);
                break;
            case 120:
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onSDKException TEAM_SETTINGS_OBJECT:"+ResourceType+":"+message);
                break;
             // The message is compared with equalsIgnoreCase, so a null message is not allowed on
             // this branch.
             default:
                 if (!message.equalsIgnoreCase("Invalid OAuth token.")) {
                     Toast.makeText(ZohoDocsApplication.getContext(),message,Toast.LENGTH_LONG).show();
                 }
        }
        IAMOAuthToken.validatingZohoOAuthToken(message,this,this);

    }

    /**
     * Subscriptions made by the API helpers are kept in the same compositeDisposable as the
     * subscriptions this activity makes itself.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Builds a CursorLoader on the content provider for each loader id. The file and preview
     * queries read documentId when the loader is created, so restarting a loader after a page
     * change queries the new file. A null id becomes the text "null" through String.valueOf and
     * matches only a row with that id.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, @Nullable Bundle bundle) {
        Uri loaderUri;
        String selection;
        String[] projection;
        String[] selectionArgs;
        switch (loaderID){
            case dbLoaderFileObject:
                loaderUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                selection = "file_id = ? ";
                selectionArgs = new String[]{String.valueOf(documentId)};
                projection = FilesLoader.filesProjection;
                break;
            case dbLoaderFilePreview:
                loaderUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
                selection = "preview_id = ?";
                selectionArgs = new String[]{ String.valueOf(documentId) };
                projection = FilePreviewLoader.filePreviewProjection;
                break;
            case dbLoaderFileList:
                loaderUri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
                // The file-list loader must be started with a bundle that carries item_type,
                // because the bundle is read without a null check. A missing item_type reads as -1
                // and falls to the default case.
                int itemType = bundle.getInt("item_type",-1);
                String rawQuery;
                // Every query returns image rows only, ordered by the docs_sort_value column taken
                // from the bundle and capped at 50 rows. Item types 3, 45 and 43 filter by parent
                // folder, 46 joins the shared-with-me table, 37 keeps unread rows, 38 favourites,
                // and 39 applies no extra filter. Any other item type leaves the query null.
                switch (itemType) {
                    case 3:
                    case 45:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList TYPE_WORKSPACE_FILES-----");
                        rawQuery = "select * from table_files_info where file_type = 'image' and file_parent_id = '" + bundle.getString("docs_parent_id") + "' order by " + bundle.getString("docs_sort_value") + " limit 50";
                        break;
                    case 43:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList TYPE_SUB_FOLDER_FILES-----");
                        rawQuery = "select * from table_files_info where file_type = 'image' and file_parent_id = '" + bundle.getString("docs_parent_id") + "' order by " + bundle.getString("docs_sort_value") + " limit 50";
                        break;
                    case 46:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList TYPE_SHARED_WITH_ME_FILES_VIEW-----");
                        rawQuery = "select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'image' order by " + bundle.getString("docs_sort_value") + " limit 50";
                        break;
                    case 37:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList TYPE_ALL_UNREAD_FILES-----");
                        rawQuery = "select * from table_files_info where file_type = 'image' and file_is_unread = 1  order by " + bundle.getString("docs_sort_value") + " limit 50";
                        break;
                    case 38:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList TYPE_ALL_FAVORITES_FILES-----");
                        rawQuery = "select * from table_files_info where file_type = 'image' and file_favorite = 1  order by " + bundle.getString("docs_sort_value") + " limit 50";
                        break;
                    case 39:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList TYPE_ALL_RECENT_FILES-----");
                        rawQuery = "select * from table_files_info where file_type = 'image'  order by " + bundle.getString("docs_sort_value") + " limit 50";
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onCreateLoader dbLoaderFileList default-----");
                        rawQuery = null;
                        break;
                }
                // The raw query is handed to the provider as the selection
                selection = rawQuery;
                selectionArgs = null;
                projection = FilesLoader.filesProjection;
                break;
            // An unknown id produces a CursorLoader with no URI at all. Only the three ids above
            // are meant to reach this method.
            default:
                loaderUri = null;
                selection = null;
                selectionArgs = null;
                projection = null;
        }

        return new CursorLoader(ViewerActivity.this, loaderUri, projection, selection, selectionArgs, null);
    }

    /**
     * Routes each cursor by loader id. The cursor's count is read before anything else, so a null
     * cursor is not allowed. Together with the server replies, the first two cases form a chain
     * from cached file to cached preview to a server preview.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int loaderID = loader.getId();

        if (cursor.getCount() == 0){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onLoadFinished CURSOR is 0:"+loaderID+":"+cursor.getCount());
        }
        switch (loaderID){
            case dbLoaderFileObject:
                // With no cached row the file is fetched as request 50, and its reply restarts the
                // preview loader. With a cached row the first row becomes the current file, and
                // the preview loader restarts only while online.
                if (cursor.getCount() == 0){
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                            DocsSdkApiFetch.getFileObjectListener(documentId,ViewerActivity.this,50,mZTeamDriveAPIConnector);
                        }
                    });
                }else {
                    cursor.moveToFirst();
                    mFilesObject = FilesLoader.filesFromCursor(cursor,false);
                    if(mFilesObject != null && NetworkUtil.isOnline()){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ViewerActivity onLoadFinished:" + cursor.getCount() + ":" + mFilesObject.name + ":" + mFilesObject.getResourceId());
                        LoaderManager.getInstance(this).restartLoader(dbLoaderFilePreview, null, this);
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ViewerActivity onLoadFinished fileObject is NULL-------");
                    }
                }
                break;
            case dbLoaderFilePreview:
                // An empty preview cursor while online fetches the preview from the server with
                // type 72, at most once. The flag is set as soon as the connector is requested, so
                // a second empty result that arrives before the reply does not send a duplicate.
                // An empty cursor while offline does nothing.
                if (cursor.getCount() == 0 && NetworkUtil.isOnline()){
                    if(!isFilePreviewCalled && mFilesObject != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                DocsSdkApiFetch.getFilePreviewObject(mFilesObject,ViewerActivity.this,72,mZTeamDriveAPIConnector);
                            }
                        });
                        isFilePreviewCalled = true;
                    }
                }else if (cursor.getCount() > 0){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onLoadFinished onFilePreviewObject Cursor Count:"+cursor.getCount());
                    cursor.moveToFirst();
                    PreviewInfo previewInfo = FilePreviewLoader.getPreviewFromCursor(cursor);
                    onFilePreviewObject(previewInfo,previewInfo.getPreviewStatus(),-1);
                }
                break;
            case dbLoaderFileList:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----DB loader");
                // The cursor is turned into a file list on the io scheduler and delivered on the
                // main thread. The resulting list is only logged, and the pager is left unchanged.
                Single<ArrayList<Files>> arrayListSingle = FilesLoader.getFilesListCallBack(cursor);
                arrayListSingle.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SingleObserver<ArrayList<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ArrayList<Files> files) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----DB loader-----Check ViewerActivity onLoadFinished dbLoaderFileList Size:"+files.size());
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----DB loader-----Check ViewerActivity onLoadFinished dbLoaderFileList onError:"+e.toString());
                            }
                        });
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onLoadFinished default:"+loaderID);
                break;
        }
    }

    /**
     * Returns false for a null or empty extension. Otherwise it checks the extension as a key of
     * the parsed JSON, and that check is case-sensitive. If parsing fails the field stays null, so
     * the next call tries to parse again.
     */
    private boolean isDeveloperFile(String fileExtn) {
        if(fileExtn == null){
            return false;
        }else if(TextUtils.isEmpty(fileExtn)){
            return  false;
        }else {
            try {
                if (supportedDevFiles == null){
                    supportedDevFiles = new JSONObject(FileExtensionUtils.supportedDevFilesStr);
                }
                if (supportedDevFiles.has(fileExtn)) {
                    PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity isDeveloperFile:"+fileExtn+":"+supportedDevFiles.getString(fileExtn));
                    return true;
                }
            } catch (JSONException e) {
                PrintLogUtils.getInstance().printLog(3,"","-----Check ViewerActivity isDeveloperFile JSONException:"+e.toString());
            }
        }
        return false;
    }

    /**
     * Fills in capabilities only for a file that has none. A row in the local capabilities table
     * is copied onto mFilesObject. When there is no row, or mFilesObject is null, the file is
     * fetched as request 109, and that reply replaces the current file.
     */
    private void checkFileCapabilities(Files fileObject){
        if(fileObject != null && fileObject.getCapabilities() == null){
            Capabilities capabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ", new String[]{String.valueOf(fileObject.getResourceId())});
            if(capabilities != null && mFilesObject != null){
                mFilesObject.setCapabilities(capabilities);
            }else{
                getFileObject(fileObject.getResourceId(), 109);
            }
        }
    }

    /**
     * The activity keeps no reference to a cursor outside onLoadFinished, so there is nothing to
     * release when a loader is reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onLoaderReset:"+loader.getId());
    }

    /**
     * Opens the comments tab, selection 5, of the properties screen, using the shared extras
     * bundle as its options. mBundle must therefore be non-null.
     */
    private void callCommentsFragment(){
        mBundle.putBoolean("set_tool_bar",true);
        mBundle.putInt("properties_menu_selection",5);
        mBundle.putSerializable("docs_file_object",mFilesObject);
        Intent intent = new Intent(this, PropertiesOptionsActivity.class);
        intent.putExtra("properties_options",mBundle);
        startActivity(intent);
    }

    /**
     * Shows the options sheet for the current file. Capabilities come from the local table by
     * documentId, or from the file object when the table has no row. When neither exists, the
     * coordinator layout becomes visible but no sheet is shown.
     */
    @Override
    public void onMoreButtonClick(){
        bottomSheetCoordinatorLayout.setVisibility(View.VISIBLE);
        Capabilities filesCapabilities = null;
        boolean offlineStatus = false;
        filesCapabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id = ? ", new String[]{String.valueOf(documentId)});
        if(filesCapabilities == null && mFilesObject != null) {
            filesCapabilities = mFilesObject.getCapabilities();
        }
        if (mFilesObject != null && filesCapabilities != null){
            mBundle.putBoolean("is_personal_resource",false);
            mBundle.putString("workspace_id",mFilesObject.getLibraryId());
            mBundle.putString("docs_file_id",mFilesObject.getResourceId());
            mBundle.putString("file_type",mFilesObject.getType());
            mBundle.putString("file_extension",mFilesObject.getExtn());
            mBundle.putString("docs_file_name",mFilesObject.name);
            if(mFilesObject.getLibraryId() != null){
                // A file that sits directly in its workspace root, where the parent id equals the
                // library id, gets "-1" as its folder id. For example, library W1 with parent W1
                // gives "-1", while parent F9 gives "F9".
                mBundle.putString("current_folder_id",mFilesObject.getLibraryId().equalsIgnoreCase(mFilesObject.getParentId())?"-1":mFilesObject.getParentId());
            }
            mBundle.putString("docs_parent_id",mFilesObject.getParentId());
            mBundle.putSerializable("docs_file_object", mFilesObject);
            mBundle.putInt("move_copy_edition",5001);
            mBundle.putInt("move_copy_item_type",2);
        }
        if(filesCapabilities != null && mFilesObject != null){
            // Offline status is looked up first among offline files and then among offline
            // folders. The parent id is used as the second key, or the file's own id when it has
            // no parent. If the file is offline, its stored offline data is copied onto the
            // current file for the sheet to use.
            offlineStatus = OffLineFilesLoader.isOfflineFile(mFilesObject.getResourceId(),mFilesObject.getParentId() != null ? mFilesObject.getParentId() : mFilesObject.getResourceId());
            if(!offlineStatus){
                offlineStatus = OfflineFoldersLoader.Companion.isOfflineFile(mFilesObject.getResourceId(),mFilesObject.getParentId() != null ? mFilesObject.getParentId() : mFilesObject.getResourceId());
            }
            if(offlineStatus){
                Files files = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?",new String[]{mFilesObject.getResourceId()});
                if(files != null && files.getOfflineData() != null){
                    mFilesObject.setOfflineData(files.getOfflineData());
                }
            }
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check ViewerActivity onMoreButtonClick offlineStatus:"+offlineStatus+":false");
            // The sheet's option list is built from the file, its capabilities, its favourite
            // state (null counts as false), its folder flag, its offline status and its status.
            // The sheet uses the shared bundle as its arguments.
            FileOptionsBottomSheet bottomSheetFragment = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(this,mFilesObject,filesCapabilities
                    ,true, mFilesObject.favorite == null ? false : mFilesObject.favorite, false, mFilesObject.getIsFolder(),offlineStatus,mFilesObject.status,
                    false,false,null,true, false),"more_button");
            bottomSheetFragment.setArguments(mBundle);
            bottomSheetFragment.show(getSupportFragmentManager(),bottomSheetFragment.getTag());
            bottomSheetFragment.setTrashListener(this);
            bottomSheetFragment.setPermissionListener(this);
            bottomSheetFragment.setEmailAttachmentListener(this);
            bottomSheetFragment.setBottomSheetListener(new IBottomSheetListener() {
                @Override
                public void isBottomSheetShowing(boolean isBottomSheetShowing, Files isStarredValue) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check ViewerActivity onMoreButtonClick isBottomSheetShowing:"+isBottomSheetShowing);
                }

                @Override
                public void onBottomSheetClick(String titleText, int titleIcon, BottomSheetModel bottomSheetModel) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check ViewerActivity onMoreButtonClick:"+titleText+":"+titleIcon+":"+bottomSheetModel.getTitleText());
                    // Tapping an option hides the coordinator layout again, which undoes the
                    // visibility change made when the sheet opened.
                    bottomSheetCoordinatorLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Starts the download of the current file when online, and otherwise shows the connection
     * toast. The id, name and extension fields passed to the download are the ones the last page
     * change set.
     */
    @Override
    public void onDownloadClick() {
        if(NetworkUtil.isOnline()){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check ViewerActivity onDownloadClick:"+mFileName+":"+mFileExtension+":"+mFilesObject.getDownloadUrl());
            // The flag tells onDestroy that a receiver was registered. Any earlier registration is
            // removed first, so the receiver is held only once.
            isDownloadReceiverEnabled = true;
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
            DownloadUtils.downLoadFile(this, documentId, mFileName, mFileExtension, mFilesObject, !isFromExternalShare, 503, false, isFromExternalShare, externalShareData, null);
        }else {
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unregisters both download receivers when either was registered, logging any exception. When
     * online it then sends the stored file-open audit events, through a connector that is
     * requested after super.onDestroy has already run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDownloadReceiverEnabled){
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
                LocalBroadcastManager.getInstance(this).unregisterReceiver(emailAttachmentReceiver);
            } catch (Exception e) {
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check ViewerActivity onDestroy unregisterReceiver:"+e.toString());
            }
        }
        if (NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    getFileOpenAuditList(mZTeamDriveAPIConnector);
                }
            });


        }
    }

    /**
     * Clears the last-accessed record whenever either a file id or a file object is known. When
     * both are null nothing is cleared.
     */
    private void clearAccessedFileID(){
        if( documentId != null){
            ZFCMPreference.instance.clearLastAccessedFileID();
        }else if(mFilesObject != null){
            ZFCMPreference.instance.clearLastAccessedFileID();
        }
    }

    /**
     * Reads every stored open-audit row and turns each one into an open-audit Event with its file
     * id and open time. The events go to the server in one request, and a successful send empties
     * the audit table. Three stored rows, for example, give three events, one request and an empty
     * table. On error the table is kept, so the next destroy sends the rows again.
     */
    private void getFileOpenAuditList(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
        FileOpenAuditLoader.getFileOpenAuditModelList(FileOpenAuditLoader.getCursor())
                .map(new io.reactivex.functions.Function<List<FileOpenAuditModel>, List<Event>>() {
            @Override
            public List<Event> apply(List<FileOpenAuditModel> fileOpenAuditModels) throws Exception {
                PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity getFileOpenAuditList DB List:"+fileOpenAuditModels.size());
                List<Event> fileOpenList = new ArrayList<>();
                for (FileOpenAuditModel model:fileOpenAuditModels) {
                    Event eventObject = new Event();
                    eventObject.setResourceId(model.getFileID());
                    eventObject.setActionStatus(ZTeamDriveSDKConstants.ActionStatus.RESOURCE_OPEN_AUDIT);
                    eventObject.setOpenedTime(model.getFileOpenedTime());
                    PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity getFileOpenAuditList File ID:"+model.getFileID()+":"+model.getFileOpenedTime());
                    fileOpenList.add(eventObject);
                }
                return fileOpenList;
            }
        })
                .flatMap(new io.reactivex.functions.Function<List<Event>, io.reactivex.SingleSource<List<Event>>>() {
                    @Override
                    public io.reactivex.SingleSource<List<Event>> apply(List<Event> events) throws Exception {
                        PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity getFileOpenAuditList apply:"+events.size());
                        return DocsSdkApiFetch.fileOpenAuditEvents(events,mZTeamDriveAPIConnector);
                    }
                })
                .subscribeOn(Schedulers.io()).subscribe(new io.reactivex.SingleObserver<List<Event>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<Event> events) {
                PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity getFileOpenAuditList onSuccess:"+events.size());
                FileOpenAuditLoader.deleteFileOpenAuditTable();
            }

            @Override
            public void onError(Throwable e) {
                PrintLogUtils.getInstance().printLog(3,"","----Check ViewerActivity getFileOpenAuditList onError:"+e.toString());
            }
        });
    }

    /**
     * There are three outcomes. Online with a non-draft file opens the share tab, selection 10, of
     * the properties screen. Online with a draft offers to mark it complete first. Offline shows
     * the connection toast.
     */
    @Override
    public void onShareButtonClick(){
        PrintLogUtils.getInstance().printLog(1,"","----Check ViewerActivity onShareButtonClick------");
        boolean isDrafted = checkIsFileDrafted();
        if(NetworkUtil.isOnline() && !isDrafted){
            mBundle.putBoolean("set_tool_bar",true);
            mBundle.putBoolean("show_activity_tool_bar",false);
            mBundle.putInt("properties_menu_selection",10);
            if(mFilesObject != null){
                mBundle.putString("workspace_id",mFilesObject.getLibraryId());
                mBundle.putSerializable("docs_file_object",mFilesObject);
            }
            Intent intent = new Intent(this, PropertiesOptionsActivity.class);
            intent.putExtra("properties_options",mBundle);
            startActivity(intent);
        }else if(NetworkUtil.isOnline() && isDrafted){
            showShareAlertDialog();
        }else{
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A file with status 4 counts as a draft. The status is unboxed with intValue, so a file
     * object whose status is null cannot pass through here. A null file counts as not drafted.
     */
    private boolean checkIsFileDrafted() {
        if (mFilesObject == null){
            return false;
        }else {
            if (mFilesObject.status.intValue() == 4){
                return true;
            }
            return false;
        }
    }

    /**
     * The positive button marks the file active with request 126, and that reply opens the share
     * screen. The loader is shown once the connector is ready and is hidden either by that reply
     * or by a status error. Cancel does nothing, and a tap while offline sends nothing.
     */
    private void showShareAlertDialog() {
        new AlertDialogBuilder.ImplementDialog()
                .init(this)
                .setTitle(R.string.document_draft_dialog_header)
                .setMessage(R.string.share_in_draft_state)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.bottom_sheet_mark_complete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(NetworkUtil.isOnline()){
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                    try {
                                        // The request carries only the resource id and the new
                                        // active status, not the rest of the file.
                                        showSimpleLoader();
                                        Files fileObject = new Files();
                                        fileObject.setResourceId(mFilesObject.getResourceId());
                                        fileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                                        DocsSdkApiFetch.saveFileObject(fileObject,ViewerActivity.this,126,mZTeamDriveAPIConnector);
                                    } catch (NoSuchFieldException e) {
                                        hideSimpleLoader();
                                        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity showShareAlertDialog:"+e.toString());
                                    }
                                }
                            });

                        }
                    }
                }).show();
    }

    /**
     * Switches between the full-screen view and the view with the toolbar. onDocumentClick calls
     * it on every tap on the document.
     */
    private void toggle() {
        if(isToolbarVisible) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity Toggle hideToolBar------");
            hideToolBar();
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity Toggle showToolBar------");
            showToolBar();
        }
    }

    /**
     * The action bar is hidden at once and the immersive flags are posted afterwards. A pending
     * show is cancelled first, so a quick hide then show cannot end with the toolbar shown over a
     * full-screen layout.
     */
    public void hideToolBar(){
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }
        isToolbarVisible = false;
        mHideHandler.removeCallbacks(showRunnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * The remaining layout flags keep the content laid out as if the bars were hidden while they
     * come back, so the page does not jump. A pending hide is cancelled before the show is posted.
     */
    public void showToolBar() {
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        isToolbarVisible = true;
        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(showRunnable, UI_ANIMATION_DELAY);

    }

    /**
     * Holds a single listener. Each call replaces the previous one, so preview results go to
     * whichever fragment registered last.
     */
    public void setFilePreviewListener(IViewerInterface filePreviewObjectListener) {
        this.filePreviewObjectListener = filePreviewObjectListener;
    }

    /**
     * The zoom value is ignored. Any tap on the document shows or hides the toolbar.
     */
    @Override
    public void onDocumentClick(int zoom) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity Toggle onDocumentClick------");
        toggle();
    }

    /**
     * Null-safe because initView does not run when the activity starts without extras.
     */
    private void showSimpleLoader(){
        if(simpleLoaderView != null){
            simpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSimpleLoader(){
        if(simpleLoaderView != null){
            simpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll reports from the document are only logged. They do not change the toolbar.
     */
    @Override
    public void onDocumentScroll(int zoom) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onDocumentScroll:"+zoom);
    }

    @Override
    public void onDocScrollStops(int zoom) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onDocScrollStops:"+zoom);
    }

    /**
     * A null preview is dropped after logging. Otherwise the preview, its status and the request
     * type go to the registered listener unchanged.
     */
    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int isProcessed, int requestType) {
        if(previewInfo == null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onFilePreviewObject NULL------");
            return;
        }else if(filePreviewObjectListener != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onFilePreviewObject:"+previewInfo.getPreviewStatus()+":"+previewInfo.getPreviewDataUrl());
            filePreviewObjectListener.onFilePreviewObject(previewInfo,isProcessed,requestType);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onFilePreviewObject filePreviewObjectListener NULL------");
        }
    }

    /**
     * Errors are passed on with a null file and -1, whatever file the caller supplied.
     */
    @Override
    public void onFilePreviewError(Throwable throwable, int requestType, Files files, int sortingOutside) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onFilePreviewError:"+requestType);
        if(filePreviewObjectListener != null){
            filePreviewObjectListener.onFilePreviewError(throwable,requestType,null,-1);
        }
    }

    /**
     * Folder navigation callbacks only log in this activity. Nothing is opened from here.
     */
    @Override
    public void onRootFolderClicked(String privateSpaceFolderID, Workspace workSpaceObject, Files filesObject) {
        if(privateSpaceFolderID != null && filesObject != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRootFolderClicked:"+filesObject.name+":"+privateSpaceFolderID);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRootFolderClicked NULL----------");
        }
    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String privateSpaceFolderID, PrivateSpace privateSpaceObject, Files filesObject) {
    }

    @Override
    public void onSubFolderClicked(String subFolderID, Files filesObject) {
        if(subFolderID != null && filesObject != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSubFolderClicked:"+filesObject.name+":"+subFolderID);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSubFolderClicked NULL----------");
        }

    }

    /**
     * Runs the option chosen in the options sheet. When no object is given, the fileName argument
     * is used as the id for a local lookup. Offline, or with no file found, it shows a toast and
     * stops. Favourite, type 49, is sent straight away. Every other option is confirmed first, and
     * a negative title or message id falls back to the delete-dialog text.
     */
    @Override
    public void onShowFileOptionsDialog(String fileName, Files fileObject, Files filesBottomSheet, int optionMenuEdition, int titleMessage, int alertMessage) {
        if(!NetworkUtil.isOnline()){
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
            return;
        }
        if(fileObject == null && fileName != null){
            fileObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{fileName});
        }
        if(fileObject == null){
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.went_wrong),Toast.LENGTH_LONG).show();
            return;
        }
        if (optionMenuEdition == 49) {
            Files finalFileObject = fileObject;
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity TrashFileAlertDialog TYPE_FILE_FAVOURITE:"+finalFileObject.name+":"+finalFileObject.favorite+":"+finalFileObject.getResourceId());
                    DocsSdkApiFetch.saveFileObject(finalFileObject,ViewerActivity.this,49,mZTeamDriveAPIConnector);
                }
            });

        } else {
            Files finalFileObject1 = fileObject;
            new AlertDialogBuilder.ImplementDialog()
                    .init(ZohoDocsApplication.getActivity())
                    .setTitle(titleMessage < 0 ? R.string.document_delete_dialog_header : titleMessage)
                    .setMessage(alertMessage < 0 ? R.string.document_delete_dialog_message : alertMessage)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                    switch (optionMenuEdition) {
                                        // Trash sends a new object that carries only the id and
                                        // the trashed status, with type 9. The reply to type 9
                                        // closes the viewer. The request is still sent when
                                        // setting the status throws, because the exception is only
                                        // logged.
                                        case 9:
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity TrashFileAlertDialog PROPERTIES_OPTION_TRASH:"+finalFileObject1.name+":"+finalFileObject1.status+":"+finalFileObject1.getResourceId());
                                            Files filesObject = new Files();
                                            filesObject.setResourceId(finalFileObject1.getResourceId());
                                            try {
                                                filesObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                                            } catch (NoSuchFieldException e) {
                                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity TrashFileAlertDialog PROPERTIES_OPTION_TRASH NoSuchFieldException:"+e.toString());
                                            }
                                            DocsSdkApiFetch.deleteSingleFile(filesObject,ViewerActivity.this,9,mZTeamDriveAPIConnector);
                                            break;

                                        // Mark completed sends only the id with the active status,
                                        // type 13, and the reply makes the returned file current.
                                        case 13:
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity TrashFileAlertDialog PROPERTIES_MARK_COMPLETED:"+finalFileObject1.name+":"+finalFileObject1.status+":"+finalFileObject1.getResourceId());
                                            Files completeFileObj = new Files();
                                            completeFileObj.setResourceId(finalFileObject1.getResourceId());
                                            try {
                                                completeFileObj.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                                            } catch (NoSuchFieldException e) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ViewerActivity TrashFileAlertDialog PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                                            }
                                            DocsSdkApiFetch.saveFileObject(completeFileObj, ViewerActivity.this, 13, mZTeamDriveAPIConnector);
                                            break;
                                        // Delete for ever sends the whole file object with type
                                        // 14. No case in onSuccessAPIObject handles type 14.
                                        case 14:
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ViewerActivity TrashFileAlertDialog PROPERTIES_DELETE_FOR_EVER:" + finalFileObject1.name + ":" + finalFileObject1.status + ":" + finalFileObject1.getResourceId());
                                            DocsSdkApiFetch.draftedFileDeleteForEver(finalFileObject1, ViewerActivity.this, 14, mZTeamDriveAPIConnector);
                                            break;
                                        default:
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check ViewerActivity TrashFileAlertDialog default1:" + finalFileObject1.name + ":" + finalFileObject1.status + ":" + finalFileObject1.getResourceId());
                                            break;
                                    }
                                }
                            });


                        }
                    }).show();
        }
    }

    /**
     * Opens the rename dialog when online. As in the options dialog, a missing object is looked up
     * locally by treating fileName as the file id, and a failed lookup is only logged.
     */
    @Override
    public void FileRenameAlertDialog(String fileName, Files fileObject) {
        if(NetworkUtil.isOnline()) {
            if(fileObject == null){
                fileObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{fileName});
            }
            if(fileObject != null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity FileRenameAlertDialog:"+fileObject.name);
                showRenameAlertDialog(fileObject);
            }else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity FileRenameAlertDialog FileObject NULL------");
            }
        }else{
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A draft file dialog goes through the share flow, which for a draft offers the mark-complete
     * dialog.
     */
    @Override
    public void onDraftedFileDialog(String fileName, Files fileObject) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onDraftedFileDialog------");
        onShareButtonClick();
    }

    /**
     * Only a file object starts the offline copy. A code alone, or no argument at all, is only
     * logged.
     */
    @Override
    public void onMakeFileOffline(String code, Files files) {
        if(files != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onMakeFileOffline File Name:"+files.name);
            initiateOfflineService(files);
        }else if(code != null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onMakeFileOffline File ID:"+code);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onMakeFileOffline NULL------");
        }
    }

    /**
     * Storage permission is checked before the network. When it is granted and the device is
     * online, the file is made offline. When it is missing, it is requested with code 1400, and
     * the action is not retried here once permission is granted.
     */
    private void initiateOfflineService(Files files) {
        if (files != null && isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")){
            if (NetworkUtil.isOnline()){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment initiateOfflineService File Name:"+files.name+":"+files.getIsFolder());
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(),files, -1,this,null);
            }else {
                Toast.makeText(ZohoDocsApplication.getInstance(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
            }

        }else if(files != null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment initiateOfflineService NULL:"+files.name+":"+files.getIsFolder());
            onGetRequiredPermission(1400, true);
        }else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment initiateOfflineService Else:"+this);
        }
    }

    /**
     * Offline data is cleared on the current file only when the removed file has the same resource
     * id. Both file objects must be non-null.
     */
    @Override
    public void removeOffline(Files files) {
        if(files.getResourceId().equals(mFilesObject.getResourceId())){
            mFilesObject.setOfflineData(null);
        }

    }

    /**
     * The cancel goes out as a local broadcast on the OfflineAction action, with the file under
     * the filesObject extra. Nothing is sent when the application context is null.
     */
    @Override
    public void cancelDownload(Files files) {
        if (ZohoDocsApplication.getContext() != null){
            Intent cancelDownloadIntent = new Intent("com.zoho.work.drive.OfflineAction");
            cancelDownloadIntent.putExtra("filesObject",files);
            LocalBroadcastManager.getInstance(ZohoDocsApplication.getContext()).sendBroadcast(cancelDownloadIntent);
        }

    }

    /**
     * Builds the rename dialog for the given file. It is attached to the activity that
     * ZohoDocsApplication.getActivity() returns, not directly to this one. The name field has an
     * emoji filter.
     */
    private void showRenameAlertDialog(Files fileObject) {
        LayoutInflater inflater = LayoutInflater.from(this);
        Files mFileObject = fileObject;

        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity showRenameAlertDialog FILE Name:"+fileObject.name);
        View view = inflater.inflate(R.layout.dialog_layout, null);
        EditText fileRenameEditText = (EditText) view.findViewById(R.id.dialog_edittext);
        fileRenameEditText.setFilters(new InputFilter[]{ new EmojiExcludeFilter() });
        // A file with an extension is shown for editing without it, and the extension is put back
        // when the request is built. A file without one is edited by its full name.
        if(!TextUtils.isEmpty(fileObject.getExtn())){
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(fileObject.name));
        }else {
            fileRenameEditText.setText(fileObject.name);
        }

        new AlertDialogBuilder.ImplementDialog()
                .init(ZohoDocsApplication.getActivity())
                .setTitle(R.string.editFileName)
                .setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both checks test the same thing. An empty field shows a toast and sends
                        // nothing. Text made only of spaces is not empty by this test and is sent.
                        if(fileRenameEditText.getText().toString().length() > 0 || !TextUtils.isEmpty(fileRenameEditText.getText().toString())){
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity showRenameAlertDialog TYPE_RENAME_ROOT_FILE 1:"+fileObject.name+":"+ DocsUtil.setFileNameExtension(fileRenameEditText.getText().toString(),mFileObject.getExtn()));
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                    Files filesObject = new Files();
                                    filesObject.setResourceId(mFileObject.getResourceId());
                                    try {
                                        // The request carries only the id and the new name: the
                                        // typed name with the extension put back, except for the
                                        // native document types, whose names carry none. Its
                                        // reply is request type 24, which stores the renamed file
                                        // without closing the viewer.
                                        String fileType = mFileObject.getType();
                                        boolean isNativeDocument = fileType != null && (fileType.equalsIgnoreCase("zwriter") || fileType.equalsIgnoreCase("zw") || fileType.equalsIgnoreCase("writer") || fileType.equalsIgnoreCase("zohosheet") || fileType.equalsIgnoreCase("zohoshow"));
                                        filesObject.changeName(isNativeDocument ? fileRenameEditText.getText().toString() : DocsUtil.setFileNameExtension(fileRenameEditText.getText().toString(),mFileObject.getExtn()));
                                        DocsSdkApiFetch.saveFileObject(filesObject,ViewerActivity.this,24,mZTeamDriveAPIConnector);
                                    } catch (NoSuchFieldException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else{
                            Toast.makeText(ViewerActivity.this, ViewerActivity.this.getResources().getString(R.string.file_rename_empty_string),Toast.LENGTH_LONG).show();

                        }
                    }
                }).show();
    }

    /**
     * Only a forced logout reacts, by showing the logout dialog. A false value is only logged.
     */
    @Override
    public void onForceLogoutApp(boolean isForceLogout) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onForceLogoutApp:"+isForceLogout);
        if(isForceLogout){
            showLogoutAlertDialog();
        }
    }

    /**
     * The dialog cannot be cancelled and has only the logout button, so the user's one way out is
     * to clear the data and return to the login screen.
     */
    public void showLogoutAlertDialog() {
        View view = getLayoutInflater().inflate(R.layout.iam_force_logout_dialog, null, false);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity showLogoutAlertDialog---------");
                        LoginUtil.clearDataAndShowLoginScreen(ViewerActivity.this,null,true,1);
                    }
                });
        builder.create().show();
    }

    /**
     * The requestCode argument is not used. A required permission is always asked for as write
     * storage with code 1400, and a false flag does nothing.
     */
    @Override
    public void onGetRequiredPermission(int requestCode, boolean isRequired) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity checkUploadPermission------");
        if(isRequired){
            askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE",1400);
        }
    }

    /**
     * Downloads the current file as an email attachment. A missing extension is taken from the
     * given file first. The receiver is registered before the download starts, so the completion
     * broadcast hides the loader that isFileDownloadInitiated showed.
     */
    @Override
    public void onEmailAttachmentFlag(boolean isEmailAttachment, File file, Files files) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onEmailAttachmentFlag:"+isEmailAttachment);
        if(isEmailAttachment){
            if(NetworkUtil.isOnline()){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"----Check ViewerActivity onEmailAttachmentFlag:"+mFileName+":"+mFileExtension+":"+mFilesObject.getDownloadUrl());
                if(mFileExtension == null && files != null && files.getExtn() != null){
                    mFileExtension = files.getExtn();
                }
                isDownloadReceiverEnabled = true;
                LocalBroadcastManager.getInstance(this).registerReceiver(emailAttachmentReceiver,new IntentFilter("com.zoho.work.drive.services.DownloadServices"));
                DownloadUtils.downLoadFile(this, documentId, mFileName, mFileExtension, mFilesObject, true, 503, true, false, null, this);
            }else {
                Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The download helper calls this. Only a started download shows the loader, and
     * emailAttachmentReceiver hides it again.
     */
    @Override
    public void isFileDownloadInitiated(boolean isInitiated) {
        if(isInitiated){
            showSimpleLoader();
        }
    }

    /**
     * Dispatches a cross-product message through the shared DocsWMSDbUpdateUtil. Four listener
     * groups are built here and installed first, and updateDbField runs last, so its callbacks for
     * this message reach them. A null response returns before anything is installed.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse response) {
        if(response == null){
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity wmsPexCrossProductMessage NULL------");
            return;
        }
        OnTeamFolderMemberActionListener teamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity wmsPexCrossProductMessage onTeamFolderMemberAdded------");
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity wmsPexCrossProductMessage onTeamFolderMemberDeleted------");
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity wmsPexCrossProductMessage onTeamFolderMemberRoleChanged------");
            }

            // Only a message with audit info and a device id leads to logout. The alert is shown
            // through runOnUiThread, because the callback is not tied to the main thread.
            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onDeviceRemovedByAdmin-----");
                    if(pexMessage.getaUDITINFO().getDeviceId() != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLogoutAlert(R.string.admin_removed_your_device);
                            }
                        });
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onDeviceRemovedByAdmin Device ID NULL----");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onDeviceRemovedByAdmin NULL-----");
                }
            }
        };
        OnWorkDriveSettingsListener settingsListener = new OnWorkDriveSettingsListener() {
            @Override
            public void onUpdateTeamSettings(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onUpdateTeamSettings NULL-------");
            }

            // A workspace settings change deletes every fetch marker under that resource and then,
            // when online, fetches the current file again with type 105. No case in
            // onSuccessAPIObject handles type 105.
            @Override
            public void onUpdateWorkspaceSettings(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getrESOURCEID() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onUpdateWorkspaceSettings:"+pexMessage.getrESOURCEID());
                    APIFetchLoader.deleteAllRecordBasedOnParentID(pexMessage.getrESOURCEID());
                    if(NetworkUtil.isOnline() && documentId != null){
                        getFileObject(documentId,105);
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onUpdateWorkspaceSettings NULL-------");
                }
            }
        };
        OnWorkSpaceAddedListener workSpaceAddedListener = new OnWorkSpaceAddedListener() {
            @Override
            public void onWorkSpaceAdded(PexCrossProductMessageResponse pexMessage) {
                if(NetworkUtil.isOnline()){
                    // Only a message for the user's preferred team, compared without regard to
                    // case and carrying a resource id, fetches the workspace, with type 121. When
                    // the preferred team is null the comparison is false and nothing is fetched.
                    if(pexMessage != null && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onWorkSpaceAdded--------");
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(),ViewerActivity.this,121,mZTeamDriveAPIConnector);
                            }
                        });
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onWorkSpaceAdded Else 1--------");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onWorkSpaceAdded Else 2--------");
                }
            }

            // The same team check applies to removals, which fetch the workspace with type 122.
            // Neither workspace type has a case in onSuccessAPIObject.
            @Override
            public void onWorkSpaceRemoved(PexCrossProductMessageResponse pexMessage) {
                if(NetworkUtil.isOnline()){
                    if(pexMessage != null && pexMessage.gettEAMID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onWorkSpaceRemoved--------");
                                DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(),ViewerActivity.this,122,mZTeamDriveAPIConnector);
                            }
                        });
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onWorkSpaceRemoved Else 1--------");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onWorkSpaceRemoved Else 2--------");
                }
            }
        };
        OnResourceAddedListener resourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onResourceAdded-----");
            }

            // A restore needs an operation value and a matching preferred team. It then fetches
            // the team folder with the same type, 121, that a newly added workspace uses.
            @Override
            public void onRestoreTeamFolder(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getoPERATION() != null){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRestoreTeamFolder:"+pexMessage.getoPERATION());
                    if(NetworkUtil.isOnline()){
                        if(pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null
                                && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())
                                && pexMessage.getrESOURCEID() != null){
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRestoreTeamFolder TYPE_JOIN_TEAM_FOLDER:"+pexMessage.getrESOURCEID()+":"+pexMessage.gettEAMID());
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(),ViewerActivity.this,121,mZTeamDriveAPIConnector);
                                }
                            });
                        }else {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRestoreTeamFolder Else 1--------");
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRestoreTeamFolder Else 2--------");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onRestoreTeamFolder Else 3------");
                }
            }
        };
        DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSUtil.setOnWorkspaceSettingsListener(settingsListener);
        docsWMSUtil.setOnWorkSpaceAddedListener(workSpaceAddedListener);
        docsWMSUtil.setOnTeamFolderMemberActionListener(teamFolderMemberActionListener);
        docsWMSUtil.setOnResourceAddedListener(resourceAddedListener);
        docsWMSUtil.updateDbField(response);
    }

    /**
     * Non-cancellable and with only the logout button, like showLogoutAlertDialog, but it uses the
     * AndroidX dialog builder and takes the message as a parameter.
     */
    public void showLogoutAlert(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginUtil.clearDataAndShowLoginScreen(ViewerActivity.this,null,true,1);
                    }
                });
        builder.create().show();
    }

    /**
     * The previous lookup's ids are cleared so that nothing from an earlier search carries into
     * this one. The loader stays visible until a result, an error or the team-switch dialog hides
     * it.
     */
    @Override
    public void onShowInEnclosingFolder(String fileID, Files fileObject) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onShowInEnclosingFolder NULL------");
        searchedEnterpriseId = null;
        searchedFileTeamId = null;
        breadCrumbsTeamFolderID = null;
        mBreadCrumbsFileObject = null;
        showSimpleLoader();
        getFilesBreadCrumbs(fileID, fileObject);
    }

    /**
     * Resolves the file and then its breadcrumbs on the io scheduler, and delivers the result on
     * the main thread. The file is taken from the given object, then from the local table, then
     * from the server, and it is kept in mBreadCrumbsFileObject for the launch step.
     */
    private void getFilesBreadCrumbs(String fileID, Files fileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                Single.just(fileID)
                        .flatMap(id -> {
                            if(fileObject != null){
                                return Single.just(fileObject);
                            }
                            Files filesObjectFromDB = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{String.valueOf(fileID)});
                            if(filesObjectFromDB != null){
                                return Single.just(filesObjectFromDB);
                            }
                            return Single.just(mZTeamDriveAPIConnector.getFileStore().find(fileID).response);
                        })
                        .doOnSuccess(files -> mBreadCrumbsFileObject = files)
                        .flatMap(files -> Single.<List<BreadCrumbs>>just((List) mZTeamDriveAPIConnector.getStore(files).findAll("breadcrumbs").response))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<BreadCrumbs>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity onSubscribe-----");
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<BreadCrumbs> breadCrumbsList) {
                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity getFilesBreadCrumbs onSuccess:"+breadCrumbsList.size());
                                // Every parent of every breadcrumb is scanned. Enterprise and
                                // workspace entries record their ids and the scan continues. A
                                // team entry records the team id and ends the scan of that
                                // breadcrumb's parents. A later breadcrumb overwrites values set
                                // by an earlier one.
                                for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                                    for (ParentId parentId : breadCrumbs.getParentId()) {
                                        if(parentId == null){
                                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onSuccessAPIObjectList breadCrumbsParentID NULL-----");
                                            continue;
                                        }
                                        if(parentId.getResType() == null){
                                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----");
                                            continue;
                                        }
                                        if(parentId.getResType().equalsIgnoreCase("enterprise")){
                                            searchedEnterpriseId = parentId.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:"+parentId+":"+searchedEnterpriseId);
                                            continue;
                                        }
                                        if(parentId.getResType().equalsIgnoreCase("team")){
                                            searchedFileTeamId = parentId.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onSuccessAPIObjectList breadCrumbsParentID ResType team:"+searchedFileTeamId+":"+parentId);
                                            break;
                                        }
                                        if(parentId.getResType().equalsIgnoreCase("workspace")){
                                            breadCrumbsTeamFolderID = parentId.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onSuccessAPIObjectList breadCrumbsParentID ResType workspace:"+breadCrumbsTeamFolderID);
                                            continue;
                                        }
                                        if(parentId.getResType().equalsIgnoreCase("privatespace")){
                                            PrintLogUtils.getInstance().printLog(1,"","-----Check ViewerActivity onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:"+parentId);
                                        }
                                    }
                                }
                                int breadCrumbsListSize = breadCrumbsList.size();
                                // With no breadcrumbs, a file that has a library id opens main
                                // with item type 46 as a public file. A file without one is only
                                // logged and the loader stays visible.
                                if(breadCrumbsListSize == 0){
                                    if(mBreadCrumbsFileObject != null && mBreadCrumbsFileObject.getLibraryId() != null){
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 1:"+breadCrumbsListSize);
                                        setResultAndLaunchMainActivity(mBreadCrumbsFileObject,breadCrumbsList,null,null,false,true,true,46,true);
                                    }else {
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 2:"+breadCrumbsListSize);
                                    }
                                    return;
                                }
                                // With several breadcrumbs, any SOFTLINK among them marks the file
                                // as a soft link. With exactly one, its own link type decides.
                                boolean isSoftLink = false;
                                if(breadCrumbsListSize != 1){
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 4:"+breadCrumbsListSize);
                                    for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                                        breadCrumbs.getParentId();
                                        if(breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")){
                                            isSoftLink = true;
                                            break;
                                        }
                                    }
                                }else {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 3:"+breadCrumbsListSize);
                                    breadCrumbsList.get(0).getParentId();
                                    isSoftLink = breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK");
                                }
                                // A first breadcrumb of type privatespace, while a private space
                                // id is stored, opens main in private space with item type 46 for
                                // a soft link and 45 otherwise.
                                if(ZDocsPreference.instance.getPrivateSpaceID() != null && breadCrumbsList.get(0).getType().equals("privatespace")){
                                    int itemType = isSoftLink ? 46 : 45;
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 1:"+isSoftLink+":"+itemType);
                                    setResultAndLaunchMainActivity(mBreadCrumbsFileObject,breadCrumbsList,null,null,false,true,true,itemType,false);
                                }else {
                                    // A file without a library id takes the id of the first
                                    // workspace parent of the first breadcrumb, before main is
                                    // launched with it.
                                    if(mBreadCrumbsFileObject.getLibraryId() == null){
                                        for (ParentId parentId : breadCrumbsList.get(0).getParentId()) {
                                            if(parentId.getResType() != null && parentId.getResType().equals("workspace")){
                                                mBreadCrumbsFileObject.setLibraryId(parentId.getResourceId());
                                                break;
                                            }
                                        }
                                    }
                                    // The same preferred team opens main with a team switch to
                                    // that team. A matching enterprise with no team found opens it
                                    // with the enterprise id. Anything else asks the user first,
                                    // and OK resets the team-members-fetched preference and then
                                    // switches to the file's team.
                                    if(searchedFileTeamId != null && ZDocsPreference.instance.getPreferredTeamID() != null
                                            && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(searchedFileTeamId)){
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Same Team-------");
                                        setResultAndLaunchMainActivity(mBreadCrumbsFileObject,breadCrumbsList,null,searchedFileTeamId,true,false,false,-1,false);
                                    }else if(searchedEnterpriseId != null && ZDocsUserPreference.instance.getEnterpriseID() != null
                                            && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(searchedEnterpriseId)
                                            && searchedFileTeamId == null){
                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS ORG Folder-------");
                                        setResultAndLaunchMainActivity(mBreadCrumbsFileObject,breadCrumbsList,searchedEnterpriseId,null,true,false,false,-1,false);
                                    }else {
                                        if(ZDocsPreference.instance.getPreferredTeamID() != null){
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 1:"+ZDocsPreference.instance.getPreferredTeamID()+":"+searchedFileTeamId);
                                        }else {
                                            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 2:"+searchedFileTeamId);
                                        }
                                        hideSimpleLoader();
                                        new AlertDialogBuilder.ImplementDialog()
                                                .init(ViewerActivity.this)
                                                .setMessage(R.string.search_switch_team)
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity PositiveButton Click--------");
                                                        ZDocsPreference.instance.isTeamAllUserFetched(false);
                                                        setResultAndLaunchMainActivity(mBreadCrumbsFileObject,breadCrumbsList,null,searchedFileTeamId,true,false,false,-1,false);
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check ViewerActivity NegativeButton Click--------");
                                                        hideSimpleLoader();
                                                    }
                                                }).show();
                                    }
                                }
                            }

                            // Any failure while resolving the file or its breadcrumbs hides the
                            // loader, and nothing else happens.
                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check ViewerActivity getFilesBreadCrumbs Exception:"+e.toString());
                                hideSimpleLoader();
                            }
                        });
            }
        });
    }

    /**
     * Opens main as a deep link from the viewer with the file as folderId and files_object, then
     * finishes the viewer. teamId is added only for a team switch with a non-null id, and
     * item_type only when it is zero or more. For example, the same-team call with -1 adds teamId
     * but not item_type.
     */
    private void setResultAndLaunchMainActivity(Files files, List<BreadCrumbs> breadCrumbsList, String enterpriseId, String teamId, boolean isTeamSwitch,
            boolean isSearchFolderClicked, boolean isSearchInPrivateSpace, int itemType, boolean isPublicFile) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_from_deeplink", true);
        if(isTeamSwitch && teamId != null){
            intent.putExtra("teamId", teamId);
        }
        if(enterpriseId != null){
            intent.putExtra("EnterpriseID", enterpriseId);
        }
        if(isSearchFolderClicked){
            intent.putExtra("search_folder_clicked", true);
        }
        intent.putExtra("is_from_viewer_activity", true);
        intent.putExtra("is_public_file", isPublicFile);
        intent.putExtra("search_in_private_space", isSearchInPrivateSpace);
        intent.putExtra("folderId", files.getResourceId());
        intent.putExtra("files_object", files);
        if(itemType >= 0){
            intent.putExtra("item_type", itemType);
        }
        if(breadCrumbsList != null){
            intent.putExtra("bread_crumbs_list", (Serializable) breadCrumbsList);
        }
        // The workspace id comes from the breadcrumb scan field, not from a parameter, so it is
        // whatever the last lookup recorded.
        if(breadCrumbsTeamFolderID != null){
            intent.putExtra("workspaceId", breadCrumbsTeamFolderID);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Token results and network status changes reach this activity but cause no action.
     */
    @Override
    public void onGetOAuthToken(String token, IAMErrorCodes errorCode, boolean isSuccess, boolean isRetry, int requestType) {
    }

    @Override
    public void onNetWorkStatus(boolean isConnected) {
    }
}
