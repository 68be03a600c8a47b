/*
 * Reports multi-selection menu state, open or closed, with flags summarising the selection, and
 * whether an unread menu should show.
 */
package com.zoho.work.drive.interfaces;

public interface IDocsMultiSelectionMenuListener {

	public void isMultiSelectionMenuChange(boolean isOpen,
			int isAllSelectedFavorite, boolean isAllNotSelected,
			boolean isAllSelectedAddStar);

	void onShowUnreadMenu(boolean b, boolean unreadItemAvailable);

}
