/*
 * Callback reporting a file download's outcome: file details and space used on success, or an
 * error code.
 */
package com.zoho.work.drive.interfaces;

public interface IFileDownloadCallback {
    void onFileDownloadSuccess(String fileId,String mimeType,String fileName,String filePath,float totalSpaceUsed,Object... additionalObject);
    void onFileDownloadError(String fileId,int errorCode);
}
