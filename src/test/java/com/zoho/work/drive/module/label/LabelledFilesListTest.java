package com.zoho.work.drive.module.label;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;

import androidx.core.view.GravityCompat;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** The Labels list, opened from the main screen's drawer, shows the files labelled on the server; a label picked in its filter leaves that label's file alone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LabelledFilesListTest {

    @Test
    public void theLabelledListShowsTheLabelledFile() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String label = SignedInUser.create("labels", "{\"name\":\"Urgent\",\"color\":\"1E88E5\"}");
        String later = SignedInUser.create("labels", "{\"name\":\"Later\",\"color\":\"43A047\"}");
        String contract = SignedInUser.upload("contract.txt", "terms".getBytes(StandardCharsets.UTF_8));
        String notes = SignedInUser.upload("notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        SignedInUser.upload("draft.txt", "draft".getBytes(StandardCharsets.UTF_8));
        // the server's own call that labels a file
        SignedInUser.request("POST", "labels/" + label + "/relationships/files",
                ("{\"data\":[{\"type\":\"files\",\"id\":\"" + contract + "\"}]}").getBytes(StandardCharsets.UTF_8));
        SignedInUser.request("POST", "labels/" + later + "/relationships/files",
                ("{\"data\":[{\"type\":\"files\",\"id\":\"" + notes + "\"}]}").getBytes(StandardCharsets.UTF_8));
        MainActivity main = SignedInUser.startMainAsAfterFirstSignIn();

        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        tap(SignedInUser.waitFor("the drawer's Labels", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.labels))));

        SignedInUser.waitFor("the Labels list", () -> main.findViewById(R.id.filter_header_text) != null && main.findViewById(R.id.filter_header_text).isShown() ? true : null);
        // My Folders' list may still stand while the Labels list loads: wait for the labelled files shown without the draft
        SignedInUser.waitFor("the Labels list holding the labelled files", () -> shown(main.findViewById(R.id.main_fragment), "draft.txt") == null
                && shown(main.findViewById(R.id.main_fragment), "notes.txt") != null ? shown(main.findViewById(R.id.main_fragment), "contract.txt") : null);

        // the filter's header opens the labels to pick from
        tap(main.findViewById(R.id.filter_header));
        tap(SignedInUser.waitFor("Urgent among the labels", () -> ShadowDialog.getLatestDialog() == null ? null
                : shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Urgent")));
        SignedInUser.waitFor("the contract alone under Urgent", () -> shown(main.findViewById(R.id.main_fragment), "notes.txt") == null
                ? shown(main.findViewById(R.id.main_fragment), "contract.txt") : null);
    }
}
