/*
 * Two callbacks receiving a cross-product message response when workspace settings or team
 * settings change.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.wms.crossproductmessages.PexCrossProductMessageResponse;

public interface OnWorkDriveSettingsListener {

    public void onUpdateWorkspaceSettings(PexCrossProductMessageResponse crossProductMessage);
    public void onUpdateTeamSettings(PexCrossProductMessageResponse crossProductMessage);
}
