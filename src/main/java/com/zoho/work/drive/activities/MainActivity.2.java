package com.zoho.work.drive.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.AppSnippet;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.iam.LoginUtil;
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
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MainActivity<T> extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IOnUpdateTeamDriveListener,IActivityAttachListener, IDocsApiResponseListener, NavigationActionListener, IDocsBooleanListener, IZohoIAMListener, IViewerInterface {

    /**
     * -1 means the edition type has not yet been read from preferences.
     */
    private int mUserEditionType = -1;
    private License mLicenseObject = null;
    /**
     * Set when the expired dialog is shown; it suppresses later network licence refreshes in
     * checkUserLicense.
     */
    private boolean isLicenseExpiredDialogShown = false;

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
}
