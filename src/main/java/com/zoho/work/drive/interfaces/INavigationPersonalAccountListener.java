/*
 * Single callback for a personal-account menu item, passing the item id and account id.
 */
package com.zoho.work.drive.interfaces;

public interface INavigationPersonalAccountListener {

	public void onPersonalMenuItemClicked(int itemId,String personalAccId);
}
