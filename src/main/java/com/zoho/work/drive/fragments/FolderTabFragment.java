/*
 * Lists the files of one workspace or of one sub-folder inside it. Rows come from a local files
 * table through cursor loader 1, and the server is called only for pages the API fetch table has
 * not recorded. Navigation calls such as loadInitialData, onSubFolderClicked and
 * onRootFolderClicked go through startDbLoader, which restarts the loader and runs
 * performDocsFilesOperation. Listing responses reach onSuccessAPIObjectList, which drops stale
 * rows, stores the page, records it as fetched and restarts the loader. onLoadFinished then feeds
 * loadRecyclerView. workspaceID, currentFolderID, mFilesObject, currentOffset and the refresh
 * flags are shared by all these steps, and upload, download and push-sync events update the same
 * list.
 */
package com.zoho.work.drive.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.database.IDocsDBCursorListener;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IFilesViewPreferenceListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.OnTeamFabShowListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.utils.AppLockSettings;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import com.zoho.work.drive.widgets.customSwipeRefresh.LottiePullToRefreshes;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import android.content.pm.PackageManager;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.view.LayoutMapper;
import android.content.DialogInterface;
import android.util.Log;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.teamdrive.sdk.model.AppData;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.model.BottomSheetModel;
import android.Manifest;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Toast;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.DownloadUtils;
import io.reactivex.CompletableObserver;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Groups;
import com.zoho.teamdrive.sdk.model.Link;
import com.zoho.teamdrive.sdk.model.Permission;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.iam.IAMOAuthToken;
import io.reactivex.Completable;
import io.reactivex.functions.Action;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import android.app.Activity;
import android.os.Build;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.upload.IUploadListener;
import com.zoho.work.drive.upload.UploadAuditResponse;
import com.zoho.work.drive.upload.UploadRetrofitBuilder;
import com.zoho.work.drive.upload.UploadRetrofitService;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.FilePathUtils;
import java.io.File;
import retrofit2.Call;
import retrofit2.Response;
import com.zoho.teamdrive.sdk.model.PrivateSpace;

/**
 * Implements many listener contracts so the SDK fetch helpers, the list adapter, bottom sheets,
 * the breadcrumb adapter and the host activity can all call back into this one instance. Each
 * callback carries an int request type chosen by the caller, and the switches in
 * onSuccessAPIObjectList, onSuccessAPIObject, onApiException and onSDKException dispatch on those
 * same numbers. The instance is retained across configuration changes, so its fields keep their
 * values while initViews binds the views of each new layout.
 */
public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener,
        IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener,
        View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {
    /**
     * True from refreshList until a listing result is stored, or until an API or SDK error
     * arrives. While it is set, startDbLoader does not restart the cursor loader and the
     * full-screen loader overlay is not shown. Listing responses of type 41 and 76 also delete the
     * cached rows and clear the adapter before the fresh page is inserted.
     */
    private boolean isRefreshingClicked = false;
    /**
     * Set by performDocsFilesOperation for push-sync reloads. A true value makes that method skip
     * the fetched-page check, so the server is always asked. It also makes onFileObjectList push
     * the fetched list straight into the adapter. It is reset after each stored listing.
     */
    private boolean mIsPEXCall = false;
    private RecyclerView mRecyclerView = null;
    public WorkDriveListAdapter mWorkDriveListAdapter = null;
    /**
     * Set only when onViewCreated reopens the last saved sub-folder. loadHeaderFiles then delays
     * the breadcrumb callback by 500 ms for that first open and clears the flag.
     */
    private boolean mInitialLoading;
    private View lottieNoFilesView;
    private MainActivity mMainActivity;
    private LinearLayout folderNavigationLayout;
    private RelativeLayout lottieSimpleLoaderView;
    private HeaderTextView mLottieNoFilesTXT;
    private LottiePullToRefreshLayout mSwipeRefreshLayout;
    private LottiePullToRefreshLayout mNoFileSwipeLayout;
    private LottieAnimationView lottiePullToRefreshView;
    private AlertDialog logOutAlertDialog = null;

    /**
     * Set through setScrollingListener and attached in setAdapter, which runs from initViews. A
     * listener set after the view is created is not attached to the current list.
     */
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Receives view-preference, breadcrumb and clear-selection events; every use checks it for
     * null first.
     */
    private IFilesViewPreferenceListener iFilePreferenceInfoListener;
    /**
     * Adapter position to scroll back to after setLayoutManager swaps between list and grid. It
     * keeps its previous value when reading the current position throws.
     */
    private int findFirstVisibleItemPosition = 0;
    private RecyclerView horizontalRecyclerView;
    private FolderNavigationAdapter folderNavigationAdapter;
    /**
     * Told whether the create button may show. It is called without a null check on home taps and
     * search-folder opens, so it must be set before those happen.
     */
    private OnTeamFabShowListener onJoinTeamFolderListener;

    private EditText fileRenameEditText;
    private IDocsMultiSelectionMenuListener iDocsMultiSelectionMenuListener;
    private boolean isMoreButtonShown;
    private boolean isToCallResume;
    /**
     * Arguments of the most recent restart of loader 1: parent_id, offset, is_to_do_folder_filter
     * and isToDoAPICall. updateArguments replays them through onDBSavedBundle to reload the same
     * page after a move or copy.
     */
    private Bundle mDBLoaderBundle;
    /**
     * Set true by every upload broadcast, and cleared when a completion broadcast arrives without
     * a failureUploads extra.
     */
    private boolean mIsUploadRunning;
    /**
     * Breadcrumbs handed in by updateWorkspaceFiles. When a type 76 listing arrives for a folder
     * that is neither the current nor the searched one, they are parsed before the listing is
     * stored.
     */
    private List<BreadCrumbs> mSearchBreadCrumbsList;
    private IActivityAttachListener onAttachListener;
    /**
     * The last options sheet shown from onMoreButtonClick; updatePropertiesOptions rebuilds its
     * items in place.
     */
    private FileOptionsBottomSheet propertiesOptionsFragment;
    /**
     * Offset of the page being shown or fetched. It is used in the loader query, in the API
     * request and in the fetch records. Navigation resets it to 0, and queryServer sets it to the
     * adapter's current list size minus one.
     */
    public int currentOffset = 0;
    /**
     * Loop index kept in a field so updateUiForSyncedRecord can read it after the loop ends. A
     * value equal to the list size means the renamed file was not found.
     */
    public int loopCount = 0;
    public String workspaceID = null;
    /**
     * Resource id of the open sub-folder, or null while the workspace root is shown.
     * loadRecyclerView and the listing handlers compare incoming parent ids against it to drop
     * responses for folders no longer open.
     */
    public String currentFolderID = null;
    /**
     * Role name looked up once; while it is non-null, loadInitialData skips the role and
     * permission lookups.
     */
    private String workspaceUserPermission = null;
    private String mOAuthToken = null;
    private Files mFilesObject = null;
    /**
     * Folder opened from search. A type 76 listing whose id equals its id is stored even when
     * currentFolderID does not match, and parseBreadCrumbs appends it to the trail.
     */
    private Files searchedFolder = null;
    /**
     * Folder most recently created through createNewFolder. If it is opened next,
     * onSubFolderClicked records its first page as fetched and skips the server call. It is
     * cleared after every handled open.
     */
    private Files mNewlyCreatedSubFolder = null;
    private Workspace mWorkspaceObject = null;
    private LinearLayoutManager listLayoutManager = null;
    private boolean isSortByCreateTime = false;
    /**
     * True while a listing request started by this fragment is outstanding; cleared when its rows
     * are stored or an error arrives. loadRecyclerView uses it to choose between appending to the
     * list and replacing it.
     */
    private boolean isApiInitiated = false;
    /**
     * Result of the last fetched-page check in performDocsFilesOperation. On a first page, the
     * type 41 and 76 handlers delete cached rows only when this was false.
     */
    private boolean isFileListingIDExists = false;
    /**
     * Sharing and download flags filled from cached or fetched Settings rows in
     * checkWorkSpaceSettingsObject and onSuccessAPIObject types 93 and 120.
     */
    private boolean teamAllowExternalSharing = false;
    private boolean workSpaceAllowExternalSharing = false;
    private boolean isTeamFolderAllowDownload = false;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;
    private String sortOrder = null;
    /**
     * Sort and filter criteria currently applied, or null for the plain paged listing. A non-null
     * value makes pull-to-refresh repeat the filter request. It also makes onNewFileObject and the
     * upload handlers hide new files that do not match it. Opening a sub-folder clears it.
     */
    private QueryCriteria mQueryCriteria = null;
    /**
     * Ids of folders whose last applied filter was "folder". isFolderFileFiltering looks an id up
     * here, so reopening that folder or the root loads only sub-folders. updateListWithCriteria
     * adds and removes entries, and removeFolderFileFiltering empties the list.
     */
    private List<String> folderFilteringList = new ArrayList<>();
    /**
     * Emits true just before each sub-folder listing request is sent from
     * performDocsFilesOperation.
     */
    private PublishSubject<Boolean> networkCancelSubject = PublishSubject.create();

    // Pull-to-refresh: reloads the list (with the current criteria if any) when online
    private Consumer<LottiePullToRefreshes> swipeListener = new Consumer<LottiePullToRefreshes>() {
        // Attached to both pull-to-refresh layouts in initViews. Unlike doRefresh, it rebuilds the
        // API connector first. With no criteria, refreshList drops the fetch record so the current
        // page is fetched again. Otherwise the filter request is repeated with isNewFilter false,
        // so the view preference is not sent to the server again.
        @Override
        public void accept(LottiePullToRefreshes refreshes) throws Exception {
            if (NetworkUtil.isOnline()) {
                ZohoDocsApplication.reInitiateZDocsAPIConnector();
                if (mQueryCriteria == null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment swipeRefreshListener onRefresh-------");
                    refreshList();
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment swipeRefreshListener onRefresh:" + mQueryCriteria.getSortType() + "::" + mQueryCriteria.sortType + mQueryCriteria.getFilterType() + ":" + mQueryCriteria.filterType);
                    updateListWithCriteria(mQueryCriteria, "", "", false, false);
                }
                // The preference listener is told to clear its selection state after either kind
                // of reload.
                if (iFilePreferenceInfoListener != null)
                    iFilePreferenceInfoListener.onClearListSelected();
            } else {
                // Offline, the spinners of both layouts are stopped here, because no response will
                // arrive to stop them.
                showToastMessage(4, getResources().getString(R.string.check_internet_connection));
                stopPullDownToRefresh();
            }
        }
    };

    /**
     * Same reload choice as swipeListener, but without rebuilding the connector; onRefresh
     * forwards to it.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            doRefresh();
        }
    };

    /**
     * File whose options sheet or properties dialog was opened last. It is kept while the sheet is
     * visible so updatePropertiesOptions can refresh it, and cleared when the sheet closes.
     */
    private Files moreButtonFilesObject = null;
    /**
     * Holds the last query built by getViewerQuery, or null when there was no parent.
     */
    private StringBuilder mQueryString = null;

    /**
     * Reads item_type from the extras. Types 503 and 3015 and any other value only lead to logging
     * in this receiver, and a missing key is ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("item_type")) {
                int itemType = extras.getInt("item_type");
                if (itemType != 503) {
                    if (itemType != 3015) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment downloadReceiver default------");
                    } else {
                        extras.getString("paths");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment downloadReceiver TYPE_FILE_DOWNLOAD------");
                }
            }
        }
    };

    // Receives new files, progress and completion updates from the upload service
    private final BroadcastReceiver mUploadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsUploadRunning = true;
            // The branches are checked in order, so a broadcast carrying a file extra is handled
            // only as a new file. A status extra marks the end of an upload run: finished rows
            // leave the list, and the running flag stays true when failures were reported. Every
            // other broadcast, with or without uploadItemType 2, carries an UploadDetail whose
            // progress is applied to its row.
            if (intent.hasExtra("file")) {
                Files uploadedFile = (Files) intent.getSerializableExtra("file");
                onNewFileObject(uploadedFile);
            } else if (intent.hasExtra("uploadStatus")) {
                PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment mUploadBroadCastReceiver Runnable Completed 1-----");
                mWorkDriveListAdapter.removeCompletedFiles();
                if (!intent.hasExtra("failureUploads"))
                    mIsUploadRunning = false;
            } else if (intent.hasExtra("uploadItemType") && intent.getIntExtra("uploadItemType", -1) == 2) {
                PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment mUploadBroadCastReceiver Runnable Completed 2-----");
                UploadDetail uploadDetail = (UploadDetail) intent.getParcelableExtra("uploadDetail");
                mWorkDriveListAdapter.updateProgress(uploadDetail);
            } else {
                UploadDetail uploadDetail = (UploadDetail) intent.getParcelableExtra("uploadDetail");
                mWorkDriveListAdapter.updateProgress(uploadDetail);
            }
        }
    };

    /**
     * Each broadcast from the offline service carries the Files object whose download progress
     * changed, and the adapter redraws that row.
     */
    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Files downloadFile = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(downloadFile);
        }
    };

    /**
     * SwipeRefreshLayout callback for this fragment itself; it runs the same path as
     * swipeRefreshListener.
     */
    @Override
    public void onRefresh() {
        swipeRefreshListener.onRefresh();
    }

    /**
     * Static, so it is shared by every instance of the fragment. Each workspace or sub-folder
     * listing request disposes the previous one before subscribing, and onRootFolderClicked and
     * onSubFolderClicked dispose it too. Only the latest listing therefore reaches
     * onSuccessAPIObjectList.
     */
    public static Disposable mDisposable = null;

    /**
     * An empty argument bundle makes getArguments non-null, which updateArguments and
     * loadInitialData read and write.
     */
    public static FolderTabFragment newInstance() {
        FolderTabFragment fragment = new FolderTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The given bundle is used as is. Keys read later include is_created_time,
     * search_folder_clicked, files_object and bread_crumbs_list.
     */
    public static FolderTabFragment newInstance(Bundle args) {
        FolderTabFragment fragment = new FolderTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IActivityAttachListener, or this cast throws. The listener is
        // passed to the upload picker in doFileUpload.
        onAttachListener = (IActivityAttachListener) context;
        // The retained instance is reattached to each new host, so the held activity is taken
        // from the current one.
        mMainActivity = (context instanceof MainActivity) ? (MainActivity) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onAttach refreshes mMainActivity from
        // the new host while the other fields keep their values.
        setRetainInstance(true);
        if(getActivity() instanceof MainActivity)
            mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pending uploads are looked for on every start. retryFileUpload posts its work 500 ms
        // later.
        retryFileUpload();
        if (getContext() != null) {
            // The upload and download receivers are registered for the started period only. onStop
            // unregisters both, so progress broadcasts sent while stopped are not seen here.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
            manager.registerReceiver(mUploadBroadCastReceiver, new IntentFilter(
                    "com.zoho.work.drive.uploadService"));
            manager.registerReceiver(mDownloadBroadCastReceiver, new IntentFilter(
                    "com.zoho.work.drive.OfflineService"));
        }
    }

    /**
     * Rebuilds loader 1 from a saved argument bundle. A missing offset counts as 0 and missing
     * flags count as false; without a parent_id nothing is loaded.
     */
    private void onDBSavedBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String parentID = null;
            int offset;
            boolean isToDoFilteringEnabled = false;
            boolean isToDoAPICall = false;
            if (savedInstanceState.containsKey("parent_id"))
                parentID = savedInstanceState.getString("parent_id");
            if (savedInstanceState.containsKey("offset")) {
                offset = savedInstanceState
                        .getInt("offset");
            } else {
                offset = 0;
            }
            if (savedInstanceState.containsKey("is_to_do_folder_filter"))
                isToDoFilteringEnabled = savedInstanceState.getBoolean("is_to_do_folder_filter");
            if (savedInstanceState.containsKey("isToDoAPICall"))
                isToDoAPICall = savedInstanceState.getBoolean("isToDoAPICall");

            if (parentID != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onDBSavedBundle parentID:" + parentID);
                startDBLoaderManager(parentID, offset, isToDoFilteringEnabled, isToDoAPICall);
            }
        }
    }

    /**
     * Fetches one page of the workspace's top-level files on an IO thread and delivers it on the
     * main thread. Success goes to onSuccessAPIObjectList as request type 41, with the workspace
     * id as listing id; failure goes to onApiException with 41. The previous static request is
     * disposed first, so an older folder's page cannot arrive after this one.
     */
    private void getWorkspaceFilesAPICall(final ZTeamDriveAPIConnector connector, final Workspace workspaceObject, int requestType, final int offset, final int limit) {
        if (workspaceObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getWorkspaceFilesAPICall Workspace Name:" + workspaceObject.name);
            if (mDisposable != null)
                mDisposable.dispose();
            mDisposable = Single.just(workspaceObject)
                    .flatMap(new Function<Workspace, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(Workspace workspace) throws Exception {
                            // A local criteria carrying only offset and limit is sent. The field
                            // of the same name, which holds sort and filter, is not read here.
                            QueryCriteria mQueryCriteria = new QueryCriteria();
                            mQueryCriteria.setOffset(offset);
                            mQueryCriteria.setLimit(limit);
                            // findAll runs inside flatMap, so the blocking call happens on the IO
                            // scheduler chosen below.
                            return Single.just(connector.getStore(workspace).findAll(
                                    "files", mQueryCriteria).response);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Object>>() {
                        @Override
                        public void accept(List<Object> listObjects) throws Exception {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check FolderTabFragment getWorkspaceFilesAPICall Size:" + listObjects.size());
                            onSuccessAPIObjectList(listObjects, workspaceObject, workspaceObject.getWorkspaceId(), true, 41);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            PrintLogUtils.getInstance().printLog(3, "", "-----Check FolderTabFragment getWorkspaceFilesAPICall accept:" + throwable.getLocalizedMessage());
                            onApiException(throwable, 41);

                        }
                    });
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getWorkspaceFilesAPICall NULL-------");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The app lock is told the screen paused each time this fragment pauses.
        AppLockSettings.pauseAppLock();
    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {
        // Only the online case is handled: the no-connection snackbar is hidden.
        if(isOnline)
            AppSnippet.INSTANCE.hideNoInternetSnackBar();
    }

    /**
     * Ordered ids of the folders on the breadcrumb trail, from below the workspace down to the
     * open folder. setBreadCrumbsList saves it joined with semicolons, onViewCreated restores it,
     * and onDestroy sets it to null. Several methods replace it with a new list.
     */
    public ArrayList<String> folderNavigationListID = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Analytics screen tracking starts here and ends in onDestroyView.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        // The host activity sends toolbar menu actions to this fragment through
        // IActivityFragMenuListener.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActivityFragmentMenuListener(this);
        // is_created_time seeds the sort flag before onViewCreated builds the adapter with it.
        if (getArguments() != null && getArguments().containsKey("is_created_time")) {
            isSortByCreateTime = getArguments().getBoolean("is_created_time");
        }
        return inflater.inflate(R.layout.main_list_view, container, false);
    }

    @Override
    public void onDetach() {
        // Clearing the open folder id means the next onSubFolderClicked for the same folder, after
        // reattaching, is not skipped as a same-folder click.
        currentFolderID = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before any load, because loading writes overlay
        // visibility and adapter state.
        initViews(view);
        // Restores the saved breadcrumb trail. For a saved value "A;B;C;", split drops the
        // trailing empty string, the trail becomes [A, B, C], and C is opened. That happens only
        // if C's row exists locally, is a folder and belongs to the preferred workspace. In any
        // other case the workspace root is loaded and the saved trail is forgotten.
        String lastSubFolderID = ZFCMPreference.instance.getLastAccessedSubFolders();
        if (lastSubFolderID != null && !lastSubFolderID.equalsIgnoreCase("")) {
            currentOffset = 0;
            workspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
            String[] intentData = lastSubFolderID.split(";");
            if (folderNavigationListID != null)
                folderNavigationListID.clear();
            else
                folderNavigationListID = new ArrayList<>();
            folderNavigationListID.addAll(Arrays.asList(intentData));
            String lastFolderID = folderNavigationListID.get(folderNavigationListID.size() - 1);
            if (lastFolderID != null) {
                Files filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{lastFolderID});
                if (filesObject != null && filesObject.getIsFolder() && workspaceID != null && filesObject.getLibraryId().equalsIgnoreCase(workspaceID)) {
                    // Marks this open as a restore, so loadHeaderFiles delays the breadcrumb
                    // callback.
                    mInitialLoading = true;
                    onSubFolderClicked(filesObject.getResourceId(),filesObject);
                } else {
                    loadInitialData(1, ZDocsPreference.instance.getPreferredWorkSpaceID());
                    ZFCMPreference.instance.clearLastAccessedSubFolders();
                }
            } else {
                loadInitialData(1, ZDocsPreference.instance.getPreferredWorkSpaceID());
                ZFCMPreference.instance.clearLastAccessedSubFolders();
            }
        } else {
            loadInitialData(1, ZDocsPreference.instance.getPreferredWorkSpaceID());
            ZFCMPreference.instance.clearLastAccessedSubFolders();
        }
        // Runs after the load so that workspaceID is already set.
        checkWorkSpaceSettingsObject();
        // The token arrives in onGetOAuthToken and is stored for startUploadService.
        LoginUtil.getIAMOAuthToken(getContext(), true, -1, this);
        ZDocsPreference.instance.setLastViewedItemType(2);
        // The last accessed file is reopened one second later, after the list load has started.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreviewingAccessedFile();
            }
        },1000);
    }


    // Reopens the last accessed file in the viewer if it belongs to the current workspace
    private void onPreviewingAccessedFile(){
        // Fetches the saved file by id, and the viewer opens only when the file's library id
        // equals the current workspace. A failed fetch clears the saved id, and so does being
        // offline.
        if (NetworkUtil.isOnline()) {
            String lastAccessedFileID = ZFCMPreference.instance.getLastAccessedFileID();
            if (lastAccessedFileID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector accessedConnector) {
                        Single.just(lastAccessedFileID)
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String fileID) throws Exception {
                                        return Single.just(accessedConnector.getFileStore().find(fileID).response);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files files) {
                                        if(files.getLibraryId().equalsIgnoreCase(workspaceID)) {
                                            // The viewer gets the open folder as parent, or the
                                            // workspace when none is open. It also gets the
                                            // current SQL sort order and the query from
                                            // getViewerQuery for this folder's previewable files.
                                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), files, files.getResourceId(), files.name, false, false, false, (mFilesObject == null) ? workspaceID : mFilesObject.getResourceId(), sortOrder, 3, workspaceID, false,null,folderNavigationListID, 8001,getViewerQuery(),null);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ZFCMPreference.instance.clearLastAccessedFileID();
                                    }
                                });
                    }
                });
            }
        }else
            ZFCMPreference.instance.clearLastAccessedFileID();
    }

		/**
		 * Sub-folder counterpart of getWorkspaceFilesAPICall. One page of the folder's children
		 * goes to onSuccessAPIObjectList as request type 76, with the folder's resource id as
		 * listing id. Errors go to onApiException with 76, and the shared static request is
		 * replaced.
		 */
		private void getSubFolderFilesAPICall(ZTeamDriveAPIConnector connector, final Files filesObject, final int offset, final int limit) {
		if (filesObject != null) {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getSubFolderFilesAPICall File Name:"+filesObject.name);
			if (mDisposable != null) {
				mDisposable.dispose();
			}
			mDisposable = Single.just(filesObject).flatMap(new Function<Files, SingleSource<List<Object>>>() {
				@Override
				public SingleSource<List<Object>> apply(Files files) throws Exception {
					QueryCriteria criteria = new QueryCriteria();
					criteria.setOffset(offset);
					criteria.setLimit(limit);
					return Single.just(connector.getStore(files).findAll("files", criteria).response);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Object>>() {
				@Override
				public void accept(List<Object> objects) throws Exception {
					onSuccessAPIObjectList(objects, filesObject, filesObject.getResourceId(), true, 76);
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					PrintLogUtils.getInstance().printLog(3, "", "-----Check FolderTabFragment getSubFolderFilesAPICall accept:" + throwable.getLocalizedMessage());
					onApiException(throwable, 76);
				}
			});
		}else{
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getSubFolderFilesAPICall NULL-------");
		}
	}


	/**
	 * Loads the workspace's sharing and download settings. The API fetch entry (workspaceID,
	 * workspaceID, 93) marks settings as already fetched. When it is missing and the device is
	 * online, the server is asked, and onSuccessAPIObject type 93 stores the result and writes
	 * that marker. When the marker is present, the cached Settings row is read instead. Offline
	 * without a marker, the flags keep their values.
	 */
	private void checkWorkSpaceSettingsObject() {
		if (workspaceID != null) {
			boolean isUpdateAvailable = APIFetchLoader.isPagingIDExists(workspaceID,workspaceID,93);
			if (NetworkUtil.isOnline() && !isUpdateAvailable) {
				ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
						DocsSdkApiFetch.getWorkspaceSettingsObject(workspaceID, FolderTabFragment.this, 93,connector);
					}
				});
			} else {
				if (isUpdateAvailable){
					String teamIdArray[] = new String[1];
					teamIdArray[0] = workspaceID;
					Settings settingData = SettingsLoader.getSettingsObject("settingId = ? ", teamIdArray);
					if (settingData != null) {
						workSpaceAllowExternalSharing = settingData.allowExternalSharing;
						if(settingData.getCanViewerDownload() != null){
							isTeamFolderAllowDownload = settingData.getCanViewerDownload();
						}
					}
				}
			}
		}

		// The team sharing flag is always read from the cached Settings row keyed by the preferred
		// team id, whatever happened above.
		if (ZDocsPreference.instance.getPreferredTeamID() != null){
			String teamIdArray[] = new String[1];
			teamIdArray[0] = ZDocsPreference.instance.getPreferredTeamID();
			Settings settingData = SettingsLoader.getSettingsObject("settingId = ? ", teamIdArray);
			if (settingData != null) {
				teamAllowExternalSharing = settingData.allowExternalSharing;
			}
		}
	}

	/**
	 * Binds this view's widgets. On a retained instance this runs again for each new view and
	 * replaces the old references.
	 */
	private void initViews(View view) {
		lottieNoFilesView = (View) view.findViewById(R.id.animation_view);
		lottiePullToRefreshView = (LottieAnimationView) view.findViewById(R.id.lottie_pull_to_refresh_view);
		lottieSimpleLoaderView = (RelativeLayout) view.findViewById(R.id.loader_animation_view1);

		view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
		folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
		// The breadcrumb bar starts hidden; loadHeaderFiles or parseBreadCrumbs shows it when a
		// sub-folder is opened.
		folderNavigationLayout.setVisibility(View.GONE);
		horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		horizontalRecyclerView.setLayoutManager(linearLayoutManager);

		mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
		mNoFileSwipeLayout = view.findViewById(R.id.no_file_swipelayout);
		mRecyclerView = view.findViewById(R.id.recycler_view);
		mLottieNoFilesTXT = view.findViewById(R.id.empty_txt);
		// setAdapter needs mRecyclerView, so the list view is looked up before it.
		setAdapter();
		// Both refresh layouts, the one over the list and the one over the empty view, share
		// swipeListener.
		mSwipeRefreshLayout.refreshes().subscribe(swipeListener);
		mNoFileSwipeLayout.refreshes().subscribe(swipeListener);
	}


	private void setAdapter() {
		// A new adapter is built for each view, and its sort flag comes from isSortByCreateTime as
		// set by arguments or view preferences.
		mWorkDriveListAdapter = new WorkDriveListAdapter(getActivity(), 9, isSortByCreateTime, null, false);
		mWorkDriveListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
			}
		});
		mWorkDriveListAdapter.setUploadListener(this);
		// The layout manager is chosen only after the adapter exists, because the grid span lookup
		// reads the adapter's list and setViewMode is called on the adapter.
		setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
		mWorkDriveListAdapter.setIListSelectionListener(this);
		mWorkDriveListAdapter.setILottieListener(this);
		mWorkDriveListAdapter.setMultiSelectionListener(this);
		((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// Change animations are switched off just above, so rows updated by progress broadcasts
		// are rebound in place without the default cross-fade.
		mRecyclerView.setAdapter(mWorkDriveListAdapter);
		mRecyclerView.addOnScrollListener(onScrollListener);
	}

	/**
	 * Loads the workspace root as the first page, or the folder passed in search arguments. The
	 * full-screen loader is skipped during a pull refresh, which shows its own spinner.
	 */
	private void loadInitialData(int workSpaceType, String cWorkSpaceID) {
		if (!isRefreshingClicked) {
			showLottieLoaderView();
		}

		currentOffset = 0;
		workspaceID = cWorkSpaceID;
		if (workspaceID != null) {
			mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
		}

		// Only when there is neither an id nor a row does it fall back to the first workspace of
		// the preferred team. That workspace is also saved as the new preferred one.
		if (workspaceID == null && mWorkspaceObject == null) {
			Workspace defaultWorkspaceObj = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
			if (defaultWorkspaceObj != null) {
				ZDocsPreference.instance.saveWorkSpacePreference(defaultWorkspaceObj, defaultWorkspaceObj.getWorkspaceId(), defaultWorkspaceObj.name, defaultWorkspaceObj.isPublicWithinTeam, defaultWorkspaceObj.getRoleId(), defaultWorkspaceObj.getIsOrgTeamFolder());
				workspaceID = defaultWorkspaceObj.getWorkspaceId();
				mWorkspaceObject = defaultWorkspaceObj;
			}
		}
		checkAndShowFabButton();
		if(mWorkspaceObject != null){
			// Sort and filter come from the workspace's stored view preference. A created_time
			// sort turns created-time grouping on, while other sorts leave the flag as it was.
			sortByValue = mWorkspaceObject.getViewPref().getSortBy();
			sortOrderValue = mWorkspaceObject.getViewPref().getSortOrder();
			filterByValue = mWorkspaceObject.getViewPref().getFilteredBy();

			if(sortByValue != null && sortByValue.equalsIgnoreCase("created_time")){
				isSortByCreateTime = true;
			}
			if(mWorkDriveListAdapter != null){
				mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
			}
			// The role and permission data are looked up once per instance. The API fetch entry
			// with marker 28 records that the workspace's permissions were fetched. Without it
			// they are requested, and onSuccessAPIObjectList type 28 stores the response and
			// writes the marker.
			if (workspaceUserPermission == null) {
				workspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(mWorkspaceObject.getRoleId()));
				boolean isUpdateAvailable = APIFetchLoader.isPagingIDExists(mWorkspaceObject.getWorkspaceId(),mWorkspaceObject.getWorkspaceId(),28);
				PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check FolderTabFragment loadInitialData workspaceUserPermission:"+workspaceUserPermission+":"+workspaceID+":"+isUpdateAvailable);

				if (!isUpdateAvailable){
					ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
						@Override
						public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
							DocsSdkApiFetch.getWorkspacePermission(mWorkspaceObject,FolderTabFragment.this,28,connector);
						}
					});
				}
			}
		}

		// A folder picked from search is opened once: the argument flag is set back to false after
		// use, so later reloads show the plain listing.
		if (getArguments() != null && getArguments().getBoolean("search_folder_clicked")) {
			searchedFolder = (Files) getArguments().getSerializable("files_object");
			mFilesObject = searchedFolder;
			if(mFilesObject != null){
				currentFolderID = mFilesObject.getResourceId();
				if(searchedFolder.getCapabilities() != null){
					onJoinTeamFolderListener.onShow(searchedFolder.getIsFolder() && searchedFolder.getCapabilities().getCanCreateFiles());
				}
			}
			Bundle bundle = getArguments();
			if (bundle != null) {
				// isNavigated true makes parseBreadCrumbs open the searched folder itself after
				// building the trail.
				parseBreadCrumbs((List) bundle.getSerializable("bread_crumbs_list"), searchedFolder, true, 1);
				bundle.putBoolean("search_folder_clicked", false);
			}
		}
		// Source order: an open folder, then the loaded workspace, then the bare workspaceID. The
		// loader id argument only appears in log output; the cursor loader always uses id 1.
		if(mFilesObject != null && mFilesObject.getIsFolder()){
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment loadInitialData startDbLoader1:"+mFilesObject.name+":"+mFilesObject.getIsFolder()+":"+currentFolderID);

			startDbLoader(mFilesObject.getResourceId(), currentOffset, 1, false, true);

		} else if(mWorkspaceObject != null && mWorkspaceObject.getWorkspaceId() != null ){
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment loadInitialData startDbLoader2:"+mWorkspaceObject.name+":"+mWorkspaceObject.getWorkspaceId()+":"+mWorkspaceObject.getIsOrgTeamFolder());
			startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 2, false, true);

		} else{
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment loadInitialData startDbLoader3------");
			startDbLoader(workspaceID, currentOffset, 2, false, true);
		}
	}

	/**
	 * Starts a page load, reading local rows through the cursor loader and checking the server
	 * through performDocsFilesOperation. During a pull refresh the loader is not restarted, so the
	 * old rows stay until onFileObjectList stores the fresh page and restarts it. A folder filter
	 * skips paging and asks the server for folders only.
	 */
	private void startDbLoader(String passedID, int newOffset, int loaderId, boolean isFolderFilterNeeded, boolean isApiCallNeeded) {
		if (!isRefreshingClicked) {
			startDBLoaderManager(passedID, newOffset, isFolderFilterNeeded, isApiCallNeeded);
		}
		if (isFolderFilterNeeded) {
			QueryCriteria queryCriteria = new QueryCriteria();
			List<String> fieldNames = new ArrayList<>();
			List<String> fieldValues = new ArrayList<>();
			fieldNames.add("type");
			fieldValues.add("folder");
			queryCriteria.setFilterType(fieldNames);
			queryCriteria.setFilterValue(fieldValues);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment startDbLoader 1:" + newOffset + ":" + loaderId + ":" + isFolderFilterNeeded + ":"+passedID);
			performDocsFilesFiltering(queryCriteria);
		} else {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment startDbLoader 2:" + newOffset + ":" + loaderId + ":" + isFolderFilterNeeded+":"+passedID);
			// When no folder object is open, workspaceID and passedID form the fetch key. At the
			// root both are the workspace id, which matches the (id, id, offset) record
			// onFileObjectList writes.
			performDocsFilesOperation(workspaceID, passedID, newOffset, false);
		}
	}

	/**
	 * The old loader is destroyed before restartLoader, so the new bundle takes effect. The
	 * full-screen loader appears only for a first page whose caller passed isAPICallNeeded true.
	 * The reload after a stored page passes false, which keeps the list visible.
	 */
	private void startDBLoaderManager(String filter_id, int updatedOffset, boolean isFilterCheck, boolean isAPICallNeeded) {
		PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment startDBLoaderManager:" + updatedOffset + ":" + isFilterCheck+":"+filter_id);
		destroyFilesLoader();
		if (updatedOffset <= 0 && isAPICallNeeded) {
			showLottieLoaderView();
		}

		mDBLoaderBundle = new Bundle();
		mDBLoaderBundle.putString("parent_id", filter_id);
		mDBLoaderBundle.putInt("offset", updatedOffset);
		mDBLoaderBundle.putBoolean("is_to_do_folder_filter", isFilterCheck);
		mDBLoaderBundle.putBoolean("isToDoAPICall", isAPICallNeeded);
		// LoaderManager is used only while the fragment is added; otherwise the request is
		// dropped.
		if (isAdded())
		LoaderManager.getInstance(this).restartLoader(1, mDBLoaderBundle, this);
	}

	/**
	 * Decides whether the server must be asked for this page and, if so, which request to send.
	 * The fetched-page check uses (folder id, folder's parent id, offset) when a folder is open
	 * and (workspaceIdTemp, folderIdTemp, offset) otherwise. These are the same keys
	 * onFileObjectList records after storing a page. Push reloads skip the check.
	 */
	private void performDocsFilesOperation(String workspaceIdTemp,String folderIdTemp, int offset, boolean isPEXCall) {

		PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onFileObjectList Get:"+offset+":"+workspaceIdTemp+":"+folderIdTemp);
		mIsPEXCall = isPEXCall;

		if(mIsPEXCall){
			isFileListingIDExists = false;
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation 1:"+isFileListingIDExists+":"+isRefreshingClicked+":"+workspaceIdTemp+":"+folderIdTemp);

		} else if(mFilesObject != null){
			// Example: for folder F whose parent is W, the first page looks up the key (F, W, 0).
			// After a type 76 response, onFileObjectList inserts the same triple, so reopening F
			// reads the cache only.
			isFileListingIDExists = APIFetchLoader.isPagingIDExists(mFilesObject.getResourceId(), mFilesObject.getParentId(), offset);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation 2:"+isFileListingIDExists+":"+isRefreshingClicked+":"+mFilesObject.getResourceId()+":"+folderIdTemp);
		} else {
			isFileListingIDExists = APIFetchLoader.isPagingIDExists(workspaceIdTemp, folderIdTemp, offset);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation 3:"+isFileListingIDExists+":"+isRefreshingClicked+":"+workspaceIdTemp+":"+folderIdTemp);
		}
		// Only go to the API when this page has not been fetched before
		if (!isFileListingIDExists) {
			if (NetworkUtil.isOnline()) {
				ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
					@Override
					public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
						if (mFilesObject != null) {
							PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation File Name:"+mFilesObject.name);
							networkCancelSubject.onNext(true);
							isApiInitiated = true;
							// Pages are requested 50 at a time, the same size the loader query
							// uses.
							getSubFolderFilesAPICall(connector,mFilesObject,offset,50);
						} else {
							// At the root, a missing workspace object is looked up locally first.
							// If it still cannot be found but the id is neither empty nor "-1",
							// the workspace is fetched from the server before its files.
							if(mWorkspaceObject == null){
								mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
								PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation WorkspaceObject NULL------");
							}
							if(mWorkspaceObject != null){
								PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation Workspace Name:"+mWorkspaceObject.name);
								isApiInitiated = true;
								getWorkspaceFilesAPICall(connector,mWorkspaceObject,41,offset,50);

							} else {
								if(workspaceID != null && !workspaceID.equalsIgnoreCase("-1") && !workspaceID.equalsIgnoreCase("") ){

									PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation Workspace NULL Load From API------");
									getTeamFolderObject(connector, workspaceID, offset);
								} else{
									PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation Workspace NULL------");
									// With no usable workspace, the empty view is shown and the
									// refresh overlays hidden.
									showLottieNoFilesView(7 ,null);
									hideRefreshLoader();
								}
							}
						}
					}
				});
			} else {
				// Offline, the adapter's running flag is cleared so a later scroll can ask for the
				// page again.
				if (mWorkDriveListAdapter != null) {
					mWorkDriveListAdapter.isApiRunning = false;
				}
				showToastMessage(3, getResources().getString(R.string.check_internet_connection));

			}
		} else {
			// When the page is already cached, the restarted loader supplies the rows, so only the
			// overlays are hidden here.
			isApiInitiated = false;
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment performDocsFilesOperation isFileListingIDExists Exists:");
			hideRefreshLoader();
		}
	}

