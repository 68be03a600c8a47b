package com.zoho.work.drive.activities;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A4: cellular data turned on in the settings and confirmed is stored; the privacy screen opens the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void confirmingCellularDataStoresTheChoiceAndPrivacyOpensThePolicy() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        Dialog licence = ShadowDialog.getLatestDialog();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertFalse(ZDocsUserPreference.instance.canEnableCellularData());

        settings.findViewById(R.id.enable_cellular_data_switch).performClick();
        Dialog confirm = SignedInUser.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != licence ? ShadowDialog.getLatestDialog() : null);
        confirm.findViewById(android.R.id.button1).performClick();
        SignedInUser.waitFor("cellular data allowed", () -> ZDocsUserPreference.instance.canEnableCellularData() ? true : null);

        settings.findViewById(R.id.z_analytics_settings_btn).performClick();
        SignedInUser.waitFor("the privacy screen", () -> settings.<View>findViewById(R.id.privacy_policy)).performClick();
        SignedInUser.waitFor("the privacy policy", () -> settings.findViewById(R.id.content_preview_toolbar_title) != null
                && settings.getString(R.string.app_settings_privacy_policy_text).contentEquals(((TextView) settings.findViewById(R.id.content_preview_toolbar_title)).getText()) ? true : null);
    }
}
