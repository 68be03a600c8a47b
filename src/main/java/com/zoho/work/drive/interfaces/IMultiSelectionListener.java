/*
 * Row icon tap and long-press callbacks, each given the row position.
 */
package com.zoho.work.drive.interfaces;

public interface IMultiSelectionListener {

	public void onRowIconClicked(int position);

	public void onRowIconLongClicked(int position);

}
