/*
 * Callbacks receiving a cross-product message response when a resource is deleted, trashed or
 * restored, one method per event so implementers can react to each differently.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnResourceRemoveListener {
    void onResourceDeleted(PexCrossProductMessageResponse crossProductMessage);

    void onResourceTrashed(PexCrossProductMessageResponse crossProductMessage);

    void onResourceRestored(PexCrossProductMessageResponse crossProductMessage);
}
