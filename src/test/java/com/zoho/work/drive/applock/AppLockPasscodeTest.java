/*
 * A listener records three of the lock's callbacks as strings. The lock is built with the app's
 * theme manager and starts with status 0. Onboarding from a host activity opens
 * PasscodeLockActivity, and the same PIN entered twice sets the passcode. Stopping the host and
 * raising the observer's flag makes the next activity start the lock screen in its place. A wrong
 * PIN there leaves the screen open with an attempts message, and the right one finishes it.
 */
package com.zoho.work.drive.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zoho.applock.AppLifeCycleObserver;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.PasscodeLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The lock set up with the app's theme manager stores a passcode, refuses a wrong one and unlocks with the right one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockPasscodeTest {

    /**
     * Only passcodeOn, successAttempt and maxAttemptsReached add entries, so the lists compared
     * below show just those three events, in the order they fired.
     */
    private final List<String> events = new ArrayList<>();

    private final AppLockListener listener = new AppLockListener() {
        @Override public void maxAttemptsReached(int attemptsCount) { events.add("max"); }
        @Override public void fingerprintOn() { }
        @Override public void fingerprintOff() { }
        @Override public void successAttempt(int attemptsLeftCount) { events.add("success"); }
        @Override public void durationStatus(int responseCode) { }
        @Override public void forgotPin(int attemptsLeftCount) { }
        @Override public void passcodeOn() { events.add("on"); }
        @Override public void passcodeOnboardOn() { }
        @Override public void passcodeOff() { }
        @Override public void passcodeChange() { }
    };

    /**
     * Both helpers rely on the lock screen's first content child being a ViewGroup with the PIN
     * field at index 1, the error text at 2 and the button at 3. Reordering that layout breaks
     * them.
     */
    private static void enter(Activity lockScreen, String pin) {
        ViewGroup root = (ViewGroup) ((ViewGroup) lockScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(pin);
        ((Button) root.getChildAt(3)).performClick();
    }

    private static String error(Activity lockScreen) {
        ViewGroup root = (ViewGroup) ((ViewGroup) lockScreen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(2)).getText().toString();
    }

    @Test
    public void passcodeSetThenWrongOneRefusedAndRightOneUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        AppLock lock = AppLock.getInstance(app, listener, new WdAppLockThemeManager(app), 0);
        // Status 0 before any passcode is set; after a passcode is set it reads 1.
        assertEquals(0, lock.getStatus());

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        lock.startAppLockActivityForOnboarding(host.get());
        // The onboarding call starts the set screen from the host; the intent is taken here and
        // built into an activity by hand.
        Intent setIntent = shadowOf(host.get()).getNextStartedActivity();
        ActivityController<PasscodeLockActivity> set = Robolectric.buildActivity(PasscodeLockActivity.class, setIntent).setup();
        Activity setScreen = set.get();
        // The same PIN goes in twice. Only after the second entry does the screen finish and the
        // status change.
        enter(setScreen, "2468");
        enter(setScreen, "2468");
        assertTrue(setScreen.isFinishing());
        assertEquals(1, lock.getStatus());
        assertEquals(List.of("on"), events);

        // Back from the background: the lock screen comes up over the app.
        set.pause().stop().destroy();
        // Pausing and stopping the host stands for the app going to the background.
        host.pause().stop();
        // With this static flag set, the activity built next starts the lock screen, which is what
        // a return from the background looks like here.
        AppLifeCycleObserver.toShowAppLock = true;
        ActivityController<Activity> back = Robolectric.buildActivity(Activity.class).setup();
        Intent unlockIntent = shadowOf(back.get()).getNextStartedActivity();
        assertEquals(PasscodeLockActivity.class.getName(), unlockIntent.getComponent().getClassName());
        Activity unlockScreen = Robolectric.buildActivity(PasscodeLockActivity.class, unlockIntent).setup().get();

        enter(unlockScreen, "1357");
        assertFalse(unlockScreen.isFinishing());
        // After one wrong PIN, four attempts remain and the screen stays open.
        assertEquals("Wrong PIN. 4 attempts remaining", error(unlockScreen));

        enter(unlockScreen, "2468");
        assertTrue(unlockScreen.isFinishing());
        // The unlock adds only "success"; no "max" entry appears because the attempts were not
        // used up.
        assertEquals(List.of("on", "success"), events);
    }
}
