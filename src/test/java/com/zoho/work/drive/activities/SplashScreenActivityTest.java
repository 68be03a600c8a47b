package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import localserver.LocalServer;

/**
 * The launcher signed out opens onboarding; signing in comes back through the redirect to the
 * splash screen, which fetches the user, organisation, teams and licence from the server and stops
 * at the licence-expired dialog (the server refuses the licence).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h760dp")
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
        // Page 1 shows Skip, not Sign in, as every page but the last does.
        assertTrue(tour.findViewById(R.id.skip_on_boarding_text).isShown());
        assertFalse(tour.findViewById(R.id.goto_login_screen_text).isShown());
        // Once the tour's animation reaches the first page, a finger's swipe through the window turns to page 2:
        // the page shows no drag figures under the pager and the dots stay where they were.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int[] dotsBefore = new int[2];
        dots.getLocationInWindow(dotsBefore);
        ViewPager pager = tour.findViewById(R.id.viewPager);
        swipe(pager);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tour.findViewById(R.id.on_boarding_content_text).isShown());
        int[] dotsAfter = new int[2];
        dots.getLocationInWindow(dotsAfter);
        assertEquals(dotsBefore[1], dotsAfter[1]);
        // On the last page Sign in replaces Skip, and the dots still stay where they were.
        for (int page = 2; page < 5; page++) {
            swipe(pager);
        }
        assertEquals(4, pager.getCurrentItem());
        assertFalse(tour.findViewById(R.id.skip_on_boarding_text).isShown());
        dots.getLocationInWindow(dotsAfter);
        assertEquals(dotsBefore[1], dotsAfter[1]);
        View signIn = tour.findViewById(R.id.goto_login_screen_text);
        assertTrue(signIn.isShown());
        signIn.performClick();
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

    /**
     * A finger's leftward swipe across the view, handed to its window as the screen does, then half a second of
     * frames: the clock moves on and the window is drawn, so the pager settles on its page as on a device.
     */
    private static void swipe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = at[0] + view.getWidth() * (0.8f - 0.15f * step);
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, action, x, y, 0));
        }
        View window = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    private static int shown(TextView dot) {
        int color = ColorUtils.setAlphaComponent(dot.getCurrentTextColor(), Math.round(dot.getAlpha() * 255));
        return ColorUtils.compositeColors(color, Color.WHITE);
    }
}
