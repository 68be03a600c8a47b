package com.zoho.work.drive.module.main;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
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
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener,
        NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    public NavigationMainFragment mNavigationMenuFragment;
    public TeamFolderMainFragment mTeamFolderMainFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    private TextView currentTeamName;
    private TextView navigationHeaderTeamInitial;
    private List<BreadCrumbs> searchBreadCrumbsList = null;

    /**
     * Switches the preferred team. The team is saved as preferred on the server, then preferred
     * flags and preferences are updated locally, and the team's workspaces are fetched, stored and
     * shown. A null team or no network returns before any loader is shown.
     */
    private void onEnterpriseTeamSwitch(Team searchedTeamObject, Workspace mNotificationWorkspaceObject, Files searchedFilesObj, List<BreadCrumbs> searchBreadCrumbsList) {
        try {
            if (searchedTeamObject == null) {
                return;
            }
            if (!NetworkUtil.isOnline()) {
                return;
            }
            // The loader goes to whichever of the two fragments is visible, checking the team
            // folder fragment first, and otherwise to the activity.
            if (mTeamFolderMainFragment != null && mTeamFolderMainFragment.isVisible()) {
                mTeamFolderMainFragment.showLoaderView();
            } else if (mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()) {
                mPrivateFilesListFragment.onTeamSwitchStarted();
            } else {
                visibleLoader();
            }
            Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch 1-----", getClass().getSimpleName());
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch 2-----", getClass().getSimpleName());
                    Single.just(searchedTeamObject).flatMap(new Function<Team, SingleSource<com.zoho.teamdrive.sdk.model.Team>>() {
                        @Override
                        public SingleSource<com.zoho.teamdrive.sdk.model.Team> apply(Team team) throws Exception {
                            // The team is re-read from the local table by id, so the stored row is
                            // what gets marked and saved, not the object passed in. A failure in
                            // markAsPreferred is only logged, and the save still runs.
                            Team teamObject = TeamLoader.getTeamObject("id = ?",
                                    new String[]{team.getId()});
                            try {
                                teamObject.markAsPreferred(true);
                            } catch (Exception e) {
                                Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch markAsPreferred Exception:" + e, getClass().getSimpleName());
                            }
                            return Single.just((Team) connector.getTeamStore().save(teamObject).response);
                        }
                    }).doOnSuccess(new Consumer<com.zoho.teamdrive.sdk.model.Team>() {
                                @Override
                                public void accept(Team team) throws Exception {
                                    // When no preferred team id is stored, "-1" is used so both
                                    // updates get a non-null argument and touch only a row whose
                                    // id is "-1".
                                    String preferredTeamID = (ZDocsPreference.instance.getPreferredTeamID() != null) ?
                                            ZDocsPreference.instance.getPreferredTeamID() : "-1";
                                    Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE:" + preferredTeamID, getClass().getSimpleName());
                                    // Both updates set isPreferred off for the previously
                                    // preferred team, once as a boolean and once as an int.
                                    DataBaseManager.getInstance().updateQuery("table_team_info", "isPreferred",
                                            false, "id = ? ", preferredTeamID);
                                    DataBaseManager.getInstance().updateSingleIntRecord("table_team_info", "isPreferred",
                                            0, "id = ? ", new String[]{preferredTeamID});
                                    List<Team> teamsList = TeamLoader.getTeamsList(null, null);
                                    if (teamsList != null) {
                                        for (Team team1 : teamsList) {
                                            team1.isPreferred = false;
                                            TeamLoader.insertOrUpdateTeamObject(team1);
                                        }
                                    }
                                    // This resets the flag so the user list is fetched again for
                                    // the new team.
                                    ZDocsPreference.instance.isTeamAllUserFetched(false);
                                    TeamLoader.insertOrUpdateTeamObject(team);
                                    ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                                    // The capability is written only when the server sends it.
                                    // Otherwise the previous team's value stays in preferences.
                                    if (team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                                    }
                                    runOnUiThread(() -> {
                                        currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                                        navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.instance.getPreferredTeamName()));
                                        updateNavigationInitial();
                                        setNavigationCurrentTeamName(ZDocsUserPreference.instance.getUserEmailID());
                                    });
                                }
                            }).flatMap(new Function<Team, SingleSource<List<Workspace>>>() {
                                @Override
                                public SingleSource<List<Workspace>> apply(Team team) throws Exception {
                                    Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch TYPE_TEAM_SWITCH Workspace----", getClass().getSimpleName());
                                    return Single.just((List<Workspace>) connector.getStore(team).findAll("workspaces").response);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Workspace>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Adding the disposable to compositeDisposable lets it be
                                    // cleared together with the other subscriptions.
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<Workspace> workspaceList) {
                                    Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch TYPE_TEAM_SWITCH onSuccess:" + workspaceList.size(), getClass().getSimpleName());
                                    // Stored workspace rows whose id equals the team id are
                                    // removed before the fetched list is inserted.
                                    DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"id"}, new String[]{searchedTeamObject.getId()});
                                    WorkSpaceLoader.insertWorkspaceListCallBack(workspaceList)
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            compositeDisposable.add(d);
                                        }

                                        @Override
                                        public void onComplete() {
                                            Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch TYPE_WORKSPACE onComplete:" + workspaceList.size(), getClass().getSimpleName());
                                            // The full list is stored, but only workspaces the
                                            // user is part of go to the navigation list. An empty
                                            // result still clears that list.
                                            List<Workspace> partOfWorkspace = new ArrayList<>();
                                            for (Workspace workspace : workspaceList) {
                                                if (workspace.getIsPartof()) {
                                                    partOfWorkspace.add(workspace);
                                                }
                                            }
                                            mNavigationMenuFragment.notifyListView(9,
                                                    partOfWorkspace, 2);
                                            // The team edition is set up only when the team folder
                                            // fragment does not exist yet, so an existing one is
                                            // kept.
                                            if (mTeamFolderMainFragment == null) {
                                                initTeamEdition();
                                            }
                                            // A workspace from a notification is opened, and an
                                            // org team folder also opens the org folder in
                                            // navigation. With none, the private space is loaded.
                                            if (mNotificationWorkspaceObject != null) {
                                                Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch WS Name ToLoad:" + mNotificationWorkspaceObject.name + ":" + mNotificationWorkspaceObject.getIsPartof(), getClass().getSimpleName());
                                                loadWorkspaceOnTeamSwitch(null, mNotificationWorkspaceObject);
                                                if (mNotificationWorkspaceObject.getIsOrgTeamFolder()) {
                                                    openORGFolderInNavigation(2000, false);
                                                }
                                            } else {
                                                loadPrivateSpace(11, 0);
                                                Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch WS To Load NULL--------", getClass().getSimpleName());
                                            }
                                            // The searched file is opened only when both the file
                                            // and its bread crumbs are given. This parameter
                                            // shadows the field of the same name.
                                            if (searchedFilesObj != null && searchBreadCrumbsList != null) {
                                                loadTeamFoldersForSameTeam(searchedFilesObj,
                                                        searchBreadCrumbsList,
                                                        false, false);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Errors from storing the workspaces are only logged.
                                            Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch onError 1:" + e, getClass().getSimpleName(), 3);
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch onError 2:" + e.toString(), getClass().getSimpleName(), 3);
                                }
                            });
                }

                @Override
                public void onError(Exception e) {
                    // The default error handling runs before logging.
                    super.onError(e);
                    Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch onError 3:" + e.toString(), getClass().getSimpleName(), 3);
                }
            });

        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check MainActivity onEnterpriseTeamSwitch Exception:" + e, getClass().getSimpleName(), 3);
        }
    }

    /**
     * Saves the workspace as preferred. A search also stores it as the selected workspace, and a
     * null workspace is only logged.
     */
    private void saveWorkspacePreference(Workspace workspace, boolean isSearch) {
        if (workspace != null) {
            Logger.INSTANCE.print("-----Check MainActivity saveWorkspacePreference Workspace:" + workspace.name + ":" + workspace.getIsPartof() + ":" + workspace.getParentId(), "MainActivity", 3);
            ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(),
                    workspace.name,
                    workspace.isPublicWithinTeam,
                    workspace.getRoleId(),
                    workspace.getIsOrgTeamFolder());
            if (isSearch) {
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity saveWorkspacePreference Workspace NULL-------", "MainActivity", 3);
        }
    }

    /**
     * Opens the team folder holding a searched file; when its workspace is not stored
     * locally, the file's bread crumbs are fetched instead.
     */
    private void onSearchFileObject(Files searchedFilesObj) {
        // Nothing happens without a library id, because it is the key used to find the workspace.
        if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null) {
            String libraryId = searchedFilesObj.getLibraryId();
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?",
                    new String[]{searchedFilesObj.getLibraryId()});

            if (workspace != null && libraryId != null) {
                Logger.INSTANCE.print("----Check MainActivity onSearchFileObject WS Name 1:" + workspace.name + ":" + libraryId, getClass().getSimpleName());
                // The team preference changes only when the workspace has a parent id and that
                // team is stored locally. Otherwise the current team stays preferred.
                if (workspace.getParentId() != null) {
                    Team team = TeamLoader.getTeamObject("id = ?",
                            new String[]{workspace.getParentId()});
                    if (team != null) {
                        ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                        if (team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                        }
                    }
                }
                saveWorkspacePreference(workspace, true);
                updateNavigationInitial();
                // The navigation fragment is rebuilt and committed synchronously, so it is
                // attached before the main fragment is committed. Both commits are allowed after
                // state is saved.
                mNavigationMenuFragment = new NavigationMainFragment(this);
                mNavigationMenuFragment.setNavigationActionListener(this);
                mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment,
                        getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();

                mTeamFolderMainFragment = new TeamFolderMainFragment(false);
                mTeamFolderMainFragment.setOnCreateShortcutListener(new TeamFolderMainFragment.OnCreateShortcutListener() {
                    @Override
                    public void onMarkAsUnreadTeamFolderSuccess(Workspace workspace1) {
                        onUpdateWorkspaceObject(workspace1);
                    }

                    @Override
                    public void onCreateShortcut() {
                        // The shortcut uses the workspace that is preferred when it is created,
                        // not the one captured here.
                        addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putBoolean("search_folder_clicked", true);
                bundle.putSerializable("files_object", searchedFilesObj);
                // The bread crumbs list is optional, and the fragment gets only the file when it
                // is null.
                if (searchBreadCrumbsList != null) {
                    bundle.putSerializable("bread_crumbs_list", (Serializable) searchBreadCrumbsList);
                }
                Logger.INSTANCE.print("----Check MainActivity onSearchFileObject FILE_OBJECT Name:" + searchedFilesObj.name, getClass().getSimpleName());
                mTeamFolderMainFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamFolderMainFragment,
                        getResources().getString(R.string.tag_workspace_fragment)).commitAllowingStateLoss();
            } else {
                Logger.INSTANCE.print("----Check MainActivity onSearchFileObject Workspace NULL--------", getClass().getSimpleName());
                // When offline, nothing is loaded and no loader is shown.
                if (NetworkUtil.isOnline()) {
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            if (mTeamFolderMainFragment != null) {
                                mTeamFolderMainFragment.showLoaderView();
                            }
                            // The response comes back to this activity as listener, tagged with
                            // 44.
                            DocsSdkApiFetch.getFileBreadCrumbsList
                                    (searchedFilesObj, MainActivity.this, 44, connector);
                        }
                    });
                }
            }
        } else {
            Logger.INSTANCE.print("----Check MainActivity onSearchFileObject File ParentID NULL--------", getClass().getSimpleName());
        }
    }

    /**
     * Boolean API results are only logged here.
     */
    @Override
    public void onSuccessAPIBoolean(boolean flag, Object model, String message, int type) {
        Logger.INSTANCE.print("-----Check MainActivity onSuccessAPIBoolean:" + message, getClass().getSimpleName());
    }
}
