/*
 * Single callback receiving the cross-product message response when a member is added to a group.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnGroupsWMSActionsListener {
    public void onMemberAddedIntoGroup(PexCrossProductMessageResponse crossProductMessage);

}
