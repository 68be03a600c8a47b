/*
 * Single callback for a tapped search result, passing an integer status and the Files item.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.teamdrive.sdk.model.Files;

public interface ISearchClickListener {

	public void onSearchFileClicked(int status, Files docsList);

}
