// Stand-in for the scanner SDK's crop view (outside code): shows a scanned page from its file, turns it
// by quarter turns, puts it back as loaded, and saves the page as shown next to the original
// (name_crop.jpg). Edge detection is the SDK's own and is not rebuilt: the whole page is kept.
package com.zoho.scanner.edgev2.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZCropper extends ImageView {

    private String imagePath;
    private Bitmap original;
    private Bitmap current;

    public ZCropper(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Loads the page; the corner points and sizes would preset a crop frame, which this view has not. */
    public void setImageToCrop(String path, float[] corners, int width, int height,
                               ZImageCropProgressListener.ImageLoadedListener listener, boolean detectEdges) {
        this.imagePath = path;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            if (listener != null) listener.imageLoadedFailed("Unable to read the image: " + path);
            return;
        }
        original = bitmap;
        current = bitmap;
        setImageBitmap(current);
        if (listener != null) listener.imageLoadedSuccess();
    }

    public void resetImage() {
        if (original == null) return;
        current = original;
        setImageBitmap(current);
    }

    public void rotate90Clockwise() {
        rotate(90);
    }

    public void rotate90AntiClockwise() {
        rotate(-90);
    }

    private void rotate(float degrees) {
        if (current == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        current = Bitmap.createBitmap(current, 0, 0, current.getWidth(), current.getHeight(), matrix, true);
        setImageBitmap(current);
    }

    public void onLayoutChanged() {
        requestLayout();
        invalidate();
    }

    public void saveCrop(ZImageCropProgressListener.ImageCroppedListener listener) {
        if (current == null || imagePath == null) {
            if (listener != null) listener.imageCroppedFailed();
            return;
        }
        String name = new File(imagePath).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(new File(imagePath).getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_crop.jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            current.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            if (listener != null) listener.imageCroppedFailed();
            return;
        }
        if (listener != null) listener.imageCroppedSuccess(new CroppedImageInfo(out.getAbsolutePath()));
    }

    public void onCropDestroy() {
        setImageBitmap(null);
        original = null;
        current = null;
    }
}
