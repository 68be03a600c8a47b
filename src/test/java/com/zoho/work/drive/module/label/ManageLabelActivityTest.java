package com.zoho.work.drive.module.label;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.bottomsheets.LabelsBottomSheet;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/**
 * B12: a label created on the manage-labels screen is stored on the server, and picking it in the
 * labels sheet of a file (opened with the file's id, as the viewer and search open it) labels that file.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageLabelActivityTest {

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

    /** The id of the server's label of that name, or null. */
    private static String labelId(String name) throws Exception {
        for (JsonElement l : JsonParser.parseString(SignedInUser.get("labels")).getAsJsonObject().getAsJsonArray("data")) {
            if (name.equals(l.getAsJsonObject().getAsJsonObject("attributes").get("name").getAsString())) {
                return l.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aCreatedLabelIsStoredAndLabelsAFile() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        ZDocsUserPreference.instance.saveOrganizationID(LocalServer.ORG_ID);
        String fileId = SignedInUser.upload("contract.txt", "terms".getBytes(StandardCharsets.UTF_8));
        ManageLabelActivity screen = Robolectric.buildActivity(ManageLabelActivity.class).setup().get();

        SignedInUser.<View>waitFor("the add button", () -> screen.findViewById(R.id.float_action_button)).performClick();
        AlertDialog create = (AlertDialog) SignedInUser.waitFor("the create dialog", ShadowDialog::getLatestDialog);
        ((EditText) create.findViewById(R.id.dialog_edittext)).setText("Urgent");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String label = SignedInUser.waitFor("the label on the server", () -> labelId("Urgent"));

        LabelsBottomSheet sheet = new LabelsBottomSheet();
        Bundle args = new Bundle();
        args.putString("fileId", fileId);
        args.putInt("labelindex", 1);
        sheet.setArguments(args);
        sheet.show(screen.getSupportFragmentManager(), "labels");
        Dialog shown = SignedInUser.waitFor("the labels sheet", () -> sheet.getDialog());
        View row = SignedInUser.waitFor("the label's row", () -> {
            RecyclerView list = find(shown.getWindow().getDecorView(), RecyclerView.class);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.label_item_name);
                if (name != null && "Urgent".contentEquals(name.getText())) return list.getChildAt(i).findViewById(R.id.label_child_main_layout);
            }
            return null;
        });
        row.performClick();

        SignedInUser.waitFor("the file under the label on the server", () ->
                SignedInUser.get("labels/" + label + "/files").contains(fileId) ? true : null);
    }
}
