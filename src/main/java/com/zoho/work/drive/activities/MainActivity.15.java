package com.zoho.work.drive.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.R;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.bottomsheets.OrganizationSwitchBottomSheet;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OffLineFilesLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.fragments.AllUnreadFilesListFragment;
import com.zoho.work.drive.fragments.PrivateFilesListFragment;
import com.zoho.work.drive.fragments.TeamEditionMainFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.model.OfflineFilesModel;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;
import com.zoho.work.drive.model.wms.crossproductmessages.UnreadResourceJSONS;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.ZipPreviewFragment;
import com.zoho.work.drive.viewer.offline.OfflineExoPlayerFragment;
import com.zoho.work.drive.viewer.offline.OfflineViewerFragment;
import com.zoho.work.drive.viewer.utils.ViewerUtil;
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
import java.util.Collections;
import java.util.List;

/**
 * The main container activity of the application.
 */

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,

    View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener,IDocsApiResponseListener,IViewerInterface,NavigationActionListener, IDocsBooleanListener, IZohoIAMListener {

    /**
     * Must be assigned before the first back press that reaches an empty back stack, because
     * onBackPressed reads it there without a null check.
     */
    public DrawerLayout mDrawerLayout;
    /**
     * Only the multi-select check in onBackPressed reads this field. The fragment found by tag in
     * that method is held in a local variable of the same name instead.
     */
    public TeamEditionMainFragment mTeamEditionMainFragment;
    /**
     * getLicenseObject only loads for 1, 2 and 3. With the initial -1, or any other value, it
     * loads nothing and returns null.
     */
    private int mUserEditionType = -1;
    private AppUpdateAlert appUpdateAlert = null;
    /**
     * This is a lazy cache: once non-null it is returned without reloading, even if the preferred
     * team or enterprise ID changes. Nothing in this class clears it.
     */
    private License mLicenseObject = null;

    /**
     * Shows the logout alert when the device has been removed by the admin.
     */
    private BroadcastReceiver wmsLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posted through runOnUiThread so the alert is always shown on the UI thread,
            // whichever thread delivers the broadcast.
            runOnUiThread(() -> showLogoutAlert(R.string.admin_removed_your_device));
        }
    };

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
