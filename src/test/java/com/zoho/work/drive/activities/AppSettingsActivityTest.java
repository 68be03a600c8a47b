package com.zoho.work.drive.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A4: turning on cellular data in the settings and confirming stores the choice. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void confirmingCellularDataStoresTheChoice() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        Dialog licence = ShadowDialog.getLatestDialog();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertFalse(ZDocsUserPreference.instance.canEnableCellularData());

        settings.findViewById(R.id.enable_cellular_data_switch).performClick();
        Dialog confirm = SignedInUser.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != licence ? ShadowDialog.getLatestDialog() : null);
        System.err.println("EXPLORE dialog " + confirm + " shown=" + confirm.isShowing() + " b1=" + confirm.findViewById(android.R.id.button1));
        confirm.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.err.println("EXPLORE pref " + ZDocsUserPreference.instance.canEnableCellularData());

        SignedInUser.waitFor("cellular data allowed", () -> ZDocsUserPreference.instance.canEnableCellularData() ? true : null);
    }
}
