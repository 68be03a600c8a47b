/*
 * Single callback pairing an updated Workspace with the cross-product message response that
 * reported the team folder change.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnTeamFolderDataUpdateListener {
    void onTeamDataUpdate(Workspace workspace, PexCrossProductMessageResponse crossProductMessage);
}
