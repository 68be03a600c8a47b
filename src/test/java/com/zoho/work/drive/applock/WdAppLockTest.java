package com.zoho.work.drive.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zoho.applock.PasscodeLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app lock in the running app: WorkDriveApplication starts WdAppLock; a passcode set from the settings
 * (WdAppLock.launchSettings) locks the app, so an activity brought back from the background asks
 * for it.
 * The lock is built once per process, as in the app: this class runs in its own sandbox (a
 * configuration of its own), so an Application of an earlier test holds no lock of its.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zoho.work.drive.applock")
public class WdAppLockTest {

    private static void enter(Activity lockScreen, String pin) {
        ViewGroup root = (ViewGroup) ((ViewGroup) lockScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(pin);
        root.getChildAt(3).performClick();
    }

    @Test
    public void passcodeSetInSettingsIsAskedForWhenTheAppComesBack() {
        ActivityController<Activity> settings = Robolectric.buildActivity(Activity.class).setup();
        WdAppLock.INSTANCE.launchSettings(settings.get());
        Intent set = shadowOf(settings.get()).getNextStartedActivity();
        ActivityController<PasscodeLockActivity> setScreen = Robolectric.buildActivity(PasscodeLockActivity.class, set).setup();
        enter(setScreen.get(), "2468");
        enter(setScreen.get(), "2468");
        assertTrue(WdAppLock.INSTANCE.isEnabled());
        setScreen.pause().stop().destroy();
        settings.pause().stop();

        Activity back = Robolectric.buildActivity(Activity.class).setup().get();
        Intent unlock = shadowOf(back).getNextStartedActivity();
        assertEquals(PasscodeLockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(PasscodeLockActivity.MODE_UNLOCK, unlock.getIntExtra(PasscodeLockActivity.MODE, -1));
    }
}
