/*
 * Sets up the process-wide Application object and hands out authenticated API connectors to the
 * rest of the app. onCreate stores the instance in a static field, then initialises sign-in,
 * preferences, database, API helpers, analytics, feedback, fonts, share shortcuts, app lock and
 * the spreadsheet client, so static helpers that call getContext depend on it having run.
 * Signed-in API access goes through one connector cached in teamDriveAPIConnector:
 * getTeamDriveConnector (callback form) and getTeamDriveConnectorRx (Single form) fetch an OAuth
 * token, build a request with an Authorization header and cache the result, while
 * reInitiateZDocsAPIConnector clears and rebuilds it. Token errors become WorkDriveIAMExceptions
 * subtypes that handleIAMError recognises, and separate methods build cookie-based connectors for
 * external shares.
 */
package com.zoho.work.drive.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.reader.data.SpreadsheetHolder;
import com.zoho.sheet.android.zscomponents.panel.PanelManager;
import com.zoho.show.text.utils.FontHandler;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIRequest;
import com.zoho.work.drive.R;
import com.zoho.work.drive.Receivers.NetworkChangeReceiver;
import com.zoho.work.drive.api.ZDocsAPIs;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.exceptions.WorkDriveIAMExceptions;
import com.zoho.work.drive.helper.ApiSdkHelper;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IExternalShareConnector;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.services.SharingShortcutsManager;
import com.zoho.work.drive.utils.AppLockSettings;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.workdrive.webservice.WorkDriveSdk;
import com.zoho.zanalytics.ApiTracker;
import com.zoho.zanalytics.ShakeForFeedback;
import com.zoho.zanalytics.SupportStatus;
import com.zoho.zanalytics.ZAnalytics;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most members are static, so callers reach the connectors, the Gson instance and the foreground
 * activity without holding a reference to this object.
 */
