/*
 * Shows the recent or favourite files list, chosen by a number in the navigation workspace's
 * parent id, and lets favourites open sub folders under a breadcrumb bar. Once the current user
 * loads, onDocsUserFetch starts a paged loader. Each loader reads 50 rows from the local files
 * table and calls the server only when APIFetchLoader has no marker for that page. It then stores
 * the results, merges offline data and fills WorkDriveListAdapter. Menu, selection and sheet
 * actions go through DocsSdkApiFetch with request codes that come back to this fragment's response
 * callbacks. currentOffset and currentSubFolderFiles are shared by every loader, so fresh loads
 * reset the offset first.
 */
package com.zoho.work.drive.fragments;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.AppData;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import android.view.Gravity;
import androidx.recyclerview.widget.GridLayoutManager;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.bottomsheets.SortByBottomSheet;
import com.zoho.work.drive.interfaces.ISortByListener;
import com.zoho.work.drive.model.SortByModel;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.utils.DownloadUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.WDSearchFilterModel;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.PrivateSpaceLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.interfaces.OnFetchBatchFileListener;
import com.zoho.work.drive.interfaces.OnResourceAddedListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.view.LayoutMapper;
import android.Manifest;
import android.content.pm.PackageManager;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.work.drive.bottomsheets.PropertiesViewDialogFragment;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.bottomsheets.BottomSheetUtils;
import com.zoho.work.drive.bottomsheets.FileOptionsBottomSheet;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.interfaces.IBottomSheetListener;
import com.zoho.work.drive.model.BottomSheetModel;
import java.util.Arrays;
import com.zoho.work.drive.components.ZohoWriterUtils;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.zoho.work.drive.filters.EmojiExcludeFilter;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.ParentId;
import java.io.Serializable;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.ResourceProperty;
import com.zoho.work.drive.database.loaders.ResourcePropertyLoader;

/**
 * Acts as the listener for almost everything it talks to. It registers itself on the swipe layout,
 * the list adapter, the WMS sync manager and MainActivity's menu events, and passes itself to
 * every DocsSdkApiFetch call. Results therefore arrive as callbacks rather than return values, and
 * most methods below are entry points that other components invoke.
 */
