/*
 * Drives the launch screen. It decides whether the user goes to onboarding and sign-in, checks or
 * upgrades OAuth scopes, and fetches a token. It then loads the user's organizations, workspaces
 * and license into the local database and preferences. It ends by opening MainActivity or by
 * showing a logout, license-expired, scope-update or switch-organization dialog. Network work runs
 * as RxJava Singles on the io scheduler, with results handled on the main thread and each
 * subscription added to compositeDisposable. A Lottie splash sequence is steered by the shared
 * animationCount and isLoadingDone fields, which the loaders set so the looping animation either
 * reveals into MainActivity or stops for an alert.
 */
package com.zoho.work.drive.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.accounts.zohoaccounts.EnhanceTokenCallback;
import com.zoho.accounts.zohoaccounts.IAMConfig;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.crash.AppticsNonFatals;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.License;
import com.zoho.teamdrive.sdk.model.Organization;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.User;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.api.InitialApiFetch;
import com.zoho.work.drive.bottomsheets.OrganizationSwitchBottomSheet;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.database.DataBaseManager;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.LicenseLoader;
import com.zoho.work.drive.database.loaders.OrganizationLoader;
import com.zoho.work.drive.database.loaders.TeamLoader;
import com.zoho.work.drive.database.loaders.UserLoader;
import com.zoho.work.drive.database.loaders.WorkSpaceLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.fcm.FCMUtils;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsBooleanListener;
import com.zoho.work.drive.interfaces.IOrganizationSwitchListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.IAMUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.MdmUtilsKt;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.StorageUtil;
import com.zoho.work.drive.utils.WorkManagerUtilsKt;
import com.zoho.work.drive.utils.zoho.ZohoShowUtils;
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

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the API, private-space, boolean and IAM listener interfaces so the activity itself
 * can be handed to helpers as the callback target. getInitialWorkSpace passes it to
 * InitialApiFetch.doInitialAPICalls, appLogOut passes it to LoginUtil.unregisterDevice, whose
 * reply arrives in docsIDocsBooleanListener, and updateNewScopes passes it to
 * IAMOAuthToken.handleIAMErrorCodes, whose outcome can come back through onGetOAuthToken or
 * onForceLogoutApp.
 */
public class SplashScreenActivity extends BaseActivity implements IDocsApiResponseListener, IPrivateSpaceListener, View.OnClickListener, IDocsBooleanListener, IZohoIAMListener{

    /**
     * Set only by checkPlayServiceAvailability, and only for a signed-in user whose data-centre
     * location is known and is not "cn". Otherwise it keeps its default of false on a fresh
     * activity, which turns registerDeviceForNotification into a call that only logs.
     */
    private boolean isPlayServiceAvailable;
    /**
     * Organization returned by the server after onSwitchOrganization saves the chosen organization
     * as last viewed. Its isLastViewed flag decides whether loading continues with that
     * organization or restarts through loadOAuthToken.
     */
    private Organization licenseExpiredOrganizationObject;
    /**
     * User fetched as "me" in getUserDetailsWithOrgModel. It is assigned in doOnSuccess on the io
     * thread before the organization request starts, then read on the main thread in the result
     * handler, which receives only the organization list, to pick the edition path.
     */
    private User orgModelUserObject;
    /**
     * Personal-edition organization found in loadOrganizations, or looked up again in
     * getCurrentUserForPersonalEdition when no organization is passed in. Its id is the key under
     * which the current user is stored.
     */
    private Organization mPersonalOrganization;
    /**
     * Authorization header value built as the fixed prefix followed by the token from a successful
     * token fetch. A null token from the SDK leaves the previous value in place and loading
     * continues anyway.
     */
    private String mOAuthToken = null;
    /**
     * Stage of the splash sequence read by the shared animator listener. 1 means the formation is
     * playing, 2 the loop is playing, and 3 the reveal is playing, with MainActivity opening when
     * it ends. 4 stops and shows the login-failed alert, and 5 stops silently. Loaders set 4 or 5
     * so the sequence ends at the next loop repeat.
     */
    private int animationCount = 1;
    /**
     * Set by the loaders once their work has ended. While animationCount is 2, it lets the next
     * loop repeat switch to the reveal animation instead of looping again.
     */
    private boolean isLoadingDone=false;
    /**
     * Two Lottie views carry the splash sequence: the formation on the start view, and the loop
     * and reveal on the end view. lottieLoaderView is the spinner started in onCreate, and
     * mSimpleLoaderView is a second loader that is looked up lazily.
     */
    private LottieAnimationView animationScreenEnd, animationScreenStart, mSimpleLoaderView, lottieLoaderView;
    private RelativeLayout loginLayout;
    /**
     * The single alert created by showLogoutAlert or by the offline dialog in
     * loadBasedOnOrganizationType. These are the only two assignments and neither resets it to
     * null, so once set, every later showLogoutAlert call only logs and reports.
     */
    private AlertDialog logOutAlertDialog = null;
    /**
     * Organization type read from preferences once in onCreate, before any setOrganizationType
     * call in this activity. loadBasedOnOrganizationType therefore branches on the type stored at
     * launch, not on the one it has just saved.
     */
    private int mCurrentUserEdition;

    /**
     * Progress label shown together with the splash animation and hidden with it by
     * stopSplashAnimation and the animator listener.
     */
    private TextView fetchingFilesTXT;

    @Override
    public int getContentView() {
        return R.layout.splash_screen_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later findViewById calls depend on this layout being set first.
        setContentView(R.layout.splash_screen_layout);
        mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        // Login-screen configuration is prepared only while no user is signed in yet.
        if(!IAMOAuth2SDK.getInstance(this).isUserSignedIn()){
            enableCNSetup();
        }
        lottieLoaderView = findViewById(R.id.loader_animation_view);
        // Starts the spinner. It stays visible until showBucketAnimation, a token path, the splash
        // formation start, a dialog or a launch hides it.
        playLottieLoaderView();
        animationScreenStart = findViewById(R.id.splash_screen_animation_start);
        animationScreenEnd = findViewById(R.id.splash_screen_animation_end);
        loginLayout=findViewById(R.id.login_layout);
        fetchingFilesTXT = findViewById(R.id.fetching_files_txt);
        findViewById(R.id.login_button).setOnClickListener(this);
        // Runs before initSplashScreenActivity so that a workspace named in the launch intent is
        // already the preferred one when the loading paths read preferences.
        initPreferredTeamFolder();
        initSplashScreenActivity();
        StorageUtil.INSTANCE.offlineFolderCheckForScopedStorage();
    }

    /**
     * Applies a WorkspaceID extra from the launch intent. The workspace is looked up in the local
     * table and, if cached, saved as the preferred workspace with its name, visibility, role and
     * org-folder flag. An id with no cached row changes nothing.
     */
    private void initPreferredTeamFolder() {
        if(getIntent().getStringExtra("WorkspaceID") != null){
            String workSpaceId = getIntent().getStringExtra("WorkspaceID");
            if(workSpaceId != null){
                Logger.INSTANCE.print("-------Check SplashScreenActivity initPreferredTeamFolder getIntent workSpaceId:"+workSpaceId, this.getClass().getSimpleName(), 1);
                Workspace workspace = WorkSpaceLoader.getWorkspaceObject("workspace_id = ?", new String []{workSpaceId});
                if(workspace != null){
                    ZDocsPreference.instance.saveWorkSpacePreference(workspace, workSpaceId, workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
                }
            }
            else {
                Logger.INSTANCE.print("-------Check SplashScreenActivity initPreferredTeamFolder getIntent NULL------", this.getClass().getSimpleName(), 1);
            }
        }
    }

    /**
     * Swaps the spinner for the splash formation animation. It is used on the license-updated
     * relaunch, where the organization-model load starts at once.
     */
    private void showBucketAnimation(){
        lottieLoaderView.cancelAnimation();
        lottieLoaderView.clearAnimation();
        lottieLoaderView.setVisibility(View.GONE);
        playSplashScreenAnimation();
    }

    /**
     * Chooses the start path from the launch intent and the sign-in state. A license-updated
     * relaunch reloads the organization model, and a return from onboarding resumes login with its
     * result extras. A signed-in user goes through the scope check to a token fetch, and anyone
     * else is sent to onboarding after a short delay.
     */
    private void initSplashScreenActivity(){
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_license_updated")
                && getIntent().getExtras().getBoolean("is_license_updated")){
            Logger.INSTANCE.print("-------Check SplashScreenActivity initSplashScreenActivity IS_LICENSE_UPDATED------", this.getClass().getSimpleName(), 3);
            showBucketAnimation();
            // The argument only tags log lines; getUserDetailsWithOrgModel uses it for nothing
            // else.
            getUserDetailsWithOrgModel(1);
        }else{
            // Must run before registerDeviceForNotification further down, which reads the flag
            // this call sets.
            checkPlayServiceAvailability();
            // is_from_on_boarding marks a launch that carries a login result. is_login_success and
            // an optional login_error_message are forwarded to setSplashRegularAnimation type 1,
            // which then continues with onLoginSuccess, onLoginError or the login screen.
            if(getIntent().getExtras() != null
                    && getIntent().getExtras().containsKey("is_from_on_boarding")){
                // For a CN user, time zone or language, the simple loader takes the place of the
                // spinner hidden just below.
                if(IAMUtils.isCnUserOrCnTimeZoneOrCnLanguage()) {
                    showSimpleLoader();
                }
                lottieLoaderView.setVisibility(View.GONE);
                // ZDocsPreference is initialised before the login result is handled, because the
                // steps that follow read and write it.
                ZDocsPreference.init(this);
                setSplashRegularAnimation(1, getIntent().getExtras().getBoolean("is_login_success"), getIntent().getExtras().getString("login_error_message", null));
            }else{
                if(IAMOAuth2SDK.getInstance(SplashScreenActivity.this).isUserSignedIn()){
                    // Scope routing by the stored update counter. Exactly 6, which updateNewScopes
                    // stores after a successful upgrade, goes straight to the token fetch. Any
                    // lower value checks the granted scopes, and only values above 6 reach the
                    // string comparisons below. Example: a counter of 0 leads to
                    // compareCurrentScopes, which either loads the token or asks the user to
                    // upgrade.
                    if(ZDocsPreference.instance.getNewScopesUpdateCount() == 6){
                        loadOAuthToken();
                    }else if(ZDocsPreference.instance.getNewScopesUpdateCount() <= 6){
                        compareCurrentScopes();
                    }else if(LoginUtil.docsAllScopes().equalsIgnoreCase(IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getCurrentUser().getCurrScopes())){
                        loadOAuthToken();
                    }else if(IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getCurrentUser().getCurrScopes().contains("ZohoCliq.Chats.READ".toLowerCase())){
                        loadOAuthToken();
                    }else{
                        compareCurrentScopes();
                    }
                    // Push registration for a returning user runs alongside the token path above
                    // and passes isInitialLogin false, so a missing instance id is fetched rather
                    // than registered afresh.
                    if(NetworkUtil.isOnline()) {
                        registerDeviceForNotification(false);
                    }
                }else{
                    if(getIntent().getExtras() != null
                            && getIntent().getExtras().containsKey("is_from_on_boarding")){
                        if(IAMUtils.isCnUserOrCnTimeZoneOrCnLanguage()) {
                            showSimpleLoader();
                        }
                        lottieLoaderView.setVisibility(View.GONE);
                        ZDocsPreference.init(SplashScreenActivity.this);
                        setSplashRegularAnimation(1, getIntent().getExtras().getBoolean("is_login_success"), getIntent().getExtras().getString("login_error_message", null));
                    }else{
                        // No signed-in user and no onboarding result: type 2 opens
                        // OnBoardingActivity after the 10 ms delay in setSplashRegularAnimation.
                        setSplashRegularAnimation(2, false, null);
                    }
                }
            }
        }
    }

    /**
     * Queries Play services only for a signed-in user with a known data-centre location other than
     * "cn"; for anyone else isPlayServiceAvailable keeps its current value.
     */
    private void checkPlayServiceAvailability() {
        if(IAMOAuth2SDK.getInstance(this).getCurrentUser() != null
                && IAMOAuth2SDK.getInstance(this).getCurrentUser().getDCLData() != null
                && IAMOAuth2SDK.getInstance(this).getCurrentUser().getDCLData().getLocation() != null
                && !IAMOAuth2SDK.getInstance(this).getCurrentUser().getDCLData().getLocation().equalsIgnoreCase("cn")) {
            isPlayServiceAvailable = FCMUtils.isGooglePlayServicesAvailable(this);
        }
    }


