// Stand-in for the scanner SDK (outside code): one captured page, as taken (uncropped) and after cropping.
package com.zoho.scanner.model;

import android.graphics.Bitmap;

public class ImageBitmapModel {
    private Bitmap croppedBitmap;
    private Bitmap unCroppedBitmap;

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public void setCroppedBitmap(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
    }

    public Bitmap getUnCroppedBitmap() {
        return unCroppedBitmap;
    }

    public void setUnCroppedBitmap(Bitmap unCroppedBitmap) {
        this.unCroppedBitmap = unCroppedBitmap;
    }
}
