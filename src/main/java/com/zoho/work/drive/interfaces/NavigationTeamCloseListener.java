/*
 * Navigation callbacks generic in the team item type T: select or inspect a team, select a
 * personal account by id, or close.
 */
package com.zoho.work.drive.interfaces;

public interface NavigationTeamCloseListener<T> {
	
	public void onTeamSelection(T object);

	public void onPersonalAccountSelection(String selectedId);

	public void onTeamDetailsClick(T object);

	public void onTeamClose();

}
