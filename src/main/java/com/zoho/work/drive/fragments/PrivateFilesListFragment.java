package com.zoho.work.drive.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFileTrashListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.module.files.filemain.FileListMainFragment;
import com.zoho.work.drive.upload.UploadDetail;
import com.zoho.work.drive.utils.AppLockSettings;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import com.zoho.work.drive.widgets.customSwipeRefresh.LottiePullToRefreshes;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>,IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener,IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {


    private Disposable disposable;
    private LottieAnimationView lottiePullToRefreshView;
    private RelativeLayout lottieNoFilesViewContainer;
    private RelativeLayout lottieSimpleLoaderView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager listLayoutManager = null;

    private LottiePullToRefreshLayout mSwipeRefreshLayout,mNoFileRefreshLayout;

    public WorkDriveListAdapter mWorkDriveListAdapter;
    private FolderNavigationAdapter mFolderNavigationAdapter;
    private FloatingActionButton floatingActionButton;

    private TextView mEmptyTextView;
    private Menu privateSpaceMenu = null;
    private MenuItem switchViewModeMenuItem = null, menuShareSubFolder;
    private LinearLayout folderNavigationLayout;
    private RecyclerView folderRecyclerView;
    private boolean onFragmentResume;
    private ArrayList<String> folderNavigationListID = new ArrayList<String>();

    private boolean isAddedNewFileForUpload;
    private boolean mIsUploadRunning;
    private boolean isRefreshing;

    private Collaborators mCollaboratorsObject = null;
    private Object mCollaboratorsSelectedObject;
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private User currentUserObject = null, loginUserObject = null;
    private Team mTeamObject = null;

    private MainActivity mMainActivity;
    private String currentFolderId = null;
    private int mItemType = -1;
    private int destinationItemType = -1;
    private int currentOffset = 0;
    private int findFirstVisibleItemPosition = 0;
    private boolean isFabButtonVisible = true;
    private boolean isLocalBreadCrumbs;
    private boolean isRefreshingClicked = false;
    private boolean isFromSearchFolderTap = false;

    private String filterByTXT;
    private String sortByTXT;
    private boolean isOrderByAscending;
    private boolean teamAllowExternalSharing = false;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private FabBottomSheet newDocBottomSheet;
    private String filterByValue = null;
    private String sortOrder = null;

    private boolean isSortByCreateTime = false;
    private boolean isSubFolderFiles = false;
    private boolean isPrivateSpaceIdExists = false;
    private IActivityAttachListener onAttachListener;
    private NavigationActionListener navigationActionListener;

    private int mCurrentDBLoaderID;
    private EditText fileRenameEditText;

    private QueryCriteria mQueryCriteria = null;
    private QueryCriteria mCollaboratorsCriteria = null;
    private List<String> folderFilteringList = new ArrayList<String>();
    private int mUserEditionType;
    private Bundle mBbLoaderBundle = null;
    private List<FileInfo> mSelectedFileList = null;
    private TextView mToolbarSelectionCount;
    private TextView mToolbarTitle;
    private User mPersonalCurrentUser;

    private static final int CAMERA_UPLOAD = 3;
    private static final int FILE_UPLOAD = 2;

    private FileListMainFragment.FileListMainFragmentListener fileListMainFragmentListener = new FileListMainFragment.FileListMainFragmentListener() {
        @Override
        public void onMultipleFileSelected(int selectionCount, List<FileInfo> selectedFiles) {
            // Each callback replaces the stored count and list with the latest selection rather
            // than merging them.
            mMultiSelectionCount = selectionCount;
            mSelectedFileList = selectedFiles;
            handleMultipleSelection();
        }

        @Override
        public void enableFab(boolean isEnabled) {
            // The FAB is shown or hidden on request from the file list's main fragment.
            if (isEnabled) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
        }
    };

    boolean isPrivateSpaceAPIInitialed = false;

    // Pull-to-refresh: reloads the current list source from the API when online
    private Consumer<LottiePullToRefreshes> swipeListener = new Consumer<LottiePullToRefreshes>() {
        @Override
        public void accept(LottiePullToRefreshes refreshes) throws Exception {
            // Pull-to-refresh does a network reload only when online. Offline, it shows a message
            // and stops both refresh indicators so neither spinner keeps running.
            if (NetworkUtil.isOnline()) {
                isRefreshing = true;
                isRefreshingClicked = true;
                // Every manual refresh restarts paging from offset zero, dropping whatever later
                // pages had been loaded.
                currentOffset = 0;
                // The reload source is chosen in a fixed order: collaborator criteria first, then
                // the plain folder or private-space listing when no query criteria is set,
                // otherwise the criteria-based list.
                if (mCollaboratorsCriteria != null) {
                    loadCollaboratorsCriteria(mCollaboratorsCriteria, mCollaboratorsObject);
                } else if (mQueryCriteria == null) {
                    if (mFilesObject != null) {
                        // The stored record for this folder's API type, keyed by its parent id, is
                        // deleted before fetching, so the reload does not come back from that
                        // stored entry.
                        APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                        loadDataFromAPI(76);
                    } else if (getPrivateSpaceObject(true) != null) {
                        APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                        loadDataFromAPI(mItemType);
                    }
                } else {
                    updateListWithCriteria(mQueryCriteria, filterByTXT, sortByTXT, isOrderByAscending, false);
                }
            } else {
                showToastMessage(24, getResources().getString(com.zoho.work.drive.R.string.check_internet_connection));
                stopRefreshingLayouts();
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            doRefresh();
        }
    };

    /**
     * Starts at -1 until the first multi-selection callback sets a real count.
     */
    private int mMultiSelectionCount = -1;
    private PublishSubject<Boolean> networkCancelSubject = PublishSubject.create();
    private boolean isApiInitiated = false;

    private final BroadcastReceiver mUploadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any upload broadcast marks an upload as running. Only a status broadcast without a
            // "failureUploads" extra clears the flag, so failed uploads leave it set.
            mIsUploadRunning = true;
            // The extras are checked in order. A broadcast carrying "file" is treated as a new
            // file to show, even if it also holds status or progress extras.
            if (intent.hasExtra("file")) {
                Files uploadedFile = (Files) intent.getSerializableExtra("file");
                // The uploaded file is added through onAddFilesObject with a first argument of 0.
                onAddFilesObject(0, uploadedFile);
            } else if (intent.hasExtra("uploadStatus")) {
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check PrivateFilesListFragment mUploadBroadCastReceiver Runnable Completed 1-----");
                // When a status broadcast arrives, completed entries are removed from the adapter
                // before the running flag is updated.
                mWorkDriveListAdapter.removeCompletedFiles();
                if (!intent.hasExtra("failureUploads")) {
                    mIsUploadRunning = false;
                }
            } else if (intent.hasExtra("uploadDetail") && intent.hasExtra("uploadItemType") && intent.getIntExtra("uploadItemType", -1) == 2) {
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check PrivateFilesListFragment mUploadBroadCastReceiver Runnable Completed 2-----");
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
            // Download broadcasts are expected to carry a Files object under "files_object". The
            // adapter updates that file's download progress.
            Files downloadFile = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(downloadFile);
        }
    };


    public PrivateFilesListFragment() {
        // Starting with an empty Bundle means arguments exist even when the no-arg constructor is
        // used, for example when the system recreates the fragment.
        setArguments(new Bundle());
    }

    public static PrivateFilesListFragment newInstance(Bundle bundle) {
        PrivateFilesListFragment<?> fragment = new PrivateFilesListFragment<>();
        // This replaces the constructor's empty Bundle. A null bundle here is turned back into an
        // empty one in onCreate.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IActivityAttachListener, otherwise this cast throws
        // ClassCastException on attach.
        onAttachListener = (IActivityAttachListener) context;
    }

    private void intiWMSListener() {
        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check PrivateFilesListFragment intiWMSListener--------");

        // All registered WMS listeners are removed before adding this one, so this fragment
        // becomes the only receiver of WMS sync callbacks.
        DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFromSearchFolderTap = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // mMainActivity stays null when the fragment is hosted by any other activity, so later
        // uses have to allow for that.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = ((MainActivity) getActivity());
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.zoho.work.drive.R.layout.private_main_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pending uploads are retried every time the fragment starts, not only on first creation.
        retryFileUpload();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This ends the analytics screen session started in onCreateView, using the same canonical
        // class name as the key.
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNetWorkStatus(boolean isAvailable) {
        // Only a restored connection is handled here, by hiding the no-internet snackbar. Losing
        // the connection does nothing in this callback.
        if (isAvailable){

            AppSnippet.INSTANCE.hideNoInternetSnackBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check PrivateFilesListFragment LifeCycle onPause------");

        // onFragmentResume is cleared on every pause, and the app lock is paused along with it.
        onFragmentResume = false;
        AppLockSettings.pauseAppLock();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
