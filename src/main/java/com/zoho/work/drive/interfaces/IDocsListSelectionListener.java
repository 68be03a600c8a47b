package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.workdrive.webservice.data.model.FileInfo;

import java.util.List;

/**
 * T is the row type: files and list hold elements of it, while view stays an untyped Object.
 */
public interface IDocsListSelectionListener<T> {

	public void onListSelection(int actionType, Object view, List<T> files,
			String selectedID, int selectedPosition, boolean isMultiSelect);

	/**
	 * A folder row was opened. Listeners take it in one of the two forms; each form hands on to the
	 * other (the short form with no FileInfo), so a listener overrides one of them.
	 */
	public default void onFileFolderClicked(int status, Files docsList, FileInfo info) {
		onFileFolderClicked(status, docsList);
	}

	public default void onFileFolderClicked(int status, Files docsList) {
		onFileFolderClicked(status, docsList, null);
	}

	public void onMoreButtonClick(String url, int i, List<T> list, Object object);

	void onLoadWorkspaces(String baseID);

}
