package com.zoho.work.drive.module.label;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** B12: a label created on the manage-labels screen is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManageLabelActivityTest {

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
    public void aCreatedLabelIsStoredOnTheServer() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        ManageLabelActivity screen = Robolectric.buildActivity(ManageLabelActivity.class).setup().get();

        SignedInUser.<View>waitFor("the add button", () -> screen.findViewById(R.id.float_action_button)).performClick();
        AlertDialog create = (AlertDialog) SignedInUser.waitFor("the create dialog", ShadowDialog::getLatestDialog);
        ((EditText) create.findViewById(R.id.dialog_edittext)).setText("Urgent");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInUser.waitFor("the label on the server", () -> labelId("Urgent"));
    }
}
