package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.zoho.work.drive.R;
import com.zoho.work.drive.fragments.PrivacySettingsFragment;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A4: the drawer's settings button opens the settings; turning on cellular data and confirming
 * stores the preference; the privacy row opens the privacy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void settingsFromTheDrawerStoreTheCellularDataChoice() throws Exception {
        Application app = SignedInUser.startBehindLicenceCheck();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        main.findViewById(R.id.settings_btn).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppSettingsActivity.class.getName(), opened.getComponent().getClassName());

        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, opened).setup().get();
        assertFalse(ZDocsUserPreference.instance.canEnableCellularData());
        settings.findViewById(R.id.enable_cellular_data_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(ZDocsUserPreference.instance.canEnableCellularData());

        settings.findViewById(R.id.z_analytics_settings_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacySettingsFragment privacy = (PrivacySettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(app.getString(R.string.privacy), ((Toolbar) privacy.requireView().findViewById(R.id.privacy_settings_tool_bar)).getTitle());
    }
}
