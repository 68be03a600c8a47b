package com.zoho.work.drive.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Download in the viewer's menu, confirmed in its dialog, runs DownloadUtils' work request
 * through DownloadWorker: the server's file lands in the device's Downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    /** The bytes of the Downloads entry of that name, as the device's Downloads list shows it, or null. */
    private static byte[] downloaded(Application app, String name) throws Exception {
        try (Cursor c = app.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Downloads.DATA}, MediaStore.Downloads.DISPLAY_NAME + " = ?", new String[] {name}, null)) {
            return c != null && c.moveToFirst() ? Files.readAllBytes(new File(c.getString(0)).toPath()) : null;
        }
    }

    @Test
    public void aConfirmedDownloadLandsInTheDownloadFolder() throws Exception {
        Application app = SignedInUser.start();
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        String id = SignedInUser.upload("Minutes.txt", content);
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();
        // the file's details are in once its preview page is up
        SignedInUser.waitFor("the file's preview page", () -> viewer.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && "Minutes.txt".equals(f.getArguments().getString("document_name")))
                ? true : null);

        shadowOf(viewer).clickMenuItem(R.id.action_download);
        AlertDialog confirm = SignedInUser.waitFor("the download dialog", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        byte[] landed = SignedInUser.waitFor("the file in Downloads", () -> downloaded(app, "Minutes.txt"));
        assertArrayEquals(content, landed);
    }
}
