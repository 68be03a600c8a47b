/*
 * Single callback for a selected search item, passing its position and an untyped object.
 */
package com.zoho.work.drive.interfaces;

public interface ISearchTeamSelectionListener {

	public void onSearchItemSelected(int position, Object object);

}
