/*
 * Drives ScribbleActivity end to end, building it from Scribble.INSTANCE.getIntent with an output
 * file in the cache directory and idling the main looper so layout is done. Three tests draw a
 * horizontal stroke at y=40, from x=20 to x=120, using synthetic touch events and then save. They
 * read the result intent's output path, decode the PNG and sample pixels on and off the stroke.
 * One uses the Marker, one a recreated activity, and the fourth renders the colour picker and its
 * sample stroke into offscreen bitmaps.
 */
package com.zoho.work.drive.scribble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.work.drive.scribble.widgets.SketchCircularView;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A stroke drawn on the scribble screen, then Save, writes the sketch as a PNG to the path the
 * caller gave (Scribble.getIntent) and hands that path back as the result the caller uploads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScribbleUploadTest {

    /**
     * Sends one synthetic event straight to the view rather than through its window. Down time and
     * event time are equal, and the event is recycled after dispatch because MotionEvent.obtain
     * draws from a pool.
     */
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
        // Ten move events step x from 30 to 120 by 10, so the stroke passes x=70, where the saved
        // PNG is later sampled.
        for (int x = 30; x <= 120; x += 10) touch(paint, MotionEvent.ACTION_MOVE, x, 40);
        touch(paint, MotionEvent.ACTION_UP, 120, 40);
        View save = scribble.findViewById(R.id.text_save);
        // Save must be enabled once a stroke exists. performClick bypasses the touch path that
        // SignedInUser.touch takes in the other tests.
        assertTrue(save.isEnabled());
        save.performClick();

        assertTrue(scribble.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scribble).getResultCode());
        String path = shadowOf(scribble).getResultIntent().getStringExtra(Scribble.OUTPUT_PATH);
        assertEquals(output.getAbsolutePath(), path);
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(png);
        // (70, 40) lies on the stroke and must not be white. (70, 5) is 35 px above it and must
        // stay white, so the background is saved as well.
        assertTrue(png.getPixel(70, 40) != Color.WHITE);
        assertEquals(Color.WHITE, png.getPixel(70, 5));
    }

    /** A stroke drawn with the Marker keeps the Marker's colour (green unless changed) in the sketch handed back. */
    @Test
    public void aMarkerStrokeIsHandedBackInTheMarkersColour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File output = new File(app.getCacheDir(), "marker.png");
        ScribbleActivity scribble = Robolectric.buildActivity(ScribbleActivity.class,
                Scribble.INSTANCE.getIntent(app, output)).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // SignedInUser.touch taps the middle of the highlighter through the root view, so the tap
        // reaches it only if it is laid out and on top at that point.
        SignedInUser.touch(scribble.findViewById(R.id.highlighter));

        View paint = scribble.findViewById(R.id.paintView);
        touch(paint, MotionEvent.ACTION_DOWN, 20, 40);
        for (int x = 30; x <= 120; x += 10) touch(paint, MotionEvent.ACTION_MOVE, x, 40);
        touch(paint, MotionEvent.ACTION_UP, 120, 40);
        SignedInUser.touch(scribble.findViewById(R.id.text_save));

        String path = shadowOf(scribble).getResultIntent().getStringExtra(Scribble.OUTPUT_PATH);
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        int pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(70, 40);
        // The sampled pixel's green must exceed its red by more than 50; the pixel's hex value is
        // the failure message.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > Color.red(pixel) + 50);
    }

    /** After a rotation recreates the screen, a stroke drawn there is still saved and handed back. */
    @Test
    public void aSketchDrawnAfterARotationIsHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File output = new File(app.getCacheDir(), "rotated.png");
        ScribbleActivity scribble = Robolectric.buildActivity(ScribbleActivity.class,
                Scribble.INSTANCE.getIntent(app, output)).setup().visible().recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View paint = scribble.findViewById(R.id.paintView);
        touch(paint, MotionEvent.ACTION_DOWN, 20, 40);
        for (int x = 30; x <= 120; x += 10) touch(paint, MotionEvent.ACTION_MOVE, x, 40);
        touch(paint, MotionEvent.ACTION_UP, 120, 40);
        SignedInUser.touch(scribble.findViewById(R.id.text_save));

        assertEquals(Activity.RESULT_OK, shadowOf(scribble).getResultCode());
        assertEquals(output.getAbsolutePath(), shadowOf(scribble).getResultIntent().getStringExtra(Scribble.OUTPUT_PATH));
    }

    /** A blue swatch picked in the brush's colour picker shows at once: it gets the tick and the sample stroke turns blue. */
    @Test
    public void aPickedSwatchShowsAtOnceInThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ScribbleActivity scribble = Robolectric.buildActivity(ScribbleActivity.class,
                Scribble.INSTANCE.getIntent(app, new File(app.getCacheDir(), "picked.png"))).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the colour tool opens the selected brush's colour picker; the screen draws it as it slides in
        SignedInUser.touch(scribble.findViewById(R.id.color));
        // Two seconds of looper time let the picker's slide-in finish before the decor view is
        // drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View window = scribble.getWindow().getDecorView();
        // The bitmap is sized from the window after layout; a width or height of zero would make
        // createBitmap throw.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        ViewGroup swatches = scribble.findViewById(R.id.color_grid_view);
        int blue = 0;
        while (!isBlue(((SketchCircularView) swatches.getChildAt(blue).findViewById(R.id.color_view)).getBackgroundCircleColor())) blue++;
        SignedInUser.touch(swatches.getChildAt(blue));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, swatches.getChildAt(blue).findViewById(R.id.item_tick).getVisibility());
        View preview = scribble.findViewById(R.id.dummyCanvas);
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        boolean stroke = false;
        // Only the middle row of the sample canvas is scanned, and any blue pixel along it counts
        // as the stroke.
        for (int x = 0; x < shown.getWidth(); x++) stroke |= isBlue(shown.getPixel(x, shown.getHeight() / 2));
        assertTrue(stroke);
    }

    /**
     * Blue must exceed both green and red by more than 20. For example, 0xFF2196F3 has red 33,
     * green 150 and blue 243, so it passes.
     */
    private static boolean isBlue(int color) {
        return Color.blue(color) > Color.green(color) + 20 && Color.blue(color) > Color.red(color) + 20;
    }
}
