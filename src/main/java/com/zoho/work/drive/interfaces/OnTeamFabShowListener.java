/*
 * Single callback with a flag telling whether the team floating action button is active.
 */
package com.zoho.work.drive.interfaces;

public interface OnTeamFabShowListener {

	public void onShow(boolean isactive);

}
