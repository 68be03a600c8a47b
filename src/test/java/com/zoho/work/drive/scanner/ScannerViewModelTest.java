/*
 * Exercises ScannerViewModel's page list, read through getAllImageBitmapModelList().getValue().
 * The test adds two pages, then replaces one by index and deletes another by index. Each batch of
 * changes is followed by idling the main looper, so any update posted there has landed before the
 * list is read.
 */
package com.zoho.work.drive.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zoho.scanner.model.ImageBitmapModel;
import com.zoho.work.drive.scanner.viewmodel.ScannerViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Pages handed over by the camera queue up in the scanner's view model; a crop replaces a page, a delete drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScannerViewModelTest {

    /**
     * Builds a page with only the uncropped bitmap set; nothing here sets a cropped bitmap.
     */
    private static ImageBitmapModel page(Bitmap taken) {
        ImageBitmapModel model = new ImageBitmapModel();
        model.setUnCroppedBitmap(taken);
        return model;
    }

    @Test
    public void capturedPagesAreQueuedCroppedAndDeleted() {
        ScannerViewModel viewModel = new ScannerViewModel();
        Bitmap first = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        viewModel.addImageBitmapModel(page(first));
        viewModel.addImageBitmapModel(page(second));
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<ImageBitmapModel> pages = viewModel.getAllImageBitmapModelList().getValue();
        assertEquals(2, pages.size());
        // assertSame checks identity: the second page added sits at index 1 and holds the very
        // bitmap passed in, so the list keeps the order of the adds.
        assertSame(second, pages.get(1).getUnCroppedBitmap());

        ImageBitmapModel cropped = page(first);
        // This is a 10x10 crop of the first bitmap, and its width of 10 is what later shows that
        // page 0 was replaced by the edit.
        cropped.setCroppedBitmap(Bitmap.createBitmap(first, 0, 0, 10, 10));
        viewModel.editImageBitmapModel(0, cropped);
        // Deleting index 1 after editing index 0 should leave a single page, the edited one.
        viewModel.deleteImageBitmapMode(1);
        shadowOf(Looper.getMainLooper()).idle();
        pages = viewModel.getAllImageBitmapModelList().getValue();
        assertEquals(1, pages.size());
        assertEquals(10, pages.get(0).getCroppedBitmap().getWidth());
    }
}
