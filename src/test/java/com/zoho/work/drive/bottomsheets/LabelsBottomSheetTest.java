/*
 * Seeds a signed-in user, an organisation, two labels and one uploaded file through SignedInUser,
 * then shows the labels sheet for that file inside a bare AppCompatActivity. The row helper polls
 * the sheet's dialog for the list row whose name text matches, and drawn reads the centre pixel of
 * that row's icon so colours can be compared. find walks the view tree to reach the list. The tick
 * itself is checked only on the server, by polling the label's file list until it holds the
 * uploaded file's id.
 */
package com.zoho.work.drive.bottomsheets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.work.drive.R;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Ticking a label in a file's labels sheet (opened as the options sheet opens it) labels the file on the server;
 * each label's row shows the label's own colour.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelsBottomSheetTest {

    /**
     * Depth-first, pre-order search that returns the first view of the wanted class, the start
     * view itself if it matches, or null when nothing in the subtree matches; only the first match
     * is returned, so with two lists the first child in order wins.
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

    /** The colour drawn at the middle of the view. */
    private static int drawn(View view) {
        // The view must already be laid out: Bitmap.createBitmap throws for a width or height of
        // zero. The bitmap has the view's own size, so the middle pixel is the view's centre.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * NATIVE graphics mode makes Robolectric rasterise the drawing for real, so the pixel read
     * back in drawn reflects the icon's actual tint.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTickedLabelLabelsTheFileOnTheServer() throws Exception {
        SignedInUser.start();
        SignedInUser.signInAndSaveUser(Robolectric.buildActivity(Activity.class).setup().get());
        SignedInUser.saveOrganization();
        // The returned id is kept because the final server check reads the files under this exact
        // label.
        String label = SignedInUser.create("labels", "{\"name\":\"Urgent\",\"color\":\"1E88E5\"}");
        SignedInUser.create("labels", "{\"name\":\"Weaving\"}"); // no icon picked, so no colour of its own
        String fileId = SignedInUser.upload("contract.txt", "terms".getBytes(StandardCharsets.UTF_8));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        LabelsBottomSheet sheet = new LabelsBottomSheet();
        Bundle args = new Bundle();
        args.putString("fileId", fileId);
        // Together with the fileId, this index tells the sheet it was opened as the options sheet
        // opens it.
        args.putInt("labelindex", Constants.LabelsIndex.BOTTOM_SHEET);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), sheet.getTag());
        Dialog shown = SignedInUser.waitFor("the labels sheet", sheet::getDialog);
        View row = row(shown, "Urgent");
        // Urgent's icon in its colour, and Weaving's not in Urgent's
        assertEquals(Color.parseColor("#1E88E5"), drawn(row.findViewById(R.id.labels_image_view)));
        assertNotEquals(Color.parseColor("#1E88E5"), drawn(row(shown, "Weaving").findViewById(R.id.labels_image_view)));
        row.performClick();

        SignedInUser.waitFor("the file under the label on the server", () ->
                SignedInUser.get("labels/" + label + "/files").contains(fileId) ? true : null);
    }

    /** The shown row of the label of that name in the sheet. */
    private static View row(Dialog shown, String label) throws Exception {
        // The dialog is searched afresh on each poll, because the list and its rows may not exist
        // yet. The supplier answers null until a row with that exact name text is bound.
        return SignedInUser.waitFor("the " + label + " row", () -> {
            RecyclerView list = find(shown.getWindow().getDecorView(), RecyclerView.class);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.label_item_name);
                // The clickable main layout is returned rather than the name text, so performClick
                // on it acts as a tap on the whole row.
                if (name != null && label.contentEquals(name.getText())) return list.getChildAt(i).findViewById(R.id.label_child_main_layout);
            }
            return null;
        });
    }
}
