package com.zoho.work.drive.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.work.drive.activities.OAuthHandleRedirectActivity;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.preference.ZDocsUserPreference;

import org.robolectric.Robolectric;

/** The state sign-in leaves for the jobs' tests: the stand-in user signed in, and (with a server) saved as the splash saves it. */
public final class SignedInUser {

    private SignedInUser() {
    }

    /** Signs in as the app does: the sign-in page's redirect comes back through OAuthHandleRedirectActivity. */
    public static void signIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IAMOAuth2SDK.getInstance(host).presentAccountChooser(host, new IAMTokenCallback() {
            @Override protected void onTokenFetchInitiated() { }
            @Override protected void onTokenFetchComplete(IAMToken token) { }
            @Override protected void onTokenFetchFailed(IAMErrorCodes codes) { }
        });
        Robolectric.buildActivity(OAuthHandleRedirectActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Signs in, then saves the server's current user as the splash screen does. */
    public static void signInAndSaveUser(Activity activity) {
        signIn();
        ZDocsUserPreference.instance.saveLoggedInUser(activity,
                WorkDriveApiHelper.INSTANCE.getTeamDriveConnector((String) null).getUser());
    }
}
