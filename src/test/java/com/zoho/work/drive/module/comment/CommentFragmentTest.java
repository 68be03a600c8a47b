package com.zoho.work.drive.module.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.custom.mentions.MentionsEditText;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** B11: a comment written on a file's comments page reaches the server and shows in the page's list. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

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
        options.putInt("properties_menu_selection", 5);
        options.putString("docs_file_id", fileId);
        options.putString("docs_file_name", "plan.txt");
        PropertiesOptionsActivity screen = Robolectric.buildActivity(PropertiesOptionsActivity.class,
                new Intent().putExtra("properties_options", options)).setup().get();
        View page = SignedInUser.waitFor("the comments page", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentFragment && f.isResumed()) return f.requireView();
            }
            return null;
        });

        find(page, MentionsEditText.class).setText("Looks good to me");
        find(page, MaterialButton.class).performClick();

        SignedInUser.waitFor("the comment on the server", () ->
                SignedInUser.get("files/" + fileId + "/comments").contains("Looks good to me") ? true : null);
        RecyclerView list = page.findViewById(R.id.rv_comment);
        SignedInUser.waitFor("the comment in the list", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View body = list.getChildAt(i).findViewById(R.id.wv_content);
                if ("Looks good to me".equals(String.valueOf(body.getContentDescription()))) return true;
            }
            return null;
        });
    }
}
