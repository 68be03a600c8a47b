/*
 * Folder navigation callbacks, all keyed by the base online id: entering a workspace root, a
 * private-space root or a subfolder, each carrying the target Files.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PrivateSpace;
import com.zoho.teamdrive.sdk.model.Workspace;

public interface IFolderNavigationListener {
	
	public void onRootFolderClicked(String baseOnlineID,Workspace workspace, Files lists);
	public void onPrivateSpaceRootFolderClicked(String baseOnlineID, PrivateSpace privateSpace, Files lists);
	public void onSubFolderClicked(String baseOnlineID, Files files);
}
