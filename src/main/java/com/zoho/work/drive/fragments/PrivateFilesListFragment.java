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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import androidx.fragment.app.FragmentTransaction;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import com.zoho.zanalytics.ZAnalytics;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import android.view.MenuInflater;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.module.files.filelist.FileListFragment;
import com.zoho.work.drive.utils.DisplayUtils;
import android.content.DialogInterface;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.utils.DownloadUtils;
import java.io.Serializable;
import com.zoho.work.drive.bottomsheets.CollaboratorsBottomSheet;
import com.zoho.work.drive.database.loaders.UserLoader;
import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.bottomsheets.TrashListBottomSheet;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.model.BottomSheetModel;
import com.zoho.work.drive.utils.BundleUtils;
import android.text.InputFilter;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.components.ZohoSheetUtils;
import com.zoho.work.drive.components.ZohoWriterUtils;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.work.drive.components.ZohoShowUtils;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FCMAsyncTask;
import com.zoho.work.drive.scanner.CameraViewActivity;
import com.zoho.work.drive.view.LayoutMapper;
import org.json.JSONException;
import org.json.JSONObject;
import android.net.Uri;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import com.zoho.work.drive.database.CursorWithBundleData;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;
import com.zoho.work.drive.database.loaders.CollaboratorLoader;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import com.zoho.work.drive.database.loaders.FilesUploadLoader;
import com.zoho.work.drive.model.FileUploadModel;
import com.zoho.work.drive.upload.UploadRetrofitBuilder;
import com.zoho.work.drive.upload.UploadRetrofitService;
import com.zoho.work.drive.utils.FilePathUtils;
import java.io.File;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnResourceRemoveListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkDriveSettingsListener;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import androidx.fragment.app.DialogFragment;
import com.zoho.work.drive.upload.UploadUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.workdrive.webservice.data.Query;

/**
 * The type parameter T is only used to type the database rows read in initFileListFragment before
 * they are cast to PrivateSpace. The many interfaces let the API fetch helpers, the list adapter,
 * the bottom sheets, the permission helpers and the sync manager call straight back into this
 * fragment, passing PrivateFilesListFragment.this as the listener.
 */
