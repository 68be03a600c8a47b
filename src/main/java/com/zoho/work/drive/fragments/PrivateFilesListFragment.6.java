package com.zoho.work.drive.fragments;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.adapters.FolderNavigationAdapter;
import com.zoho.work.drive.adapters.WorkDriveListAdapter;
import com.zoho.work.drive.bottomsheets.CollaboratorsBottomSheet;
import com.zoho.work.drive.bottomsheets.fab.FabBottomSheet;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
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
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.customswiperefresh.LottiePullToRefreshLayout;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

public class PrivateFilesListFragment<T> extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        IDocsListSelectionListener,IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener,FabBottomSheet.IDocsFloatingActionsButton, LoaderManager.LoaderCallbacks<Cursor>,
        IActivityFragMenuListener, IMultiSelectionListener, IFileTrashListener, IFolderNavigationListener, DocsWMSSyncManager.DocsWMSListener, IZohoIAMListener, IPermissionListener,
        WorkDriveListAdapter.DocsUploadListener, ILottieAnimationListener, IWDBottomSheetListener {
    public WorkDriveListAdapter mWorkDriveListAdapter;
    private RecyclerView mRecyclerView;
    private LottiePullToRefreshLayout mSwipeRefreshLayout;
    private LottiePullToRefreshLayout mNoFileRefreshLayout;
    private PrivateSpace privateSpaceObject = null;
    private Files mFilesObject = null;
    private Files mNewlyCreatedSubFolder = null;
    private Collaborators mCollaboratorsObject = null;
    private Object mCollaboratorsSelectedObject;
    private int mCurrentDBLoaderID;

    private FolderNavigationAdapter mFolderNavigationAdapter;
    private LinearLayout folderNavigationLayout;
    private RecyclerView folderRecyclerView;
    private ArrayList<String> folderNavigationListID = new ArrayList<>();

    private TextView mEmptyTextView;
    private RelativeLayout lottieNoFilesViewContainer;
    private RelativeLayout lottieSimpleLoaderView;

    private LottieAnimationView lottiePullToRefreshView;

    private String currentFolderId = null;
    private int mItemType = -1;
    private int destinationItemType = -1;
    private int currentOffset = 0;
    private FloatingActionButton floatingActionButton;
    private FabBottomSheet newDocBottomSheet;
    private MenuItem menuShareSubFolder;
    private boolean isFabButtonVisible = true;
    private boolean isSubFolderFiles = false;
    private String sortByValue = null;
    private String sortOrderValue = null;
    private String filterByValue = null;

    private QueryCriteria mQueryCriteria = null;
    private QueryCriteria mCollaboratorsCriteria = null;
    private Disposable disposable;

    private User currentUserObject = null;
    private User loginUserObject = null;
    private Team mTeamObject = null;

    private String sortByTXT;
    private String filterByTXT;


    private User getCurrentUserObject() {
        if (currentUserObject == null) {
            // The current user is the row for the stored user id whose team_available_user_id is
            // not -1. Once found it is cached, so later calls skip the database.
            List<User> userList = (List<User>) DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id != -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
            if (userList != null && !userList.isEmpty()) {
                currentUserObject = userList.get(0);
            } else if(mTeamObject != null){ // Current user not stored locally: load it for the team
                // On this path nothing is assigned here. The team loader gets this fragment as its
                // listener, so this call can still return null.
                UserLoader.getTeamsCurrentUserObject(mTeamObject, this,mItemType,false);
            } else {
                // With no team known yet, the preferred team is looked up and kept in mTeamObject
                // before the team user is requested.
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
            // The login user is the row for the same user id with team_available_user_id equal to
            // -1, the opposite of the current-user query.
            List<User> userList = (List<User>) DataBaseManager.getInstance().getTableRows("table_user_info", "userZUID == ? AND team_available_user_id = -1 ", new String[]{ZDocsUserPreference.instance.getUserID()}, false);
            if (userList != null && !userList.isEmpty()) {
                loginUserObject = userList.get(0);
            } else if(mTeamObject == null){
                // When the login row is missing, only the preferred team is cached. No user load
                // starts, so the method returns null.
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
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The FAB is toggled only when the fragment under the private-fragment tag is of
                // this type.
                Fragment privateFragment = getActivity().getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_private_fragment));
                if (privateFragment instanceof PrivateFilesListFragment) {
                    // Scrolling up shows the FAB, scrolling down hides it
                    String str = String.valueOf(dy);
                    // A negative dy means the list moved up, so the FAB is shown. The visibility
                    // flag stops fabVisibility from being called again on every scroll event.
                    if (str.startsWith("-")) {
                        if (!isFabButtonVisible) {
                            isFabButtonVisible = true;
                            fabVisibility(true, false, true, 6);

                        }
                    } else {
                        // dy of 0 falls into this branch, so it is excluded to keep a
                        // zero-distance scroll from hiding the FAB.
                        if (isFabButtonVisible && dy != 0) {
                            isFabButtonVisible = false;
                            fabVisibility(false, false, true, 7);
                        }
                    }
                }

            }
        });
        if (mSwipeRefreshLayout != null) {
            // Both layouts send refresh events to the same swipeListener. The list and the
            // empty-state view therefore refresh the same way.
            mSwipeRefreshLayout.refreshes().subscribe(swipeListener);
        }
        if (mNoFileRefreshLayout != null) {
            mNoFileRefreshLayout.refreshes().subscribe(swipeListener);
        }
    }


    private void initBottomSheet() {
        newDocBottomSheet = new FabBottomSheet();
        newDocBottomSheet.setIDocsFloatingActionsButton(this);
    }

    private void initFolderNavigation(View view) {
        view.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderRecyclerView = (RecyclerView) view.findViewById(R.id.folder_navigation_recycler_view);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        folderRecyclerView.setLayoutManager(linearLayout);
        folderNavigationLayout = (LinearLayout) view.findViewById(R.id.folder_navigation_layout);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.folder_navigation_home) {
            openHomeFolder();
        } else if (v.getId() == R.id.float_action_button) {
            Bundle bundle = new Bundle();
            // The sheet's arguments are replaced before fabClicked, so new items target the folder
            // open at the moment of the click.
            bundle.putString("docs_file_id", getCurrentFolderID());
            newDocBottomSheet.setArguments(bundle);
            newDocBottomSheet.fabClicked();
        } else if (v.getId() == R.id.private_toolbar_title) {
            CollaboratorsBottomSheet collaboratorsBottomSheet = null;
            // The current user may still be null here if it is not stored locally yet.
            collaboratorsBottomSheet = new CollaboratorsBottomSheet<>(mItemType,mCollaboratorsSelectedObject,getCurrentUserObject());
            collaboratorsBottomSheet.setBottomSheetObjectClickListener(this);
            collaboratorsBottomSheet.show(getFragmentManager(), getResources().getString(R.string.work_drive_app_name));
        }

    }

    /**
     * Bring the added Private folders to the first level.
     */
    private void openHomeFolder() {
        if (isAdded()) {
            // The pending subscription and the DB loader for the old folder are cancelled before
            // the state is cleared. This keeps late results from filling the home list.
            if (disposable != null) {
                disposable.dispose();
            }
            LoaderManager.getInstance(this).destroyLoader(mCurrentDBLoaderID);
            stopRefreshingLayouts();
        }
        clearSelectedListItems();
        showSimpleLoader();
        // A new empty list replaces the breadcrumb ids and is handed to the adapter, so the
        // navigation bar shows no levels.
        folderNavigationListID = new ArrayList<>();
        if (mFolderNavigationAdapter != null) {
            mFolderNavigationAdapter.setFolderNavigationList(folderNavigationListID);
        }
        folderNavigationLayout.setVisibility(View.GONE);
        // A null currentFolderId marks the top level of the private space.
        currentFolderId = null;
        mFilesObject = null;
        mNewlyCreatedSubFolder = null;

        // Criteria are cleared first. Sort and filter are then read from the private space's view
        // preference. Without a private space, the last sort and filter values stay.
        resetQueryCriteria();
        if (privateSpaceObject != null) {
            sortByValue = privateSpaceObject.getViewPref().getSortBy();
            sortOrderValue = privateSpaceObject.getViewPref().getSortOrder();
            filterByValue = privateSpaceObject.getViewPref().getFilteredBy();
        }
        getSortOrderPosition(sortByValue);
        getSortOrder(sortOrderValue);
        getFilterByPosition(filterByValue);

        if (mCollaboratorsCriteria != null && (mCollaboratorsObject != null)) {
            loadCollaboratorsCriteria(mCollaboratorsCriteria, mCollaboratorsObject);
        } else {
            resetRecyclerView(null);
            loadInitialValues(mItemType, currentOffset);
            isSubFolderFiles = false;
            mWorkDriveListAdapter.isSubFolderFilesList(isSubFolderFiles);
        }
        if (menuShareSubFolder != null) {
            // The share menu is shown only inside a shareable subfolder, so it is hidden at the
            // top level.
            menuShareSubFolder.setVisible(false);
        }
        clearBreadCrumbsList();
    }

    private void resetQueryCriteria() {
        mQueryCriteria = null;
        // Collaborator criteria are cleared along with the query criteria.
        mCollaboratorsCriteria = null;
        filterByTXT = null;
        sortByTXT = null;
    }


    @Override
    public void onRefresh() {
        // Only the refresh indicators are stopped here. Refresh events from the layouts go to
        // swipeListener.
        stopRefreshingLayouts();
    }


    @Override
    public void updateArguments(Bundle bundle) {


        // Only a move or copy reported as successful is handled. destinationItemType is stored for
        // any such action.
        if (bundle != null && bundle.containsKey("action_move_copy") && bundle.containsKey("is_move_copy_success") && bundle.getBoolean("is_move_copy_success")) {
            int actionMoveCopy = bundle.getInt("action_move_copy");
            destinationItemType = bundle.getInt("destination_move_copy_item_type");
            // Files are removed from the list only for action 1221. A missing list or adapter
            // leaves the list unchanged.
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
            // In item type 47 a click is only logged and no folder is opened.
            if (mItemType == 47) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----" + "Check PrivateFilesListFragment" + " onFileFolderClicked TYPE_PRIVATE_FILES_TRASHED_VIEW File Name:" + files.name + ":" + files.getResourceId());
            } else {
                showSimpleLoader();
                // mFilesObject and currentFolderId are set before the reset and navigation, so
                // both read the clicked folder.
                mFilesObject = files;
                currentFolderId = files.getResourceId();
                resetRecyclerView(files);
                onSubFolderClicked(files.getResourceId(), files);

                // The share menu is shown only when the folder's capabilities allow sharing. It is
                // never hidden here, only when returning home.
                if (menuShareSubFolder != null && mFilesObject != null && mFilesObject.getCapabilities() != null && mFilesObject.getCapabilities().getCanShare()) {
                    menuShareSubFolder.setVisible(true);
                }
            }
        }
    }

}
