package com.zoho.work.drive.module.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.zoho.work.drive.module.viewer.preview.PreviewNotAvailableFragment;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * B10: a file opened the way the notification list opens it (ViewerActivity.newIntent with its id),
 * not yet on the device, is fetched from the server and shown by the preview page of its kind: a
 * kind with no preview gets the not-available page with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerPreviewTest {

    private static <F extends Fragment> F shown(ViewerActivity viewer, Class<F> kind) {
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.isResumed()) return kind.cast(f);
        }
        return null;
    }

    private static ViewerActivity open(Application app, String id) {
        return Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();
    }

    @Test
    public void aFileWithNoPreviewSaysSo() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("setup.bin", new byte[] {1, 2, 3}));

        PreviewNotAvailableFragment page = SignedInUser.waitFor("not-available page",
                () -> shown(viewer, PreviewNotAvailableFragment.class));
        CharSequence text = SignedInUser.waitFor("its message", () -> {
            CharSequence t = ((android.widget.TextView) page.requireView().findViewById(
                    com.zoho.work.drive.R.id.text_no_preview)).getText();
            return t.length() > 0 ? t : null;
        });
        assertFalse(text.toString().isEmpty());
        assertEquals("setup.bin", page.requireArguments().getString("document_name"));
    }
}
