/*
 * Declares viewer callbacks: receiving a file with its activity and parent type, load and preview
 * state, closing, showing, and saving offline to a path.
 */
package com.zoho.work.drive.viewer.utils;

import android.app.Activity;

import com.zoho.teamdrive.sdk.model.Files;

public interface DocumentListener {

    void setFileObject(Files files, Activity activity, int parentType);

    void onFileLoading();

    void isFilePreviewLoaded(boolean value);

    void closeFile();

    void showDocs();

    void saveOffline(String path);
}
