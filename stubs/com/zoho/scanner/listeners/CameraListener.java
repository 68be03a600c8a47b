// Stand-in for the scanner SDK (outside code): the camera view's listeners.
package com.zoho.scanner.listeners;

public interface CameraListener {

    /** Told when the camera finds a page frame by itself, before it captures it. */
    interface CameraAutoFrameTrigger {
        void OnFrameTrigger();
    }
}
