// Stand-in for the scanner SDK (outside code): the camera view's callbacks.
package com.zoho.scanner.listeners;

import com.zoho.scanner.model.ImageBitmapModel;

public interface ZCameraCallback {

    interface CameraImageCallback {
        void onImageFailed(String errorMessage);

        void onImageCaptured(ImageBitmapModel imageBitmapModel);

        void onPreviewImageCaptured(ImageBitmapModel imageBitmapModel);
    }

    /** Told when the camera finds a page frame by itself, before it captures it. */
    interface AutoFrameListener {
        void onAutoFrame();
    }
}
