// Stand-in for the scanner SDK (outside code): the request to recognise the image file at a path
// in a camera mode, sent as a broadcast to the SDK's receivers.
package com.zoho.scanner.zocr;

import android.content.Context;
import android.content.Intent;

public class RecognitionIntent extends Intent {
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String EXTRA_CAMERA_MODE = "cameraMode";

    public RecognitionIntent(String imagePath, int cameraMode, Context context) {
        setPackage(context.getPackageName());
        putExtra(EXTRA_IMAGE_PATH, imagePath);
        putExtra(EXTRA_CAMERA_MODE, cameraMode);
    }
}
