/*
 * Each test starts the app behind the licence check, keeps whichever dialog is latest at that
 * moment, and builds AppSettingsActivity. Any dialog opened later is told apart from that first
 * one by identity. Steps that finish later are awaited with SignedInUser.waitFor, given a lambda
 * that yields null until the expected state appears. The first test confirms the cellular-data
 * switch and opens the privacy policy. The second picks the fourth theme entry and checks the
 * window background of the recreated screen.
 */
package com.zoho.work.drive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zoho.work.drive.R;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cellular data turned on in the settings and confirmed is stored; the privacy screen opens the privacy policy;
 * a theme picked in the settings recreates the screen in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @Test
    public void confirmingCellularDataStoresTheChoiceAndPrivacyOpensThePolicy() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        // Kept so the waits below accept a dialog only once getLatestDialog returns a different
        // object from this one.
        Dialog licence = ShadowDialog.getLatestDialog();
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // Starting from off is what lets the later wait prove that confirming the dialog stored
        // the change.
        assertFalse(ZDocsUserPreference.instance.canEnableCellularData());

        settings.findViewById(R.id.enable_cellular_data_switch).performClick();
        Dialog confirm = SignedInUser.waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != licence ? ShadowDialog.getLatestDialog() : null);
        // android.R.id.button1 is the dialog's positive button.
        confirm.findViewById(android.R.id.button1).performClick();
        // Mapping false to null makes the lambda give a value only once the stored preference
        // reads true.
        SignedInUser.waitFor("cellular data allowed", () -> ZDocsUserPreference.instance.canEnableCellularData() ? true : null);

        settings.findViewById(R.id.z_analytics_settings_btn).performClick();
        // The privacy_policy view is looked up until it exists, that is until the privacy screen
        // is showing, and only then clicked.
        SignedInUser.waitFor("the privacy screen", () -> settings.<View>findViewById(R.id.privacy_policy)).performClick();
        // The null check guards the cast and the getText call. contentEquals compares the title's
        // text with the string resource whatever CharSequence type the title holds.
        SignedInUser.waitFor("the privacy policy", () -> settings.findViewById(R.id.content_preview_toolbar_title) != null
                && settings.getString(R.string.app_settings_privacy_policy_text).contentEquals(((TextView) settings.findViewById(R.id.content_preview_toolbar_title)).getText()) ? true : null);
    }

    @Test
    public void pickingAThemeRecreatesTheScreenInIt() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        Dialog licence = ShadowDialog.getLatestDialog();
        // The controller is kept because the wait below tells the recreated screen apart by
        // controller.get() returning an object other than settings.
        ActivityController<AppSettingsActivity> controller = Robolectric.buildActivity(AppSettingsActivity.class).setup();
        AppSettingsActivity settings = controller.get();

        settings.findViewById(R.id.change_theme).performClick();
        AlertDialog choose = (AlertDialog) SignedInUser.waitFor("the theme list", () -> ShadowDialog.getLatestDialog() != licence ? ShadowDialog.getLatestDialog() : null);
        ListView list = choose.getListView();
        // Position 3, the fourth entry, must be labelled Night before it is clicked.
        assertEquals("Night", list.getAdapter().getItem(3).toString());
        // The row's view, position and id are passed together, as a tap on that row would deliver
        // them.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, list.getItemIdAtPosition(3));

        AppSettingsActivity recreated = SignedInUser.waitFor("the recreated screen", () -> controller.get() != settings ? controller.get() : null);
        TypedValue background = new TypedValue();
        // With resolveRefs true, references are followed, so background.data holds the final
        // colour value compared below.
        recreated.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(ContextCompat.getColor(recreated, R.color.theme_night_default_background), background.data);
    }
}
