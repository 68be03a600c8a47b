// Stand-in for the scanner SDK (outside code): told whether the recognition engine started.
package com.zoho.scanner.listeners;

public interface RecognizerInitListener {
    void onInitError(String error, int errorCode);

    void onInitSuccess(String mode);
}
