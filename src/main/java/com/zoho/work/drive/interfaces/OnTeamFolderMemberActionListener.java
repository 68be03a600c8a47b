/*
 * Member event callbacks, each receiving the cross-product message response: a member added to,
 * deleted from or given a new role in a team folder, or a device removed by an admin.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnTeamFolderMemberActionListener {
    void onTeamFolderMemberAdded(PexCrossProductMessageResponse crossProductMessage);

    void onTeamFolderMemberDeleted(PexCrossProductMessageResponse crossProductMessage);

    void onTeamFolderMemberRoleChanged(PexCrossProductMessageResponse crossProductMessage);

    void onDeviceRemovedByAdmin(PexCrossProductMessageResponse crossProductMessage);
}
