package com.zoho.work.drive.utils;

import android.animation.Animator;
import android.view.View;

/**
 * This Interface helps you.(has three method one is OnStart) - onAnimationStart(Animator animator)
 * end point OnFinish) - onAnimationEnd(Animator animator)
 * end point OnError)  - onAnimationFailed()
 */
public interface DocsAnimationListener {
	
	public void onAnimationStart(Animator animator);

	/**
	 * view is the view that was animated; after an opening reveal it is the overlay from
	 * getChildView.
	 */
	public void onAnimationEnd(Animator animator,View view);
	
	public void onAnimationFailed();
	
}
