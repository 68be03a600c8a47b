package com.zoho.work.drive.module.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.uploadpreview.HandleShortcutActivity;
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity;
import com.zoho.work.drive.workers.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

/**
 * B8: a file shared to the app (SEND with a file uri and the folder's share shortcut) goes through
 * HandleShortcutActivity to the upload preview; Upload there hands it to UploadWorker, and the
 * server then holds the file in that folder.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetUploadTest {

    @Test
    public void aSharedFileIsUploadedToTheFolder() throws Exception {
        Application app = AppHost.start();
        byte[] content = "shopping list".getBytes(StandardCharsets.UTF_8);
        File shared = new File(app.getCacheDir(), "List.txt");
        Files.write(shared.toPath(), content);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
                .putExtra(Intent.EXTRA_SHORTCUT_ID, LocalServer.PRIVATE_SPACE_ID);

        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, send).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(UploadPreviewActivity.class.getName(), next.getComponent().getClassName());
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, next).setup().get();
        AppHost.waitFor("the file in the upload list, loaded", () ->
                preview.getBinding().activityUploadPreviewRv.getAdapter().getItemCount() == 1
                        && preview.getBinding().activityUploadListLoadProgress.getVisibility() == android.view.View.GONE
                        ? true : null);

        shadowOf(preview).clickMenuItem(R.id.menu_upload);
        String id = AppHost.waitFor("the uploaded file on the server", () -> AppHost.fileOnServer("List.txt"));
        assertArrayEquals(content, AppHost.server.contentOf(id));
    }
}
