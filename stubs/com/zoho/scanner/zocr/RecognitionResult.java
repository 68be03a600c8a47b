// Stand-in for the scanner SDK (outside code): a recognition's outcome; on failure the result is a
// RecognitionError.
package com.zoho.scanner.zocr;

import java.io.Serializable;

public class RecognitionResult implements Serializable {
    private final boolean success;
    private final Serializable result;

    public RecognitionResult(boolean success, Serializable result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }
}
