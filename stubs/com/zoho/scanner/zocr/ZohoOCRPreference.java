// Stand-in for the scanner SDK (outside code): the scanner's stored settings.
package com.zoho.scanner.zocr;

import android.content.Context;

public class ZohoOCRPreference {
    private static final String PREFERENCES = "zoho_ocr_preference";
    private static final String CAMERA_MODE = "CAMERA_MODE";

    /** The stored camera mode; 1 (document) until one is stored. */
    public int getCameraMode(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(CAMERA_MODE, 1);
    }
}
