/*
 * Handles sign-in, silent token fetches and sign-out for the app on top of IAMOAuth2SDK. Tokens
 * come back either as RxJava Singles or through IZohoIAMListener, as the raw token or with the
 * "Zoho-oauthtoken " header prefix. Sign-out is a chain: showLogoutDialog or handleIAMErrorCodes
 * calls unregisterDevice. That method can mark the device record unregistered on the server and
 * unregister push, then hands off to appLogout. appLogout removes the IAM user and calls
 * clearDataAndShowLoginScreen, which wipes local data and, through removeUserCredentials, restarts
 * the UI. registerDeviceManagement saves the device ID that unregisterDevice later looks up. The
 * static state shared across calls is the one logout dialog and the isPlayServiceAvailable flag.
 */
package com.zoho.work.drive.iam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.apptics.analytics.AppticsAnalytics;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.common.AppticsUser;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Devices;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.OnBoardingActivity;
import com.zoho.work.drive.activities.SplashScreenActivity;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.api.WorkDriveURL;
import com.zoho.work.drive.applock.WdAppLock;
import com.zoho.work.drive.appwidgets.ActionWidgetConfigureActivity;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.DevicesLoader;
import com.zoho.work.drive.fcm.FCMApiListener;
import com.zoho.work.drive.fcm.FCMUtils;
import com.zoho.work.drive.fcm.FcmAsyncTask;
import com.zoho.work.drive.helper.ApiSdkHelper;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IAMLoginListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.module.search.RecentSearchUtil;
import com.zoho.work.drive.module.upload.UploadUtilKt;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.scribble.Scribble;
import com.zoho.work.drive.utils.IAMUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.NotificationUtil;
import com.zoho.work.drive.utils.StorageUtil;
import com.zoho.work.drive.utils.zoho.ZohoShowUtils;
import com.zoho.work.drive.wmssync.DocsWMSSyncManager;
import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.workdrive.webservice.handler.dbhandler.NotificationDbHandler;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper apart from the two static fields below; every method is static and may be
 * called from any screen or service that holds a Context.
 */
public class LoginUtil {
    private static final String TAG = "LoginUtil";

    /**
     * Each scope string in this group also appears in the comma-separated list built by
     * docsAllScopes.
     */
    public static final String ZOHO_FILES_SCOPE = "ZohoFiles.files.ALL";
    public static final String WORK_DRIVE_ORGANIZATION = "WorkDrive.organization.all";
    public static final String WORK_DRIVE_LABELS_SCOPE = "WorkDrive.labels.all";
    public static final String ZOHO_GROUP_SCOPE = "WorkDrive.groups.all";

    public static final String ZOHO_CLIQ_SCOPE = "ZohoCliq.Chats.READ";

    public static final String ZOHO_SHEET_OFFLINE_DATA_SCOPES = "ZohoSheet.dataAPI.READ";
    public static final String ZOHO_SHEET_OFFLINE_UPDATE_SCOPES = "ZohoSheet.clientAPI.UPDATE";
    /**
     * Scope-update levels. Only ADD_ZOHO_CLIQ_SCOPE, the largest of them, is used in this class:
     * it is saved as the new-scopes update count after a successful sign-in.
     */
    public static final int WITHOUT_FILES_SCOPES = 1;
    public static final int ADD_NEW_FILES_SCOPE = 2;
    public static final int ADD_ORGANIZATION_SCOPE = 3;
    public static final int ADD_WORK_DRIVE_LABELS_SCOPE = 4;
    public static final int ADD_SHEET_SDK_SCOPES = 5;
    public static final int ADD_ZOHO_CLIQ_SCOPE = 6;
    /**
     * At most one logout dialog exists at a time. It is reset to null when it is dismissed.
     */
    private static Dialog alertDialog;
    /**
     * Written only inside unregisterDevice, and only when the current user has a DCL location
     * other than "cn" and the context is an Activity. In every other case the value from an
     * earlier call, or the default false, decides whether push unregistration runs.
     */
    static boolean isPlayServiceAvailable;

