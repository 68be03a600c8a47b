/*
 * Signs in against the local server, creates a folder named Inbox in the private space and opens
 * UploadPreviewActivity on a small cached text file with that folder as parent. Once the preview
 * lists the file and shows the folder name, it clicks the upload menu item and polls the
 * ShortcutManager's dynamic shortcuts for one whose id is the folder id. Launching
 * HandleShortcutActivity with that shortcut's intent must then start a document picker for a
 * result, carrying the folder id as upload_parent_id.
 */
package com.zoho.work.drive.services;

import static com.zoho.work.drive.utils.SignedInUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.uploadpreview.HandleShortcutActivity;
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
 * The folder a file was uploaded to becomes one of the app's direct-share shortcuts, named after
 * it; the shortcut opens the file picker for an upload into that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingShortcutsTest {

    @Test
    public void theFolderUploadedToBecomesAShortcutThatUploadsIntoIt() throws Exception {
        Application app = SignedInUser.start();
        // Runs a second sign-in after start() and stores the server's current user in the
        // preferences, as the splash screen would.
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        // create posts a JSON:API document and answers the new resource's id. That id then serves
        // as the upload parent, the team folder extra and the expected shortcut id.
        String folder = SignedInUser.create("files", "{\"name\":\"Inbox\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        File picked = new File(app.getCacheDir(), "notes.txt");
        Files.write(picked.toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, UploadPreviewActivity.class).setData(Uri.fromFile(picked))
                .putExtra("upload_parent_id", folder).putExtra("upload_team_folder_id", folder);
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, intent).setup().get();
        // Both conditions must hold in the same poll: one item in the list, and the uploaded-by
        // text reading Inbox, meaning the folder's name has been fetched.
        waitFor("the folder and the file in the preview", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1
                        && "Inbox".contentEquals(preview.binding.activityUploadPreviewUploadedByTv.getText()) ? true : null);

        shadowOf(preview).clickMenuItem(R.id.menu_upload);

        // The shortcut is matched by an id equal to the folder id rather than by its label; the
        // label is checked afterwards.
        ShortcutInfo shortcut = waitFor("the folder's shortcut", () -> app.getSystemService(ShortcutManager.class).getDynamicShortcuts()
                .stream().filter(s -> s.getId().equals(folder)).findFirst().orElse(null));
        assertEquals("Inbox", shortcut.getShortLabel().toString());
        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, shortcut.getIntent()).setup().get();
        // getNextStartedActivityForResult answers only activities started for a result, so the
        // shortcut's entry screen must start the picker that way.
        Intent picker = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals(folder, picker.getStringExtra("upload_parent_id"));
    }
}
