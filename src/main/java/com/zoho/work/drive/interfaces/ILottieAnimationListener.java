/*
 * Callbacks toggling list states: show an empty view with a count and message, show the move/copy
 * list, hide a refresh loader, or query the server.
 */
package com.zoho.work.drive.interfaces;

public interface ILottieAnimationListener {

	public void onShowLottieNoFilesView(int recordCount, String msg);

	public void onShowMoveCopyRecyclerView();

	public void onHideRefreshLoader(int pos);

	public void onQueryServer();

}
