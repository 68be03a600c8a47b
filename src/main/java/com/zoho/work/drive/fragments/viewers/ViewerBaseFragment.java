package com.zoho.work.drive.fragments.viewers;

import com.zoho.work.drive.fragments.BaseFragment;

/**
 * 
 * {@link ViewerBaseFragment} is the common base class for fragments
 * that are used to preview files.
 */

public abstract class ViewerBaseFragment extends BaseFragment {

	/**
	 * 
	 * Initializes the fragment view and sets listeners
	 * 
	 */
	public abstract void initFragmentView();

}
