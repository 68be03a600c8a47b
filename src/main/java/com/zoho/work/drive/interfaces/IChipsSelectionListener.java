/*
 * Single callback receiving the model behind a chip whose delete icon was tapped.
 */
package com.zoho.work.drive.interfaces;

public interface IChipsSelectionListener {
	
	public void onDeleteIconClicked(Object model);

}
