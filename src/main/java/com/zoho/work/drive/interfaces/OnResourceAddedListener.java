/*
 * Callbacks receiving a cross-product message response when a resource is added or a team folder
 * is restored.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnResourceAddedListener {
    void onResourceAdded(PexCrossProductMessageResponse crossProductMessage);
    void onRestoreTeamFolder(PexCrossProductMessageResponse crossProductMessage);
}
