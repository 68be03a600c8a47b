/*
 * Starts signed in behind the licence check, taps logout in the settings and confirms it with the
 * latest dialog's positive button. It then waits for the app to start something, and checks that
 * the sign-in SDK and the stored user and organisation ids are cleared. Finally it hands the
 * started intent to SplashScreenActivity and expects that screen to start onboarding.
 */
package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Signing out from the settings clears the user's data and the start goes back to onboarding. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signingOutClearsTheUserAndReturnsToOnboarding() throws Exception {
        Application app = SignedInUser.startBehindLicenceCheck();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        // Each getNextStartedActivity call removes the intent it returns, so the second wait below
        // sees only what the splash screen starts.
        Intent next = SignedInUser.waitFor("the start again", () -> shadowOf(app).getNextStartedActivity());
        assertFalse(IAMOAuth2SDK.getInstance(app).isUserSignedIn());
        // Both stored ids reading null is how the test shows the user's data was cleared.
        assertNull(ZDocsUserPreference.instance.getUserZUID());
        assertNull(ZDocsUserPreference.instance.getOrganizationID());
        Robolectric.buildActivity(SplashScreenActivity.class, next).setup();
        Intent onBoarding = SignedInUser.waitFor("onboarding", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());
    }
}
