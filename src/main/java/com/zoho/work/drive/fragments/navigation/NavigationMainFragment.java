/*
 * Builds and drives the navigation drawer's list: a fixed set of entries plus team folders and org
 * folders read from the local workspace table through two cursor loaders, with ids 1 and 2. The
 * user's edition, read from user preferences (logged as personal 1, team 2, enterprise 3), decides
 * which loaders run, which fixed entries appear and which license row is loaded. In team edition
 * the license's capabilities decide whether team folders are listed, browsed or created; otherwise
 * an upgrade dialog is shown or the drawer just closes. API callbacks and WMS push messages write
 * workspaces to the database and then update the adapter. Header and entry taps either swap the
 * main content fragment or open the workspace options activity for a result.
 */
package com.zoho.work.drive.fragments.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.WorkSpaceOptionsActivity;
import com.zoho.work.drive.adapters.navigation.NavigationAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.constants.ResourceTypes;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.AllUnreadFilesListFragment;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.AllUnreadToolbarDropdownClickListener;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnUpdateUIListener;
import com.zoho.work.drive.interfaces.OnWorkSpaceAddedListener;
import com.zoho.work.drive.model.WorkspaceNavigationModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.PexParentInfo;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.userbasedlist.UserBasedListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter only types the cached fixed-entry list; every element put there is a
 * WorkspaceNavigationModel cast unchecked to T. Loader results, API results and WMS messages all
 * come back through the callback methods this class implements.
 */
public class NavigationMainFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, View.OnClickListener, IDocsApiResponseListener, LoaderManager.LoaderCallbacks<Cursor>, DocsWMSSyncManager.DocsWMSListener {
    private ViewGroup stickyHeaderViewGroup;
    private RecyclerView stickyRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    /**
     * Built lazily by getDefaultNavigationItems and returned as is while non-empty, so entries
     * chosen from the edition, plan and team count at first build stay until the list is emptied.
     */
    private List<T> mDefaultWorkspaceList = null;
    private NavigationActionListener navigationActionListener;
    private TextView teamFolderCountTXT;
    /**
     * Loader ids are compile-time constants because they also serve as case labels in
     * onCreateLoader, onLoadFinished and startDbLoader; giving them non-constant values would stop
     * those switches from compiling.
     */
    private final int workspaceListLoader = 1;
    private final int orgFolderListLoader = 2;
    /**
     * Cached counts refreshed by getAllTeamFoldersCount and getOrgFoldersTotalCount; when the
     * needed preference id is null they keep their previous value rather than resetting.
     */
    private int mTotalTeamFolderCount = 0, orgFolderTotalCount = 0;
    /**
     * -1 means the edition has not been read yet; onCreateView and getWorkspaceListFromDB read it
     * only while negative, onResume always rereads it. mTeamCount stays -1 for editions other than
     * 2 and 3, and getDefaultNavigationItems treats -1 like any nonzero count.
     */
    private int mCurrentUserEdition = -1, mTeamCount = -1;
    /**
     * Both lists are reused: each loader result clears one and refills it, so the adapter always
     * receives the latest cursor contents in the same list object.
     */
    private final List<Workspace> mWorkSpaceList = new ArrayList<>(), mOrgFoldersList = new ArrayList<>();
    /**
     * Set only by the one-argument constructor; after framework recreation or newInstance it is
     * null, and drawer closing, dialogs, license fetches and the options activity launch then do
     * nothing.
     */
    private MainActivity mMainActivity;
    /**
     * Null means capabilities are unknown; callers then ask the activity to fetch the license and
     * treat the capability as not granted, except notifyListView, which still shows the list.
     */
    private License mLicenseObject = null;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    /**
     * Needed so the framework can recreate the fragment; it leaves mMainActivity null and writes
     * no preference.
     */
    public NavigationMainFragment(){
    }

    /**
     * Copies the preferred workspace's id, name, visibility and role from preferences into a new
     * Workspace and saves it as the selected workspace. Any exception is logged and swallowed, so
     * construction always succeeds even if a preference read fails.
     */
    public NavigationMainFragment(MainActivity mActivity) {
        mMainActivity = mActivity;
        try {
            Workspace mWorkspace = new Workspace();
            mWorkspace.setWorkspaceId(ZDocsPreference.instance.getPreferredWorkSpaceID());
            mWorkspace.name = ZDocsPreference.instance.getPreferredWorkSpaceName();
            mWorkspace.isPublicWithinTeam = ZDocsPreference.instance.getPreferredWorkSpaceIsPublic();
            mWorkspace.setRoleId(ZDocsPreference.instance.getPreferredWorkSpaceUserRole());
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment saveSelectedWorkSpacePreference Exception:" + e, getClass().getSimpleName(), 1);
        }
    }

