package com.zoho.work.drive.module.privatelist;

import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/**
 * When the server reports My Folders full (the user's quota used up), the create sheet's Upload
 * answers "storage full" and opens no file picker, so nothing is sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StorageFullUploadTest {

    @Test
    public void uploadIntoAFullMyFolderIsRefused() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        // as an admin's quota change reaches the server: 1 GB allowed, 1 GB used
        SignedInUser.put("users/" + LocalServer.SEED_USER_ID,
                "{\"allowed_myspace_storage\":1,\"storage_info\":{\"storage_used_in_bytes\":1073741824}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // opens on My Folders

        BaseActivity.isMyFolderUploadLimitReached = false;
        ShadowChoreographer.setPaused(true); // frames wait for the clock
        tap(SignedInUser.waitFor("the add button", () -> {
            View fab = main.findViewById(R.id.float_action_button);
            return fab != null && fab.isShown() ? fab : null;
        }));
        // the sheet opens when the button has shrunk; the storage check asks the server meanwhile, so the
        // clock creeps until the check has answered (on a device the shrink gives it the time)
        for (int i = 0; i < 400 && !BaseActivity.isMyFolderUploadLimitReached; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(50);
        }
        ShadowChoreographer.setPaused(false);
        Dialog sheet = SignedInUser.waitFor("the create sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.upload_layout) != null ? d : null;
        });
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the screen asked for on its own
        sheet.findViewById(R.id.upload_layout).performClick();

        SignedInUser.waitFor("the storage-full message", () ->
                main.getString(R.string.storage_limit_reached_title).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(SignedInUser.get("privatespace/" + LocalServer.PRIVATE_SPACE_ID + "/files").contains("\"type\":\"files\""));
    }
}
