package com.zoho.work.drive.upload;

import android.os.Message;

/**
 * Callbacks a running upload uses to post progress to the ui thread, to queue a retry and to
 * report completion for the events API.
 */
public interface UiThreadCallback {

    /**
     * Method to publish a message to the ui thread.
     *
     * @param msg message to publish
     */
    void publishToUiThread(Message msg);

    /**
     * Method to retry a file upload.
     * @param fileUploadDetail The upload status of each files in the upload service.
     * @param position         Position of the item
     * @param retryCount       Retry count of the upload
     */
    void onInsertRetryFileUpload(UploadDetail fileUploadDetail, int position, int retryCount);

    /**
     * Method to execute event API call when drive upload gets completed
     * @param uploadDetail the uploaded file detail
     * @param retryCount   retry count of the upload
     */
    void onEventsAPICallBack(UploadDetail uploadDetail, int retryCount);
}