public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener,
        IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener,DocsWMSSyncManager.DocsWMSListener,IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener
{
    private static final int RECENT_FILES=1;
    private static final int FAVORITE_FILES=2;

    private RecyclerView mRecyclerView;
    private WorkDriveListAdapter mWorkDriveListAdapter;
    private RelativeLayout noFilesViewRelativeLayout,simpleLoaderViewRelativeLayout;
    private User mCurrentUser = null;
    private Team teamObject = null;
    /**
     * Row offset of the page being loaded. It is reset to 0 for every fresh load. Together with
     * the user id or folder id, it forms the key APIFetchLoader uses to remember which pages came
     * from the server, so a page that was already fetched is read only from the local database.
     */
    private int currentOffset = 0;
    /**
     * Selects the list: 1 is recent files and 2 is favourites with sub-folder browsing, as
     * setToolBarText and the loaders show. onCreate parses it from the navigation workspace's
     * parent id. It stays 0 when that argument is missing, which hides the sort, filter and grid
     * menu items.
     */
    private int itemToLoad;
    /**
     * Organization type from the user preference. Several methods treat -1 as unknown and read the
     * preference again before use. onViewCreated uses 1 to choose the personal-edition user loader
     * over the team loader.
     */
    private int mCurrentUserEdition;
    private MainActivity mMainActivity;
    private NavigationActionListener mNavigationActionListener;
    private HeaderTextView mToolBarSelectionCount;
    /**
     * Workspace passed in the arguments; its name becomes the toolbar title and its parent id
     * holds the list type number.
     */
    private Workspace selectedTeamFolder;

    private HeaderTextView mLottieNoFilesTXT;
    private LinearLayout folderNavigationLayout;


    /**
     * Menu items cached when the menu is inflated. They are null until onCreateOptionsMenu runs,
     * which is why showShareIcon and onRootFolderClicked test the share item before touching it.
     */
    private MenuItem menuItemGrid = null;
    private MenuItem menuItemSortBy = null;
    private MenuItem menuItemFilterBy = null;
    private MenuItem menuItemSubFolderShare = null;
    /**
     * Sort column, sort order and filter. They come from the user's favourite view preferences in
     * onDocsUserFetch, or from the opened folder's view preferences in onSubFolderClicked.
     * getSortOrderValue turns the first two into the ORDER BY text of every local query, so
     * changing them changes the order of the next page read.
     */
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;
    /**
     * Index 0 holds the filter position and index 1 the sort position used by the filter and sort
     * sheets. onDocsUserFetch restores both from stored preferences; for example, a stored sort of
     * "created_time" and a filter of "pdf" give {5, 2}.
     */
    private int[] dialogSelectedPos = {0, 0};
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Ids of the sub folders opened from favourites, root side first and deepest last. The
     * breadcrumb adapter shows them, and setBreadCrumbsList saves them as ';'-joined text so the
     * path can be reopened later. The list is also passed to the viewer with every opened file.
     */
    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    /**
     * Last item picked in the filter sheet, handed back to the sheet on the next open so it can
     * mark the current choice.
     */
    private Object mSelectedFilterObject = null;
    /**
     * Folder currently open inside favourites; null means the root list is shown. Refresh, paging,
     * filtering, favourite responses and the share item all branch on it. It must be set before
     * the folder's first load and cleared when returning to the root.
     */
    private Files currentSubFolderFiles = null;
    /**
     * Rows most recently read from the local database by each loader. If the server step fails,
     * the error handler shows these rows instead of an empty view. resetTempFilesList clears them
     * once a load finishes.
     */
    private List<Files> mSubFolderFilesList = null;
    private List<Files> mFavouriteFilesList = null;
    private List<Files> mRecentFilesList = null;
    private AlertDialogBuilder alertDialogBuilder;
    private LottieAnimationView lottieRefreshLoaderView;
    /**
     * Last sort and filter criteria applied through updateListWithCriteria. A favourites refresh
     * reuses them instead of the plain loader. onSubFolderClicked clears them so a root filter is
     * not applied inside a folder.
     */
    private QueryCriteria mQueryCriteria = null;
    private FolderNavigationAdapter folderNavigationAdapter;
    private RecyclerView horizontalRecyclerView;
    /**
     * Options menu kept so that selection changes can switch between the normal and
     * multi-selection item groups.
     */
    private Menu allUnreadMenu;
    /**
     * Direction shown when the sort sheet opens. It is set from the sheet's answer, and set to
     * true when the stored order is "asc".
     */
    private boolean isOrderByAscending;
    /**
     * True only while the last filter request sorted by created time; it is passed to the adapter
     * with each filter request.
     */
    private boolean isSortByCreateTime;
    /**
     * Refresh logic kept in a public field. onRefresh delegates here, so the swipe gesture and any
     * direct caller of this field reload the same way.
     */
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The offset is captured before it is reset, so the paging markers for both the last
            // loaded page and page 0 can be deleted and the next load goes to the server. For
            // example, after scrolling to offset 50, the markers for 50 and 0 are both removed.
            int offSet=currentOffset;
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check RecentAndFavouriteListFragment swipeRefreshListener:"+offSet);
            if (NetworkUtil.isOnline()) {
                // Any multi-selection is dropped and the normal menu restored before the list is
                // replaced.
                setNormalMenuAndRemoveSelectedItems();
                currentOffset = 0;
                // Favourites with sort or filter criteria reload through the filter API, so the
                // chosen order and filter survive the refresh instead of falling back to the
                // stored page order.
                if (mQueryCriteria != null && itemToLoad==2) {
                    updateListWithCriteria(mQueryCriteria, "", "", false, false);
                } else if (currentSubFolderFiles != null) {
                    // Removes the stored fetch marker for the open folder, keyed by its id and
                    // parent id, so the reload asks the server again. The final true argument
                    // shows the refresh animation. After the response it also deletes the folder's
                    // stored rows with status 1 or 4 before inserting fresh ones.
                    APIFetchLoader.deleteSingleRecord(currentSubFolderFiles.getResourceId(), currentSubFolderFiles.getParentId());
                    getSubFolderFilesList(currentSubFolderFiles, currentSubFolderFiles.getResourceId(), false, true);
                }else if (itemToLoad==2) {
                    // Both page markers for the user are dropped. With its last argument true,
                    // getFavouriteFilesList shows the refresh animation and deletes every stored
                    // favourite row before saving the server result.
                    APIFetchLoader.deleteSingleRecord(mCurrentUser.getId(), String.valueOf(offSet));
                    APIFetchLoader.deleteSingleRecord(mCurrentUser.getId(), String.valueOf(currentOffset));
                    getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, true);
                }else if(itemToLoad==1){
                    APIFetchLoader.deleteSingleRecord(mCurrentUser.getId(), String.valueOf(offSet));
                    APIFetchLoader.deleteSingleRecord(mCurrentUser.getId(), String.valueOf(currentOffset));
                    // Recent files reload the same way; the final 1 appears only in that loader's
                    // log text.
                    getRecentFilesList(mCurrentUser,mCurrentUser.getId(), false, true,1);
                }
            }else {
                // When offline the spinner stops at once, because no load is started.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * First visible position read before a layout manager swap, so setLayoutManager can scroll
     * back to it.
     */
    private int findFirstVisibleItemPosition = 0;

    /**
     * Linear manager created on the first switch away from the grid and reused on later switches.
     */
    private LinearLayoutManager listLayoutManager = null;
    /**
     * License cached by getLicenseObject. It stays null for the personal edition, so that lookup
     * runs again on every call.
     */
    private License mLicenseObject = null;
    /**
     * Set once onDocsUserFetch has started the first list load, so a second user callback does not
     * load the list again.
     */
    boolean isAPILoaded = false;
    /**
     * Filled while scanning breadcrumbs in getFilesBreadCrumbs and reset by
     * onShowInEnclosingFolder. These ids decide whether the enclosing folder is opened in the
     * current team, the current organization, or only after a team switch.
     */
    private String searchedEnterpriseId = null;
    private String searchedFileTeamId = null;
    private String breadCrumbsTeamFolderID = null;
    private Files mBreadCrumbsFileObject = null;
    /**
     * Receives the offline service's local broadcast while the fragment is started. It passes the
     * updated file to the adapter so that file's download progress is redrawn.
     */
    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Files filesObject = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(filesObject);
        }
    };

    /**
     * Stores the extras as arguments, so the navigation workspace is still there when the system
     * recreates the fragment.
     */
    public static RecentAndFavouriteListFragment newInstance(Bundle extras) {
        RecentAndFavouriteListFragment mPrivateFilesFragment = new RecentAndFavouriteListFragment();
        mPrivateFilesFragment.setArguments(extras);
        return mPrivateFilesFragment;
    }

    /**
     * Reads the list type before any view exists, since setAdapter, the menu and the loaders all
     * branch on itemToLoad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            if(getArguments().containsKey("navigation_selected_object"))
                this.selectedTeamFolder=(Workspace) getArguments().getSerializable("navigation_selected_object");
            // The workspace's parent id is a numeric string here; for example, "2" selects
            // favourites. Integer.parseInt throws NumberFormatException for text that is not a
            // number.
            if (selectedTeamFolder!=null)
                itemToLoad=Integer.parseInt(selectedTeamFolder.getParentId());
        }
    }

    /**
     * Inflates the shared recent and favourite layout and asks for options menu callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.recent_favourite_layout, container, false);
    }

    /**
     * Builds the view state in a fixed order: toolbar and breadcrumb bar, then views, loaders and
     * the adapter, and only then the current-user fetch. That fetch reports back through
     * onDocsUserFetch, which writes into the adapter, so the adapter must exist first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be MainActivity; the cast throws ClassCastException for any other
        // activity.
        mMainActivity=(MainActivity) getActivity();
        initToolbar(view);
        initFolderNavigationView(view);
        // Restarts paging from the first page whenever the view is created again.
        currentOffset = 0;
        mCurrentUserEdition =ZDocsUserPreference.instance.getOrganizationType();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        lottieRefreshLoaderView = (LottieAnimationView) view.findViewById(R.id.refresh_animation_loader);
        noFilesViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.no_files_view_layout);
        simpleLoaderViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.simple_loader_view_layout);
        mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mLottieNoFilesTXT = (HeaderTextView) view.findViewById(R.id.no_files_text_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The swipe layout starts in the refreshing state until the first data arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        // Hides the default refresh circle; the Lottie loader is shown instead
        try {
            Field field = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            field.setAccessible(true);
            ImageView imageView = (ImageView) field.get(mSwipeRefreshLayout);
            if (imageView != null) {
                imageView.setAlpha(0.0f);
            }
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check RecentAndFavouriteListFragment NoSuchFieldException:"+exception.toString());
        }
        // The simple loader stays up until a loader's completion path calls stopLoaders or
        // hideSimpleLoader.
        showSimpleLoader();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is attached here, before the user fetch begins, because the fetch's callback
        // fills it.
        setAdapter();
        if (ZDocsUserPreference.instance.getEnterpriseID() != null) {
            // When the marker stored under code 88 exists, the user is read from the database;
            // otherwise it is fetched again. onDocsUserFetch writes that marker after a server
            // fetch of the user. Nothing is loaded when no last viewed organization is stored.
            boolean status = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getEnterpriseID(), ZDocsUserPreference.instance.getEnterpriseID(), 88);
            Organization organization = OrganizationLoader.getLastViewedOrganization();
            if ((status) || (ZDocsUserPreference.instance.getEnterpriseID() == null)) {
                if (organization != null)
                    UserLoader.getEnterpriseCurrentUserFromDB(organization,this,itemToLoad);
            } else {
                if (organization != null)
                    UserLoader.getEnterpriseCurrentUser(organization, this, itemToLoad);

            }
        } else {
            // Without an enterprise id, edition 1 loads the personal-edition user and any other
            // value loads the preferred team's user.
            if(mCurrentUserEdition==-1){
                mCurrentUserEdition=ZDocsUserPreference.instance.getOrganizationType();
            }
            if(mCurrentUserEdition==1) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check RecentAndFavouriteListFragment isCurrentUserFetched USER_PERSONAL_EDITION--------");
                getPersonalEditionUserObject();
            }else {
                getCurrentTeamUserObject();
            }
        }
        // Runs one second later on the main thread: it reopens a file saved as last accessed, then
        // caches the license.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreviewingAccessedFile();
                getLicenseObject();
            }
        }, 1000);

    }
    private void checkFileAppData() {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                try {
                    List res2 = (List) connector.getFileStore("fdnko8be2264a3aea4c17a82c237d5392d826")
                            .findAll("appdata").response;
                    if (res2 != null) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment checkFileAppData Size:" + res2.size());
                        for (AppData action : (List<AppData>) res2) {
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment checkFileAppData:" + action.getAppName());
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment checkFileAppData NULL-----");

                    }
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment checkFileAppData Exception:" + e.toString());

                }
            }

            @Override
            public void onError(Exception e) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment checkFileAppData Connector Exception:" + e.toString());
                super.onError(e);
            }
        });
    }

    public NavigationActionListener getNavigationActionListener() {
        return mNavigationActionListener;
    }

    /**
     * Listener used by the home button to open the navigation drawer. When it is null, the drawer
     * on MainActivity is opened directly.
     */
    public void setNavigationActionListener(NavigationActionListener NavigationActionListener) {
        this.mNavigationActionListener = NavigationActionListener;
    }


    /**
     * Reopens the file whose id was saved as last accessed. The file is fetched on an IO thread
     * and opened in the viewer on the main thread. A failed fetch, or being offline, clears the
     * saved id so the reopen is not tried again.
     */
    private void onPreviewingAccessedFile(){
        if (NetworkUtil.isOnline()) {
            String fileID = ZFCMPreference.instance.getLastAccessedFileID();
            if (fileID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        Single.just(fileID)
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String resourceId) throws Exception {
                                        // find runs on the IO scheduler chosen below; an exception
                                        // thrown here reaches onError, which clears the saved id.
                                        Files file = connector.getFileStore().find(resourceId).response;
                                        return Single.just(file);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // The subscription is added to the activity-wide
                                        // CompositeDisposable, so it is disposed together with the
                                        // activity's other requests.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files file) {
                                        // The viewer is opened with the current breadcrumb ids and
                                        // the SQL text for the current list from
                                        // getFileViewerQueries.
                                        ViewerUtil.docsViewerActivity(getActivity(), file, file.getResourceId(),file.name, false, false, false, file.getResourceId(), null, 3, file.getLibraryId()
                                                , false, null, folderNavigationListID, 8001, getFileViewerQueries(), null);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ZFCMPreference.instance.clearLastAccessedFileID();
                                    }
                                });
                    }
                });


            }
        }else{
            ZFCMPreference.instance.clearLastAccessedFileID();
        }

    }



    /**
     * Creates the list adapter for the current list type and records which list was last viewed.
     * Favourites store 148 and use adapter type 38; every other value stores 147 and uses type 39.
     * The saved view mode is applied before the adapter is attached, and this fragment registers
     * for selection, Lottie and multi-selection callbacks.
     */
    private void setAdapter() {
        int listType;
        if(itemToLoad==2) {
            ZDocsPreference.instance.setLastViewedItemType(148);
            listType = 38;
        }else{
            ZDocsPreference.instance.setLastViewedItemType(147);
            listType = 39;
        }
        mWorkDriveListAdapter = new WorkDriveListAdapter(getActivity(), listType, false, null,false);
        mWorkDriveListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

            }
        });
        setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
        mWorkDriveListAdapter.setIListSelectionListener(this);
        mWorkDriveListAdapter.setILottieListener(this);
        // After the listeners are set, change animations are turned off so rows updated in place,
        // such as download progress or favourite toggles, redraw without a cross-fade.
        // requireNonNull throws when the RecyclerView has no item animator.
        mWorkDriveListAdapter.setMultiSelectionListener(this);
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mWorkDriveListAdapter);
    }

    /**
     * Requests the preferred team's user; the result arrives in onDocsUserFetch.
     */
    private void getCurrentTeamUserObject() {
        UserLoader.getTeamsCurrentUserObject(getTeamObject(),this,1,false);
    }

    /**
     * Requests the personal-edition user; the result arrives in onDocsUserFetch.
     */
    private void getPersonalEditionUserObject() {
        UserLoader.getPersonalCurrentUserObject(1,false,this);
    }


    /**
     * Looks up the preferred team once and caches it for later calls.
     */
    private Team getTeamObject() {
        if(teamObject == null) {
            teamObject = TeamLoader.getPreferredTeam();
        }
        return teamObject;
    }

    /**
     * Its used to initiate the folder navigation view.<br>
     *
     * @param view                  This parameter indicate the root view of the current fragment.<br>
     */

    private void initFolderNavigationView(View view) {
        // Clicks on the home crumb reach onClick, which returns to the favourites root.
        view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
        // The breadcrumb bar stays hidden until loadHeaderFiles adds the first sub folder.
        folderNavigationLayout.setVisibility(View.GONE);
        horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);

    }


    /**
     * Caches the menu and its items for later visibility changes. The multi-selection group starts
     * hidden. Sort and filter appear for any list type of 1 or more, and the grid item is hidden
     * when itemToLoad is 0. The grid item's title names the mode a tap switches to, so with the
     * saved mode 4000 it reads as list.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favourite_recent_menu, menu);
        allUnreadMenu=menu;
        menu.setGroupVisible(R.id.all_unread_multi_selection_menu,false);
        menuItemGrid = menu.findItem(R.id.private_grid_layout).setVisible(true);
        menuItemSortBy = menu.findItem(R.id.action_sort_by);
        menuItemFilterBy = menu.findItem(R.id.action_filter_by);
        menuItemSubFolderShare = menu.findItem(R.id.share_sub_folder_menu);
        if(itemToLoad>=1) {
            menuItemSortBy.setVisible(true);
            menuItemFilterBy.setVisible(true);
        }else{
            menuItemSortBy.setVisible(false);
            menuItemFilterBy.setVisible(false);
        }
        if(itemToLoad>0) {
            if (ZDocsPreference.instance.getPreferredViewMode() == 4000) {
                menuItemGrid.setTitle(getResources().getString(R.string.main_menu_view_List));
            } else {
                menuItemGrid.setTitle(getResources().getString(R.string.main_menu_view_grid));
            }
        }else{
            menuItemGrid.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs on every menu invalidation. In favourites, an active selection hides the whole normal
     * group; otherwise grid, sort and filter are shown. In recent files, selecting hides only the
     * grid item. Sort and filter are always hidden there, even though onCreateOptionsMenu showed
     * them.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        switch (itemToLoad) {
            case 2:
                if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getSelectedItemCount() > 0 && allUnreadMenu != null) {
                    allUnreadMenu.setGroupVisible(R.id.all_unread_normal_menu, false);
                } else {
                    menuItemGrid.setVisible(true);
                    menuItemSortBy.setVisible(true);
                    menuItemFilterBy.setVisible(true);
                }
                break;

            case 1:
                if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getSelectedItemCount() > 0) {
                    menuItemGrid.setVisible(false);
                } else {
                    menuItemGrid.setVisible(true);
                }

                menuItemSortBy.setVisible(false);
                menuItemFilterBy.setVisible(false);
                break;

        }
    }

    /**
     * Applies the new layout manager. Only list types 0 and 1 also rebind every row afterwards.
     */
    @Override
    public void onSwitchViewMode(int viewMode) {
        setRecyclerViewMode(viewMode);
        if(itemToLoad == 0 || itemToLoad == 1) {
            mWorkDriveListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the RecyclerView between one column and a two-column grid, then tells the adapter
     * which mode it is in.
     */
    private void setRecyclerViewMode(int viewMode) {
        // 4001 is the linear list mode, anything else is shown as a grid
        if (viewMode == 4001) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
            mRecyclerView.setLayoutManager(layoutManager);
            // In grid mode, String items in the adapter's full list take both columns and every
            // other item takes one. For example, a header, a file and a file lay out as a
            // full-width header followed by two files side by side.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    Object obj = mWorkDriveListAdapter.getFullCurrentList().get(position);
                    if (obj instanceof String) {
                        // Section headers take the full row
                        return 2;
                    } else if (obj instanceof Files) {
                        return 1;
                    } else {
                        return 1;
                    }
                }
            });
        }
        mWorkDriveListAdapter.setViewMode(viewMode);
    }

    /**
     * Handles every options item and then always passes it on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_sort_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected action_sort_by------");
                // A stored order of "asc" opens the sheet with ascending marked; the preselected
                // sort position comes from dialogSelectedPos[1].
                if ("asc".equalsIgnoreCase(sortOrderValue)) {
                    isOrderByAscending = true;
                }
                SortByBottomSheet sortByBottomSheet = new SortByBottomSheet(dialogSelectedPos[1], isOrderByAscending, getResources().getStringArray(R.array.sort_by_array));
                sortByBottomSheet.setISortByClickListener(new ISortByListener() {
                    @Override
                    public void onSortByItemClicked(int selectedPosition, SortByModel sortByModel) {

                        // When offline, a choice changes nothing and only shows a toast.
                        if(NetworkUtil.isOnline()) {
                            dialogSelectedPos[1] = selectedPosition;
                            isOrderByAscending = sortByModel.isAscending();

                            if (sortByModel.isAscending()) {
                                sortOrderValue = "asc";
                            } else {
                                sortOrderValue = "desc";
                            }

                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment sortByBottomSheet:" + selectedPosition + ":" + sortByModel.getMSortByName() + ":" + isOrderByAscending + ":" + sortOrderValue);
                            // The current filter is taken from the filter array at the stored
                            // position, so changing the sort keeps the filter. For example, with
                            // dialogSelectedPos {3, 2} and a new sort picked, the filter is item 3
                            // of that array and the sort name is the model's.
                            String[] filterByArray = getResources().getStringArray(R.array.team_folder_filter_by_array);
                            doChangesToList(filterByArray[dialogSelectedPos[0]], sortByModel.getMSortByName());

                            showSimpleLoader();
                        } else {
                            showToastMessage(1,getResources().getString(R.string.check_internet_connection));
                        }
                    }
                });
                sortByBottomSheet.show(getChildFragmentManager(), getResources().getString(R.string.work_drive_app_name));
                break;

            case R.id.action_filter_by:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected action_filter_by------");
                showFilterBottomSheet();
                break;

            case R.id.docs_multi_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_favourite_action-----");
                menuActionEvents(R.id.docs_multi_favourite_action,mWorkDriveListAdapter.getSelectedList());
                break;

            case R.id.docs_multi_remove_favourite_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_remove_favourite_action-----");
                menuActionEvents(R.id.docs_multi_remove_favourite_action,mWorkDriveListAdapter.getSelectedList());
                break;

            case R.id.docs_multi_delete_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_delete_action-----");
                // Trashing starts and the normal menu is restored at once. Rows are removed later,
                // when the trash response arrives.
                trashSelectedFiles();
                visibleNormalMenu();
                break;

            case R.id.docs_multi_download_action:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_download_action--------");
                menuActionEvents(R.id.docs_multi_download_action, null);
                break;

            case R.id.docs_multi_clear_selected:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_clear_selected------");
                menuActionEvents(R.id.docs_multi_clear_selected, null);
                break;

            case R.id.private_action_search:
                if (mMainActivity != null) {
                    // Search opens on MainActivity with request code 101, so its result is
                    // delivered to the activity, not here.
                    Intent searchIntent = new Intent(mMainActivity, SearchActivity.class);
                    mMainActivity.startActivityForResult(searchIntent, 101);
                }
                break;

            case R.id.private_grid_layout:

                // Toggles the saved mode between 4000 and 4001 and retitles the item with the mode
                // a second tap would pick. For example, from 4000 it saves 4001 and the title
                // becomes grid.
                int currentViewMode = ZDocsPreference.instance.getPreferredViewMode();
                int newViewMode;
                if (currentViewMode == 4000) {

                    newViewMode = 4001;
                    ZDocsPreference.instance.saveViewModePreference(newViewMode);
                    menuItemGrid.setTitle(getResources().getString(R.string.main_menu_view_grid));
                } else {
                    menuItemGrid.setTitle(getResources().getString(R.string.main_menu_view_List));
                    newViewMode = 4000;
                    ZDocsPreference.instance.saveViewModePreference(newViewMode);
                }

                onSwitchViewMode(newViewMode);

                break;

            case R.id.share_sub_folder_menu:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected share_sub_folder_menu:" + item.getTitle());
                onShareSubFolderClicked();
                break;

            case android.R.id.home:
                // The drawer opens through the navigation listener when one is set; otherwise
                // MainActivity's drawer opens from the start edge.
                if (mNavigationActionListener != null) {
                    mNavigationActionListener.onDrawerOpen();
                } else {
                    if (mMainActivity != null) {
                        if (mMainActivity.mDrawerLayout != null) {
                            mMainActivity.mDrawerLayout.openDrawer(Gravity.START);
                        }
                    }
                }
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment onOptionsItemSelected default:" + item.getTitle());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the properties screen for the open sub folder with edition type 10001 and menu
     * selection 10. At the favourites root nothing happens.
     */
    private void onShareSubFolderClicked() {
        if (currentSubFolderFiles != null) {
            Bundle propertyOptions = new Bundle();
            propertyOptions.putInt("edition_type", 10001);
            propertyOptions.putInt("properties_menu_selection", 10);
            propertyOptions.putString("docs_file_id", currentSubFolderFiles.getResourceId());

            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"----Check RecentAndFavouriteListFragment onShareSubFolderClicked File Name:" + currentSubFolderFiles.name + ":" + currentSubFolderFiles.getResourceId());
            Intent intentProperties = new Intent(mMainActivity, PropertiesOptionsActivity.class);
            intentProperties.putExtra("properties_options", propertyOptions);
            startActivity(intentProperties);
        }
    }

    /**
     * Handles the actions of the multi selection menu
     *
     * @param documentId Id of the selected menu item
     * @param selectedFilesList       List of selected Files
     */

    private void menuActionEvents(int documentId, List<Files> selectedFilesList) {
        // Runs a multi-selection action. Favourite and remove-favourite send the selection through
        // saveRecentFilesList under codes 49 and 103, and their list responses update or remove
        // rows in onSuccessAPIObjectList. When offline, neither request is sent. Download and
        // clear act on the adapter's selection directly.
        switch (documentId) {

            case R.id.docs_multi_favourite_action:
                // The adapter builds the selected files with true for favouriting. Code 49's
                // response stores them, updates their rows and ends the selection.
                List<Files> additionList = mWorkDriveListAdapter.getSelectedListAsFavourite(true);

                if (NetworkUtil.isOnline()) {
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnector) {
                            showSimpleLoader();
                            DocsSdkApiFetch.saveRecentFilesList(additionList, RecentAndFavouriteListFragment.this, 49, tdAPIConnector);
                        }
                    });
                }
                break;

            case R.id.docs_multi_remove_favourite_action:
                // With false, the adapter builds the list for removing favourites. Code 103's
                // response removes the rows at the favourites root and only updates them
                // elsewhere.
                List<Files> selectedFavouriteList = mWorkDriveListAdapter.getSelectedListAsFavourite(false);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment menuActionEvents docs_multi_remove_favourite_action Size:"+selectedFavouriteList.size());

                if (NetworkUtil.isOnline()) {
                        showSimpleLoader();
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnecter) {
                                DocsSdkApiFetch.saveRecentFilesList(selectedFavouriteList, RecentAndFavouriteListFragment.this, 103, tdAPIConnecter);
                            }
                        });
                }

                break;

            case R.id.docs_multi_download_action:

                // The selection is copied into a new list before it is cleared, so the download
                // utility works on its own list.
                List<Files> selectedFilesListTemp = new ArrayList<>();

                if (mWorkDriveListAdapter != null && mWorkDriveListAdapter.getSelectedList() != null) {
                    selectedFilesListTemp.addAll(mWorkDriveListAdapter.getSelectedList());
                }

                // At most 5 files can be downloaded at once
                if (selectedFilesListTemp.size() <= 5 ) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-------Check RecentAndFavouriteListFragment onOptionsItemSelected docs_multi_download_action:" + selectedFilesListTemp.size());
                    DownloadUtils.downloadSelectedFilesList(mMainActivity, selectedFilesListTemp, true, 503);
                    setNormalMenuAndRemoveSelectedItems();
                } else {
                    // Six or more selected files are not downloaded. The limit toast is shown and
                    // the selection is still cleared.
                    showToastMessage(5, getResources().getString(R.string.max_download_limit_reached));
                    setNormalMenuAndRemoveSelectedItems();
                }
                break;

            case R.id.docs_multi_clear_selected:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment menuActionEvents docs_multi_clear_selected----------");
                setNormalMenuAndRemoveSelectedItems();
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-------Check RecentAndFavouriteListFragment menuActionEvents default----------");
                break;
        }
    }


    /**
     * We can clear all selected files from this method
     */
    public void removeSelectedItems() {
        // Clears the adapter's selection; does nothing before the adapter exists.
        if (mWorkDriveListAdapter != null) {
            mWorkDriveListAdapter.clearSelections();
        }
    }

    /**
     * Trashed selected list items from grid or list view
     */
    public void trashSelectedFiles() {
        // Builds, for each selected file, a bare Files object holding only its resource id and the
        // TRASHED status, so the request changes only the status. The first app-associated file is
        // noted. With none, the list is trashed under code 79. With a single selected file, its
        // app data is fetched for a warning dialog under code 9. With several selected files, a
        // confirmation dialog runs before trashing.
        int selectAppShareItemCount = 0;
        Files checkAppShareFile = null;
        if(mWorkDriveListAdapter != null) {
            final List<Files> selectedTrashFileList = mWorkDriveListAdapter.getSelectedList();
            final List<Files> selectedFavouriteList = new ArrayList<>();
            for (Files selectFile : selectedTrashFileList) {
                try {
                    Files tempFile = new Files();
                    tempFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                    tempFile.setResourceId(selectFile.getResourceId());
                    selectedFavouriteList.add(tempFile);

                    // getIsAppAssociated can be null, so it is checked before unboxing; only the
                    // first app-associated file is kept.
                    if (selectFile.getIsAppAssociated() != null && (selectFile.getIsAppAssociated() && checkAppShareFile == null)) {
                        checkAppShareFile = selectFile;
                        selectAppShareItemCount = 1;
                    }
                } catch (NoSuchFieldException exe) {
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment trashSelectedFiles NoSuchFieldException:"+exe.toString());
                }
            }
            if (selectAppShareItemCount == 0) {
                 ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                     @Override
                     public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnector) {
                         DocsSdkApiFetch.trashFilesList(selectedFavouriteList, RecentAndFavouriteListFragment.this, 79, tdAPIConnector);
                     }
                 });
            } else if(selectedTrashFileList.size() == 1){
                // For a single app-associated file, the loader stays up while its app list is
                // fetched. getAppShareData then shows a dialog naming those apps before the trash
                // runs under code 9.
                showSimpleLoader();
                getAppShareData(selectedTrashFileList.get(0), selectedFavouriteList.get(0), 9);
                // The selection is cleared right away; the dialog and the trash request carry on
                // independently.
                setNormalMenuAndRemoveSelectedItems();
            } else {
                // Ask for confirmation before trashing several app associated files
                AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector tdAPIConnector) {
                        DocsSdkApiFetch.trashFilesList(selectedFavouriteList, RecentAndFavouriteListFragment.this, 79, tdAPIConnector);
                    }
                }), (dialog, which) -> setNormalMenuAndRemoveSelectedItems(),
                        R.string.move_to_trash, R.string.app_group_file_multiple_trash, R.string.trash, R.string.cancel, true).show();
            }

        }
    }

    /**
     * Shows the normal menu group and hides the multi-selection group. It then recomputes the
     * share item from the open folder's capabilities.
     */
    private void visibleNormalMenu() {
        if (allUnreadMenu != null) {
            allUnreadMenu.setGroupVisible(R.id.all_unread_multi_selection_menu, false);
            allUnreadMenu.setGroupVisible(R.id.all_unread_normal_menu, true);
            showShareIcon(currentSubFolderFiles);
        }
    }

    /**
     * Shows the multi-selection group and adjusts its items to the selection. Favourite is shown
     * unless any selected file is already a favourite; in that case only remove-favourite is
     * shown. For example, three files with one favourite show only remove-favourite. Trash is
     * shown only when every selected file has capabilities with canTrash true; a missing
     * capabilities object or a null flag hides it.
     */
    private void visibleMultiSelectionMenu(int selectionCount) {
        if (allUnreadMenu != null) {

            allUnreadMenu.setGroupVisible(R.id.all_unread_multi_selection_menu, true);
            allUnreadMenu.setGroupVisible(R.id.all_unread_normal_menu, false);

            MenuItem favourite = allUnreadMenu.findItem(R.id.docs_multi_favourite_action);
            MenuItem removeFavourite = allUnreadMenu.findItem(R.id.docs_multi_remove_favourite_action);


            favourite.setVisible(true);
            removeFavourite.setVisible(false);

            for (Files fileObj : mWorkDriveListAdapter.getSelectedList()) {
                if (fileObj.favorite) {
                    favourite.setVisible(false);
                    removeFavourite.setVisible(true);
                    break;
                }
            }


            MenuItem trash = allUnreadMenu.findItem(R.id.docs_multi_delete_action);
            trash.setVisible(true);
            for (Files fileObj : mWorkDriveListAdapter.getSelectedList()) {
                if(fileObj.getCapabilities() == null) {
                    trash.setVisible(false);
                    break;
                } else {
                    if(fileObj.getCapabilities().getCanTrash() == null) {
                        trash.setVisible(false);
                        break;
                    } else {
                        if (!fileObj.getCapabilities().getCanTrash()) {
                            trash.setVisible(false);
                            break;
                        }
                    }
                }

            }
        }
        // The toolbar count is updated even before the menu exists.
        visibleSelectionCountMenu(selectionCount);
    }

    /**
     * Writes the count followed by the singular or plural label, for example 1 with file_selected
     * and 3 with files_selected. The same text view holds the list title, which setToolBarText
     * puts back when the selection ends.
     */
    private void visibleSelectionCountMenu(int selectionCount) {
        if (selectionCount == 1) {
            mToolBarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.file_selected)));
        } else {
            mToolBarSelectionCount.setText(String.format("%d%s", selectionCount, getString(R.string.files_selected)));
        }
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check RecentAndFavouriteListFragment visibleSelectionCountMenu:"+selectionCount);
    }

    /**
     * Show Filter Bottom Sheet.
     */

    private void showFilterBottomSheet (){
        // Opens the file type filter sheet with the current edition and the last chosen filter. A
        // pick stores the chosen item and its position, then reloads through doChangesToList with
        // the sort name at the stored sort position. Null items are ignored.
        if (mCurrentUserEdition == -1){
            mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        }
        // 1206 marks the file type filter list; the callback checks it again
        WorkDriveBottomSheet workDriveBottomSheet = new WorkDriveBottomSheet<>(false, true, mCurrentUserEdition, 1206, 1223, getResources().getString(R.string.search_file_type_filter), mSelectedFilterObject,null);
        workDriveBottomSheet.setBottomSheetObjectClickListener(new IWDBottomSheetListener() {
            @Override
            public void onBottomSheetItemClicked(int position, int type, Object oBject) {
                if (oBject != null) {
                    if (type == 1206) {
                        mSelectedFilterObject = oBject;
                        dialogSelectedPos[0] = position;
                        doChangesToList(((WDSearchFilterModel)oBject).getFilterName(),getResources().getStringArray(R.array.sort_by_array)[dialogSelectedPos[1]]);
                    }
                }
            }
            @Override
            public void onDocumentSelected(Object object, String tabName, String actionType, int iUsage) {
                
            }

            @Override
            public void isToShowLoadingUI(boolean isToShow) {
                
            }

            @Override
            public void onLoadTeamsList(List mGetTeamList, boolean isLoadAll) {

            }

            @Override
            public void onLoadTeamFolderList(List mTeamFolderList, Team mTeam, boolean isLoadAll) {

            }

        });
        workDriveBottomSheet.show(getChildFragmentManager(),getResources().getString(R.string.work_drive_app_name));
    }
    
    /**
     * Turns the displayed filter and sort names into a server query and applies it. Names are
     * matched against localized strings, so unknown names fall back to "all" and "last_modified".
     * The order is "asc" only when sortOrderValue is "asc", otherwise "desc". For example, the
     * spreadsheet filter with the created-time sort and a stored "asc" gives type=spreadsheets,
     * sortType=created_time, order asc.
     */
    private void doChangesToList(String filterName,String sortName){
        QueryCriteria queryCriteria = new QueryCriteria();

        List<String> mFilterType = new ArrayList<>();
        List<String> mFilterValue = new ArrayList<>();
        mFilterType.add("type");
        if (filterName.equals(getString(R.string.filter_all))) {
            mFilterValue.add("all");
        } else if (filterName.equals(getString(R.string.filter_folders))) {
            mFilterValue.add("folder");
        } else if (filterName.equals(getString(R.string.filter_documents))) {
            mFilterValue.add("documents");
        } else if (filterName.equals(getString(R.string.filter_spreadsheet))) {
            mFilterValue.add("spreadsheets");
        } else if (filterName.equals(getString(R.string.filter_presentation))) {
            mFilterValue.add("presentations");
        } else if (filterName.equals(getString(R.string.filter_pdf))) {
            mFilterValue.add("pdf");
        } else if (filterName.equals(getString(R.string.filter_images))) {
            mFilterValue.add("images");
        } else if (filterName.equals(getString(R.string.filter_audio))) {
            mFilterValue.add("audio");
        } else if (filterName.equals(getString(R.string.filter_videos))) {
            mFilterValue.add("video");
        } else {
            mFilterValue.add("all");
        }
        if (sortName.equals(getString(R.string.sort_name))) {
            queryCriteria.sortType = "name";
        } else if (sortName.equals(getString(R.string.sort_last_modified))) {
            queryCriteria.sortType = "last_modified";
        } else if (sortName.equals(getString(R.string.sort_created_time))) {
            queryCriteria.sortType = "created_time";
        } else {
            queryCriteria.sortType = "last_modified";
        }
        if (mFilterValue.size() == 0){
            mFilterValue.add("all");
        }
        queryCriteria.setFilterType(mFilterType);
        queryCriteria.setFilterValue(mFilterValue);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment doChangesToList:"+filterName+ ":"+ sortName+ ":"+sortOrderValue);
        if (sortOrderValue!= null && sortOrderValue.equalsIgnoreCase("asc")) {
            queryCriteria.setSortOrder("asc");
        } else {
            queryCriteria.setSortOrder("desc");
        }
        updateListWithCriteria(queryCriteria,"","",false,false);
    }
    /**
     * Show Toast Message.
     */

    private void showToastMessage(int type, String message){
        // Shows a long toast, using MainActivity as the context when available and the fragment's
        // context otherwise. A null message, or no context at all, shows nothing.
        if (message != null){
            if (mMainActivity != null){
                Toast.makeText(mMainActivity, message, Toast.LENGTH_LONG).show();
            } else if (getContext() != null){
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Init Toolbar
     */

    private void initToolbar(View view){

        //init toolbar
        Toolbar toolbar =  view.findViewById(R.id.toolbar);
        // Sets the hamburger icon and 8dp side padding and makes the toolbar the support action
        // bar, so this fragment's menu appears in it. It also fills the title view, which later
        // shows the selection count. mMainActivity is already set when onViewCreated calls this.
        if(mToolBarSelectionCount == null) {
            mToolBarSelectionCount = view.findViewById(R.id.toolbar_selection_count);
        }
        int paddingTopBottom = DisplayUtils.dpToPx(8);
        if (toolbar!= null){
            toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
            toolbar.setPadding(paddingTopBottom,0,paddingTopBottom,0);
        }
        if (toolbar != null && mMainActivity != null) {
            mMainActivity.setSupportActionBar(toolbar);
        }

        setToolBarText();
    }

    /**
     * Title priority: the navigation workspace's name, then the recent label for list type 1, the
     * favourites label for 2, and the app name otherwise.
     */
    private void setToolBarText(){
        if (mToolBarSelectionCount != null) {
            if (selectedTeamFolder != null) {
                mToolBarSelectionCount.setText(selectedTeamFolder.name);
            } else {
                if (itemToLoad == 1) {
                    mToolBarSelectionCount.setText(getResources().getString(R.string.recent_files));
                } else if (itemToLoad == 2) {
                    mToolBarSelectionCount.setText(getResources().getString(R.string.favourites));
                } else {
                    mToolBarSelectionCount.setText(getResources().getString(R.string.work_drive_app_name));
                }
            }
        }
    }
    /**
     * Hides the empty-state view first, so the loader and the empty message are never both
     * visible.
     */
    private void showSimpleLoader(){
        if (noFilesViewRelativeLayout!= null && noFilesViewRelativeLayout.getVisibility() == View.VISIBLE){
            showLottieNoFilesView(false,false, 1,-1,null);
        }
        if (simpleLoaderViewRelativeLayout!= null){
            simpleLoaderViewRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the swipe layout as refreshing and shows the Lottie loader. The animation file loads
     * from assets asynchronously and plays once loaded.
     */
    private void showRefreshLoader(){
        mSwipeRefreshLayout.setRefreshing(true);
        if (lottieRefreshLoaderView!= null) {
            lottieRefreshLoaderView.setVisibility(View.VISIBLE);
            LottieComposition.Factory.fromAssetFileName(mMainActivity, "refresh_load.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition lottieComposition) {
                    startRefreshLoaderAnimation(lottieComposition);
                }
            });
        }
    }

    /**
     * Loops the loaded animation until hideRefreshLoading hides the view.
     */
    private void startRefreshLoaderAnimation(LottieComposition lottieComposition){
        lottieRefreshLoaderView.setComposition(lottieComposition);
        lottieRefreshLoaderView.loop(true);
        mSwipeRefreshLayout.setRefreshing(true);
        lottieRefreshLoaderView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        lottieRefreshLoaderView.playAnimation();
    }

    /**
     * Stops the swipe refresh and hides the Lottie loader.
     */
    public void hideRefreshLoading(){
        mSwipeRefreshLayout.setRefreshing(false);
        if (lottieRefreshLoaderView!= null) {
            lottieRefreshLoaderView.setVisibility(View.GONE);
        }
    }

    public void hideSimpleLoader(){
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment Lottie hideSimpleLoader--------");
        if (simpleLoaderViewRelativeLayout != null) {
            simpleLoaderViewRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the empty state. isDefaultEmpty shows the view with the favourites message for list
     * types 1 and 2. Otherwise isFilterEmpty shows it with a message chosen by filterValue, and
     * with both flags false the view is hidden. filterValue can be a localized label or an API
     * value: "spreadsheets" picks the spreadsheet message and null picks the generic one. type and
     * sizeCount only reach the log. Nothing happens when the fragment is not added.
     */
    public void showLottieNoFilesView(boolean isDefaultEmpty,boolean isFilterEmpty, int type, int sizeCount, String filterValue){
        PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment Lottie showLottieNoFilesView:"+isDefaultEmpty+":"+isFilterEmpty+":"+type+":"+sizeCount);
        if (isAdded()) {
            if (isDefaultEmpty){
                if (itemToLoad == 1 || itemToLoad == 2){
                    mLottieNoFilesTXT.setText(getResources().getString(R.string.favourites_no_item_msg));
                }
                noFilesViewRelativeLayout.setVisibility(View.VISIBLE);
            } else if (isFilterEmpty){
                if (filterValue != null && mLottieNoFilesTXT != null){
                    if (filterValue.equalsIgnoreCase(getString(R.string.filter_all)) || filterValue.equalsIgnoreCase("all")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_folders)) || filterValue.equalsIgnoreCase("folder")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_folder_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_my_drafts)) || filterValue.equalsIgnoreCase("mydrafts")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_draft_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_documents)) || filterValue.equalsIgnoreCase("documents")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_document_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_spreadsheet)) || filterValue.equalsIgnoreCase("spreadsheets")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_spreadsheets_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_presentation)) || filterValue.equalsIgnoreCase("presentations")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_presentations_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_pdf)) || filterValue.equalsIgnoreCase("pdf")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_pdf_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_images)) || filterValue.equalsIgnoreCase("images")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_images_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_audio)) || filterValue.equalsIgnoreCase("audio")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_audio_file_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_videos)) || filterValue.equalsIgnoreCase("video")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_video_file_empty));
                    } else {
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
                    }
                } else if (mLottieNoFilesTXT != null) {
                    mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
                }
                noFilesViewRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                noFilesViewRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the breadcrumb home button is handled; it returns to the favourites root.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_navigation_home){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onClick folder_navigation_home--------");
            onRootFolderClicked(null,null,null);
        }
    }

    /**
     * While signed in, every other WMS listener is removed and this fragment is added, so pushes
     * reach only this fragment. It also becomes MainActivity's menu listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
            DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
        }
        if (context instanceof MainActivity) {
            ((MainActivity) context).setActivityFragmentMenuListener(this);
        }
    }

    /**
     * Stops receiving WMS pushes once detached, if still signed in.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
        }
    }


    /**
     * Handles one WMS push. Five listener objects are built around this message and set on the
     * DocsWMSDbUpdateUtil instance. updateDbField then processes the message and calls back
     * whichever listener applies, so the listeners must be set before that call.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexMessage) {
        OnUpdateUIListener updateUI = new OnUpdateUIListener() {
            @Override
            public void onUpdateUi(Object object, PexCrossProductMessageResponse response) {

                String resourceTypeUI =response.getrESOURCEGROUP();

                // Messages outside the FILE and FOLDER groups, or with no group, are handled only
                // for UPDATE_UNREAD, which goes to MainActivity. Other operations are logged and
                // ignored.
                if(response.getrESOURCEGROUP() == null || !(resourceTypeUI.equalsIgnoreCase("FILE") || resourceTypeUI.equalsIgnoreCase("FOLDER"))) {
                    if (response.getoPERATION() != null && response.getoPERATION().equalsIgnoreCase("UPDATE_UNREAD")){
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage PEX_UPDATE_UNREAD:"+response.getoPERATION());
                        if (mMainActivity != null) {
                            mMainActivity.onWMSUnReadOperation(response);
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi MARK_FAVORITE, REMOVE_FAVORITE:"+ response.getoPERATION());
                    }
                    return;
                }

                // A null operation becomes an empty string, since switching on a null String
                // throws NullPointerException.
                String operationType =response.getoPERATION() != null ? response.getoPERATION() : "";
                switch (operationType) {

                    case "UPDATE_UNREAD": {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi PEX_UPDATE_UNREAD:"+response.getoPERATION());
                        if (mMainActivity != null) {
                            mMainActivity.onWMSUnReadOperation(response);
                        }
                        break;
                    }
                    case "MARK_FAVORITE":
                    case "REMOVE_FAVORITE":{
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi MARK_FAVORITE, REMOVE_FAVORITE:"+ response.getoPERATION());
                        // Favourite changes are handled only when online, by fetching the affected
                        // files from their parent under code 4008. The first parent info entry is
                        // used when present, otherwise the plain parent id; with neither, nothing
                        // is fetched.
                        if(NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    // The batch sync is driven by the message this fragment received, not the callback's one
                                    if (pexMessage.getPexParentInfo() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(), pexMessage.getActionID(), pexMessage, RecentAndFavouriteListFragment.this, 4008, teamDriveConnector);
                                    } else if (pexMessage.getpARENTID() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getpARENTID(), pexMessage.getActionID(), pexMessage, RecentAndFavouriteListFragment.this, 4008, teamDriveConnector);
                                    }
                                }
                            });
                        }
                        break;
                    }
                    default: {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-------Check RecentAndFavouriteListFragment wmsPexCrossProductMessage onUpdateUi default:"+  response.getoPERATION());
                        // Any other operation updates the matching row with the file the util
                        // passes back, posted through runOnUiThread.
                        if (mMainActivity != null && mWorkDriveListAdapter != null) {
                            if(object != null && object instanceof Files) {
                                mMainActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWorkDriveListAdapter.updateFileObject((Files)object);
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onThumbnailCreated(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onThumbnailCreated--------");

            }

            // Stores a pushed layout or sort preference in the table that matches the resource
            // type. A message with a layout type updates only the layout; sort by and sort order
            // are written only when no layout type is present.
            @Override
            public void onUpdateUserPreference(PexCrossProductMessageResponse response) {

                if(response != null) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onUpdateUserPreference:"+pexMessage.getrESOURCETYPE());
                    // Resource types: 1001 files, 14 team folder, 20 private space
                    switch (pexMessage.getrESOURCETYPE()) {

                        case 1001: {

                            if(pexMessage.getLayoutType() != null) {
                                FilesLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                FilesLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());

                            }
                            break;
                        }

                        case 14: {

                            if(pexMessage.getLayoutType() != null) {
                                WorkSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                WorkSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());

                            }
                            break;
                        }

                        case 20: {

                            if(pexMessage.getLayoutType() != null) {
                                PrivateSpaceLoader.updateLayoutType(pexMessage.getrESOURCEID(), pexMessage.getLayoutType());

                            }else if(pexMessage.getSortBy() != null || pexMessage.getSortOrder() != null){
                                PrivateSpaceLoader.updateSortOrder(pexMessage.getrESOURCEID(), pexMessage.getSortBy(), pexMessage.getSortOrder());
                            }

                            break;
                        }
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onUpdateUserPreference NULL----");
                }
            }
        };

        // Team folder membership pushes are only logged here, except device removal.
        OnTeamFolderMemberActionListener teamFolderMemberActionListener = new OnTeamFolderMemberActionListener() {
            @Override
            public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onTeamFolderMemberAdded---------");
            }

            @Override
            public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onTeamFolderMemberDeleted---------");
            }

            @Override
            public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onTeamFolderMemberRoleChanged---------");
            }

            // With a device id in the audit info and MainActivity as host, the user is logged out
            // through appLogOut(false); every other case is only logged.
            @Override
            public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getaUDITINFO() != null){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin-----");
                    if(pexMessage.getaUDITINFO().getDeviceId() != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Device ID:" + pexMessage.getaUDITINFO().getDeviceId());
                        if(getActivity() != null && getActivity() instanceof MainActivity) {
                            PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin MainActivity:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity());
                            ((MainActivity)getActivity()).appLogOut(false);
                        }else if(getActivity() != null){
                            PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Activity:" + pexMessage.getaUDITINFO().getDeviceId() + ":" + getActivity());
                        }else {
                            PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Activity NULL:" + pexMessage.getaUDITINFO().getDeviceId());
                        }
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin Device ID NULL:");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onDeviceRemovedByAdmin NULL-----");
                }
            }
        };

        // READ operations are passed to FilesLoader so the stored read state follows the push;
        // other additions are only logged.
        OnResourceAddedListener resourceAddedListener = new OnResourceAddedListener() {
            @Override
            public void onResourceAdded(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage != null && pexMessage.getoPERATION() != null && pexMessage.getoPERATION().equals("READ")){
                    FilesLoader.onWMSReadOperation(pexMessage);
                    PrintLogUtils.getInstance().printLog(1, getClass() .getName(),"-----Check RecentAndFavouriteListFragment onResourceAdded "+ pexMessage.getoPERATION()+ "-----");
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onResourceAdded-----");
            }

            @Override
            public void onRestoreTeamFolder(PexCrossProductMessageResponse pexMessage) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder-----");
                if(pexMessage != null && pexMessage.getoPERATION() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder:"+pexMessage.getoPERATION());
                    if(NetworkUtil.isOnline()) {
                        if (pexMessage.gettEAMID() != null && ZDocsPreference.instance.getPreferredTeamID() != null
                                && pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder TYPE_JOIN_TEAM_FOLDER:"+ pexMessage.getrESOURCEID() + ":" + pexMessage.gettEAMID());
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), RecentAndFavouriteListFragment.this, 121, teamDriveConnector);
                                }
                            });

                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder Else 1--------");
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder Else 2--------");
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRestoreTeamFolder Else 3------");

                }

            }
        };

        // Batch favourite pushes: REMOVE_FAVORITE uses code 4009, whose response removes or
        // updates rows. MARK_FAVORITE uses 4008, whose response stores and updates them. The
        // parent id is chosen the same way as in the UI update path.
        OnFetchBatchFileListener fetchBatchFileListener = new OnFetchBatchFileListener() {
            @Override
            public void onFetchBatchFiles(PexCrossProductMessageResponse pexMessage) {
                if(pexMessage.getoPERATION() != null) {
                    if(pexMessage.getoPERATION().equals("MARK_FAVORITE") || pexMessage.getoPERATION().equals("REMOVE_FAVORITE")){
                        if(NetworkUtil.isOnline()) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    int requestType;
                                    if (pexMessage.getoPERATION().equals("REMOVE_FAVORITE")) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener MARK_FAVORITE 1:" + pexMessage.getrESOURCEID() + ":" + pexMessage.gettEAMID());
                                        requestType = 4009;
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener MARK_FAVORITE 2:" + pexMessage.getrESOURCEID() + ":" + pexMessage.gettEAMID());
                                        requestType = 4008;
                                    }
                                    if (pexMessage.getPexParentInfo() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getPexParentInfo().get(0).getParentID(), pexMessage.getActionID(),pexMessage, RecentAndFavouriteListFragment.this, requestType, teamDriveConnector);
                                    } else if (pexMessage.getpARENTID() != null) {
                                        DocsSdkApiFetch.getFilesForBatchSync(pexMessage.getpARENTID(), pexMessage.getActionID(),pexMessage, RecentAndFavouriteListFragment.this, requestType, teamDriveConnector);
                                    }
                                }
                            });
                        }else{
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener Offline--------");
                        }
                    }else {
                        PrintLogUtils.getInstance().printLog(1, getClass() .getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener:"+ pexMessage.getoPERATION());
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment OnFetchBatchFileListener getoPERATION NULL---------");
                }
            }
        };

        // Workspace pushes for the preferred team fetch the workspace. Additions use code 121,
        // which adds it to navigation; removals use 122, which removes it from navigation.
        OnWorkSpaceAddedListener spaceAddedListener = new OnWorkSpaceAddedListener() {
            @Override
            public void onWorkSpaceAdded(PexCrossProductMessageResponse pexMessage) {
                if(NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onWorkSpaceAdded--------");
                    if (pexMessage != null && pexMessage.gettEAMID() != null) {
                        if (pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), RecentAndFavouriteListFragment.this, 121, teamDriveConnector);
                                }
                            });
                        }
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onWorkSpaceAdded Offline--------");
                }
            }

            @Override
            public void onWorkSpaceRemoved(PexCrossProductMessageResponse pexMessage) {
                if(NetworkUtil.isOnline()){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onWorkSpaceRemoved--------");
                    if(pexMessage != null && pexMessage.gettEAMID() != null) {
                        if (pexMessage.gettEAMID().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID()) && pexMessage.getrESOURCEID() != null) {
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveConnector) {
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexMessage.getrESOURCEID(), RecentAndFavouriteListFragment.this, 122, teamDriveConnector);
                                }
                            });
                        }
                    }

                }else{
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check TeamEditionMainFragment onWorkSpaceRemoved Offline--------");
                }
            }
        };

        DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
        docsWMSUtil.setOnUpdateUIListener(updateUI);
        docsWMSUtil.setOnTeamFolderMemberActionListener(teamFolderMemberActionListener);
        docsWMSUtil.setOnResourceAddedListener(resourceAddedListener);
        docsWMSUtil.setOnFetchBatchFileListener(fetchBatchFileListener);
        docsWMSUtil.setOnWorkSpaceAddedListener(spaceAddedListener);
        docsWMSUtil.updateDbField(pexMessage);
    }

    /**
     * Entry point for the swipe gesture; all of the logic lives in swipeRefreshListener.
     */
    @Override
    public void onRefresh() {
        swipeRefreshListener.onRefresh();
    }

    /**
     * Stores the criteria for later refreshes, mirrors its order into sortOrderValue as "asc" or
     * "desc", and runs the filter request. criteria.sortOrder is read here, so it must be set by
     * the caller.
     */
    @Override
    public void updateListWithCriteria(QueryCriteria queryCriteria, String viewType, String sortOrder, boolean isAscendingSortEnabled, boolean forceRefresh) {
        PrintLogUtils.getInstance().printLog(1, getClass() .getName(), "-----Check RecentAndFavouriteListFragment updateListWithCriteria:"+isAscendingSortEnabled);
        showSimpleLoader();
        mQueryCriteria = queryCriteria;
        if (queryCriteria.sortOrder.equalsIgnoreCase("asc")) {
            sortOrderValue = "asc";
        } else {
            sortOrderValue = "desc";
        }
        performDocsFilesFiltering(queryCriteria);
    }


    /**
     * Runs only when online. In a sub folder it requests the folder's sorted and filtered files
     * under code 77; otherwise it requests the user's favourite files under code 40. Both
     * responses replace the list in onSuccessAPIObjectList. With neither a folder nor a user, no
     * request is made.
     */
    private void performDocsFilesFiltering(final QueryCriteria criteria) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                    // Only a "created_time" sort sets the flag, matched case-insensitively. Any
                    // other sort type clears it.
                    isSortByCreateTime = criteria != null && (criteria.getSortType() != null) && criteria.getSortType().equalsIgnoreCase("created_time");

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment performDocsFilesFiltering isSortByCreateTime 6:" + isSortByCreateTime);
                    if(mWorkDriveListAdapter != null) {
                        mWorkDriveListAdapter.updateFileFiltering(isSortByCreateTime);
                    }
                    if (currentSubFolderFiles != null) {
                        DocsSdkApiFetch.getSubFolderSortFilterList(currentSubFolderFiles, criteria, RecentAndFavouriteListFragment.this, 77, "files", mZTeamDriveAPIConnector);
                    } else {
                        if(mCurrentUser != null) {
                            DocsSdkApiFetch.getFavouriteFileFilter(mCurrentUser, criteria, RecentAndFavouriteListFragment.this, 40, mZTeamDriveAPIConnector);
                        }
                    }
                }
            });
        }
    }

    /**
     * Layout swap requested from outside; setLayoutManager does the work.
     */
    @Override
    public void updateLayoutManager() {
        setLayoutManager();
    }

    /**
     * Swaps between the linear and two-column grid managers and scrolls back to the first visible
     * item saved from LayoutMapper. The application-wide flag is set to 0 with the linear manager
     * and 1 with the grid. LayoutMapper is pointed at the new manager so later position reads use
     * it.
     */
    private void setLayoutManager() {
        try {
            // If the position cannot be read, the previous value is kept.
            findFirstVisibleItemPosition = LayoutMapper.findFirstVisibleItemPosition();
        } catch (Exception ex) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment setLayoutManager Exception:" + ex.toString());
        }

        if(mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
            if (listLayoutManager == null) {
                listLayoutManager = new LinearLayoutManager(getActivity());
            }
            ZohoDocsApplication.getInstance().setLayoutManager(0);
            LayoutMapper.init(listLayoutManager);
            mRecyclerView.setLayoutManager(listLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.removeItemDecoration(evenSpacingItemDecoration);
            ZohoDocsApplication.getInstance().setLayoutManager(1);
            LayoutMapper.init(gridLayoutManager);
        }

        mRecyclerView.scrollToPosition(findFirstVisibleItemPosition);
    }

    /**
     * Handles list responses by request code. A null list only stops the refresh. An empty list
     * hides the RecyclerView but still reaches the switch, so that code's bookkeeping runs. Code
     * 14 takes the delete branch instead of the switch. Every non-null response ends with the
     * refresh spinner stopped.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object object, String mPreferenceKey, boolean isFromServer, int type) {
        if (objectList == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList NULL------" + type);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        int size = objectList.size();

        if (size == 0) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList EMPTY------" + type);
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.setVisibility(View.GONE);
            showLottieNoFilesView(false, false, 2, size, null);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        Object pathObject;
        // Type 14 is the delete-for-ever response
        if (type != 14) {
            switch (type) {
                case 40:
                case 77:
                    // Filter responses (40 for favourites, 77 for a sub folder) replace the whole
                    // list, end any selection and save the sort in the user row's favourite-view
                    // columns keyed by mPreferenceKey. The first filter value is passed to the
                    // adapter along with the new list.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_FILE_FILTERING:" + objectList.size());
                    mWorkDriveListAdapter.clearListValues();
                    visibleNormalMenu();
                    removeSelectedItems();
                    if (object instanceof QueryCriteria) {
                        QueryCriteria criteria = (QueryCriteria) object;
                        if (criteria.getSortType() != null) {
                            DataBaseManager.getInstance().updateQuery("table_user_info", "user_favorite_files_view_sort_by_pref", criteria.getSortType(), "userId", mPreferenceKey);
                        }
                        if (criteria.getSortOrder() != null) {
                            DataBaseManager.getInstance().updateQuery("table_user_info", "user_favorite_files_view_sort_order_pref", criteria.getSortOrder(), "userId", mPreferenceKey);
                        }
                        if(criteria.getFilterValue() != null && !criteria.getFilterValue().isEmpty() && criteria.getFilterValue().get(0) != null){
                            mWorkDriveListAdapter.setNewDocsFilesList(objectList, (String) criteria.getFilterValue().get(0));
                        }else{
                            mWorkDriveListAdapter.setNewDocsFilesList(objectList, null);
                        }

                    } else {
                        mWorkDriveListAdapter.setNewDocsFilesList(objectList, null);
                    }
                    hideSimpleLoader();
                    break;

                // Code 49 comes from the multi-favourite action: files are stored, their rows
                // updated in place and the selection ended.
                case 49:
                    if (objectList != null && mWorkDriveListAdapter != null) {
                        FilesLoader.insertFilesList(objectList);
                        mWorkDriveListAdapter.updateFilesList(objectList);
                    }
                    setNormalMenuAndRemoveSelectedItems();
                    hideSimpleLoader();
                    break;

                // Batch unfavourite push results. If the first returned file is still a favourite,
                // the rows are updated. Otherwise they are updated inside a folder and removed at
                // the favourites root. For example, unfavouriting a file at the root removes its
                // row, while in a sub folder the row stays with its new flag. The files are stored
                // in every case.
                case 4009:
                    if (!objectList.isEmpty()) {
                        if(((Files)objectList.get(0)).favorite) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 1:" + objectList.size());
                            mWorkDriveListAdapter.updateFilesList(objectList);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 2:" + objectList.size());
                            if (currentSubFolderFiles != null && currentSubFolderFiles.getIsFolder()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 3:" + objectList.size());
                                mWorkDriveListAdapter.updateFilesList(objectList);
                            } else if (itemToLoad == 2) {
                                mWorkDriveListAdapter.removeFilesList(objectList);
                            }
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 4:" + objectList.size());
                        if(currentSubFolderFiles != null && currentSubFolderFiles.getIsFolder()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList WMS_BATCH_UNFAVOURITE_FILES 5:" + objectList.size());
                            mWorkDriveListAdapter.updateFilesList(objectList);
                        } else {
                            mWorkDriveListAdapter.removeFilesList(objectList);
                        }
                    }
                    FilesLoader.insertFilesList(objectList);
                    break;


                // Remove-favourite response: at the favourites root the rows are removed, while in
                // a folder or the recent list they are only updated. The files are then stored and
                // the selection and loaders cleared.
                case 103:
                    if (itemToLoad == 2) {
                        if (currentSubFolderFiles != null && currentSubFolderFiles.getIsFolder()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment menuActionEvents TYPE_ALL_UNREAD_REMOVE_FAVOURITE FAVORITE_FILES 1:" + objectList.size());
                            mWorkDriveListAdapter.updateFilesList(objectList);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment menuActionEvents TYPE_ALL_UNREAD_REMOVE_FAVOURITE FAVORITE_FILES 2:" + objectList.size());
                            mWorkDriveListAdapter.removeFilesList(objectList);
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment menuActionEvents TYPE_ALL_UNREAD_REMOVE_FAVOURITE default:" + objectList.size());
                        mWorkDriveListAdapter.updateFilesList(objectList);
                    }
                    FilesLoader.insertFilesList(objectList);
                    setNormalMenuAndRemoveSelectedItems();
                    hideRefreshLoading();
                    hideSimpleLoader();
                    break;

                // Batch favourite push results are stored and their rows updated.
                case 4008:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_WMS_BATCH_FAVOURITE_FILES:" + objectList.size());
                    FilesLoader.insertFilesList(objectList);
                    mWorkDriveListAdapter.updateFilesList(objectList);
                    break;

                // Multi-trash response: each returned file's stored status is set to 51, the same
                // value the single-file trash writes. The row is then read back from the database
                // and removed from the adapter.
                case 79:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES:" + size);
                    for (Files files : (List<Files>) objectList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList TYPE_TRASH_MULTIPLE_FILES File Name:" + files.name + ":" + files.status);
                        DataBaseManager.getInstance().updateQuery("table_files_info",
                                "file_status",
                                String.valueOf(51),
                                "file_id"
                                , files.getResourceId());
                        Files trashedFile = (Files) DataBaseManager.getInstance().getRow("table_files_info", "file_id = ?", new String[]{String.valueOf(files.getResourceId())}, false);
                        mWorkDriveListAdapter.removeFileObject(trashedFile);
                    }
                    removeSelectedItems();
                    break;

                default:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check RecentAndFavouriteListFragment onSuccessAPIObjectList default:" + type + ":" + objectList.size());

            }
        } else {
            // Delete-forever response: the file comes from the object argument, or else the first
            // list element. Its row is removed and its database record deleted by id and parent
            // id.
            if(object != null) {
                pathObject = object;
            } else {
                pathObject = size > 0 ? objectList.get(0) : null;
            }

            if (pathObject != null) {
                Files path = (Files) pathObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER:" + path.name + ":" + path.status);
                mWorkDriveListAdapter.removeFileObject(path);
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_id = ? AND file_parent_id = ? ", new String[]{path.getResourceId(), path.getParentId()});
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObjectList PROPERTIES_DELETE_FOR_EVER NULL------");
            }
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handles single-object responses by request code; each case updates the adapter row and the
     * database for that action.
     */
    @Override
    public void onSuccessAPIObject(Object responseObject, boolean isSuccess, int requestCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject:" + isSuccess + ":" + requestCode);
        switch (requestCode) {
            // trash
            case 9:
                // The trashed row is removed, its stored status set to 51, and offline records for
                // the file and anything offline under it are deleted.
                Files trashedFile = (Files) responseObject;
                mWorkDriveListAdapter.removeFileObject(trashedFile);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject PROPERTIES_OPTION_TRASH:" + trashedFile.name+":"+trashedFile.getResourceId());
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_status", String.valueOf(51), "file_id", trashedFile.getResourceId());
                OfflineFoldersLoader.Companion.deleteOfflineSingleRecord(trashedFile.getResourceId(), null);
                OfflineFoldersLoader.Companion.deleteAllRecordFromRootParent(trashedFile.getResourceId());
                hideSimpleLoader();
                break;
            // rename of a root file
            case 24:
                // Rename responses update the row and the stored name.
                Files renameFile = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_RENAME_ROOT_FILE:" + renameFile.name);
                mWorkDriveListAdapter.updateFileObject(renameFile);
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", renameFile.name, "file_id", renameFile.getResourceId());
                hideSimpleLoader();
                break;
            // rename of a sub folder file
            case 25:
                Files renameFolder = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_RENAME_SUB_FOLDER_FILE:" + renameFolder.name);
                mWorkDriveListAdapter.updateFileObject(renameFolder);
                DataBaseManager.getInstance().updateQuery("table_files_info", "file_name", renameFolder.name, "file_id", renameFolder.getResourceId());
                hideSimpleLoader();
                break;
            // favourite toggled
            case 49:
                // In recent files the row is updated. In favourites, a file that is now a
                // favourite is updated and a toast shown; one unfavourited inside a sub folder is
                // only updated; one unfavourited at the root is removed and a toast shown.
                // Afterwards any non-null file is written to the database.
                Files favoriteFile = (Files) responseObject;
                switch (itemToLoad) {
                    // recent files
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject RECENT_FILES Update:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                        mWorkDriveListAdapter.updateFileObject(favoriteFile);
                        break;

                    // favourite files
                    case 2:
                        if (favoriteFile != null && favoriteFile.favorite) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Update 1:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                            mWorkDriveListAdapter.updateFileObject(favoriteFile);
                            String filename = String.format("%s%s", favoriteFile.name, getContext().getResources().getString(R.string.status_msg_add_favourites));
                            showToastMessage(2, filename);
                        } else if (favoriteFile != null && currentSubFolderFiles != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Update 2:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                            mWorkDriveListAdapter.updateFileObject(favoriteFile);
                        } else if (favoriteFile != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Remove:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                            mWorkDriveListAdapter.removeFileObject(favoriteFile);
                            String filename = String.format("%s%s", favoriteFile.name, getContext().getResources().getString(R.string.status_msg_remove_favourites));
                            showToastMessage(3, filename);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE Else-------");
                        }
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_FILE_FAVOURITE default:" + favoriteFile.name + ":" + favoriteFile.favorite + ":" + itemToLoad);
                }
                if (favoriteFile != null) {
                    FilesLoader.insertOrUpdateFilesObject(favoriteFile);
                }
                break;

            // mark as completed
            case 13:
                // Mark-completed response: only the stored file changes; the row is not redrawn
                // here.
                Files markCompletedFile = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject PROPERTIES_MARK_COMPLETED File Name:" + markCompletedFile.name);
                FilesLoader.insertOrUpdateFilesObject(markCompletedFile);
                break;

            // file capabilities
            case 109:
                // Once the file's capabilities arrive, they are stored and the more-options sheet
                // opens for it.
                Files fileObj = (Files) responseObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject FILE_CAPABILITIES_OBJECT:" + fileObj.name);
                FilesLoader.insertOrUpdateFilesObject(fileObj);
                onMoreButtonClick("more_button", 1, null, responseObject);
                hideSimpleLoader();
                break;

            // join team folder
            case 121:
                // A joined or restored workspace is stored, and added to MainActivity's navigation
                // list when it belongs to the preferred team.
                Workspace joinedWorkspace = (Workspace) responseObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(joinedWorkspace);
                if (mMainActivity != null && ZDocsPreference.instance.getPreferredTeamID() != null && joinedWorkspace.getParentId() != null && joinedWorkspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject JOIN_TEAM_FOLDER 1:" + joinedWorkspace.name + ":" + joinedWorkspace.getIsPartof() + ":" + joinedWorkspace.getWorkspaceId() + ":" + joinedWorkspace.getParentId());
                    mMainActivity.onAddTeamFolderFromNavigationList(joinedWorkspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject JOIN_TEAM_FOLDER 2:" + joinedWorkspace.name + ":" + joinedWorkspace.getIsPartof() + ":" + joinedWorkspace.getWorkspaceId() + ":" + joinedWorkspace.getParentId());
                }
                break;

            // leave team folder
            case 122:
                // A left workspace is stored, and removed from navigation when it belongs to the
                // preferred team.
                Workspace leftWorkspace = (Workspace) responseObject;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(leftWorkspace);
                if (mMainActivity != null && leftWorkspace.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 1:" + leftWorkspace.name + ":" + leftWorkspace.getIsPartof() + ":" + leftWorkspace.getWorkspaceId());
                    mMainActivity.onDeleteTeamFolder(leftWorkspace);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject TYPE_LEAVE_TEAM_FOLDER 2:" + leftWorkspace.name + ":" + leftWorkspace.getIsPartof() + ":" + leftWorkspace.getWorkspaceId());
                }
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIObject default-------");
        }
    }


    /**
     * Only a successful trash from another folder (code 22) changes state: that file's record is
     * deleted.
     */
    @Override
    public void onSuccessAPIBoolean(boolean isSuccess, Object responseBoolean, String resourceId, int requestCode) {
        // trash from other folder
        if (requestCode == 22 && isSuccess) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIBoolean TYPE_TRASH_FROM_OTHER_FOLDER:" + resourceId);
            DataBaseManager.getInstance().deleteRecord("table_files_info", new String[]{"file_id"}, new String[]{String.valueOf(resourceId)});
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSuccessAPIBoolean:" + isSuccess + ":" + requestCode + ":" + resourceId);
        }
    }

    /**
     * Every API exception ends all loaders and lets DocsSdkApiFetch check whether the error means
     * the token is invalid.
     */
    @Override
    public void onApiException(Throwable error, int requestCode) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onApiException:" + requestCode + ":" + error.toString());
        mSwipeRefreshLayout.setRefreshing(false);
        hideRefreshLoading();
        hideSimpleLoader();
        DocsSdkApiFetch.validatingOAuthToken(error);
    }

    /**
     * An invalid token re-creates the API connector and shows a generic toast. Batch favourite
     * codes 4008 and 4009 fail without a toast, and any other code shows the SDK message. Loaders
     * are hidden in every case, and a failed favourite save also ends the selection.
     */
    @Override
    public void onSDKException(Throwable error, String errorMessage, int requestCode) {
        // "F7003" is the invalid OAuth token error id
        if (error != null && ((SDKException) error).getId().equalsIgnoreCase("F7003")) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSDKException INVALID_OAUTH_TOKEN_TOKEN_ID:" + requestCode + ":" + errorMessage);
            ZohoDocsApplication.reInitiateZDocsAPIConnector();
            Toast.makeText(getContext(), R.string.went_wrong, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 4008 || requestCode == 4009) {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSDKException BATCH_FAVOURITE_FILES:" + requestCode + ":" + errorMessage);
        } else {
            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSDKException:" + requestCode + ":" + errorMessage);
            showToastMessage(4, errorMessage);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        hideRefreshLoading();
        hideSimpleLoader();
        DocsSdkApiFetch.validatingOAuthToken(error);
        if (requestCode == 49) {
            setNormalMenuAndRemoveSelectedItems();
        }
    }

    /**
     * Adds request subscriptions to the activity-wide CompositeDisposable.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRxDisposable:" + disposable.isDisposed());
        BaseActivity.compositeDisposable.add(disposable);
    }



    /**
     * Routes item clicks by tag name. The properties tag opens the properties dialog, and "folder"
     * opens the folder tab in MainActivity. "list_multi_selection" swaps the toolbar layout,
     * "search_folder_clicked" is only logged, and any other name opens the file in the viewer. A
     * null name is only logged.
     */
    @Override
    public void onListSelection(int pos, Object viewObj, List fileFolderList, String name, int adapterPosition, boolean isFileSelection) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST onListSelection:" + name + ":" + adapterPosition);
        if (name == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST onListSelection TAG is NULL-----:");
        } else if (name.equalsIgnoreCase(getResources().getString(R.string.tag_properties_fragment))) {
            Files fileObj = (Files) fileFolderList.get(pos);
            Bundle bundle = new Bundle();
            bundle.putInt("position", pos);
            bundle.putString("tag", name);
            bundle.putInt("edition_type", 10001);
            // The workspace id is looked up in the stored files table and added only when found.
            String workSpaceId = (String) DataBaseManager.getInstance().getColumnValue("workspace_id", "table_files_info", "file_id", fileObj.getResourceId(), 3);
            if(workSpaceId != null) {
                bundle.putString("workspace_id", workSpaceId);
            }
            bundle.putString("docs_file_id", fileObj.getResourceId());
            bundle.putString("docs_file_name", fileObj.name);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick fileObject:" + fileObj.name);
            PropertiesViewDialogFragment fragment = new PropertiesViewDialogFragment();
            fragment.show(getChildFragmentManager(), fragment.getTag());
            fragment.setArguments(bundle);

        } else if (name.equalsIgnoreCase("folder")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment INavigationListener FOLDER navigation1:" + "folder");
            ((MainActivity) getActivity()).onUpdateMainFragmentTab(pos, fileFolderList, viewObj, "folder", isFileSelection);
        } else if (name.equalsIgnoreCase("list_multi_selection")) {
            // Starting a selection replaces the toolbar's views with the multi-selection layout;
            // ending it restores the main layout.
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            if (isFileSelection) {
                toolbar.removeAllViewsInLayout();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment INavigationListener FOLDER navigation:fileselection:" + adapterPosition);
                toolbar.addView(getActivity().getLayoutInflater().inflate(R.layout.multi_selection_toolbar, null));
            } else {
                toolbar.removeAllViewsInLayout();
                toolbar.addView(getActivity().getLayoutInflater().inflate(R.layout.main_toolbar_layout, null));
            }

        } else if (name.equalsIgnoreCase("search_folder_clicked")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST item - SEARCH_FOLDER_CLICKED:" + name + ":" + adapterPosition);
        } else {
            Files fileObj = (Files) viewObj;

            if(fileObj.status.intValue() == 4) {
                Bundle bundle = new Bundle();
                bundle.putString("document_ID", fileObj.getResourceId());
                onSaveInstanceState(bundle);
            }

            // The stored workspace id is passed as the viewer's library id, together with the
            // breadcrumb ids and the query for the current list.
            String workSpaceId = (String) DataBaseManager.getInstance().getColumnValue("workspace_id", "table_files_info", "file_id", fileObj.getResourceId(), 3);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment Click LIST item - So Viewer Activity is called:" + name + ":" + adapterPosition + ":" + fileObj.getConvEngineType());
            if(isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ViewerUtil.docsViewerActivity(getActivity(), fileObj, fileObj.getResourceId(), fileObj.name, false, false, false, fileObj.getResourceId(), null, 3, workSpaceId, false, null, folderNavigationListID, 8001, getFileViewerQueries(), null);
            } else {
                // Without storage permission, it is requested with code 1400, and the viewer opens
                // only if it is granted; a denial shows a toast.
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults, int requestCode) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (requestCode == 1400) {
                                ViewerUtil.docsViewerActivity(getActivity(), fileObj, fileObj.getResourceId(), fileObj.name, false, false, false, fileObj.getResourceId(), null, 3, workSpaceId, false, null, folderNavigationListID, 8001, getFileViewerQueries(), null);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onListSelection permission not granted-------");
                            if (requestCode == 1400) {
                                DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));

                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Returns the cached license, loading it on the first call for each edition. Team uses the
     * preferred team id and enterprise the enterprise id. The personal edition loads none, so the
     * value stays null and the lookup repeats on the next call.
     */
    public License getLicenseObject() {
        if(mLicenseObject == null) {
            if(mCurrentUserEdition == -1) {
                mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
            }
            switch (mCurrentUserEdition) {
                // personal edition
                case 1:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getLicenseObject PERSONAL_EDITION--------");
                    break;
                // team edition
                case 2:
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                    break;
                // enterprise edition
                case 3:
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                    break;

            }
        }
        return mLicenseObject;
    }


    /**
     * Ignores clicks without a file. "more_button" opens the options sheet through
     * handleFileMoreObject; "icon_click" opens a properties dialog.
     */
    @Override
    public void onMoreButtonClick(String name, int adapterPosition, List filefolderlist, Object viewobj) {
        if (viewobj != null) {
            Files fileObject = (Files) viewobj;
            if (name.equalsIgnoreCase("icon_click")) {
                PropertiesViewDialogFragment fragment = new PropertiesViewDialogFragment();
                fragment.show(getChildFragmentManager(), fragment.getTag());
            } else if (name.equalsIgnoreCase("more_button")) {
                handleFileMoreObject(fileObject, false, false);
            }
        }
    }

    /**
     * Builds the more-options sheet for a file. Capabilities come from the file, else from the
     * stored capabilities table (which also updates the row), else from the server once. For
     * example, a file without capabilities goes to getFileObjectForCapabilities when online. Its
     * success calls back here with isRefresh true and the fetched file. Its failure calls back
     * with fallback capabilities and fileCapabilitiesNULL true, so the row is not updated with
     * them.
     */
    private void handleFileMoreObject(Files filesObject, boolean isRefresh, boolean fileCapabilitiesNULL) {

        if(filesObject != null) {

            Bundle fileBundle = new Bundle();
            fileBundle.putBoolean("is_personal_resource", false);
            fileBundle.putString("docs_file_id", filesObject.getResourceId());
            fileBundle.putString("docs_file_name", filesObject.name);
            fileBundle.putSerializable("docs_file_object", filesObject);
            fileBundle.putString("file_type", filesObject.getType());
            fileBundle.putString("file_extension", filesObject.getExtn());

            Capabilities fileCapabilities = null;
            if (filesObject.getCapabilities() == null) {
                //Getting files Capabilities Object
                fileCapabilities = FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ", new String[]{String.valueOf(filesObject.getResourceId())});
                if (fileCapabilities != null) {
                    filesObject.setCapabilities(fileCapabilities);
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                }
            } else {
                fileCapabilities = filesObject.getCapabilities();
                // A refetched file with real capabilities is redrawn so its row matches the
                // server.
                if(isRefresh && !fileCapabilitiesNULL) {
                    mWorkDriveListAdapter.updateFileObject(filesObject);
                }
            }
            if (fileCapabilities != null){

                // Offline state is checked in the offline files table, then in the offline folders
                // table. A null parent id falls back to the file's own id.
                boolean isOffline = OffLineFilesLoader.isOfflineFile(filesObject.getResourceId(), filesObject.getParentId() != null ? filesObject.getParentId() : filesObject.getResourceId());
                if (!isOffline) {
                    isOffline = OfflineFoldersLoader.Companion.isOfflineFile(filesObject.getResourceId(), filesObject.getParentId() != null ? filesObject.getParentId() : filesObject.getResourceId());
                }

                fileBundle.putString("docs_parent_id",filesObject.getParentId());

                fileBundle.putString("workspace_id", filesObject.getLibraryId());

                // A file directly inside the workspace root is shown as the root folder
                if(filesObject.getLibraryId() != null && filesObject.getParentId() != null && filesObject.getLibraryId().equalsIgnoreCase(filesObject.getParentId())){
                    fileBundle.putString("current_folder_id", "-1");
                } else {
                    fileBundle.putString("current_folder_id", filesObject.getParentId());
                }

                // Sheet items are built from the capabilities, favourite flag, folder flag,
                // offline state, status and license.
                FileOptionsBottomSheet fileOptionsBottomSheet = new FileOptionsBottomSheet(BottomSheetUtils.getBottomSheetList(mMainActivity, filesObject, fileCapabilities, false, filesObject.favorite, false, filesObject.getIsFolder(), isOffline, filesObject.status, true, false, getLicenseObject(), true, true), "more_button");
                fileOptionsBottomSheet.show(getChildFragmentManager(), fileOptionsBottomSheet.getTag());

                fileOptionsBottomSheet.setArguments(fileBundle);
                fileOptionsBottomSheet.setTrashListener(RecentAndFavouriteListFragment.this);
                fileOptionsBottomSheet.setPermissionListener(RecentAndFavouriteListFragment.this);
                fileOptionsBottomSheet.setBottomSheetListener(new IBottomSheetListener() {
                    @Override
                    public void onBottomSheetClick(String tagName, int bottomSheetPosition, BottomSheetModel bottomSheetModel) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick TAG_MORE_BUTTON_CLICK onBottomSheetClick:" +tagName +":"+bottomSheetPosition +":"+bottomSheetModel.getTitleText());
                    }

                    @Override
                    public void isBottomSheetShowing(boolean isBottomSheetShowing, Files files) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick isBottomSheetShowing:" +isBottomSheetShowing);
                    }
                });

            } else {
                // Only the first pass fetches from the server. A refreshed pass without
                // capabilities stops here, so this method and getFileObjectForCapabilities cannot
                // loop.
                if (filesObject.getCapabilities() == null && !isRefresh) {
                    getFileObjectForCapabilities(filesObject);
                } else {
                    hideSimpleLoader();
                    PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick fileCapabilities NULL-------");
                }
            }
        } else {
            hideSimpleLoader();
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check RecentAndFavouriteListFragment filesObject NULL-------");
        }
    }

    /**
     * Fetches the file from the server for its capabilities, only when online, then re-enters
     * handleFileMoreObject. The counter raised by onEspressoIncrement on subscribe is lowered on
     * both success and error.
     */
    private void getFileObjectForCapabilities(Files filesObject) {
        if(NetworkUtil.isOnline() && filesObject != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector ZTeamDriveAPIConnector) {
                    showSimpleLoader();
                    // The fetch runs on the IO scheduler, and results are delivered on the main
                    // thread.
                    Single.just(filesObject.getResourceId())
                            .flatMap(new Function<String, SingleSource<? extends Files>>() {
                                @Override
                                public SingleSource<? extends Files> apply(String s) throws Exception {
                                    return Single.just(ZTeamDriveAPIConnector.getFileStore().find(s).response);
                                }
                            })
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                            BaseActivity.onEspressoIncrement();
                        }

                        @Override
                        public void onSuccess(Files files) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick Load From API onSuccess:" +files.name);
                            FilesLoader.insertOrUpdateFilesObject(files);
                            handleFileMoreObject(files, true, false);
                            hideSimpleLoader();
                            BaseActivity.onEspressoDecrement();
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "----Check RecentAndFavouriteListFragment onMoreButtonClick Load From API onError:" + e.toString());
                            // Fall back to restricted capabilities when the file cannot be fetched
                            Capabilities capabilities = new Capabilities();
                            capabilities.setCanShare(false);
                            capabilities.setCanMove(false);
                            capabilities.setCanCopy(true);
                            capabilities.setCanCreateComment(false);
                            capabilities.setCanRename(false);
                            capabilities.setCanDownload(false);
                            capabilities.setCanDownloadFiles(false);
                            capabilities.setCanDelete(false);
                            capabilities.setCanDeleteComment(false);
                            capabilities.setCanTrash(false);
                            capabilities.setCanTrashFiles(false);
                            capabilities.setCanEdit(false);
                            capabilities.setCanEditComment(false);
                            // The fallback is attached to the file and passed back with
                            // fileCapabilitiesNULL true, so the sheet opens but the list row keeps
                            // its old state.
                            filesObject.setCapabilities(capabilities);
                            handleFileMoreObject(filesObject, true, true);
                            hideSimpleLoader();
                            BaseActivity.onEspressoDecrement();
                            DocsSdkApiFetch.validatingOAuthToken(e);
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the clicked item's enclosing folder and clears the current list and offset.
     */
    @Override
    public void onFileFolderClicked(int position, Files fileFolderObject) {
        if(fileFolderObject != null){
            onShowInEnclosingFolder(fileFolderObject.getResourceId(), fileFolderObject);
            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onFileFolderClicked File Name:"+fileFolderObject.name +":"+fileFolderObject.getResourceId());
            resetRecyclerView();
        }
    }

    /**
     * Receives the current user; a null user only hides the loader. The user's favourite view
     * preferences set the sort and filter state, and a server fetch also records the enterprise
     * marker that onViewCreated checks next time. The first call then starts the list load:
     * favourites reopen the saved sub-folder path when possible, and recent files load page 0.
     */
    @Override
    public void onDocsUserFetch(User userObject, int userDocsID, boolean isAPIFetch) {
        if(userObject == null) {
            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onDocsUserFetch NULL:" +userDocsID);
            hideSimpleLoader();
            return;
        }
        mCurrentUser = userObject;
        if(userObject != null) {
            sortByValue = mCurrentUser.getFavoritedfilesViewPref().getSortBy();
            sortOrderValue = mCurrentUser.getFavoritedfilesViewPref().getSortOrder();
            filterByValue = mCurrentUser.getFavoritedfilesViewPref().getFilteredBy();

            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment Filter onDocsUserFetch:" +isAPIFetch+":"+sortByValue+":"+sortOrderValue+":"+filterByValue);

            getSortOrderPosition(sortByValue);
            getSortOrder(sortOrderValue);
            getFilterByPosition(filterByValue);

            if(isAPIFetch) {
                PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onDocsUserFetch API:" + userObject.getDisplayName() +":"+userObject.getId());
                APIFetchLoader.insertApiFetchID(ZDocsUserPreference.instance.getEnterpriseID(), ZDocsUserPreference.instance.getEnterpriseID(), 88);
            }
            if (!isAPILoaded) {
                if (itemToLoad == 2) {
                    // Restore the last opened sub folder path, stored as ';'-separated folder ids
                    String subFolders = ZFCMPreference.instance.getLastAccessedSubFolders();
                    // A saved path "a;b;" splits into [a, b], because split drops trailing empty
                    // strings. The last id, b, is opened when the database holds it as a folder.
                    // Otherwise the root favourites load and the saved path is cleared.
                    if (subFolders != null && !subFolders.equalsIgnoreCase("")) {
                        currentOffset = 0;
                        String[] folders = subFolders.split(";");
                        folderNavigationListID.clear();
                        folderNavigationListID.addAll(Arrays.asList(folders));
                        String subFolderId = folderNavigationListID.get(folderNavigationListID.size() - 1);
                        if (subFolderId != null) {
                            Files selectedItem = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{subFolderId});
                            if (selectedItem != null && selectedItem.getIsFolder()) {
                                PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData Sub Folder Name:" + selectedItem.name + ":" + selectedItem.getResourceId());
                                onSubFolderClicked(selectedItem.getResourceId(), selectedItem);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData 2-------");
                                getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
                                ZFCMPreference.instance.clearLastAccessedSubFolders();
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData 3-------");
                            getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
                            ZFCMPreference.instance.clearLastAccessedSubFolders();
                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, RecentAndFavouriteListFragment.this.getClass().getName(), "-----Check RecentAndFavouriteListFragment loadInitialData 1-------");
                        getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                    }
                } else if (itemToLoad == 1) {
                    // Recent files start at page 0; the final 2 appears only in the loader's log.
                    getRecentFilesList(mCurrentUser, mCurrentUser.getId(), false, false, 2);
                }
                isAPILoaded = true;
            }
        }
    }

    /**
     * Builds the ORDER BY expression for local queries from sortByValue and sortOrderValue.
     * Unknown or null sort columns fall back to modified time; String.valueOf turns null into
     * "null", so the switch does not throw. For example, "name" with "asc" gives "file_name
     * COLLATE NOCASE asc".
     */
    private String getSortOrderValue() {
        switch (String.valueOf(sortByValue)) {
            case "created_time":
                return "file_created_time_in_millisecond COLLATE NOCASE " + sortOrderValue;
            case "last_modified":
                return "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
            case "name":
                return "file_name COLLATE NOCASE " + sortOrderValue;
        }
        return "file_modified_time_in_millis COLLATE NOCASE " + sortOrderValue;
    }
    /**
     * This Method is used to retrieve recent filed list from db or api
     */
    private void getRecentFilesList(User userObject, String userID, final boolean isBackgroundLoad, final boolean isRefresh,final int fromPos){
        // Loaders are shown only for the first page; later pages load quietly. isBackgroundLoad
        // suppresses the simple loader, and isRefresh uses the refresh animation instead.
        if(currentOffset == 0) {
            if (isRefresh) {
                showRefreshLoader();
            } else if(!isBackgroundLoad){
                showSimpleLoader();
            }
        }

        // Marker code 39 records whether this user's page at this offset was already fetched from
        // the server.
        final boolean isExists = APIFetchLoader.isPagingIDExists(userID,String.valueOf(currentOffset),39);

        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getRecentFilesList PagingIDExists:"+isExists+":"+isBackgroundLoad+":"+currentOffset);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();

                Single.just(userID).flatMap(new Function<String, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(final String s) throws Exception {

                        // Reads one page of up to 50 non-folder rows with status up to 4 that have
                        // an access time, newest access first. For example, offset 50 reads rows
                        // 51 to 100.
                        String limitTo = " limit 50 offset "+currentOffset;
                        final String query= "select * from table_files_info where file_type != 'folder' and file_status <= 4 and user_access_time_in_mills NOTNULL order by user_access_time_in_mills COLLATE NOCASE desc"+limitTo;

                        PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getRecentFilesList selection:"+currentOffset+":"+fromPos+":"+query);
                        mRecentFilesList = FilesLoader.getFilesListFromQuery(query,true,null);

                        return Single.just(mRecentFilesList);
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(List<Files> filesList) throws Exception {
                        // A page fetched before is shown at once from the database rows, before
                        // the server decision below.
                        if (filesList != null && mMainActivity != null) {
                            if (isExists && filesList.size() > 0)
                                checkForOfflineFiles(filesList);
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {

                        // The server is called when this page has no marker, or on page 0 when the
                        // database has no recent rows even though a marker exists. Otherwise the
                        // database rows pass through unchanged.
                        if(NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(currentOffset);
                            queryCriteria.setLimit(50);
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList API 1-----");
                            // The server request uses the same offset and 50-row limit as the
                            // local query, so server and database pages line up.
                            return Single.just(zTeamDriveAPIConnector.getStore(userObject).findAll("recentfiles", queryCriteria).response);
                        }
                        else if(NetworkUtil.isOnline() && currentOffset == 0 && filesList != null && filesList.isEmpty()){
                            QueryCriteria queryCriteria = new QueryCriteria();
                            queryCriteria.setOffset(currentOffset);
                            queryCriteria.setLimit(50);
                            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList API 2-----");
                            return Single.just(zTeamDriveAPIConnector.getStore(userObject).findAll("recentfiles", queryCriteria).response);
                        }
                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList DB------");
                        return Single.just(filesList);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(final List<Files> filesList) {
                        // Only server results are stored, but the page marker is written in either
                        // case.
                        if(!isExists) {
                            FilesLoader.insertFilesList(filesList);
                        }
                        APIFetchLoader.insertApiFetchID(userID,String.valueOf(currentOffset),39);

                        // Offline data is copied onto matching files on an IO thread. Afterwards,
                        // on the UI thread, page 0 or an offline load replaces the list, and a
                        // later online page is appended.
                        Completable.fromAction(new Action() {

                            @Override
                            public void run() throws Exception {
                                if (!filesList.isEmpty()) {
                                        List<Files> offlineFileList = OfflineFoldersLoader.Companion.getAllOfflineFilesList();
                                        for(Files fileData : offlineFileList){
                                            for(Files files : filesList){
                                                if(fileData.getResourceId().equals(files.getResourceId())){
                                                    files.setOfflineData(fileData.getOfflineData());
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
                                if (mMainActivity != null) {
                                    PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onComplete 1:" + filesList.size());
                                    mMainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(currentOffset != 0 && NetworkUtil.isOnline())
                                                mWorkDriveListAdapter.updateFilesList(filesList);
                                            else
                                                mWorkDriveListAdapter.setNewFilesList(filesList, true,null);
                                        }
                                    });
                                } else if(getActivity() != null) {
                                    PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onComplete 2:" + filesList.size());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(currentOffset != 0 && NetworkUtil.isOnline())
                                                mWorkDriveListAdapter.updateFilesList(filesList);
                                            else
                                                mWorkDriveListAdapter.setNewFilesList(filesList, true,null);
                                        }
                                    });
                                } else {
                                    PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onComplete Activity NULL:" + filesList.size());
                                    // Without any activity, the adapter is given an empty list.
                                    mWorkDriveListAdapter.setNewFilesList(new ArrayList<Files>(), true,null);
                                }
                                stopLoaders();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getRecentFilesList onLoadFinished onSuccess onError:" + e.toString());
                                stopLoaders();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getRecentFilesList onSuccess onError:" + e.toString());

                        // On failure, the rows read from the database earlier are shown if there
                        // were any; otherwise the empty message for a filtered list appears.
                        if (mRecentFilesList != null)
                            mWorkDriveListAdapter.setNewFilesList(mRecentFilesList, true,null);
                        else
                            showLottieNoFilesView(false, true, 3, 0, null);

                        BaseActivity.onEspressoDecrement();
                        hideSimpleLoader();
                        hideRefreshLoading();
                        resetTempFilesList();
                        stopLoaders();
                    }
                });
            }
        });
    }

    /**
     * Chooses the SQL text the viewer gets for the current list: the open sub folder, the
     * favourites root, or recent files.
     */
    private String getFileViewerQueries(){
        if(itemToLoad == 2) {
            if (currentSubFolderFiles != null && currentSubFolderFiles.getResourceId() != null) {
                String viewerQuery = getSubFolderViewerQuery(currentSubFolderFiles.getResourceId());
                return viewerQuery;
            } else {
                String viewerQuery = getFavouriteViewerQuery();
                return viewerQuery;
            }
        } else {
            String viewerQuery = getRecentViewerQuery();
            return viewerQuery;
        }
    }

    /**
     * Row limit for viewer queries: the adapter's item count, but never less than 50. For example,
     * 37 items give 50 and 120 items give 120.
     */
    private int getPageNationCount(){
        int pageLimit = 50;
        if(mWorkDriveListAdapter != null)
            pageLimit = mWorkDriveListAdapter.getItemCount();
        if(pageLimit < 50)
            pageLimit = 50;
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getPageNationCount pageLimit:"+pageLimit);
        return pageLimit;
    }

    /**
     * Builds the recent-files query for the viewer. It uses the same conditions as the list query
     * plus getViewerQueryFilter, with no offset and the getPageNationCount limit; with 60 items it
     * ends "order by user_access_time_in_mills COLLATE NOCASE desc limit 60".
     */
    private String getRecentViewerQuery(){
        StringBuilder stringBuilder = new StringBuilder("select * from ");
        stringBuilder.append("table_files_info");
        stringBuilder.append(" where ");
        stringBuilder.append("file_type");
        stringBuilder.append(" != '");
        stringBuilder.append("folder");
        stringBuilder.append("'");
        stringBuilder.append(getViewerQueryFilter());
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" <= ");
        stringBuilder.append(4);
        stringBuilder.append(" and ");
        stringBuilder.append("user_access_time_in_mills");
        stringBuilder.append(" NOTNULL order by ");
        stringBuilder.append("user_access_time_in_mills");
        stringBuilder.append(" COLLATE NOCASE desc");
        stringBuilder.append(" limit ");
        stringBuilder.append(getPageNationCount());
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getRecentViewerQuery:"+stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Builds the favourites query for the viewer: favourite non-folder files with status 1 to 4,
     * the viewer filter and the stored sort order, limited by getPageNationCount.
     */
    private String getFavouriteViewerQuery(){
        StringBuilder stringBuilder = new StringBuilder("select * from ");
        stringBuilder.append("table_files_info");
        stringBuilder.append(" where ");
        stringBuilder.append("file_type");
        stringBuilder.append(" != '");
        stringBuilder.append("folder");
        stringBuilder.append("'");
        stringBuilder.append(" and ");
        stringBuilder.append("file_favorite");
        stringBuilder.append(" = 1 ");
        stringBuilder.append(getViewerQueryFilter());
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" <= ");
        stringBuilder.append(4);
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" >= ");
        stringBuilder.append(1);
        stringBuilder.append(" order by ");
        stringBuilder.append(getSortOrderValue());
        stringBuilder.append(" limit ");
        stringBuilder.append(getPageNationCount());
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getFavouriteViewerQuery:"+stringBuilder.toString());
        return stringBuilder.toString();
    }


    /**
     * Builds the viewer query for files in one folder: non-folder files with status 1 to 4 under
     * that parent, in the stored sort order. It is wrapped as a subquery so the limit applies to
     * the ordered result.
     */
    private String getSubFolderViewerQuery(String resourceID){
        StringBuilder stringBuilder = new StringBuilder("select * from ");
        stringBuilder.append("(select * from ");
        stringBuilder.append("table_files_info");
        stringBuilder.append(" where ");
        stringBuilder.append("file_type");
        stringBuilder.append(" != '");
        stringBuilder.append("folder");
        stringBuilder.append("'");
        stringBuilder.append(getViewerQueryFilter());
        stringBuilder.append(" and ");
        stringBuilder.append("file_parent_id");
        stringBuilder.append(" = '");
        // Escape quotes so the id cannot break out of the SQL literal
        stringBuilder.append(resourceID != null ? resourceID.replace("'", "''") : null);
        stringBuilder.append("'");
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" <= ");
        stringBuilder.append(4);
        stringBuilder.append(" and ");
        stringBuilder.append("file_status");
        stringBuilder.append(" >= ");
        stringBuilder.append(1);
        stringBuilder.append(" order by ");
        stringBuilder.append(getSortOrderValue());

        stringBuilder.append(") limit ");
        stringBuilder.append(getPageNationCount());
        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check RecentAndFavouriteListFragment getSubFolderViewerQuery:"+stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Builds the extra WHERE conditions for viewer queries. Each condition starts with " and ", so
     * the result can follow any existing condition. Without the writer branch it reads " and
     * file_extn != 'epub' and file_icon_class != 'audio' ..." through 'show'.
     */
    private String getViewerQueryFilter(){
        StringBuilder viewerQueryFilterBuilder = new StringBuilder();
        // Writer documents are excluded when the Zoho Writer app is available
        if(ZohoWriterUtils.checkZohoWriter(ZohoDocsApplication.getContext())) {
            viewerQueryFilterBuilder.append(" and ");
            viewerQueryFilterBuilder.append("file_icon_class");
            viewerQueryFilterBuilder.append(" != '");
            viewerQueryFilterBuilder.append("writer");
            viewerQueryFilterBuilder.append("'");

            viewerQueryFilterBuilder.append(" and ");
            viewerQueryFilterBuilder.append("file_icon_class");
            viewerQueryFilterBuilder.append(" != '");
            viewerQueryFilterBuilder.append("docs");
            viewerQueryFilterBuilder.append("'");
        }
        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_extn");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("epub");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("audio");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("video");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("sheet");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("spreadsheet");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("presentation");
        viewerQueryFilterBuilder.append("'");

        viewerQueryFilterBuilder.append(" and ");
        viewerQueryFilterBuilder.append("file_icon_class");
        viewerQueryFilterBuilder.append(" != '");
        viewerQueryFilterBuilder.append("show");
        viewerQueryFilterBuilder.append("'");

        return viewerQueryFilterBuilder.toString();
    }

    /**
     * Loads a page of favourite files: from the local database if this page was already fetched,
     * otherwise from the server when online, and shows the result in the list.
     */
    private void getFavouriteFilesList(User userObject, String userID, boolean z, boolean isFromRefreshView) {
        // When z is true on page 0, no simple loader is shown; isFromRefreshView shows the refresh
        // animation instead.
        if (currentOffset == 0) {
            if (isFromRefreshView) {
                showRefreshLoader();
            } else if (!z) {
                showSimpleLoader();
            }
        }
        // Marker code 49 records whether this page of favourites was already fetched.
        boolean isExists = APIFetchLoader.isPagingIDExists(userID, String.valueOf(currentOffset), 49);
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                BaseActivity.onEspressoIncrement();
                Single.just(userID).flatMap(new Function<String, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(String s) throws Exception {
                        String sortOrderValue = getSortOrderValue();
                        // Favourite folders come before favourite files, each group ordered by the
                        // stored sort. Limit and offset apply to the combined rows, so offset 50
                        // reads rows 51 to 100 of folders-then-files.
                        String mFavouriteFilesQuery = "select * from (select * from table_files_info where " +
                                "file_type = 'folder' and file_favorite = 1 " +
                                " and file_status <= 4 order by " + sortOrderValue + " ) as a union all " +
                                "select * from (select * from table_files_info where " +
                                "file_type != 'folder' and file_favorite = 1 " +
                                " and file_status <= 4 order by " + sortOrderValue + " ) " +
                                "limit 50 offset " + currentOffset;
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getFavouriteFilesList " +
                                "PagingIDExists:" + isExists + ":" + mFavouriteFilesQuery);
                        mFavouriteFilesList = FilesLoader.getFilesListFromQuery(mFavouriteFilesQuery, true, null);
                        return Single.just(mFavouriteFilesList);
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(List<Files> filesList) throws Exception {
                        // Cached pages with rows are shown at once from the database.
                        if (isExists && filesList.size() > 0) {
                            checkForOfflineFiles(filesList);
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> filesList) throws Exception {
                        // The server is called only when online and no marker exists for this
                        // page; otherwise the database rows are used.
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria queryParameters = new QueryCriteria();
                            queryParameters.setOffset(currentOffset);
                            queryParameters.setLimit(50);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess API-----");
                            // The server page uses the same offset and 50-row limit as the local
                            // query.
                            return Single.just((List<Files>) zTeamDriveAPIConnector.getStore(userObject).findAll("favoritedfiles", queryParameters).response);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),
                                    "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess DB-----");
                        }
                        return Single.just(filesList);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Files>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Files> filesList) {
                                if (!isExists) {
                                    // A refresh deletes every stored favourite before storing the
                                    // server result, so files unfavourited elsewhere do not stay
                                    // in the table.
                                    if (isFromRefreshView) {
                                        String whereCondition = "file_favorite = ? ";
                                        String[] whereConditionArgs = {String.valueOf(1)};
                                        DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info",
                                                whereCondition, whereConditionArgs);
                                    }
                                    FilesLoader.insertFilesList(filesList);
                                }
                                APIFetchLoader.insertApiFetchID(userID, String.valueOf(currentOffset), 49);
                                Completable.fromAction(new Action() {
                                    @Override
                                    public void run() {
                                        if (!filesList.isEmpty()) {
                                            for (Files mOfflineFileInfo : OfflineFoldersLoader.Companion.getAllOfflineFilesList()) {
                                                for (Files mFavFile : filesList) {
                                                    if (mOfflineFileInfo.getResourceId().equals(mFavFile.getResourceId())) {
                                                        mFavFile.setOfflineData(mOfflineFileInfo.getOfflineData());
                                                        break;
                                                    }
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
                                                // The list is updated only while the favourites root
                                                // is shown, so a late response does not overwrite an
                                                // opened sub folder.
                                                if (currentSubFolderFiles == null) {
                                                    if (mMainActivity != null) {
                                                        mMainActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 2:" + filesList.size());
                                                                    mWorkDriveListAdapter.updateFilesList(filesList);
                                                                    if (!isExists && !filesList.isEmpty()) {
                                                                        // Both flags false hide the empty view once an
                                                                        // appended page has rows.
                                                                        showLottieNoFilesView(false, false, 4, filesList.size(), null);
                                                                    }
                                                                } else {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 1:" + filesList.size());
                                                                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                                }
                                                            }
                                                        });
                                                    } else if (getActivity() != null) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 2:" + filesList.size());
                                                                    mWorkDriveListAdapter.updateFilesList(filesList);
                                                                    if (!isExists && !filesList.isEmpty()) {
                                                                        showLottieNoFilesView(false, false, 5, filesList.size(), null);
                                                                    }
                                                                } else {
                                                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment " +
                                                                            "getFavouriteFilesList onSuccess 1:" + filesList.size());
                                                                    mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                                stopLoaders();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                                        "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onError:" + e.toString());
                                                stopLoaders();
                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mFavouriteFilesList != null) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                            "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess onError 1:" + e.toString());
                                    // On failure, the database rows read earlier are shown, or
                                    // else the filter-empty message.
                                    mWorkDriveListAdapter.setNewFilesList(mFavouriteFilesList, true, null);
                                } else {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),
                                            "-----Check RecentAndFavouriteListFragment getFavouriteFilesList onSuccess onError 2:" + e.toString());
                                    showLottieNoFilesView(false, true, 6, 0, null);
                                }
                                BaseActivity.onEspressoDecrement();
                                hideSimpleLoader();
                                hideRefreshLoading();
                                resetTempFilesList();
                                stopLoaders();
                            }
                        });
            }
        });
    }

    /**
     * Copies offline data onto the matching files and shows the list.
     */
    private void checkForOfflineFiles(List<Files> filesList) {
        // Copies offline data from the offline folders table onto each matching file by resource
        // id, on an IO thread. For each offline entry, only the first matching file is updated.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                if (!filesList.isEmpty()) {
                    for (Files mOfflineFileInfo : OfflineFoldersLoader.Companion.getAllOfflineFilesList()) {
                        for (Files mFavFile : filesList) {
                            if (mOfflineFileInfo.getResourceId().equals(mFavFile.getResourceId())) {
                                mFavFile.setOfflineData(mOfflineFileInfo.getOfflineData());
                                break;
                            }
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
                        // Page 0 or an offline state replaces the list; a later online page is
                        // appended and hides the empty view.
                        if (mMainActivity != null) {
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 2:" + filesList.size());
                                        mWorkDriveListAdapter.updateFilesList(filesList);
                                        if (!filesList.isEmpty()) {
                                            showLottieNoFilesView(false, false, 7, filesList.size(), null);
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 1:" + filesList.size());
                                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                    }
                                }
                            });
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 4:" + filesList.size());
                                        mWorkDriveListAdapter.updateFilesList(filesList);
                                        if (!filesList.isEmpty()) {
                                            showLottieNoFilesView(false, false, 8, filesList.size(), null);
                                        }
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check " +
                                                "RecentAndFavouriteListFragment checkForOfflineFiles onSuccess 3:" + filesList.size());
                                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                    }
                                }
                            });
                        }
                        // Loaders stop only when there were rows, so a cached empty page keeps
                        // them up while the server path continues.
                        if (filesList.size() > 0) {
                            stopLoaders();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onError:" + e.toString());
                        stopLoaders();
                    }
                });
    }


    /**
     * Loads one page of a sub folder. The page marker is keyed by folder id, parent id and offset.
     * Rows are read as folders then files in the stored order, 50 per page, and the server is
     * called when the page has no marker. Results are shown only while this folder is still
     * currentSubFolderFiles, because breadcrumb clicks can change the folder while a request runs.
     */
    private void getSubFolderFilesList(final Files filesObject, final String subFolderId,
                                       final boolean isFromBreadCrumbs, final boolean isFromRefreshView) {
        if (currentOffset == 0) {
            if (isFromRefreshView) {
                showRefreshLoader();
            } else {
                if (!isFromBreadCrumbs) {
                    showSimpleLoader();
                } else {
                    showSimpleLoader();
                }
            }
        }
        final boolean isExists = APIFetchLoader.isPagingIDExists(subFolderId, filesObject.getParentId(), currentOffset);

        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                BaseActivity.onEspressoIncrement();
                Single.just(subFolderId).flatMap(new Function<String, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(String s) throws Exception {
                        String orderByQuery = getSortOrderValue();
                        // Escape quotes so the folder id can't break out of the SQL literal
                        String escapedFolderId = subFolderId != null ? subFolderId.replace("'", "''") : null;
                        // At offset 0 this reads the folder's subfolders first, then its files,
                        // each ordered by getSortOrderValue, taking the first 50 rows.
                        String selectQuery = "select * from (select * from table_files_info where file_type = 'folder' and file_parent_id = '"
                                + escapedFolderId + "' and file_status <= 4 order by " + orderByQuery
                                + " ) as a union all select * from (select * from table_files_info where file_type != 'folder' and file_parent_id = '"
                                + escapedFolderId + "' and file_status <= 4 order by " + orderByQuery + ") as b limit 50 offset "
                                + currentOffset;

                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getSubFolderFilesList PagingIDExists:" + isExists + ":" + currentOffset + ":" + selectQuery);

                        mSubFolderFilesList = FilesLoader.getFilesListFromQuery(selectQuery, true, null);
                        return Single.just(mSubFolderFilesList);
                    }
                }).doOnSuccess(new Consumer<List<Files>>() {
                    @Override
                    public void accept(List<Files> files) throws Exception {
                        if (mMainActivity != null) {
                            mMainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Cached rows are shown at once only if this folder is still
                                    // open and the page was fetched before.
                                    if (currentSubFolderFiles != null) {
                                        if (subFolderId.equalsIgnoreCase(currentSubFolderFiles.getResourceId()) && isExists && files.size() > 0)
                                            checkForOfflineFiles(files);
                                    }
                                }
                            });
                        }
                    }
                }).flatMap(new Function<List<Files>, SingleSource<List<Files>>>() {
                    @Override
                    public SingleSource<List<Files>> apply(List<Files> files) throws Exception {
                        if (NetworkUtil.isOnline() && !isExists) {
                            QueryCriteria criteria = new QueryCriteria();
                            criteria.setOffset(currentOffset);
                            criteria.setLimit(50);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment getSubFolderFilesList PagingIDExists 1:" + isExists + ":" + isFromBreadCrumbs + ":" + subFolderId);
                            // The sub-folder page comes from the folder's own store, with the same
                            // offset and 50-row limit as the local query.
                            return Single.just((List<Files>) connector.getStore(filesObject).findAll("files", criteria).response);
                        } else {
                            return Single.just(files);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Files>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(final List<Files> filesList) {
                        if (!isExists) {
                            // A refresh deletes the folder's stored rows with status 1 or 4 before
                            // storing the server result.
                            if (isFromRefreshView) {
                                DataBaseManager.getInstance().deleteRecordUsingWhere("table_files_info", "file_parent_id = ? and (file_status =? or file_status =? )",
                                        new String[]{filesObject.getResourceId(), String.valueOf(1), String.valueOf(4)}
                                );
                            }

                            FilesLoader.insertFilesList(filesList);
                        }
                        APIFetchLoader.insertApiFetchID(subFolderId, filesObject.getParentId(), currentOffset);
                        Completable.fromAction(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (!filesList.isEmpty()) {
                                    List<Files> allOfflineList = OfflineFoldersLoader.Companion.getAllOfflineFilesList();
                                    for (Files allOfflineFilesObject : allOfflineList) {
                                        for (Files currentFilesObject : filesList) {
                                            if (allOfflineFilesObject.getResourceId().equals(currentFilesObject.getResourceId())) {
                                                currentFilesObject.setOfflineData(allOfflineFilesObject.getOfflineData());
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
                                if (mMainActivity != null) {
                                    mMainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (currentSubFolderFiles != null) {
                                                if (subFolderId.equalsIgnoreCase(currentSubFolderFiles.getResourceId())) {
                                                    if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 2:" + filesList.size());
                                                        mWorkDriveListAdapter.updateFilesList(filesList);
                                                        if (!isExists && !filesList.isEmpty()) {
                                                            showLottieNoFilesView(false, false, 9, filesList.size(), null);
                                                        }
                                                    } else {
                                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 1:" + filesList.size());
                                                        mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentSubFolderFiles != null) {
                                                    if (subFolderId.equalsIgnoreCase(currentSubFolderFiles.getResourceId())) {
                                                        if (currentOffset != 0 && NetworkUtil.isOnline()) {
                                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 2:" + filesList.size());
                                                            mWorkDriveListAdapter.updateFilesList(filesList);
                                                            if (!isExists && !filesList.isEmpty()) {
                                                                showLottieNoFilesView(false, false, 10, filesList.size(), null);
                                                            }
                                                        } else {
                                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess 1:" + filesList.size());
                                                            mWorkDriveListAdapter.setNewFilesList(filesList, true, null);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        PrintLogUtils.getInstance().printLog(4, getClass().getName(), "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onComplete Activity NULL:" + filesList.size());
                                    }
                                }

                                stopLoaders();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----RecentAndFavouriteListFragment onLoadFinished onSuccess onError:" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseActivity.onEspressoDecrement();
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment getSubFolderFilesList onSuccess onError:" + e.toString());
                        if (null != mSubFolderFilesList) {
                            mWorkDriveListAdapter.setNewFilesList(mSubFolderFilesList, true, null);
                        } else {
                            showLottieNoFilesView(false, true, 11, 0, null);
                        }

                        hideSimpleLoader();
                        resetTempFilesList();
                        hideRefreshLoading();
                        stopLoaders();
                    }
                });
            }
        });
    }

    /**
     * Hides both loaders and clears the temporary lists on the UI thread. It is called from
     * completion callbacks that run on the IO scheduler, so the work is posted through
     * runOnUiThread.
     */
    private void stopLoaders() {
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSimpleLoader();
                    hideRefreshLoading();
                    resetTempFilesList();
                }
            });
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideSimpleLoader();
                        hideRefreshLoading();
                        resetTempFilesList();
                    }
                });
            }
        }
    }

    /**
     * Clears the rows kept for the error fallback once a load has finished.
     */
    private void resetTempFilesList() {
        mSubFolderFilesList = null;
        mFavouriteFilesList = null;
        mRecentFilesList = null;
    }

    /**
     * Maps a stored sort column to the sort sheet position: name 0, last_modified 1, created_time
     * 2. Null or anything else gives 1.
     */
    private void getSortOrderPosition(String value) {
        if (value == null) {
            dialogSelectedPos[1] = 1;
            return;
        }
        switch (value) {
            case "name":
                dialogSelectedPos[1] = 0;
                break;

            case "created_time":
                dialogSelectedPos[1] = 2;
                break;

            case "last_modified":
                dialogSelectedPos[1] = 1;
                break;

            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment Filter getSortOrderPosition default------");
                dialogSelectedPos[1] = 1;
                break;
        }
    }

    /**
     * Maps a stored filter to the filter sheet position, from "all" at 0 to "video" at 8. Null or
     * unknown values give 0.
     */
    private void getFilterByPosition(String value) {
        if (value == null) {
            dialogSelectedPos[0] = 0;
            return;
        }
        switch (value) {
            case "all":
                dialogSelectedPos[0] = 0;
                break;

            case "folders":
                dialogSelectedPos[0] = 1;
                break;

            case "documents":
                dialogSelectedPos[0] = 2;
                break;

            case "spreadsheets":
                dialogSelectedPos[0] = 3;
                break;

            case "presentations":
                dialogSelectedPos[0] = 4;
                break;

            case "pdf":
                dialogSelectedPos[0] = 5;
                break;

            case "images":
                dialogSelectedPos[0] = 6;
                break;

            case "audio":
                dialogSelectedPos[0] = 7;
                break;

            case "video":
                dialogSelectedPos[0] = 8;
                break;

            default:
                dialogSelectedPos[0] = 0;
        }
    }

    /**
     * Stores the raw sort order; getSortOrderValue appends it to every ORDER BY.
     */
    private void getSortOrder(String value) {
        sortOrderValue = value;
    }

    /**
     * Returns to the favourites root. It clears the open folder, offset, list and selection, then
     * empties and hides the breadcrumb bar. Favourites are reloaded only for list type 2 with a
     * known user. Finally the share item is hidden and the saved path cleared.
     */
    @Override
    public void onRootFolderClicked(final String resourceId, Workspace workspace, Files filesObject) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onRootFolderClicked------");
        currentSubFolderFiles = null;
        currentOffset = 0;
        resetRecyclerView();
        // A new list replaces the breadcrumb ids and is handed to the breadcrumb adapter.
        folderNavigationListID = new ArrayList<>();
        if (null != folderNavigationAdapter) {
            folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }
        folderNavigationLayout.setVisibility(View.GONE);
        if (itemToLoad == 2) {
            if (mCurrentUser != null) {
                getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
            }
        }
        if (menuItemSubFolderShare != null) {
            menuItemSubFolderShare.setVisible(false);
        }
        clearBreadCrumbsList();
        showShareIcon(null);
    }

    /**
     * Prepares the next load to start from page 0 with an empty list and no selection.
     */
    public void resetRecyclerView() {
        currentOffset = 0;
        clearAdapterListValues();
    }

    private void clearAdapterListValues() {
        if (null != mWorkDriveListAdapter) {
            mWorkDriveListAdapter.clearListValues();
            removeSelectedItems();
        }
    }

    /**
     * Opens a sub folder; a click on the folder already open is ignored. Otherwise the criteria
     * are dropped, the offset and list reset, and the folder's own view preferences become the
     * sort state that getSortOrderValue uses. The folder is added to the breadcrumb bar and its
     * first page loaded. When it has no capabilities, the folder is fetched again so the share
     * item can be decided.
     */
    @Override
    public void onSubFolderClicked(final String folderID, final Files filesObject) {
        if (folderID != null && filesObject != null) {
            if (currentSubFolderFiles != null && currentSubFolderFiles.equals(filesObject)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked Same folder clicked------" + filesObject.name + ":" + folderID);
                return;
            }
            mQueryCriteria = null;
            currentOffset = 0;
            currentSubFolderFiles = filesObject;
            resetRecyclerView();
            sortByValue = filesObject.getViewPref().getSortBy();

            sortOrderValue = filesObject.getViewPref().getSortOrder();
            filterByValue = filesObject.getViewPref().getFilteredBy();

            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked Filter:" + sortByValue + ":" + filterByValue + ":" + sortOrderValue);
            if (sortByValue != null && sortByValue.equalsIgnoreCase("created_time")) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked loadInitialData isSortByCreateTime 3:" + (true));
            }
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked Name:" + filesObject.name + ":" + folderID);

            loadHeaderFiles(folderID);
            if (filesObject.getIsFolder()) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onSubFolderClicked loadInitialData startDbLoader1:" + filesObject.name + ":" + filesObject.getIsFolder());
                getSubFolderFilesList(filesObject, folderID, false, false);
                if (filesObject.getCapabilities() == null) {
                    getSubFolderFilesObject(filesObject);
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubFolderClicked NULL----------");
        }
    }

    /**
     * Fetches the folder object, only when online and only while it is still the open folder. The
     * result is stored and drives the share item; errors are only logged.
     */
    private void getSubFolderFilesObject(final Files clickedFilesObject) {
        if (NetworkUtil.isOnline() && clickedFilesObject != null && currentSubFolderFiles != null && clickedFilesObject.getResourceId().equals(currentSubFolderFiles.getResourceId())) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                    Single.just(clickedFilesObject.getResourceId()).flatMap(new Function<String, SingleSource<Files>>() {
                        @Override
                        public SingleSource<Files> apply(String s) throws Exception {
                            return Single.just(connector.getFileStore().find(s).response);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            BaseActivity.compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Files files) {
                            FilesLoader.insertOrUpdateFilesObject(files);
                            showShareIcon(files);
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment getSubFolderFilesObject onError:" + e.toString());
                        }
                    });
                }
            });
        }
    }
  

