/*
 * Callbacks reporting the current file view state: the query criteria with its workspace and
 * folder, a file opened with its mime types and lens, the breadcrumb path with a resource id, and
 * a request to clear the list selection.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;

import java.util.ArrayList;

public interface IFilesViewPreferenceListener {

	public void onViewPreferenceInfo(QueryCriteria criteria,
			Workspace currentWorkSpace, Files files, boolean isClicked);

	public void onFileClickViewPreference(String fileId,
			String readMimeTypes, String lens);

	public void currentBreadCrumbsList(ArrayList<String> breadcrumbsList,
			String rId, Files files);

	public void onClearListSelected();

}
