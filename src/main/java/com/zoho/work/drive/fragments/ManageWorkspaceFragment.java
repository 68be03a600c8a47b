/*
 * Shows a tabbed screen for managing one workspace (team folder). onViewCreated reads the id, the
 * user's role and a leave flag from the arguments, then loads the Workspace from the local store.
 * setupViewPagerAdapter builds the child fragments and their tab titles for that role. The child
 * fragments call back through the toolbar and workspace interfaces to enter or leave add-members
 * mode, change the title, or swap in a new workspace, which rebuilds the tabs. The fragment makes
 * itself the only WMS listener while attached, and routes each incoming message either to a
 * settings refetch or to the tab that is visible. API results are written to the local loaders.
 */
package com.zoho.work.drive.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Settings;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.WorkDriveViewPagerAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.GroupsLoader;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.database.loaders.SettingsLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.ManageWorkspaceSettingsFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsMultiSelectionMenuListener;
import com.zoho.work.drive.interfaces.IManageWsToolbar;
import com.zoho.work.drive.interfaces.IWorkSpaceObjectListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnTeamFolderMemberActionListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DocsRoleUtils;
import com.zoho.work.drive.utils.DocsWMSDbUpdateUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ManageWorkspaceFragment extends BaseFragment implements View.OnClickListener, IManageWsToolbar, IDocsApiResponseListener, IDocsMultiSelectionMenuListener, IWorkSpaceObjectListener, DocsWMSSyncManager.DocsWMSListener {
    /**
     * Replaced by every call to setupViewPagerAdapter. wmsPexCrossProductMessage returns early
     * while this is still null.
     */
    public WorkDriveViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private ImageView toolbarPrivateImage;
    /**
     * Child fragments from the latest build. The settings fragment is created only for role 1.
     * manageWorkspaceFragment is the general tab, which WMS updates refresh and re-set at index 0.
     */
    private WorkSpaceMembersFragment workSpaceMemberFragment;
    private ManageWorkspaceSettingsFragment workSpaceSettingFragment;
    private ManageWorkSpaceGeneralFragment manageWorkspaceFragment;
    private TextView toolbarAddMemberTXT, toolbarTitle, toolbarSubTitle;
    /**
     * Role name looked up from the workspace role id. The subtitle shows it in localized form.
     */
    private String mWorkspaceUserPermission;
    private Toolbar mToolBar;
    /**
     * Set to true by onAddMembersFabClick and cleared only by the close navigation handler. While
     * it is true, page changes leave or re-enter add-members mode.
     */
    private boolean isAddMembersFabClicked;
    /**
     * Last status given to onNetWorkStatus. It is copied into each child bundle when the tabs are
     * built, so a child sees the value from build time.
     */
    private boolean isDeviceOnline;
    private String workspaceID = null;
    private Workspace mWorkspaceObject;
    private MainActivity mActivity;
    /**
     * A role of -1 means no role is known yet. An itemPositionToSet of -1 leaves the pager on its
     * default page. The edition is read again on each build and used by getTeamGroupsList.
     */
    private int workspaceUserRole = -1, itemPositionToSet = -1, userCurrentEditionInt;
    private TabLayout tabLayout;
    /**
     * When true, each build of the tabs opens at index 1, the members tab, whatever
     * itemPositionToSet holds.
     */
    private boolean isLeaveTeamFolder;

    /**
     * Outside listener, notified on the UI thread when a WMS update concerns the preferred
     * workspace.
     */
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    /**
     * Kept so that a rebuild can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with outScreen in onDestroyView, so the tracked screen time spans the view's
        // lifetime.
        AppticsScreenTracker.INSTANCE.inScreen(this.getClass().getSimpleName());
        // Needed for onCreateOptionsMenu to be called at all. That method then empties the menu.
        setHasOptionsMenu(true);
            return  inflater.inflate(R.layout.manage_workspace_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(this.getClass().getSimpleName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items the host or other fragments inflated. This screen uses its own toolbar
        // views instead of menu items.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as itemPositionToSet and the
        // outside listener are kept. The views are still recreated through onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts on the assumption that the host is MainActivity. setActionBarLayout later calls
        // setSupportActionBar on it.
        mActivity = (MainActivity) getActivity();
            // Each key is read only if present. A missing key leaves the default: a null id, role
            // -1, or false for the leave flag.
            if (getArguments() != null) {
                if (getArguments().containsKey("workspace_id"))
                    workspaceID = getArguments().getString("workspace_id");
                if (getArguments().containsKey("user_current_role_in_ws"))
                    workspaceUserRole = getArguments().getInt("user_current_role_in_ws");
                if (getArguments().containsKey("is_leave_team_folder"))
                    isLeaveTeamFolder = getArguments().getBoolean("is_leave_team_folder");
            }
            // May find no row, leaving mWorkspaceObject null. In that case the toolbar title,
            // subtitle and private icon are not filled.
            if (workspaceID != null) {
                mWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
            } else {
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onActivityCreated workspaceID is NULL-----", getClass().getName(), 1);
            }
            // A role passed in the arguments wins. The stored workspace role is used only when
            // none was passed. For example, with no argument the role is -1, and a stored role of
            // 2 then gives the organizer tabs.
            if (workspaceUserRole < 0) {
                if (mWorkspaceObject != null)
                    workspaceUserRole = mWorkspaceObject.getRoleId();
            }

            // tabLayout and viewPager must be bound before setupViewPagerAdapter, which uses both.
            tabLayout = view.findViewById(R.id.main_tab_view);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            viewPager = view.findViewById(R.id.viewpager);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // The tabs are built first. setActionBarLayout then binds the toolbar views that
            // page-change and add-members handling use later.
            setupViewPagerAdapter(workspaceUserRole);
            setActionBarLayout(view);
    }

    /**
     * Binds the toolbar views and hides the Add text until add-members mode. It fills the title
     * with the workspace name and the subtitle with the role, makes the toolbar the support action
     * bar, and installs the back navigation.
     */
    private void setActionBarLayout(@NonNull View view) {
        mToolBar = view.findViewById(R.id.settings_toolbar);
        toolbarAddMemberTXT = view.findViewById(R.id.workspaceMember_toolbar_add);
        toolbarAddMemberTXT.setVisibility(View.GONE);
        toolbarTitle = view.findViewById(R.id.manageWs_main_title);
        toolbarSubTitle = view.findViewById(R.id.manageWs_sub_title);
        toolbarPrivateImage = view.findViewById(R.id.manageWs_private_image);
        if (mWorkspaceObject != null) {
            // The numeric role id is turned into a string and looked up under the "workspace"
            // scope to get a role name.
            mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(mWorkspaceObject.getRoleId()));
            toolbarTitle.setText(mWorkspaceObject.name);
            // The localized role label is used when the activity is known. Otherwise the raw role
            // name is shown.
            if (mActivity != null) {
                toolbarSubTitle.setText(DocsRoleUtils.getTeamFolderRoleLocalization(mActivity, mWorkspaceUserPermission));
            } else {
                toolbarSubTitle.setText(mWorkspaceUserPermission);
            }
            CheckPrivateTeamFolder();
        }
        // The navigation icon and listener are set after the toolbar becomes the action bar.
        mActivity.setSupportActionBar(mToolBar);
        toolbarBackPressed();
    }

    /**
     * The lock icon shows only when the workspace is not public within the team. Nothing happens
     * while no workspace is loaded.
     */
    private void CheckPrivateTeamFolder() {
        if (mWorkspaceObject == null) return;
        if (mWorkspaceObject.isPublicWithinTeam) {
            toolbarPrivateImage.setVisibility(View.GONE);
        } else {
            toolbarPrivateImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter each time. General and members are always tabs 0 and 1, and
     * role-specific tabs follow. It returns at once when the fragment is not added, because the
     * child fragment manager and resources need an attached fragment.
     */
    private void setupViewPagerAdapter(int workspaceUserRole) {
        if (!isAdded()) return;
        // A new adapter is created on the child fragment manager. The previous adapter is simply
        // dropped.
        viewPagerAdapter = new WorkDriveViewPagerAdapter(getChildFragmentManager());

        ArrayList<BaseFragment> manageWsFragmentList = new ArrayList<>();
        // Each child gets its own bundle, built from the same id, workspace, role and online flag.
        manageWorkspaceFragment = ManageWorkSpaceGeneralFragment.newInstance(getBundleToPass(mWorkspaceObject, workspaceID, workspaceUserRole));
        manageWorkspaceFragment.setManageWsToolbar(this);
        manageWsFragmentList.add(manageWorkspaceFragment);
        workSpaceMemberFragment = WorkSpaceMembersFragment.newInstance(getBundleToPass(mWorkspaceObject, workspaceID, workspaceUserRole));
        workSpaceMemberFragment.setManageWsToolbar(this);
        manageWsFragmentList.add(workSpaceMemberFragment);

        // Tab titles come from string arrays and are paired with fragments by index, so title i
        // names fragment i.
        List<String> manageFoldersList = null;

        // Stored in the field so that getTeamGroupsList can choose its branch from it.
        userCurrentEditionInt = ZDocsUserPreference.instance.getOrganizationType();

        switch (workspaceUserRole) {
            // admin: general, members, settings and trash tabs
            case 1:
                workSpaceSettingFragment = ManageWorkspaceSettingsFragment.newInstance(getBundleToPass(mWorkspaceObject, workspaceID, workspaceUserRole));
                // Lets the settings tab report workspace changes back through onWorkSpaceObject.
                workSpaceSettingFragment.onChangeTeamFolderType(this);
                manageWsFragmentList.add(workSpaceSettingFragment);
                TrashListFragment trashListFragment = TrashListFragment.newInstance(getBundleToPass(mWorkspaceObject, workspaceID, workspaceUserRole));
                // The trash tab reports multi-selection changes here. The matching callbacks in
                // this class do nothing.
                trashListFragment.onMultiSelectionMenuListener(this);
                manageWsFragmentList.add(trashListFragment);
                manageFoldersList = Arrays.asList(getResources().getStringArray(R.array.manage_folder_admin_array));
                break;
            // organizer: general, members and trash tabs
            case 2:
                // Reuses the trashListFragment local declared under case 1. A switch body is one
                // scope, so it needs no new declaration.
                trashListFragment = TrashListFragment.newInstance(getBundleToPass(mWorkspaceObject, workspaceID, workspaceUserRole));
                trashListFragment.onMultiSelectionMenuListener(this);
                manageWsFragmentList.add(trashListFragment);
                manageFoldersList = Arrays.asList(getResources().getStringArray(R.array.manage_folder_organizer_array));
                break;
            // Any other role gets only the general and members tabs. This includes -1, when no
            // role is known.
            default:
                manageFoldersList = Arrays.asList(getResources().getStringArray(R.array.manage_folder_editor_array));
                break;
        }

        // The loop follows the fragment list and reads the title at the same index, so each array
        // needs at least as many entries as there are fragments: for example, 4 for admin. A null
        // title becomes an empty one. Upper-casing with Locale.ROOT keeps locale-specific case
        // rules out of the titles.
        for (int i = 0; i < manageWsFragmentList.size(); i++) {
            if (manageFoldersList != null) {
                if (manageFoldersList.get(i) != null) {
                    viewPagerAdapter.addFragment(manageWsFragmentList.get(i), manageFoldersList.get(i).toUpperCase(Locale.ROOT));
                } else {
                    viewPagerAdapter.addFragment(manageWsFragmentList.get(i), "");
                }
            }
        }
        ((ViewPager) requireView().findViewById(R.id.viewpager)).setAdapter(viewPagerAdapter);
        // A failure to link the tabs is only logged, so the pager stays usable without the tab
        // strip.
        try {
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment setupWithViewPager:" + e, getClass().getName(), 1);
        }
        // The leave flag takes priority over itemPositionToSet. Both are applied before the new
        // listener is added.
        if (isLeaveTeamFolder){
            viewPager.setCurrentItem(1);
        } else {
            // itemPositionToSet comes from updateWorkSpaceObject. It brings the user back to the
            // tab they were on when the workspace changed.
            if (itemPositionToSet >= 0){
                viewPager.setCurrentItem(itemPositionToSet);
            }
        }
        // The pager keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPagerAdapter.notifyDataSetChanged();
        // Removes the listener from the previous build, so that repeated builds do not each react
        // to a single page change.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        ((ViewPager) getView().findViewById(R.id.viewpager)).addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change clears the member chips and closes the keyboard. In
                // add-members mode, leaving tab 1 leaves the mode and restores back navigation.
                // The flag is not cleared, though, so coming back to tab 1 enters the mode again
                // through onAddMembersFabClick.
                if (workSpaceMemberFragment != null) {
                    workSpaceMemberFragment.clearChipsField();
                }
                if (isAddMembersFabClicked) {
                    if (position != 1) {
                        closeMemberFragmentPopupWindow();
                        if (workSpaceMemberFragment != null) {
                            workSpaceMemberFragment.closeAddMembersAndShowFAB();
                        }
                        toolbarAddMemberTXT.setVisibility(View.GONE);
                        toolbarBackPressed();
                    } else {
                        onAddMembersFabClick();
                    }
                }
                closeKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * Requests the team's users only when no paging id is stored for the preferred team under
     * "users". It also needs a local team record and a network connection. Results arrive in
     * onSuccessAPIObjectList as TYPE_USER_DETAILS.
     */
    private void getTeamMembersListing() {
        String apiFetchId = ZDocsPreference.instance.getPreferredTeamID();
        if (!APIFetchLoader.isPagingIDExists(apiFetchId, "users", Constants.TYPE_USER_DETAILS)) {
            Team team = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
            if (team != null && NetworkUtil.isOnline()) {
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment getTeamUsersList getPreferredTeamID:" + team.name + ":" + ZDocsPreference.instance.getPreferredTeamName(), this.getClass().getName(), 1);
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getTeamAvailableUsers(team, ManageWorkspaceFragment.this, Constants.TYPE_USER_DETAILS, connector, 2);
                    }
                });
            }
        }
    }

    /**
     * Uses the same paging-id guard as the user listing, here for groups. It requests groups only
     * when none have been fetched before.
     */
    private void checkGroupsAPI() {
        boolean isPagingIDExists = APIFetchLoader.isPagingIDExists(ZDocsPreference.instance.getPreferredTeamID(), "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST);
        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment loadGroupsList:" + isPagingIDExists, this.getClass().getName(), 1);
        if (!isPagingIDExists) {
            getTeamGroupsList();
        }
    }

    /**
     * Only the team-edition branch makes a request, and only with a stored team and network.
     * Results come back as TYPE_CURRENT_TEAM_GROUPS_LIST.
     */
    private void getTeamGroupsList() {
        switch (userCurrentEditionInt) {
            // team edition
            case 2:
                Team team = TeamLoader.getTeamObject("id = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                if (team != null && NetworkUtil.isOnline()) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceFragment getTeamGroupsList TEAM_EDITION getPreferredTeamID:" + team.name + ":" + ZDocsPreference.instance.getPreferredTeamName(), this.getClass().getName(), 1);
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            DocsSdkApiFetch.getTeamGroupsList(team, ManageWorkspaceFragment.this, Constants.TYPE_CURRENT_TEAM_GROUPS_LIST, connector);
                        }
                    });
                }
                break;
            // enterprise edition
            case 3:
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment getTeamGroupsList ENTERPRISE_EDITION-------", this.getClass().getName(),
                        1);
                break;
            default:
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment getTeamGroupsList default-------", this.getClass().getName(),
                        1);
                break;
        }
    }

    /**
     * "flag" is always false. The id and the workspace are added only when non-null, so a receiver
     * finds the key missing rather than a null value. The role and the online status are always
     * added.
     */
    private Bundle getBundleToPass(Workspace workspaceObject, String workspaceId, int workspaceUserRole) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", false);
        if (workspaceId != null)
            bundle.putString("workspace_id", workspaceId);
        if (workspaceObject != null)
            bundle.putSerializable("workspace_object", workspaceObject);
        // Uses the role parameter, which may differ from the field. Both values are logged so that
        // a difference can be seen.
        bundle.putInt("user_current_role_in_ws", workspaceUserRole);
        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment getBundleToPass CURR_ROLE_IN_TEAM_FOLDER:" + workspaceUserRole + ":" + this.workspaceUserRole, this.getClass().getName(), 1);
        bundle.putBoolean("is_device_online", this.isDeviceOnline);
        return bundle;
    }

    @Override
    public void onNetWorkStatus(boolean isOnline) {
        // Only stored here. It takes effect when the next set of child bundles is built.
        isDeviceOnline = isOnline;
    }

    /**
     * Closes the members role popup, then hides the soft keyboard through this fragment's window
     * token. The requireView call expects the view to exist.
     */
    private void closeKeyboard() {
        closeMemberFragmentPopupWindow();
        InputMethodManager imm = (InputMethodManager) requireView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getView() != null)
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void closeMemberFragmentPopupWindow() {
        if (workSpaceMemberFragment != null)
            workSpaceMemberFragment.closeRolePopupWindow();
    }

    /**
     * Runs after the toolbar Add has been passed to the members tab. It leaves the add-members
     * look and restores back navigation.
     */
    private void onAddClicked() {
        closeKeyboard();
        toolbarAddMemberTXT.setVisibility(View.GONE);
        toolbarBackPressed();
    }

    /**
     * Turns the Add text white and clickable while at least one invitee is chosen, and grey and
     * unclickable otherwise. For example, 0 chips gives grey. Nothing happens before the toolbar
     * is bound or once the fragment is detached.
     */
    @Override
    public void setToolBarAddMember(int invitedSize) {
        if(toolbarAddMemberTXT != null && getContext() != null) {
            if (invitedSize > 0) {
                toolbarAddMemberTXT.setTextColor(getResources().getColor(R.color.docs_txt_white));
                toolbarAddMemberTXT.setClickable(true);
            } else {
                toolbarAddMemberTXT.setTextColor(getResources().getColor(R.color.divider_grey2));
                toolbarAddMemberTXT.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Restores the back icon and a handler that closes the role popup and calls the activity's
     * back press. Any exception in the handler is logged. Every path that leaves add-members mode
     * calls this.
     */
    public void toolbarBackPressed() {
        closeMemberFragmentPopupWindow();
        mToolBar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        mToolBar.setNavigationOnClickListener(view -> {
            try {
                closeMemberFragmentPopupWindow();
                if (getActivity() != null) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onBackPressed--------", this.getClass().getName(), 1);
                    getActivity().onBackPressed();
                }else {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onBackPressed NULL--------", this.getClass().getName(), 1);
                }
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment Exception:" + e, this.getClass().getName(), 1);
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Enters add-members mode. The members tab shows its add UI, and Add appears grey until
     * setToolBarAddMember enables it. The navigation becomes a close button that undoes all of
     * this and clears the flag. It relies on the members fragment having been built.
     */
    @Override
    public void onAddMembersFabClick() {
        workSpaceMemberFragment.showAddMembersAndHideFAB();
        isAddMembersFabClicked = true;
        toolbarAddMemberTXT.setVisibility(View.VISIBLE);
        toolbarAddMemberTXT.setTextColor(getResources().getColor(R.color.divider_grey2));
        mToolBar.setNavigationIcon(ImageUtils.getToolbarCloseButton());
        mToolBar.setNavigationOnClickListener(view -> {
            closeMemberFragmentPopupWindow();
            workSpaceMemberFragment.closeAddMembersAndShowFAB();
            toolbarAddMemberTXT.setVisibility(View.GONE);
            closeKeyboard();
            toolbarBackPressed();
            isAddMembersFabClicked = false;
        });
        toolbarAddMemberTXT.setOnClickListener(view -> {
            // The members tab acts on the chosen invitees first, and then the toolbar leaves the
            // add-members look.
            workSpaceMemberFragment.toolbarAddedClicked(true);
            onAddClicked();
        });
    }

    @Override
    public void onShowUnreadMenu(boolean isShowUnreadMenu, boolean isShowMarkAsUnRead) {

    }

    @Override
    public void isMultiSelectionMenuChange(boolean isMultiSelectMenu, int level, boolean isShowMarkAsUnread, boolean isMarkAsUnread) {

    }

    @Override
    public void updateWorkSpaceName(String workSpaceName) {
        // Called by child tabs, for example after a rename, so that the title follows without a
        // rebuild.
        toolbarTitle.setText(workSpaceName);
    }

    @Override
    public void updateWorkSpaceObject(String WorkspaceID, Workspace workspaceObject, int requestType, int acitvePosition) {
        if (workspaceObject != null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment updateWorkSpaceObject:" + requestType + ":" + workspaceObject.name + ":" + workspaceObject.getRoleId(), this.getClass().getName(), 1);
            mWorkspaceObject = workspaceObject;
            mWorkspaceUserPermission = DocsUserRolesLoader.getUserRoleName("workspace", String.valueOf(mWorkspaceObject.getRoleId()));
            workspaceUserRole = mWorkspaceObject.getRoleId();
            if (toolbarSubTitle != null) {
                toolbarSubTitle.setText(getTeamFolderRoleLocalization(mWorkspaceUserPermission));
            }
            if (getArguments() != null) {
                // Writes the new role into this fragment's own arguments. onViewCreated reads that
                // key first, so a recreated view uses the new role instead of the old one.
                getArguments().putInt("user_current_role_in_ws", workspaceUserRole);
                Logger.INSTANCE.print("----Check ManageWorkspaceFragment updateWorkSpaceObject USER_CURR_ROLE_IN_TEAM_FOLDER:" + workspaceUserRole, this.getClass().getName(), 1);
            }
            itemPositionToSet = acitvePosition;
            // 1 = admin, 2 = organizer
            if (workspaceUserRole == 1 || workspaceUserRole == 2) {
                Logger.INSTANCE.print("----Check ManageWorkspaceFragment updateWorkSpaceObject Admin or Organizer:" + workspaceUserRole, this.getClass().getName(), 1);
                setupViewPagerAdapter(workspaceUserRole);
            } else {
                setupViewPagerAdapter(workspaceUserRole);
                Logger.INSTANCE.print("----Check ManageWorkspaceFragment updateWorkSpaceObject Admin----", this.getClass().getName(), 1);
            }
        } else {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment updateWorkSpaceObject ELSE:" + requestType, this.getClass().getName(), 1);
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean isResult, Object ownerObject, String outPutResponse, int requestType) {

    }

    @Override
    public void onSuccessAPIObjectList(List responseList, Object ownerObject, String outPutResponse, boolean maxReachedForAll, int requestType) {
        // Stores each list result in the local database with a paging id. The checks in
        // getTeamMembersListing and checkGroupsAPI read that id so that the same list is not
        // fetched again.
        switch (requestType) {
            // user details
            case Constants.TYPE_USER_DETAILS:
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onSuccessAPIObjectList TYPE_USER_DETAILS:" + responseList.size(), this.getClass().getName(), 1);
                UserLoader.insertUserList(responseList, ZDocsPreference.instance.getPreferredTeamID(), 25);
                APIFetchLoader.insertApiFetchID(outPutResponse, "users", Constants.TYPE_USER_DETAILS);
                break;
            // current team groups list
            case Constants.TYPE_CURRENT_TEAM_GROUPS_LIST:
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onSuccessAPIObjectList TYPE_CURRENT_TEAM_GROUPS_LIST:" + responseList.size(), this.getClass().getName(), 1);
                // The team's groups are deleted before the insert, so the table holds only the
                // groups from this response.
                DataBaseManager.getInstance().deleteRecordUsingWhere("table_groups", "parentId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                GroupsLoader.insertGroupsList(responseList);
                APIFetchLoader.insertApiFetchID(outPutResponse, "groups", Constants.TYPE_CURRENT_TEAM_GROUPS_LIST);
                break;
            // workspace permissions
            case Constants.TYPE_WORKSPACE_PERMISSIONS:
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS:" +
                        responseList.size(), this.getClass().getName(), 1);
                PermissionsLoader.insertPermissionsInfoList(responseList, workspaceID);
                APIFetchLoader.insertApiFetchID(outPutResponse, outPutResponse, Constants.TYPE_WORKSPACE_PERMISSIONS);
                break;
            default:
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onSuccessAPIObjectList default:" + responseList.size(), this.getClass().getName(), 1);
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object responseObject, boolean maxReachedForAll, int requestType) {
        // Only workspace settings are handled. The response is cast to Settings and inserted or
        // updated locally.
        switch (requestType) {
            // workspace settings
            case Constants.TYPE_WORKSPACE_SETTINGS:
                Settings mWorkspaceSettingsObject = (Settings) responseObject;
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onSuccessAPIObject TYPE_WORKSPACE_SETTINGS:" + mWorkspaceSettingsObject.allowExternalSharing + ":" +
                        mWorkspaceSettingsObject.getIsDocumentConversion(), this.getClass().getName(), 1);
                SettingsLoader.insertOrUpdateSettingsObject(mWorkspaceSettingsObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateArguments(Bundle bundle) {

    }

    @Override
    public void onApiException(Throwable e, int requestType) {
        // Logged, then passed on so that token validation can react to auth failures.
        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onApiException:" + e.toString(), this.getClass().getName(), 1);
        DocsSdkApiFetch.validatingOAuthToken(e);
    }

    @Override
    public void onSDKException(Throwable sdkException, String errorMessage, int requestType) {
        // The token is always validated. A toast is shown for any message except the invalid-token
        // text, matched ignoring case, and only while a context exists.
        DocsSdkApiFetch.validatingOAuthToken(sdkException);
        if (!errorMessage.equalsIgnoreCase("Invalid OAuth token.")) {
            if (getContext() != null) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onSDKException:" + requestType + ":" + errorMessage, this.getClass().getName(), 1);
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onRxDisposable:" + disposable.isDisposed(), this.getClass().getName(), 1);
        // Added to the activity-wide container, so its lifetime is tied to that container rather
        // than to this fragment.
        BaseActivity.compositeDisposable.add(disposable);
    }

    @Override
    public void onWorkSpaceObject(Workspace workspaceObject, boolean isUpdated) {
        // Called by the settings tab. It acts only when the change is marked as updated and a
        // workspace is given, and then only refreshes the private icon.
        if (isUpdated && workspaceObject != null) {
            this.mWorkspaceObject = workspaceObject;
            CheckPrivateTeamFolder();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Removes every registered listener, then adds this fragment, so it is the only WMS
        // listener while attached. onDetach removes only itself.
        DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
        DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
    }

    @Override
    public void wmsPexCrossProductMessage(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        // Messages are ignored until the tabs exist, because routing depends on the current pager
        // item.
        if (viewPagerAdapter == null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment wmsPexCrossProductMessage viewPagerAdapter NULL-----", this.getClass().getName(), 1);
            return;
        }
        if (viewPager == null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment wmsPexCrossProductMessage viewPager NULL-----", this.getClass().getName(), 1);
            return;
        }
        // A settings update for a known workspace triggers a settings refetch. Any other operation
        // is passed on to the shared database-update helper.
        if (pexCrossProductMessageResponse.getoPERATION() != null && pexCrossProductMessageResponse.getoPERATION().equalsIgnoreCase("UPDATE_SETTINGS") && workspaceID != null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment wmsPexCrossProductMessage WorkspaceSettings-----", this.getClass().getName(), 3);
            getWorkspaceSettings(workspaceID);
        } else {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment wmsPexCrossProductMessage -----" + pexCrossProductMessageResponse.getoPERATION(), this.getClass().getName(), 1);
            final DocsWMSDbUpdateUtil docsWMSUtil = DocsWMSDbUpdateUtil.getDocsWMSUtil();
            // The visible tab is captured now. The listeners below keep using it even if the user
            // switches tabs before they fire.
            Fragment fragment = viewPagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment instanceof WorkSpaceMembersFragment) {
                WorkSpaceMembersFragment finalFragment = (WorkSpaceMembersFragment) fragment;
                // The listeners are installed before updateDbField runs, so any callbacks raised
                // for this message reach handlers bound to the captured tab.
                docsWMSUtil.setOnTeamFolderMemberActionListener(new OnTeamFolderMemberActionListener() {
                    @Override
                    public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        finalFragment.addTeamFolderMembers(pexCrossProductMessageResponse);
                    }

                    @Override
                    public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        finalFragment.deleteTeamFolderMember(pexCrossProductMessageResponse);
                    }

                    @Override
                    public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        finalFragment.changeTeamFolderRole(pexCrossProductMessageResponse);
                    }

                    @Override
                    public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin 1-----", this.getClass().getName(), 1);
                        onDeviceManagementWMS(pexCrossProductMessageResponse);
                    }
                });
            } else if (fragment instanceof ManageWorkSpaceGeneralFragment) {
                ManageWorkSpaceGeneralFragment finalFragment = (ManageWorkSpaceGeneralFragment) fragment;
                docsWMSUtil.setOnTeamFolderMemberActionListener(new OnTeamFolderMemberActionListener() {
                    @Override
                    public void onTeamFolderMemberAdded(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                    }

                    @Override
                    public void onTeamFolderMemberDeleted(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        finalFragment.deleteTeamFolderMember(pexCrossProductMessageResponse);
                    }

                    @Override
                    public void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        finalFragment.changeTeamFolderRole(pexCrossProductMessageResponse);
                    }

                    @Override
                    public void onDeviceRemovedByAdmin(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                        Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin 2-----", this.getClass().getName(), 1);
                        onDeviceManagementWMS(pexCrossProductMessageResponse);
                    }
                });
            } else if (fragment instanceof ManageWorkspaceSettingsFragment) {
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment ManageWorkspaceSettingsFragment-----", this.getClass().getName(), 1);
            } else if (fragment instanceof TrashListFragment) {
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment TrashListFragment-----", this.getClass().getName(), 1);
            }
            docsWMSUtil.setOnTeamFolderDataUpdateListener((workspace, pexCrossProductMessageResponse1) -> {
                // Acts only when the update concerns the preferred workspace. The work runs on the
                // UI thread because it changes views.
                if (workspace.getWorkspaceId().equals(ZDocsPreference.instance.getPreferredWorkSpaceID())) {
                    mActivity.runOnUiThread(() -> {
                        if (teamFolderDataUpdateListener != null) {
                            teamFolderDataUpdateListener.onTeamDataUpdate(workspace, pexCrossProductMessageResponse1);
                        }
                        // LEAVE or DELETE closes this screen through a back press. Any other
                        // operation refreshes the title, the private icon, the captured tab and
                        // the general tab.
                        if (pexCrossProductMessageResponse1.getoPERATION().equalsIgnoreCase("LEAVE") ||
                                pexCrossProductMessageResponse1.getoPERATION().equalsIgnoreCase("DELETE")) {
                            closeMemberFragmentPopupWindow();
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        } else {
                            toolbarTitle.setText(workspace.name);
                            if (workspace.isPublicWithinTeam) {
                                toolbarPrivateImage.setVisibility(View.GONE);
                            } else {
                                toolbarPrivateImage.setVisibility(View.VISIBLE);
                            }
                            if (fragment instanceof ManageWorkSpaceGeneralFragment) {
                                ((ManageWorkSpaceGeneralFragment) fragment).updateTeamFolderData(workspace, pexCrossProductMessageResponse1);
                            } else if (fragment instanceof ManageWorkspaceSettingsFragment) {
                                ((ManageWorkspaceSettingsFragment) fragment).updateTeamFolderData(workspace);
                            }
                            // The general tab is refreshed even when it is not visible. It is then
                            // set again at index 0 so the adapter holds this instance.
                            manageWorkspaceFragment.updateTeamFolderData(workspace, pexCrossProductMessageResponse1);
                            viewPagerAdapter.setFragment(0, manageWorkspaceFragment);
                        }
                    });
                }
            });
            docsWMSUtil.updateDbField(pexCrossProductMessageResponse);
        }
    }

    /**
     * Fetches only while online. The result arrives in onSuccessAPIObject as
     * TYPE_WORKSPACE_SETTINGS.
     */
    private void getWorkspaceSettings(String workspaceId) {
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    DocsSdkApiFetch.getWorkspaceSettingsObject(workspaceId, ManageWorkspaceFragment.this, Constants.TYPE_WORKSPACE_SETTINGS, connector);
                }
            });
        }
    }

    /**
     * Logs the user out only when the message carries audit info with a device id and the host is
     * MainActivity. Every other case is only logged.
     */
    private void onDeviceManagementWMS(PexCrossProductMessageResponse pexCrossProductMessageResponse) {
        if (pexCrossProductMessageResponse != null && pexCrossProductMessageResponse.getaUDITINFO() != null) {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin-----", this.getClass().getName(), 1);
            if (pexCrossProductMessageResponse.getaUDITINFO().getDeviceId() != null) {
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin MainActivity:" + pexCrossProductMessageResponse.getaUDITINFO().getDeviceId() + ":" + getActivity(), this.getClass().getName(), 1);
                    ((MainActivity) getActivity()).appLogOut(true, false);
                } else if (getActivity() != null) {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin Activity:" + pexCrossProductMessageResponse.getaUDITINFO().getDeviceId() + ":" + getActivity(), this.getClass().getName(), 1);
                } else {
                    Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin Activity NULL:" + pexCrossProductMessageResponse.getaUDITINFO().getDeviceId(), this.getClass().getName(), 1);
                }
            } else {
                Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin Device ID NULL:", this.getClass().getName(), 1);
            }
        } else {
            Logger.INSTANCE.print("-----Check ManageWorkspaceFragment onDeviceRemovedByAdmin NULL-----", this.getClass().getName(), 1);
        }
    }

    public OnTeamFolderDataUpdateListener getTeamFolderDataUpdateListener() {
        return teamFolderDataUpdateListener;
    }

    public void setTeamFolderDataUpdateListener(OnTeamFolderDataUpdateListener teamFolderDataUpdateListener) {
        // The listener set here is the one called from the WMS data-update handler above.
        this.teamFolderDataUpdateListener = teamFolderDataUpdateListener;
    }

    /**
     * Applies the same lock-icon rule as CheckPrivateTeamFolder, but to the workspace passed in
     * rather than the stored one.
     */
    public void updateWorkSpace(Workspace workspace) {
        if (workspace.isPublicWithinTeam) {
            toolbarPrivateImage.setVisibility(View.GONE);
        } else {
            toolbarPrivateImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps the five role names, ignoring case, to string resources. For example, "organizer" gives
     * workspace_role_organizer. An unknown name is returned as it is, and null or a detached
     * fragment gives null.
     */
    private String getTeamFolderRoleLocalization (String localRole) {
        if(localRole != null && isAdded()) {
            if(localRole.equalsIgnoreCase("Admin")){
                return getResources().getString(R.string.workspace_role_admin);
            }else if(localRole.equalsIgnoreCase("Organizer")){
                return getResources().getString(R.string.workspace_role_organizer);
            }else if(localRole.equalsIgnoreCase("Editor")){
                return getResources().getString(R.string.workspace_role_editor);
            }else if(localRole.equalsIgnoreCase("Commenter")){
                return getResources().getString(R.string.docs_role_commenter);
            }else if(localRole.equalsIgnoreCase("Viewer")){
                return getResources().getString(R.string.workspace_role_viewer);
            }else {
                return localRole;
            }
        }
        return null;
    }

}
