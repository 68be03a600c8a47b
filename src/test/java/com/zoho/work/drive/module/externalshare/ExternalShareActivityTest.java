package com.zoho.work.drive.module.externalshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;
import com.zoho.work.drive.viewer.ExternalShareWebPreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.SheetServer;

/**
 * A link opened from outside reaches the external share screen; a password-protected link to a shared
 * folder asks for the password (once, also after an empty one), refuses a wrong one, then lists the folder
 * under its section header with no prompt left over it, and a tap on a code file there opens its web preview over the list and its upload button, its page loading the file's preview data with the link's cookie;
 * a spreadsheet's preview page there shows its cells to that cookie alone;
 * a link to a single file without password opens the file in the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalShareActivityTest {

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The link as the server gives it (its base/external/id), opened as the system opens a link from outside: the screen that answers it. */
    private static ExternalShareActivity opened(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(SignedInUser.server.baseUrl() + "/external/" + link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo answers = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ExternalShareActivity.class.getName(), answers.activityInfo.name);
        return Robolectric.buildActivity(ExternalShareActivity.class, view).setup().get();
    }

    /** The password prompts showing. */
    private static List<Dialog> prompts() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.external_share_get_password) != null) shown.add(d);
        }
        return shown;
    }

    @Test
    public void aPasswordLinkRefusesAWrongPasswordAndOpensItsFolderWithTheRightOne() throws Exception {
        SignedInUser.start();
        String folder = SignedInUser.create("files", "{\"name\":\"Shared Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        SignedInUser.create("files", "{\"name\":\"Floor Drafts\",\"parent_id\":\"" + folder + "\"}");
        String notes;
        try (InputStreamReader in = new InputStreamReader(SignedInUser.request("POST", "stream/upload", "# Floor".getBytes(StandardCharsets.UTF_8),
                "x-filename", "Notes.md", "x-parent_id", folder).getInputStream(), StandardCharsets.UTF_8)) {
            notes = JsonParser.parseReader(in).getAsJsonObject().get("RESOURCE_ID").getAsString();
        }
        SignedInUser.request("POST", "stream/upload", "Item,Cost\nBricks,120\n".getBytes(StandardCharsets.UTF_8),
                "x-filename", "Budget.csv", "x-parent_id", folder).getInputStream().close();
        SheetServer.register(SignedInUser.server, RuntimeEnvironment.getApplication());
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + folder + "\",\"link_name\":\"plans\",\"password\":\"open-sesame\"}");

        ExternalShareActivity screen = opened(link);
        Dialog first = SignedInUser.waitFor("the password prompt", () -> prompts().isEmpty() ? null : prompts().get(0));
        // an empty password is not sent: one prompt asks again
        first.findViewById(R.id.button_external_view).performClick();
        assertEquals(screen.getString(R.string.pdf_password_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, prompts().size());
        Dialog prompt = prompts().get(0);
        EditText password = ((TextInputLayout) prompt.findViewById(R.id.external_share_get_password)).getEditText();
        password.setText("open-sesame!");
        prompt.findViewById(R.id.button_external_view).performClick();
        SignedInUser.waitFor("the wrong password told", () ->
                screen.getString(R.string.wrong_password).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(prompt.isShowing());
        assertFalse(shows(screen.getWindow().getDecorView(), "Floor Drafts"));

        password.setText("open-sesame");
        prompt.findViewById(R.id.button_external_view).performClick();

        SignedInUser.waitFor("the folder's row", () -> shows(screen.getWindow().getDecorView(), "Floor Drafts") ? true : null);
        assertTrue(prompts().isEmpty());
        // the folders' section header reads above the row
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.filter_folders)));

        // a finger on a code file (.md) opens its web preview in the screen's container, the toolbar titled with its name
        SignedInUser.touch(SignedInUser.waitFor("the file's row", () -> SignedInUser.shown(screen.getWindow().getDecorView(), "Notes.md")));
        Fragment preview = SignedInUser.waitFor("the file's preview", () -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(preview instanceof ExternalShareWebPreviewFragment && preview.getView().isShown());
        assertEquals("Notes.md", ((Toolbar) screen.findViewById(R.id.external_share_toolbar)).getTitle().toString());
        // its page loads the file's preview data with the link's cookie
        WebView page = preview.getView().findViewById(R.id.web_view);
        String address = SignedInUser.server.baseUrl() + "/previewdata/" + notes;
        assertTrue(page.isShown());
        assertEquals(address, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(address).contains(link));
        // the preview lies over the list's upload button: a finger there starts no upload
        SignedInUser.touch(screen.findViewById(R.id.fab_upload));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // back at the list, a spreadsheet's preview page shows its cells to the link's cookie, and to no other request
        screen.getOnBackPressedDispatcher().onBackPressed();
        SignedInUser.touch(SignedInUser.waitFor("the spreadsheet's row", () -> SignedInUser.shown(screen.getWindow().getDecorView(), "Budget.csv")));
        Fragment sheet = SignedInUser.waitFor("the spreadsheet's preview", () -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != preview
                ? screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) : null);
        String sheetPage = shadowOf((WebView) sheet.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
        HttpURLConnection withCookie = (HttpURLConnection) new URL(sheetPage).openConnection();
        withCookie.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(sheetPage));
        assertEquals(200, withCookie.getResponseCode());
        assertTrue(new String(withCookie.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<td>Bricks</td><td>120</td>"));
        assertEquals(401, ((HttpURLConnection) new URL(sheetPage).openConnection()).getResponseCode());
    }

    @Test
    public void anUploadFromASubFolderOfTheLinkGoesIntoThatFolder() throws Exception {
        SignedInUser.start();
        String folder = SignedInUser.create("files", "{\"name\":\"Shared Plans\",\"parent_id\":\"" + LocalServer.PRIVATE_SPACE_ID + "\"}");
        String drafts = SignedInUser.create("files", "{\"name\":\"Floor Drafts\",\"parent_id\":\"" + folder + "\"}");
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + folder + "\",\"link_name\":\"plans\"}");

        ExternalShareActivity screen = opened(link);
        SignedInUser.touch(SignedInUser.waitFor("the sub-folder's row", () -> SignedInUser.shown(screen.getWindow().getDecorView(), "Floor Drafts")));
        SignedInUser.waitFor("the sub-folder open", () -> drafts.equals(screen.currentFolderID) ? true : null);

        SignedInUser.touch(screen.findViewById(R.id.fab_upload));
        Intent picker = SignedInUser.waitFor("the file picker", () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(drafts, picker.getStringExtra("upload_parent_id"));
    }

    @Test
    public void aLinkToAFileWithoutPasswordOpensTheFileInTheViewer() throws Exception {
        SignedInUser.start();
        String file = SignedInUser.upload("Floor Plan.txt", "ground floor".getBytes(StandardCharsets.UTF_8));
        String link = SignedInUser.create("links", "{\"resource_id\":\"" + file + "\",\"link_name\":\"plan\"}");

        ExternalShareActivity screen = opened(link);
        Intent viewer = SignedInUser.waitFor("the viewer", () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(file, viewer.getStringExtra("resourceId"));
        assertTrue(screen.isFinishing());
    }
}
