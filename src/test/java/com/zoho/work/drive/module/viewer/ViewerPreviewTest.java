package com.zoho.work.drive.module.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zoho.work.drive.module.viewer.preview.ImageFragment;
import com.zoho.work.drive.module.viewer.preview.PreviewNotAvailableFragment;
import com.zoho.work.drive.module.viewer.preview.WebPreviewFragment;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/**
 * B10: a file opened the way the notification list opens it (ViewerActivity.newIntent with its id),
 * not yet on the device, is fetched from the server and shown by the preview page of its kind: a
 * kind with no preview gets the not-available page with its message, an image the image page with
 * the picture, a text file the web page with the file's text.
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

    @Test
    public void anImageShowsInTheImagePage() throws Exception {
        Application app = SignedInUser.start();
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
        ViewerActivity viewer = open(app, SignedInUser.upload("dot.png", png));

        ImageFragment page = SignedInUser.waitFor("the image page", () -> shown(viewer, ImageFragment.class));
        assertNotNull(SignedInUser.waitFor("the picture", () -> page.getBinding().previewImageView.getDrawable()));
    }

    @Test
    public void aTextFileShowsItsTextInTheWebPage() throws Exception {
        Application app = SignedInUser.start();
        ViewerActivity viewer = open(app, SignedInUser.upload("notes.txt", "Meeting at noon".getBytes(StandardCharsets.UTF_8)));

        WebPreviewFragment page = SignedInUser.waitFor("the web page", () -> shown(viewer, WebPreviewFragment.class));
        WebView web = page.requireView().findViewById(com.zoho.work.drive.R.id.web_view);
        String url = SignedInUser.waitFor("the page loaded", () -> shadowOf(web).getLastLoadedUrl());
        assertEquals("Meeting at noon", new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
