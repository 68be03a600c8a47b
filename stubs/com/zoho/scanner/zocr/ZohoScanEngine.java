// Stand-in for the scanner SDK's recognition engine (outside code). Text recognition runs on the
// device's native engine, which is not here: the engine starts in plain capture mode.
package com.zoho.scanner.zocr;

import android.content.Context;

import com.zoho.scanner.listeners.RecognizerInitListener;

public class ZohoScanEngine {

    public static final String MODE_CAPTURE = "capture";

    private static ZohoScanEngine instance;
    private boolean started;

    private ZohoScanEngine() {
    }

    /** One engine a process; the language and model arguments are not used by the capture mode. */
    public static synchronized ZohoScanEngine createInstance(Context context, Object language, Object model) {
        if (instance == null) instance = new ZohoScanEngine();
        return instance;
    }

    public void startEngine(Context context, RecognizerInitListener listener) {
        if (context == null) {
            if (listener != null) listener.onInitError("No context", -1);
            return;
        }
        started = true;
        if (listener != null) listener.onInitSuccess(MODE_CAPTURE);
    }

    /** The engine made by createInstance, or a fresh one when none was made yet. */
    public static synchronized ZohoScanEngine getInstance() {
        if (instance == null) instance = new ZohoScanEngine();
        return instance;
    }

    public RecognitionManager getRecognitionManager(Context context) {
        return new RecognitionManager(context);
    }

    public boolean isStarted() {
        return started;
    }
}
