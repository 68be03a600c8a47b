// Sign-in stand-in (the accounts SDK is not served; sign-in services are not rebuilt). It signs one local user in and
// hands out a token: presentAccountChooser opens the app's own redirect address (as the accounts page does once the user
// has signed in), the redirect activity hands it to handleRedirection, which signs the user in and answers the waiting
// callback. transformURL points every server address at the local stand-in server (system property workdrive.base.url).
// The user is "local.user@localhost" unless the properties workdrive.user.zuid / .email / .name say otherwise.
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zoho.accounts.zohoaccounts.utils.CheckAndLogoutCallBack;

import java.util.HashMap;
import java.util.UUID;

public class IAMOAuth2SDK {
    public static final String BASE_URL_PROPERTY = "workdrive.base.url";
    private static final String PREFS = "iam_standin";
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    private static IAMOAuth2SDK instance;

    private final Context context;
    private String clientId;
    private String accountsUrl;
    private String redirectUrl;
    private String scopes;
    private String privacyPolicyUrl;
    private boolean privacyPolicyToAllDC;
    private boolean cnSupported;
    private String pendingState;
    private IAMTokenCallback pendingCallback;

    private IAMOAuth2SDK(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized IAMOAuth2SDK getInstance(Context context) {
        // One instance per application (a new host application starts signed out of the old one's store).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IAMOAuth2SDK(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void init(String clientId, String accountsUrl, String redirectUrl, String scopes, boolean showLog) {
        this.clientId = clientId;
        this.accountsUrl = accountsUrl;
        this.redirectUrl = redirectUrl;
        this.scopes = scopes;
    }

    public void init(String scopes, boolean showLog) {
        this.scopes = scopes;
    }

    public boolean isUserSignedIn() {
        return prefs().getString("zuid", null) != null;
    }

    public UserData getCurrentUser() {
        SharedPreferences p = prefs();
        String zuid = p.getString("zuid", null);
        if (zuid == null) {
            return null;
        }
        String location = p.getString("location", "us");
        return new UserData(zuid, p.getString("email", null), p.getString("name", null), location,
                p.getString("scopes", scopes), new DCLData(location, p.getString("baseDomain", null)));
    }

    /** The signed-in user's token, renewed when it has expired; null when nobody is signed in. */
    public synchronized IAMToken getToken(UserData user) {
        if (user == null || !isUserSignedIn() || !user.getZuid().equals(prefs().getString("zuid", null))) {
            return new IAMToken(IAMErrorCodes.no_user);
        }
        SharedPreferences p = prefs();
        long expiry = p.getLong("expiry", 0);
        String token = p.getString("token", null);
        long now = System.currentTimeMillis();
        if (token == null || expiry <= now) {
            token = newToken();
            expiry = now + TOKEN_LIFETIME_MS;
            p.edit().putString("token", token).putLong("expiry", expiry).commit();
        }
        return new IAMToken(token, expiry - now);
    }

    public IAMToken getToken() { return getToken(getCurrentUser()); }

    public void getToken(IAMTokenCallback callback) {
        callback.onTokenFetchInitiated();
        IAMToken token = getToken(getCurrentUser());
        if (token.getStatus() == IAMErrorCodes.OK) {
            callback.onTokenFetchComplete(token);
        } else {
            callback.onTokenFetchFailed(token.getStatus());
        }
    }

    /**
     * Asks for more scopes on the user's token. The local sign-in grants every scope the app asks
     * for, so the user's current token comes back with them.
     */
    public void enhanceToken(String scopes, UserData user, EnhanceTokenCallback callback) {
        callback.onTokenFetchInitiated();
        IAMToken token = getToken(user);
        if (token.getStatus() == IAMErrorCodes.OK) {
            callback.onTokenFetchComplete(token);
        } else {
            callback.onTokenFetchFailed(token);
        }
    }

    /** The token for the collaboration socket (WMS), fetched at once: the signed-in user's token. */
    public IAMToken getTokenForWMS() {
        return getToken(getCurrentUser());
    }

    /** The token for the collaboration socket (WMS): the same signed-in user's token. */
    public void getTokenForWMS(IAMTokenCallback callback) {
        getToken(callback);
    }

    /** Opens the sign-in page; here the page is passed and the app's redirect address is opened at once. */
    public void presentAccountChooser(Activity activity, IAMTokenCallback callback) {
        callback.onTokenFetchInitiated();
        if (redirectUrl == null) {
            callback.onTokenFetchFailed(IAMErrorCodes.invalid_redirect_uri);
            return;
        }
        pendingCallback = callback;
        pendingState = UUID.randomUUID().toString();
        Uri redirect = Uri.parse(redirectUrl).buildUpon()
                .appendQueryParameter("code", UUID.randomUUID().toString())
                .appendQueryParameter("state", pendingState)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, redirect);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    /** Takes the redirect that the sign-in page opened: signs the local user in and answers the waiting callback. */
    public void handleRedirection(Activity activity) {
        Intent intent = activity.getIntent();
        Uri data = intent == null ? null : intent.getData();
        IAMTokenCallback callback = pendingCallback;
        pendingCallback = null;
        activity.finish();
        if (callback == null) {
            return;
        }
        if (data == null || data.getQueryParameter("code") == null || pendingState == null
                || !pendingState.equals(data.getQueryParameter("state"))) {
            String error = data == null ? null : data.getQueryParameter("error");
            callback.onTokenFetchFailed(error != null ? IAMErrorCodes.access_denied : IAMErrorCodes.user_cancelled);
            return;
        }
        pendingState = null;
        String zuid = System.getProperty("workdrive.user.zuid", "10000001");
        String email = System.getProperty("workdrive.user.email", "local.user@localhost");
        String name = System.getProperty("workdrive.user.name", "Local User");
        String baseDomain = Uri.parse(transformURL(accountsUrl != null ? accountsUrl : "http://localhost")).getHost();
        prefs().edit().putString("zuid", zuid).putString("email", email).putString("name", name)
                .putString("location", "us").putString("baseDomain", baseDomain).putString("scopes", scopes)
                .remove("token").remove("expiry").commit();
        getToken(callback);
    }

    /** The server address moved to the local stand-in server when workdrive.base.url is set; otherwise unchanged. */
    public String transformURL(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        return pathStart < 0 ? base : base + url.substring(pathStart);
    }

    public HashMap<String, String> getDeviceIDMDMHeader() {
        HashMap<String, String> headers = new HashMap<>();
        SharedPreferences p = prefs();
        String deviceId = p.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            p.edit().putString("deviceId", deviceId).commit();
        }
        headers.put("x-device-id", deviceId);
        return headers;
    }

