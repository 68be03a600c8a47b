/*
 * Single callback reporting whether the permission for a given request code was granted.
 */
package com.zoho.work.drive.interfaces;

public interface IPermissionListener {

	public void onGetRequiredPermission(int request, boolean isGranted);

}
