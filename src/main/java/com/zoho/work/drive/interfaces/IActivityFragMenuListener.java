/*
 * Menu callbacks from a fragment to its host: change the view mode, open workspace management,
 * reload the list by query criteria, and refresh the layout manager.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;

public interface IActivityFragMenuListener {

	void onSwitchViewMode(int mode);

	void launchManageWorkspace();

	void updateListWithCriteria(QueryCriteria criteria, String baseOnlineID,
			String moduleIndex, boolean isLoadMoreTimeout,
			boolean isFetchingClicked);

	void updateLayoutManager();

}
