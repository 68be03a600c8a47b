package com.zoho.work.drive.activities;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.interfaces.OnTeamFolderJoinListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings(value = "unchecked")
public class MainActivity<T> extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener,
        IDocsApiResponseListener, NavigationActionListener,
        IDocsBooleanListener, IZohoIAMListener, IViewerInterface {

    public DrawerLayout mDrawerLayout;
    public NavigationMainFragment mNavigationMenuFragment;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    public TeamEditionMainFragment mTeamEditionMainFragment;

    private int mUserEditionType = -1;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private IActivityFragMenuListener iActivityFragMenuListener;


    /* ------------- Team switch --------------- */
    private void onSuccessTeamSwitch(Object object) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH Team Name--------");
        boolean paginationAll = APIFetchLoader.isPagingIDExists("table_team_info", "table_team_info", 1211);
        APIFetchLoader.DeleteApiFetchTable();
        if(mTeamEditionMainFragment!=null)
            mTeamEditionMainFragment.onClearNavigationFolderList();

        int user_edition = ZDocsUserPreference.instance.getOrganizationType();
        switch (user_edition) {
            // personal user
            case 1: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH PERSONAL-----");
                checkForAllTeamUsers();
                break;
            }
            // team user
            case 2: {
                if (object instanceof Organization) {
                    Organization organization = (Organization) object;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH TEAM-----");
                    ZDocsPreference.instance.saveTeamPreference(organization.name,
                            organization.getId());
                    // Clears the stored workspace with nulls, role -1 and false flags, so no
                    // workspace from the previous organization stays selected.
                    ZDocsPreference.instance.saveWorkSpacePreference(null, null, null,false,-1, false);
                    if(organization.getCapabilities()!=null && organization.getCapabilities().getCanCreatePublicWorkspace()!=null)
                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(organization.name, organization.getId(), organization.getCapabilities().getCanCreatePublicWorkspace());
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH TEAM deleteAllTable-------");

                    DataBaseManager.getInstance().deleteAllTable();
                    DocsUserRolesLoader.deleteUserRoleTable();

                    getUserDetails();
                    // Marks team users as not fetched so they are loaded again for the new team.
                    ZDocsPreference.instance.isTeamAllUserFetched(false);

                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), zTeamDriveAPIConnector);
                        }
                    });

                    FileDbHandler.INSTANCE.clearRemoteKeys();
                }
                break;
            }
            // enterprise user
            case 3: {
                String OldTeam = "-1";
                if(ZDocsPreference.instance.getPreferredTeamID()!=null){
                    OldTeam = ZDocsPreference.instance.getPreferredTeamID();
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE:"+OldTeam);
                // The preferred flag is cleared twice, as a boolean and as the int 0, for the row
                // of the old preferred team. "-1" is used when no team was preferred, so the
                // selection argument is never null.
                DataBaseManager.getInstance().updateQuery("table_team_info","isPreferred",false,"id = ? ",OldTeam);
                DataBaseManager.getInstance().updateSingleIntRecord("table_team_info","isPreferred",0,"id = ? ",new String[]{OldTeam});
                List<Team> oldPreferredList = TeamLoader.getTeamsList(null,null);
                if(oldPreferredList!=null){
                    for(Team oldTeam: oldPreferredList){
                        oldTeam.isPreferred = false;
                        TeamLoader.insertOrUpdateTeamObject(oldTeam);
                    }
                }
                ZDocsPreference.instance.isTeamAllUserFetched(false);
                if (object instanceof Team) {
                    Team team = (Team) object;
                    TeamLoader.insertOrUpdateTeamObject(team);
                    ZDocsPreference.instance.saveTeamPreference(team.name,team.getId());
                    if(team.getCapabilities()!=null && team.getCapabilities().getCanCreatePublicWorkspace()!=null)
                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.name,team.getId(),team.getCapabilities().getCanCreatePublicWorkspace());
                    updateNavigationInitial();
                    setNavigationCurrentTeamName(ZDocsUserPreference.instance.getUserEmailID());

                    if(NetworkUtil.isOnline()){
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace Name:"+team.name+":"+team.getId());
                                DocsSdkApiFetch.getWorkSpaceListListener(team,MainActivity.this,9,zTeamDriveAPIConnector);
                            }
                        });
                    }else{
                        // The cached workspaces are read on the io scheduler and delivered on the
                        // main thread, so onSuccess may touch the navigation fragment and the
                        // drawer. The filter keeps only rows for this team with is_partof greater
                        // than 0.
                        WorkSpaceLoader.getWorkSpaceListCallBack(WorkSpaceLoader.getCursor("id = ? AND is_partof > ? ",new String[]{team.getId(), "0"})).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Held in the activity's composite disposable so the query can be
                                // disposed together with the other subscriptions.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ArrayList<Workspace> workspaceList) {
                                if (mNavigationMenuFragment != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace List:"+workspaceList.size());
                                    loadRequiredWorkspace(workspaceList, team.getId());
                                }
                                // The drawer opens even when the navigation fragment is missing
                                // and no workspace was loaded.
                                onDrawerOpen();
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace List onError:"+e.toString());
                            }
                        });
                    }

                    if(NetworkUtil.isOnline()){
                        // The enterprise team list (request 104) is fetched only when online and
                        // when no paging ID was stored before the reset.
                        if(!paginationAll){
                            if(ZDocsUserPreference.instance.getEnterpriseID()!=null) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch ENTERPRISE get Team Listing-----");
                                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                    @Override
                                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                        String enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();
                                        // The enterprise ID is read again inside the callback and
                                        // checked for null, since it may have changed after the
                                        // outer check.
                                        if(enterpriseID!=null)
                                            DocsSdkApiFetch.getEnterpriseTeamList(enterpriseID, zTeamDriveAPIConnector, MainActivity.this, 104);
                                    }
                                });
                            }
                        }
                    }

                    // The enterprise user list is requested whether or not the device is online.
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            InitialApiFetch.getEnterpriseTeamUsersList(team, zTeamDriveAPIConnector);
                        }
                    });
                }
                break;
            }
            default: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH default:"+ mUserEditionType);
                break;
            }
        }
        // Runs as soon as the switch returns, which is before any of the connector callbacks or
        // the offline workspace query above report back.
        hideLoader();
    }

    /* ------------- on Success License check --------------- */
    private void onSuccessAPILicenseObject(License license) {
        LicenseLoader.insertOrUpdateLicenseObject(license);
        // The same current time is stored for both fetch timestamps.
        ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
        ZDocsPreference.instance.setUserLicensePlanType(license.getPlanType());
        // A negative day count alone is not enough: the dialog is shown only when the display
        // status is also SUSPEND, compared ignoring case. Plan type 0 shows it regardless of days.
        if (license.getRemainingDaysForLicenseExpiry() < 0 && license.getDisplayStatus() != null && license.getDisplayStatus().equalsIgnoreCase("SUSPEND")) {
            showLicenseExpiredDialog();
        } else if (license.getPlanType() == 0) {
            showLicenseExpiredDialog();
        } else {
            checkClientUserExpiryDate();
        }
    }

    private void saveWorkspacePreference(Workspace workSpace, boolean selectedWorkspace) {
        if (workSpace != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity saveWorkspacePreference Workspace:"+workSpace.name+":"+workSpace.getIsPartof()+":"+workSpace.getParentId());

            ZDocsPreference.instance.saveWorkSpacePreference(workSpace, workSpace.getWorkspaceId(), workSpace.name, workSpace.isPublicWithinTeam,workSpace.getRoleId(), workSpace.getIsOrgTeamFolder());
            // The workspace is also stored as the selected one only when asked. A null workspace
            // is just logged and leaves the preferences untouched.
            if (selectedWorkspace) {
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(workSpace);
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity saveWorkspacePreference Workspace NULL---------");
        }
    }

    private void onSearchFileObject(final Files searchedFilesObj) {
        // The library ID is used as the workspace ID for the cache lookup, and teamId holds that
        // same library ID.
        if (searchedFilesObj != null && searchedFilesObj.getLibraryId() != null) {
            final String teamId = searchedFilesObj.getLibraryId();
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
            if (workspace != null && teamId != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onSearchFileObject WS Name 1:"+workspace.name+":"+teamId);
                // The parent team is saved as preferred only when both the parent ID and the
                // cached team exist. Otherwise the team preference stays unchanged.
                if(workspace.getParentId()!=null){
                    Team team = TeamLoader.getTeamObject("id = ?", new String[]{workspace.getParentId()});
                    if(team!=null){
                        ZDocsPreference.instance.saveTeamPreference(team.name,team.getId());
                        if(team.getCapabilities()!=null && team.getCapabilities().getCanCreatePublicWorkspace()!=null)
                            ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.name, team.getId(),team.getCapabilities().getCanCreatePublicWorkspace());
                    }
                }

                saveWorkspacePreference(workspace, true);
                updateNavigationInitial();
                mNavigationMenuFragment = new NavigationMainFragment(this);
                mNavigationMenuFragment.setNavigationActionListener(this);
                mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                // Committed synchronously so the navigation fragment is in place before the main
                // fragment is replaced below. AllowingStateLoss avoids the exception a plain
                // commit throws after the state has been saved.
                getSupportFragmentManager().beginTransaction().replace(com.zoho.work.drive.R.id.navigation_drawer,
                        mNavigationMenuFragment, getResources().getString(com.zoho.work.drive.R.string.tag_team_navigation_menu_fragment))
                        .commitNowAllowingStateLoss();

                mTeamEditionMainFragment = new TeamEditionMainFragment();
                mTeamEditionMainFragment.setNavigationActionListener(this);
                mTeamEditionMainFragment.setiActivityFragMenuListener(this.iActivityFragMenuListener);
                mTeamEditionMainFragment.setOnTeamFolderJoinListener(new OnTeamFolderJoinListener() {
                    @Override
                    public void onTeamFolderJoin(Workspace workSpace) {
                        // The workspace ID is captured now because the join request is sent later
                        // from the connector callback.
                        final String workspaceID = workSpace.getWorkspaceId();
                        // The request body only carries is_partof set to true. The join goes out
                        // as request 60.
                        final Workspace postWorkspace = new Workspace();
                        postWorkspace.setIsPartof(true);
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                                if (searchedFilesObj != null) {
                                    if(mTeamEditionMainFragment!=null)
                                        mTeamEditionMainFragment.showLoaderView();
                                    DocsSdkApiFetch.joinOrLeaveWorkspace(postWorkspace, workspaceID, MainActivity.this, 60, zTeamDriveAPIConnector);
                                }
                            }
                        });
                        Workspace preWorkSpace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ? ", new String[]{workSpace.getWorkspaceId()});
                        if (preWorkSpace != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onSearchFileObject WS Name 2: " + preWorkSpace.name+":"+preWorkSpace.getWorkspaceId());
                        }
                    }
                });
                mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
                    @Override
                    public void onCreateShortcut() {
                        // Reads the preferred workspace at the time of the click, not the one
                        // opened by this search.
                        addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putBoolean("search_folder_clicked", true);
                bundle.putSerializable("files_object", searchedFilesObj);

                // Breadcrumbs are attached only when a list was set earlier.
                if (searchBreadCrumbsList != null) {
                    bundle.putSerializable("bread_crumbs_list", (Serializable) searchBreadCrumbsList);
                }

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onSearchFileObject FILE_OBJECT Name:"+searchedFilesObj.name);

                mTeamEditionMainFragment.setArguments(bundle);
                // This commit is asynchronous, unlike the navigation commit above.
                getSupportFragmentManager().beginTransaction().replace(com.zoho.work.drive.R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(com.zoho.work.drive.R.string.tag_workspace_fragment)).commitAllowingStateLoss();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onSearchFileObject Workspace NULL--------");
                // Nothing is cached for this workspace, so its breadcrumbs are requested (request
                // 44). When offline, this method does nothing.
                if(NetworkUtil.isOnline()){
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            if (searchedFilesObj != null) {
                                if(mTeamEditionMainFragment!=null)
                                    mTeamEditionMainFragment.showLoaderView();
                                DocsSdkApiFetch.getFileBreadCrumbsList(searchedFilesObj, MainActivity.this, 44, zTeamDriveAPIConnector);
                            }
                        }
                    });
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onSearchFileObject File ParentID NULL--------");
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Message notifier
     ----------------------------------------------------------------------------------------------*/
    @Override
    public void onSuccessAPIBoolean(boolean bool, Object response, String action_type, int responseCode) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSuccessAPIBoolean:"+action_type);
    }

    @Override
    public void onApiException(Throwable throwable, int responseCode) {
        // The token is checked first for every failure, whatever the response code.
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        switch (responseCode){
            case 44:
            case 62: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onApiException TYPE_TEAM_SWITCH:"+responseCode+":"+throwable.toString());
                if(mTeamEditionMainFragment!=null)
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                break;
            }
            case 108:
            case 127: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkUserLicense onApiException TYPE_TEAM_LICENSE:"+responseCode+":"+throwable.toString());
                // Both 108 and 127 record the license fetch under ID 108.
                APIFetchLoader.insertApiFetchID("license", "license", 108);
                break;
            }
            // On 999 the loader is hidden before the data is cleared and the login screen is
            // shown.
            case 999:{
                hideLoader();
                LoginUtil.clearDataAndShowLoginScreen(this, this, true, 1);
                break;
            }
            default:{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onApiException default:"+responseCode+":"+throwable.toString());
                break;
            }
        }
    }
    @Override
    public void onSDKException(Throwable throwable, String message, int responseCode) {
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(!message.equalsIgnoreCase("Invalid OAuth token."))
            Toast.makeText(ZohoDocsApplication.getContext(),message,Toast.LENGTH_LONG).show();
        switch (responseCode){
            case 44:
            case 62: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSDKException TYPE_TEAM_SWITCH:"+responseCode+":"+message);
                if(mTeamEditionMainFragment!=null)
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                break;
            }
            case 108:
            case 127: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkUserLicense onSDKException TYPE_TEAM_LICENSE:"+responseCode+":"+message);
                APIFetchLoader.insertApiFetchID("license", "license", 108);
                break;
            }
            case 136: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSDKException TYPE_SWITCH_ORGANIZATION:"+responseCode+":"+message);
                if(mTeamEditionMainFragment!=null)
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                hideLoader();
                break;
            }
            case 999:{
                hideLoader();
                break;
            }
            default:{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onSDKException default:"+responseCode+":"+message);
                break;
            }
        }
        // Runs after the switch for every response code.
        IAMOAuthToken.validatingZohoOAuthToken(message, this, this);
    }
    @Override
    public void onRxDisposable(Disposable d) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity disposable:"+d.isDisposed());
        // Disposables handed over by API fetches are kept with the activity's other subscriptions.
        compositeDisposable.add(d);
    }


    /*----------------------------------------------------------------------------------------------
     * Navigation listener responses to parent
     ----------------------------------------------------------------------------------------------*/
    @Override
    public void onDrawerClose() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }
    @Override
    public void onDrawerOpen() {
        // The team navigation is closed before the drawer opens.
        closeTeamNavigation();
        mDrawerLayout.openDrawer(GravityCompat.START);
    }
}
