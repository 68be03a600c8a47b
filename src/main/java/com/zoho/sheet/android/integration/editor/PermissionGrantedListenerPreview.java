/*
 * Declares a callback for permission outcomes, keyed by int request codes such as these constants.
 */
package com.zoho.sheet.android.integration.editor;

public interface PermissionGrantedListenerPreview {
    int READ_CONTACTS = 0;
    int WRITE_EXTERNAL_STORAGE = 2;
    int RECORD_AUDIO = 3;

    void onPermissionResult(int requestCode, boolean permissionGranted);
}
