package com.zoho.work.drive.activities;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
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
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen that switches teams and organizations, opens searched files from their breadcrumbs,
 * and reacts to API results, which arrive in onSuccessAPIObject keyed by a numeric id.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener , NavigationActionListener, IDocsBooleanListener, IZohoIAMListener,IViewerInterface {

    public NavigationMainFragment mNavigationMenuFragment;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private TextView currentTeamName;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    /**
     * Set when the searched-file result (id 50) arrives, and read later by parseBreadCrumbs when
     * it opens the private files list.
     */
    private Files searchedFilesObj;
    /**
     * Holds the most recent License from either license case (127 or 108); the later response
     * overwrites the earlier one.
     */
    private License mLicenseObject = null;

    /**
     * Makes the searched team the preferred team, reloads its workspaces, then opens the
     * notification workspace or the private space, and finally the searched file. Nothing happens,
     * not even a loader, when the team is null or the device is offline. The file and breadcrumb
     * parameters shadow the fields of the same names.
     */
    private void onEnterpriseTeamSwitch(final Intent searchedIntentObject, final Team searchedTeamObject, final Workspace mNotificationWorkspaceObject, Files searchedFilesObj, List<BreadCrumbs> searchBreadCrumbsList) {
        try {
            if (searchedTeamObject != null) {
                if (NetworkUtil.isOnline()) {
                    // Only one loader is shown: the team edition view if it is visible, else the
                    // private files list if it is visible, else the activity loader.
                    if((mTeamEditionMainFragment!=null) && mTeamEditionMainFragment.isVisible()) {
                        mTeamEditionMainFragment.showLoaderView();
                    }else if((mPrivateFilesListFragment!=null) && (mPrivateFilesListFragment.isVisible())){
                        mPrivateFilesListFragment.onTeamSwitchStarted();
                    }else{
                        visibleLoader();
                    }
                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch 1-----");
                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector teamDriveApiConnectorObj) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch 2-----");
                            Single.just(searchedTeamObject).flatMap(new Function<Team, SingleSource<Team>>() {
                                @Override
                                public SingleSource<Team> apply(Team teamObj) throws Exception {
                                    // The team is read back from the local database by id so that
                                    // the locally stored copy is what gets marked and saved.
                                    Team tempTeamObj = TeamLoader.getTeamObject("id = ?", new String[]{teamObj.getId()});
                                    // A failure to mark the team as preferred is only logged, so
                                    // the save below still runs.
                                    try {
                                        tempTeamObj.markAsPreferred(true);
                                    } catch (Exception e) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch markAsPreferred Exception:" + e.toString());
                                    }
                                    // The save call is synchronous, so it runs on the io thread
                                    // chosen by subscribeOn further down.
                                    return Single.just(teamDriveApiConnectorObj.getTeamStore().save(tempTeamObj).response);
                                }
                            }).doOnSuccess(new Consumer<Team>() {
                                @Override
                                public void accept(Team teamObj) throws Exception {
                                    // "-1" is used as the id when no preferred team is stored yet,
                                    // so the two updates below match no row.
                                    String prefTeamId = "-1";
                                    if (ZDocsPreference.instance.getPreferredTeamID() != null) {
                                        prefTeamId = ZDocsPreference.instance.getPreferredTeamID();
                                    }
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE:" + prefTeamId);
                                    DataBaseManager.getInstance().updateQuery("table_team_info", "isPreferred", false, "id = ? ", prefTeamId);
                                    DataBaseManager.getInstance().updateSingleIntRecord("table_team_info", "isPreferred", 0, "id = ? ", new String[]{prefTeamId});

                                    List<Team> teamObjList = TeamLoader.getTeamsList(null,null);
                                    if(teamObjList!=null) {
                                        for (Team teamObjToUpdate : teamObjList) {
                                            teamObjToUpdate.isPreferred = false;
                                            TeamLoader.insertOrUpdateTeamObject(teamObjToUpdate);
                                        }
                                    }
                                    // Marks the team's users as not fetched, so they are loaded
                                    // again for the new team.
                                    ZDocsPreference.instance.isTeamAllUserFetched(false);
                                    TeamLoader.insertOrUpdateTeamObject(teamObj);
                                    // Must run before the UI block below, which reads the
                                    // preferred team name from preferences.
                                    ZDocsPreference.instance.saveTeamPreference(teamObj.name, teamObj.getId());
                                    // The public team folder capability is stored only when the
                                    // server returns it. Otherwise the stored value is left
                                    // unchanged.
                                    if ((teamObj.getCapabilities() != null) && (teamObj.getCapabilities().getCanCreatePublicWorkspace() != null)) {
                                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObj.name, teamObj.getId(), teamObj.getCapabilities().getCanCreatePublicWorkspace());
                                    }
                                    // Needed because this doOnSuccess runs on the io thread, not
                                    // the main thread.
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                                            updateNavigationInitial();
                                            setNavigationCurrentTeamName(ZDocsUserPreference.instance.getUserEmailID());
                                        }
                                    });
                                }
                            }).flatMap(new Function<Team, SingleSource<List<Workspace>>>() {
                                @Override
                                public SingleSource<List<Workspace>> apply(Team teamObj) throws Exception {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch TYPE_TEAM_SWITCH Workspace----");
                                    // Workspaces are fetched for the team returned by the save,
                                    // through that team's store.
                                    return Single.just((List) teamDriveApiConnectorObj.getStore(teamObj).findAll("workspaces").response);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Workspace>>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    // Added to the activity's composite so the chain can be
                                    // disposed with the activity.
                                    compositeDisposable.add(disposable);
                                }

                                @Override
                                public void onSuccess(final List<Workspace> workspaceList) {
                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch TYPE_TEAM_SWITCH onSuccess:" + workspaceList.size());
                                    // Stored workspace rows matching the searched team's id are
                                    // deleted before the fetched list is inserted.
                                    DataBaseManager.getInstance().deleteRecord("table_workspace_info",new String[]{"id"},new String[]{ searchedTeamObject.getId()});

                                    WorkSpaceLoader.insertWorkspaceListCallBack(workspaceList)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(Disposable disposable) {
                                                    compositeDisposable.add(disposable);
                                                }

                                                @Override
                                                public void onComplete() {
                                                    PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch TYPE_WORKSPACE onComplete:" + workspaceList.size());
                                                    // Only workspaces the user is part of are passed to
                                                    // the navigation list. The database still receives
                                                    // the full list.
                                                    List<Workspace> tempWorkspaceList = new ArrayList<>();
                                                    for (Workspace workspace : workspaceList) {
                                                        if (workspace.getIsPartof()) {
                                                            tempWorkspaceList.add(workspace);
                                                        }
                                                    }
                                                    mNavigationMenuFragment.notifyListView(9, tempWorkspaceList, 2);

                                                    // The team edition view is created on first use if
                                                    // it does not exist yet.
                                                    if (mTeamEditionMainFragment == null) {
                                                        initTeamEdition();
                                                    }
                                                    // A workspace from a notification takes priority.
                                                    // Without one, the private space is opened instead.
                                                    if (mNotificationWorkspaceObject != null) {
                                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch WS Name ToLoad:" + mNotificationWorkspaceObject.name + ":" + mNotificationWorkspaceObject.getIsPartof());
                                                        loadWorkspaceOnTeamSwitch(null, mNotificationWorkspaceObject);
                                                        if (mNotificationWorkspaceObject.getIsOrgTeamFolder()) {
                                                            openORGFolderInNavigation();
                                                        }
                                                    } else {
                                                        loadPrivateSpace(11, 0);
                                                        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch WS To Load NULL--------");
                                                    }

                                                    // The searched file is opened only when both the
                                                    // file and its breadcrumbs were passed in.
                                                    if ((searchedFilesObj != null) && (searchBreadCrumbsList != null)) {
                                                        loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable error) {
                                                    // Errors here and below are only logged.
                                                    PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch onError 1:" + error.toString());
                                                }
                                            });
                                }

                                @Override
                                public void onError(Throwable error) {
                                    PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch onError 2:" + error.toString());
                                }
                            });
                        }

                        @Override
                        public void onError(Exception error) {
                            super.onError(error);
                            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch onError 3:"+error.toString());
                        }
                    });
                }
            }
        } catch(Exception e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG,getClass().getName(), "-----Check MainActivity onEnterpriseTeamSwitch Exception:"+e.toString());
        }
    }

    /**
     * Walks each breadcrumb's parent chain to find the root folder (base parent "-1") and its
     * direct child. When that child is named MYSPACE_LIBRARY, the private files list is opened for
     * the searched file. Root entries must come before their children, because a child is matched
     * only once mainFolderResourceId is set. That value carries over from one breadcrumb to the
     * next.
     */
    private void parseBreadCrumbs(List<BreadCrumbs> crumbsList) {
        // A null or empty list is only logged.
        if((crumbsList!=null) && (!crumbsList.isEmpty())) {
            String mainFolderResourceId = null;
            String subFolderLastResourceId = null;
            for (BreadCrumbs breadCrumbObj : crumbsList) {
                List<ParentId> parentIDList = breadCrumbObj.getParentId();
                PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity parseBreadCrumbs Size:" + crumbsList.size() + ":" + parentIDList.size() + ":" + crumbsList.get(0).getType());
                int index = 0;
                int listSize = parentIDList.size();
                for (ParentId parentIDObj : parentIDList) {
                    if (parentIDObj.getBaseParentId().equalsIgnoreCase("-1")) {
                        mainFolderResourceId = parentIDObj.getResourceId();
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity parseBreadCrumbs Team Details:" + parentIDObj.getName() + ":" + index + ":" + listSize);
                    } else if (mainFolderResourceId != null && parentIDObj.getBaseParentId().equalsIgnoreCase(mainFolderResourceId)) {
                        subFolderLastResourceId = parentIDObj.getResourceId();
                        PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity parseBreadCrumbs Workspace Details:" + parentIDObj.getName() + ":" + index + ":" + listSize);
                        if(parentIDObj.getName().equalsIgnoreCase("MYSPACE_LIBRARY")) {
                            // navigation option depends on the organization type; -1 when none applies
                            int workspaceOption;
                            int orgType = ZDocsUserPreference.instance.getOrganizationType();
                            // Hard links open tab 0 and soft links open tab 1. The option depends
                            // on the organization type: for a hard link, type 2 gives 4 and type 3
                            // gives 3; for a soft link, type 2 gives 5 and type 3 gives 4; any
                            // other type gives -1. Any other link type opens nothing.
                            if (breadCrumbObj.getLinkType().equalsIgnoreCase("HARDLINK")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseBreadCrumbs Workspace Details HARD_LINK-------");
                                if(orgType == 2){
                                    workspaceOption = 4;
                                }else if(orgType == 3){
                                    workspaceOption = 3;
                                }else {
                                    workspaceOption = -1;
                                }
                                onPrivateFilesListClick(null, 0, searchedFilesObj, workspaceOption, crumbsList, false);
                            } else if (breadCrumbObj.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseBreadCrumbs Workspace Details SOFT_LINK-------");
                                if(orgType == 2){
                                    workspaceOption = 5;
                                }else if(orgType == 3){
                                    workspaceOption = 4;
                                }else {
                                    workspaceOption = -1;
                                }
                                onPrivateFilesListClick(null, 1, searchedFilesObj, workspaceOption, crumbsList, false);
                            }
                        }
                    } else {
                        // Entries below the workspace level are only counted for the log. index
                        // changes only here.
                        if (subFolderLastResourceId != null) {
                            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity parseBreadCrumbs SubFolder Details:" + parentIDObj.getName() + ":" + index + ":" + listSize);
                            index++;
                            parentIDObj.getResourceId();
                        }
                    }
                }
            }
        }else{
            PrintLogUtils.getInstance().printLog(1,getClass().getName(), "-----Check MainActivity parseBreadCrumbs NULL-----------");
        }
    }

    @Override
    public void onSuccessAPIObject(Object mObject, boolean isInsertAPI, int id) {
        // A null result is ignored for every id.
        if (mObject == null) return;
        switch (id) {
            // team folder details: store it, fetch its permission and refresh the views
            case 60:
                Workspace workspaceObj = (Workspace)mObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObject TYPE_WORKSPACE_OBJECT Workspace Name:" + workspaceObj.name + ":" + workspaceObj.getWorkspaceId() + ":" + workspaceObj);

                // The workspace is stored before the permission request. The permission result
                // returns to this activity under id 28.
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceObj);
                // A final copy is needed for the anonymous callback, because workspaceObj is
                // shared by the switch and reassigned in case 54.
                final Workspace finalWorkspaceObj = workspaceObj;
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector teamDriveApiConnectorObj) {
                        DocsSdkApiFetch.getWorkspacePermission(finalWorkspaceObj, MainActivity.this,
                                28, teamDriveApiConnectorObj);
                    }
                });
                mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                mNavigationMenuFragment.onRefresh();
                break;

            // workspace of a clicked file: store it and fetch its permission
            case 54:
                workspaceObj = (Workspace)mObject;
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObject TYPE_WORKSPACE_OBJECT Workspace Name:" + workspaceObj.name + ":" + workspaceObj.getWorkspaceId());

                final Workspace workspaceObjFinal = workspaceObj;
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspaceObj);
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector teamDriveApiConnectorObj) {
                        DocsSdkApiFetch.getWorkspacePermission(workspaceObjFinal, MainActivity.this,
                                28, teamDriveApiConnectorObj);
                    }
                });
                break;

            // current device state: log out when the device was removed or blocked
            case 125:
                final Devices deviceObj = (Devices) mObject;
                // The device is stored whatever its status, before the logout check.
                DevicesLoader.Companion.insertOrUpdateDeviceObject(deviceObj);
                if((deviceObj.getStatus() == 3) || (deviceObj.getStatus() == 5)){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT:" + deviceObj.getDeviceName() + ":" + deviceObj.getStatus() + ":" + deviceObj.getId());
                    showLogoutAlert(R.string.admin_removed_your_device);
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObject CURRENT_DEVICE_MANAGEMENT default:" + deviceObj.getDeviceName() + ":" + deviceObj.getStatus() + ":" + deviceObj.getId());
                }
                break;

            // searched file
            case 50:
                searchedFilesObj=(Files)mObject;
                onSearchFileObject(searchedFilesObj);
                break;

            // team switch
            case 62:
                onSuccessTeamSwitch((Team) mObject);
                break;

            // organization switch
            case 136:
                final Organization organizationObject = (Organization) mObject;
                PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MainActivity onSuccessAPIObject TYPE_SWITCH_ORGANIZATION Name:"+organizationObject.name+":"+organizationObject.isLastViewed+":"+organizationObject.getOrganizationType());
                // The organization is stored before the switch handling runs.
                OrganizationLoader.insertOrUpdateOrganizationObject(organizationObject, false);
                onSuccessTeamSwitch(organizationObject);
                break;

            // enterprise license
            case 127:
                if (mObject instanceof License) {
                    mLicenseObject =(License) mObject;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense onSuccessAPIObject ENTERPRISE_LICENSE:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry() + ":" + mLicenseObject.getResourceId()+":"+mLicenseObject.getLicenseId());
                    LicenseLoader.insertOrUpdateLicenseObject(mLicenseObject);
                    ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
                    ZDocsPreference.instance.setUserLicensePlanType(mLicenseObject.getPlanType());
                    // The expired dialog shows for a suspended license with negative remaining
                    // days, or for plan type 0 whatever its status.
                    if((mLicenseObject.getRemainingDaysForLicenseExpiry() <0) && (mLicenseObject.getDisplayStatus() != null) && (mLicenseObject.getDisplayStatus().equalsIgnoreCase("SUSPEND"))){
                        showLicenseExpiredDialog();
                    }else if(mLicenseObject.getPlanType() == 0){
                        showLicenseExpiredDialog();
                    }
                }
                // Runs even when the result is not a License. It uses the same fetch id, 108, as
                // the team license case.
                APIFetchLoader.insertApiFetchID("license","license",108);
                break;

            // team license; -12345 is the stored plan type before any license was saved
            case 108:
                if (mObject instanceof License) {
                    mLicenseObject =(License) mObject;
                   // The license is accepted on first load (no plan type saved yet), or when the
                   // saved plan type is non-negative and equal to the new one. Any other value,
                   // including a plan change, shows the updated-license dialog. This case does not
                   // save the new plan type.
                   if(ZDocsPreference.instance.getUserLicensePlanType() == -12345){
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense onSuccessAPIObject TEAM_LICENSE 1:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry()+":"+mLicenseObject.getPlanType()+":"+ ZDocsPreference.instance.getUserLicensePlanType());
                       onSuccessAPILicenseObject(mLicenseObject);
                   }else if((ZDocsPreference.instance.getUserLicensePlanType() >= 0) && (ZDocsPreference.instance.getUserLicensePlanType() == mLicenseObject.getPlanType())){
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense onSuccessAPIObject TEAM_LICENSE 2:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry()+":"+mLicenseObject.getPlanType()+":"+ ZDocsPreference.instance.getUserLicensePlanType());
                       onSuccessAPILicenseObject(mLicenseObject);
                   }else{
                       PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense onSuccessAPIObject TEAM_LICENSE 3:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry()+":"+mLicenseObject.getPlanType()+":"+ ZDocsPreference.instance.getUserLicensePlanType());
                       showLicenseUpdatedDialog();
                   }
               }
                APIFetchLoader.insertApiFetchID("license","license", 108);
                break;
        }
    }

}
