/*
 * Single callback delivering a fetched PrivateSpace list together with a boolean status flag.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.PrivateSpace;

import java.util.List;

public interface IPrivateSpaceListener {
	
	public void onPrivateSpaceFetch(List<PrivateSpace> list,boolean status);

}
