package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import localserver.LocalServer;

/**
 * A1: the launcher signed out opens onboarding; signing in comes back through the redirect to the
 * splash screen, which fetches the user, organisation, teams and licence from the server and stops
 * at the licence-expired dialog (the server refuses the licence).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void signingInFromOnboardingEndsAtTheLicenceExpiredDialog() throws Exception {
        Application app = SignedInUser.startSignedOut();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        Intent onBoarding = SignedInUser.waitFor("onboarding", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(OnBoardingActivity.class.getName(), onBoarding.getComponent().getClassName());

        OnBoardingActivity tour = Robolectric.buildActivity(OnBoardingActivity.class, onBoarding).setup().get();
        tour.findViewById(R.id.goto_login_screen_text).performClick();
        Intent signInPage = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(OAuthHandleRedirectActivity.class, signInPage).setup();
        Intent back = SignedInUser.waitFor("the splash screen again", () -> shadowOf(app).getNextStartedActivity());
        assertEquals(SplashScreenActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(IAMOAuth2SDK.getInstance(app).isUserSignedIn());

        Robolectric.buildActivity(SplashScreenActivity.class, back).setup();
        SignedInUser.waitFor("the licence-expired dialog", SignedInUser::licenceExpiredDialog);
        assertEquals(LocalServer.SEED_USER_ID, ZDocsUserPreference.instance.getUserZUID());
        assertEquals(LocalServer.ORG_ID, ZDocsUserPreference.instance.getOrganizationID());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
