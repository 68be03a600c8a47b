/*
 * Single callback handing over a Workspace after it has been updated.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Workspace;

public interface IOnUpdateTeamDriveListener {

	public void onUpdateTeamDrive(Workspace workspace);

}
