package com.zoho.work.drive.scribble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * E4: a stroke drawn on the scribble screen, then Save, writes the sketch as a PNG to the path the
 * caller gave (Scribble.getIntent) and hands that path back as the result the caller uploads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScribbleUploadTest {

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aDrawnSketchIsHandedBackAsPng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File output = new File(app.getCacheDir(), "sketch.png");
        ScribbleActivity scribble = Robolectric.buildActivity(ScribbleActivity.class,
                Scribble.INSTANCE.getIntent(app, output)).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View paint = scribble.findViewById(R.id.paintView);
        touch(paint, MotionEvent.ACTION_DOWN, 20, 40);
        for (int x = 30; x <= 120; x += 10) touch(paint, MotionEvent.ACTION_MOVE, x, 40);
        touch(paint, MotionEvent.ACTION_UP, 120, 40);
        View save = scribble.findViewById(R.id.text_save);
        assertTrue(save.isEnabled());
        save.performClick();

        assertTrue(scribble.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scribble).getResultCode());
        String path = shadowOf(scribble).getResultIntent().getStringExtra(Scribble.OUTPUT_PATH);
        assertEquals(output.getAbsolutePath(), path);
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(png);
        assertTrue(png.getPixel(70, 40) != Color.WHITE);
        assertEquals(Color.WHITE, png.getPixel(70, 5));
    }

    /** E4: a stroke drawn with the Marker keeps the Marker's colour (green unless changed) in the sketch handed back. */
    @Test
    public void aMarkerStrokeIsHandedBackInTheMarkersColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File output = new File(app.getCacheDir(), "marker.png");
        ScribbleActivity scribble = Robolectric.buildActivity(ScribbleActivity.class,
                Scribble.INSTANCE.getIntent(app, output)).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        SignedInUser.touch(scribble.findViewById(R.id.highlighter));

        View paint = scribble.findViewById(R.id.paintView);
        touch(paint, MotionEvent.ACTION_DOWN, 20, 40);
        for (int x = 30; x <= 120; x += 10) touch(paint, MotionEvent.ACTION_MOVE, x, 40);
        touch(paint, MotionEvent.ACTION_UP, 120, 40);
        SignedInUser.touch(scribble.findViewById(R.id.text_save));

        String path = shadowOf(scribble).getResultIntent().getStringExtra(Scribble.OUTPUT_PATH);
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        int pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(70, 40);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > Color.red(pixel) + 50);
    }
}
