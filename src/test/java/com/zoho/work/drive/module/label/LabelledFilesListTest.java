package com.zoho.work.drive.module.label;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertNull;

import androidx.core.view.GravityCompat;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/** B3: the Labels list, opened from the main screen's drawer, shows the file labelled on the server, and only it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LabelledFilesListTest {

    @Test
    public void theLabelledListShowsTheLabelledFile() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String label = SignedInUser.create("labels", "{\"name\":\"Urgent\",\"color\":\"1E88E5\"}");
        String contract = SignedInUser.upload("contract.txt", "terms".getBytes(StandardCharsets.UTF_8));
        SignedInUser.upload("notes.txt", "notes".getBytes(StandardCharsets.UTF_8));
        // the server's own call that labels a file
        SignedInUser.request("POST", "labels/" + label + "/relationships/files",
                ("{\"data\":[{\"type\":\"files\",\"id\":\"" + contract + "\"}]}").getBytes(StandardCharsets.UTF_8));
        // as after a first sign-in: the main screen clears the flag when its first server calls have answered and it has built the drawer again
        ZDocsPreference.instance.setIsInitialLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInUser.waitFor("the first server calls", () -> ZDocsPreference.instance.getIsInitialLogin() ? null : true);

        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        tap(SignedInUser.waitFor("the drawer's Labels", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.labels))));

        SignedInUser.waitFor("the Labels list", () -> main.findViewById(R.id.filter_header_text) != null && main.findViewById(R.id.filter_header_text).isShown() ? true : null);
        SignedInUser.waitFor("the contract row in the Labels list", () -> shown(main.findViewById(R.id.main_fragment), "contract.txt"));
        assertNull(shown(main.findViewById(R.id.main_fragment), "notes.txt"));
    }
}
