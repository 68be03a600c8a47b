package com.zoho.scanner.activity;

import android.os.Bundle;

/**
 * Optical scanner Activity Class for Barcode.
 *
 */
public class ZBarcodeScannerActivity extends ZScannerActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the mode set in super.onCreate; a CAMERA_MODE launch extra still overrides it
        // in onStart.
        super.onCreate(savedInstanceState);
        zCameraView.setCameraMode(3);
    }
}
