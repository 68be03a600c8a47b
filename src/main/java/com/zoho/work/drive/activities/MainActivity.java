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
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import io.reactivex.functions.Consumer;
import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.model.PushNotificationModel;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.fragments.RecentAndFavouriteListFragment;
import com.zoho.work.drive.model.ZDocsLoggedUser;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import java.io.Serializable;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import com.zoho.work.drive.fragments.TeamDetailsFragment;
import com.zoho.work.drive.fragments.navigation.TeamLeftNavigationMenuFragment;
import com.zoho.work.drive.interfaces.NavigationTeamCloseListener;
import android.view.MenuItem;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Contacts;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.work.drive.database.loaders.ContactsLoader;
import androidx.fragment.app.FragmentTransaction;
import com.zoho.work.drive.interfaces.OnTeamFolderJoinListener;
import com.zoho.teamdrive.sdk.model.ParentId;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.database.loaders.FilesLoader;
import android.Manifest;
import android.content.pm.PackageManager;
import com.zoho.work.drive.interfaces.OnPermissionResultListener;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
import android.text.TextUtils;
import com.zoho.work.drive.utils.DocsUtil;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.teamdrive.sdk.model.Collaborators;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.WDSearchFilterModel;
import java.net.SocketTimeoutException;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.bottomsheets.SortByBottomSheet;
import com.zoho.work.drive.database.loaders.PermissionsLoader;
import com.zoho.work.drive.interfaces.ISortByListener;
import com.zoho.work.drive.model.SortByModel;
import io.reactivex.CompletableObserver;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.database.loaders.DocsUserRolesLoader;
import com.zoho.work.drive.iam.IAMOAuthToken;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.bottomsheets.OrganizationSwitchBottomSheet;
import com.zoho.work.drive.fragments.AllUnreadFilesListFragment;
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener;
import com.zoho.work.drive.model.wms.crossproductmessages.UnreadResourceJSONS;
import com.zoho.work.drive.viewer.ZipPreviewFragment;
import com.zoho.work.drive.viewer.offline.OfflineExoPlayerFragment;
import com.zoho.work.drive.viewer.offline.OfflineViewerFragment;
import java.util.Collections;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface {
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
    public String fileSortOrder = "desc";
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


    private void getDeviceManagementForCurrentDevice() {
        // The device object is fetched only when online and a device management ID is stored; in
        // every other case, including offline, the device is registered again for the current
        // user.
        if (NetworkUtil.isOnline() && ZFCMPreference.instance.getDeviceManagementID() != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getDeviceManagementForCurrentDevice:" + ZFCMPreference.instance.getDeviceManagementID());
                    DocsSdkApiFetch.getDeviceObject(ZFCMPreference.instance.getDeviceManagementID(), MainActivity.this, 125, connector);
                }
            });

        } else {
            User currentUser = UserLoader.getDocsCurrentUser();
            if (currentUser != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getDeviceManagementForCurrentDevice User Name:" + currentUser.getDisplayName() + ":" + currentUser.getId());
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        LoginUtil.registerDeviceManagement(MainActivity.this, currentUser, connector, new LoginUtil.IDeviceManagementListener() {
                            @Override
                            public void onDeviceManagementAPI(boolean isResponse, Devices devices) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDeviceManagementAPI:" + isResponse);
                            }
                        });
                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getDeviceManagementForCurrentDevice CurrentUser NULL-------");
            }
        }
    }


    private void checkUserLicense() {
        // Posted to the main looper so the dialogs shown below are always created on the UI
        // thread, whichever thread calls this method.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The edition type is read from preferences only on the first run; later calls
                // reuse the cached value even if the preference has changed.
                if(mUserEditionType == -1){
                    mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                }
                // This local shadows the field of the same name; the field is only updated when a
                // stored licence with a non-null remaining-day count is found, so a missing
                // licence leaves any earlier field value in place.
                License mLicenseObject = null;
                switch (mUserEditionType) {
                    // team license
                    case 2:
                        mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                        if (mLicenseObject != null && mLicenseObject.getRemainingDaysForLicenseExpiry() != null) {
                            MainActivity.this.mLicenseObject = mLicenseObject;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense TYPE_TEAM_LICENSE DB:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry() + ":" + mLicenseObject.getPlanType());
                            // Only a negative remaining-day count together with a display status
                            // of "SUSPEND" (any letter case) counts as expired; a negative count
                            // with any other status falls through to the plan type check.
                            if (mLicenseObject.getRemainingDaysForLicenseExpiry() < 0 && mLicenseObject.getDisplayStatus() != null && mLicenseObject.getDisplayStatus().equalsIgnoreCase("SUSPEND")) {
                                MainActivity.this.isLicenseExpiredDialogShown = true;
                                showLicenseExpiredDialog();
                            } else if (mLicenseObject.getPlanType() == 0) {
                                MainActivity.this.isLicenseExpiredDialogShown = true;
                                showLicenseExpiredDialog();
                            }else{
                                checkClientUserExpiryDate();
                            }
                        }else{
                            // A missing licence, or one with no remaining-day count, still goes
                            // through the guest-user expiry check.
                            checkClientUserExpiryDate();
                        }

                        // Once the expired dialog has been shown, the flag stays set for this
                        // activity, so this and later checks skip the network refresh of the
                        // licence.
                        if (!MainActivity.this.isLicenseExpiredDialogShown) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense TYPE_TEAM_LICENSE New Day:" + ZDocsPreference.instance.getLicenseAPISavedTime());
                            loadTeamLicenseFromAPI();
                        }
                        break;
                    // enterprise edition
                    case 3:
                        // Unlike the team case, the enterprise case does no guest-user expiry
                        // check.
                        mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                        if (mLicenseObject != null && mLicenseObject.getRemainingDaysForLicenseExpiry() != null) {
                            MainActivity.this.mLicenseObject = mLicenseObject;
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense ENTERPRISE_EDITION DB:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry());
                            if (mLicenseObject.getRemainingDaysForLicenseExpiry() < 0 && mLicenseObject.getDisplayStatus() != null && mLicenseObject.getDisplayStatus().equalsIgnoreCase("SUSPEND")) {
                                MainActivity.this.isLicenseExpiredDialogShown = true;
                                showLicenseExpiredDialog();
                            } else if (mLicenseObject.getPlanType() == 0) {
                                MainActivity.this.isLicenseExpiredDialogShown = true;
                                showLicenseExpiredDialog();
                            }
                        }

                        if (!MainActivity.this.isLicenseExpiredDialogShown) {
                            loadEnterpriseLicenseFromAPI();
                        }
                        break;
                    // personal edition
                    case 1:
                        String zuid = ZDocsUserPreference.instance.getUserZUID();
                        // With no stored ZUID the personal edition check does nothing.
                        if (zuid != null) {
                            mLicenseObject = LicenseLoader.getLicenseObject("purchasedBy = ? ", new String[]{zuid});
                            if (mLicenseObject != null && mLicenseObject.getPlanType() != null){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense PERSONAL_EDITION 1:" + zuid + ":" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry() + ":" + mLicenseObject.getPlanType());
                            }else{
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense PERSONAL_EDITION 2:" + zuid);
                                // With no stored personal licence, the fetch is retried after 10
                                // seconds, and the current user is read again at that point rather
                                // than captured now.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        User currentUser = UserLoader.getDocsCurrentUser();
                                        getPersonalLicenseObject(currentUser);
                                    }
                                }, 10000L);
                            }
                        }
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense default New Day--------");
                        break;
                }
            }
        });
    }


    /**
     * Applies only when the last viewed organization marks the user as a guest. Example: an expiry
     * 1,000 ms before now gives millisecondsLeft = -1000, which shows the expired dialog; an
     * expiry exactly now gives 0, which does not.
     */
    private void checkClientUserExpiryDate(){
        Organization organization = OrganizationLoader.getLastViewedOrganization();
        if(organization != null && organization.getIsGuestUser()){
            User currentUser = UserLoader.getDocsCurrentUser();
            if(currentUser != null && currentUser.getExpiryDateInMillis() != null){
                long millisecondsLeft = currentUser.getExpiryDateInMillis() - System.currentTimeMillis();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense Client User:" + millisecondsLeft);
                if(millisecondsLeft < 0){
                    isLicenseExpiredDialogShown = true;
                    showLicenseExpiredDialog();
                }
            }
        }
    }


    private void getPersonalLicenseObject(final User currentUser) {
        // A null user ends the check with only a log line.
        if (currentUser == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject Current User NULL------");
            return;
        }
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                // If the cached user already carries licence links it is used as is; otherwise the
                // user is fetched from the server as "me" before the licence is read from that
                // user's store.
                Single.just(currentUser).
                        flatMap(new Function<User, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(User user) throws Exception {
                                if (user != null && user.getLicenseLinks() != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject Current User 1:" + currentUser.getDisplayName() + ":" + currentUser.getId());
                                    return Single.just(currentUser);
                                }
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject Current User 2------");
                                return Single.just(connector.getUserStore().find("me").response);
                            }
                        }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject doOnError:" + throwable.toString());
                    }
                }).doOnSuccess(new Consumer<User>() {
                    @Override
                    public void accept(User user) throws Exception {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject doOnSuccess:" + user.getDisplayName() + ":" + user.getId() + ":" + user.getDisplayName());
                    }
                }).flatMap(new Function<User, SingleSource<License>>() {
                    @Override
                    public SingleSource<License> apply(User user) throws Exception {
                        return Single.just((License) connector.getStore(user).findOne("license").response);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<License>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(License license) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject onSuccess:" + license.getDisplayPlanType() + ":" + license.getDisplayStatus() + ":" + license.getRemainingDaysForLicenseExpiry() + ":" + license.getPlanType());
                        mLicenseObject = license;
                        // Three outcomes: a stored plan type of -12345, or a non-negative stored
                        // plan type equal to the fetched one, go through the normal licence
                        // handling; any other stored value means the plan changed and leads to the
                        // dialog that wipes local data.
                        if (ZDocsPreference.instance.getUserLicensePlanType() == -12345) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject onSuccess Personal_License 1:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry() + ":" + mLicenseObject.getPlanType() + ":" + ZDocsPreference.instance.getUserLicensePlanType());
                            onSuccessAPILicenseObject(mLicenseObject);
                        } else if (ZDocsPreference.instance.getUserLicensePlanType() >= 0 && ZDocsPreference.instance.getUserLicensePlanType() == mLicenseObject.getPlanType()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject onSuccess Personal_License 2:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry() + ":" + mLicenseObject.getPlanType() + ":" + ZDocsPreference.instance.getUserLicensePlanType());
                            onSuccessAPILicenseObject(mLicenseObject);
                        } else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject onSuccess Personal_License 3:" + mLicenseObject.getDisplayPlanType() + ":" + mLicenseObject.getDisplayStatus() + ":" + mLicenseObject.getRemainingDaysForLicenseExpiry() + ":" + mLicenseObject.getPlanType() + ":" + ZDocsPreference.instance.getUserLicensePlanType());
                            showLicenseUpdatedDialog();
                        }
                        // Recorded in every success branch, including the one that wipes local
                        // data.
                        APIFetchLoader.insertApiFetchID("license", "license", 108);
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getPersonalLicenseObject onError:" + e.toString());
                    }
                });
            }
        });
    }


    public void loadEnterpriseLicenseFromAPI() {
        Organization organization = OrganizationLoader.getLastViewedOrganization();
        // Skipped when offline, when no organization has been viewed, or when it has no licence
        // links.
        if (NetworkUtil.isOnline() && organization != null && organization.getLicenseLinks() != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense loadEnterpriseLicenseFromDB:" + organization.name);
                    DocsSdkApiFetch.getEnterpriseLicense(organization, MainActivity.this, 127, connector);
                }
            });
        }
    }


    public void loadTeamLicenseFromAPI() {
        // Skipped when offline or when no preferred team is stored.
        if (NetworkUtil.isOnline() && ZDocsPreference.instance.getPreferredTeamID() != null) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserLicense loadTeamLicenseFromAPI-------");
                    DocsSdkApiFetch.getCurrentTeamLicense(ZDocsPreference.instance.getPreferredTeamID(), MainActivity.this, 108, connector);
                }
            });
        }
    }


    private void showLicenseExpiredDialog() {
        int mTeamCount = DataBaseManager.getInstance().getRowsCount("table_team_info");

        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseExpiredDialog teamCount:" + mTeamCount);
        // With at most one team row the user can only log out; with more, the dialog also offers
        // switching team. Both dialogs are not cancelable, so the user must pick a button.
        if (mTeamCount <= 1) {
            View view = getLayoutInflater().inflate(R.layout.license_expired_alert_layout, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogRedTheme);
            builder.setView(view)
                    .setCancelable(false)
                    .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logging out needs a connection; offline, only a toast is shown.
                            if (NetworkUtil.isOnline()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseExpiredDialog 1---------");
                                appLogOut(true);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseExpiredDialog 2-----");
                                Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.license_expired_alert_layout, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogRedTheme);
            builder.setView(view)
                    .setCancelable(false)
                    .setNegativeButton(R.string.switch_team_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseExpiredDialog 3---------");
                            showSwitchOrganizationBottomSheet();
                        }
                    })
                    .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (NetworkUtil.isOnline()) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseExpiredDialog 4---------");
                                appLogOut(true);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseExpiredDialog 5-----");
                                Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    private void showLicenseUpdatedDialog() {
        AppSnippet.INSTANCE.showAlertDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dif, int which) {
                // Offline, nothing is cleared and only a toast is shown.
                if (NetworkUtil.isOnline()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseUpdatedDialog 1---------");
                    DataBaseManager.getInstance().deleteAllTable();
                    ZDocsPreference.instance.clearPreferences();
                    ZDocsUserPreference.instance.clearUserPreferences();
                    ZFCMPreference.instance.clearFCMPreferences();
                    // Local tables and all three preference stores are cleared before the splash
                    // screen starts, and the clear-task flags drop the existing back stack, so the
                    // app starts over as if freshly signed in; the extra lets the splash screen
                    // know why.
                    Intent splashScreenIntent = new Intent(MainActivity.this, SplashScreenActivity.class);
                    splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    splashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    splashScreenIntent.putExtra("is_license_updated", true);
                    // The activity is finished before the new task is started.
                    finish();
                    startActivity(splashScreenIntent);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLicenseUpdatedDialog 2-----");
                    Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        }, R.string.licence_updated_header, R.string.licence_updated_footer, R.string.ok, false);
    }


	// Opens items passed in a bundle: notifications, deep links, search results and offline files.
	private void parseBundleObject(Bundle bundle) {
		// The checks run in order: notification, then deep link, then search folder. A bundle
		// carrying keys for more than one is handled only by the first that matches.
		if(bundle != null && bundle.containsKey("is_notification_click")){
			boolean isFromNotificationClick = bundle.getBoolean("is_notification_click",false);
			PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity onCreate isFromNotificationClick:"+isFromNotificationClick);

			if(isFromNotificationClick){
				if(bundle.containsKey("docs_notification_id")){
					String notificationID = bundle.getString("docs_notification_id");
					PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity onCreate notificationID:"+notificationID);
				}

				if(bundle.containsKey("docs_file_name")){
					String notificationFileName = bundle.getString("docs_file_name");
					PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity onCreate notificationFileName:"+notificationFileName);
				}

				if(bundle.containsKey("notification_receiver_object")) {
					final PushNotificationModel pushNotificationModel = bundle.getParcelable("notification_receiver_object");
					if(pushNotificationModel != null) {
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity onCreate pushNotificationModel:" + pushNotificationModel.getFileName() + ":" + pushNotificationModel.getNotificationRFID() + ":" + pushNotificationModel.getNotificationKey());
						ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
							@Override
							public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
								getNotificationObject(pushNotificationModel, teamDriveAPIConnector);
							}
						});
					}
				}

				// Both the offline bundle marker and the files object must be present. The offline
				// fragment is told about the file only if it already exists.
				if(bundle.containsKey("docs_offline_bundle") && bundle.containsKey("files_object")){
					invalidateOptionsMenu();
					Files filesObject = (Files) bundle.getSerializable("files_object");
					String filePath= bundle.getString("file_path");
					if(filesObject != null){
						int mFileType= FileExtensionUtils.getFileExtensionType(filesObject.getType(), filesObject.getExtn());
						loadOfflineDocumentType(mFileType, filesObject, filePath);
					}
					if(mOfflineFilesListFragment != null && filesObject != null) {
						mOfflineFilesListFragment.onFilesObjectAfterSync(filesObject);
					}
				}
			}
		} else if(bundle != null && bundle.containsKey("is_from_deeplink")){
			boolean isFromDeepLink = bundle.getBoolean("is_from_deeplink");
			if(isFromDeepLink){
				PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity parseBundleObject IS_FROM_DEEPLINK------");
				// The flag is set before files_object is checked, so it stays true on the
				// folderId-only route as well.
				isFromSearchFolderTap = true;
				if(bundle.containsKey("files_object")){
					searchedFilesObj = (Files) bundle.getSerializable("files_object");
					// The bundle selects exactly one route, tried in order: enterprise
					// (EnterpriseID present and non-null), then team (teamId), then private space.
					if(bundle.get("EnterpriseID") != null){
						PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE Enterprise------");
						if(bundle.containsKey("bread_crumbs_list")) {
							searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
						}
						// The enterprise route does nothing when mTeamEditionMainFragment is null
						// or the workspace is not in the local database.
						if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null  && mTeamEditionMainFragment != null) {
							final Workspace searchedWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
							if(searchedWorkspaceObject != null) {
								PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Org Folder Name:" + searchedWorkspaceObject.name);
								Handler handler = new Handler(Looper.getMainLooper());
								// The runnable reads searchedFilesObj and searchBreadCrumbsList
								// from the fields when it runs, one second later on the main
								// thread, not when it is posted. Parsing another bundle within
								// that second changes what it opens.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(searchedWorkspaceObject, true, searchedFilesObj, searchBreadCrumbsList, 5);
										ZDocsPreference.instance.saveWorkSpacePreference(searchedWorkspaceObject, searchedWorkspaceObject.getWorkspaceId(), searchedWorkspaceObject.name, searchedWorkspaceObject.isPublicWithinTeam, searchedWorkspaceObject.getRoleId(), searchedWorkspaceObject.getIsOrgTeamFolder());
										mNavigationMenuFragment.updateSelectedWorkspacePreference(searchedWorkspaceObject);
										// Only the enterprise route also opens the org folder in
										// navigation; the same-team route below does not.
										openORGFolderInNavigation();
									}
								}, 1000);
							}
						}
					} else if (bundle.get("teamId") != null) {
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE Team------");
						if (bundle.containsKey("bread_crumbs_list")) {
							searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
						}
						// The team is switched only when a preferred team is already set and the
						// bundle's teamId differs from it, ignoring case. Otherwise the same-team
						// branch below runs.
						if (ZDocsPreference.instance.getPreferredTeamID() != null && bundle.containsKey("teamId") && !bundle.getString("teamId").equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
							Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{bundle.getString("teamId")});
							if(teamObject != null) {
								PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult Change Team Name:" + teamObject.name + ":" + bundle.getString("teamId"));
								ZDocsPreference.instance.saveTeamPreference(teamObject.name, teamObject.getId());
								if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
									ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.name, teamObject.getId(), teamObject.getCapabilities().getCanCreatePublicWorkspace());
								}
								currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
								Organization organizationObject = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{bundle.getString("teamId")});
								if(organizationObject != null) {
									// The team switch continues only when an organization with the
									// same id as the team is stored locally.
									onDoTeamSwitch(organizationObject, null, searchBreadCrumbsList);
								}
							}
						} else  {
							// This branch needs the team edition fragment to exist already.
							// Without it, control falls to the viewer-activity branch, which can
							// create the fragment.
							if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null  && mTeamEditionMainFragment != null) {
								final Workspace searchedWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
								if(searchedWorkspaceObject != null) {
									PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team:" + searchedWorkspaceObject.name);
									Handler handler = new Handler(Looper.getMainLooper());
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(searchedWorkspaceObject, true, searchedFilesObj, searchBreadCrumbsList, 5);
											ZDocsPreference.instance.saveWorkSpacePreference(searchedWorkspaceObject, searchedWorkspaceObject.getWorkspaceId(), searchedWorkspaceObject.name, searchedWorkspaceObject.isPublicWithinTeam, searchedWorkspaceObject.getRoleId(), searchedWorkspaceObject.getIsOrgTeamFolder());
											mNavigationMenuFragment.updateSelectedWorkspacePreference(searchedWorkspaceObject);
										}
									}, 1000);
								} else {
									PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team Null WS------");
								}
							} else if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null && searchBreadCrumbsList != null && bundle.containsKey("is_from_viewer_activity")) {
								Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
								if(workspaceObject != null && workspaceObject.getIsOrgTeamFolder() != null) {
									if(mTeamEditionMainFragment == null) {
										initTeamEdition();
									}
									loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, workspaceObject.getIsOrgTeamFolder());
								} else {
									PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team Workspace Null------");
								}
							} else {
								PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onActivityResult Same Team Null------");
							}
						}
					} else if (bundle.containsKey("search_in_private_space") && bundle.getBoolean("search_in_private_space")) {
						if (bundle.containsKey("bread_crumbs_list")) {
							searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
						}
						// Defaults to position 0 when the bundle has no item_type.
						int homeItemPosition = 0;
						if (bundle.containsKey("item_type")) {
							homeItemPosition = bundle.getInt("item_type");
						}
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE PRIVATE_SPACE 1:" + homeItemPosition);
						onPrivateFilesListClick(null, homeItemPosition, searchedFilesObj, 4, searchBreadCrumbsList, bundle.getBoolean("is_public_file",false));
					} else {
						PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onActivityResult SEARCH_ACTIVITY_REQUEST_CODE PRIVATE_SPACE 2------");
					}
				} else {
					// Without a files_object, only a folder id is available. The folder is fetched
					// only while online; offline, this branch does nothing.
					final String folderId = bundle.getString("folderId");
					PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT 1:" + folderId);
					if (NetworkUtil.isOnline()) {
						ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
							@Override
							public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
								DocsSdkApiFetch.getFileObjectListener(folderId, MainActivity.this, 50, teamDriveAPIConnector);
							}
						});
					}
				}
			}
		} else if(bundle != null && (bundle.containsKey("search_folder_clicked") || bundle.containsKey("folderId"))){
			isFromSearchFolderTap = true;
			if(bundle.containsKey("files_object")){
				searchedFilesObj = (Files) bundle.getSerializable("files_object");
				// Unlike the deep-link route, the team preference here is overwritten without
				// comparing it to the current team.
				if(bundle.get("teamId") != null){
					PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-------Check MainActivity parseBundleObject SEARCH_FOLDER_CLICKED---------");
					Team teamObject = TeamLoader.getTeamObject("id = ?", new String[]{bundle.getString("teamId")});
					if (teamObject != null) {
						ZDocsPreference.instance.saveTeamPreference(teamObject.name, teamObject.getId());
						if (teamObject.getCapabilities() != null && teamObject.getCapabilities().getCanCreatePublicWorkspace() != null) {
							ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(teamObject.name, teamObject.getId(), teamObject.getCapabilities().getCanCreatePublicWorkspace());
						}
						currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
					}
				}
				// Runs whether or not the team was found in the local database.
				onSearchFileObject(searchedFilesObj);
			} else {
				final String folderId = bundle.getString("folderId");
				PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity parseBundleObject BUNDLE getExtras SEARCH_ACTIVITY_FOLDER_ID_RESULT:" + folderId);
				if (NetworkUtil.isOnline()) {
					ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
						@Override
						public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
							DocsSdkApiFetch.getFileObjectListener(folderId, MainActivity.this, 50, teamDriveAPIConnector);
						}
					});
				}
			}
		}
	}


	/**
	 * Resolves a pushed notification in three steps: RFID to notification, first event's resource
	 * to file, file to breadcrumbs. The lookups run on the io scheduler and the result is
	 * delivered on the main thread.
	 */
	private void getNotificationObject(final PushNotificationModel pushNotificationModel,final ZTeamDriveAPIConnector teamDriveAPIConnector) {
		Single.just(pushNotificationModel.getNotificationRFID())
				.flatMap(new Function<String, SingleSource<Notification>>() {
					@Override
					public SingleSource<Notification> apply(String notificationZUID) throws Exception {
						// In RxJava 2, Single.just rejects null. A null response from any store
						// lookup in this chain therefore ends in onError rather than reaching the
						// next step.
						return Single.just(teamDriveAPIConnector.getNotificationStore().find(notificationZUID).response);
					}
				}).doOnSuccess(new Consumer<Notification>() {
			@Override
			public void accept(Notification notification) throws Exception {
				notificationObject = notification;
				// Only the first event of the notification is read, here and in the next step.
				// notificationObject is assigned on the io thread as a side effect, before the
				// file lookup runs.
				Events events = (Events) notificationObject.getEvents().get(0);
				PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getNotificationObject Events:" + events.getResourceName() + ":" + events.getResourceType() + ":" + events.getResourceId());
			}
		}).flatMap(new Function<Notification, SingleSource<Files>>() {
			@Override
			public SingleSource<Files> apply(Notification notification) throws Exception {
				String fileZUID = ((Events) notification.getEvents().get(0)).getResourceId();
				return Single.just(teamDriveAPIConnector.getFileStore().find(fileZUID).response);
			}
		}).flatMap(new Function<Files, SingleSource<List<BreadCrumbs>>>() {
			@Override
			public SingleSource<List<BreadCrumbs>> apply(Files files) throws Exception {
				return Single.just((List<BreadCrumbs>) teamDriveAPIConnector.getStore(files).findAll("breadcrumbs").response);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<List<BreadCrumbs>>() {
					@Override
					public void onSubscribe(Disposable disposable) {
						// The subscription is kept in compositeDisposable, so the chain's lifetime
						// is tied to that container.
						compositeDisposable.add(disposable);
					}

					@Override
					public void onSuccess(List<BreadCrumbs> breadCrumbs) {
						PrintLogUtils.getInstance().printLog(1,getClass().getName(),"-----Check MainActivity getNotificationObject onSuccess:"+breadCrumbs.size());
						parseNotificationBreadCrumbs(breadCrumbs, pushNotificationModel);
					}

					@Override
					public void onError(Throwable e) {
						// A failure at any step of the chain ends here and is only logged, so
						// parseNotificationBreadCrumbs is not called and nothing is opened.
						PrintLogUtils.getInstance().printLog(3,getClass().getName(),"-----Check MainActivity getNotificationObject onError:"+e.toString());
					}
				});
	}


    /**
     * Only logs for now. Each breadcrumb's link type and type must be non-null, because
     * equalsIgnoreCase is called on them. A null or empty list is logged and the notification key
     * is still switched on.
     */
    private void parseNotificationBreadCrumbs(List<BreadCrumbs> mBreadCrumbsList, PushNotificationModel pushNotificationModel) {
        if (mBreadCrumbsList != null && !mBreadCrumbsList.isEmpty()) {
            for (BreadCrumbs breadCrumbs : mBreadCrumbsList) {
                if (breadCrumbs.getLinkType().equalsIgnoreCase("HARDLINK")) {
                    if (breadCrumbs.getType().equalsIgnoreCase("workspace")) {
                        // For Team Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs HardLink Workspace-----------");
                    } else if (breadCrumbs.getType().equalsIgnoreCase("privatespace")) {
                        // For Private Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs HardLink PrivateSpace-----------");
                    }
                } else if (breadCrumbs.getLinkType().equalsIgnoreCase("SOFTLINK")) {
                    if (breadCrumbs.getType().equalsIgnoreCase("workspace")) {
                        // For Team Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs SoftLink Workspace-----------");
                    } else if (breadCrumbs.getType().equalsIgnoreCase("privatespace")) {
                        // For Private Folder
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs SoftLink PrivateSpace-----------");
                    }
                }
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NULL-----------");
        }
        // A switch on a String throws NullPointerException when the key is null, so
        // pushNotificationModel and its key must be set. Unknown keys reach default.
        switch (pushNotificationModel.getNotificationKey()) {
            case "pc_label_notifymsg_create_share_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_WORKSPACE------");
                break;
            case "pc_label_notifymsg_create_share_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_FILE------");
                break;
            case "pc_label_notifymsg_create_share_folder":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_SHARE_FOLDER------");
                break;
            case "pc_label_notifymsg_update_share_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_UPDATE_SHARE_WORKSPACE------");
                break;
            case "pc_label_notifymsg_update_comment_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_UPDATE_COMMENT_FILE------");
                break;
            case "pc_label_notifymsg_create_comment_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_COMMENT_FILE------");
                break;
            case "pc_label_notifymsg_create_workspace":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_CREATE_WORKSPACE------");
                break;
            case "pc_label_notifymsg_invite_team":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_INVITE_TEAM------");
                break;
            case "pc_label_notifymsg_request_access_file":
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs NOTIFICATION_REQUEST_ACCESS_FILE------");
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity parseNotificationBreadCrumbs default------");
                break;
        }
    }


    /**
     * The drawer is set up before checkUserDetails, which goes on to fill the navigation headers
     * and load the first fragment into the main container.
     */
    public void loadInitialViews() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity onCreate loadInitialViews------");

        initNavigationDrawer();

        checkUserDetails();
    }


    /**
     * Gets the user edition type from the shared preferences.
     * This method also updates the view based on the edition type
     */
    private void getUserEdition() {

        if (ZDocsUserPreference.instance.getZDocsLoggedUser() != null) {
            ZDocsLoggedUser zDocsLoggedUser = ZDocsUserPreference.instance.getZDocsLoggedUser();
            if (zDocsLoggedUser.getZDocsUserEdition() == null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity getUserEdition getZDocsUserEdition -1 ----------");
                return;
            }
            if (zDocsLoggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))) {
                mUserEditionType = 2;    //useredition=2
                loadRequiredFragment();
            } else if (zDocsLoggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity getUserEdition PERSONAL:" + mUserEditionType);
                mUserEditionType = 1;        //useredition=1
                loadRequiredFragment();
            } else if (zDocsLoggedUser.getZDocsUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_enterprise))) {
                mUserEditionType = 3;      //useredition=3
                loadRequiredFragment();
            }
        }
        // Also runs after a successful match; only the null-edition path returns before it.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity getUserEdition return -1 ----------");
    }


    /**
     * Branch order decides the screen and the first match wins. Stored types 147, 148 and 149 beat
     * team folders and deep links, so a deep link is only honoured when no earlier branch matched.
     * The first argument to loadPrivateSpace (1-6) only tags the branch in the log.
     */
    private void loadRequiredFragment() {
        int selectedType = ZDocsPreference.instance.getLastViewedItemType();
        int teamFolderCount = ZDocsPreference.instance.getJointedTeamFolderCount();
        licencePlanType = ZDocsUserPreference.instance.getLicencePlanType();
        boolean isUserCanShowTeamFolderList = ZDocsUserPreference.instance.canShowTeamFoldersList();
        if (selectedType == 147) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 1:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            Workspace mWorkspace = new Workspace();
            mWorkspace.name = getResources().getString(R.string.recent_files);
            mWorkspace.setWorkspaceId("privateSpace");
            mWorkspace.isPublicWithinTeam = true;
            // The parent id doubles as the drawer position and is parsed back below: "1" gives
            // selected_position 1. Favourites uses 2 and offline uses 3.
            mWorkspace.setParentId(String.valueOf(1));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
            Bundle bundle = new Bundle();
            bundle.putInt("selected_position", Integer.parseInt(mWorkspace.getParentId()));
            bundle.putSerializable("navigation_selected_object", mWorkspace);
            RecentAndFavouriteListFragment recentAndFavouriteListFragment = RecentAndFavouriteListFragment.newInstance(bundle);
            recentAndFavouriteListFragment.setArguments(bundle);
            recentAndFavouriteListFragment.setNavigationActionListener(MainActivity.this);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            // The offline and private-space paths use commit(), which throws IllegalStateException
            // in that case.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, recentAndFavouriteListFragment).commitAllowingStateLoss();
        } else if (selectedType == 148) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 2:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            Workspace mWorkspace = new Workspace();
            mWorkspace.name = getResources().getString(R.string.favourites);
            mWorkspace.setWorkspaceId("privateSpace");
            mWorkspace.isPublicWithinTeam = true;
            mWorkspace.setParentId(String.valueOf(2));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
            Bundle bundle = new Bundle();
            bundle.putInt("selected_position", Integer.parseInt(mWorkspace.getParentId()));
            bundle.putSerializable("navigation_selected_object", mWorkspace);
            RecentAndFavouriteListFragment recentAndFavouriteListFragment = RecentAndFavouriteListFragment.newInstance(bundle);
            recentAndFavouriteListFragment.setArguments(bundle);
            recentAndFavouriteListFragment.setNavigationActionListener(MainActivity.this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, recentAndFavouriteListFragment).commitAllowingStateLoss();
        } else if (selectedType == 149) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 3:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            Workspace mWorkspace = new Workspace();
            mWorkspace.name = getResources().getString(R.string.offline);
            mWorkspace.setWorkspaceId("privateSpace");
            mWorkspace.isPublicWithinTeam = true;
            mWorkspace.setParentId(String.valueOf(3));
            ZDocsPreference.instance.saveSelectedWorkSpacePreference(mWorkspace);
            mOfflineFilesListFragment = new OfflineFilesFragment();
            mOfflineFilesListFragment.setNavigationActionListener(MainActivity.this);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mOfflineFilesListFragment).commit();
        } else if (teamFolderCount > 0 && selectedType == -1) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 4:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            loadTeamEdition();
            openORGFolderInNavigation();
        } else if (teamFolderCount > 0 && selectedType == 2) {
            // Plan type 20, or a user not allowed to see the team folder list, gets private space
            // even though team folders exist and type 2 was stored.
            if (licencePlanType == 20 || !isUserCanShowTeamFolderList) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 5 - ESSENTIALS_PLAN:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(1, selectedType);
                initTeamEdition();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 5:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                loadTeamEdition();
                openORGFolderInNavigation();
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_from_deeplink") &&
                getIntent().getExtras().getBoolean("is_from_deeplink")) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 6:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            loadTeamEdition();
            openORGFolderInNavigation();
        } else if (selectedType == 45) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 7:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(2, selectedType);
            initTeamEdition();
        } else if (selectedType == 47 && mUserEditionType == 1) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 8:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setTrashAsSelectedTeamFolder();
            loadPrivateSpace(3, selectedType);
            initTeamEdition();
        } else if (selectedType == 46) {
            // Only this branch clears FileDbHandler's files before its view is loaded.
            FileDbHandler.INSTANCE.clearFiles();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 9:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setSharedWithMeAsSelectedView();
            loadPrivateSpace(4, selectedType);
            initTeamEdition();
        } else if (WorkSpaceLoader.isUserJoinedInAnyWorkSpace()) {
            if (licencePlanType == 20) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 10 - ESSENTIALS_PLAN:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                setMyFolderAsSelectedTeamFolder();
                loadPrivateSpace(5, selectedType);
                initTeamEdition();
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 10:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
                loadTeamEdition();
                openORGFolderInNavigation();
            }
        } else if (teamFolderCount == 0 && selectedType == 2 && mUserEditionType == 3) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 11:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            loadTeamEdition();
            openORGFolderInNavigation();
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadRequiredFragment 12:" + mUserEditionType + ":" + selectedType + ":" + teamFolderCount);
            setMyFolderAsSelectedTeamFolder();
            loadPrivateSpace(6, selectedType);
            initTeamEdition();
        }
    }


    /**
     * Runs only when the preferred team folder is the org folder. The 2000 ms delay on the main
     * looper leaves time for the drawer fragment to exist. The null check covers it still being
     * absent, and the Runnable keeps this activity referenced until it fires.
     */
    private void openORGFolderInNavigation() {
        if (ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder())
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNavigationMenuFragment != null) {
                        // Inside the anonymous Runnable, getClass() names the Runnable's class,
                        // not MainActivity.
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity expandOrgFolderHeader--------");
                        mNavigationMenuFragment.expandOrgFolderHeader();
                    }
                }
            }, 2000);
    }


    /* show Team fragment */
    public void loadTeamEdition() {
        mTeamEditionMainFragment = new TeamEditionMainFragment();
        mTeamEditionMainFragment.setNavigationActionListener(MainActivity.this);
        mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
        mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
            @Override
            public void onCreateShortcut() {
                // The preferred workspace id and name are read when the shortcut is requested, not
                // when the fragment is created.
                BaseActivity.addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(),
                        ZDocsPreference.instance.getPreferredWorkSpaceName());
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment)).commitAllowingStateLoss();
    }


    /* init Team fragment */
    public void initTeamEdition() {
        mTeamEditionMainFragment = new TeamEditionMainFragment();
        mTeamEditionMainFragment.setNavigationActionListener(MainActivity.this);
        if (iActivityFragMenuListener != null)
            mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
    }


    /**
     * type is only logged. selectedType below 0 is clamped before getPrivateSpaceID, so -1 becomes
     * 0.
     */
    public void loadPrivateSpace(int type, int selectedType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity loadPrivateSpace:" + type + ":" + selectedType);
        mPrivateFilesListFragment = new PrivateFilesListFragment();
        mPrivateFilesListFragment.setNavigationActionListener(MainActivity.this);
        Bundle bundle = new Bundle();
        // The flag is put only when true; a reader must treat a missing key as false.
        if (isFromSearchFolderTap) {
            bundle.putBoolean("search_folder_clicked", isFromSearchFolderTap);
        }
        if (searchBreadCrumbsList != null) {
            // The cast throws ClassCastException at runtime if the list's implementation is not
            // Serializable.
            bundle.putSerializable("bread_crumbs_list", (Serializable) searchBreadCrumbsList);
        }
        bundle.putInt("selected_position", 0);
        bundle.putInt("item_type", getPrivateSpaceID(selectedType < 0 ? 0 : selectedType, 1));
        mPrivateFilesListFragment.setArguments(bundle);
        // The tag_private_fragment tag lets the fragment be found by tag. commit() throws
        // IllegalStateException if called after the activity state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mPrivateFilesListFragment, getResources().getString(R.string.tag_private_fragment)).commit();
    }


    public void loadPersonalEdition(int userEdition) {
        // Always shows private space with stored type 0, logged as branch 7.
        loadPrivateSpace(7, 0);
    }


    /**
     * With no stored user id or no cached user, details are fetched through getUserDetails
     * instead. getUserEdition must run before the switch because it sets mUserEditionType and
     * loads the first fragment. That fragment is loaded before the headers are set.
     */
    private void checkUserDetails() {
        if (ZDocsUserPreference.instance.getUserID() != null) {
            User loggedInUser = UserLoader.getLoggedInUser();
            if (loggedInUser != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails User:" + loggedInUser.getDisplayName() + ":" + loggedInUser.getId());
                getUserEdition();
                setNavigationHeaders(loggedInUser);
                // Team and enterprise editions both check all team users; personal does not. Any
                // other value, including the initial -1, shows the logout alert.
                switch (mUserEditionType) {
                    case 1:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails USER_PERSONAL_EDITION-----");
                        break;
                    case 2:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails ORGANIZATION_TEAM-----");
                        checkForAllTeamUsers();
                        break;
                    case 3:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails USER_ENTERPRISE_EDITION-----");
                        checkForAllTeamUsers();
                        break;
                    default:
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails default-----");
                        showLogoutAlert();
                        break;
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkUserDetails User NULL-----");
                getUserDetails();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails--------");
            getUserDetails();
        }
    }



    /**
     *Show to user no team is available so show logout
     */
    private void showNoTeamAvailableDialog(){
        // Inflated with no parent because the dialog becomes the view's container.
        View view = getLayoutInflater().inflate(R.layout.user_no_team_available_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
            // The dialog cannot be cancelled, so logout is the only button. Offline, the tap only
            // shows a toast. The positive button still closes the dialog, so it is not shown again
            // from here.
            builder.setView(view).setCancelable(false).setPositiveButton( R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if(NetworkUtil.isOnline()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showNoTeamAvailableDialog 1---------");
                        appLogOut(true);
                    }
                    else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showNoTeamAvailableDialog 2---------");
                        Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });

        builder.create().show();
    }


    /**
     * Uses the default dialog theme with the fixed not_a_valid_user message. It logs out without
     * checking the network first; appLogOut does that check itself.
     */
    private void showLogoutAlert(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.not_a_valid_user).setCancelable(false).setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               appLogOut(true);
            }
        });

        builder.create().show();

    }



    /**
     *Show Alert Dialog and log out from app
     * @param string_id String resource id of the message
     */
    public void showLogoutAlert(int string_id){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same flow as the no-team dialog, but the message comes from the caller's string
        // resource.
        builder.setMessage(string_id).setCancelable(false).setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(NetworkUtil.isOnline()) {
                    appLogOut(true);
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLogoutAlert-----");
                    Toast.makeText(ZohoDocsApplication.getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.create().show();

    }

    public void showLogoutAlertDialog(){
        View view = getLayoutInflater().inflate(R.layout.iam_force_logout_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
        // This forced logout never checks the network. It clears local data and returns to login
        // directly instead of going through appLogOut and device unregistration.
        builder.setView(view).setCancelable(false).setPositiveButton( R.string.app_settings_logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showLogoutAlertDialog---------");
                visibleLoader();
                LoginUtil.clearDataAndShowLoginScreen(MainActivity.this, MainActivity.this, true, 1);
            }
        });

        builder.create().show();
    }

    /**
     * Posted to the UI thread so it can be called from callbacks on other threads. Before
     * initNavigationViews has run, lottieLoaderView is null and this does nothing.
     */
    private void visibleLoader() {
        if (lottieLoaderView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    lottieLoaderView.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Same threading and null rule as visibleLoader.
     */
    private void hideLoader() {
        if (lottieLoaderView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    lottieLoaderView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * logout from the app
     *
     * @param isImmediate passed on to the device unregistration
     */
    public void appLogOut(boolean isImmediate) {
        // Offline, nothing is unregistered and the loader stays hidden. Only a toast is shown, so
        // the user stays logged in.
        if (NetworkUtil.isOnline()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity LOGOUT:" + isImmediate);
            // The loader is shown before unregistering starts. Nothing in this method hides it
            // again.
            visibleLoader();
            LoginUtil.unregisterDevice(MainActivity.this, MainActivity.this,isImmediate,999);
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity LOGOUT check_internet_connection-----");
            Toast.makeText(ZohoDocsApplication.getContext(),getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Fetches the users of the last viewed organization (or of the preferred team for enterprise)
     * when they are not fetched yet, and the groups when they are not fetched yet
     */
    private void checkForAllTeamUsers() {

        // Once the users flag is set, the users fetch is skipped entirely. The groups check
        // further down still runs either way.
        if (ZDocsPreference.instance.isTeamAllUsersFetched()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers IF--------" + ZDocsPreference.instance.isTeamAllUsersFetched());
        } else {
            // Types 1 and 2 both fetch the users of the last viewed organization. Type 3 fetches
            // the preferred team's users. Any other value fetches no users.
            switch (ZDocsUserPreference.instance.getOrganizationType()) {
                case 1:
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers PERSONAL-----");

                    if (NetworkUtil.isOnline()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity checkForAllTeamUsers TEAM-----");

                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), connector);
                            }
                        });
                    }
                    break;
                case 3:
                    // For enterprise, users are fetched per preferred team. If there is no
                    // preferred team, or the device is offline, no users fetch starts here.
                    final Team team = TeamLoader.getPreferredTeam();
                    if (team != null && NetworkUtil.isOnline()) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers ENTERPRISE:" + team.name + ":" + ZDocsPreference.instance.isTeamAllUsersFetched() + ":" + ZDocsPreference.instance.getPreferredTeamName());
                            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                                @Override
                                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                    InitialApiFetch.getEnterpriseTeamUsersList(team, connector);
                                }
                            });
                    }else{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers ENTERPRISE Team Object NULL Or no network--------");
                    }
                    break;
                case 2:
                    if (NetworkUtil.isOnline()) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkForAllTeamUsers TEAM-----");
                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                                InitialApiFetch.getOrganizationUsersList(OrganizationLoader.getLastViewedOrganization(), connector);
                            }
                        });
                    }
                    break;
            }
        }
        // Runs whatever the organization type or the users flag. Unlike the users branches, it has
        // no online check.
        if (!ZDocsPreference.instance.getGroupsFetchedStatus()) {
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        InitialApiFetch.getTeamGroupsListFromOrg(OrganizationLoader.getLastViewedOrganization(), connector);
                    }
                });
            }
        }



    /**
     * Initially name the navigationDrawer views
     */
    private void initNavigationDrawer() {
        initNavigationViews();
        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity initNavigationDrawer:" + mUserEditionType + ":" + ZDocsPreference.instance.isPreferredTeamFolderIsOrgFolder());

            // Each call builds a fresh menu fragment that replaces the one in the drawer. It
            // receives teamFolderDataUpdateListener as currently held, which may still be null.
            mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
            mNavigationMenuFragment.setNavigationActionListener(this);
            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            loadWorkspaceNavigationMenu();
    }


    /**
     *Initially initiate the navigationDrawer views
     */
    private void initNavigationViews() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Assumes the NavigationView has a header at index 0. Every later header lookup goes
        // through headerView.
        headerView = navigationView.getHeaderView(0);
        currentTeamName = (TextView) headerView.findViewById(R.id.present_team_name);
        toggleSettingsMenu = (FrameLayout) headerView.findViewById(R.id.settings_btn);
         mTeamFragmentContainer = findViewById(R.id.team_fragment_container);
        lottieLoaderView  = findViewById(R.id.loader_animation_view);
        mDrawerFrameLayout =(FrameLayout)findViewById(R.id.navigation_drawer);
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        FrameLayout switchTeamButton = (FrameLayout) headerView.findViewById(R.id.notification_icon);
        navigationView.setNavigationItemSelectedListener(this);
        toggleSettingsMenu.setOnClickListener(this);
        switchTeamButton.setOnClickListener(this);

        if (mUserEditionType == -1) {
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        }

            headerView.findViewById(R.id.name_layout).setOnClickListener(this);

        // Starts with the drawers closed, so the toggle synced below begins in the closed state.
        mDrawerLayout.closeDrawers();
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this,        /* host Activity */
                mDrawerLayout, toolbar,                    /* DrawerLayout object */
                R.string.drawer_open,
                R.string.close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };


        // The toggle is registered before syncState so the toolbar icon matches the drawer's
        // actual state.
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }


    /***
     * Make the settings btn visible and load the navigation menu fragment
     */

    private void loadWorkspaceNavigationMenu() {
        // Any exception from showing the settings button is only logged, so the menu fragment
        // below is still loaded.
        try{
            toggleSettingsMenu.setVisibility(View.VISIBLE);
        }catch (Exception e){PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity switch loadWorkspaceNavigationMenu Exception:"+e.toString());}
        // Committed synchronously and allowed after state save. The fragment is in place when this
        // returns, but it may be lost if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
    }


    private void setNavigationHeaders(User appUser) {
        // headerView is set only by initNavigationViews. Calling this before the drawer exists
        // builds the whole drawer first, including a new menu fragment, so the header lookups
        // below do not fail on null.
        if(headerView==null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders is NULL------");
            initNavigationDrawer();
        }
        navigationHeaderTeamInitial = (TextView) headerView.findViewById(R.id.navigation_header_avatar);
        navigationAvatarImage = (CircleImageView) headerView.findViewById(R.id.navigation_avatar_image);
        // With a null user, only the avatar views are looked up and the header text is left
        // unchanged.
        if (appUser != null) {
            updateNavigationInitial();
            // Any failure while filling the header is logged and swallowed, so the name or initial
            // can stay stale.
            try {
                TextView mTViewUserName = (TextView) headerView.findViewById(R.id.user_name);
                if ( mTViewUserName != null) {
                    mTViewUserName.setText(appUser.getEmailId());

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders User Name:" + appUser.getEmailId());
                }else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders User is NULL------");
                }
                updateNavigationInitial();
                setNavigationCurrentTeamName(appUser.getEmailId());
            }catch(Exception e){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders Exception:"+e.toString());
                e.printStackTrace();
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity setNavigationHeaders User NULL--------");
        }
        }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Reads the edition lazily here too, in case the drawer was set up before the
            // preference was available.
            case R.id.name_layout://User Profile Layout - SwitchTeam
                if (mUserEditionType == -1) {
                    mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                }
                    ShowSwitchTeamOption();
                break;
            case R.id.notification_icon://SwithTeam btn which will open Notification Activity
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onClick switch_team_btn----");

                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                // 102 is the request code a result from NotificationActivity comes back with.
                startActivityForResult(intent, 102);
                onDrawerClose();
                break;
            case R.id.settings_btn:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onClick settings_btn----");

                loadSettingsNavigationMenu();
                onDrawerClose();
                break;
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onClick Load default Menu-------");
        }
    }


    private void ShowSwitchTeamOption() {

        // Hides the normal drawer content and fades in the team container in the same drawer. The
        // team list fragment is swapped in synchronously at the end of this method.
        mDrawerFrameLayout.setVisibility(View.GONE);
        mTeamFragmentContainer.setVisibility(View.VISIBLE);
        Animation anim= AnimationUtils.loadAnimation(MainActivity.this,R.anim.fade_in);
        mTeamFragmentContainer.startAnimation(anim);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        TeamLeftNavigationMenuFragment teamLeftNavigationMenuFragment = TeamLeftNavigationMenuFragment.newInstance();
        teamLeftNavigationMenuFragment.setOnNavigationTeamCloseListener(new NavigationTeamCloseListener() {
            @Override
            public void onTeamClose() {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"----Check MainActivity onTeamClose Clicked--------");
                closeTeamNavigation();
            }

            @Override
            public void onPersonalAccountSelection(String type) {
                // The switch is deferred until the fade-out ends. The drawer content becomes
                // visible again as soon as the animation starts.
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this,R.anim.fade_out);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mDrawerFrameLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onDrawerClose();
                        final Organization lastSelectedOrganization = OrganizationLoader.getLastViewedOrganization();
                        // Already in a personal organization: only the drawer is closed and
                        // nothing is saved.
                        if ((lastSelectedOrganization != null) && lastSelectedOrganization.getOrganizationType().intValue() == 1) {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(),"----Check MainActivity onPersonalAccountSelection - Already In Personal--------");
                        }
                        else {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection Clicked--------");

                        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                            @Override
                            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                                // The personal organization is looked up locally by type 1. If it
                                // is not found, the preferred organization is set with null.
                                Organization passOrgObject = OrganizationLoader.getOrganizationObjectFromDb("organizationType = ?", new String[]{"1"});
                                if(passOrgObject!=null) {
                                    // The object sent to save holds only the id and the
                                    // last-viewed mark.
                                    final Organization organization = new Organization();
                                    organization.setId(passOrgObject.getId());
                                    try {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection Clicked:" + passOrgObject.name + ":" + passOrgObject.getOrganizationType() + ":" + passOrgObject.isLastViewed);
                                        // If marking fails, the error is logged and the save still
                                        // goes ahead.
                                        organization.markAsLastViewed(true);
                                    }catch(Exception e){
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection Clicked Exception:" + passOrgObject.name + ":" + passOrgObject.getOrganizationType() + ":" + passOrgObject.isLastViewed+":"+e.toString());
                                    }
                                    // The save runs on the io scheduler and its result is handled
                                    // on the main thread. On error it is only logged; the drawer
                                    // is already closed and nothing is rolled back or retried.
                                    Single.just(organization).flatMap(new Function<Organization, SingleSource<Organization>>() {
                                        @Override
                                        public SingleSource<Organization> apply(Organization user) throws Exception {
                                            return Single.just(connector.getOrganizationStore().save(user.getId(), user).response);
                                        }
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Organization>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onSuccess(Organization organizationData) {
                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onPersonalAccountSelection onSuccess:" + organizationData.name + ":" + organizationData.isLastViewed + ":" + organizationData.getOrganizationType());
                                            // The previous team, workspace, private space and
                                            // current user state are cleared before the returned
                                            // organization is set as preferred. Otherwise the
                                            // personal edition would start with the old team's
                                            // cached state.
                                            ZDocsPreference.instance.saveTeamPreference(null, null);
                                            ZDocsPreference.instance.clearWorkSpacePreference();
                                            // The saved organization is stored locally as last
                                            // viewed, so later getLastViewedOrganization calls
                                            // return it.
                                            OrganizationLoader.insertOrUpdateOrganizationObject(organizationData, true);
                                            DataBaseManager.getInstance().deleteTable("table_private_space");
                                            ZDocsPreference.instance.clearPrivateSpaceID();
                                            ZDocsUserPreference.instance.clearCurrentUserID();
                                            setPersonalEditionAsPreferredOrganization(organizationData, connector);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "----Check MainActivity onPersonalAccountSelection onError:" + e.toString());
                                        }
                                    });
                                }else{
                                    setPersonalEditionAsPreferredOrganization(null,connector);
                                }
                            }

                            @Override
                            public void onError(Exception exp) {
                                super.onError(exp);
                            }
                        });
                    }

                }
                @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                    mTeamFragmentContainer.startAnimation(anim);
            }

            @Override
            public void onTeamSelection(final Object teamData) {
                onSwitchOrganization(teamData);
            }

            @Override
            public void onTeamDetailsClick(final Object orgObject) {
                // A null organization only logs; the details screen is not opened.
                if(orgObject==null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onTeamDetailsClick NULL-------");
                }
                else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onTeamDetailsClick--------");
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    TeamDetailsFragment teamDetailsFragment = new TeamDetailsFragment();
                    // Added on top of main_fragment rather than replacing it, and put on the back
                    // stack so Back returns to the screen underneath.
                    getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, teamDetailsFragment).addToBackStack("contacts_fragment").commit();
                }
            }    });

        fragmentManager.beginTransaction().replace(R.id.team_fragment_container, teamLeftNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
    }


    /**
     * Accepts an Organization or a Team. Any other object leaves organizationID null, so it takes
     * the else branch, matches neither type check, and only closes the drawer and swaps container
     * visibility.
     */
    private void onSwitchOrganization(Object object) {
        resetSearchItems();
        String organizationID = null;
        if(object instanceof Organization){
            organizationID = ((Organization)object).getId();
        }else if(object instanceof Team){
            organizationID = ((Team)object).getId();
        }
        // Type 3 is kept. Any other type is overwritten with 2 before initNavigationDrawer runs.
        if(ZDocsUserPreference.instance.getOrganizationType() != 3) {
            ZDocsUserPreference.instance.saveOrganizationType(2);
        }
        initNavigationDrawer();
        // Picking the team that is already preferred skips the switch. It only rebuilds the
        // navigation fragment and reloads the preferred workspace. The match ignores case and
        // needs both IDs to be non-null.
        if(ZDocsPreference.instance.getPreferredTeamID() != null && organizationID != null
                && organizationID.equalsIgnoreCase(ZDocsPreference.instance.getPreferredTeamID())) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization same TEAM Clicked--------");
            String workspaceID = ZDocsPreference.instance.getPreferredWorkSpaceID();
            Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{workspaceID});
            if(workspace != null && workspaceID != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization same TEAM Clicked WS Name:" + workspace.name + ":" + workspaceID);
                mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
                mNavigationMenuFragment.setNavigationActionListener(this);
                mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                // commitNowAllowingStateLoss attaches the fragment synchronously, before
                // loadTeamEdition runs. It does not throw if the activity state has already been
                // saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
                loadTeamEdition();
                if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.viewPagerAdapter != null) {
                    mTeamEditionMainFragment.viewPagerAdapter.updateArguments(-1, workspace, null, "", workspace.getWorkspaceId(), workspace.getWorkspaceId(), 5, 1, true);
                }
            }else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization same TEAM Clicked Workspace or WorkspaceID NULL--------");
            }
            // The drawer closes even when the preferred workspace was not found.
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }else {
            if(object instanceof Organization) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization Organization Selected is:" + ((Organization) object).name + ":" + ((Organization) object).getId());
                onDoTeamSwitch((Organization) object, null, null);
            }else if(object instanceof Team) {
                // When the stored type is 3, the switch happens locally. There is no organization
                // lookup and no server call.
                if(ZDocsUserPreference.instance.getOrganizationType() == 3){
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization ENTERPRISE TEAM Selected is:" + ((Team) object).name + ":" + ((Team) object).getId());
                    ((Team) object).isPreferred = true;
                    onSuccessTeamSwitch(object);
                }else {
                    // For any other type, the team ID is looked up as an organization ID. If no
                    // row exists, nothing is switched, but the drawer still closes and the
                    // containers are still toggled.
                    Organization organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{((Team) object).getId()});
                    if (organization != null) {
                        organization.isLastViewed = true;
                        // Marks the organization as last viewed in the local database before the
                        // switch is applied.
                        OrganizationLoader.insertOrUpdateOrganizationObject(organization, false);
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onSwitchOrganization TEAM Selected is:" + ((Team) object).name + ":" + ((Team) object).getId());
                        ((Team) object).isPreferred = true;
                        onSuccessTeamSwitch(object);
                    }
                }
            }
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // After switching to a different team, the drawer frame is shown and the team
            // container is hidden.
            mDrawerFrameLayout.setVisibility(View.VISIBLE);
            mTeamFragmentContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the current-user fetch and the private-space fetch at once, each on the io scheduler.
     * The last three statements of this method run right away, before either result arrives, so
     * the initial views load with whatever is already stored.
     */
    private void setPersonalEditionAsPreferredOrganization(Organization organization, ZTeamDriveAPIConnector apiConnector){
        User user = UserLoader.getUserSlashMe();
        getCurrentUserForPersonalEdition(user, organization, apiConnector);
        Single<List<PrivateSpace>> getPrivateSpaceSingle = InitialApiFetch.getPersonalEditionPrivateSpace(apiConnector);
        getPrivateSpaceSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<PrivateSpace>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PrivateSpace> privateSpaceList) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked " +
                                "onSuccess:" + ZDocsUserPreference.instance.getOrganizationType());
                        // A null or empty list skips everything, including the contact fetch.
                        if(privateSpaceList != null && !privateSpaceList.isEmpty()){
                            // A team-edition user is moved to organization type 1 and the personal
                            // edition view is loaded. A personal-edition user is only logged.
                            // Contacts are fetched in both cases.
                            if(ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked " +
                                        "onSuccess user_edition_team--------");
                                ZDocsUserPreference.instance.saveOrganizationType(1);
                                mTeamFragmentContainer.setVisibility(View.GONE);
                                loadPersonalEdition(1);
                            }else if(ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))){
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity setPersonalEditionAsPreferredOrganization Clicked " +
                                        "onSuccess user_edition_personal--------");
                            }
                            getContactsForPersonalList();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity " +
                                "onPersonalAccountSelection Clicked onError:" + e.toString());
                    }
                });
        // Set right after the fetches start, not when they complete.
        ZDocsPreference.instance.setLastViewedItemType(45);
        mTeamFragmentContainer.setVisibility(View.GONE);
        loadInitialViews();
    }


    private void getCurrentUserForPersonalEdition(User currentUserParam, Organization personalOrganization,
                                                  ZTeamDriveAPIConnector apiConnector){
        Single<User> getUserSingle = InitialApiFetch.getCurrentUserFromOrganization(currentUserParam, personalOrganization, apiConnector);
        getUserSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(User currentUser) {
                        // RxJava 2 never delivers null to onSuccess, so currentUser can be
                        // dereferenced here.
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity " +
                                "getCurrentUserForPersonalEdition currentUser:" + currentUser.getDisplayName() + ":" + currentUser.getId());
                        List<User> userList = new ArrayList<>();
                        userList.add(currentUser);
                        // The user is stored in preferences first, then inserted into the user
                        // table under an organization ID.
                        ZDocsUserPreference.instance.saveCurrentUser(currentUser, 6);
                        if(personalOrganization != null) {
                            UserLoader.insertUserList(userList, personalOrganization.getId(), 24);
                        }else{
                            Organization personalEditionOrganization = null;
                            // With no organization given, the personal-edition organization is
                            // looked up from all stored organizations.
                            ArrayList<Organization> personalOrgList = OrganizationLoader.getOrganizationList(null, null);
                            if(personalOrgList != null){
                                personalEditionOrganization = OrganizationLoader.getPersonalEditionOrganizationObject(personalOrgList, currentUserParam);
                            }
                            if(personalEditionOrganization != null){
                                UserLoader.insertUserList(userList, personalEditionOrganization.getId(), 24);
                            }else{
                                // If no personal organization is found, the user is stored with
                                // the organization ID "-1".
                                UserLoader.insertUserList(userList, String.valueOf(-1), 24);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity " +
                                "getCurrentUserForPersonalEdition " +
                                "onError:" + e.toString());
                    }
                });
    }


    /**
     * Uses the cached /me user when there is one and otherwise asks the API for "me". It then
     * fetches all contacts for that user's ID and stores them through ContactsLoader. Both network
     * calls happen inside flatMap, so subscribeOn(io) keeps them off the main thread. A null
     * response makes Single.just throw, and that ends in onError.
     */
    private void getContactsForPersonalList(){
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector apiConnector) {
                Single.just(apiConnector)
                        .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(ZTeamDriveAPIConnector apiConnector) throws Exception {
                                User userObject = UserLoader.getUserSlashMe();
                                Single<User> currentUserSingle = null;
                                if (userObject == null) {
                                    currentUserSingle = Single.just(apiConnector.getUserStore().find("me").response);
                                } else {
                                    currentUserSingle = Single.just(userObject);
                                }
                                return currentUserSingle;
                            }
                        })
                        .flatMap(new Function<User, SingleSource<List<Contacts>>>() {
                            @Override
                            public SingleSource<List<Contacts>> apply(User currentUser) throws Exception {
                                // The unchecked cast assumes the contacts response is a List of
                                // Contacts.
                                return Single.just((List<Contacts>) apiConnector.getUserStore(currentUser.getId()).findAll("contacts").response);
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Contacts>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(List<Contacts> contactsList) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getContactsForPersonalList onSuccess:" + contactsList.size());
                                ContactsLoader.insertContactsList(contactsList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getContactsForPersonalList:" + e.toString());
                            }
                        });
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        });
    }


    /**
     * Called first on every organization switch, so search results from the previous organization
     * are dropped.
     */
    public void resetSearchItems() {
        searchBreadCrumbsList = null;
        searchedFilesObj = null;
    }


    /**
     * Only acts when organizationObject is non-null and the device is online. When offline, no
     * loader is shown and nothing else happens.
     */
    private void onDoTeamSwitch(final Organization organizationObject, final DocsNotification docsNotificationObject, final List<BreadCrumbs> breadCrumbsList) {
        if (organizationObject != null) {
            // The label uses the stored preferred team name, not organizationObject's name, so it
            // shows the team that was active before the switch.
            currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
            try {
                if (NetworkUtil.isOnline()) {
                    // Shows one loading indicator, picked in order: the visible team fragment,
                    // then the visible private list, then the activity's own loader.
                    if (mTeamEditionMainFragment != null && mTeamEditionMainFragment.isVisible()) {
                        mTeamEditionMainFragment.showLoaderView();
                    } else {
                        if (mPrivateFilesListFragment != null && mPrivateFilesListFragment.isVisible()){
                            mPrivateFilesListFragment.onTeamSwitchStarted();
                        } else {
                            visibleLoader();
                        }
                    }

                    ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector apiConnector) {
                            // Only the ID is copied into a fresh Organization, and that copy is
                            // what gets marked and sent.
                            Organization organization = new Organization();
                            organization.setId(organizationObject.getId());
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onDoTeamSwitch Exception:" + organizationObject.name + ":" + organizationObject.getOrganizationType() + ":" + organizationObject.isLastViewed + ":" + organizationObject.getId());
                            // If markAsLastViewed fails, the failure is logged and the switch
                            // request is still sent.
                            try {
                                organization.markAsLastViewed(true);
                            } catch(Exception ex) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onDoTeamSwitch Exception:" + organizationObject.name + ":" + organizationObject.getOrganizationType() + ":" + organizationObject.isLastViewed + ":" + ex.toString());
                            }
                            // MainActivity is passed as the response listener for the switch
                            // result.
                            DocsSdkApiFetch.switchOrganization(organization, MainActivity.this, 136, apiConnector);
                        }
                    });
                }
            } catch (SDKException ex) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDoTeamSwitch TYPE_TEAM_SWITCH SDKException:" + ex.getTitle());
                ex.printStackTrace();
                // Both catch blocks clear the folder-tab refresh loader and the generic loader, so
                // a failed start does not leave a spinner showing.
                if (mTeamEditionMainFragment != null) {
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                }
                hideLoader();
            } catch (Exception ex) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDoTeamSwitch TYPE_TEAM_SWITCH Exception:" + ex.toString());
                ex.printStackTrace();
                if (mTeamEditionMainFragment != null) {
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                }
                hideLoader();
            }
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity onDoTeamSwitch mCursor is NULL--------");
        }
    }


    /**
     * Fades out the team container. The drawer frame becomes visible when the fade starts, and the
     * team container is hidden only when it ends, so the container stays on screen for the whole
     * fade. Only mTeamFragmentContainer is null-checked.
     */
    private void closeTeamNavigation() {
        if(mTeamFragmentContainer != null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity closeTeamNavigation:" + mTeamFragmentContainer.isShown());
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(MainActivity.this, R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mDrawerFrameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTeamFragmentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mTeamFragmentContainer.startAnimation(animation);
        }
    }


    /**
     * Every item only closes the drawer. Returning true tells NavigationView to show the item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    public void loadSettingsNavigationMenu() {
        Intent mIntent = new Intent(MainActivity.this, AppSettingsActivity.class);
        startActivity(mIntent);
    }


    /**
     * arg must be non-null because equalsIgnoreCase is called on it. For "folder", var must be a
     * Files object, and mTeamEditionMainFragment must already exist. Any other arg value is
     * ignored.
     */
    public void onUpdateMainFragmentTab(int currentIndex, List BreadCrumbsList, Object var, String arg,boolean isOpenByNotification) {
        if (arg.equalsIgnoreCase("folder")) {
            // A null folder returns early, before the cast and before the fragment is touched.
            if(var == null)
            {
                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity onUpdateMainFragmentTab tag Folder is NULL---------");
                return;
            }
            Files filesObject = (Files) var;
            // The folder's resource ID is passed in both ID positions.
            mTeamEditionMainFragment.onPopulateView(currentIndex, filesObject, BreadCrumbsList, "folder", filesObject.getResourceId(), filesObject.getResourceId(), 5, -1, isOpenByNotification);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onUpdateMainFragmentTab tag Folder:folder:" + filesObject.getResourceId() + ":" + filesObject.name);
        }else if(arg.equalsIgnoreCase("search_folder_clicked")){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onUpdateMainFragmentTab - SEARCH_FOLDER_CLICKED:" + arg + ":" + var);
        }
    }


    /**
     * The menuTag must not be null, because it is compared before anything else. Branches are
     * tested in order: offline, private space, personal, then everything else, which includes the
     * workspace tag and "search_folder_clicked".
     */
    public void onWorkSpaceSelection(int selectedID, List workSpaceList, Object workSpaceObject, String menuTag, boolean isFavouriteSelected, boolean isPrivateSpaceRootSelection) {
        String TAG_WORKSPACE = getResources().getString(R.string.tag_workspace_fragment);
        String TAG_PERSON = getResources().getString(R.string.tag_personal_fragment);
        String TAG_PRIVATE_SPACE = getResources().getString(R.string.tag_private_fragment);
        String TAG_OFFLINE = getResources().getString(R.string.tag_offline_fragment);
        if (menuTag.equalsIgnoreCase(TAG_OFFLINE)) {
            mDrawerLayout.closeDrawers();
            mOfflineFilesListFragment = new OfflineFilesFragment();
            mOfflineFilesListFragment.setNavigationActionListener(this);
            Bundle mBundle = new Bundle();
            // The offline branch needs a non-null Workspace here, since its id is read without a
            // check.
            Workspace mWorkspaceObject = (Workspace) workSpaceObject;
            mBundle.putInt("selected_position", selectedID);
            mBundle.putString("workspace_id", mWorkspaceObject.getWorkspaceId());
            // The 2 is only logged by getPrivateSpaceID. For example, selectedID 1 gives item_type
            // 46.
            mBundle.putInt("item_type", getPrivateSpaceID(selectedID, 2));
            mOfflineFilesListFragment.setArguments(mBundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_fragment, mOfflineFilesListFragment);
            fragmentTransaction.commit();
        } else {
            if (menuTag.equalsIgnoreCase(TAG_PRIVATE_SPACE)) {
                if (isFromSearchFolderTap) {
                    isFromSearchFolderTap = false;
                }
                // The drawer is not closed here because onPrivateFilesListClick closes it.
                onPrivateFilesListClick((Workspace) workSpaceObject, selectedID, null
                        , -1, null, false);
            } else {
                if (menuTag.equalsIgnoreCase(TAG_PERSON)) {
                    mDrawerLayout.closeDrawers();
                    // This assumes mTeamEditionMainFragment already exists; this branch does not
                    // create it.
                    mTeamEditionMainFragment.onPopulateView(-1, null, workSpaceList, menuTag, "", "", 5, -1, false);
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection 1------");
                } else {
                    if (workSpaceObject != null) {
                        Workspace workSpaceObject1 = (Workspace) workSpaceObject;
                        saveWorkspacePreference(workSpaceObject1, true);
                        if (mTeamEditionMainFragment == null) {
                            loadTeamEdition();
                        }
                        // A root selection clears the team folder state and re-inserts the
                        // fragment. Any other selection switches the list in place with trigger 2,
                        // or loads the fragment if it is not attached.
                        if (!isPrivateSpaceRootSelection) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection 3------");
                            if (!mTeamEditionMainFragment.isAdded()) {
                                loadTeamEdition();
                            } else {
                                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workSpaceObject1, false, null, null, 2);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection 4------");
                            mTeamEditionMainFragment.clearAllTeamFolderValues();
                            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                            mFragmentTransaction.replace(R.id.main_fragment, mTeamEditionMainFragment, TAG_WORKSPACE);
                            mFragmentTransaction.commit();
                        }
                    }
                    // The workspace tag also falls through the block above, so the preference is
                    // saved twice on this path and the view is populated after the switch. The
                    // workspace id is passed as both id arguments.
                    if (menuTag.equalsIgnoreCase(getResources().getString(R.string.tag_workspace_fragment))) {
                        if (workSpaceObject == null) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection list is NULL-----");
                        } else {
                            // A bad cast or a failure in onPopulateView is only logged, and the
                            // selection is otherwise left as is.
                            try {
                                Workspace mWorkspace = (Workspace) workSpaceObject;
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection WorkspaceInfo:" + mWorkspace.name + ":" + isFavouriteSelected);
                                saveWorkspacePreference(mWorkspace, true);
                                mTeamEditionMainFragment.onPopulateView(selectedID, mWorkspace, workSpaceList, menuTag, mWorkspace.getWorkspaceId(), mWorkspace.getWorkspaceId(), 5, -1, isFavouriteSelected);
                            } catch (Exception ex) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection Exception:" + ex.toString());
                            }
                        }
                    } else {
                        if (menuTag.equalsIgnoreCase("search_folder_clicked")) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWorkSpaceSelection - SEARCH_FOLDER_CLICKED:" + menuTag + ":" + workSpaceObject);
                        }
                    }
                }
            }
        }
    }


    /**
     * The drawer closes at once, but the fragment is built and committed in a posted runnable, so
     * it runs after the current call returns. The flag and arguments are read when the runnable
     * runs.
     */
    private void onPrivateFilesListClick(final Workspace wsObject, final int selectedID1, final Files filesObject, int containTPS, final List<BreadCrumbs> breadCrumbsList, final boolean bIsPublicSharedFile) {

        mDrawerLayout.closeDrawers();
        //==Start a new Handler to execute the runnable
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPrivateFilesListFragment = new PrivateFilesListFragment();
                mPrivateFilesListFragment.setNavigationActionListener(MainActivity.this);

                Bundle mBundle = new Bundle();
                if (wsObject != null)
                    mBundle.putString("workspace_id", wsObject.getWorkspaceId());
                if (filesObject != null) {
                    mBundle.putSerializable("files_object", filesObject);
                }
                if (breadCrumbsList != null) {
                    mBundle.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
                }
                if (isFromSearchFolderTap) {
                    mBundle.putBoolean("search_folder_clicked", isFromSearchFolderTap);
                }
                mBundle.putBoolean("is_public_file", bIsPublicSharedFile);
                mBundle.putInt("selected_position", selectedID1);
                mBundle.putInt("item_type", getPrivateSpaceID(selectedID1, 3));
                mPrivateFilesListFragment.setArguments(mBundle);
                // The default navigation items are reset before a private view is marked as
                // selected. Only 45 (My Folders) and 46 (Shared With Me) change the selected
                // workspace; other ids leave it alone.
                mNavigationMenuFragment.getDefaultNavigationItems();
                if (selectedID1 == 45) {
                    setMyFolderAsSelectedTeamFolder();
                } else if (selectedID1 == 46) {
                    setSharedWithMeAsSelectedView();
                }
                // A failing commit, for example after the activity state has been saved, is only
                // logged, and the previous fragment stays on screen.
                try {
                    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.main_fragment, mPrivateFilesListFragment, getResources().getString(R.string.tag_private_fragment));
                    mFragmentTransaction.commit();
                } catch (Exception ex) {
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(), "-----Check MainActivity onPrivateFilesListClick - Exception:" + ex.toString());
                }
            }
        });
    }


    /**
     * These synthetic workspaces all use the id "privateSpace", and only the parent id tells them
     * apart: 4 is My Folders, 5 is Shared With Me and 6 is Trash.
     */
    private void setSharedWithMeAsSelectedView() {
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.shared_with_me);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(5));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
    }


    private void setMyFolderAsSelectedTeamFolder() {
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.my_folders);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(4));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        mNavigationMenuFragment.updateSelectedWorkspacePreference(workspace);
    }


    /**
     * Unlike the two setters above, this one saves the preference without updating the navigation
     * fragment.
     */
    private void setTrashAsSelectedTeamFolder() {
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.trash);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(6));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
    }


    public void onRemoveTeamFolderFromNavigationList(Workspace workspace) {
        if (workspace != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.removeWorkSpaceObject(workspace);
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolderFromNavigationList NULL-------");

        }
    }


    /**
     * Adding and updating both go through updateWorkspaceObject on the navigation fragment.
     */
    public void onAddTeamFolderFromNavigationList(Workspace workspace) {
        if (workspace != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.updateWorkspaceObject(workspace);
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onAddTeamFolderFromNavigationList NULL-------");
        }
    }


    /**
     * The method does nothing beyond a log unless the workspace and both fragments exist. The
     * navigation refresh is requested right after commit(), which is asynchronous, so the refresh
     * can run before the replace is applied.
     */
    public void onDeleteTeamFolder(Workspace workspace) {
        if (workspace != null && mTeamEditionMainFragment != null && mNavigationMenuFragment != null) {

            saveWorkspacePreference(workspace, true);

            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment));
            mFragmentTransaction.commit();

            //==Refresh the navigation items
            mNavigationMenuFragment.onRefresh();

        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onDeleteTeamFolder NULL-------");

        }
    }


    /**
     * The oldWorkspaceObject must be non-null, because its shortcut is removed before any null
     * check.
     */
    public void onRemoveTeamFolder(final Workspace oldWorkspaceObject, final Workspace newWorkspaceObject) {
        removeShortcut(oldWorkspaceObject.getWorkspaceId(), oldWorkspaceObject.name);

        if (newWorkspaceObject != null && mTeamEditionMainFragment != null && mNavigationMenuFragment != null) {

            // The same id on both sides means the user is no longer part of this folder. The
            // folder is marked and stored as not joined, its offline records are dropped, and
            // after a delay the screen moves to another folder.
            if (oldWorkspaceObject.getWorkspaceId().equalsIgnoreCase(newWorkspaceObject.getWorkspaceId())) {
                newWorkspaceObject.setIsPartof(false);
                WorkSpaceLoader.insertOrUpdateWorkspaceObject(newWorkspaceObject);
                onRemoveOfflineFiles(oldWorkspaceObject);

                // The fallback is looked up now, before the old folder leaves the navigation list,
                // and is captured for the delayed runnable.
                final Workspace workspaceObject = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
                mNavigationMenuFragment.removeWorkSpaceObject(oldWorkspaceObject);

                //==Delay before switching to another team folder
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This checks the old object, not newWorkspaceObject. If both arguments
                        // are the same instance, the setIsPartof(false) call above also makes this
                        // false.
                        if (oldWorkspaceObject.getIsPartof()) {
                            new AlertDialogBuilder.ImplementDialog()
                                    .init(MainActivity.this)
                                    .setMessage(R.string.team_folder_switched)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The null check is needed because getIsOrgTeamFolder
                                            // returns a Boolean, and unboxing null would throw.
                                            if (newWorkspaceObject.getIsOrgTeamFolder() != null && newWorkspaceObject.getIsOrgTeamFolder()) {
                                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace Name:" + newWorkspaceObject.name);
                                                onWorkSpaceSelection(1, null, newWorkspaceObject, getResources().getString(R.string.tag_workspace_fragment), true, false);
                                            }
                                        }
                                    }).show();
                        } else {
                            if (workspaceObject != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace Name:" + workspaceObject.name);
                                onWorkSpaceSelection(1, null, workspaceObject, getResources().getString(R.string.tag_workspace_fragment), true, false);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder AlertDialogBuilder Workspace NULL------");
                            }
                        }
                    }
                }, 1000);
            } else {
                // A different id means another folder replaces the removed one directly, with
                // trigger 3.
                saveWorkspacePreference(newWorkspaceObject, true);
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder:" + newWorkspaceObject.name + ":" + newWorkspaceObject.getIsPartof() + ":" + newWorkspaceObject.getWorkspaceId());
                mNavigationMenuFragment.removeWorkSpaceObject(oldWorkspaceObject);
                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(newWorkspaceObject, true, null, null, 3);
                //==Refresh the navigation items
                mNavigationMenuFragment.onRefresh();
            }
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onRemoveTeamFolder NULL-------");
        }
    }


    /**
     * A null workspace is ignored. Otherwise every offline folder record stored under this team
     * folder id is deleted.
     */
    public void onRemoveOfflineFiles(final Workspace workspace) {
        if (workspace != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onRemoveOfflineFiles:" + workspace.getWorkspaceId());
            OfflineFoldersLoader.Companion_2.deleteAllRecordUsingTeamFolderID(workspace.getWorkspaceId());
        }
    }


    /**
     * The preference is saved synchronously, but the fragment change is posted. The navigation
     * refresh at the end therefore runs before that change.
     */
    public void onLoadWorkspaceFromOtherFragment(Workspace workspaceObject, boolean isFromPrivateSpaceList, int triggeredFrom) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment:" + isFromPrivateSpaceList + ":" + triggeredFrom);
        if (workspaceObject != null && mTeamEditionMainFragment != null) {
            //==Save this workspace object as prefernce
            saveWorkspacePreference(workspaceObject, true);

            mTeamEditionMainFragment.setOnTeamFolderJoinListener(new OnTeamFolderJoinListener() {
                @Override
                public void onTeamFolderJoin(Workspace workspace) {
                    // The joined folder is re-read from the database by its id; the result is only
                    // logged.
                    Workspace workspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ? ", new String[]{workspace.getWorkspaceId()});
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment onTeamFolderJoin:" + workspaceObject.getWorkspaceId());
                }
            });
            //==Start a new Handler to execute the runnable
            new Handler(Looper.getMainLooper())
                    //==Post makes the Runnable execute on the MainThread as it is done for executing the UIThread operations
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // mDocsNotificationObject is read when the runnable runs, not when it
                            // is posted.
                            if (isFromPrivateSpaceList && mDocsNotificationObject != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment 1:" + isFromPrivateSpaceList + ":" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getWorkspaceId());

                                // Detaching and re-attaching the same fragment rebuilds its view
                                // without replacing the instance. commitAllowingStateLoss keeps
                                // this from throwing if the state is already saved.
                                getSupportFragmentManager().beginTransaction().detach(mTeamEditionMainFragment).attach(mTeamEditionMainFragment).commitAllowingStateLoss();


                            } else if (isFromPrivateSpaceList) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment 2:" + isFromPrivateSpaceList + ":" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getWorkspaceId());

                                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                                mFragmentTransaction.replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment));
                                mFragmentTransaction.commit();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment 3:" + isFromPrivateSpaceList + ":" + workspaceObject.name + ":" + workspaceObject.getIsPartof() + ":" + workspaceObject.getWorkspaceId());
                                // When the call does not come from the private space list, the
                                // fragment stays in place and only its list is switched, with
                                // trigger 4.
                                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workspaceObject, true, null, null, 4);
                            }

                        }
                    });
            if (mNavigationMenuFragment != null) {
                //==Refresh the navigation items
                mNavigationMenuFragment.onRefresh();
            }
        } else {
            PrintLogUtils.getInstance().printLog(2, this.getClass().getName(), "-----Check MainActivity onLoadWorkspaceFromOtherFragment NULL-------");
        }
    }


    public void onUpdateWorkspaceObject(Workspace workspace) {
        if (workspace != null && mNavigationMenuFragment != null) {
            mNavigationMenuFragment.updateWorkspaceObject(workspace);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onUpdateWorkspaceObject Workspace Name:" + workspace.name + ":" + workspace.getUnreadCount() + ":" + workspace.getIsPartof());
        }
        else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onUpdateWorkspaceObject Workspace NULL--------");
        }
    }


    /**
     * Updates pushed through WMS go to the team edition fragment, while onUpdateWorkspaceObject
     * updates the navigation list.
     */
    public void onWMSUpdateWorkspaceObject(Workspace workspace) {
        if (workspace != null && mTeamEditionMainFragment != null) {
            mTeamEditionMainFragment.updateWorkspaceObjectFromWMS(workspace);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWMSUpdateWorkspaceObject Workspace Name:" + workspace.name + ":" + workspace.getUnreadCount() + ":" + workspace.getIsPartof());
        }
        else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onWMSUpdateWorkspaceObject Workspace NULL--------");
        }
    }


    //==Maps the selected position to its private space item type
    private int getPrivateSpaceID(int selectedID, int type) {
        int privateSpaceID = 0;
        switch (selectedID) {
            case 0:
            case 45:
                privateSpaceID = 45;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 0:45:" + type);
                break;
            case 1:
            case 46:
                privateSpaceID = 46;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 1:46:" + type);
                break;
            case 2:
            case 47:
                privateSpaceID = 47;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 2:47:" + type);
                break;
            default:
                privateSpaceID = 0;
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID - 3:-1:" + type);
                break;
        }

        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity getPrivateSpaceID return:" + privateSpaceID + ":" + type);
        return privateSpaceID;
    }


    @Override
    public void onAttachBundle(Intent mShareBundle, int extensionRequestCause_enum) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity Bundle onAttachBundle:" + extensionRequestCause_enum);
        uploadDataIntent = mShareBundle;
    }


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



    /**
     * Method is load Files Object from DB, or from the server when it is not in DB,
     * and opens its team folder when it is a folder
     *
     * @param fileID -> resource id of files
     */

    private void getShowInEnclosingFolderFilesObject(final String fileID, final List<BreadCrumbs> breadCrumbsList, final boolean expandOrgFolder) {
        // The lookup starts only once the connector is handed back through this callback.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector zTeamDriveAPIConnector) {

                Single.just(fileID).flatMap(new Function<String, SingleSource<Files>>() {

                    @Override
                    public SingleSource<Files> apply(String s) throws Exception {
                        // The local DB is checked first, so the server is called only when there
                        // is no row for this id. Both steps run on the io scheduler; the result is
                        // delivered on the main thread.
                        Files getFilesObject = FilesLoader.getFilesObjectFromDB("file_id = ?", false, new String[]{String.valueOf(fileID)});
                        if (getFilesObject != null) return Single.just(getFilesObject);
                        else {
                            // An SDKException thrown by find reaches onError below instead of
                            // onSuccess.
                            return Single.just(zTeamDriveAPIConnector.getFileStore().find(fileID).response);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Files>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is tracked in compositeDisposable so it can be disposed
                        // along with the activity's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Files files) {
                        PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity getShowInEnclosingFolderFilesObject onSuccess:" + files.name+":"+files.getIsFolder());
                        // Results that are not folders are dropped here, so nothing opens for
                        // them.
                        if (files.getIsFolder()) {
                            searchedFilesObj = files;
                            loadTeamFoldersForSameTeam(searchedFilesObj,breadCrumbsList,expandOrgFolder);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; nothing is shown to the user.
                        if (e instanceof SDKException) {
                            SDKException sdkException = (SDKException) e;
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity getShowInEnclosingFolderFilesObject onError 1:" + sdkException.getTitle());

                        } else  {
                            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check MainActivity getShowInEnclosingFolderFilesObject onError 2:" + e.toString());
                        }
                    }
                });
            }
        });
    }



    /**
     * Replaces the main fragment with a TeamEditionMainFragment for the workspace that owns the
     * folder, saves that workspace as the preferred one and syncs the navigation menu. Nothing
     * happens when the folder is null or its workspace has no local DB row.
     */
    private void loadTeamFoldersForSameTeam(Files filesObjectTeamFolder, List<BreadCrumbs> breadCrumbsList, boolean expandOrgFolder) {
        if (filesObjectTeamFolder != null) {
            // The file's library id is used as the workspace id for the lookup.
            Workspace workspaceObjectFolder = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{filesObjectTeamFolder.getLibraryId()});
            if (workspaceObjectFolder != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam Folder Name 1:" + expandOrgFolder+":"+workspaceObjectFolder.name);
                mTeamEditionMainFragment = new TeamEditionMainFragment();
                mTeamEditionMainFragment.setNavigationActionListener(this);
                mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
                Bundle bundle = new Bundle();
                if (filesObjectTeamFolder.getIsFolder()) {
                    bundle.putSerializable("files_object", filesObjectTeamFolder);
                } else {
                    // For a non-folder, the enclosing folder is the last ParentId of the first
                    // breadcrumb. For example, a breadcrumb with 3 parent ids gives index 2. That
                    // folder is then fetched asynchronously and fed back into this method with
                    // expandOrgFolder false. The fragment below is still committed, without a
                    // files_object.
                    if (!breadCrumbsList.isEmpty()) {
                        int trackIndex = breadCrumbsList.get(0).getParentId().size();
                        ParentId parentId = (ParentId) breadCrumbsList.get(0).getParentId().get(trackIndex - 1);
                        getShowInEnclosingFolderFilesObject(parentId.getResourceId(),breadCrumbsList,false);
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam 1------");
                    } else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam 2------");
                    }
                }
                if (breadCrumbsList != null) {
                    bundle.putSerializable("bread_crumbs_list", (Serializable) breadCrumbsList);
                }
                // Set on every path through here, for folders and non-folders alike.
                bundle.putBoolean("search_folder_clicked", true);
                mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
                    @Override
                    public void onCreateShortcut() {
                        // Reads the preferred workspace when the shortcut is tapped, which is the
                        // one saved further down.
                        addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
                    }
                });
                mTeamEditionMainFragment.setArguments(bundle);
                // commitAllowingStateLoss keeps the commit from throwing when this runs from an
                // async callback after the activity state was saved. The cost is that the
                // transaction may be lost.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment)).commitAllowingStateLoss();
                // The commit above is asynchronous, so this call reaches the fragment before it is
                // attached.
                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workspaceObjectFolder, true, filesObjectTeamFolder, breadCrumbsList, 5);

                //Save the folder's workspace as the preferred workspace
                ZDocsPreference.instance.saveWorkSpacePreference(workspaceObjectFolder, workspaceObjectFolder.getWorkspaceId(), workspaceObjectFolder.name, workspaceObjectFolder.isPublicWithinTeam, workspaceObjectFolder.getRoleId(), workspaceObjectFolder.getIsOrgTeamFolder());

                // The menu is touched only while its fragment is attached.
                if (mNavigationMenuFragment != null && mNavigationMenuFragment.isAdded()) {
                    mNavigationMenuFragment.updateSelectedWorkspacePreference(workspaceObjectFolder);
                    if(expandOrgFolder) {
                        // Expanding the org folder header is deferred by 1000 ms on the main
                        // looper, after the selection update above. The field is checked again
                        // inside run because it may change before the callback fires.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mNavigationMenuFragment != null) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity expandOrgFolderHeader--------");
                                    mNavigationMenuFragment.expandOrgFolderHeader();
                                }
                            }
                        },1000);
                    }
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam Folder Null------");
            }
            // Cleared whether or not the workspace was found, so a later navigation does not pick
            // up these values.
            searchedFilesObj = null;
            searchBreadCrumbsList = null;
        } else {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity loadTeamFoldersForSameTeam Null------");
        }
    }


    /**
     * Method to handle an opened notification by its message key
     *
     */
    private void onDocsNotificationObject(DocsNotification notificationObject, Bundle bundle) {
        // A null notification does nothing.
        if (notificationObject != null) {
            String messageKey = notificationObject.getNotificationObject().getMessageKey();
            // This is a String switch, so a null message key throws NullPointerException. Keys not
            // listed here do nothing.
            switch (messageKey) {
                case "pc_label_notifymsg_update_comment_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_UPDATE_COMMENT_FILE----");
                    break;
                case "pc_label_notifymsg_create_comment_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_COMMENT_FILE----");
                    onLoadCommentsFragment(notificationObject,(Files)bundle.getSerializable("files_object"));
                    break;
                case "pc_label_notifymsg_request_access_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_REQUEST_ACCESS_FILE----");
                    break;
                case "pc_label_notifymsg_create_workspace":
                    // The workspace is taken from the serialized object in the bundle first, then
                    // from the DB by workspaceId. If neither is present,
                    // mNotificationWorkspaceObject keeps whatever value it already had.
                    if(bundle != null && bundle.containsKey("workspace_object")){
                        mNotificationWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 1:" + mNotificationWorkspaceObject.name);
                    }else if(bundle.getString("workspaceId") != null) {
                        mNotificationWorkspaceObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{bundle.getString("workspaceId")});
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 2:" + (mNotificationWorkspaceObject != null ? mNotificationWorkspaceObject.name : null));
                    }else{
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE ELSE-----");
                    }
                   // The workspace opens in place only when its parent id matches the preferred
                   // team id, compared case-insensitively. Otherwise it goes through the shared
                   // workspace flow.
                   if(mNotificationWorkspaceObject != null && mNotificationWorkspaceObject.getParentId() != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(mNotificationWorkspaceObject.getParentId())) {
                       // This checks membership across all workspaces, not just this one.
                       boolean isJointedInTeamFolder = WorkSpaceLoader.isUserJoinedInAnyWorkSpace();
                       PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE isJointedInTeamFolder:" + isJointedInTeamFolder);
                       onLoadWorkspaceFromOtherFragment(mNotificationWorkspaceObject,isJointedInTeamFolder,3);
                   }else {
                       notificationShareWorkspace(mDocsNotificationObject,bundle.getBoolean("is_from_private_space_list",false));
                   }
                    break;
                case "pc_label_notifymsg_update_share_workspace":
                    if(bundle != null && bundle.containsKey("workspace_object")){
                        mNotificationWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
                    }
                   // Same team check as in the create_workspace case.
                   if(mNotificationWorkspaceObject != null && mNotificationWorkspaceObject.getParentId() != null &&ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(mNotificationWorkspaceObject.getParentId())) {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_UPDATE_SHARE_WORKSPACE WS Name:" + mNotificationWorkspaceObject.name);
                       onLoadWorkspaceFromOtherFragment(mNotificationWorkspaceObject,bundle.getBoolean("is_from_private_space_list",false),2);
                    }else {
                       PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_UPDATE_SHARE_WORKSPACE----");
                       notificationShareWorkspace(notificationObject,bundle.getBoolean("is_from_private_space_list",false));
                   }
                    break;
                case "pc_label_notifymsg_create_share_workspace":
                    mNotificationWorkspaceObject = (Workspace) bundle.getSerializable("workspace_object");
                    if(mNotificationWorkspaceObject != null && mNotificationWorkspaceObject.getParentId() != null && ZDocsPreference.instance.getPreferredTeamID() != null && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(mNotificationWorkspaceObject.getParentId())) {
                        onLoadWorkspaceFromOtherFragment(mNotificationWorkspaceObject, bundle.getBoolean("is_from_private_space_list", false), 4);
                    }else {
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_WORKSPACE------");
                        //Only for share workspaces
                        if (bundle.containsKey("bread_crumbs_list")) {
                            searchBreadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
                        }
                        notificationShareWorkspace(mDocsNotificationObject, bundle.getBoolean("is_from_private_space_list", false));
                    }
                    break;
                case "pc_label_notifymsg_invite_team":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_INVITE_TEAM----");
                    break;
                case "pc_label_notifymsg_create_file_export_as_csv":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_FILE_EXPORT_AS_CSV----");
                    //Falls through to the shared folder handling
                case "pc_label_notifymsg_create_folder_watch":
                case "pc_label_notifymsg_create_share_folder":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER----");
                    // Nothing opens unless the bundle carries breadcrumbs.
                    if (bundle != null && bundle.containsKey("bread_crumbs_list")) {
                        List<BreadCrumbs> breadCrumbsList = (List<BreadCrumbs>) bundle.getSerializable("bread_crumbs_list");
                        if (breadCrumbsList != null) {
                            if (bundle != null && bundle.containsKey("files_object")) {
                                searchedFilesObj = (Files) bundle.getSerializable("files_object");
                            }
                            // Set even when no files_object came with the bundle.
                            isFromSearchFolderTap = true;
                            if (searchedFilesObj != null) {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER BreadCrumbs File Name:" + searchedFilesObj.name + ":" + breadCrumbsList.size());
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER BreadCrumbs File NULL:" + breadCrumbsList.size());
                            }
                            //Hard link or soft link object
                            if (breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("HARDLINK")) {
                                onPrivateFilesListClick(null, 0, searchedFilesObj, 5, breadCrumbsList, false);
                            } else if (breadCrumbsList.get(0).getLinkType().equalsIgnoreCase("SOFTLINK")) {
                                onPrivateFilesListClick(null, 1, searchedFilesObj, 5, breadCrumbsList, false);
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_SHARE_FOLDER BreadCrumbs NULL----");
                        }
                    }
                    break;
                case "pc_label_notifymsg_create_share_file":
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY CREATE_SHARE_FILE----");
                    if (bundle != null && bundle.containsKey("files_object")) {
                        searchedFilesObj = (Files) bundle.getSerializable("files_object");
                        if (searchedFilesObj != null) {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onDocsNotificationObject File Name:" + searchedFilesObj.name);
                            // The viewer opens directly only when storage write permission is
                            // already held. Otherwise permission is requested with code 1400 and
                            // the method returns.
                            if (isPermissionGrantedOrNot(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ViewerUtil.docsViewerActivity(this, searchedFilesObj, searchedFilesObj.getResourceId(), searchedFilesObj.name, false, false, false, null, null, -1, searchedFilesObj.getLibraryId(), false, null, null, 8001, null, null);
                            } else {
                                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onDocsNotificationObject onPermissionGranted - not granted------");
                                new OnPermissionResultListener() {
                                    @Override
                                    public void onPermissionGranted(int[] permission, int mRequestCode) {
                                        if (permission.length > 0 && permission[0] == PackageManager.PERMISSION_GRANTED) {
                                            // Only request code 1400 is acted on, matching the
                                            // request made below. The toast is likewise limited to
                                            // that code.
                                            if (mRequestCode == 1400) {
                                                ViewerUtil.docsViewerActivity(MainActivity.this, searchedFilesObj, searchedFilesObj.getResourceId(), searchedFilesObj.name, false, false, false, null, null, -1, searchedFilesObj.getLibraryId(), false, null, null, 8001, null, null);
                                            }
                                        } else {
                                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onDocsNotificationObject permission not granted-------");
                                            if (mRequestCode == 1400) {
                                                DisplayUtils.showToast(ZohoDocsApplication.getContext(), ZohoDocsApplication.getContext().getResources().getString(R.string.storage_deny_permission_msg));
                                            }
                                        }
                                    }
                                };
                                // The request code here must stay 1400 to match the check in
                                // onPermissionGranted.
                                askPermissionFromUser(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1400);
                                return;
                            }
                        } else {
                            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "----Check MainActivity onActivityResult NOTIFICATION File Object NULL 3-------");
                        }
                    }
                    // This is the last case, so returning here ends the method just as a break
                    // would.
                    return;
            }
        }
    }


    /**
     * Routes a workspace-share notification either to a team switch, when its parent id names a
     * known team, or to an org folder, when the parent is the user's enterprise. Without an events
     * object nothing happens.
     */
    private void notificationShareWorkspace(DocsNotification docsNotification, boolean isForShortCut) {
        Events events = docsNotification.getEventsObject();
        if(events != null) {
            // The same parent id is looked up first as a team id and then as an organization id.
            // The team switch happens only when both rows exist locally; otherwise nothing
            // happens.
            Team team = TeamLoader.getTeamObject("id = ?", new String[]{events.getParent_id()});
            if(team != null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace Team Name:" + team.name + ":" + team.isPreferred);
                Organization organization = OrganizationLoader.getOrganizationObjectFromDb("id = ?", new String[]{events.getParent_id()});
                if(organization != null) {
                    onDoTeamSwitch(organization, docsNotification, null);
                }
            } else {
                if(ZDocsUserPreference.instance.getEnterpriseID() != null && events.getParent_id() != null &&
                        ZDocsUserPreference.instance.getEnterpriseID().equalsIgnoreCase(events.getParent_id()) && events.getResourceId() != null) {
                    //find workspace and switch
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace ORG Folder:" + events.getParent_id());
                    // Reached only when the event's parent id equals the enterprise id (ignoring
                    // case) and a resource id is present. The resource id is used as the workspace
                    // id of an org folder that must already be in the local database.
                    final Workspace orgFolder = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{events.getResourceId()});
                    if(orgFolder != null) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace ORG Folder Name:" + orgFolder.name);
                        //switch the folder
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(orgFolder, true, null, searchBreadCrumbsList, 5);
                                ZDocsPreference.instance.saveWorkSpacePreference(orgFolder, orgFolder.getWorkspaceId(), orgFolder.name, orgFolder.isPublicWithinTeam, orgFolder.getRoleId(), orgFolder.getIsOrgTeamFolder());
                                if (mNavigationMenuFragment != null) {
                                    mNavigationMenuFragment.updateSelectedWorkspacePreference(orgFolder);
                                }
                            }
                        }, 1000);
                        // Posted with the same 1000 ms delay on the main looper right after the
                        // switch runnable, so the drawer header is expanded only after the list
                        // switch and the preference save have run. Giving the two runnables
                        // different delays would change that order.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity notificationShareWorkspace expandOrgFolderHeader--------");
                                if (mNavigationMenuFragment != null) {
                                    mNavigationMenuFragment.expandOrgFolderHeader();
                                }
                            }
                        }, 1000);
                    } else {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace ORG Folder Null------");
                    }
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity notificationShareWorkspace Team NULL:" + events.getParent_id());
                }
            }
        }
    }


    protected void onLoadCommentsFragment(DocsNotification docsNotification, Files files) {
        // If the notification has no events object, the exception is caught and logged and nothing
        // opens. All extras travel in one bundle under "properties_options"; the file object is
        // added only when given.
        try {
            Bundle position = new Bundle();
            position.putString("docs_file_id", docsNotification.getResourceID());
            position.putString("docs_file_name", docsNotification.getEventsObject().getResourceName());
            position.putBoolean("set_tool_bar", true);
            position.putInt("edition_type", 2);
            position.putInt("properties_menu_selection", 5);
            if(files != null) {
                position.putSerializable("docs_file_object", files);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(),  "-----Check MainActivity onLoadCommentsFragment File Name:" + files.name);
            }
            Intent intent = new Intent(this, PropertiesOptionsActivity.class);
            intent.putExtra("properties_options", position);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(),  "-----Check MainActivity onLoadCommentsFragment Exception:" + e.toString());
        }
    }


    /**
    * Method to perform action based on selected  workspace to switch
    * @param bundle --bundle to pass values
    * */
    private void switchJoinedWorkSpace(Bundle bundle){
        // A null bundle or one without workspace_id is ignored, and the drawer stays open.
        if(bundle != null && bundle.containsKey("workspace_id")) {
            String createdWSID = bundle.getString("workspace_id");
            PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE createdWSID:" + createdWSID);
            Workspace createdWSObject = WorkSpaceLoader.getWorkspaceObject("workspace_id = ? ", new String[]{createdWSID});
            if(createdWSObject == null) {
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE TYPE_WORKSPACE_OBJECT:" + createdWSObject);
                // The workspace is not cached locally, so it is fetched by id and the result comes
                // back to this activity under request code 54. openAddedWorkSpace below then
                // receives null and only logs.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getWorkspaceObjectListener(createdWSID, MainActivity.this, 54, connector);

                    }
                });
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity onActivityResult ADD_WORKSPACE_REQUEST_CODE TYPE_WORKSPACE_PERMISSIONS:" + createdWSObject);
                // The workspace is already cached, so only its permissions are refreshed, under
                // request code 28, while it opens right away below.
                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        DocsSdkApiFetch.getWorkspacePermission(createdWSObject, MainActivity.this, 28, connector);

                    }
                });
            }
            // The drawer closes whether or not the workspace was found locally.
            if(mDrawerLayout != null) {
                mDrawerLayout.closeDrawers();
            }
            openAddedWorkSpace(bundle, createdWSObject);
        }
    }


    /**
    * Method to change the new added workspace values
    * @param bundle bundle to hold values
    * @param workspace the workspace object
    * */
    private void openAddedWorkSpace(Bundle bundle, Workspace workspace){
        if(workspace != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity openAddedWorkSpace-----");
            // Saved before the fragments are rebuilt, so the shortcut callback below, which reads
            // the preferred workspace when it is called, gets this workspace.
            saveWorkspacePreference(workspace, true);
            mNavigationMenuFragment = new NavigationMainFragment(this);
            mNavigationMenuFragment.setNavigationActionListener(this);
            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
            // commitNow attaches the drawer fragment synchronously, before the main fragment's
            // transaction is queued. Both commits allow state loss, so they don't throw after
            // onSaveInstanceState, but the change may then be lost on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment))
                    .commitNowAllowingStateLoss();
            mTeamEditionMainFragment = new TeamEditionMainFragment();
            mTeamEditionMainFragment.setNavigationActionListener(this);
            mTeamEditionMainFragment.setiActivityFragMenuListener(iActivityFragMenuListener);
            mTeamEditionMainFragment.setOnCreateShortcutListener(new TeamEditionMainFragment.OnCreateShortcutListener() {
                @Override
                public void onCreateShortcut() {
                    // Reads the preference when the shortcut is requested, not the workspace this
                    // fragment was created with.
                    addShortcut(ZDocsPreference.instance.getPreferredWorkSpaceID(), ZDocsPreference.instance.getPreferredWorkSpaceName());
                }
            });
            // The same bundle, including workspace_id, becomes the main fragment's arguments.
            mTeamEditionMainFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, mTeamEditionMainFragment, getResources().getString(R.string.tag_workspace_fragment))
                    .commitAllowingStateLoss();
        } else {
            PrintLogUtils.getInstance().printLog(2, getClass().toString(), "-----Check MainActivity openAddedWorkSpace WS NULL-------");
        }
    }


    /**
     * The workspace argument is ignored; the whole drawer list is refreshed.
     */
    @Override
    public void onUpdateTeamDrive(Workspace workspace) {
        mNavigationMenuFragment.onRefresh();
    }


    /**
     * Sets the current team name to the navigation view
     */
    private void setNavigationCurrentTeamName(String teamName) {
        // Outside edition 1, a saved preferred team name wins over the argument; in edition 1 only
        // the argument is used. A null name with nothing saved leaves the old text.
        if (currentTeamName != null) {
            // Check user edition and assign the values
            if (mUserEditionType != 1) {
                if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                    currentTeamName.setText(ZDocsPreference.instance.getPreferredTeamName());
                } else if(teamName != null) {
                    currentTeamName.setText(teamName);
                }
            } else {
                if (teamName != null) {
                    currentTeamName.setText(teamName);
                }
            }
        }
    }


    /**
     * Method to update the team Initial based on the user edition
     * */
    public void updateNavigationInitial(){
        switch (mUserEditionType) {
            // Edition 3 shows the enterprise initial and falls back to the team and organization
            // logic when no enterprise name is saved.
            case 3:
                if (ZDocsUserPreference.instance.getEnterpriseName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getEnterpriseName()));
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity updateNavigationInitial Org 1:" + ZDocsUserPreference.instance.getEnterpriseName());
                } else {
                    setNavigationTeamName();
                }
                break;
            case 2:
                setNavigationTeamName();
                break;
            // Edition 1 sets only the initial text and leaves view visibility unchanged. Without a
            // user name, the app name's initial is shown.
            case 1:
                if (ZDocsUserPreference.instance.getUserName() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity updateNavigationInitial 2:" + ZDocsUserPreference.instance.getUserName());
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getUserName()));
                } else {
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(getResources().getString(R.string.work_drive_app_name)));
                }
                break;
            default:
                PrintLogUtils.getInstance().printLog(2, getClass().toString(), "-----Check MainActivity updateNavigationInitial default---------");
        }
    }


    /**
     * Method to Set the current team name to the navigation view
     * */
    private void setNavigationTeamName() {
        // With an organization id, the order is: organization logo, then the user's initials when
        // the organization type is 1, then the organization name's initial. If none applies, the
        // header views keep their previous state.
        if (ZDocsUserPreference.instance.getOrganizationID() != null) {
            String organizationLogo = OrganizationLoader.getOrganizationLogo(ZDocsUserPreference.instance.getOrganizationID());
            if (organizationLogo != null && !TextUtils.isEmpty(organizationLogo)) {
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org 1------");
                ImageUtils.setContactImageViewWithGlideUrl(organizationLogo, navigationAvatarImage, this, 5, false);
                navigationAvatarImage.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setVisibility(View.GONE);
            } else {
                if (ZDocsUserPreference.instance.getOrganizationType() == 1 && ZDocsUserPreference.instance.getUserName() != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org 2:" + ZDocsUserPreference.instance.getUserName());
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitialStrings(ZDocsUserPreference.instance.getUserName()));
                } else if (ZDocsUserPreference.instance.getOrganizationName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getOrganizationName()));
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org 3:" + ZDocsUserPreference.instance.getOrganizationName());
                }
            }
        } else {
            // Without an organization id, the preferred team's logo is shown, else its initial. A
            // team name without an id shows only the initial. With no team at all, the enterprise
            // name's initial is used.
            if (ZDocsPreference.instance.getPreferredTeamName() != null && ZDocsPreference.instance.getPreferredTeamID() != null) {
                String teamLogo = TeamLoader.getTeamLogo(ZDocsPreference.instance.getPreferredTeamID());
                if (teamLogo != null && !TextUtils.isEmpty(teamLogo)) {
                    ImageUtils.setContactImageViewWithGlideUrl(teamLogo, navigationAvatarImage, this, 5, false);
                    navigationAvatarImage.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setVisibility(View.GONE);
                } else {
                    if (ZDocsPreference.instance.getPreferredTeamName() != null) {
                        navigationAvatarImage.setVisibility(View.GONE);
                        navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                        navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsPreference.instance.getPreferredTeamName()));
                        PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Team 1:" + ZDocsPreference.instance.getPreferredTeamName());
                    }
                }
            }  else if(ZDocsPreference.instance.getPreferredTeamName() != null){
                navigationAvatarImage.setVisibility(View.GONE);
                navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsPreference.instance.getPreferredTeamName()));
                PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Team 2:" + ZDocsUserPreference.instance.getEnterpriseName());
            } else {
                if (ZDocsUserPreference.instance.getEnterpriseName() != null) {
                    navigationAvatarImage.setVisibility(View.GONE);
                    navigationHeaderTeamInitial.setVisibility(View.VISIBLE);
                    navigationHeaderTeamInitial.setText(DocsUtil.getInitial(ZDocsUserPreference.instance.getEnterpriseName()));
                    PrintLogUtils.getInstance().printLog(1, getClass().toString(), "-----Check MainActivity setNavigationTeamName Org Name:" + ZDocsUserPreference.instance.getEnterpriseName());
                }
            }
        }
    }


    /**
     * Shows a single-choice dialog whose title resource decides which slot of dialogSelectedPos a
     * tap updates. filterName and filterType must be parallel arrays, since the tapped position
     * indexes filterType.
     */
    public void showChooserAlertDialog(Context context, String[] filterName, String[] filterType, String[] sortBy, int selectedTile, int selectedOption, String sortOrderCheckedItem, Collaborators collaboratorsObject) {
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new AlertDialogBuilder.ImplementDialog();
        }
        // A null value or the literal text "null" in any case falls back to "desc". Any value
        // other than "asc" also gives "desc", so "ASC" becomes "asc" and "newest" becomes "desc".
        if (sortOrderCheckedItem == null || (sortOrderCheckedItem != null && sortOrderCheckedItem.equalsIgnoreCase("null"))) {
            fileSortOrder = "desc";
        } else {
            if (sortOrderCheckedItem.equalsIgnoreCase("asc")) {
                fileSortOrder = "asc";
            } else {
                fileSortOrder = "desc";
            }
        }
        // With a title other than the filter or sort header, a tap changes no list and only
        // dismisses the dialog.
        alertDialogBuilder.init(context).setTitle(selectedTile).setSingleChoiceItems(filterName, selectedOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selectedTile == R.string.filter_dialog_header) {
                    dialogSelectedPos[0] = which;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showChooserAlertDialog 1:"+dialogSelectedPos[0]+":"+dialogSelectedPos[1]);
                    // The tapped index picks the filter, and the stored slot 1 picks the sort, so
                    // the earlier sort choice is kept.
                    doChangesToList(filterType[which] , sortBy[dialogSelectedPos[1]], fileSortOrder, collaboratorsObject);
                } else if (selectedTile == R.string.sort_dialog_header) {
                    dialogSelectedPos[1] = which;
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity showChooserAlertDialog 2:"+dialogSelectedPos[0]+":"+dialogSelectedPos[1]);
                    // The stored slot 0 keeps the earlier filter choice while the sort changes.
                    doChangesToList(filterType[dialogSelectedPos[0]], sortBy[which], fileSortOrder, collaboratorsObject);
                }
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Opens the file type filter sheet and applies a picked filter with the current sort position
     * and order.
     */
    public void showFilterBottomSheet(String[] sorTypeArray, Collaborators collaborators){
        // -1 marks the organization type as not yet read. Once read it is cached for this
        // activity, so later preference changes are not seen here.
        if(mUserEditionType == -1){
            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
        }
        WorkDriveBottomSheet workDriveBottomSheet = new WorkDriveBottomSheet(false,true,mUserEditionType, 1206,1223,getResources().getString(R.string.search_file_type_filter),mSelectedFilterObject,null);
        workDriveBottomSheet.setBottomSheetObjectClickListener(new IWDBottomSheetListener() {
            @Override
            public void onDocumentSelected(Object document, String documentTopNoticeMsg, String action, int sourceType) {

            }

            @Override
            public void onLoadTeamFolderList(List loadTeamFolderList, Team selectedTeam, boolean isSelected) {

            }

            @Override
            public void onLoadTeamsList(List teamList,boolean isSelected) {

            }

            @Override
            public void isToShowLoadingUI(boolean isRefresh) {

            }

            @Override
            public void onBottomSheetItemClicked(int selectedGroupPosition, int sourceType, Object object) {
               // Only non-null items from source 1206, the same value given to the sheet, change
               // the list. Such an item must be a WDSearchFilterModel, or the cast below throws.
               if(object != null && sourceType == 1206){
                   //Filter list Item is selected
                    mSelectedFilterObject = object;
                    dialogSelectedPos[0] = selectedGroupPosition;
                    // The sort name comes from the sort_by_array resource, not from a caller's
                    // array. fileSortOrder is "desc" until a sort choice or the stored order sets it.
                    doChangesToList(((WDSearchFilterModel)object).getFilterName(), getResources().getStringArray(R.array.sort_by_array)[dialogSelectedPos[1]], fileSortOrder, collaborators);
               }
            }

        });
        workDriveBottomSheet.show(getSupportFragmentManager(),getResources().getString(R.string.work_drive_app_name));
    }


    /**
     * Fetches the user and branches on edition, comparing case-insensitively with string
     * resources. Team and enterprise users are stored under key "-1" with types 1 and 2 and then
     * load workspaces. Personal users are stored under the saved user ID with type 3 and load
     * licence APIs. Any other edition shows the logout alert. When offline, nothing happens.
     */
    private void getUserDetails() {

        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    InitialApiFetch.getUser(teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered in compositeDisposable so the request can be disposed
                            // with the other subscriptions.
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(User user) {

                            if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_team))) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails TEAM Edition:" + user.getEdition() + ": is personal exists :" + user.getIsPersonalExist() + ": name :" + user.getDisplayName() + ": zuid : " + user.getZuid() + ": id : " + user.getId());
                                List<User> userList = new ArrayList<>();
                                userList.add(user);
                                UserLoader.insertUserList(userList, String.valueOf(-1), 1);
                                ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                setNavigationHeaders(user);
                                // The logged-in user is stored before the workspace fetch, so
                                // later reads of the preference see this user.
                                getInitialWorkSpace();
                            } else if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_enterprise))) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails Enterprise Edition:" + user.getEdition());
                                List<User> userList = new ArrayList<>();
                                userList.add(user);
                                UserLoader.insertUserList(userList, String.valueOf(-1), 2);
                                ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                setNavigationHeaders(user);
                                getInitialWorkSpace();
                            } else if (user.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))) {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails PERSONAL Edition:" + user.getDisplayName() + ":" + user.getId() + ":" + user.getEdition());
                                List<User> userList = new ArrayList<>();
                                userList.add(user);
                                UserLoader.insertUserList(userList, String.valueOf(ZDocsUserPreference.instance.getUserID()), 3);
                                ZDocsUserPreference.instance.saveLoggedInUser(MainActivity.this, user);
                                // Personal users skip the workspace fetch and select their own
                                // folder instead.
                                loadAPIsForPersonalEdition(user);
                                setNavigationHeaders(user);
                                setMyFolderAsSelectedTeamFolder();
                            } else {
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getUserDetails else:" + user.getEdition());
                                showLogoutAlert();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only an SDKException reads the cached edition type, and only case 3
                            // shows a dialog. A socket timeout shows the login-failed alert, and
                            // other errors are only logged. The folder loader is hidden in every
                            // case.
                            if (e instanceof SDKException) {
                                if (mUserEditionType == -1) {
                                    mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                                }
                                switch (mUserEditionType) {
                                    case 2:
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SDKException TEAM_EDITION:" + ((SDKException) e).getTitle());
                                        break;

                                    case 3:
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SDKException ENTERPRISE_EDITION:" + ((SDKException) e).getTitle());
                                        showNoTeamAvailableDialog();
                                        break;

                                    default:
                                        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SDKException default:" + ((SDKException) e).getTitle());
                                        break;
                                }
                            } else if (e instanceof SocketTimeoutException) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails SocketTimeoutException------");
                                showLogoutAlert(R.string.login_failed_message);
                            }
                            PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getUserDetails user onError:" + e.toString());
                            if (mTeamEditionMainFragment != null) {
                                mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                            }
                        }
                    });
                }
            });

        }
    }


    /**
     * Fetches the licence for a personal user. On success the licence is stored before the current
     * user, private space and expiry checks run.
     */
    private void loadAPIsForPersonalEdition(User user) {
        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {
                    InitialApiFetch.loadPersonalEditionAPIs(user, teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<License>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(License license) {
                            LicenseLoader.insertOrUpdateLicenseObject(license);
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition filesList:" + license.getDisplayPlanType() + ":" + license.getDisplayStatus() + ":" + license.getRemainingDaysForLicenseExpiry() + ":" + license.getPlanType() + ":" + ZDocsPreference.instance.getUserLicensePlanType());
                            getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), null, teamDriveAPIConnector);
                            loadPrivateSpace(8, 0);
                            checkClientUserExpiryDate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The SDKException branch comes first, so an SDKException never
                            // reaches the message checks below. An SDKException with any other
                            // title is dropped without a message.
                            if (e instanceof SDKException) {
                                final SDKException sdkException = (SDKException) e;
                                if (sdkException.getTitle().equalsIgnoreCase("Invalid user edition details")) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition onError SDKException:" + sdkException.getCode() + ":" + sdkException.getId() + ":" + sdkException.getTitle());
                                    showLogoutAlert(R.string.not_a_valid_user);
                                }
                            } else if (e.getMessage() != null && e.getMessage().equalsIgnoreCase("value is null")) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition value is null------");
                                ZDocsUserPreference.instance.saveIsUserHasTeam(false);
                            } else if (e instanceof SocketTimeoutException) {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition SocketTimeoutException------");
                                showLogoutAlert(R.string.login_failed_message);
                            } else {
                                PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadAPIsForPersonalEdition onError:" + e.toString());
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }



    /**
     * Fetches the user again, then the initial workspaces, and selects the first workspace the
     * user is part of. When none matches, it loads the private space instead. In both cases the
     * navigation fragment is rebuilt.
     */
    private void getInitialWorkSpace() {

        if (NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector teamDriveAPIConnector) {

                    InitialApiFetch.getUser(teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<User>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);

                        }

                        @Override
                        public void onSuccess(User user) {

                            InitialApiFetch.doInitialAPICalls(user, null, null, true, teamDriveAPIConnector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<Workspace>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(List<Workspace> workspaces) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getInitialWorkSpace-----");
                                    WorkSpaceLoader.insertWorkspaceList(workspaces);
                                    // The initial-login flag is cleared once the list is stored,
                                    // even when the list is empty or no workspace matches.
                                    ZDocsPreference.instance.setIsInitialLogin(false);
                                    Workspace workspace = null;
                                    // The break below stops at the first match, so only that one
                                    // workspace is saved and shown.
                                    for (Workspace temp : workspaces) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getInitialWorkSpace Name:" + temp.name + ":" + temp.getIsPartof());
                                        if (temp.getIsPartof()) {
                                            workspace = temp;
                                            saveWorkspacePreference(workspace, false);
                                            if (NetworkUtil.isOnline()) {
                                                DocsSdkApiFetch.getFilesListener(workspace, MainActivity.this, 42, teamDriveAPIConnector);
                                            }
                                            if (mTeamEditionMainFragment != null) {
                                                if (mTeamEditionMainFragment.viewPagerAdapter != null) {
                                                    // The same workspace id is passed for both id
                                                    // arguments.
                                                    mTeamEditionMainFragment.viewPagerAdapter.updateArguments(-1, workspace, workspaces, "", workspace.getWorkspaceId(), workspace.getWorkspaceId(), 5, 1, true);
                                                }
                                            }
                                            mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
                                            mNavigationMenuFragment.setNavigationActionListener(MainActivity.this);
                                            mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                                            // commitNow attaches the fragment synchronously, so it
                                            // is in place before getUserEdition runs.
                                            // AllowingStateLoss avoids the exception thrown when
                                            // this callback arrives after the activity state has
                                            // been saved.
                                            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
                                            getUserEdition();
                                            if (mTeamEditionMainFragment != null) {
                                                mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                                            }
                                            break;

                                        }

                                    }
                                    // A null workspace here means no workspace had getIsPartof
                                    // set, including an empty list.
                                    if (workspace != null) {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getInitialWorkSpace Size 1:" + workspaces.size() + ":" + workspace.name + ":" + workspace.getWorkspaceId());
                                    } else {
                                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity getInitialWorkSpace Size 2:" + workspaces.size());
                                        loadPrivateSpace(9, 0);
                                        mNavigationMenuFragment = new NavigationMainFragment(MainActivity.this);
                                        mNavigationMenuFragment.setNavigationActionListener(MainActivity.this);
                                        mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment)).commitNowAllowingStateLoss();
                                        getUserEdition();
                                        if (mTeamEditionMainFragment != null) {
                                            mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity getInitialWorkSpace onError:" + e.toString());
                                    if (mTeamEditionMainFragment != null) {
                                        mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                                    }
                                    setMyFolderAsSelectedTeamFolder();
                                    loadPrivateSpace(10, 0);
                                    initTeamEdition();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "----Check MainActivity getInitialWorkSpace getUser onError:" + e.toString());
                        }
                    });
                }
            });

        }
    }


    /**
     * Show sort by options Dialog
     *
     * @param filterByList      - String Array for Filter By Menu names
     * @param sortByList        - String Array for Sort By Menu names
     * @param selectedSortPos   - Selected Sort position in the Dialog
     * @param selectedOrderBy   - Selected order, "asc" for ascending
     * @param selectedFilterPos - Selected Filter position in the Dialog
     * @param shouldAllowFilter - Should Filter option need to be shown
     * @param mCollaborator     - User object which is applicable for 'What I shared Filter Option'.
     */
    public void showSortByDialog(final String[] filterByList, final String[] sortByList, int selectedSortPos,
                                 String selectedOrderBy, int selectedFilterPos, boolean shouldAllowFilter, final Collaborators mCollaborator) {
        // A missing order, or the literal text "null", is treated as descending.
        if(selectedOrderBy != null && !selectedOrderBy.equalsIgnoreCase("null"))
            isOrderByAscending = selectedOrderBy.equalsIgnoreCase("asc");
        else
            isOrderByAscending = false;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity sortByBottomSheet:"+isOrderByAscending
                +":"+selectedSortPos+":"+selectedOrderBy);
        // The sheet opens with selectedSortPos and the current direction preselected.
        SortByBottomSheet<SortByModel> sortByBottomSheet = new SortByBottomSheet(selectedSortPos,isOrderByAscending, sortByList);
        sortByBottomSheet.setISortByClickListener(new ISortByListener() {
            @Override
            public void onSortByItemClicked(int itemPosition,SortByModel selectedModel) {
                dialogSelectedPos[1]=itemPosition;
                isOrderByAscending = selectedModel.isAscending();
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity sortByBottomSheet onClick:"+itemPosition+":"+selectedModel.getMSortByName()
                        +":"+isOrderByAscending);
                if(isOrderByAscending) {
                    fileSortOrder = "asc";
                } else {
                    fileSortOrder = "desc";
                }
                // The filter name is taken from filterByList at dialogSelectedPos[0], so that
                // index must lie within filterByList.
                doChangesToList(filterByList[dialogSelectedPos[0]],selectedModel.getMSortByName(), fileSortOrder,mCollaborator);
            }
        });
        // The sheet is shown on the private files fragment's parent manager, so
        // mPrivateFilesListFragment must be set. The app name string is used as its tag.
        sortByBottomSheet.show(mPrivateFilesListFragment.getParentFragmentManager(), getResources().getString(R.string.work_drive_app_name));
    }


    /**
     * Function to handle Sort By Dialog's selection.
     *
     * @param sortName The sort operation which has been selected from the MENU
     * @param userObject Collaborator object for handling 'What I Shared' specific option
     * @param filterName which has been selected from the MENU
     * @param sortOrder whether ascending or descending
     */
    private void doChangesToList(String filterName, String sortName, String sortOrder, Collaborators userObject) {
        // filterTypeList and filterValueList are parallel: the i-th type pairs with the i-th
        // value. Example: with a user they become [user, type] and [<user id>, folder].
        QueryCriteria criteria = new QueryCriteria();
        List<String> filterTypeList = new ArrayList<>();
        List<String> filterValueList = new ArrayList<>();

        if(userObject != null){ //Filter the files by the given user.
            filterTypeList.add("user");
            filterValueList.add(userObject.getId());
        }
        // "type" is always added after the optional "user" entry, in the same order as its value
        // below, which keeps the two lists in step.
        filterTypeList.add("type");
        // Labels are matched against string resources, so filterName must come from the same
        // resources. Any unmatched label falls back to "all".
        if(filterName.equals(getString(R.string.filter_all))) {
            filterValueList.add("all");
        } else if(filterName.equals(getString(R.string.filter_folders))) {
            filterValueList.add("folder");
        } else if(filterName.equals(getString(R.string.filter_my_drafts))) {
            filterValueList.add("mydrafts");
        } else if(filterName.equals(getString(R.string.filter_documents))) {
            filterValueList.add("documents");
        } else if(filterName.equals(getString(R.string.filter_spreadsheet))) {
            filterValueList.add("spreadsheets");
        } else if(filterName.equals(getString(R.string.filter_presentation))) {
            filterValueList.add("presentations");
        } else if(filterName.equals(getString(R.string.filter_pdf))) {
            filterValueList.add("pdf");
        } else if(filterName.equals(getString(R.string.filter_images))) {
            filterValueList.add("images");
        } else if(filterName.equals(getString(R.string.filter_audio))) {
            filterValueList.add("audio");
        } else if(filterName.equals(getString(R.string.filter_videos))) {
            filterValueList.add("video");
        }  else {
            filterValueList.add("all");
        }

        // An unmatched sort label falls back to "last_modified".
        if(sortName.equals(getString(R.string.sort_name))) {
            criteria.sortType = "name";
        } else if(sortName.equals(getString(R.string.sort_last_modified))) {
            criteria.sortType = "last_modified";
        } else if(sortName.equals(getString(R.string.sort_created_time))) {
            criteria.sortType = "created_time";
        } else if(sortName.equals(getString(R.string.sort_shared_time))) {
            criteria.sortType = "shared_time";
        }else {
            criteria.sortType = "last_modified";
        }

        if(criteria.getSortType() == null){
            criteria.setSortType("last_modified");
        }
        if(filterValueList.size() == 0){
            filterValueList.add("all");
        }

        //Setting filter criteria
        criteria.setFilterType(filterTypeList);
        criteria.setFilterValue(filterValueList);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity doChangesToList 1:"+filterName+":"+sortName);

        //Setting Order By criteria
        criteria.setSortOrder(sortOrder);

        // Any value other than "asc", in any case, counts as descending. sortOrder must not be
        // null here.
        boolean isAscendingOrder = sortOrder.equalsIgnoreCase("asc") ? true : false;

        // iActivityFragMenuListener must have been set through setActivityFragmentMenuListener
        // before a sort option is picked.
        iActivityFragMenuListener.updateListWithCriteria(criteria, filterName, sortName, isAscendingOrder, false);
    }


    /**
     * for passing Load Next Fragment Listener from Activities to Fragments.
     * PrivateFragment, Folders, Articles sets their listener through this separate Interface.
     *
     * @param iActFragMenuListener listener to be passed on to the fragments
     */
    public void setActivityFragmentMenuListener(IActivityFragMenuListener iActFragMenuListener) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity setiActivityFragMenuListener-----");
        this.iActivityFragMenuListener = iActFragMenuListener;
        // The listener is forwarded only if the team edition fragment exists at call time.
        if(mTeamEditionMainFragment != null){
            mTeamEditionMainFragment.setiActivityFragMenuListener(this.iActivityFragMenuListener);
        }
    }


    /**
     * Returns the Fragment that is currently visible
     *
     * @return - Fragment
     */
    public Fragment getVisibleFragment(){
        // Returns the first visible fragment in the manager's list order, or null when none is
        // visible.
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if(fragments != null){
            for(Fragment fragment : fragments){
                if(fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }


    @Override
    public void onSuccessAPIObjectList(List objectArrayList, Object object, String ID, boolean isStartEventSend, int type) {
        // A null list is ignored for every type.
        if(objectArrayList == null) {
            return;
        }
        switch (type) {
            case 9: {
                // The row whose id is ID is deleted from table_workspace_info before the fresh
                // list is inserted.
                DataBaseManager.getInstance().deleteRecord("table_workspace_info", new String[]{"id"}, new String[]{ID});
                // Completion is observed on the main thread because loadRequiredWorkspace touches
                // fragments and views.
                WorkSpaceLoader.insertWorkspaceListCallBack(objectArrayList).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in compositeDisposable so it can be disposed
                        // together with the activity's other subscriptions.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE onComplete:"+objectArrayList.size());
                        loadRequiredWorkspace(objectArrayList, ID);
                        // -1 means not read yet, so the organization type is taken from
                        // preferences only once.
                        if (mUserEditionType == -1)
                            mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
                    }

                    @Override
                    public void onError(Throwable e) {PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE onError:"+e.toString());}
                });
                break;
            }
            case 104: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_ENTERPRISE_TEAM_LIST:"+objectArrayList.size());
                TeamLoader.insertEnterpriseTeamsList(objectArrayList, true);
                APIFetchLoader.insertApiFetchID("table_team_info","table_team_info", 1211);
                break;
            }
            case 28: {
                if(objectArrayList != null && objectArrayList.size() > 0) {
                    PermissionsLoader.insertPermissionsInfoList(objectArrayList, ID);
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_WORKSPACE_PERMISSIONS:"+objectArrayList.size());
                    // The fetch id is recorded only after a non-empty permissions list. An empty
                    // list records nothing.
                    APIFetchLoader.insertApiFetchID(ID,ID, 28);
                }
                break;
            }
            case 42: {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-------Check MainActivity API Files List:"+objectArrayList.size());
                FilesLoader.insertFilesList(objectArrayList);
                break;
            }
            case 44 : {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList TYPE_FILES_BREAD_CRUMBS:"+objectArrayList.size());
                // This is an unchecked cast, so for this type the list must hold BreadCrumbs
                // objects.
                parseBreadCrumbs((List<BreadCrumbs>) objectArrayList);
                if(mTeamEditionMainFragment != null)
                    mTeamEditionMainFragment.hideFolderTabRefreshLoader();
                break;
            }
            default:
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onSuccessAPIObjectList default:"+type+":"+objectArrayList.size());
        }
    }



    /**
     * Load required WorkSpace based on the WS(Docs) Notification Object.
     * If no WorkSpace is found, then Private WorkSpace is loaded.
     *
     * @param privateWorkspacesList List of WorkSpace
     * @param workspaceId - Loaded WorkSpace ID
     */
    private void loadRequiredWorkspace(List<Workspace> privateWorkspacesList, String workspaceId) {
        if(mNavigationMenuFragment != null) {
            Workspace workspaceToLoad = null;
            List<Workspace> workspaceList = new ArrayList<>();
            // Choice order is the notification workspace, then a lookup by the notification
            // resource id, then a lookup by the searched file's library id. If none of these
            // applies, the first workspace the user is part of is used (see the loop below).
            if(mNotificationWorkspaceObject != null){
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 1:"+privateWorkspacesList.size()+":"+workspaceId);
                workspaceToLoad = mNotificationWorkspaceObject;
            } else if(mDocsNotificationObject != null && mDocsNotificationObject.getResourceID() != null){
                workspaceToLoad = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{mDocsNotificationObject.getResourceID()});
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 2:"+privateWorkspacesList.size()+":"+workspaceId);
            } else  if(searchedFilesObj != null && searchedFilesObj.getLibraryId() != null){
                workspaceToLoad = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String[]{searchedFilesObj.getLibraryId()});
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 3:"+privateWorkspacesList.size()+":"+workspaceId);
            } else{
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace List Size 3:"+privateWorkspacesList.size()+":"+workspaceId);
                workspaceToLoad = null;
            }

            // Only workspaces with getIsPartof() go to the navigation list, and the first of them
            // becomes the default. Example: [A(not part), B(part), C(part)] gives a list of [B, C]
            // and loads B when nothing else was chosen.
            for (Workspace workspaceObject : privateWorkspacesList) {
                //To display left navigation menu items for Private Teams list.
                if (workspaceObject.getIsPartof()) {
                    workspaceList.add(workspaceObject);
                    if (workspaceToLoad == null) {
                        workspaceToLoad = workspaceObject;
                    }
                }
            }

            //To notify only Workspace, to Left Navigation list.
            mNavigationMenuFragment.notifyListView(9, workspaceList, 1);
            // The team edition fragment must exist before the searched folders or the chosen
            // workspace are loaded into it below.
            if(mTeamEditionMainFragment == null){
                initTeamEdition();
            }
            if(searchedFilesObj != null && searchBreadCrumbsList != null){
                loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
            }

            if(workspaceToLoad != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace WS Name ToLoad:"+workspaceToLoad.name+":"+workspaceToLoad.getIsPartof());
                loadWorkspaceOnTeamSwitch(null, workspaceToLoad);
            } else {
                // When no workspace could be chosen, including an empty list, the private space is
                // loaded instead.
                loadPrivateSpace(11, 0);
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace WS To Load NULL--------");
            }

        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadRequiredWorkspace mNavigationMenuFragment NULL--------");
        }
    }


    /**
     * Loads the given WorkSpace, or switches the enterprise team when the intent carries a searched team and folder.
     *
     * @param intent intent that may hold the searched team, folder, bread crumbs and workspace
     * @param workspaceToLoad WorkSpace to be loaded
     */
    private void loadWorkspaceOnTeamSwitch(Intent intent, Workspace workspaceToLoad) {
        // A team switch happens only when the intent carries both team_object and
        // folder_files_object. loadRequiredWorkspace passes a null intent, so that path always
        // takes the else branch.
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("team_object")
                && intent.getExtras().containsKey("folder_files_object")){
            if(intent.getExtras().containsKey("bread_crumbs_list"))
                searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
            if(intent.getExtras().containsKey("team_object"))
                searchedTeamObject = (Team) intent.getExtras().getSerializable("team_object");
            if(intent.getExtras().containsKey("folder_files_object"))
                searchedFilesObj = (Files) intent.getExtras().getSerializable("folder_files_object");
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("workspace_object")) {
                mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("workspace_object");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity onDocsNotificationObject NOTIFICATION_KEY_CREATE_WORKSPACE WS Name 1:"+mNotificationWorkspaceObject.name);
            }
            onEnterpriseTeamSwitch(intent, searchedTeamObject, mNotificationWorkspaceObject,searchedFilesObj, searchBreadCrumbsList);
        } else {

            // If main_fragment already holds the team edition fragment, the workspace is switched
            // in place. Otherwise the fragment is first swapped into main_fragment.
            if(getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof TeamEditionMainFragment) {
                if (workspaceToLoad != null) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch Workspace Object:" + workspaceToLoad.name + ":" + workspaceToLoad.getIsPartof()
                            + ":" + workspaceToLoad.getWorkspaceId());
                    saveWorkspacePreference(workspaceToLoad, true);
                    if(mTeamEditionMainFragment != null)
                        mTeamEditionMainFragment.changeListValuesOnWorkspaceSwitch(workspaceToLoad, true, searchedFilesObj, searchBreadCrumbsList, 6);
                    else
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch mTeamEditionMainFragment NULL--------");
                    handleIntentForSearchedObject(intent);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch Workspace NULL--------");
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch PrivateFilesListFragment:" + workspaceToLoad.name + ":" + workspaceToLoad.getIsPartof()
                        + ":" + workspaceToLoad.getWorkspaceId());
                try {
                    if (mTeamEditionMainFragment == null)
                        initTeamEdition();

                    // commit() only schedules the replace, so the fragment may not be attached
                    // when the next lines run. The searched folder is therefore opened from a
                    // Handler 500 ms later instead of right away.
                    getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, mTeamEditionMainFragment,
                            getResources().getString(R.string.tag_workspace_fragment)).commit();

                    onLoadWorkspaceFromOtherFragment(workspaceToLoad, false, 5);

                    final Intent finalIntent = intent;
                    // The 500 ms delay gives the replace transaction time to run before
                    // handleIntentForSearchedObject loads folders into the team edition fragment.
                    // The intent is copied to a final local so the Runnable can capture it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleIntentForSearchedObject(finalIntent);
                        }
                    }, 500);
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check MainActivity loadWorkspaceOnTeamSwitch Exception:" + e.toString());
                }
            }

        }
        // Notification state is cleared after every call. A later workspace list refresh then
        // picks the workspace by the normal rules and does not reopen the notification target.
        mDocsNotificationObject = null;
        mNotificationWorkspaceObject = null;
    }


    /**
     * Reads the searched folder details from the intent and loads that folder.
     *
     * @param intent intent that may hold the searched team, folder, bread crumbs and workspace
     */
    private void handleIntentForSearchedObject(Intent intent) {
        // The extras are read only when folder_files_object is present. Otherwise the searched
        // file and bread crumbs stored earlier are used as they are.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("folder_files_object")) {
            if (intent.getExtras().containsKey("bread_crumbs_list"))
                searchBreadCrumbsList = (List<BreadCrumbs>) intent.getExtras().getSerializable("bread_crumbs_list");
            if (intent.getExtras().containsKey("team_object"))
                searchedTeamObject = (Team) intent.getExtras().getSerializable("team_object");
            if (intent.getExtras().containsKey("folder_files_object"))
                searchedFilesObj = (Files) intent.getExtras().getSerializable("folder_files_object");
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("workspace_object")) {
                mNotificationWorkspaceObject = (Workspace) intent.getExtras().getSerializable("workspace_object");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check MainActivity handleIntentForSearchedObject mTeamEditionMainFragment WS Name 1:"+mNotificationWorkspaceObject.name);
            }
        }
        // The folder is opened only when both the searched file and its bread crumbs are known.
        if(searchedFilesObj != null && searchBreadCrumbsList != null){
            loadTeamFoldersForSameTeam(searchedFilesObj, searchBreadCrumbsList, false);
        }
        // The notification state is cleared here too, so a searched folder is handled once.
        mDocsNotificationObject = null;
        mNotificationWorkspaceObject = null;
    }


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


    /**
     * {@inheritDoc}
     * <br>Handles the back-press action inside the application.
     */

    @Override
    public void onBackPressed() {

        // Letting the TeamEditionMainFragment consume the back press first, if it is added.

        TeamEditionMainFragment mTeamEditionMainFragment = (TeamEditionMainFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_workspace_fragment))

        ;

        // This local shadows the field of the same name. The multi-select check further down uses
        // this.mTeamEditionMainFragment, not this lookup.
        if (mTeamEditionMainFragment != null) {

            // A false from allowBackPressed means the fragment handled the press itself, so no
            // later fragment or default action sees it. True passes it on to the next check.
            if (!mTeamEditionMainFragment.allowBackPressed()) {

                return;

            }

        }

        // Letting the PrivateFilesListFragment consume the back press, if it is added.

        PrivateFilesListFragment mPrivateFilesListFragment = (PrivateFilesListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_private_fragment));

        if (mPrivateFilesListFragment != null) {

            // Same contract as above: false from the fragment stops the press here.
            if (!mPrivateFilesListFragment.onBackPressed()) {

                return;

            }

        }

        // Letting the AllUnreadFilesListFragment consume the back press, if it is added.

        AllUnreadFilesListFragment mAllUnreadFilesListFragment = (AllUnreadFilesListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_allunread_fragment));

        if (mAllUnreadFilesListFragment != null) {

            // Set before asking the fragment, so it can already call back into this activity while
            // it handles the press.
            mAllUnreadFilesListFragment.setNavigationActionListener(this);

            if (!mAllUnreadFilesListFragment.allowBackPressed()) {

                return;

            }

        }

        // This is only reached when none of the tagged fragments consumed the press.
        int backStackEntry = getSupportFragmentManager().getBackStackEntryCount();

        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onBackPressed getBackStackEntryCount:"+backStackEntry);

        // With an empty back stack: close the drawer, else leave multi-select mode, else do the default back action.

        if (backStackEntry == 0) {

            // isDrawerVisible is also true for a partly opened drawer, so a drawer caught
            // mid-slide is closed instead of leaving the screen.
            if (mDrawerLayout.isDrawerVisible(Gravity.START)) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onBackPressed getBackStackEntryCount onDrawerClose:"+backStackEntry);

                onDrawerClose();

            } else if (this.mTeamEditionMainFragment != null && this.mTeamEditionMainFragment.multiSelectMenuCount > 0) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onBackPressed TeamEditionMainFragment multiSelectMenuCount:"+this.mTeamEditionMainFragment.multiSelectMenuCount);

                // Setting -1 makes the > 0 test fail on the next press, unless the fragment raises
                // the count again. That press then falls through to the default back action.
                this.mTeamEditionMainFragment.multiSelectMenuCount = -1;

            } else {

                // An exception from the default back handling is logged and swallowed, so a back
                // press cannot crash the activity.
                try {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onBackPressed getBackStackEntryCount onBackPressed:"+backStackEntry);

                    super.onBackPressed();

                } catch(Exception e) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onBackPressed Exception:"+backStackEntry+":"+e.toString());

                }

            }

        } else {

            // This pops the top entry, such as a viewer added with addToBackStack(null) in this
            // class, and shows the screen underneath. The pop runs asynchronously.
            getSupportFragmentManager().popBackStack();

        }

    }


    /**
     * {@inheritDoc}
     */

    @Override
    protected void onStart() {

        super.onStart();

        // Registered with LocalBroadcastManager in onStart and unregistered the same way in
        // onStop. Download and logout messages therefore reach the activity only while it is
        // started.
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver,new IntentFilter("com.zoho.work.drive.services.DownloadServices"));

        // The action string must match the one the logout broadcast is sent with, or the alert
        // never appears.
        LocalBroadcastManager.getInstance(this).registerReceiver(wmsLogoutReceiver,new IntentFilter("com.zoho.work.drive.logout"));

    }


    /**
     * {@inheritDoc}
     */

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // appUpdateAlert may be null. The update-alert lifecycle hooks run only once it is set.
        if (appUpdateAlert != null) {
            appUpdateAlert.doOnActivityDestroy();
        }

    }


    /**
     * {@inheritDoc}
     * <br>Registering the WSChangeReceiver to listen for workspace-related changes.
     */

    @Override
    protected void onResume() {

        super.onResume();

        if (appUpdateAlert != null){
            appUpdateAlert.doOnActivityResume();
        }

        // Registered on every onResume and unregistered on every onPause, so each registration has
        // exactly one matching removal.
        IntentFilter filter = new IntentFilter();

        // The sender must use this exact action name for workspace changes to arrive.
        filter.addAction("workspace_change_service");

        registerReceiver(wsChangeReceiver, filter);

    }


    /**
     * {@inheritDoc}
     */

    @Override
    protected void onPause() {

        super.onPause();

        unregisterWSChangeReceiver();

    }


    /**
     * Used for unregistering the WSChangeReceiver and the download receiver.
     *
     */

    private void unregisterWSChangeReceiver() {

        // A failure is logged and does not propagate out of onPause. If the first call throws, the
        // second call does not run.
        try {

            unregisterReceiver(wsChangeReceiver);

            unregisterReceiver(downloadReceiver);

        } catch (Exception e) {

            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity unregisterWSChangeReceiver Exception:"+e.toString());

        }

    }


    /**
     * Logs the offline files of the preferred team.
     *
     */

    private void checkDownloadRestrictionOfflineFiles(ArrayList<Workspace> mWorkspaceObjectArrayList) {

        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkDownloadRestrictionOfflineFiles-------");

        // Offline files are looked up by the preferred team ID only. A null result from the loader
        // is logged and not iterated.
        List<OfflineFilesModel> mOfflineFilesModelList = OffLineFilesLoader.getOfflineFilesList("offline_team_id = ? ",new String[]{ZDocsPreference.instance.getPreferredTeamID()});

        if (mOfflineFilesModelList != null) {

            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkDownloadRestrictionOfflineFiles Size:"+mOfflineFilesModelList.size());

            for (OfflineFilesModel offlineFilesModel : mOfflineFilesModelList) {

                PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkDownloadRestrictionOfflineFiles:"+offlineFilesModel.getOfflineFileName()+":"+offlineFilesModel.getOfflineWorkspaceName()+":"+offlineFilesModel.getOfflineWorkspaceID());

            }

        } else {

            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity checkDownloadRestrictionOfflineFiles NULL-------");

        }

    }


    @Override
    public void docsIDocsBooleanListener(int type, boolean isSuccess, String title) {

        // 999: team drive logout
        if (type == 999) {

            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity docsIDocsBooleanListener TYPE_TEAM_DRIVE_LOGOUT-----" + isSuccess);

            // The loader is hidden whether the logout succeeded or failed.
            hideLoader();

        } else {

            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity docsIDocsBooleanListener default-----");

        }

    }

    /**
     * Collects the fragments of the MainActivity that are currently visible.
     *
     * @return visibleFragments - List containing the visible fragments
     */

    public List<Fragment> getVisibleFragments() {

        List<Fragment> allFragments = getSupportFragmentManager().getFragments();

        // The empty list returned here is immutable, so callers must not add to the result in that
        // case.
        if (allFragments == null || allFragments.isEmpty()) {

            return Collections.emptyList();

        }

        List<Fragment> visibleFragments = new ArrayList<>();

        // Fragment.isVisible is true only when the fragment is added, not hidden, and its view is
        // attached and visible. The result keeps the fragment manager's order.
        for (Fragment fragment : allFragments) {

            if (fragment.isVisible()) {

                visibleFragments.add(fragment);

            }

        }

        return visibleFragments;

    }


    /**
     * {@inheritDoc}
     * <br>Shows the logout alert when the application is forcefully logged out.
     *
     * @param forceLogoutApp - Boolean for forcefully detecting whether the application is logged out.
     */

    @Override
    public void onForceLogoutApp(boolean forceLogoutApp) {

        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onForceLogoutApp:"+forceLogoutApp);

        // A false value is only logged and shows no dialog.
        if (forceLogoutApp) {

            showLogoutAlertDialog();

        }

    }


    /**
     * Opens an offline file in the viewer matching its type.
     *
     * @param fileType   - fileType of the offline file
     * @param filesObject - Files Object of the load file
     * @param filePath   - filePath of the offline file
     */

    private void loadOfflineDocumentType(int fileType,Files filesObject,String filePath) {

        // Every branch that opens a screen here adds it over R.id.main_fragment with add, not
        // replace, and puts it on the back stack. Back press then pops it and shows the list
        // beneath. The one exception opens docsViewerActivity instead.
        switch (fileType) {

            case 3007:
            case 3008:

                Bundle offlineExoPlayerBundle = new Bundle();

                offlineExoPlayerBundle.putInt("docs_file_item_type",fileType);

                // Optional extras are left out when null, so the player must handle a missing
                // files_object or file_path key.
                if (filesObject != null) {

                    offlineExoPlayerBundle.putSerializable("files_object",filesObject);

                }

                if (filePath != null) {

                    offlineExoPlayerBundle.putString("file_path",filePath);

                }

                OfflineExoPlayerFragment offlineExoPlayerFragment = new OfflineExoPlayerFragment();

                offlineExoPlayerFragment.setArguments(offlineExoPlayerBundle);

                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

                mFragmentTransaction.add(R.id.main_fragment,offlineExoPlayerFragment);
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commit();

                break;


            case 3999:

                PrintLogUtils.getInstance().printLog(2, getClass().getName(),"-----Check MainActivity loadOfflineDocumentType FILE_TYPE_UNKNOWN---------");

                // With a null filesObject this case opens nothing and only logs.
                if (filesObject != null) {

                    ViewerUtil.docsViewerActivity(MainActivity.this,filesObject,filesObject.getResourceId(),filesObject.name,false,true,false,null,null,-1,null,false,null,null, 8001,null,null);

                }

                break;


            case 3015:
            case 3016:

                PrintLogUtils.getInstance().printLog(2, getClass().getName(),"-----Check MainActivity loadOfflineDocumentType APK ZIP---------");

                // goToZipPreviewFragment still adds the fragment when filesObject is null, but
                // with an empty argument bundle.
                ZipPreviewFragment mZipPreviewFragment = new ZipPreviewFragment();

                goToZipPreviewFragment(mZipPreviewFragment,filesObject);

                break;

            default:

                // Without a filesObject the default case opens nothing. filePath alone is not
                // enough here.
                if (filesObject != null) {

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity loadOfflineDocumentType default filesObject:"+filesObject);

                    Bundle bundle = new Bundle();

                    bundle.putString("document_ID",filesObject.getResourceId());
                    bundle.putString("document_name",filesObject.name);
                    bundle.putString("current_folder_id",filesObject.getParentId());
                    bundle.putString("docs_file_type",filesObject.getType());
                    bundle.putString("docs_file_extension",filesObject.getExtn());
                    // filePath may be null. In that case the key is stored with a null value, not
                    // left out.
                    bundle.putString("file_path",filePath);

                    // The download URL key is present only when the file has one.
                    if (filesObject.getDownloadUrl() != null) {

                        bundle.putString("file_download_url",filesObject.getDownloadUrl());

                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity loadOfflineDocumentType default BUNDLE_FILE_DOWNLOAD_URL:"+filesObject.getDownloadUrl());

                    }

                    bundle.putSerializable("files_object",filesObject);

                    OfflineViewerFragment offlineViewerFragment = new OfflineViewerFragment();

                    offlineViewerFragment.setArguments(bundle);

                    FragmentTransaction offlineViewerTransaction = getSupportFragmentManager().beginTransaction();

                    offlineViewerTransaction.add(R.id.main_fragment, offlineViewerFragment);
                    offlineViewerTransaction.addToBackStack(null);
                    offlineViewerTransaction.commit();

                } else {

                    PrintLogUtils.getInstance().printLog(2, getClass().getName(),"-----Check MainActivity loadOfflineDocumentType default else---------");

                }

        }

    }


    private void goToZipPreviewFragment(Fragment fragment, Files filesObject) {

        // A null fragment makes this a no-op.
        if (fragment != null) {

            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity addRequiredFragment Fragment:"+fragment);

            Bundle bundle = new Bundle();

            if (filesObject != null) {

                bundle.putString("document_ID",filesObject.getResourceId());
                bundle.putString("document_name",filesObject.name);
                bundle.putBoolean("is_offline_file",true);
                bundle.putString("current_folder_id",filesObject.getParentId());
                bundle.putString("docs_file_extension",filesObject.getExtn());
                bundle.putString("docs_file_type",filesObject.getType());
                bundle.putSerializable("files_object",filesObject);

            }

            // Arguments are set before the fragment is added to the manager, which is the point
            // from which it can read them.
            fragment.setArguments(bundle);

            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

            mFragmentTransaction.add(R.id.main_fragment, fragment);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();

        }

    }


    /**
     * To get License Object Using LicenseLoader.
     *
     * @return the license of the current edition, or null if none is found
     */

    public License getLicenseObject() {

        // The 1 case leaves the cache null, so every call logs again and returns null. The 2 case
        // looks the license up by preferred team ID, and the 3 case by enterprise ID.
        if (mLicenseObject == null) {

            switch (mUserEditionType){

                case 1:

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity getLicenseObject PERSONAL_EDITION--------");

                    break;

                case 2:

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity getLicenseObject TEAM_EDITION--------");

                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ",new String[]{ZDocsPreference.instance.getPreferredTeamID()});

                    break;

                case 3:

                    PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity getLicenseObject ENTERPRISE_EDITION--------");

                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ",new String[]{ZDocsUserPreference.instance.getEnterpriseID()});

                    break;

            }

        }

        return mLicenseObject;

    }


    /**
     * {@inheritDoc}
     */

    @Override
    protected void onStop() {

        super.onStop();

        // Mirrors the registrations made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver);
    }


    /**
     * Sending the file as an email attachment.
     * <br>This will show the list of email clients and
     * <br>then the user selects the required email client
     * <br>and the file will be sent to the selected email client.
     *
     * @param file - File Object, which has to be sent as the email attachment
     */

    private void emailAsAttachment(File file) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.setType("text/plain");

        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : FileProvider.getUriForFile(ZohoDocsApplication.getContext(), "com.zoho.work.drive.fileprovider",file);

        emailIntent.putExtra(Intent.EXTRA_STREAM,uri);

        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(Intent.createChooser(emailIntent,getString(R.string.email_as_attachment_send_via)));

    }


    /**
     * Fetches the workspace named in an unread WMS message, stores it and
     * <br>updates the current view if it belongs to the preferred team.
     *
     * @param pexCrossProductMessageResponse - received response from WMS
     */

    public void onWMSUnReadOperation(PexCrossProductMessageResponse pexCrossProductMessageResponse) {

        // Runs only when online and the first unread entry has an ID. Only that first entry is
        // used; any others are ignored.
        if (NetworkUtil.isOnline() && pexCrossProductMessageResponse.getUnreadResourceJSONS() != null && !pexCrossProductMessageResponse.getUnreadResourceJSONS().isEmpty()
                && ((UnreadResourceJSONS) pexCrossProductMessageResponse.getUnreadResourceJSONS().get(0)).getId() != null) {

            final String mTeamFolderID = ((UnreadResourceJSONS) pexCrossProductMessageResponse.getUnreadResourceJSONS().get(0)).getId();

            if (mTeamFolderID != null) {

                ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {

                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector teamDriveAPIConnector) {

                        // subscribeOn(io) runs the flatMap, including the workspace lookup, off
                        // the main thread. observeOn delivers the result on the main thread, where
                        // the store and view update happen.
                        Single.just(mTeamFolderID)
                                .flatMap(new Function<String, SingleSource<? extends Workspace>>() {

                                    @Override
                                    public SingleSource<? extends Workspace> apply(String folderID) throws Exception {

                                        // A null response makes Single.just throw, so it reaches
                                        // onError, not onSuccess.
                                        return Single.just(teamDriveAPIConnector.getWorkspaceStore().find(folderID).response);

                                    }

                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<Workspace>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                        // Tracked in compositeDisposable so the request can be
                                        // disposed together with the activity's other
                                        // subscriptions.
                                        compositeDisposable.add(d);

                                    }

                                    @Override
                                    public void onSuccess(Workspace workspace) {

                                        if (workspace != null) {

                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onWMSUnReadOperation TeamFolder Name:"+workspace.name+":"+workspace.getParentId());

                                            // Every fetched workspace is stored. The current view
                                            // is updated only when the user is part of it and its
                                            // parent matches the preferred team ID, compared
                                            // case-insensitively.
                                            WorkSpaceLoader.insertOrUpdateWorkspaceObject(workspace);

                                            if (workspace.getIsPartof() && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(workspace.getParentId())) {

                                                    onUpdateWorkspaceObject(workspace);

                                            }

                                        } else {

                                            PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check MainActivity onWMSUnReadOperation NULL--------");

                                        }

                                    }

                                    @Override
                                    public void onError(Throwable throwable) {

                                        // SDK errors log their title; any other throwable logs its
                                        // toString.
                                        if (throwable instanceof SDKException) {

                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity onWMSUnReadOperation onError 1:"+((SDKException) throwable).getTitle());

                                        } else {

                                            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity onWMSUnReadOperation onError 2:"+throwable.toString());

                                        }


                                    }
                                });

                    }

                });

            } else {

                PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity onWMSUnReadOperation TeamFolderID NULL-----");

            }

        } else {

            PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity onWMSUnReadOperation NULL-----");

        }

    }


    /**
     * Shows the bottom sheet for switching to another organization.
     *
     */
    private void showSwitchOrganizationBottomSheet() {

        PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity showSwitchOrganizationBottomSheet-----");

        // Skipped while the activity is finishing, since there is no screen left to show the sheet
        // on.
        if (!isFinishing()) {

            OrganizationSwitchBottomSheet organizationSwitchBottomSheet = new OrganizationSwitchBottomSheet();

            // Not cancelable, so back press or an outside touch cannot dismiss it. The sheet
            // closes only through its own actions.
            organizationSwitchBottomSheet.setCancelable(false);

            organizationSwitchBottomSheet.setBottomSheetObjectClickListener(new IOrganizationSwitchListener() {

                @Override
                public void onOrganizationItemClicked(Organization organization) {

                    PrintLogUtils.getInstance().printLog(3, getClass().getName(),"-----Check MainActivity showSwitchOrganizationBottomSheet onOrganizationItemClicked:"+organization.name+":"+organization.getOrganizationType()+":"+organization.isLastViewed);

                    onSwitchOrganization(organization);

                }

            });

            // The app-name string doubles as the fragment tag for this sheet.
            organizationSwitchBottomSheet.show(getSupportFragmentManager(),getResources().getString(R.string.work_drive_app_name));

        }

    }


    /**
     * {@inheritDoc}
     *
     */
    @Override
    public int getContentView() {

        return R.layout.activity_main_layout;

    }


    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int position, int id) {

    }


    @Override
    public void onFilePreviewError(Throwable throwable, int position, Files files, int id) {

    }


    @Override
    public void onGetOAuthToken(String s, IAMErrorCodes iamErrorCodes, boolean b, boolean b1, int i) {

    }


    @Override
    public void onDocumentClick(int id) {

    }


    @Override
    public void onDocScrollStops(int id) {

    }


    @Override
    public void onDocumentScroll(int id) {

    }


    @Override
    public void onMoreButtonClick() {

    }


    @Override
    public void onDownloadClick() {

    }


    @Override
    public void onShareButtonClick() {

    }
}
