package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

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
        // The first page's dot is the current one: it shows on the white page and differs from the others.
        ViewGroup dots = tour.findViewById(R.id.bullet_parent_layout);
        int current = shown((TextView) dots.getChildAt(0));
        assertTrue(ColorUtils.calculateContrast(current, Color.WHITE) >= 3);
        assertNotEquals(shown((TextView) dots.getChildAt(1)), current);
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

    private static int shown(TextView dot) {
        int color = ColorUtils.setAlphaComponent(dot.getCurrentTextColor(), Math.round(dot.getAlpha() * 255));
        return ColorUtils.compositeColors(color, Color.WHITE);
    }
}