    /**
     * Attaches an empty argument bundle; the instance has no activity reference, so
     * activity-dependent actions are skipped.
     */
    public static NavigationMainFragment newInstance() {
        Bundle args = new Bundle();
        NavigationMainFragment fragment = new NavigationMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closes the screen-tracking session opened in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    /**
     * Rereads the edition on every resume, unlike onCreateView, so an organisation-type change
     * made while paused is picked up before the loaders restart.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();

        getWorkspaceListFromDB();
    }

    /**
     * Chooses what to load by edition. Edition 1 starts no loader and pushes an empty list so only
     * fixed entries appear. Edition 2 loads team folders and the license keyed by organisation id.
     * Edition 3 loads org folders first, then team folders, and the license keyed by enterprise
     * id. Any other value starts only the workspace loader, for which onCreateLoader sets no
     * filter.
     */
    private void getWorkspaceListFromDB() {
        if(mCurrentUserEdition <0){
            mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        }
        switch (mCurrentUserEdition) {
            case 1: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment getWorkspaceListFromDB PERSONAL_EDITION:" + mCurrentUserEdition, getClass().getSimpleName(), 1);
                // List type 9 is the only type notifyListView handles; 4 is just a caller tag that
                // ends up in its log line.
                notifyListView(9,new ArrayList<>(),4);
            }
            break;

            case 2: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment getWorkspaceListFromDB TEAM_EDITION:" + mCurrentUserEdition, getClass().getSimpleName(), 1);
                startDbLoader(workspaceListLoader);
                //To get the License Object from the DB
                if(null != ZDocsUserPreference.instance.getOrganizationID()) {
                    // The license is read directly from the database on this call and replaces any
                    // license set earlier through updateLicenseObject.
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getOrganizationID()});
                }
            }
            break;

            case 3: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment getWorkspaceListFromDB ENTERPRISE_EDITION:" + mCurrentUserEdition, getClass().getSimpleName(), 1);
                startDbLoader(orgFolderListLoader);
                startDbLoader(workspaceListLoader);
                //To get the License Object from the DB
                if(null != ZDocsUserPreference.instance.getEnterpriseID()) {
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                }
            }
            break;

            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment getWorkspaceListFromDB default----", getClass().getSimpleName(), 1);
                startDbLoader(workspaceListLoader);
            }
            break;
        }
    }

    /**
     * Destroys exactly the loaders getWorkspaceListFromDB started for the cached edition, so no
     * cursor callback reaches the adapter while paused; onResume starts them again. Edition 1
     * started none, so it only logs.
     */
    @Override
    public void onPause() {
        super.onPause();
        switch (mCurrentUserEdition) {
            case 1: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onPause PERSONAL_EDITION:" + mCurrentUserEdition, getClass().getSimpleName(), 1);
            }
            break;

            case 2: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onPause TEAM_EDITION:" + mCurrentUserEdition, getClass().getSimpleName(), 1);
                LoaderManager.getInstance(this).destroyLoader(workspaceListLoader);
            }
            break;

            case 3: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onPause ENTERPRISE_EDITION:" + mCurrentUserEdition, getClass().getSimpleName(), 1);
                LoaderManager.getInstance(this).destroyLoader(orgFolderListLoader);
                LoaderManager.getInstance(this).destroyLoader(workspaceListLoader);
                // For enterprise users the adapter's expand flags go back to org folders collapsed
                // and team folders expanded, the same reset callWorkSpaceOptionsActivity applies.
                if (mNavigationAdapter != null) {
                    mNavigationAdapter.orgFoldersExpandState = false;
                    mNavigationAdapter.teamFoldersExpandState = true;
                }
            }
            break;

            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onPause default----", getClass().getSimpleName(), 1);
                LoaderManager.getInstance(this).destroyLoader(workspaceListLoader);
            }
            break;
        }
    }

    /**
     * Reads the team count once per view: edition 3 counts all rows of the team table, edition 2
     * counts organisation rows whose type is 2. Other editions leave mTeamCount at -1, which still
     * lets the team folder entry appear for editions 2 and 3 only.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment onCreateView---------", getClass().getSimpleName(), 1);
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        if(mCurrentUserEdition <0){
            mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        }
        if (mCurrentUserEdition == 3) {
            mTeamCount = DataBaseManager.getInstance().getRowsCount("table_team_info");
        } else if (mCurrentUserEdition == 2) {
            mTeamCount = DataBaseManager.getInstance().getRowsCount("table_organization", "organizationType", String.valueOf(2));
        }
        return inflater.inflate(R.layout.navigation_workspace_menu, container, false);
    }

    /**
     * Wires the sticky team-folder header, creates the adapter and triggers the first load. The
     * adapter must exist before getWorkspaceListFromDB runs, because for edition 1 that call
     * reaches notifyListView synchronously and uses mNavigationAdapter without a null check.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stickyHeaderViewGroup = view.findViewById(R.id.sticky_header_item);
        View newWorkSpace = view.findViewById(R.id.add_workspace_container);
        newWorkSpace.setOnClickListener(this);
        teamFolderCountTXT = view.findViewById(R.id.parent_name);
        FrameLayout stickyHeaderPlusIcon = view.findViewById(R.id.parent_plus_icon);
        FrameLayout stickyHeaderExpandableArrow = view.findViewById(R.id.parent_expandable_layout);
        ImageView stickyHeaderArrow = view.findViewById(R.id.parent_expandable_arrow_image);
        View divider = view.findViewById(R.id.child_divider);

        // The header title and plus icon both pass their own view id, with type 129, to
        // recyclerHeaderItemClicked(int, int), which then branches on parent_name versus
        // parent_plus_icon.
        teamFolderCountTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked teamFolderCountTXT------", getClass().getSimpleName(), 3);
                recyclerHeaderItemClicked(v.getId(), 129);
            }
        });

        stickyHeaderPlusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked stickyHeaderPlusIcon------", getClass().getSimpleName(), 3);
                recyclerHeaderItemClicked(v.getId(), 129);
            }
        });
        //For the Sticky Header
        stickyHeaderExpandableArrow.setOnClickListener(view1 -> {
            if (null != mNavigationAdapter) {
                if (!mNavigationAdapter.teamFoldersExpandState) {
                    mNavigationAdapter.teamFoldersExpandState = true;
                    stickyHeaderArrow.setImageResource(R.drawable.new_ic_down_arrow_white);
                    divider.setVisibility(View.VISIBLE);
                    mNavigationAdapter.unexpandTeamFoldersList();
                } else {
                    mNavigationAdapter.teamFoldersExpandState = false;
                    stickyHeaderArrow.setImageResource(R.drawable.new_ic_left_arrow_white);
                    divider.setVisibility(View.GONE);
                    mNavigationAdapter.expandTeamFolderList();
                }
                mNavigationAdapter.notifyItemChanged(mNavigationAdapter.getTeamFolderHeaderPosition() - 1);
            }
        });

        stickyRecyclerView = view.findViewById(R.id.sticky_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        stickyRecyclerView.setLayoutManager(linearLayoutManager);
        stickyRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mNavigationAdapter = new NavigationAdapter(this);
        stickyRecyclerView.setAdapter(mNavigationAdapter);
        mNavigationAdapter.setNavigationListener(this);
        // Lets the adapter ask for an org folder reload or the upgrade dialog. The isAdded checks
        // skip both when the fragment is no longer attached, since the adapter can call back after
        // detach.
        ILoadOrgFoldersListener listener = new ILoadOrgFoldersListener() {
            @Override
            public void getOrgFoldersFromDB() {
                if (isAdded()) {
                    Logger.INSTANCE.print("----Check NavigationMainFragment NavigationAdapter ILoadOrgFoldersListener--------", getClass().getSimpleName(), 1);
                    // restartLoader discards any running org loader and builds a new one through
                    // onCreateLoader, so current preferences take effect.
                    LoaderManager.getInstance(NavigationMainFragment.this).restartLoader(orgFolderListLoader, null, NavigationMainFragment.this);
                }
            }

            @Override
            public void showBasicEditionUpgradeUI() {
                if (isAdded()) {
                    Logger.INSTANCE.print("----Check NavigationMainFragment NavigationAdapter showBasicEditionUpgradeUI--------", getClass().getSimpleName(), 1);
                    showUpgradeToCreateTeamFolderDialog();
                }
            }
        };
        mNavigationAdapter.setLoadOrgFoldersListener(listener);
        // First load for this view; onResume runs it again, but startDbLoader destroys each loader
        // before restarting it, so the second call simply replaces the first.
        getWorkspaceListFromDB();
        // Shows the sticky header only when team folders are expanded, the adapter reports a
        // header position of 0 or more, and the first visible row is at or past that position.
        // Example: header at 8, first visible 9 shows it and refreshes the count text; first
        // visible 5 hides it. A missing adapter or collapsed list also hides it.
        stickyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mNavigationAdapter != null && mNavigationAdapter.getTeamFolderHeaderPosition() > -1 && mNavigationAdapter.teamFoldersExpandState) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition >= mNavigationAdapter.getTeamFolderHeaderPosition()) {
                        stickyHeaderViewGroup.setVisibility(View.VISIBLE);
                        setTeamFolderCount();
                    } else {
                        stickyHeaderViewGroup.setVisibility(View.GONE);
                    }
                } else {
                    stickyHeaderViewGroup.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses the adapter's static joined and total counts. A negative joined count takes the
     * singular format string; otherwise total is raised to at least joined, so joined 5 and total
     * 3 are formatted as 5 and 5, never a joined count above the total.
     */
    public void setTeamFolderCount(){
        if(teamFolderCountTXT != null){
            int mJointedTeamFoldersCount = NavigationAdapter.jointedTeamFolderCount;
            int mTotalTeamFoldersCount = NavigationAdapter.totalTeamFolderCount;
            if(mJointedTeamFoldersCount < 0){
                Logger.INSTANCE.print("-----Check NavigationMainFragment setTeamFolderCount 1:" + mJointedTeamFoldersCount, getClass().getSimpleName(), 1);
                teamFolderCountTXT.setText(String.format(getString(R.string.team_folders_count_singular), mJointedTeamFoldersCount));
            }else{
                if(mJointedTeamFoldersCount > mTotalTeamFoldersCount){
                    mTotalTeamFoldersCount = mJointedTeamFoldersCount;
                }
                teamFolderCountTXT.setText(String.format(getString(R.string.team_folders_count_plural), mJointedTeamFoldersCount, mTotalTeamFoldersCount));
            }
        }
    }

    /**
     * Counts workspace rows whose id column equals the preferred team id (edition 3) or
     * organisation id (edition 2) and stores the result. For other editions, or a null id, the
     * previous cached value is returned unchanged, starting at 0.
     */
    private int getAllTeamFoldersCount() {
        switch (mCurrentUserEdition) {
            case 3: {
                if (null != ZDocsPreference.instance.getPreferredTeamID()) {
                    mTotalTeamFolderCount = DataBaseManager.getInstance().getRowsCount("table_workspace_info", "id", ZDocsPreference.instance.getPreferredTeamID());
                }
            }
            break;

            case 2: {
                if (null != ZDocsUserPreference.instance.getOrganizationID()) {
                    mTotalTeamFolderCount = DataBaseManager.getInstance().getRowsCount("table_workspace_info", "id", ZDocsUserPreference.instance.getOrganizationID());
                }
            }
            break;
        }
        return mTotalTeamFolderCount;
    }

    /**
     * Counts rows the user is part of (is_partof above 0) whose parent is the preferred team
     * (edition 3) or organisation (edition 2). A null id falls through to the break, so both that
     * case and any other edition return -1.
     */
    public int getJointedTeamFolderCount(){
        switch (mCurrentUserEdition) {
            case 3: {
                if (null != ZDocsPreference.instance.getPreferredTeamID()) {
                    String selection = "is_partof > ? and parent_id = ? ";
                    String[] selectionArgs = {String.valueOf(0), ZDocsPreference.instance.getPreferredTeamID()};
                    return DataBaseManager.getInstance().getRowsCount("table_workspace_info", selection, selectionArgs);
                }
            }
            break;

            case 2: {
                if (null != ZDocsUserPreference.instance.getOrganizationID()) {
                    String selection = "is_partof > ? and parent_id = ? ";
                    String[] selectionArgs = {String.valueOf(0), ZDocsUserPreference.instance.getOrganizationID()};
                    return DataBaseManager.getInstance().getRowsCount("table_workspace_info", selection, selectionArgs);
                }
            }
            break;
        }
        return -1;
    }

    /**
     * Counts all rows whose parent is the enterprise id, whether joined or not. callerId only tags
     * the log (1 from startDbLoader, 2 from notifyListView, 3 from addWorkspaceToNavigationList);
     * with no enterprise id the last cached count is returned.
     */
    public int getOrgFoldersTotalCount(int callerId) {
        if (null != ZDocsUserPreference.instance.getEnterpriseID()) {
            orgFolderTotalCount = DataBaseManager.getInstance().getRowsCount("table_workspace_info", "parent_id", ZDocsUserPreference.instance.getEnterpriseID());
        }
        Logger.INSTANCE.print("-----Check NavigationMainFragment getOrgFoldersTotalCount:" + callerId + ":" + orgFolderTotalCount, getClass().getSimpleName(), 1);
        return orgFolderTotalCount;
    }

    /**
     * The preferred team id only gates the query and is not part of it: the count covers joined
     * rows flagged as org folders across the table, and -1 means no preferred team.
     */
    public int getOrgFolderAvailableCount() {
        if (null != ZDocsPreference.instance.getPreferredTeamID()) {
            String selection = "is_partof > ? and isOrgTeamFolder = ? ";
            String[] selectionArgs = {String.valueOf(0), "1"};
            return DataBaseManager.getInstance().getRowsCount("table_workspace_info", selection, selectionArgs);
        }
        return -1;
    }

    /**
     * Same gate as the method above, but counts joined rows whose org-folder flag is 0.
     */
    public int getOrgFolderJointedCount() {
        if (null != ZDocsPreference.instance.getPreferredTeamID()) {
            String selection = "is_partof > ? and isOrgTeamFolder = ? ";
            String[] selectionArgs = {String.valueOf(0), "0"};
            return DataBaseManager.getInstance().getRowsCount("table_workspace_info", selection, selectionArgs);
        }
        return -1;
    }

    /**
     * Refreshes both cached counts before touching loaders. Destroying the loader first drops it
     * and its cursor, so restartLoader always builds a fresh one from onCreateLoader with the
     * current edition and preferences. Unknown flags only log.
     */
    private void startDbLoader(int loaderFlag) {
        getAllTeamFoldersCount();
        getOrgFoldersTotalCount(1);
        Logger.INSTANCE.print("-----Check NavigationMainFragment LoaderManager mTotalTeamFolderCount:" + mTotalTeamFolderCount, getClass().getSimpleName(), 1);
        switch (loaderFlag) {
            case workspaceListLoader: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment LoaderManager:" + loaderFlag, getClass().getSimpleName(), 1);
                LoaderManager.getInstance(this).destroyLoader(workspaceListLoader);
                LoaderManager.getInstance(this).restartLoader(workspaceListLoader, null, NavigationMainFragment.this);
            }
            break;

            case orgFolderListLoader: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment LoaderManager:" + loaderFlag, getClass().getSimpleName(), 1);
                LoaderManager.getInstance(this).destroyLoader(orgFolderListLoader);
                LoaderManager.getInstance(this).restartLoader(orgFolderListLoader, null, NavigationMainFragment.this);
            }
            break;

            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment LoaderManager default:" + loaderFlag, getClass().getSimpleName(), 1);
            }
        }
    }

    /**
     * Hands the workspace to the adapter with a flag that is true only when the last viewed item
     * type is 2 and the preferred team folder is an org folder, then reloads org folders from the
     * database. Without an adapter nothing happens, including the reload.
     */
    public void updateOrgFolderList(Workspace mWorkspace) {
        if (mNavigationAdapter != null) {
            mNavigationAdapter.updateOrgTeamFolders(mWorkspace,ZDocsPreference.instance.getLastViewedItemType()== 2
                    && ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder());
            LoaderManager.getInstance(this).destroyLoader(orgFolderListLoader);
            LoaderManager.getInstance(this).restartLoader(orgFolderListLoader, null, NavigationMainFragment.this);
        }
    }

    public void updateEnterpriseTeamFolderList(Workspace mWorkspace) {
        if (mNavigationAdapter != null) {
            mNavigationAdapter.updateTeamTeamFolders(mWorkspace);
        }
    }

    /**
     * Only list type 9 is handled; other types are logged. In edition 2 the license capability
     * canListTeamFolders decides visibility. Without a license the activity is asked to fetch it
     * while the list still shows, and with no activity the list is hidden. Other editions always
     * show it.
     */
    public void notifyListView(int listType, List list, int caller) {
        switch (listType) {
            case 9: {
                boolean canShowList = true;
                if(mCurrentUserEdition== 2){
                    if(mLicenseObject!=null && mLicenseObject.getCapabilities()!=null){
                        canShowList = mLicenseObject.getCapabilities().canListTeamFolders;
                    }else{
                        if(mMainActivity != null){
                            mMainActivity.loadTeamLicenseFromAPI();
                        }else{
                            canShowList = false;
                        }
                    }
                }
                // The adapter gets a copy that is filled only when showing is allowed, but the
                // size of the original list. Example: edition 2, capability false, 12 loaded rows
                // gives an empty list, a count of 12 and canShowList false.
                List workSpaceList = new ArrayList<Workspace>();
                if(canShowList){
                    workSpaceList.addAll(list);
                }
                if (list != null) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment notifyListView size:" + list.size() + ":" + caller, getClass().getSimpleName(), 3);
                    // The org-folder selection flag needs both the last viewed item type 2 and a
                    // preferred team folder marked as an org folder.
                    boolean isOrgFolderSelect = ZDocsPreference.instance.getLastViewedItemType() == 2;
                    isOrgFolderSelect = isOrgFolderSelect && ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder();
                    // Team folder and org folder totals are recounted from the database here, so
                    // the adapter's header counts follow the table rather than the list passed in.
                    mNavigationAdapter.setListValues(workSpaceList, getAllTeamFoldersCount(), getOrgFoldersTotalCount(2), list.size(), getDefaultNavigationItems(), canShowList, isOrgFolderSelect);
                } else {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment notifyListView stickyWorkspaceList NULL:" + canShowList, getClass().getSimpleName(), 1);
                }
            }
            break;

            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment notifyListView default:" + listType, getClass().getSimpleName(), 1);
            }
            break;
        }
    }

    @Override
    public void updateArguments(Bundle bundle) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment updateArguments------", getClass().getSimpleName(), 1);
    }

    /**
     * Swipe refresh only rereads the local database; no network call is made here.
     */
    @Override
    public void onRefresh() {
        getWorkspaceListFromDB();
        Logger.INSTANCE.print("-----Check NavigationMainFragment onRefresh------", getClass().getSimpleName(), 1);
    }

    @Override
    public void onClick(View view) {
        // add_workspace_container is routed through the same header handler as the sticky header's
        // views, with type 129.
        switch (view.getId()) {
            case R.id.add_workspace_container: {
                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked add_workspace_container------", getClass().getSimpleName(), 3);
                recyclerHeaderItemClicked(view.getId(), 129);
            }
            break;
        }
    }

    /**
     * Resets the expand flags, nests the launch option and navigation type in a bundle under
     * workspace_options, and starts the options activity from MainActivity so the result returns
     * there under ADD_WORKSPACE_REQUEST_CODE. The drawer closes after launch; with no activity
     * reference nothing happens.
     */
    private void callWorkSpaceOptionsActivity(int launchOption, int navigationType) {
        if (mMainActivity != null) {
            if (mNavigationAdapter != null) {
                mNavigationAdapter.orgFoldersExpandState = false;
                mNavigationAdapter.teamFoldersExpandState = true;
            }
            Bundle workspaceOptions = new Bundle();
            workspaceOptions.putInt("workspace_options_selection", launchOption);
            workspaceOptions.putInt("NavigationFolderType", navigationType);
            Intent intent = new Intent(getActivity(), WorkSpaceOptionsActivity.class);
            intent.putExtra("workspace_options", workspaceOptions);
            mMainActivity.startActivityForResult(intent, Constants.ADD_WORKSPACE_REQUEST_CODE);
            closeNavigationDrawer();
        }
    }

    @Override
    public void onFileFolderClicked(int itemIndex, Files files, FileInfo fileInfo) {
        Logger.INSTANCE.print("----Check onFileFolderClicked-----", getClass().getSimpleName(), 1);
    }

    /**
     * Tag matching ignores case. Private and offline tags forward navigationType as the first
     * argument of onWorkSpaceSelection, while every other tag forwards itemType. The host activity
     * is cast to MainActivity for every tag.
     */
    @Override
    public void onListSelection(int itemType, Object selectedObject, List mList, String fragmentTag, int navigationType, boolean isStarMarked) {
        String privateFragTag = getResources().getString(R.string.tag_private_fragment);
        String offlineFragTag = getResources().getString(R.string.tag_offline_fragment);
        if (fragmentTag.equalsIgnoreCase(privateFragTag)) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onListSelection1:" + itemType + ":" + isStarMarked + ":" + fragmentTag, getClass().getSimpleName(), 1);
            ((MainActivity) getActivity()).onWorkSpaceSelection(navigationType, selectedObject, fragmentTag, true, isStarMarked);
        } else if (fragmentTag.equalsIgnoreCase(offlineFragTag)) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onListSelection2:" + itemType +":"+ isStarMarked +":"+ fragmentTag, getClass().getSimpleName(), 1);
            ((MainActivity) getActivity()).onWorkSpaceSelection(navigationType, selectedObject, fragmentTag, true, isStarMarked);
        } else {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onListSelection3:" + itemType +":"+ isStarMarked +":"+ fragmentTag, getClass().getSimpleName(), 1);
            ((MainActivity) getActivity()).onWorkSpaceSelection(itemType, selectedObject, fragmentTag, true, isStarMarked);
        }
    }
 @Override
    public void onMoreButtonClick(String moreType, int navigationType, List mList, Object selectedObject) {

    }

    @Override
    public void onNetWorkStatus(boolean isNetwork) {

    }

    /**
     * Looks the team up in the database by id. When online it marks the team preferred, logging
     * any failure without stopping, then gets an API connector asynchronously and requests a team
     * switch. The switch result comes back in onSuccessAPIObject as TYPE_SWITCH_TEAM. Offline, or
     * with no team row, it only logs.
     */
    @Override
    public void onLoadWorkspaces(String teamID) {
        Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{teamID});
        if (teamObject != null) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadWorkspaces:" + teamObject.name, getClass().getSimpleName(), 1);
            if (NetworkUtil.isOnline()) {
                try {
                    teamObject.markAsPreferred(true);
                } catch (SDKException e) {
                    Logger.INSTANCE.print("-----Check MainActivity NavigationMainFragment TYPE_TEAM_SWITCH SDKException:" + e.getTitle(), getClass().getSimpleName(), 1);
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check MainActivity NavigationMainFragment TYPE_TEAM_SWITCH Exception:" + e, getClass().getSimpleName(), 1);
                }
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                        DocsSdkApiFetch.switchTeam(teamObject, NavigationMainFragment.this, Constants.TYPE_SWITCH_TEAM, mZTeamDriveAPIConnector);
                    }
                });

            }
            Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadWorkspaces Team Name:" + teamObject.name, getClass().getSimpleName(), 1);
        } else {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadWorkspaces Team Object NULL-------", getClass().getSimpleName(), 1);
        }
    }

    /**
     * Given to the All Unread fragment so its toolbar dropdown choice is reflected in the
     * adapter's clicked state.
     */
    AllUnreadToolbarDropdownClickListener allUnreadToolbarDropdownClickListener = this::onUpdateClickedState;

    /**
     * Ignored when the view, and so the adapter, has not been created.
     */
    public void onUpdateClickedState(int createdNumber) {
        if (mNavigationAdapter != null) {
            mNavigationAdapter.updateClickedState(createdNumber);
        }

    }

    /**
     * The top-items array only acts as a gate: editions 1 and 3, and edition 2 on plans 20 or 21,
     * use the enterprise array, other edition 2 plans the team array, and unknown editions leave
     * it null, so nothing happens. The entry is then matched by its localized name; type is not
     * read.
     */
    public void recyclerHeaderItemClicked(Workspace workspace, int type) {
        String workspaceName = workspace.name;
        String[] topItems = null;
        switch (ZDocsUserPreference.instance.getOrganizationType()) {
            case 1: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked USER_PERSONAL_EDITION----", getClass().getSimpleName(), 1);
                topItems = getResources().getStringArray(R.array.navigation_enterprise_edition_top_items);
            }
            break;

            case 2: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked USER_TEAM_EDITION----", getClass().getSimpleName(), 1);
                int licencePlanType = ZDocsUserPreference.instance.getLicencePlanType();
                if (licencePlanType == 20 || licencePlanType == 21) {
                    topItems = getResources().getStringArray(R.array.navigation_enterprise_edition_top_items);
                } else {
                    topItems = getResources().getStringArray(R.array.navigation_team_edition_top_items);
                }
            }
            break;

            case 3: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked USER_ENTERPRISE_EDITION----", getClass().getSimpleName(), 1);
                topItems = getResources().getStringArray(R.array.navigation_enterprise_edition_top_items);
            }
            break;

            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked default----", getClass().getSimpleName(), 1);
            }
            break;
        }
        if (workspaceName != null && topItems != null && getActivity() != null) {
            // All Unread always opens at position 0. Its fragment gets the dropdown listener so
            // choices made there come back to onUpdateClickedState.
            if (workspaceName.equals(getResources().getString(R.string.all_unread))) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked AllUnread:" + Integer.valueOf(workspace.getParentId()), getClass().getSimpleName(), 1);
                Bundle bundle = new Bundle();
                bundle.putInt("selected_position", 0);
                closeNavigationDrawer();
                AllUnreadFilesListFragment allUnreadFragment = AllUnreadFilesListFragment.newInstance(bundle);
                allUnreadFragment.setArguments(bundle);
                allUnreadFragment.setDropDownClickListener(allUnreadToolbarDropdownClickListener);
                allUnreadFragment.setNavigationActionListener(navigationActionListener);
                // commitAllowingStateLoss lets the swap run even after the activity saved its
                // state, at the cost of the transaction being dropped if that state is restored.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, allUnreadFragment, getResources().getString(R.string.tag_allunread_fragment)).commitAllowingStateLoss();
            } else if (workspaceName.equals(getResources().getString(R.string.recent_files))) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked Recent:" + Integer.valueOf(workspace.getParentId()), getClass().getSimpleName(), 1);
                Bundle bundle = new Bundle();
                // Fixed entries store their index as the parent id in getDefaultNavigationItems,
                // so Recent ("1") opens the user-based list at position 1; the workspace itself
                // also goes in the bundle.
                bundle.putInt("selected_position", Integer.parseInt(workspace.getParentId()));
                bundle.putSerializable("navigation_selected_object", workspace);
                closeNavigationDrawer();
                UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
                userBasedListFragment.setArguments(bundle);
                userBasedListFragment.setNavigationActionListener(navigationActionListener);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment).commitAllowingStateLoss();
            } else if (workspaceName.equals(getResources().getString(R.string.favourites))) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked Favourites:" + Integer.valueOf(workspace.getParentId()), getClass().getSimpleName(), 1);
                Bundle bundle = new Bundle();
                bundle.putInt("selected_position", Integer.parseInt(workspace.getParentId()));
                bundle.putSerializable("navigation_selected_object", workspace);
                closeNavigationDrawer();
                UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
                userBasedListFragment.setArguments(bundle);
                userBasedListFragment.setNavigationActionListener(navigationActionListener);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment).commitAllowingStateLoss();
            } else if (workspaceName.equals(getResources().getString(R.string.offline))) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment recyclerHeaderItemClicked Offline:" + Integer.valueOf(workspace.getParentId()), getClass().getSimpleName(), 1);
                Bundle bundle = new Bundle();
                bundle.putInt("selected_position", Integer.parseInt(workspace.getParentId()));
                closeNavigationDrawer();
                UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
                userBasedListFragment.setArguments(bundle);
                userBasedListFragment.setNavigationActionListener(navigationActionListener);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment, getResources().getString(R.string.tag_offline_fragment)).commitAllowingStateLoss();
            } else if (workspaceName.equals(getResources().getString(R.string.labels))) {
                if (mLicenseObject != null && mLicenseObject.getPlanType() != null && mLicenseObject.getPlanType() == 20) {
                    Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked recyclerHeaderItemClicked labels ESSENTIALS_PLAN--------", getClass().getSimpleName(), 3);
                    showUpgradeToCreateTeamFolderDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("selected_position", Integer.parseInt(workspace.getParentId()));
                    bundle.putSerializable("navigation_selected_object", workspace);
                    closeNavigationDrawer();
                    UserBasedListFragment userBasedListFragment = new UserBasedListFragment();
                    userBasedListFragment.setArguments(bundle);
                    userBasedListFragment.setNavigationActionListener(navigationActionListener);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, userBasedListFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public void closeNavigationDrawer() {
        if (mMainActivity != null) {
            mMainActivity.mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Dispatches on the tapped view's id. For parent_name, edition 2 needs the license capability
     * canBrowseTeamFolders; other editions open the options activity with launch option 29, except
     * type 128, which only logs. For parent_plus_icon, edition 3 opens option 20, edition 1 only
     * logs and edition 2 needs canCreateTeamFolders. Other ids are ignored.
     */
    public void recyclerHeaderItemClicked(int itemPosition, int type) {
        switch (itemPosition) {
            case R.id.parent_name: {
                switch (mCurrentUserEdition) {
                    case 2: {
                        boolean canBrowseTeamFolder = false;
                        // A missing license asks the activity to fetch it but leaves the
                        // capability false for this tap. Example: edition 2 with no license
                        // requests the license, fails both plan checks because the license is null
                        // and just closes the drawer.
                        if(mLicenseObject!=null && mLicenseObject.getCapabilities()!=null){
                            canBrowseTeamFolder = mLicenseObject.getCapabilities().canBrowseTeamFolders;
                        }else{
                            if(mMainActivity != null){
                                mMainActivity.loadTeamLicenseFromAPI();
                            }
                        }
                        Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked AVAILABLE_WORKSPACE:"+canBrowseTeamFolder, getClass().getSimpleName(), 3);
                        if(canBrowseTeamFolder){
                            callWorkSpaceOptionsActivity(29, type);
                        }else{
                            // Plans 1 and 20 both get the upgrade dialog; any other plan without
                            // the capability only closes the drawer.
                            if(mLicenseObject != null && mLicenseObject.getPlanType() != null && mLicenseObject.getPlanType() == 1){
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked AVAILABLE_WORKSPACE 2--------", getClass().getSimpleName(), 3);
                                showUpgradeToCreateTeamFolderDialog();
                            }else if(mLicenseObject != null && mLicenseObject.getPlanType() != null && mLicenseObject.getPlanType() == 20){
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked AVAILABLE_WORKSPACE 3--------", getClass().getSimpleName(), 3);
                                showUpgradeToCreateTeamFolderDialog();
                            }else{
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked AVAILABLE_WORKSPACE 4-------", getClass().getSimpleName(), 3);
                                if(mMainActivity != null && mMainActivity.mDrawerLayout != null){
                                    mMainActivity.mDrawerLayout.closeDrawers();
                                }
                            }
                        }
                    }
                    break;

                    default: {
                        if (type == 128) {
                            Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked AVAILABLE_WORKSPACE OrgFolders------", getClass().getSimpleName(), 3);
                        } else {
                            Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked AVAILABLE_WORKSPACE------", getClass().getSimpleName(), 3);
                            callWorkSpaceOptionsActivity(29, type);
                        }
                    }
                    break;
                }
            }
            break;

            case R.id.parent_plus_icon: {
                switch (mCurrentUserEdition) {
                    case 3: {
                        Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE ENTERPRISE_EDITION:"+mCurrentUserEdition, getClass().getSimpleName(), 3);
                        callWorkSpaceOptionsActivity(20, type);
                    }
                    break;

                    case 1: {
                        Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE PERSONAL_EDITION:"+mCurrentUserEdition, getClass().getSimpleName(), 3);
                    }
                    break;

                    case 2: {
                        boolean canCreateTeamFolders = false;
                        // Same pattern as the browse check: capability from the loaded license,
                        // otherwise a fetch request and false for this tap, then plans 1 and 20
                        // get the upgrade dialog.
                        if(mLicenseObject!=null && mLicenseObject.getCapabilities()!=null){
                            canCreateTeamFolders = mLicenseObject.getCapabilities().canCreateTeamFolders;
                        }else{
                            if(mMainActivity != null){
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE TEAM_EDITION loadTeamLicenseFromAPI-----", getClass().getSimpleName(), 3);
                                mMainActivity.loadTeamLicenseFromAPI();
                            }
                        }
                        if(canCreateTeamFolders){
                            Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE TEAM_EDITION 1-------", getClass().getSimpleName(), 3);
                            callWorkSpaceOptionsActivity(20, type);
                        }else{
                            if(mLicenseObject != null && mLicenseObject.getPlanType() != null && mLicenseObject.getPlanType() == 1){
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE TEAM_EDITION 2--------", getClass().getSimpleName(), 3);
                                showUpgradeToCreateTeamFolderDialog();
                            }else if(mLicenseObject != null && mLicenseObject.getPlanType() != null && mLicenseObject.getPlanType() == 20){
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE TEAM_EDITION 3--------", getClass().getSimpleName(), 3);
                                showUpgradeToCreateTeamFolderDialog();
                            }else{
                                Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE TEAM_EDITION 4-------", getClass().getSimpleName(), 3);
                                if(mMainActivity != null && mMainActivity.mDrawerLayout != null){
                                    mMainActivity.mDrawerLayout.closeDrawers();
                                }
                            }
                        }
                    }
                    break;

                    default: {
                        Logger.INSTANCE.print("-----Check recyclerHeaderItemClicked Clicked CREATE_NEW_WORKSPACE default----", getClass().getSimpleName(), 3);
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * Closes the drawer first so the dialog is not shown over it. The click listener is empty, so
     * the dialog's button triggers no further action. Nothing is shown without an activity
     * reference.
     */
    private void showUpgradeToCreateTeamFolderDialog(){
        if(mMainActivity != null) {
            if (mMainActivity.mDrawerLayout != null) {
                mMainActivity.mDrawerLayout.closeDrawers();
            }
            DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            };
            Dialog mDialog = AppSnippet.INSTANCE.showAlertDialog(getContext(), mOnClickListener, R.string.licence_upgrade_dialog_header, R.string.licence_upgrade_in_web, R.string.ok, true);
            mDialog.show();
        }
    }

    /**
     * Same as the upgrade dialog but with caller-supplied string resources, and the activity
     * rather than the fragment context is passed.
     */
    public void showDialog(int title, int msg, int buttonText){
        if(mMainActivity != null) {
            if (mMainActivity.mDrawerLayout != null) {
                mMainActivity.mDrawerLayout.closeDrawers();
            }
            DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            };
            Dialog mDialog = AppSnippet.INSTANCE.showAlertDialog(mMainActivity, mOnClickListener, title, msg, buttonText, true);
            mDialog.show();
        }
    }

    /**
     * Both loaders query the same provider path with the workspace projection; only the filter
     * changes. The application context is used, so the loader keeps no reference to the activity.
     * Unknown ids and edition 1 leave selection, arguments and sort order null, which requests the
     * whole table unsorted.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_workspace_info");
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        switch (id) {
            case workspaceListLoader: {
                String columnIsPinned = "isPinned";
                String columnIsPartOf = "is_partof";
                String columnID = "id";
                String columnName = "workspace_name";
                String tableName = "table_workspace_info";
                String orderBY = columnName + " COLLATE NOCASE ASC";
                String defaultValues = "0";
                switch (mCurrentUserEdition) {
                    // Enterprise team folders: joined rows not flagged as org folders, sorted by
                    // name case-insensitively. With a preferred team the filter also requires the
                    // id column to equal that team, and pinned rows come first instead.
                    case 3: {
                        selection = columnIsPartOf + " > ? and isOrgTeamFolder = 0 ";
                        selectionArgs = new String[]{defaultValues};
                        sortOrder = orderBY;
                        if (null != ZDocsPreference.instance.getPreferredTeamID()) {
                            selection = columnIsPartOf + " > ? and " + columnID + " = ? and isOrgTeamFolder = 0 ";
                            selectionArgs = new String[]{defaultValues, ZDocsPreference.instance.getPreferredTeamID()};
                            sortOrder = columnIsPinned + " DESC";
                        }
                    }
                    break;

                    case 1: {

                    }
                    break;

                    // With an organisation id, the team edition passes a whole SELECT as the
                    // selection: pinned joined rows sorted by name, then unpinned joined rows
                    // sorted by name, joined with union all. Arguments and sort order are cleared
                    // because the query carries its own values and order.
                    case 2: {
                        selection = columnIsPartOf + " > ? and isOrgTeamFolder = 0 ";
                        selectionArgs = new String[]{defaultValues};
                        sortOrder = orderBY;
                        if (null != ZDocsUserPreference.instance.getOrganizationID()) {
                            selection = "select * from (select * from " + tableName + " where " + columnIsPinned + "=1 and " + columnIsPartOf + "=1 and " + columnID + "= '" + ZDocsUserPreference.instance.getOrganizationID() + "' ORDER BY " + columnName + " COLLATE NOCASE ASC) as a union all select * from (select * from " + tableName + " where " + columnIsPinned + "=0 and " + columnIsPartOf + "=1 and " + columnID + "='" + ZDocsUserPreference.instance.getOrganizationID() + "' ORDER BY " + columnName + " COLLATE NOCASE ASC)";
                            selectionArgs = null;
                            sortOrder = null;
                        }
                    }
                    break;
                }
            }
            break;

            // Org folders: joined rows flagged as org folders, pinned first; the threshold 0 goes
            // in as a bound argument.
            case orgFolderListLoader: {
                String columnIsOrgTeamFolder = "isOrgTeamFolder";
                String columnIsPartOf = "is_partof";
                selection = columnIsPartOf + " > ? and " + columnIsOrgTeamFolder + " = " + 1 + " ";
                selectionArgs = new String[]{String.valueOf(0)};
                sortOrder = "isPinned DESC";
                Logger.INSTANCE.print("-----Check NavigationMainFragment onLoaderCreate Org:" + selection, getClass().getSimpleName(), 3);
            }
            break;

            default: {

            }
            break;
        }
        String[] projection = WorkSpaceLoader.workSpaceProjection;
        return new CursorLoader(WorkDriveApplication.Companion.getContext(), uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * A null cursor is ignored. The cursor is turned into a list on the io scheduler and delivered
     * on the main thread, so adapter updates run on the UI thread. The subscription is added to
     * the shared composite held by BaseActivity, and the loader id is read first because the list
     * arrives later.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int id = loader.getId();
        if (data != null) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadFinished:" + id + ":" + data.getCount(), getClass().getSimpleName(), 1);
            WorkSpaceLoader.getWorkSpaceListCallBack(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadFinished onSubscribe ------", getClass().getSimpleName(), 1);
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(ArrayList<Workspace> mWorkspaces) {
                    switch (id) {
                        // Team folders replace the cached list and go through notifyListView,
                        // caller tag 5, so the license gate and counts apply.
                        case workspaceListLoader: {
                            mWorkSpaceList.clear();
                            mWorkSpaceList.addAll(mWorkspaces);
                            Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadFinished onSuccess TeamFolder:" + mWorkspaces.size() + ":" + mWorkSpaceList.size(), getClass().getSimpleName(), 1);
                            notifyListView(9, mWorkSpaceList, 5);
                        }
                        break;

                        // Org folders bypass notifyListView and the license gate and go straight
                        // to the adapter.
                        case orgFolderListLoader: {
                            Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadFinished onSuccess ORGFolder:" + mWorkspaces.size(), getClass().getSimpleName(), 1);
                            mOrgFoldersList.clear();
                            mOrgFoldersList.addAll(mWorkspaces);
                            mNavigationAdapter.updateOrgFoldersList(mOrgFoldersList);
                        }
                        break;

                        default: {

                        }
                        break;
                    }
                }

                // Conversion errors are only logged; the adapter keeps its previous contents.
                @Override
                public void onError(Throwable e) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onLoadFinished onError TeamFolder:" + e, getClass().getSimpleName(), 1);
                }
            });
        }
    }

    /**
     * Nothing is cleared on reset, so cached lists and the adapter keep the last loaded data.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment onLoaderReset:" + loader.getId(), getClass().getSimpleName(), 3);
    }

    /**
     * Requests the team's workspaces with TYPE_WORKSPACE; the list comes back in
     * onSuccessAPIObjectList.
     */
    private void getWorkspaceList(Team activeTeam, ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        DocsSdkApiFetch.getWorkSpaceListListener(activeTeam,this, Constants.TYPE_WORKSPACE, zTeamDriveAPIConnector);
    }

    /**
     * A null list returns at once. For TYPE_WORKSPACE every returned workspace is stored in the
     * database, but only those the user is part of are shown. Example: 10 returned with 4 joined
     * stores 10 and passes 4 to notifyListView with caller tag 6. Other request types only log.
     */
    @Override
    public void onSuccessAPIObjectList(List objectList, Object requestObject, String errorResponse, boolean moreCount, int requestType) {
        if (objectList == null) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObjectList NULL-------", getClass().getSimpleName(), 1);
            return;
        }
        switch (requestType) {
            case Constants.TYPE_WORKSPACE: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObjectList TYPE_WORKSPACE 1:" + objectList.size(), getClass().getSimpleName(), 1);
                List mTempList = new ArrayList<Workspace>();
                WorkSpaceLoader.insertWorkspaceList(objectList);
                for (Workspace object : (List<Workspace>) objectList) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObjectList TYPE_WORKSPACE Name:" + object.name + ":" + object.getIsPartof(), getClass().getSimpleName(), 1);
                    if (object.getIsPartof()) {
                        mTempList.add(object);
                    }
                }
                Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObjectList TYPE_WORKSPACE 2:" + objectList.size() + ":" + mTempList.size(), getClass().getSimpleName(), 1);
                notifyListView(9, mTempList, 6);
            }
            break;
            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccess onSuccessAPIObjectList default:" + requestType, getClass().getSimpleName(), 1);
            }
            break;
        }
    }

    /**
     * Replaces the stored teams, records a fetch marker for the team list and updates mTeamCount,
     * which getDefaultNavigationItems uses to decide on the team folder entry. A null list only
     * logs.
     */
    private void onSuccessTeamList(List<Team> teamList,int caller) {
        if (teamList != null) {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessTeamList:" + caller + ":" + teamList.size(), getClass().getSimpleName(), 1);
            TeamLoader.deleteAndInsertTeamList(teamList, caller);
            APIFetchLoader.insertApiFetchID("table_team_info", "table_team_info", Constants.TEAMS_LIST);
            mTeamCount = teamList.size();
        } else {
            Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessTeamList:" + caller, getClass().getSimpleName(), 1);
        }
    }

    /**
     * Dispatches API results by response type. A team object triggers a workspace list fetch once
     * a connector is available. A workspace object is inserted or updated in the database, and
     * after completion on the main thread it is added to the drawer if the user is part of it.
     */
    @Override
    public void onSuccessAPIObject(Object resultObject, boolean moreCount, int responseType) {
        switch (responseType) {
            case Constants.TYPE_TEAM_OBJECT: {
                Team mActiveTeam = ((Team) resultObject);
                Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObject TYPE_TEAM_OBJECT:" + moreCount + ":" + mActiveTeam.name, getClass().getSimpleName(), 1);
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                        getWorkspaceList(mActiveTeam,mZTeamDriveAPIConnector);
                    }
                });
            }
            break;

            case Constants.TYPE_WORKSPACE_OBJECT: {
                Workspace wsObject = ((Workspace) resultObject);
                WorkSpaceLoader.insertOrUpdateWorkspaceObjectCallBack(wsObject).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BaseActivity.compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT onComplete:" + wsObject.name + ":" + wsObject.getIsPartof() + ":" + wsObject.getRoleId() + ":" + wsObject.isPublicWithinTeam + ":" + wsObject.getParentId(), getClass().getSimpleName(), 1);
                        if (wsObject.getIsPartof()) {
                            addWorkspaceToNavigationList(wsObject);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObject TYPE_WORKSPACE_OBJECT onError:" + e, getClass().getSimpleName(), 1);
                    }
                });
            }
            break;

            // For a team switch, moreCount true means the result is a Team, and workspace rows
            // whose id column equals that team's id are deleted; false only logs.
            case Constants.TYPE_SWITCH_TEAM: {
                if (moreCount) {
                    Team mTeam = (Team) resultObject;
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObject TYPE_TEAM_SWITCH 1:" + mTeam.name, getClass().getSimpleName(), 1);
                    DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"id"}, new String[]{mTeam.getId()});
                } else {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObject TYPE_TEAM_SWITCH 2:" + moreCount + ":" + resultObject, getClass().getSimpleName(), 1);
                }
            }
            break;

            // Updates the adapter's copy and forwards the object to the activity, both only when
            // the adapter exists.
            case Constants.TYPE_UPDATE_WORKSPACE_OBJECT: {
                Workspace mWorkspaceObject = ((Workspace) resultObject);
                if (null != mNavigationAdapter) {
                    mNavigationAdapter.updateWorkSpaceObject(mWorkspaceObject);
                    mMainActivity.onWMSUpdateWorkspaceObject(mWorkspaceObject);
                }
            }
            break;

            default: {
                Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIObject default:" + moreCount + ":" + resultObject, getClass().getSimpleName(), 1);
            }
            break;
        }
    }

    /**
     * Case-insensitive parent id match. A parent equal to the preferred team adds a team folder
     * with a fresh total; a parent equal to the enterprise id refreshes the org total, caller tag
     * 3, before adding an org folder. A null preferred team id never matches, because
     * equalsIgnoreCase returns false for null. Other parents only log.
     */
    private void addWorkspaceToNavigationList(Workspace workspaceObject) {
        if (mNavigationAdapter != null) {
            if (workspaceObject != null && workspaceObject.getParentId() != null && workspaceObject.getParentId().equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                mNavigationAdapter.addItem(workspaceObject, getAllTeamFoldersCount());
            } else if (workspaceObject != null && workspaceObject.getParentId() != null && null != ZDocsUserPreference.instance.getEnterpriseID() && workspaceObject.getParentId().equalsIgnoreCase(ZDocsUserPreference.instance.getEnterpriseID())) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment addWorkspaceToNavigationList Org Folder Name:" + workspaceObject.name + ":" + workspaceObject.getParentId(), getClass().getSimpleName(), 1);
                mNavigationAdapter.updateOrgFoldersTotalCount(getOrgFoldersTotalCount(3));
                mNavigationAdapter.addOrgFolders(workspaceObject, getAllTeamFoldersCount());
            } else if (workspaceObject != null) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment addWorkspaceToNavigationList Different WS Name:" + workspaceObject.name + ":" + workspaceObject.getParentId(), getClass().getSimpleName(), 1);
            } else {
                Logger.INSTANCE.print("-----Check NavigationMainFragment addWorkspaceToNavigationList WS NULL-------", getClass().getSimpleName(), 1);
            }
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean success, Object resultObject, String errorMsg, int caller) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment onSuccessAPIBoolean:" + success + ":" + errorMsg, getClass().getSimpleName(), 1);
    }

    /**
     * Every API exception goes to the token validation helper; nothing is shown to the user here.
     */
    @Override
    public void onApiException(Throwable error, int errorCode) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment onApiException:" + error, getClass().getSimpleName(), 1);
        DocsSdkApiFetch.validatingOAuthToken(error);
    }

    /**
     * Token validation runs first. The invalid-user message shows a localized toast, the
     * invalid-token message shows none, and any other message is shown as is. The fragment context
     * is tried first, then the activity, and both need the fragment attached. errorMessage must
     * not be null, since it is compared directly.
     */
    @Override
    public void onSDKException(Throwable error, String errorMessage, int errorCode) {
        DocsSdkApiFetch.validatingOAuthToken(error);
        if (errorMessage.equalsIgnoreCase("Invalid user edition details")) {
            if (getContext() != null && isAdded()) {
                Toast.makeText(getContext(), getResources().getString(R.string.not_a_valid_user), Toast.LENGTH_LONG).show();
            } else if (mMainActivity != null && isAdded()) {
                Toast.makeText(mMainActivity, getResources().getString(R.string.not_a_valid_user), Toast.LENGTH_LONG).show();
            }
        } else if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            if (getContext() != null && isAdded()) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            } else if (mMainActivity != null && isAdded()) {
                Toast.makeText(mMainActivity, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
        Logger.INSTANCE.print("-----Check NavigationMainFragment onSDKException:" + errorCode + ":" + errorMessage, getClass().getSimpleName(), 1);
    }

    /**
     * Keeps the disposable in the shared composite so it is disposed together with the others held
     * there.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment onRxDisposable:" + disposable.isDisposed(), getClass().getSimpleName(), 1);
        BaseActivity.compositeDisposable.add(disposable);
    }

    public NavigationActionListener getNavigationActionListener() {
        return navigationActionListener;
    }

    public void setNavigationActionListener(NavigationActionListener mNavigationActionListener) {
        navigationActionListener = mNavigationActionListener;
    }




    @Override
    public void updateUiForSyncedRecord(PexCrossProductMessageResponse response) {
        super.updateUiForSyncedRecord(response);
    }

    /**
     * When a user is signed in, clears every registered WMS listener and adds this fragment, so it
     * becomes the only listener until detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            Logger.INSTANCE.print("-------Check " + getClass().getSimpleName() + " added fragment with WMS", getClass().getSimpleName(), 1);
            DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
            DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
        }
    }

    /**
     * Removes only this fragment; listeners cleared in onAttach are not restored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            Logger.INSTANCE.print("-------Check " + getClass().getSimpleName() + " removed fragment from WMS", getClass().getSimpleName(), 1);
            DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
        }
    }

    /**
     * Handles a null response, a response without a resource type, or a team library type; all
     * others are ignored. It builds an update listener and an added listener, installs them with
     * the team-folder listener on the shared DB update utility, then calls updateDbField so the
     * utility can call back through them.
     */
    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse response) {
        if(response == null || response.getrESOURCETYPE() == null || response.getrESOURCETYPE() == ResourceTypes.WS_TEAM_LIBRARY){
            OnUpdateUIListener mOnUpdateUIListener = new OnUpdateUIListener() {
                @Override
                public void onUpdateUi(Object object, PexCrossProductMessageResponse response) {
                    // Only Workspace objects are handled, located by indexOf. DELETE recounts team
                    // folders from the database, subtracts one and removes the row; LEAVE recounts
                    // without subtracting. Any other operation replaces the row in place. Example:
                    // DB count 6 and DELETE at index 2 sets the count to 5. A row that is not
                    // found leaves the list unchanged.
                    if (object instanceof  Workspace){
                        Workspace selectedWorkspace = (Workspace) object;
                        if (response.getoPERATION().equals("DELETE")){
                            List<Workspace> workspaceList = mNavigationAdapter.getWorkSpaceList();
                            int position = workspaceList.indexOf(selectedWorkspace);
                            Logger.INSTANCE.print("-----Check NavigationMainFragment OnUpdateUIListener PEX_DELETE:"+position+":"+selectedWorkspace.name, getClass().getSimpleName(), 1);
                            if (position >= 0L) {
                                mTotalTeamFolderCount = getAllTeamFoldersCount();
                                --mTotalTeamFolderCount;
                                workspaceList.remove(position);
                                mNavigationAdapter.setWorkSpaceList(workspaceList, mTotalTeamFolderCount);
                                // The refresh is posted to the UI thread through the activity,
                                // since this callback is not guaranteed to run on it.
                                mMainActivity.runOnUiThread(() -> mNavigationAdapter.notifyDataSetChanged());
                            }
                        }else if (response.getoPERATION().equals("LEAVE")){
                            List<Workspace> workspaceList = mNavigationAdapter.getWorkSpaceList();
                            int position = workspaceList.indexOf(selectedWorkspace);
                            Logger.INSTANCE.print("-----Check NavigationMainFragment OnUpdateUIListener PEX_DELETE:"+position+":"+selectedWorkspace.name, getClass().getSimpleName(), 1);
                            if (position >= 0L) {
                                mTotalTeamFolderCount = getAllTeamFoldersCount();
                                workspaceList.remove(position);
                                mNavigationAdapter.setWorkSpaceList(workspaceList, mTotalTeamFolderCount);
                                mMainActivity.runOnUiThread(() -> mNavigationAdapter.notifyDataSetChanged());
                            }
                        }else {
                            List<Workspace> workspaceList = mNavigationAdapter.getWorkSpaceList();
                            int position = workspaceList.indexOf(selectedWorkspace);
                            if (position >= 0){
                                workspaceList.set(position, (Workspace) object);
                                mNavigationAdapter.setWorkSpaceList(workspaceList, getAllTeamFoldersCount());
                                Logger.INSTANCE.print("-----Check NavigationMainFragment OnUpdateUIListener PEX_DELETE else:"+selectedWorkspace.name+":"+position+":"+selectedWorkspace.getUnreadCount(), getClass().getSimpleName(), 1);
                                mMainActivity.runOnUiThread(() -> mNavigationAdapter.notifyDataSetChanged());
                            }else {
                                Logger.INSTANCE.print("-----Check NavigationMainFragment OnUpdateUIListener PEX_DELETE else else:"+selectedWorkspace.name+":"+position+":"+selectedWorkspace.getUnreadCount(), getClass().getSimpleName(), 1);
                            }
                        }

                    }
                }

                @Override
                public void onThumbnailCreated(PexCrossProductMessageResponse response) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onThumbnailCreated--------", getClass().getSimpleName(), 1);
                }

                @Override
                public void onUpdateUserPreference(PexCrossProductMessageResponse response) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment onUpdateUserPreference--------", getClass().getSimpleName(), 1);
                }
            };

            // With a resource id and type, type 2501 fetches the workspace by library id and the
            // team library type by resource id. Both use TYPE_WORKSPACE_OBJECT, so results reach
            // onSuccessAPIObject, are stored and then added to the drawer.
            OnWorkSpaceAddedListener mOnWorkSpaceAddedListener = new OnWorkSpaceAddedListener() {
                @Override
                public void onWorkSpaceAdded(PexCrossProductMessageResponse response) {

                    if (response.getrESOURCEID() != null && response.getrESOURCETYPE() != null){
                        switch (response.getrESOURCETYPE()){
                            case 2501:

                                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                        Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceAdded 2501:"+response.getlIBRARYID(), getClass().getSimpleName(), 1);
                                        DocsSdkApiFetch.getWorkspaceFromWMS(response, response.getlIBRARYID(),NavigationMainFragment.this, Constants.TYPE_WORKSPACE_OBJECT, mZTeamDriveAPIConnector);
                                    }
                                });
                                break;

                            case ResourceTypes.WS_TEAM_LIBRARY:
                                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                        Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceAdded 14:"+response.getrESOURCEID(), getClass().getSimpleName(), 1);
                                        DocsSdkApiFetch.getWorkspaceFromWMS(response, response.getrESOURCEID(),NavigationMainFragment.this, Constants.TYPE_WORKSPACE_OBJECT, mZTeamDriveAPIConnector );
                                    }
                                });
                                break;

                            default:
                                Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceAdded default-------", getClass().getSimpleName(), 1);
                                break;
                        }

                    }else if (response.getrESOURCEGROUP() != null && response.getrESOURCEGROUP().equalsIgnoreCase("workspace") && response.getPexParentInfo() != null){

                        if (Integer.valueOf(ResourceTypes.WS_TEAM_LIBRARY).equals(response.getrESOURCETYPE())){
                            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector mZTeamDriveAPIConnector) {
                                    PexParentInfo pexParentInfo = response.getPexParentInfo().get(0);
                                    Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceAdded WORKSPACE 14:"+pexParentInfo.getLibraryId(), getClass().getSimpleName(), 1);
                                    DocsSdkApiFetch.getWorkspaceObjectListener(pexParentInfo.getLibraryId(),NavigationMainFragment.this, Constants.TYPE_WORKSPACE_OBJECT, mZTeamDriveAPIConnector);
                                }
                            });
                        }else {
                            Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceAdded WORKSPACE default-------", getClass().getSimpleName(), 1);
                        }
                    }else {
                        Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceAdded Else-------", getClass().getSimpleName(), 1);
                    }

                }

                @Override
                public void onWorkSpaceRemoved(PexCrossProductMessageResponse response) {
                    Logger.INSTANCE.print("-----Check NavigationMainFragment wmsPexCrossProductMessage onWorkSpaceRemoved Else-------", getClass().getSimpleName(), 1);
                }
            };

            DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
            docsWMSUtil.setOnUpdateUIListener(mOnUpdateUIListener);
            docsWMSUtil.setOnWorkSpaceAddedListener(mOnWorkSpaceAddedListener);
            docsWMSUtil.setOnTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            docsWMSUtil.updateDbField(response);
        }

    }

    /**
     * Needs both the adapter and the recycler view, so it does nothing before onViewCreated.
     */
    public void expandOrgFolderHeader(boolean isLoading) {
        if(mNavigationAdapter != null && stickyRecyclerView != null) {
            mNavigationAdapter.expandOrgFolderList(stickyRecyclerView, isLoading);
        }

    }

    public void updateWorkspaceObject(Workspace mWorkspace) {
        if(mNavigationAdapter != null){
            mNavigationAdapter.updateWorkSpaceObject(mWorkspace);
        }
    }

    public void updateSelectedWorkspacePreference(Workspace mWorkspace) {
        if(mNavigationAdapter != null){
            mNavigationAdapter.updateSelectedWorkSpacePreference(mWorkspace);
        }
    }

    /**
     * The adapter change and the sticky count text refresh are posted together to the UI thread,
     * so the count reads the adapter's counts after removal. Nothing happens without an activity
     * reference.
     */
    public void removeWorkSpaceObject(Workspace mWorkspace) {
        Logger.INSTANCE.print("-----Check NavigationMainFragment removeWorkSpaceObject-------", getClass().getSimpleName(), 1);
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(() -> {
                if(mNavigationAdapter != null){
                    mNavigationAdapter.removeWorkSpaceObject(mWorkspace);
                    setTeamFolderCount();
                }
            });
        }
    }

    public OnTeamFolderDataUpdateListener getTeamFolderDataUpdateListener() {
        return teamFolderDataUpdateListener;
    }

    public void setTeamFolderDataUpdateListener(OnTeamFolderDataUpdateListener teamFolderDataUpdateListener) {
        this.teamFolderDataUpdateListener = teamFolderDataUpdateListener;
    }

    /**
     * Builds fixed entries in order: All Unread (edition 2 except plans 20 and 21), Recent,
     * Favourites, Labels (skipped for edition 2 on plan 20 and for member type 2, logged as
     * guest), Offline, My Folders, Shared, Org Folders (edition 3), Team Folder (editions 2 and 3
     * when mTeamCount is not 0) and Trash (edition 1). Example: a non-guest enterprise user with
     * teams gets 8 entries.
     */
    public List<T> getDefaultNavigationItems() {
        if (mDefaultWorkspaceList == null || mDefaultWorkspaceList.isEmpty()) {
            mDefaultWorkspaceList = new ArrayList<>();
            // Falls back to the application context for string lookups when the fragment has no
            // activity reference.
            Context resContext = mMainActivity != null ? mMainActivity : WorkDriveApplication.Companion.getContext();
            if (mCurrentUserEdition == 2) {
                if (ZDocsUserPreference.instance.getLicencePlanType() != 20
                        && ZDocsUserPreference.instance.getLicencePlanType() != 21) {
                    Workspace object = new Workspace();
                    object.name = resContext.getResources().getString(R.string.all_unread);
                    object.setWorkspaceId("privateSpace");
                    object.isPublicWithinTeam = true;
                    // Each entry's parent id is the same number as the model's index, which
                    // recyclerHeaderItemClicked parses into the selected_position argument.
                    object.setParentId(String.valueOf(0));
                    mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_unread_nav_selector, 0, false, object));
                }
            }
            Workspace object = new Workspace();
            object.name = resContext.getResources().getString(R.string.recent_files);
            object.setWorkspaceId("privateSpace");
            object.isPublicWithinTeam = true;
            object.setParentId(String.valueOf(1));
            mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_recent_nav_selector, 1, false, object));
            object = new Workspace();
            object.name = resContext.getResources().getString(R.string.favourites);
            object.setWorkspaceId("privateSpace");
            object.isPublicWithinTeam = true;
            object.setParentId(String.valueOf(2));
            mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_favourite_nav_selector, 2, false, object));
            if (mCurrentUserEdition == 2
                    && ZDocsUserPreference.instance.getLicencePlanType() == 20) {
                Logger.INSTANCE.print("-----Check NavigationMainFragment PLAN_TYPE_ESSENTIALS_PLAN-------", getClass().getSimpleName(), 3);
            } else if(ZDocsUserPreference.instance.getOrganizationMemberType() == 2){
                Logger.INSTANCE.print("-----Check NavigationMainFragment GUEST_USER-------", getClass().getSimpleName(), 3);
            }else {
                object = new Workspace();
                object.name = resContext.getResources().getString(R.string.labels);
                object.setWorkspaceId("privateSpace");
                object.isPublicWithinTeam = true;
                object.setParentId(String.valueOf(9));
                mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_label_nav_selector, 9, true, object));
            }
            object = new Workspace();
            object.name = resContext.getResources().getString(R.string.offline);
            object.setWorkspaceId("privateSpace");
            object.isPublicWithinTeam = true;
            object.setParentId(String.valueOf(3));
            mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_offline_nav_selector, 3, true, object));
            object = new Workspace();
            object.name = resContext.getResources().getString(R.string.my_folders);
            object.setWorkspaceId("privateSpace");
            object.isPublicWithinTeam = true;
            object.setParentId(String.valueOf(4));
            mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_myfolder_selector, 4, false, object));
            object = new Workspace();
            object.name = resContext.getResources().getString(R.string.shared_with_me);
            object.setWorkspaceId("privateSpace");
            object.isPublicWithinTeam = true;
            object.setParentId(String.valueOf(5));
            // The boolean is true for every edition except 1.
            mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_share_nav_selector, 5, (mCurrentUserEdition != 1)?true:false , object));
            if (mCurrentUserEdition == 3) {
                object = new Workspace();
                object.name = resContext.getResources().getString(R.string.org_folders);
                object.setWorkspaceId("OrgFolder");
                object.isPublicWithinTeam = true;
                object.setParentId(String.valueOf(7));
                object.setIsOrgTeamFolder(true);
                mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_orgfolder_nav_selector, 7, true, object));
            }
            // mTeamCount is -1 when it was never counted, which also passes this check.
            if (mTeamCount != 0) {
                if (mCurrentUserEdition == 2 || mCurrentUserEdition == 3) {
                    object = new Workspace();
                    object.name = resContext.getResources().getString(R.string.team_folder);
                    object.setWorkspaceId("teamSpecific");
                    object.isPublicWithinTeam = true;
                    object.setParentId(String.valueOf(8));
                    mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_teamfolder_nav_selector, 8, true, object));
                }
            }
            if (mCurrentUserEdition == 1) {
                object = new Workspace();
                object.name = resContext.getResources().getString(R.string.trash);
                object.setWorkspaceId("privateSpace");
                object.isPublicWithinTeam = true;
                object.setParentId(String.valueOf(6));
                mDefaultWorkspaceList.add((T) new WorkspaceNavigationModel(R.drawable.ic_trash_navigation_selector, 6, true, object));
            }
        }

        return mDefaultWorkspaceList;
    }

    /**
     * A null license is ignored, so a license already loaded is never cleared here.
     */
    public void updateLicenseObject(License mLicense) {
        if(mLicense != null){
            mLicenseObject = mLicense;
        }
    }
    public License getLicenseObject() {
         return mLicenseObject;
    }

    /**
     * Callbacks the adapter uses to ask the fragment for an org folder reload from the database or
     * for the upgrade dialog.
     */
    public interface ILoadOrgFoldersListener {
        void getOrgFoldersFromDB();

        void showBasicEditionUpgradeUI();
    }
}
