/*
 * Drives the main screen's create sheet and the upload path around it against the local server.
 * openSheet starts the main screen behind the licence check, taps the add button and waits for the
 * sheet. It then drains the activities the screen started on its own, so later started-activity
 * checks see only what the test caused. Each of the two sheet tests then checks its result on the
 * server through inMyFolders. The two picker tests skip the sheet: they call ZDocsUploads directly
 * from a bare activity and follow the picker intents that UploadDummyActivity starts for its
 * result.
 */
package com.zoho.work.drive.bottomsheets.fab;

import static com.zoho.work.drive.utils.SignedInUser.tap;
import static com.zoho.work.drive.utils.SignedInUser.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.UploadDummyActivity;
import com.zoho.work.drive.api.ZDocsUploads;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.work.drive.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.LocalServer;

/**
 * The create sheet behind the main screen's add button (My Folders): a new folder is created on
 * the server, and a voice recording goes through the upload preview and the upload worker to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FabBottomSheetTest {

    /**
     * Set by openSheet, so it is only valid in tests that call openSheet first. The voice test
     * reads it for the started-activity shadow and the permission grant.
     */
    private MainActivity main;

    @Test
    public void aNewFolderFromTheSheetIsCreatedOnTheServer() throws Exception {
        openSheet().findViewById(R.id.folder_layout).performClick();
        // Accepts only a showing AlertDialog that holds the name field, so a dialog shown earlier,
        // such as the sheet itself, is not taken for the name dialog.
        AlertDialog ask = waitFor("the folder name dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && d.findViewById(R.id.dialog_edittext) != null ? (AlertDialog) d : null;
        });
        ((EditText) ask.findViewById(R.id.dialog_edittext)).setText("Reports");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JsonObject folder = waitFor("the folder on the server", () -> inMyFolders("Reports"));
        assertTrue(folder.getAsJsonObject("attributes").get("is_folder").getAsBoolean());
    }

    @Test
    public void aVoiceRecordingIsUploaded() throws Exception {
        Dialog sheet = openSheet();
        // Granted before the tap, so the recorder dialog opens without a runtime permission
        // request getting in the way.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); // the user allows the microphone
        sheet.findViewById(R.id.voice_recorder_layout).performClick();
        Dialog recorder = waitFor("the recording dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.button_start_recording) != null ? d : null;
        });
        recorder.findViewById(R.id.button_start_recording).performClick();
        // Waits for exactly one file in the Recordings folder under the app's storage path. A
        // second file, or none yet, makes the supplier answer null, so the recording is never
        // confused with an older one.
        File recording = waitFor("the recording's file", () -> {
            File[] made = new File(StorageUtil.INSTANCE.getWorkDriveStoragePath(), "Recordings").listFiles();
            return made != null && made.length == 1 ? made[0] : null;
        });
        // what the microphone gives the recorder, which writes it to its file (the host's recorder writes nothing)
        byte[] audio = "a second of recorded sound".getBytes(StandardCharsets.UTF_8);
        // Written into the recorder's own file before stop, so those bytes are what the upload
        // later sends and the server must return.
        Files.write(recording.toPath(), audio);
        Thread.sleep(1100); // a recording of a second: the next recording's file gets a new name
        recorder.findViewById(R.id.button_stop_recording).performClick();
        recorder.findViewById(R.id.button_upload).performClick();

        // This works only because openSheet drained the earlier started activities: the next one
        // must be the preview started by the upload button.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadPreviewActivity.class.getName(), next.getComponent().getClassName());
        // The preview is built from that exact intent, so it sees the extras the recorder passed,
        // including the recording to list.
        UploadPreviewActivity preview = Robolectric.buildActivity(UploadPreviewActivity.class, next).setup().get();
        waitFor("the recording in the upload list", () ->
                preview.binding.activityUploadPreviewRv.getAdapter().getItemCount() == 1 ? true : null);
        shadowOf(preview).clickMenuItem(R.id.menu_upload);
        // runWork is polled with the worker's name "internalUpload", so the upload enqueued by the
        // menu tap actually runs in the test.
        waitFor("the upload work", () -> SignedInUser.runWork("internalUpload"));

        // The server item is looked up by the recording file's own name, which is why the file's
        // name must be unique across recordings.
        JsonObject uploaded = waitFor("the recording on the server", () -> inMyFolders(recording.getName()));
        // Compares the server's stored bytes with the bytes written to the file, so a truncated or
        // re-encoded upload fails here.
        assertArrayEquals(audio, SignedInUser.server.contentOf(uploaded.get("id").getAsString()));
    }

    @Test
    public void aFilePickedForUploadComesBackToTheScreenThatAskedForIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host starts UploadDummyActivity for its result. That intent is then used to build
        // the upload screen, which in turn starts the system picker for its own result.
        ZDocsUploads.docsFileUpload(host, LocalServer.PRIVATE_SPACE_ID, 1);
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        UploadDummyActivity upload = Robolectric.buildActivity(UploadDummyActivity.class, asked).setup().get();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // Feeds the picker's answer back as a content URI, as a picked document would arrive.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/Notes.txt")));

        assertTrue(upload.isFinishing());
        // The parent id passed to docsFileUpload must come back unchanged inside the
        // "upload_bundle" extra of the result the upload screen sets.
        assertEquals(LocalServer.PRIVATE_SPACE_ID, shadowOf(upload).getResultIntent().getBundleExtra("upload_bundle").getString("upload_parent_id"));
    }

    @Test
    public void aTurnedUploadScreenOpensNoSecondPicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZDocsUploads.docsFileUpload(host, LocalServer.PRIVATE_SPACE_ID, 1);
        ActivityController<UploadDummyActivity> upload = Robolectric.buildActivity(UploadDummyActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        // The first picker is confirmed before the rotation, so the null check afterwards means no
        // second picker was started, rather than none at all.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(upload.get()).getNextStartedActivityForResult().intent.getAction());

        upload.recreate(); // the device is turned while the picker is open

        // After recreate, get() returns the new activity instance, so this looks only at what the
        // recreated screen started.
        assertNull(shadowOf(upload.get()).getNextStartedActivityForResult());
    }

    /** Starts the main screen on My Folders and opens the create sheet with its add button. */
    private Dialog openSheet() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The add button is waited for until it is both found and shown, since tapping a hidden
        // button would not open the sheet.
        tap(waitFor("the add button", () -> {
            View fab = main.findViewById(R.id.float_action_button);
            return fab != null && fab.isShown() ? fab : null;
        }));
        // The sheet is identified by its folder option, so a different dialog shown at start-up is
        // not mistaken for it.
        Dialog sheet = waitFor("the create sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.folder_layout) != null ? d : null;
        });
        // Each call pops one started intent until none is left. Without this, the voice test's
        // getNextStartedActivity would return an intent the main screen raised at start-up instead
        // of the upload preview.
        while (shadowOf(main).getNextStartedActivity() != null) { } // what the screen asked for on its own
        return sheet;
    }

    /** The server's item of that name in My Folders, else null. */
    private static JsonObject inMyFolders(String name) throws Exception {
        // Reads the My Folders listing of the private space and matches attributes.name exactly,
        // returning the first item with that name. With no match the result is null, so a poll
        // keeps waiting.
        for (JsonElement f : JsonParser.parseString(SignedInUser.get("files/" + LocalServer.PRIVATE_SPACE_ID + "/files"))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (name.equals(f.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        return null;
    }
}
