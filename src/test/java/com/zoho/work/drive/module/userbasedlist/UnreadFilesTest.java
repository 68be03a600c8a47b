package com.zoho.work.drive.module.userbasedlist;

import static com.zoho.work.drive.utils.SignedInUser.shown;
import static com.zoho.work.drive.utils.SignedInUser.tap;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * The drawer's All unread list shows the team folder's file the server counts unread, and only it, not one read
 * after its last change;
 * Mark as read on the selected file tells the server and takes it off the list; Mark all as read reads the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class UnreadFilesTest {

    @Test
    public void anUnreadFileIsListedAndMarkedRead() throws Exception {
        // the team folder is the user's when they sign in: the splash keeps it as the one they are in (Mark all as read reads it)
        SignedInUser.server = LocalServer.start();
        String design = SignedInUser.create("workspaces", "{\"name\":\"Design\",\"team_id\":\"" + LocalServer.TEAM_ID + "\"}");
        SignedInUser.startBehindLicenceCheck();
        String memo = upload("memo.txt", design);
        String notes = upload("notes.txt", design);
        String minutes = upload("minutes.txt", design);
        SignedInUser.put("files/" + memo, "{\"is_unread\":true}");
        SignedInUser.put("files/" + minutes, "{\"is_unread\":true}");
        // the notes are opened after their last change: the server still lists them unread, yet they were read since
        SignedInUser.put("files/" + notes, "{\"is_unread\":true}");
        Thread.sleep(5);
        SignedInUser.create("events", "{\"resource_id\":\"" + notes + "\"}");
        MainActivity main = SignedInUser.startMainAsAfterFirstSignIn();

        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        tap(SignedInUser.waitFor("the drawer's All unread", () -> shown(main.findViewById(R.id.navigation_drawer), main.getString(R.string.all_unread))));

        View row = SignedInUser.waitFor("the memo row in All unread", () -> shown(main.findViewById(R.id.main_fragment), "memo.txt"));
        assertNull(shown(main.findViewById(R.id.main_fragment), "notes.txt"));
        while (row.getId() != R.id.item_file_list_card_view) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        tap(SignedInUser.waitFor("Mark as read", () -> shown(main.findViewById(R.id.main_fragment), main.getString(R.string.bottom_sheet_mark_as_read))));

        SignedInUser.waitFor("the file read on the server", () -> unread(memo) ? null : true);
        SignedInUser.waitFor("the memo row off the list", () -> shown(main.findViewById(R.id.main_fragment), "memo.txt") == null ? true : null);

        tap(SignedInUser.waitFor("Mark all as read", () -> {
            View all = main.findViewById(R.id.fragment_list_unread_mark_all_as_read);
            return all != null && all.isShown() ? all : null;
        }));
        SignedInUser.waitFor("the minutes read on the server", () -> unread(minutes) ? null : true);
    }

    private static boolean unread(String id) throws Exception {
        return JsonParser.parseString(SignedInUser.get("files/" + id)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("attributes").get("is_unread").getAsBoolean();
    }

    /** Stores a file in the folder through the server's own upload call: its resource id. */
    private static String upload(String name, String folder) throws Exception {
        return JsonParser.parseString(new String(SignedInUser.request("POST", "stream/upload", name.getBytes(StandardCharsets.UTF_8),
                "x-filename", name, "x-parent_id", folder).getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("RESOURCE_ID").getAsString();
    }
}
