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
    private int currentOffset = 0;
    private int itemToLoad;
    private int mCurrentUserEdition;
    private MainActivity mMainActivity;
    private NavigationActionListener mNavigationActionListener;
    private HeaderTextView mToolBarSelectionCount;
    private Workspace selectedTeamFolder;

    private HeaderTextView mLottieNoFilesTXT;
    private LinearLayout folderNavigationLayout;


    private MenuItem menuItemGrid = null;
    private MenuItem menuItemSortBy = null;
    private MenuItem menuItemFilterBy = null;
    private MenuItem menuItemSubFolderShare = null;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;
    private int[] dialogSelectedPos = {0, 0};
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<String> folderNavigationListID = new ArrayList<>();
    private Object mSelectedFilterObject = null;
    private Files currentSubFolderFiles = null;
    private List<Files> mSubFolderFilesList = null;
    private List<Files> mFavouriteFilesList = null;
    private List<Files> mRecentFilesList = null;
    private AlertDialogBuilder alertDialogBuilder;
    private LottieAnimationView lottieRefreshLoaderView;
    private QueryCriteria mQueryCriteria = null;
    private FolderNavigationAdapter folderNavigationAdapter;
    private RecyclerView horizontalRecyclerView;
    private Menu allUnreadMenu;
    private boolean isOrderByAscending;
    private boolean isSortByCreateTime;
    public SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The offset is captured before currentOffset is reset to 0, because the cached page
            // record is keyed by the offset that was loaded, not by the new one.
            int offSet=currentOffset;
            PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check RecentAndFavouriteListFragment swipeRefreshListener:"+offSet);
            if (NetworkUtil.isOnline()) {
                setNormalMenuAndRemoveSelectedItems();
                currentOffset = 0;
                // Order matters here. A stored query criteria applies only to favourites, an open
                // subfolder takes precedence over the user-level lists, and any other itemToLoad
                // value starts no reload.
                if (mQueryCriteria != null && itemToLoad==2) {
                    updateListWithCriteria(mQueryCriteria, "", "", false, false);
                } else if (currentSubFolderFiles != null) {
                    APIFetchLoader.deleteSingleRecord(currentSubFolderFiles.getResourceId(), currentSubFolderFiles.getParentId());
                    getSubFolderFilesList(currentSubFolderFiles, currentSubFolderFiles.getResourceId(), false, true);
                }else if (itemToLoad==2) {
                    // Assumes mCurrentUser was already delivered by the user loader callback. The
                    // cached record is dropped first, so the fetch that follows hits the network.
                    APIFetchLoader.deleteSingleRecord(mCurrentUser.getId(), String.valueOf(offSet));
                    getFavouriteFilesList(mCurrentUser, mCurrentUser.getId(), false, true);
                }else if(itemToLoad==1){
                    APIFetchLoader.deleteSingleRecord(mCurrentUser.getId(), String.valueOf(offSet));
                    getRecentFilesList(mCurrentUser,mCurrentUser.getId(), false, true,1);
                }
            }else {
                // When offline, nothing is reloaded, so the spinner is stopped here or it would
                // keep spinning.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    private int findFirstVisibleItemPosition = 0;

    private LinearLayoutManager listLayoutManager = null;
    private License mLicenseObject = null;
    boolean isAPILoaded = false;
    private String searchedEnterpriseId = null;
    private String searchedFileTeamId = null;
    private String breadCrumbsTeamFolderID = null;
    private Files mBreadCrumbsFileObject = null;
    private final BroadcastReceiver mDownloadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast must carry a Files object under "files_object". The adapter then
            // updates the matching row's progress.
            Files filesObject = (Files) intent.getSerializableExtra("files_object");
            mWorkDriveListAdapter.updateDownloadProgress(filesObject);
        }
    };

    /**
     * Arguments go through setArguments so they are restored when the system recreates the
     * fragment.
     */
    public static RecentAndFavouriteListFragment newInstance(Bundle extras) {
        RecentAndFavouriteListFragment mPrivateFilesFragment = new RecentAndFavouriteListFragment();
        mPrivateFilesFragment.setArguments(extras);
        return mPrivateFilesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            if(getArguments().containsKey("navigation_selected_object"))
                this.selectedTeamFolder=(Workspace) getArguments().getSerializable("navigation_selected_object");
            // itemToLoad comes from the workspace parentId: 1 loads recent files and 2 loads
            // favourites. A non-numeric parentId throws NumberFormatException. Without the
            // argument, itemToLoad stays 0.
            if (selectedTeamFolder!=null)
                itemToLoad=Integer.parseInt(selectedTeamFolder.getParentId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.recent_favourite_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mMainActivity=(MainActivity) getActivity();
        initToolbar(view);
        initFolderNavigationView(view);
        currentOffset = 0;
        mCurrentUserEdition =ZDocsUserPreference.instance.getOrganizationType();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        lottieRefreshLoaderView = (LottieAnimationView) view.findViewById(R.id.refresh_animation_loader);
        noFilesViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.no_files_view_layout);
        simpleLoaderViewRelativeLayout = (RelativeLayout) view.findViewById(R.id.simple_loader_view_layout);
        mSwipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mLottieNoFilesTXT = (HeaderTextView) view.findViewById(R.id.no_files_text_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh state is set before any data request starts, so the first load shows as
        // refreshing.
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
        showSimpleLoader();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        setAdapter();
        if (ZDocsUserPreference.instance.getEnterpriseID() != null) {
            boolean status = APIFetchLoader.isPagingIDExists(ZDocsUserPreference.instance.getEnterpriseID(), ZDocsUserPreference.instance.getEnterpriseID(), 88);
            Organization organization = OrganizationLoader.getLastViewedOrganization();
            // A cached paging record for the enterprise means the current user is read from the
            // local database; otherwise the user is fetched. With no last viewed organization, no
            // user is requested at all.
            if ((status) || (ZDocsUserPreference.instance.getEnterpriseID() == null)) {
                if (organization != null)
                    UserLoader.getEnterpriseCurrentUserFromDB(organization,this,itemToLoad);
            } else {
                if (organization != null)
                    UserLoader.getEnterpriseCurrentUser(organization, this, itemToLoad);

            }
        } else {
            // -1 means the edition was not available on the first read, so it is read once more
            // before choosing between personal and team lookup.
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
        Handler handler = new Handler(Looper.getMainLooper());
        // Previewing the last accessed file and loading the license are deferred by one second on
        // the main looper, after the initial list load has been started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPreviewingAccessedFile();
                getLicenseObject();
            }
        }, 1000);

    }
    /**
     * Fetches the app data list and only logs the count and app names. Connector or lookup
     * failures are logged and not rethrown.
     */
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
     * Stores the listener as given, and null is accepted. The fragment keeps only a reference to
     * it.
     */
    public void setNavigationActionListener(NavigationActionListener NavigationActionListener) {
        this.mNavigationActionListener = NavigationActionListener;
    }


    private void onPreviewingAccessedFile(){
        if (NetworkUtil.isOnline()) {
            String fileID = ZFCMPreference.instance.getLastAccessedFileID();
            if (fileID != null) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        // The blocking find call runs on the io scheduler and the viewer is opened
                        // on the main thread. If find returns null, Single.just throws inside
                        // flatMap, so the chain ends in onError.
                        Single.just(fileID)
                                .flatMap(new Function<String, SingleSource<Files>>() {
                                    @Override
                                    public SingleSource<Files> apply(String resourceId) throws Exception {
                                        Files file = connector.getFileStore().find(resourceId).response;
                                        return Single.just(file);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Files>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Registered with the activity's shared disposable
                                        // container so the request can be cancelled together with
                                        // the activity.
                                        BaseActivity.compositeDisposable.add(d);
                                    }

                                    @Override
                                    public void onSuccess(Files file) {
                                        ViewerUtil.docsViewerActivity(getActivity(), file, file.getResourceId(),file.name, false, false, false, file.getResourceId(), null, 3, file.getLibraryId()
                                                , false, null, folderNavigationListID, 8001, getFileViewerQueries(), null);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The stored ID is cleared on failure and when offline, so
                                        // a bad ID is not retried on every launch. After a
                                        // successful open it is kept.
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



    private void setAdapter() {
        int listType;
        // Only 2 selects the favourites list type. 0 and 1 both fall through to the recent type
        // and preference value.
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
        // The view mode is applied before the adapter is attached, so the first layout already
        // uses the preferred mode.
        setRecyclerViewMode(ZDocsPreference.instance.getPreferredViewMode());
        mWorkDriveListAdapter.setIListSelectionListener(this);
        mWorkDriveListAdapter.setILottieListener(this);
        mWorkDriveListAdapter.setMultiSelectionListener(this);
        ((SimpleItemAnimator) Objects.requireNonNull(mRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mWorkDriveListAdapter);
    }

    private void getCurrentTeamUserObject() {
        UserLoader.getTeamsCurrentUserObject(getTeamObject(),this,1,false);
    }

    private void getPersonalEditionUserObject() {
        UserLoader.getPersonalCurrentUserObject(1,false,this);
    }


    private Team getTeamObject() {
        // The preferred team is looked up once and cached. If none is found it stays null and is
        // looked up again on the next call.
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
        view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);
        // The breadcrumb bar stays hidden until a subfolder is opened.
        folderNavigationLayout.setVisibility(View.GONE);
        horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.favourite_recent_menu, menu);
        allUnreadMenu=menu;
        // The multi-selection actions stay hidden until items are selected.
        menu.setGroupVisible(R.id.all_unread_multi_selection_menu,false);
        menuItemGrid = menu.findItem(R.id.private_grid_layout).setVisible(true);
        menuItemSortBy = menu.findItem(R.id.action_sort_by);
        menuItemFilterBy = menu.findItem(R.id.action_filter_by);
        menuItemSubFolderShare = menu.findItem(R.id.share_sub_folder_menu);
        // Sort and filter are offered only for recent (1) or favourites (2). With 0, no list was
        // requested through the arguments.
        if(itemToLoad>=1) {
            menuItemSortBy.setVisible(true);
            menuItemFilterBy.setVisible(true);
        }else{
            menuItemSortBy.setVisible(false);
            menuItemFilterBy.setVisible(false);
        }
        if(itemToLoad>0) {
            // With preferred mode 4000 the item offers the list view, and with any other mode it
            // offers the grid view. When itemToLoad is 0 the toggle is hidden.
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

}
