/*
 * Callbacks driven by cross-product message responses: refresh the UI of a given fragment object,
 * apply an updated user preference, or react to a created thumbnail.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnUpdateUIListener {
    void onUpdateUi(Object fragment, PexCrossProductMessageResponse crossProductMessage);

    void onUpdateUserPreference(PexCrossProductMessageResponse crossProductMessage);

    void onThumbnailCreated(PexCrossProductMessageResponse crossProductMessage);
}