    /**
     * Configures the login UI before sign-in. canDrawOutside becomes true only on Android M or
     * later, when drawing overlays is not granted and IAMUtils.isChromeTabsSupported reports true.
     * Below M, or when overlays are already allowed, it stays false.
     */
    private void enableCNSetup(){
        boolean canDrawOutside=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if(IAMUtils.isChromeTabsSupported()){
                    canDrawOutside=true;
                }else {
                    // Without tab support, Android R and later leave canDrawOutside false without
                    // opening anything. M through Q open the overlay-permission settings for this
                    // package, and a failure to open them is recorded as a non-fatal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        canDrawOutside = false;
                    } else {
                        canDrawOutside = false;
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
                            startActivity(intent);
                        } catch (Exception e) {
                            AppticsNonFatals.INSTANCE.recordException(e);
                        }
                    }
                }
            }
        }
        // CN support is switched on in the SDK only for a CN time zone, passing whether drawing
        // outside is possible.
        if(IAMUtils.isCNTimeZone()){
            IAMOAuth2SDK.getInstance(this).isCNSupported(canDrawOutside, false);
        }
        // Both branches show the DC flag and differ only in where the feedback flag appears: in
        // the toolbar when canDrawOutside is true, in its normal place otherwise.
        if(canDrawOutside) {
            IAMConfig.Builder.getBuilder().showDCFlag(true);
            IAMConfig.Builder.getBuilder().showFeedbackFlag(false);
            IAMConfig.Builder.getBuilder().showFeedbackFlagInToolBar(true);
        }else {
            IAMConfig.Builder.getBuilder().showFeedbackFlagInToolBar(false);
            IAMConfig.Builder.getBuilder().showDCFlag(true);
            IAMConfig.Builder.getBuilder().showFeedbackFlag(true);
        }
    }

    /**
     * Looks for the chats-read scope among the comma-separated granted scopes, comparing each
     * entry whole and ignoring case. Example: a list of two unrelated scopes has no match, so the
     * update-scopes dialog appears. A list holding the entry in any letter case goes on to
     * loadOAuthToken. It assumes a signed-in user with a non-null scope string.
     */
    private void compareCurrentScopes(){
        String [] currentScopes = IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getCurrentUser().getCurrScopes().split(",");
        boolean isCliqScopePresent = false;
        for(String scope : currentScopes){
            if(scope.equalsIgnoreCase("ZohoCliq.Chats.READ")){
                isCliqScopePresent = true;
                break;
            }
        }
        if(isCliqScopePresent){
            loadOAuthToken();
        }else{
            showUpdateScopesDialog();
        }
    }

    /**
     * Fetches an access token, then continues with the organization cached locally as last viewed,
     * without asking the server for the organization list. When no cached organization is flagged
     * last viewed, it falls back to loadOAuthTokenOld, which does ask the server. Offline,
     * MainActivity opens right after the token callback.
     */
    private void loadOAuthToken() {
        // Hides both splash views and the spinner. The simple loader is only looked up here for
        // later use, not made visible.
        animationScreenStart.setVisibility(View.GONE);
        animationScreenEnd.setVisibility(View.GONE);
        lottieLoaderView.setVisibility(View.GONE);
        mSimpleLoaderView = findViewById(R.id.simple_loader_animation_view);
        IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                // Balanced by the decrement at the start of onTokenFetchComplete, or at the end of
                // onTokenFetchFailed.
                onEspressoIncrement();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                onEspressoDecrement();
                if(iamToken != null){
                    // A null token leaves mOAuthToken as it was, and loading below goes on
                    // regardless.
                    mOAuthToken = "Zoho-oauthtoken "+iamToken.getToken();
                }
                if(NetworkUtil.isOnline()){
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            // Uses the organization stored in the local database; the isLastViewed
                            // test rejects a stored row that is not flagged.
                            Organization organization = OrganizationLoader.getLastViewedOrganization();
                            if(organization != null && organization.isLastViewed) {
                                // Full cached organization list, passed on to getInitialWorkSpace
                                // for team and enterprise organizations.
                                ArrayList<Organization> mOrganizationList = OrganizationLoader.getOrganizationList(null, null);
                                if (organization.getId() != null && organization.getId().equalsIgnoreCase(organization.getId())) {
                                    loadBasedOnOrganizationType(organization);
                                } else {
                                    // Per-organization state is cleared before loading the
                                    // organization: private-space rows, the current user id, the
                                    // all-users-fetched flag, and the last-accessed file and
                                    // folder ids.
                                    DataBaseManager.getInstance().deleteTable("table_private_space");
                                    ZDocsPreference.instance.clearPrivateSpaceID();
                                    ZDocsUserPreference.instance.clearCurrentUserID();
                                    ZDocsPreference.instance.isTeamAllUserFetched(false);
                                    ZFCMPreference.instance.clearLastAccessedFileID();
                                    ZFCMPreference.instance.clearLastAccessedSubFolders();
                                    // Type 1 fetches the organization's current user and then its
                                    // personal-edition data. Types 2 and 3 fetch workspaces and
                                    // then the license. Any other type starts nothing.
                                    switch (organization.getOrganizationType()) {
                                        case 1:
                                            getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), organization, true, zTeamDriveAPIConnector);
                                            setOrganizationType(organization);
                                            break;
                                        case 3:
                                        case 2:
                                            getInitialWorkSpace(UserLoader.getUserSlashMe(), organization, mOrganizationList, zTeamDriveAPIConnector);
                                            setOrganizationType(organization);
                                            break;
                                    }
                                }
                            }else{
                                loadOAuthTokenOld();
                            }
                        }
                    });
                }else{
                    startMainActivity();
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                // Each failure hides the spinner, then picks a response by error code. The last
                // number passed to showLogoutAlert only labels the log and the non-fatal report.
                lottieLoaderView.setVisibility(View.GONE);
                Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed IAMErrorCodes:"+errorCode+":"+errorCode.name(), getClass().getSimpleName(), 1);
                switch (errorCode){
                    // Codes meaning the stored account can no longer be used lead to the
                    // not-a-valid-user alert, whose button logs out.
                    case token_limit_reached:
                    case refresh_token_limit_reached:
                    case UNAUTHORISED_USER:
                    case one_auth_token_fetch_failure:
                    case unconfirmed_user_refresh_failed:
                    case user_feedback:
                    case user_change_dc:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed no_user-----", getClass().getSimpleName(), 1);
                        showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 1);
                        break;
                    // Unconfirmed and inactive users get the same message and logout button, under
                    // a different label number.
                    case unconfirmed_user:
                    case inactive_user:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed unconfirmed_user-----", getClass().getSimpleName(), 1);
                        showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 3);
                        break;
                    case invalid_mobile_code:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed invalid_mobile_code-----", getClass().getSimpleName(), 1);
                        showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 2);
                        break;
                    // Network errors and any unlisted code still open MainActivity through type 0.
                    case NETWORK_ERROR:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed NETWORK_ERROR-----", getClass().getSimpleName(), 1);
                        setSplashRegularAnimation(0, false, null);
                        break;
                    default:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed default:"+errorCode, getClass().getSimpleName(), 1);
                        setSplashRegularAnimation(0, false, null);
                        break;
                }
                // Balances the increment made in onTokenFetchInitiated.
                onEspressoDecrement();
            }
        });
    }

    /**
     * Same token fetch and failure handling as loadOAuthToken, but the organization list comes
     * from the server through doOrganisationBasedInitialAPICalls. It is reached when no
     * last-viewed organization is cached.
     */
    private void loadOAuthTokenOld() {
        animationScreenStart.setVisibility(View.GONE);
        animationScreenEnd.setVisibility(View.GONE);
        lottieLoaderView.setVisibility(View.GONE);
        mSimpleLoaderView = findViewById(R.id.simple_loader_animation_view);
        IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getToken(new IAMTokenCallback() {

            @Override
            public void onTokenFetchInitiated() {
                onEspressoIncrement();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                onEspressoDecrement();
                if(iamToken != null){
                    mOAuthToken = "Zoho-oauthtoken "+iamToken.getToken();
                    Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchComplete Token received", getClass().getSimpleName(), 3);
                }
                if(NetworkUtil.isOnline()){
                    WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                        @Override
                        public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                            // Read before the request so the organization the server flags as last
                            // viewed can be compared with the one cached locally.
                            Organization lastViewedOrganization = OrganizationLoader.getLastViewedOrganization();
                            InitialApiFetch.doOrganisationBasedInitialAPICalls(UserLoader.getUserSlashMe(), true, zTeamDriveAPIConnector)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver<List<Organization>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Added to the shared compositeDisposable, like the
                                            // other subscriptions in this activity.
                                            compositeDisposable.add(d);
                                            onEspressoIncrement();
                                        }

                                        @Override
                                        public void onSuccess(List<Organization> organizationList) {
                                            onEspressoDecrement();
                                            // Any organization at all counts as having a team; an
                                            // empty list stores false.
                                            ZDocsUserPreference.instance.saveIsUserHasTeam(!organizationList.isEmpty());
                                            boolean isLastViewedAvailable = false;
                                            // Only the first organization flagged last viewed is
                                            // used; the break after handling it ends the loop.
                                            for(Organization organization : organizationList){
                                                if(organization.isLastViewed) {
                                                    isLastViewedAvailable = true;
                                                    // Same id as the cached organization: load it
                                                    // normally. A different or missing cached id means
                                                    // the server's last-viewed organization is new to
                                                    // this device, so per-organization state is cleared
                                                    // and the new organization is fetched by type.
                                                    if (lastViewedOrganization != null && lastViewedOrganization.getId() != null && lastViewedOrganization.getId().equalsIgnoreCase(organization.getId())) {
                                                        loadBasedOnOrganizationType(organization);
                                                    } else {
                                                        DataBaseManager.getInstance().deleteTable("table_private_space");
                                                        ZDocsPreference.instance.clearPrivateSpaceID();
                                                        ZDocsUserPreference.instance.clearCurrentUserID();
                                                        ZDocsPreference.instance.isTeamAllUserFetched(false);
                                                        ZFCMPreference.instance.clearLastAccessedFileID();
                                                        ZFCMPreference.instance.clearLastAccessedSubFolders();
                                                        switch (organization.getOrganizationType()) {
                                                            case 1:
                                                                getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), organization, true, zTeamDriveAPIConnector);
                                                                setOrganizationType(organization);
                                                                break;
                                                            case 3:
                                                            case 2:
                                                                getInitialWorkSpace(UserLoader.getUserSlashMe(), organization, organizationList, zTeamDriveAPIConnector);
                                                                setOrganizationType(organization);
                                                                break;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                            // No organization flagged last viewed: a single
                                            // enterprise (type 3) or personal (type 1)
                                            // organization is loaded directly. An empty list ends
                                            // in the team-not-available alert. Several
                                            // organizations, or a single one of another type, end
                                            // in the login-failed alert. Example: a list holding
                                            // one type-2 organization with no flag goes to
                                            // showLoginFailedErrorMessage(1).
                                            if(!isLastViewedAvailable && organizationList.size() == 1
                                                    && organizationList.get(0).getOrganizationType() == 3){
                                                loadBasedOnOrganizationType(organizationList.get(0));
                                            }else if(!isLastViewedAvailable && organizationList.size() == 1
                                                    && organizationList.get(0).getOrganizationType() == 1){
                                                loadBasedOnOrganizationType(organizationList.get(0));
                                            }else if(!isLastViewedAvailable) {
                                                if(organizationList.isEmpty()) {
                                                    // animationCount 4 and isLoadingDone make a running
                                                    // splash loop stop at its next repeat.
                                                    animationCount = 4;
                                                    isLoadingDone = true;
                                                    showLogoutAlert(getResources().getString(R.string.team_not_available), R.string.app_settings_logout, 2);
                                                }else{
                                                    showLoginFailedErrorMessage(1);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed onError:"+e, getClass().getSimpleName(), 3);
                                            onEspressoDecrement();
                                            // Request failed: fall back first to the cached
                                            // personal organization (type 1), then to the cached
                                            // last-viewed organization. The login-failed alert is
                                            // shown only if neither exists.
                                            Organization organization = OrganizationLoader.getOrganizationObjectFromDb("organizationType = ?", new String[]{String.valueOf(1)});
                                            if(organization != null){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity doOrganisationBasedInitialAPICalls onError 2:"+e, getClass().getSimpleName(), 3);
                                                loadBasedOnOrganizationType(organization);
                                            }else{
                                                Organization lastViewedOrganization = OrganizationLoader.getLastViewedOrganization();
                                                if (lastViewedOrganization != null) {
                                                    Logger.INSTANCE.print("-----Check SplashScreenActivity doOrganisationBasedInitialAPICalls onError 3:"+e, getClass().getSimpleName(), 3);
                                                    loadBasedOnOrganizationType(lastViewedOrganization);
                                                }else{
                                                    Logger.INSTANCE.print("-----Check SplashScreenActivity doOrganisationBasedInitialAPICalls onError 4:"+e, getClass().getSimpleName(), 3);
                                                    showLoginFailedErrorMessage(2);
                                                }
                                            }
                                        }
                                    });
                        }
                    });
                }else{
                    startMainActivity();
                }
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                lottieLoaderView.setVisibility(View.GONE);
                Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed IAMErrorCodes:"+errorCode+":"+errorCode.name(), getClass().getSimpleName(), 1);
                switch (errorCode){
                    case token_limit_reached:
                    case refresh_token_limit_reached:
                    case UNAUTHORISED_USER:
                    case one_auth_token_fetch_failure:
                    case unconfirmed_user_refresh_failed:
                    case user_feedback:
                    case user_change_dc:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed no_user-----", getClass().getSimpleName(), 1);
                        showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 1);
                        break;
                    case unconfirmed_user:
                    case inactive_user:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed unconfirmed_user-----", getClass().getSimpleName(), 1);
                        showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 3);
                        break;
                    case invalid_mobile_code:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed invalid_mobile_code-----", getClass().getSimpleName(), 1);
                        showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 2);
                        break;
                    case NETWORK_ERROR:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed NETWORK_ERROR-----", getClass().getSimpleName(), 1);
                        setSplashRegularAnimation(0, false, null);
                        break;
                    default:
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOAuthToken onTokenFetchFailed default:"+errorCode, getClass().getSimpleName(), 1);
                        setSplashRegularAnimation(0, false, null);
                        break;
                }
                onEspressoDecrement();
            }
        });

    }


    /**
     * Copies an organization into user preferences: type, id, member type, name, and whether its
     * notification count is above zero (3 gives true, 0 gives false). For a personal organization
     * (type 1), the preferred team and workspace are cleared first. A null organization is
     * ignored.
     */
    private void setOrganizationType(Organization organizationObject){
        if(organizationObject != null){
            if(organizationObject.getOrganizationType() == 1){
                ZDocsPreference.instance.saveTeamPreference(null, null);
                ZDocsPreference.instance.clearWorkSpacePreference();
            }
            ZDocsUserPreference.instance.saveOrganizationType(organizationObject.getOrganizationType());
            ZDocsUserPreference.instance.saveOrganizationID(organizationObject.getId());
            ZDocsUserPreference.instance.saveOrganizationMemberType(organizationObject.getMemberType());
            ZDocsUserPreference.instance.saveOrganizationName(organizationObject.name);
            ZDocsUserPreference.instance.saveIsNewNotification(organizationObject.getNotificationCount() > 0);
        }
    }

    /**
     * Finishes launch for a known organization using cached data. An expired license (status 0)
     * shows the license dialog. Otherwise a preferred team is picked if needed, and the pair
     * (preferred team set?, user has team?) selects MainActivity, an enterprise team fetch, or a
     * fresh organization-model load. A null organization stops the splash and shows the offline or
     * login-failed alert.
     */
    private void loadBasedOnOrganizationType(Organization organization){
        if(organization != null) {
            // Saved first so that the lookups below and the later screens treat this organization
            // as current.
            setOrganizationType(organization);
            // License row keyed by the organization id. A missing row or a null status counts as
            // not expired.
            License licenseObject = LicenseLoader.getLicenseObject("resourceId = ? ", new String []{organization.getId()});
            if(licenseObject != null && licenseObject.getStatus() != null && licenseObject.getStatus() == 0){
                Logger.INSTANCE.print("----Check SplashScreenActivity getLicenseObject 2:" + licenseObject.getStatus(), this.getClass().getSimpleName(), 3);
                showLicenseExpiredDialog(false, organization);
            }else{
                // Non-personal organization without a preferred team: the cached team whose id
                // equals the organization id becomes the preferred team, along with its
                // public-team-folder capability when the server sent one. Lookup exceptions are
                // logged and loading continues.
                if(ZDocsPreference.instance.getPreferredTeamID() == null && organization.getOrganizationType() != null
                        && organization.getOrganizationType() != 1){
                    try{
                        List<Team> teamList = TeamLoader.getTeamsList(null, null);
                        if(teamList != null){
                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType teamList Size:"+teamList.size(), getClass().getSimpleName(), 3);
                            for(Team team : teamList) {
                                if (team.getId().equalsIgnoreCase(organization.getId())) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType Team Name:" + team.name, getClass().getSimpleName(), 3);
                                    ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                                    if(team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                                        ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                                    }
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType Exception:"+e, getClass().getSimpleName(), 3);
                    }
                }
                boolean isUserHasTeam = ZDocsUserPreference.instance.isUserHasTeam();
                Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType isUserHasTeam:"+isUserHasTeam, this.getClass().getSimpleName(), 3);
                // Four outcomes. Team set and user has a team: MainActivity. Neither: enterprise
                // team fetch. Team set without has-team: MainActivity for plan type 1 or launch
                // edition 3, otherwise an organization-model reload. Has-team without a team:
                // branches on the edition read at launch.
                if(ZDocsPreference.instance.getPreferredTeamID() != null && isUserHasTeam){
                    Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType Load Normally 1------", this.getClass().getSimpleName(), 3);
                    setSplashRegularAnimation(0, false, null);
                    onEspressoDecrement();
                }else if(ZDocsPreference.instance.getPreferredTeamID() == null && !isUserHasTeam){
                    Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType onTokenFetchComplete User Not Having Any Team------", this.getClass().getSimpleName(), 3);
                    getEnterpriseTeamList();
                }else if(ZDocsPreference.instance.getPreferredTeamID() != null && !isUserHasTeam){
                    // Plan type and display name both come from the cached license of the
                    // preferred team; the display name is only logged.
                    int userLicensePlanType = LicenseLoader.licenseModelPlanType(ZDocsPreference.instance.getPreferredTeamID());
                    String planDisplayType = LicenseLoader.licenseDisplayPlanType(ZDocsPreference.instance.getPreferredTeamID());
                    if(userLicensePlanType == 1){
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType Load Normally 2:"+planDisplayType, this.getClass().getSimpleName(), 3);
                        setSplashRegularAnimation(0, false, null);
                        onEspressoDecrement();
                    }else if(mCurrentUserEdition == 3){
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType ENTERPRISE Load Normally 1------", this.getClass().getSimpleName(), 3);
                        setSplashRegularAnimation(0, false, null);
                        onEspressoDecrement();
                    }else{
                        Logger.INSTANCE.print("-----Check SplashScreenActivity lloadBasedOnOrganizationType Load Normally NULL------", this.getClass().getSimpleName(), 3);
                        // Type 1 with no success flag and no message schedules showLoginScreen
                        // after 10 ms, while getUserDetailsWithOrgModel below starts immediately.
                        setSplashRegularAnimation(1, false, null);
                        getUserDetailsWithOrgModel(2);
                    }
                }else{
                    // Launch edition 1 without a stored current user id reloads organizations to
                    // fetch that user; with an id it opens MainActivity. Edition 3 opens
                    // MainActivity, and edition 2 shows the team-not-available alert. Any other
                    // value reloads the organization model.
                    if(mCurrentUserEdition == 1){
                        if (ZDocsUserPreference.instance.getCurrentUserID() == null) {
                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType PERSONAL_EDITION Load Normally 1------", this.getClass().getSimpleName(), 3);
                            loadOrganizations();
                        }else{
                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType PERSONAL_EDITION Load Normally 2------", this.getClass().getSimpleName(), 3);
                            setSplashRegularAnimation(0, false, null);
                        }
                    }else if(mCurrentUserEdition == 3){
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType ENTERPRISE Load Normally 2------", this.getClass().getSimpleName(), 3);
                        setSplashRegularAnimation(0, false, null);
                        onEspressoDecrement();
                    }else if(mCurrentUserEdition == 2){
                        showLogoutAlert(getResources().getString(R.string.team_not_available), R.string.app_settings_logout, 22);
                    }else{
                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType Team NULL:"+isUserHasTeam, this.getClass().getSimpleName(), 3);
                        setSplashRegularAnimation(1, false, null);
                        getUserDetailsWithOrgModel(3);
                    }
                }
            }
        }else{
            // No organization: the spinner and splash are stopped, and animationCount is set to 5
            // so a later loop repeat does nothing more.
            if(lottieLoaderView != null) {
                lottieLoaderView.cancelAnimation();
                lottieLoaderView.clearAnimation();
                lottieLoaderView.setVisibility(View.GONE);
            }
            animationCount =  5;
            isLoadingDone = true;
            stopSplashAnimation();
            if(!NetworkUtil.isOnline()) {
                Logger.INSTANCE.print("-----Check SplashScreenActivity loadBasedOnOrganizationType NetworkUtil------", getClass().getSimpleName(), 3);
                // Offline: a non-cancelable dialog whose OK button closes the activity. It is
                // stored in logOutAlertDialog, which also blocks any later showLogoutAlert.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                builder.setMessage(getResources().getString(R.string.check_internet_connection))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                            finish();
                        });
                logOutAlertDialog = builder.create();
                logOutAlertDialog.show();
                MdmUtilsKt.restrictScreenShot(logOutAlertDialog);
            }else {
                showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 21);
            }
        }
    }

    /**
     * Refetches organizations without passing a user, then relies on the locally cached
     * last-viewed organization. A personal one with no current user id fetches that user and then
     * opens MainActivity; any other last-viewed row opens MainActivity directly. Without a
     * last-viewed row, only a lone personal organization is handled further; otherwise the
     * login-failed alert appears.
     */
    private void loadOrganizations(){
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                InitialApiFetch.doOrganisationBasedInitialAPICalls(null, true, zTeamDriveAPIConnector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Organization>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                                onEspressoIncrement();
                            }

                            @Override
                            public void onSuccess(List<Organization> organizationList) {
                                onEspressoDecrement();
                                Organization lastViewedOrganization = OrganizationLoader.getLastViewedOrganization();
                                if (lastViewedOrganization != null) {
                                    if (ZDocsUserPreference.instance.getCurrentUserID() == null
                                            && lastViewedOrganization.getOrganizationType() == 1)
                                    {
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizations PERSONAL Account Current User NULL 1------", getClass().getSimpleName(), 3);
                                        mPersonalOrganization = lastViewedOrganization;
                                        // isLoadUserDetails false: once the current user is
                                        // stored, getCurrentUserForPersonalEdition opens
                                        // MainActivity instead of loading more.
                                        getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), lastViewedOrganization, false, zTeamDriveAPIConnector);
                                    } else {
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizations lastViewedOrganization:"+lastViewedOrganization.name+":"+lastViewedOrganization.getId(), getClass().getSimpleName(), 1);
                                        setSplashRegularAnimation(0, false, null);
                                    }
                                } else {
                                    if (organizationList.size() == 1 && organizationList.get(0).getOrganizationType() == 1) {
                                        if(ZDocsUserPreference.instance.getCurrentUserID() != null) {
                                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizations PERSONAL Account------", getClass().getSimpleName(), 3);
                                        }else {
                                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizations PERSONAL Account Current User NULL 2------", getClass().getSimpleName(), 3);
                                            User currentUser = UserLoader.getUserSlashMe();
                                            // Personal organization picked from the fetched list
                                            // for this user and kept in mPersonalOrganization, so
                                            // the current user is stored under its id.
                                            mPersonalOrganization = OrganizationLoader.getPersonalEditionOrganizationObject(organizationList, currentUser);
                                            getCurrentUserForPersonalEdition(currentUser, mPersonalOrganization, false, zTeamDriveAPIConnector);
                                        }
                                    } else {
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizations showLogoutAlert 2------", getClass().getSimpleName(), 1);
                                        showLoginFailedErrorMessage(3);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure here logs and shows the login-failed alert.
                                onEspressoDecrement();
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizations onError:" + e, getClass().getSimpleName(), 1);
                                showLoginFailedErrorMessage(3);
                            }
                        });
            }
        });

    }


    /**
     * Fetches the teams of the stored enterprise id and caches them. MainActivity opens after
     * success, failure, no network, or a missing enterprise id alike.
     */
    private void getEnterpriseTeamList(){
        if(NetworkUtil.isOnline() && ZDocsUserPreference.instance.getEnterpriseID() != null) {
            WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                    DocsSdkApiFetch.getEnterpriseTeamList(zTeamDriveAPIConnector, ZDocsUserPreference.instance.getEnterpriseID())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleObserver<List<Team>>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    compositeDisposable.add(disposable);
                                    onEspressoIncrement();
                                }

                                @Override
                                public void onSuccess(List<Team> teamList) {
                                    if (!teamList.isEmpty()) {
                                        // The fetch is recorded in the API fetch table only when
                                        // teams came back; an empty list writes nothing.
                                        APIFetchLoader.insertApiFetchID("table_team_info", "table_team_info", Constants.TEAMS_LIST);
                                        TeamLoader.insertEnterpriseTeamsList(teamList, true);
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity getEnterpriseTeamList teamList:" + teamList.size(), getClass().getSimpleName(), 1);
                                    }else{
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity getEnterpriseTeamList teamList isEmpty------", getClass().getSimpleName(), 1);
                                    }
                                    // Launch is requested before the decrement that balances
                                    // onSubscribe.
                                    setSplashRegularAnimation(0, false, null);
                                    onEspressoDecrement();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getEnterpriseTeamList onError:" + e, getClass().getSimpleName(), 1);
                                    setSplashRegularAnimation(0, false, null);
                                    onEspressoDecrement();
                                }
                            });
                }
            });
        }else if(!NetworkUtil.isOnline()) {
            Logger.INSTANCE.print("-----Check SplashScreenActivity getEnterpriseTeamList Not connected to Internet-----",SplashScreenActivity.this.getClass().getSimpleName(), 1);
            setSplashRegularAnimation(0, false, null);
        }else{
            Logger.INSTANCE.print("-----Check SplashScreenActivity getEnterpriseTeamList Else-----", SplashScreenActivity.this.getClass().getSimpleName(), 1);
            setSplashRegularAnimation(0, false, null);
        }
    }



    /**
     * Opens MainActivity once a preferred team is saved. Without one it reloads the organization
     * model, with type 1 also scheduling the login screen. It is reached after a team result or a
     * team error in the listener callbacks below.
     */
    private void initInitialData() {
        if(ZDocsPreference.instance.getPreferredTeamID() != null){
            Logger.INSTANCE.print("-----Check SplashScreenActivity initInitialData Load Normally------", SplashScreenActivity.this.getClass().getSimpleName(), 1);
            setSplashRegularAnimation(0, false, null);
        }else{
            Logger.INSTANCE.print("-----Check SplashScreenActivity initInitialData Team NULL------", SplashScreenActivity.this.getClass().getSimpleName(), 1);
            setSplashRegularAnimation(1, false, null);
            getUserDetailsWithOrgModel(4);
        }
    }

    /**
     * Picks the first cached workspace of the preferred team and saves it as both the preferred
     * and the selected workspace. A null workspace, a null id or the id "-1" leaves preferences
     * unchanged, as does having no preferred team.
     */
    private void updateWorkspaceSharedPreference() {
        if(ZDocsPreference.instance.getPreferredTeamID() != null){
            Workspace workspace = WorkSpaceLoader.getFirstAvailableWorkspace(ZDocsPreference.instance.getPreferredTeamID());
            if(workspace != null && workspace.getWorkspaceId() != null && !workspace.getWorkspaceId().equalsIgnoreCase("-1")) {
                Logger.INSTANCE.print("-----Check SplashScreenActivity updateWorkspaceSharedPreference Workspace:" + workspace.name + ":" + workspace.getIsPartof()+":"+workspace.getWorkspaceId(), SplashScreenActivity.this.getClass().getSimpleName(), 1);
                ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
                ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
            }else {
                Logger.INSTANCE.print("-----Check SplashScreenActivity updateWorkspaceSharedPreference Workspace NULL------", SplashScreenActivity.this.getClass().getSimpleName(), 1);
            }
        }else{
            Logger.INSTANCE.print("-----Check SplashScreenActivity updateWorkspaceSharedPreference NULL------", SplashScreenActivity.this.getClass().getSimpleName(), 1);
        }
    }

    /**
     * Starts onboarding in a new, cleared task with is_from_on_boarding set to true, the same
     * extra initSplashScreenActivity looks for when this activity is started with it. The
     * offline-folder flag is switched off first.
     */
    private void initOnBoardingActivity() {
        WorkDriveApplication.Companion.setOfflineFolderEnabled(false);
        Intent onBoardingIntent = new Intent(this, OnBoardingActivity.class);
        onBoardingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        onBoardingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        onBoardingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        onBoardingIntent.putExtra("is_from_on_boarding", true);
        // finish runs before startActivity, so the overridden finish applies the stay transition
        // to this activity.
        finish();
        startActivity(onBoardingIntent);
    }


    /**
     * Shows the simple loader in both branches, then opens the IAM login screen with a custom
     * privacy-policy link. Success continues in onLoginSuccess, and failure passes the throwable's
     * message to onLoginError.
     */
    public void showLoginScreen() {
        if(IAMUtils.isCnUserOrCnTimeZoneOrCnLanguage()) {
            showSimpleLoader();
        }else{
            showSimpleLoader();
        }
        lottieLoaderView.setVisibility(View.GONE);
        IAMOAuth2SDK.getInstance(SplashScreenActivity.this).setCustomPrivacyPolicyUrl(LoginUtil.getZohoPrivacyPolicyUrl());
        LoginUtil.ZDocsIAMLoginScreen(this,false, null)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }
                    @Override
                    public void onSuccess(String loginSuccess) {
                        onLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoginError(e.getMessage());
                    }
                });
    }

    /**
     * Maps a login error by comparing its message with the SDK's error descriptions, ignoring
     * case. A token or refresh-token limit shows an alert that leads back to onboarding. A cancel,
     * a network error, any other message or a null message hides the login layout and closes the
     * activity.
     */
    private void onLoginError(String errorMessage) {
        if(errorMessage != null){
            if (errorMessage.equalsIgnoreCase(String.valueOf(IAMErrorCodes.user_cancelled.getDescription()))) {
                Logger.INSTANCE.print("-------Check SplashScreenActivity onLoginError onError : User cancelled--------", this.getClass().getSimpleName(), 3);
                loginLayout.setVisibility(View.GONE);
                finish();
            }else if(errorMessage.equalsIgnoreCase(String.valueOf(IAMErrorCodes.token_limit_reached.getDescription()))) {
                Logger.INSTANCE.print("-------Check SplashScreenActivity onLoginError onError : Token Limit reached--------", this.getClass().getSimpleName(), 3);
                showRefreshTokenLimitReachedAlert();
            }else if(errorMessage.equalsIgnoreCase(String.valueOf(IAMErrorCodes.refresh_token_limit_reached.getDescription()))) {
                Logger.INSTANCE.print("-------Check SplashScreenActivity onLoginError onError : Limit for refresh token reached--------", this.getClass().getSimpleName(), 3);
                showRefreshTokenLimitReachedAlert();
            }else if(errorMessage.equalsIgnoreCase(String.valueOf(IAMErrorCodes.NETWORK_ERROR.getDescription()))){
                Logger.INSTANCE.print("-------Check SplashScreenActivity onLoginError onError : NETWORK_ERROR--------", this.getClass().getSimpleName(), 3);
                loginLayout.setVisibility(View.GONE);
                finish();
            }else {
                Logger.INSTANCE.print("-------Check SplashScreenActivity onLoginError onError:" + errorMessage, this.getClass().getSimpleName(), 3);
                loginLayout.setVisibility(View.GONE);
                finish();
            }
        }else{
            Logger.INSTANCE.print("-------Check SplashScreenActivity onLoginError NULL:", this.getClass().getSimpleName(), 3);
            loginLayout.setVisibility(View.GONE);
            finish();
        }
    }


    /**
     * Runs only when online; offline, nothing here is started. The order matters:
     * checkPlayServiceAvailability sets the flag that registerDeviceForNotification reads, and the
     * API connector is re-initiated for the new login before getUserDetailsWithOrgModel asks for
     * one.
     */
    private void onLoginSuccess() {
        if(NetworkUtil.isOnline()){
            showSimpleLoader();
            // Starts the formation animation. The organization-model load below later sets
            // animationCount and isLoadingDone to end it.
            playSplashScreenAnimation();
            checkPlayServiceAvailability();
            registerDeviceForNotification(true);
            // Cleared after the registration call above, which can itself act on the flag in its
            // forced-unregister branch.
            ZDocsPreference.instance.setFcmForceUnregister(false);
            WorkDriveApiHelper.INSTANCE.reInitiateTeamDriveAPIConnector();
            ZohoShowUtils.INSTANCE.initZohoShowSDK();
            try {
                // Exceptions thrown while starting the load are logged here. Errors inside the
                // asynchronous chain arrive in its own onError instead.
                getUserDetailsWithOrgModel(5);
            }catch (Exception e){
                Logger.INSTANCE.print("-------Check SplashScreenActivity getAccessToken getUserDetails Exception:"+e, this.getClass().getSimpleName(), 3);
            }
        }
    }


    /**
     * Decides the push-notification step; the first matching rule wins. Without Play services it
     * only logs. Without an instance id, a first login registers and any other call fetches the
     * id. An unregistered device registers again if it has no refresh token, and re-registers the
     * device if it has one. A pending forced unregister is carried out and cleared. Example: not a
     * first login, id present, device unregistered and refresh token present gives
     * FCMUtils.registerDevice.
     */
    private void registerDeviceForNotification(boolean isInitialLogin){
        if (isPlayServiceAvailable) {
            if(isInitialLogin && ZFCMPreference.instance.getFCMInsID() == null){
                Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 1:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
                FCMUtils.registerPushNotification(this);
            }else if(!isInitialLogin && ZFCMPreference.instance.getFCMInsID() == null){
                Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 2:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
                FCMUtils.getPushNotificationINSID(this);
            }else if(!ZFCMPreference.instance.getFCMIsDeviceRegistered() && ZFCMPreference.instance.getFCMRefreshToken() == null) {
                Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 3:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
                FCMUtils.registerPushNotification(this);
            }else if(!ZFCMPreference.instance.getFCMIsDeviceRegistered()){
                Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 4:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
                FCMUtils.registerDevice();
            }else if(ZDocsPreference.instance.isFcmForceUnregister()){
                Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 5:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
                FCMUtils.forceUnregisterFCM();
                ZDocsPreference.instance.setFcmForceUnregister(false);
            }else{
                Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 6:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
            }
        }else{
            Logger.INSTANCE.print("-------Check SplashScreenActivity registerDeviceForNotification 7:"+isPlayServiceAvailable+":"+isInitialLogin+":"+ZDocsPreference.instance.isFcmForceUnregister(), this.getClass().getSimpleName(), 1);
        }
    }

    /**
     * Shown when login hits the token or refresh-token limit; OK sends the user back to
     * onboarding.
     */
    private void showRefreshTokenLimitReachedAlert(){
        Logger.INSTANCE.print("-------Check SplashScreenActivity showRefreshTokenLimitReachedAlert---------", this.getClass().getSimpleName(), 1);
        new AlertDialogBuilder.ImplementDialog().init(this, R.style.AlertDialogTheme)
                .setTitle(R.string.refresh_token_limit_exceeded)
                .setMessage(R.string.refresh_token_limit_exceeded_msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    initOnBoardingActivity();
                }).show();
    }

    /**
     * Posted to the main looper, so callers on background threads still touch views on the UI
     * thread. Resets the shared-with-me view to all items sorted by shared time, newest first,
     * then replaces the task with MainActivity, calling finish before startActivity.
     */
    private void startMainActivity() {
        new Handler(Looper.getMainLooper()).post(() -> {
            lottieLoaderView.setVisibility(View.GONE);
            ViewPreferenceInfo viewPreferenceInfo = new ViewPreferenceInfo();
            viewPreferenceInfo.setFilteredBy("all");
            viewPreferenceInfo.setSortOrder("desc");
            viewPreferenceInfo.setSortBy("shared_time");
            ZDocsPreference.instance.saveSharedWithMeViewPref(viewPreferenceInfo);
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(mainIntent);
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.stay);
    }


    /**
     * Loads the signed-in user and all of their organizations from the server, caches both, and
     * routes by the last-viewed organization and its type. fromPos only labels logs. Both requests
     * run in sequence on the io thread, and the result is handled on the main thread.
     */
    private void getUserDetailsWithOrgModel(int fromPos){
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(zTeamDriveAPIConnector)
                        .flatMap(new Function<ZTeamDriveAPIConnector, SingleSource<User>>() {
                            @Override
                            public SingleSource<User> apply(ZTeamDriveAPIConnector zTeamDriveAPIConnector) throws Exception {
                                // find("me") runs synchronously inside the io-scheduled chain, and
                                // its response is cast to User.
                                return Single.just((User) zTeamDriveAPIConnector.getUserStore().find("me").response);
                            }
                        })
                        .doOnSuccess(user -> orgModelUserObject = user)
                        .flatMap(new Function<User, SingleSource<List<Organization>>>() {
                            @Override
                            public SingleSource<List<Organization>> apply(User user) throws Exception {
                                return Single.just((List<Organization>) zTeamDriveAPIConnector.getStore(user).findAll("organization").response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Organization>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                compositeDisposable.add(disposable);
                                onEspressoIncrement();
                            }

                            @Override
                            public void onSuccess(List<Organization> organizationList) {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess 1:"+organizationList.size()+":"+fromPos, getClass().getSimpleName(), 1);
                                // Has-team is true for any non-empty list. The list and its fetch
                                // record are stored before any routing.
                                ZDocsUserPreference.instance.saveIsUserHasTeam(!organizationList.isEmpty());
                                OrganizationLoader.insertOrUpdateOrganizationList(organizationList, true);
                                APIFetchLoader.insertApiFetchID("table_organization", "table_organization", Constants.ORGANIZATION_LIST);
                                boolean isLastViewedAvailable = false;
                                // Every organization is stored, and each one flagged last viewed
                                // is routed. There is no break here, so every flagged organization
                                // starts its own load.
                                for (Organization organization : organizationList) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess 2:"+organization.name+":"+organization.getOrganizationType()+":"+organization.isLastViewed, getClass().getSimpleName(), 1);
                                    OrganizationLoader.insertOrUpdateOrganizationObject(organization, false);
                                    if (organization.isLastViewed) {
                                        isLastViewedAvailable = true;
                                        // A missing mobile-enabled flag is treated as enabled.
                                        if (orgModelUserObject.getIsMobileEnabled() == null) {
                                            orgModelUserObject.setIsMobileEnabled(true);
                                        }
                                        if(orgModelUserObject.getIsMobileEnabled() != null && orgModelUserObject.getIsMobileEnabled()) {
                                            setOrganizationType(organization);
                                            // Mobile enabled: type 1 loads personal-edition data.
                                            // Types 2 and 3 store the user under the key "-1",
                                            // save it as the logged-in user and, if online, fetch
                                            // workspaces. Offline, types 2 and 3 start nothing
                                            // further here.
                                            switch (organization.getOrganizationType()) {
                                                case 1:
                                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess Personal Edition------", getClass().getSimpleName(), 1);
                                                    loadPersonalEdition(1, orgModelUserObject, organization, zTeamDriveAPIConnector);
                                                    break;
                                                case 3:
                                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess Enterprise Edition------", getClass().getSimpleName(), 1);
                                                    UserLoader.insertOrUpdateUserObject(orgModelUserObject, String.valueOf(-1));
                                                    ZDocsUserPreference.instance.saveLoggedInUser(SplashScreenActivity.this, orgModelUserObject);
                                                    if(NetworkUtil.isOnline()){
                                                        getInitialWorkSpace(orgModelUserObject, organization, organizationList, zTeamDriveAPIConnector);
                                                    }
                                                    break;
                                                case 2:
                                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess Team Edition------", getClass().getSimpleName(), 1);
                                                    UserLoader.insertOrUpdateUserObject(orgModelUserObject, String.valueOf(-1));
                                                    ZDocsUserPreference.instance.saveLoggedInUser(SplashScreenActivity.this, orgModelUserObject);
                                                    if(NetworkUtil.isOnline()){
                                                        getInitialWorkSpace(orgModelUserObject, organization, organizationList, zTeamDriveAPIConnector);
                                                    }
                                                    break;
                                            }
                                        }else {
                                            // Mobile disabled: a personal or my-space-root
                                            // edition, a personal organization, or an organization
                                            // named like the my-space root still loads as personal
                                            // edition. Anything else ends in an alert.
                                            if(getResources().getString(R.string.user_edition_personal).equalsIgnoreCase(orgModelUserObject.getEdition())){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel PERSONAL Edition 1:"+orgModelUserObject.getEdition(), getClass().getSimpleName(), 1);
                                                loadPersonalEdition(2, orgModelUserObject, organization, zTeamDriveAPIConnector);
                                            }else if(getResources().getString(R.string.user_edition_my_space_root).equalsIgnoreCase(orgModelUserObject.getEdition())){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel PERSONAL Edition 2:"+orgModelUserObject.getEdition(), getClass().getSimpleName(), 1);
                                                loadPersonalEdition(3, orgModelUserObject, organization, zTeamDriveAPIConnector);
                                            }else if(organization.getOrganizationType() == 1){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel PERSONAL Edition 3:"+orgModelUserObject.getEdition(), getClass().getSimpleName(), 1);
                                                loadPersonalEdition(4, orgModelUserObject, organization, zTeamDriveAPIConnector);
                                            }else if(organization.name.equalsIgnoreCase(getResources().getString(R.string.user_edition_my_space_root))){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel PERSONAL Edition 4:"+orgModelUserObject.getEdition(), getClass().getSimpleName(), 1);
                                                loadPersonalEdition(5, orgModelUserObject, organization, zTeamDriveAPIConnector);
                                            }else if(orgModelUserObject.getIsMobileEnabled() == null){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel Mobile Enabled Null:"+orgModelUserObject.getEdition()+": name :"+orgModelUserObject.getDisplayName(), getClass().getSimpleName(), 1);
                                                animationCount =  5;
                                                isLoadingDone = true;
                                                stopSplashAnimation();
                                                // The splash is stopped now, and again after one
                                                // second on the UI thread just before the
                                                // device-removed alert, whose button logs out.
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    runOnUiThread(() -> {
                                                        animationCount =  5;
                                                        isLoadingDone = true;
                                                        stopSplashAnimation();
                                                        showLogoutAlert(getResources().getString(R.string.admin_removed_your_device_at_login), R.string.app_settings_logout, 4);
                                                    });
                                                }, 1000);
                                            }else if(orgModelUserObject.getIsMobileEnabled() != null && !orgModelUserObject.getIsMobileEnabled()){
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel Mobile Not Enabled:"+orgModelUserObject.getEdition()+": name :"+orgModelUserObject.getDisplayName(), getClass().getSimpleName(), 1);
                                                animationCount =  5;
                                                isLoadingDone = true;
                                                stopSplashAnimation();
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    runOnUiThread(() -> {
                                                        animationCount =  5;
                                                        isLoadingDone = true;
                                                        stopSplashAnimation();
                                                        showLogoutAlert(getResources().getString(R.string.admin_removed_your_device_at_login), R.string.app_settings_logout, 4);
                                                    });
                                                }, 1000);
                                            }else {
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel Else 1:"+orgModelUserObject.getEdition()+": name :"+orgModelUserObject.getDisplayName(), getClass().getSimpleName(), 1);
                                                // Fallback alert: team not available for an
                                                // "UNKNOWN" edition, login failed for any other
                                                // edition.
                                                runOnUiThread(() -> {
                                                    animationCount =  4;
                                                    isLoadingDone = true;
                                                    if(orgModelUserObject.getEdition() != null && orgModelUserObject.getEdition().equalsIgnoreCase("UNKNOWN")) {
                                                        showLogoutAlert(getResources().getString(R.string.team_not_available), R.string.app_settings_logout, 5);
                                                    }else{
                                                        showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 6);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                                // No organizations: the SDK decides through checkAndLogout whether
                                // to drop or keep the account. Both outcomes end in an alert whose
                                // button logs out; they differ only in the message. Without a
                                // current user, no alert is raised here.
                                if(organizationList.isEmpty()) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel organizationList EMPTY showLogoutAlert------", getClass().getSimpleName(), 1);
                                    animationCount = 5;
                                    isLoadingDone = true;
                                    if(IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getCurrentUser() != null){
                                        IAMOAuth2SDK.getInstance(SplashScreenActivity.this).checkAndLogout(IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getCurrentUser(), new CheckAndLogoutCallBack() {
                                            @Override
                                            public void logoutUser() {
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity checkAndLogout logoutUser----", getClass().getName(), 3);
                                                showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 20);
                                            }

                                            @Override
                                            public void retainUser(IAMToken iamToken) {
                                                Logger.INSTANCE.print("-----Check SplashScreenActivity checkAndLogout retainUser----", getClass().getName(), 3);
                                                showLogoutAlert(getResources().getString(R.string.team_not_available), R.string.app_settings_logout, 20);
                                            }
                                        });
                                    }
                                }else if (!isLastViewedAvailable && organizationList.size() == 1 && organizationList.get(0).getOrganizationType() == 3) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess Personal ENTERPRISE - isLastViewed false------", getClass().getSimpleName(), 1);
                                    setOrganizationType(organizationList.get(0));
                                    UserLoader.insertOrUpdateUserObject(orgModelUserObject, String.valueOf(-1));
                                    ZDocsUserPreference.instance.saveLoggedInUser(SplashScreenActivity.this, orgModelUserObject);
                                    if(NetworkUtil.isOnline()){
                                        getInitialWorkSpace(orgModelUserObject, organizationList.get(0), organizationList, zTeamDriveAPIConnector);
                                    }
                                } else if (!isLastViewedAvailable && organizationList.size() == 1 && organizationList.get(0).getOrganizationType() == 1) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onSuccess Personal Edition - isLastViewed false------", getClass().getSimpleName(), 1);
                                    setOrganizationType(organizationList.get(0));
                                    loadPersonalEditionAPIs(orgModelUserObject, organizationList.get(0), zTeamDriveAPIConnector);
                                } else if (!isLastViewedAvailable) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel showLogoutAlert------", getClass().getSimpleName(), 1);
                                    animationCount = 5;
                                    isLoadingDone = true;
                                    showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 7);
                                }
                                // Balances the increment from onSubscribe on every success branch.
                                onEspressoDecrement();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Server errors are told apart by title. A missing edition detail
                                // shows team not available, an invalid OAuth token logs out at
                                // once, and any other title shows login failed. Any other
                                // throwable only sets isLoadingDone, so a running splash loop
                                // plays the reveal at its next repeat and opens MainActivity.
                                if(e instanceof SDKException){
                                    SDKException exception = (SDKException) e;
                                    if(exception.getTitle().equalsIgnoreCase("User edition detail is not available")){
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onError User edition detail is not available-------", getClass().getSimpleName(), 3);
                                        stopSplashAnimation();
                                        showLogoutAlert(getResources().getString(R.string.team_not_available), R.string.app_settings_logout, 8);
                                    }else if(exception.getTitle().equalsIgnoreCase("Invalid OAuth token.")){
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel onError INVALID_OAUTHTOKEN-------", getClass().getSimpleName(), 3);
                                        stopSplashAnimation();
                                        appLogOut();
                                    }else{
                                        Logger.INSTANCE.print("-----Check SplashScreenActivity getUserDetailsWithOrgModel Else 2:"+exception.getTitle(), getClass().getSimpleName(), 3);
                                        stopSplashAnimation();
                                        showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.app_settings_logout, 9);
                                    }
                                }
                                isLoadingDone = true;
                                onEspressoDecrement();
                            }
                        });
            }
        });
    }

    /**
     * Stores the user under the saved user id and as the logged-in user, then fetches the
     * organization's current user with full follow-up loading. When the stored edition is "team",
     * it also caches the user's teams and starts their license fetch; that branch does not move
     * the splash on.
     */
    private void loadPersonalEdition(int fromPosition, User currentUser, Organization organization, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEdition:"+fromPosition, SplashScreenActivity.this.getClass().getSimpleName(), 1);
        UserLoader.insertOrUpdateUserObject(currentUser, String.valueOf(ZDocsUserPreference.instance.getUserID()));
        ZDocsUserPreference.instance.saveLoggedInUser(SplashScreenActivity.this, currentUser);
        getCurrentUserForPersonalEdition(currentUser, organization, true, zTeamDriveAPIConnector);
        // Read before the current-user result above is delivered, since that result arrives later
        // on the main thread.
        if(ZDocsUserPreference.instance.getCurrentUserEdition() != null && ZDocsUserPreference.instance.getCurrentUserEdition().equalsIgnoreCase("team")){
            InitialApiFetch.getTeamsList(currentUser, organization, zTeamDriveAPIConnector)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<Team>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(List<Team> teamList) {
                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEdition Team List Size:"+teamList.size(), getClass().getSimpleName(), 1);
                            TeamLoader.insertTeamInfo(teamList);
                            InitialApiFetch.getTeamLicenseObject(teamList, zTeamDriveAPIConnector);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEdition onError:"+e.toString(), getClass().getSimpleName(), 1);
                        }
                    });
        }
    }

    /**
     * Fetches the user's member record in the given organization and saves it as the current user.
     * The record is stored under the organization's id, the cached personal organization's id, or
     * "-1" when neither is known. With isLoadUserDetails true, loadOrganizationForPersonalEdition
     * follows on success and on failure; with false, success opens MainActivity.
     */
    private void getCurrentUserForPersonalEdition(User currentUser, Organization organization, boolean isLoadUserDetails, ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        InitialApiFetch.getCurrentUserFromOrganization(currentUser, organization, zTeamDriveAPIConnector)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<User>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(User user) {
                        Logger.INSTANCE.print("-----Check SplashScreenActivity getCurrentUserForPersonalEdition currentUser:"+user.getDisplayName()+":"+user.getId(), getClass().getSimpleName(), 1);
                        ZDocsUserPreference.instance.saveCurrentUser(user);
                        if(organization != null) {
                            UserLoader.insertOrUpdateUserObject(user, organization.getId());
                        }else {
                            // No organization was passed in, so the personal organization is
                            // looked up again in the cached list for this user.
                            ArrayList<Organization> organizationList = OrganizationLoader.getOrganizationList(null, null);
                            if(organizationList != null) {
                                mPersonalOrganization = OrganizationLoader.getPersonalEditionOrganizationObject(organizationList, currentUser);
                            }
                            if(mPersonalOrganization != null) {
                                UserLoader.insertOrUpdateUserObject(user, mPersonalOrganization.getId());
                            }else {
                                UserLoader.insertOrUpdateUserObject(user, String.valueOf(-1));
                            }
                        }
                        if(isLoadUserDetails){
                            loadOrganizationForPersonalEdition(currentUser, zTeamDriveAPIConnector);
                        }else {
                            setSplashRegularAnimation(0, false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check SplashScreenActivity getCurrentUserForPersonalEdition onError:"+e.toString(), getClass().getSimpleName(), 1);
                        if(isLoadUserDetails){
                            loadOrganizationForPersonalEdition(currentUser, zTeamDriveAPIConnector);
                        }
                    }
                });
    }

    /**
     * Requests a token first, then refetches organizations for this user and loads
     * personal-edition data for the first flagged organization, or for a lone personal one;
     * anything else shows login failed. A failed token fetch only hides the spinner and balances
     * the increment.
     */
    private void loadOrganizationForPersonalEdition(User currentUser, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        IAMOAuth2SDK.getInstance(SplashScreenActivity.this).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
                Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizationForPersonalEdition--------", getClass().getSimpleName(), 1);
                onEspressoIncrement();
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                InitialApiFetch.doOrganisationBasedInitialAPICalls(currentUser, true, zTeamDriveAPIConnector)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Organization>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Organization> organizationList) {
                                // The fetched list is cached before routing, so later lookups see
                                // the fresh rows.
                                OrganizationLoader.insertOrUpdateOrganizationList(organizationList, true);
                                boolean isLastViewedAvailable = false;
                                for(Organization organization : organizationList){
                                    if (organization.isLastViewed) {
                                        isLastViewedAvailable = true;
                                        loadPersonalEditionAPIs(currentUser, organization, zTeamDriveAPIConnector);
                                        break;
                                    }
                                }
                                if(!isLastViewedAvailable && organizationList.size() == 1
                                        && organizationList.get(0).getOrganizationType() == 1){
                                    loadPersonalEditionAPIs(currentUser, organizationList.get(0), zTeamDriveAPIConnector);
                                }else if(!isLastViewedAvailable) {
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizationForPersonalEdition showLogoutAlert------", getClass().getSimpleName(), 1);
                                    showLoginFailedErrorMessage(4);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadOrganizationForPersonalEdition onError:"+e, getClass().getSimpleName(), 1);
                                showLoginFailedErrorMessage(5);
                            }
                        });
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                lottieLoaderView.setVisibility(View.GONE);
                onEspressoDecrement();
            }
        });
    }

    /**
     * Sets animationCount to 4 so a running splash loop stops at its next repeat; the alert it
     * then tries to raise only logs, because logOutAlertDialog is already set by the call below.
     */
    private void showLoginFailedErrorMessage(int fromPosition) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity showLoginFailedErrorMessage:"+fromPosition, SplashScreenActivity.this.getClass().getSimpleName(), 3);
        animationCount = 4;
        isLoadingDone = true;
        showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 10);
    }

    /**
     * Loads personal-edition data and its license. Success caches the license and opens
     * MainActivity. Failures either fall back to My folders when a current user id is stored, or
     * clear all preferences and show an alert whose button logs out.
     */
    private void loadPersonalEditionAPIs(User currentUser, Organization organizationObject, ZTeamDriveAPIConnector zTeamDriveAPIConnector){
        InitialApiFetch.loadPersonalEditionAPIs(currentUser, organizationObject, zTeamDriveAPIConnector)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<License>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(License licenseObject) {
                        LicenseLoader.insertOrUpdateLicenseObject(licenseObject);
                        isLoadingDone = true;
                        setSplashRegularAnimation(0, false, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both splash views are hidden before any error branch runs.
                        animationScreenStart.setVisibility(View.GONE);
                        animationScreenEnd.setVisibility(View.GONE);
                        if(e instanceof SDKException){
                            SDKException exception = (SDKException) e;
                            // Invalid edition: preferences are cleared, and the message depends on
                            // whether the user's edition is the personal one.
                            if(exception.getTitle().equalsIgnoreCase("Invalid user edition details")){
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs onError - Invalid user edition details:"+exception.getCode()+":"+exception.getId()+":"+exception.getTitle(), getClass().getSimpleName(), 1);
                                stopSplashAnimation();
                                LoginUtil.clearAllPreferences();
                                if(currentUser != null && currentUser.getEdition() != null && currentUser.getEdition().equalsIgnoreCase(getResources().getString(R.string.user_edition_personal))){
                                    showLogoutAlert(getResources().getString(R.string.login_api_failed_message), R.string.app_settings_logout, 11);
                                }else{
                                    showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 12);
                                }
                            }else{
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs onError - SDKException Else:"+exception.getCode()+":"+exception.getId()+":"+exception.getTitle(), getClass().getSimpleName(), 1);
                                stopSplashAnimation();
                                LoginUtil.clearAllPreferences();
                                showLogoutAlert(getResources().getString(R.string.login_api_failed_message), R.string.app_settings_logout, 13);
                            }
                        }else if(e.getMessage() != null && e.getMessage().equalsIgnoreCase("value is null")){
                            Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs value is null------", getClass().getSimpleName(), 1);
                            stopSplashAnimation();
                            LoginUtil.clearAllPreferences();
                            showLogoutAlert(getResources().getString(R.string.login_api_failed_message), R.string.app_settings_logout, 14);
                        }else if(e instanceof SocketTimeoutException){
                            if(ZDocsUserPreference.instance.getCurrentUserID() != null){
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs SocketTimeoutException 1:"+e, getClass().getSimpleName(), 3);
                                setMyFolderAsSelectedTeamFolder();
                                isLoadingDone = true;
                                setSplashRegularAnimation(0, false, null);
                            }else {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs SocketTimeoutException 2:" + e, getClass().getSimpleName(), 3);
                                Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.login_api_failed_message), Toast.LENGTH_LONG).show();
                                animationCount = 4;
                            }
                        }else{
                            // Any other error follows the same split on the stored current user
                            // id; the no-user case clears preferences, shows the alert and adds a
                            // toast.
                            if(ZDocsUserPreference.instance.getCurrentUserID() != null){
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs onError 1:"+e, getClass().getSimpleName(), 1);
                                setMyFolderAsSelectedTeamFolder();
                                isLoadingDone = true;
                                setSplashRegularAnimation(0, false, null);
                            }else {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity loadPersonalEditionAPIs onError 2:" + e, getClass().getSimpleName(), 1);
                                stopSplashAnimation();
                                LoginUtil.clearAllPreferences();
                                showLogoutAlert(getResources().getString(R.string.login_api_failed_message), R.string.app_settings_logout, 15);
                                Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the organization's workspaces, passing this activity as the last argument, caches
     * them, and selects the first workspace the user is part of. On success it continues to
     * getLicenseObject even when the list is empty.
     */
    private void getInitialWorkSpace(User currentUser, Organization organization, List<Organization> organizationList, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        InitialApiFetch.doInitialAPICalls(currentUser, organization, organizationList, true, zTeamDriveAPIConnector, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Workspace>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The increment here is balanced in onError or, after success, by
                        // getLicenseObject when it reaches MainActivity or the expired-license
                        // path.
                        onEspressoIncrement();
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<Workspace> workspaceList) {
                        if (!workspaceList.isEmpty()) {
                            Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace PreferredTeam Name:" + workspaceList.size() + ":" + ZDocsPreference.instance.getPreferredTeamName() + ":" + ZDocsPreference.instance.getPreferredTeamID(), getClass().getSimpleName(), 3);
                            WorkSpaceLoader.insertWorkspaceList(workspaceList);
                            // The initial-login flag is cleared only when at least one workspace
                            // came back.
                            ZDocsPreference.instance.setIsInitialLogin(false);
                            for (Workspace workspace : workspaceList) {
                                // Only the first workspace with isPartof set is saved; the break
                                // stops the search there.
                                if(workspace.getIsPartof()) {
                                    ZDocsPreference.instance.saveWorkSpacePreference(workspace, workspace.getWorkspaceId(), workspace.name, workspace.isPublicWithinTeam, workspace.getRoleId(), workspace.getIsOrgTeamFolder());
                                    ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
                                    Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace workspace:" + workspace.name, getClass().getSimpleName(), 3);
                                    break;
                                }
                            }
                            Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace workspaceList:" + workspaceList.size(), getClass().getSimpleName(), 3);
                        }
                        getLicenseObject(organization, organizationList, zTeamDriveAPIConnector);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // isLoadingDone is set for every error, so a running splash loop can end.
                        // The branches add, in turn, an alert, a has-team reset, a My folders
                        // fallback, or a toast with animationCount 4.
                        Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace workspaceList onError:" + e, getClass().getSimpleName(), 3);
                        animationScreenStart.setVisibility(View.GONE);
                        animationScreenEnd.setVisibility(View.GONE);
                        isLoadingDone = true;
                        if(e instanceof SDKException) {
                            SDKException exception = (SDKException) e;
                            if(exception.getTitle().equalsIgnoreCase("Invalid user edition details")){
                                showLogoutAlert(getResources().getString(R.string.not_a_valid_user), R.string.app_settings_logout, 16);
                            }
                            Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace onError:"+exception.getCode()+":"+exception.getId()+":"+exception.getTitle(), getClass().getSimpleName(), 3);
                        }else if(e.getMessage() != null && e.getMessage().equalsIgnoreCase("value is null")){
                            Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace onError value is null------", getClass().getSimpleName(), 3);
                            // A "value is null" error is read as the user having no team.
                            ZDocsUserPreference.instance.saveIsUserHasTeam(false);
                        }else if(e instanceof SocketTimeoutException){
                            Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace onError SocketTimeoutException:"+e, getClass().getSimpleName(), 3);
                            if(ZDocsUserPreference.instance.getCurrentUserID() != null){
                                setMyFolderAsSelectedTeamFolder();
                            }else {
                                Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.login_api_failed_message), Toast.LENGTH_LONG).show();
                                animationCount = 4;
                            }
                        }else{
                            Logger.INSTANCE.print("-----Check SplashScreenActivity getInitialWorkSpace onError else------", getClass().getSimpleName(), 3);
                            Toast.makeText(SplashScreenActivity.this, getResources().getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            animationCount = 4;
                        }
                        onEspressoDecrement();
                    }
                });
    }

    /**
     * Fetches the organization's license and caches it together with the fetch times and plan
     * type. Status 0 stops the splash and shows the license-expired dialog. An active license on
     * the last-viewed organization finishes loading into MainActivity, while one that is not last
     * viewed restarts at loadOAuthToken. Errors are only logged.
     */
    private void getLicenseObject(Organization organization, List<Organization> organizationList, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        Single.just(organization)
                .flatMap(new Function<Organization, SingleSource<License>>() {
                    @Override
                    public SingleSource<License> apply(Organization organization) throws Exception {
                        return Single.just((License) zTeamDriveAPIConnector.getStore(organization).findOne("license").response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<License>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(License license) {
                        LicenseLoader.insertOrUpdateLicenseObject(license);
                        // Both fetch timestamps are set to the same current time.
                        ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
                        ZDocsPreference.instance.setUserLicensePlanType(license.getPlanType(), license.getLicenseId());
                        if(license.getStatus() == 0){
                            animationCount =  5;
                            isLoadingDone = true;
                            stopSplashAnimation();
                            onEspressoDecrement();
                            showLicenseExpiredDialog(true, organization);
                        }else{
                            if(organization != null) {
                                if (organization.isLastViewed) {
                                    // Team and enterprise organizations also start a license fetch
                                    // for the whole list; its result is not used here.
                                    if(ZDocsUserPreference.instance.getOrganizationType() == 3
                                            || ZDocsUserPreference.instance.getOrganizationType() == 2) {
                                        if(organizationList != null && organizationList.size() > 0)
                                        InitialApiFetch.getOrganizationLicenseObject(organizationList, zTeamDriveAPIConnector);
                                    }
                                    boolean isUserHasTeam = ZDocsUserPreference.instance.isUserHasTeam();
                                    // Has-team is re-derived from the database: any cached
                                    // organization of type 2 makes it true. Example: two type-2
                                    // rows give rowsCount 2 and true; none gives false.
                                    if (!isUserHasTeam) {
                                        int rowsCount = DataBaseManager.getInstance().getRowsCount("table_organization", "organizationType", String.valueOf(2));
                                        ZDocsUserPreference.instance.saveIsUserHasTeam(rowsCount > 0);
                                    }
                                    isLoadingDone = true;
                                    setSplashRegularAnimation(0, false, null);
                                    onEspressoDecrement();
                                } else {
                                    loadOAuthToken();
                                }
                            }else{
                                // A null organization is also sent to the license-expired dialog.
                                showLicenseExpiredDialog(true, organization);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.INSTANCE.print("-----Check SplashScreenActivity onSwitchOrganization onError:"+e.toString(), getClass().getSimpleName(), 3);
                    }
                });
    }

    /**
     * Reports the failure first. It then builds a non-cancelable alert only if no alert was
     * created before and the activity is not finishing; the button logs out. fromPosition
     * identifies the caller in logs and reports.
     */
    private void showLogoutAlert(String message, int positiveButtonMsg, int fromPosition) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity showLogoutAlert:"+fromPosition, SplashScreenActivity.this.getClass().getSimpleName(), 3);
        onLoginErrorZAnalyticsNonFatal(message, fromPosition);
        if (logOutAlertDialog == null && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveButtonMsg, (dialog, which) -> appLogOut());
            logOutAlertDialog = builder.create();
            logOutAlertDialog.show();
            MdmUtilsKt.restrictScreenShot(logOutAlertDialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (logOutAlertDialog != null && logOutAlertDialog.isShowing()) {
            logOutAlertDialog.cancel();
        }
    }

    /**
     * Online: shows the loader and unregisters the device with request type 999, which is answered
     * in docsIDocsBooleanListener. Offline: only a toast is shown; logOutAlertDialog stays set, so
     * showLogoutAlert will not raise another alert.
     */
    public void appLogOut() {
        if (NetworkUtil.isOnline()) {
            Logger.INSTANCE.print("-----Check SplashScreenActivity LOGOUT-----", this.getClass().getSimpleName(), 1);
            showSimpleLoader();
            LoginUtil.unregisterDevice(this, this, false, false, 999);
        } else {
            Logger.INSTANCE.print("-----Check SplashScreenActivity LOGOUT check_internet_connection-----", this.getClass().getSimpleName(), 1);
            Toast.makeText(this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    private void showSimpleLoader() {
        // Looked up on demand because this can run before loadOAuthToken has cached the view.
        if(mSimpleLoaderView == null)
            mSimpleLoaderView = findViewById(R.id.simple_loader_animation_view);
        mSimpleLoaderView.setVisibility(View.VISIBLE);
        // Brought to the front so it draws over the splash views.
        mSimpleLoaderView.bringToFront();
    }

    private void hideSimpleLoader() {
        if(mSimpleLoaderView == null)
            mSimpleLoaderView = findViewById(R.id.simple_loader_animation_view);
        mSimpleLoaderView.setVisibility(View.GONE);
    }

    /**
     * Looks the spinner up again if onCreate has not assigned it yet; if the layout lacks it,
     * nothing happens.
     */
    private void playLottieLoaderView(){
        if(lottieLoaderView == null){
            lottieLoaderView = findViewById(R.id.loader_animation_view);
        }
        if(lottieLoaderView != null){
            lottieLoaderView.playAnimation();
            lottieLoaderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only root-folder file lists are handled: they are written to the files table. Other request
     * types are just logged.
     */
    @Override
    public void onSuccessAPIObjectList(List apiResultList, Object object, String taskType, boolean isFromCache, int requestType) {
        switch (requestType) {
            case Constants.TYPE_ROOT_FOLDER_FILES:
                Logger.INSTANCE.print("-------Check SplashScreenActivity API Files List:"+apiResultList.size(), this.getClass().getSimpleName(), 1);
                FilesLoader.insertFilesList(apiResultList);
                break;
            default:
                Logger.INSTANCE.print("-------Check SplashScreenActivity default case API Files List:"+apiResultList.size(), this.getClass().getSimpleName(), 2);
                break;
        }
    }

    @Override
    public void onSuccessAPIObject(Object apiResult, boolean isFromCache, int requestType) {
        switch (requestType) {
            // A fetched team becomes the preferred team, and the workspace preference is reset to
            // empty with role -1. initInitialData then opens MainActivity, because a preferred
            // team is now set.
            case Constants.TYPE_TEAM:
                Team team = (Team) apiResult;
                Logger.INSTANCE.print("-------Check SplashScreenActivity onSuccessAPIObject TYPE_TEAM:"+requestType+":"+team.name+":"+team.getId(), this.getClass().getSimpleName(), 1);
                TeamLoader.insertOrUpdateTeamObject(team);
                ZDocsPreference.instance.saveTeamPreference(team.name, team.getId());
                if(team.getCapabilities() != null && team.getCapabilities().getCanCreatePublicWorkspace() != null) {
                    ZDocsPreference.instance.teamCanCreatePublicTeamFolderPreference(team.getCapabilities().getCanCreatePublicWorkspace());
                }
                ZDocsPreference.instance.saveWorkSpacePreference(null, null, null, false, -1, false);
                initInitialData();
                break;
            default:
                Logger.INSTANCE.print("-------Check SplashScreenActivity onSuccessAPIObject default:"+requestType, this.getClass().getSimpleName(), 1);
                break;
        }
    }

    /**
     * Boolean API results are only logged on this screen.
     */
    @Override
    public void onSuccessAPIBoolean(boolean response, Object object, String taskType, int requestType) {
        Logger.INSTANCE.print("-------Check SplashScreenActivity onSuccessAPIBoolean:"+response, this.getClass().getSimpleName(), 1);
    }

    @Override
    public void onApiException(Throwable t, int requestType) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity onApiException:"+requestType+":"+t.toString(), this.getClass().getSimpleName(), 1);
        // Token validation runs for every API error before the request type is examined. A failed
        // team request still continues through initInitialData.
        DocsSdkApiFetch.validatingOAuthToken(t);
        switch (requestType) {
            case Constants.TYPE_TEAM:
                initInitialData();
                break;
            case Constants.TYPE_ROOT_FOLDER_FILES:
                break;
            default:
                break;
        }
    }

    @Override
    public void onSDKException(Throwable t, String message, int requestType) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity onSDKException:"+requestType+":"+message, this.getClass().getSimpleName(), 1);
        DocsSdkApiFetch.validatingOAuthToken(t);
        // message must not be null. An invalid-edition message gets a localized toast, an invalid
        // OAuth token gets no toast, and any other message is shown as it is.
        if(message.equalsIgnoreCase("Invalid user edition details")) {
            Toast.makeText(this, getResources().getString(R.string.not_a_valid_user), Toast.LENGTH_LONG).show();
        }else if(message.equalsIgnoreCase("Invalid OAuth token.")) {
        }else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        switch (requestType) {
            case Constants.TYPE_TEAM:
                initInitialData();
                break;
            case Constants.TYPE_ROOT_FOLDER_FILES:
                break;
            default:
                break;
        }
    }

    /**
     * Lets helper classes register their subscriptions in this activity's compositeDisposable.
     */
    @Override
    public void onRxDisposable(Disposable disposable) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity disposable:"+disposable.isDisposed(), this.getClass().getSimpleName(), 1);
        compositeDisposable.add(disposable);
    }

    /**
     * Cancels any queued InitialDetailsWorker by tag, then enqueues a new one that needs a
     * connected network. The unique name includes the current millisecond, so REPLACE only matters
     * for two calls in the same millisecond; the tag cancel is what drops earlier work.
     */
    public void doDocsAPIService() {
        Logger.INSTANCE.print("-----Check SplashScreenActivity doDocsAPIService-----", this.getClass().getSimpleName(), 3);
        WorkManagerUtilsKt.getWorkManager().cancelAllWorkByTag("com.zoho.work.drive.workers.InitialDetailsWorker");
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        OneTimeWorkRequest myWork = WorkManagerUtilsKt.oneTimeWorkRequest(
                InitialDetailsWorker.class, "com.zoho.work.drive.workers.InitialDetailsWorker",
                Data.EMPTY, new Constraints(builder.build()));
        WorkManagerUtilsKt.initWorkForRequest("Initial_" + System.currentTimeMillis(), myWork, ExistingWorkPolicy.REPLACE);
    }

    /**
     * Only logs how many private spaces arrived; nothing is stored here.
     */
    @Override
    public void onPrivateSpaceFetch(List<PrivateSpace> privateSpaceList, boolean isPrivateSpaceExists) {
        if(privateSpaceList != null && !privateSpaceList.isEmpty()) {
            Logger.INSTANCE.print("----Check SplashScreenActivity onPrivateSpaceFetch privateSpaceList:" + privateSpaceList.size(), this.getClass().getSimpleName(), 1);
        }else {
            Logger.INSTANCE.print("----Check SplashScreenActivity onPrivateSpaceFetch NULL-----", this.getClass().getSimpleName(), 1);
        }
    }

    /**
     * Builds one listener shared by both splash views and steps animationCount through the
     * sequence: formation on the start view, then a loop on the end view until isLoadingDone, then
     * the reveal, whose end opens MainActivity. A loader that sets 4 or 5 stops everything at the
     * next loop repeat.
     */
    public void playSplashScreenAnimation() {
        AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Start of the formation (count 1) hides both loaders and shows the start view
                // with the label. Start of the loop (count 2) brings the end view and the label
                // forward.
                switch (animationCount) {
                    case 1: {
                        lottieLoaderView.setVisibility(View.GONE);
                        hideSimpleLoader();
                        animationScreenStart.setVisibility(View.VISIBLE);
                        animationScreenStart.bringToFront();
                        fetchingFilesTXT.setVisibility(View.VISIBLE);
                        fetchingFilesTXT.bringToFront();
                        break;
                    }
                    case 2: {
                        animationScreenEnd.setVisibility(View.VISIBLE);
                        animationScreenEnd.bringToFront();
                        fetchingFilesTXT.setVisibility(View.VISIBLE);
                        fetchingFilesTXT.bringToFront();
                        break;
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reveal finished: open MainActivity and hide the splash views and label.
                if (animationCount == 3) {
                    startMainActivity();
                    animationScreenStart.setVisibility(View.GONE);
                    animationScreenEnd.setVisibility(View.GONE);
                    fetchingFilesTXT.setVisibility(View.GONE);
                } else if (animationCount == 1
                        || (animationCount == 2 && !isLoadingDone)) {
                    animationCount = 2;
                    animationScreenEnd.setAnimation("android_splash_02_loop.json");
                    animationScreenStart.setVisibility(View.GONE);
                    animationScreenEnd.setVisibility(View.VISIBLE);
                    fetchingFilesTXT.setVisibility(View.VISIBLE);
                    animationScreenEnd.loop(true);
                    animationScreenEnd.setProgress(0.00f);
                    animationScreenEnd.playAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Repeats are where the loop checks the loaders. Counts 4 and 5 clear both views,
                // and 4 also tries the login-failed alert. Count 2 with loading done plays the
                // reveal once, without looping, and moves to 3.
                if (animationCount == 4
                        || animationCount == 5) {
                    animationScreenStart.setVisibility(View.GONE);
                    animationScreenEnd.setVisibility(View.GONE);
                    fetchingFilesTXT.setVisibility(View.GONE);
                    animationScreenStart.cancelAnimation();
                    animationScreenStart.clearAnimation();
                    animationScreenEnd.cancelAnimation();
                    animationScreenEnd.clearAnimation();
                    if(animationCount == 4) {
                        showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 17);
                    }
                } else if (animationCount == 2 && isLoadingDone) {
                    animationScreenEnd.setAnimation("android_splash_03_reveal.json");
                    animationScreenEnd.loop(false);
                    animationScreenEnd.setProgress(0.00f);
                    animationScreenEnd.playAnimation();
                    animationCount = 3;
                }
            }
        };
        // Visible and in front before playing, since the spinner may still be on top.
        animationScreenStart.setVisibility(View.VISIBLE);
        animationScreenStart.bringToFront();
        animationScreenStart.setAnimation("android_splash_01_formation.json");
        animationScreenStart.loop(false);
        animationScreenStart.addAnimatorListener(animatorListenerAdapter);
        animationScreenStart.playAnimation();
        // The end view gets the same listener, even though its animation is only set when the
        // formation ends.
        animationScreenEnd.addAnimatorListener(animatorListenerAdapter);
    }

    /**
     * Hides and cancels both splash views and the label; animationCount and isLoadingDone are left
     * unchanged.
     */
    private void stopSplashAnimation(){
        animationScreenStart.setVisibility(View.GONE);
        animationScreenEnd.setVisibility(View.GONE);
        fetchingFilesTXT.setVisibility(View.GONE);
        animationScreenStart.cancelAnimation();
        animationScreenEnd.cancelAnimation();
    }

    /**
     * Type 0 opens MainActivity. Any other type waits 10 ms and then either opens onboarding (type
     * 2) or continues login: success runs onLoginSuccess, an error message runs onLoginError, and
     * neither shows the login screen.
     */
    private void setSplashRegularAnimation(int splashAnimationType, boolean isLoginSuccess, String errorMessage){
        switch (splashAnimationType){
            case 0:
                // Per-section view types, remote paging keys and the API fetch table are reset on
                // a separate thread started alongside the posted launch below; exceptions are
                // logged.
                new Thread(() -> {
                    try{
                        ZDocsPreference.instance.saveFavouritesViewType("");
                        ZDocsPreference.instance.saveRecentViewType("");
                        ZDocsPreference.instance.saveLabelsViewType("");
                        FileDbHandler.INSTANCE.clearRemoteKeys();
                        APIFetchLoader.DeleteApiFetchTable();
                    }catch (Exception e){
                        Logger.INSTANCE.print("-----Check SplashScreenActivity setSplashRegularAnimation 0 Exception:" + e, this.getClass().getSimpleName(), 1);
                    }
                }).start();
                // Stops the spinner and posts the launch; startMainActivity posts once more to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    lottieLoaderView.cancelAnimation();
                    lottieLoaderView.clearAnimation();
                    startMainActivity();
                    onEspressoDecrement();
                });
                break;
            default:
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // For CN users the spinner keeps running into the next step.
                    if(!IAMUtils.isCnUserOrCnTimeZoneOrCnLanguage()) {
                        lottieLoaderView.cancelAnimation();
                        lottieLoaderView.clearAnimation();
                    }
                    if(splashAnimationType == 2) {
                        initOnBoardingActivity();
                    }else {
                        if (isLoginSuccess) {
                            onLoginSuccess();
                        } else {
                            if (errorMessage != null) {
                                onLoginError(errorMessage);
                            } else {
                                showLoginScreen();
                            }
                        }
                    }
                }, 10);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The login button shows a hint toast, opens the login screen and hides its own layout.
        if(v.getId() == R.id.login_button){
            Toast.makeText(this, getResources().getString(R.string.login_text), Toast.LENGTH_LONG).show();
            showLoginScreen();
            loginLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void docsIDocsBooleanListener(int requestType, boolean isSuccess, String id) {
        switch (requestType){
            // 999 is the request type that appLogOut passes to LoginUtil.unregisterDevice. Both
            // loaders are hidden whatever the result.
            case 999:
                Logger.INSTANCE.print("-----Check SplashScreenActivity TYPE_TEAM_DRIVE_LOGOUT-----"+isSuccess, this.getClass().getSimpleName(), 1);
                if(lottieLoaderView != null){
                    lottieLoaderView.setVisibility(View.GONE);
                }
                hideSimpleLoader();
                break;
            default:
                Logger.INSTANCE.print("-----Check SplashScreenActivity default-----", this.getClass().getSimpleName(), 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.INSTANCE.print("-----Check SplashScreenActivity onBackPressed-----", this.getClass().getSimpleName(), 1);
        finish();
        // The process is ended after the activity finishes.
        System.exit(0);
    }

    /**
     * Non-cancelable prompt whose OK button starts the scope upgrade; the splash is stopped first.
     */
    private void showUpdateScopesDialog() {
        stopSplashAnimation();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setMessage(R.string.update_new_scopes)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    updateNewScopes();
                })
        ;
        AlertDialog dialog = builder.create();
        dialog.show();
        MdmUtilsKt.restrictScreenShot(dialog);
    }

    /**
     * Asks the SDK to enhance the current token to the full scope list. Success stores 6 as the
     * update count, which sends later launches straight to loadOAuthToken, and then loads the
     * token. Failure initialises the show SDK and hands a null token to IAMOAuthToken, with this
     * activity as the listener.
     */
    private void updateNewScopes(){
        IAMOAuth2SDK iamOAuth2SDK = IAMOAuth2SDK.getInstance(this);
        String newScopes = LoginUtil.docsAllScopes();
        iamOAuth2SDK.enhanceToken(newScopes, iamOAuth2SDK.getCurrentUser(), new EnhanceTokenCallback() {
            @Override
            protected void onTokenFetchInitiated() {
                Logger.INSTANCE.print("-----Check SplashScreenActivity updateNewScopes onTokenFetchInitiated-----", "", 3);
            }

            @Override
            protected void onTokenFetchComplete(IAMToken iamToken) {
                Logger.INSTANCE.print("-----Check SplashScreenActivity updateNewScopes onTokenFetchComplete-----", "", 3);
                ZDocsPreference.instance.setNewScopesUpdateCount(6);
                loadOAuthToken();
            }

            @Override
            protected void onTokenFetchFailed(IAMToken iamToken) {
                Logger.INSTANCE.print("-----Check SplashScreenActivity updateNewScopes onTokenFetchFailed:null", "", 3);
                ZohoShowUtils.INSTANCE.initZohoShowSDK();
                IAMOAuthToken.INSTANCE.handleIAMErrorCodes(null, SplashScreenActivity.this, SplashScreenActivity.this);
            }
        });
    }

    @Override
    public void onGetOAuthToken(String iamToken, IAMErrorCodes iamErrorCodes, boolean isSuccess, boolean isResponseCode, int requestType) {
        // A non-null token goes back through loadOAuthToken; a null one shows login failed.
        if(iamToken != null){
            Logger.INSTANCE.print("-----Check SplashScreenActivity onGetOAuthToken:"+isSuccess, "", 1);
            loadOAuthToken();
        }else{
            Logger.INSTANCE.print("-----Check SplashScreenActivity onGetOAuthToken showLogoutAlert:"+isSuccess, "", 3);
            showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 18);
        }
    }

    @Override
    public void onForceLogoutApp() {
        Logger.INSTANCE.print("-----Check SplashScreenActivity onForceLogoutApp", this.getClass().getSimpleName(), 3);
        // A forced logout from the IAM handler shows the same login-failed alert, under its own
        // label number.
        showLogoutAlert(getResources().getString(R.string.login_failed_message), R.string.ok, 19);
    }

    /**
     * Selects a placeholder My folders workspace with id "privateSpace", parent id "4" and the
     * public flag, then opens MainActivity. It is used after timeouts and other failures when a
     * current user id is stored.
     */
    private void setMyFolderAsSelectedTeamFolder(){
        Workspace workspace = new Workspace();
        workspace.name = getResources().getString(R.string.my_folders);
        workspace.setWorkspaceId("privateSpace");
        workspace.isPublicWithinTeam = true;
        workspace.setParentId(String.valueOf(4));
        ZDocsPreference.instance.saveSelectedWorkSpacePreference(workspace);
        setSplashRegularAnimation(0, false, null);
    }

    /**
     * The log call sits in the try block; the non-fatal record with failure details is built only
     * in its catch, that is, only when logging throws.
     */
    private void onLoginErrorZAnalyticsNonFatal(String errorMessage, int fromPosition){
        try{
            Logger.INSTANCE.print("-----Check SplashScreenActivity onLoginErrorZAnalyticsNonFatal:"+fromPosition, this.getClass().getSimpleName(), 1);
        }catch (Exception e){
            JSONObject customData = new JSONObject();
            JSONArray array = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fromPosition", fromPosition);
                if(errorMessage != null) {
                    jsonObject.put("messageString", errorMessage);
                }
                try {
                    TimeZone tz = TimeZone.getDefault();
                    if(tz != null) {
                        jsonObject.put("failedTime", tz.getDisplayName(false, TimeZone.SHORT)
                                + ":Time Zone Place:" + tz.getID()
                                + ":Time:" + System.currentTimeMillis());
                    }
                }catch (Exception ie){
                    Logger.INSTANCE.print("----Check SplashScreenActivity onLoginErrorZAnalyticsNonFatal TimeZone Exception:"+ie, this.getClass().toString(), 3);
                }
                array.put(jsonObject);
            } catch (JSONException je) {
                Logger.INSTANCE.print("----Check SplashScreenActivity onLoginErrorZAnalyticsNonFatal JSONException:"+je, this.getClass().toString(), 3);
            }
            AppticsNonFatals.INSTANCE.recordException(e, customData);
        }
    }

    /**
     * Shows the red license-expired alert after stopping the spinner. Called with initial data,
     * the team count is taken as 1; otherwise it is the number of cached team rows. Up to one team
     * offers only logout, while more also offer switching team. Example: 3 cached teams and no
     * initial data give both buttons.
     */
    private void showLicenseExpiredDialog(boolean isInitialData, Organization organization){
        if(lottieLoaderView != null) {
            lottieLoaderView.cancelAnimation();
            lottieLoaderView.clearAnimation();
            lottieLoaderView.setVisibility(View.GONE);
        }
        int teamCount;
        if(isInitialData){
            teamCount = 1;
        }else {
            teamCount = DataBaseManager.getInstance().getRowsCount("table_team_info");
        }
        Logger.INSTANCE.print("-----Check SplashScreenActivity showLicenseExpiredDialog teamCount:"+isInitialData+":"+teamCount, SplashScreenActivity.this.getClass().getSimpleName(), 3);
        // Each display records a license-expired analytics event.
        AppticsEvents.INSTANCE.addEvent(ZAEvents.organization.organization_licnse_expired);
        View dialogView = getLayoutInflater().inflate(R.layout.license_expired_alert_layout, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogRedTheme);
        if(teamCount <= 1){
            builder.setView(dialogView)
                    .setCancelable(false)
                    .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int others) {
                            // Offline, logout is refused with a toast.
                            if (NetworkUtil.isOnline()) {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity showLicenseExpiredDialog 1---------", getClass().getSimpleName(), 1);
                                appLogOut();
                            }else {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity showLicenseExpiredDialog 2-----", getClass().getSimpleName(), 1);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            MdmUtilsKt.restrictScreenShot(alertDialog);
        }else{
            builder.setView(dialogView)
                    .setCancelable(false)
                    .setNegativeButton(R.string.switch_team_text, (dialog, which) -> {
                        Logger.INSTANCE.print("-----Check SplashScreenActivity showLicenseExpiredDialog 3---------", SplashScreenActivity.this.getClass().getSimpleName(), 1);
                        showSwitchOrganizationBottomSheet(organization);
                    })
                    .setPositiveButton(R.string.app_settings_logout, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int others) {
                            if (NetworkUtil.isOnline()) {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity showLicenseExpiredDialog 4---------", getClass().getSimpleName(), 1);
                                appLogOut();
                            }else {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity showLicenseExpiredDialog 5-----", getClass().getSimpleName(), 1);
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Non-cancelable organization picker, skipped if the activity is finishing. Choosing an
     * organization while online shows the loader and switches to it; offline it shows a toast.
     */
    private void showSwitchOrganizationBottomSheet(Organization organizationObject) {
        Logger.INSTANCE.print("-----Check SplashScreenActivity showSwitchOrganizationBottomSheet-----", this.getClass().getSimpleName(), 3);
        if (!isFinishing()) {
            OrganizationSwitchBottomSheet organizationSwitchBottomSheet = new OrganizationSwitchBottomSheet(organizationObject);
            organizationSwitchBottomSheet.setCancelable(false);
            organizationSwitchBottomSheet.setBottomSheetObjectClickListener(new IOrganizationSwitchListener() {
                @Override
                public void onOrganizationItemClicked(Organization organization) {
                    Logger.INSTANCE.print("-----Check SplashScreenActivity showSwitchOrganizationBottomSheet onOrganizationItemClicked:" + organization.name + ":" + organization.getOrganizationType() + ":" + organization.isLastViewed + ":" + organization.getId(), getClass().getSimpleName(), 3);
                    if (NetworkUtil.isOnline()) {
                        showSimpleLoader();
                        onSwitchOrganization(organization);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
            });
            organizationSwitchBottomSheet.show(getSupportFragmentManager(),
                    getResources().getString(R.string.work_drive_app_name));
        }
    }

    /**
     * Marks the chosen organization as last viewed on the server by saving a copy, stores the
     * returned organization, then fetches its license. A still-expired license shows the dialog
     * again. Otherwise the returned flag decides between loading the organization and restarting
     * at loadOAuthToken. Errors are only logged.
     */
    private void onSwitchOrganization(Organization organizationObject){
        WorkDriveApiHelper.INSTANCE.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
                Single.just(organizationObject)
                        .flatMap(new Function<Organization, SingleSource<Organization>>() {
                            @Override
                            public SingleSource<Organization> apply(Organization organization) throws Exception {
                                // Only the id and the last-viewed mark are set on the copy. A
                                // failure to set the mark is logged and the save still runs.
                                Organization organizationUpdate = new Organization();
                                organizationUpdate.setId(organization.getId());
                                try {
                                    organizationUpdate.markAsLastViewed(true);
                                }catch (Exception e){
                                    Logger.INSTANCE.print("----Check SplashScreenActivity onSwitchOrganization Exception:" + organizationObject.name + ":" + organizationObject.getOrganizationType() + ":" + organizationObject.isLastViewed + ":" +e, getClass().getSimpleName(), 1);
                                }
                                return Single.just((Organization) zTeamDriveAPIConnector.getOrganizationStore().save(organizationUpdate.getId(), organizationUpdate).response);
                            }
                        })
                        .doOnSuccess(new Consumer<Organization>() {
                            @Override
                            public void accept(Organization licenseExpiredOrganizationObject) throws Exception {
                                // Kept in the field that onSuccess reads below, and cached in the
                                // database.
                                SplashScreenActivity.this.licenseExpiredOrganizationObject = licenseExpiredOrganizationObject;
                                OrganizationLoader.insertOrUpdateOrganizationObject(SplashScreenActivity.this.licenseExpiredOrganizationObject, true);
                            }
                        })
                        .flatMap(new Function<Organization, SingleSource<License>>() {
                            @Override
                            public SingleSource<License> apply(Organization licenseExpiredOrganizationObject) throws Exception {
                                return Single.just((License) zTeamDriveAPIConnector.getStore(licenseExpiredOrganizationObject).findOne("license").response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<License>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(License licenseObject) {
                                LicenseLoader.insertOrUpdateLicenseObject(licenseObject);
                                ZDocsPreference.instance.saveAPIFetchPreference(System.currentTimeMillis(), System.currentTimeMillis());
                                ZDocsPreference.instance.setUserLicensePlanType(licenseObject.getPlanType(), licenseObject.getLicenseId());
                                if(licenseObject.getStatus() == 0){
                                    Logger.INSTANCE.print("----Check SplashScreenActivity getLicenseObject 3:" + licenseObject.getStatus(), getClass().getSimpleName(), 3);
                                    showLicenseExpiredDialog(true, organizationObject);
                                }else {
                                    if (licenseExpiredOrganizationObject != null) {
                                        if (licenseExpiredOrganizationObject.isLastViewed) {
                                            Logger.INSTANCE.print("----Check SplashScreenActivity onSwitchOrganization 1:" + licenseExpiredOrganizationObject.name + ":" + licenseExpiredOrganizationObject.getOrganizationType() + ":" + licenseExpiredOrganizationObject.isLastViewed, getClass().getSimpleName(), 3);
                                            ArrayList<Organization> organizationList = OrganizationLoader.getOrganizationList(null, null);
                                            // Loads the organization the user picked, together
                                            // with the cached organization list.
                                            onNewlyLoadedOrganization(organizationObject, organizationList, zTeamDriveAPIConnector);
                                        } else {
                                            Logger.INSTANCE.print("----Check SplashScreenActivity onSwitchOrganization 2:" + licenseExpiredOrganizationObject.name + ":" + licenseExpiredOrganizationObject.getOrganizationType() + ":" + licenseExpiredOrganizationObject.isLastViewed, getClass().getSimpleName(), 3);
                                            loadOAuthToken();
                                        }
                                    }else{
                                        showLicenseExpiredDialog(true, organizationObject);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.INSTANCE.print("-----Check SplashScreenActivity onSwitchOrganization onError:"+e.toString(), getClass().getSimpleName(), 3);
                            }
                        });
            }
        });
    }

    /**
     * Clears state tied to the previous organization, saves the new one as current before its
     * requests start, then loads it by type. Personal fetches the current user and its data; team
     * and enterprise fetch workspaces and then the license. Other types only clear state.
     */
    private void onNewlyLoadedOrganization(Organization organization, List<Organization> organizationList, ZTeamDriveAPIConnector zTeamDriveAPIConnector) {
        DataBaseManager.getInstance().deleteTable("table_private_space");
        ZDocsPreference.instance.clearPrivateSpaceID();
        ZDocsUserPreference.instance.clearCurrentUserID();
        ZDocsPreference.instance.isTeamAllUserFetched(false);
        ZFCMPreference.instance.clearLastAccessedFileID();
        ZFCMPreference.instance.clearLastAccessedSubFolders();
        switch (organization.getOrganizationType()) {
            case 1:
                Logger.INSTANCE.print("-----Check SplashScreenActivity onNewlyLoadedOrganization 1:" + organization.name + ":" + organization.getOrganizationType(), this.getClass().getSimpleName(), 1);
                setOrganizationType(organization);
                getCurrentUserForPersonalEdition(UserLoader.getUserSlashMe(), organization, true, zTeamDriveAPIConnector);
                break;
            case 3:
                Logger.INSTANCE.print("-----Check SplashScreenActivity onNewlyLoadedOrganization 3:" + organization.name + ":" + organization.getOrganizationType(), this.getClass().getSimpleName(), 1);
                setOrganizationType(organization);
                getInitialWorkSpace(UserLoader.getUserSlashMe(), organization, organizationList, zTeamDriveAPIConnector);
                break;
            case 2:
                Logger.INSTANCE.print("-----Check SplashScreenActivity onNewlyLoadedOrganization 2:" + organization.name + ":" + organization.getOrganizationType(), this.getClass().getSimpleName(), 1);
                setOrganizationType(organization);
                getInitialWorkSpace(UserLoader.getUserSlashMe(), organization, organizationList, zTeamDriveAPIConnector);
                break;
        }
    }

    /**
     * Network status changes are ignored on this screen.
     */
    @Override
    public void onNetWorkStatus(boolean isConnected) {}
}
