// Stand-in for the scanner SDK (outside code): the camera view's callbacks.
package com.zoho.scanner.listeners;

import com.zoho.scanner.model.ImageBitmapModel;

public interface ZCameraCallback {

    interface CameraImageCallback {
        void onImageFailed(String errorMessage);

        void onImageCaptured(ImageBitmapModel imageBitmapModel);

        void onPreviewImageCaptured(ImageBitmapModel imageBitmapModel);
    }
}
