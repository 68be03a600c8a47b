package com.zoho.work.drive.module.externalshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * C3: a password-protected link to a shared folder asks for the password, refuses a wrong one, then
 * lists the folder; a link to a single file without password opens the file in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalShareActivityTest {

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aPasswordLinkRefusesAWrongPasswordAndOpensItsFolderWithTheRightOne() throws Exception {
        SignedInUser.start();
        String folder = SignedInUser.create("files", "{\"name\":\"Shared Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.create("files", "{\"name\":\"Floor Drafts\",\"parent_id\":\"" + folder + "\"}");
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + folder + "\",\"link_name\":\"plans\",\"password\":\"open-sesame\"}");

        ExternalShareActivity screen = Robolectric.buildActivity(ExternalShareActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://workdrive.zohoexternal.com/external/" + link))).setup().get();
        Dialog prompt = SignedInUser.waitFor("the password prompt", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.external_share_get_password) != null ? d : null;
        });
        EditText password = ((TextInputLayout) prompt.findViewById(R.id.external_share_get_password)).getEditText();
        password.setText("open-sesame!");
        prompt.findViewById(R.id.button_external_view).performClick();
        SignedInUser.waitFor("the wrong password told", () ->
                screen.getString(R.string.wrong_password).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(prompt.isShowing());
        assertFalse(shows(screen.getWindow().getDecorView(), "Floor Drafts"));

        password.setText("open-sesame");
        prompt.findViewById(R.id.button_external_view).performClick();

        SignedInUser.waitFor("the folder's row", () -> shows(screen.getWindow().getDecorView(), "Floor Drafts") ? true : null);
    }

    @Test
    public void aLinkToAFileWithoutPasswordOpensTheFileInTheViewer() throws Exception {
        SignedInUser.start();
        String file = SignedInUser.upload("Floor Plan.txt", "ground floor".getBytes(StandardCharsets.UTF_8));
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + file + "\",\"link_name\":\"plan\"}");

        ExternalShareActivity screen = Robolectric.buildActivity(ExternalShareActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://workdrive.zohoexternal.com/external/" + link))).setup().get();
        Intent viewer = SignedInUser.waitFor("the viewer", () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(file, viewer.getStringExtra("resourceId"));
        assertTrue(screen.isFinishing());
    }
}
