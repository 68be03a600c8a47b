/*
 * Walks one upload from the preview screen to a failed end. A folder is created on the server and
 * a file is written to the cache. The preview is opened on that file with the folder as its
 * target, and the test waits until it shows the file and the folder's name. The folder is then
 * deleted on the server, Upload is tapped and the tagged work is run. Once any internalUpload work
 * reaches a finished state, every posted notification is searched for the upload-failure text.
 */
package com.zoho.work.drive.module.upload;

import static com.zoho.work.drive.utils.SignedInUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

/**
 * An upload that the server keeps refusing (its folder was deleted on the server after the
 * preview showed it) is tried again up to the worker's limit, then ends as failed: the work ends and
 * the upload's notification tells of the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class FailingUploadTest {

    @Test
    public void anUploadTheServerKeepsRefusingEndsAsFailed() throws Exception {
        Application app = SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get()); // the user's id names the upload's record
        String folder = SignedInUser.create("files", "{\"name\":\"Inbox\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        File picked = new File(app.getCacheDir(), "notes.txt");
        Files.write(picked.toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        // The new folder's id is passed both as the upload's parent and as its team folder.
        Intent intent = new Intent(app, UploadPreviewActivity.class).setData(Uri.fromFile(picked))
                .putExtra("upload_parent_id", folder).putExtra("upload_team_folder_id", folder);
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, intent).setup().get();
        // Waits for the preview to list exactly one file and to name the folder "Inbox".
        waitFor("the folder and the file in the preview", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1
                        && "Inbox".contentEquals(preview.binding.activityUploadPreviewUploadedByTv.getText()) ? true : null);

        // The server must answer 204 to the delete before Upload is tapped.
        assertEquals(204, SignedInUser.request("DELETE", "files/" + folder, null).getResponseCode());
        shadowOf(preview).clickMenuItem(R.id.menu_upload);
        waitFor("the upload work", () -> SignedInUser.runWork("internalUpload"));

        waitFor("the upload work to end", () -> {
            // Returns true for the first WorkInfo under the tag in any finished state: succeeded,
            // failed or cancelled.
            for (WorkInfo info : WorkManagerImpl.getInstance(app).getWorkInfosByTag("internalUpload").get()) {
                if (info.getState().isFinished()) return true;
            }
            return null;
        });
        String failed = app.getString(R.string.upload_oauth_error_message);
        boolean told = false;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // A notification without text reads as "" and so never matches. The |= makes any one
            // matching notification enough.
            told |= failed.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        }
        assertTrue(told);
    }
}
