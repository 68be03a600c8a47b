package com.zoho.work.drive.viewer;

import android.app.Activity;

import com.zoho.teamdrive.sdk.model.Files;

/**
 * 
 * {@link DocumentListener} is the interface for handling events of the
 * document viewers, such as the file starting to load or the preview
 * having loaded.
 * 
 */

public interface DocumentListener {

    /**
     * Triggered before the file starts loading
     */
    public void onFileLoading();

    /**
     * Triggered when the file preview has loaded
     */
    public void isFilePreviewLoaded(boolean instancestate);
    /**
     * Triggered to save the file offline
     */
    public void saveOffline(String frndName);

    /**
     * Triggered when the file is closed
     */
    public void closeFile();

    /**
     * Triggered when the document is ready to be shown
     */
    public void showDocs();

    /**
     * Passes the file details to the listener.
     * @param mActivity : Used for dialog - UI
     */
    public void setFileObject(Files Files, Activity mActivity, int Resource_ID);
}
