/*
 * These tests drive the comments page of an uploaded file the way its properties screen opens it:
 * they type into the mention box, press the page's send button, and use the row controls and
 * options sheet. They then check both the server's record through SignedInUser.get and the rows of
 * the comment list. Every waitFor check answers null while the thing awaited is absent and a
 * non-null value once it is there, and that value becomes waitFor's result. Each test starts a
 * SignedInUser session first, creates its server data next and opens the page last, so the list
 * loads with that data already in place.
 */
package com.zoho.work.drive.module.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.custom.mentions.MentionsEditText;
import com.zoho.work.drive.utils.SignedInUser;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** Comments written, resolved and deleted on a file's comments page reach the server and the page's list. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    /**
     * Depth-first search in child order that answers v itself when it matches, else the first
     * match among its descendants, else null; so find(page, MaterialButton.class) yields whichever
     * MaterialButton comes first in that order, which the tests treat as the send button.
     */
    private static <V extends View> V find(View v, Class<V> kind) {
        if (kind.isInstance(v)) return kind.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anAddedCommentReachesTheServerAndTheList() throws Exception {
        SignedInUser.start();
        String fileId = SignedInUser.upload("plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        Bundle options = new Bundle();
        // These extras are the same ones open builds, but this test keeps the page's view rather
        // than the fragment.
        options.putInt("properties_menu_selection", 5);
        options.putString("docs_file_id", fileId);
        options.putString("docs_file_name", "plan.txt");
        PropertiesOptionsActivity screen = Robolectric.buildActivity(PropertiesOptionsActivity.class,
                new Intent().putExtra("properties_options", options)).setup().get();
        // Waiting for isResumed ensures requireView has a view to return; a fragment that is only
        // attached would throw there.
        View page = SignedInUser.waitFor("the comments page", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentFragment && f.isResumed()) return f.requireView();
            }
            return null;
        });

        find(page, MentionsEditText.class).setText("Looks good to me");
        find(page, MaterialButton.class).performClick();

        // The ternary turns a false check into null, so waitFor keeps waiting until the file's
        // comment listing holds the text.
        SignedInUser.waitFor("the comment on the server", () ->
                SignedInUser.get("files/" + fileId + "/comments").contains("Looks good to me") ? true : null);
        RecyclerView list = page.findViewById(R.id.rv_comment);
        // row matches on the web view's content description, while the assertion below checks the
        // HTML actually handed to that web view.
        View row = SignedInUser.waitFor("the comment in the list", () -> row(list, "Looks good to me"));
        // the row's web view is handed the comment as the body of the page it shows
        assertTrue(shadowOf((WebView) row.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains(">Looks good to me</body>"));
    }

    /** Opens the comments page of the file as its properties screen does; answers the page's fragment. */
    private static CommentFragment open(String fileId) throws Exception {
        Bundle options = new Bundle();
        options.putInt("properties_menu_selection", 5);
        options.putString("docs_file_id", fileId);
        options.putString("docs_file_name", "plan.txt");
        PropertiesOptionsActivity screen = Robolectric.buildActivity(PropertiesOptionsActivity.class,
                new Intent().putExtra("properties_options", options)).setup().get();
        return SignedInUser.waitFor("the comments page", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentFragment && f.isResumed()) return (CommentFragment) f;
            }
            return null;
        });
    }

    /** The option of the comment's options sheet, once shown. */
    private static View option(CommentFragment fragment, String text) throws Exception {
        // The options sheet is a child fragment of CommentFragment; the getView check keeps shown
        // from being called before the sheet has built its view.
        return SignedInUser.waitFor("the comment's options", () -> {
            for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
                if (f instanceof CommentOptionsBottomSheetFragment && f.getView() != null) return SignedInUser.shown(f.getView(), text);
            }
            return null;
        });
    }

    /** The row of the list whose own body (not a reply's) is the text, else null. */
    private static View row(RecyclerView list, String text) {
        // Only the direct children of each list item are compared, so a reply's web view nested
        // deeper inside the item never matches; this is what lets the same helper search
        // rv_replies separately. String.valueOf turns a missing description into "null", which
        // never equals the comment text.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                View body = item.getChildAt(j);
                if (body.getId() == R.id.wv_content && text.equals(String.valueOf(body.getContentDescription()))) return item;
            }
        }
        return null;
    }

    @Test
    public void aCommentResolvedThenDeletedFromItsOptionsLeavesTheServerAndTheList() throws Exception {
        SignedInUser.start();
        String fileId = SignedInUser.upload("plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        // The comment is created on the server before the page opens, so it is already in the list
        // when the page first loads it.
        String commentId = SignedInUser.create("comments", "{\"resource_id\":\"" + fileId + "\",\"comment_html\":\"Fix it\"}");
        CommentFragment fragment = open(fileId);
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_comment);

        // the link copied from its options is the comment's path on the server
        SignedInUser.waitFor("the comment in the list", () -> row(list, "Fix it")).findViewById(R.id.img_more).performClick();
        // The expected link comes from the comment's server record at
        // data.attributes.link_with_out_host; the clipboard only has to end with "/" followed by
        // it, so any host in front is accepted.
        SignedInUser.tap(option(fragment, fragment.getString(R.string.bottom_sheet_copy_prema_link)));
        String link = JsonParser.parseString(SignedInUser.get("comments/" + commentId)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("attributes").get("link_with_out_host").getAsString();
        ClipboardManager clipboard = (ClipboardManager) fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/" + link));

        // The row is looked up again before each tap because RecyclerView may rebind or replace
        // its item views between steps.
        SignedInUser.waitFor("the comment in the list", () -> row(list, "Fix it")).findViewById(R.id.text_resolve_state).performClick();
        SignedInUser.waitFor("the comment resolved on the server", () ->
                SignedInUser.get("comments/" + commentId).contains("\"resolved\":true") ? true : null);
        String reopen = fragment.getString(R.string.wd_reopen);
        // This waits until the resolve control reads the reopen label, which is the page's sign
        // that the comment is shown as resolved; only then are the options opened on that fresh
        // row.
        SignedInUser.waitFor("the comment shown resolved", () -> {
            View r = row(list, "Fix it");
            return r != null && reopen.contentEquals(((TextView) r.findViewById(R.id.text_resolve_state)).getText()) ? r : null;
        }).findViewById(R.id.img_more).performClick();

        SignedInUser.tap(option(fragment, fragment.getString(R.string.document_delete_dialog_header)));
        // Only an androidx AlertDialog counts as the delete question, so any other dialog shown
        // last keeps the wait going.
        Dialog confirm = SignedInUser.waitFor("the delete question", () ->
                ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The ternary is inverted here: the check answers null while the text is still listed and
        // true once it is gone.
        SignedInUser.waitFor("the comment gone from the server", () ->
                SignedInUser.get("files/" + fileId + "/comments").contains("Fix it") ? null : true);
        SignedInUser.waitFor("the comment gone from the list", () -> row(list, "Fix it") == null ? true : null);
    }

    @Test
    public void typingAtAndPickingAContactSendsTheMention() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        // The contact's entity_id is the value the mention must carry to the server.
        SignedInUser.create("users", "{\"display_name\":\"Jane Roe\",\"email_id\":\"jane@localhost\",\"entity_id\":\"10000077\",\"status\":0}");
        String fileId = SignedInUser.upload("plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        View page = open(fileId).requireView();
        MentionsEditText text = find(page, MentionsEditText.class);

        text.setText("@Jan");
        // Position 4 places the cursor right after "@Jan", which is four characters long, so the
        // box sees "Jan" as the mention being typed.
        text.setSelection(4);
        RecyclerView contacts = page.findViewById(R.id.rv_contacts);
        SignedInUser.tap(SignedInUser.waitFor("Jane among the suggestions", () -> SignedInUser.shown(contacts, "Jane Roe")));
        find(page, MaterialButton.class).performClick();

        // The stored comment must wrap the picked contact's entity_id in user:mention tags rather
        // than contain the typed name.
        SignedInUser.waitFor("the mention on the server", () -> SignedInUser.get("files/" + fileId + "/comments")
                .contains("<user:mention>10000077</user:mention>") ? true : null);
    }

    @Test
    public void aReplyIsListedUnderItsCommentAndOnTheServer() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String fileId = SignedInUser.upload("plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        String commentId = SignedInUser.create("comments", "{\"resource_id\":\"" + fileId + "\",\"comment_html\":\"Fix it\"}");
        View page = open(fileId).requireView();
        RecyclerView list = page.findViewById(R.id.rv_comment);

        // Tapping reply on the comment's row makes the following send post a reply to that comment
        // instead of a new comment.
        SignedInUser.waitFor("the comment in the list", () -> row(list, "Fix it")).findViewById(R.id.text_reply).performClick();
        find(page, MentionsEditText.class).setText("Done");
        find(page, MaterialButton.class).performClick();

        SignedInUser.waitFor("the reply on the server", () ->
                SignedInUser.get("comments/" + commentId).contains("Done") ? true : null);
        SignedInUser.waitFor("the reply under its comment", () -> {
            View r = row(list, "Fix it");
            RecyclerView replies = r == null ? null : r.findViewById(R.id.rv_replies);
            // The reply must show inside the visible rv_replies list of its parent row, matched by
            // row at that nested level.
            return replies != null && replies.getVisibility() == View.VISIBLE && row(replies, "Done") != null ? true : null;
        });
    }

    @Test
    public void sendingWithNothingTypedIsRefusedWithTheScreensMessage() throws Exception {
        SignedInUser.startBehindLicenceCheck();
        String fileId = SignedInUser.upload("plan.txt", "plan".getBytes(StandardCharsets.UTF_8));
        CommentFragment fragment = open(fileId);

        // checkedPerformClick fails unless the button is shown and enabled, so the send button has
        // to stay clickable while the box is empty.
        shadowOf(find(fragment.requireView(), MaterialButton.class)).checkedPerformClick();

        String refused = fragment.getString(R.string.comments_empty_text);
        SignedInUser.waitFor("the empty-comment message", () -> refused.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // An empty data array shows that nothing was posted for the file.
        assertEquals(0, JsonParser.parseString(SignedInUser.get("files/" + fileId + "/comments"))
                .getAsJsonObject().getAsJsonArray("data").size());
    }
}
