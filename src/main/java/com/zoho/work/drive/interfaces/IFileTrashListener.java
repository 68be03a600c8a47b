/*
 * Trash actions on a Files item, each tagged with an integer source: permanent deletion with a
 * final-delete flag, or restore.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;

public interface IFileTrashListener {
	
	public void deletePermanently(int from,Files files, boolean final_delete);
	public void deletedFilePutBack(int from,Files files);

}