    /**
     * Opens the account chooser when the returned Single is subscribed, not when this method is
     * called. The listener, if given, gets status 1 when the fetch starts, 2 when it completes and
     * 3 when it fails. A valid token is emitted, prefixed with the header when addOAuthHeader is
     * true. An invalid token fails the Single and opens the logout dialog.
     */
    public static Single<String> ZDocsIAMLoginScreen(final Activity activity, final boolean addOAuthHeader, final IAMLoginListener iamLoginListener) {
        return Single.<String>create(singleSource -> {
            IAMOAuth2SDK.getInstance(activity).presentAccountChooser(activity, new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {
                    Logger.INSTANCE.print("-----Check LoginUtil ZDocsIAMLoginScreen onTokenFetchInitiated--------", this.getClass().getName(), 1);
                    // Raises the test idling counter. Each of the three outcome paths below lowers
                    // it again: valid token, invalid token and fetch failure.
                    BaseActivity.onEspressoIncrement();
                    if (iamLoginListener != null) {
                        iamLoginListener.onIAMLoginStatus(1);
                    }
                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    if (iamLoginListener != null) {
                        iamLoginListener.onIAMLoginStatus(2);
                    }
                    Logger.INSTANCE.print("-----Check LoginUtil ZDocsIAMLoginScreen onTokenFetchComplete deleteAllTable-------", this.getClass().getName(), 1);
                    // Local tables and stored notifications are wiped before any new session state
                    // is set up, so rows saved for an earlier account are gone before the first
                    // API call of this session.
                    DataBaseManager.getInstance().deleteAllTable(true);
                    NotificationDbHandler.INSTANCE.deleteAllNotification();
                    WorkDriveSdk.INSTANCE.setZWOAuthHelper(ApiSdkHelper.INSTANCE);
                    String validatingOAuthToken = iamToken.getToken();
                    // Only a token that passes isValidAuthToken starts a session; the else branch
                    // fails the Single and asks the user to log out.
                    if (IAMOAuthToken.INSTANCE.isValidAuthToken(validatingOAuthToken)) {
                        StringBuilder auth = new StringBuilder();
                        if (addOAuthHeader) {
                            auth.append("Zoho-oauthtoken ");
                        }

                        // The sync connection and the API connector are torn down and rebuilt, so
                        // both are created after the new sign-in rather than reused from before
                        // it.
                        DocsWMSSyncManager.disconnectWMS();
                        DocsWMSSyncManager.connectWMS();
                        WorkDriveApiHelper.INSTANCE.removeTeamDriveAPIConnector();
                        WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
                        IAMOAuth2SDK iamInstance = IAMOAuth2SDK.getInstance(WorkDriveApplication.Companion.getContext());
                        // The base domain is saved only when the signed-in user carries DCL data;
                        // otherwise the preference keeps its earlier value.
                        if (iamInstance.getCurrentUser().getDCLData() != null) {
                            ZDocsPreference.instance.setDclBody(iamInstance.getCurrentUser().getDCLData().getBaseDomain());
                        }
                        // Records that this fresh login already requested every scope up to
                        // ADD_ZOHO_CLIQ_SCOPE, the value docsAllScopes covers.
                        ZDocsPreference.instance.setNewScopesUpdateCount(ADD_ZOHO_CLIQ_SCOPE);

                        BaseActivity.onEspressoDecrement();
                        Logger.INSTANCE.print("-----Check LoginUtil ZDocsIAMLoginScreen onTokenFetchComplete:" + iamInstance.isUserSignedIn(), this.getClass().getName(), 3);
                        ZohoShowUtils.INSTANCE.initZohoShowSDK(); //initializing zoho show sdk

                        // Example: with addOAuthHeader true and token "abc", the Single emits
                        // "Zoho-oauthtoken abc"; with it false, just "abc".
                        singleSource.onSuccess(auth.append(validatingOAuthToken).toString());
                    } else {
                        Logger.INSTANCE.print("-----Check LoginUtil ZDocsIAMLoginScreen onTokenFetchComplete validatingOAuthToken invalid", this.getClass().getName(), 1);
                        singleSource.onError(new Throwable());
                        showLogoutDialog(activity, null, false, -1);
                        BaseActivity.onEspressoDecrement();
                    }

                    // Runs after both the valid-token and the invalid-token branches, so widgets
                    // are redrawn whatever the outcome.
                    ActionWidgetConfigureActivity.Companion.refreshAllWidgets();
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    if (iamLoginListener != null) {
                        iamLoginListener.onIAMLoginStatus(3);
                    }
                    // A user cancel is only logged here; it still fails the Single below, like any
                    // other error.
                    if (iamErrorCodes.getDescription().equalsIgnoreCase(IAMErrorCodes.user_cancelled.getDescription())) {
                        Logger.INSTANCE.print("-----Check LoginUtil ZDocsIAMLoginScreen onTokenFetchFailed User cancelled----", this.getClass().getName(), 3);
                    }
                    // A Single whose subscriber has already disposed is not signalled again.
                    if (!singleSource.isDisposed()) {
                        Logger.INSTANCE.print("-----Check LoginUtil ZDocsIAMLoginScreen onTokenFetchFailed:" + iamErrorCodes.getDescription(), this.getClass().getName(), 3);
                        singleSource.onError(new Throwable(iamErrorCodes.getDescription()));
                    }
                    BaseActivity.onEspressoDecrement();
                }
            });
        });
    }

    /**
     * Fetches a token without UI through IAMOAuth2SDK.getToken. observeOn(Schedulers.io()) moves
     * the downstream work onto the IO scheduler, whichever thread the SDK calls back on. A token
     * is emitted only when the status is OK and the token passes isValidAuthToken.
     */
    public static Single<String> getAccessToken(final Context context, final boolean isLogout, final boolean addOAuthHeader) {
        return Single.<String>create(singleSource -> {

            IAMOAuth2SDK.getInstance(context).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {
                    Logger.INSTANCE.print("-----Check LoginUtil getAccessToken onTokenFetchInitiated--------", this.getClass().getName(), 1);
                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    String validatingOAuthToken = iamToken.getToken();
                    // A non-OK status is passed to handleIAMErrorCodes with callingPlace 1 and no
                    // listener, so only its logout side effects apply.
                    if (iamToken.getStatus().equals(IAMErrorCodes.OK)) {
                        if (IAMOAuthToken.INSTANCE.isValidAuthToken(validatingOAuthToken)) {
                            StringBuilder auth = new StringBuilder();
                            if (addOAuthHeader) {
                                auth.append("Zoho-oauthtoken ");
                            }
                            singleSource.onSuccess(auth.append(validatingOAuthToken).toString());
                        } else {
                            // A token with OK status that fails isValidAuthToken leads to the
                            // logout dialog, with no listener and itemType -1.
                            showLogoutDialog(context, null, false, -1);
                            Logger.INSTANCE.print("-----Check LoginUtil getAccessToken onTokenFetchComplete validatingOAuthToken-----", this.getClass().getName(), 1);
                        }
                    } else {
                        Logger.INSTANCE.print("-----Check LoginUtil getAccessToken onTokenFetchComplete Else:" + iamToken.getStatus(), this.getClass().getName(), 3);
                        LoginUtil.handleIAMErrorCodes(iamToken.getStatus(), context, null, 1);
                    }
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    if (!singleSource.isDisposed()) {
                        singleSource.onError(new Throwable(iamErrorCodes.getDescription()));
                    }
                }
            });
        }).observeOn(Schedulers.io());
    }

    /**
     * Posts the fetch to the main looper, so getToken is always started on the main thread
     * whatever thread calls this. On OK status, callBacks receives the token, prefixed when
     * isAppendWithAuth is true, with success true and the caller's itemType. A non-OK status goes
     * to handleIAMErrorCodes with callingPlace 2, and a failed fetch with callingPlace 3.
     */
    public static void getIAMOAuthToken(final Context context, final boolean isAppendWithAuth, final int itemType, final IZohoIAMListener callBacks) {
        new Handler(Looper.getMainLooper()).post(() -> IAMOAuth2SDK.getInstance(context).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {

            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                if (iamToken.getStatus().equals(IAMErrorCodes.OK)) {
                    if (isAppendWithAuth) {
                        Logger.INSTANCE.print("-----Check LoginUtil getIAMOAuthToken oAuthToken1", "", 1);
                        callBacks.onGetOAuthToken("Zoho-oauthtoken " + iamToken.getToken(), null, true, false, itemType);
                    } else {
                        Logger.INSTANCE.print("-----Check LoginUtil getIAMOAuthToken oAuthToken2", "", 1);
                        callBacks.onGetOAuthToken(iamToken.getToken(), null, true, false, itemType);
                    }
                } else {
                    Logger.INSTANCE.print("-----Check LoginUtil getIAMOAuthToken oAuthToken3:" + iamToken.getStatus(), "", 3);
                    LoginUtil.handleIAMErrorCodes(iamToken.getStatus(), context, callBacks, 2);
                }

            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                LoginUtil.handleIAMErrorCodes(iamErrorCodes, context, callBacks, 3);
            }
        }));
    }


    /**
     * Returns null every time; the token reaches callBacks later, from
     * WorkDriveApiHelper.getOAuthToken, with success true and itemType -1.
     */
    public static String getAccessTokenForServices(Context mContext, boolean isAppendWithAuth, IZohoIAMListener callBacks) {
        WorkDriveApiHelper.INSTANCE.getOAuthToken(s -> {
            callBacks.onGetOAuthToken(s, null, true, false, -1);
            return Unit.INSTANCE;
        });
        return null;
    }

    /**
     * Turns an IAM error into a listener call and, for account-state errors, a logout.
     * callingPlace is only logged, to tell the callers apart. Error codes not listed in the switch
     * are ignored, and callBacks may be null in every branch.
     */
    public static void handleIAMErrorCodes(final IAMErrorCodes iamErrorCodes, final Context context, final IZohoIAMListener callBacks, int callingPlace) {
        Logger.INSTANCE.print("-----Check LoginUtil handleIAMErrorCodes:" + callingPlace + ":" + iamErrorCodes + ":" + iamErrorCodes.name(), TAG, 3);
        switch (iamErrorCodes) {

            // Network errors are reported with the fourth argument true, the only case here that
            // sets it, so listeners can tell a connectivity failure from an account problem.
            case NETWORK_ERROR:
                if (callBacks != null)
                    callBacks.onGetOAuthToken(null, iamErrorCodes, false, true, -1);
                break;
            case no_user:
            case invalid_mobile_code:
            case unconfirmed_user:
            case inactive_user:
                // Logs out only a user who is still signed in. Example: a signed-in user hits
                // inactive_user, so unregisterDevice runs with forceLogout true and itemType 1.
                // When the logout finishes, removeUserCredentials takes its default branch and,
                // since forceLogout is true, opens OnBoardingActivity.
                if (IAMOAuth2SDK.getInstance(context).isUserSignedIn()) {
                    unregisterDevice(context, null, true, false, 1);
                }
                if (callBacks != null)
                    callBacks.onGetOAuthToken(null, iamErrorCodes, false, false, -1);
                break;

            case user_cancelled:
            // These errors need no logout; the listener is told the fetch failed, with the network
            // flag false.
            case general_error:
            case refresh_token_limit_reached:
                if (callBacks != null) {
                    callBacks.onGetOAuthToken(null, iamErrorCodes, false, false, -1);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs the device-side part of logout. With isDeleteApp it skips the IAM logout and clears
     * local data directly, always with forceLogout true. With no signed-in user and no saved ZUID
     * it only logs. Otherwise it finds the saved device record, marks it unregistered on the
     * server, unregisters push when possible, and then calls appLogout.
     */
    public static void unregisterDevice(final Context context, final IDocsBooleanListener booleanListener, boolean forceLogout, boolean isDeleteApp, int itemType) {
        if (isDeleteApp) {
            clearDataAndShowLoginScreen(context, booleanListener, true, itemType, true);
        } else if (!IAMOAuth2SDK.getInstance(context).isUserSignedIn() && ZDocsUserPreference.instance.getUserZUID() == null) {
            Logger.INSTANCE.print("unregisterDevice() called with = For non login case [" + forceLogout + "], itemTYpe = [" + itemType + "]", "", 3);
        } else {
            Devices lookedUpDevice = null;
            try {
                // The lookup uses the ID saved by registerDeviceManagement. If the query throws,
                // no device is used.
                lookedUpDevice = DevicesLoader.Companion.getDevices(DevicesLoader.Companion.getDEVICE_ID() + " = ?", new String[]{ZFCMPreference.instance.getDeviceManagementID()});
            } catch (Exception e) {
                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice DB Exception:" + e, "", 3);
            }
            // Copied into a final local so the anonymous callbacks below can capture it.
            final Devices currentDevice = lookedUpDevice;
            // Without a stored device record or a network connection, the server steps are skipped
            // and the local logout runs at once.
            if (currentDevice == null || !NetworkUtil.isOnline()) {
                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registerDeviceURL Device Object Null Else:" + itemType + ":" + forceLogout, "", 3);
                appLogout(context, booleanListener, forceLogout, itemType);
            } else {
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                    @Override
                    public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zWorkDriveAPIConnector) {
                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registerDeviceURL isPlayServiceAvailable 1:" + currentDevice.getDeviceName() + ":" + currentDevice.getStatus() + ":" + currentDevice.getId(), "", 1);
                        // This callback runs whether the server update succeeded or failed. On
                        // failure the listener passes null on to InitialApiFetch, and the flow
                        // still goes on to push unregistration and logout.
                        unregisterDeviceManagement(currentDevice, zWorkDriveAPIConnector, (aBoolean, unregisteredDeviceObject) -> {
                            Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice onDeviceManagementAPI:" + aBoolean, "", 1);
                            InitialApiFetch.onDeviceManagementObject(unregisteredDeviceObject);
                            // The Play Services check takes an Activity, so only an Activity
                            // context of a user with a known, non-"cn" DCL location refreshes the
                            // flag; other cases reuse its last value.
                            if (IAMOAuth2SDK.getInstance(context).getCurrentUser() != null && IAMOAuth2SDK.getInstance(context).getCurrentUser().getDCLData() != null && IAMOAuth2SDK.getInstance(context).getCurrentUser().getDCLData().getLocation() != null && !IAMOAuth2SDK.getInstance(context).getCurrentUser().getDCLData().getLocation().equalsIgnoreCase("cn") && context instanceof Activity) {
                                isPlayServiceAvailable = FCMUtils.isGooglePlayServicesAvailable((Activity) context);
                                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registerDeviceURL isPlayServiceAvailable 1:" + isPlayServiceAvailable, "", 1);
                            } else {
                                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registerDeviceURL isPlayServiceAvailable 2:" + isPlayServiceAvailable, "", 1);
                            }
                            // Push unregistration runs only when Play Services is available and
                            // the device was saved as registered; otherwise logout proceeds
                            // without that request.
                            if (isPlayServiceAvailable && ZFCMPreference.instance.getFCMIsDeviceRegistered()) {

                                IAMOAuth2SDK.getInstance(context).getToken(new IAMTokenCallback() {
                                    @Override
                                    public void onTokenFetchInitiated() {
                                        BaseActivity.onEspressoIncrement();
                                    }

                                    @Override
                                    public void onTokenFetchComplete(IAMToken iamToken) {
                                        // A completed fetch with a non-OK status takes the failure
                                        // path: the idling counter is lowered and the listener
                                        // gets the error text with the second argument true,
                                        // without logging out.
                                        if (!iamToken.getStatus().equals(IAMErrorCodes.OK)) {
                                            onTokenFetchFailed(iamToken.getStatus());
                                            return;
                                        }
                                        String registerDeviceURL = WorkDriveURL.getRequiredURL(121, null, 0, false);
                                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registerDeviceURL:" + registerDeviceURL, "", 1);
                                        // The request is built from the URL returned by
                                        // getRequiredURL, operation code 4, the "unregisteruns"
                                        // action and the header-prefixed token; doOperation sends
                                        // it and reports back through the listener.
                                        FcmAsyncTask.INSTANCE.setValues(4, registerDeviceURL, "unregisteruns", "Zoho-oauthtoken " + iamToken.getToken())
                                                .setListener(new FCMApiListener() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice onSuccess:" + response, "", 1);
                                                        try {
                                                            JSONObject result = new JSONObject(response);
                                                            // A body with "RESPONSE" always leads to appLogout.
                                                            // The saved registered flag is cleared only when the
                                                            // value equals "Success", ignoring case. A body with
                                                            // "errors" reports failure with the raw response and
                                                            // does not log out. A body with neither key stops
                                                            // here with no further call.
                                                            if (result.has("RESPONSE")) {
                                                                String registrationResponse = result.getString("RESPONSE");
                                                                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registrationResponse:" + registrationResponse, "", 1);
                                                                if (registrationResponse.equalsIgnoreCase("Success")) {
                                                                    ZFCMPreference.instance.saveFCMIsDeviceRegistered(false);
                                                                }
                                                                appLogout(context, booleanListener, forceLogout, itemType);
                                                            } else if (result.has("errors")) {
                                                                try {
                                                                    ((JSONObject) result.getJSONArray("errors").get(0)).getString("title");
                                                                } catch (JSONException e) {
                                                                    Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice onSuccess JSONException:" + e, "", 3);
                                                                }
                                                                if (booleanListener != null) {
                                                                    booleanListener.docsIDocsBooleanListener(itemType, false, response);
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            // An unparseable body still logs out when
                                                            // forceLogout is set. Otherwise a toast is shown,
                                                            // and then an empty body forces logout anyway.
                                                            // Example: response "" with forceLogout false gives
                                                            // a toast, then appLogout with forceLogout true. A
                                                            // non-empty body is handed to the listener as a
                                                            // failure.
                                                            if (forceLogout) {
                                                                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice JSONException 1::" + itemType + ":" + e, "", 3);
                                                                appLogout(context, booleanListener, true, itemType);
                                                            } else {
                                                                Toast.makeText(context, context.getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                                                                if (response.isEmpty()) {
                                                                    Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice JSONException 2::" + itemType + ":" + e, "", 3);
                                                                    appLogout(context, booleanListener, true, itemType);
                                                                } else if (booleanListener != null) {
                                                                    Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice JSONException 3::" + itemType + ":" + e, "", 3);
                                                                    booleanListener.docsIDocsBooleanListener(itemType, false, response);
                                                                }
                                                            }

                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception error) {
                                                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice onError:" + error, "", 3);
                                                        // Network errors and null responses do not block
                                                        // sign-out; the local logout runs either way.
                                                        appLogout(context, booleanListener, forceLogout, itemType);
                                                    }

                                                    @Override
                                                    public void onNullResponse() {
                                                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice onNullResponse", "", 3);
                                                        appLogout(context, booleanListener, forceLogout, itemType);
                                                    }
                                                }).doOperation();
                                    }

                                    @Override
                                    public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                                        BaseActivity.onEspressoDecrement();
                                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice onTokenFetchFailed:" + iamErrorCodes.getDescription(), "", 3);
                                        if (booleanListener != null) {
                                            booleanListener.docsIDocsBooleanListener(itemType, true, iamErrorCodes.getDescription());
                                        }
                                    }
                                });
                            } else {
                                Logger.INSTANCE.print("-----Check LoginUtil unregisterDevice registerDeviceURL PlayService Not Available:" + isPlayServiceAvailable + ":" + itemType + ":" + forceLogout, "", 3);
                                appLogout(context, booleanListener, forceLogout, itemType);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Removes the current IAM user through an application Context, then clears local data on
     * success. When the SDK logout fails or throws, the listener gets (itemTYpe, false, null) and
     * no local data is removed. clearDataAndShowLoginScreen also calls the listener with those
     * same arguments on success, so they alone do not reveal the outcome.
     */
    public static void appLogout(final Context context, final IDocsBooleanListener iDocsBooleanListener, final boolean forceLogout, int itemTYpe) {
        try {
            Logger.INSTANCE.print("-----Check LoginUtil appLogout------", "", 1);
            IAMOAuth2SDK.getInstance(WorkDriveApplication.Companion.getContext().getApplicationContext()).logoutAndRemoveCurrentUser(new IAMOAuth2SDK.OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    Logger.INSTANCE.print("-----Check LoginUtil appLogout onLogoutSuccess------", "", 1);
                    clearDataAndShowLoginScreen(context, iDocsBooleanListener, forceLogout, itemTYpe, true);
                }

                @Override
                public void onLogoutFailed() {
                    if (iDocsBooleanListener != null) {
                        Logger.INSTANCE.print("-----Check LoginUtil appLogout onLogoutFailed------", "", 3);
                        iDocsBooleanListener.docsIDocsBooleanListener(itemTYpe, false, null);
                    } else {
                        Logger.INSTANCE.print("-----Check LoginUtil appLogout onLogoutFailed booleanListener NULL------", "", 3);
                    }
                }
            });
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check LoginUtil appLogout Exception:" + e, "", 3);
            if (iDocsBooleanListener != null) {
                iDocsBooleanListener.docsIDocsBooleanListener(itemTYpe, false, null);
            }
        }
    }



    /**
     * Wipes everything tied to the signed-out user. removeUserCredentials runs first: it deletes
     * tables and preferences and, for ordinary item types, schedules the restart one second later,
     * so the remaining steps run before that screen opens. handleExternalStorageProvider is passed
     * on as the deleteTables argument. The listener is called midway, before the SDK wipe and the
     * remaining cleanup.
     */
    public static void clearDataAndShowLoginScreen(Context context, final IDocsBooleanListener iDocsBooleanListener, boolean forceLogout, int itemTYpe, boolean handleExternalStorageProvider) {
        Logger.INSTANCE.print("-----Check LoginUtil clearDataAndShowLoginScreen------", "", 3);
        removeUserCredentials(context, forceLogout, itemTYpe, handleExternalStorageProvider);
        try {
            // Notifying the provider's roots URI makes the system document UI query the roots
            // again, so the app's entries reflect the signed-out state; a failure here is only
            // logged.
            String rootId = "com.zoho.work.drive.storageprovider.documents";
            context.getContentResolver().notifyChange(DocumentsContract.buildRootsUri(rootId), null);
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check LoginUtil clearDataAndShowLoginScreen Exception:" + e, "", 3);
        }
        removeAppShortcuts(context);
        DocsWMSSyncManager.disconnectWMS();
        WorkDriveApiHelper.INSTANCE.removeTeamDriveAPIConnector();
        // Cancels every WorkManager job of the app, so no queued background work runs against the
        // old account.
        WorkManager.getInstance(context).cancelAllWork();
        UploadUtilKt.cancelUploadOnLogout();
        StorageUtil.INSTANCE.eraseAll();
        AppticsEvents.INSTANCE.addEvent(ZAEvents.group_login_logout.api_logout);
        if (iDocsBooleanListener != null) {
            iDocsBooleanListener.docsIDocsBooleanListener(itemTYpe, false, null);
        }
        WorkDriveSdk.INSTANCE.wipe();
        NotificationUtil.INSTANCE.cancelAllNotification();
        ActionWidgetConfigureActivity.Companion.refreshAllWidgets();
        WorkDriveApplication.Companion.getContext().clearMdmHeaders();
        AppticsAnalytics.INSTANCE.resetConsentPref();
        RecentSearchUtil.INSTANCE.clearHistory(context);
    }

    /**
     * Removes launcher shortcuts for the signed-out user. On API 26 and above, dynamic shortcuts
     * are removed and pinned ones, which an app can only disable, are disabled one ID at a time;
     * an exception stops the loop and is logged. On older versions an uninstall-shortcut broadcast
     * is sent that matches the launcher intent and app label.
     */
    private static void removeAppShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager =
                    context.getSystemService(ShortcutManager.class);
            if(shortcutManager != null) {
                shortcutManager.removeAllDynamicShortcuts();
                try {
                    List<ShortcutInfo> pinnedShortcutInfoList = shortcutManager.getPinnedShortcuts();
                    for(int i=0; i<pinnedShortcutInfoList.size(); i++) {
                        shortcutManager.disableShortcuts(Collections.singletonList(pinnedShortcutInfoList.get(i).getId()));
                    }
                } catch (Exception e) {
                    Logger.INSTANCE.print("-----Check LoginUtil removeAppShortcuts Exception:" + e, "", 1);
                }
            }
        } else {
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
                Intent shortcutIntent = pm.getLaunchIntentForPackage(context.getPackageName());
                if (shortcutIntent != null) {
                    Intent addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, ai.loadLabel(pm));
                    // duplicate false matches the extra used when a shortcut is installed once; a
                    // missing package name is silently ignored below.
                    addIntent.putExtra("duplicate", false);
                    addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                    context.sendBroadcast(addIntent);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    /**
     * to clear all preferences while logout
     */
    public static void clearAllPreferences() {
        // The stores are cleared in this order; an exception in one skips the stores after it and
        // is only logged.
        try {

            ZDocsPreference.instance.clearPreferences();
            ZDocsUserPreference.instance.clearUserPreferences();
            ZFCMPreference.instance.clearFCMPreferences();
            Scribble.INSTANCE.clearPreferences(WorkDriveApplication.Companion.getContext());

        } catch (Exception e) {
            Logger.INSTANCE.print("clearAllPreferences throws Exception", e, TAG);
        }
    }

    /**
     * Clears per-user state and then decides where the UI goes. deleteTables is passed to
     * DataBaseManager.deleteAllTable. Item types 997 and 998 only log and start no activity. Every
     * other value schedules a restart one second later. Any exception stops the remaining steps,
     * the restart included, and is only logged.
     */
    public static void removeUserCredentials(final Context context, final boolean forceLogout, int itemTYpe, boolean deleteTables) {
        try {
            WorkDriveApplication.Companion.setOfflineFolderEnabled(false);
            DataBaseManager.getInstance().deleteAllTable(deleteTables);
            LoginUtil.clearAllPreferences();
            Logger.INSTANCE.print("-----Check LoginUtil removeUserCredentials Apptics User:"+AppticsUser.INSTANCE.getCurrentUser(), "", 3);
            AppticsUser.INSTANCE.removeCurrentUser();
            AppticsAnalytics.INSTANCE.resetConsentPref();
            // Set after clearAllPreferences so the clear cannot wipe it; the next start then
            // treats the app as never logged in.
            ZDocsPreference.instance.setIsInitialLogin(true);
            WdAppLock.INSTANCE.clear();
            switch (itemTYpe) {
                case 997:
                    Logger.INSTANCE.print("-----Check LoginUtil removeUserCredentials deleteAllTable TYPE_INITIAL_CLEAR_ALL_VALUES:" + IAMOAuth2SDK.getInstance(context).isUserSignedIn() + ":" + ZDocsPreference.instance.getIsInitialLogin(), "", 1);
                    break;
                case 998:
                    Logger.INSTANCE.print("-----Check LoginUtil removeUserCredentials deleteAllTable TYPE_TEAM_DRIVE_DELETE_APP:" + IAMOAuth2SDK.getInstance(context).isUserSignedIn() + ":" + ZDocsPreference.instance.getIsInitialLogin(), "", 1);
                    break;
                default:
                    // Runs on the main looper after 1000 ms. NEW_TASK lets a non-Activity context
                    // start the screen, and CLEAR_TASK drops the old back stack so the user cannot
                    // navigate back into signed-in screens. forceLogout chooses
                    // OnBoardingActivity; otherwise SplashScreenActivity opens. An Activity
                    // context is finished as well.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        Intent intent = new Intent(context, forceLogout ? OnBoardingActivity.class : SplashScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }, 1000);
                    break;
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check LoginUtil removeUserCredentials Exception:" + e, "", 3);
        }
    }

    /**
     * Users matched by CN user, time zone or language get a fixed CN page; everyone else gets the
     * global page passed through getIAMTransformURL.
     */
    public static String getZohoPrivacyPolicyUrl() {
        if (IAMUtils.isCnUserOrCnTimeZoneOrCnLanguage()) {
            return "https://www.zoho.com.cn/privacy.html";
        }
        return IAMOAuthToken.getIAMTransformURL("https://www.zoho.com/privacy.html");
    }

    /**
     * Shows at most one logout prompt at a time; a call while one is showing returns at once. Only
     * OK leads to unregisterDevice, with isDeleteApp false and the caller's flags. Any dismissal
     * clears the field, so a later call can show a new prompt.
     */
    public static void showLogoutDialog(final Context context, final IDocsBooleanListener booleanListener, final boolean isForceLogout, final int itemTYpe) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setMessage(R.string.logout_dialog_message).setPositiveButton(R.string.ok, (dialog, id) -> {
            Logger.INSTANCE.print("-------Check LoginUtil showLogoutDialog setPositiveButton:" + id, TAG, 1);
            unregisterDevice(context, booleanListener, isForceLogout, false, itemTYpe);
            alertDialog = null;
        }).setOnDismissListener(d -> alertDialog = null).show();

    }

    /**
     * Does nothing when currentUser or context is null, and the listener is not called then.
     * Builds a Devices record on the IO scheduler from the user ID, ANDROID_ID when present, the
     * device name and the app version name, then creates it through the devices store. Results are
     * delivered on the main thread. On success the record is cached locally and its ID saved for
     * unregisterDevice to look up.
     */
    public static void registerDeviceManagement(final Context context, final User currentUser, final ZTeamDriveAPIConnector zTeamDriveAPIConnector, final IDeviceManagementListener iDeviceManagementListener) {
        if(currentUser != null && context != null) {
            Single.just(currentUser).flatMap(new Function<User, SingleSource<Devices>>() {
                        @Override
                        public SingleSource<Devices> apply(User user) throws Exception {
                            String currentAppVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                            Devices deviceObject = new Devices();
                            deviceObject.setUserId(user.getId());
                            if (androidID != null) {
                                Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement androidID:" + androidID, getClass().getName(), 1);
                                deviceObject.setAppDeviceId(androidID);
                            }
                            deviceObject.setOsType(5);
                            String deviceName = FCMUtils.getDeviceName();
                            if (!TextUtils.isEmpty(deviceName)) {
                                // Example: a 35-character device name is cut to its first 30
                                // characters; names of 30 or fewer stay as they are, and an empty
                                // name is stored unchanged.
                                if (deviceName.length() > 30) {
                                    deviceName = deviceName.substring(0, 30);
                                    Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement deviceName:" + deviceName, getClass().getName(), 1);
                                }
                            }
                            deviceObject.setDeviceName(deviceName);
                            if (!TextUtils.isEmpty(currentAppVersionName)) {
                                if (currentAppVersionName.length() > 30) {
                                    currentAppVersionName = currentAppVersionName.substring(0, 30);
                                }
                            }
                            // A null version name becomes an empty string, so setAppVersionInfo
                            // never receives null.
                            if (currentAppVersionName == null) {
                                currentAppVersionName = "";
                            }
                            Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement versionName:" + currentAppVersionName, getClass().getName(), 1);
                            deviceObject.setAppVersionInfo(currentAppVersionName);
                            deviceObject.setAppType(4);
                            return Single.just((Devices) zTeamDriveAPIConnector.getDevicesStore().create(deviceObject).response);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Devices>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Adding the subscription to the shared CompositeDisposable lets it be
                    // cancelled together with the rest of that container's work.
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(Devices mdmFileDetails) {
                    Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement onSuccess:" + mdmFileDetails.getDeviceName() + ":" + mdmFileDetails.getId(), this.getClass().getName(), 1);
                    DevicesLoader.Companion.insertOrUpdateDeviceObject(mdmFileDetails);
                    // This saved ID is the key unregisterDevice later uses to find the device row
                    // in DevicesLoader.
                    ZFCMPreference.instance.saveDeviceManagementID(mdmFileDetails.getId(), mdmFileDetails.getUserId());
                    ZDocsUserPreference.instance.saveCurrentAppVersion(157);
                    if (iDeviceManagementListener != null) {
                        iDeviceManagementListener.onDeviceManagementAPI(true, mdmFileDetails);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (error instanceof SDKException) {
                        ((SDKException) error).getCode();
                    }
                    if (iDeviceManagementListener != null) {
                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDeviceManagement onError:" + error, this.getClass().getName(), 3);
                        // Failures always reach the listener as (false, null), so the device
                        // argument can be null.
                        iDeviceManagementListener.onDeviceManagementAPI(false, null);
                    } else {
                        Logger.INSTANCE.print("-----Check LoginUtil unregisterDeviceManagement onError listener NULL:" + error, this.getClass().getName(), 3);
                    }
                }
            });
        }
    }

    /**
     * Marks an existing device record unregistered on the server; a null device does nothing and
     * calls no listener. The request body holds only the status, sent to save for the device's ID.
     * On success the local row with the returned ID is deleted and the listener gets true with
     * that object. Any error gives (false, null).
     */
    public static void unregisterDeviceManagement(final Devices unregisterDeviceManagementObject, final ZTeamDriveAPIConnector zTeamDriveAPIConnector, final IDeviceManagementListener iDeviceManagementListener) {
        if(unregisterDeviceManagementObject != null) {
            Single.just(unregisterDeviceManagementObject).flatMap(new Function<Devices, SingleSource<Devices>>() {
                @Override
                public SingleSource<Devices> apply(Devices deviceUnregisterObject) throws Exception {
                    Devices devices = new Devices();
                    // Only the status field is set on this fresh object, so the request carries
                    // the value 2 and nothing else from the stored record.
                    devices.setStatus(2);
                    Logger.INSTANCE.print("-----Check LoginUtil unregisterDeviceManagement:" + deviceUnregisterObject.getDeviceName() + ":" + deviceUnregisterObject.getStatus() + ":" + deviceUnregisterObject.getId(), this.getClass().getName(), 3);
                    return Single.just((Devices) zTeamDriveAPIConnector.getDevicesStore().save(deviceUnregisterObject.getId(), devices).response);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Devices>() {
                @Override
                public void onSubscribe(Disposable d) {
                    BaseActivity.compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(Devices unregisteredDeviceObject) {
                    Logger.INSTANCE.print("-----Check LoginUtil unregisterDeviceManagement onSuccess:" + unregisteredDeviceObject.getDeviceName(), this.getClass().getName(), 1);
                    // The local row is matched by the ID the server returned, not by the object
                    // passed in.
                    DataBaseManager.getInstance().deleteRecordUsingWhere(DevicesLoader.Companion.getTABLE_DEVICE_MANAGEMENT(), DevicesLoader.Companion.getDEVICE_ID() + " =? ", new String[]{unregisteredDeviceObject.getId()});
                    if (iDeviceManagementListener != null) {
                        iDeviceManagementListener.onDeviceManagementAPI(true, unregisteredDeviceObject);
                    }

                }

                @Override
                public void onError(Throwable error) {
                    if (error instanceof SDKException) {
                        Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement SDK onError:" + ((SDKException) error).getTitle(), this.getClass().getName(), 3);
                    }
                    if (iDeviceManagementListener != null) {
                        Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement onError:" + error, this.getClass().getName(), 3);
                        iDeviceManagementListener.onDeviceManagementAPI(false, null);
                    } else {
                        Logger.INSTANCE.print("-----Check LoginUtil registerDeviceManagement onError listener NULL:" + error, this.getClass().getName(), 3);
                    }
                }
            });
        }
    }

    /**
     * Builds the full comma-separated scope list requested at sign-in, with no spaces and no
     * trailing comma. The last entry is ZOHO_CLIQ_SCOPE, the level saved as ADD_ZOHO_CLIQ_SCOPE
     * after login.
     */
    public static String docsAllScopes() {
        return "WorkDrive.team.All,WorkDrive.workspace.All,WorkDrive.files.All,WorkDrive.license.All,"+ ZOHO_FILES_SCOPE + ","+
                "ZohoWriter.documenteditor.ALL,"+
                "ZohoSheet.clientAPI.read,"+
                "zohoshow.showdocslist.READ,"+
                "zohoshow.showdocslist.CREATE,"+
                "zohoshow.showdocslist.DELETE,"+
                "zohoshow.showdocslist.UPDATE,"+
                "zohoshow.showdocinfo.READ,"+
                "zohoshow.showslideshow.READ,"+
                "zohoshow.showedit.READ,"+
                "zohoshow.showedit.UPDATE,"+
                "Zohosearch.securesearch.READ,"+
                "Jproxy.jmobileapi.READ,"+
                "Jproxy.jmobileapi.CREATE,"+
                "Jproxy.jmobileapi.UPDATE,"+
                "aaaserver.profile.READ,"+
                "zohocontacts.userphoto.READ,"+
                "zohocontacts.contactapi.READ"+","

                + ZOHO_GROUP_SCOPE + ",WorkDrive.organization.all,"
                + WORK_DRIVE_LABELS_SCOPE + "," + ZOHO_SHEET_OFFLINE_UPDATE_SCOPES + "," + ZOHO_SHEET_OFFLINE_DATA_SCOPES + "," + ZOHO_CLIQ_SCOPE;
    }

    /**
     * Callback for both device-management calls; in the code here isSuccess false always comes
     * with a null device.
     */
    public interface IDeviceManagementListener {
        void onDeviceManagementAPI(boolean isSuccess, Devices registeredDevice);
    }

}
