package com.zoho.work.drive.utils.zoho;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G1 from the app: the presentation viewer (PresentationFragment.onResume) hands the file to
 * ZohoShowUtils.openPreview, which opens the slide preview (ShowPreviewActivity) for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZohoShowUtilsTest {

    @Test
    public void presentationOpensInThePreview() {
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        ZohoShowUtils.INSTANCE.openPreview(viewer, "show1", false, "auth1");
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ShowPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("show1", intent.getStringExtra("ResourceId"));
        assertEquals("auth1", intent.getStringExtra("authId"));
    }
}
