// Stand-in for the scanner SDK (outside code): the cropper's load and save callbacks.
package com.zoho.scanner.edgev2.crop;

public interface ZImageCropProgressListener {

    interface ImageLoadedListener {
        void imageLoadedFailed(String msg);

        void imageLoadedSuccess();
    }

    interface ImageCroppedListener {
        void imageCroppedFailed();

        void imageCroppedSuccess(CroppedImageInfo cropInfo);
    }
}
