package com.zoho.work.drive.utils.zoho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G1 from the app: a presentation opened in the viewer gets the presentation page
 * (PresentationFragment), which hands the file to ZohoShowUtils.openPreview: the slide preview
 * (ShowPreviewActivity) opens for it and the empty viewer closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ZohoShowUtilsTest {

    @Test
    public void presentationOpensInThePreview() throws Exception {
        Application app = SignedInUser.start();
        String id = SignedInUser.upload("deck.pptx", new byte[] {1, 2, 3});
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();

        Intent preview = SignedInUser.waitFor("the slide preview", () -> shadowOf(viewer).getNextStartedActivity());
        assertEquals(ShowPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(id, preview.getStringExtra("ResourceId"));
        assertTrue(viewer.isFinishing());
    }
}