public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>,IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener,IPermissionListener, WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {


    /**
     * Holds the latest page request started by getPrivateSpaceFilesAPICall or
     * getSubFolderFilesAPICall. It is disposed before each new page request and again in
     * openHomeFolder and onSubFolderClicked, so a late response for a folder the user has already
     * left is not delivered.
     */
    private Disposable disposable;
    private LottieAnimationView lottiePullToRefreshView;
    private RelativeLayout lottieNoFilesViewContainer;
    private RelativeLayout lottieSimpleLoaderView;
    private RecyclerView mRecyclerView;
    /**
     * Created lazily by setLayoutManager the first time the grid is switched back to a list, and
     * reused on every later switch.
     */
    private LinearLayoutManager listLayoutManager = null;

    /**
     * The first layout wraps the file list and the second wraps the empty view. Both emit to
     * swipeListener, so a pull works whether or not any file is showing, and stopRefreshingLayouts
     * stops both together.
     */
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
    /**
     * Ordered breadcrumb folder ids, outermost first; the last id is the folder on screen.
     * loadHeaderFiles appends to it, allowBackPressed pops from it, and setBreadCrumbsList stores
     * it so onViewCreated can reopen the same folder next time.
     */
    private ArrayList<String> folderNavigationListID = new ArrayList<String>();

    private boolean isAddedNewFileForUpload;
    /**
     * Set true on every upload broadcast and back to false only when an "uploadStatus" broadcast
     * arrives without a "failureUploads" extra.
     */
    private boolean mIsUploadRunning;
    private boolean isRefreshing;

    private Collaborators mCollaboratorsObject = null;
    /**
     * The item last picked in CollaboratorsBottomSheet, either a Collaborators entry or a
     * PrivateSpaceObjectModel. onBottomSheetItemClicked compares a new pick against it with equals
     * and ignores a repeat of the same object.
     */
    private Object mCollaboratorsSelectedObject;
    private PrivateSpace privateSpaceObject = null;
    /**
     * The open sub folder, or null at the private space root. Refresh targets, upload parents, the
     * share menu item, FAB visibility and which incoming rows are shown all branch on whether this
     * is set.
     */
    private Files mFilesObject = null;
    /**
     * A folder just created through request 18. If the user opens that same folder,
     * onSubFolderClicked records a fetch entry for it first and then clears this field.
     */
    private Files mNewlyCreatedSubFolder = null;
    private User currentUserObject = null, loginUserObject = null;
    private Team mTeamObject = null;

    private MainActivity mMainActivity;
    /**
     * Resource id of the folder being listed, null at the root. getRequiredBundle sends "-1" in
     * its place when it is null.
     */
    private String currentFolderId = null;
    /**
     * Stays -1 until onViewCreated reads "item_type" from the arguments. Picking a
     * PrivateSpaceObjectModel in the collaborators sheet can change it later, after which the
     * menus, FAB and queries follow the new type.
     */
    private int mItemType = -1;
    private int destinationItemType = -1;
    /**
     * Paging offset sent with list fetches and stored with each APIFetchLoader record. Refresh,
     * folder changes and resetRecyclerView put it back to 0; privateSpaceQueryServer moves it to
     * the end of the current list.
     */
    private int currentOffset = 0;
    /**
     * Saved just before setLayoutManager swaps the layout manager so the list can scroll back to
     * the same row afterwards.
     */
    private int findFirstVisibleItemPosition = 0;
    /**
     * Remembers the scroll-driven FAB state, so the scroll listener only shows or hides the button
     * when the scroll direction actually changes rather than on every scroll event.
     */
    private boolean isFabButtonVisible = true;
    /**
     * True when the first folder shown came from stored breadcrumbs. When the private space object
     * arrives from the server later, loadInitialValues is skipped while this is true so the
     * restored sub folder is not replaced by the root list.
     */
    private boolean isLocalBreadCrumbs;
    /**
     * Set by a pull to refresh. While it is true showSimpleLoader does nothing, because the pull
     * animation is already showing, and list responses first delete the cached rows through
     * deleteFilesOnRefresh, which clears it again.
     */
    private boolean isRefreshingClicked = false;
    /**
     * Copied from the "search_folder_clicked" argument. While true, onViewCreated does not reopen
     * the stored breadcrumb folder because the search result decides what opens; onDetach resets
     * it.
     */
    private boolean isFromSearchFolderTap = false;

    /**
     * The filter text, sort text and order last passed to updateListWithCriteria; refresh replays
     * them when mQueryCriteria is set.
     */
    private String filterByTXT;
    private String sortByTXT;
    private boolean isOrderByAscending;
    /**
     * Filled from the stored team Settings in getTeamSettingsObject and overwritten when request
     * 120 returns fresh settings.
     */
    private boolean teamAllowExternalSharing = false;
    /**
     * Sort key, sort order and filter preference strings taken from the view preferences of the
     * private space, the current user or the open folder. onCreateLoader turns the first two into
     * an ORDER BY clause, defaulting to last_modified and desc when they are missing.
     */
    private String sortByValue = null;
    private String sortOrderValue = null;
    private FabBottomSheet newDocBottomSheet;
    private String filterByValue = null;
    /**
     * The ORDER BY text last built by onCreateLoader; it is also passed to the viewer so the
     * viewer receives the same ordering as the list.
     */
    private String sortOrder = null;

    /**
     * Given to the adapter when it is created and updated afterwards through updateSortByTime.
     */
    private boolean isSortByCreateTime = false;
    private boolean isSubFolderFiles = false;
    private boolean isPrivateSpaceIdExists = false;
    private IActivityAttachListener onAttachListener;
    private NavigationActionListener navigationActionListener;

    private int mCurrentDBLoaderID;
    private EditText fileRenameEditText;

    /**
     * Sort and filter criteria chosen in the dialogs. While it is non-null, refresh goes through
     * updateListWithCriteria instead of a plain page fetch.
     */
    private QueryCriteria mQueryCriteria = null;
    /**
     * Filter for the shared list by one collaborator, by team members or by external users. While
     * it is non-null, refresh and openHomeFolder go through loadCollaboratorsCriteria.
     */
    private QueryCriteria mCollaboratorsCriteria = null;
    /**
     * Parent ids whose active filter includes "folder". isFolderFileFiltering reads it so the
     * filter dialog can open with the folders row already selected.
     */
    private List<String> folderFilteringList = new ArrayList<String>();
    /**
     * Organization type from preferences. Type 1 removes the clickable toolbar title outside type
     * 46 and is the only one that sets the trash title; types 2 and 3 look up the current user on
     * start.
     */
    private int mUserEditionType;
    private Bundle mBbLoaderBundle = null;
    /**
     * Selected rows reported by the child list fragment; the move and copy menu actions convert
     * them to Files.
     */
    private List<FileInfo> mSelectedFileList = null;
    private TextView mToolbarSelectionCount;
    private TextView mToolbarTitle;
    /**
     * Set by getPersonalPrivateSpaceObjectFromAPI; its id is used when the fetched spaces are
     * stored, and its edition chooses the logout message on error.
     */
    private User mPersonalCurrentUser;

    /**
     * These match the literal upload cases 3 and 2 handled in loadDataFromAPI.
     */
    private static final int CAMERA_UPLOAD = 3;
    private static final int FILE_UPLOAD = 2;

    /**
     * The child FileListMainFragment reports its selection and FAB state through this listener. A
     * selection change updates the toolbar menus through handleMultipleSelection.
     */
    private FileListMainFragment.FileListMainFragmentListener fileListMainFragmentListener = new FileListMainFragment.FileListMainFragmentListener() {
        @Override
        public void onMultipleFileSelected(int selectionCount, List<FileInfo> selectedFiles) {
            mMultiSelectionCount = selectionCount;
            mSelectedFileList = selectedFiles;
            handleMultipleSelection();
        }

        @Override
        public void enableFab(boolean isEnabled) {
            if (isEnabled) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }
        }
    };

    /**
     * In-flight guard shared by the org-model, team and personal private space fetches. Each sets
     * it before its request and clears it in both onSuccess and onError, so a second call made
     * meanwhile returns without starting another request.
     */
    boolean isPrivateSpaceAPIInitialed = false;

    // Pull-to-refresh: reloads the current list source from the API when online
    private Consumer<LottiePullToRefreshes> swipeListener = new Consumer<LottiePullToRefreshes>() {
        @Override
        public void accept(LottiePullToRefreshes refreshes) throws Exception {
            // Offline pulls stop both refresh animations and show a toast instead of reloading.
            if (NetworkUtil.isOnline()) {
                isRefreshing = true;
                isRefreshingClicked = true;
                currentOffset = 0;
                // The collaborator filter wins over everything else, then the sort or filter
                // criteria; a plain page fetch is used only when neither is set.
                if (mCollaboratorsCriteria != null) {
                    loadCollaboratorsCriteria(mCollaboratorsCriteria, mCollaboratorsObject);
                } else if (mQueryCriteria == null) {
                    // Inside a folder the stored fetch record for the folder is dropped and
                    // request 76 reloads that folder; at the root the record for the current type
                    // and private space is dropped and that list is reloaded.
                    if (mFilesObject != null) {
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

    /**
     * A second entry into the same reload logic through doRefresh; updateUiForSyncedRecord calls
     * it after a sync record arrives.
     */
    SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            doRefresh();
        }
    };

    private int mMultiSelectionCount = -1;
    /**
     * Emits true just before each list fetch in loadDataFromAPI. Only the shared-list request for
     * type 46 receives the subject itself.
     */
    private PublishSubject<Boolean> networkCancelSubject = PublishSubject.create();
    /**
     * True from the moment loadDataFromAPI starts a list fetch until its response or error is
     * handled. onLoadRecyclerListView combines it with isFromDB to choose between replacing,
     * appending or leaving the adapter list.
     */
    private boolean isApiInitiated = false;

    /**
     * Receives upload progress broadcasts. A "file" extra carries a finished upload that is stored
     * and added to the list; an "uploadStatus" extra removes completed rows; any other broadcast
     * carries an UploadDetail whose progress is pushed to its row.
     */
    private final BroadcastReceiver mUploadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mIsUploadRunning = true;
            if (intent.hasExtra("file")) {
                Files uploadedFile = (Files) intent.getSerializableExtra("file");
                onAddFilesObject(0, uploadedFile);
            } else if (intent.hasExtra("uploadStatus")) {
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check PrivateFilesListFragment mUploadBroadCastReceiver Runnable Completed 1-----");
                mWorkDriveListAdapter.removeCompletedFiles();
                // Uploads still count as running when the status broadcast reports failures.
                if (!intent.hasExtra("failureUploads")) {
                    mIsUploadRunning = false;
                }
            } else if (intent.hasExtra("uploadDetail") && intent.hasExtra("uploadItemType") && intent.getIntExtra("uploadItemType", -1) == 2) {
                PrintLogUtils.getInstance().printLog(3, getClass().toString(), "-----Check PrivateFilesListFragment mUploadBroadCastReceiver Runnable Completed 2-----");
                // Progress broadcasts tagged with upload item type 2 and those without the tag are
                // handled the same way.
                UploadDetail uploadDetail = (UploadDetail) intent.getParcelableExtra("uploadDetail");
                mWorkDriveListAdapter.updateProgress(uploadDetail);
            } else {
                UploadDetail uploadDetail = (UploadDetail) intent.getParcelableExtra("uploadDetail");
                mWorkDriveListAdapter.updateProgress(uploadDetail);
            }
        }
    };

    /**
     * Pushes the progress of a download, sent as a serialized Files object, to the matching row.
     */
    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Files downloadFile = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(downloadFile);
        }
    };


    /**
     * Starts with an empty Bundle so getArguments never returns null; onViewCreated writes into
     * the arguments.
     */
    public PrivateFilesListFragment() {
        setArguments(new Bundle());
    }

    /**
     * Replaces the empty default Bundle with the caller's bundle, which is expected to carry
     * "item_type" and can carry the search-folder keys.
     */
    public static PrivateFilesListFragment newInstance(Bundle bundle) {
        PrivateFilesListFragment<?> fragment = new PrivateFilesListFragment<>();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement IActivityAttachListener; any other host makes this cast
        // throw ClassCastException. The listener is passed on to upload helpers.
        onAttachListener = (IActivityAttachListener) context;
    }

    /**
     * Removes every registered listener before adding this fragment, so after this call the sync
     * manager reports only to this fragment.
     */
    private void intiWMSListener() {
        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check PrivateFilesListFragment intiWMSListener--------");

        DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting the flag lets the next attach reopen the stored breadcrumb folder again.
        isFromSearchFolderTap = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are restored as null in some recreation paths; an empty Bundle keeps the
        // writes in onViewCreated from failing.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the end call in onDestroyView so the analytics screen time covers the life
        // of this view.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // mMainActivity is only set when the host is MainActivity. Helpers such as getSortOrder,
        // getSortOrderPosition, initToolbar and the sort dialog use it without a null check, so
        // this fragment expects MainActivity as its host.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = ((MainActivity) getActivity());
        }
        return inflater.inflate(com.zoho.work.drive.R.layout.private_main_layout, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so pending uploads for the current folder reappear in the list
        // after returning from another screen.
        retryFileUpload();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNetWorkStatus(boolean isAvailable) {
        // Only the return of network is handled here; the snack bar for a lost connection is shown
        // in onViewCreated.
        if (isAvailable){

            AppSnippet.INSTANCE.hideNoInternetSnackBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----Check PrivateFilesListFragment LifeCycle onPause------");

        onFragmentResume = false;
        // Pauses the app lock whenever the fragment pauses.
        AppLockSettings.pauseAppLock();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The constructor and onCreate both guarantee a Bundle here, which is why arg is used
        // further down without another check.
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("item_type")) {
                mItemType = arg.getInt("item_type");
                PrintLogUtils.getInstance().printLog(Log.INFO, getClass().getName(), "-----Check PrivateFilesListFragment LifeCycle CONSTANT_ITEM_TYPE:" + mItemType);
            }
            if (getArguments().containsKey("search_folder_clicked")) {
                isFromSearchFolderTap = getArguments().getBoolean("search_folder_clicked");
            }
        }
        // Read before initToolbar, which decides from this value and mItemType whether the title
        // can be tapped.
        mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();

        // Clears any previous folder state before the views are built. On first creation the
        // adapter is still null, so only mFilesObject and currentOffset change; a recreated view
        // on a retained instance also empties the old adapter list. The steps below run in a fixed
        // order: the toolbar and views must exist before the loader is shown and the adapter is
        // attached.
        resetRecyclerView(null);
        /*
         *Initialise the view for toolbar of this fragment.
         */
        initToolbar(view);
        /*
         * Custom view initialisation.
         */
        initViews(view);
        //Shows a loader while the files are being loaded.
        showSimpleLoader();
        // May start a server fetch of the private space when nothing is stored locally; the
        // in-flight flag keeps the later calls in this method from starting a second one.
        getPrivateSpaceObject(true);
        // The child list fragment reads the list type from this key.
        arg.putInt("fileType", mItemType);
        /*
         * Creates the main file list fragment to list the files and folders.
         * Waits two seconds first when the private space object isn't available yet.
         */
        if (getPrivateSpaceObject(true) == null) {
            // After the delay initFileListFragment looks in the database again; if the private
            // space is still missing, the child receives null as its parent file.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFileListFragment(arg);
                }
            }, 2000);
        } else {
            initFileListFragment(arg);
        }
        /*
         * Getting the current user object for organisation types 2 and 3.
         */
        if (mUserEditionType == 2 || mUserEditionType == 3) {
            getCurrentUserObject();
        }
        /*
         * Getting the login user object.
         */
        getLoginUserObject();
        // Must come after the private space and current user lookups above, because the
        // preferences are read from those objects; when they are still null the preferences stay
        // null and map to the default dialog positions.
        setFilePreferenceView();
        // Created once per view so FAB clicks have a sheet to open.
        initBottomSheet();
        /*
         * Folder navigation initialisation.
         */
        initFolderNavigation(view);
        /*
         * Adapter initilisations.
         */
        setRecyclerAdapter();

        /*
         * Getting the last accessed sub folders to navigate to that folder if any.
         */
        if (!isFromSearchFolderTap) {
            // The stored value is the breadcrumb list joined with ";". For example "A;B;C;" splits
            // into A, B and C, since split drops the trailing empty part, and C becomes the folder
            // to open.
            String lastAccessedSubFolder = ZFCMPreference.instance.getLastAccessedSubFolders();
            if (lastAccessedSubFolder != null && !lastAccessedSubFolder.equalsIgnoreCase("")) {
                currentOffset = 0;
                String[] mLastAccessedSubFolders = lastAccessedSubFolder.split(";");
                folderNavigationListID.clear();
                folderNavigationListID.addAll(Arrays.asList(mLastAccessedSubFolders));
                String lastFolderID = folderNavigationListID.get(folderNavigationListID.size() - 1);
                if (lastFolderID != null) {
                    Files files = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{lastFolderID});
                    // The stored id is reopened only when its database row is a folder. Otherwise
                    // the root list is loaded and the stored breadcrumbs are cleared so the same
                    // stale path is not tried again.
                    if (files != null && files.getIsFolder()) {
                        isLocalBreadCrumbs = true;
                        onSubFolderClicked(files.getResourceId(), files);
                    } else {
                        isLocalBreadCrumbs = false;
                        loadInitialValues(mItemType, currentOffset);
                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                    }
                } else {
                    isLocalBreadCrumbs = false;
                    loadInitialValues(mItemType, currentOffset);
                    ZFCMPreference.instance.clearLastAccessedSubFolders();
                }

            } else {
                isLocalBreadCrumbs = false;
                loadInitialValues(mItemType, currentOffset);
                ZFCMPreference.instance.clearLastAccessedSubFolders();
            }
        }
        /*
         * Get values from team object to check whether the current user has permission
         * for external sharing.
         */
        if (ZDocsPreference.instance.getPreferredTeamID() != null) {
            // Reads the external sharing flag for the preferred team from the stored settings.
            getTeamSettingsObject();
        }
        /*
         * If the selected option is 'Shared With All' then we do Initial paging API call.
         */
        if (mItemType == 46) {
            // The shared list shows the all-users title until a collaborator is picked.
            mToolbarTitle.setText(getResources().getString(R.string.share_all_users));
            if (getCurrentUserObject() != null) {
                // The collaborator list is fetched only once per user: case 80 of
                // onSuccessAPIObjectList stores a fetch record under the same team or private
                // space id with type 80, and later starts find it here.
                if (!APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID() != null ? ZDocsPreference.instance.getPreferredTeamID() : ZDocsPreference.instance.getPrivateSpaceID(), currentUserObject.getId(), 80)) {
                    /*
                     * Checking if the device has network access to do an initial paging API call.
                     */
                    if (NetworkUtil.isOnline()) {
                        // The response arrives as request 80 in onSuccessAPIObjectList, which
                        // replaces the collaborator table.
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.getPrivateSpaceCollaboratorsList(getCurrentUserObject(), PrivateFilesListFragment.this, 80, zTeamDriveAPIConnector);
                            }
                        });

                    }
                }
            }
        } else {
            // Only the my-folders and trash types set a fixed title here; other types keep the
            // layout's default text.
            if (mItemType == 45) {
                mToolbarTitle.setText(getResources().getString(R.string.my_folders));
            } else if (mItemType == 47) {
                if (mUserEditionType == 1) {
                    mToolbarTitle.setText(getResources().getString(R.string.trash));
                }
            }
        }
        /*
         * Fetch the private space object from the server when its paging ID isn't stored yet.
         */
        if (ZDocsUserPreference.instance.getOrganizationID() != null && ZDocsPreference.instance.getPrivateSpaceID() != null) {
            // A stored paging record for the organization and private space with type 1 means the
            // private space has been fetched before, so no request starts. When either id is
            // missing the fetch path is taken unconditionally.
            if (!APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), ZDocsPreference.instance.getPrivateSpaceID(), 1)) {
                getPrivateSpaceObjectFromAPI();
            }
        } else {
            getPrivateSpaceObjectFromAPI();
        }
        /*
         * For Breadcrumbs
         */
        if (arg.containsKey("search_folder_clicked") && arg.getBoolean("search_folder_clicked") && arg.containsKey("files_object")) {
            // A folder opened from search carries its breadcrumbs, its Files object and whether it
            // is public.
            showSimpleLoader();
            Files files = (Files) arg.getSerializable("files_object");
            List<BreadCrumbs> breadCrumbsList = (List<BreadCrumbs>) arg.getSerializable("bread_crumbs_list");
            // Rebuilds the breadcrumb bar from the search result and opens the folder.
            parseBreadCrumbs(breadCrumbsList, files, arg.getBoolean("is_public_file", false));
            // The FAB waits a second after the breadcrumbs are parsed. When the folder has no
            // capabilities yet it is fetched again as request 133, whose handler in
            // onSuccessAPIObject sets the FAB from the upload capability.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (files != null && files.getCapabilities() != null) {
                        if (files.getCapabilities().getCanUploadFiles()) {
                            fabVisibility(true, true, false, 1);
                        } else {
                            fabVisibility(true, false, false, 2);
                        }
                    } else {
                        if (files != null && files.getCapabilities() == null && files.getResourceId() != null) {
                            getFileFromServer(files.getResourceId(), 133);
                        } else {
                            fabVisibility(true, false, false, 2);
                        }
                    }
                }
            }, 1000);
        }

        String emailID = ZDocsUserPreference.instance.getUserEmailID();
        // The user's email is passed to the analytics user instance only while the hosting
        // activity is still alive; any exception from the analytics call is logged and ignored.
        if (emailID != null && !TextUtils.isEmpty(emailID)) {
            if (mMainActivity != null && !mMainActivity.isFinishing()) {
                try {
                    ZAnalytics.getUserInstance()
                            .setEmailId(emailID)
                            .setUser(mMainActivity, 0, new ZAnalytics.UserConsentInterface() {
                                @Override
                                public void includePersonalData() {

                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics includePersonalData-------");
                                }

                                @Override
                                public void shareAnonymously() {

                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics shareAnonymously-------");
                                }

                                @Override
                                public void dontSend() {

                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics Don't Send-------");
                                }
                            });

                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onViewCreated ZAnalytics setEmailId Exception:" + e.toString());
                }
            }
        }
        // Remembers which list was shown last.
        ZDocsPreference.instance.setLastViewedItemType(mItemType);
        // Offline starts show the no-internet snack bar; onNetWorkStatus hides it again when the
        // network returns.
        if (!NetworkUtil.isOnline() && getContext() != null) {
            AppSnippet.INSTANCE.showNoInternetSnackBar(view, getContext());
        }


    }

    /**
     * Builds a new child FileListMainFragment and puts it in the file container under the list
     * tag; later lookups by that tag find this instance. The bundle passed in gets the private
     * space object as "parentFile", so the fragment's own arguments are changed too.
     */
    private void initFileListFragment(Bundle arg) {
        try {
            FileListMainFragment fileListMainFragment = FileListMainFragment.Companion.newInstance(fileListMainFragmentListener);
            // A last attempt to load the private space from the database before it is handed to
            // the child; it may still be null.
            if (privateSpaceObject == null) {
                if (ZDocsPreference.instance.getPrivateSpaceID() != null) {
                    List<T> listPrivateSpace = DataBaseManager.getInstance().getTableRows("table_private_space", "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);
                    if (listPrivateSpace != null && !listPrivateSpace.isEmpty()) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment getPrivateSpaceObject 1------");
                        privateSpaceObject = (PrivateSpace) listPrivateSpace.get(0);
                    }
                }
            }
            arg.putSerializable("parentFile", privateSpaceObject);

            fileListMainFragment.setArguments(arg);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.stay, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            // replace drops whatever child list was shown before, so only one list fragment sits
            // in the container at a time.
            fragmentTransaction.replace(R.id.personal_main_layout_file_container, fileListMainFragment, getResources().getString(R.string.tag_file_list_main_fragment)).commit();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment initFileListFragment Exception:" + e.toString());
        }
    }

    /**
     * Same as initFileListFragment but without the database fallback, so the private space passed
     * on is whatever the field holds. The collaborator sheet uses it with the filter queries it
     * builds.
     */
    private void initFileListFragmentFromRight(Bundle arg) {
        try {
            FileListMainFragment fileListMainFragment = FileListMainFragment.Companion.newInstance(fileListMainFragmentListener);
            arg.putSerializable("parentFile", privateSpaceObject);

            fileListMainFragment.setArguments(arg);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.stay, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.personal_main_layout_file_container, fileListMainFragment, getResources().getString(R.string.tag_file_list_main_fragment)).commit();
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment initFileListFragmentFromRight Exception:" + e.toString());
        }
    }

    /**
     * A positive count shows the selection menus and the count in the toolbar. With no selection
     * the trash keeps the selection menu mode with every group hidden and shows the title; other
     * lists go back to the normal menu.
     */
    private void handleMultipleSelection() {
        if (mMultiSelectionCount > 0) {
            visibleMultiSelectionMenu(mMultiSelectionCount);
            visibleSelectionCountMenu(mMultiSelectionCount);
        } else {
            if (mItemType == 47) {
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
            } else {
                visibleNormalMenu();
            }
        }
    }

    /**
     * Opens the last accessed file in the viewer after fetching it fresh from the server. The
     * stored id is cleared when the device is offline or the fetch fails, so the same id is not
     * retried on every call.
     */
    private void onPreviewingAccessedFile() {
        if (NetworkUtil.isOnline()) {
            final String lastAccessedFileID = ZFCMPreference.instance.getLastAccessedFileID();
            if (lastAccessedFileID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        // The server lookup runs on the io scheduler and the viewer is opened on
                        // the main thread.
                        Single.just(lastAccessedFileID)
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String lastAccessedFileID) throws Exception {
                                        return Single.just(zTeamDriveAPIConnector.getFileStore().find(lastAccessedFileID).response);
                                    }
                                })
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Files file) {
                                ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(),
                                        file, file.getResourceId(), file.name, false,
                                        false, false, file.getResourceId(), sortOrder, 45, file.getLibraryId(), true,
                                        null, folderNavigationListID, 8001, null, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "----Check PrivateFilesListFragment onError 1:" + e.toString());
                                ZFCMPreference.instance.clearLastAccessedFileID();
                            }
                        });

                    }
                });
            }
        } else {
            ZFCMPreference.instance.clearLastAccessedFileID();
        }
    }

    /**
     * To get the settings object for the current team id.
     */
    private void getTeamSettingsObject() {
        // Looks up the stored Settings row whose setting id equals the preferred team id; without
        // a row the flag keeps its previous value.
        Settings settingsObject = SettingsLoader.getSettingsObject("settingId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
        if (settingsObject != null) {
            teamAllowExternalSharing = settingsObject.allowExternalSharing;
        }
    }

    /**
     * The first crumb whose base parent is "-1" becomes the top and sets baseParentId. Later
     * crumbs either share that base, which sets resourceId, or are pushed as breadcrumb ids once
     * resourceId is known. Example with A base -1, B base A, C base B: A sets the top, B sets
     * resourceId with count 2 of 3, C adds only C to the bar and, reaching count 3, opens the
     * given folder.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> breadCrumbsList, Files tempFiles, boolean isPublicFile) {
        if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
            String baseParentId = null;
            String resourceId = null;
            int count = 0;
            int breadCrumbCount = 0;
            // count restarts for each BreadCrumbs entry and breadCrumbCount is that entry's size,
            // so the open happens when the last id of an entry is reached.
            for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                List<ParentId> parentIdLIst = breadCrumbs.getParentId();
                count = 0;
                breadCrumbCount = parentIdLIst.size();
                breadCrumbs.getType();
                breadCrumbs.getLinkType();
                for (ParentId parentId : parentIdLIst) {
                    //Workspace id
                    if (parentId.getBaseParentId().equalsIgnoreCase("-1")) {
                        baseParentId = parentId.getResourceId();
                        count++;
                    } else if (baseParentId != null && parentId.getBaseParentId().equalsIgnoreCase(baseParentId)) {
                        resourceId = parentId.getResourceId();
                        count++;
                        // When every crumb after the top shares the top's base, the bar is reset
                        // with "-1" and the folder opens without any breadcrumb ids.
                        if (count == breadCrumbCount) {
                            loadHeaderFiles("-1");
                            if (tempFiles != null) {
                                mFilesObject = tempFiles;
                                currentFolderId = parentId.getResourceId();
                                onSubFolderClicked(tempFiles.getResourceId(), tempFiles);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment parseBreadCrumbs Workspace Loop loadHeaderFiles:" + count + ":" + breadCrumbCount);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment parseBreadCrumbs Workspace Loop Else:" + count + ":" + breadCrumbCount);
                        }
                    } else {
                        if (resourceId != null) {
                            count++;
                            loadHeaderFiles(parentId.getResourceId());
                            if (count == breadCrumbCount) {
                                if (tempFiles != null) {
                                    mFilesObject = tempFiles;
                                    currentFolderId = tempFiles.getResourceId();
                                } else {
                                    currentFolderId = parentId.getResourceId();
                                }
                                if (tempFiles != null) {
                                    onSubFolderClicked(tempFiles.getResourceId(), tempFiles);
                                }
                            }
                        } else {
                            // A crumb that is not the top and arrives before any resourceId shows
                            // the empty view.
                            showLottieNoFilesView();
                        }
                    }
                }
            }

        } else if (isPublicFile) {
            // A public file without breadcrumbs opens directly as a folder.
            if (tempFiles != null) {
                mFilesObject = tempFiles;
                currentFolderId = tempFiles.getResourceId();
                onSubFolderClicked(currentFolderId, mFilesObject);
            }
        }
    }

    /**
     * For initialising the view settings for SORT BY,SORT ORDER and FILTER BY.
     */
    private void setFilePreferenceView() {
        // Type 45 uses the private space view preference, 46 the current user's incoming files
        // preference and 47 the private space trash preference; other types keep the values
        // already held.
        switch (mItemType) {
            case 45:
                if (privateSpaceObject != null) {
                    sortByValue = privateSpaceObject.getViewPref().getSortBy();
                    sortOrderValue = privateSpaceObject.getViewPref().getSortOrder();
                    filterByValue = privateSpaceObject.getViewPref().getFilteredBy();
                }
                break;

            case 46:
                if (currentUserObject != null) {
                    sortByValue = currentUserObject.getIncomingfilesViewPref().getSortBy();
                    sortOrderValue = currentUserObject.getIncomingfilesViewPref().getSortOrder();
                    filterByValue = currentUserObject.getIncomingfilesViewPref().getFilteredBy();
                }
                break;

            case 47:
                if (privateSpaceObject != null) {
                    sortByValue = privateSpaceObject.getTrashedfilesViewPref().getSortBy();
                    sortOrderValue = privateSpaceObject.getTrashedfilesViewPref().getSortOrder();
                    filterByValue = privateSpaceObject.getTrashedfilesViewPref().getFilteredBy();
                }
                break;

            default:
                break;
        }
        // The created-time flag only changes when a sort key exists.
        if (sortByValue != null) {
            updateSortByTime(sortByValue);
        }
        // These map the preference strings to the dialog positions and sort order kept on
        // MainActivity; null values select the defaults.
        getSortOrderPosition(sortByValue);
        getSortOrder(sortOrderValue);
        getFilterByPosition(filterByValue);

    }

    private void getSortOrder(String sortOrder) {
        // Only "asc", in any case, gives ascending; null and any other value give "desc".
        if (sortOrder == null) {
            mMainActivity.fileSortOrder = "desc";
            return;
        }
        if (sortOrder.equalsIgnoreCase("asc")) {
            mMainActivity.fileSortOrder = "asc";
        } else {
            mMainActivity.fileSortOrder = "desc";
        }
    }
    /**
     * The adapter is created once per fragment instance and reused when the view is rebuilt; its
     * listeners and the layout mode are applied again each time.
     */
    private void setRecyclerAdapter() {
        if (mWorkDriveListAdapter == null) {
            mWorkDriveListAdapter = new WorkDriveListAdapter(getActivity(), mItemType, isSortByCreateTime, null,false);
        }
        // Needs the adapter to exist first, because the grid span lookup reads the adapter's list
        // and the mode is also set on the adapter.
        setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
        mWorkDriveListAdapter.setUploadListener(this);

        // Change animations are turned off below so rows updated in place, such as progress
        // updates, are redrawn without the cross-fade. The cast assumes the default item animator,
        // which is a SimpleItemAnimator.
        mRecyclerView.setAdapter(mWorkDriveListAdapter);
        mWorkDriveListAdapter.setMultiSelectionListener(this);
        mWorkDriveListAdapter.setIListSelectionListener(this);
        mWorkDriveListAdapter.setILottieListener(this);

        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mWorkDriveListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

        });
    }

    /**
     * Lookup order: the cached field, the stored row with the preferred private space id, then the
     * stored row whose id column equals the organization id. Only when all three fail does a
     * server fetch start, and this call still returns null in that case.
     */
    private PrivateSpace getPrivateSpaceObject(boolean zoid){
       if(privateSpaceObject == null){
           if(ZDocsPreference.instance.getPrivateSpaceID() != null){
               List privateSpaceObjectList = DataBaseManager.getInstance().getTableRows("table_private_space",
                       "privatespace_id == ? ", new String[]{ZDocsPreference.instance.getPrivateSpaceID()}, false);
               if(privateSpaceObjectList != null && !privateSpaceObjectList.isEmpty()){
                   PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObject 1------");
                   privateSpaceObject = (PrivateSpace) privateSpaceObjectList.get(0);
               }
           }
           if(privateSpaceObject == null){
               String organization_id = ZDocsUserPreference.instance.getOrganizationID();
               List privateSpaceObjectList = DataBaseManager.getInstance().getTableRows("table_private_space",
                       "id == ? ", new String[]{organization_id}, false);
               if(privateSpaceObjectList != null && !privateSpaceObjectList.isEmpty()){
                   PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObject 2------");
                   privateSpaceObject = (PrivateSpace) privateSpaceObjectList.get(0);
               }
           }
           // Nothing stored locally: fetch the private space from the server
           if(privateSpaceObject == null){
               PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObject Todo Load API------");
               getPrivateSpaceObjectFromAPI();
           }
       }
       return privateSpaceObject;
    }

    /**
     * No request starts when a paging record for the organization and private space with type 1
     * already exists; with either id missing the record counts as absent.
     */
    private void getPrivateSpaceObjectFromAPI(){
        boolean isPrivateSpaceObjectExists = false;
        if(ZDocsUserPreference.instance.getOrganizationID() != null && ZDocsPreference.instance.getPrivateSpaceID() != null) {
            isPrivateSpaceObjectExists = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getOrganizationID(), ZDocsPreference.instance.getPrivateSpaceID(), 1);
        }
        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromAPI isPrivateSpaceObjectExists:"+isPrivateSpaceObjectExists);

        if(!isPrivateSpaceObjectExists) {
            getPrivateSpaceObjectFromOrgModel();
        }
    }

    /**
     * Fetches the current user of the last viewed organization, then that user's private spaces,
     * and keeps the first one. Nothing starts when there is no last viewed organization or another
     * fetch is marked in flight.
     */
    private void getPrivateSpaceObjectFromOrgModel() {
        final Organization orgObject = OrganizationLoader.getLastViewedOrganization();
        if (orgObject == null) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel Organization NULL--------");
            return;
        }
        if(isPrivateSpaceAPIInitialed){
            return;
        }
        // Set synchronously, before the connector callback, so a call made while this request is
        // pending returns at the check above.
        isPrivateSpaceAPIInitialed = true;
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                 // Both lookups run on the io scheduler; doOnSuccess and doOnError only log.
                 Single.just(orgObject).flatMap(new Function<Organization, SingleSource<User>>() {
                    @Override
                    public SingleSource<User> apply(Organization organization) throws Exception {
                        return Single.just((User) connector.getStore(organization).findOne("currentuser").response);
                    }
                }).doOnSuccess(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel doOnSuccess:"+user.getDisplayName()+":"+user.getId());
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel doOnError:"+throwable.toString());
                    }
                }).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                    @Override
                    public SingleSource<List<PrivateSpace>> apply(User user) throws Exception {
                        return Single.just((List) connector.getStore(user).findAll("privatespace").response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<PrivateSpace> list) {
                        // An empty list shows the empty view and hides the loader instead of
                        // loading files.
                        if(list.size() > 0) {
                            privateSpaceObject = list.get(0);
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onSuccess:"+privateSpaceObject.getPrivatespaceId());
                            // The spaces are stored with the current user's id when known and the
                            // organization id otherwise, then the fetch details are recorded.
                            PrivateSpaceLoader.insertPrivateSpaceList(list, ZDocsUserPreference.instance.getOrganizationID(),
                                    currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 5);
                            PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(list);
                            // The root list is loaded only when no restored breadcrumb folder is
                            // showing.
                            if (!isLocalBreadCrumbs){
                                loadInitialValues(mItemType, currentOffset);
                            }
                        }else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onSuccess Else-------");
                            showLottieNoFilesView();
                            hideSimpleLoading();
                        }
                        isPrivateSpaceAPIInitialed = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rechecks the local tables after a failed request. If they are still
                        // empty, no new request starts while this one is still marked in flight.
                        privateSpaceObject = getPrivateSpaceObject(false);
                        if(privateSpaceObject != null){
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onError 1:"+e.toString());
                            loadInitialValues(mItemType, currentOffset);
                        }else {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getPrivateSpaceObjectFromOrgModel onError 2:"+e.toString());
                            showLottieNoFilesView();
                            hideSimpleLoading();
                        }
                        isPrivateSpaceAPIInitialed = false;
                    }
                });
            }
        });
    }
    /**
     * Fetches the private spaces of the stored current user id, or of the last viewed organization
     * when no user id is stored. This path neither checks nor sets isPrivateSpaceAPIInitialed.
     */
    private void getEnterprisePrivateSpaceObjectFromAPI(){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        // The first space in the response becomes privateSpaceObject; an empty
                        // response or an error shows the empty view.
                        Single.just(connector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<List<PrivateSpace>>>() {
                            @Override
                            public SingleSource<List<PrivateSpace>> apply(ZTeamDriveAPIConnector connector) throws Exception {
                                if(ZDocsUserPreference.instance.getCurrentUserID() != null){
                                    return Single.just((List) connector.getUserStore(ZDocsUserPreference.instance.getCurrentUserID()).findAll("privatespace").response);
                                }
                                return Single.just((List) connector.getStore(OrganizationLoader.getLastViewedOrganization()).findAll("privatespace").response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<PrivateSpace> list) {
                                if(list.size() > 0) {
                                    privateSpaceObject = list.get(0);
                                    PrivateSpaceLoader.insertPrivateSpaceList(list, ZDocsUserPreference.instance.getOrganizationID(),
                                            currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 5);
                                    if (!isLocalBreadCrumbs){
                                        loadInitialValues(mItemType, currentOffset);
                                    }
                                    if (mRecyclerView != null) {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onSuccess 1:"+isLocalBreadCrumbs+":"+mRecyclerView.getVisibility()+":"+privateSpaceObject.getPrivatespaceId());
                                    }else {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onSuccess 2:"+isLocalBreadCrumbs+":"+privateSpaceObject.getPrivatespaceId());
                                    }
                                    PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(list);
                                }else {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onSuccess Else-------");
                                    showLottieNoFilesView();
                                    hideSimpleLoading();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check PrivateFilesListFragment getEnterprisePrivateSpaceObjectFromAPI onError:"+e.toString());
                                showLottieNoFilesView();
                                hideSimpleLoading();
                            }
                        });
                    }
        });
    }

    /**
     * Resolves the team from the stored row for the organization id, then from the server by that
     * id, then from the stored preferred team; fetches that team's current user and then the
     * user's private spaces.
     */
    private void getTeamPrivateSpaceObjectFromAPI(){
        if(!isPrivateSpaceAPIInitialed){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The in-flight flag is set inside the connector callback, after the check
                    // above, and cleared in both result handlers.
                    isPrivateSpaceAPIInitialed = true;

                    Single.just(zTeamDriveAPIConnector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<Team>>() {
                        @Override
                        public  SingleSource<Team> apply(@NonNull ZTeamDriveAPIConnector zTeamDriveAPIConnector) throws Exception {
                            Team teamObject = null;
                            if(ZDocsUserPreference.instance.getOrganizationID() != null) {
                                teamObject = TeamLoader.getTeamObject("id = ?", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
                            }


                            if (teamObject != null) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI teamObject 1:"+teamObject.name);
                                return Single.just(teamObject);
                            } else {
                                if(ZDocsUserPreference.instance.getOrganizationID() != null){
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI teamObject 2-------");
                                    return Single.just(zTeamDriveAPIConnector.getTeamStore().find(ZDocsUserPreference.instance.getOrganizationID()).response);

                                }else {
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI teamObject 3-------");
                                    return Single.just(TeamLoader.getPreferredTeam());
                                }
                            }

                        }
                    }).flatMap(new Function<Team, SingleSource<User>>() {
                        @Override
                        public SingleSource<User> apply(@NonNull Team team) throws Exception {
                            return Single.just((User)zTeamDriveAPIConnector.getStore(team).findOne("currentuser").response);
                        }
                    }).doOnSuccess(new Consumer<User>() {
                        @Override
                        public void accept(@NonNull User user) throws Exception {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI doOnSuccess:"+user.getDisplayName()+":"+user.getId());

                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI doOnError:"+throwable.toString());
                        }
                    }).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                        @Override
                        public  SingleSource<List<PrivateSpace>> apply(@NonNull User user) throws Exception {
                            // Saved while still on the io scheduler so the insert in onSuccess can
                            // use the user's id.
                            currentUserObject = user;
                            return Single.just((List<PrivateSpace>) zTeamDriveAPIConnector.getStore(user).findAll("privatespace").response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(@NonNull List<PrivateSpace> privateSpaces) {
                            // Besides loading the root list, success also hides the loader and
                            // shows the empty container.
                            if (privateSpaces.size() > 0) {
                                privateSpaceObject = privateSpaces.get(0);
                                PrivateSpaceLoader.insertPrivateSpaceList(privateSpaces, ZDocsUserPreference.instance.getOrganizationID(),currentUserObject != null ? currentUserObject.getId() : ZDocsUserPreference.instance.getOrganizationID(), 5);
                                PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpaces);
                                if (!isLocalBreadCrumbs) {
                                    loadInitialValues(mItemType, currentOffset);
                                }
                                hideSimpleLoading();
                                visibleNoFilesView();
                                if(mRecyclerView != null){
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onSuccess 1:"+isLocalBreadCrumbs+":"+mRecyclerView.getVisibility()+":"+privateSpaceObject.getPrivatespaceId());

                                }else {
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onSuccess 2:"+isLocalBreadCrumbs+":"+privateSpaceObject.getPrivatespaceId());
                                }
                            } else {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onSuccess Else-------");
                                showLottieNoFilesView();
                                hideSimpleLoading();
                            }
                            isPrivateSpaceAPIInitialed = false;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getTeamPrivateSpaceObjectFromAPI onError:"+e.toString());
                            hideSimpleLoading();
                            isPrivateSpaceAPIInitialed = false;
                        }
                    });
                }
            });
        }
    }


    /**
     * Uses the given user when it already has license links and fetches "me" otherwise, then
     * fetches that user's private spaces. The same in-flight flag as the team and org-model paths
     * stops overlapping requests.
     */
    private void getPersonalPrivateSpaceObjectFromAPI(User user){
        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI-----");
        if(!isPrivateSpaceAPIInitialed){
            isPrivateSpaceAPIInitialed = true;
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        Single.just(zTeamDriveAPIConnector).flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(ZTeamDriveAPIConnector zTeamDriveAPIConnector1) throws Exception {
                                if(user != null && user.getLicenseLinks() != null) {
                                    return Single.just(user);
                                } else {
                                    return Single.just((User) zTeamDriveAPIConnector.getUserStore().find("me").response);
                                }
                            }
                        }).doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI doOnError:"+throwable.toString());

                            }
                        }).doOnSuccess(new Consumer<User>() {
                            @Override
                            public void accept(@NonNull User user) throws Exception {
                                    // Kept so the result handlers can use the personal user's id
                                    // and edition.
                                    mPersonalCurrentUser = user;
                                }
                        }).flatMap(new Function<User, SingleSource<List<PrivateSpace>>>() {
                            @Override
                            public SingleSource<List<PrivateSpace>> apply(@NonNull User user) throws Exception {
                                return Single.just((List<PrivateSpace>) zTeamDriveAPIConnector.getStore(user).findAll("privatespace").response);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<PrivateSpace>>() {
                            @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onSuccess(@NonNull List<PrivateSpace> privateSpaces) {
                            // The list and fetch details are stored even when empty;
                            // privateSpaceObject only changes when at least one space came back.
                            PrivateSpaceLoader.insertPrivateSpaceList(privateSpaces, mPersonalCurrentUser.getId(), mPersonalCurrentUser.getId(), 3);
                            PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(privateSpaces);
                            if(!privateSpaces.isEmpty() && privateSpaces.size() >= 1) {
                                privateSpaceObject = privateSpaces.get(0);
                                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI onSuccess:"+privateSpaceObject.getPrivatespaceId());

                            }
                            hideSimpleLoading();
                            visibleNoFilesView();
                            isPrivateSpaceAPIInitialed = false;
                        }
                        @Override
                        public void onError(@NonNull Throwable e) {
                            isPrivateSpaceAPIInitialed = false;
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check PrivateFilesListFragment getPersonalPrivateSpaceObjectFromAPI onError:"+e.toString());
                            hideSimpleLoading();
                            // Only an SDKException titled "Invalid user edition details" leads to
                            // a logout prompt; the message is the team-not-available one when the
                            // user's edition matches the personal edition string and the
                            // invalid-user one otherwise.
                            if(e instanceof SDKException) {
                                SDKException sdkException = (SDKException) e;
                                String errorMsg = sdkException.getTitle();
                                if(errorMsg.equalsIgnoreCase("Invalid user edition details")){
                                    if(getActivity() != null && getActivity() instanceof MainActivity) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(mPersonalCurrentUser != null && mPersonalCurrentUser.getEdition() != null &&  mPersonalCurrentUser.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                                                    ((MainActivity) getActivity()).showLogoutAlert(R.string.team_not_available);
                                                }else {
                                                    ((MainActivity) getActivity()).showLogoutAlert(R.string.not_a_valid_user);
                                                }
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets the toolbar as the support action bar of mMainActivity, so this needs MainActivity as
     * host.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.private_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
        // Eight dp of horizontal padding on both sides.
        int padding = DisplayUtils.dpToPx(8);
        toolbar.setPadding(padding,0,padding,0);
        mToolbarTitle = view.findViewById(R.id.private_toolbar_title);
        mToolbarSelectionCount = (TextView) view.findViewById(R.id.private_select_count);

        // In edition type 1 outside the shared list the title is not clickable and loses its
        // drawable; everywhere else tapping it opens the collaborators sheet through onClick.
        if(mUserEditionType == 1 && mItemType != 46){
            mToolbarTitle.setOnClickListener(null);
            mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mToolbarTitle.setOnClickListener(this);
        }
        mMainActivity.setSupportActionBar(toolbar);
    }

    /**
     * Shows only the normal menu group and hides all three selection groups. The share item is
     * visible only inside a folder, and the FAB follows the open folder's upload capability.
     */
    private void visibleNormalMenu() {
        if (privateSpaceMenu != null) {
            privateSpaceMenu.setGroupVisible(R.id.private_normal_menu, true);
            privateSpaceMenu.setGroupVisible(R.id.private_multi_select, false);
            privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, false);
            privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, false);
            if (mFilesObject != null && menuShareSubFolder != null) {
                menuShareSubFolder.setVisible(true);
            } else if(menuShareSubFolder != null){
                menuShareSubFolder.setVisible(false);
            }
        }
        visibleToolbarTitle();
        // fabButtonVisible overrides this choice for types 45 and 47, so the capability only
        // decides the FAB in the shared list.
        if(mFilesObject != null && mFilesObject.getCapabilities() != null && mFilesObject.getCapabilities().getCanUploadFiles()){
            fabVisibility(true,true,false, 3);
        }else{
            fabVisibility(true,false,false, 4);
        }

    }

    /**
     * Outside the trash the selection group shows add or remove favourite, depending on whether
     * any selected row is already a favourite. In the trash the trash and common groups are shown
     * only for a positive count, so passing -1 hides all selection groups. The FAB is always
     * hidden.
     */
    private void visibleMultiSelectionMenu(int mSelectedFavLength) {
        if (privateSpaceMenu != null) {
            privateSpaceMenu.setGroupVisible(R.id.private_normal_menu, false);
            if(mItemType != 47) {
                privateSpaceMenu.setGroupVisible(R.id.private_multi_select, true);
                MenuItem menuItemFavourite = privateSpaceMenu.findItem(R.id.private_favourite_action);
                if(menuItemFavourite != null) {
                    // Example: two rows selected, one of them a favourite, shows only the remove
                    // item; with no favourite selected only the add item shows.
                    menuItemFavourite.setVisible(!isToShowFavouriteOption());
                }
                MenuItem menuItemRemoveFavourite = privateSpaceMenu.findItem(R.id.private_remove_favourite_action);
                if(menuItemRemoveFavourite != null) {
                    menuItemRemoveFavourite.setVisible(isToShowFavouriteOption());
                }
                privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, false);
                privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, true);
            } else {
                if(mSelectedFavLength>0) {
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select, false);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, true);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, true);
                } else {
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select, false);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_trash, false);
                    privateSpaceMenu.setGroupVisible(R.id.private_multi_select_common, false);
                }
            }

        }
        // The FAB is hidden whenever the selection menus are shown.
        fabVisibility(false, false, false, 5);
    }


    /**
     * Forwards the mode only when the fragment under the list tag is a FileListFragment.
     */
    @Override
    public void onSwitchViewMode(int viewMode) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        if (fragment instanceof FileListFragment) {
            ((FileListFragment) fragment).onSwitchViewMode(viewMode);
        }
    }

    private void setRecyclerViewMode(int mViewMode) {
        // 4001 is a single-column list; any other mode is a two-column grid.
        if (mViewMode == 4001) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            // In the grid, String entries in the adapter list span both columns while Files and
            // other entries take one column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object item = mWorkDriveListAdapter.getFullCurrentList().get(position);
                    if (item instanceof String) {
                        return 2;
                    } else if (item instanceof Files) {
                        return 1;
                    }
                    return 1;
                }
            });
        }
        // The adapter is told the mode so it can pick row layouts for it.
        mWorkDriveListAdapter.setViewMode(mViewMode);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The select-all item is hidden every time the menu is prepared.
        MenuItem selectAll = menu.findItem(R.id.private_select_all);
        if(selectAll != null) {
            selectAll.setVisible(false);
        }
    }

    /**
     * Return the favourite menu option enable or disable.
     * if any one of selected files is marked as fav, then return true.
     */
    private boolean isToShowFavouriteOption() {
        try {
            for(Files files : mWorkDriveListAdapter.getSelectedList()) {
                if(files.favorite) {
                    return true;
                }
            }
            // None is marked as fav return false.
            return false;
        } catch (Exception e) {
            // Any exception, such as a null adapter before the view is set up, gives false, which
            // shows the add-favourite item.
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * Each case runs its action; the item is then always passed on to the superclass and its
     * result returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FileListMainFragment mFileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        switch (item.getItemId()) {
            // The home button opens the drawer through navigationActionListener, which must have
            // been set with setNavigationActionListener first.
            case android.R.id.home:
                navigationActionListener.onDrawerOpen();
                break;
            case R.id.private_action_search:
                // The search is started for result code 101 from the activity, so the result goes
                // to MainActivity.
                Intent mIntent = new Intent(mMainActivity, SearchActivity.class);
                mMainActivity.startActivityForResult(mIntent, 101);
                break;
            case R.id.private_action_sort_by:
                // The shared list uses its own sort options and passes the sub-folder flag; other
                // lists use the general sort options and always pass false.
                if (mItemType == 46) {
                    mMainActivity.showSortByDialog(getResources().getStringArray(R.array.filter_by_array),
                            getResources().getStringArray(R.array.share_sort_by_array), mMainActivity.dialogSelectedPos[1],
                            sortOrderValue, mItemType, isSubFolderFiles,mCollaboratorsObject);
                } else{
                    mMainActivity.showSortByDialog(getResources().getStringArray(R.array.filter_by_array),
                            getResources().getStringArray(R.array.sort_by_array),
                            mMainActivity.dialogSelectedPos[1], sortOrderValue, mItemType, false,mCollaboratorsObject);
                }
                break;
            case R.id.private_action_filter_by:
                if (mMainActivity != null) {
                    // When a folder filter is active for the current folder the filter sheet opens
                    // with the folders row, position 1, already selected.
                    boolean isSelectedFilteringAvaliable = isFolderFileFiltering(getCurrentFolderID());
                    if (isSelectedFilteringAvaliable)
                        mMainActivity.dialogSelectedPos[0] = 1;
                    mMainActivity.showFilterBottomSheet(getResources().getStringArray(R.array.filter_by_array), mCollaboratorsObject);
                }
                break;
            case R.id.private_grid_layout:
                int mPreferedViewMode = ZDocsPreference.instance.getPreferredViewMode();
                // Toggles between 4000 and 4001 and saves the choice; the item title names the
                // mode the next tap will switch to. Example: with 4000 saved, a tap saves 4001 and
                // sets the grid title.
                if (mPreferedViewMode == 4000) {
                    ZDocsPreference.instance.saveViewModePreference(4001);
                    mPreferedViewMode = 4001;
                    switchViewModeMenuItem.setTitle(getResources().getString(R.string.main_menu_view_grid));

                } else {
                    switchViewModeMenuItem.setTitle(getResources().getString(R.string.main_menu_view_List));
                    ZDocsPreference.instance.saveViewModePreference(4000);
                    mPreferedViewMode = 4000;
                }
                onSwitchViewMode(mPreferedViewMode);
                break;
            case R.id.private_favourite_action:
                // Takes the selection marked for adding and sends it as request 49; case 49 of
                // onSuccessAPIObjectList stores the files, updates their rows and clears the
                // selection.
                final List<Files> mSelectedFavouriteList = mWorkDriveListAdapter.getSelectedListAsFavourite(true);
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            DocsSdkApiFetch.savePrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mSelectedFavouriteList, PrivateFilesListFragment.this,
                                    49, z);

                        }
                    });
                } else {
                    showToastMessage(2, getResources().getString(R.string.check_internet_connection));
                }
                break;
            case R.id.private_remove_favourite_action:
                // The same request 49 as the add action, but built from the selection marked for
                // removal.
                final List<Files> mSelectedFavouriteFilesList = mWorkDriveListAdapter.getSelectedListAsFavourite(false);
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            DocsSdkApiFetch.savePrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mSelectedFavouriteFilesList,
                                    PrivateFilesListFragment.this, 49, z);

                        }
                    });
                } else {
                    showToastMessage(2, getResources().getString(R.string.check_internet_connection));
                }
                break;
            case R.id.private_download_action:
                List<Files> mSelectMaxList = new ArrayList<>();
                mSelectMaxList.addAll(mWorkDriveListAdapter.getSelectedList());
                // At most five files can be downloaded at once. Example: with six selected, a
                // toast is shown and the selection is cleared without downloading.
                if (mSelectMaxList.size() <= 5) {
                    DownloadUtils.downloadSelectedFilesList(mMainActivity, mSelectMaxList, true,503);
                    visibleNormalMenu();
                    removeSelectedItems();
                } else {
                    showToastMessage(1, getResources().getString(R.string.max_download_limit_reached));
                    visibleNormalMenu();
                    removeSelectedItems();
                }
                break;
            case R.id.private_move_action:
                // The selected files go to the properties screen as a move, action 1221 with menu
                // selection 3, for a result. updateArguments later removes moved files from this
                // list.
                if (mSelectedFileList != null) {
                    List<Files> mFilesList = FilesLoader.convertFilesList(mSelectedFileList);
                    if (mFilesList != null && !mFilesList.isEmpty()) {
                        removeSelectedItems();
                        Bundle mOptionBundle = new Bundle();
                        mOptionBundle.putSerializable("docs_file_list", (Serializable) mFilesList);
                        mOptionBundle.putInt("wd_file_action_type",1221);
                        mOptionBundle.putBoolean("is_from_private_space_list",true);
                        mOptionBundle.putInt("properties_menu_selection", 3);
                        callPropertiesActivity(mFilesList.get(0), mOptionBundle, 0,true);
                        // The normal menu comes back two seconds later, after the properties
                        // screen has opened.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                visibleNormalMenu();
                            }
                        }, 2000);
                    }
                }
                break;
            // Same as move, but as copy action 1222 with menu selection 4; copied files stay in
            // this list.
            case R.id.private_copy_action:
                List<Files> mFilesList = FilesLoader.convertFilesList(mSelectedFileList);
                if (mFilesList != null && !mFilesList.isEmpty()) {
                    removeSelectedItems();
                    Bundle mOptionBundle = new Bundle();
                    mOptionBundle.putSerializable("docs_file_list", (Serializable) mFilesList);
                    mOptionBundle.putInt("wd_file_action_type",1222);
                    mOptionBundle.putInt("properties_menu_selection",4);
                    mOptionBundle.putBoolean("is_from_private_space_list",true);
                    callPropertiesActivity(mFilesList.get(0), mOptionBundle, 0,true);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            visibleNormalMenu();
                        }
                    }, 2000);
                }
                break;
            case R.id.private_clear_selected:
                clearSelectedListItems();
                break;
            case R.id.private_select_all:
                mWorkDriveListAdapter.selectAllFilesList();
                visibleSelectionCountMenu(mWorkDriveListAdapter.getItemCount());
                break;
            case R.id.private_share_sub_folder_menu://launch share activity
                onShareSubFolderClicked();
                break;
            case R.id.private_delete_forever_action: // delete forever
            {
                // Each selected file becomes a new Files carrying only its resource id and the
                // DELETED status; the list is sent as request 56, handled in
                // onSuccessAPIObjectList by deleting the rows and removing them from the adapter.
                stopRefreshingLayouts();
                List<Files> tempList = mWorkDriveListAdapter.getSelectedList();
                final List<Files> mDeleteForeverList = new ArrayList<>();
                for (Files mFiles : tempList) {
                    try {
                        // A file whose status cannot be changed is logged and left out of the
                        // request.
                        Files mDeleteFiles = new Files();
                        mDeleteFiles.setResourceId(mFiles.getResourceId());
                        mDeleteFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.DELETED);
                        mDeleteForeverList.add(mDeleteFiles);
                    } catch (NoSuchFieldException e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment private_delete_forever_action NoSuchFieldException:" + e.toString());
                    }
                }
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            DocsSdkApiFetch.trashPrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mDeleteForeverList,
                                    PrivateFilesListFragment.this, 56, z);

                        }
                    });
                } else {
                    showToastMessage(4, getResources().getString(R.string.check_internet_connection));
                }
            }
            break;
            case R.id.private_put_back_action: // Put back(un trash)
            {
                // Put back builds the same minimal objects with the ACTIVE status and sends
                // request 117, whose handler writes the new status and removes the rows from the
                // trash list.
                List<Files> tempList = mWorkDriveListAdapter.getSelectedList();
                final List<Files> mPutBackForeverList = new ArrayList<>();
                for (Files mFiles : tempList) {
                    try {
                        Files mDeleteFiles = new Files();
                        mDeleteFiles.setResourceId(mFiles.getResourceId());
                        mDeleteFiles.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                        mPutBackForeverList.add(mDeleteFiles);
                    } catch (NoSuchFieldException e) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onOptionsItemSelected private_put_back_action NoSuchFieldException:" + e.toString());
                    }
                }
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                            showSimpleLoader();
                            DocsSdkApiFetch.trashPrivateSpaceFilesList(getPrivateSpaceObject(true),
                                    mPutBackForeverList,
                                    PrivateFilesListFragment.this, 117, z);

                        }
                    });
                } else {
                    showToastMessage(3, getResources().getString(R.string.check_internet_connection));
                }
            }
            break;
            case R.id.private_delete_action:
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onOptionsItemSelected default:" + item);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Stops the pull animation on both the list layout and the empty-view layout; each may be null
     * before the views exist.
     */
    private void stopRefreshingLayouts() {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.stopRefreshing();
        }
        if (mNoFileRefreshLayout != null) {
            mNoFileRefreshLayout.stopRefreshing();
        }

    }
    /**
     * Opens the share screen with menu selection 10; edition_type carries the list type, and the
     * folder id is added only inside a folder.
     */
    private void onShareSubFolderClicked() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("edition_type", mItemType);
        mBundle.putInt("properties_menu_selection",10);
        if (mFilesObject != null) {
            mBundle.putString("docs_file_id", mFilesObject.getResourceId());
        }
        Intent mPropertiesActivity = new Intent(mMainActivity, PropertiesOptionsActivity.class);
        mPropertiesActivity.putExtra("properties_options",mBundle);
        startActivity(mPropertiesActivity);
    }

    public void clearSelectedListItems() {
        // In the trash, clearing the selection keeps the selection menu mode with every group
        // hidden and shows the title; elsewhere the normal menu returns.
        if(mItemType == 47) {
            removeSelectedItems();
            visibleMultiSelectionMenu(-1);
            visibleToolbarTitle();
        }else{
            visibleNormalMenu();
            removeSelectedItems();
        }
    }

    /**
     * Asks for confirmation, then saves the list as request 79; case 79 writes the returned files
     * to the database and removes them from the adapter.
     */
    private void showMultiSelectionDialog(final List<Files> filesList) {
        if(filesList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment showMultiSelectionDialog NULL-----");
            return;
        }
        new AlertDialogBuilder.ImplementDialog()
                .init(getActivity())
                .setMessage(R.string.document_delete_dialog_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector z) {
                                    showSimpleLoader();
                                    DocsSdkApiFetch.savePrivateSpaceFilesList(getPrivateSpaceObject(true),
                                            filesList, PrivateFilesListFragment.this,
                                            79,z);

                                }
                            });
                        } else {
                            showToastMessage(5, getResources().getString(R.string.check_internet_connection));
                        }
                    }
                })
                .show();
    }

    /**
     * Ends a pull to refresh: the list is shown again, the pull animation view is hidden and both
     * refresh layouts stop.
     */
    private void hidePullToRefreshLoader() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);

        if (lottiePullToRefreshView != null) {
            lottiePullToRefreshView.setVisibility(View.GONE);
        }
        stopRefreshingLayouts();
    }

    /**
     * Only a GONE loader is made visible; an INVISIBLE one stays as it is.
     */
    private void showSimpleLoaderBasedOnCondition() {
        if (lottieSimpleLoaderView != null) {
            if (lottieSimpleLoaderView.getVisibility() == View.GONE) {
                lottieSimpleLoaderView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showSimpleLoaderView() {
        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    private void showSimpleLoader() {
        // Suppressed while a pull to refresh is running, so the full-screen loader never covers
        // the pull animation.
        if (lottieSimpleLoaderView != null && !isRefreshingClicked) {
            lottieSimpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also makes the list visible, since some paths hide it while loading.
     */
    private void hideSimpleLoading() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);

        if (lottieSimpleLoaderView != null) {
            lottieSimpleLoaderView.setVisibility(View.GONE);
        }
    }

    private void hideSimpleLoaderBasedOnCondition() {
        if (lottieSimpleLoaderView != null) {
            if (lottieSimpleLoaderView.getVisibility() == View.VISIBLE) {
                lottieSimpleLoaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the list and shows the empty container together with its refresh layout.
     */
    private void showLottieNoFilesView() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);

        visibleNoFilesView();
    }

    /**
     * Shows the empty container without hiding the list.
     */
    private void visibleNoFilesView() {
        if (lottieNoFilesViewContainer != null) {
            lottieNoFilesViewContainer.setVisibility(View.VISIBLE);
             mNoFileRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The opposite of showLottieNoFilesView: list shown, empty view hidden, and both loaders and
     * refresh animations stopped.
     */
    private void showRecyclerView() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);
        if (lottieNoFilesViewContainer != null) {
            lottieNoFilesViewContainer.setVisibility(View.GONE);
            mNoFileRefreshLayout.setVisibility(View.GONE);
        }

        hideSimpleLoading();
        hidePullToRefreshLoader();
    }


    private User getCurrentUserObject() {
        if (currentUserObject == null) {
            // The current user is the stored row for the login user id whose
            // team_available_user_id is not -1.
            List<User> userList = (List<User>) DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id != -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
            if (userList != null && !userList.isEmpty()) {
                currentUserObject = userList.get(0);
            } else if(mTeamObject != null){ // Current user not stored locally: load it for the team
                // Loads the team's current user asynchronously with this fragment as listener; the
                // result arrives in onDocsUserFetch, so this call still returns null.
                UserLoader.getTeamsCurrentUserObject(mTeamObject, this,mItemType,false);
            } else {
                // Without a team object the preferred team is loaded first, then used for the same
                // lookup.
                mTeamObject = TeamLoader.getPreferredTeam();
                if(mTeamObject != null){
                    UserLoader.getTeamsCurrentUserObject(mTeamObject, this,mItemType,false);
                }
            }
        }
        return currentUserObject;
    }


    private User getLoginUserObject() {
        if (loginUserObject == null) {
            // The login user is the stored row with team_available_user_id equal to -1; when none
            // exists only the preferred team is resolved.
            List<User> userList = (List<User>) DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id = -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
            if (userList != null && !userList.isEmpty()) {
                loginUserObject = userList.get(0);
            } else if(mTeamObject == null){
                mTeamObject = TeamLoader.getPreferredTeam();
            }
        }
        return loginUserObject;
    }


    private void initViews(View view) {

        mSwipeRefreshLayout = (LottiePullToRefreshLayout) view.findViewById(R.id.private_main_swipelayout);
        mNoFileRefreshLayout = (LottiePullToRefreshLayout) view.findViewById(R.id.no_file_swipelayout);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.float_action_button);
        floatingActionButton.setOnClickListener(this);


        lottieNoFilesViewContainer = view.findViewById(R.id.lottie_no_files_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_txt);
        lottieSimpleLoaderView = (RelativeLayout) view.findViewById(R.id.simple_loader_animation_view);
        lottiePullToRefreshView = (LottieAnimationView) view.findViewById(R.id.lottie_pull_to_refresh_view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.private_recycler_view);
        // The scroll listener acts only while this fragment is the one registered under the
        // private fragment tag in the activity.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Fragment privateFragment = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_private_fragment));
                if (privateFragment instanceof PrivateFilesListFragment) {
                    // Scrolling up shows the FAB, scrolling down hides it
                    String str = String.valueOf(dy);
                    // Testing for a leading minus sign is the same as dy < 0. Example: dy -12
                    // shows a hidden FAB, dy 8 hides a visible one, and dy 0 changes nothing.
                    if (str.startsWith("-")) {
                        if (!isFabButtonVisible) {
                            isFabButtonVisible = true;
                            fabVisibility(true, false, true, 6);

                        }
                    } else {
                        if (isFabButtonVisible && dy != 0) {
                            isFabButtonVisible = false;
                            fabVisibility(false, false, true, 7);
                        }
                    }
                }

            }
        });
        // Pull events from both layouts go to swipeListener.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.refreshes().subscribe(swipeListener);
        }
        if (mNoFileRefreshLayout != null) {
            mNoFileRefreshLayout.refreshes().subscribe(swipeListener);
        }
    }


    /**
     * The sheet calls back into this fragment for folder, document, upload, scan and recording
     * actions.
     */
    private void initBottomSheet() {
        newDocBottomSheet = new FabBottomSheet();
        newDocBottomSheet.setIDocsFloatingActionsButton(this);
    }

    private void initFolderNavigation(View view) {
        view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
        // The breadcrumb bar scrolls horizontally; its adapter is created by loadHeaderFiles when
        // the first folder is opened.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        folderRecyclerView.setLayoutManager(linearLayout);
        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_navigation_home) {
            openHomeFolder();
        } else if (v.getId() == R.id.float_action_button) {
            // The FAB sheet receives the current folder id, which falls back to the private space
            // id at the root.
            Bundle bundle = new Bundle();
            bundle.putString("docs_file_id", getCurrentFolderID());
            newDocBottomSheet.setArguments(bundle);
            newDocBottomSheet.fabClicked();
        } else if (v.getId() == R.id.private_toolbar_title) {
            CollaboratorsBottomSheet collaboratorsBottomSheet = null;
            // The collaborators sheet opens with the current selection and current user and
            // reports picks to onBottomSheetItemClicked.
            collaboratorsBottomSheet = new CollaboratorsBottomSheet<>(mItemType,mCollaboratorsSelectedObject,getCurrentUserObject());
            collaboratorsBottomSheet.setBottomSheetObjectClickListener(this);
            collaboratorsBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
        }

    }

    /**
     * Bring the added Private folders to the first level.
     */
    private void openHomeFolder() {
        // Pending page requests and the current loader are cancelled only while the fragment is
        // attached.
        if (isAdded()) {
            if (disposable != null) {
                disposable.dispose();
            }
            LoaderManager.getInstance(this).destroyLoader(mCurrentDBLoaderID);
            stopRefreshingLayouts();
        }
        clearSelectedListItems();
        showSimpleLoader();
        // A fresh empty list replaces the breadcrumbs, so the adapter is given the new list.
        folderNavigationListID = new ArrayList<>();
        if (mFolderNavigationAdapter != null) {
            mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }
        folderNavigationLayout.setVisibility(View.GONE);
        currentFolderId = null;
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;

        resetQueryCriteria();
        // The sort and filter preferences return to the private space's own view preference.
        if (privateSpaceObject != null) {
            sortByValue = privateSpaceObject.getViewPref().getSortBy();
            sortOrderValue = privateSpaceObject.getViewPref().getSortOrder();
            filterByValue = privateSpaceObject.getViewPref().getFilteredBy();
        }
        getSortOrderPosition(sortByValue);
        getSortOrder(sortOrderValue);
        getFilterByPosition(filterByValue);

        // With a collaborator filter active the filtered shared list is reloaded; otherwise the
        // adapter is cleared and the root list for the current type is loaded.
        if (mCollaboratorsCriteria != null && (mCollaboratorsObject != null)) {
            loadCollaboratorsCriteria(mCollaboratorsCriteria, mCollaboratorsObject);
        } else {
            resetRecyclerView(null);
            loadInitialValues(mItemType, currentOffset);
            isSubFolderFiles = false;
            mWorkDriveListAdapter.isSubFolderFilesList(isSubFolderFiles);
        }
        if (menuShareSubFolder != null) {
            menuShareSubFolder.setVisible(false);
        }
        // Clearing the stored breadcrumbs keeps the next start from reopening the folder just
        // left.
        clearBreadCrumbsList();
    }

    /**
     * Drops the sort, filter and collaborator criteria and their texts, so the next load is
     * unfiltered.
     */
    private void resetQueryCriteria() {
        mQueryCriteria = null;
        mCollaboratorsCriteria = null;
        filterByTXT = null;
        sortByTXT = null;
    }


    @Override
    public void onRefresh() {
        // This SwipeRefreshLayout callback only stops the animations; pulls from the Lottie
        // layouts reload through swipeListener instead.
        stopRefreshingLayouts();
    }


    @Override
    public void updateArguments(Bundle bundle) {


        // Only a successful move or copy result is handled.
        if (bundle != null && bundle.containsKey("action_move_copy") && bundle.containsKey("is_move_copy_success") && bundle.getBoolean("is_move_copy_success")) {
            int actionMoveCopy = bundle.getInt("action_move_copy");
            destinationItemType = bundle.getInt("destination_move_copy_item_type");
            // A move, action 1221, removes the moved files from this list; a copy leaves the list
            // as it is.
            if (actionMoveCopy == 1221) {
                if (bundle.containsKey("docs_file_list") && mWorkDriveListAdapter != null) {
                    List<Files> mFilesList = (List<Files>) bundle.getSerializable("docs_file_list");
                    if (mFilesList != null) {
                        mWorkDriveListAdapter.removeFilesList(mFilesList);
                    }
                }
            }
        }

    }


    @Override
    public void onFileFolderClicked(int position, Files files) {
        if (files != null) {
            // Taps in the trash are only logged; trashed folders are not opened.
            if (mItemType == 47) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----" + "Check PrivateFilesListFragment" + " onFileFolderClicked TYPE_PRIVATE_FILES_TRASHED_VIEW File Name:" + files.name + ":" + files.getResourceId());
            } else {
                showSimpleLoader();
                mFilesObject = files;
                currentFolderId = files.getResourceId();
                // Clears the list and sets the tapped folder as mFilesObject before
                // onSubFolderClicked loads it.
                resetRecyclerView(files);
                onSubFolderClicked(files.getResourceId(), files);

                // The share item appears only when the folder's capabilities allow sharing.
                if (menuShareSubFolder != null && mFilesObject != null && mFilesObject.getCapabilities() != null && mFilesObject.getCapabilities().getCanShare()) {
                    menuShareSubFolder.setVisible(true);
                }
            }
        }
    }


    @Override
    public void onListSelection(int adapterPosition, Object mObject, List mList, String fileType, int itemType, boolean isFromOfflinePage) {

        // A row without a type tag is ignored.
        if(fileType == null)
        {
            PrintLogUtils.getInstance().printLog(1, PrivateFilesListFragment.this.getClass().getName(), "----Check PrivateFilesListFragment Click LIST onListSelection TAG is NULL-----:");
            return;
        }
        // The properties tag opens the properties dialog with edition type 10003 and the private
        // space id as workspace id.
        if (fileType.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))) {
            Files mfiles = null;
            if(mObject != null)
            {
                mfiles = (Files) mObject;
            }
            Bundle mBundle = new Bundle();
            mBundle.putInt("position", adapterPosition);
            mBundle.putString("tag", fileType);
            mBundle.putString("tag", fileType);
            mBundle.putInt("edition_type", 10003);
            if (getPrivateSpaceObject(true) != null) {
                mBundle.putString("workspace_id", getPrivateSpaceObject(true).getPrivatespaceId());
            }
            if (mfiles != null) {
                mBundle.putString("docs_file_id", mfiles.getResourceId());
                mBundle.putString("docs_file_name", mfiles.name);
            }
            PropertiesViewDialogFragment mDialogFragment = new PropertiesViewDialogFragment();
            mDialogFragment.show(getFragmentManager(), mDialogFragment.getTag());
            mDialogFragment.setArguments(mBundle);
        } else if (fileType.equalsIgnoreCase("folder")) {
            // Folder rows open as sub folders.
            onFileFolderClicked(1, (Files) mObject);
        } else {

            Files mFile = (Files)mObject;
            // Files open in the viewer only after storage permission; without it the permission is
            // requested with code 1400 and the viewer opens from the callback.
            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String listId = null;
                // The open folder's library id is passed to the viewer when there is one.
                if(mFilesObject != null && mFilesObject.getLibraryId() != null)
                {
                    listId = mFilesObject.getLibraryId();
                }
                switch (mItemType) {
                    case 45:
                        // The viewer gets the open folder's id as parent, or the private space id
                        // at the root, with viewer type 45 for my folders.
                        ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 45, listId, true
                                , null, folderNavigationListID, 8001, null, null);
                        break;
                    case 46:
                        // The shared list opens files with viewer type 43 inside a folder and 46
                        // at its root.
                        if (mFilesObject != null) {
                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 43, listId, true
                                    , null, folderNavigationListID, 8001, null, null);
                        } else {
                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 46, listId, true
                                    , null, folderNavigationListID, 8001, null, null);
                        }
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment INavigationListener Trash Preview1:" + mItemType);
                        break;
                }
            } else {
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults, int requestCode) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (requestCode == 1400) {
                                switch (mItemType) {
                                    case 45:
                                        // After the permission prompt the file's own library id is
                                        // passed rather than the open folder's.
                                        ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                                (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 45, mFile.getLibraryId(), true
                                                , null, folderNavigationListID, 8001, null, null);
                                        break;
                                    case 46:
                                        if (mFilesObject != null) {
                                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 43, mFile.getLibraryId(), true
                                                    , null, folderNavigationListID, 8001, null, null);
                                        } else {
                                            ViewerUtil.docsViewerActivity(mMainActivity != null ? mMainActivity : getActivity(), mFile, mFile.getResourceId(), mFile.name, false, false, false,
                                                    (mFilesObject == null ? getPrivateSpaceObject(true).getPrivatespaceId() : mFilesObject.getResourceId()), sortOrder, 46, mFile.getLibraryId(), true
                                                    , null, folderNavigationListID, 8001, null, null);
                                        }
                                        break;
                                    default:
                                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment INavigationListener Trash Preview2:" + mItemType);
                                        break;
                                }
                            }
                        } else {
                            if (requestCode == 1400) {
                                showToastMessage(6, getResources().getString(R.string.storage_deny_permission_msg));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onMoreButtonClick(String ActionName, int position, List mList, Object mObject) {
        // In the trash the more button opens the trash sheet instead of the file options.
        if (mItemType == 47 && ActionName.equalsIgnoreCase("more_button")) {
            ActionName = "trash_click";
        }
        if (ActionName.equalsIgnoreCase("icon_click")) {
            // An icon tap opens the properties dialog without arguments.
            PropertiesViewDialogFragment mDialogFragment = new PropertiesViewDialogFragment();
            mDialogFragment.show(getFragmentManager(), mDialogFragment.getTag());
        } else if (ActionName.equalsIgnoreCase("more_button")) {
            onShowFileOptionOnMoreButtonClick(ActionName, (Files) mObject, position);
        } else if (ActionName.equalsIgnoreCase("trash_click")) {
            // The trash sheet gets the file and its position; its actions come back through the
            // trash listener, deletedFilePutBack and deletePermanently.
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("files_object", (Files) mObject);
            mBundle.putInt("file_position", position);
            TrashListBottomSheet mSheet = new TrashListBottomSheet(BottomSheetUtils.getBottomSheetTrashList(getActivity(), 1), ActionName);
            mSheet.setTrashListener(this);
            mSheet.show(getFragmentManager(), mSheet.getTag());
            mSheet.setArguments(mBundle);
            mSheet.setNavigationListener(new IBottomSheetListener() {
                @Override
                public void onBottomSheetClick(String ActionName, int position, BottomSheetModel mModel) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment TrashListBottomSheet:" + ActionName + ":" + position + ":" + mModel.getTitleText());
                }

                @Override
                public void isBottomSheetShowing(boolean isShow, Files mFile) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick isBottomSheetShowing:" + isShow);
                }
            });
        }
    }

    private void onShowFileOptionOnMoreButtonClick(String ActionName, Files mFiles, int position) {

        if(mFiles == null)
        {
            return;
        }

        // Capabilities missing on the row are filled from the stored capabilities table before the
        // options are built.
        if(mFiles.getCapabilities() == null)
        {
            Capabilities mCapability = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id = ? ", new String[] {mFiles.getResourceId()});
            if(mCapability != null)
            {
                mFiles.setCapabilities(mCapability);
            }
        }
        boolean isTrashEdition = false;
        // The flag passed to the option list as isTrashEdition is true only for the shared list
        // type 46.
        if (mItemType == 46) {
            isTrashEdition = true;
        }
        // A file counts as offline when it is in the offline files table or, failing that, in the
        // offline folders table.
        boolean isOffline = OffLineFilesLoader.isOfflineFile(mFiles.getResourceId(), mFiles.getParentId() != null ? mFiles.getParentId() : mFiles.getResourceId());
        if(!isOffline)
        {
            isOffline = OfflineFoldersLoader.Companion.isOfflineFile(mFiles.getResourceId(), mFiles.getParentId() != null ? mFiles.getParentId() : mFiles.getResourceId());
        }

        boolean isRemoveFromFolderNavigationOption = false;

        // The remove-from-navigation option is offered when the file's root parent is one of the
        // breadcrumb folders.
        String parentID = FilesLoader.getRootParentIDFromDB(mFiles.getResourceId());
        if(parentID != null && !parentID.isEmpty())
        {
            if(folderNavigationListID != null && folderNavigationListID.contains(parentID))
            {
                isRemoveFromFolderNavigationOption = true;
            }
            else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick FolderNavigationList NOT Contains:"+parentID+":"+folderNavigationListID);
            }
        }
        else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick FolderNavigationList NULL-------");
        }

        // The options depend on capabilities, favourite state, folder flag, offline state, status
        // and the activity's license object.
        FileOptionsBottomSheet mSheet = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(mMainActivity, mFiles, mFiles.getCapabilities(), false, mFiles.favorite, isTrashEdition, mFiles.getIsFolder(), isOffline, mFiles.status, false,  isRemoveFromFolderNavigationOption, mMainActivity.getLicenseObject(), true, false), ActionName);
        mSheet.show(getFragmentManager(), mSheet.getTag());
        Bundle mBundle = new Bundle();
        mBundle.putInt("properties_menu_selection", -1);
        mBundle.putInt("edition_type", mItemType);
        mSheet.setArguments(getRequiredBundle(mFiles, mBundle, position));
        mSheet.setTrashListener(this);
        mSheet.setPermissionListener(this);
        mSheet.setBottomSheetListener(new IBottomSheetListener()
        {
            @Override
            public void onBottomSheetClick(String qickActionName, int quickActionPosition, BottomSheetModel mModel) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onBottomSheetClick3:" + qickActionName + ":" + quickActionPosition + ":" + mModel.getTitleText());
            }

            @Override
            public void isBottomSheetShowing(boolean isShow, Files mFile) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check PrivateFilesListFragment onMoreButtonClick isBottomSheetShowing:" + isShow);
            }
        });
    }



    private void callPropertiesActivity(Files mFiles, Bundle mBundle, int position, boolean isStartActivityResult) {
        if (mFiles != null) {
            try {
                Intent mIntent = new Intent(getActivity(), PropertiesOptionsActivity.class);
                // The arguments go to PropertiesOptionsActivity through the BundleUtils singleton
                // rather than as intent extras.
                BundleUtils.getInstance().setBundle(getRequiredBundle(mFiles, mBundle, position));
                // With a result the activity starts for code 2003; otherwise it starts from the
                // MainActivity or the attached activity.
                if (isStartActivityResult) {
                    startActivityForResult(mIntent, 2003);
                } else {
                    if (mMainActivity != null) {
                        mMainActivity.startActivity(mIntent);
                    } else if (getActivity() != null) {
                        getActivity().startActivity(mIntent);
                    }
                }
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PrivateFilesListFragment callPropertiesActivity Exception:"+e.toString());
            }
        }
    }

    private Bundle getRequiredBundle(Files mFiles, Bundle mBundle, int position) {
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // privateSpaceObject is dereferenced below, so it is loaded first when still null.
        if (privateSpaceObject == null) {
            getPrivateSpaceObject(true);
        }
        mBundle.putBoolean("is_personal_resource", false);

        if (mFiles != null) {
            mBundle.putString("docs_file_id", mFiles.getResourceId());
            mBundle.putString("docs_file_name", mFiles.name);
            // The root is sent as "-1" and marked with is_root_folder true.
            mBundle.putString("current_folder_id", (currentFolderId == null ? "-1" : currentFolderId));
            mBundle.putInt("move_copy_edition", 5002);
            mBundle.putInt("file_position", position);
            mBundle.putString("docs_user_id", privateSpaceObject.getPrivatespaceId());
            // With a preferred team the private space id is looked up for that team; otherwise the
            // loaded private space's id is used.
            if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                mBundle.putString("docs_private_space_id", PrivateSpaceLoader.getPrivateSpaceId(ZDocsPreference.instance.getPreferredTeamID()));
            } else {
                mBundle.putString("docs_private_space_id", privateSpaceObject.getPrivatespaceId());
            }
            mBundle.putInt("move_copy_item_type", mItemType);
            mBundle.putBoolean("is_root_folder", currentFolderId == null ? true : false);
            mBundle.putString("file_type", mFiles.getType());
            mBundle.putString("file_extension", mFiles.getExtn());
            mBundle.putSerializable("docs_file_object", mFiles);
        }
        return mBundle;
    }

    @Override
    public void onShowFileOptionsDialog(String action, Files mFile, Files mDestFile, int itemType, int positive_button_res_id, int message_res_id) {
        // Request type 49 runs at once; every other type asks for confirmation first.
        if (itemType == 49) {
            performPropertyOptions(mFile, itemType);
        } else {
            // Negative resource ids select the default move-to-trash title and delete message.
            if (positive_button_res_id < 0) {
                positive_button_res_id = R.string.move_to_trash;
            }
            if (message_res_id < 0) {
                message_res_id = R.string.document_delete_dialog_message;
            }

            new AlertDialogBuilder.ImplementDialog()
                    .init(getActivity())
                    .setTitle(positive_button_res_id)
                    .setMessage(message_res_id)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.ok, (dialog, which) -> performPropertyOptions(mFile, itemType))
                    .show();
        }
    }

    private void performPropertyOptions(Files mFile, int itemType){
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    switch (itemType) {
                        // Type 9 deletes the file, type 49 saves it, type 13 saves it with ACTIVE
                        // status and type 14 saves it unchanged; each response arrives in
                        // onSuccessAPIObject under the same type.
                        case 9:
                            showSimpleLoaderBasedOnCondition();
                            DocsSdkApiFetch.deleteSingleFile(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;
                        case 49:
                            DocsSdkApiFetch.saveFileObject(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;
                        // A status change that throws is logged and the file is still saved.
                        case 13:
                            try {
                                mFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            } catch (NoSuchFieldException e) {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check PrivateFilesListFragment performPropertyOptions PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                            }
                            DocsSdkApiFetch.saveFileObject(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;

                        case 14:
                            DocsSdkApiFetch.saveFileObject(mFile, PrivateFilesListFragment.this, itemType, zTeamDriveAPIConnector);
                            break;

                        default:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment performPropertyOptions default:" + itemType + ":" + mFile.name);
                            break;
                    }
                }
            });
        } else {
            showToastMessage(7, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Toasts are shown only while the fragment is added, preferring MainActivity as context and
     * otherwise getContext; with neither available nothing is shown.
     */
    void showToastMessage(int length, String message) {
        if (mMainActivity != null && isAdded()) {
            Toast.makeText(mMainActivity, message, Toast.LENGTH_LONG).show();
        } else if (getContext() != null && isAdded()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void FileRenameAlertDialog(String mTitle, Files mFile) {
        // Without a file object, mTitle is used as the file id for a database lookup.
        if (mFile == null) {
            mFile = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{mTitle});
        }
        showAlertDialog(mFile, R.string.editFileName);
    }

    @Override
    public void onDraftedFileDialog(String draftedFileName, Files mFilesObject) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onDraftedFileDialog------");
    }

    /**
     * Making a file offline starts with its resource properties so the file size can be checked.
     */
    @Override
    public void onMakeFileOffline(String filesObjectName, Files mFilesObject) {
        if(mFilesObject != null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onMakeFileOffline File Name:"+mFilesObject.name);
            getFileResourceProperties(mFilesObject);
        }
    }

    /**
     * Clearing the offline data and updating the row removes the offline mark from the list.
     */
    @Override
    public void removeOffline(Files mFilesObject) {
        mFilesObject.setOfflineData(null);
        mWorkDriveListAdapter.updateDownloadProgress(mFilesObject);
    }

    @Override
    public void cancelDownload(Files mFilesObject) {
        if(getContext()!=null) {
            // The cancel goes out as a local broadcast carrying the file.
            Intent intent = new Intent("com.zoho.work.drive.OfflineAction");
            intent.putExtra("filesObject", mFilesObject);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Uses the stored resource property when there is one and fetches it from the file's store
     * otherwise; the result is stored again with the file's library id before the size check.
     */
    void getFileResourceProperties(final Files mFilesObject){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                Single.just(mFilesObject)
                        .flatMap(new Function<Files, SingleSource<ResourceProperty>>() {
                            @Override
                            public SingleSource<ResourceProperty> apply(Files mFileObject) throws Exception {
                                String selection = "resourceId = ? ";
                                String[] selectionArgs = { String.valueOf(mFileObject.getResourceId()) };
                                ResourceProperty mResourcePropObject                      = ResourcePropertyLoader.getResourcePropertyObject(selection,selectionArgs);
                                if(mResourcePropObject!=null) {
                                    return Single.just(mResourcePropObject);
                                }else{
                                    ResourceProperty mResProperty = (ResourceProperty) connector.getStore(mFileObject).findOne("resourceproperty").response;
                                    return Single.just(mResProperty);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ResourceProperty>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ResourceProperty mResourcePropObject) {
                                if(mResourcePropObject!=null){
                                    ResourcePropertyLoader.insertOrUpdateResourceProperty(mResourcePropObject, mResourcePropObject.getResourceId(), mFilesObject.getLibraryId());
                                    // Files larger than 1 GB are not made offline
                                    if(mResourcePropObject.getStorageInfo().getSizeInBytes() > 1073741824L){
                                        Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_folder_offline), Toast.LENGTH_LONG).show();
                                    }else{
                                        initiateOfflineService(mFilesObject,mResourcePropObject);
                                    }

                                }else{
                                    // Went wrong
                                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment getFileResourceProperties Throwable:"+e.toString());
                            }
                        });
            }
        });
    }

    private void initiateOfflineService(Files mFilesObject,ResourceProperty mResourcePropObject) {
        if(mFilesObject!=null) {
            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The local named isNoInternet holds the result of NetworkUtil.isOnline(), so the
                // download starts when it is true.
                boolean isNoInternet = NetworkUtil.isOnline();
                if (isNoInternet) {
                    DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), mFilesObject, mItemType,getActivity(), null);
                } else {
                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
            } else {
                onGetRequiredPermission(1400, true);
            }
        }
    }

    private void showAlertDialog(final Files mFile, int title) {
        View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        fileRenameEditText = (EditText) promptsView.findViewById(R.id.dialog_edittext);
        EmojiExcludeFilter emojiExcludeFilter = new EmojiExcludeFilter();
        // The rename field filters out emoji as the user types.
        fileRenameEditText.setFilters(new InputFilter[]{emojiExcludeFilter});

        // When the file has an extension only the base name is prefilled; the extension is
        // appended again on save.
        if (mFile != null && !TextUtils.isEmpty(mFile.getExtn())){
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(mFile.name));
        }else if (mFile != null) {
            fileRenameEditText.setText(mFile.name);
        }
        fileRenameEditText.requestFocus();

        new AlertDialogBuilder.ImplementDialog().init(getActivity())
                .setTitle(title)
                .setView(promptsView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (NetworkUtil.isOnline()) {
                            if (mFile != null) {
                                // Trimmed names of 100 characters or more are refused; 99 are
                                // accepted.
                                if (fileRenameEditText.getText().toString().trim().length() >= 100) {
                                    showToastMessage(8, getResources().getString(R.string.max_char_reached));
                                } else if (fileRenameEditText.getText().toString().trim().length() <= 0 && TextUtils.isEmpty(fileRenameEditText.getText().toString().trim())) {
                                    hideSimpleLoading();
                                    showToastMessage(9, getResources().getString(R.string.file_rename_empty_string));
                                } else {
                                    try {
                                        // The extension is kept for ordinary files and left off
                                        // for the writer, sheet and show document types. Example:
                                        // "report.pdf" prefills "report", and typing "final" saves
                                        // "final.pdf".
                                        if (mFile.getExtn() != null &&
                                                !TextUtils.isEmpty(mFile.getExtn()) &&
                                                !mFile.getType().equalsIgnoreCase("zwriter") &&
                                                !mFile.getType().equalsIgnoreCase("zw") &&
                                                !mFile.getType().equalsIgnoreCase("writer") &&
                                                !mFile.getType().equalsIgnoreCase("zohosheet") &&
                                                !mFile.getType().equalsIgnoreCase("zohoshow")) {
                                            mFile.changeName(fileRenameEditText.getText().toString() + "." + mFile.getExtn());
                                        } else {
                                            mFile.changeName(fileRenameEditText.getText().toString());
                                        }

                                        UpdateFileName(mFile);
                                    } catch (NoSuchFieldException e) {
                                        hideSimpleLoading();
                                    }
                                }
                            } else {
                                hideSimpleLoading();
                                showToastMessage(10, getResources().getString(R.string.went_wrong));

                            }
                        } else {
                            hideSimpleLoading();
                            showToastMessage(11, getResources().getString(R.string.check_internet_connection));
                        }
                    }
                }).show();

    }

    /**
     * Sends a new Files holding only the resource id and the new name as request 25, handled in
     * onSuccessAPIObject by updating the name column and the row.
     */
    private void UpdateFileName(final Files renameFileObject) {

        if (NetworkUtil.isOnline() && renameFileObject != null) {
            showSimpleLoader();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                    try {
                        final Files files = new Files();
                        files.setResourceId(renameFileObject.getResourceId());
                        files.changeName(renameFileObject.name);
                        DocsSdkApiFetch.saveFileObject(files, PrivateFilesListFragment.this, 25, connector);

                    } catch (NoSuchFieldException e) {
                        hideSimpleLoading();
                    }
                }
            });

        } else {
            showToastMessage(12, getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * This will hide/show the fab button
     */
    private void fabVisibility(boolean defaultMenu, boolean haveUploadAccess, boolean height, int fragmentType) {
        PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment fabVisibility:"+defaultMenu+":"+haveUploadAccess+":"+fragmentType);
        if (defaultMenu) {
            fabButtonVisible(haveUploadAccess, false);
        } else {
            fabButtonInvisible();
        }
    }

    /**
     * For type 45 the FAB always shows and for type 47 it always hides, whatever upload access is
     * passed; only other types use the open folder's capability and haveUploadAccess.
     */
    private void fabButtonVisible(boolean haveUploadAccess, boolean isFileObject) {
        if (floatingActionButton != null && isAdded()) {
            if(mItemType == 45){
                floatingActionButton.show();
            }else if(mItemType == 47){
                fabButtonInvisible();
            }else{
                if(isFileObject) {
                    if(mFilesObject!=null) {
                        if ((mFilesObject.getCapabilities() != null && mFilesObject.getCapabilities().getCanUploadFiles())) {
                            floatingActionButton.show();
                            return;
                        }
                    }
                }
                if (haveUploadAccess) {
                    floatingActionButton.show();
                } else {
                    fabButtonInvisible();
                }
            }
        }
    }

    private void fabButtonInvisible() {
        if (floatingActionButton != null && isAdded()) {
            floatingActionButton.hide();
        }
    }

    /**
     * "-1" resets the bar to empty and hides it. Any other id is appended when not already
     * present, the bar scrolls to its end and the list is stored as the last accessed folders.
     * Example: [A, B] plus C gives [A, B, C], while opening B again leaves it unchanged.
     */
    private void loadHeaderFiles(String currentfolderid) {

        if (currentfolderid != null &&currentfolderid.equalsIgnoreCase("-1")){
            folderNavigationLayout.setVisibility(View.GONE);
            folderNavigationListID = new ArrayList<>();
            if (mFolderNavigationAdapter  != null)
                mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }else if (currentfolderid != null){
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (!(folderNavigationListID.contains(currentfolderid))) {
                folderNavigationListID.add(currentfolderid);
            }

            if (mFolderNavigationAdapter != null){
                mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            }else
            {
                // The adapter is created on the first folder opened and reused afterwards.
                mFolderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID,getActivity(),this);
                folderRecyclerView.setAdapter(mFolderNavigationAdapter);
            }
            folderRecyclerView.scrollToPosition(folderNavigationListID.size() - 1);
            setBreadCrumbsList();
        }
    }

    @Override
    public FloatingActionButton getFloatingActionsButton() {
        return floatingActionButton;
    }

    @Override
    public FragmentManager getFabFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onUploadFromMobile() {

        // Type 2 opens the file picker for the current folder, and only when online.
        loadDataFromAPI(2);
    }

    @Override
    public void checkUploadPermission(final boolean isCameraUpload) {
        // Storage permission comes first; a camera upload then goes on to the camera permission
        // check, and a file upload opens the picker for result 2013 in the child's current folder
        // or the private space.
        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestOrResultId) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestOrResultId) {
                            case 1400:
                                if (isCameraUpload) {
                                    checkCameraPermission();
                                } else {
                                    FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                                    ZDocsUploads.fileUploadStartActivityForResult(ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2013, onAttachListener, getActivity());
                                }
                                break;
                        }
                    }else {
                        switch (requestOrResultId) {
                            case 1400:
                                showToastMessage(14, getResources().getString(R.string.storage_deny_permission_msg));
                                break;
                            case 1200:
                                showToastMessage(13, getResources().getString(R.string.camera_deny_permission_msg));
                        }
                    }
                }
            });
        } else {
            if(isCameraUpload) {
                checkCameraPermission();
            }else{
                FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                ZDocsUploads.fileUploadStartActivityForResult(ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2013, onAttachListener, getActivity());

            }
        }

    }

    @Override
    public void checkCameraPermission() {
        if (!isPermissionGrantedOrNot(Manifest.permission.CAMERA)) {
            askPermissionFromUser(Manifest.permission.CAMERA, 1200, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestOrResultId) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        switch (requestOrResultId) {
                            case 1200:

                                FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                                // Camera uploads use result code 2016 and the same folder choice
                                // as file uploads.
                                ZDocsUploads.onDocsCameraUpload(getContext(), ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2016, onAttachListener);
                                break;
                        }
                    } else {
                        switch (requestOrResultId) {
                            case 1200:
                                showToastMessage(16, getResources().getString(R.string.camera_deny_permission_msg));
                                break;
                        }
                    }
                }
            });
        } else {

            FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
            ZDocsUploads.onDocsCameraUpload(getContext(), ZDocsPreference.instance.getPrivateSpaceID(), fileListMainFragment.getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : fileListMainFragment.getCurrentFolderid(), 2016, onAttachListener);
        }

    }

    @Override
    public void onVoiceRecording() {
        showRecordingDialog();
    }

    private String getCurrentFolderID() {
        String currentFolderid = null;
        FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        if (fileListMainFragment != null) {
            currentFolderid = fileListMainFragment.getCurrentFolderid();
            // A null or "-1" folder from the child means the root, so the private space id is
            // used.
            if (currentFolderid == null || currentFolderid.equalsIgnoreCase("-1")) {
                currentFolderid = getPrivateSpaceObject(true) != null ? getPrivateSpaceObject(true).getPrivatespaceId() : null;
            }
        } else {
            // Without the child fragment the private space id is used directly.
            currentFolderid = getPrivateSpaceObject(true).getPrivatespaceId();
        }
        return currentFolderid;

    }

    @Override
    public void onCreateDocument(int documentType, String documentName) {

        String currentFolderid = getCurrentFolderID();
        // Nothing is created when no folder id can be found.
        if (currentFolderid != null){
            showSimpleLoader();
            createZohoShiteFile(documentName,currentFolderid,documentType);

        }

    }

    @Override
    public void onCreateZohoSuiteDocument(int mFabItemId) {
        String currentFolderid = getCurrentFolderID();
        switch (mFabItemId) {
            // 64 creates a sheet and 66 a writer document in the current folder; 68 only shows a
            // not-implemented toast.
            case 64:
                if (currentFolderid!= null)
                    ZohoSheetUtils.createNewZohoSheet(getActivity(), currentFolderid);
                else
                    showToastMessage(18,getResources().getString(R.string.went_wrong));
                break;
            case 68:
                showToastMessage(19,getResources().getString(R.string.not_implemented));
                break;
            case 66:
                if (currentFolderid!= null)
                    ZohoWriterUtils.createNewWriterDocument(getActivity(), currentFolderid);
                else
                    showToastMessage(17,getResources().getString(R.string.went_wrong));
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onCreateZohoSuiteDocument zohoDocumentType default:"+currentFolderid);
                break;
        }

    }

    @Override
    public void onFABToastMessage(int menuId, String fileName) {
        // A non-empty name is shown as the message itself; an empty one shows a message only for
        // the two fixed ids.
        if(!fileName.equalsIgnoreCase("")) {
            showToastMessage(menuId, fileName);
        }
        else if(menuId==99991111){
            showToastMessage(menuId,getResources().getString(com.zoho.work.drive.R.string.folder_name_empty_string));
        }else if(menuId==99991112){
            showToastMessage(menuId,getResources().getString(com.zoho.work.drive.R.string.went_wrong));
        }
    }

    /**
     * result is a string resource id, which this Toast.makeText overload accepts.
     */
    @Override
    public void onCreateFolderError(int result) {
        Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onScanDocument() {
        final String uploadParentId = getCurrentFolderID();
        // Scanning needs camera, read and write storage permissions; all three results must be
        // granted in the callback before the camera screen opens.
        if (isPermissionGrantedOrNot(Manifest.permission.CAMERA) && isPermissionGrantedOrNot(Manifest.permission.READ_EXTERNAL_STORAGE) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onScanDocument not granted");
            Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
            intent.putExtra("upload_parent_id", uploadParentId);
            intent.putExtra("upload_team_folder_id", getPrivateSpaceObject(true).getPrivatespaceId());
            if (mMainActivity != null) {
                mMainActivity.startActivity(intent);
            } else if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        } else {
            OnPermissionResultListener onPermissionResultListener = new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode==1400) {
                            Intent intent = new Intent(mMainActivity, CameraViewActivity.class);
                            intent.putExtra("upload_parent_id",uploadParentId);
                            intent.putExtra("upload_team_folder_id", getPrivateSpaceObject(true).getPrivatespaceId());
                            if(mMainActivity!=null) {
                                mMainActivity.startActivity(intent);
                            }else if(getActivity()!=null){
                                getActivity().startActivity(intent);
                            }
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment checkCameraPermission permission not granted------");
                        if(requestCode==1400) {
                            DisplayUtils.showToast(getContext(),getContext().getResources().getString(com.zoho.work.drive.R.string.storage_deny_permission_msg));
                        }
                    }
                }
            };
            askPermissionFromUser(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1400, onPermissionResultListener);
        }
    }

    private void createZohoShiteFile(final String fileName, final String creatednewFolderName, final int itemType){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment));
                // The parent comes from the child list fragment's current folder.
                final String parentID = fileListMainFragment.getCurrentFolderid();
                switch (itemType) {
                    // Zoho Sheet document
                    case 64:
                        try {
                            Files files = new Files();
                            files.changeName(fileName);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(parentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_SHEET);
                            // Sheet and writer documents are created through the sub-folder call
                            // with their service type; onSuccessAPIObject cases 64 and 66 open the
                            // new document.
                            DocsSdkApiFetch.createNewSubFolder(files, PrivateFilesListFragment.this, itemType, mZTeamDriveAPIConnector);
                        } catch (NoSuchFieldException mE) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Sheet Document NoSuchFieldException:" + mE.toString());
                        }
                        break;
                    // Zoho Writer document
                    case 66:
                        try {
                            Files files = new Files();
                            files.changeName(fileName);
                            files.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            files.setParentId(parentID);
                            files.setServiceType(ZTeamDriveSDKConstants.ServiceType.ZOHO_WRITER);
                            DocsSdkApiFetch.createNewSubFolder(files, PrivateFilesListFragment.this, itemType, mZTeamDriveAPIConnector);
                        } catch (NoSuchFieldException mE) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Writer Document NoSuchFieldException:" + mE.toString());
                        }
                        break;
                    // Zoho Show document, created through a direct request and then opened in the Show app
                    case 68:
                        // Show documents are created with a direct request carrying an OAuth
                        // token; a docInfo RESOURCE_ID in the response is handed to the show app.
                        // Every outcome hides the loader.
                        IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                            @Override
                            public void onTokenFetchComplete(IAMToken mIAMToken) {
                                String url = ZohoShowUtils.getCreateDocumentURL(parentID, fileName);
                                FCMAsyncTask getFilesTask = new FCMAsyncTask(68, url, null, "Zoho-oauthtoken " + mIAMToken.getToken());
                                getFilesTask.setListener(new FCMApiListener() {
                                    @Override
                                    public void onSuccess(String response) {
                                        if (response != null) {
                                            try {
                                                JSONObject responseObject = new JSONObject(response);
                                                if (responseObject.has("docInfo")) {
                                                    JSONObject docInfoObject = responseObject.getJSONObject("docInfo");
                                                    String resourceID = docInfoObject.getString("RESOURCE_ID");
                                                    ZohoShowUtils.doShowAppSwitching(getContext(), resourceID, false);
                                                }
                                            } catch (JSONException mE) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Show Document JSONException:" + mE.toString());
                                            }
                                        }
                                        hideSimpleLoading();
                                    }

                                    @Override
                                    public void onNullResponse(String message) {
                                        hideSimpleLoading();
                                        PrivateFilesListFragment.this.showToastMessage(20,PrivateFilesListFragment.this.getResources().getString(com.zoho.work.drive.R.string.went_wrong));
                                    }

                                    @Override
                                    public void onException(Exception mE) {
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment create New Show Document onException:" + mE.toString());
                                        hideSimpleLoading();
                                        PrivateFilesListFragment.this.showToastMessage(21,PrivateFilesListFragment.this.getResources().getString(com.zoho.work.drive.R.string.went_wrong));
                                    }
                                });
                                getFilesTask.execute();
                            }

                            @Override
                            public void onTokenFetchFailed(IAMErrorCodes mIAMErrorCodes) {
                                BaseActivity.onEspressoDecrement();
                                hideSimpleLoading();
                            }

                            @Override
                            public void onTokenFetchInitiated() {
                                BaseActivity.onEspressoIncrement();
                            }

                        });
                        break;
                }
            }
        });
    }


    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String filter, String sort, boolean orderBy, boolean isApiSucess) {
        if(queryCriteria!=null) {
            // A created_time sort turns the created-time flag on, any other sort turns it off.
            updateSortByTime(queryCriteria.getSortType());
        }
        filterByTXT = filter;
        sortByTXT = sort;
        isOrderByAscending = orderBy;
        // The order flag is stored as "asc" or "desc" for the loader query.
        if(isOrderByAscending) {
            sortOrderValue = "asc";
        }else{
            sortOrderValue="desc";
        }
        mQueryCriteria = queryCriteria;
        if(queryCriteria!=null) {
            List<String> filterValue = queryCriteria.getFilterValue();
            String parentId = getCurrentFolderID();
            if(parentId!=null) {
                // A "folder" filter value adds the current folder to folderFilteringList and any
                // other value removes it. Example: ["folder"] in folder F adds F; a later
                // ["documents"] removes it.
                for (String filterItem : filterValue) {
                    if (filterItem.equalsIgnoreCase("folder")) {
                        folderFilteringList.add(parentId);
                    }else{
                        if(folderFilteringList.contains(parentId)){
                            folderFilteringList.remove(parentId);
                        }
                    }
                }
            }
        }
        // The criteria are sent for the current folder or, at the root, for the list type's
        // collection.
        performDocsFilesFiltering(queryCriteria, getQueryCriteriaType());
    }

    /**
     * Maps the list type to the collection the criteria query: incoming files for 46, trashed
     * files for 47 and files for everything else.
     */
    private String getQueryCriteriaType(){
        String typeOfQueryCriteria;
        switch (mItemType)
        {
            case 46:
                typeOfQueryCriteria = "incomingfiles";
                break;
            case 47:
                typeOfQueryCriteria = "trashedfiles";
                break;
            default:
                typeOfQueryCriteria = "files";
                break;
        }
        return typeOfQueryCriteria;
    }

    private void performDocsFilesFiltering(final QueryCriteria query, final String typeOfFiles) {
        if(NetworkUtil.isOnline()){
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    showSimpleLoader();
                    // Inside a folder the sorted list is request 77; at the root it is request 40
                    // for the private space.
                    if(mFilesObject!=null) {
                        DocsSdkApiFetch.getSubFolderSortFilterList(mFilesObject,query,PrivateFilesListFragment.this,77,"files",mZTeamDriveAPIConnector);
                    }else{
                        DocsSdkApiFetch.getPrivateSpaceSortFilterFilesList(typeOfFiles,privateSpaceObject,query,PrivateFilesListFragment.this,40,mZTeamDriveAPIConnector);
                    }
                }
            });
        }else{
            showToastMessage(22,getResources().getString(com.zoho.work.drive.R.string.check_internet_connection));
        }
    }

    /**
     * True only when the given parent id is non-empty and has an active folder filter.
     */
    public boolean isFolderFileFiltering(String parentId){
        if(parentId==null){
            return false;
        }
        if(TextUtils.isEmpty(parentId)){
            return false;
        }
        if(folderFilteringList.contains(parentId)){
            return true;
        }
        return false;
    }

    /**
     * Only a "created_time" sort sets the flag; any other sort type clears it. The adapter is told
     * the current flag on every call.
     */
    private void updateSortByTime(String sortType){
        isSortByCreateTime = sortType!=null && sortType.equalsIgnoreCase("created_time");
        if(mWorkDriveListAdapter!=null){
            mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
        }
    }

    private void updateFileViewPreference(QueryCriteria query){
        if(query!=null) {
            updateSortByTime(query.getSortType());
        }
        // Inside a folder the sort key and order are written to the folder's row and the folder is
        // read back, so its view preference reflects them.
        if(mFilesObject!=null){
            if(query!=null && query.getSortType()!=null) {
                DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_by_pref", query.getSortType(), "file_id", mFilesObject.getResourceId());
            }
            if(query!=null && query.getSortOrder()!=null) {
                DataBaseManager.getInstance().updateQuery("table_files_info", "files_view_sort_order_pref", query.getSortOrder(), "file_id", mFilesObject.getResourceId());
            }
            mFilesObject = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{mFilesObject.getResourceId()});
        }else{
            // At the root, type 45 writes the files view columns and 46 the incoming files columns
            // of the private space row, then reloads the private space; type 47 writes nothing.
            switch(mItemType){
                case 45:
                    if(query!=null && query.getSortType()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "files_view_sort_by_pref", query.getSortType(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    if(query!=null && query.getSortOrder()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "files_view_sort_order_pref", query.getSortOrder(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    privateSpaceObject = PrivateSpaceLoader.getPrivateSpaceObject("privatespace_id = ? ",new String[]{privateSpaceObject.getPrivatespaceId()});
                    break;
                case 46:
                    if(query!=null && query.getSortType()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "incoming_files_view_sort_by_pref", query.getSortType(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    if(query!=null && query.getSortOrder()!=null) {
                        DataBaseManager.getInstance().updateQuery("table_private_space", "incoming_files_view_sort_order_pref", query.getSortOrder(), "privatespace_id", privateSpaceObject.getPrivatespaceId());
                    }
                    privateSpaceObject = PrivateSpaceLoader.getPrivateSpaceObject("privatespace_id = ? ",new String[]{privateSpaceObject.getPrivatespaceId()});
                    break;
            }
        }
    }
    private void getSortOrderPosition(String sortBy){
        // Positions: name 0, last_modified 1, shared_time and created_time both 2. Null and
        // unknown keys map to 1.
        if(sortBy==null) {
            mMainActivity.dialogSelectedPos[1] = 1;
            return;
        }
        switch (sortBy) {
            case "name":
                mMainActivity.dialogSelectedPos[1] = 0;
                break;
            case "last_modified":
                mMainActivity.dialogSelectedPos[1] = 1;
                break;
            case "shared_time":
                mMainActivity.dialogSelectedPos[1] = 2;
                break;
            case "created_time":
                mMainActivity.dialogSelectedPos[1] = 2;
                break;
            default:
                mMainActivity.dialogSelectedPos[1] = 1;
                break;
        }
    }
    /**
     * Positions follow the filter list order, from "all" at 0 to "video" at 8; null and unknown
     * values map to 0.
     */
    private void getFilterByPosition(String filterBy){
        if(filterBy==null) {
            mMainActivity.dialogSelectedPos[0] = 0;
            return;
        }
        switch (filterBy) {
            case "all":
                mMainActivity.dialogSelectedPos[0] = 0;
                break;
            case "folders":
                mMainActivity.dialogSelectedPos[0] = 1;
                break;
            case "documents":
                mMainActivity.dialogSelectedPos[0] = 2;
                break;
            case "spreadsheets":
                mMainActivity.dialogSelectedPos[0] = 3;
                break;
            case "presentations":
                mMainActivity.dialogSelectedPos[0] = 4;
                break;
            case "pdf":
                mMainActivity.dialogSelectedPos[0] = 5;
                break;
            case "images":
                mMainActivity.dialogSelectedPos[0] = 6;
                break;
            case "audio":
                mMainActivity.dialogSelectedPos[0] = 7;
                break;
            case "video":
                mMainActivity.dialogSelectedPos[0] = 8;
                break;
            default:
                mMainActivity.dialogSelectedPos[0] = 0;
                break;
        }
    }
    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }
    /**
     * Toggles between list and two-column grid, keeping the first visible row and telling the
     * application which manager is active, 0 for list and 1 for grid.
     */
    private void setLayoutManager() {
        try {
            // A failure to read the position is logged and the previous saved position is reused.
            findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        }catch (Exception mE){
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment setLayoutManager Exception:" + mE.toString());
        }
        if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (listLayoutManager == null)
                listLayoutManager = new LinearLayoutManager(getActivity());
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(gridLayoutManager);
        }
        // The list returns to the row that was first visible before the swap.
        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }
    /**
     * Opens the workspace management screen for the private space in the activity's main container
     * and adds it to the back stack.
     */
    @Override
    public void launchManageWorkspace(){
        Bundle bundle = new Bundle();
        bundle.putString("workspace_id", getPrivateSpaceObject(true).getPrivatespaceId());
        Fragment fragment = new ManageWorkspaceFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(com.zoho.work.drive.R.id.main_fragment, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }
    /**
     * The title and the selection count share the same toolbar spot; exactly one of them is
     * visible.
     */
    private void visibleToolbarTitle(){
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarSelectionCount.setVisibility(View.GONE);
    }
    private void visibleToolbarCount(){
        mToolbarTitle.setVisibility(View.GONE);
        mToolbarSelectionCount.setVisibility(View.VISIBLE);
    }


    /**
     * The returned files are written to the database with their new state and then removed from
     * the list.
     */
    private void deleteMultipleFilesObjectsFromList(List<Files> itemsLocation) {
        for (Files file: itemsLocation) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment deleteMultipleFilesObjectsFromList::"+file.name+":"+file.getResourceId()+":"+file.getParentId()+":"+file.getLibraryId());
            FilesLoader.insertOrUpdateFilesObject(file);
        }

        if(mWorkDriveListAdapter != null)
        {
            mWorkDriveListAdapter.removeFilesList(itemsLocation);
        }
    }


    @Override
    public void createNewFolder(final String folderName) {
        final Files folderFileObject = new Files();
        try {
            folderFileObject.changeName(folderName);
            folderFileObject.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
        } catch (NoSuchFieldException e) {
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment createNewFolder NoSuchFieldException:"+e.toString());
        }
        // The new folder's parent is the child list fragment's current folder.
        folderFileObject.setParentId(((FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment))).getCurrentFolderid());
        if(NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    showSimpleLoaderView();
                    // Request 18; onSuccessAPIObject stores the folder, adds it to the top of the
                    // list and tells the child fragment.
                    DocsSdkApiFetch.createNewSubFolder(folderFileObject, PrivateFilesListFragment.this, 18, zTeamDriveAPIConnector);

                }
            });
        }
        else
        {
            showToastMessage(23,getResources().getString(com.zoho.work.drive.R.string.check_internet_connection));
        }
    }


    /**
     * The argument becomes mFilesObject, so null means the root; the offset restarts at 0 and the
     * adapter list is emptied.
     */
    public void resetRecyclerView(Files mFilesObject) {
        this.mFilesObject = mFilesObject;
        currentOffset = 0;
        if(mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearListValues();
        }
    }

    private void doRefresh()
    {
        // The API connector is recreated before the reload.
        ZohoDocsApplication.reInitiateZDocsAPIConnector();
        isRefreshingClicked = true;
        clearSelectedListItems();

        currentOffset = 0;
        if (mCollaboratorsCriteria != null)//Already Loading Collaborators files and folders, So that requesting only Collaborators
        {
            loadCollaboratorsCriteria(mCollaboratorsCriteria,null);
        } else if (mQueryCriteria == null) {
            if (mFilesObject != null) {
                APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                loadDataFromAPI(76);
            } else if (getPrivateSpaceObject(true) != null) {
                APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                loadDataFromAPI(mItemType);
            }
        } else {

            updateListWithCriteria(mQueryCriteria,filterByTXT,sortByTXT,isOrderByAscending,false);

        }

    }

    /**
     * Returns the key string under which fetch records are stored for a list type. Type 46 has a
     * key only for a resource other than the loaded private space; for example 46 with the private
     * space's own id gives null. Unknown types use the my-folders key.
     */
    private String getAPIType(int viewType,String resourceId) {
        switch (viewType) {
            case 45:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.my_folders);

            case 76:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.sub_folder);

            case 46:
                if(resourceId != null && (privateSpaceObject == null || !privateSpaceObject.getPrivatespaceId().equalsIgnoreCase(resourceId)))
                {
                    return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.shared_with_me);
                }
                else {
                    return null;
                }

            case 47:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.trash);

            default:
                return ZohoDocsApplication.getInstance().getString(com.zoho.work.drive.R.string.my_folders);

        }
    }

    //<--------------------------------------------------------------------Listener Receivers---------------------------------------------------------------------->

    @Override
    public void updateUiForSyncedRecord(PexCrossProductMessageResponse records) {
        // After the superclass handles the synced record, the whole current list is refreshed.
        super.updateUiForSyncedRecord(records);
        swipeRefreshListener.onRefresh();
    }



    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener navigationActionListener) {
        this.navigationActionListener = navigationActionListener;
    }

    public void onFileUploadWMS(final String documentId, final int viewType) {
        if(NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The file is fetched with the given view type; onSuccessAPIObject adds it for
                    // 50 and 76.
                    DocsSdkApiFetch.getFileObjectListener(documentId, PrivateFilesListFragment.this, viewType, zTeamDriveAPIConnector);
                }
            });
        }

    }

    //<---------------------------------------------------------Multi Selection----------------------------------------------------------------------->
    @Override
    public void onRowIconClicked(int position) {
        // A tap or a long press on the row icon toggles that row's selection.
        if(mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }

    @Override
    public void onRowIconLongClicked(int position) {
        if(mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }



    private void toggleSelection(int position) {
        if(mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.toggleSelection(position);
        }
        // The count falls back to -1 when there is no adapter, which counts as no selection.
        mMultiSelectionCount = -1;
        if(mWorkDriveListAdapter != null) {
            mMultiSelectionCount =  mWorkDriveListAdapter.getSelectedItemCount();
            mWorkDriveListAdapter.getSelectedList();
        }
        if(mMultiSelectionCount > 0) {
            visibleMultiSelectionMenu(mMultiSelectionCount);
            visibleSelectionCountMenu(mMultiSelectionCount);
        }
        else {
            if (mItemType == 47) {
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
            } else
                visibleNormalMenu();
        }
    }

    /**
     * Shows the count in place of the title. Example: one row gives "1" followed by the singular
     * string; three rows use the plural string.
     */
    private void visibleSelectionCountMenu(int selectionCount) {
        visibleToolbarCount();
        if(selectionCount == 1) {
            mToolbarSelectionCount.setText(String.format("%d%s",selectionCount,getString(com.zoho.work.drive.R.string.file_selected)));
        }
        else {
            mToolbarSelectionCount.setText(String.format("%d%s",selectionCount,getString(com.zoho.work.drive.R.string.files_selected)));
        }
    }

    private void removeSelectedItems()
    {
        if(mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearSelections();
        }

    }


    private void loadCollaboratorsCriteria(QueryCriteria queryCriteria, Collaborators currentCollaboratorsObject) {
        // Nothing runs without a collaborator or while the fragment is detached.
        if(currentCollaboratorsObject == null || !isAdded())
        {
            return;
        }
        String collaboratorsAdpterKey = currentCollaboratorsObject.getName().trim();
        // Any earlier collaborator loader is destroyed first.
        LoaderManager.getInstance(this).destroyLoader(102);
        // User filters are read back from the shared rows by the collaborator's trimmed name
        // through loader 102; group filters have no local query and always use the server. The
        // filter type list must hold at least one entry.
        if(!queryCriteria.filterType.get(0).equals("group")) {
            Bundle loaderArgs = new Bundle();
            loaderArgs.putString("collaborator_name", collaboratorsAdpterKey);

            loaderArgs.putInt("item_type",102);
            LoaderManager.getInstance(this).restartLoader(102,loaderArgs,this);
        }

        // The server is asked when the filter is a group or when no fetch record with type 81
        // exists for this collaborator and space.
        boolean isAlreadyPageAvailable =  APIFetchLoader.isPagingIDExists(mCollaboratorsObject != null ? mCollaboratorsObject.getEmailId():getPrivateSpaceObject(true).getPrivatespaceId(), getPrivateSpaceObject(true).getPrivatespaceId(),81);
        if(queryCriteria.filterType.get(0).equals("group") || !isAlreadyPageAvailable) {
            if (NetworkUtil.isOnline()) {
                doCollaboratorsAPI(mCollaboratorsCriteria, getPrivateSpaceObject(true), 0);
            }
        }

    }



    private void loadInitialValues(int itemView,int arrayListCount)
    {

        // Without a private space the server fetch path runs instead; its success calls this
        // method again.
        if(privateSpaceObject != null) {
            switch (itemView) {
                case 45:

                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues TYPE_PRIVATE_FILES_VIEW:"+arrayListCount);
                    if (mRecyclerView != null && mWorkDriveListAdapter!=null) {
                        // Type 45 applies the saved view mode, shows the normal menu and always
                        // shows the FAB.
                        setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
                    }
                    visibleNormalMenu();

                    // The full loader shows only for a first page, when the offset is 0 or less.
                    if(arrayListCount <= 0) {
                         showSimpleLoader();
                    }

                    startDbLoader(45, privateSpaceObject.getPrivatespaceId(), 45, arrayListCount, true, isFolderFileFiltering(privateSpaceObject.getPrivatespaceId()));

                    floatingActionButton.show();

                    break;

                case 46:

                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues TYPE_SHARED_WITH_ME_FILES_VIEW:"+arrayListCount);

                    if(arrayListCount <= 0)
                    {
                         showSimpleLoader();
                    }

                    visibleNormalMenu();
                    // The shared list hides the FAB.
                    startDbLoader(46, privateSpaceObject.getPrivatespaceId(), 46, arrayListCount, true, isFolderFileFiltering(privateSpaceObject.getPrivatespaceId()));
                    fabButtonInvisible();
                    break;

                case 47:


                    // The trash is always shown as a single-column list.
                    setRecyclerViewMode(4001);

                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues TYPE_PRIVATE_FILES_TRASHED_VIEW:"+arrayListCount);

                    if(arrayListCount <= 0)
                    {
                        showSimpleLoader();
                    }


                    // Edition type 1 waits 500 ms before switching the menu to the empty selection
                    // mode; types 2 and 3 switch at once.
                    switch (mUserEditionType) {
                        case 1: {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    visibleMultiSelectionMenu(-1);
                                }
                            }, 500);
                            break;
                        }
                        case 2:
                        case 3:{
                            visibleMultiSelectionMenu(-1);
                            break;
                        }
                    }

                    startDbLoader(47, privateSpaceObject.getPrivatespaceId(), 47, arrayListCount, true, false);
                    fabButtonInvisible();

                    break;

                default:
                    PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues default:"+arrayListCount);

            }
        }
        else
        {
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment loadInitialValues privateSpaceObject NULL--------");

            getPrivateSpaceObjectFromAPI();
        }
  }


    /**
     * Loads the next page after the rows already shown, from the open folder or from the private
     * space root.
     */
    private void privateSpaceQueryServer() {
        // Example: with 50 rows shown the next offset is 49.
        currentOffset = mWorkDriveListAdapter.getCurrentList().size() - 1;
        if (mFilesObject != null && mFilesObject.getIsFolder()) {
            startDbLoader(mItemType, mFilesObject.getResourceId(), 76, currentOffset, true,false);
        } else {
            if(privateSpaceObject == null)
            {
                getPrivateSpaceObject(true);
            }
            startDbLoader(mItemType, privateSpaceObject.getPrivatespaceId(), mItemType, currentOffset, true,false);
        }
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        // The id is used inside SQL text below, hence the quote doubling.
        String resourceID = args.getString("docs_file_id");
        // Quotes are doubled so the id stays a single SQL string literal
        if (resourceID != null) {
            resourceID = resourceID.replace("'", "''");
        }
        args.getInt("item_type");
        // Offsets 0 and 1 both become 0.
        int offset = args.getInt("offset");
        if (offset <= 1) {
            offset = 0;
        }
        else
        {
            offset = args.getInt("offset");
        }
        Uri CONTENT_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_files_loader");
        StringBuffer selection = new StringBuffer();

        //This is for ordering the files and folders based on selection
        if (sortByValue == null) {
            // Missing sort preferences default to newest modified first.
            sortByValue = "last_modified";

        }

        // A null value and the literal text "null" both mean descending.
        if (sortOrderValue == null) {
            sortOrderValue = "desc";

        }
        else if(sortOrderValue.equalsIgnoreCase("null")){

            sortOrderValue = "desc";

        }

        // name sorts by file name, shared_time by the share time from the joined share table,
        // created_time by creation time and everything else by modification time.
        switch (sortByValue) {

            case "name":
                sortOrder = "file_name " + sortOrderValue;

                break;

            case "shared_time":
                sortOrder = "d.shared_time_in_millis " + sortOrderValue;

                break;

            case "created_time":
                sortOrder = "file_created_time_in_millisecond " + sortOrderValue;
                break;

            default:
                sortOrder = "file_modified_time_in_millis " + sortOrderValue;

                break;

        }

        // When set, only the folder part of each query is built.
        boolean isTodo = args.getBoolean("is_to_do_folder_filter", false);

        // Each query selects folders and then files of the same parent through union all, with the
        // folder select first; the limit of 50 applies to the whole union.
        switch (id) {
            case 45:

                if (isTodo) {
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2  order by " + sortOrder + ") as b limit 50");
                } else {
                    // For the private space root, files must also have the space as their library;
                    // folders and files both need status 1 or 2.
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2  order by " + sortOrder + ") as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + resourceID + "' and file_library_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");
                }
                break;

            case 47:

                if (isTodo) {
                    // The trash query keeps rows with status 51.
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status = 51  order by " + sortOrder + ") as b limit 50");

                } else {
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status = 51  order by " + sortOrder + ") as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status = 51 order by " + sortOrder + ") as b limit 50");

                }
                break;

            case 46: {


                if (isTodo) {
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and file_parent_id IS NULL and file_library_id IS NULL and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");
                } else {


                    // The shared list joins the share table; shared folders have no parent or
                    // library, while shared files are taken with any parent.
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and file_parent_id IS NULL and file_library_id IS NULL and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as a union all select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type != 'folder' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");

                }


                break;
            }


            case 102:
                String filterCollaborationKey = args.getString("collaborator_name");
                // Quotes are doubled so the name stays a single SQL string literal
                if (filterCollaborationKey != null) {
                    filterCollaborationKey = filterCollaborationKey.replace("'", "''");
                }
                if (isTodo) {
                    // The collaborator query keeps shared rows whose shared_by equals the given
                    // name.
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and d.shared_by = '" + filterCollaborationKey + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");
                } else {
                    selection.append("select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type = 'folder' and d.shared_by = '" + filterCollaborationKey + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as a union all select * from (select * from table_files_info join table_share_data d on d.share_file_id = file_id where file_type != 'folder' and d.shared_by = '" + filterCollaborationKey + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");

                }


                break;

            default: {
                if (isTodo) {
                    // The default branch is used for sub folders; its folder-only form omits the
                    // lower status bound.
                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status <= 2  order by " + sortOrder + ") as b limit 50");
                } else {

                    selection.append("select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2  order by " + sortOrder + ") as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '" + resourceID + "' and file_status >= 1 and file_status <= 2 order by " + sortOrder + ") as b limit 50");

                }


                break;
            }
        }
        // The offset clause is added for any non-zero offset argument, so an offset of 1 adds
        // "offset 0" and 49 adds "offset 49".
        if (args.getInt("offset", 0) != 0)
            selection.append(" offset " + offset);

        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onCreateLoader selection:"+selection);

        return new CursorLoader(ZohoDocsApplication.getContext(), CONTENT_URI, FilesLoader.filesProjection, selection.toString(), null, null) {
            @Override
            public Cursor loadInBackground() {
                Cursor cursor = super.loadInBackground();

                // The cursor is wrapped with the loader's arguments so onLoadFinished can read the
                // item type and offset.
                CursorWithBundleData filesBundleCursor = new CursorWithBundleData(cursor, args);
                return filesBundleCursor;

            }
        };
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        CursorWithBundleData cursorWithBundleData = (CursorWithBundleData) cursor;
        Bundle bundle = (Bundle) cursorWithBundleData.getData();
        int fileType = bundle.getInt("item_type");
        // The same rule as onCreateLoader: offsets of 1 or less become 0.
        int currentOffSet = bundle.getInt("offset") <= 1 ? 0 : bundle.getInt("offset");

        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onLoadFinished cursor:" + cursor.getCount() + ":" + isAdded() + ":" + isAdded());

        if (isAdded()) {
            // The cursor is turned into Files on the io scheduler and the result is handled on the
            // main thread.
            FilesLoader.getFilesListCallBack(cursor)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Files>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Files> filesArrayList) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView onLoadFinished:" + filesArrayList.size() + ":" + fileType + ":" + loader.getId());

                            // Collaborator results replace whatever the list held.
                            if (fileType == 102) {
                                isSubFolderFiles = false;
                                mWorkDriveListAdapter.isSubFolderFilesList(false);
                                resetRecyclerView(null);

                                if (mCollaboratorsSelectedObject != null && mCollaboratorsCriteria != null && onFragmentResume && filesArrayList.size() == 0 && mCollaboratorsSelectedObject instanceof Collaborators) {
                                    loadCollaboratorsCriteria(mCollaboratorsCriteria, mCollaboratorsObject);
                                }

                            }
                            onFragmentResume = false;
                            // Pending uploads for the current folder are shown again after every
                            // load.
                            retryFileUpload();

                            // Copy the offline state stored for these files onto the loaded list
                            Completable.fromAction(new Action() {
                                @Override
                                public void run() {
                                    if (!filesArrayList.isEmpty()) {
                                        // When the first file has a parent, one query fetches
                                        // every offline entry under that parent and each is
                                        // matched to the loaded file with the same resource id;
                                        // otherwise each file is looked up by its own id.
                                        if (filesArrayList.get(0).getParentId() != null) {
                                            String parentId = filesArrayList.get(0).getParentId();
                                            String whereClause = "file_parent_id = ?";
                                            String[] selectionArgs = new String[]{parentId};
                                            ArrayList<Files> offlineFolderList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(whereClause, selectionArgs);
                                            for (Files offlineFiles : offlineFolderList) {
                                                for (Files filesObj : filesArrayList) {
                                                    if (offlineFiles.getResourceId().equals(filesObj.getResourceId())) {
                                                        filesObj.setOfflineData(offlineFiles.getOfflineData());
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            for (Files filesObj : filesArrayList) {
                                                String fileName = filesObj.getResourceId();
                                                String whereClause = "file_id = ?";
                                                String[] selectionArgs = new String[]{fileName};
                                                ArrayList<Files> offlineFolderList = OfflineFoldersLoader.Companion.getOfflineFilesListFromQuery(whereClause, selectionArgs);
                                                if (!offlineFolderList.isEmpty())
                                                    filesObj.setOfflineData(offlineFolderList.get(0).getOfflineData());
                                            }
                                        }
                                    }
                                }
                            }).subscribeOn(Schedulers.io())
                                    .subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            BaseActivity.compositeDisposable.add(d);
                                        }

                                        @Override
                                        public void onComplete() {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----PrivateFilesListFragment onLoadFinished onSuccess onComplete------");
                                            if (getActivity() != null)
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onLoadRecyclerListView(filesArrayList, currentOffSet, true, 1);
                                                    }
                                                });
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----PrivateFilesListFragment onLoadFinished onSuccess onError:" + e.toString());
                                        }
                                    });


                            // The empty text is chosen by list type: the trash has its own
                            // message, every other list the general one.
                            if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getCurrentList().size() == 0) {
                                if (fileType == 47) {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.my_folder_trash_empty_msg));
                                } else {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.no_item_msg));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check PrivateFilesListFragment onLoadFinished onError:" + e.toString());
                            if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getCurrentList().size() == 0) {
                                if (fileType == 47) {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.my_folder_trash_empty_msg));
                                } else {
                                    mEmptyTextView.setText(mMainActivity.getResources().getString(R.string.no_item_msg));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoaderReset:" + loader.getId());
    }


    private void onLoadRecyclerListView(List<Files> filesList, int currentOffSet, boolean isFromDB, int typeId) {
        // With no list and no adapter the empty view shows. With no list but an adapter, the empty
        // view or the list shows depending on whether the adapter has rows.
        if (filesList == null && mWorkDriveListAdapter == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView showLottieNoFilesView 1------");
            showLottieNoFilesView();
            return;
        } else if (filesList == null) {
            if (mWorkDriveListAdapter.getItemCount() == 0) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView showLottieNoFilesView 2------");
                showLottieNoFilesView();
            } else {
                showRecyclerView();
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView filesList NULL------");
            return;
        } else if (mWorkDriveListAdapter != null) {
            // While a fetch is pending, database results only fill an empty adapter: an empty
            // result with no upload running is set as empty, a non-empty result is set, and an
            // adapter that already has rows is left for the fetch response.
            if (isApiInitiated && isFromDB) {
                if (mWorkDriveListAdapter.getItemCount() == 0 && filesList.size() == 0 && !ZohoDocsApplication.isFileUploading) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 1:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, false, null);
                } else if (mWorkDriveListAdapter.getItemCount() == 0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 2:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 3:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                }
            } else if (isApiInitiated) {
                // A server page appends to existing rows and fills an empty adapter.
                if (mWorkDriveListAdapter.getItemCount() > 0) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 4:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.addAllFilesList(filesList, true);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 5:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                }
            } else {
                // With no fetch pending, an empty database result clears existing rows, a
                // non-empty one appends to them and an empty adapter is filled.
                if (isFromDB) {
                    if (mWorkDriveListAdapter.getItemCount() > 0 && filesList.size() == 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 6:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                    } else if (mWorkDriveListAdapter.getItemCount() > 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 7:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.addAllFilesList(filesList, true);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 8:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                    }
                } else if (mWorkDriveListAdapter.isApiRunning) {
                    // A server result that arrives while the adapter's isApiRunning flag is set
                    // replaces the list.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 9:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                } else {
                    if (mWorkDriveListAdapter.getItemCount() > 0) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 10:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.addAllFilesList(filesList, true);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onLoadRecyclerListView 11:" + mWorkDriveListAdapter.getItemCount() + ":" + filesList.size() + ":" + currentOffset + ":" + typeId);
                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                    }
                }
            }
        }
        // Every path that reaches here clears the adapter's isApiRunning flag and stops the
        // refresh animations.
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.isApiRunning = false;
        }

        stopRefreshingLayouts();

    }

    private void doCollaboratorsAPI(QueryCriteria mQueryCriteria, PrivateSpace privateSpaceObject, int paginationOffset) {
        if (!(NetworkUtil.isOnline())) {
            return;
        }
        // Nothing runs offline or without a private space or criteria.
        if(privateSpaceObject == null || mQueryCriteria== null){
            return;
        }

        showSimpleLoader();
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connectorInstance) {
                Single.just(privateSpaceObject).flatMap(new Function<PrivateSpace, SingleSource<List<Files>>>() {
                            @Override
                            public SingleSource<List<Files>> apply(PrivateSpace privateSpace) throws Exception {
                                // The criteria object itself is given the page offset before the
                                // request.
                                mQueryCriteria.setOffset(paginationOffset);
                                return Single.just((List<Files>) connectorInstance.getStore(privateSpace).findAll("incomingfiles", mQueryCriteria).response);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesObjectArrayList) {
                                FilesLoader.insertFilesList(filesObjectArrayList);

                                // A full page of 50 fetches the next page. Example: 120 shared
                                // items mean requests at offsets 0, 50 and 100, and the third page
                                // of 20 ends it.
                                if (filesObjectArrayList.size() == 50) {
                                    doCollaboratorsAPI(mQueryCriteria, privateSpaceObject, paginationOffset + 50);
                                }

                                isSubFolderFiles = false;
                                if ((mWorkDriveListAdapter != null)) {
                                    mWorkDriveListAdapter.isSubFolderFilesList(false);
                                }

                                resetRecyclerView(null);

                                onLoadRecyclerListView(filesObjectArrayList, currentOffset, false, 8);
                                hideSimpleLoaderBasedOnCondition();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "----Check PrivateFilesListFragment onError 2:" + e.toString());

                                // SDK errors are shown to the user by title; other errors are only
                                // logged.
                                if (e instanceof SDKException) {
                                    Toast.makeText(getContext(), ((SDKException) e).getTitle(), Toast.LENGTH_LONG).show();
                                } else {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment doCollaboratorsAPI onError:" + e.toString());
                                }
                                hideSimpleLoaderBasedOnCondition();
                            }
                        });
            }
        });


    }
    @Override
    public void onSuccessAPIObjectList(List files, Object object, String docsId, boolean status, int requestType) {
        switch (requestType) {
            // Request 40, the sorted root list, stores the view preference and replaces the list
            // with the response.
            case 40:
                if (sortByValue != null) {
                    updateSortByTime(sortByValue);
                }
                updateFileViewPreference(mQueryCriteria);
                resetRecyclerView(mFilesObject == null ? null : mFilesObject);
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.clearListValues();
                    mWorkDriveListAdapter.setNewFilesList(files, true, null);
                }
                hideSimpleLoading();
                break;
            // The shared list always clears the cached shared rows before storing the response;
            // only the pull branch also hides the pull loader.
            case 46:

                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(46, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                } else {
                    deleteFilesOnRefresh(46, object, docsId);
                    hidePullToRefreshLoader();
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // After storing, the fetch record is written so the page counts as loaded,
                        // and the response is shown.
                        APIFetchLoader.insertApiFetchID(getAPIType(46, docsId), docsId, currentOffset);
                        isApiInitiated = false;
                        onLoadRecyclerListView(files, currentOffset, false, 3);
                        hideSimpleLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check PrivateFilesListFragment onError 4:" + e.toString());
                        isRefreshingClicked = false;
                        onLoadRecyclerListView(files, currentOffset, false, 4);
                        hidePullToRefreshLoader();
                    }
                });
                break;

            case 45:
                // Cached root rows are removed only for a pull to refresh or, on the first page,
                // while isPrivateSpaceIdExists is false.
                if (isRefreshingClicked) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onSuccessAPIObjectList Delete TYPE_PRIVATE_FILES_VIEW 1:" + docsId);
                    deleteFilesOnRefresh(45, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                } else if (currentOffset == 0 && !isPrivateSpaceIdExists) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onSuccessAPIObjectList Delete TYPE_PRIVATE_FILES_VIEW 2:" + docsId);
                    deleteFilesOnRefresh(45, object, docsId);
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(45, docsId), docsId, currentOffset);
                        isApiInitiated = false;
                        // At the root the stored rows are passed to startDbLoader; inside a folder
                        // the response is shown only when its first file belongs to the open
                        // folder.
                        if (currentFolderId == null) {
                            startDbLoader(45, privateSpaceObject.getPrivatespaceId(), 45, currentOffset, false, false);
                        } else if (files.size() > 0 && ((Files) files.get(0)).getParentId().equalsIgnoreCase(currentFolderId)) {
                            onLoadRecyclerListView(files, currentOffset, false, 2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check PrivateFilesListFragment onError 3:" + e.toString());
                    }
                });
                break;
            // The trash clears its cached rows only on a pull to refresh.
            case 47:
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(47, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(47, docsId), docsId, currentOffset);
                        isApiInitiated = false;
                        onLoadRecyclerListView(files, currentOffset, false, 5);
                        hideSimpleLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "----Check PrivateFilesListFragment onError 4:" + e.toString());
                        isApiInitiated = false;
                        onLoadRecyclerListView(files, currentOffset, false, 6);
                        hideSimpleLoading();
                    }
                });
                break;

            // Favourite changes are stored and updated in place, then the selection ends.
            case 49:
                if (files != null && mWorkDriveListAdapter != null) {
                    FilesLoader.insertFilesList(files);
                    mWorkDriveListAdapter.updateFilesList(files);
                }
                hideSimpleLoading();
                visibleNormalMenu();
                removeSelectedItems();
                break;
            case 56:
                // Each permanently deleted file loses its database row before the rows leave the
                // list.
                for (Object fileObject : files) {
                    Files fileObjects = (Files) fileObject;
                    DataBaseManager.getInstance().deleteTableBasedOnValues("table_files_info", "file_id", new String[]{fileObjects.getResourceId()});
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.removeFilesList(files);
                }
                hideSimpleLoading();
                removeSelectedItems();
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
                stopRefreshingLayouts();

                break;

            // Sub-folder pages follow the same delete rules as the root list.
            case 76:
                if (isRefreshingClicked) {
                    deleteFilesOnRefresh(76, object, docsId);
                    isRefreshingClicked = false;
                    hidePullToRefreshLoader();
                } else if (currentOffset == 0 && !isPrivateSpaceIdExists) {
                    deleteFilesOnRefresh(76, object, docsId);
                    hidePullToRefreshLoader();
                }

                FilesLoader.insertFilesListCallBack(files).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        APIFetchLoader.insertApiFetchID(getAPIType(76, docsId), docsId, currentOffset);
                        hideSimpleLoading();
                        isApiInitiated = false;
                        // The stored rows go to startDbLoader only when the response is for the
                        // folder on screen; otherwise the response is shown as it came.
                        if (docsId.equalsIgnoreCase(currentFolderId)) {
                            startDbLoader(43, docsId, 76, currentOffset, false, false);
                        } else {
                            onLoadRecyclerListView(files, currentOffset, false, 12);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment onSuccessAPIObjectList TYPE_SUB_FOLDER_FILES_PAGINATION onError:" + e.toString());
                        hideSimpleLoading();
                        isApiInitiated = false;
                    }
                });
                break;

            case 77:
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.clearListValues();
                      // The list is emptied at once, and the sorted response is shown 500 ms later
                      // together with the view preference update.
                      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                          @Override
                          public void run() {
                              List responseList = files;
                              if(mFilesObject!=null) {
                                  APIFetchLoader.deleteSingleRecord(mFilesObject.getResourceId(),mFilesObject.getParentId());
                              }
                              mWorkDriveListAdapter.setNewFilesList(responseList, true, null);
                              updateFileViewPreference(mQueryCriteria);
                              onLoadRecyclerListView(responseList, currentOffset, false, 7);
                              hideSimpleLoading();
                          }
                      },500);
                }
                break;
                case 80:
                if (files!=null){
                    // The collaborator table is replaced as a whole and a fetch record with type
                    // 80 is stored so onViewCreated does not fetch again.
                    DataBaseManager.getInstance().deleteRecord("table_collaborator_info",null,null);
                    CollaboratorLoader.insertCollaboratorList(files);
                    APIFetchLoader.insertApiFetchID((ZDocsPreference.instance.getPreferredTeamID()!=null?ZDocsPreference.instance.getPreferredTeamID():ZDocsPreference.instance.getPrivateSpaceID()), docsId, 80);
                }
                break;

                case 81:
                if (files!=null){
                    isSubFolderFiles = false;
                    mWorkDriveListAdapter.isSubFolderFilesList(false);
                    resetRecyclerView(null);
                    onLoadRecyclerListView(files,currentOffset,false,8);
                    // Records the collaborator fetch under the collaborator's email when one is
                    // selected, matching the check in loadCollaboratorsCriteria.
                    APIFetchLoader.insertApiFetchID((mCollaboratorsObject!=null?mCollaboratorsObject.getEmailId():docsId), docsId, 81);
                }
                break;

            case 79:
                if (files!=null){
                    // Files saved through the confirmation dialog, request 79, are written back
                    // and removed from the list.
                    deleteMultipleFilesObjectsFromList(files);

                }
                visibleNormalMenu();
                removeSelectedItems();
                hideSimpleLoading();
                break;

            // Request 87 carries a private space list; the first entry is used, stored under the
            // given user when one came with it, and the root list is loaded unless a restored
            // folder is showing.
            case 87:
                if (files.size()>0) {
                    privateSpaceObject = (PrivateSpace) files.get(0);
                    if (object != null) {
                        PrivateSpaceLoader.insertPrivateSpaceList(files, docsId, ((User) object).getId(), 4);
                    }
                    if(!isLocalBreadCrumbs){
                        loadInitialValues(mItemType,currentOffset);
                    }
                    PrivateSpaceLoader.insertPrivateSpaceAPIFetchDetails(files);
                }else {
                    showLottieNoFilesView();
                    hideSimpleLoading();
                }

                break;

            case 106:
                PexParentInfo parentInfo = (PexParentInfo)object;

                if (parentInfo!=null && parentInfo.getTeamId()!=null){
                    FilesLoader.insertFilesList(files);
                }else {
                    FilesLoader.insertFilesList(files);
                }
                // Restored files are added to the visible list when they belong to the open
                // folder's parent and library or to the private space; the trash list gets none.
                if(mItemType!=47){
                    if (parentInfo!=null && mFilesObject!=null && parentInfo.getParentID().equalsIgnoreCase(mFilesObject.getParentId()) && parentInfo.getLibraryId().equalsIgnoreCase(mFilesObject.getLibraryId())){
                        mWorkDriveListAdapter.addAllFilesList(files,true);
                    }else if (parentInfo!=null && privateSpaceObject!=null && parentInfo.getLibraryId().equalsIgnoreCase(privateSpaceObject.getPrivatespaceId())){
                        mWorkDriveListAdapter.addAllFilesList(files,true);
                    }
                }

                break;
            case 117:

                for (Object fileObject : files) {
                    Files fileObjects = (Files) fileObject;
                    // Put back writes the new status of each file and removes it from the trash
                    // list.
                    DataBaseManager.getInstance().updateSingleIntRecord("table_files_info", "file_status", fileObjects.status, "file_id = ? AND file_parent_id = ? ", new String[]{fileObjects.getResourceId(), fileObjects.getParentId()});
                }
                if (mWorkDriveListAdapter != null) {
                    mWorkDriveListAdapter.removeFilesList(files);
                }
                hideSimpleLoading();
                removeSelectedItems();
                visibleMultiSelectionMenu(-1);
                visibleToolbarTitle();
                stopRefreshingLayouts();
                break;

            case 4008:
                for (Files fileObject:(List<Files>) files){
                    // Favourite syncs store 1 or 0 and refresh each row from its stored copy.
                    int favoriteValue = fileObject.favorite.booleanValue() ? 1 : 0;
                    DataBaseManager.getInstance().updateQuery("table_files_info","file_favorite", String.valueOf(favoriteValue),"file_id",fileObject.getResourceId());
                    Files updatedObject = (Files)DataBaseManager.getInstance().getRow("table_files_info","file_id = ?",new String[]{String.valueOf(fileObject.getResourceId())},false);
                    if (updatedObject!=null){
                        mWorkDriveListAdapter.updateFileObject(updatedObject);
                    }
                }
                break;
            case 4010:
                PexParentInfo pexParentInfo1 = (PexParentInfo)((PexCrossProductMessageResponse)object).getPexParentInfo().get(0);
                // A move into a folder rewrites each file's parent and library and removes it from
                // the list here.
                if (pexParentInfo1!=null && pexParentInfo1.getParentResourceGroup().equals("FOLDER")){
                    for (Files fileObject:(List<Files>) files){
                        DataBaseManager.getInstance().updateQuery("table_files_info","file_parent_id", pexParentInfo1.getParentID(),"file_id",fileObject.getResourceId());
                        DataBaseManager.getInstance().updateQuery("table_files_info","file_library_id", pexParentInfo1.getLibraryId(),"file_id",fileObject.getResourceId());
                        Files removeObject = (Files)DataBaseManager.getInstance().getRow("table_files_info","file_id = ?",new String[]{String.valueOf(fileObject.getResourceId())},false);
                        mWorkDriveListAdapter.removeFileObject(removeObject);
                    }
                }
                // falls through: files already stored locally are dropped, the rest are inserted and shown
            case 4011:
                // Files that already have a stored row are dropped; the remaining ones are stored
                // and shown.
                PexParentInfo pexParentInfo = (PexParentInfo)((PexCrossProductMessageResponse)object).getPexParentInfo().get(0);
                List<Files> itemToRemove =new ArrayList<>();
                for(Files fileObject:(List<Files>) files){
                    Files removeFileObject = FilesLoader.getFileObject(fileObject.getResourceId());
                    if(removeFileObject!=null){
                        itemToRemove.add(removeFileObject);
                    }
                }
                files.removeAll(itemToRemove);
                if (files.size()>0 && pexParentInfo!=null) {
                    FilesLoader.insertFilesList(files);
                    onLoadRecyclerListView(files, -1, false, 9);

                }

                break;

            // Trashed files from sync are stored and removed from the list.
            case 4007:
                FilesLoader.insertFilesList(files);
                mWorkDriveListAdapter.removeFilesList(files);
                break;

            // This batch sync is only stored; the list is not touched.
            case 4016:
                FilesLoader.insertFilesList(files);
                break;
            default:
                hideSimpleLoading();
                break;
        }
    }

    private void deleteFilesOnRefresh(int type, Object generic, String fileId) {
        switch (type) {
            // The root list clears rows under the space with status 1 or 4.
            case 45:
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_parent_id = ? and file_library_id = ? and (file_status =? or file_status =? )", new String[]{fileId, fileId, String.valueOf(1), String.valueOf(4)});
                break;
            // The shared list clears every row without a parent and library.
            case 46:
                DataBaseManager.getInstance().deleteMultipleRecordsBasedOnValues("table_files_info", "file_parent_id IS NULL and file_library_id IS NULL");
                break;
            // The trash clears the library's rows with status 51.
            case 47:
                DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_library_id", "file_status"}, new String[]{fileId, String.valueOf(51)});
                break;
            // A sub folder clears the rows in the open folder's library whose parent is the given
            // id.
            case 76:
                if (mFilesObject != null) {
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_library_id", "file_parent_id"}, new String[]{mFilesObject.getLibraryId(), fileId});
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment deleteFilesOnRefresh default:"+fileId);
                break;
        }
        // The pull flag is cleared after any type, including unknown ones.
        isRefreshingClicked = false;
    }

    @Override
    public void onSuccessAPIObject(Object genericObject, boolean isHasMore, int type) {
        switch (type) {
            // A file fetched for a created resource, type 50, or an uploaded one, type 76, is
            // stored and added if it belongs to the list on screen.
            case 50:
                onAddFilesObject(1, (Files) genericObject);
                break;
            case 76:
                onAddFilesObject(2, (Files) genericObject);
                break;
            // Fetched file updates are stored and the row refreshed.
            case 105:
                onUpdateFilesObject(6, (Files) genericObject);
                break;
            // open the document in Writer
            case 66:
                if (genericObject != null) {
                    Files files = (Files) genericObject;
                    if (getActivity() != null) {
                        ZohoWriterUtils.openWriterDocument(getActivity(), files.getResourceId(), files.getParentId());
                    }
                }
                hideSimpleLoading();
                break;
            // open the document in Sheet
            case 64:
                Files files = (Files) genericObject;
                ZohoSheetUtils.openZohoSheet(getActivity(), true, files.getResourceId(), files.getParentId());
                hideSimpleLoading();
                break;
            case 123:
                onUpdateFilesObject(7, (Files) genericObject);
                break;
            case 68:
                hideSimpleLoading();
                break;
            // favourite state changed
            case 49:
                Files file = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(file);
                if (mWorkDriveListAdapter != null)
                    mWorkDriveListAdapter.updateFileObject(file);
                if (file.favorite)
                    showToastMessage(25,file.name + getContext().getResources().getString(R.string.status_msg_add_favourites));
                else
                    showToastMessage(26,file.name + getContext().getResources().getString(R.string.status_msg_remove_favourites));
                hideSimpleLoading();
                break;
            // A restored file leaves the trash: it is stored with its new state and removed from
            // the list.
            case 48:
                hideSimpleLoaderBasedOnCondition();
                Files deletedFile = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(deletedFile);
                if (mWorkDriveListAdapter != null)
                    mWorkDriveListAdapter.removeFileObject(deletedFile);
                break;
            // team settings
            case 120:
                Settings settings = (Settings) genericObject;
                teamAllowExternalSharing = settings.allowExternalSharing;
                SettingsLoader.insertOrUpdateSettingsObject(settings);
                break;
            // workspace; added to the navigation list when it belongs to the preferred team
            case 121:
                Workspace workspace = (Workspace) genericObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);
                if (mMainActivity != null && ZDocsPreference.instance.getPreferredTeamID() != null && workspace.getParentId() != null && workspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()))
                    mMainActivity.onAddTeamFolderFromNavigationList(workspace);
                break;
            // Another update type routed the same way as 105.
            case 132:
                onUpdateFilesObject(6, (Files) genericObject);
                break;
            // Status changes are stored and the row refreshed.
            case 13:
                Files updatedFile = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(updatedFile);
                mWorkDriveListAdapter.updateFileObject(updatedFile);
                break;
            // The file is removed from the list and its stored row deleted.
            case 14:
                hideSimpleLoaderBasedOnCondition();
                Files fileObject = (Files) genericObject;
                mWorkDriveListAdapter.removeFileObject(fileObject);
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{fileObject.getResourceId(), fileObject.getParentId()});
                break;
            // moved to trash: removed from the list, status set to 51
            case 9:
                Files trashedFile = (Files) genericObject;
                mWorkDriveListAdapter.removeFileObject(trashedFile);
                hideSimpleLoaderBasedOnCondition();
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_status", String.valueOf(51), "file_id", trashedFile.getResourceId());
                break;
            // rename
            case 25:
                Files renamedFile = (Files) genericObject;
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", renamedFile.name, "file_id", renamedFile.getResourceId());
                FilesLoader.insertOrUpdateFilesObject(renamedFile);
                if (mWorkDriveListAdapter != null)
                    mWorkDriveListAdapter.updateFileObject(renamedFile);
                hideSimpleLoading();
                break;
            // new sub folder created
            case 18:
                // The new folder goes to the top of the list, which scrolls up to show it.
                mNewlyCreatedSubFolder = (Files) genericObject;
                FilesLoader.insertOrUpdateFilesObject(mNewlyCreatedSubFolder);
                mWorkDriveListAdapter.addFileObject(mNewlyCreatedSubFolder);
                mRecyclerView.smoothScrollToPosition(0);
                showToastMessage(24, getResources().getString(R.string.new_folder_created));
                mNewlyCreatedSubFolder.setIsFolder(true);

                // The folder is also written through FileDbHandler; the completion callback runs
                // on the main dispatcher and does nothing.
                FileInfo generateFileObject = FilesLoader.convertFileInfoObject(mNewlyCreatedSubFolder);

                FileDbHandler.INSTANCE.insert(generateFileObject, new Continuation<Unit>() {
                    @Override
                    public CoroutineContext getContext() {
                        return Dispatchers.getMain();
                    }

                    @Override
                    public void resumeWith(Object o) {

                    }
                });

                ((FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment))).onNewFolderCreated();
                break;
            // sub folder details: the upload capability decides the FAB
            case 133:
                // The fetched folder replaces mFilesObject, and its upload capability decides the
                // FAB.
                mFilesObject = (Files) genericObject;
                if (mFilesObject !=null && mFilesObject.getCapabilities()!=null && mFilesObject.getCapabilities().getCanUploadFiles())
                    fabVisibility(true, true, false, 8);
                else
                    fabVisibility(true, false, false, 9);
                break;
            default:
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onSuccessAPIObject default-------");
                break;
        }
        // After any type the pull loader ends if it was running, and the full loader is hidden.
        if (isRefreshingClicked) {
            isRefreshingClicked = false;
            hidePullToRefreshLoader();
        }
        hideSimpleLoading();
    }

    private void onAddFilesObject(int type, Files filesObject) {
        if (filesObject == null) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onAddFilesObject NULL:"+type);
            return;
        }
        // The file is always stored, even when it belongs to a different folder than the one
        // shown.
        FilesLoader.insertOrUpdateFilesObject(filesObject);
        if (mWorkDriveListAdapter != null) {
            try{
                // The file is shown only when its parent is the private space at the root or the
                // open folder, or when it is a top-level entry of the shared root. An exception
                // such as a missing parent id is logged and the file is not shown.
                if (currentFolderId == null && filesObject.getParentId().equalsIgnoreCase(getPrivateSpaceObject(true).getPrivatespaceId())) {
                    onAddFilesObjectAsList(filesObject);
                } else if (mFilesObject != null && (mFilesObject.getResourceId().equalsIgnoreCase(filesObject.getParentId()))) {
                    onAddFilesObjectAsList(filesObject);
                } else if (currentFolderId == null && mItemType == 46) {
                    if (mFilesObject == null && filesObject.getParentId() == null) {
                        onAddFilesObjectAsList(filesObject);
                    } else if ((mFilesObject != null && filesObject.getParentId() != null) && (filesObject.getParentId().equalsIgnoreCase(mFilesObject.getParentId()))) {
                        onAddFilesObjectAsList(filesObject);
                    }
                } else if (currentFolderId == null && mFilesObject!=null && (mFilesObject.getResourceId().equalsIgnoreCase(filesObject.getParentId()))) {
                    onAddFilesObjectAsList(filesObject);
                }
                // Any pending move or copy destination type is reset.
                destinationItemType = -1;
            }catch (Exception e){
                PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onAddFilesObject Exception:"+e.toString());
            }
        }
    }

    private void onAddFilesObjectAsList(Files filesObject) {
        if (filesObject != null) {
            List<Files> fileslist = new ArrayList<>();
            fileslist.add(filesObject);
            // The single file goes through onLoadRecyclerListView and is then added to the adapter
            // as well.
            onLoadRecyclerListView(fileslist, currentOffset,false, 11);
            if (mWorkDriveListAdapter != null)
                mWorkDriveListAdapter.addFileObject(filesObject);
        }
    }

    private void onUpdateFilesObject(int type, Files filesObject) {
        if (filesObject == null) {
            return;
        }
        FilesLoader.insertOrUpdateFilesObject(filesObject);
        if (mWorkDriveListAdapter != null) {
            // In the shared list an update is only logged; in my folders the row updates when the
            // file sits in the open folder or, at the root, directly in the private space.
            if (mItemType == 46) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check PrivateFilesListFragment onUpdateFilesObject 1:"+filesObject.name + ":" + filesObject.favorite+":"+filesObject.getResourceId());
            } else if (mItemType == 45) {
                if (mFilesObject != null && filesObject.getParentId().equalsIgnoreCase(mFilesObject.getParentId())) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                } else if (currentFolderId != null && currentFolderId.equalsIgnoreCase(filesObject.getParentId())) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                } else if (currentFolderId == null && filesObject.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPrivateSpaceID())) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                }
            }
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean status,Object objectValue, String string, int type) {
        switch (type) {
            // A successful permanent delete removes the stored row and the list row.
            case 56:
                hideSimpleLoaderBasedOnCondition();
                if (status){
                    Files files = (Files)objectValue;
                    DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{files.getResourceId(), files.getParentId()});
                    mWorkDriveListAdapter.removeFileObject(files);
                }
                break;
            // A successful type 22 removes the stored row and reloads the current list.
            case 22:
                if (status) {
                    DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{String.valueOf(string)});
                    loadInitialValues(mItemType, currentOffset);
                }
                break;
        }
        // The pull loader ends after every boolean result.
        hidePullToRefreshLoader();
    }

    @Override
    public void onApiException(Throwable throwable, int type) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onApiException:"+type+":"+throwable.toString());
        // The token is checked after every API error.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        isApiInitiated = false;
        // Type 74 errors load the preferred team when no team object is set.
        if (type == 74 && mTeamObject == null)
            mTeamObject = TeamLoader.getPreferredTeam();
        if (isRefreshingClicked) {
            isRefreshingClicked = false;
            hidePullToRefreshLoader();
        }
        hideSimpleLoading();
        // An SDK error while paging a sub folder triggers a check whether that folder still
        // exists.
        if (type == 76 && throwable!=null && throwable instanceof SDKException){
            if (mFilesObject!=null)
              isSubFolderDeleted(mFilesObject);
        }
    }

    // Looks the folder up again; when that fails, the folder is treated as deleted and the home folder is opened
    private void isSubFolderDeleted( Files mFilesObject) {
        if (!NetworkUtil.isOnline() || mFilesObject==null)
            return;
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(mFilesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                    @Override
                    public SingleSource<Files> apply(String fileId) throws Exception {
                        return Single.just(zTeamDriveAPIConnector.getFileStore().find(fileId).response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        // When the folder still exists its stored copy is refreshed.
                        FilesLoader.insertOrUpdateFilesObject(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"----Check PrivateFilesListFragment onError 5:"+e.toString());
                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                        // The stored row is deleted only when both its id and parent are known.
                        openHomeFolder();
                        if (mFilesObject.getResourceId()!=null && mFilesObject.getParentId()!=null)
                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{mFilesObject.getResourceId(), mFilesObject.getParentId()});
                    }
                });
            }
        });
    }

    @Override
    public void onSDKException(Throwable throwable, String exception, int type) {
        PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check PrivateFilesListFragment onSDKException:"+type+":"+exception);
        isApiInitiated = false;
        if (isRefreshingClicked) {
            isRefreshingClicked = false;
            hidePullToRefreshLoader();
        }
        hideSimpleLoading();
        // The OAuth token is checked, and validatingZohoOAuthToken receives this fragment as its
        // listener.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        // Favourite sync errors hide the "Unauthorized access" message and all other errors hide
        // "Invalid OAuth token."; other messages are shown.
        if (type == 4008) {
            if (!exception.equalsIgnoreCase("Unauthorized access"))
                showToastMessage(27, exception);
        }else{
            if (!exception.equalsIgnoreCase("Invalid OAuth token."))
                showToastMessage(28, exception);
        }
        IAMOAuthToken.validatingZohoOAuthToken(exception, ZohoDocsApplication.getContext(), this);
    }

    /**
     * Disposables from API helpers join the activity's composite so they are disposed together.
     */
    @Override
    public void onRxDisposable(Disposable d) {
        BaseActivity.compositeDisposable.add(d);
    }

    /**
     * Stores whatever user the loader returns, including null.
     */
    @Override
    public void onDocsUserFetch(User user, int errorCode, boolean createdFirstTime) {
        if (user == null)
            currentUserObject = null;
        else
            currentUserObject = user;
    }

    /**
     * Types 45, 46, 47 and 76 fetch 50 files at currentOffset, with the loader only for a first
     * page; types 2 and 3 open the file picker or the camera for the current folder. Offline, the
     * list or the empty view shows with a toast.
     */
    private void loadDataFromAPI(final int itemType) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    switch (itemType) {
                        case 45:
                            isApiInitiated = true;
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment loadDataFromAPI TYPE_PRIVATE_FILES_VIEW---------" + currentOffset);
                            networkCancelSubject.onNext(true);
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            // The root page goes through getPrivateSpaceFilesAPICall, which
                            // cancels any earlier page request.
                            getPrivateSpaceFilesAPICall(zTeamDriveAPIConnector, privateSpaceObject, 45, currentOffset, 50);
                            break;
                        case 46:
                            isApiInitiated = true;
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            networkCancelSubject.onNext(true);
                            DocsSdkApiFetch.getPrivateSpaceSharedPagingList(privateSpaceObject, PrivateFilesListFragment.this, 46, currentOffset, 50, zTeamDriveAPIConnector, networkCancelSubject);
                            break;
                        case 47:
                            isApiInitiated = true;
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            networkCancelSubject.onNext(true);
                            DocsSdkApiFetch.getPrivateSpaceTrashList(privateSpaceObject, PrivateFilesListFragment.this, 47, currentOffset, 50, zTeamDriveAPIConnector);
                            break;
                        // Sub-folder pages use the open folder as store.
                        case 76:
                            isApiInitiated = true;
                            if (currentOffset <= 0) {
                                showSimpleLoader();
                            }
                            networkCancelSubject.onNext(true);
                            getSubFolderFilesAPICall(zTeamDriveAPIConnector, mFilesObject, currentOffset, 50, 76);
                            break;
                        // The picker targets the child's current folder or the private space.
                        case 2:
                            Fragment frag = getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
                            ZDocsUploads.fileUploadStartActivityForResult(ZDocsPreference.instance.getPrivateSpaceID(), ((FileListMainFragment) frag).getCurrentFolderid() == null ? privateSpaceObject.getPrivatespaceId() : ((FileListMainFragment) frag).getCurrentFolderid(), 2013, onAttachListener, getActivity());
                            break;
                        // The camera upload targets the open folder or the private space.
                        case 3:
                            ZDocsUploads.onDocsCameraUpload(getContext(), ZDocsPreference.instance.getPrivateSpaceID(), (mFilesObject == null ? privateSpaceObject.getPrivatespaceId() : mFilesObject.getResourceId()), 2016, onAttachListener);
                            break;
                        default:
                            hideSimpleLoading();
                            break;
                    }
                }
            });
        } else {
            hidePullToRefreshLoader();
            if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getItemCount() > 0) {
                showRecyclerView();
            } else {
                showLottieNoFilesView();
            }
            showToastMessage(29, getResources().getString(R.string.check_internet_connection));
        }
    }

    private void getPrivateSpaceFilesAPICall(ZTeamDriveAPIConnector zTeamDriveAPIConnector, PrivateSpace privateSpaceObject, final int itemType, final int offset, final int limit) {
        if (privateSpaceObject != null) {
            // Only the latest root page request stays active.
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Single.just(privateSpaceObject)
                    .flatMap(new Function<PrivateSpace, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(PrivateSpace privateSpace) throws Exception {
                            // The test counter is incremented when the request starts and
                            // decremented after either outcome, keeping it balanced.
                            BaseActivity.onEspressoIncrement();
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(offset);
                            queryCriteria.setLimit(limit);
                            return Single.just(zTeamDriveAPIConnector.getStore(privateSpace).findAll("files", queryCriteria).response);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Object>>() {
                        @Override
                        public void accept(List<Object> objects) throws Exception {
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check PrivateFilesListFragment getPrivateSpaceFilesAPICall Size:" + objects.size());
                            // The response is handed over with the private space as object and its
                            // id as docsId, so onSuccessAPIObjectList can key the fetch record.
                            onSuccessAPIObjectList(objects, PrivateFilesListFragment.this.privateSpaceObject, privateSpaceObject.getPrivatespaceId(), true, itemType);
                            BaseActivity.onEspressoDecrement();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            PrintLogUtils.getInstance().printLog(3, "", "-----Check PrivateFilesListFragment getPrivateSpaceFilesAPICall accept:" + throwable.getLocalizedMessage());
                            // Errors are reported as type 45 to onApiException.
                            onApiException(throwable, 45);
                            BaseActivity.onEspressoDecrement();
                        }
                    });
        }
    }

    private void getSubFolderFilesAPICall(ZTeamDriveAPIConnector zTeamDriveAPIConnector, Files filesObject, final int offset, final int limit, final int itemType) {
        if (filesObject != null) {
            if (disposable != null) {
                disposable.dispose();
            }
            disposable = Single.just(filesObject)
                    .flatMap(new Function<Files, SingleSource<List<Object>>>() {
                        @Override
                        public SingleSource<List<Object>> apply(Files files) throws Exception {
                            BaseActivity.onEspressoIncrement();
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(offset);
                            queryCriteria.setLimit(limit);
                            return Single.just(zTeamDriveAPIConnector.getStore(files).findAll("files", queryCriteria).response);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Object>>() {
                        @Override
                        public void accept(List<Object> objects) throws Exception {
                            // A pull loader is hidden as soon as the page arrives.
                            if (isRefreshingClicked) {
                                hidePullToRefreshLoader();
                            }
                            // The folder id becomes docsId, which decides in case 76 whether the
                            // stored rows or the response are shown.
                            onSuccessAPIObjectList(objects, filesObject, filesObject.getResourceId(), true, itemType);
                            BaseActivity.onEspressoDecrement();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onApiException(throwable, itemType);
                            BaseActivity.onEspressoDecrement();
                        }
                    });
        }
    }



    @Override
    public void deletedFilePutBack(int itemType, final Files filesObject) {
        // Put back sends the file as request 48, whose handler stores it and removes it from the
        // trash list.
        showSimpleLoaderBasedOnCondition();
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                DocsSdkApiFetch.saveFileObject(filesObject, PrivateFilesListFragment.this, 48, zTeamDriveAPIConnector);
            }
        });

    }

    @Override
    public void deletePermanently(int itemType, final Files deletePermanentlyFilesObject, boolean isConfirmed) {
        // Nothing happens without a file; the confirmed flag does not change the flow.
        if (deletePermanentlyFilesObject == null) return;
        if (NetworkUtil.isOnline()) {
            showSimpleLoaderBasedOnCondition();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // The response arrives as type 56 in onSuccessAPIBoolean.
                    DocsSdkApiFetch.DeleteFilesPermanently(deletePermanentlyFilesObject, PrivateFilesListFragment.this, 56, zTeamDriveAPIConnector);
                }
            });
        } else {
            showToastMessage(30, getResources().getString(R.string.check_internet_connection));
        }
    }

    private void retryFileUpload() {
        // Runs 500 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ArrayList<FileUploadModel> uploadFileList = null;
            // Pending uploads are looked up for the open folder, or for the private space at the
            // root.
            String fileParentId = mFilesObject != null && mFilesObject.getIsFolder() ? mFilesObject.getResourceId() : (privateSpaceObject != null && privateSpaceObject.getPrivatespaceId() != null ? privateSpaceObject.getPrivatespaceId() : null);
            if (fileParentId != null) {
                uploadFileList = FilesUploadLoader.getFileUploadList("FileParentID =? ", new String[]{fileParentId});
            }
            // Pending entries hide the loaders and go to getUploadDetailList; none left means any
            // upload rows are removed. The retry fetch record with type 561 is written in every
            // case.
            if (uploadFileList != null && uploadFileList.size() > 0) {
                onHideRefreshLoader(1);
                getUploadDetailList(uploadFileList);
                APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
            } else if (uploadFileList != null && uploadFileList.size() == 0) {
                mWorkDriveListAdapter.removeUploadingFiles();
                APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
            } else {
                APIFetchLoader.insertApiFetchID("retry_file_upload", "retry_file_upload", 561);
            }
            // Empty upload folders are cleaned up and the upload URL is refreshed every time.
            FilePathUtils.deleteEmptyUploadFolder();
            UploadRetrofitBuilder.getRequiredUploadURL();
        }, 500);
    }

    private void getUploadDetailList(ArrayList<FileUploadModel> mList) {
        if (mList != null) {
            ArrayList<UploadDetail> uploadList = new ArrayList<>();
            for (FileUploadModel files : mList) {
                // Entries whose local file still exists and whose status is not 2 are resumed; all
                // others are deleted from the upload table.
                if (new File(Uri.parse(files.getLocalFileLocation()).getPath()).exists() && files.getUploadStatus() != 2) {
                    int filesStatus = files.getUploadStatus();
                    // Offline, each resumed entry is given status 4.
                    if (!NetworkUtil.isOnline()) {
                        filesStatus = 4;
                    }
                    UploadDetail uploadDetail = new UploadDetail(Uri.parse(files.getLocalFileLocation()), files.getFileName(), files.getLocalFileLocation(), files.getTeamFolderID(), files.getFileUploadID(), files.getFileParentID(), files.eventID, files.retryCount, filesStatus, files.getCompletedRatio());
                    uploadList.add(uploadDetail);
                } else {
                    FilesUploadLoader.deleteUploadFileBasedOnUploadID(files.fileUploadID);
                    uploadList.remove(files);
                }
            }
            // The empty view hides so the upload rows can be seen.
            if (lottieNoFilesViewContainer.getVisibility() == View.VISIBLE) {
                lottieNoFilesViewContainer.setVisibility(View.GONE);
                mNoFileRefreshLayout.setVisibility(View.GONE);
            }
            // Resumed uploads are added to the list, the upload service starts and the list
            // scrolls to the top; with none left the upload rows are removed.
            if (uploadList.size() > 0) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().toString(), "-----Check PrivateFilesListFragment mWorkDriveListAdapter addUploadList 1-------");
                mWorkDriveListAdapter.addUploadList(uploadList);
                startUploadService(uploadList);
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                mWorkDriveListAdapter.removeUploadingFiles();
            }
        }
    }

    private void startUploadService(ArrayList<UploadDetail> uploadFilesList) {
        if (NetworkUtil.isOnline() && getActivity() != null && uploadFilesList.size() > 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getActivity(), UploadRetrofitService.class);
                    intent.putParcelableArrayListExtra("file_name_list", uploadFilesList);
                    intent.setAction("start_upload_service");
                    if (getActivity() != null) {
                        // From Android 8 onward the service is started as a foreground service,
                        // since those versions restrict background service starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(intent);
                        } else {
                            if (getActivity() != null) {
                                getActivity().startService(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Confirms before a permanent delete sent as request 56; the no button only logs.
     */
    private void deleteFilePermanentlyAlertDialog(final Files filesDelete) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.document_delete_permanent_dialog_message);
        builder.setPositiveButton(getString(R.string.alert_dialog_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            DocsSdkApiFetch.DeleteFilesPermanently(filesDelete, PrivateFilesListFragment.this, 56, zTeamDriveAPIConnector);
                        }
                    });
                } else {
                    showToastMessage(31, getResources().getString(R.string.check_internet_connection));
                }
            }
        });
        builder.setNegativeButton(getString(R.string.alert_dialog_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment deleteFilePermanently setNegativeButton:" + filesDelete.name);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /*
     * Clears the breadcrumbs when the root folder is clicked
     */
    @Override
    public void onRootFolderClicked(String rootFolder, final Workspace workspaceObject, Files filesObject) {
        clearBreadCrumbsList();
    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String rootFolder, PrivateSpace privateSpaceObject, Files mFilesObject) {
        // The FAB is hidden in the trash and shown elsewhere, and the child list is rebuilt for
        // the current type.
        if (mItemType == 47) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check PrivateFilesListFragment onSubFolderClicked onPrivateSpaceRootFolderClicked TYPE_PRIVATE_FILES_TRASHED_VIEW------");
        Bundle bundle = new Bundle();
        bundle.putInt("fileType", mItemType);
        initFileListFragment(bundle);
    }

    @Override
    public void onSubFolderClicked(String folderId, Files filesObject) {

        // Runs when there is a folder id, a folder object or an open folder.
        if (!TextUtils.isEmpty(folderId) || filesObject != null || mFilesObject != null) {
            // A folder id without its object is resolved from the database.
            if (!TextUtils.isEmpty(folderId) && filesObject == null) {
                filesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{folderId});
            }

            // Pending page requests and the current loader are cancelled only while attached.
            if (isAdded()) {
                if(disposable != null){
                    disposable.dispose();
                }
                LoaderManager.getInstance(this).destroyLoader(mCurrentDBLoaderID); //clearing the existing loader if any
                stopRefreshingLayouts();
            }
            clearSelectedListItems();
            showSimpleLoader();

           // The folder becomes mFilesObject before its id is added to the breadcrumbs.
           resetRecyclerView(filesObject);
            loadHeaderFiles(folderId);
            currentFolderId = folderId;
            currentOffset = 0;

            // A folder with its own view preference brings its sort and filter choices; a folder
            // with upload capability shows the FAB, which is never hidden here.
            if (filesObject != null && filesObject.getViewPref() != null) {
                this.sortByValue = filesObject.getViewPref().getSortBy();
                this.sortOrderValue = filesObject.getViewPref().getSortOrder();
                this.filterByValue = filesObject.getViewPref().getFilteredBy();
                getSortOrderPosition(sortByValue);
                getSortOrder(sortOrderValue);
                getFilterByPosition(filterByValue);

                if (filesObject != null && filesObject.getCapabilities() != null && filesObject.getCapabilities().getCanUploadFiles()) {
                    isFabButtonVisible = true;
                    floatingActionButton.show();
                }

            }
            // The created-time flag follows whatever sort key is now active.
            if (sortByValue != null) {
                updateSortByTime(sortByValue);
            }

            //newly created sub folder: record its API fetch entry
            if (mNewlyCreatedSubFolder != null && filesObject != null && mNewlyCreatedSubFolder.getResourceId().equalsIgnoreCase(filesObject.getResourceId())) {
                APIFetchLoader.insertApiFetchID(getAPIType(76, filesObject.getResourceId()), filesObject.getResourceId(), currentOffset);
            }


            // The adapter is told it shows sub-folder files before the folder's rows are
            // requested.
            isSubFolderFiles = true;
            mWorkDriveListAdapter.isSubFolderFilesList(true);
            startDbLoader(43, folderId, 76, currentOffset, true, isFolderFileFiltering(folderId));
            mNewlyCreatedSubFolder = null; //resetting the newly created sub folder
            // Sort and filter criteria from the previous folder do not carry over.
            resetQueryCriteria();
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment onSubFolderClicked currentOffset:" + currentOffset);

        }
    }

    /**
     * Saves the breadcrumb folder ids as the last accessed sub folders.
     */
    private void setBreadCrumbsList() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String resourceId : folderNavigationListID) {
            stringBuilder.append(resourceId);
            stringBuilder.append(";");
        }
        // Example: [A, B] is stored as "A;B;"; onViewCreated splits it back, dropping the trailing
        // empty part.
        ZFCMPreference.instance.saveLastAccessedSubFolders(stringBuilder.toString());
    }

    private void clearBreadCrumbsList() {
        ZFCMPreference.instance.clearLastAccessedSubFolders();
    }

    public boolean allowBackPressed() {

        // Returns true, letting the activity handle back, only with no breadcrumbs. Otherwise the
        // last folder is popped and the bar goes to the new last one, or home when only one was
        // open. Example: [A, B, C] becomes [A, B] and opens B at position 1.
        if (folderNavigationListID.size() > 0) {
            if (mFolderNavigationAdapter != null) {
                if (folderNavigationListID.size() - 1 > 0) {
                    folderNavigationListID.remove(folderNavigationListID.size() - 1);
                    mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
                    int position = folderNavigationListID.size() - 1;
                    mFolderNavigationAdapter.goToFolder(folderNavigationListID.get(position).toString(), position);
                } else if (folderNavigationListID.size() - 1 == 0) {
                    openHomeFolder();
                }
            }
            // With breadcrumbs present back is consumed even when no bar adapter exists.
            return false;
        } else {
            return true;
        }

    }

    /**
     * Asks the child list fragment; false when the child is missing.
     */
    public boolean onBackPressed() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment));
        if (fragment instanceof FileListMainFragment) {
            return ((FileListMainFragment) fragment).onBackPressed();
        }
        return false;
    }

    /**
     * Registers the WMS listeners for UI updates, resource changes, batch fetches, settings and
     * team folder membership, then applies the incoming cross-product message to the database.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        OnUpdateUIListener onUpdateUIListener = new OnUpdateUIListener() {

            @Override
            public void onUpdateUi(Object files, PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment OnUpdateUIListener-------");
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onThumbnailCreated-------");
                // A thumbnail update for the preferred team refreshes the stored file's row, or
                // fetches the file as type 123 when it is not stored.
                if(pexResponse != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexResponse.getrESOURCEID() != null && pexResponse.getrESOURCEID() != null){
                    Files files = FilesLoader.getFilesObjectFromDB("file_id = ?",false,new String[]{pexResponse.getrESOURCEID()});
                    if(files != null) {
                        onUpdateFilesObject(8, files);
                    }else if(NetworkUtil.isOnline()){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                DocsSdkApiFetch.getFileObjectListener(pexResponse.getrESOURCEID(), PrivateFilesListFragment.this, 123, connector);
                            }
                        });
                    }
                }
            }

            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onUpdateUserPreference-------");
                if(response != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    // The resource type in the outer message picks the table: 14 workspaces, 1001
                    // files, 20 the private space. A layout type wins over sort fields.
                    switch (pexMessage.getrESOURCETYPE()) {
                        case 14:
                            if(pexMessage.getLayoutType() != null){
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                        case 1001:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onUpdateUserPreference WMS-userPreference----");
                            if(pexMessage.getLayoutType() != null){
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            break;
                        case 20:
                            if(pexMessage.getLayoutType() != null){
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());
                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(),pexMessage.getSortOrder());
                            }
                            // The private space preferences are read again from the database so
                            // new loads use them.
                            privateSpaceObject = null;
                            getPrivateSpaceObject(true);

                            if (getPrivateSpaceObject(true) != null) {
                                privateSpaceObject = getPrivateSpaceObject(true);
                                sortByValue = privateSpaceObject.getViewPref().getSortBy();
                                sortOrderValue = privateSpaceObject.getViewPref().getSortOrder();
                                filterByValue = privateSpaceObject.getViewPref().getFilteredBy();
                            }
                            break;
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onUpdateUserPreference NULL----");
                }
            }
        };

        OnResourceAddedListener onResourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceAdded-------");
                // READ operations fill in access times. CREATE and UPLOAD under the private space
                // or a file are fetched as 50 and 76 for display.
                if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")) {
                    onWMSReadOperation(pexMessage);
                }else if(pexMessage.getpARENTMODELNAME() != null && pexMessage.getpARENTMODELNAME().equalsIgnoreCase("privatespace")){
                    if(pexMessage.getoPERATION().equals("CREATE")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }else if(pexMessage.getoPERATION().equals("UPLOAD")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 76);
                    }
                }else if(pexMessage.getpARENTMODELNAME() != null && pexMessage.getpARENTMODELNAME().equalsIgnoreCase("file")){
                    if(pexMessage.getoPERATION().equals("CREATE")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }else if(pexMessage.getoPERATION().equals("UPLOAD")){
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 76);
                    }
                }else if(pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("UPLOAD")){
                    // Only this audit status code makes the adapter drop the upload through
                    // handleUploadError. Every other status code on an UPLOAD under an
                    // unrecognised parent goes to handelFileUploadWMS.
                    if (pexMessage.getaUDITINFO().getStatusCode().equals("D9202")) {
                        mWorkDriveListAdapter.handleUploadError(pexMessage.getaUDITINFO().getUploadId());
                    } else {
                        handelFileUploadWMS(pexMessage);
                    }
                }else if(pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("ORGANIZE_SHARE")){
                    // A share reorganised in the shared list reloads the current page from the
                    // server; other lists fetch the resource as a created file.
                    if (mItemType == 46) {
                        if (getPrivateSpaceObject(true) != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ( mFilesObject != null) {
                                        APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        loadDataFromAPI(76);
                                    } else {
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                                        loadDataFromAPI(mItemType);
                                    }
                                }
                            });

                        }
                    } else {
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }
                }else if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("UPLOAD")){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceAdded PEX_UPLOAD 3:"+pexMessage.getoPERATION());
                    handelFileUploadWMS(pexMessage);
                }
            }

            @Override
            public void onRestoreTeamFolder(final PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder-------");
                if(pexMessage != null && pexMessage.getoPERATION() != null) {
                    if (NetworkUtil.isOnline()) {
                        // A restored team folder of the preferred team is fetched as a workspace,
                        // request 121.
                        if (pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), PrivateFilesListFragment.this, 121, connector);
                                }
                            });
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder Else 1--------");
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder Else 2--------");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onRestoreTeamFolder Else 3------");
                }
            }
        };

        OnResourceRemoveListener onResourceRemoveListener = new OnResourceRemoveListener() {

            @Override
            public void onResourceDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onResourceDeleted-------");
                // Deletions are only logged.
                if(pexMessage.getoPERATION().equals("CREATE")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onResourceDeleted PEX_CREATE:" + pexMessage);
                }else if(pexMessage.getoPERATION().equals("UPLOAD")){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onResourceDeleted PEX_UPLOAD:"+pexMessage);
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onResourceDeleted Else:"+pexMessage.getoPERATION());
                }
            }

            @Override
            public void onResourceTrashed(final PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceTrashed-------");
                if (pexMessage.getPexParentInfo() != null) {
                    for (final PexParentInfo parentInfo : pexMessage.getPexParentInfo()) {
                        // Trash under other parent groups only stores the files, type 4016, and
                        // only for the FILE group; trash under the private space or a folder also
                        // removes them from the list, type 4007.
                        if (!parentInfo.getParentResourceGroup().equalsIgnoreCase("privateSpace") && !parentInfo.getParentResourceGroup().equalsIgnoreCase("folder")) {
                            if (pexMessage.getrESOURCEGROUP().equalsIgnoreCase("FILE")) {
                                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                        DocsSdkApiFetch.getFilesForBatchSync(parentInfo.getParentID(), pexMessage.getActionID(), pexMessage, PrivateFilesListFragment.this, 4016, connector);
                                    }
                                });

                            }
                        } else {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    DocsSdkApiFetch.getFilesForBatchSync(parentInfo.getParentID(), pexMessage.getActionID(), pexMessage, PrivateFilesListFragment.this, 4007, connector);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onResourceRestored(final PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onResourceRestored-------");
                if (pexMessage != null) {
                    // A RESTORE under the private space or a folder fetches the restored files as
                    // type 106.
                    if (pexMessage.getoPERATION().equalsIgnoreCase("RESTORE")) {
                        final PexParentInfo pexParentInfo = pexMessage.getPexParentInfo().get(0);
                        if (pexParentInfo != null) {
                            if (pexParentInfo.getParentResourceGroup().equalsIgnoreCase("privatespace") || pexParentInfo.getParentResourceGroup().equalsIgnoreCase("folder")) {
                                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                        DocsSdkApiFetch.getFilesListBasedOnWMSActionID(pexParentInfo, pexParentInfo.getParentID(), pexMessage.getActionID(), PrivateFilesListFragment.this, 106, connector);
                                    }
                                });

                            }
                        }
                    }
                }
            }
        };

        // Batch operations are fetched by getWMSBatchFileFromServer.
        OnFetchBatchFileListener onFetchBatchFileListener = new OnFetchBatchFileListener() {
            @Override
            public void onFetchBatchFiles(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsPexCrossProductMessage onFetchBatchFiles---");
                getWMSBatchFileFromServer(pexMessage);
            }
        };

        OnWorkDriveSettingsListener onWorkDriveSettingsListener = new OnWorkDriveSettingsListener() {
            @Override
            public void onUpdateTeamSettings(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onUpdateTeamSettings-------");
                getZohoWorkDriveSettingsObject(pexResponse);
            }

            @Override
            public void onUpdateWorkspaceSettings(PexCrossProductMessageResponse pexResponse) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onUpdateWorkspaceSettings-------");
                // New workspace settings drop the fetch records under that workspace so its lists
                // are fetched again.
                if(pexResponse != null && pexResponse.getrESOURCEID() != null) {
                    APIFetchLoader.deleteAllRecordBasedOnParentID(pexResponse.getrESOURCEID());
                }
            }
        };

        OnTeamFolderMemberActionListener onTeamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onTeamFolderMemberAdded-------");
                /**No action is needed when Member is invited*/
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment WMS onTeamFolderMemberDeleted-------");
                // A removed share in the shared list reloads the current page; elsewhere the
                // resource is fetched as a created file.
                if(pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equalsIgnoreCase("DELETE_SHARE")) {
                    if (mItemType == 46) {
                        if (getPrivateSpaceObject(true) != null && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mFilesObject != null) {
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        APIFetchLoader.deleteSingleRecord(getAPIType(76, mFilesObject.getResourceId()), mFilesObject.getParentId());
                                        loadDataFromAPI(76);
                                    } else {
                                        mWorkDriveListAdapter.isApiRunning = true;
                                        APIFetchLoader.deleteSingleRecord(getAPIType(mItemType, getPrivateSpaceObject(true).getPrivatespaceId()), getPrivateSpaceObject(true).getPrivatespaceId());
                                        loadDataFromAPI(mItemType);
                                    }
                                }
                            });

                        }
                    } else {
                        onFileUploadWMS(pexMessage.getrESOURCEID(), 50);
                    }
                }
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onTeamFolderMemberRoleChanged NULL-------");
            }

            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                // A device removal that carries a device id shows the logout alert when hosted by
                // MainActivity.
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    if(pexMessage.getaUDITINFO().getDeviceId() != null){
                        if(getActivity() != null && getActivity() instanceof MainActivity){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity) getActivity()).showLogoutAlert(com.zoho.work.drive.R.string.admin_removed_your_device);
                                }
                            });
                        }else{
                            if(getActivity() != null){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin Activity:"+pexMessage.getaUDITINFO().getDeviceId()+":"+getActivity());
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin Activity NULL:"+pexMessage.getaUDITINFO().getDeviceId());
                            }
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin Device ID NULL-----");
                    }
                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onDeviceRemovedByAdmin NULL-----");
                }
            }

        };

        // All six listeners are set on the shared util before updateDbField is called with the
        // message.
        DocsWMSDbUpdateUtil docsWMSDbUpdateUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSDbUpdateUtil.setOnUpdateUIListener(onUpdateUIListener);
        docsWMSDbUpdateUtil.setOnResourceAddedListener(onResourceAddedListener);
        docsWMSDbUpdateUtil.setOnResourceRemoveListener(onResourceRemoveListener);
        docsWMSDbUpdateUtil.setOnFetchBatchFileListener(onFetchBatchFileListener);
        docsWMSDbUpdateUtil.setOnWorkspaceSettingsListener(onWorkDriveSettingsListener);
        docsWMSDbUpdateUtil.setOnTeamFolderMemberActionListener(onTeamFolderMemberActionListener);
        docsWMSDbUpdateUtil.updateDbField(pexMessage);
    }

    /**
     * Method to handle files upload for WMS operation
     **/
    private void handelFileUploadWMS(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        if (pexCrossProductMessageResponse.getaUDITINFO() != null) {
            // Needs both a status code and an upload id.
            if (pexCrossProductMessageResponse.getaUDITINFO().getStatusCode() != null && pexCrossProductMessageResponse.getaUDITINFO().getUploadId() != null) {
                String stautsMessage = pexCrossProductMessageResponse.getaUDITINFO().getStatusCode();
                String uploadID = pexCrossProductMessageResponse.getaUDITINFO().getUploadId();

                // D201, D9102 and any other code are only logged; D9219 cancels the stored upload
                // with that id through onCancelClick.
                if (stautsMessage.equalsIgnoreCase("D201")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateFilesListFragment handelFileUploadWMS 1:" + uploadID);

                } else if (stautsMessage.equalsIgnoreCase("D9102")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateFilesListFragment handelFileUploadWMS 2:" + uploadID);

                } else if (stautsMessage.equalsIgnoreCase("D9219")) {
                    PrintLogUtils.getInstance().printLog(4, getClass().getName(), "----Check FolderTabFragment onFileUploadWMS 3:" + stautsMessage);
                    UploadDetail uploadDetail = FilesUploadLoader.getUploadDetailObject(uploadID, NetworkUtil.isOnline());
                    if (uploadDetail != null) {
                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "----Check FolderTabFragment onFileUploadWMS 3 UploadDetail:" + uploadDetail.fileName);
                        onCancelClick(uploadDetail);
                    } else {
                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "----Check FolderTabFragment onFileUploadWMS 3 UploadDetail NULL-----");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check PrivateFilesListFragment handelFileUploadWMS 3:" + uploadID);
                }
            }
        }
    }

    /**
     * Method to handle read/unread operation from WMS
     *
     **/

    private void onWMSReadOperation(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // Only messages for the preferred team are handled, and only when online.
        if (NetworkUtil.isOnline() && pexCrossProductMessageResponse.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null && pexCrossProductMessageResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {

                    if (pexCrossProductMessageResponse.getrESOURCEID() != null) {

                        Single.just(pexCrossProductMessageResponse.getrESOURCEID())
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String folderID) throws Exception {
                                        Files folderObject = connector.getFileStore().find(folderID).response;
                                        return Single.just(folderObject);
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files folderbject) {
                                        if (folderbject != null) {
                                            // A fetched file without an access time takes the
                                            // message's sent time before it is stored.
                                            if (folderbject.getUserAccessTimeInMillis() == null) {
                                                if(pexCrossProductMessageResponse.getwMSSENTTIME() != null) {
                                                    folderbject.setUserAccessTime(pexCrossProductMessageResponse.getwMSSENTTIME());
                                                }
                                            }
                                            FilesLoader.insertOrUpdateFilesObject(folderbject);
                                        } else {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment onWMSReadOperation NULL--------");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof SDKException) {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment checkTeamFolderPermission onError 1:" + ((SDKException) e).getTitle());

                                        } else {
                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check PrivateFilesListFragment checkTeamFolderPermission onError 2:" + e.toString());
                                        }
                                    }
                                });


                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment wmsUpdateCurrentTeamFolder Permission NULL-----");
                    }
                }
            });
        }
    }


    private void wmsUpdateDeleteOperations(PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // UPDATE_UNREAD goes to the activity; a workspace DELETE removes that workspace whether or
        // not it belongs to the preferred team.
        if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equals("UPDATE_UNREAD")) {

            if (mMainActivity != null) {

                mMainActivity.onWMSUnReadOperation(pexCrossProductMessageResponse);
            }

        } else if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE") && pexCrossProductMessageResponse.getrESOURCEGROUP().equalsIgnoreCase("workspace") && ZDocsPreference.instance.getPreferredTeamID() != null && pexCrossProductMessageResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {

            deleteWMSTeamFolder(pexCrossProductMessageResponse);
        } else if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE") && pexCrossProductMessageResponse.getrESOURCEGROUP().equalsIgnoreCase("workspace")) {

            deleteWMSTeamFolder(pexCrossProductMessageResponse);
        }
    }

    private void deleteWMSTeamFolder(PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // The workspace row is deleted first.
        DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"workspace_id"}, new String[]{pexCrossProductMessageResponse.getrESOURCEID()});
        // When the deleted workspace was the preferred one of the preferred team, the first
        // remaining workspace becomes preferred.
        if (pexCrossProductMessageResponse.getrESOURCEID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredWorkSpaceID()) && ZDocsPreference.instance.getPreferredTeamID() != null && pexCrossProductMessageResponse.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            Workspace workspace = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());

            ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        }
    }

    /**
     * Method to get WorkDrive settings for specific team
     **/
    private void getZohoWorkDriveSettingsObject(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // The team's settings are fetched as request 120, handled in onSuccessAPIObject.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                if (NetworkUtil.isOnline()) {
                    DocsSdkApiFetch.getWorkspaceSettingsObject(pexCrossProductMessageResponse.gettEAMID(), PrivateFilesListFragment.this, 120, connector);
                }
            }
        });
    }

    /**
     * Method to update UI from sync data
     **/
    public void updateUiFromSyncedData(final Files resultFile, final PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        // Refetches the resource as type 105, which updates its stored row and list row.
        if (pexCrossProductMessageResponse.getrESOURCEID() != null) {
            getFileFromServer(pexCrossProductMessageResponse.getrESOURCEID(), 105);
        }
    }

    /**
     * Method to query files info from server
     **/

    public void getFileFromServer(final String fileID, final int typeFileObject) {
        // The fetched file goes to onSuccessAPIObject under the given type.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                DocsSdkApiFetch.getFileObjectListener(fileID, PrivateFilesListFragment.this, typeFileObject, connector);
            }
        });
    }

    /**
     * Method to query batch files info from server for WMS operations
     **/

    public void getWMSBatchFileFromServer(final PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // Nothing is fetched for a null message or while offline.
        if (pexCrossProductMessageResponse == null) {
            return;
        } else {
            if (NetworkUtil.isOnline()) {

                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {

                        // TRASH uses type 4007, DELETE 4016, favourite changes 4008, MOVE 4010
                        // with the source library and COPY 4011 with the destination parent.
                        if (pexCrossProductMessageResponse.getoPERATION().equals("TRASH")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4007, connector);

                        } else if (pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("DELETE")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4016, connector);

                        } else if (pexCrossProductMessageResponse.getoPERATION().equals("MARK_FAVORITE") || pexCrossProductMessageResponse.getoPERATION().equals("REMOVE_FAVORITE")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4008, connector);

                        } else if (pexCrossProductMessageResponse.getoPERATION().equals("MOVE")) {

                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexSourceParentInfo().get(0)).getLibraryId(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4010, connector);
                        } else if (pexCrossProductMessageResponse.getoPERATION().equals("COPY")) {
                            DocsSdkApiFetch.getFilesForBatchSync(((PexParentInfo) pexCrossProductMessageResponse.getPexParentInfo().get(0)).getParentID(), pexCrossProductMessageResponse.getActionID(), pexCrossProductMessageResponse, PrivateFilesListFragment.this, 4011, connector);

                        }
                    }
                });
            }
        }
    }

    /**
     * Method to handle force log out operation**/
    @Override
    public void onForceLogoutApp(boolean logOut) {
        // The logout dialog shows only when the host is MainActivity.
        if (logOut && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLogoutAlertDialog();
        }
    }

    @Override
    public void onGetRequiredPermission(int requestCode, boolean isSuccess) {
        if (isSuccess) {
            // A granted permission continues with the camera upload check.
            checkUploadPermission(true);
        }
    }

    public void addUploadList(List<UploadDetail> uploadingListener) {
        FileListMainFragment fileListMainFragment = (FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment));
        // Only notifies the child list fragment that uploads were added.
        fileListMainFragment.onFileUploadAdded();
    }

    @Override
    public void onCancelClick(UploadDetail uploadDetailObject) {
        // Offline, the upload row is deleted directly, then a cancel broadcast goes out and the
        // local copies of the upload are removed.
        if (!NetworkUtil.isOnline())
            FilesUploadLoader.deleteFile("UploadFileID =? ", new String[]{uploadDetailObject.fileUploadID});

        Intent intent = new Intent("com.zoho.work.drive.uploadAction");
        intent.putExtra("uploadDetail", uploadDetailObject);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);

        UploadUtil.deleteLocallyStoredUploadFiles(uploadDetailObject);
    }

    @Override
    public void onFailedDueToImitExceed(UploadDetail uploadDetailObject) {
        // The upload entry is deleted and its notification changed to the limit-exceeded message.
        FilesUploadLoader.deleteUploadFileBasedOnUploadID(uploadDetailObject.fileUploadID);
        NotificationUtil.INSTANCE.changeNotification(uploadDetailObject.notificationUniqueID, uploadDetailObject.fileName, getResources().getString(R.string.upload_limit_exceeded), null, -1, null, UploadUtil.getUploadIcon(), false, true);
    }

    private void showRecordingDialog() {
        // Recording needs both audio and write storage permissions; both results must be granted
        // in the callback, request code 1500.
        if (isPermissionGrantedOrNot(Manifest.permission.RECORD_AUDIO) && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openRecordingDialog();
        } else {
            String[] permissionArray = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            askPermissionFromUser(permissionArray, 1500, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int requestCode) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (requestCode == 1500) {
                            openRecordingDialog();
                        }
                    } else if (requestCode == 1500) {
                        showToastMessage(32, getContext().getResources().getString(R.string.recording_deny_permission_msg));
                    }
                }
            });
        }
    }

    private void openRecordingDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        FragmentManager fragmentManager = getFragmentManager();
        // An existing recording dialog is removed before a new one is shown, and the transaction
        // joins the back stack.
        Fragment existingFragment = fragmentManager.findFragmentByTag("recording_dialog");
        if (existingFragment != null) {
            ft.remove(existingFragment);
        }
        ft.addToBackStack(null);
        FileListMainFragment fileListMainFragment = ((FileListMainFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_file_list_main_fragment)));
        // The recording is saved to the child's current folder in the private space.
        String folderId = fileListMainFragment.getCurrentFolderid();
        // Create and show the dialog.
        DialogFragment newFragment = new AudioRecordingDialogFragment(folderId, getPrivateSpaceObject(true).getPrivatespaceId());
        newFragment.setCancelable(false);
        newFragment.show(ft, "recording_dialog");
    }

    @Override
    public void onQueryServer() {
        // The adapter asks for the next page through this.
        privateSpaceQueryServer();
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onShowMoveCopyRecyclerView-------");

    }

    /**
     * Any hide request shows the list.
     */
    @Override
    public void onHideRefreshLoader(int typeLoading) {
        showRecyclerView();
    }

    @Override
    public void onShowLottieNoFilesView(int nofileResId, String description) {
        showLottieNoFilesView();
    }

	@Override
	public void onBottomSheetItemClicked(int bottomSheetType, int position, Object object) {
		// Picking the item already selected does nothing.
		if(mCollaboratorsSelectedObject != null && object != null && object.equals(mCollaboratorsSelectedObject)) {
			PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check PrivateFilesListFragment CollaboratorsSelectionListener Same Objects--------");
		} else {
			if(object != null) {
				resetQueryCriteria();
				mCollaboratorsSelectedObject = object;
				// The filter dialog goes back to "all".
				mMainActivity.dialogSelectedPos[0] = 0;
				if(mCollaboratorsSelectedObject instanceof Collaborators) {
					Collaborators collaborators = (Collaborators) mCollaboratorsSelectedObject;
					mToolbarTitle.setText(collaborators.getName());
					clearAllRequiredValues();
					// The all-users entry, matched on both id and name, loads the unfiltered
					// shared list.
					if(collaborators.getId().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.share_all_users))
							&& collaborators.getName().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.share_all_users))) {
						currentOffset = 0;
						mWorkDriveListAdapter.clearListValues();
						mCollaboratorsCriteria = null;
						mCollaboratorsObject = null;
						loadInitialValues(46, currentOffset);
						Bundle bundle = new Bundle();
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					} else if(collaborators.getId().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.by_team_members))){
						// Team members and external users are filtered by the sharedByType value
						// in the child list's query; no local load runs for them here.
						mCollaboratorsCriteria = new QueryCriteria();
						List<String> filterTypes = new ArrayList<>();
						List<String> filterValues = new ArrayList<>();
						filterTypes.add("sharedByType");
						filterValues.add("same_org");
						mCollaboratorsCriteria.setFilterType(filterTypes);
						mCollaboratorsCriteria.setFilterValue(filterValues);
						Query query = new Query();
						query.setFilterType(filterTypes);
						query.setFilterValue(filterValues);
						Bundle bundle = new Bundle();
						bundle.putParcelable("fileQuery", query);
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					} else if(collaborators.getId().equalsIgnoreCase(getResources().getString(com.zoho.work.drive.R.string.by_external_users))){
						mCollaboratorsCriteria = new QueryCriteria();
						List<String> filterTypes = new ArrayList<>();
						List<String> filterValues = new ArrayList<>();
						filterTypes.add("sharedByType");
						filterValues.add("external_org");
						mCollaboratorsCriteria.setFilterType(filterTypes);
						mCollaboratorsCriteria.setFilterValue(filterValues);
						Query query = new Query();
						query.setFilterType(filterTypes);
						query.setFilterValue(filterValues);
						Bundle bundle = new Bundle();
						bundle.putParcelable("fileQuery", query);
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					} else if(!collaborators.getId().contentEquals("-1")) {
						// Any other collaborator except id "-1" builds a user filter when its type
						// is 3 and a group filter otherwise, loads it now and passes the same
						// query to the child list.
						mCollaboratorsCriteria = new QueryCriteria();
						List<String> filterTypes = new ArrayList<>();
						List<String> filterValues = new ArrayList<>();
						// Type 3 is a user; every other type is treated as a group
						if (collaborators.getType() != null && collaborators.getType().intValue() == 3) {
							filterTypes.add("user");
						} else {
							filterTypes.add("group");
						}
						filterValues.add(collaborators.getId());
						mCollaboratorsCriteria.setFilterType(filterTypes);
						mCollaboratorsCriteria.setFilterValue(filterValues);
						currentOffset = 0;
						mWorkDriveListAdapter.clearListValues();
						mCollaboratorsObject = collaborators;
						loadCollaboratorsCriteria(mCollaboratorsCriteria, collaborators);
						Query query = new Query();
						query.setFilterType(filterTypes);
						query.setFilterValue(filterValues);
						Bundle bundle = new Bundle();
						bundle.putParcelable("fileQuery", query);
						bundle.putInt("fileType", 46);
						bundle.putBoolean("userFilter", true);
						initFileListFragmentFromRight(bundle);
					}
				} else if(mCollaboratorsSelectedObject instanceof PrivateSpaceObjectModel) {
					// A private space model switches the list type and rebuilds the root list.
					PrivateSpaceObjectModel privateSpaceObjectModel = (PrivateSpaceObjectModel) mCollaboratorsSelectedObject;
					mToolbarTitle.setText(privateSpaceObjectModel.getPrivateSpaceName());
					mItemType = privateSpaceObjectModel.getIntItemType();
					resetRecyclerView(null);
					onPrivateSpaceRootFolderClicked("-1", getPrivateSpaceObject(true), null);
					isSubFolderFiles = false;
					mWorkDriveListAdapter.isSubFolderFilesList(false);
				}
				// The breadcrumbs and folder state are dropped for any pick.
				folderNavigationLayout.setVisibility(View.GONE);
				currentFolderId = null;
				mFilesObject = null;
				mNewlyCreatedSubFolder = null;
				// The collaborator criteria survive the reset while sort and filter criteria are
				// cleared.
				QueryCriteria collaboratorsCriteria = mCollaboratorsCriteria;
				resetQueryCriteria();
				mCollaboratorsCriteria = collaboratorsCriteria;
			}
		}
	}

	/**
	 * sequence of code execution while performing space switch
	 * clear already selected files or folders
	 * show default loading screen
	 * reset folder navigation list id
	 * hide the folder navigation layout
	 * initialize current folder id value as null
	 * initialize file object as null
	 * initialize newly created sub folder as null
	 * reset query criteria value
	 */
	private void clearAllRequiredValues() {
		clearSelectedListItems();
		showSimpleLoader();
		folderNavigationListID = new ArrayList<>();
		if(mFolderNavigationAdapter != null) {
			mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
		}
		folderNavigationLayout.setVisibility(View.GONE);
		currentFolderId = null;
		mFilesObject = null;
		mNewlyCreatedSubFolder = null;
		resetQueryCriteria();
	}

    @Override
    public void isToShowLoadingUI(boolean show) {
    	PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment isToShowLoadingUI-----");
    }

	@Override
	public void onLoadTeamsList(List teamsList, boolean isLoadingFiles) {
		PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onLoadTeamsList-----");

	}

	@Override
	public void onLoadTeamFolderList(List teamsList, Team teamObject, boolean isLoadingFiles) {
		PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onLoadTeamFolderList-----");

	}

	@Override
	public void onGetOAuthToken(String aaaId, IAMErrorCodes iamErrorCodes, boolean isSuccess, boolean isReLoginAdded, int loginsCount) {

	}

	@Override
	public void onLoadWorkspaces(String currentOrgId) {

	}

    @Override
    public void onDocumentSelected(Object object, String folderId, String resourceName, int type) {
    	PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check PrivateFilesListFragment onDocumentSelected-----");

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; only request 9991 is handled.
		if (resultCode == -1) {
			if (requestCode == 9991) {
				if(data.getExtras() != null){
					if(data.getExtras().containsKey("docs_file_id")) {
						String id = data.getStringExtra("docs_file_id");
						if(id != null) {
							// The returned file is removed from the list and stored with status
							// 51, the same value the trash queries use.
							Files files = FilesLoader.getFileObject(id);
							if(files!=null)
								mWorkDriveListAdapter.removeFileObject(files);
							hideSimpleLoaderBasedOnCondition();
							DataBaseManager.getInstance().updateQuery("table_files_info","file_status", String.valueOf(51),"file_id",id);
						}
					}
				}
			}
		}
	}

	/**
	 * Forwards the team switch to the child list fragment.
	 */
	public void onTeamSwitchStarted() {
		((FileListMainFragment)getChildFragmentManager().findFragmentByTag(getResources().getString(com.zoho.work.drive.R.string.tag_file_list_main_fragment))).onTeamSwitchStarted();
	}

    @Override
    public void onShowInEnclosingFolder(String resourceName, Files files) {

    }

	private void startDbLoader(int type, String id, int offset, int queryLimit, boolean isSortByName, boolean isFoldersOnly){
	}

}
