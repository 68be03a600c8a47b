package com.zoho.work.drive.module.upload.uploadpreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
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
 * B8: a file shared to the app's direct-share target for My Folder reaches the upload preview through
 * HandleShortcutActivity; Upload there hands it to UploadWorker, which sends it to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToUploadTest {

    @Test
    public void aSharedFileIsUploadedByTheWorker() throws Exception {
        Application app = SignedInUser.start();
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        File shared = new File(app.getCacheDir(), "minutes.txt");
        Files.write(shared.toPath(), content);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
                .putExtra(Intent.EXTRA_SHORTCUT_ID, LocalServer.PRIVATE_SPACE_ID);
        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, send).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(UploadPreviewActivity.class.getName(), next.getComponent().getClassName());

        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, next).setup().get();
        SignedInUser.waitFor("the shared file in the upload list", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1 ? true : null);
        shadowOf(preview).clickMenuItem(R.id.menu_upload);
        SignedInUser.waitFor("the upload work", () -> SignedInUser.runWork("internalUpload"));

        String id = SignedInUser.waitFor("the upload on the server", () -> {
            for (JsonElement f : JsonParser.parseString(SignedInUser.get("files/" + LocalServer.PRIVATE_SPACE_ID + "/files"))
                    .getAsJsonObject().getAsJsonArray("data")) {
                if ("minutes.txt".equals(f.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString())) {
                    return f.getAsJsonObject().get("id").getAsString();
                }
            }
            return null;
        });
        assertArrayEquals(content, SignedInUser.server.contentOf(id));
    }
}
