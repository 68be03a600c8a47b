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

	public void onFileFolderClicked(int status, Files docsList, FileInfo info);

	public void onMoreButtonClick(String url, int i, List<T> list, Object object);

	void onLoadWorkspaces(String baseID);

}