//  ---Team Logic Methods-----

    private void getTeamFolderObject(final ZTeamDriveAPIConnector connector, String id, final int offset) {
        // Fetches a workspace by id when it is missing locally, stores it as the current
        // workspace, and then requests its first listing page at the given offset. The
        // subscription joins the activity's composite disposable. A failure shows the empty view.
        Single<String> single = Single.just(id);
        Single<Workspace> wsStoreObservable = single.flatMap(new Function<String, SingleSource<Workspace>>() {
            @Override
            public SingleSource<Workspace> apply(String id) throws Exception {
                return Single.just(connector.getWorkspaceStore().find(id).response);
            }
        });

        wsStoreObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Workspace workspace) {
                if(workspace != null){
                    isApiInitiated = true;
                    mWorkspaceObject = workspace;
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check FolderTabFragment getTeamFolderObject onSuccess:"+mWorkspaceObject.name+":"+mWorkspaceObject.getWorkspaceId());
                    getWorkspaceFilesAPICall(connector, mWorkspaceObject, 41, offset, 50);
                }
            }

            @Override
            public void onError(Throwable e) {
                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check FolderTabFragment getTeamFolderObject onError:"+e.toString());
                showLottieNoFilesView(4,null);
                hideRefreshLoader();
            }
        });
    }

    /**
     * Stops the spinner of both pull-to-refresh layouts, whichever one started it.
     */
    private void stopPullDownToRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.stopRefreshing();
        }

        if(mNoFileSwipeLayout != null){
            mNoFileSwipeLayout.stopRefreshing();
        }
    }

    /**
     * Reload chosen by SwipeRefreshLayout.onRefresh: a plain refresh when no criteria are set,
     * otherwise the same filter request again. Offline, only a toast is shown and the spinners are
     * stopped.
     */
    private void doRefresh(){
        if(NetworkUtil.isOnline()){
            if(mQueryCriteria == null){
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check FolderTabFragment swipeRefreshListener onRefresh-------");
                refreshList();
            }else{
                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check FolderTabFragment swipeRefreshListener onRefresh:"+mQueryCriteria.getSortType()+"::"+mQueryCriteria.sortType+mQueryCriteria.getFilterType()+":"+mQueryCriteria.filterType);
                updateListWithCriteria(mQueryCriteria,"","",false,false);
            }
            if(iFilePreferenceInfoListener != null) {
                iFilePreferenceInfoListener.onClearListSelected();
            }
        }else{
            showToastMessage(5, getResources().getString(R.string.check_internet_connection));
            stopPullDownToRefresh();
        }
    }

//  ---End of Team Logic Methods-----


//  ---Recyclerview Methods-----
    @Override
    public void onSwitchViewMode(int viewMode){
        // notifyDataSetChanged rebinds every row for the new layout.
        setRecyclerViewMode(viewMode);
        mWorkDriveListAdapter.notifyDataSetChanged();
    }

     /**
      * View mode 4001 gives a single-column list, and any other value gives a two-column grid. In
      * the grid, String items span both columns and Files items take one. So a header at position
      * 0 fills its row and the next two files sit side by side. The mode is passed on to the
      * adapter as well.
      */
     private void setRecyclerViewMode(int viewMode){
        if (viewMode == 4001) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object listObject = mWorkDriveListAdapter.getFullCurrentList().get(position);
                    // Section headers span the full row
                    if (listObject instanceof String){
                        return 2;
                    }else if(listObject instanceof Files){
                    }
                    return 1;
                }
            });
        }
        mWorkDriveListAdapter.setViewMode(viewMode);
    }

    private void queryServer() {
        // The next page starts at the current list size minus one. Example: 50 rows plus the
        // trailing placeholder that loadRecyclerView appends to a full page give 51 entries, so
        // the offset is 50. A list of 2 entries gives offset 1, which onCreateLoader turns into
        // offset 0.
        currentOffset=mWorkDriveListAdapter.getCurrentList().size()-1;
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment queryServer currentOffset:"+currentOffset);

        // A folder object selects the folder's id; otherwise the workspace id is used.
        if (mFilesObject!=null && mFilesObject.getIsFolder()) {
            startDbLoader(mFilesObject.getResourceId(), currentOffset, 3, false,true);
        } else {
            startDbLoader(workspaceID, currentOffset, 4, false,true);
        }
    }

//  ---End of Recyclerview Methods-----


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The options menu is requested again once the activity exists.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Handles arguments pushed by the host: after a move or copy, after a folder was picked from
     * search, or to switch workspace. Only the first matching key group is handled.
     */
    @Override
    public void updateArguments(Bundle args) {
        boolean isSuccess = false;

        // Move and copy results act only when is_move_copy_success is present. 1221 removes the
        // moved rows from the list, using docs_file_list when given and otherwise the local row
        // for docs_file_id. 1222 only logs.
        if(args.containsKey("action_move_copy")){
            if(args.containsKey("is_move_copy_success")){
                isSuccess = args.getBoolean("is_move_copy_success");
                if(isSuccess){
                    int actionMoveCopy = args.getInt("action_move_copy");
                    String resourceId = args.getString("docs_file_id");
                    if(actionMoveCopy == 1221){
                        if(args.containsKey("docs_file_list") && mWorkDriveListAdapter != null){//Multi selection Move files-
                            List<Files> moveFilesList = (List<Files>) args.getSerializable("docs_file_list");
                            List<Files> displayedFilesList = mWorkDriveListAdapter.getListValues();
                            if(moveFilesList != null && displayedFilesList != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check FolderTabFragment updateArguments ACTION_MOVE List Size:" + moveFilesList.size() + ":" + displayedFilesList.size());
                                mWorkDriveListAdapter.removeFilesList(moveFilesList);
                            }
                        }else if(resourceId != null && mWorkDriveListAdapter != null){//single move file-
                            Files fileObject = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(resourceId)}, false);
                            if(fileObject != null) {
                                mWorkDriveListAdapter.removeFileObject(fileObject);
                            }
                        }
                    }else if(actionMoveCopy == 1222){
                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments ACTION_COPY:"+resourceId);
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments isMoveCopySuccess False:"+isSuccess);
                }
                if(args.containsKey("is_to_reload_list")){
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments IS_TO_RELOAD_THE_LIST True-----");
                    // The reload replays the last loader arguments, so the same parent and offset
                    // are read again from the local table.
                    onDBSavedBundle(mDBLoaderBundle);
                }else{
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments IS_TO_RELOAD_THE_LIST False-----");
                }
            }
        } else if (args.containsKey("search_folder_clicked")){//Search Folder
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment updateArguments Search:"+ args);
            // The workspace root is started first. When a files_object is present,
            // onSubFolderClicked then cancels that load and opens the folder, so the folder's
            // listing is the one shown.
            mWorkspaceObject = (Workspace) args.getSerializable("workspace_object");
            if (mWorkspaceObject != null) {
                if (getArguments() != null) {
                    getArguments().putString("workspace_id", mWorkspaceObject.getWorkspaceId());
                }
                startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 5, false,true);
            }
            List breadCrumbsList = (List) args.getSerializable("bread_crumbs_list");
            if(breadCrumbsList != null) {
                // isNavigated false builds the trail without opening anything, and
                // parseBreadCrumbs hides the bar in that case.
                parseBreadCrumbs(breadCrumbsList, null, false,2);
            }

            Files fileObject = (Files) args.getSerializable("files_object");
            args.getString("folderId");
            if(fileObject != null){
                resetRecyclerView(fileObject);
                onSubFolderClicked(fileObject.getResourceId(),fileObject);
                boolean canCreateFiles = fileObject.getIsFolder() && fileObject.getCapabilities().getCanCreateFiles();
                onJoinTeamFolderListener.onShow(canCreateFiles);
            }
        } else {
            //Persisting the Arguments...
            if (getArguments() != null) {
                // Arguments are copied into the fragment's own bundle, so later reads of
                // getArguments see the new workspace.
                getArguments().putString("title", args.getString("title"));
                getArguments().putBoolean("flag", args.getBoolean("flag"));
                getArguments().putString("workspace_id", args.getString("workspace_id"));
                getArguments().putString("id", args.getString("id"));
                getArguments().putInt("item_type", args.getInt("item_type"));
                getArguments().putBoolean("load_workspace_resource_info", args.getBoolean("load_workspace_resource_info"));
            }

            // Switching workspace resets the list to the root. The id is normalised to the stored
            // row's id when that row exists.
            if (args.containsKey("workspace_id")) {
                workspaceID = args.getString("workspace_id");
                mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
                if (mWorkspaceObject != null) {
                    workspaceID = mWorkspaceObject.getWorkspaceId();
                }
                resetRecyclerView(null);
                startDbLoader(workspaceID, currentOffset, 6, false,true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_main_search) {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick toolbar_main_search------");
        } else if (v.getId() == R.id.toolbar_main_notification) {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick toolbar_main_notification------");
        } else if (v.getId() == R.id.folder_navigation_home) {
            // Home hides the create button before the root is loaded again.
            onJoinTeamFolderListener.onShow(false);
            openHomeFolder();
        } else if (v.getId() == R.id.toolbar_main_settings) {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick toolbar_main_settings------");
        }

    }

    /**
     * Returns to the workspace root. Refresh state and the open folder are cleared, the list
     * emptied, and the root loaded through onRootFolderClicked. The listener is given an empty
     * breadcrumb trail.
     */
    public void openHomeFolder(){//Open HOme FOLDER
        PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check FolderTabFragment onClick folder_navigation_home------");

        isRefreshingClicked = false;
        currentFolderID = null;
        resetRecyclerView(null);
        onRootFolderClicked(workspaceID,mWorkspaceObject,null);
        if(iFilePreferenceInfoListener != null) {
            iFilePreferenceInfoListener.currentBreadCrumbsList(null, null, null);
        }
    }

    private void insertFilesList(List<Files> filesList) {
        if (filesList != null) {
            FilesLoader.insertFilesList(filesList);
        }
    }

    /**
     * Toggles the list between one column and a two-column grid while keeping the first visible
     * position. The linear manager is created once and reused, while a new grid manager is created
     * on each switch. The application object records 0 for list and 1 for grid, and LayoutMapper
     * is pointed at the new manager.
     */
    private void setLayoutManager() {

        try {
           findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check FolderTabFragment setLayoutManager Exception:"+e.toString());
        }

        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {

            if (listLayoutManager == null) {
                listLayoutManager = new LinearLayoutManager(getActivity());
            }
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);

        } else {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.docs_grid_bg));
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(mGridLayoutManager);
        }
        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }

//    ---START of Listener Methods -Multi selection,Search etc-----

    @Override
    public void onListSelection(int i, Object itemObject, List currentList, String tag, int itemType,boolean isMultiSelection) {
        // Dispatches a tap by tag. The options are the properties dialog, opening a folder through
        // the host activity, swapping the toolbar for multi-selection, doing nothing for a search
        // folder, and opening a file in every other case. A null tag is ignored.
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment Click LIST onListSelection:"+tag+":"+itemType);
        if(tag == null){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment Click LIST onListSelection TAG is NULL-----:");
            return;
        }
        if (tag.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))){
            Files itemObj = null;
            if(currentList != null && i >= 0){//null,bcoz user may tap even before items sync to list..
                itemObj = (Files) currentList.get(i);
            }
            Bundle b = new Bundle();
            b.putInt("position", i);
            b.putString("tag", tag);
            b.putInt("edition_type", 10001);

            if (workspaceID != null) {
                b.putString("workspace_id", workspaceID);
            }
            if (itemObj != null) {
                b.putString("docs_file_id", itemObj.getResourceId());
                b.putString("docs_file_name", itemObj.name);
            }
            PropertiesViewDialogFragment propertiesViewFragment = new PropertiesViewDialogFragment();
            propertiesViewFragment.show(getFragmentManager(), propertiesViewFragment.getTag());
            propertiesViewFragment.setArguments(b);

        }else if (tag.equalsIgnoreCase("folder")) {//Sub folder
            // Folder taps are passed to the host activity, which decides how the tab changes.
            MainActivity mainActivity=(MainActivity)getActivity();
            mainActivity.onUpdateMainFragmentTab(i,currentList,itemObject,"folder",isMultiSelection);

        }else if(tag.equalsIgnoreCase("list_multi_selection")){
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            // Entering multi-selection replaces the toolbar contents with the selection layout;
            // leaving it restores the main toolbar layout.
            if(isMultiSelection){
                toolbar.removeAllViewsInLayout();
                View mSearchMultiSelectionLayout =  getActivity().getLayoutInflater().inflate(R.layout.multi_selection_toolbar, null);
                toolbar.addView(mSearchMultiSelectionLayout);
            }else{
                toolbar.removeAllViewsInLayout();
                View mSearchLayout = getActivity().getLayoutInflater().inflate(R.layout.main_toolbar_layout, null);
                toolbar.addView(mSearchLayout);
            }
        } else if(tag.equalsIgnoreCase("search_folder_clicked")){
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment Click LIST item - SEARCH_FOLDER_CLICKED:"+tag+":"+itemType);
        } else {//---Open File from Search or from a Folder...
            Files filesObject = (Files) itemObject;
            // For status 4, the document id is written into a new bundle through
            // onSaveInstanceState before the viewer opens.
            if(filesObject.status == 4) {
                Bundle args = new Bundle();
                args.putString("document_ID", filesObject.getResourceId());
                onSaveInstanceState(args);
            }
            // The viewer opens only with write storage permission. Otherwise permission is
            // requested with code 1400 and the viewer opens from the result callback; a denial
            // shows a toast.
            if(isPermissionGrantedOrNot("android.permission.WRITE_EXTERNAL_STORAGE")){
                FragmentActivity activity = mMainActivity == null ? getActivity() : mMainActivity;
                ViewerUtil.docsViewerActivity(activity, filesObject, filesObject.getResourceId(), filesObject.name, false,false,false,mFilesObject==null?workspaceID:mFilesObject.getResourceId(),sortOrder,3,workspaceID,false,null,folderNavigationListID,8001,getViewerQuery(),null);
                // Loader 1 is destroyed once the viewer starts, and the list keeps what the
                // adapter already holds.
                destroyFilesLoader();
            }else{
                askPermissionFromUser("android.permission.WRITE_EXTERNAL_STORAGE", 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults,int requestCode) {
                        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                            if(requestCode == 1400){
                                FragmentActivity activity = mMainActivity == null ? getActivity() : mMainActivity;
                                ViewerUtil.docsViewerActivity(activity, filesObject, filesObject.getResourceId(), filesObject.name, false,false,false,mFilesObject==null?workspaceID:mFilesObject.getResourceId(),sortOrder,3,workspaceID,false,null,folderNavigationListID,8001,getViewerQuery(),null);
                            }
                        }else{
                            if(requestCode == 1400){
                                DisplayUtils.showToast(getContext(),getContext().getResources().getString(R.string.storage_deny_permission_msg));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLoadWorkspaces(String workspaceId) {
        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"----Check FolderTabFragment onLoadWorkspaces-------"+workspaceId);
    }

    @Override
    public void onMoreButtonClick(String type, int position, List fileObjectList, Object object) {

        // The file comes from the passed object when present, else from the list at the given
        // position; with neither, nothing happens.
        if (object != null) {
            moreButtonFilesObject = (Files) object;
        } else if ((fileObjectList != null) && (position >= 0)) {
            moreButtonFilesObject = (Files) fileObjectList.get(position);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onMoreButtonClick files NULL-------");
            return;
        }

        // icon_click shows only the properties dialog.
        if (type.equalsIgnoreCase("icon_click")) {
            Bundle bundle = new Bundle();
            if (moreButtonFilesObject != null) {
                bundle.putString("docs_file_id", moreButtonFilesObject.getResourceId());
                bundle.putString("docs_file_name", moreButtonFilesObject.name);
            }
            PropertiesViewDialogFragment propertiesViewFragment = new PropertiesViewDialogFragment();
            propertiesViewFragment.setArguments(bundle);
            propertiesViewFragment.show(getFragmentManager(), propertiesViewFragment.getTag());
            return;
        } else if (type.equalsIgnoreCase("more_button")) {
            // The bundle gives the options sheet the workspace and the file. It also carries the
            // current folder ("-1" at the root), the move and copy settings, and the breadcrumb
            // ids.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_personal_resource", false);
            bundle.putInt("edition_type", 10001);
            if (workspaceID != null) {
                bundle.putString("workspace_id", workspaceID);
            }
            if (mWorkspaceObject != null) {
                bundle.putString("workspace_name", mWorkspaceObject.name);
                bundle.putInt("user_current_role_in_ws", mWorkspaceObject.getRoleId());
            }
            if (moreButtonFilesObject != null) {
                bundle.putString("docs_file_id", moreButtonFilesObject.getResourceId());
                bundle.putString("file_type", moreButtonFilesObject.getType());
                bundle.putString("file_extension", moreButtonFilesObject.getExtn());
                bundle.putString("docs_file_name", moreButtonFilesObject.name);
                bundle.putString("current_folder_id", (currentFolderID == null) ? "-1" : currentFolderID);
                bundle.putString("docs_parent_id", moreButtonFilesObject.getParentId());
                bundle.putSerializable("docs_file_object", moreButtonFilesObject);
                bundle.putInt("move_copy_edition", 5001);
                bundle.putInt("move_copy_item_type", 2);
                bundle.putInt("file_position", position);
            }
            if (mWorkspaceObject != null) {
                bundle.putSerializable("workspace_object", mWorkspaceObject);
            }
            if (folderNavigationListID != null && !folderNavigationListID.isEmpty()) {
                bundle.putStringArrayList("properties_folder_navigation_id", folderNavigationListID);
            }
            boolean isParentcontainsInNavigationList = false;
            Capabilities capabilities;
            // Capabilities come from the file object, else from the cached capabilities table.
            // Without either, the options sheet is not shown.
            if ((moreButtonFilesObject != null) && (moreButtonFilesObject.getCapabilities() != null)) {
                capabilities = moreButtonFilesObject.getCapabilities();
            } else {
                capabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id = ? ", new String[]{moreButtonFilesObject.getResourceId()});
            }
            if (capabilities != null) {
                // The flag is true when the file's root parent, read from the local table, is on
                // the current breadcrumb trail.
                String rootParentID = FilesLoader.getRootParentIDFromDB(moreButtonFilesObject.getResourceId());
                if (rootParentID != null && !rootParentID.isEmpty() && folderNavigationListID != null && folderNavigationListID.contains(rootParentID)) {
                    isParentcontainsInNavigationList = true;
                } else {
                    isParentcontainsInNavigationList = false;
                }
                boolean isOfflineChecked = false;
                String mParentID = (moreButtonFilesObject.getParentId() != null) ? moreButtonFilesObject.getParentId() : moreButtonFilesObject.getResourceId();
                // A file counts as offline when the offline files table marks it. Failing that,
                // the offline folders table is checked. Both lookups are keyed by file id and
                // parent id, using the file's own id when it has no parent.
                boolean isWorkspaceOfflineChecked = OffLineFilesLoader.isOfflineFile(moreButtonFilesObject.getResourceId(), mParentID);
                if (isWorkspaceOfflineChecked) {
                    isOfflineChecked = isWorkspaceOfflineChecked;
                } else {
                    isOfflineChecked = OfflineFoldersLoader.Companion.isOfflineFile(moreButtonFilesObject.getResourceId(), mParentID);
                }
                propertiesOptionsFragment = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(
                        ZohoDocsApplication.getInstance(),
                        moreButtonFilesObject,
                        capabilities, false,
                        moreButtonFilesObject.favorite,
                        false,
                        moreButtonFilesObject.getIsFolder(),
                        isOfflineChecked,
                        moreButtonFilesObject.status,
                        false,
                        isParentcontainsInNavigationList,
                        mMainActivity.getLicenseObject(), true, false), type);
                propertiesOptionsFragment.show(getFragmentManager(), propertiesOptionsFragment.getTag());
                propertiesOptionsFragment.setArguments(bundle);
                propertiesOptionsFragment.setTrashListener(this);
                propertiesOptionsFragment.setPermissionListener(this);

                // The sheet's visibility is tracked so updatePropertiesOptions refreshes only an
                // open sheet, and closing the sheet forgets the file.
                propertiesOptionsFragment.setBottomSheetListener(new IBottomSheetListener() {
                    @Override
                    public void onBottomSheetClick(String type, int position, BottomSheetModel bottomSheetModel) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onMoreButtonClick onBottomSheetClick:" + type + ":" + position + ":" + bottomSheetModel.getTitleText());
                    }

                    @Override
                    public void isBottomSheetShowing(boolean isShown, Files files) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onMoreButtonClick isBottomSheetShowing:" + isShown);
                        isMoreButtonShown = isShown;
                        if (!isShown) {
                            moreButtonFilesObject = null;
                        }
                    }
                });

            }
        }
    }

    @Override
    public void onFileFolderClicked(int position, Files mFilesObj) {
        if (mFilesObj != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onFileFolderClicked File Name:" + mFilesObj.name + ":" + mFilesObj.getResourceId());
            // The list is reset to the tapped folder before onSubFolderClicked, which resets it
            // again and loads the folder.
            resetRecyclerView(mFilesObj);
            onSubFolderClicked(mFilesObj.getResourceId(), mFilesObj);
        }
    }

    /**
     * Sets the open folder (null for the root), restarts paging at offset 0, and clears the
     * adapter and its selection.
     */
    public void resetRecyclerView(Files mFilesObject) {
        this.mFilesObject = mFilesObject;
        currentOffset = 0;
        clearAdapterListValues();
    }

    private boolean checkAndShowFabButton() {
        if (mWorkspaceObject == null) {
            return false;
        }
        // True only for role ids 1, 2 or 5 of the loaded workspace; false when no workspace is
        // loaded.
        int currentRole = mWorkspaceObject.getRoleId();
        return currentRole == 1 || currentRole == 2 || currentRole == 5;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fetch record of the open folder, or of the root, is deleted, so the next load of
        // that page asks the server again instead of trusting the cache.
        if (mFilesObject != null) {
            APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(), mFilesObject.getParentId());
        } else if (workspaceID != null) {
            APIFetchLoader.deleteSingleRecord(workspaceID, workspaceID);
        }
        folderNavigationListID = null;
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;
        mQueryCriteria = null;

    }

    @Override
    public void onShowFileOptionsDialog(String trashType, Files files, Files trashFileObject, int itemType, int titleText, int messageText) {
        // Item type 49 runs without confirmation. An app-associated file, when online, first has
        // its app list fetched to build the warning text. Everything else asks with a plain dialog
        // whose message defaults to the delete message when messageText is negative.
        if (itemType == 49) {
            performPutBackOption(trashType, files, itemType);
        } else if (trashFileObject != null && trashFileObject.getIsAppAssociated() != null && trashFileObject.getIsAppAssociated() && NetworkUtil.isOnline()) {
            showLottieLoaderView();
            // getAppShareData takes trashFileObject first, so the app list is fetched for
            // trashFileObject and the confirmed action runs on files.
            getAppShareData(trashFileObject, files, itemType);
        } else {
            AlertDialogBuilder<AlertDialog> builder = new AlertDialogBuilder.ImplementDialog();
            int resourseId = (messageText < 0) ? R.string.document_delete_dialog_message : messageText;
            builder.init(getActivity())
                    .setTitle(titleText)
                    .setMessage(resourseId)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    performPutBackOption(trashType, files, itemType);
                }
            }).show();
        }
    }

    /**
     * Fetches the apps linked to files. On the main thread it asks for confirmation naming them,
     * then runs performPutBackOption on trashFileObject with that object's own id as trash type.
     * An empty list, or a first entry without a name, only hides the loader.
     */
    private void getAppShareData(Files files, Files trashFileObject, int itemType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(files)
                        .flatMap(new Function<Files, SingleSource<List<AppData>>>() {
                            @Override
                            public SingleSource<List<AppData>> apply(Files files) throws Exception {
                                return Single.just((List<AppData>) connector.getFileStore(files.getResourceId()).findAll("appdata").response);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<AppData>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<AppData> appDataList) {
                                hideLottieLoaderView();
                                String message = "";
                                if (appDataList.size() > 0 && appDataList.get(0).getAppName() != null) {
                                    int appDataListSize = appDataList.size();
                                    // With one app, its name fills both slots of the message, bold
                                    // in the first.
                                    if (appDataListSize == 1) {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 1:" + appDataList.size() + ":" + appDataListSize);
                                        message = String.format(getResources().getString(R.string.app_group_file_trash), "<b>" + appDataList.get(0).getAppName() + "</b>", appDataList.get(0).getAppName());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 2:" + appDataList.size() + ":" + appDataListSize);
                                        // Several apps are joined with commas and a final " and ".
                                        // Example with A, B and C: count 1 adds "<b>A</b>, ",
                                        // count 2 (size minus one) adds "<b>B</b>", and count 3
                                        // adds " and <b>C</b>". The result is "<b>A</b>, <b>B</b>
                                        // and <b>C</b>"; with two apps it is "<b>A</b> and
                                        // <b>B</b>".
                                        int count = 0;
                                        StringBuilder builder = new StringBuilder();
                                        for (AppData appData : appDataList) {
                                            count++;
                                            if (count == appDataListSize) {
                                                builder.append(" and ");
                                                builder.append("<b>");
                                                builder.append(appData.getAppName());
                                                builder.append("</b>");
                                            } else if (count == appDataListSize - 1) {
                                                builder.append("<b>");
                                                builder.append(appData.getAppName());
                                                builder.append("</b>");
                                            } else {
                                                builder.append("<b>");
                                                builder.append(appData.getAppName());
                                                builder.append("</b>");
                                                builder.append(", ");
                                            }
                                        }
                                        String appNames = builder.toString();
                                        message = String.format(getResources().getString(R.string.app_group_file_trash), appNames, getResources().getString(R.string.app_group_associated_apps));
                                    }
                                    AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> performPutBackOption(trashFileObject.getResourceId(), trashFileObject, itemType), (dialog, which) -> {
                                    }, getResources().getString(R.string.move_to_trash), message, R.string.confirm, R.string.cancel, true).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData onError:" + e.toString());
                                hideLottieLoaderView();
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment getAppShareData Exception:" + e.toString());
                hideLottieLoaderView();
            }
        });
    }

    /**
     * Runs the action chosen by itemType on the given file: delete, restore, mark completed,
     * delete a draft for ever, or otherwise move it to trash.
     *
     * @param trashType       Id of the file that is moved to trash
     * @param trashfileObject Files object the action is run on
     * @param itemType        Item type that selects the action
     */
    private void performPutBackOption(String trashType, Files trashfileObject, int itemType) {
        // Each action is sent once a connector is available. Results come back through
        // onSuccessAPIObject or onSuccessAPIBoolean under the same number as itemType, except on
        // the default path, which uses 21 or 22.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                switch (itemType) {
                    case 14:
                        DocsSdkApiFetch.draftedFileDeleteForEver(trashfileObject, FolderTabFragment.this, 14, connector);
                        break;
                    case 13:
                        try {
                            // Mark completed sets the status to active locally before saving. If
                            // the SDK reports the field missing, the save still runs with the old
                            // status.
                            trashfileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment TrashFileAlertDialog PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                        }
                        DocsSdkApiFetch.saveFileObject(trashfileObject, FolderTabFragment.this, 13, connector);
                        break;
                    case 49:
                        DocsSdkApiFetch.saveFileObject(trashfileObject, FolderTabFragment.this, 49, connector);
                        break;
                    case 9:
                        // Only the delete path shows the loader here; onSuccessAPIObject type 9
                        // hides it.
                        showLottieLoaderView();
                        DocsSdkApiFetch.deleteSingleFile(trashfileObject, FolderTabFragment.this, 9, connector);
                        break;
                    default:
                        // A file whose parent is the workspace is trashed through the root trash
                        // call (21), any other through the parent folder call (22). trashType is
                        // passed along as the resource id.
                        if (trashfileObject.getParentId().equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
                            trashFolderApi(21, mWorkspaceObject, null, trashType);
                        } else {
                            trashFolderApi(22, null, trashfileObject, trashType);
                        }
                        break;
                }
            }
        });


    }

    @Override
    public void FileRenameAlertDialog(String fileResourseID, Files tempFileObject) {
        // When no object is given, the row is read from the local table by id. A missing row or
        // name shows nothing.
        if (tempFileObject == null && fileResourseID != null) {
            tempFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{fileResourseID});
        }
        if (tempFileObject != null && tempFileObject.name != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment FileRenameAlertDialog 2------");
            // Only id, name, extension and type are copied, so the dialog and the save work on a
            // small new object rather than the listed one.
            Files renameFileObject = new Files();
            renameFileObject.setResourceId(tempFileObject.getResourceId());
            renameFileObject.name = tempFileObject.name;
            if (tempFileObject.getExtn() != null) {
                renameFileObject.setExtn(tempFileObject.getExtn());
            }
            if (tempFileObject.getType() != null) {
                renameFileObject.setType(tempFileObject.getType());
            }
            showRenameAlertDialog(renameFileObject);
        }
    }

    @Override
    public void onDraftedFileDialog(String fileResourseID, Files files) {
        showShareAlertDialog(fileResourseID, files);
    }

    /**
     * Asks to mark a draft complete before sharing. Confirming while online sets the status to
     * active and saves with request type 126, and onSuccessAPIObject 126 stores the file and opens
     * the share screen. Offline, confirming does nothing.
     */
    private void showShareAlertDialog(String fileResourseID, Files files) {
        new AlertDialogBuilder.ImplementDialog().init(getActivity())
                .setTitle(R.string.document_draft_dialog_header)
                .setMessage(R.string.share_in_draft_state)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.bottom_sheet_mark_complete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            try {
                                showLottieLoaderView();
                                files.changeStatus(com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                                DocsSdkApiFetch.saveFileObject(files, FolderTabFragment.this, 126, connector);
                            } catch (NoSuchFieldException e) {
                                hideLottieLoaderView();
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment showShareAlertDialog:" + e.toString());

                            }
                        }
                    });
                }
            }
        }).show();
    }


    @Override
    public void onMakeFileOffline(String dialogType, Files files) {

        // A null file is ignored.
        if (files != null)
            getFileResourceProperties(files);
    }

    /**
     * Checks a file's size before making it available offline. The resource property is read from
     * the local table, or fetched from the server on the IO thread when missing, and then stored.
     * Anything over 1,073,741,824 bytes (1024^3) is refused with a toast, and smaller files go to
     * initiateOfflineService. Errors are only logged.
     */
    void getFileResourceProperties(Files fileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                Single.just(fileObject).flatMap(fileObject1 -> {
                    ResourceProperty resourceProperty = ResourcePropertyLoader.getResourcePropertyObject("resourceId = ? ", new String[]{String.valueOf(fileObject1.getResourceId())});
                    if (resourceProperty != null) {
                        return Single.just(resourceProperty);
                    } else {
                        return Single.just(((ResourceProperty) zTeamDriveAPIConnector.getStore(fileObject1).findOne("resourceproperty").response));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResourceProperty>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ResourceProperty responseResourceProperty) {

                        if (responseResourceProperty != null) {

                            ResourcePropertyLoader.insertOrUpdateResourceProperty(responseResourceProperty, responseResourceProperty.getResourceId(), fileObject.getLibraryId());
                            if (responseResourceProperty.getStorageInfo().getSizeInBytes() > 1073741824L) {
                                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_folder_offline), Toast.LENGTH_LONG).show();
                            } else {
                                initiateOfflineService(fileObject);
                            }
                        } else {
                            Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof SDKException) {
                            if (((SDKException) e).getId().equalsIgnoreCase("R008")) {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check FolderTabFragment getFileResourceProperties Throwable R008:" + e.toString());
                            } else {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check FolderTabFragment getFileResourceProperties Throwable SDKException:" + e.toString());
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check FolderTabFragment getFileResourceProperties Throwable:" + e.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void removeOffline(Files file) {
        // Offline data is cleared on the object and the row redrawn; the offline tables are not
        // touched here.
        file.setOfflineData(null);
        mWorkDriveListAdapter.updateDownloadProgress(file);
    }

    @Override
    public void cancelDownload(Files fileObject) {
        if (getContext() != null) {
            // The offline service is told through a local broadcast which file's download to stop.
            Intent intent = new Intent("com.zoho.work.drive.OfflineAction");
            intent.putExtra("filesObject", fileObject);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Starts the offline download when storage permission is held and the device is online.
     * Without permission it asks first, using request 1400, and starts from the grant callback.
     */
    private void initiateOfflineService(Files offlineFileObject) {
        if (offlineFileObject != null && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (NetworkUtil.isOnline()) {
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(), null);
            } else {
                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            }
        } else if (offlineFileObject != null && !isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment checkUploadPermission------");
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == 1400) {
                            DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(), null);
                        }
                    } else if (requestCode == 1400) {
                        DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                    }
                }
            });
        }
    }

    /**
     * Opens the properties screen on its share section (menu selection 10) for the file, expecting
     * a result under request code 2003.
     */
    private void callShareFragment(Files fileObject) {
        if( fileObject != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("docs_file_object", fileObject);
            bundle.putString("docs_file_id", fileObject.getResourceId());
            bundle.putString("docs_file_name", fileObject.name);
            bundle.putString("workspace_id",fileObject.getLibraryId());
            bundle.putBoolean("set_tool_bar", true);
            bundle.putBoolean("show_activity_tool_bar", false);
            bundle.putInt("properties_menu_selection", 10);
            Intent propertiesOptionsIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
            propertiesOptionsIntent.putExtra("properties_options", bundle);
            startActivityForResult(propertiesOptionsIntent, 2003);
        }
    }

    /**
     * Show Alert dialog to rename File
     * @param renameFileObject The File Object to be Renamed
     */
    private void showRenameAlertDialog(final Files renameFileObject) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        fileRenameEditText = view.findViewById(R.id.dialog_edittext);
        // Emoji are filtered out of the typed name.
        fileRenameEditText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        // The edit box shows the name without its extension when the file has one, and the full
        // name otherwise.
        if (!TextUtils.isEmpty(renameFileObject.getExtn())) {
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(renameFileObject.name));

        } else {
            fileRenameEditText.setText(renameFileObject.name);
        }
        fileRenameEditText.requestFocus();
        new AlertDialogBuilder.ImplementDialog().init(getActivity()).setTitle(R.string.editFileName).setView(view).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    // Trimmed names of 100 characters or more are refused, so 99 is the longest
                    // accepted. An empty trimmed name is refused too.
                    if (fileRenameEditText.getText().toString().trim().length() >= 100) {
                        showToastMessage(8, getResources().getString(R.string.max_char_reached));
                    } else if (fileRenameEditText.getText().toString().trim().length() > 0 || !TextUtils.isEmpty(fileRenameEditText.getText().toString().trim())) {
                        try {
                            // The extension is appended again, except for the listed editor
                            // document types: typing report for a file with extension pdf saves
                            // report.pdf. The untrimmed text is what gets saved.
                            if (renameFileObject.getExtn() != null && !TextUtils.isEmpty(renameFileObject.getExtn()) && !renameFileObject.getType().equalsIgnoreCase("zwriter") && !renameFileObject.getType().equalsIgnoreCase("zw") && !renameFileObject.getType().equalsIgnoreCase("writer") && !renameFileObject.getType().equalsIgnoreCase("zohosheet") && !renameFileObject.getType().equalsIgnoreCase("zohoshow")) {
                                renameFileObject.changeName(fileRenameEditText.getText().toString() + "." + renameFileObject.getExtn());
                            } else {
                                renameFileObject.changeName(fileRenameEditText.getText().toString());
                            }
                            updateFileName(renameFileObject);
                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check FolderTabFragment UpdateFileName NoSuchFieldException:" + e.toString());
                            e.printStackTrace();
                            hideLottieLoaderView();
                        }
                    } else {
                        hideLottieLoaderView();
                        showToastMessage(8, getResources().getString(R.string.file_rename_empty_string));
                    }
                } else {
                    hideLottieLoaderView();
                    showToastMessage(6, getResources().getString(R.string.check_internet_connection));
                }
            }
        }).show();
    }

    /**
     * Update a File with New Name
     *
     * @param renameFileObject Updated File Object
     */
    private void updateFileName(Files renameFileObject) {
        // Sends a new Files holding only the id and the new name, so no other field is sent. The
        // reply arrives as request type 24, and toUpdateFileObject writes the name locally.
        if (NetworkUtil.isOnline() && renameFileObject != null) {
            showLottieLoaderView();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    try {
                        Files files = new Files();
                        files.setResourceId(renameFileObject.getResourceId());
                        files.changeName(renameFileObject.name);
                        DocsSdkApiFetch.saveFileObject(files, FolderTabFragment.this, 24, zTeamDriveAPIConnector);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        hideLottieLoaderView();
                    }
                }
            });
        } else {
            showToastMessage(7, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Get the Trash Folder Object either by the File object or the Workspace itself
     *
     * @param fileType   21 for a Workspace root, 22 for a File or Folder
     * @param workspace  Workspace Object
     * @param files      File or Folder Object
     * @param resourceId : ResourceId of the Workspace or Folder
     */
    private void trashFolderApi(int fileType, Workspace workspace, Files files, String resourceId) {
        // Offline, nothing is sent and no message is shown.
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    switch (fileType) {
                        case 21:
                            /* A null Workspace is loaded from DB by its workspaceId */
                            Workspace rootWorkspace = workspace == null
                                    ? WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{resourceId})
                                    : workspace;
                            DocsSdkApiFetch.getTrashFolderFromRootListener(rootWorkspace, FolderTabFragment.this, 21, zTeamDriveAPIConnector);
                            break;
                        case 22:
                            // Without a file object, the row is read from the local table by
                            // resourceId. A missing row sends nothing.
                            if (files != null) {
                                DocsSdkApiFetch.getTrashFolderListener(files, FolderTabFragment.this, 22, zTeamDriveAPIConnector);
                            } else {
                                Files filesObjectFromDB = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{resourceId});
                                if (filesObjectFromDB != null) {
                                    DocsSdkApiFetch.getTrashFolderListener(filesObjectFromDB, FolderTabFragment.this, 22, zTeamDriveAPIConnector);
                                }
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * Shows the empty-state view with a message matched to the active filter, by its localized
     * label or its key. Unknown or missing labels fall back to the generic message. Nothing
     * happens while the fragment is not visible. The empty view's own refresh layout is shown with
     * it, so pull-to-refresh still works on an empty list.
     */
    public void showLottieNoFilesView(int menuId, String sortingString) {
        if (!this.isVisible()) {
            return;
        }
        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.setVisibility(View.GONE);
        }
        if (lottieNoFilesView != null) {
            lottieNoFilesView.setVisibility(View.VISIBLE);
            mNoFileSwipeLayout.setVisibility(View.VISIBLE);
        }
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
        if (sortingString != null && mLottieNoFilesTXT != null) {
            if (sortingString.equalsIgnoreCase(getString(R.string.filter_all)) || sortingString.equalsIgnoreCase("all")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_folders)) || sortingString.equalsIgnoreCase("folder")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_folder_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_my_drafts)) || sortingString.equalsIgnoreCase("mydrafts")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_draft_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_documents)) || sortingString.equalsIgnoreCase("documents")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_document_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_spreadsheet)) || sortingString.equalsIgnoreCase("spreadsheets")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_spreadsheets_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_presentation)) || sortingString.equalsIgnoreCase("presentations")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_presentations_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_pdf)) || sortingString.equalsIgnoreCase("pdf")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_pdf_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_images)) || sortingString.equalsIgnoreCase("images")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_images_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_audio)) || sortingString.equalsIgnoreCase("audio")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_audio_file_empty));
            } else if (sortingString.equalsIgnoreCase(getString(R.string.filter_videos)) || sortingString.equalsIgnoreCase("video")) {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_video_file_empty));
            } else {
                mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
            }
        } else if (mLottieNoFilesTXT != null){
            mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
        }
    }

    /**
     * Shows the looping pull-refresh animation on top and hides the empty view and the full-screen
     * loader.
     */
    public void showRefreshLoader() {

        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.bringToFront();
            lottiePullToRefreshView.loop(true);
            lottiePullToRefreshView.playAnimation();
            lottiePullToRefreshView.setVisibility(View.VISIBLE);
        }
        if (lottieNoFilesView != null) {
            lottieNoFilesView.setVisibility(View.GONE);
            mNoFileSwipeLayout.setVisibility(View.GONE);
        }
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three overlays, leaving only the list.
     */
    public void hideRefreshLoader() {
        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.setVisibility(View.GONE);
        }
        if (lottieNoFilesView != null) {
            lottieNoFilesView.setVisibility(View.GONE);
            mNoFileSwipeLayout.setVisibility(View.GONE);
        }
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides only the full-screen loader and leaves the empty view as it is.
     */
    public void hideLottieLoaderView() {
        if (lottieSimpleLoaderView != null) {
            if (lottieSimpleLoaderView.getVisibility() == View.VISIBLE) {
                lottieSimpleLoaderView.setVisibility(View.GONE);
            }
        }
    }

    public void showLottieLoaderView() {
        // Posted to the UI thread when an activity is attached, because callers include connector
        // callbacks. The full-screen loader stays hidden during a pull refresh.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (lottieSimpleLoaderView != null && !isRefreshingClicked) {
                        lottieSimpleLoaderView.setVisibility(View.VISIBLE);
                    }
                    if (lottieNoFilesView != null && mNoFileSwipeLayout != null) {
                        lottieNoFilesView.setVisibility(View.GONE);
                        mNoFileSwipeLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (lottieSimpleLoaderView != null && !isRefreshingClicked) {
                lottieSimpleLoaderView.setVisibility(View.VISIBLE);
            }
            if (lottieNoFilesView != null && mNoFileSwipeLayout != null) {
                lottieNoFilesView.setVisibility(View.GONE);
                mNoFileSwipeLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadRecyclerView(final List<Files> list, boolean value) {
        // Puts a list of files into the adapter. value is true for rows from the cursor loader and
        // false for lists pushed directly from API results. With no list and no adapter, the empty
        // view is shown. With no list but an adapter, the empty view appears only if the adapter
        // holds nothing.
        if (list == null && mWorkDriveListAdapter == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 1------");
            showLottieNoFilesView(1,null);
            return;
        } else if (list == null) {
            if (mWorkDriveListAdapter.getItemCount() == 0) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 2------");
                showLottieNoFilesView(2,null);
            }else{
                hideRefreshLoader();
            }
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 3------");
            return;
        } else if (mWorkDriveListAdapter != null) {
            int lstSize = list.size();
            // Ignore results that belong to a different folder than the one currently shown
            if (lstSize > 0 && ((currentFolderID != null && !list.get(0).getParentId().equals(currentFolderID)) ||
                    (currentFolderID == null && workspaceID != null && !list.get(0).getParentId().equals(workspaceID)))) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 4------");
                return;
            } else if (isApiInitiated && value) {
                // While a request is running and rows came from the loader, the list is passed
                // with its flag true. The one exception is an empty list with no upload running,
                // which passes false. The overlays are hidden only when something arrived.
                if (ZohoDocsApplication.isFileUploading) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 5:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    mWorkDriveListAdapter.setListValue(list, true, null);
                } else if (list.isEmpty()) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 6:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    mWorkDriveListAdapter.setListValue(list, false, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 7:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    mWorkDriveListAdapter.setListValue(list, true, null);
                }
                if (!list.isEmpty()) {
                    hideRefreshLoader();
                }
            } else if (isApiInitiated) {
                // An API-pushed list while a request is running is added with the flag true.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 8:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                mWorkDriveListAdapter.setListValue(list, true, null);
            } else if (value) {
                // With no request running, a first page replaces the adapter's whole list and
                // later pages are added to it.
                if (currentOffset == 0) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 9:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    // A full page gets a trailing null placeholder item
                    if (lstSize == 50) {
                        list.add(lstSize, null);
                    }
                    mWorkDriveListAdapter.setNewDocsFilesList(list, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 10:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                    if (lstSize == 50) {
                        list.add(lstSize, null);
                    }
                    mWorkDriveListAdapter.setListValue(list, true, null);

                }
                if (!list.isEmpty()) {
                    hideRefreshLoader();
                }
            } else {
                // API-pushed lists with no request running are added to the list as they are.
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 11:" + lstSize + ":" + currentOffset + ":" + isApiInitiated + ":" + ZohoDocsApplication.isFileUploading);
                mWorkDriveListAdapter.setListValue(list, true, null);
            }
        }else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment loadRecyclerView showLottieNoFilesView 12 NULL------");
            hideRefreshLoader();
        }
        // Reached on every storing path. The early returns above leave the pull spinner running.
        stopPullDownToRefresh();
    }

    /**
     * Stores one fetched page and then shows it from the local table. Offline data of matching
     * cached rows is first copied onto the fetched files, so the insert keeps it. After the
     * insert, the page is recorded as fetched and loader 1 is restarted at currentOffset with the
     * API flag false.
     */
    private void onFileObjectList(final List filesPaginationLst, Object libraryId,final String parentId, boolean shouldRefresh, final int failedCode) {
        if (filesPaginationLst != null) {

            if(!filesPaginationLst.isEmpty()){
                // Matches offline rows whose library id equals the first item's parent id, and
                // copies offline data across by resource id.
                String queryStr = "file_library_id = ?";
                String [] queryParams={((Files) filesPaginationLst.get(0)).getParentId()};
                List<Files> offlineFileList= OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(queryStr,queryParams);
                // Carry the offline data over to the fetched files
                for (Files file : offlineFileList){
                    for (Object item : filesPaginationLst){
                        Files files = (Files) item;
                        if(file.getResourceId().equals(files.getResourceId())){
                            files.setOfflineData(file.getOfflineData());
                            break;
                        }
                    }
                }
            }

            FilesLoader.insertFilesListCallBack(filesPaginationLst).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onComplete() {

                    isApiInitiated =false;
                    if(failedCode == 76) {

                        // For a sub-folder listing, the record key is (folder id, folder's parent
                        // id, offset), which matches the check in performDocsFilesOperation. With
                        // a non-null object that is not a Files, no record is written, but the
                        // loader still restarts.
                        if (libraryId != null && libraryId instanceof Files) {
                            APIFetchLoader.insertApiFetchID(parentId, ((Files) libraryId).getParentId(), currentOffset);
                        } else if(libraryId == null) {
                            APIFetchLoader.insertApiFetchID(parentId,parentId, currentOffset);
                        }
                        startDBLoaderManager(parentId, currentOffset, false, false);
                    }else{
                        // Root listings and other types record (id, id, offset).
                        APIFetchLoader.insertApiFetchID(parentId,parentId, currentOffset);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check FolderTabFragment onFileObjectList Insert 3:"+mIsPEXCall+":"+currentOffset+":"+parentId+":"+parentId);
                        startDBLoaderManager(parentId, currentOffset, false, false);
                    }
                    // Push reloads also put the fetched list into the adapter directly, besides
                    // the loader reload.
                    if (mIsPEXCall) {
                        loadRecyclerView(filesPaginationLst, false);
                    }
                    mIsPEXCall = false;
                    // Clearing the adapter's running flag lets its scroll handling ask for the
                    // next page.
                    mWorkDriveListAdapter.isApiRunning = false;
                     isRefreshingClicked=false;
                }

                @Override
                public void onError(Throwable e) {
                    PrintLogUtils.getInstance().printLog(3, "----FolderTabFragment----", "-----Check FolderTabFragment insertFilesListCallBack onError:" + e.toString());
                }
            });
        }
    }

     /**
      * Deletes cached rows for a listing before a fresh first page is stored, touching only rows
      * whose status is 1 or 4. For a workspace, the id, parent id and library id must all equal
      * value. For a folder, every such row under parent value is deleted. A null object deletes
      * nothing.
      */
     void deleteFilesOnRefresh(Object libraryId, String value) {
        if (libraryId == null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment deleteFilesOnRefresh Object NULL-------");
        } else if (libraryId instanceof Workspace) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment deleteFilesOnRefresh WS:" + ((Workspace) libraryId).name + ":" + currentOffset + ":" + isFileListingIDExists + ":" + isRefreshingClicked + ":" + value + ":" + ((Workspace) libraryId).getWorkspaceId());
            DataBaseManager.getInstance().deleteRecordUsingWhere(
                    "table_files_info",
                    "id = ? and file_parent_id = ? and file_library_id = ? and (file_status =? or file_status =? )",
                    new String[]{value, value, value, String.valueOf(1), String.valueOf(4)});
        } else if (libraryId instanceof Files) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FolderTabFragment deleteFilesOnRefresh Files:" + ((Files) libraryId).name + ":" + currentOffset + ":" + isFileListingIDExists + ":" + isRefreshingClicked + ":" + value + ":" + ((Files) libraryId).getLibraryId() + ":" + ((Files) libraryId).getParentId());
            DataBaseManager.getInstance().
                    deleteRecordUsingWhere(
                            "table_files_info",
                            "file_parent_id = ? and (file_status =? or file_status =? )",
                            new String[]{value, String.valueOf(1), String.valueOf(4)});
        }
    }

    // Routes each API list response by its type to the matching database and adapter updates.
    @Override
    public void onSuccessAPIObjectList(List filesPaginationLst, Object object, String fileListingID, boolean hasMore, int type) {
        Files file = null;
        switch (type) {
            // Workspace lists are only stored.
            case 9:
                WorkSpaceLoader.insertWorkspaceList(filesPaginationLst);
                break;
            case 79:
            case 4007:
            case 4016:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILES:" + filesPaginationLst.size());
                // Batch trash results are stored first, and removal from the list happens after
                // the insert completes, on the main thread.
                FilesLoader.insertFilesListCallBack(filesPaginationLst).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // A push message applies only when its first parent entry is the open
                        // folder, or the workspace root when no folder is open. Other parents just
                        // hide the refresh overlay. Without a message object, the files are
                        // removed and the selection cleared.
                        if (object instanceof PexCrossProductMessageResponse) {
                            PexCrossProductMessageResponse pexCrossProductMessageResponse = (PexCrossProductMessageResponse) object;
                            if (pexCrossProductMessageResponse != null) {
                                PexParentInfo pexParentInfo = (PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0);
                                if (pexParentInfo != null) {
                                    if (mFilesObject != null && pexParentInfo.getLibraryId().equals(mFilesObject.getLibraryId()) && pexParentInfo.getParentID().equals(mFilesObject.getResourceId())) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE 1:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID() + ":" + mFilesObject.getResourceId());
                                        mWorkDriveListAdapter.removeFilesList(filesPaginationLst);
                                    } else if (mFilesObject == null && workspaceID != null && pexParentInfo.getLibraryId().equals(workspaceID) && pexParentInfo.getParentID().equals(workspaceID)) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE 2:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                                        mWorkDriveListAdapter.removeFilesList(filesPaginationLst);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE 3:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                                        hideRefreshLoader();
                                    }
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE pexParentInfo NULL------");
                                    hideRefreshLoader();
                                }
                            }
                        } else {
                            if (object == null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE Object NULL------");
                                mWorkDriveListAdapter.removeFilesList(filesPaginationLst);
                                removeSelectedItems();
                                hideRefreshLoader();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES and TYPE_WMS_BATCH_TRASH_FILE pexParentInfo Else------");
                                hideRefreshLoader();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, "----FolderTabFragment----", "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES onError:" + e.toString());
                        hideRefreshLoader();
                    }
                });
                break;
            // Share link and group lists are only logged.
            case 98:
                for (Link link : (List<Link>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_SHARE_LINK_LIST:" + link.linkName + ":" + link.getCreatedBy());
                }
                break;
            case 100:
                for (Groups group : (List<Groups>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_SHARE_LINK_LIST:" + group.name + ":" + group.getOwner());
                }
                break;
            case 101:
                for (Groups group : (List<Groups>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_CURRENT_USER_GROUPS_LIST:" + group.name + ":" + group.getOwner());
                }
                break;
            // Permissions are replaced for the resource and the (id, id, 28) record written, so
            // loadInitialData does not fetch them again. An empty list records nothing.
            case 28:
                if (filesPaginationLst.size() > 0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FolderTabFragment onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS Size:" + filesPaginationLst.size() + ":" + fileListingID);
                    DataBaseManager.getInstance().deleteRecord("table_permission", new String[]{"resource_id"}, new String[]{fileListingID});
                    PermissionsLoader.insertPermissionsInfoList(filesPaginationLst, fileListingID);
                    APIFetchLoader.insertApiFetchID(fileListingID, fileListingID, 28);
                }
                break;
            // The file comes from the object or the first list entry. It leaves the list, and its
            // row under its parent is deleted.
            case 14:
                if (object != null) {
                    file = (Files) object;
                } else {
                    if (filesPaginationLst != null && filesPaginationLst.size() > 0) {
                        file = (Files) filesPaginationLst.get(0);
                    }
                }
                if (file != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER:" + file.name + ":" + file.status);
                    mWorkDriveListAdapter.removeFileObject(file);
                    DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{file.getResourceId(), file.getParentId()});
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER NULL------");
                }
                break;
            case 44:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:" + filesPaginationLst.size());
                // Breadcrumbs are parsed without opening a folder.
                parseBreadCrumbs(filesPaginationLst, null, false, 4);
                break;
            case 76:
                //Both Sub Folder Click and Search Folder Click Events
                if (isRefreshingClicked) {
                    // A pull refresh replaces the folder's cached rows: they are deleted and the
                    // adapter cleared before the new page is stored. Without a refresh, old rows
                    // are deleted only for a first page that had no fetch record.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION 1:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                    deleteFilesOnRefresh(object, fileListingID);
                    clearAdapterListValues();
                } else {
                    if (currentOffset == 0) {
                        if (!isFileListingIDExists) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION 2:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                            deleteFilesOnRefresh(object, fileListingID);
                        }
                    }
                }
                // The page is stored when it belongs to the open folder, the searched folder, a
                // freshly opened folder while search breadcrumbs are pending, or the workspace
                // root. Any other response is dropped.
                if (currentFolderID != null && fileListingID.equalsIgnoreCase(currentFolderID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION 3:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else if (searchedFolder != null && fileListingID != null && searchedFolder.getResourceId().equalsIgnoreCase(fileListingID)) {
                    //Search Folder Clicked
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION Search Folder Clicked-------");
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else if (object != null && object instanceof Files) {
                    //New Fresh Sub Folder Clicked
                    if (mSearchBreadCrumbsList != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION New Sub Folder 1-------");
                        parseBreadCrumbs(mSearchBreadCrumbsList, null, false, 3);
                        onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION New Sub Folder 2-------");
                    }
                } else if (fileListingID != null && workspaceID != null && fileListingID.equalsIgnoreCase(workspaceID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION New Sub Folder 3-------");
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                }
                break;
            case 41:
                //Workspace or Team Folder Default First Level Files
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES_PAGINATION:" + filesPaginationLst.size() + ":" + mWorkDriveListAdapter.getItemCount() + ":" + currentOffset + ":" + isRefreshingClicked + ":" + fileListingID);
                // Same delete rules as type 76.
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(object, fileListingID);
                    clearAdapterListValues();
                } else {
                    if (currentOffset == 0) {
                        if (!isFileListingIDExists) {
                            deleteFilesOnRefresh(object, fileListingID);
                        }
                    }
                }
                // Root pages are stored while no folder is open, or when the id matches. If a
                // sub-folder was opened in the meantime, the empty view is shown instead.
                if (currentFolderID == null) {
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else if (fileListingID.equalsIgnoreCase(currentFolderID)) {
                    onFileObjectList(filesPaginationLst, object, fileListingID, hasMore, type);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_ROOT_FOLDER_FILES_PAGINATION Sub Folder Clicked------");
                    showLottieNoFilesView(3, null);
                }
                break;
            // Batch favourite results are stored and their rows redrawn.
            case 4008:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_FAVOURITE_FILES:" + filesPaginationLst.size());
                FilesLoader.insertFilesList(filesPaginationLst);
                mWorkDriveListAdapter.updateFilesList(filesPaginationLst);
                break;
            case 4010:
                // For both workspace and folder targets, moves update each file's parent and
                // library id locally and take the file out of the list. Other resource groups
                // change nothing here.
                PexCrossProductMessageResponse pexCrossProductMessageResponse = (PexCrossProductMessageResponse) object;
                PexParentInfo pexParentInfo = (PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_MOVE_FILES:" + filesPaginationLst.size());
                if (pexParentInfo != null) {
                    if (pexParentInfo.getParentResourceGroup().equals("WORKSPACE")) {
                        for (Files files : (List<Files>) filesPaginationLst) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_MOVE_FILES WORKSPACE:" + files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_parent_id", pexParentInfo.getParentID(), "file_id", files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_library_id", pexParentInfo.getLibraryId(), "file_id", files.getResourceId());
                            file = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(files.getResourceId())}, false);
                            mWorkDriveListAdapter.removeFileObject(file);
                        }
                    } else if (pexParentInfo.getParentResourceGroup().equals("FOLDER")) {
                        for (Files files : (List<Files>) filesPaginationLst) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_MOVE_FILES FOLDER:" + files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_parent_id", pexParentInfo.getParentID(), "file_id", files.getResourceId());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_library_id", pexParentInfo.getLibraryId(), "file_id", files.getResourceId());
                            file = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(files.getResourceId())}, false);
                            mWorkDriveListAdapter.removeFileObject(file);
                        }
                    }
                }
                // Moved files are then handled like copied files
            case 4011:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES Size:" + filesPaginationLst.size());
                pexCrossProductMessageResponse = (PexCrossProductMessageResponse) object;
                pexParentInfo = (PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0);
                // Local copies of files already in the table are collected and passed to
                // removeAll, and what remains is shown and stored.
                final List<Files> duplicatePlaceHolderFilesLst = new ArrayList<>();
                for (Files files : (List<Files>) filesPaginationLst) {
                    Files localFile = FilesLoader.getFileObject(files.getResourceId());
                    if (localFile != null) {
                        duplicatePlaceHolderFilesLst.add(localFile);
                    }
                }
                filesPaginationLst.removeAll(duplicatePlaceHolderFilesLst);
                if (filesPaginationLst.size() > 0) {
                    if (pexParentInfo != null) {
                        // Copied files are shown only when the target is the open folder, or the
                        // workspace root with no folder open. They are stored whenever parent info
                        // is present.
                        if (mFilesObject != null && pexParentInfo.getLibraryId().equals(mFilesObject.getLibraryId()) && pexParentInfo.getParentID().equals(mFilesObject.getResourceId())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES 1:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID() + ":" + mFilesObject.getResourceId());
                            loadRecyclerView(filesPaginationLst, false);
                        } else if (mFilesObject == null && workspaceID != null && pexParentInfo.getLibraryId().equals(workspaceID) && pexParentInfo.getParentID().equals(workspaceID)) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES 2:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                            loadRecyclerView(filesPaginationLst, false);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES 3:" + pexParentInfo.getLibraryId() + ":" + pexParentInfo.getParentID());
                        }
                        insertFilesList(filesPaginationLst);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_WMS_BATCH_COPY_FILES pexParentInfo NULL------");
                    }
                }
                break;
            // In this list callback, 126 carries device rows, which are stored; in
            // onSuccessAPIObject the same number is the draft completion result.
            case 126:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList CURRENT_USER_ALL_DEVICES_LIST:" + filesPaginationLst.size());
                for (Devices devices : (List<Devices>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList CURRENT_USER_ALL_DEVICES_LIST Name:" + devices.getDeviceName() + ":" + devices.getStatus() + ":" + devices.getId());
                    DevicesLoader.Companion.insertOrUpdateDeviceObject(devices);
                }
                break;
            // Permissions from a push action id are stored under fileListingID.
            case 110:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID:" + filesPaginationLst.size());
                for (Permission permission : (List<Permission>) filesPaginationLst) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID permission:" + permission.getDisplayName() + ":" + permission.getRole());
                }
                PermissionsLoader.insertPermissionsInfoList(filesPaginationLst, fileListingID);
                Workspace workspace = (Workspace) object;
                if (workspace != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID WS Name:" + workspace.name + ":" + workspace.getIsPartof());
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_PERMISSIONS_LIST_FROM_WMS_ACTION_ID WS NULL-------");
                }
                break;
            // Restored files are stored the same way for team and workspace parents. They are
            // shown when their parent matches the open folder's parent and library, or when their
            // library is the current workspace.
            case 106:
                pexParentInfo = (PexParentInfo) object;
                if (pexParentInfo != null && pexParentInfo.getTeamId() != null) {
                    FilesLoader.insertFilesList(filesPaginationLst);
                    //Do TeamDrive
                } else {
                    FilesLoader.insertFilesList(filesPaginationLst);
                    //Do Workspace
                }
                if (pexParentInfo != null && mFilesObject != null && pexParentInfo.getParentID().equalsIgnoreCase(mFilesObject.getParentId()) && pexParentInfo.getLibraryId().equalsIgnoreCase(mFilesObject.getLibraryId())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_LIST_FROM_WMS_ACTION_ID Size 1:" + filesPaginationLst.size());
                    mWorkDriveListAdapter.setListValue(filesPaginationLst, true, null);
                } else if (pexParentInfo != null && workspaceID != null && pexParentInfo.getLibraryId().equalsIgnoreCase(workspaceID)) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_LIST_FROM_WMS_ACTION_ID Size 2:" + filesPaginationLst.size());
                    mWorkDriveListAdapter.setListValue(filesPaginationLst, true, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_LIST_FROM_WMS_ACTION_ID Size 3:" + filesPaginationLst.size());
                }
                break;
            // Sub-folder filter results replace the whole list. The folder's fetch record is
            // removed, so an unfiltered load asks the server again. The first filter value is
            // handed to the adapter as the empty-state label.
            case 77:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILTERING:" + filesPaginationLst.size());
                //Clear API FETCH Table Info
                if (mFilesObject != null) {
                    APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(), mFilesObject.getParentId());
                }
                //Save User Preference
                if (iFilePreferenceInfoListener != null && mQueryCriteria != null) {
                    iFilePreferenceInfoListener.onViewPreferenceInfo(mQueryCriteria, null, mFilesObject, true);
                }
                String sortType = null;
                if (mQueryCriteria != null && mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
                    sortType = (String) mQueryCriteria.getFilterValue().get(0);
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    //Update List
                    mWorkDriveListAdapter.setNewDocsFilesList(filesPaginationLst, sortType);
                }
                stopPullDownToRefresh();
                break;
            // Root filter results follow the same steps, using the workspace's fetch record.
            case 40:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList TYPE_FILE_FILTERING:" + filesPaginationLst.size());
                //Clear API FETCH Table Info
                APIFetchLoader.deleteSingleRecord(workspaceID, workspaceID);
                //Save User Prefernece
                if (iFilePreferenceInfoListener != null && mQueryCriteria != null) {
                    iFilePreferenceInfoListener.onViewPreferenceInfo(mQueryCriteria, mWorkspaceObject, null, true);
                }
                String mSortingType = null;
                if (mQueryCriteria != null && mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
                    mSortingType = (String) mQueryCriteria.getFilterValue().get(0);
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    //Update List
                    mWorkDriveListAdapter.setNewDocsFilesList(filesPaginationLst, mSortingType);
                }
                stopPullDownToRefresh();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObjectList default:" + type + ":" + filesPaginationLst.size());
                break;
        }
    }

    /**
     * Empties the adapter and clears any selection.
     */
    private void clearAdapterListValues() {
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearListValues();
            removeSelectedItems();
        }
    }

    /**
     * Trashes the selected files, each turned into a new Files carrying only the id and a trashed
     * status. With no app-associated file, the batch is sent at once as request 79. A single
     * app-associated selection goes through the app-list confirmation as item type 9. Several
     * selections show one generic confirmation, whose cancel clears the selection.
     */
    public void trashSelectedFiles() {
        if (!NetworkUtil.isOnline()) {
            showToastMessage(6, getResources().getString(R.string.networkmessage));
            return;
        }
        if (mWorkDriveListAdapter != null) {
            showLottieLoaderView();
            int appAssociatedFlag = 0;
            List<Files> selectedList = mWorkDriveListAdapter.getSelectedList();
            List<Files> trashedFilesList = new ArrayList<>();
            Files appAssociationFile = null;
            for (Files tempFile : selectedList) {
                try {
                    Files file = new Files();
                    file.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                    file.setResourceId(tempFile.getResourceId());
                    trashedFilesList.add(file);
                    if (tempFile.getIsAppAssociated() != null) {
                        // Only the first app-associated file is kept, and the flag decides the
                        // path below.
                        if (tempFile.getIsAppAssociated() && appAssociationFile == null) {
                            appAssociatedFlag = 1;
                            appAssociationFile = tempFile;
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            if (appAssociatedFlag == 0) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.trashFilesList(trashedFilesList, FolderTabFragment.this, 79, zTeamDriveAPIConnector);
                    }
                });
            } else {
                if (selectedList.size() == 1) {
                    // For one file, the app list is fetched for the selected file, and the
                    // status-only copy is what gets deleted.
                    getAppShareData(selectedList.get(0), trashedFilesList.get(0), 9);
                } else {
                    AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> {
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.trashFilesList(trashedFilesList, FolderTabFragment.this, 79, zTeamDriveAPIConnector);
                            }
                        });
                    }, (dialog, which) -> {
                                removeSelectedItems();
                                hideRefreshLoader();
                            }, R.string.move_to_trash, R.string.app_group_file_multiple_trash,
                            R.string.trash, R.string.cancel, true).show();
                }
            }
        }
    }

    /**
     * Returns the open folder id, else the loaded workspace's id, else null. It differs from
     * getCurrentFolderID, which also looks at mFilesObject and falls back to workspaceID.
     */
    public String getCurrentFolderId() {
        String folderId;
        if (currentFolderID == null) {
            if (mWorkspaceObject != null) {
                folderId = mWorkspaceObject.getWorkspaceId();
            } else {
                return null;
            }
        } else {
            folderId = currentFolderID;
        }
        return folderId;
    }

    public Files getFilesObject() {
        return mFilesObject;
    }

    /**
     * Creates a folder inside the open folder (request 71) when both an id and a folder object are
     * set, else in the workspace root (70). With neither, nothing is sent. Both replies are
     * handled in onSuccessAPIObject, which adds the folder to the list.
     */
    public void createNewFolder(final String folderNameString) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    Files filesObject = new Files();
                    try {
                        filesObject.changeName(folderNameString);
                        filesObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                    } catch (NoSuchFieldException nse) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment createNewFolder NoSuchFieldException:" + nse.toString());
                    }
                    if (currentFolderID != null && mFilesObject != null) {
                        filesObject.setParentId(currentFolderID);
                        DocsSdkApiFetch.createNewSubFolder(filesObject, FolderTabFragment.this,
                                71, zTeamDriveAPIConnector);
                    } else if (mWorkspaceObject != null) {
                        filesObject.setParentId(mWorkspaceObject.getWorkspaceId());
                        DocsSdkApiFetch.createNewFolderInWorkspace(mWorkspaceObject, filesObject, FolderTabFragment.this,
                                70, zTeamDriveAPIConnector);
                    }
                }
            });
        } else {
            showToastMessage(10, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Stores a new file locally. It is added to the list only if it passes the active filter and
     * its parent is the open folder, or the workspace root when no folder is open.
     */
    public void onNewFileObject(Object mObject) {
        if (mObject != null) {
            Files mFile = (Files) mObject;
            FilesLoader.insertOrUpdateFilesObject(mFile);
            boolean fileFilterValue = checkFilesObjectFileFiltering(mFile);
            if (fileFilterValue && mWorkDriveListAdapter != null && mFilesObject == null &&
                        mFile.getParentId().equalsIgnoreCase(workspaceID)) {
                mWorkDriveListAdapter.addFileObject(mFile);
            } else if (fileFilterValue && mWorkDriveListAdapter != null && mFilesObject != null &&
                        mFile.getParentId().equalsIgnoreCase(mFilesObject.getResourceId())) {
                mWorkDriveListAdapter.addFileObject(mFile);
            }
        }
    }

    // Only the first filter value is checked against the file type
    private boolean checkFilesObjectFileFiltering(Files zohoFile) {
        // Example: with filter ["images"], a file of type image passes, because the key images is
        // compared with type image. With filter ["pdf"], a documents file fails. No criteria, no
        // filter values, or a file without a type always pass.
        if (mQueryCriteria != null && mQueryCriteria.filterValue != null && zohoFile.getType() != null) {
            for (String fileFilter : mQueryCriteria.filterValue) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment checkFilesObjectFileFiltering filterValue:" + fileFilter);
                if (fileFilter.equalsIgnoreCase("all")) {
                    return true;
                } else if (fileFilter.equalsIgnoreCase("folder") && !zohoFile.getType().equalsIgnoreCase("folder")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("mydrafts") && !zohoFile.getType().equalsIgnoreCase("mydrafts")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("documents") && !zohoFile.getType().equalsIgnoreCase("documents")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("spreadsheets") && !zohoFile.getType().equalsIgnoreCase("spreadsheets")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("presentations") && !zohoFile.getType().equalsIgnoreCase("presentations")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("pdf") && !zohoFile.getType().equalsIgnoreCase("pdf")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("images") && !zohoFile.getType().equalsIgnoreCase("image")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("audio") && !zohoFile.getType().equalsIgnoreCase("audio")) {
                    return false;
                } else if (fileFilter.equalsIgnoreCase("video") && !zohoFile.getType().equalsIgnoreCase("video")) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public void onSuccessAPIObject(Object object, boolean removeLoader, int aType) {
        // A null result is ignored for every type.
        if(object == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject NULL------" + aType + ":" + object);
            return;
        }

            switch (aType) {
                // A new folder is added to the list and remembered, so opening it skips the server
                // fetch; the list is scrolled to the top.
                case 70:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_CREATE_NEW_FOLDER_ROOT FileName:" + object);
                    onNewFileObject(object);
                    mNewlyCreatedSubFolder = (Files) object;
                    mRecyclerView.smoothScrollToPosition(0);
                    break;

                case 71:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_CREATE_SUB_FOLDER FileName:" + object);
                    onNewFileObject(object);
                    mNewlyCreatedSubFolder = (Files) object;
                    mRecyclerView.smoothScrollToPosition(0);
                    break;

                // Renames write the new name to the local table and the list row.
                case 24:
                    Files mRenameFiles = (Files) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_RENAME_ROOT_FILE:" + mRenameFiles.name);
                    toUpdateFileObject(mRenameFiles, true);
                    break;

                // A trashed file leaves the list and its row is given status 51. Its offline
                // record, and the records whose root parent is this file, are removed.
                case 9:
                    Files filesObject = (Files) object;
                    mWorkDriveListAdapter.removeFileObject(filesObject);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject PROPERTIES_OPTION_TRASH:" + filesObject.name + ":" + filesObject.getResourceId());
                    DataBaseManager.getInstance().updateQuery("table_files_info", "file_status", String.valueOf(51), "file_id", filesObject.getResourceId());
                    OfflineFoldersLoader.Companion.deleteOfflineSingleRecord(filesObject.getResourceId(), null);
                    OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(filesObject.getResourceId());
                    hideLottieLoaderView();
                    break;

                // Draft completion stores the file and redraws its row; 126 then also opens the
                // share screen.
                case 13:
                case 126:
                    Files filesObject1 = (Files) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject PROPERTIES_MARK_COMPLETED File Name:" + filesObject1.name);
                    FilesLoader.insertOrUpdateFilesObject(filesObject1);
                    mWorkDriveListAdapter.updateFileObject(filesObject1);
                    // 126 also opens the share screen for the updated file
                    if (aType == 126) {
                        hideLottieLoaderView();
                        callShareFragment(filesObject1);
                    }
                    break;

                // A fetched file is added like any new file.
                case 50:
                    onNewFileObject(object);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_OBJECT FileName-----");
                    break;

                case 49:
                    Files mFavoriteFilesObject = (Files) object;
                    // favorite true is stored as 1 and false as 0 in the file_favorite column
                    // before the full object is written.
                    int favoriteStatus = mFavoriteFilesObject.favorite ? 1 : 0;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                    DataBaseManager.getInstance().updateQuery("table_files_info", "file_favorite", String.valueOf(favoriteStatus), "file_id", mFavoriteFilesObject.getResourceId());
                    FilesLoader.insertOrUpdateFilesObject(mFavoriteFilesObject);
                   // A null mFilesObject is treated as the workspace's top level, so matching is
                   // by library id. Inside a folder, the file's parent id is matched against the
                   // open folder's id. If workspaceID is null, equalsIgnoreCase returns false and
                   // the else branch runs. A null library or parent id throws.
                   if(mFilesObject == null && mFavoriteFilesObject.getLibraryId().equalsIgnoreCase(workspaceID)) {
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE 2:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                       mWorkDriveListAdapter.updateFileObject(mFavoriteFilesObject);
                    } else if(mFilesObject != null && mFavoriteFilesObject.getParentId().equalsIgnoreCase(mFilesObject.getResourceId())) {
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE 1:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                       mWorkDriveListAdapter.updateFileObject(mFavoriteFilesObject);
                    } else {
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_FAVOURITE ELSE:" + mFavoriteFilesObject.name + ":" + mFavoriteFilesObject.favorite + ":" + favoriteStatus);
                   }
                    // The toast appends the localized added or removed text directly to the file
                    // name.
                    if(getContext() != null) {
                        if (mFavoriteFilesObject.favorite) {
                            DisplayUtils.showToast(getContext(), mFavoriteFilesObject.name + getContext().getResources().getString(R.string.status_msg_add_favourites));
                        } else {
                            DisplayUtils.showToast(getContext(), mFavoriteFilesObject.name + getContext().getResources().getString(R.string.status_msg_remove_favourites));
                        }
                    }
                    break;

                // An uploaded file is stored, and added to the list when it passes the filter and
                // its parent is the open folder or the workspace root.
                case 76:
                    Files mUploadObject = (Files) object;
                    FilesLoader.insertOrUpdateFilesObject(mUploadObject);
                    boolean fileFilter = checkFilesObjectFileFiltering(mUploadObject);
                    if (fileFilter && mFilesObject != null && mFilesObject.getResourceId().equalsIgnoreCase(mUploadObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT 1:" + mUploadObject.name + ":"+mUploadObject.getExtn() + ":"+mUploadObject.getType()+":"+mUploadObject.getServiceType());
                        mWorkDriveListAdapter.addFileObject(mUploadObject);
                    } else if (fileFilter && workspaceID != null && workspaceID.equalsIgnoreCase(mUploadObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT 2:" +  mUploadObject.name + ":"+mUploadObject.getExtn() + ":"+mUploadObject.getType()+":"+mUploadObject.getServiceType() );
                        mWorkDriveListAdapter.addFileObject(mUploadObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_FILE_OBJECT 3:" + mUploadObject.name + ":"+mUploadObject.getParentId());
                    }
                    break;

                case 123:
                    Files mThumbnailObject = (Files) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_CREATE_FILE_THUMBNAIL:" + mThumbnailObject.name);
                    toUpdateFileObject(mThumbnailObject, true);
                    break;

                // Settings are stored with the (id, id, 93) marker, so
                // checkWorkSpaceSettingsObject reads them from the table next time.
                case 93:
                     Settings aWorkSpacesettings = (Settings) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WORKSPACE_SETTINGS:"+aWorkSpacesettings.allowExternalSharing+":"+aWorkSpacesettings.getIsDocumentConversion());
                    workSpaceAllowExternalSharing = aWorkSpacesettings.allowExternalSharing;
                    if(aWorkSpacesettings.getCanViewerDownload() != null) {
                        isTeamFolderAllowDownload = aWorkSpacesettings.getCanViewerDownload();
                    }
                    SettingsLoader.insertOrUpdateSettingsObject(aWorkSpacesettings);
                    APIFetchLoader.insertApiFetchID(workspaceID, workspaceID, 93);
                    break;

                case 54:
                    Workspace aWorkspace = (Workspace) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT:"+aWorkspace.name);
                    break;

                case 61:
                    Workspace aLeaveWorkspace = (Workspace) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_LEAVE_WORKSPACE:"+aLeaveWorkspace.name+":"+aLeaveWorkspace.getIsPartof());
                    break;

                case 99:
                    Link aLinkObject = (Link) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_FILE_SHARE_LINK_OBJECT:"+aLinkObject.linkName+":"+aLinkObject.getCreatedBy());
                    break;

                case 97:
                    Notification notification =(Notification)object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_NOTIFICATION_OBJECT:"+notification.getEventByUser());
                    break;

                case 108:
                    // Any other object type under 108 is ignored. The license is stored and
                    // saveAPIFetchPreference is given the current time twice.
                    if(!(object instanceof License)) {
                        return;
                    }
                    License license = (License) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_TEAM_LICENSE:"+license.getDisplayPlanType()+":"+license.getDisplayStatus());
                    LicenseLoader.insertOrUpdateLicenseObject(license);
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
                    ZDocsPreference.instance.setUserLicensePlanType(license.getPlanType());
                    break;

                // An updated file keeps its offline data from the offline folders table. It is
                // redrawn when it is in the root list or in the open folder.
                case 105:
                    Files mUpdateFileObject = (Files)object;
                    FilesLoader.insertOrUpdateFilesObject(mUpdateFileObject);
                    Files tempFileObject = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{mUpdateFileObject.getResourceId()});
                        if (tempFileObject != null) {
                            mUpdateFileObject.setOfflineData(tempFileObject.getOfflineData());
                        }
                    if(mFilesObject == null && mUpdateFileObject.getLibraryId().equalsIgnoreCase(workspaceID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPDATE_FILE_OBJECT 1:"+ mUpdateFileObject.name + ":"+mUpdateFileObject.status+":"+mUpdateFileObject.favorite);
                        mWorkDriveListAdapter.updateFileObject(mUpdateFileObject);
                    } else if(mFilesObject != null && mUpdateFileObject.getParentId().equalsIgnoreCase(mFilesObject.getResourceId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPDATE_FILE_OBJECT 2:"+ mUpdateFileObject.name + ":"+mUpdateFileObject.status+":"+mUpdateFileObject.favorite);
                        mWorkDriveListAdapter.updateFileObject(mUpdateFileObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPDATE_FILE_OBJECT ELSE:"+ mUpdateFileObject.name + ":"+mUpdateFileObject.status+":"+mUpdateFileObject.favorite);
                    }
                    break;

                // Team settings update the team sharing flag and the settings table.
                case 120:
                    Settings aSettings = (Settings) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TEAM_SETTINGS_OBJECT:"+aSettings.allowExternalSharing+":"+aSettings.getIsDocumentConversion());
                    teamAllowExternalSharing = aSettings.allowExternalSharing;
                    SettingsLoader.insertOrUpdateSettingsObject(aSettings);
                    break;

                case 134:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_VIEW_PREF_BATCH_TEAM_FOLDER----");
                    Workspace viewPrefWorkSpace = (Workspace) object;
                    WorkSpaceLoader.insertOrUpdateWorkspaceObject(viewPrefWorkSpace);
                    break;

                // The open folder object is replaced when that same folder's view preference
                // changed, so later reads of its view preference see the new values.
                case 135:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_VIEW_PREF_BATCH_SUB_FOLDER----");
                    Files viewPrefFileObject = (Files)object;
                            FilesLoader.insertOrUpdateFilesObject(viewPrefFileObject);
                    if (mFilesObject != null && (viewPrefFileObject.getResourceId().equalsIgnoreCase(mFilesObject.getResourceId()))) {
                        mFilesObject = viewPrefFileObject;
                    }
                    break;
                // These rows are redrawn at the root when the library matches, or inside a folder
                // when their parent equals the open folder's own parent.
                case 203:
                    Files mMarkComplete = (Files)object;
                    FilesLoader.insertOrUpdateFilesObject(mMarkComplete);
                    if(mFilesObject == null && mMarkComplete.getLibraryId().equalsIgnoreCase(workspaceID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_UPLOAD_VERSION 2:"+ mMarkComplete.name + ":"+mMarkComplete.status+":"+mMarkComplete.favorite);
                        mWorkDriveListAdapter.updateFileObject(mMarkComplete);
                    } else if(mFilesObject != null && mMarkComplete.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_UPLOAD_VERSION 1:"+ mMarkComplete.name + ":"+mMarkComplete.status+":"+mMarkComplete.favorite);
                        mWorkDriveListAdapter.updateFileObject(mMarkComplete);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_UPLOAD_VERSION ELSE:"+ mMarkComplete.name + ":"+mMarkComplete.status+":"+mMarkComplete.favorite);
                    }
                    break;

                // Checked in the reverse order of 203: first the open folder's parent, then the
                // workspace library.
                case 107:
                    Files instantUploadFD = (Files)object;
                    FilesLoader.insertOrUpdateFilesObject(instantUploadFD);
                    if(mFilesObject != null && instantUploadFD.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_MARK_AS_COMPLETE 1:"+instantUploadFD.name+":"+instantUploadFD.status);
                        mWorkDriveListAdapter.updateFileObject(instantUploadFD);
                    } else if(instantUploadFD.getLibraryId().equalsIgnoreCase(workspaceID)) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_MARK_AS_COMPLETE 2:"+instantUploadFD.name+":"+instantUploadFD.status);
                        mWorkDriveListAdapter.updateFileObject(instantUploadFD);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_WMS_MARK_AS_COMPLETE ELSE:"+instantUploadFD.name+":"+instantUploadFD.status);
                    }
                    break;

                // Upload progress files are stored and added under the same rules as type 76.
                case 132:
                    Files uploadFilesObject = (Files) object;
                    FilesLoader.insertOrUpdateFilesObject(uploadFilesObject);
                    fileFilter = checkFilesObjectFileFiltering(uploadFilesObject);
                    if (fileFilter && mFilesObject != null && mFilesObject.getResourceId().equalsIgnoreCase(uploadFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_PROGRESS_FILE_OBJECT 1:" + uploadFilesObject.name + ":"+uploadFilesObject.getExtn() + ":"+uploadFilesObject.getType()+":"+uploadFilesObject.getServiceType());
                        mWorkDriveListAdapter.addFileObject(uploadFilesObject);
                    } else if (fileFilter && workspaceID != null && workspaceID.equalsIgnoreCase(uploadFilesObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_PROGRESS_FILE_OBJECT 2:" +  uploadFilesObject.name + ":"+uploadFilesObject.getExtn() + ":"+uploadFilesObject.getType()+":"+uploadFilesObject.getServiceType() );
                        mWorkDriveListAdapter.addFileObject(uploadFilesObject);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject TYPE_UPLOAD_PROGRESS_FILE_OBJECT 3:" + uploadFilesObject.name + ":"+uploadFilesObject.getParentId());
                    }
                    break;
                case 125:
                    Devices aDevices = (Devices)object;
                    DevicesLoader.Companion.insertOrUpdateDeviceObject(aDevices);
                    // status 3: the device has been removed by the admin
                    if(aDevices.getStatus() == 3) {
                        if (getActivity() instanceof MainActivity) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT 1:" + aDevices.getDeviceName() + ":" + aDevices.getStatus() + ":"+aDevices.getId());
                            showLogoutAlert();
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT 2:" + aDevices.getDeviceName() + ":" + aDevices.getStatus() + ":"+aDevices.getId());
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT default:" + aDevices.getDeviceName() + ":" + aDevices.getStatus() + ":"+aDevices.getId());
                    }
                    break;
                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIObject default:"+aType);
                    break;
            }
    }

    private void showLogoutAlert() {
        // The dialog is created once and kept, so repeated device messages do not stack dialogs.
        // It cannot be dismissed without choosing log out.
        if(logOutAlertDialog == null && getActivity() != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.admin_removed_your_device)
                    .setCancelable(false)
                    .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).appLogOut(false);
                            }
                        }
                    });
            logOutAlertDialog = builder.create();
            logOutAlertDialog.show();
        }
    }


    /**
     * Updates the given file in the list, optionally saving its new name to the database first
     *
     * @param files
     * @param isUpdateDB
     */
    private void toUpdateFileObject(Files files, boolean isUpdateDB) {
        if (mWorkDriveListAdapter != null && files != null) {
            if (isUpdateDB) {
                // The name is written twice: once by column update and once through the full
                // object.
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", files.name, "file_id", files.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(files);
            }
            // A file also present in the offline folders table gets its name updated there too.
            // The offline copy is what the list receives, so its offline data is kept.
            Files offlineFilesObject = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{files.getResourceId()});
            if (offlineFilesObject != null) {
                DataBaseManager.getInstance().updateQuery(OfflineFoldersLoader.Companion.getTABLE_OFFLINE_FOLDER(), "file_name", files.name, "file_id", files.getResourceId());
                offlineFilesObject.name = files.name;
                mWorkDriveListAdapter.updateFileObject(offlineFilesObject);
            } else {
                mWorkDriveListAdapter.updateFileObject(files);
            }
        }
        // The loader is hidden even when there was nothing to update.
        hideLottieLoaderView();
    }

    /**
     * Handles Fragment onSuccessAPIBoolean of IDocsBooleanListener
     *
     * @param isSuccess
     * @param mObject
     * @param errorMessage
     * @param requestType
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, @Nullable Object mObject, String errorMessage, int requestType) {

        // For both trash types, the id of the row to delete arrives in errorMessage.
        switch (requestType) {

            case 21:
                if (isSuccess) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIBoolean TYPE_TRASH_FROM_ROOT_FOLDER:" + isSuccess + ":" + errorMessage);

                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{errorMessage});
                    // The root list is reloaded from the table after the row is removed.
                    startDbLoader(mWorkspaceObject.getWorkspaceId(), currentOffset, 7, false, true);

                }
                break;

            case 22:
                if (isSuccess) {


                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onSuccessAPIBoolean TYPE_TRASH_FROM_OTHER_FOLDER:" + isSuccess + ":" + errorMessage);

                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{errorMessage});
                    // The open folder, or the root, is reloaded at the current offset.
                    startDbLoader(getParentID(), currentOffset, 8, false, true);

                }
                break;
        }
    }

    @Override
    public void onApiException(Throwable e, int requestType) {
        // Any API error stops the refresh spinners and marks no listing as running. The offline
        // toast appears only while the fragment is attached.
        stopPullDownToRefresh();
        isApiInitiated = false;
        if (isAdded() && getContext() != null && !NetworkUtil.isOnline()) {
            showToastMessage(6, getResources().getString(R.string.networkmessage));
        }
        // The throwable is passed on for token checking before the type-specific handling.
        DocsSdkApiFetch.validatingOAuthToken(e);

        switch (requestType) {

            case 9:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException PROPERTIES_OPTION_TRASH:" + requestType + ":" + e.toString());
                showToastMessage(9, getResources().getString(R.string.something_went_wrong));
                break;

            case 41:
            case 76:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException TYPE_ROOT_FOLDER_FILES_PAGINATION:" + requestType + ":" + e.toString());
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.isApiRunning = false;
                    // For listing errors, an empty list is pushed and the adapter's size check is
                    // run with -1.
                    mWorkDriveListAdapter.setListValue(new ArrayList<Files>(), true, null);
                    mWorkDriveListAdapter.checkFileListSize(-1, 2, null);
                }
                break;

            case 61:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException TYPE_LEAVE_WORKSPACE:" + requestType + ":" + e.toString());
                break;

            case 93:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException WORKSPACE_SETTINGS:" + requestType + ":" + e.toString());
                break;

            default:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onApiException default:" + requestType + ":" + e.toString());
                break;
        }

        // Refresh state and the loader are reset for every type.
        isRefreshingClicked = false;
        hideLottieLoaderView();

        // An SDK error while paginating may mean the opened sub folder no longer exists
        if (requestType == 76 && e instanceof SDKException) {
            if (mFilesObject != null) {
                isSubFolderDeleted(mFilesObject);
            }
        }
    }

    /**
     * Checks whether the open folder still exists after a listing error. Fetching it again updates
     * its cached row. If the fetch fails, the saved trail is cleared, the root opened and the
     * folder's row removed.
     */
    private void isSubFolderDeleted(final Files mFilesObject) {
        if (NetworkUtil.isOnline() && mFilesObject != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    Single.just(mFilesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(String resourceId) throws Exception {
                            return Single.just(connector.getFileStore().find(resourceId).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Files files) {
                            FilesLoader.insertOrUpdateFilesObject(files);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The folder could not be fetched, so fall back to the home folder and drop its record
                            ZFCMPreference.instance.clearLastAccessedSubFolders();
                            openHomeFolder();
                            if (mFilesObject.getResourceId() != null && mFilesObject.getParentId() != null) {
                                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{mFilesObject.getResourceId(), mFilesObject.getParentId()});
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSDKException(Throwable e, String errorMessage, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onSDKException:" + requestType + ":" + errorMessage);
        stopPullDownToRefresh();
        isApiInitiated = false;
        DocsSdkApiFetch.validatingOAuthToken(e);

        // Every SDK error pushes an empty list into the adapter and clears its running flag.
        // Settings errors (93) skip the size check.
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.isApiRunning = false;
            mWorkDriveListAdapter.setListValue(new ArrayList<Files>(), true, null);
            if (requestType != 93) {
                mWorkDriveListAdapter.checkFileListSize(-1, 3, null);
            }
        }

        switch (requestType) {

            case 9:
                // For deletes, the invalid token message is not shown to the user.
                if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
                    showToastMessage(1, errorMessage);
                }
                break;

            case 24:
            case 70:
            case 71:
                showToastMessage(2, errorMessage);
                break;

            default:
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FolderTabFragment onSDKException default:" + requestType + ":" + errorMessage);
                break;
        }

        isRefreshingClicked = false;
        hideLottieLoaderView();
        // The message text is passed on for token validation, with this fragment as listener.
        IAMOAuthToken.validatingZohoOAuthToken(errorMessage, ZohoDocsApplication.getContext(), this);
    }


    private void showToastMessage(int toastMessageType, String mToastMessage) {
        // Shows only non-empty messages, and only while attached; the activity is used when
        // getContext returns null.
        if (mToastMessage != null && !TextUtils.isEmpty(mToastMessage) && isAdded()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), mToastMessage, Toast.LENGTH_LONG).show();
            } else {

                if (getActivity() != null)
                    Toast.makeText(getActivity(), mToastMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        BaseActivity.compositeDisposable.add(disposable);
    }


    /**
     * Acts only while attached; loader 1 is the only loader this fragment uses.
     */
    private void destroyFilesLoader() {
        if (isAdded()) {
            LoaderManager.getInstance(this).destroyLoader(1);
        }

    }

    /**
     * Builds the SQL for loader 1 from the bundle written by startDBLoaderManager. Sort defaults
     * to last_modified desc, and a stored order of the string "null" also counts as desc. The
     * resulting ORDER BY is kept in sortOrder for getViewerQuery as well.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle loaderBundle) {

        StringBuilder stringBuilder = new StringBuilder();
        Uri uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");

        if (this.sortByValue == null) {
            this.sortByValue = "last_modified";
        }

        if (this.sortOrderValue == null) {
            this.sortOrderValue = "desc";
        } else if (this.sortOrderValue.equalsIgnoreCase("null")) {
            this.sortOrderValue = "desc";
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader sortOrderValue:" + this.sortOrderValue);
        }

        // Example: sort name with order asc gives "file_name COLLATE NOCASE asc". Unknown sort
        // keys use the modified time.
        switch (this.sortByValue) {

            case "name":
                sortOrder = "file_name" + " COLLATE NOCASE " + this.sortOrderValue;
                break;

            case "created_time":
                sortOrder = "file_created_time_in_millisecond" + " COLLATE NOCASE " + this.sortOrderValue;
                break;

            case "last_modified":
                sortOrder = "file_modified_time_in_millis" + " COLLATE NOCASE " + this.sortOrderValue;
                break;

            default:
                sortOrder = "file_modified_time_in_millis" + " COLLATE NOCASE " + this.sortOrderValue;
                break;
        }
        boolean isFolderLoader = loaderBundle.getBoolean("is_to_do_folder_filter", false);

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader isFolderFilter:" + isFolderLoader + ":" + sortOrder);

        // With the folder filter, only folder rows with status up to 4 are read, first 50.
        if (isFolderLoader) {
            stringBuilder.append("select * from (select * from " + "table_files_info" + " where " + "file_type" + " = '" + "folder" + "'");
            stringBuilder.append(" and " + "file_parent_id" + " = '" + loaderBundle.getString("parent_id") + "'");
            stringBuilder.append(" and " + "file_status" + " <= " + 4);
            stringBuilder.append(" order by " + sortOrder + " ) as b limit " + 50);

        } else {
            // Otherwise folders come first, then other files, both with status 1 to 4 and each
            // sorted; the limit of 50 applies to the union.
            stringBuilder.append("select * from (select * from " + "table_files_info" + " where " + "file_type" + " = '" + "folder" + "'");
            stringBuilder.append(" and " + "file_parent_id" + " = '" + loaderBundle.getString("parent_id") + "'");
            stringBuilder.append(" and " + "file_status" + " <= " + 4);
            stringBuilder.append(" and " + "file_status" + " >= " + 1);
            stringBuilder.append(" order by " + sortOrder + " ) as a union all select * from (select * from " + "table_files_info" + " where " + "file_type" + " != '" + "folder" + "'");
            stringBuilder.append(" and " + "file_parent_id" + " = '" + loaderBundle.getString("parent_id") + "'");
            stringBuilder.append(" and " + "file_status" + " <= " + 4);
            stringBuilder.append(" and " + "file_status" + " >= " + 1);
            stringBuilder.append(" order by " + sortOrder + ") as b limit " + 50);

        }

        // Offsets of 2 or more are applied as given, while 1 becomes 0. Offset 50 yields "limit 50
        // offset 50", which is rows 51 to 100.
        if (loaderBundle.getInt("offset", 0) != 0) {
            int offsetValue = loaderBundle.getInt("offset") > 1 ? loaderBundle.getInt("offset") : 0;
            stringBuilder.append(" offset " + offsetValue);
        }

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader selection:" + stringBuilder.toString());

        return new CursorLoader(ZohoDocsApplication.getInstance(), uri, null, stringBuilder.toString(), null, null) {
            @Override
            public Cursor loadInBackground() {
                // The cursor is wrapped with its bundle, so the parent and offset travel with the
                // rows.
                return new CursorWithBundleData(super.loadInBackground(), loaderBundle);

            }

        };

    }

    /**
     * Converts the cursor on the IO scheduler and handles the resulting list on the main thread.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        FilesLoader.getFilesListCallBack(cursor).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Files>>() {

            @Override
            public void onSubscribe(Disposable d) {
                BaseActivity.compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(final ArrayList<Files> filesArrayList) {
                // The loader is destroyed after each delivery, and every later load restarts it
                // explicitly.
                destroyFilesLoader();
                // Each finished load also checks for uploads waiting in this folder.
                retryFileUpload();

                // Offline data of rows under the same parent is copied onto the files on an IO
                // thread before they are shown.
                Completable.fromAction(new Action() {
                    @Override
                    public void run() {
                        if (!filesArrayList.isEmpty()) {
                            String columnName[] = new String[1];
                            columnName[0] = filesArrayList.get(0).getParentId();
                            ArrayList<Files> offlineFilesList;
                            offlineFilesList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery("file_parent_id" + " = ?", columnName);
                            for (Files file : offlineFilesList) {
                                for (Files mFileObject : filesArrayList) {
                                    if (file.getResourceId().equals(mFileObject.getResourceId())) {
                                        mFileObject.setOfflineData(file.getOfflineData());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        // The list goes to the adapter on the UI thread. With no activity, an
                        // empty list is loaded instead.
                        if (mMainActivity != null) {
                            PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onComplete 1:" + filesArrayList.size());
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadRecyclerView(filesArrayList, true);
                                }
                            });

                        } else {
                            if (getActivity() != null) {
                                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onComplete 2:" + filesArrayList.size());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadRecyclerView(filesArrayList, true);
                                    }
                                });

                            } else {
                                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onComplete Activity NULL:" + filesArrayList.size());
                                loadRecyclerView(new ArrayList<Files>(), true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----FolderTabFragment onLoadFinished onSuccess onError:" + e.toString());
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check FolderTabFragment onLoadFinished onError:" + e.toString());
            }

        });
    }

    @Override
    public void getDocsDataBaseCursor(Cursor cursor, Bundle bundle, String errorMessage, boolean isViewReCreated, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FolderTabFragment CursorLoaderCallBack getDocsDataBaseCursor:" + cursor.getCount());
    }

    /**
     * Builds the SQL the viewer uses to list previewable siblings in the open folder or root. It
     * selects non-folder rows with status 1 to 4 in the list's sort order. Epub files and the
     * listed icon classes are excluded, and writer and docs icons too when the writer check
     * returns true. The limit is the adapter's item count, so 30 listed items give limit 30;
     * without an adapter it is 50. Returns null when there is no parent.
     */
    private String getViewerQuery() {
        String parentFolderID = getParentID();
        int limit = mWorkDriveListAdapter != null ? mWorkDriveListAdapter.getItemCount() : 50;
        String query = null;

        if (parentFolderID != null) {
            mQueryString = new StringBuilder();
            mQueryString.append("select * from (select * from " + "table_files_info" + " where " + "file_type" + " != '" + "folder" + "'");
            if (ZohoWriterUtils.checkZohoWriter(ZohoDocsApplication.getContext())) {
                mQueryString.append(" and " + "file_icon_class" + " != '" + "writer" + "'");
                mQueryString.append(" and " + "file_icon_class" + " != '" + "docs" + "'");
            }
            mQueryString.append(" and " + "file_extn" + " != '" + "epub" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "audio" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "video" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "sheet" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "spreadsheet" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "presentation" + "'");
            mQueryString.append(" and " + "file_icon_class" + " != '" + "show" + "'");
            mQueryString.append(" and " + "file_parent_id" + " = '" + parentFolderID + "'");
            mQueryString.append(" and " + "file_status" + " <= " + 4);
            mQueryString.append(" and " + "file_status" + " >= " + 1 + " order by " + sortOrder + ")"
                    + " limit " + limit);
            if (mQueryString != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onCreateLoader queryString:" + mQueryString.toString());
                query = mQueryString.toString();
            }

        } else {
            mQueryString = null;
        }
        return query;
    }

    @Override
    public void permissionResult(int[] grantResults, int requestCode) {

        super.permissionResult(grantResults, requestCode);

        // A granted result opens the viewer for mFilesObject when it is set. On denial, a toast is
        // shown when the system can still ask again; otherwise a rationale dialog for request 1400
        // appears.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (mFilesObject != null)
                ViewerUtil.docsViewerActivity(mMainActivity, mFilesObject, mFilesObject.getResourceId(), mFilesObject.name, false, false, false, mFilesObject.getResourceId(), sortOrder, 3, workspaceID, false, null, folderNavigationListID, 8001, getViewerQuery(), null);
        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(mMainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDeniedToastMessage("By denying storage permission, you won't be able to do this this this");
            } else {
                showPermissionRationaleAlertDialog("", "Are you sure you don't want to use storage?", Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400);
            }

        }

    }

    /**
     * Applies sort and filter criteria, and any order other than asc becomes desc. A "folder"
     * filter value records the current folder in folderFilteringList, and any other value removes
     * it. Example: filter ["folder"] in folder F adds F, and a later ["pdf"] removes it. The
     * filtered list is then requested, and when isNewFilter is true the sort settings are saved to
     * the server as view preference.
     */
    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String transitionName, String tabName, boolean isBackPress,boolean isNewFilter) {
        mQueryCriteria=queryCriteria;
        if(queryCriteria.sortOrder!=null && queryCriteria.sortOrder.equalsIgnoreCase("asc")){
            sortOrderValue="asc";

        }else{
            sortOrderValue="desc";
        }
        List<String> filterValueList=queryCriteria.getFilterValue();

        String folderID=getCurrentFolderID();
        if(folderID!=null){
            for(String filterValue :filterValueList){

               if(filterValue.equalsIgnoreCase("folder")){
                   folderFilteringList.add(folderID);
                   PrintLogUtils.getInstance().printLog(1,getClass().getName(),
                           "-----Check FolderTabFragment Filter updateListWithCriteria filterValue 1:"+filterValue+":"+folderID);

               }else{
                   PrintLogUtils.getInstance().printLog(1,getClass().getName(),
                           "-----Check FolderTabFragment Filter updateListWithCriteria filterValue 2:"+filterValue);
                   if(folderFilteringList.contains(folderID)){
                       folderFilteringList.remove(folderID);
                   }
               }
            }

        }

        performDocsFilesFiltering(queryCriteria);
        if(isNewFilter){
            performSortByBatch(queryCriteria);
        }

    }

    /**
     * Saves only sort type and order as view preference: for the open folder (reply 135), else for
     * the workspace (134). Offline or with null criteria, nothing is sent.
     */
    private void performSortByBatch(final QueryCriteria queryCriteria) {
        if (NetworkUtil.isOnline()) {
            if(queryCriteria!=null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        ViewPreferenceInfo viewPreferenceInfo = new ViewPreferenceInfo();
                        if (queryCriteria.getSortType() != null) {
                            viewPreferenceInfo.setSortBy(queryCriteria.getSortType());
                        }
                        if (queryCriteria.getSortOrder() != null) {
                            viewPreferenceInfo.setSortOrder(queryCriteria.getSortOrder());
                        }

                        if (mFilesObject != null) {
                            Files module = new Files();
                            module.setViewPref(viewPreferenceInfo);
                            DocsSdkApiFetch.getFilesSortOrderBatchCall(module, mFilesObject.getResourceId(), FolderTabFragment.this, 135, zTeamDriveAPIConnector);
                        } else if (mWorkspaceObject != null) {
                            Workspace module = new Workspace();
                            module.setViewPref(viewPreferenceInfo);
                            DocsSdkApiFetch.getTeamFolderFilesSortOrderBatchCall(module, mWorkspaceObject.getWorkspaceId(), FolderTabFragment.this, 134, zTeamDriveAPIConnector);

                        }

                    }
                });
            }
        }

    }


    /**
     * Requests the filtered and sorted list from the server: for the open folder as 77, else for
     * the workspace root as 40, loading the workspace row first when it is missing. Offline,
     * nothing is sent.
     */
    private void performDocsFilesFiltering(final QueryCriteria queryCriteria) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showLottieLoaderView();
                    // Only a "created_time" sort sets the flag; any other sort type clears it.
                    isSortByCreateTime = queryCriteria!=null && queryCriteria.getSortType()!=null && queryCriteria.getSortType().equalsIgnoreCase("created_time");
                    if(mWorkDriveListAdapter!=null){
                        mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    }
                    if(mFilesObject!=null) {
                        DocsSdkApiFetch.getSubFolderSortFilterList(mFilesObject, queryCriteria, FolderTabFragment.this, 77, "files", zTeamDriveAPIConnector);
                    }else{
                        if (mWorkspaceObject == null) {
                            mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
                        }
                        DocsSdkApiFetch.getSortFilterList(mWorkspaceObject, queryCriteria, FolderTabFragment.this, 40, "files", zTeamDriveAPIConnector);

                    }



                }
            });


        }

    }


    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }

    /**
     * Adds the manage screen on top with a back stack entry, so back returns to this list.
     */
    @Override
    public void launchManageWorkspace() {
        Bundle manageWorkspaceBundle = new Bundle();
        manageWorkspaceBundle.putString("workspace_id", workspaceID);
        if(mWorkspaceObject!=null)
        manageWorkspaceBundle.putInt("user_current_role_in_ws",mWorkspaceObject.getRoleId());


        Fragment mFragment = new ManageWorkspaceFragment();
        mFragment.setArguments(manageWorkspaceBundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(com.zoho.work.drive.R.id.main_fragment, mFragment, "manageWorkSpace");
        ft.addToBackStack(null);

        ft.commit();


    }

    /**
     * Handles a synced change. For a rename, the file is searched in the list; when found, its
     * name is written and the parent reloaded. When the loop ends without a match (loopCount
     * equals the size), the file is fetched as request 50 and added like a new file. The message's
     * parent is reloaded in every case, so a found rename reloads twice.
     */
    @Override
    public void updateUiForSyncedRecord(PexCrossProductMessageResponse pexCrossProductMessage) {
        super.updateUiForSyncedRecord(pexCrossProductMessage);
        if("RENAME".equals(pexCrossProductMessage.getoPERATION())){
            if(mWorkDriveListAdapter.getListValues()!=null) {
                if (pexCrossProductMessage.getaUDITINFO() != null && pexCrossProductMessage.getaUDITINFO().getNewName() != null) {
                    List<Files> filesList = mWorkDriveListAdapter.getListValues();
                    for (loopCount = 0; loopCount < filesList.size(); loopCount++) {
                        if (filesList.get(loopCount).getResourceId().equals(pexCrossProductMessage.getrESOURCEID())) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check FolderTabFragment wmsPexCrossProductMessage wmsRenameMsg Constants.PEX_RENAME Updating the value and starting the loader:" + pexCrossProductMessage.getaUDITINFO().getNewName());
                            DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", pexCrossProductMessage.getaUDITINFO().getNewName(), "file_id", pexCrossProductMessage.getrESOURCEID());
                            startDbLoader(pexCrossProductMessage.getpARENTID(), currentOffset, 9, false, true);
                            break;
                        }
                    }
                    if (loopCount == filesList.size()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                "-----Check FolderTabFragment wmsPexCrossProductMessage wmsRenameMsg Constants.PEX_RENAME item not found hence refreshing list programmatically-------");
                        getFileFromServer(pexCrossProductMessage.getrESOURCEID(), 50, null,null);
                    }

                }
            }
        }
        startDbLoader(pexCrossProductMessage.getpARENTID(), currentOffset, 10, false, true);
    }

    /**
     * Both overloads fetch one file by id, and the reply reaches onSuccessAPIObject under
     * responseType. Offline, nothing is sent.
     */
    public void getFileFromServer(final String fileID, final int responseType, final String oldResourceId, final PexCrossProductMessageResponse pexCrossProductMessage) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(fileID, FolderTabFragment.this, responseType, zTeamDriveAPIConnector);
                }
            });
        }
    }

    public void getFileFromServer(final String fileID, final int responseType) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getFileObjectListener(fileID, FolderTabFragment.this, responseType, zTeamDriveAPIConnector);
                }
            });
        }
    }




    /**
     * Falls back from the open folder id to the folder object's id when it is a folder, then to
     * the workspace id, which may be null.
     */
    public String getCurrentFolderID() {
        if (currentFolderID != null)
            return currentFolderID;

        else if (mFilesObject != null && mFilesObject.getIsFolder())
            return mFilesObject.getResourceId();

        else
            return workspaceID;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Back presses are never consumed here; the handler only logs.
        if (event.getAction() == KeyEvent.ACTION_UP)

        {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (folderNavigationListID != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onKey:"+folderNavigationListID.size());

                }
                return false;

            }
        }


        return false;
    }

    /**
     * Only request 49 results are handled: the files are stored and redrawn, and the selection is
     * cleared.
     */
    public void onMultiSelectionAPI(List<Files> list, int i) {
        if(i==49){
            if(list!=null) {
                FilesLoader.insertFilesList(list);
                mWorkDriveListAdapter.updateFilesList(list);
            }
            removeSelectedItems();
        }
    }


    /**
     * Turns a breadcrumb response into folderNavigationListID. While walking the parent entries,
     * one whose base parent is -1 or the enterprise id marks the top level. The entry below it is
     * the workspace level, and every entry after that is a folder on the trail. Example: R (base
     * -1), W (base R), A (base W) and B (base A) give [A, B]; the searched folder, if any, is
     * appended.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> mBreadCrumbsList, Files fileObject, boolean isNavigated, int checkFromDoubleClick) {
        if (mBreadCrumbsList != null && !mBreadCrumbsList.isEmpty()) {
            int count = 0;
            int parentIDTotal = 0;
            String deleleParentID = null;
            String firstParentID = null;
            String secondParentID = null;


            // Only the first breadcrumb trail is used
            BreadCrumbs mBreadCrumbs = mBreadCrumbsList.get(0);
            List<ParentId> mParentIdList = mBreadCrumbs.getParentId();
            if(mParentIdList!=null){
                parentIDTotal = mParentIdList.size();
            }

            // The trail is rebuilt from scratch each time.
            if(folderNavigationListID!=null) {
                folderNavigationListID.clear();
            }

            for (ParentId mParentID : (mParentIdList != null) ? mParentIdList : new ArrayList<ParentId>()) {
                if(mParentID.getBaseParentId().equalsIgnoreCase("-1")
                        || (ZDocsUserPreference.instance.getEnterpriseID()!= null &&  mParentID.getBaseParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID()))) {
                    deleleParentID = mParentID.getResourceId();
                } else if (deleleParentID != null && mParentID.getBaseParentId().equalsIgnoreCase(deleleParentID)) {
                    firstParentID = mParentID.getResourceId();
                } else if (firstParentID != null) {
                    count++;
                    secondParentID = mParentID.getResourceId();
                    if(folderNavigationListID!=null && !folderNavigationListID.contains(secondParentID)){
                        folderNavigationListID.add(secondParentID);
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment parseBreadCrumbs SubFolder Details 2:"+mParentID.getName()+":"+count+":"+parentIDTotal);
                    }

                }
            }

            if(searchedFolder!=null && folderNavigationListID!=null){
                folderNavigationListID.add(searchedFolder.getResourceId());
            }else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment parseBreadCrumbs searchedFolder NULL-----");
            }

            // A new breadcrumb adapter is created after clearAllValues or updateWorkspaceFiles
            // dropped the old one.
            if (folderNavigationAdapter == null) {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
                folderNavigationLayout.setVisibility(View.VISIBLE);
                if(folderNavigationListID!=null){
                    horizontalRecyclerView.scrollToPosition(folderNavigationListID.size()-1);
                }

            } else {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            }

            // Opening the folder here goes through loadHeaderFiles, which appends it to the trail
            // unless it is already there. Without navigation, the bar is hidden.
            if (isNavigated && fileObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment gotoSearchSubFolder folderNavigationListID 1:"+checkFromDoubleClick+":"+folderNavigationListID.size()+":"+fileObject.name);
                onSubFolderClicked(fileObject.getResourceId(), fileObject);
            }else{
                if(folderNavigationLayout!=null) {
                    folderNavigationLayout.setVisibility(View.GONE);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment gotoSearchSubFolder folderNavigationListID 2:"+checkFromDoubleClick+":"+folderNavigationListID.size()+":"+isNavigated);
            }


        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment parseBreadCrumbs NULL-----------");
        }

    }


    public FolderNavigationAdapter getFolderNavigationAdapter() {
        return this.folderNavigationAdapter;
    }

    /**
     * Forgets the workspace, folders, trail and criteria, and empties the list. The breadcrumb
     * adapter is dropped, so the next trail builds a new one.
     */
    public void clearAllValues() {
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;
        searchedFolder = null;
        mWorkspaceObject = null;
        workspaceID = null;
        currentFolderID = null;
        clearAdapterListValues();
        folderNavigationAdapter = null;
        if(folderNavigationListID!=null) {
            folderNavigationListID.clear();
        }
        mQueryCriteria=null;
    }

    /**
     * Switches to another workspace, optionally opening a folder found by search, after resetting
     * all navigation state. A searched folder with breadcrumbs opens through parseBreadCrumbs, and
     * one without breadcrumbs opens directly. Otherwise the root is loaded only when
     * isNewlyCreated is true.
     */
    public void updateWorkspaceFiles(Workspace mWorkspaceObject, boolean isNewlyCreated, Files mSearchedFolder, List<BreadCrumbs> mSearchBreadcrumbsList) {
        boolean isSearchResultFolder = false;
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;
        searchedFolder = null;
        this.mWorkspaceObject = null;
        workspaceID = null;
        currentFolderID = null;
        mQueryCriteria=null;

        mSearchBreadCrumbsList = mSearchBreadcrumbsList;

        clearAdapterListValues();
        this.mWorkspaceObject = mWorkspaceObject;
        workspaceID = this.mWorkspaceObject.getWorkspaceId();


        if(folderNavigationListID!=null) {
            folderNavigationListID.clear();
        }


        folderNavigationAdapter = null;

        if (mSearchedFolder != null && mSearchedFolder.getIsFolder() && mSearchBreadCrumbsList != null) {
            isSearchResultFolder = true;
            searchedFolder = mSearchedFolder;
            parseBreadCrumbs(mSearchBreadCrumbsList, mSearchedFolder, true, 4);


        } else if (mSearchedFolder != null && mSearchedFolder.getIsFolder()) {
            isSearchResultFolder = true;
            onSubFolderClicked(mSearchedFolder.getResourceId(), mSearchedFolder);
        }
        if (!isSearchResultFolder) {
            if (isNewlyCreated)
                loadInitialData(2, workspaceID);
        }

    }

    public void updateWorkspaceObject(Workspace mWorkspaceObject) {
        this.mWorkspaceObject = mWorkspaceObject;

    }

    public void updateFilesObject(Files mFilesObject) {
        this.mFilesObject = mFilesObject;
    }


    public  void updateFragmentMenuListener(){
        if(getActivity() instanceof MainActivity){
            ((MainActivity) getActivity()).setActivityFragmentMenuListener(this);
        }
    }

    /**
     * Uploads go to the open folder or the workspace root, under request code 2011.
     */
    public void doFileUpload() {
        String parentId = workspaceID;
        if (mFilesObject != null)
            parentId = mFilesObject.getResourceId();
        ZDocsUploads.fileUploadStartActivityForResult(workspaceID, parentId, 2011, onAttachListener, getActivity());

    }


    /**
     * Fetches the uploaded file as request 76, so onSuccessAPIObject adds it when its parent is
     * shown.
     */
    public void onFileUploadFinished(String parentId,final String documentId,String displayName,boolean isCurrentFolder) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                DocsSdkApiFetch.getFileObjectListener(documentId, FolderTabFragment.this, 76, zTeamDriveAPIConnector);
            }
        });


    }

    @Override
    public void onRowIconClicked(int position) {
        if(mWorkDriveListAdapter!=null) {
            toggleSelection(position);
        }

    }

    @Override
    public void onRowIconLongClicked(int position) {
        if(mWorkDriveListAdapter!=null) {
            toggleSelection(position);
        }
    }

    /**
     * Toggles a row and tells the menu listener the new count. Sync is offered when any selected
     * file has status 4, and with nothing selected the count is passed as -1.
     */
    private void toggleSelection(int position) {
        mWorkDriveListAdapter.toggleSelection(position);
        int selectedCount = -1;
        if(mWorkDriveListAdapter!=null){
            selectedCount = mWorkDriveListAdapter.getSelectedItemCount();
        }

        boolean enableForSync = false;
        for (Files mFiles :mWorkDriveListAdapter.getSelectedList()) {
            if (mFiles.status.intValue() == 4) {
                enableForSync = true;
                break;
            }
        }
        if (selectedCount > 0) {
            iDocsMultiSelectionMenuListener.isMultiSelectionMenuChange(true, selectedCount, false, enableForSync);
        } else {
            iDocsMultiSelectionMenuListener.isMultiSelectionMenuChange(false, -1, false, enableForSync);

        }
    }

    public void removeSelectedItems() {
        if(mWorkDriveListAdapter!=null) {
            mWorkDriveListAdapter.clearSelections();
        }
    }

    public void onMultiSelectionMenuListener(IDocsMultiSelectionMenuListener iDocsMultiSelectionMenuListener) {
        this.iDocsMultiSelectionMenuListener = iDocsMultiSelectionMenuListener;
    }

    public void onFilePreferenceListener(IFilesViewPreferenceListener iFilesViewPreferenceListener) {
        this.iFilePreferenceInfoListener = iFilesViewPreferenceListener;
    }

    /**
     * Returns the open folder's id, or the workspace id at the root.
     */
    public String getParentID() {
        if(mFilesObject!=null) {
            return mFilesObject.getResourceId();
        }else{
            return workspaceID;
        }
    }

    /**************************ZWMS onEvent Listener*********************/
    public void onFileThumbnailCreated(PexCrossProductMessageResponse pexResponse) {
        // Only files in the open folder or the workspace root are handled. A cached row is redrawn
        // without writing the table; a missing one is fetched as request 123, whose handler stores
        // it.
        if (pexResponse.getrESOURCEID()!=null && pexResponse.getpARENTID()!=null &&
                (pexResponse.getpARENTID().equalsIgnoreCase(workspaceID) || (mFilesObject!=null && pexResponse.getpARENTID().equalsIgnoreCase(mFilesObject.getResourceId())))) {
            Files mFileObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[] {pexResponse.getrESOURCEID()});
            if(mFileObject != null && mWorkDriveListAdapter !=null){
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onFileThumbnailCreated 1:"+mFileObject.name);
                toUpdateFileObject(mFileObject, false);
            }else if(mFileObject==null && NetworkUtil.isOnline()){
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onFileThumbnailCreated 2:"+pexResponse.getrESOURCEID());
                        DocsSdkApiFetch.getFileObjectListener(pexResponse.getrESOURCEID(),FolderTabFragment.this,123,connector);
                    }
                });
            }
        }
    }

    /**
     * Refetches the changed file as request 105, so onSuccessAPIObject stores and redraws it.
     */
    public void updateUiFromSyncedData(Files files, PexCrossProductMessageResponse pexResponse) {
        if (pexResponse.getrESOURCEID() != null )
            getFileFromServer(pexResponse.getrESOURCEID(),105,null,null);
    }

    /**
     * Requests the files behind a batch push message, choosing the request by operation. TRASH is
     * checked first. The favourite, copy, restore and delete branches need parent info, while MOVE
     * and MARK_AS_COMPLETE do not.
     */
    public void getWMSBatchFileFromServer(PexCrossProductMessageResponse pexMessage){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                if(pexMessage.getoPERATION().equals("TRASH")){
                    if(pexMessage.getPexParentInfo()!=null && pexMessage.getPexParentInfo().size()>0){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer TRASH---------");
                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(),pexMessage.getActionID(),pexMessage,FolderTabFragment.this,4007,connector);
                    }else if(pexMessage.getrESOURCEID()!=null){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer TRASH File ID:"+pexMessage.getrESOURCEID());
                        // A trash message without parent info but with a resource id fetches that
                        // one file as request 76.
                        getFileFromServer(pexMessage.getrESOURCEID(),76,null,null);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer TRASH NULL---------");
                    }
                }
                else if(pexMessage.getPexParentInfo()!=null && (pexMessage.getoPERATION().equals("MARK_FAVORITE") || pexMessage.getoPERATION().equals("REMOVE_FAVORITE"))){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer MARK_FAVORITE---------");
                    DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(),pexMessage.getActionID(),pexMessage,FolderTabFragment.this,4008,connector);
                }
                else if(pexMessage.getoPERATION().equals("MOVE")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer MOVE---------");
                    DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexSourceParentInfo().get(0).getLibraryId(),pexMessage.getActionID(),pexMessage,FolderTabFragment.this,4010,connector);
                }else if(pexMessage.getPexParentInfo()!=null && pexMessage.getoPERATION().equals("COPY")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer COPY---------");
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    // Copy fetches by parent id when the target is a folder inside the current
                    // workspace, otherwise by library id. Example: library W with parent W uses W,
                    // and library W with parent F uses F.
                    if(pexParentInfo.getLibraryId().equals(workspaceID) && !pexParentInfo.getLibraryId().equals(pexParentInfo.getParentID())) {
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getParentID(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4011, connector);
                    }else{
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getLibraryId(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4011, connector);
                    }
                }
                else if(pexMessage.getPexParentInfo()!=null && pexMessage.getoPERATION().equalsIgnoreCase("RESTORE")){
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    if(pexParentInfo!= null && (pexParentInfo.getParentResourceGroup().equalsIgnoreCase("workspace") || pexParentInfo.getParentResourceGroup().equalsIgnoreCase("folder"))){
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer File Restore:"+pexParentInfo.getParentID()+":"+pexMessage.getActionID());
                        DocsSdkApiFetch.getFilesListBasedOnWMSActionID(pexParentInfo,pexParentInfo.getParentID(),pexMessage.getActionID(),FolderTabFragment.this,106,connector);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer File Restore NULL-----");
                    }
                }else if(pexMessage.getoPERATION().equalsIgnoreCase("MARK_AS_COMPLETE")){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer PEX_MARK_AS_COMPLETE:"+pexMessage.getrESOURCEID()+":"+pexMessage.geteVENTID());
                    DocsSdkApiFetch.getFileObjectListener(pexMessage.getrESOURCEID(),FolderTabFragment.this,107,connector);
                }
                else if(pexMessage.getPexParentInfo()!=null && pexMessage.getoPERATION().equalsIgnoreCase("DELETE")){
                    PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                    // Delete chooses between parent id and library id the same way as copy.
                    if(pexParentInfo.getLibraryId().equals(workspaceID) && !pexParentInfo.getLibraryId().equals(pexParentInfo.getParentID())) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer PEX_DELETE 1---------");
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getParentID(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4016, connector);
                    }else{
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer PEX_DELETE 2---------");
                        DocsSdkApiFetch.getFilesForBatchSync(pexParentInfo.getLibraryId(), pexMessage.getActionID(), pexMessage, FolderTabFragment.this, 4016, connector);
                    }
                }
                else{
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getWMSBatchFileFromServer Else------");
                }
            }
        });
    }

    /**
     * Team settings are fetched by the message's team id as request 120 when online.
     */
    public void getZohoWorkDriveSettingsObject(PexCrossProductMessageResponse pexMessage) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment getZohoWorkDriveSettingsObject:"+pexMessage.getrESOURCEGROUP()+":"+pexMessage.gettEAMID());
                    DocsSdkApiFetch.getWorkspaceSettingsObject(pexMessage.gettEAMID(), FolderTabFragment.this, 120, connector);
                }
            }
        });
    }

    /**************************Refresh List*******************************/

    private void refreshList(){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment refreshList---------");
        // Forces the current page to come from the server. The flag suppresses the full-screen
        // loader and the loader restart, and deleting the fetch record makes
        // performDocsFilesOperation's check fail.
        isRefreshingClicked=true;
        if(mFilesObject!=null && mFilesObject.getIsFolder()){
            APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(),mFilesObject.getParentId());
        }else if(workspaceID!=null){
            APIFetchLoader.deleteSingleRecord(workspaceID,workspaceID);
        }
        loadInitialData(3,workspaceID);
    }

    /**************************Folder Navigation***************************************/

    @Override
    public void onRootFolderClicked(String rootFolderID, Workspace addedWorkspace, Files files) {
        // Returns to the workspace root. While attached, the pending request and loader are
        // cancelled. The root's view preference is read and the root loaded, showing folders only
        // if the id is in folderFilteringList. The trail is emptied and the saved trail cleared.
        PrintLogUtils.getInstance().printLog(2,getClass().getName(),"-----Check FolderTabFragment Filter onRootFolderClicked: Jordanlee");
        currentFolderID = null;
        isRefreshingClicked=false;
        if(isAdded()){
            if(mDisposable!=null)
                mDisposable.dispose();
            destroyFilesLoader();
            hideRefreshLoader();
            stopPullDownToRefresh();
        }
        if(iFilePreferenceInfoListener!=null){
            iFilePreferenceInfoListener.onClearListSelected();
        }
        if(mWorkspaceObject!=null){
            sortByValue = mWorkspaceObject.getViewPref().getSortBy();
            sortOrderValue = mWorkspaceObject.getViewPref().getSortOrder();
            filterByValue = mWorkspaceObject.getViewPref().getFilteredBy();
            PrintLogUtils.getInstance().printLog(2,getClass().getName(),"-----Check FolderTabFragment Filter onRootFolderClicked:"+sortByValue+":"+filterByValue+":"+sortOrderValue);
        }
        // A created_time sort turns the flag on; other sorts leave it unchanged.
        if(sortByValue!=null && sortByValue.equalsIgnoreCase("created_time")){
            isSortByCreateTime=true;
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment loadInitialData isSortByCreateTime 3:"+isSortByCreateTime);
        }
        if(iFilePreferenceInfoListener!=null)
            iFilePreferenceInfoListener.onFileClickViewPreference(sortByValue,sortOrderValue,filterByValue);
        // The root is loaded by workspaceID, while rootFolderID is only used for the folder-filter
        // check.
        startDbLoader(workspaceID, currentOffset, 11, isFolderFileFiltering(rootFolderID), true);
        folderNavigationListID = new ArrayList<>();
        if (folderNavigationAdapter != null)
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        folderNavigationLayout.setVisibility(View.GONE);
        clearBreadCrumbsList();
    }

    /**
     * Empties the breadcrumb trail with a new list and hides the bar.
     */
    public void clearFolderNavigation(){
        folderNavigationListID = new ArrayList<>();
        if (folderNavigationAdapter != null)
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        folderNavigationLayout.setVisibility(View.GONE);
    }

    public void removeFolderFileFiltering(){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment removeFolderFileFiltering------");
        folderFilteringList.clear();
    }

    /********************Check if the file need Filtering*******************/
    public boolean isFolderFileFiltering(String fileID){
        // Null or empty ids never filter; any other id filters only when it is in
        // folderFilteringList.
        if(fileID==null){
            return false;
        }else if(TextUtils.isEmpty(fileID)){
            return false;
        }else{
            if(folderFilteringList.contains(fileID)){
                return true;
            }else
                return false;
        }
    }

    /**
     * Adding Files to FolderTabFragment BreadCrumbs
     */

    @Override
    public void onSubFolderClicked(String fileID, Files files) {
        // Opens a folder; tapping the already open folder returns early. Otherwise the pending
        // request and loader are cancelled and the list is reset to the folder. Its view
        // preference is applied and its id added to the breadcrumb trail before loading.
        if(iFilePreferenceInfoListener!=null){
            iFilePreferenceInfoListener.onClearListSelected();
        }
            if(fileID != null && files!=null) {
                if(fileID.equalsIgnoreCase(currentFolderID)){
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked Same folder clicked------"+files.name+":"+fileID);
                    return;
                }
                if(isAdded()){
                    if(mDisposable!=null)
                        mDisposable.dispose();
                    destroyFilesLoader();
                    hideRefreshLoader();
                    stopPullDownToRefresh();
                }
                showLottieLoaderView();
                resetRecyclerView(files);
                currentFolderID=fileID;
                sortByValue = files.getViewPref().getSortBy();
                sortOrderValue = files.getViewPref().getSortOrder();
                filterByValue = files.getViewPref().getFilteredBy();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked Filter:"+sortByValue+":"+filterByValue+":"+sortOrderValue);
                if(sortByValue!=null && sortByValue.equalsIgnoreCase("created_time")){
                    isSortByCreateTime=true;
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked loadInitialData isSortByCreateTime 3:"+isSortByCreateTime);
                }
                if(iFilePreferenceInfoListener!=null)
                    iFilePreferenceInfoListener.onFileClickViewPreference(sortByValue,sortOrderValue,filterByValue);
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked Name:"+files.name+":"+fileID);
                loadHeaderFiles(fileID, files);
                // A newly created sub folder is recorded as already fetched, so no API fetch is needed for it
                boolean isFetchApiFetch = true;
                if (mNewlyCreatedSubFolder != null && mNewlyCreatedSubFolder.getResourceId().equalsIgnoreCase(files.getResourceId())) {
                    APIFetchLoader.insertApiFetchID(files.getResourceId(),files.getParentId(), currentOffset);
                    isFetchApiFetch = false;
                }
                // A non-folder with an id is still loaded as a parent id, and an empty id loads
                // nothing.
                if(files.getIsFolder()){
                    PrintLogUtils.getInstance().printLog(2,getClass().getName(),"----Check FolderTabFragment onSubFolderClicked loadInitialData startDbLoader1:"+mFilesObject.name+":"+mFilesObject.getIsFolder());
                    startDbLoader(files.getResourceId(), currentOffset, 12, isFolderFileFiltering(fileID),isFetchApiFetch);
                }else {
                    if (!TextUtils.isEmpty(fileID)) {
                        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "----Check FolderTabFragment onSubFolderClicked loadInitialData startDbLoader2------");
                        startDbLoader(fileID, currentOffset, 13, isFolderFileFiltering(fileID),isFetchApiFetch);
                    } else {
                        PrintLogUtils.getInstance().printLog(2, getClass().getName(), "-----Check FolderTabFragment onSubFolderClicked gotoSubFolder fileID Empty:" + fileID + ":" + mFilesObject.getResourceId());
                    }
                }
        }else{
            PrintLogUtils.getInstance().printLog(2,getClass().getName(),"-----Check FolderTabFragment onSubFolderClicked NULL----------");
        }
        // Reached for null arguments and after a load, but not after the same-folder return, which
        // leaves the new-folder marker and criteria as they were.
        mNewlyCreatedSubFolder = null;
        mQueryCriteria=null;
    }

    /************************Folders Navigation End***********************/

    public void loadHeaderFiles(final String addingFileID,final Files files){

        // Appends the opened folder to the breadcrumb trail if it is not on it yet, then shows the
        // bar and scrolls to the last crumb. It also informs the listener and saves the trail.
        // Example: trail [A, B], opening C gives [A, B, C], saved as A;B;C;. A null id hides the
        // bar.
        if (addingFileID != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (folderNavigationListID != null) {
                if (!folderNavigationListID.contains(addingFileID)) {
                    folderNavigationListID.add(addingFileID);
                }
            } else {
                folderNavigationListID = new ArrayList<>();
                folderNavigationListID.add(addingFileID);
            }
            // The breadcrumb adapter is reused only while it is still attached to the recycler;
            // otherwise a new one is set.
            if (folderNavigationAdapter != null && horizontalRecyclerView.getAdapter()!=null) {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), FolderTabFragment.this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }
            horizontalRecyclerView.scrollToPosition(folderNavigationListID.size() - 1);
            if(mInitialLoading){
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(iFilePreferenceInfoListener!=null){
                            iFilePreferenceInfoListener.currentBreadCrumbsList(folderNavigationListID,addingFileID,files);
                        }
                    }
                },500L);
            }else {
                if (iFilePreferenceInfoListener != null) {
                    iFilePreferenceInfoListener.currentBreadCrumbsList(folderNavigationListID, addingFileID, files);
                }
            }
            mInitialLoading=false;
            setBreadCrumbsList();
        }else{
            folderNavigationLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Joins the trail with a semicolon after each id, trailing one included; onViewCreated splits
     * it again.
     */
    private void setBreadCrumbsList() {
        StringBuilder breadCrumbsList = new StringBuilder();
        for (String breadCrumbID : folderNavigationListID) {
            breadCrumbsList.append(breadCrumbID);
            breadCrumbsList.append(";");
        }
        ZFCMPreference.instance.saveLastAccessedSubFolders(breadCrumbsList.toString());
    }

    private void clearBreadCrumbsList() {
        ZFCMPreference.instance.clearLastAccessedSubFolders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 9991 returns a file id, and the matching file is removed from the list.
            if (requestCode == 9991) {
                String resourceID = data.getStringExtra("docs_file_id");
                Files fileObject = null;

                for (Files files : mWorkDriveListAdapter.getListValues()) {
                    if (files.getResourceId().equals(resourceID)) {
                        fileObject = files;
                        break;
                    }
                }
                mWorkDriveListAdapter.removeFileObject(fileObject);
            }
        }
    }

    public ArrayList<String> getFolderNavigationListID() {
        return this.folderNavigationListID;
    }

    /**
     * Must be set before the view is created, since setAdapter attaches it then.
     */
    public void setScrollingListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnJoinTeamFolderListener(OnTeamFabShowListener onJoinTeamFolderListener) {
        this.onJoinTeamFolderListener = onJoinTeamFolderListener;
    }

    @Override
    public void docsIDocsBooleanListener(int screenType, boolean isSuccess, String errorMessage) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment docsIDocsBooleanListener:" + screenType + ":" + isSuccess);
        hideRefreshLoader();
    }

    /**
     * The token is kept for the upload service intent.
     */
    @Override
    public void onGetOAuthToken(String oAuthToken, IAMErrorCodes iamErrorCodes, boolean success, boolean isDuplicateCookie, int status) {
        this.mOAuthToken = oAuthToken;
    }

    @Override
    public void onForceLogoutApp(boolean isForceLogout) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment onForceLogoutApp:" + isForceLogout);
        if (isForceLogout && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLogoutAlertDialog();
        }
    }

    @Override
    public void onGetRequiredPermission(int requestType, boolean isGranted) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check FolderTabFragment onGetRequiredPermission:" + requestType + ":" + isGranted);
        if (isGranted) {
            checkUploadPermission();
        }
    }

    /**
     * Asks for write storage permission when it is missing. Only a denial is acted on, with a
     * toast.
     */
    public void checkUploadPermission() {
        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment checkUploadPermission permission not granted------");
                        if (requestCode == 1400) {
                            DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });
        }
    }

    /**
     * A push for the current workspace forces a fresh first-page fetch, keyed by the open folder
     * or the root, and refreshes an open options sheet.
     */
    public void reloadCurrentTeamFolderFiles(PexCrossProductMessageResponse crossProductMessageResponse) {
        if (crossProductMessageResponse != null) {
            if (crossProductMessageResponse.getrESOURCEID() != null && workspaceID != null) {
                if (crossProductMessageResponse.getrESOURCEID().equalsIgnoreCase(workspaceID)) {
                    if (mFilesObject != null) {
                        performDocsFilesOperation(mFilesObject.getResourceId(), mFilesObject.getParentId(), 0, true);
                    } else {
                        performDocsFilesOperation(crossProductMessageResponse.getrESOURCEID(), crossProductMessageResponse.getrESOURCEID(), 0, true);
                    }
                    updatePropertiesOptions();
                }

            }
        }
    }

    /**
     * Refetches the file behind an open options sheet and rebuilds its items with fresh
     * capabilities and offline state.
     */
    private void updatePropertiesOptions() {
        if (moreButtonFilesObject != null && isMoreButtonShown) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector getConnector) {
                    Single.just(moreButtonFilesObject).flatMap(new Function<Files, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(Files files) throws Exception {
                            return Single.just(getConnector.getFileStore().find(files.getResourceId()).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Files files) {
                            if (propertiesOptionsFragment != null) {
                                FilesLoader.insertOrUpdateFilesObject(files);
                                if (propertiesOptionsFragment != null) {
                                    boolean isOffline = OffLineFilesLoader.isOfflineFile(files.getResourceId(), (files.getParentId() != null ? files.getParentId() : files.getResourceId()));
                                    if (!isOffline) {
                                        isOffline = OfflineFoldersLoader.Companion.isOfflineFile(files.getResourceId(), (files.getParentId() != null ? files.getParentId() : files.getResourceId()));
                                    }

                                    propertiesOptionsFragment.onRefreshBottomSheet(BottomSheetUtils.getBottomSheetList(getActivity(), files, files.getCapabilities(), false, files.favorite, false, files.getIsFolder(), isOffline, files.status, false, false, null, true, false));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check FolderTabFragment updatePropertiesOptions onError:" + e.toString());
                        }
                    });
                }
            });

        }
    }

    /**
     * Restores uploads pending for the current parent, 500 ms after being called. The parent is
     * the open folder, else a searched folder, else the workspace. Pending rows are shown and the
     * upload service started; if none are found, upload rows are removed from the list. Whenever a
     * parent id is found, the (retry_file_upload, 561) record is written.
     */
    private void retryFileUpload() {
        boolean isToRetryFileUpload = APIFetchLoader.isPagingIDExists("retry_file_upload", "retry_file_upload", 561);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload isToRetryFileUpload:" + isToRetryFileUpload);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String selection = "select * from table_retry_files_upload where FileParentID= '" + getParentID() + "'";
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload selection:" + selection);
                String resourceID = null;
                if (mFilesObject != null && mFilesObject.getIsFolder()) {
                    resourceID = mFilesObject.getResourceId();
                } else
                if (searchedFolder != null && searchedFolder.getIsFolder()) {
                    resourceID = searchedFolder.getResourceId();
                } else if (workspaceID != null) {
                    resourceID = workspaceID;
                } else if (mWorkspaceObject != null) {
                    resourceID = mWorkspaceObject.getWorkspaceId();
                }

                if (resourceID != null) {
                    ArrayList<FileUploadModel> uploadObjectArrayList = FilesUploadLoader.getFileUploadList("FileParentID =? ", new String[]{resourceID});
                    if (uploadObjectArrayList != null && uploadObjectArrayList.size() > 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload:" + uploadObjectArrayList.size());
                        lottieNoFilesView.setVisibility(View.GONE);
                        mNoFileSwipeLayout.setVisibility(View.GONE);
                        getUploadDetailList(uploadObjectArrayList);
                        APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
                    } else if (uploadObjectArrayList != null && uploadObjectArrayList.size() == 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload Empty:" + uploadObjectArrayList.size());
                        mWorkDriveListAdapter.removeUploadingFiles();
                        APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment retryFileUpload NULL------");
                        APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
                    }
                    FilePathUtils.deleteEmptyUploadFolder();
                }
            }
        }, 500);


    }


    /**
     * Keeps uploads whose local file exists and whose status is not 2, and deletes the others from
     * the uploads table. The kept ones are added at the top of the list and sent to the service.
     */
    private void getUploadDetailList(ArrayList<FileUploadModel> uploadList) {
        if (uploadList != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList Size:" + uploadList.size());
            ArrayList<UploadDetail> uploadDetailArrayList = new ArrayList<>();
            for (FileUploadModel uploadObject : uploadList) {
                if (new File(Uri.parse(uploadObject.getLocalFileLocation()).getPath()).exists() && uploadObject.getUploadStatus()!=2) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList File Name:" + uploadObject.getFileName() + ":" + uploadObject.getRetryCount()+":"+uploadObject.getTeamFolderID()+":"+uploadObject.getLocalFileLocation());
                    int uploadStatus  = uploadObject.getUploadStatus();
                    // Offline uploads are marked as stopped
                    if(!NetworkUtil.isOnline())
                        uploadStatus = 4;
                    uploadDetailArrayList.add(new UploadDetail(Uri.parse(uploadObject.getLocalFileLocation()), uploadObject.getFileName(), uploadObject.getLocalFileLocation(), uploadObject.getTeamFolderID(), uploadObject.getFileUploadID(), uploadObject.getFileParentID(),uploadObject.eventID,uploadObject.retryCount, uploadStatus, uploadObject.getCompletedRatio()));
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList File Not Exists:" + uploadObject.getFileName() + ":" + uploadObject.getLocalFileLocation());
                    FilesUploadLoader.deleteUploadFileBasedOnUploadID(uploadObject.fileUploadID);
                    uploadDetailArrayList.remove(uploadObject);
                }
            }

            if (uploadDetailArrayList.size() > 0) {
                mWorkDriveListAdapter.addUploadList(uploadDetailArrayList);
                startUploadService(uploadDetailArrayList);
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mWorkDriveListAdapter.removeUploadingFiles();
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload getUploadDetailList NULL-------");
        }
    }

    /**
     * Starts the upload service only when online, with an attached activity and a non-empty list.
     * From Android O it is started as a foreground service, and the cached token is added when
     * known.
     */
    private void startUploadService(final ArrayList<UploadDetail> uploadFilesList) {
        if (NetworkUtil.isOnline() && getActivity() != null && uploadFilesList.size() > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check FolderTabFragment retryFileUpload startUploadService parentFolderID:" + uploadFilesList.size());
                    Intent intent = new Intent(getActivity(), UploadRetrofitService.class);
                    intent.putParcelableArrayListExtra("file_name_list", uploadFilesList);

                    if (mOAuthToken != null) {
                        intent.putExtra("z_o_auth_token", mOAuthToken);
                    }

                    intent.setAction("start_upload_service");
                    if (getActivity() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(intent);
                        } else {
                            getActivity().startService(intent);
                        }
                    }

                }
            });

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both receivers registered in onStart are removed.
        if (getContext() != null) {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
            instance.unregisterReceiver(mUploadBroadCastReceiver);
            instance.unregisterReceiver(mDownloadBroadCastReceiver);

        }
    }

    /**
     * Asks the upload progress endpoint about an upload whose id is built as upload_<user
     * id>_<upload id>, for example upload_7_42 for user 7 and upload 42. A reply with a resource
     * id fetches the file as request 132 and clears finished rows; an audit-only reply is logged.
     */
    private void callUploadProgressAPI(final UploadDetail uploadDetail) {
        if (NetworkUtil.isOnline()) {
            IAMOAuth2SDK.getInstance(ZohoDocsApplication.getContext())
                    .getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {
                            IUploadListener iUploadListener = UploadRetrofitBuilder.getUploadRetrofitClient().create(IUploadListener.class);
                            String uploadID = "upload_" + ZDocsUserPreference.instance.getUserZUID() + "_" + uploadDetail.fileUploadID;
                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI uploadId:" + uploadID);
                            Call<UploadAuditResponse> objectCall = iUploadListener.uploadProgressStatus(UploadUtil.getUploadProgressTransformURL(), "Zoho-oauthtoken " + iamToken.getToken(), uploadID, uploadDetail.mTeamFolderID);
                            objectCall.enqueue(new retrofit2.Callback<UploadAuditResponse>() {
                                @Override
                                public void onResponse(Call<UploadAuditResponse> call, Response<UploadAuditResponse> response) {
                                    if (response.body() != null) {
                                        if (response.body().getResourceId() != null) {
                                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI ResourceId:" + response.body().getResourceId());
                                            getFileFromServer(response.body().getResourceId(), 132, null, null);
                                            mWorkDriveListAdapter.removeCompletedFiles();
                                        } else if (response.body().getAuditInfo() != null) {
                                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI StatusCode:" + response.body().getAuditInfo().getStatusCode());
                                        } else {
                                            PrintLogUtils.getInstance().printLog(4, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI:" + response.body());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<UploadAuditResponse> call, Throwable t) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI onFailure:" + t.toString());
                                }
                            });
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check FolderTabFragment callUploadProgressAPI onTokenFetchFailed:" + iamErrorCodes.getDescription());
                        }

                        @Override
                        public void onTokenFetchInitiated() {

                        }
                    });
        }
    }

    public void addUploadList(List<UploadDetail> uploadFilesList) {
        // Uploads are added only when the first item's parent is the folder being shown. The empty
        // view is hidden, and the list is scrolled to the top 500 ms later.
        if (getParentID() != null && uploadFilesList != null && uploadFilesList.size() > 0 && getParentID().equals(uploadFilesList.get(0).mParentID)) {
            if (lottieNoFilesView.getVisibility() == View.VISIBLE) {
                lottieNoFilesView.setVisibility(View.GONE);
                mNoFileSwipeLayout.setVisibility(View.GONE);
            }
            mWorkDriveListAdapter.addUploadList(uploadFilesList);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }, 500);
        }
    }

    /**
     * Cancelling removes the upload row, tells the upload service through a local broadcast, and
     * deletes the local copy.
     */
    @Override
    public void onCancelClick(UploadDetail uploadDetail) {
        if (getContext() != null) {
            FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{uploadDetail.fileUploadID});
            Intent intent = new Intent("com.zoho.work.drive.uploadAction");
            intent.putExtra("uploadDetail", uploadDetail);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            UploadUtil.deleteLocallyStoredUploadFiles(uploadDetail);
        }
    }

    /**
     * Reloads the open folder or the root at the current offset.
     */
    public void checkDbForUpdate() {
        if (mFilesObject != null && mFilesObject.getIsFolder()) {
            startDbLoader(mFilesObject.getResourceId(), currentOffset, 14, false, true);
        } else {
            startDbLoader(this.workspaceID, currentOffset, 15, false, true);
        }
    }

    @Override
    public void onQueryServer() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check FolderTabFragment onQueryServer------");
        queryServer();
    }


	@Override
	public void onShowInEnclosingFolder(final String eventId, Files mFileObject) {

	}

	@Override
	public void onShowMoveCopyRecyclerView() {
		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"----Check FolderTabFragment onShowMoveCopyRecyclerView-----");
	}


	@Override
	public void onPrivateSpaceRootFolderClicked(String operationType, PrivateSpace PrivateSpace, Files privateSpaceRootObject) {

	}

	@Override
	public void onShowLottieNoFilesView(int from, String eventId) {
		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"----Check FolderTabFragment onShowLottieNoFilesView:"+from);
		showLottieNoFilesView(from, eventId);
	}
	@Override
	public void onHideRefreshLoader(int from) {
		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"----Check FolderTabFragment onHideRefreshLoader:"+from);
		hideRefreshLoader();
	}


	/**
	 * Opens the share screen for the open folder; at the root, no file id is passed.
	 */
	public void onShareSubFolderClicked() {
		final Bundle bundle = new Bundle();
		bundle.putInt("edition_type", 10001);
		bundle.putInt("properties_menu_selection", 10);

		if (workspaceID != null) {
			bundle.putString("workspace_id", workspaceID);
		}

		if(mFilesObject != null) {
            bundle.putString("docs_file_id", mFilesObject.getResourceId());
		} else {
			PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
					"----Check FolderTabFragment onShareSubFolderClicked File NULL-----");
		}

		final Intent mIntent = new Intent(mMainActivity,
				PropertiesOptionsActivity.class);
		mIntent.putExtra("properties_options", bundle);

		startActivity(mIntent);

	}

	/**
	 * Handles upload status pushes that carry a status code and an upload id. D201 builds an
	 * UploadDetail from the message's library and parent ids and asks the progress endpoint for
	 * the file. D9102 and D9219 cancel the matching local upload when one is found.
	 */
	public void onFileUploadWMS(PexCrossProductMessageResponse mPexCrossProductMessageResponse) {
		if (mPexCrossProductMessageResponse.getaUDITINFO() != null && mPexCrossProductMessageResponse.getaUDITINFO().getStatusCode() != null &&
				mPexCrossProductMessageResponse.getaUDITINFO().getUploadId() != null) {
			String statuscode = mPexCrossProductMessageResponse.getaUDITINFO().getStatusCode();
			String uploadId = mPexCrossProductMessageResponse.getaUDITINFO().getUploadId();

			if (statuscode.equalsIgnoreCase("D201")) {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 1:"+statuscode);
				String folderId = null;
				// The parent id comes from the message, or else from its audit parent info.
				if (mPexCrossProductMessageResponse.getpARENTID() != null) {
					folderId = mPexCrossProductMessageResponse.getpARENTID();
				} else if (mPexCrossProductMessageResponse.getaUDITINFO().getParentInfo()!=null &&
						mPexCrossProductMessageResponse.getaUDITINFO().getParentInfo().getParentId() != null){
					folderId = mPexCrossProductMessageResponse.getaUDITINFO().getParentInfo().getParentId();
				}

				String zuid = null;
				if (mPexCrossProductMessageResponse.getlIBRARYID() != null) {
					zuid = mPexCrossProductMessageResponse.getlIBRARYID();
				}

				String resourceId = folderId;
				if (resourceId != null && uploadId != null) {
					UploadDetail uploadedDetail = new UploadDetail(null, null,
							null, zuid, uploadId, resourceId, null, 1, 6, 100);
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS callUploadProgressAPI:"+zuid+":"+resourceId+":"+uploadId);
					callUploadProgressAPI(uploadedDetail);
				}
			} else if (statuscode.equalsIgnoreCase("D9102")) {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 2:"+statuscode);
				UploadDetail mUploadDetail = FilesUploadLoader.getUploadDetailObject(uploadId, NetworkUtil.isOnline());
				if (mUploadDetail!=null) {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS UploadDetail:"+mUploadDetail.fileName);
					onCancelClick(mUploadDetail);
				} else {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS UploadDetail NULL-----");
				}

			} else if (statuscode.equalsIgnoreCase("D9219")) {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 3:"+statuscode);
				UploadDetail mUploadDetail = FilesUploadLoader.getUploadDetailObject(uploadId, NetworkUtil.isOnline());
				if (mUploadDetail!=null) {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS 3 UploadDetail:"+mUploadDetail.fileName);
					onCancelClick(mUploadDetail);
				} else {
					PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
							"----Check FolderTabFragment onFileUploadWMS 3 UploadDetail NULL-----");
				}

			} else {
				PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
						"----Check FolderTabFragment onFileUploadWMS 4:"+statuscode);
			}
		}
	}

	@Override
	public void onFailedDueToImitExceed(UploadDetail mUploadDetail) {

	}

	/**
	 * Reloads the root list from the table after the workspace's view preference changed, unless a
	 * filter other than all is active. It applies only when no folder is open and the workspace
	 * ids match, and the criteria are rebuilt from the new preference.
	 */
	public void onTeamFolderUserPreferenceUpdated(Workspace mWorkspaceObject) {
		if (mQueryCriteria != null) {
			if (mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
				String filterByAll = (String) mQueryCriteria.getFilterValue().get(0);
				PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
						"-----Check FolderTabFragment onTeamFolderUserPreferenceUpdated mQueryCriteria:"+filterByAll);
				if (filterByAll != null && !filterByAll.equalsIgnoreCase("all")) {
					return;
				}
			}
		}

		if (mFilesObject == null && this.mWorkspaceObject.getWorkspaceId().equalsIgnoreCase(mWorkspaceObject.getWorkspaceId())) {
			this.mWorkspaceObject = mWorkspaceObject;
			sortByValue = mWorkspaceObject.getViewPref().getSortBy();
			sortOrderValue = mWorkspaceObject.getViewPref().getSortOrder();
			filterByValue = mWorkspaceObject.getViewPref().getFilteredBy();

			PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
					"-----Check FolderTabFragment onTeamFolderUserPreferenceUpdated Filter:" + sortByValue + ":"+filterByValue+":"+sortOrderValue);

			mQueryCriteria = new QueryCriteria();
			List valueList = new ArrayList();
			mQueryCriteria.sortOrder = sortOrderValue;
			mQueryCriteria.sortType = sortByValue;
			valueList.add(filterByValue);
			mQueryCriteria.setFilterValue(valueList);

			loadUserPreferenceFilesListing(mWorkspaceObject.getWorkspaceId());
		}
	}

	/**
	 * Same as the workspace version, for the open folder.
	 */
	public void onFilesUserPreferenceUpdated(Files mFilesObject) {
		if (mQueryCriteria != null) {
			if (mQueryCriteria.getFilterValue() != null && !mQueryCriteria.getFilterValue().isEmpty()) {
				String filterByAll = (String) mQueryCriteria.getFilterValue().get(0);
				if (filterByAll != null && !filterByAll.equalsIgnoreCase("all")) {
					return;
				}
			}
		}

		if (this.mFilesObject != null && mFilesObject != null && this.mFilesObject.getResourceId().
				equalsIgnoreCase(mFilesObject.getResourceId())) {
			this.mFilesObject = mFilesObject;
			sortByValue = this.mFilesObject.getViewPref().getSortBy();
			sortOrderValue = this.mFilesObject.getViewPref().getSortOrder();
			filterByValue = this.mFilesObject.getViewPref().getFilteredBy();

			PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
					"-----Check FolderTabFragment onFilesUserPreferenceUpdated Filter:" + sortByValue + ":"+filterByValue+":"+sortOrderValue);

			loadUserPreferenceFilesListing(mFilesObject.getResourceId());
		}
	}

	/**
	 * Reads the first 50 rows of a parent from the local table using the current view preference,
	 * and replaces the list with them. Sort and order are normalised as in onCreateLoader, except
	 * that any order other than asc becomes desc. For a name sort, "ASC" gives "file_name COLLATE
	 * NOCASE asc".
	 */
	private void loadUserPreferenceFilesListing(String parentId) {
		if (sortByValue != null && sortByValue.equalsIgnoreCase("created_time")) {
			isSortByCreateTime = true;
			PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
					"-----Check FolderTabFragment onFilesUserPreferenceUpdated:" + isSortByCreateTime);
		}

		if (sortByValue == null) {
			sortByValue = "last_modified";
		}
		if (sortOrderValue == null) {
			sortOrderValue = "desc";
		} else if (sortOrderValue.equalsIgnoreCase("null")) {
			sortOrderValue = "desc";
		} else if (sortOrderValue.equalsIgnoreCase("asc")) {
			sortOrderValue = "asc";
		} else {
			sortOrderValue = "desc";
		}

		switch (sortByValue) {
			case "name":
				sortOrder = "file_name COLLATE NOCASE " +sortOrderValue;
				break;
			case "created_time":
				sortOrder = "file_created_time_in_millisecond COLLATE NOCASE " + sortOrderValue;
				break;
			case "last_modified":
				sortOrder = "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
				break;
			default:
				sortOrder = "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
				break;
		}

		// Single quotes are doubled so the parent id stays inside its SQL string literal
		String escapedParentId = parentId == null ? null : parentId.replace("'", "''");

		StringBuilder builder = new StringBuilder();
		builder.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '");
		builder.append(escapedParentId);
		builder.append("' and file_status <= 4 and file_status >= 1 order by ");
		builder.append(sortOrder);
		builder.append(" ) as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '");
		builder.append(escapedParentId);
		builder.append("' and file_status <= 4 and file_status >= 1 order by ");
		builder.append(sortOrder);
		builder.append(") as b limit 50");

		PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
				"-----Check FolderTabFragment onFilesUserPreferenceUpdated selection:" + builder.toString());


		// The query runs synchronously on the calling thread, and the conversion below uses the IO
		// scheduler.
		Cursor mCursor = ZohoDocsApplication.getInstance().getContentResolver().query(Uri.parse(DocsDbContentProvider.URL_FILES_LOADER),
				FilesLoader.filesProjection,
				builder.toString(),
				null,
				null);

		if (mCursor != null) {
			FilesLoader.getFilesListCallBack(mCursor)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe(new SingleObserver<ArrayList<Files>>() {
						@Override
						public void onSubscribe(Disposable disposable) {
							BaseActivity.compositeDisposable.add(disposable);
						}

						@Override
						public void onSuccess(final ArrayList<Files> filesList) {
							// An empty result leaves the current list unchanged.
							if (filesList.isEmpty()) {
								PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
										"-----Check FolderTabFragment onFilesUserPreferenceUpdated onSuccess 1:" + filesList.size());
							} else {
								PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),
										"-----Check FolderTabFragment onFilesUserPreferenceUpdated onSuccess 2:" + filesList.size());
								Completable.fromAction(new Action() {
									@Override
									public void run() {
										if (!filesList.isEmpty()) {
											String parentId = filesList.get(0).getParentId();
											String selectionQuery = "file_parent_id = ?";
											String[] selectionArguments = {parentId};
											List<Files> offlineFilesList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(selectionQuery, selectionArguments);

											for (Files mOfflineFiles : offlineFilesList) {
												for (Files mFiles : filesList) {
													if (mOfflineFiles.getResourceId().equals(mFiles.getResourceId())) {
														mFiles.setOfflineData(mOfflineFiles.getOfflineData());
														break;
													}
												}
											}
										}
									}
								}).subscribeOn(Schedulers.io())
										.subscribe(new CompletableObserver() {
											@Override
											public void onSubscribe(Disposable disposable) {
												BaseActivity.compositeDisposable.add(disposable);
											}

											@Override
											public void onComplete() {
												if (mMainActivity != null) {
													PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
															"-----FolderTabFragment onFilesUserPreferenceUpdated onSuccess onComplete 1:" + filesList.size());
													mMainActivity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mWorkDriveListAdapter.setNewDocsFilesList(filesList, null);
														}
													});
												} else if (getActivity() != null) {
													PrintLogUtils.getInstance().printLog(4, this.getClass().getName(),
															"-----FolderTabFragment onFilesUserPreferenceUpdated onSuccess onComplete 2:" + filesList.size());
													getActivity().runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mWorkDriveListAdapter.setNewDocsFilesList(filesList, null);
														}
													});
												}
											}

											@Override
											public void onError(Throwable e) {
												PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
														"-----FolderTabFragment onFilesUserPreferenceUpdated onSuccess onError:" + e.toString());
											}
										});
							}
						}

						@Override
						public void onError(Throwable e) {
							PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),
									"-----Check FolderTabFragment onFilesUserPreferenceUpdated onError:" + e.toString());
						}
					});
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}
}