public class ZohoDocsApplication extends MultiDexApplication {
    /**
     * Assigned at the start of onCreate and null until then; both getContext and getInstance
     * return it.
     */
    public static ZohoDocsApplication mZohoDocsApplication;
    /**
     * Holds the first cookie value from the last getExternalShareConnector call that parsed at
     * least one key. Both external-share methods pass it to their listener, so the cookie-string
     * method reports whatever value an earlier JSON call stored, or null if none did.
     */
    private static String externalShareApiKey;
    /**
     * Cached signed-in connector: set when a token fetch succeeds, reused while non-null, and
     * cleared only by reInitiateZDocsAPIConnector.
     */
    public static ZTeamDriveAPIConnector teamDriveAPIConnector;
    /**
     * Built lazily once by getLogsUserAgent and then reused for every later signed-in connector.
     */
    private static StringBuffer userAgent;
    /**
     * Shared between the token callback and doInBackground of getTeamDriveConnector; reset to null
     * before each fetch, so a failed fetch leaves it null.
     */
    private static String oAuthToken;
    public static boolean is_local_api = false;
    public static boolean isFileUploading=false;
    public static boolean isOfflineFolderEnabled=false;
    /**
     * The base host is read from the system property workdrive.base.url, falling back to the
     * built-in default when the property is unset; mWDExternalShareBaseUrl is declared here with
     * no value.
     */
    public static String team_drive_url= System.getProperty("workdrive.base.url", "https://workdrive.zoho.com"),mWDExternalShareBaseUrl;
    private static final String LAYOUT_MANAGER = "layout_manager";
    public static final int LIST_LAYOUT_MANAGER = 0;
    public static final int GRID_LAYOUT_MANAGER = 1;
    /**
     * Starts at LIST_LAYOUT_MANAGER in each process; only setLayoutManager changes it.
     */
    private int layoutManager = 0;
    /**
     * Static, so all instances share one Gson; created on the first getGson call.
     */
    static Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so getContext and getInstance return this object for the
        // initialisation calls below and any code they trigger.
        mZohoDocsApplication = this;
        // The sign-in SDK is initialised with all scopes before the sign-in check just below,
        // which needs it.
        IAMOAuth2SDK.getInstance(getApplicationContext()).init(LoginUtil.docsAllScopes(), true);
        ZDocsPreference.init(this);
        ZDocsUserPreference.init(this);
        ZFCMPreference.init(this);
        // The SDK auth helper is attached only when a user is already signed in at startup;
        // otherwise it is not set here.
        if (IAMOAuth2SDK.getInstance(this).isUserSignedIn()) {
            WorkDriveSdk.INSTANCE.setZWOAuthHelper(ApiSdkHelper.INSTANCE);
        }
        DataBaseManager.setContext(this);
        ZDocsAPIs.init(this);
        ZDocsURL.init(this);
        // The connectivity receiver is registered on the application object rather than an
        // activity, so it is not tied to any screen's lifecycle.
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        final NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        this.registerReceiver(receiver, intentFilter);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Analytics and API tracking failures are only logged, so startup continues without them.
        try {
            ZAnalytics.init(getContext());
            ApiTracker.init();
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication ZAnalytics Exception:" +e.toString());
        }
        try{
            // Each outcome of a feedback submission is shown as a short toast built from string
            // resources; theme changes are ignored.
            ShakeForFeedback.init(this, new SupportStatus() {
                @Override
                public void onSuccess() {
                    Toast.makeText(getApplicationContext(), getString(R.string.shake_to_feedback_success),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure() {
                    Toast.makeText(getApplicationContext(), getString(R.string.shake_to_feedback_failed),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExternalAppOpen() {
                    Toast.makeText(getApplicationContext(), getString(R.string.shake_to_feedback_external_app_open),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onThemeChanged(int i) {

                }
            });
            // Sensitivity, shake count and dialog style are applied after init; any exception in
            // this block only prints a stack trace and startup continues.
            ShakeForFeedback.setShakeThreshold(2);
            ShakeForFeedback.setShakeCount(2);
            ShakeForFeedback.setFeedbackStyle(R.style.FeedbackTheme);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Font loading gets its own request queue; a failure is logged and startup continues.
            FontHandler.initialize(this, Volley.newRequestQueue(this), true);
        }catch (Exception e){
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication ZohoShow FontHandler Exception:" +e.toString());
        }
        // Existing direct-share targets are removed before the current ones are pushed, so the
        // published set is replaced rather than added to.
        SharingShortcutsManager mSharingShortcutsManager = new SharingShortcutsManager();
        mSharingShortcutsManager.removeAllDirectShareTargets(this);
        mSharingShortcutsManager.pushDirectShareTargets(this);
        // App lock and the spreadsheet client are set up last, after preferences and the database
        // context exist.
        initAppLock();
        initZohoSheetSDK();
    }

    /**
     * Gives the spreadsheet reader and its HTTP client the application context, then creates a
     * PanelManager with this object.
     */
    private void initZohoSheetSDK() {
        initOkhttp(this);
        new PanelManager(this);
    }

    /**
     * Static and public so any Application can supply the context; both holders receive the
     * application context, not the Application passed in.
     */
    public static void initOkhttp(Application application){
        SpreadsheetHolder spreadsheetHolder = SpreadsheetHolder.getInstance();
        spreadsheetHolder.setApplicationContext(application.getApplicationContext());
        OkHttpRequest.Companion.setContext(application.getApplicationContext());
    }

    /**
     * Writes the throwable's full stack trace into a string and passes the text to sendException.
     */
    private void handleUncaughtException (Thread thread, Throwable e) {
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        sendException(stringWriter.toString());
    }

    /**
     * Opens a chooser of apps that can send an rfc822 message with the stack trace as body text.
     * FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from the application
     * context, not from an activity.
     */
    private void sendException(String stackTrace) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, stackTrace);
        i.setType("message/rfc822");
        Intent chooser = Intent.createChooser(i, "Choose an Email client :");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    /**
     * Creates the app lock with this application and its translation object; every listener
     * callback is empty, so forgotten PINs, reaching the attempt limit and toggling the lock cause
     * no action here.
     */
    private void initAppLock() {
        // Initiating app lock with the app specific translation object
        AppLockSettings.getAppLockInstance(this, AppLockSettings.getI18NManagerForAppLock(), new AppLockSettings.AppLockSettingsListener() {
            @Override
            public void forgotPin(int retries) {

            }

            @Override
            public void maxAttemptsReached(int retries) {

            }

            @Override
            public void passwordONOrOff(boolean isOn) {

            }
        });
    }

    /**
     * Synchronized getter for the static instance; returns the same object as getInstance.
     */
    public static synchronized ZohoDocsApplication getContext() {
        return mZohoDocsApplication;
    }

    public static synchronized ZohoDocsApplication getInstance() {
        return mZohoDocsApplication;
    }

    /**
     * Updates the field and saves the value under layout_manager in the ZDocsPreference file;
     * apply writes in the background. getLayoutManger reads only the field, so this class does not
     * reload a saved value after a restart.
     */
    public void setLayoutManager(int layoutManager){
         this.layoutManager = layoutManager;
        SharedPreferences mPrefs = getSharedPreferences("ZDocsPreference", 0); // 0 - for private mode
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(LAYOUT_MANAGER, layoutManager);
        editor.apply();

    }

    public int getLayoutManger(){
        return layoutManager;
    }

    /**
     * The result comes through callBacks: at once if a connector is cached, otherwise after the
     * background token fetch, and only when a token or a mapped error was obtained.
     */
    public static synchronized void getTeamDriveConnector(IAMCallBacks callBacks){
        // A signed-out user gets UserNotSignedInException at once and no token fetch starts.
        if (!IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()){
            callBacks.onError(new WorkDriveIAMExceptions.UserNotSignedInException());
            return;
        }
        // With no cached connector, the token fetch runs in an AsyncTask and the connector is
        // built in onPostExecute on the main thread.
        if (teamDriveAPIConnector==null){
            new AsyncTask<Void , Void , String>(){

                @Override
                protected String doInBackground(Void... voids) {
                    // Cleared so a token left over from an earlier call cannot be used if this
                    // fetch fails.
                    oAuthToken = null;
                    IAMOAuth2SDK.getInstance(getInstance()).getToken(new IAMTokenCallback() {

                        @Override
                        public void onTokenFetchInitiated() {

                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {
                            // A completed fetch with a non-OK status goes through the same error
                            // mapping as a failed fetch; an OK status stores the token prefixed
                            // with the scheme word and a space, ready for the Authorization
                            // header.
                            IAMErrorCodes statusCode = iamToken.getStatus();
                            if(statusCode == IAMErrorCodes.OK){
                                oAuthToken = "Zoho-oauthtoken " +iamToken.getToken();
                            } else {
                                onIAMErrorCodes(statusCode,callBacks);
                            }
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            onIAMErrorCodes(iamErrorCodes,callBacks);
                        }
                    });
                    // The task's result is whatever oAuthToken holds once getToken returns; a null
                    // result makes onPostExecute return without calling callBacks, so errors reach
                    // callBacks only through onIAMErrorCodes.
                    if (oAuthToken != null)
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnector doInBackground: token available");
                    else PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnector oAuthToken NULL-------");
                    return oAuthToken;
                }

                @Override
                protected void onPostExecute(String oAuthToken) {
                    super.onPostExecute(oAuthToken);
                    if (oAuthToken == null) {
                        return;
                    }
                    try{
                    ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
                    request.setHeaderName("Authorization");
                    request.setHeaderValue(oAuthToken);//Prefix oAuth token with "Zoho-oauthtoken" keyword
                    // The user agent is built on the first connector and reused; if it is still
                    // null afterwards, no user agent is set on the request.
                    if (userAgent==null){
                        getLogsUserAgent();
                    }
                    if (userAgent!=null) {
                        request.setUserAgent(userAgent.toString());
                    }
                    // The host goes through the sign-in SDK's URL transform; a null result falls
                    // back to team_drive_url unchanged.
                    String domainURL = IAMOAuthToken.getIAMTransformURL(team_drive_url);
                    if (domainURL!=null){
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnector domainURL:" +domainURL);
                        request.setDomainUrl(domainURL);
                    }else {
                        PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnector domainURL default:" +team_drive_url);
                        request.setDomainUrl(team_drive_url);
                    }
                    // The connector is cached before it is handed back, so later calls take the
                    // cached path without another token fetch.
                    teamDriveAPIConnector = new ZTeamDriveAPIConnector(request);
                        callBacks.getZTeamDriveAPIConnector(teamDriveAPIConnector);
                }catch (Exception e){
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnector Exception:" +e.toString());
                        e.printStackTrace();
                        callBacks.onError(e);

                    }
                }
            }.execute();
        }else {
            // Cached path: the callback runs at once on the caller's thread, without a background
            // task.
            callBacks.getZTeamDriveAPIConnector(teamDriveAPIConnector);
        }
    }

    /**
     * Every code in the first group unregisters the device before reporting LoginInvalidException.
     * Any code not listed is reported as a general error.
     */
    private static void onIAMErrorCodes(IAMErrorCodes code,IAMCallBacks callBacks){
        // Example: token_limit_reached unregisters the device and reports LoginInvalidException,
        // while refresh_token_limit_reached only reports LoginTokenLimitReachedException. The
        // return after user_cancelled has the same effect as break, and general_error and
        // NETWORK_ERROR give the same result as the default.
        switch (code){
            case user_feedback:
            case invalid_mobile_code:
            case unconfirmed_user_refresh_failed:
            case one_auth_token_fetch_failure:
            case token_limit_reached:
            case UNAUTHORISED_USER:
            case no_user:
            case user_change_dc:
                // Unregistration is started before the listener hears of the error.
                LoginUtil.unregisterDevice(getContext(),null,false,false,1);
                callBacks.onError(new WorkDriveIAMExceptions.LoginInvalidException());
                break;
            case unconfirmed_user:
                callBacks.onError(new WorkDriveIAMExceptions.LoginUnconfirmedUserException());
                break;
            case refresh_token_limit_reached:
                callBacks.onError(new WorkDriveIAMExceptions.LoginTokenLimitReachedException());
                break;
            case user_cancelled:
                callBacks.onError(new WorkDriveIAMExceptions.LoginUserCancelledException());
                return;
            case general_error:
            case NETWORK_ERROR:
                callBacks.onError(new WorkDriveIAMExceptions.LoginGeneralErrorException());
                break;
           default:
                callBacks.onError(new WorkDriveIAMExceptions.LoginGeneralErrorException());
        }
    }

    /**
     * Builds a cookie-authenticated connector for an external share in the background and always
     * calls the listener from onPostExecute, with a null connector when the cookie is null, is not
     * a JSON object, or has no keys. REQUEST_CODE is passed back unchanged so the caller can match
     * the result.
     */
    public static synchronized void getExternalShareConnector(int REQUEST_CODE ,String cookie, IExternalShareConnector iExternalShareConnector){
        new AsyncTask<Void,Void, ZTeamDriveAPIConnector>() {
            @Override
            protected ZTeamDriveAPIConnector doInBackground(Void... voids) {
                if (cookie!=null){
                    ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
                    // The public share host is also passed through the URL transform, falling back
                    // to the fixed host string when that returns null.
                    String domainURL = IAMOAuthToken.getIAMTransformURL("https://workdrive.zohopublic.com");
                    if (domainURL != null){
                        request.setDomainUrl(domainURL);
                    }else {
                        request.setDomainUrl("https://workdrive.zohopublic.com");
                    }
                    request.setHeaderName("Cookie");
                    try {
                        // The JSON's keys and values become the cookie header; the first value is kept as the API key
                        JSONObject jsonObject = new JSONObject(cookie);
                        Iterator<String> mIterator = jsonObject.keys();
                        StringBuilder cookies = null;
                        // Example: an object with a=x and b=y yields the header a=x;b=y; and
                        // stores x as the API key, taking pairs in the order the key iterator
                        // returns them.
                        while (mIterator.hasNext()) {
                            String key = mIterator.next();
                            String value = jsonObject.getString(key);
                            // The first pair both creates the builder and sets
                            // externalShareApiKey; later pairs only append.
                            if (cookies==null){
                                cookies =  new StringBuilder();
                                externalShareApiKey = value;
                            }
                            cookies.append(key).append("=").append(value).append(";");
                        }
                        // An empty object leaves cookies null, so no connector is created and the
                        // method falls through to return null.
                        if (cookies != null) {
                            request.setHeaderValue(cookies.toString());
                            return new ZTeamDriveAPIConnector(request);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and the method returns null.
                        e.printStackTrace();
                    }
                }else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getExternalShareConnector doInBackground jsonResponse NULL-----");
                }
                return null;
            }

            @Override
            protected void onPostExecute(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                super.onPostExecute(zTeamDriveAPIConnector);
                // Runs on the main thread; a null listener means the result is dropped.
                if (iExternalShareConnector!=null){
                    iExternalShareConnector.onExternalShareConnectorSuccess( REQUEST_CODE,zTeamDriveAPIConnector , externalShareApiKey);
                }
            }
        }.execute();
    }

    /**
     * Same flow as getExternalShareConnector, but for a caller-given host with the cookie string
     * put into the header unchanged. externalShareApiKey is not updated here, so the listener
     * receives whatever an earlier JSON cookie call stored.
     */
    public static synchronized void getExternalShareConnectorWithCookie(String externalShareUrl,int REQUEST_CODE ,String cookie, IExternalShareConnector iExternalShareConnector){
        new AsyncTask<Void,Void, ZTeamDriveAPIConnector>() {
            @Override
            protected ZTeamDriveAPIConnector doInBackground(Void... voids) {
                if (cookie!=null){
                    ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
                    // The caller's URL goes through the same transform, with the raw URL as the
                    // fallback.
                    String domainURL = IAMOAuthToken.getIAMTransformURL(externalShareUrl);
                    if (domainURL != null){
                        request.setDomainUrl(domainURL);
                    }else {
                        request.setDomainUrl(externalShareUrl);
                    }
                    request.setHeaderName("Cookie");
                    request.setHeaderValue(cookie);
                    return new ZTeamDriveAPIConnector(request);
                }else {
                    PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getExternalShareConnectorWithCookie cookie NULL-----");
                }
                return null;
            }

            @Override
            protected void onPostExecute(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                super.onPostExecute(zTeamDriveAPIConnector);
                if (iExternalShareConnector!=null){
                    iExternalShareConnector.onExternalShareConnectorSuccess( REQUEST_CODE,zTeamDriveAPIConnector , externalShareApiKey);
                }
            }
        }.execute();
    }

    /**
     * Builds the user agent from app name, version code, OS release, manufacturer and model.
     * Example: version 57, release 12, manufacturer Maker, model X1 gives "<app name>/57 (Android
     * 12; MakerX1)", because manufacturer and model are joined without a space.
     */
    private static void getLogsUserAgent(){
        int versionCode;
        try {
            versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives -1, which fails the positive check below, so the name is
            // written without a version.
            versionCode = -1;
            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getLogsUserAgent NameNotFoundException:" +e.toString());
        }
        userAgent = new StringBuffer();
        userAgent.append(getContext().getResources().getString(R.string.work_drive_app_name));
        if (versionCode>0) {
            // File.separator is the slash on Android, giving name/version.
            userAgent.append(File.separator).append(versionCode);
        }
        userAgent.append(" ");
        userAgent.append("(");
        userAgent.append("Android ").append(Build.VERSION.RELEASE).append(";");
        userAgent.append(" ");
        userAgent.append(Build.MANUFACTURER).append(Build.MODEL);
        userAgent.append(")");
    }

    /**
     * Drops the cached connector and starts a new signed-in fetch; the listener only stores the
     * connector, which getTeamDriveConnector also caches itself.
     */
    public static synchronized void reInitiateZDocsAPIConnector(){
        teamDriveAPIConnector=null;
        getTeamDriveConnector(new IAMCallBacks() {

            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector connector) {
                teamDriveAPIConnector=connector;
            }
        });
    }

    /**
     * Nothing runs until subscription; the Single then emits the cached connector or builds one
     * from a fresh token. Unlike getTeamDriveConnector, the host is team_drive_url without the URL
     * transform, and no user agent is set.
     */
    public static synchronized Single<ZTeamDriveAPIConnector> getTeamDriveConnectorRx(){
        return Single.create(new SingleOnSubscribe<ZTeamDriveAPIConnector>() {
            @Override
            public void subscribe(SingleEmitter<ZTeamDriveAPIConnector> emitter) throws Exception {
                if (!IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
                    emitter.onError(new WorkDriveIAMExceptions.UserNotSignedInException());
                    return;
                }
                if (teamDriveAPIConnector == null) {
                    IAMOAuth2SDK.getInstance(getInstance()).getToken(new IAMTokenCallback() {

                        @Override
                        public void onTokenFetchInitiated() {

                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {
                            // A non-OK status is routed through onTokenFetchFailed, so both paths
                            // share one error mapping.
                            if (iamToken.getStatus() != IAMErrorCodes.OK) {
                                onTokenFetchFailed(iamToken.getStatus());
                                return;
                            }
                            String oAuthToken;
                            oAuthToken = "Zoho-oauthtoken " + iamToken.getToken();
                            PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnectorRx doInBackground: token available");
                            try {
                                ZTeamDriveAPIRequest request = new ZTeamDriveAPIRequest();
                                request.setHeaderName("Authorization");
                                request.setHeaderValue(oAuthToken);//Prefix oAuth token with "Zoho-oauthtoken" keyword
                                request.setDomainUrl(team_drive_url);
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnectorRx HeaderName:Authorization");
                                // Cached in the same static field, so the callback-based method
                                // reuses a connector built here, and the reverse.
                                teamDriveAPIConnector = new ZTeamDriveAPIConnector(request);
                                emitter.onSuccess(teamDriveAPIConnector);
                            } catch (Exception e) {
                                PrintLogUtils.getInstance().printLog(1, "", "-----Check ZohoDocsApplication getTeamDriveConnectorRx Exception:" + e.toString());
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                            // Error codes are matched by their position in IAMErrorCodes
                            int errorOrdinal = iamErrorCodes.ordinal();
                            // An ordinal not listed here is reported as a general error.
                            switch (errorOrdinal){
                                // Only these six ordinals get specific handling. Ordinals 19 and
                                // 20 unregister the device before emitting LoginInvalidException;
                                // ordinal 14 and any unlisted ordinal both give
                                // LoginGeneralErrorException; the return after ordinal 3 acts like
                                // break.
                                case 19:
                                case 20:
                                    LoginUtil.unregisterDevice(getContext(),null,false,false,1);
                                    emitter.onError(new WorkDriveIAMExceptions.LoginInvalidException());
                                    break;
                                case 34:
                                    emitter.onError(new WorkDriveIAMExceptions.LoginUnconfirmedUserException());
                                    break;
                                case 3:
                                    emitter.onError(new WorkDriveIAMExceptions.LoginUserCancelledException());
                                    return;
                                case 14: emitter.onError(new WorkDriveIAMExceptions.LoginGeneralErrorException());
                                    break;
                                case 25:
                                    emitter.onError(new WorkDriveIAMExceptions.LoginTokenLimitReachedException());
                                    break;
                                default:
                                    emitter.onError(new WorkDriveIAMExceptions.LoginGeneralErrorException());
                            }
                        }
                    });
                } else {
                    // A cached connector is emitted without any token fetch.
                    emitter.onSuccess(teamDriveAPIConnector);
                }
            }
        });
    }

    /**
     * True for the five login exception types produced by the token-error mappings above;
     * UserNotSignedInException and any other throwable return false.
     */
    public static boolean handleIAMError(Throwable throwable) {
        if ((throwable instanceof WorkDriveIAMExceptions.LoginInvalidException)){
            return true;
        }else if ((throwable instanceof WorkDriveIAMExceptions.LoginUserCancelledException)){
            return true;
        }else if ((throwable instanceof WorkDriveIAMExceptions.LoginGeneralErrorException)){
            return true;
        }else if ((throwable instanceof WorkDriveIAMExceptions.LoginUnconfirmedUserException)){
            return true;
        }else if ((throwable instanceof WorkDriveIAMExceptions.LoginTokenLimitReachedException)){
            return true;
        }
        return false;
    }
    // Finds the first non-paused activity through reflection on ActivityThread
    public static Activity getActivity() {
        // Both branches do the same lookup and return the first record whose paused flag is false,
        // in the map's iteration order; the pre-KITKAT branch also returns null when the thread
        // object or the map is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                // currentActivityThread is a static method, so it is invoked with a null receiver.
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
                Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                // setAccessible is required because mActivities and the record fields are not
                // public.
                activitiesField.setAccessible(true);
                Map<Object, Object> activities;
                activities = (Map<Object, Object>) activitiesField.get(activityThread);

                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // The first unpaused record's activity is returned; if every record is paused,
                    // the loop ends and the method returns null.
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField.get(activityRecord);
                        return activity;
                    }
                }
            } catch (ClassNotFoundException e) {
                // Reflection failures are printed and fall through to the final null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method activityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
                activityThreadMethod.setAccessible(true);
                Object activityThread = activityThreadMethod.invoke(null);
                Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);

                Map<Object, Object> activities = null;
                if (activitiesField != null && activityThread != null) {
                    activities = (Map<Object, Object>) activitiesField.get(activityThread);
                }
                if (activities == null)
                    return null;

                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = activityRecord.getClass();
                    Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    if (!pausedField.getBoolean(activityRecord)) {
                        Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        Activity activity = (Activity) activityField.get(activityRecord);
                        return activity;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // Reached when no unpaused activity was found or reflection failed.
        return null;
    }

    /**
     * Returns the class name of the activity that started the given one for a result, or an empty
     * string. A null argument is replaced by the foreground activity from getActivity, and any
     * exception, such as a null activity, leaves the empty string.
     */
    public static String getPreviousActivity(Activity activity){
        String previousActivity="";
        try {
            if (activity==null){
                activity = getActivity();
            }
            // getCallingActivity returns null unless the activity was started with
            // startActivityForResult; the resulting exception lands in the empty catch.
            previousActivity = activity.getCallingActivity().getClassName();
        }catch (Exception e){
        }
        return previousActivity;
    }

    /**
     * Lazy creation without locking; because the field is static, every caller shares one Gson.
     */
    public Gson getGson(){
        if (gson==null){
            gson =  new Gson();
        }
        return gson;
    }
}
