/*
 * Upload dialog callbacks: one reports the chosen target object and selection id, the other
 * reports cancellation with a file type.
 */
package com.zoho.work.drive.interfaces;

public interface IUploadDialogListener {

	public void getUploadSelectedObject(String ws_baseOnlineId, Object object,
			int selectId);

	public void onUploadCancelButtonClick(String currentWorkspace, Object object,
										  int fileType);

}