    public void logoutAndRemoveCurrentUser(OnLogoutListener listener) {
        if (!isUserSignedIn()) {
            listener.onLogoutFailed();
            return;
        }
        removeUser();
        listener.onLogoutSuccess();
    }

    /** Keeps a user whose token can still be had; logs out one who can't. */
    public void checkAndLogout(UserData user, CheckAndLogoutCallBack callBack) {
        IAMToken token = getToken(user);
        if (token.getStatus() == IAMErrorCodes.OK) {
            callBack.retainUser(token);
        } else {
            removeUser();
            callBack.logoutUser();
        }
    }

    public void closeAccount(UserData user, IAMTokenCallback callback) {
        callback.onTokenFetchInitiated();
        IAMToken token = getToken(user);
        if (token.getStatus() != IAMErrorCodes.OK) {
            callback.onTokenFetchFailed(token.getStatus());
            return;
        }
        callback.onTokenFetchComplete(token);
    }

    private void removeUser() {
        prefs().edit().remove("zuid").remove("email").remove("name").remove("location").remove("baseDomain")
                .remove("scopes").remove("token").remove("expiry").commit();
    }

    private static String newToken() {
        return "1000." + UUID.randomUUID().toString().replace("-", "");
    }

    public void setCustomPrivacyPolicyUrl(String url) {
        privacyPolicyUrl = url;
    }

    public void showPrivacyPolicyToAllDC(boolean show) {
        privacyPolicyToAllDC = show;
    }

    public void isCNSupported(boolean showDCSwitchInToolbar, boolean isCN) {
        cnSupported = true;
    }

    public interface OnLogoutListener {
        void onLogoutSuccess();

        void onLogoutFailed();
    }
}
