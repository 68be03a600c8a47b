/*
 * Runs two scanner flows under Robolectric. The first starts CameraViewActivity with a signed-in
 * user, then clicks capture, Next, Save and the dialog's positive button. Between those steps it
 * polls with SignedInUser.waitFor, because each screen change only lands once the main looper has
 * run. It then checks the intent that was started and replays it into UploadPreviewActivity. The
 * second answers ZScannerActivity's gallery request with a result and inspects the broadcasts the
 * application sent.
 */
package com.zoho.work.drive.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zoho.scanner.activity.ZScannerActivity;
import com.zoho.scanner.zocr.RecognitionIntent;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

/**
 * A page taken with the camera (the scanner stand-in hands a white page), then Next and Save on the
 * preview page, is saved as a PDF and handed to the upload preview for the folder the scan was
 * started from; the upload list holds it. An image picked from the gallery on the scanner SDK's camera
 * screen is sent on for recognition.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanToUploadTest {

    @Test
    public void aScannedPageReachesTheUploadPreviewAsPdf() throws Exception {
        Application app = SignedInUser.start();
        // Both extras carry the same private-space id, and the later assertion expects
        // upload_parent_id to come through unchanged on the upload intent.
        Intent scan = new Intent(app, CameraViewActivity.class)
                .putExtra("upload_parent_id", LocalServer.PRIVATE_SPACE_ID)
                .putExtra("upload_team_folder_id", LocalServer.PRIVATE_SPACE_ID);
        ActivityController<CameraViewActivity> controller = Robolectric.buildActivity(CameraViewActivity.class, scan).setup();
        CameraViewActivity camera = controller.get();

        camera.findViewById(R.id.capture_btn).performClick();
        View next = camera.findViewById(R.id.next_page_button);
        // waitFor stops only on a non-null answer, so the visibility check maps false to null. It
        // keeps idling the main looper until the button shows, and fails after 20 s.
        SignedInUser.waitFor("the Next button", () -> next.getVisibility() == View.VISIBLE ? true : null);
        next.performClick();
        View save = SignedInUser.waitFor("the preview page", () -> camera.findViewById(R.id.save_btn));
        save.performClick();
        // While no dialog has been shown, getLatestDialog answers null and the cast passes it
        // through, so polling goes on. A dialog that is not an AppCompat AlertDialog makes the
        // cast throw.
        AlertDialog confirm = SignedInUser.waitFor("the save dialog", () -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // getNextStartedActivity answers null until the save has started the next screen, which is
        // what waitFor polls for.
        Intent upload = SignedInUser.waitFor("the upload preview", () -> shadowOf(camera).getNextStartedActivity());
        assertEquals(UploadPreviewActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(LocalServer.PRIVATE_SPACE_ID, upload.getStringExtra("upload_parent_id"));
        File pdf = new File(upload.getData().getPath());
        // Only the first four bytes are compared, the PDF header. Arrays.copyOf pads a shorter
        // file with zeros, so an empty file fails the assertion instead of throwing.
        assertArrayEquals("%PDF".getBytes(), Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4));

        // The intent built by the camera screen is replayed into a real UploadPreviewActivity,
        // whose list adapter must end up holding exactly one item.
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, upload).setup().get();
        SignedInUser.waitFor("the scan in the upload list", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1 ? true : null);
    }

    @Test
    public void anImagePickedFromTheGalleryIsSentForRecognition() {
        ZScannerActivity scanner = Robolectric.buildActivity(ZScannerActivity.class).setup().get();
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        // The shadowed resolver answers this cursor for the picked URI. Every column lookup gives
        // index 0 and getString always gives the same path, so whichever column the scanner asks
        // for, it reads that path.
        shadowOf(scanner.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }

            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int columnIndex) {
                return "/sdcard/DCIM/card.jpg";
            }

            @Override
            public void close() {
            }
        });
        // openGallery is given a null view and starts the picker. receiveResult then answers that
        // started intent with RESULT_OK and the picked URI, as the system would after a choice.
        scanner.openGallery(null);
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));

        // Exactly one broadcast is expected: its action names the card-scan receiver, and its
        // image-path extra is the path the cursor returned.
        List<Intent> sent = shadowOf(scanner.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.zoho.scanner.card.receiver.ZCardScanReceiver", sent.get(0).getAction());
        assertEquals("/sdcard/DCIM/card.jpg", sent.get(0).getStringExtra(RecognitionIntent.EXTRA_IMAGE_PATH));
    }
}
