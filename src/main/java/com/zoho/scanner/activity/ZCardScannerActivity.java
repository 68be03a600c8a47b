package com.zoho.scanner.activity;

import android.os.Bundle;

/**
 * Optical scanner Activity class for scanBusinessCard.
 *
 */
public class ZCardScannerActivity extends ZScannerActivity {


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the base setup unchanged: camera mode 1 unless a CAMERA_MODE launch extra gives
        // another.
        super.onCreate(savedInstanceState);
    }


}
