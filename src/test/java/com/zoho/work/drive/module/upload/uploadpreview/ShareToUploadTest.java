/*
 * Exercises the entry paths into the upload preview and through to the server. Shared intents, a
 * folder shortcut's document picker and the camera shortcut each go to HandleShortcutActivity. The
 * test takes the activity it starts next and builds it as UploadPreviewActivity. Tapping Upload
 * queues work tagged internalUpload, which the tests run by hand. They then poll the server's
 * folder listing for the new names or bytes. The last test writes a ChunkUploadRequestBody into an
 * okio Buffer directly, with no server involved.
 */
package com.zoho.work.drive.module.upload.uploadpreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.upload.ChunkUploadRequestBody;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.workdrive.webservice.data.model.UploadData;
import com.zoho.workdrive.webservice.data.model.UploadSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;
import okio.Buffer;

/**
 * A file shared to the app's direct-share target for My Folder reaches the upload preview through
 * HandleShortcutActivity; Upload there hands it to UploadWorker, which sends it to the server. So do
 * several files shared at once, a file picked from a folder's app shortcut (into that folder) and a
 * photo taken from the camera shortcut. A file of 1 GiB or more goes up in chunks, each carrying only
 * its own bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToUploadTest {

    @Test
    public void aSharedFileIsUploadedByTheWorker() throws Exception {
        Application app = SignedInUser.start();
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        File shared = new File(app.getCacheDir(), "minutes.txt");
        Files.write(shared.toPath(), content);
        // EXTRA_SHORTCUT_ID set to the private space id picks the My Folder direct-share target.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
                .putExtra(Intent.EXTRA_SHORTCUT_ID, LocalServer.PRIVATE_SPACE_ID);
        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, send).setup().get();
        // HandleShortcutActivity must start the preview. Its intent is then used as-is to build
        // the preview.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(UploadPreviewActivity.class.getName(), next.getComponent().getClassName());

        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, next).setup().get();
        SignedInUser.waitFor("the shared file in the upload list", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1 ? true : null);
        shadowOf(preview).clickMenuItem(R.id.menu_upload);
        SignedInUser.waitFor("the upload work", () -> SignedInUser.runWork("internalUpload"));

        // Polls the private space's listing for "minutes.txt" and returns its server id.
        String id = SignedInUser.waitFor("the upload on the server", () -> {
            for (JsonElement f : JsonParser.parseString(SignedInUser.get("files/" + LocalServer.PRIVATE_SPACE_ID + "/files"))
                    .getAsJsonObject().getAsJsonArray("data")) {
                if ("minutes.txt".equals(f.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString())) {
                    return f.getAsJsonObject().get("id").getAsString();
                }
            }
            return null;
        });
        // The server must hold exactly the shared bytes.
        assertArrayEquals(content, SignedInUser.server.contentOf(id));
    }

    private static List<String> names(String folder) throws Exception {
        List<String> names = new ArrayList<>();
        // Reads each entry's attributes.name from the listing's data array.
        for (JsonElement f : JsonParser.parseString(SignedInUser.get("files/" + folder + "/files")).getAsJsonObject().getAsJsonArray("data")) {
            names.add(f.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString());
        }
        return names;
    }

    /** Uploads what the preview lists, then answers the names the server holds newly in the folder ("a;b;"). */
    private static String uploadedNames(Intent toPreview, String folder, int files) throws Exception {
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, toPreview).setup().get();
        SignedInUser.waitFor("the files in the upload list", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == files ? true : null);
        // Names are captured before Upload so only the new ones are counted.
        List<String> before = names(folder);
        shadowOf(preview).clickMenuItem(R.id.menu_upload);
        return SignedInUser.waitFor("the uploads on the server", () -> {
            // Runs any pending upload work before each look at the folder.
            SignedInUser.runWork("internalUpload");
            List<String> added = names(folder);
            // removeAll drops every name seen before. For example, before [x] and after [x, a.txt,
            // b.txt] gives "a.txt;b.txt;". A new file that reuses an existing name would not be
            // counted.
            added.removeAll(before);
            return added.size() == files ? String.join(";", added) + ";" : null;
        });
    }

    /** The upload preview that a SEND_MULTIPLE of the named files to My Folder's direct-share target opens. */
    private static Intent sharedTogether(Application app, String... names) throws Exception {
        ArrayList<Uri> streams = new ArrayList<>();
        for (String name : names) {
            File shared = new File(app.getCacheDir(), name);
            // Each file's content is its own name.
            Files.write(shared.toPath(), name.getBytes(StandardCharsets.UTF_8));
            streams.add(Uri.fromFile(shared));
        }
        // as the system hands a SEND_MULTIPLE on: the streams also as the intent's clip data
        ClipData clip = ClipData.newRawUri("", streams.get(0));
        // Needs at least two names; only the first two go into the clip data, while every stream
        // goes into EXTRA_STREAM.
        clip.addItem(new ClipData.Item(streams.get(1)));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams)
                .putExtra(Intent.EXTRA_SHORTCUT_ID, LocalServer.PRIVATE_SPACE_ID);
        send.setClipData(clip);
        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, send).setup().get();
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void twoFilesSharedTogetherAreBothUploaded() throws Exception {
        Application app = SignedInUser.start();
        String names = uploadedNames(sharedTogether(app, "a.txt", "b.txt"), LocalServer.PRIVATE_SPACE_ID, 2);
        assertTrue(names, names.contains("a.txt;") && names.contains("b.txt;"));
    }

    @Test
    public void theCancelIconDropsAFileFromTheUploadList() throws Exception {
        Application app = SignedInUser.start();
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, sharedTogether(app, "keep.txt", "drop.txt")).setup().get();
        RecyclerView list = preview.binding.activityUploadPreviewRv;
        // Taps the cancel icon on the drop.txt row.
        SignedInUser.waitFor("the drop.txt row", () -> row(list, "drop.txt")).findViewById(R.id.item_upload_cancel_iv).performClick();

        SignedInUser.waitFor("one file left in the upload list", () -> list.getAdapter().getItemCount() == 1 ? true : null);
        SignedInUser.waitFor("the keep.txt row", () -> row(list, "keep.txt"));
    }

    /**
     * Only attached child views are scanned. It returns null until the row is bound, so waitFor
     * retries.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_upload_file_name_tv);
            if (name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aFolderShortcutUploadsThePickedFileIntoItsFolder() throws Exception {
        Application app = SignedInUser.start();
        String folder = SignedInUser.create("files", "{\"name\":\"Reports\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        File picked = new File(app.getCacheDir(), "q3.txt");
        Files.write(picked.toPath(), "third quarter".getBytes(StandardCharsets.UTF_8));
        // An ACTION_VIEW carrying upload_parent_id is the folder shortcut.
        Intent shortcut = new Intent(Intent.ACTION_VIEW).putExtra("upload_parent_id", folder);
        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, shortcut).setup().get();
        // The shortcut must first ask for a document with ACTION_OPEN_DOCUMENT, for a result.
        ShadowActivity.IntentForResult picker = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Answers the picker with the written file's URI.
        shadowOf(entry).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals("q3.txt;", uploadedNames(shadowOf(entry).getNextStartedActivity(), folder, 1));
    }

    @Test
    public void theCameraShortcutUploadsThePhotoToMyFolders() throws Exception {
        SignedInUser.start();
        // The photo's target folder is read from the saved private space id.
        ZDocsPreference.instance.savePrivateSpaceID(LocalServer.PRIVATE_SPACE_ID);
        HandleShortcutActivity entry = Robolectric.buildActivity(HandleShortcutActivity.class, new Intent("camera")).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo where the request asked (EXTRA_OUTPUT) and answers no data
        Files.write(new File(camera.intent.getStringExtra("upload_file_uri")).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(entry).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String names = uploadedNames(shadowOf(entry).getNextStartedActivity(), LocalServer.PRIVATE_SPACE_ID, 1);
        // Only the name's form is checked: an "Image_" prefix and a ".jpg" extension.
        assertTrue(names, names.startsWith("Image_") && names.endsWith(".jpg;"));
    }

    @Test
    public void aChunkCarriesOnlyItsOwnBytes() throws Exception {
        Application app = SignedInUser.start();
        // The first 5000 bytes are 0 and the last 5000 are 1, so a byte from the wrong half shows
        // up in the comparison.
        byte[] content = new byte[10000];
        Arrays.fill(content, 5000, 10000, (byte) 1);
        File big = new File(app.getCacheDir(), "big.bin");
        Files.write(big.toPath(), content);
        UploadSession session = new UploadSession();
        session.setFileSize(content.length);
        Buffer sent = new Buffer();
        // Offsets 0 and 4999 mark the chunk; the expected 5000 bytes show the end offset is
        // inclusive.
        new ChunkUploadRequestBody(app, Uri.fromFile(big), "application/octet-stream", new UploadData(), session, 0, 4999,
                (percentage, fileName, uploadData) -> { }).writeTo(sent);
        // The chunk must be exactly bytes 0 to 4999: any extra length or any byte valued 1 fails
        // the test.
        assertArrayEquals(Arrays.copyOf(content, 5000), sent.readByteArray());
    }
}
