package com.zoho.work.drive.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.BreadCrumbs;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Notification;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.OfflineData;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fragments.ManageWorkspaceFragment;
import com.zoho.work.drive.fragments.OfflineFilesFragment;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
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
import com.zoho.work.drive.model.DocsNotification;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.AppLockSettings;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.widgets.CircleImageView;
import com.zoho.zanalytics.inappupdates.AppUpdateAlert;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener,
        IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface {
    private IActivityFragMenuListener iActivityFragMenuListener;
    private FrameLayout mDrawerFrameLayout;
    public TeamEditionMainFragment mTeamEditionMainFragment;
    /**
     * Stays -1 until an edition type is assigned. The check in onCreate treats -1 like any
     * non-personal edition.
     */
    private int mUserEditionType = -1;
    private int licencePlanType = -1;
    public Toolbar toolbar;
    public DrawerLayout mDrawerLayout;
    public int[] dialogSelectedPos = new int[]{0, 0};
    private FrameLayout mTeamFragmentContainer;
    public String fileSortOrder;
    private Workspace mNotificationWorkspaceObject = null;
    private CircleImageView navigationAvatarImage = null;
    public NavigationMainFragment mNavigationMenuFragment;
    private OfflineFilesFragment mOfflineFilesListFragment;
    private PrivateFilesListFragment mPrivateFilesListFragment;
    private AlertDialogBuilder alertDialogBuilder;
    private Notification notificationObject = null;
    private boolean isFromSearchFolderTap = false;
    private DocsNotification mDocsNotificationObject = null;
    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;
    private List<BreadCrumbs> searchBreadCrumbsList = null;
    private Files searchedFilesObj;
    private Object mSelectedFilterObject;
    private View headerView;
    private View lottieLoaderView;
    private TextView navigationHeaderTeamInitial;
    private AppUpdateAlert appUpdateAlert = null;
    private TextView currentTeamName;
    private FrameLayout toggleSettingsMenu;
    private Intent uploadDataIntent;
    private License mLicenseObject = null;
    private boolean isLicenseExpiredDialogShown = false;
    private BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posted through runOnUiThread so the logout dialog is always built on the UI thread.
            runOnUiThread(() -> showLogoutAlert(R.string.admin_removed_your_device));
        }
    };
    boolean isOrderByAscending = false;
    Team searchedTeamObject = null;
    public BroadcastReceiver wsChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null && ZDocsPreference.instance.getPreferredTeamID() != null) {
                // Refreshes the navigation list with workspaces of the preferred team where
                // is_partof > 0. Nothing happens if the broadcast has no extras or no preferred
                // team is set. subscribeOn still moves the query to io even though it is written
                // after observeOn.
                WorkSpaceLoader.getWorkSpaceListCallBack(WorkSpaceLoader.getCursor("id = ? AND is_partof > ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID(), "0"}))
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<ArrayList<Workspace>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked in compositeDisposable so this subscription can be disposed
                        // along with the activity's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ArrayList<Workspace> workspaceList) {
                        if (workspaceList != null && mNavigationMenuFragment != null) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver Workspace List:" + workspaceList.size());
                            mNavigationMenuFragment.notifyListView(9, workspaceList, 3);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver Workspace List NULL--------");
                        }
                        boolean isWorkSpaceChanged = false;
                        if (bundle.containsKey("is_workspace_changed")) {
                            isWorkSpaceChanged = bundle.getBoolean("is_workspace_changed");
                        }
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver Workspace isWorkSpaceChanged:" + isWorkSpaceChanged);
                        if (isWorkSpaceChanged) {
                            // Defaults to true when the key is missing. The value is only logged.
                            boolean isWsAvailable = bundle.getBoolean("is_workspace_available", true);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver isWsAvailable:" + isWsAvailable);
                            // The ID is checked in the bundle but read from the intent at click
                            // time; both refer to the same extras. The dialog is delayed one
                            // second and cannot be cancelled, so switching happens only after the
                            // user taps OK.
                            if (bundle.containsKey("workspace_id")) {
                                // Let the list refresh settle before telling the user about the switch
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(MainActivity.this).setCancelable(false)
                                                .setMessage(R.string.team_folder_switched)
                                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        String workspaceId = intent.getStringExtra("workspace_id");
                                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver AlertDialogBuilder Workspace ID:" + workspaceId);
                                                        // The workspace may have been removed locally by the
                                                        // time OK is tapped, so a null result only logs and
                                                        // does not switch.
                                                        Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceId});
                                                        if (workspaceObject != null) {
                                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver AlertDialogBuilder Workspace Name:" + workspaceObject.name);
                                                            onWorkSpaceSelection(1, null, workspaceObject, getResources().getString(R.string.tag_workspace_fragment), true, false);
                                                        } else {
                                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver AlertDialogBuilder Workspace NULL------");
                                                        }
                                                    }
                                                }).show();
                                    }
                                }, 1000);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver Workspace ID NULL-------");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity onLoadFinished onError:" + e.toString());
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity BroadcastReceiver Bundle NULL-------");
            }
        }
    };
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                // The toast appears for any broadcast that has extras, even when no attachment
                // follows.
                Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.file_download_completed), Toast.LENGTH_LONG).show();
                if (intent.hasExtra("email_attachment")) {
                    // The attachment arrives as a Serializable File. Nothing is emailed when the
                    // entry is null.
                    File attachmentFile = (File) intent.getExtras().getSerializable("email_attachment");
                    if (attachmentFile != null) {
                        emailAsAttachment(attachmentFile);
                    }
                }
            }
        }
    };

    @Override
    public void onNetWorkStatus(boolean netWorkStatus) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity onNetWorkStatus:" + netWorkStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The version alert is checked before any intent extras are read.
        appUpdateAlert = new AppUpdateAlert(this, null);
        appUpdateAlert.checkAndShowVersionAlert();

        // A launch that carries a WorkspaceID stores it, with its name, as the workspace
        // preference. It also passes null to the selected-workspace preference before any views
        // load.
        if (getIntent().getStringExtra("WorkspaceID") != null) {
            String workSpaceId = getIntent().getStringExtra("WorkspaceID");
            String workSpaceName = getIntent().getStringExtra("WorkspaceName");
            ZDocsPreference.instance.saveWorkSpacePreference(null, workSpaceId, workSpaceName, false, -1, false);
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(null);
        }
        initAppLock();
        // workspaceObject is dereferenced at once, so callers must pass a non-null workspace. Only
        // the first visible TeamEditionMainFragment or ManageWorkspaceFragment is updated, because
        // the loop breaks after the first match.
        teamFolderDataUpdateListener = new OnTeamFolderDataUpdateListener() {
            @Override
            public void onTeamDataUpdate(Workspace workspaceObject, PexCrossProductMessageResponse pexCrossProductMessageResponse) {
                updateShortcut(workspaceObject.getWorkspaceId(), workspaceObject.name, workspaceObject);
                for(Fragment fragment : getVisibleFragments()){
                    if(fragment instanceof TeamEditionMainFragment){
                        ((TeamEditionMainFragment) fragment).updateToolBar(workspaceObject);
                        break;
                    }else if(fragment instanceof ManageWorkspaceFragment){
                        ((ManageWorkspaceFragment) fragment).updateWorkSpace(workspaceObject);
                        break;
                    }
                }
            }
        };
        loadInitialViews();
        parseBundleObject(getIntent().getExtras());

        // The license check runs only while no paging entry for "license" with type 108 exists.
        boolean isLicenseCalled = APIFetchLoader.isPagingIDExists("license", "license", 108);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense isLicenseCalled:" + isLicenseCalled + ":" + ZDocsPreference.instance.getUserLicensePlanType());
        if (!isLicenseCalled) {
            checkUserLicense();
        }

        // Edition type 1 skips both device management and offline migration. Any other value,
        // including the initial -1, runs both.
        if (mUserEditionType == 1) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity PERSONAL_EDITION don't call DeviceManagement------");
        }else
        {
            getDeviceManagementForCurrentDevice();
            /**
             * For Offline Migration
             */
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This value is only logged. The condition below queries the loader again.
                    boolean isOfflineIDsCalled = APIFetchLoader.isApiFetchIDExists("OFFLINE_ENABLED_TEAMIDS");
                    if(!ZDocsPreference.instance.isOfflineMigrationDone() && NetworkUtil.isOnline() && ZDocsPreference.instance.getPreferredTeamID() != null){
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity migrateOfflineFilesLoader isOfflineMigrationDone 1:" + ZDocsPreference.instance.isOfflineMigrationDone() + ":" + isOfflineIDsCalled);
                        migrateOfflineFilesLoader();
                    }
                    if(!APIFetchLoader.isApiFetchIDExists("OFFLINE_ENABLED_TEAMIDS")) {
                        getOfflineFolderEnabledTeamIDsFromAPI();
                    }
                }
            }, 3000);

        }
        // A notification receiver object takes priority over the workspace-created extras. Only
        // one of the two branches runs per launch.
        if (getIntent().getParcelableExtra("notification_receiver_object") != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity NOTIFICATION_RECEIVER_OBJECT - Starting NotificationActivity-----");
            startActivityForResult(new Intent(this, NotificationActivity.class), 102);
        } else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("pc_label_notifymsg_create_workspace") && getIntent().getExtras().containsKey("workspace_object")) {
            Workspace workspaceObject = (Workspace) getIntent().getExtras().getSerializable("workspace_object");
            if (workspaceObject != null) {
                // A newly created workspace opens only if it is public within the team and the
                // user is part of it. Otherwise the extras are ignored.
                if (workspaceObject.isPublicWithinTeam && workspaceObject.getIsPartof()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity NOTIFICATION_RECEIVER_OBJECT NOTIFICATION_CREATE_WORKSPACE:" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getRoleId());
                    onLoadWorkspaceFromOtherFragment(workspaceObject, false, 6);
                }
            }
        }
    }

    /**
     * Both reaching the attempt limit and choosing forgot PIN unregister the device with the same
     * code, 999, so both paths log the user out the same way.
     */
    private void initAppLock(){
        // Calling the Applock initialization
        AppLockSettings.getAppLockInstance(getApplication(),
                AppLockSettings.getI18NManagerForAppLock(),
                new AppLockSettings.AppLockSettingsListener() {
                    @Override
                    public void passwordONOrOff(boolean b) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity AppLock passwordONOrOff:" + b);
                    }

                    @Override
                    public void maxAttemptsReached(int noOfAttemptsLeft) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity AppLock maxAttemptsReached LOGOUT-----");
                        LoginUtil.unregisterDevice(MainActivity.this, MainActivity.this, false, 999);
                    }

                    @Override
                    public void forgotPin(int loginType) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity AppLock forgotPin LOGOUT-----");
                        LoginUtil.unregisterDevice(MainActivity.this, MainActivity.this, false, 999);
                    }
                });
    }
    /**
     * An OK token calls the API with the "Zoho-oauthtoken " prefix. The listed failure statuses
     * force a logout. Any other status, a null token, or a fetch failure is only logged or
     * ignored.
     */
    private void getOfflineFolderEnabledTeamIDsFromAPI() {
        IAMOAuth2SDK.getInstance(this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getOfflineFolderEnabledTeamIDsFromAPI onTokenFetchInitiated--------");
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                if (iamToken != null) {
                    switch (iamToken.getStatus()) {
                        case OK:
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getOfflineFolderEnabledTeamIDsFromAPI onTokenFetchComplete ExpiresIn:" + iamToken.getExpiresIn());
                            InitialApiFetch.getOfflineFolderEnabledTeamIDs("Zoho-oauthtoken " + iamToken.getToken());
                            break;
                        case token_limit_reached:
                        case one_auth_token_fetch_failure:
                        case UNAUTHORISED_USER:
                        case user_feedback:
                        case user_change_dc:
                        case unconfirmed_user_refresh_failed:
                            onForceLogoutApp(true);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getOfflineFolderEnabledTeamIDsFromAPI onTokenFetchFailed:" + iamErrorCodes + ":" + iamErrorCodes.name());
            }
        });
    }
    /**
     * Migrates only rows with is_file_migrated=0. An empty result marks the whole migration done.
     * A null result leaves the flag unset, so the check runs again on a later launch. A non-empty
     * list does not set the flag here, and each file is migrated separately.
     */
    private void migrateOfflineFilesLoader() {
        final List<OfflineFilesModel> offlineFilesList = OffLineFilesLoader.getOfflineFilesList("is_file_migrated=0",null);
        // A null list skips both the done flag and the network work.
        if(offlineFilesList !=null)
        {
            PrintLogUtils.getInstance().printLog(1, "", "-----Check MainActivity migrateOfflineFilesLoader Size:" + offlineFilesList.size());
            if(offlineFilesList.isEmpty()){
                ZDocsPreference.instance.saveIsOfflineMigrationDone(true);
            }else{
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    for (OfflineFilesModel offlineFilesModel : offlineFilesList)
                    {
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check MainActivity migrateOfflineFilesLoader:" + offlineFilesModel.getOfflineFileName() + ":" + offlineFilesModel.getOfflineFilePath());
                        onOfflineFilesLoaderMigration(offlineFilesModel.offlineFileID,offlineFilesModel.getOfflineFilePath(), zTeamDriveAPIConnector);
                    }
                }
            });
            }
        }
    }
    /**
     * Looks up one file by ID on the io scheduler and records it on the main thread as an offline
     * parent folder whose root parent is its own resource ID. A failed or empty lookup only logs,
     * so that row is not marked as migrated here. In RxJava 2, a null response makes Single.just
     * throw, which ends in onError.
     */
    private void onOfflineFilesLoaderMigration(String fileId, String downloadPath, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        Single.just(fileId).flatMap(new Function<String, SingleSource<Files>>() {
            @Override
            public SingleSource<Files> apply(String filesId) throws Exception {
                // Single.just evaluates find() inside apply, so the network call runs on the io
                // thread chosen by subscribeOn, not on the caller's thread.
                return Single.just(zTeamDriveAPIConnector.getFileStore().find(filesId).response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Files files) {
                // Status 4 and the parent-folder flag are set on the OfflineData before it is
                // attached to the file and stored.
                PrintLogUtils.getInstance().printLog(1, "", "-----Check MainActivity onOfflineFilesLoaderMigration File Name:" + files.name);
                OfflineData offLineData = new OfflineData();
                offLineData.setDownloadPath(downloadPath);
                offLineData.setIsOffline(true);
                offLineData.setOfflineStatus(4);
                offLineData.setIsOfflineParentFolder(true);
                offLineData.setRootParentID(files.getResourceId());
                files.setOfflineData(offLineData);
                // The file's own resource ID is passed as the root parent, matching
                // setRootParentID above, so it acts as the top of its offline tree.
                OfflineFoldersLoader.Companion.insertOrUpdateOfflineFilesObject(files, true, downloadPath, files.getResourceId());
                // Marks the source row as migrated only after the offline folder entry is written.
                OffLineFilesLoader.offlineFileMigration(files.getResourceId());
            }

            @Override
            public void onError(Throwable e) {
                PrintLogUtils.getInstance().printLog(3, "", "-----Check MainActivity onOfflineFilesLoaderMigration Throwable:" + e.toString());
            }
        });
    }

}
