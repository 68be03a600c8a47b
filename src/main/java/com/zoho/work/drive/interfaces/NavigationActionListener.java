/*
 * Two callbacks signalling that the navigation drawer opened or closed.
 */
package com.zoho.work.drive.interfaces;

public interface NavigationActionListener {

	public void onDrawerOpen();

	public void onDrawerClose();

}
