package com.zoho.work.drive.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.applock.WdAppLock;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.receivers.DownloadBroadcastReceiver;
import com.zoho.work.drive.receivers.MDMReceiver;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen hosting the navigation drawer and the team folder fragment. It also receives API
 * results and errors through the listener interfaces it implements.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    public DrawerLayout mDrawerLayout;

    private int mUserEditionType = -1;

    public TeamFolderMainFragment mTeamFolderMainFragment;

    public NavigationMainFragment mNavigationMenuFragment;


    /**
     * Shows the device-removed logout alert when the logout broadcast arrives. The alert is posted
     * to the UI thread because it touches views.
     */
    private final BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            runOnUiThread(() -> showLogoutAlert(R.string.admin_removed_your_device, false, 1));
        }
    };
    private final BroadcastReceiver downloadReceiver = new DownloadBroadcastReceiver(this);
    private final BroadcastReceiver mdmReceiver = new MDMReceiver();

    /**
     * Reacts only to intents that carry "uploadStatus". Any other upload broadcast is ignored.
     */
    private final BroadcastReceiver mUploadBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("uploadStatus")) {
                int status = intent.getIntExtra("uploadStatus", -1);
                // 8: upload failed because the storage limit was exceeded
                if (status == 8) {
                    showStorageLimitAlertDialogue();
                }

            }
        }
    };


    /**
     * Applies the result of a team or organization switch, branching on the organization type
     * stored in preferences. The logs label the cases PERSONAL (1), ENTERPRISE (3) and TEAM (2).
     * Any other type is only logged.
     */
    private void onSuccessTeamSwitch(Object resultObject) {
        Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH Team Name--------", this.getClass().getSimpleName());
        // This must be read before DeleteApiFetchTable() on the next line. Once the table is
        // cleared the check could no longer see the earlier fetch, and the enterprise team list
        // below would be refetched every time.
        boolean teamUserExists = APIFetchLoader.isPagingIDExists("table_team_info", "table_team_info", 1211);
        APIFetchLoader.DeleteApiFetchTable();
        switch (ZDocsUserPreference.instance.getOrganizationType()) {
            case 1:
                Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH PERSONAL-----", this.getClass().getSimpleName());
                checkForAllTeamUsers();
                break;
            case 3:
                // Falls back to "-1" so the update queries below never receive a null selection
                // argument.
                final String currTeamId = ZDocsPreference.instance.getPreferredTeamID() != null ? ZDocsPreference.instance.getPreferredTeamID() : "-1";
                Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE:" + currTeamId, this.getClass().getSimpleName());
                DataBaseManager.getInstance().updateQuery("table_team_info", "isPreferred", false, "id = ? ", currTeamId);
                DataBaseManager.getInstance().updateSingleIntRecord("table_team_info", "isPreferred", 0, "id = ? ", new String[]{currTeamId});
                // Clears the preferred flag on every stored team. The selected team is written
                // after this loop, so the loop cannot overwrite it.
                List<Team> teamList = TeamLoader.getTeamsList(null, null);
                if (teamList != null) {
                    for (Team team : teamList) {
                        team.isPreferred = false;
                        TeamLoader.insertOrUpdateTeamObject(team);
                    }
                }
                // Resets the all-users flag so the user list is fetched again for the new team.
                ZDocsPreference.instance.isTeamAllUserFetched(false);
                if (resultObject instanceof Team) {
                    Team currentTeam = ((Team) resultObject);
                    TeamLoader.insertOrUpdateTeamObject(currentTeam);
                    ZDocsPreference.instance.saveTeamPreference(currentTeam.name, currentTeam.getId());
                    if (currentTeam.getCapabilities() != null && currentTeam.getCapabilities().getCanCreatePublicWorkspace() != null) {
                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(currentTeam.getCapabilities().getCanCreatePublicWorkspace());
                    }
                    updateNavigationInitial();
                    setNavigationCurrentTeamName(ZDocsUserPreference.instance.getUserEmailID());
                    if (mTeamFolderMainFragment != null) {
                        mTeamFolderMainFragment.showLoaderView();
                    }
                    // When online, workspaces come from the API through this activity as listener.
                    // When offline, they come from the local table, limited to rows for this team
                    // with is_partof > 0.
                    if (NetworkUtil.isOnline()) {
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace Name:" + currentTeam.name + ":" + currentTeam.getId(), getClass().getSimpleName());
                                ZDocsPreference.instance.setLastViewedItemType(45);
                                DocsSdkApiFetch.getWorkSpaceListListener(currentTeam, MainActivity.this, 9, connector);

                            }
                        });
                    } else {
                        Single<ArrayList<Workspace>> workspaceLoaderList = WorkSpaceLoader.getWorkSpaceListCallBack(WorkSpaceLoader.getCursor("id = ? AND is_partof > ? ", new String[]{currentTeam.getId(), "0"}));
                        // The query runs on the io scheduler and the result is delivered on the
                        // main thread, because onSuccess touches fragments and the drawer.
                        workspaceLoaderList.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is kept in compositeDisposable so it is
                                // disposed together with the activity's other subscriptions.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(ArrayList<Workspace> workspaceList) {
                                if (mNavigationMenuFragment != null) {
                                    Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace List:" + workspaceList.size(), getClass().getSimpleName());
                                    loadRequiredWorkspace(workspaceList, currentTeam.getId(), false);
                                }
                                // The drawer opens even when the navigation fragment is absent and
                                // no workspace was loaded.
                                onDrawerOpen();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed offline load is only logged. The loader has already
                                // been hidden by the synchronous hideLoader() at the end of this
                                // method.
                                Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH ENTERPRISE Workspace List onError:" + e, getClass().getSimpleName(), 3);
                            }
                        });
                    }
                    // The enterprise team list is requested only when online, when no earlier
                    // fetch was recorded, and when an enterprise ID is known.
                    if (NetworkUtil.isOnline() && !teamUserExists && ZDocsUserPreference.instance.getEnterpriseID() != null) {
                        Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch ENTERPRISE get Team Listing-----", this.getClass().getSimpleName(), 3);
                        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                // The enterprise ID is read again inside the callback because the
                                // connector arrives asynchronously. The request is skipped if the
                                // ID became null in the meantime.
                                String enterpriseID = ZDocsUserPreference.instance.getEnterpriseID();
                                if (enterpriseID != null) {
                                    DocsSdkApiFetch.getEnterpriseTeamList(enterpriseID, connector, MainActivity.this, 104);
                                }
                            }
                        });
                    }
                    // Unlike the two fetches above, the team users fetch is started whether or not
                    // the device is online.
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            InitialApiFetch.getEnterpriseTeamUsersList((Team) resultObject, connector);
                        }
                    });
                }
                break;
            case 2:
                if (resultObject instanceof Organization) {
                    // Remote keys, the workspace selection, all tables and user roles are cleared.
                    // As a result, no state from the previous organization remains after the
                    // switch.
                    FileDbHandler.INSTANCE.clearRemoteKeys();
                    Organization selectedOrganization = ((Organization) resultObject);
                    Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH TEAM-----", this.getClass().getSimpleName());
                    ZDocsPreference.instance.saveTeamPreference(selectedOrganization.name, selectedOrganization.getId());
                    // The nulls and -1 clear any workspace selected under the previous
                    // organization.
                    ZDocsPreference.instance.saveWorkSpacePreference(null, null, null, false, -1, false);
                    if (selectedOrganization.getCapabilities() != null && selectedOrganization.getCapabilities().getCanCreatePublicWorkspace() != null) {
                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(selectedOrganization.getCapabilities().getCanCreatePublicWorkspace());
                    }

                    Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH TEAM deleteAllTable-------", this.getClass().getSimpleName());
                    DataBaseManager.getInstance().deleteAllTable(false);
                    DocsUserRolesLoader.deleteUserRoleTable();
                    getUserDetails(null, null);
                    ZDocsPreference.instance.isTeamAllUserFetched(false);
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                            InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), connector);
                        }
                    });
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check MainActivity onSuccessTeamSwitch TYPE_TEAM_SWITCH default:" + mUserEditionType, this.getClass().getSimpleName());
        }
        // This runs for every organization type, right after the asynchronous work is started. The
        // loader is therefore hidden before those callbacks complete.
        hideLoader();
    }


    @Override
    public void onSDKException(Throwable e, String msg, int type) {
        // The token is checked for every exception, before the type is dispatched.
        DocsSdkApiFetch.validatingOAuthToken(e);
        // msg must not be null, since equalsIgnoreCase is called on it here and below. The toast
        // is suppressed only for the invalid-token message.
        if (!msg.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
        }
        switch (type) {
            case 136:
                Logger.INSTANCE.print("-----Check MainActivity onSDKException TYPE_SWITCH_ORGANIZATION:" + type + ":" + msg, this.getClass().getSimpleName(), 3);
                AppticsEvents.INSTANCE.addEvent(ZAEvents.organization.organization_switch_failed);
                hideLoader();
                break;
            case 108:
            case 127:
                Logger.INSTANCE.print("-----Check MainActivity checkUserLicense onSDKException TYPE_TEAM_LICENSE:" + type + ":" + msg, this.getClass().getSimpleName(), 3);
                // Types 108 and 127 both record the same "license" fetch entry under 108.
                APIFetchLoader.insertApiFetchID("license", "license", 108);
                break;
            case 44:
            case 62:
                Logger.INSTANCE.print("-----Check MainActivity onSDKException TYPE_TEAM_SWITCH:" + type + ":" + msg, this.getClass().getSimpleName(), 3);
                break;
            case 999:
                hideLoader();
                break;
            case 125:
                // Only a NullPointerException forces the device-removed logout alert. An
                // unauthorized message is only recorded as an event.
                if (e instanceof NullPointerException) {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onSDKException TYPE_CURRENT_DEVICE_MANAGEMENT 1:" + type + ":" + msg + ":" + e, this.getClass().getSimpleName(), 3);
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.NullPointer_SDKException);
                    showLogoutAlert(R.string.admin_removed_your_device, true, 7);
                } else if (msg.equalsIgnoreCase("Unauthorized access")) {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onSDKException TYPE_CURRENT_DEVICE_MANAGEMENT 2:" + e, this.getClass().getSimpleName(), 3);
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.SDKException_unauthorized_access);
                } else {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onSDKException TYPE_CURRENT_DEVICE_MANAGEMENT 3:" + e, this.getClass().getSimpleName(), 3);
                }
                break;
            default:
                // For an unauthorized message with a signed-in user, the IAM SDK decides whether
                // to log out. Both callbacks only log.
                if (msg.equalsIgnoreCase("Unauthorized access") && IAMOAuth2SDK.getInstance(MainActivity.this).getCurrentUser() != null) {
                    IAMOAuth2SDK.getInstance(MainActivity.this).checkAndLogout(IAMOAuth2SDK.getInstance(MainActivity.this).getCurrentUser(), new CheckAndLogoutCallBack() {
                        @Override
                        public void logoutUser() {
                            Logger.INSTANCE.print("-----Check MainActivity onSDKException default logoutUser----", getClass().getSimpleName(), 3);
                        }

                        @Override
                        public void retainUser(IAMToken iamToken) {
                            Logger.INSTANCE.print("-----Check MainActivity onSDKException default retainUser----", getClass().getSimpleName(), 3);
                        }
                    });
                } else {
                    Logger.INSTANCE.print("-----Check MainActivity onSDKException default:" + type + ":" + msg, this.getClass().getSimpleName(), 3);
                }
                break;
        }
        // Runs after every exception type, including those already handled above.
        IAMOAuthToken.INSTANCE.validatingZohoOAuthToken(msg, this, this);
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button opens the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            onDrawerOpen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDrawerClose() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The organization type is read once and cached; -1 means it has not been read yet. For type 3
     * the ORG folder is opened in the navigation before the drawer is shown.
     */
    @Override
    public void onDrawerOpen() {
        if (mUserEditionType == -1) {
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        }
        if (mUserEditionType == 3) {
            openORGFolderInNavigation(0, true);
        }
        closeTeamNavigation();
        mDrawerLayout.openDrawer(GravityCompat.START);
    }


    /**
     * Unlike onSDKException, type 999 here clears the user's data and returns to the login screen.
     * Types 44, 62, 108, 127 and 125 leave the loader visible; only 999 and default hide it.
     */
    @Override
    public void onApiException(Throwable e, int type) {
        DocsSdkApiFetch.validatingOAuthToken(e);
        switch (type) {
            case 44:
            case 62:
                Logger.INSTANCE.print("-----Check MainActivity onApiException TYPE_TEAM_SWITCH:" + type + ":" + e, this.getClass().getSimpleName(), 3);
                break;
            case 108:
            case 127:
                Logger.INSTANCE.print("-----Check MainActivity onApiException TYPE_TEAM_LICENSE:" + type + ":" + e, this.getClass().getSimpleName(), 3);
                APIFetchLoader.insertApiFetchID("license", "license", 108);
                break;
            case 999:
                hideLoader();
                LoginUtil.clearDataAndShowLoginScreen(MainActivity.this, MainActivity.this, true, 1, true);
                break;
            case 125:
                // A NullPointerException without a message skips this branch and falls through to
                // the checks below.
                if (e.getMessage() != null && e instanceof NullPointerException) {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onApiException TYPE_CURRENT_DEVICE_MANAGEMENT 3:" + e, this.getClass().getSimpleName(), 3);
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.NullPointer_APIException);
                    showLogoutAlert(R.string.admin_removed_your_device, true, 8);
                } else if (e.getLocalizedMessage() != null && e.getLocalizedMessage().equalsIgnoreCase("Unauthorized access")) {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onApiException TYPE_CURRENT_DEVICE_MANAGEMENT 1:" + e, this.getClass().getSimpleName(), 3);
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.ApiException_unauthorized_1);
                } else if (e.getMessage() != null && e.getMessage().equalsIgnoreCase("Unauthorized access")) {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onApiException TYPE_CURRENT_DEVICE_MANAGEMENT 2:" + e, this.getClass().getSimpleName(), 3);
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.ApiException_unauthorized_2);
                } else {
                    Logger.INSTANCE.print("-----onForceLogoutApp() called - onApiException TYPE_CURRENT_DEVICE_MANAGEMENT 4:" + e, this.getClass().getSimpleName(), 3);
                }
                break;
            default:
                Logger.INSTANCE.print("-----Check MainActivity onApiException default:" + type + ":" + e, this.getClass().getSimpleName(), 3);
                hideLoader();
                break;
        }
    }


    /**
     * Download, logout, upload and restriction receivers are registered locally each time the
     * activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(downloadReceiver, new IntentFilter("com.zoho.work.drive.workers.DownloadWorker"));
        localBroadcastManager.registerReceiver(wmsLogoutReceiver, new IntentFilter("com.zoho.work.drive.logout"));
        localBroadcastManager.registerReceiver(mUploadBroadCastReceiver, new IntentFilter("com.zoho.work.drive.uploadService"));
        localBroadcastManager.registerReceiver(mdmReceiver, new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras are parsed only when the new intent carries them.
        if (intent != null && intent.getExtras() != null) {
            parseBundleObject(intent.getExtras());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // wsChangeReceiver is registered here and unregistered in onPause. The two calls must stay
        // paired, or a resume without a pause would register it twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("workspace_change_service");
        registerReceiver(wsChangeReceiver, intentFilter);

        // When MDM enforces a passcode, app-lock onboarding is launched on every resume.
        if (ZFCMPreference.instance.getMdmEnforcePasscode()) {
            WdAppLock.INSTANCE.launchOnboarding(this);
        }

        RestrictionsManager myRestrictionsMgr = (RestrictionsManager)
                getSystemService(android.content.Context.RESTRICTIONS_SERVICE);

        // Managed restrictions are re-read on each resume, so changes made while the app was in
        // the background are saved.
        Bundle restrictionsBundle = myRestrictionsMgr.getApplicationRestrictions();
        ZFCMPreference.instance.saveMDMRestriction(restrictionsBundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterWSChangeReceiver();
    }


}
