/*
 * Robolectric tests that drive the manage-labels screen against the server that SignedInUser
 * starts; each test starts it, signs a user in from a bare Activity and saves the organisation
 * before ManageLabelActivity is built. Labels are created, renamed or deleted through the screen's
 * dialogs. Each result is checked twice, by polling the server's label listing through labelId and
 * the on-screen RecyclerView through row. pick joins the two halves: it finds a label's row, opens
 * that row's options sheet, taps one option and returns the dialog the option shows.
 */
package com.zoho.work.drive.module.label;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A label created on the manage-labels screen is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManageLabelActivityTest {

    /** The id of the server's label of that name, or null. */
    private static String labelId(String name) throws Exception {
        // Walks the "data" array of the labels listing and compares each entry's attributes.name
        // exactly; the first match wins, so if two labels share a name only the first id comes
        // back.
        for (JsonElement l : JsonParser.parseString(SignedInUser.get("labels")).getAsJsonObject().getAsJsonArray("data")) {
            if (name.equals(l.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString())) {
                return l.getAsJsonObject().get("id").getAsString();
            }
        }
        // No match gives null, not an exception; the waitFor conditions built on it read null as
        // "not yet" when waiting for a label to appear, and test for null when waiting for one to
        // go.
        return null;
    }

    @Test
    public void aCreatedLabelIsStoredOnTheServer() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        ManageLabelActivity screen = Robolectric.buildActivity(ManageLabelActivity.class).setup().get();

        // waitFor's type argument is given as View so performClick can be called on what it
        // returns.
        SignedInUser.<View>waitFor("the add button", () -> screen.findViewById(R.id.float_action_button)).performClick();
        // The newest dialog is taken as the create dialog; the cast fails if the newest one is not
        // an AlertDialog.
        AlertDialog create = (AlertDialog) SignedInUser.waitFor("the create dialog", ShadowDialog::getLatestDialog);
        ((EditText) create.findViewById(R.id.dialog_edittext)).setText("Urgent");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInUser.waitFor("the label on the server", () -> labelId("Urgent"));
    }

    /** The list's row whose name is the text, else null. */
    private static View row(RecyclerView list, String name) {
        // Only the children the list has laid out are scanned, so a row scrolled out of the list
        // is reported as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.label_item_name);
            // contentEquals compares against whatever CharSequence the TextView holds, styled or
            // not.
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the row's edit icon, then the option of that text in the sheet it opens; answers the dialog the option shows. */
    private static AlertDialog pick(ManageLabelActivity screen, String name, int option) throws Exception {
        RecyclerView list = screen.findViewById(R.id.fragment_label_list_rv);
        SignedInUser.waitFor("the label's row", () -> row(list, name)).findViewById(R.id.edit_label_imgview).performClick();
        // Kept so the option's dialog can be told apart from a dialog shown before the sheet
        // opened.
        Dialog before = ShadowDialog.getLatestDialog();
        SignedInUser.tap(SignedInUser.waitFor("the label's options", () -> {
            // The options sheet is looked for among the child fragments of each top-level
            // fragment; the first child that has a view is searched for the option's text.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                for (Fragment sheet : f.getChildFragmentManager().getFragments()) {
                    if (sheet.getView() != null) return SignedInUser.shown(sheet.getView(), screen.getString(option));
                }
            }
            return null;
        }));
        return (AlertDialog) SignedInUser.waitFor("the option's dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a new AlertDialog that is already showing counts; anything else keeps the wait
            // going.
            return d != before && d instanceof AlertDialog && d.isShowing() ? d : null;
        });
    }

    @Test
    public void aLabelRenamedThenDeletedFromItsRowChangesTheServerAndTheList() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        // Created on the server before the screen is built, so the screen's first load lists it.
        String id = SignedInUser.create("labels", "{\"name\":\"Follow up\",\"color\":\"E53935\"}");
        ManageLabelActivity screen = Robolectric.buildActivity(ManageLabelActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.fragment_label_list_rv);

        AlertDialog rename = pick(screen, "Follow up", R.string.share_team_members_edit);
        ((EditText) rename.findViewById(R.id.dialog_edittext)).setText("Due today");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The id must match the new name, which shows the label was renamed and not replaced by a
        // new one.
        SignedInUser.waitFor("the renamed label on the server", () -> id.equals(labelId("Due today")) ? true : null);
        SignedInUser.waitFor("the renamed label in the list", () -> row(list, "Due today"));

        pick(screen, "Due today", R.string.document_delete_dialog_header).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInUser.waitFor("the label gone from the server", () -> labelId("Due today") == null ? true : null);
        SignedInUser.waitFor("the label gone from the list", () -> row(list, "Due today") == null ? true : null);
    }

    @Test
    public void deletingALabelTheServerNoLongerHasEndsTheLoaderWithAnError() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        String id = SignedInUser.create("labels", "{\"name\":\"Old drafts\",\"color\":\"E53935\"}");
        ManageLabelActivity screen = Robolectric.buildActivity(ManageLabelActivity.class).setup().get();

        AlertDialog delete = pick(screen, "Old drafts", R.string.document_delete_dialog_header);
        // deleted meanwhile from another device, so the server answers the delete with 404
        SignedInUser.request("DELETE", "labels/" + id, null);
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SignedInUser.waitFor("the error", () -> screen.getString(R.string.error_occurred).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // Besides the toast, the loader must be hidden once the failed delete is handled.
        assertEquals(View.GONE, screen.findViewById(R.id.manage_label_loader).getVisibility());
    }
}
