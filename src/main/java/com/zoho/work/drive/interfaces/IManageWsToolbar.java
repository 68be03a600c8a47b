/*
 * Workspace management callbacks: toolbar member count, the add-members button tap, a new
 * workspace name, and a replaced Workspace with its position and member count.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Workspace;

public interface IManageWsToolbar {

	public void setToolBarAddMember(int size);

	public void onAddMembersFabClick();

	public void updateWorkSpaceName(String name);

	public void updateWorkSpaceObject(String EncSpaceName,
			Workspace workspace, int position, int memberCount);

}
