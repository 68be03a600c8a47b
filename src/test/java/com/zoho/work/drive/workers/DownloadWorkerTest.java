package com.zoho.work.drive.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * B9: Download in the viewer's menu, confirmed in its dialog, runs DownloadUtils' work request
 * through DownloadWorker: the server's file lands in the device's download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    @Test
    public void aConfirmedDownloadLandsInTheDownloadFolder() throws Exception {
        Application app = AppHost.start();
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        String id = AppHost.upload("Minutes.txt", content);
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();
        // the file's details are in once its preview page is up
        AppHost.waitFor("the file's preview page", () -> viewer.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getArguments() != null && "Minutes.txt".equals(f.getArguments().getString("document_name")))
                ? true : null);

        shadowOf(viewer).clickMenuItem(R.id.action_download);
        AlertDialog confirm = AppHost.waitFor("the download dialog", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File landed = new File(StorageUtil.INSTANCE.getDownloadPath(), "Minutes.txt");
        AppHost.waitFor("the downloaded file", () -> landed.length() == content.length ? true : null);
        assertArrayEquals(content, Files.readAllBytes(landed.toPath()));
    }
}
