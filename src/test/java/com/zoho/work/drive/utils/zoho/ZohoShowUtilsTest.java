package com.zoho.work.drive.utils.zoho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.graphikos.slideshow.R;
import com.zoho.graphikos.slideshow.view.ShowPreviewActivity;
import com.zoho.graphikos.slideshow.view.ShowPreviewTest;
import com.zoho.work.drive.module.viewer.ViewerActivity;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import localserver.SlideServer;

/**
 * The presentation preview from the app: a presentation opened in the viewer gets the presentation page
 * (PresentationFragment), which hands the file to ZohoShowUtils.openPreview: the slide preview
 * (ShowPreviewActivity) opens for it and the empty viewer closes; in the app's theme for the preview
 * (ShowTheme) it shows the document's name as its title beside a back arrow, and draws the slide
 * with its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZohoShowUtilsTest {

    @Test
    public void presentationOpensInThePreview() throws Exception {
        Application app = SignedInUser.startBehindLicenceCheck();
        SlideServer.register(SignedInUser.server);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = SignedInUser.upload("photo.png", png.toByteArray());
        String id = SignedInUser.upload("deck.pptx", ShowPreviewTest.deck(picture).toByteArray());
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, ViewerActivity.Companion.newIntent(
                app, id, "", null, null, false, false, "", false)).setup().get();

        Intent preview = SignedInUser.waitFor("the slide preview", () -> shadowOf(viewer).getNextStartedActivity());
        assertEquals(ShowPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(id, preview.getStringExtra("ResourceId"));
        assertTrue(viewer.isFinishing());

        ShowPreviewActivity activity = Robolectric.buildActivity(ShowPreviewActivity.class, preview).setup().get();
        Bitmap slide = SignedInUser.waitFor("the drawn slide", () -> {
            RecyclerView pane = activity.findViewById(R.id.recyclerView);
            View item = pane.getLayoutManager() == null ? null : pane.getLayoutManager().findViewByPosition(0);
            ImageView image = item == null ? null : item.findViewById(R.id.slide_image);
            return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing());
        assertEquals("deck", String.valueOf(bar.getTitle()));
        assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // the picture (100,380 200x120) comes from the server the app names
        float scale = slide.getWidth() / 960f;
        assertEquals(Color.MAGENTA, slide.getPixel((int) (200 * scale), (int) (440 * scale)));
    }
}
