// Stand-in for the scanner SDK (outside code): the engine's recognition side. Text recognition runs
// on the device's native engine, which is not here.
package com.zoho.scanner.zocr;

import android.content.Context;

public class RecognitionManager {
    private final Context context;

    RecognitionManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
