/*
 * Single callback handing over the Workspace of a joined team folder.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Workspace;

public interface OnTeamFolderJoinListener {

	public void onTeamFolderJoin(Workspace workspace);

}
