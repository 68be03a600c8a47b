/*
 * Two callbacks receiving a cross-product message response when a workspace is added or removed.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnWorkSpaceAddedListener {
    public void onWorkSpaceAdded(PexCrossProductMessageResponse crossProductMessage);

    public void onWorkSpaceRemoved(PexCrossProductMessageResponse crossProductMessage);
}
