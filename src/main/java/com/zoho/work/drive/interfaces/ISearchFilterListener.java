/*
 * Single callback for a chosen search filter, passing its Workspace, base online id and team name.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Workspace;

public interface ISearchFilterListener {

	public void onSearchFilterClick(Workspace workspace, String baseOnlineID,
									String teamName);

}
