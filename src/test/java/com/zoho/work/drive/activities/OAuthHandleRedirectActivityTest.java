/*
 * presentSignIn sets up the sign-in SDK and opens the account chooser from a bare host activity.
 * The callback it passes stores the token or the error code. The helper returns the intent the
 * host started. The test checks that the package manager resolves that intent to
 * OAuthHandleRedirectActivity and then builds that activity with it. It expects the activity to
 * finish, the user to be signed in with an OK token, and the current user's zuid to match a system
 * property or its default.
 */
package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Sign-in comes back to the app through the redirect address the manifest routes to
 * OAuthHandleRedirectActivity, which hands it to the sign-in SDK.
 * The plain Application hosts these.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OAuthHandleRedirectActivityTest {

    /**
     * One-element arrays let the anonymous callback store results from inside itself. Each stays
     * null if its callback never runs.
     */
    private final IAMToken[] token = new IAMToken[1];
    private final IAMErrorCodes[] failure = new IAMErrorCodes[1];

    private Intent presentSignIn(IAMOAuth2SDK sdk) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init("client", "https://accounts.example", "docs://", "WorkDrive.files.ALL", false);
        sdk.presentAccountChooser(host, new IAMTokenCallback() {
            @Override
            protected void onTokenFetchInitiated() {
            }

            @Override
            protected void onTokenFetchComplete(IAMToken iamToken) {
                token[0] = iamToken;
            }

            @Override
            protected void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                failure[0] = iamErrorCodes;
            }
        });
        // getNextStartedActivity removes the intent it returns and gives null if the host started
        // nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void redirectSignsTheUserInAndFinishes() {
        // The SDK instance is obtained with a built activity that has not been set up.
        IAMOAuth2SDK sdk = IAMOAuth2SDK.getInstance(Robolectric.buildActivity(Activity.class).get());
        Intent redirect = presentSignIn(sdk);

        // Flags 0 leave the lookup to the manifest's filters. A null result would make the next
        // line throw and fail the test.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(redirect, 0);
        assertEquals(OAuthHandleRedirectActivity.class.getName(), handler.activityInfo.name);

        ActivityController<OAuthHandleRedirectActivity> controller =
                Robolectric.buildActivity(OAuthHandleRedirectActivity.class, redirect).setup();
        // isFinishing being true right after setup means the activity called finish while it was
        // being created, started or resumed.
        assertTrue(controller.get().isFinishing());
        assertTrue(sdk.isUserSignedIn());
        // If the completion callback never ran, token[0] is null and this line throws.
        assertNotNull(token[0].getToken());
        assertEquals(IAMErrorCodes.OK, token[0].getStatus());
        // The expected zuid is read from the system property workdrive.user.zuid and falls back to
        // "10000001" when it is unset.
        assertEquals(sdk.getCurrentUser().getZuid(), System.getProperty("workdrive.user.zuid", "10000001"));
    }
}
