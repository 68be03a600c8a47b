package com.zoho.work.drive.module.main;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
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
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.module.notification.NotificationActivity;
import com.zoho.work.drive.module.search.SearchActivity;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StringUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    public TeamFolderMainFragment mTeamFolderMainFragment;
    private TextView currentTeamName;
    private TextView navigationHeaderTeamInitial;

    private boolean isFromSearchFolderTap = false;
    private Files searchedFilesObj;

    private List<BreadCrumbs> searchBreadCrumbsList = null;

    public NavigationMainFragment mNavigationMenuFragment;


    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * registerForActivityResult requires. A cancelled result or a result without data is ignored.
     */
    ActivityResultLauncher<Intent> notificationResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK && intent != null) {
                    doNavigateSelectedFolder(intent);
                }
            });

    /**
     * Same rule as the notification launcher: navigation happens only for RESULT_OK with non-null
     * data.
     */
    ActivityResultLauncher<Intent> searchResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent intent = result.getData();
                if (result.getResultCode() == RESULT_OK && intent != null) {
                    doNavigateSelectedFolder(intent);
                }
            });

    /**
     * Routes a launch or result bundle to a screen. A null bundle does nothing. There are two
     * independent if/else chains, so one bundle can trigger one action from each. For example,
     * notification_receiver_object together with is_notification_click both launches
     * NotificationActivity and fetches the notification object.
     */
    private void parseBundleObject(Bundle bundleObj) {
        if (bundleObj != null) {
            if (bundleObj.getParcelable("notification_receiver_object") != null) {
                Logger.INSTANCE.print("-----Check MainActivity NOTIFICATION_RECEIVER_OBJECT - Starting NotificationActivity-----", getClass().getName(), 1);
                // Check push notification object

                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                intent.putExtras(bundleObj);
                notificationResultLauncher.launch(intent);
            } else if (bundleObj.getBoolean("is_from_notification")) {
                Logger.INSTANCE.print("-----Check MainActivity onActivityResult From Notification Activity-----", getClass().getName(), 3);
                doNavigateSelectedFolder(getIntent());
                // Get selected folder navigate to it
            } else if (bundleObj.containsKey("pc_label_notifymsg_create_workspace")) {
                if (bundleObj.containsKey("workspace_object")) {
                    Workspace workspaceObject = (Workspace) getIntent().getExtras().getSerializable("workspace_object");
                    // The workspace opens only if it is public within the team and the user is
                    // part of it. Any other workspace is silently ignored.
                    if (workspaceObject != null && workspaceObject.isPublicWithinTeam && workspaceObject.getIsPartof()) {
                        Logger.INSTANCE.print("-----Check MainActivity NOTIFICATION_RECEIVER_OBJECT NOTIFICATION_CREATE_WORKSPACE:" +  workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getRoleId() ,getClass().getName(), 1);
                        onLoadWorkspaceFromOtherFragment(workspaceObject, ZDocsPreference.instance.getLastViewedItemType() == 45, 6);
                    }
                }
            } else if (bundleObj.containsKey("search_key_code") && bundleObj.containsKey("search") && bundleObj.getBoolean("search", false)) {
                Logger.INSTANCE.print("-----Check MainActivity onActivityResult Search Code-----", MainActivity.this.getClass().getSimpleName(), 3);
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                searchResultLauncher.launch(intent);
            }

            // The deeplink and search-folder branches below are reached only when this key is
            // absent. If it is present but false, none of them runs.
            if (bundleObj.containsKey("is_notification_click")) {
                boolean isFromNotificationClick = bundleObj.getBoolean("is_notification_click", false);
                Logger.INSTANCE.print("-------Check MainActivity onCreate isFromNotificationClick:" + isFromNotificationClick, MainActivity.this.getClass().getSimpleName());
                if (isFromNotificationClick) {
                    if (bundleObj.containsKey("docs_notification_id")) {
                        String notificationID = bundleObj.getString("docs_notification_id");
                        Logger.INSTANCE.print("-------Check MainActivity onCreate notificationID:" + notificationID, MainActivity.this.getClass().getSimpleName());
                    }

                    if (bundleObj.containsKey("docs_file_name")) {
                        String notificationFileName = bundleObj.getString("docs_file_name");
                        Logger.INSTANCE.print("-------Check MainActivity onCreate notificationFileName:" + notificationFileName, MainActivity.this.getClass().getSimpleName());
                    }

                    // Unlike the first chain, this check uses only the key, so a null parcel falls
                    // through to the null check below.
                    if (bundleObj.containsKey("notification_receiver_object")) {
                        PushNotificationModel pushNotificationModel = (PushNotificationModel) bundleObj.getParcelable("notification_receiver_object");
                        if (pushNotificationModel != null) {
                            Logger.INSTANCE.print("-------Check MainActivity onCreate pushNotificationModel:" + pushNotificationModel.getFileName() + ":" + pushNotificationModel.getNotificationRFID() + ":" + pushNotificationModel.getNotificationKey(), MainActivity.this.getClass().getSimpleName());
                            // The connector arrives asynchronously, and the notification object is
                            // fetched only inside the callback.
                            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    getNotificationObject(pushNotificationModel, zTeamDriveAPIConnector);
                                }
                            });
                        }
                    }

                    // The viewer opens only when the file has a resource id. Otherwise only the
                    // options menu is invalidated.
                    if (bundleObj.containsKey("docs_offline_bundle") && bundleObj.containsKey("files_object")) {
                        invalidateOptionsMenu();
                        Files filesObject = (Files) bundleObj.getSerializable("files_object");
                        if (filesObject != null && filesObject.getResourceId() != null) {
                            viewerResultLauncher.launch(ViewerActivity.Companion.newIntent(MainActivity.this, filesObject.getResourceId(), "", null, null, false, false, bundleObj.getString("file_path"), false));
                        }
                    }
                }
            } else if (bundleObj.containsKey("is_from_deeplink")) {
                if (bundleObj.getBoolean("is_from_deeplink")) {
                    Logger.INSTANCE.print("----Check MainActivity parseBundleObject IS_FROM_DEEPLINK------", MainActivity.this.getClass().getSimpleName());
                    // The flag is set even when the bundle carries no files_object.
                    isFromSearchFolderTap = true;
                    if (bundleObj.containsKey("files_object")) {
                        searchedFilesObj = (Files) bundleObj.getSerializable("files_object");
                        // Branch priority is EnterpriseID, then teamId, then private-space search.
                        // The first non-null id wins.
                        if (bundleObj.get("EnterpriseID") != null) {
                            Logger.INSTANCE.print("----Check MainActivity parseBundleObject SEARCH_ACTIVITY_REQUEST_CODE Enterprise------", MainActivity.this.getClass().getSimpleName());
                            if (bundleObj.containsKey("bread_crumbs_list")) {
                                searchBreadCrumbsList = (List<BreadCrumbs>) bundleObj.getSerializable("bread_crumbs_list");
                            }

                            // initTeamEdition runs only when no fragment exists yet. The condition
                            // below still requires a non-null fragment, so nothing opens if
                            // initialisation did not create one.
                            if (mTeamFolderMainFragment == null) {
                                initTeamEdition();
                            }

                            if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && mTeamFolderMainFragment != null) {
                                Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
                                if (workspace != null) {
                                    Logger.INSTANCE.print("----Check MainActivity parseBundleObject Org Folder Name:" + workspace.name, MainActivity.this.getClass().getSimpleName());

                                    // The runnable reads the searchedFilesObj and
                                    // searchBreadCrumbsList fields when it runs, one second later,
                                    // not when it is posted. A second bundle parsed within that
                                    // second changes which file is opened. Inside, the workspace
                                    // preference is saved before the navigation menu and the
                                    // folder views are updated.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(),
                                                workspace.getIsOrgTeamFolder());
                                        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
                                        openORGFolderInNavigation(2000, false);
                                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, workspace.getIsOrgTeamFolder(), bundleObj.getBoolean("is_reset_team_folder", false));
                                    }, 1000);
                                }
                            }
                        } else if (bundleObj.get("teamId") != null) {
                            Logger.INSTANCE.print("----Check MainActivity parseBundleObject SEARCH_ACTIVITY_REQUEST_CODE Team------", MainActivity.this.getClass().getSimpleName());
                            if (bundleObj.containsKey("bread_crumbs_list")) {
                                searchBreadCrumbsList = (List<BreadCrumbs>) bundleObj.getSerializable("bread_crumbs_list");
                            }

                            // A team switch happens only when a preferred team is already stored
                            // and the bundle's teamId differs from it, ignoring case. With no
                            // stored team, the same-team path below is taken.
                            if (ZDocsPreference.instance.getPreferredTeamID() != null && bundleObj.containsKey("teamId") && !bundleObj.getString("teamId").equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
                                Team team = TeamLoader.getTeamObject("id = ?", new String[]{bundleObj.getString("teamId")});
                                if (team != null) {
                                    Logger.INSTANCE.print("----Check MainActivity parseBundleObject Change Team Name:" + team.name + ":" + bundleObj.getString("teamId"), MainActivity.this.getClass().getSimpleName());
                                    // The team is saved to preferences before the header text is
                                    // set, because both text views read the name back from the
                                    // preference.
                                    ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                                    if (team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                                    }
                                    // Unlike the search-folder branch below, this code does not
                                    // null-check currentTeamName.
                                    currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                                    navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.instance.getPreferredTeamName()));

                                    // The organization is looked up with the team id. If it is
                                    // missing, the preference and header still change but no team
                                    // switch runs.
                                    Organization organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{bundleObj.getString("teamId")});
                                    if (organization != null) {
                                        onDoTeamSwitch(organization, searchBreadCrumbsList);
                                    }
                                }
                            } else {
                                if (mTeamFolderMainFragment == null) {
                                    initTeamEdition();
                                }

                                if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && mTeamFolderMainFragment != null) {
                                    Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
                                    if (workspace != null) {
                                        Logger.INSTANCE.print("----Check MainActivity parseBundleObject Same Team:" + workspace.name, MainActivity.this.getClass().getSimpleName());

                                        // Same one-second delay as the Enterprise path. The
                                        // deeplink flag is checked again when the runnable runs,
                                        // and it is read from the activity's current intent rather
                                        // than from bundleObj. So the folder load is skipped if
                                        // that intent no longer carries is_from_deeplink set to
                                        // true.
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(),
                                                    workspace.getIsOrgTeamFolder());
                                            mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
                                            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_deeplink") && getIntent().getExtras().getBoolean("is_from_deeplink")) {
                                                loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, workspace.getIsOrgTeamFolder(), false);
                                            }
                                        }, 1000);
                                    } else {
                                        Logger.INSTANCE.print("----Check MainActivity parseBundleObject Same Team Null WS------", MainActivity.this.getClass().getSimpleName());
                                    }
                                } else if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && (searchBreadCrumbsList != null && bundleObj.containsKey("is_from_viewer_activity"))) {
                                    Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
                                    if (workspace != null && workspace.getIsOrgTeamFolder() != null) {
                                        if (mTeamFolderMainFragment == null) {
                                            initTeamEdition();
                                        }
                                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, workspace.getIsOrgTeamFolder(), false);
                                    } else {
                                        Logger.INSTANCE.print("----Check MainActivity parseBundleObject Same Team Workspace Null------", MainActivity.this.getClass().getSimpleName());
                                    }
                                } else {
                                    Logger.INSTANCE.print("----Check MainActivity parseBundleObject Same Team Null------", MainActivity.this.getClass().getSimpleName());
                                }
                            }
                        } else if (bundleObj.containsKey("search_in_private_space") && bundleObj.getBoolean("search_in_private_space")) {
                            if (bundleObj.containsKey("bread_crumbs_list")) {
                                searchBreadCrumbsList = (List<BreadCrumbs>) bundleObj.getSerializable("bread_crumbs_list");
                            }
                            // The item type defaults to 0 when the key is absent. searchedFilesObj
                            // may be null here if the bundle held a null files object.
                            int clickableItem = 0;
                            if (bundleObj.containsKey("item_type")) {
                                clickableItem = bundleObj.getInt("item_type");
                            }
                            Logger.INSTANCE.print("----Check MainActivity parseBundleObject SEARCH_ACTIVITY_REQUEST_CODE PRIVATE_SPACE 1:" + clickableItem, MainActivity.this.getClass().getSimpleName());
                            onPrivateFilesListClick(null, clickableItem, searchedFilesObj, searchBreadCrumbsList, bundleObj.getBoolean("is_public_file", false), bundleObj.getBoolean("search_in_private_space", false));
                        } else {
                            Logger.INSTANCE.print("----Check MainActivity parseBundleObject SEARCH_ACTIVITY_REQUEST_CODE PRIVATE_SPACE 2------", MainActivity.this.getClass().getSimpleName());
                        }
                    } else if (bundleObj.containsKey("folderId")) {
                        String fileId = bundleObj.getString("folderId");
                        Logger.INSTANCE.print("-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT 1:" + fileId, getClass().toString(), 1);
                        if (NetworkUtil.isOnline()) {
                            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                    DocsSdkApiFetch.getFileObjectListener(fileId, MainActivity.this, 50, zTeamDriveAPIConnector);
                                }
                            });
                        }
                    } else if (bundleObj.containsKey("workspace_object") && bundleObj.containsKey("workspaceId")) {
                        Workspace workspaceObj = (Workspace) bundleObj.getSerializable("workspace_object");
                        if (workspaceObj != null) {
                            Logger.INSTANCE.print("-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT 2:" + workspaceObj.name, getClass().toString(), 3);
                            // The workspace is written to the database before it is opened. The
                            // callbacks are observed on the main thread because openAddedWorkSpace
                            // works on views. On error the failure is only logged and nothing
                            // opens.
                            WorkSpaceLoader.insertOrUpdateWorkspaceObjectCallBack(workspaceObj).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The subscription goes into the shared composite disposable,
                                    // so it ends whenever that container is cleared.
                                    BaseActivity.compositeDisposable.add(d);
                                }

                                @Override
                                public void onComplete() {
                                    Logger.INSTANCE.print("-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT onComplete:" + workspaceObj.name + ":" + workspaceObj.getIsPartof() + ":" + workspaceObj.getRoleId(), getClass().toString(), 3);
                                    openAddedWorkSpace(null, workspaceObj, false);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT onError:" + e, getClass().toString(), 3);
                                }
                            });
                        } else {
                            Logger.INSTANCE.print("-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT 3-----", getClass().toString(), 3);
                        }
                    }
                }
            } else if (bundleObj.containsKey("search_folder_clicked") || bundleObj.containsKey("folderId")) {
                isFromSearchFolderTap = true;
                if (bundleObj.containsKey("files_object")) {
                    searchedFilesObj = (Files) bundleObj.getSerializable("files_object");
                    if (bundleObj.get("teamId") != null) {
                        Logger.INSTANCE.print("-------Check MainActivity parseBundleObject SEARCH_FOLDER_CLICKED---------", MainActivity.this.getClass().getSimpleName());
                        Team team = TeamLoader.getTeamObject("id = ?", new String[]{bundleObj.getString("teamId")});

                        // If the team is not found, the preference is left unchanged. The header
                        // below then shows the previously stored team.
                        if (team != null) {
                            ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                            if (team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                                ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                            }
                        }

                        if (currentTeamName != null) {
                            currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                        }
                        navigationHeaderTeamInitial.setText(StringUtil.INSTANCE.getInitials(ZDocsPreference.instance.getPreferredTeamName()));
                    }
                    if (bundleObj.containsKey("bread_crumbs_list")) {
                        searchBreadCrumbsList = (List<BreadCrumbs>) bundleObj.getSerializable("bread_crumbs_list");
                    }
                    // This is called even if files_object held null.
                    onSearchFileObject(searchedFilesObj);
                } else {
                    String fileId = bundleObj.getString("folderId");
                    Logger.INSTANCE.print("-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT:" + fileId, getClass().toString(), 1);
                    // The lookup by folder id happens only online. Offline the tap has no effect.
                    if (NetworkUtil.isOnline()) {
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                DocsSdkApiFetch.getFileObjectListener(fileId, MainActivity.this, 50, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }

            }

        }
    }
}
