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

public class FolderTabFragment<T> extends BaseFragment implements View.OnClickListener,
        IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, IDocsDBCursorListener, IActivityFragMenuListener,
        View.OnKeyListener, IMultiSelectionListener, IFolderNavigationListener, SwipeRefreshLayout.OnRefreshListener, IDocsBooleanListener, IZohoIAMListener, IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener {
    private boolean isRefreshingClicked = false;
    private boolean mIsPEXCall = false;
    private RecyclerView mRecyclerView = null;
    public WorkDriveListAdapter mWorkDriveListAdapter = null;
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

    private RecyclerView.OnScrollListener onScrollListener;
    private IFilesViewPreferenceListener iFilePreferenceInfoListener;
    private int findFirstVisibleItemPosition = 0;
    private RecyclerView horizontalRecyclerView;
    private FolderNavigationAdapter folderNavigationAdapter;
    private OnTeamFabShowListener onJoinTeamFolderListener;

    private EditText fileRenameEditText;
    private IDocsMultiSelectionMenuListener iDocsMultiSelectionMenuListener;
    private boolean isMoreButtonShown;
    private boolean isToCallResume;
    private Bundle mDBLoaderBundle;
    private boolean mIsUploadRunning;
    private List<BreadCrumbs> mSearchBreadCrumbsList;
    private IActivityAttachListener onAttachListener;
    private FileOptionsBottomSheet propertiesOptionsFragment;
    public int currentOffset = 0;
    public int loopCount = 0;
    public String workspaceID = null;
    public String currentFolderID = null;
    private String workspaceUserPermission = null;
    private String mOAuthToken = null;
    private Files mFilesObject = null;
    private Files searchedFolder = null;
    private Files mNewlyCreatedSubFolder = null;
    private Workspace mWorkspaceObject = null;
    private LinearLayoutManager listLayoutManager = null;
    private boolean isSortByCreateTime = false;
    private boolean isApiInitiated = false;
    private boolean isFileListingIDExists = false;
    private boolean teamAllowExternalSharing = false;
    private boolean workSpaceAllowExternalSharing = false;
    private boolean isTeamFolderAllowDownload = false;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;
    private String sortOrder = null;
    private QueryCriteria mQueryCriteria = null;
    private List<String> folderFilteringList = new ArrayList<>();
    private PublishSubject<Boolean> networkCancelSubject = PublishSubject.create();

    // Pull-to-refresh: reloads the list (with the current criteria if any) when online
    private Consumer<LottiePullToRefreshes> swipeListener = new Consumer<LottiePullToRefreshes>() {
        @Override
        public void accept(LottiePullToRefreshes refreshes) throws Exception {
            // Offline, the toast is shown and the pull indicator is stopped so the spinner does
            // not keep running. Online, the API connector is re-created before reloading.
            if (NetworkUtil.isOnline()) {
                ZohoDocsApplication.reInitiateZDocsAPIConnector();
                // A non-null mQueryCriteria means a sort or filter is active. The list is then
                // reloaded with those criteria instead of the plain listing.
                if (mQueryCriteria == null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment swipeRefreshListener onRefresh-------");
                    refreshList();
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment swipeRefreshListener onRefresh:" + mQueryCriteria.getSortType() + "::" + mQueryCriteria.sortType + mQueryCriteria.getFilterType() + ":" + mQueryCriteria.filterType);
                    updateListWithCriteria(mQueryCriteria, "", "", false, false);
                }
                // After a reload, any current list selection is cleared.
                if (iFilePreferenceInfoListener != null)
                    iFilePreferenceInfoListener.onClearListSelected();
            } else {
                showToastMessage(4, getResources().getString(R.string.check_internet_connection));
                stopPullDownToRefresh();
            }
        }
    };

    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            doRefresh();
        }
    };

    private Files moreButtonFilesObject = null;
    private StringBuilder mQueryString = null;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Intents without "item_type" are ignored. Type 503 is logged as a file download, and
            // any type other than 503 or 3015 is logged as the default case.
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
            // Any upload broadcast marks an upload as running. Only an "uploadStatus" intent
            // without "failureUploads" clears the flag, so failed uploads leave it set.
            mIsUploadRunning = true;
            // The extras are checked in order: "file", then "uploadStatus", then an item type of
            // 2. An intent carrying "file" counts as a new file even if it also has the other
            // extras.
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

    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Files downloadFile = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(downloadFile);
        }
    };

    @Override
    public void onRefresh() {
        // Both refresh entry points go through swipeRefreshListener, and so through doRefresh.
        swipeRefreshListener.onRefresh();
    }

    public static Disposable mDisposable = null;

    /**
     * An empty Bundle is set so that getArguments() is never null for instances created here.
     */
    public static FolderTabFragment newInstance() {
        FolderTabFragment fragment = new FolderTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static FolderTabFragment newInstance(Bundle args) {
        FolderTabFragment fragment = new FolderTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IActivityAttachListener. Any other context throws
        // ClassCastException here.
        onAttachListener = (IActivityAttachListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so its fields, such as the
        // breadcrumb list and offsets, are kept across recreation.
        setRetainInstance(true);
        // mMainActivity stays null when the host is not a MainActivity. Callers fall back to
        // getActivity().
        if(getActivity() instanceof MainActivity)
            mMainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        retryFileUpload();
        if (getContext() != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
            // These are LocalBroadcastManager receivers, so they receive only broadcasts sent
            // within this process with these exact actions.
            manager.registerReceiver(mUploadBroadCastReceiver, new IntentFilter(
                    "com.zoho.work.drive.uploadService"));
            manager.registerReceiver(mDownloadBroadCastReceiver, new IntentFilter(
                    "com.zoho.work.drive.OfflineService"));
        }
    }

    /**
     * Nothing is loaded unless a "parent_id" is present. A missing "offset" starts from 0, and
     * missing to-do flags default to false.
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

    private void getWorkspaceFilesAPICall(final ZTeamDriveAPIConnector connector, final Workspace workspaceObject, int requestType, final int offset, final int limit) {
        if (workspaceObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FolderTabFragment getWorkspaceFilesAPICall Workspace Name:" + workspaceObject.name);
            // mDisposable is static, so it is shared by every instance of this fragment. Disposing
            // it here cancels any listing still in flight, and only the newest workspace request
            // can deliver results.
            if (mDisposable != null)
                mDisposable.dispose();
            // Because of subscribeOn, findAll runs on the io scheduler. Because of observeOn, the
            // success and error consumers run on the main thread, so they may touch views.
            mDisposable = Single.just(workspaceObject)
                    .flatMap(new Function<Workspace, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(Workspace workspace) throws Exception {
                            // This local QueryCriteria hides the field of the same name. The
                            // active sort and filter criteria are not applied to this request, and
                            // the field is left unchanged.
                            QueryCriteria mQueryCriteria = new QueryCriteria();
                            mQueryCriteria.setOffset(offset);
                            mQueryCriteria.setLimit(limit);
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
                            // Request type 41 is passed to both the success and the exception
                            // path. Keep the two values the same so the handlers can match a
                            // response to its request.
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
        AppLockSettings.pauseAppLock();
    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {
        if(isOnline)
            AppSnippet.INSTANCE.hideNoInternetSnackBar();
    }

    public ArrayList<String> folderNavigationListID = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setActivityFragmentMenuListener(this);
        // The "is_created_time" argument switches sorting to creation time. When it is absent, the
        // default of false is kept.
        if (getArguments() != null && getArguments().containsKey("is_created_time")) {
            isSortByCreateTime = getArguments().getBoolean("is_created_time");
        }
        return inflater.inflate(R.layout.main_list_view, container, false);
    }

    @Override
    public void onDetach() {
        // currentFolderID is cleared on detach even though the instance is retained. A reattached
        // fragment starts with no current folder.
        currentFolderID = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The options menu is enabled before the view is initialised, so menu callbacks are active
        // once the list loads.
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The saved value is a ";"-separated path of folder IDs, with the deepest folder last. For
        // example, "a;b;c" becomes the breadcrumb list [a, b, c] and folder c is opened.
        String lastSubFolderID = ZFCMPreference.instance.getLastAccessedSubFolders();
        if (lastSubFolderID != null && !lastSubFolderID.equalsIgnoreCase("")) {
            // Restoring a saved path starts paging again from the first page.
            currentOffset = 0;
            workspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
            String[] intentData = lastSubFolderID.split(";");
            // folderNavigationListID is public and may have been set to null from outside, so it
            // is rebuilt rather than assumed.
            if (folderNavigationListID != null)
                folderNavigationListID.clear();
            else
                folderNavigationListID = new ArrayList<>();
            folderNavigationListID.addAll(Arrays.asList(intentData));
            String lastFolderID = folderNavigationListID.get(folderNavigationListID.size() - 1);
            if (lastFolderID != null) {
                Files filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{lastFolderID});
                // The saved path is reopened only if the last ID is a folder in the database and
                // belongs to the preferred workspace. Otherwise the root listing loads and the
                // saved path is cleared, so it is not tried again.
                if (filesObject != null && filesObject.getIsFolder() && workspaceID != null && filesObject.getLibraryId().equalsIgnoreCase(workspaceID)) {
                    // This marks the subfolder open below as the first load of this view.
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
        checkWorkSpaceSettingsObject();
        LoginUtil.getIAMOAuthToken(getContext(), true, -1, this);
        ZDocsPreference.instance.setLastViewedItemType(2);
        // The preview runs one second later on the main looper, after the initial listing above
        // has already been started.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreviewingAccessedFile();
            }
        },1000);
    }


    // Reopens the last accessed file in the viewer if it belongs to the current workspace
    private void onPreviewingAccessedFile(){
        // The saved file ID is cleared when offline or when the lookup fails. Only a successful
        // lookup leaves it in place.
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
                                        // This subscription goes into the activity's composite
                                        // disposable, not mDisposable. A new folder listing
                                        // therefore does not cancel the preview lookup.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files files) {
                                        // The viewer opens only when the file's library matches
                                        // the current workspace. A file from another workspace is
                                        // ignored.
                                        if(files.getLibraryId().equalsIgnoreCase(workspaceID)) {
                                            // When no folder object is open, the workspace ID is
                                            // passed as the parent. If no MainActivity was
                                            // captured in onCreate, the current activity is used.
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
}
