/*
 * Single callback delivering a Workspace together with a boolean status flag.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Workspace;

public interface IWorkSpaceObjectListener {
	
	public void onWorkSpaceObject(Workspace workspace,boolean status);

}
