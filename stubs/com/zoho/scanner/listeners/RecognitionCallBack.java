// Stand-in for the scanner SDK (outside code): told the result of a text recognition.
package com.zoho.scanner.listeners;

import com.zoho.scanner.zocr.RecognitionResult;

public interface RecognitionCallBack {
    void onRecognitionCompleted(RecognitionResult result);
}
