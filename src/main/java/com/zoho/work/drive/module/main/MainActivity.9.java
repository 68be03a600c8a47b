package com.zoho.work.drive.module.main;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.module.privatelist.PrivateFilesListFragment;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.module.userbasedlist.UserBasedListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the navigation drawer and swaps the R.id.main_fragment container between the offline list,
 * the private files list and the team folder fragment, keeping the workspace and team preferences
 * in step with what is shown.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
        NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {
    public DrawerLayout mDrawerLayout;
    private UserBasedListFragment mOfflineFilesListFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    /**
     * Stays -1 until set elsewhere; a value of 1 makes setNavigationCurrentTeamName show the email
     * instead of the team name.
     */
    private int mUserEditionType = -1;

    private boolean isFromSearchFolderTap = false;
    private TextView currentTeamName;

    private List<BreadCrumbs> searchBreadCrumbsList = null;
    private Files searchedFilesObj;
    public NavigationMainFragment mNavigationMenuFragment;
    public TeamFolderMainFragment mTeamFolderMainFragment;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    public void onWorkSpaceSelection(int position, Object object, String fragmentTAG, boolean isSelected, boolean getCurrentPosition) {
        String TAG_PERSONAL_FRAGMENT = this.getResources().getString(R.string.tag_personal_fragment);
        String TAG_PRIVATE_FRAGMENT = this.getResources().getString(R.string.tag_private_fragment);
        String TAG_OFFLINE_FRAGMENT = this.getResources().getString(R.string.tag_offline_fragment);

        // Every selection, even one that only closes the drawer, wipes the last viewed folder list
        // and its loaded flag first.
        ZDocsPreference.instance.saveLastViewedFolderPref(new ArrayList<>());
        ZDocsPreference.instance.saveLastViewedFolderPrefLoadedSuccess(false);

        if (fragmentTAG.equalsIgnoreCase(TAG_OFFLINE_FRAGMENT)) {
            mDrawerLayout.closeDrawers();
            mOfflineFilesListFragment = new UserBasedListFragment();
            mOfflineFilesListFragment.setNavigationActionListener(this);
            Bundle bundle = new Bundle();
            Workspace workspace = (Workspace) object;
            int itemTypeFrPos = position;
            // selected_position gets the raw position here, while item_type goes through
            // getPrivateSpaceID with 2.
            bundle.putInt("selected_position", itemTypeFrPos);
            String workspaceId = workspace.getWorkspaceId();
            bundle.putString("workspace_id", workspaceId);
            bundle.putInt("item_type", this.getPrivateSpaceID(position, 2));
            mOfflineFilesListFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, mOfflineFilesListFragment, getResources().getString(R.string.tag_offline_fragment))
                    .commit();
        } else if (fragmentTAG.equalsIgnoreCase(TAG_PRIVATE_FRAGMENT)) {
            // This must be cleared before onPrivateFilesListClick, whose posted task reads the
            // field when it runs, so this path never puts search_folder_clicked into the bundle.
            if (isFromSearchFolderTap) {
                isFromSearchFolderTap = false;
            }

            onPrivateFilesListClick((Workspace) object, position, null, null, false, false);
        } else if (fragmentTAG.equalsIgnoreCase(TAG_PERSONAL_FRAGMENT)) {
            mDrawerLayout.closeDrawers();
        } else {
            // Any non-null object reaching this branch must be a Workspace; this cast sits outside
            // the try below, so a ClassCastException here is not caught.
            if (object != null) {
                saveWorkspacePreference((Workspace) object, true);

                if (mTeamFolderMainFragment == null) {
                    loadTeamEdition();
                }

                if (!getCurrentPosition) {
                    Logger.INSTANCE.print("-----Check MainActivity onWorkSpaceSelection 3------", MainActivity.class.getSimpleName(), Log.DEBUG);
                } else {
                    Logger.INSTANCE.print("-----Check MainActivity onWorkSpaceSelection 4------", MainActivity.class.getSimpleName(), Log.DEBUG);
                }
                loadTeamEdition();
            }

            if (fragmentTAG.equalsIgnoreCase(this.getResources().getString(R.string.tag_workspace_fragment))) {
                // A team folder selection with no workspace only logs and stops; nothing else in
                // this branch runs.
                if (object == null) {
                    Logger.INSTANCE.print("-----Check MainActivity onWorkSpaceSelection list is NULL-----", MainActivity.class.getSimpleName(), Log.DEBUG);
                    return;
                }

                try {
                    Workspace workspace = (Workspace) object;
                    Logger.INSTANCE.print("-----Check MainActivity onWorkSpaceSelection WorkspaceInfo:" + workspace.name + ":" + isSelected, MainActivity.class.getSimpleName(), Log.DEBUG);
                    saveWorkspacePreference(workspace, true);
                } catch (Exception exception) {
                    Logger.INSTANCE.print("-----Check MainActivity onWorkSpaceSelection Exception:" + exception, MainActivity.class.getSimpleName(), Log.DEBUG);
                }
            } else if (fragmentTAG.equalsIgnoreCase("search_folder_clicked")) {
                Logger.INSTANCE.print("-----Check MainActivity onWorkSpaceSelection - SEARCH_FOLDER_CLICKED:" + fragmentTAG + ":" + object, MainActivity.class.getSimpleName(), Log.DEBUG);
            }
        }
    }


    /**
     * Opens the private files list. The drawer closes at once, but the fragment is built in a task
     * posted to the main looper, so fields such as isFromSearchFolderTap are read when the task
     * runs, not at call time. Null workspace, file or breadcrumbs are simply left out of the
     * bundle; both booleans are always written.
     */
    private void onPrivateFilesListClick(Workspace workspace, int position, Files mFilesobj, List<BreadCrumbs> breadCrumbsList, boolean isPublicFile, boolean isSearchFromPrivateSpace) {

        mDrawerLayout.closeDrawers();
        Handler privateFilesList = new Handler(Looper.getMainLooper());
        privateFilesList.post(() -> {
            mPrivateFilesListFragment = new PrivateFilesListFragment(false);
            mPrivateFilesListFragment.setNavigationActionListener(this);
            Bundle bundle = new Bundle();
            if (workspace != null) {
                bundle.putString("workspace_id", workspace.getWorkspaceId());
            }
            if (mFilesobj != null) {
                bundle.putSerializable("files_object", mFilesobj);
            }
            if (breadCrumbsList != null) {
                bundle.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
            }
            if (isFromSearchFolderTap) {
                bundle.putBoolean("search_folder_clicked", isFromSearchFolderTap);
            }
            bundle.putBoolean("is_public_file", isPublicFile);
            bundle.putBoolean("search_in_private_space", isSearchFromPrivateSpace);

            // Both keys get the same getPrivateSpaceID(position, 3) value, unlike the offline
            // path, which stores the raw position as selected_position.
            bundle.putInt("selected_position", this.getPrivateSpaceID(position, 3));
            bundle.putInt("item_type", this.getPrivateSpaceID(position, 3));
            mPrivateFilesListFragment.setArguments(bundle);

            mNavigationMenuFragment.getDefaultNavigationItems();
            // 45: my folder, 46: shared with me
            if (position == 45) {
                setMyFolderAsSelectedTeamFolder();
            } else if (position == 46) {
                setSharedWithMeAsSelectedView();
            }
            // commit() throws IllegalStateException once the activity state is saved; the catch
            // only logs it, so the new fragment is not shown even though mPrivateFilesListFragment
            // already points to it.
            try {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, mPrivateFilesListFragment, getResources().getString(R.string.tag_private_fragment))
                        .commit();
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check MainActivity onPrivateFilesListClick - Exception:" + e, MainActivity.this.getClass().getSimpleName(), Log.DEBUG);
            }
        });
    }

    /**
     * Opens the team folder that holds fileObj. The workspace is looked up by the file's library
     * id and may be null; the fragment is still shown, but the preference save and the drawer
     * update are skipped.
     */
    private void loadTeamFoldersForSameTeam(Files fileObj, List<BreadCrumbs> breadCrumbsList, boolean expandOrgFolder, boolean fromDeepLink) {
        if (fileObj != null) {
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{fileObj.getLibraryId()});
            mTeamFolderMainFragment = new TeamFolderMainFragment(false);
            Bundle bundle = new Bundle();
            bundle.putString("workspaceId", fileObj.getLibraryId());
            // A folder is handed over as files_object. For a file, the enclosing folder is taken
            // from the last parent id of the first breadcrumb, e.g. with 3 parent ids the one at
            // index 2.
            if (fileObj.getIsFolder()) {
                bundle.putSerializable("files_object", fileObj);
            } else {
                if (breadCrumbsList != null && !breadCrumbsList.isEmpty()) {
                    // The first breadcrumb must carry at least one parent id; with none, the index
                    // becomes -1 and get() throws.
                    int breadCrumbsParentListLastID = (breadCrumbsList.get(0)).getParentId().size();
                    ParentId parentId = (ParentId) (breadCrumbsList.get(0)).getParentId().get(breadCrumbsParentListLastID - 1);
                    getShowInEnclosingFolderFilesObject(parentId.getResourceId(), breadCrumbsList);
                    Logger.INSTANCE.print("----Check MainActivity loadTeamFoldersForSameTeam 1------", this.getClass().getSimpleName());
                } else {
                    Logger.INSTANCE.print("----Check MainActivity loadTeamFoldersForSameTeam 2------", this.getClass().getSimpleName());
                }
            }
            if (breadCrumbsList != null) {
                bundle.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
            }

            // This path always marks the fragment as opened from a search folder tap.
            bundle.putBoolean("search_folder_clicked", true);
            mTeamFolderMainFragment.setOnCreateShortcutListener(new TeamFolderMainFragment.OnCreateShortcutListener() {
                @Override
                public void onMarkAsUnreadTeamFolderSuccess(Workspace workspace) {
                    onUpdateWorkspaceObject(workspace);
                }

                @Override
                public void onCreateShortcut() {
                    String preferredWorkSpaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
                    String preferredWorkSpaceName = ZDocsPreference.instance.getPreferredWorkSpaceName();
                    addShortcut(preferredWorkSpaceID, preferredWorkSpaceName);
                }
            });

            if (workspace != null) {
                ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
            }

            mTeamFolderMainFragment.setArguments(bundle);
            // commitAllowingStateLoss still commits after the state is saved, but the change can
            // be lost if the activity is later restored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, mTeamFolderMainFragment, getResources().getString(R.string.tag_workspace_fragment))
                    .commitAllowingStateLoss();

            if (workspace != null && mNavigationMenuFragment != null) {
                if (mNavigationMenuFragment.isAdded()) {
                    mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
                    if (expandOrgFolder) {
                        Handler orgHeaderExpandHandler = new Handler(Looper.getMainLooper());
                        // Expands the org folder header 1000 ms later, only when the drawer
                        // fragment was already added. The field is checked again because it may be
                        // null by then.
                        orgHeaderExpandHandler.postDelayed(() -> {
                            if (mNavigationMenuFragment != null) {
                                mNavigationMenuFragment.expandOrgFolderHeader(false);
                            }
                        }, 1000);
                    }
                }
            }
            if (fromDeepLink) {
                // A null id makes the delayed reset clear the workspace preference instead of
                // restoring one.
                resetTeamFolderFromDeepLinking(null);
            }
            // The stored search result is used once; it is cleared only when fileObj was non-null.
            searchedFilesObj = null;
            searchBreadCrumbsList = null;
        } else {
            Logger.INSTANCE.print("----Check MainActivity loadTeamFoldersForSameTeam Null------", this.getClass().getSimpleName());
        }
    }

    /**
     * Makes teamObject the current team: older preferred flags are cleared in the table and on
     * every cached Team, the new team is stored and saved as preferred, then workspaces, the
     * enterprise team list and team users are fetched.
     */
    private void onSuccessTeamSwitch(Team teamObject, Files fileObj, List<BreadCrumbs> breadCrumbsList) {
        // "-1" keeps the where-argument non-null when no team was preferred.
        String teamID = (ZDocsPreference.instance.getPreferredTeamID() != null) ? ZDocsPreference.instance.getPreferredTeamID() : "-1";
        Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE:" + teamID, this.getClass().getSimpleName());
        DataBaseManager.getInstance().updateQuery("table_team_info", "isPreferred", false, "id = ? ", teamID);
        DataBaseManager.getInstance().updateSingleIntRecord("table_team_info", "isPreferred", 0, "id = ? ", new String[]{teamID});
        List<Team> teamList = (List<Team>) TeamLoader.getTeamsList(null, null);
        if (teamList != null) {
            for (Team team : teamList) {
                team.isPreferred = false;
                TeamLoader.insertOrUpdateTeamObject(team);
            }
        }
        // Reset so the team's user list is fetched again for the new team.
        ZDocsPreference.instance.isTeamAllUserFetched(false);

        TeamLoader.insertOrUpdateTeamObject(teamObject);

        ZDocsPreference.instance.saveTeamPreference(teamObject.name, teamObject.getId());

        // Stored only when both are present; otherwise the previous team's value stays in the
        // preference.
        if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.getCapabilities().getCanCreatePublicWorkspace());
        }

        // Runs after saveTeamPreference so the drawer reads the new team's name.
        this.updateNavigationInitial();
        setNavigationCurrentTeamName(ZDocsUserPreference.instance.getUserEmailID());

        if (mTeamFolderMainFragment != null) {
            mTeamFolderMainFragment.showLoaderView();
        }
        // Online, the workspace list comes from the API with request code 9 and goes to this
        // activity's listener. Offline, cached workspaces for the team with is_partof > 0 are read
        // on the io scheduler and delivered on the main thread.
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace Name:" + teamObject.name + ":" + teamObject.getId(), getClass().getSimpleName());
                    DocsSdkApiFetch.getWorkSpaceListListener(teamObject, MainActivity.this, 9, zTeamDriveAPIConnector);
                }
            });
        } else {
            WorkSpaceLoader.getWorkSpaceListCallBack(WorkSpaceLoader.getCursor("id = ? AND is_partof > ? ", new String[]{teamObject.getId(), "0"}))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Workspace>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added to compositeDisposable so the query can be disposed with the
                            // other subscriptions.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Workspace> workspaceList) {
                            if (mNavigationMenuFragment != null) {
                                Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace List:" + workspaceList.size(), getClass().getSimpleName());
                                MainActivity.this.loadRequiredWorkspace(workspaceList, teamObject.getId(), false);
                            }
                            // The drawer opens even if the navigation fragment is missing; on
                            // error nothing opens and the failure is only logged.
                            onDrawerOpen();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace List onError:" + e, getClass().getSimpleName(), Log.DEBUG);
                        }
                    });
        }
        if (NetworkUtil.isOnline() && ZDocsUserPreference.instance.getEnterpriseID() != null) {
            Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch ENTERPRISE get Team Listing-----", getClass().getSimpleName(), Log.DEBUG);
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    // Read again inside the callback because the enterprise id may have changed by
                    // the time the connector arrives.
                    String enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();
                    if (enterpriseID != null) {
                        DocsSdkApiFetch.getEnterpriseTeamList(enterpriseID, zTeamDriveAPIConnector, MainActivity.this, 104);
                    }
                }
            });
        }

        // Unlike the two fetches above, this one does not check the network.
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                InitialApiFetch.getEnterpriseTeamUsersList(teamObject, zTeamDriveAPIConnector);
            }
        });
    }

    /**
     * Handles a bundle carrying workspace_id. An id not yet stored locally fetches the workspace
     * object (code 54); a known one fetches its permissions (code 28).
     */
    private void switchJoinedWorkSpace(Bundle bundle) {
        if (bundle != null && bundle.containsKey("workspace_id")) {
            String createdWSID = bundle.getString("workspace_id");
            Logger.INSTANCE.print("-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE createdWSID:" + createdWSID, this.getClass().toString(), 1);
            Workspace createdWSObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ? ", new String[]{createdWSID});
            if (createdWSObject == null) {
                Logger.INSTANCE.print("-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE TYPE_WORKSPACE_OBJECT:" + createdWSObject, this.getClass().toString(), 1);
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getWorkspaceObjectListener(createdWSID, MainActivity.this, 54, zTeamDriveAPIConnector);
                    }
                });
            } else {
                Logger.INSTANCE.print("-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE TYPE_WORKSPACE_PERMISSIONS:" + createdWSObject, this.getClass().toString(), 1);
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        DocsSdkApiFetch.getWorkspacePermission(createdWSObject, MainActivity.this, 28, zTeamDriveAPIConnector, 3);
                    }
                });
            }

            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawers();
            }
            // createdWSObject may still be null here, and then openAddedWorkSpace only logs, so an
            // unknown workspace opens nothing from this call.
            openAddedWorkSpace(bundle, createdWSObject, true);
        }
    }

    /**
     * Rebuilds the navigation drawer and opens workspace in the main container.
     */
    private void openAddedWorkSpace(Bundle bundle, Workspace workspace, boolean isOpenSpace) {
        if (workspace != null) {
            Logger.INSTANCE.print("----Check MainActivity openAddedWorkSpace-----", this.getClass().getSimpleName());
            // Read before saveWorkspacePreference overwrites it, so the previous selection can be
            // put back when isOpenSpace is false.
            String currentWSID = ZDocsPreference.instance.getPreferredWorkSpaceID();
            saveWorkspacePreference(workspace, true);
            mNavigationMenuFragment = new NavigationMainFragment<>(this);
            mNavigationMenuFragment.setNavigationActionListener(this);
            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            // commitNowAllowingStateLoss attaches the drawer fragment at once, before the main
            // fragment transaction below.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment))
                    .commitNowAllowingStateLoss();

            mTeamFolderMainFragment = new TeamFolderMainFragment(false);
            mTeamFolderMainFragment.setOnCreateShortcutListener(new TeamFolderMainFragment.OnCreateShortcutListener() {
                @Override
                public void onMarkAsUnreadTeamFolderSuccess(Workspace workspace) {
                    onUpdateWorkspaceObject(workspace);
                }

                @Override
                public void onCreateShortcut() {
                    String preferredWorkSpaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
                    String preferredWorkSpaceName = ZDocsPreference.instance.getPreferredWorkSpaceName();
                    addShortcut(preferredWorkSpaceID, preferredWorkSpaceName);
                }
            });

            if (bundle != null) {
                // The incoming bundle itself becomes the fragment's arguments.
                mTeamFolderMainFragment.setArguments(bundle);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, mTeamFolderMainFragment, getResources().getString(R.string.tag_workspace_fragment))
                    .commitAllowingStateLoss();
            if (!isOpenSpace) {
                resetTeamFolderFromDeepLinking(currentWSID);
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity openAddedWorkSpace WS NULL-------", this.getClass().toString(), 2);
        }
    }

    /**
     * After 1000 ms, restores currentWSID as the selected workspace if it still exists in the
     * database; otherwise, or when currentWSID is null, both workspace preferences are cleared.
     */
    private void resetTeamFolderFromDeepLinking(String currentWSID) {
        Handler delayHandler = new Handler(Looper.getMainLooper());
        delayHandler.postDelayed(() -> {
            if (currentWSID != null) {
                Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{currentWSID});
                if (workspace != null) {
                    saveWorkspacePreference(workspace, true);
                } else {
                    ZDocsPreference.instance.saveWorkSpacePreference(null, null, null, false, -1, false);
                    ZDocsPreference.instance.saveSelectedWorkSpacePreference(null);
                }
            } else {
                ZDocsPreference.instance.saveWorkSpacePreference(null, null, null, false, -1, false);
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(null);
            }
        }, 1000);
    }

    @Override
    public void onUpdateTeamDrive(Workspace workspace) {
        // The workspace argument is not used; the whole drawer is refreshed.
        mNavigationMenuFragment.onRefresh();
    }

    /**
     * Shows the preferred team name, or emailID when edition type is 1 or no team name is stored.
     * A null emailID leaves the text unchanged, and nothing happens while the view is null.
     */
    private void setNavigationCurrentTeamName(String emailID) {
        if (currentTeamName != null) {
            if (mUserEditionType != 1) {
                if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                    currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                    setNavigationTeamName();
                } else {
                    if (emailID != null) {
                        currentTeamName.setText(emailID);
                    }
                }
            } else {
                if (emailID != null) {
                    currentTeamName.setText(emailID);
                }
            }
        }
    }
}
