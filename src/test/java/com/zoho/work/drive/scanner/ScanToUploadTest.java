package com.zoho.work.drive.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import localserver.LocalServer;

/**
 * A page taken with the camera (the scanner stand-in hands a white page), then Next and Save on the
 * preview page, is saved as a PDF and handed to the upload preview for the folder the scan was
 * started from; the upload list holds it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanToUploadTest {

    @Test
    public void aScannedPageReachesTheUploadPreviewAsPdf() throws Exception {
        Application app = SignedInUser.start();
        Intent scan = new Intent(app, CameraViewActivity.class)
                .putExtra("upload_parent_id", LocalServer.PRIVATE_SPACE_ID)
                .putExtra("upload_team_folder_id", LocalServer.PRIVATE_SPACE_ID);
        ActivityController<CameraViewActivity> controller = Robolectric.buildActivity(CameraViewActivity.class, scan).setup();
        CameraViewActivity camera = controller.get();

        camera.findViewById(R.id.capture_btn).performClick();
        View next = camera.findViewById(R.id.next_page_button);
        SignedInUser.waitFor("the Next button", () -> next.getVisibility() == View.VISIBLE ? true : null);
        next.performClick();
        View save = SignedInUser.waitFor("the preview page", () -> camera.findViewById(R.id.save_btn));
        save.performClick();
        AlertDialog confirm = SignedInUser.waitFor("the save dialog", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent upload = SignedInUser.waitFor("the upload preview", () -> shadowOf(camera).getNextStartedActivity());
        assertEquals(UploadPreviewActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(LocalServer.PRIVATE_SPACE_ID, upload.getStringExtra("upload_parent_id"));
        File pdf = new File(upload.getData().getPath());
        assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4));

        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, upload).setup().get();
        SignedInUser.waitFor("the scan in the upload list", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1 ? true : null);
    }
}
