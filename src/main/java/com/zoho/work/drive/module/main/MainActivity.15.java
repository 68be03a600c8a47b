package com.zoho.work.drive.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.bottomsheets.OrganizationSwitchBottomSheet;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.AllUnreadFilesListFragment;
import com.zoho.work.drive.fragments.ManageWorkspaceFragment;
import com.zoho.work.drive.fragments.navigation.NavigationMainFragment;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.interfaces.OnTeamFolderDataUpdateListener;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.UnreadResourceJSONS;
import com.zoho.work.drive.module.privatelist.PrivateFilesListFragment;
import com.zoho.work.drive.module.team.teammain.TeamFolderMainFragment;
import com.zoho.work.drive.module.userbasedlist.UserBasedListFragment;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.receivers.DownloadBroadcastReceiver;
import com.zoho.work.drive.receivers.MDMReceiver;
import com.zoho.work.drive.utils.AppSnippet;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main screen that hosts the navigation drawer and the tagged content fragments. Back presses are
 * offered to those fragments before the fragment back stack or the activity gets them.
 */
public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IPrivateSpaceListener {

    public NavigationMainFragment mNavigationMenuFragment;
    public DrawerLayout mDrawerLayout;

    // User License
    private int mUserEditionType = -1;
    private License mLicenseObject = null;

    private AlertDialog switchOrgAlertDialog = null;
    private AlertDialog storageLimitAlertDialogue;

    private OnTeamFolderDataUpdateListener teamFolderDataUpdateListener;

    private final BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The alert goes through runOnUiThread so it is shown on the UI thread whichever
            // thread delivers the broadcast.
            runOnUiThread(() -> showLogoutAlert(R.string.admin_removed_your_device, false, 1));
        }
    };

    private final BroadcastReceiver downloadReceiver = new DownloadBroadcastReceiver(this);

    private final BroadcastReceiver mdmReceiver = new MDMReceiver();

    /**
     * Order matters here. The workspace fragment is asked first, then the private, unread and
     * offline lists. Any of them can consume the press, and only an unconsumed press reaches the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        // Check if the team folder fragment is available
        TeamFolderMainFragment teamFolderMainFragment = (TeamFolderMainFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_workspace_fragment));
        if (teamFolderMainFragment != null) {
            // Fetch manage team fragment
            ManageWorkspaceFragment manageWorkspaceFragment = (ManageWorkspaceFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_manage_team_fragment));
            // An open manage screen takes precedence over the workspace fragment's own back
            // handling.
            if(manageWorkspaceFragment != null){
                // The team fragment is told first, then the manage fragment's entry is popped, and
                // the press ends here.
                teamFolderMainFragment.backFromManageFragment();
                getSupportFragmentManager().popBackStack();
                return;
            }
            else if (!teamFolderMainFragment.onBackPressed()){
                return;
            }
        }

        // Check is Private Space Files
        PrivateFilesListFragment privateFilesListFragment = (PrivateFilesListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_private_fragment));
        if (privateFilesListFragment != null) {
            if (!privateFilesListFragment.onBackPressed())
                return;
        }

        // Check is All Unread Files List Available
        AllUnreadFilesListFragment allUnreadFilesListFragment = (AllUnreadFilesListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_allunread_fragment));
        if (allUnreadFilesListFragment != null) {
            // The listener is set before asking, so the fragment can call back into this activity
            // while deciding.
            allUnreadFilesListFragment.setNavigationActionListener(this);
            if (!allUnreadFilesListFragment.allowBackPressed())
                return;
        }

        // Check is Offline Files List Available
        UserBasedListFragment userBasedListFragment = (UserBasedListFragment) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_offline_fragment));
        if (userBasedListFragment != null) {
            if (!userBasedListFragment.onBackPressed())
                return;
        }

        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        Logger.INSTANCE.print("-----Check MainActivity onBackPressed getBackStackEntryCount:" + backStackEntryCount, getClass().getSimpleName());
        // With an empty back stack, an open drawer is closed first. Only a closed drawer lets the
        // default back behaviour run, which may finish the activity.
        if (backStackEntryCount == 0) {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                Logger.INSTANCE.print("-----Check MainActivity onBackPressed getBackStackEntryCount onDrawerClose:" + backStackEntryCount, getClass().getSimpleName());
                onDrawerClose();
            } else {
                try {
                    Logger.INSTANCE.print("-----Check MainActivity onBackPressed getBackStackEntryCount onBackPressed:" + backStackEntryCount, getClass().getSimpleName());
                    // Any exception from the default handling is logged and swallowed, so the
                    // press is simply dropped.
                    super.onBackPressed();
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check MainActivity onBackPressed Exception:" + backStackEntryCount + ":" + e, getClass().getSimpleName());
                }
            }
        } else {
            // A non-empty back stack pops one entry instead of leaving the screen.
            getSupportFragmentManager().popBackStack();
        }
    }

    private void unregisterWSChangeReceiver() {
        // All three unregisters share one try block. An exception from an earlier one skips the
        // ones after it.
        try {
            unregisterReceiver(wsChangeReceiver);
            unregisterReceiver(downloadReceiver);
            unregisterReceiver(mdmReceiver);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check MainActivity unregisterWSChangeReceiver Exception:" + e, getClass().getSimpleName());
        }
    }

    @Override
    public void docsIDocsBooleanListener(int taskId, boolean isTrue, String title) {
        if (taskId == 999) {
            Logger.INSTANCE.print("-----Check MainActivity docsIDocsBooleanListener TYPE_TEAM_DRIVE_LOGOUT-----" + isTrue, getClass().getSimpleName());
            hideLoader();
        } else {
            Logger.INSTANCE.print("-----Check MainActivity docsIDocsBooleanListener default-----", getClass().getSimpleName());
        }
    }

    /**
     * Use this method to get visible fragments in current activity. Unlike {@link FragmentManager#getFragments()} it returns only visible fragments.
     *
     * @return Currently visible fragments
     */
    public List<Fragment> getVisibleFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> allFragments = fragmentManager.getFragments();
        // The empty result is Collections.emptyList(), which is immutable, so callers must not add
        // to it.
        if (allFragments.isEmpty()) {
            return Collections.emptyList();
        }
        List<Fragment> visibleFragments = new ArrayList<>();
        for (Fragment fragment : allFragments) {
            // Null entries in the fragment list are skipped.
            if (fragment != null && fragment.isVisible()) {
                visibleFragments.add(fragment);
            }
        }
        return visibleFragments;
    }

    @Override
    public void onGetOAuthToken(String token, IAMErrorCodes errorCode, boolean isDCChanged, boolean isPrivacyConsentChanged, int taskId) {
        // A null token does nothing.
        if (token != null) {
            Logger.INSTANCE.print("-----Check MainActivity onGetOAuthToken:" + isDCChanged, getClass().getSimpleName());
        }
    }

    @Override
    public void onForceLogoutApp() {
        Logger.INSTANCE.print("onForceLogoutApp() called from MainActivity", this.getClass().getSimpleName(), Log.DEBUG);
        showLogoutAlertDialog();
    }

    public License getLicenseObject() {
        // The license is loaded once and cached. After a non-null result, a later edition change
        // does not reload it. Edition 1, the initial -1 and unknown values load nothing, so the
        // result stays null and every call re-runs the switch.
        if (mLicenseObject == null) {
            switch (mUserEditionType) {
                case 1:
                    Logger.INSTANCE.print("-----Check MainActivity getLicenseObject PERSONAL_EDITION--------", getClass().getSimpleName());
                    break;

                case 2:
                    Logger.INSTANCE.print("-----Check MainActivity getLicenseObject TEAM_EDITION--------", getClass().getSimpleName());
                    // Team edition looks the license up by the preferred team ID.
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                    break;

                case 3:
                    Logger.INSTANCE.print("-----Check MainActivity getLicenseObject ENTERPRISE_EDITION--------", getClass().getSimpleName());
                    // Enterprise edition looks it up by the enterprise ID instead.
                    mLicenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                    break;

                default:
                    break;
            }
        }
        return mLicenseObject;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These unregister from LocalBroadcastManager. A receiver not registered there is just not
        // found, and nothing fails.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wmsLogoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mdmReceiver);
    }


    /**
     * Shows storage limit reached alert dialog.
     */
    private void showStorageLimitAlertDialogue() {
        // A new dialog is built only when none is showing, so repeated calls never stack dialogs.
        if (storageLimitAlertDialogue == null || !storageLimitAlertDialogue.isShowing()) {
            storageLimitAlertDialogue = AppSnippet.INSTANCE.showAlertDialog(this, (dialog, which) -> dialog.dismiss(),
                    R.string.storage_limit_reached_title,
                    R.string.storage_limit_reached_content,
                    R.string.ok, true);
            // Nothing is shown once the activity is finishing, because its window is being torn
            // down.
            if (!isFinishing()) {
                if (storageLimitAlertDialogue != null) {
                    storageLimitAlertDialogue.show();
                }
            }
        }
    }

    private void emailAsAttachment(File file) {
        Intent emailAsAttachmentIntent = new Intent(Intent.ACTION_SEND);
        emailAsAttachmentIntent.setType("text/plain");
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this, "com.zoho.work.drive.fileprovider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        emailAsAttachmentIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // NEW_TASK lets the chooser start even if this is called with a non-activity context in
        // the chain.
        emailAsAttachmentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(emailAsAttachmentIntent, getString(R.string.email_as_attachment_send_via)));
    }

    /**
     * Process Unread Operation Response from Cross Product
     *
     * @param unreadOperationResponse unread operation message
     */
    public void onWMSUnReadOperation(PexCrossProductMessageResponse unreadOperationResponse) {
        // Only the first unread entry is used, and only when the device is online and that entry
        // has an ID. Other entries are ignored.
        if (NetworkUtil.isOnline() && unreadOperationResponse.getUnreadResourceJSONS() != null && !unreadOperationResponse.getUnreadResourceJSONS().isEmpty()
                && ((UnreadResourceJSONS) unreadOperationResponse.getUnreadResourceJSONS().get(0)).getId() != null) {
            String mTeamFolderID = ((UnreadResourceJSONS) unreadOperationResponse.getUnreadResourceJSONS().get(0)).getId();
            if (mTeamFolderID != null) {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                        // The workspace lookup is a blocking call, so it runs on the io scheduler.
                        // The result is delivered on the main thread.
                        io.reactivex.Single.just(mTeamFolderID).flatMap(teamId -> io.reactivex.Single.just((Workspace) zTeamDriveAPIConnector.getWorkspaceStore().find(teamId).response))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Workspace>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Subscriptions go into compositeDisposable so they can be
                                // disposed with the activity.
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Workspace response) {
                                Logger.INSTANCE.print("-----Check MainActivity onWMSUnReadOperation TeamFolder Name:" + response.name + ":" + response.getParentId(), getClass().getSimpleName());
                                // Insert to Database
                                WorkSpaceLoader.insertOrUpdateWorkspaceObject(response);

                                // Update Screen
                                if (response.getIsPartof() && ZDocsPreference.instance.getPreferredTeamID().equalsIgnoreCase(response.getParentId())) {
                                    onUpdateWorkspaceObject(response);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Both error kinds are only logged, so a failed lookup leaves the
                                // screen unchanged.
                                if (e instanceof SDKException) {
                                    SDKException error = (SDKException) e;
                                    Logger.INSTANCE.print("-----Check MainActivity onWMSUnReadOperation onError 1:" + error.getTitle(), getClass().getSimpleName(), Log.DEBUG);
                                } else {
                                    Logger.INSTANCE.print("-----Check MainActivity onWMSUnReadOperation onError 2:" + e, getClass().getSimpleName(), Log.DEBUG);
                                }
                            }
                        });
                    }
                });
            } else {
                Logger.INSTANCE.print("-----Check MainActivity onWMSUnReadOperation TeamFolderID NULL-----", MainActivity.this.getClass().getSimpleName(), 3);
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity onWMSUnReadOperation NULL-----", MainActivity.this.getClass().getSimpleName(), 3);
        }
    }

    private void showSwitchOrganizationBottomSheet() {
        Logger.INSTANCE.print("-----Check MainActivity showSwitchOrganizationBottomSheet-----", getClass().getSimpleName(), Log.DEBUG);
        if (!isFinishing()) {
            OrganizationSwitchBottomSheet organizationSwitchBottomSheet = new OrganizationSwitchBottomSheet(OrganizationLoader.getLastViewedOrganization());
            // Not cancelable, so the sheet can only be closed by choosing an organization.
            organizationSwitchBottomSheet.setCancelable(false);
            organizationSwitchBottomSheet.setBottomSheetObjectClickListener(new IOrganizationSwitchListener() {
                @Override
                public void onOrganizationItemClicked(Organization myOrganizationObject) {
                    Logger.INSTANCE.print("-----Check MainActivity showSwitchOrganizationBottomSheet onOrganizationItemClicked:" + myOrganizationObject.name + ":" + myOrganizationObject.getOrganizationType() + ":" + myOrganizationObject.isLastViewed, getClass().getSimpleName(), Log.DEBUG);
                    // Any open switch-organization dialog is closed before the switch starts.
                    if (switchOrgAlertDialog != null) {
                        switchOrgAlertDialog.cancel();
                        switchOrgAlertDialog.dismiss();
                    }
                    onSwitchOrganization(myOrganizationObject);
                }
            });
            organizationSwitchBottomSheet.show(getSupportFragmentManager(), getResources().getString(R.string.work_drive_app_name));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main_layout;
    }

    private void loadNavigationMenuFragment() {
        mNavigationMenuFragment = new NavigationMainFragment(this);
        mNavigationMenuFragment.setNavigationActionListener(this);
        // The listener is handed over as it is now. If teamFolderDataUpdateListener is still null
        // here, the fragment gets null.
        mNavigationMenuFragment.setTeamFolderDataUpdateListener(teamFolderDataUpdateListener);

        // commitNow attaches the fragment synchronously, before getUserEdition runs. The
        // state-loss variant avoids an exception if the activity state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_drawer, mNavigationMenuFragment, getResources().getString(R.string.tag_team_navigation_menu_fragment))
                .commitNowAllowingStateLoss();

        getUserEdition();
    }

    public void onUpdatePinTeamFolders(Workspace workspace) {
        // Org team folders, and any workspace under edition 3, go through save-then-refresh.
        // Everything else rebuilds the whole pinned list from the database.
        if (workspace != null && workspace.getIsOrgTeamFolder()) {
            // Handle Pin Enterprise&Org-Folder folder update
            onUpdateOrgPinTeamFolders(workspace);
        } else if (workspace != null && mUserEditionType == 3) {
            // Handle for Enterprise only
            onUpdateOrgPinTeamFolders(workspace);
        } else {
            // The query unions pinned rows first, then unpinned rows, each sorted by name ignoring
            // case, for the current organization ID only.
            Single<ArrayList<Workspace>> singleValues = WorkSpaceLoader.getWorkSpaceListCallBack(
                    WorkSpaceLoader.getCursor("select * from (select * from table_workspace_info where isPinned=1 and is_partof=1 and id= '" + ZDocsUserPreference.instance.getOrganizationID() + "' ORDER BY workspace_name COLLATE NOCASE ASC) as a union all select * from (select * from table_workspace_info where isPinned=0 and is_partof=1 and id='" + ZDocsUserPreference.instance.getOrganizationID() + "' ORDER BY workspace_name COLLATE NOCASE ASC)"));
            // The database read runs on io and the list is delivered on the main thread.
            singleValues.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<ArrayList<Workspace>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(ArrayList<Workspace> list) {
                            // The fragment may be gone by the time the result arrives, so the null
                            // check guards the update.
                            if (mNavigationMenuFragment != null) {
                                mNavigationMenuFragment.notifyListView(9, list, 8);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check MainActivity onUpdatePinTeamFolders onError:" + e, getClass().getSimpleName(), 3);
                            // If the list query fails, it falls back to updating just the single
                            // workspace.
                            onUpdateWorkspaceObject(workspace);
                        }
                    });
        }
    }

    private void onUpdateOrgPinTeamFolders(Workspace workspace) {
        // Save the workspace, then refresh the matching navigation list
        WorkSpaceLoader.insertOrUpdateWorkspaceObjectCallBack(workspace).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        if (mNavigationMenuFragment != null) {
                            // Org team folders and enterprise team folders live in separate
                            // navigation lists.
                            if (workspace.getIsOrgTeamFolder()) {
                                mNavigationMenuFragment.updateOrgFolderList(workspace);
                            } else {
                                mNavigationMenuFragment.updateEnterpriseTeamFolderList(workspace);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("onUpdatePinTeamFolders called onUpdateOrgPinTeamFolders onError:" + e, getClass().getSimpleName(), 3);
                    }
                });
    }

    /**
     * Enables offline folders only when the current organization type is 2.
     */
    public void checkIsOfflineFolderEnabled() {
        int plan = ZDocsPreference.instance.getUserLicensePlanType();
        int organizationType = ZDocsUserPreference.instance.getOrganizationType();
        // Only organization type 2 enables offline folders. The plan value only changes which line
        // is logged.
        if (organizationType == 2) {
            if (plan == -1) {
                Logger.INSTANCE.print("-----Check MainActivity checkIsOfflineFolderEnabled 1:" + organizationType + ":" + plan, getClass().getSimpleName(), Log.DEBUG);
                WorkDriveApplication.Companion.setOfflineFolderEnabled(true);
            } else {
                Logger.INSTANCE.print("-----Check MainActivity checkIsOfflineFolderEnabled 2:" + organizationType + ":" + plan, getClass().getSimpleName(), Log.DEBUG);
                WorkDriveApplication.Companion.setOfflineFolderEnabled(true);
            }
        } else {
            Logger.INSTANCE.print("-----Check MainActivity checkIsOfflineFolderEnabled 3:" + organizationType + ":" + plan, getClass().getSimpleName(), Log.DEBUG);
            WorkDriveApplication.Companion.setOfflineFolderEnabled(false);
        }
    }

    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> response, boolean isEmpty) {
        // My Folder is selected before loading, then the team-switch running flag is cleared and
        // the loader hidden.
        setMyFolderAsSelectedTeamFolder();
        loadPrivateSpace(13, 45);
        ZDocsUserPreference.instance.setTeamSwitchRunningStatus(false);
        hideLoader();
    }
}