/**
 * Appends a folder to the breadcrumbs unless it is already there, shows the bar, scrolls to the
 * last crumb and saves the path. For example, [a, b] with c becomes [a, b, c], while adding b
 * again leaves it unchanged. A null id hides the bar and clears the saved path.
 */
public void loadHeaderFiles(String fileId) {
        if (fileId != null) {
            folderNavigationLayout.setVisibility(View.VISIBLE);
            if (folderNavigationListID != null) {
                if (!folderNavigationListID.contains(fileId)) {
                    folderNavigationListID.add(fileId);
                }
            } else {
                folderNavigationListID = new ArrayList<>();
                folderNavigationListID.add(fileId);
            }
            if (folderNavigationAdapter != null) {
                folderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
            } else {
                folderNavigationAdapter = new FolderNavigationAdapter(folderNavigationListID, getActivity(), this);
                horizontalRecyclerView.setAdapter(folderNavigationAdapter);
            }

            horizontalRecyclerView.scrollToPosition(folderNavigationListID.size() - 1);
            setBreadCrumbsList();
        } else {
            folderNavigationLayout.setVisibility(View.GONE);
            clearBreadCrumbsList();
        }
    }

    /**
     * Saves the breadcrumb ids as ';'-terminated text, for example [a, b] as "a;b;", which
     * onDocsUserFetch splits back into the same list.
     */
    private void setBreadCrumbsList() {
        StringBuilder lastAccessedSubfolders = new StringBuilder();
        for (String subFolder : folderNavigationListID) {
            lastAccessedSubfolders.append(subFolder);
            lastAccessedSubfolders.append(";");
        }
        ZFCMPreference.instance.saveLastAccessedSubFolders(lastAccessedSubfolders.toString());
    }

    private void clearBreadCrumbsList() {
        ZFCMPreference.instance.clearLastAccessedSubFolders();
    }


    /**
     * Share item rules: hidden in recent files and at the favourites root; for a folder it follows
     * capabilities.canShare. When the folder has no capabilities, its visibility is left as it
     * was.
     */
    private void showShareIcon(Files mFile) {
        if (menuItemSubFolderShare != null) {

            if (itemToLoad == 1) {

                menuItemSubFolderShare.setVisible(false);
            } else if (itemToLoad == 2 && mFile == null) {

                menuItemSubFolderShare.setVisible(false);
            } else {
                if (mFile == null) {
                    menuItemSubFolderShare.setVisible(false);
                } else {
                    if (mFile.getCapabilities() != null && !mFile.getCapabilities().getCanShare()) {
                        menuItemSubFolderShare.setVisible(false);
                    }else if (mFile.getCapabilities() != null && mFile.getCapabilities().getCanShare()) {
                        menuItemSubFolderShare.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Tapping a row's icon toggles its selection, the same as a long press.
     */
    @Override
    public void onRowIconClicked(int position) {

        if (mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }

    @Override
    public void onRowIconLongClicked(int position) {

        if (mWorkDriveListAdapter != null) {
            toggleSelection(position);
        }
    }

    /**
     * Toggles one row and refreshes the menus. A count above zero shows the multi-selection menu
     * with the count; zero restores the normal menu and title.
     */
    private void toggleSelection(int pos) {

        mWorkDriveListAdapter.toggleSelection(pos);
        int itemsSelectedCount = -1;
        if (mWorkDriveListAdapter != null) {
            itemsSelectedCount = mWorkDriveListAdapter.getSelectedItemCount();
        }

        if (itemsSelectedCount > 0) {
            visibleMultiSelectionMenu(itemsSelectedCount);
        } else {
            setNormalMenuAndRemoveSelectedItems();
        }
    }

    /**
     * Restores the normal menu, clears the selection and writes the list title back into the view
     * the selection count used.
     */
    private void setNormalMenuAndRemoveSelectedItems() {
        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment setNormalMenuAndRemoveSelectedItems-------");
        visibleNormalMenu();
        removeSelectedItems();
        setToolBarText();
    }

    /**
     * Checks the storage permission again once the required permission has been granted.
     */
    @Override
    public void onGetRequiredPermission(int code, boolean isGranted) {
        if (isGranted)
            checkUploadPermission();
    }

    /**
     * Asks for storage permission under code 1400 if it is missing. A grant is only logged; a
     * denial shows a toast.
     */
    public void checkUploadPermission() {

        if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                @Override
                public void onPermissionGranted(int[] grantResults, int code) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (code == 1400) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment checkUploadPermission EXTERNAL_STORAGE_REQUEST_CODE-----");

                        }
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment checkUploadPermission permission not granted------");

                        if (code == 1400) {
                            DisplayUtils.showToast(getContext(), getResources().getString(R.string.storage_deny_permission_msg));
                        }
                    }
                }
            });

        }
    }

    /**
     * Runs a file option from the options sheet. Favourite (49) runs without a dialog. An
     * app-associated file, when online, gets a dialog naming its apps. Anything else gets a
     * confirmation dialog; a negative title or message id falls back to the trash title and the
     * delete message, so optionTitle -1 shows move_to_trash.
     */
    @Override
    public void onShowFileOptionsDialog(String modifiedDate, Files mFile, Files appFile, int alertDialogType, int optionTitle, int optionMessage) {

        if (alertDialogType == 49) {
            performPropertyOption(mFile, alertDialogType);
        } else {

            if (appFile != null && appFile.getIsAppAssociated() != null && appFile.getIsAppAssociated() && NetworkUtil.isOnline()) {
                showSimpleLoader();
                getAppShareData(appFile, mFile, alertDialogType);
            } else {
                AlertDialogBuilder<AlertDialog> mBuilder = new AlertDialogBuilder.ImplementDialog();

                int mDialogTitle = optionTitle;
                int mDialogMessage;

                if (optionTitle < 0) {
                    mDialogTitle = R.string.move_to_trash;
                }

                if (optionMessage < 0) {
                    mDialogMessage = R.string.document_delete_dialog_message;
                } else {
                    mDialogMessage = optionMessage;
                }

                mBuilder.init(getActivity());
                mBuilder.setTitle(mDialogTitle);
                mBuilder.setMessage(mDialogMessage);
                mBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performPropertyOption(mFile, alertDialogType);
                    }
                });
                mBuilder.show();
            }
        }
    }

    /**
     * Fetches the apps attached to a file and, if the first has a name, asks for confirmation
     * before performPropertyOption. Names are bolded and joined: one app gives "<b>A</b>"; two
     * give "<b>A</b> and <b>B</b>"; three give "<b>A</b>, <b>B</b> and <b>C</b>". With no apps, no
     * dialog appears and the action does not run.
     */
    private void getAppShareData(Files appFile, Files mFile, int alertDialogType) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(appFile)
                        .flatMap((Function<Files, SingleSource<List<AppData>>>) fileData -> {
                            String resourceId = fileData.getResourceId();
                            List<AppData> mListAppData = (List<AppData>) connector.getFileStore(resourceId).findAll("appdata").response;
                            return Single.just(mListAppData);
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<AppData>>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<AppData> mListAppData) {
                                hideSimpleLoader();
                                if (mListAppData.size() > 0 && mListAppData.get(0).getAppName() != null) {
                                    int appCount = mListAppData.size();
                                    String documentTrashPopMessage;
                                    if (appCount == 1) {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 1:" + mListAppData.size() + ":" + appCount);
                                        documentTrashPopMessage = String.format(getResources().getString(R.string.app_group_file_trash), "<b>" + mListAppData.get(0).getAppName() + "</b>", mListAppData.get(0).getAppName());

                                    } else {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check FolderTabFragment getAppShareData onSuccess 2:" + mListAppData.size() + ":" + appCount);
                                        int i = 0;
                                        StringBuilder appNames = new StringBuilder();
                                        for (AppData a : mListAppData) {
                                            i = i + 1;
                                            if (i == appCount) {
                                                appNames.append(" and ");
                                                appNames.append("<b>");
                                                appNames.append(a.getAppName());
                                                appNames.append("</b>");
                                            } else if (i == (appCount - 1)) {
                                                appNames.append("<b>");
                                                appNames.append(a.getAppName());
                                                appNames.append("</b>");
                                            } else {
                                                appNames.append("<b>");
                                                appNames.append(a.getAppName());
                                                appNames.append("</b>");
                                                appNames.append(", ");
                                            }
                                        }
                                        documentTrashPopMessage = String.format(getResources().getString(R.string.app_group_file_trash), appNames.toString(), getResources().getString(R.string.app_group_associated_apps));
                                    }

                                    AppSnippet.INSTANCE.showAlertDialog(getContext(), (dialog, which) -> performPropertyOption(mFile, alertDialogType), (dialog, which) -> {

                                        }, getResources().getString(R.string.move_to_trash), documentTrashPopMessage, R.string.confirm, R.string.cancel, true).show();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getAppShareData onError:" + e.toString());
                                hideSimpleLoader();
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment getAppShareData Exception:" + e.toString());
                hideSimpleLoader();
            }
        });
    }

    /**
     * Sends the chosen action, only when online. 13 sets ACTIVE and saves, 9 sets TRASHED and
     * deletes, 14 deletes permanently, and 49 saves the file. Each result returns to the response
     * callback for the same code.
     */
    private void performPropertyOption(Files mFile, int alertDialogType) {

        if (NetworkUtil.isOnline()) {

            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    switch (alertDialogType) {

                        case 13:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_MARK_COMPLETED:" + mFile.name + ":" + mFile.status);
                            try {
                                mFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.ACTIVE);
                            } catch (NoSuchFieldException e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_MARK_COMPLETED NoSuchFieldException:" + e.toString());
                            }
                            DocsSdkApiFetch.saveFileObject(mFile, RecentAndFavouriteListFragment.this, 13, connector);
                            break;

                        case 9:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_OPTION_TRASH:" + mFile.name + ":" + mFile.getParentId());
                            try {
                                mFile.changeStatus(ZTeamDriveSDKConstants.FileStatus.TRASHED);
                            } catch (NoSuchFieldException e) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_OPTION_TRASH NoSuchFieldException:" + e.toString());
                            }
                            showSimpleLoader();
                            DocsSdkApiFetch.deleteSingleFile(mFile, RecentAndFavouriteListFragment.this, 9, connector);
                            break;

                        case 14:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog PROPERTIES_DELETE_FOR_EVER:" + mFile.name + ":" + mFile.getParentId());
                            DocsSdkApiFetch.draftedFileDeleteForEver(mFile, RecentAndFavouriteListFragment.this, 14, connector);

                            break;

                        case 49:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog TYPE_FILE_FAVOURITE:" + mFile.name + ":" + mFile.favorite + ":" + mFile.getParentId());
                            showSimpleLoader();
                            DocsSdkApiFetch.saveFileObject(mFile, RecentAndFavouriteListFragment.this, 49, connector);                            break;

                        default:
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment TrashFileAlertDialog default:" + mFile.name + ":" + mFile.status);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Finds the file in the database when only an id is given. It then copies only the id, name,
     * extension and type into a new object for the rename dialog.
     */
    @Override
    public void FileRenameAlertDialog(String fileID, Files mFiles) {
        if (mFiles == null && fileID != null) {
            mFiles = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{fileID});
        }
        if (mFiles != null && mFiles.name != null) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment FileRenameAlertDialog 2------");
            Files files = new Files();
            files.setResourceId(mFiles.getResourceId());
            files.name = mFiles.name;

            if (mFiles.getExtn() != null) {
                files.setExtn(mFiles.getExtn());
            }
            if (mFiles.getType() != null) {
                files.setType(mFiles.getType());
            }
            showRenameAlertDialog(files);
        }
    }

    /**
     * Shows the rename dialog with the name minus its extension, filtering out emoji input. On OK
     * while online, trimmed names of 100 or more characters and empty names are rejected with a
     * toast. The extension is added back except for the listed editor types; for example,
     * "report.pdf" renamed to "final" becomes "final.pdf".
     */
    private void showRenameAlertDialog(Files fileObj) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout, null);
        AlertDialogBuilder<AlertDialog> mBuilder = new AlertDialogBuilder.ImplementDialog();
        final EditText fileRenameEditText = view.findViewById(R.id.dialog_edittext);
        fileRenameEditText.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        if(!TextUtils.isEmpty(fileObj.getExtn())) {
            fileRenameEditText.setText(DocsUtil.getFileNameWithoutExtension(fileObj.name));
        } else {
            fileRenameEditText.setText(fileObj.name);
        }
        fileRenameEditText.requestFocus();

        mBuilder.init(getActivity())
                .setTitle(R.string.editFileName).
                setView(view)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtil.isOnline()) {
                    if (fileRenameEditText.getText().toString().trim().length() >= 100) {
                        showToastMessage(8, getResources().getString(R.string.max_char_reached));
                    } else if (fileRenameEditText.getText().toString().trim().length() <= 0 && TextUtils.isEmpty(fileRenameEditText.getText().toString().trim())) {
                        hideSimpleLoader();
                        showToastMessage(8, getResources().getString(R.string.file_rename_empty_string));
                    } else {
                        try {
                            if (fileObj.getExtn() != null && !TextUtils.isEmpty(fileObj.getExtn()) && !fileObj.getType().equalsIgnoreCase("zwriter") && !fileObj.getType().equalsIgnoreCase("zw") && !fileObj.getType().equalsIgnoreCase("writer") && !fileObj.getType().equalsIgnoreCase("zohosheet") && !fileObj.getType().equalsIgnoreCase("zohoshow")) {
                                fileObj.changeName(fileRenameEditText.getText().toString() + "." + fileObj.getExtn());
                            } else {
                                fileObj.changeName(fileRenameEditText.getText().toString());
                            }
                            updateFileName(fileObj);
                        } catch (NoSuchFieldException e) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment UpdateFileName NoSuchFieldException:" + e.toString());
                            hideSimpleLoader();
                        }
                    }
                } else {
                    hideSimpleLoader();
                    showToastMessage(6, getResources().getString(R.string.check_internet_connection));
                }

            }
        }).show();
    }

    /**
     * Sends a new Files object holding only the id and name under code 24, so the rename changes
     * nothing else.
     */
    private void updateFileName(final Files renameFileObject) {
        if (NetworkUtil.isOnline() && renameFileObject != null) {
            showSimpleLoader();
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    try {
                        Files modifiedFiles = new Files();
                        modifiedFiles.setResourceId(renameFileObject.getResourceId());
                        modifiedFiles.changeName(renameFileObject.name);
                        DocsSdkApiFetch.saveFileObject(modifiedFiles, RecentAndFavouriteListFragment.this, 24, connector);
                    } catch (NoSuchFieldException e) {
                        hideSimpleLoader();
                    }
                }
            });
        } else {
            hideSimpleLoader();
            showToastMessage(7, getResources().getString(R.string.check_internet_connection));
        }
    }

    @Override
    public void onDraftedFileDialog(String fileId, Files fileObject) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onDraftedFileDialog------");
    }

    /**
     * Only a file object starts the offline flow; an id alone is only logged.
     */
    @Override
    public void onMakeFileOffline(String fileId, Files fileObject) {
        if (fileObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onMakeFileOffline File Name:" + fileObject.name);
            getFileResourceProperties(fileObject);
        } else if (fileId != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onMakeFileOffline File ID:" + fileId);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment onMakeFileOffline NULL------");
        }
    }

    /**
     * Clears the file's offline data and redraws its row through the download-progress update.
     */
    @Override
    public void removeOffline(Files listFilesObject) {
        if (listFilesObject != null && mWorkDriveListAdapter != null && isAdded()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment removeOffline File Name:" + listFilesObject.name);
            listFilesObject.setOfflineData(null);
            mWorkDriveListAdapter.updateDownloadProgress(listFilesObject);
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check RecentAndFavouriteListFragment removeOffline NULL------");
        }
    }

    /**
     * Resets the results of any earlier breadcrumb scan before a new one, so old team or workspace
     * ids cannot steer the navigation.
     */
    @Override
    public void onShowInEnclosingFolder(String fileId, Files fileObject) {
        searchedEnterpriseId = null;
        searchedFileTeamId = null;
        breadCrumbsTeamFolderID = null;
        mBreadCrumbsFileObject = null;
        showSimpleLoader();
        getFilesBreadCrumbs(fileId, fileObject);
    }


    /**
     * Finds where a file lives and navigates there. The file comes from the argument, the database
     * or the server, and then its breadcrumbs are fetched. Each parent chain sets the enterprise,
     * team and workspace ids. With no breadcrumbs the file opens as public, and a private-space
     * file opens there. The same team or organization navigates directly, and any other team asks
     * first. On error, a folder argument opens as a sub folder in this list.
     */
    private void getFilesBreadCrumbs(final String fileID, Files fileObject) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                Single.just(fileID).flatMap(fileIdItem -> {
                    if (fileObject != null) {
                        return Single.just(fileObject);
                    } else {
                        Files files = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{String.valueOf(fileID)});
                        if (files != null) {
                            return Single.just(files);
                        } else {
                            // The database is checked before the server, so a stored file needs no
                            // request.
                            return Single.just(connector.getFileStore().find(fileID).response);
                        }
                    }
                }).doOnSuccess(file -> mBreadCrumbsFileObject = file).flatMap(resourceFile -> {
                    // Breadcrumbs are requested from the resolved file's store on the IO thread.
                    Single<List<BreadCrumbs>> singleBreadCrumbsObject = Single.just((List<BreadCrumbs>) connector.getStore(resourceFile).findAll("breadcrumbs").response);
                    return singleBreadCrumbsObject;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<BreadCrumbs>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment onSubscribe-----");
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<BreadCrumbs> breadCrumbsList) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment getFilesBreadCrumbs onSuccess:" + breadCrumbsList.size());
                        for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                            for (ParentId breadCrumbsParentID : breadCrumbs.getParentId()) {
                                if (breadCrumbsParentID == null) {
                                    PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID NULL-----");
                                } else {
                                    if (breadCrumbsParentID.getResType() == null) {
                                        PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType NULL-----");
                                    } else {
                                        if (breadCrumbsParentID.getResType().equalsIgnoreCase("enterprise")) {
                                            searchedEnterpriseId = breadCrumbsParentID.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType Enterprise:" + breadCrumbsParentID + ":" + searchedEnterpriseId);
                                        } else if (breadCrumbsParentID.getResType().equalsIgnoreCase("team")) {
                                            searchedFileTeamId = breadCrumbsParentID.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType team:" + searchedFileTeamId + ":" + breadCrumbsParentID);
                                            // Reaching the team ends the scan of that chain, so
                                            // later parents in it are not read.
                                            break;
                                        } else if (breadCrumbsParentID.getResType().equalsIgnoreCase("workspace")) {
                                            breadCrumbsTeamFolderID = breadCrumbsParentID.getResourceId();
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType workspace:" + breadCrumbsTeamFolderID);
                                        } else if (breadCrumbsParentID.getResType().equalsIgnoreCase("privatespace")) {
                                            PrintLogUtils.getInstance().printLog(1, "", "-----Check DeepLinkingActivity onSuccessAPIObjectList breadCrumbsParentID ResType privatespace:" + breadCrumbsParentID);
                                        }
                                    }
                                }
                            }
                        }
                        final int breadCrumbsListSize = breadCrumbsList.size();
                        // No breadcrumbs: a file with a library id is opened with item type 46 and
                        // the public-file flag set.
                        if (breadCrumbsListSize == 0) {
                            if (mBreadCrumbsFileObject != null && mBreadCrumbsFileObject.getLibraryId() != null) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 1:" + breadCrumbsListSize);
                                setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, null, false, true, true, 46, true);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 2:" + breadCrumbsListSize);
                            }
                        } else {
                            boolean isSoftLink;
                            // A single chain's link type decides whether it is a soft link; with
                            // several chains, any SOFTLINK marks it.
                            if (breadCrumbsListSize == 1) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 3:" + breadCrumbsListSize);
                                List<ParentId> breadCrumbsParentIdList = breadCrumbsList.get(0).getParentId();
                                if (breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                    isSoftLink = true;
                                } else {
                                    isSoftLink = false;
                                }
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS breadCrumbsListSize 4:" + breadCrumbsListSize);
                                isSoftLink = false;
                                for (BreadCrumbs breadCrumbs : breadCrumbsList) {
                                    List<ParentId> breadCrumbsParentIdList = breadCrumbs.getParentId();
                                    if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                        isSoftLink = true;
                                        break;
                                    }
                                }
                            }
                            if (ZDocsPreference.instance.getPrivateSpaceID() != null && breadCrumbsList.get(0).getType().equals("privatespace")) {
                                int itemType = -1;
                                // The private-space item type is 46 for a soft link and 45
                                // otherwise, and is passed to MainActivity unchanged.
                                if (isSoftLink) {
                                    itemType = 46;
                                } else {
                                    itemType = 45;
                                }
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS getPrivateSpaceID 1:" + isSoftLink + ":" + itemType);
                                setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, null, false, true, true, itemType, false);
                            } else {
                                // A missing library id is filled from the first workspace parent
                                // of the first chain.
                                if (mBreadCrumbsFileObject.getLibraryId() == null) {
                                    List<ParentId> breadCrumbsParentIDList = breadCrumbsList.get(0).getParentId();
                                    for (ParentId breadCrumbsParentInfo : breadCrumbsParentIDList) {
                                        if (breadCrumbsParentInfo.getResType() != null && breadCrumbsParentInfo.getResType().equals("workspace")) {
                                            mBreadCrumbsFileObject.setLibraryId(breadCrumbsParentInfo.getResourceId());
                                            break;
                                        }
                                    }
                                }
                                // Same preferred team: navigate within it with the file's team id.
                                // Same enterprise with no team in the chain: navigate as an
                                // organization folder.
                                if (searchedFileTeamId != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(searchedFileTeamId)) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Same Team-------");
                                    setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, searchedFileTeamId, true, false, false, -1, false);
                                } else if (searchedEnterpriseId != null && ZDocsUserPreference.instance.getEnterpriseID() != null && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(searchedEnterpriseId) && searchedFileTeamId == null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS ORG Folder-------");
                                    setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, searchedEnterpriseId, null, true, false, false, -1, false);
                                } else {
                                    if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 1:" + ZDocsPreference.instance.getPreferredTeamID() + ":" + searchedFileTeamId);
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS Different Team 2:" + searchedFileTeamId);
                                    }
                                    hideSimpleLoader();
                                    // A different team: the user is asked first. OK resets the
                                    // team's fetched-users flag and navigates with the file's team
                                    // id; cancel hides the loader.
                                    new AlertDialogBuilder.ImplementDialog().init(getActivity()).setMessage(R.string.search_switch_team).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //do nothing if clicked
                                        }
                                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity PositiveButton Click--------");
                                            ZDocsPreference.instance.isTeamAllUserFetched(false);
                                            setResultAndLaunchMainActivity(mBreadCrumbsFileObject, breadCrumbsList, null, searchedFileTeamId, true, false, false, -1, false);
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check DeepLinkingActivity NegativeButton Click--------");
                                            hideSimpleLoader();
                                        }
                                    }).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check RecentAndFavouriteListFragment getFilesBreadCrumbs Exception:" + e.toString());
                        hideSimpleLoader();
                        // On error, a known folder is opened as a sub folder in this list instead.
                        if (fileObject != null && fileObject.getIsFolder()) {
                            onSubFolderClicked(fileID, fileObject);
                        }
                    }
                });
            }
        });
    }

    /**
     * Packs the navigation target into an Intent and hands it to
     * MainActivity.doNavigateSelectedFolder. The team id is added only in the same-team case, the
     * item type only when it is 0 or more, and the workspace id when the last breadcrumb scan
     * found one.
     */
    private void setResultAndLaunchMainActivity(Files breadCrumbsFileObject, List<BreadCrumbs> breadCrumbsList, String orgID, String fileTeamID, boolean isSameTeamID, boolean isFromSearchFolderNavigation, boolean isSearchInPrivateSpace, int itemType, boolean isPublicFile) {
        Intent deepLinkIntent = new Intent();
        deepLinkIntent.putExtra("is_from_deeplink", true);
        if (isSameTeamID) {
            if (fileTeamID != null) {
                deepLinkIntent.putExtra("teamId", fileTeamID);
            }
        }
        if (orgID != null) {
            deepLinkIntent.putExtra("EnterpriseID", orgID);
        }
        if (isFromSearchFolderNavigation) {
            deepLinkIntent.putExtra("search_folder_clicked", true);
        }
        deepLinkIntent.putExtra("is_public_file", isPublicFile);
        deepLinkIntent.putExtra("search_in_private_space", isSearchInPrivateSpace);
        deepLinkIntent.putExtra("folderId", breadCrumbsFileObject.getResourceId());
        deepLinkIntent.putExtra("files_object", breadCrumbsFileObject);
        if (itemType >= 0) {
            deepLinkIntent.putExtra("item_type", itemType);
        }
        if (breadCrumbsList != null) {
            deepLinkIntent.putExtra("bread_crumbs_list", (Serializable) breadCrumbsList);
        }
        if (breadCrumbsTeamFolderID != null) {
            deepLinkIntent.putExtra("workspaceId", breadCrumbsTeamFolderID);
        }
        mMainActivity.doNavigateSelectedFolder(deepLinkIntent);
    }

    /**
     * Loads the next page when the adapter asks for more, from the open folder, favourites or
     * recent files. The offset is derived from the adapter's current list size.
     */
    @Override
    public void onQueryServer() {
        currentOffset = mWorkDriveListAdapter.getCurrentList().size() - 1;
        if (currentSubFolderFiles != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onQueryServer 1:" + currentOffset);
            getSubFolderFilesList(currentSubFolderFiles, currentSubFolderFiles.getResourceId(), false, false);
        } else if (itemToLoad == 2) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onQueryServer 2:" + currentOffset);
            getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, false);
        } else {
            if (itemToLoad == 1) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onQueryServer 3:" + currentOffset);
                getRecentFilesList(mCurrentUser, mCurrentUser.getId(), false, false, 3);
            }
        }
    }

    @Override
    public void onShowMoveCopyRecyclerView() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onShowMoveCopyRecyclerView--------");
    }

    @Override
    public void onHideRefreshLoader(int itemType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onHideRefreshLoader:" + itemType);
        hideRefreshLoading();
    }

    /**
     * Shows the empty view, using the given message as the filter value that picks its text.
     */
    @Override
    public void onShowLottieNoFilesView(int itemType, String message) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check RecentAndFavouriteListFragment onShowLottieNoFilesView:" + itemType);
        showLottieNoFilesView(false, true, 12, -1, message);
    }

    /**
     * Loads the resource properties of a file (locally cached or from the server) and
     * makes the file offline when its size does not exceed 1 GB.
     *
     * @param fileObject the file object
     */
    private void getFileResourceProperties(Files fileObject) {
        // The property is stored before the size check. 1073741824 bytes is 1024³, so a file of
        // exactly that size is made offline, and one byte more shows the limit toast.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(fileObject).flatMap(new Function<Files, SingleSource<ResourceProperty>>() {
                    @Override
                    public SingleSource<ResourceProperty> apply(Files files) throws Exception {
                        ResourceProperty resourcePropertyObject = ResourcePropertyLoader.getResourcePropertyObject("resourceId = ? ", new String[]{String.valueOf(files.getResourceId())});
                        if (resourcePropertyObject != null) {
                            return Single.just(resourcePropertyObject);
                        } else {
                            return Single.just((ResourceProperty) zTeamDriveAPIConnector.getStore(files).findOne("resourceproperty").response);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<ResourceProperty>() {


                            @Override
                            public void onSubscribe(Disposable d) {
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ResourceProperty resourceProperty) {
                                if(resourceProperty!=null) {
                                    ResourcePropertyLoader.insertOrUpdateResourceProperty(resourceProperty, resourceProperty.getResourceId(), fileObject.getLibraryId());
                                    long fileSize = resourceProperty.getStorageInfo().getSizeInBytes();

                                    if(fileSize> 1073741824L) {
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment getFileResourceProperties fileSize Exceeds:" + fileSize);
                                        Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.file_size_exceeds_for_folder_offline), Toast.LENGTH_LONG).show();
                                    }else{
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment getFileResourceProperties fileSize:" + fileSize);
                                        initiateOfflineService(fileObject);
                                    }
                                }else{
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment getFileResourceProperties ResourceProperty NULL-------");
                                    Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors, including R008, are only logged.
                                if(e instanceof SDKException){
                                    if(((SDKException)e).getId().equalsIgnoreCase("R008")){
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check Check RecentAndFavouriteListFragment getFileResourceProperties Throwable R008:" + e.toString());
                                    }else{
                                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check Check RecentAndFavouriteListFragment getFileResourceProperties Throwable SDKException:" + e.toString());
                                    }
                                }else{
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check Check RecentAndFavouriteListFragment getFileResourceProperties Throwable:" + e.toString());
                                }
                            }
                        });
            }
        });

    }

    /**
     * With storage permission and a connection, the file is made offline. Without permission, it
     * is requested under code 1400 and the file is made offline once granted.
     */
    private void initiateOfflineService(Files offlineFileObject) {

        if (offlineFileObject != null && isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (NetworkUtil.isOnline()) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment initiateOfflineService File Name:" + offlineFileObject.name + ":" + offlineFileObject.getIsFolder());
                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(),null);
            } else {
                Toast.makeText(ZohoDocsApplication.getInstance(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
            }
        } else if (offlineFileObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment initiateOfflineService NULL:" + offlineFileObject.name + ":" + offlineFileObject.getIsFolder());
            if (!isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment checkUploadPermission------");
                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400, new OnPermissionResultListener() {
                    @Override
                    public void onPermissionGranted(int[] grantResults, int permcode) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            if (permcode == 1400) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment Permission Granted initiateOfflineService File Name:" + offlineFileObject.name + ":" + offlineFileObject.getIsFolder());
                                DownloadUtils.makeFileOffline(ZohoDocsApplication.getContext(), offlineFileObject, -1, getActivity(),null);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment checkUploadPermission permission not granted------");
                            if (permcode == 1400) {
                                DisplayUtils.showToast(getContext(), getContext().getResources().getString(R.string.storage_deny_permission_msg));
                            }
                        }
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check Check RecentAndFavouriteListFragment permission: granted proceed further");
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check Check RecentAndFavouriteListFragment initiateOfflineService Else:" + getActivity());
        }

    }

    /**
     * The receiver is registered here and unregistered in onStop, so download updates arrive only
     * while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mDownloadBroadCastReceiver, new IntentFilter("com.zoho.work.drive.OfflineService"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDownloadBroadCastReceiver);
        }
    }

    @Override
    public void launchManageWorkspace() {

    }

    @Override
    public void onLoadWorkspaces(String message) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetworkAvailable) {

    }

    @Override
    public void cancelDownload(Files cancelDownloadFileObject) {

    }

    @Override
    public void onPrivateSpaceRootFolderClicked(String privateSpaceFolderId, PrivateSpace privateSpace, Files teamSpace) {

    }

    @Override
    public void updateArguments(Bundle args) {

    }

}
