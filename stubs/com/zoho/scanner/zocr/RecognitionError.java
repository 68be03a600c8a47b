// Stand-in for the scanner SDK (outside code): why a recognition failed.
package com.zoho.scanner.zocr;

import java.io.Serializable;

public class RecognitionError implements Serializable {
    private final String error;
    private final int errorCode;

    public RecognitionError(String error, int errorCode) {
        this.error = error;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
