package com.zoho.work.drive.activities;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.zanalytics.inappupdates.AppUpdateAlert;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the team-edition and private-files fragments. It routes results from other activities and
 * search-result navigation to whichever of them is loaded or visible.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener,
        IZohoIAMListener, IViewerInterface {

    public TeamEditionMainFragment mTeamEditionMainFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private TextView currentTeamName;

    private Intent uploadDataIntent;
    private Files searchedFilesObj;
    private boolean isFromSearchFolderTap = false;
    /**
     * Kept across calls. Branches replace it only when the extras carry a list, so otherwise the
     * previous list is passed on.
     */
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    private AppUpdateAlert appUpdateAlert = null;

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Only logs the saved workspace id; nothing is restored from it here.
        if(outState.containsKey("workspace_id")) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity Bundle onRestoreInstanceState:" + outState.getString("workspace_id"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity onActivityResult:" + requestCode +":"+resultCode + ":" + data);

        // Data may be null only for request codes 2004 and 2005, whose path below never reads
        // extras. Any other null result returns here, because every other branch dereferences
        // data.
        if (data == null && (requestCode == 2005 || requestCode == 2004)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult intent NULL 1------");
        } else if (data == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult intent NULL 2------");
            return;
        }

        // A 101 result without a folderId extra matches no branch of this chain and ends at the
        // final else log.
        if (requestCode == 101 && data.getExtras() != null && data.getExtras().containsKey("folderId")) {
            doNavigateSelectedFolder(data);
        } else if (requestCode == 2005 || requestCode == 2004) {
            // Resolution order: the upload intent's team folder id, then the team fragment's
            // current workspace, then the private space id. The value stays null if none applies.
            String workspaceId = null;
            if(uploadDataIntent != null && uploadDataIntent.getExtras() != null && uploadDataIntent.getExtras().containsKey("upload_team_folder_id")) {
                workspaceId = uploadDataIntent.getExtras().getString("upload_team_folder_id");
                PrintLogUtils.getInstance().printLog(1,getClass().toString(), "-----Check MainActivity onActivityResult BUNDLE_UPLOAD_TEAM_FOLDER_ID:" + workspaceId);
            } else {
                if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.mWorkspaceObject != null) {
                    workspaceId = mTeamEditionMainFragment.mWorkspaceObject.getWorkspaceId();
                } else if (mPrivateFilesListFragment != null) {
                    workspaceId = ZDocsPreference.instance.getPrivateSpaceID();
                }
            }

            // Only a successful result is parsed. Otherwise the team fragment re-checks its
            // database so the list reflects what actually happened.
            if(resultCode == RESULT_OK) {
                ZDocsUploads.parseFileUploadBundle(this,requestCode, resultCode, data, uploadDataIntent, workspaceId);
            } else {
                if (mTeamEditionMainFragment != null) {
                    mTeamEditionMainFragment.checkDbForUpdate();
                }
            }
        } else if(requestCode == 2001) {
            switchJoinedWorkSpace(data.getExtras());
        } else if (requestCode == 2003 || resultCode == 2003) {
            PrintLogUtils.getInstance().printLog(1,getClass().toString(), "-----Check MainActivity onActivityResult LOAD_MAIN_ACTIVITY Move1:" + requestCode + ":" + resultCode);
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("action_move_bundle")) {
                Bundle bundlData = bundle.getBundle("action_move_bundle");

                // The move/copy arguments go to the visible fragment only, team edition first. If
                // neither is visible they are just logged.
                if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.isVisible()) {
                    PrintLogUtils.getInstance().printLog(1,getClass().toString(), "-----Check MainActivity onActivityResult LOAD_MAIN_ACTIVITY Move ACTION_MOVE_COPY_TYPE:" + bundlData.getInt("action_move_copy"));
                    mTeamEditionMainFragment.onTeamEditionUpdateArguments(bundlData);
                } else if (mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()) {
                    PrintLogUtils.getInstance().printLog(1,getClass().toString(), "-----Check MainActivity onActivityResult updateArguments:" + bundlData.getInt("action_move_copy"));
                    mPrivateFilesListFragment.updateArguments(bundlData);
                }else {
                    PrintLogUtils.getInstance().printLog(1,getClass().toString(), "-----Check MainActivity onActivityResult ELSE:" + bundlData.getInt("action_move_copy"));
                }

                // Logging only; it does not change what was dispatched above.
                if (getVisibleFragment() != null && getVisibleFragment() instanceof PrivateFilesListFragment) {
                    PrintLogUtils.getInstance().printLog(1,getClass().toString(), "-----Check MainActivity onActivityResult PrivateFilesListFragment2:" + bundlData.getInt("action_move_copy"));
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(2,getClass().toString(), "-----Check MainActivity onActivityResult LOAD_MAIN_ACTIVITY final else:" + requestCode + ":" + resultCode);
        }

        // This second chain runs for every result independently of the first one. A single code
        // may be handled by both.
        if (requestCode == 102) {
            doNavigateSelectedFolder(data);
        } else if (requestCode == 500) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("uploadList")) {
                ArrayList uploadFileObjectArrayList = data.getExtras().getParcelableArrayList("uploadList");
                // Navigation happens before the upload list is handed over, so the list is added
                // to the fragment that is visible after navigating.
                doNavigateSelectedFolder(data);
                if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.isVisible()) {
                    mTeamEditionMainFragment.addUploadList(uploadFileObjectArrayList);
                } else if (mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity onActivityResult NOTIFICATION_ACTIVITY_REQUEST_CODE default:" + requestCode);
                    mPrivateFilesListFragment.addUploadList(uploadFileObjectArrayList);
                }
            }
        } else if (requestCode == 9991) {
            // Each visible fragment is checked separately. If both are visible, both receive the
            // viewer result.
            if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.isVisible()) {
                PrintLogUtils.getInstance().printLog(2,getClass().toString(), "-----Check MainActivity onActivityResult ACTIVITY_VIEWER_REQUESTCODE 1:" + requestCode +":"+resultCode + ":" + mTeamEditionMainFragment.isVisible());
                mTeamEditionMainFragment.onActivityResult(requestCode, resultCode, data);
            }

            if (mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()) {
                PrintLogUtils.getInstance().printLog(2,getClass().toString(), "-----Check MainActivity onActivityResult ACTIVITY_VIEWER_REQUESTCODE 2:" + requestCode +":"+resultCode + ":" + mPrivateFilesListFragment.isVisible());
                mPrivateFilesListFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity onActivityResult NOTIFICATION_ACTIVITY_REQUEST_CODE default:" + requestCode);
        }

        // The update alert sees every result, including the null-data results for 2004 and 2005.
        if(appUpdateAlert != null) {
            appUpdateAlert.doOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Expects a non-null intent. Branch priority is files_object, then private_file_type, then
     * workspace_object, then breadcrumbs plus folderId. The search-tap flag is set up front, and
     * only the private_file_type branch clears it.
     */
    public void doNavigateSelectedFolder(Intent data) {
        isFromSearchFolderTap = true;
        String teamId;
        int privateSpaceItemType = 0;

        if(data.getExtras() != null && data.getExtras().containsKey("files_object")) {
            searchedFilesObj = (Files) data.getExtras().getSerializable("files_object");
            // Clears the remembered subfolder path so the old location is not restored over the
            // one being opened.
            ZFCMPreference.instance.clearLastAccessedSubFolders();

            if (data.getExtras().get("teamId") != null) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder Team------");

                if (data.getExtras().containsKey("bread_crumbs_list")) {
                    searchBreadCrumbsList = (List<BreadCrumbs>) data.getExtras().getSerializable("bread_crumbs_list");
                }

                // In this block teamId holds the breadcrumbs parent id, not the teamId extra. It
                // is only compared with the enterprise id to detect organization folders.
                if (data.getExtras().containsKey("breadcrumbs_parent_id")) {
                    teamId = data.getExtras().getString("breadcrumbs_parent_id");
                } else {
                    teamId = null;
                }

                if (data.getExtras().containsKey("search_in_private_space") && data.getExtras().getBoolean("search_in_private_space")) {
                    if (data.getExtras().containsKey("bread_crumbs_list")) {
                        searchBreadCrumbsList = (List<BreadCrumbs>) data.getExtras().getSerializable("bread_crumbs_list");
                    }

                    if (data.getExtras().containsKey("search_private_space_item_type")) {
                        privateSpaceItemType = data.getExtras().getInt("search_private_space_item_type");
                    }

                    // When both extras are present, item_type wins over
                    // search_private_space_item_type.
                    if(data.getExtras().containsKey("item_type")) {
                        privateSpaceItemType = data.getExtras().getInt("item_type");
                    }

                    // Only item types 45 and 46 change the selected navigation entry. Any other
                    // type, including the default 0, goes straight to the list call.
                    if (privateSpaceItemType == 45) {
                        setMyFolderAsSelectedTeamFolder();
                    } else if (privateSpaceItemType == 46) {
                        setSharedWithMeAsSelectedView();
                    }

                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 1:" + privateSpaceItemType);
                    onPrivateFilesListClick(null, privateSpaceItemType, searchedFilesObj, 4, searchBreadCrumbsList, false);
                } else if (ZDocsPreference.instance.getPreferredTeamID() != null && !data.getExtras().getString("teamId").equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {

                    Team team = TeamLoader.getTeamObject("id = ?", new String[]{data.getExtras().getString("teamId")});
                    if (team != null) {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder Change Team Name:" + team.name  + ":" + data.getExtras().getString("teamId"));
                        // The preference is saved before the header text is set, because that text
                        // is read back from the preference.
                        ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                        if (team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.name, team.getId()
                                    , team.getCapabilities().getCanCreatePublicWorkspace());
                        }
                        currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                        // The organization is looked up with the same id as the team. The switch
                        // happens only if that row exists; otherwise only the saved preference and
                        // header change.
                        Organization organization = OrganizationLoader.getOrganizationObjectFromDb(
                                "id = ?", new String[]{data.getExtras().getString("teamId")});
                        if (organization != null) {
                            onDoTeamSwitch(organization, null, searchBreadCrumbsList);
                        }
                    } else if (teamId != null && ZDocsUserPreference.instance.getEnterpriseID() != null
                            && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(teamId)
                            && mTeamEditionMainFragment != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity doNavigateSelectedFolder ORG Folders 1:" + searchedFilesObj.name);
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, true);
                    } else {
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder Change Team NULL------");
                    }
                } else if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && mTeamEditionMainFragment != null) {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder Team Folders:" + searchedFilesObj.name);
                    loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
                } else if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && mTeamEditionMainFragment == null) {
                    // Team edition is not loaded yet: load it before opening the folder
                    loadTeamEdition();
                    // A folder opens directly. For a file, the enclosing folder is resolved first
                    // from the last parent id of the first breadcrumb. For example, three parent
                    // ids give index 2.
                    if (searchedFilesObj.getIsFolder()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity doNavigateSelectedFolder TeamEditionMainFragment NULL 1------");
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
                    } else if(!searchBreadCrumbsList.isEmpty()) {
                        int parentPathSize = searchBreadCrumbsList.get(0).getParentId().size();
                        getShowInEnclosingFolderFilesObject(((ParentId) searchBreadCrumbsList.get(0).getParentId().get(parentPathSize -1)).getResourceId(), searchBreadCrumbsList, false);
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity doNavigateSelectedFolder TeamEditionMainFragment NULL 2------");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder Same Team Null------");
                }
            } else if (data.getExtras().containsKey("search_in_private_space") && data.getExtras().getBoolean("search_in_private_space")) {
                if (data.getExtras().containsKey("bread_crumbs_list")) {
                    searchBreadCrumbsList = (List<BreadCrumbs>) data.getExtras().getSerializable("bread_crumbs_list");
                }

                if (data.getExtras().containsKey("search_private_space_item_type")) {
                    privateSpaceItemType = data.getExtras().getInt("search_private_space_item_type");
                }

                if(data.getExtras().containsKey("item_type")) {
                    privateSpaceItemType = data.getExtras().getInt("item_type");
                }

                if (privateSpaceItemType == 45) {
                    setMyFolderAsSelectedTeamFolder();
                } else if (privateSpaceItemType == 46) {
                    setSharedWithMeAsSelectedView();
                }

                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 2:" + privateSpaceItemType);
                onPrivateFilesListClick(null, privateSpaceItemType, searchedFilesObj, 4, searchBreadCrumbsList, false);
            } else if (data.getExtras().containsKey("breadcrumbs_parent_id") && data.getExtras().containsKey("bread_crumbs_list")) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder ORG Folders 2------");
                teamId = data.getExtras().getString("breadcrumbs_parent_id");
                searchBreadCrumbsList = (List<BreadCrumbs>) data.getExtras().getSerializable("bread_crumbs_list");
                if (teamId != null && ZDocsUserPreference.instance.getEnterpriseID() != null
                        && ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(teamId)) {
                    if (mTeamEditionMainFragment != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity doNavigateSelectedFolder ORG Folders 3:" + searchedFilesObj.name);
                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, true);
                    }
                }
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 3------");
            }
        } else if(data.getExtras() != null && data.getExtras().containsKey("private_file_type")) {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder PRIVATE_SPACE 4-----");
            // Opening the private file list this way does not come from a search tap, so the flag
            // set at the top is undone.
            isFromSearchFolderTap = false;
            ZFCMPreference.instance.clearLastAccessedSubFolders();
            onPrivateFilesListClick(null, 45, null, 4, null, false);
        } else if(data.getExtras() != null && data.getExtras().containsKey("workspace_object")) {
            ZFCMPreference.instance.clearLastAccessedSubFolders();
            Workspace workspace = (Workspace) data.getExtras().getSerializable("workspace_object");
            loadWorkspaceOnTeamSwitch(data, workspace);
        } else if(data.getExtras() != null && data.getExtras().containsKey("bread_crumbs_list") && data.getExtras().containsKey("folderId")) {
            String folderId = data.getExtras().getString("folderId");
            Files file = FilesLoader.getFileObject(folderId);
            if (data.getExtras().containsKey("bread_crumbs_list")) {
                searchBreadCrumbsList = (List<BreadCrumbs>) data.getExtras().getSerializable("bread_crumbs_list");
            }

            // The private-space path needs the item-type key and a true search flag. Otherwise the
            // folder is treated as a team or regular file.
            if (data.getExtras().containsKey("search_private_space_item_type") && data.getExtras().containsKey("search_in_private_space")
                    && data.getExtras().getBoolean("search_in_private_space")) {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder SEARCH_ACTIVITY_FOLDER_ID_RESULT 2:" + folderId);
                isFromSearchFolderTap = true;
                ZFCMPreference.instance.clearLastAccessedSubFolders();
                onPrivateFilesListClick(null, data.getExtras().getInt("search_private_space_item_type"), file,4,searchBreadCrumbsList, false);
            } else {
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder SEARCH_ACTIVITY_FOLDER_ID_RESULT 3:" + folderId);
                // A cached row is used only when it has capabilities. Otherwise it is fetched from
                // the server. Offline, nothing is opened.
                if (file != null && file.getCapabilities() != null) {
                    searchedFilesObj = file;
                    onSearchFileObject(file);
                } else {
                    if (NetworkUtil.isOnline()) {
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                // The response comes back through this activity's API response
                                // listener, not here.
                                DocsSdkApiFetch.getFileObjectListener(folderId, MainActivity.this, 50, zTeamDriveAPIConnector);
                            }
                        });
                    }
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "----Check MainActivity doNavigateSelectedFolder SEARCH_ACTIVITY_FOLDER_ID_RESULT ELSE------");
        }
    }
}
