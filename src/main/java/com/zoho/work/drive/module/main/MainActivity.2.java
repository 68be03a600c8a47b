package com.zoho.work.drive.module.main;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.google.android.material.navigation.NavigationView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOnUpdateTeamDriveListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.interfaces.NavigationActionListener;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.Toasty;
import com.zoho.work.drive.utils.WorkManagerUtilsKt;
import com.zoho.work.drive.workers.InitialDetailsWorker;
import com.zoho.workdrive.webservice.handler.dbhandler.FileDbHandler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener, IActivityAttachListener,IDocsApiResponseListener,NavigationActionListener, IDocsBooleanListener , IZohoIAMListener,IPrivateSpaceListener {

    private void loadOrganizationList(boolean isTeamSwitch) {
        // Offline calls do nothing and show no message.
        if (NetworkUtil.isOnline()) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    // This is read before the fetch starts, so it holds the locally stored
                    // organization to compare against the server's last-viewed one.
                    Organization previouslyViewedOrg = OrganizationLoader.getLastViewedOrganization();
                    InitialApiFetch.doOrganisationBasedInitialAPICalls(UserLoader.getUserSlashMe(), true, connector)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Organization>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Added to compositeDisposable so this subscription can be
                                    // disposed together with the activity's others.
                                    compositeDisposable.add(d);
                                    // Each subscription increments once, and onSuccess and onError
                                    // each decrement once, keeping the idling count balanced.
                                    onEspressoIncrement();
                                }

                                @Override
                                public void onSuccess(List<Organization> organizations) {
                                    onEspressoDecrement();
                                    // An empty list saves false and skips the loop, so no caches
                                    // are touched.
                                    ZDocsUserPreference.instance.saveIsUserHasTeam(!organizations.isEmpty());
                                    for (Organization organization : organizations) {
                                        if (organization.isLastViewed) {
                                            // This is the same-organization path. It applies only
                                            // when no team switch is in progress and the server's
                                            // last-viewed organization has the same ID as the
                                            // locally stored one (ignoring case). Only the remote
                                            // keys and the API fetch table are cleared. Cached
                                            // files and preferences are kept, and the license and
                                            // initial worker are refreshed.
                                            if (!ZDocsUserPreference.instance.getTeamSwitchRunningStatus()  &&  previouslyViewedOrg != null && previouslyViewedOrg.getId() != null && previouslyViewedOrg.getId().equalsIgnoreCase(organization.getId())) {
                                                FileDbHandler.INSTANCE.clearRemoteKeys();
                                                APIFetchLoader.DeleteApiFetchTable();
                                                setOrganizationType(organization);
                                                getLicenseObject(organization, connector);
                                                startInitialWorker();
                                                // Return leaves onSuccess entirely, so
                                                // getUserDetails is never called when the
                                                // organization did not change.
                                                return;
                                            }
                                            if (isTeamSwitch) {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.organization.organization_switch_from_navigation);
                                            } else {
                                                AppticsEvents.INSTANCE.addEvent(ZAEvents.organization.organization_switch_from_other_platforms);
                                            }
                                            // This is the organization-switch path. Every cache
                                            // tied to the old organization is wiped before
                                            // getUserDetails loads the new one. Calling it first
                                            // would mix data from both organizations.
                                            FileDbHandler.INSTANCE.clearFiles();
                                            FileDbHandler.INSTANCE.clearRemoteKeys();
                                            APIFetchLoader.DeleteApiFetchTable();
                                            DataBaseManager.getInstance().deleteTable("table_private_space");
                                            ZDocsPreference.instance.clearWorkSpacePreference();
                                            ZDocsPreference.instance.clearPrivateSpaceID();
                                            ZDocsUserPreference.instance.clearCurrentUserID();
                                            ZDocsPreference.instance.isTeamAllUserFetched(false);
                                            ZFCMPreference.instance.clearLastAccessedFileID();
                                            ZFCMPreference.instance.clearLastAccessedSubFolders();
                                            getUserDetails(organization, organizations);
                                            // Only the first organization flagged isLastViewed is
                                            // handled. If none is flagged, nothing is cleared or
                                            // loaded.
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check MainActivity loadOrganizationList onTokenFetchFailed onError:" + e.getLocalizedMessage(), getClass().getSimpleName(), 3);
                                    // The loader is hidden only on failure; the success paths
                                    // leave it to later steps.
                                    onEspressoDecrement(); hideLoader();
                                    Toasty.INSTANCE.show(R.string.went_wrong,Toast.LENGTH_LONG);
                                }
                            });
                }
            });
        }
    }

    /**
     * A null organization changes nothing. Type 1 clears the team preference and workspace, and
     * type 2 stores the organization as the preferred team. Any other type leaves the team
     * preference as it was, but all types are still saved below.
     */
    private void setOrganizationType(Organization organization) {
        if(organization!=null){
            if(organization.getOrganizationType()==1){
                ZDocsPreference.instance.saveTeamPreference(null,null);
                ZDocsPreference.instance.clearWorkSpacePreference();
            }else if(organization.getOrganizationType()==2){
               ZDocsPreference.instance.saveTeamPreference(organization.name,organization.getId());
            }
            ZDocsUserPreference.instance.saveOrganizationType(organization.getOrganizationType());
            ZDocsUserPreference.instance.saveOrganizationID(organization.getId());
            ZDocsUserPreference.instance.saveOrganizationMemberType(organization.getMemberType());
            ZDocsUserPreference.instance.saveOrganizationName(organization.name);
        }
    }
    private void startInitialWorker() {
        Logger.INSTANCE.print("-----Check MainActivity startInitialWorker-----", this.getClass().getSimpleName(), 3);
        // The unique work name below contains the current time, so REPLACE never matches an
        // earlier request. Cancelling by tag is what keeps a single InitialDetailsWorker queued.
        WorkManagerUtilsKt.getWorkManager().cancelAllWorkByTag("com.zoho.work.drive.workers.InitialDetailsWorker");
        Constraints.Builder constraints = new Constraints.Builder();
        // The worker waits until a network connection is available.
        constraints.setRequiredNetworkType(NetworkType.CONNECTED); // for internet
        OneTimeWorkRequest aOpsListWorker = WorkManagerUtilsKt.oneTimeWorkRequest(InitialDetailsWorker.class, "com.zoho.work.drive.workers.InitialDetailsWorker", Data.EMPTY, constraints.build());
        WorkManagerUtilsKt.initWorkForRequest("Initial_" + System.currentTimeMillis(), aOpsListWorker, ExistingWorkPolicy.REPLACE);
    }

    private void getDeviceManagementForCurrentDevice() {
        // The device is fetched only when online with a stored device-management ID. Otherwise the
        // current user's device is registered instead.
        if (NetworkUtil.isOnline() && ZFCMPreference.instance.getDeviceManagementID() != null) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Logger.INSTANCE.print("-----Check MainActivity getDeviceManagementForCurrentDevice:" + ZFCMPreference.instance.getDeviceManagementID(), getClass().getSimpleName());
                    DocsSdkApiFetch.getDeviceObject(ZFCMPreference.instance.getDeviceManagementID(), MainActivity.this, 125, connector);
                }

                @Override
                public void onForceLogout() {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.device_management.force_logout_1);
                    MainActivity.this.showLogoutAlert();
                }

            });
        } else {
            // Without a current user in the database, registration is skipped and only logged.
            User currentUser = UserLoader.getOrganizationCurrentUser();
            if (currentUser != null) {
                Logger.INSTANCE.print("-----Check MainActivity getDeviceManagementForCurrentDevice User Name:" + currentUser.getDisplayName() + ":" + currentUser.getId(), getClass().getSimpleName());
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                        LoginUtil.registerDeviceManagement(MainActivity.this, currentUser, connector, new LoginUtil.IDeviceManagementListener() {
                            @Override
                            public void onDeviceManagementAPI(boolean isDeviceValidated, Devices devices) {
                                Logger.INSTANCE.print("-----Check MainActivity onDeviceManagementAPI:" + isDeviceValidated, getClass().getSimpleName());
                                MainActivity.this.onDeviceManagementObject(devices);
                            }
                        });
                    }
                });
            } else {
                Logger.INSTANCE.print("-----Check MainActivity getDeviceManagementForCurrentDevice CurrentUser NULL-------", getClass().getSimpleName());
            }

        }
    }

    /**
     * -1 means not yet read. The first checkUserLicense caches the organization type here, so
     * later changes to the stored type are not seen by this field.
     */
    private int mUserEditionType = -1;

    private void checkUserLicense() {
        // Posted to the main looper because the branches may show dialogs. Even from the main
        // thread, the body runs on a later loop pass.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mUserEditionType == -1) {
                mUserEditionType = ZDocsUserPreference.instance.getOrganizationType();
            }
            switch (mUserEditionType) {
                // The personal license is looked up by the purchaser's ZUID. Status 0 shows expiry
                // view 3.
                case 1:
                    String currentUserZuid = ZDocsUserPreference.instance.getUserZUID();
                    if (currentUserZuid != null) {
                        License license = LicenseLoader.getLicenseObject("purchasedBy = ? ", new String[]{currentUserZuid});
                        if (license != null) {
                            if (license.getStatus() != null && license.getStatus() == 0) {
                                isLicenseExpiredDialogShown = true;
                                showLicenseExpiredDialog(3);
                            }
                        } else {
                            Logger.INSTANCE.print("-----Check MainActivity checkUserLicense PERSONAL_EDITION 2:" + currentUserZuid, this.getClass().getSimpleName());
                            // fetch the personal license after a delay
                            new Handler(Looper.getMainLooper()).postDelayed(() -> getPersonalLicenseObject(UserLoader.getOrganizationCurrentUser()), 10000L);
                        }
                    } else {
                        Logger.INSTANCE.print("-----Check MainActivity checkUserLicense PERSONAL_EDITION 2 ZUid Null", this.getClass().getSimpleName());

                    }
                    break;
                // The team license is keyed by the preferred team ID. Status 0 shows view 2, and
                // any other status checks guest expiry. A null status only logs, and a missing
                // license also checks guest expiry.
                case 2:
                    License license = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsPreference.instance.getPreferredTeamID()});
                    if (license != null) {
                        mLicenseObject = license;
                        if (license.getStatus() != null && license.getStatus() == 0) {
                            isLicenseExpiredDialogShown = true;
                            showLicenseExpiredDialog(2);
                        }else if(license.getStatus() != null){
                            checkClientUserExpiryDate();
                        }else{
                            Logger.INSTANCE.print("-----Check MainActivity checkUserLicense TYPE_TEAM_LICENSE DB 3-----", this.getClass().getSimpleName());
                        }
                    } else {
                        checkClientUserExpiryDate();
                    }
                    // The API refresh is skipped while the flag is set. Any expiry dialog,
                    // including the guest one, sets it.
                    if(!isLicenseExpiredDialogShown){
                        Logger.INSTANCE.print("-----Check MainActivity checkUserLicense TYPE_TEAM_LICENSE New Day:" + ZDocsPreference.instance.getLicenseAPISavedTime(), this.getClass().getSimpleName());
                        loadTeamLicenseFromAPI();
                    }
                    break;
                // The enterprise license is keyed by the enterprise ID. Status 0 shows view 1, and
                // a missing license goes straight to the API.
                case 3:
                    license = LicenseLoader.getLicenseObject("resourceId = ? ", new String[]{ZDocsUserPreference.instance.getEnterpriseID()});
                    if (license != null) {
                        mLicenseObject = license;
                        if (license.getStatus() != null && license.getStatus() == 0) {
                            isLicenseExpiredDialogShown = true;
                            showLicenseExpiredDialog(1);
                        }
                    }
                    if(!isLicenseExpiredDialogShown){
                        loadEnterpriseLicenseFromAPI();
                    }
                    break;
                default:
                    Logger.INSTANCE.print("-----Check MainActivity checkUserLicense default New Day--------", this.getClass().getSimpleName());
            }
        });
    }

    private void checkClientUserExpiryDate() {
        Organization organization = OrganizationLoader.getLastViewedOrganization();
        // Only guest users of the last-viewed organization have an expiry date checked.
        if(organization!=null && organization.getIsGuestUser()){
            User organizationCurrentUser = UserLoader.getOrganizationCurrentUser();
            if (organizationCurrentUser != null && organizationCurrentUser.getExpiryDateInMillis() != null) {
                // Negative means the date has passed. For example, an expiry 1000 ms before now
                // gives -1000 and shows view 4. A null expiry date is never checked.
                long timeRemaining = organizationCurrentUser.getExpiryDateInMillis() - System.currentTimeMillis();
                Logger.INSTANCE.print("-----Check MainActivity checkUserLicense Client User:" + timeRemaining, this.getClass().getSimpleName());
                if (timeRemaining < 0) {
                    isLicenseExpiredDialogShown = true;
                    showLicenseExpiredDialog(4);
                }
            }
        }
    }

    public void loadEnterpriseLicenseFromAPI() {
        Organization organization = OrganizationLoader.getLastViewedOrganization();
        // The enterprise request needs the organization's license links, so it is skipped without
        // them or when offline.
        if(NetworkUtil.isOnline() && organization!=null && organization.getLicenseLinks() != null) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Logger.INSTANCE.print("-----Check MainActivity checkUserLicense loadEnterpriseLicenseFromDB:" + organization.name, getClass().getSimpleName());
                    DocsSdkApiFetch.getEnterpriseLicense(organization, MainActivity.this, 127, connector);
                }

            });
        }
    }

    public void loadTeamLicenseFromAPI() {
        // Without a preferred team ID there is nothing to request.
        if(NetworkUtil.isOnline() && ZDocsPreference.instance.getPreferredTeamID()!=null){
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    Logger.INSTANCE.print("-----Check MainActivity checkUserLicense loadTeamLicenseFromAPI-------", getClass().getSimpleName());
                    DocsSdkApiFetch.getCurrentTeamLicense(ZDocsPreference.instance.getPreferredTeamID(), MainActivity.this, 108, connector);
                }

            });
        }
    }

    private License mLicenseObject = null;
    private boolean isLicenseExpiredDialogShown = false;
    private AlertDialog switchOrgAlertDialog = null;

    private void showLicenseExpiredDialog(int viewType) {
        int teamCount = DataBaseManager.getInstance().getRowsCount("table_team_info");
        Logger.INSTANCE.print("-----Check MainActivity showLicenseExpiredDialog teamCount:" + teamCount+":"+viewType, this.getClass().getSimpleName(), 3);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.organization.organization_licnse_expired);
            View alertDialogView = getLayoutInflater().inflate(R.layout.license_expired_alert_layout, null, false);
            // Not cancelable, so the user must pick a button to leave the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogSwitchTeam).setView(alertDialogView).setCancelable(false)
                    .setPositiveButton(R.string.app_settings_logout, (dialog, which) -> {
                        if(NetworkUtil.isOnline()) {
                            Logger.INSTANCE.print("-----Check MainActivity showLicenseExpiredDialog 1---------", this.getClass().getSimpleName());
                            appLogOut(true, false);
                        }else{
                            Logger.INSTANCE.print("-----Check MainActivity showLicenseExpiredDialog 2-----", this.getClass().getSimpleName());
                            Toast.makeText(this,getResources().getString(R.string.check_internet_connection),Toast.LENGTH_LONG).show();
                        }
                        // The dialog closes in both branches, including offline after the toast.
                        dialog.cancel();
                    });
            // The switch-team button appears only when more than one team row is stored. With one
            // team, logout is the only choice.
            if(teamCount>1) {
             builder.setNegativeButton(R.string.switch_team_text, (dialog, which) -> {
                    Logger.INSTANCE.print("-----Check MainActivity showLicenseExpiredDialog 3---------", this.getClass().getSimpleName());
                    showSwitchOrganizationBottomSheet();
                    dialog.cancel();
                });
            }
        // Any earlier dialog is dismissed before the field is overwritten, so two dialogs never
        // stack.
        if (switchOrgAlertDialog != null && switchOrgAlertDialog.isShowing()) {
            switchOrgAlertDialog.dismiss();
        }
        switchOrgAlertDialog = builder.create();
        MdmUtilsKt.restrictScreenShot(switchOrgAlertDialog);
        switchOrgAlertDialog.show();
        }

    private void getPersonalLicenseObject(User currentUser) {
        // A null user ends the lookup and is only logged.
        if(currentUser==null){
            Logger.INSTANCE.print("-----Check MainActivity getPersonalLicenseObject Current User NULL------", this.getClass().getSimpleName());
            return;
        }
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                    // subscribeOn(Schedulers.io()) applies to the whole chain, so the blocking
                    // store calls inside both flatMaps run on the io thread. Results come back on
                    // the main thread.
                    Single.just(currentUser).flatMap(new Function<User, SingleSource<User>>() {
                        @Override
                        public SingleSource<User> apply(User user) throws Exception {
                            // A user that already carries license links is used as is. Otherwise
                            // the user is fetched again as "me" from the user store.
                            if (user.getLicenseLinks() != null) {
                                Logger.INSTANCE.print("-----Check MainActivity getPersonalLicenseObject Current User 1:" + currentUser.getDisplayName() + ":" + currentUser.getId(), getClass().getSimpleName());
                                return Single.just(currentUser);
                            } else {
                                Logger.INSTANCE.print("-----Check MainActivity getPersonalLicenseObject Current User 2------", getClass().getSimpleName());
                                return Single.just((User) connector.getUserStore().find("me").response);
                            }
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.INSTANCE.print("-----Check MainActivity getPersonalLicenseObject doOnError:" + throwable.toString(), getClass().getSimpleName());
                        }
                    }).doOnSuccess(new Consumer<User>() {
                        @Override
                        public void accept(User user) throws Exception {
                            Logger.INSTANCE.print("-----Check MainActivity getPersonalLicenseObject doOnSuccess:" + user.getDisplayName() + ":" + user.getId() + ":" + user.getDisplayName(), getClass().getSimpleName());
                        }
                    })
                            .flatMap(new Function<User, SingleSource<License>>() {
                                @Override
                                public SingleSource<License> apply(User currentUser) throws Exception {
                                    // The license is read through the store of the user resolved
                                    // above, which may be the freshly fetched one.
                                    return Single.just((License) connector.getStore(currentUser).findOne("license").response);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<License>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    compositeDisposable.add(d);
                                }

                                @Override
                                public void onSuccess(@NonNull @io.reactivex.annotations.NonNull License licenseObject) {
                                    onLicenseObjectSuccess(licenseObject);
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // Failures are only logged, with no retry and no message to
                                    // the user.
                                    Logger.INSTANCE.print("-----Check MainActivity getPersonalLicenseObject onError:" + e, getClass().getSimpleName());
                                }
                            });
                }

            });

        }

}
