/*
 * Single callback receiving a cross-product message response for a batch file fetch.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnFetchBatchFileListener {
    void onFetchBatchFiles(PexCrossProductMessageResponse crossProductMessage);
}
