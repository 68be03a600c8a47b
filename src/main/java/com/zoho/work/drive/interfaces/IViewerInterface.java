/*
 * Callback for a document viewer that reports scroll, click and scroll-stop events with a
 * position, preview results or failures with a from value and a position, and presses of the more,
 * share and download buttons.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;

public interface IViewerInterface {
    void onDocumentScroll(int currentPosition);
    void onDocumentClick(int currentPosition);
    void onDocScrollStops(int currentPosition);
    void onFilePreviewObject(PreviewInfo previewInfo, int from, int currentPosition);
    void onFilePreviewError(Throwable throwable, int from, final Files files, int currentPosition);
    void onMoreButtonClick();
    void onShareButtonClick();
    void onDownloadClick();
}
