/*
 * Calls SketchStorageUtils.writePngImage directly. The first test uses a 40x30 white bitmap
 * crossed by a 6 px black line at y=15, and checks the returned file, the PNG signature and pixels
 * on and off the line after decoding. The second passes a null bitmap and checks that the call
 * answers null and creates no file.
 */
package com.zoho.work.drive.scribble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zoho.work.drive.scribble.utils.SketchStorageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** The sketch snapshot is written out as a PNG file, as the scribble screen saves it before handing it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchSaveTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so none.png
     * cannot be left over from an earlier run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void drawnSketchIsSavedAsPng() throws IOException {
        Bitmap sketch = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sketch);
        canvas.drawColor(Color.WHITE);
        Paint stroke = new Paint();
        stroke.setColor(Color.BLACK);
        stroke.setStrokeWidth(6);
        canvas.drawLine(0, 15, 40, 15, stroke);

        File output = new File(tmp.getRoot(), "scribble.png");
        // The returned file must equal the one asked for. Because PNG is lossless, the decoded
        // pixels can be compared exactly.
        File saved = SketchStorageUtils.INSTANCE.writePngImage(output, sketch, 100);

        assertEquals(output, saved);
        byte[] png = Files.readAllBytes(saved.toPath());
        // These are the first four bytes of the PNG signature: 0x89 followed by the ASCII letters
        // P, N, G.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap back = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertNotNull(back);
        assertEquals(40, back.getWidth());
        // (20, 15) is the line's centre. A 6 px line covers about y 12 to 18, so y=2 stays white.
        assertEquals(Color.BLACK, back.getPixel(20, 15));
        assertEquals(Color.WHITE, back.getPixel(20, 2));
    }

    @Test
    public void noSnapshotWritesNothing() {
        File output = new File(tmp.getRoot(), "none.png");
        assertNull(SketchStorageUtils.INSTANCE.writePngImage(output, null, 100));
        assertEquals(false, output.exists());
    }
}
