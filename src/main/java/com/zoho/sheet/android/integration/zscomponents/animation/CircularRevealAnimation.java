/*
 * Reveals or hides the end view with a circle centred on the pivot view. Both methods convert the
 * pivot's centre in the window into coordinates relative to end. reveal grows the circle from 0 to
 * the larger side of end and makes end visible when it starts. hide shrinks the circle from that
 * size to 0 and makes end INVISIBLE when it finishes. Optional listeners are added to each new
 * animator, so they must be set before calling reveal or hide.
 */
package com.zoho.sheet.android.integration.zscomponents.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Class to enable circular reveal animation.
 */
public class CircularRevealAnimation {
	/**
	 * Each field is read when reveal or hide builds its animator. Setting one later affects only
	 * later calls.
	 */
	Animator.AnimatorListener revealListener,hideListener;
	View pivot, end;
	View start;
	int animTime;


	/**
	 * Constructor pass respective pivot and selected view
	 * @param pivot view
	 * @param selected view
	 */
	public CircularRevealAnimation(View pivot,View selected,int animTime){
		this.pivot = pivot;
		this.end = selected;
		this.animTime = animTime;
	}

	/**
	 * Starts Reveal animation
	 */
	public void reveal(){
		int view[] = {0,0};
		pivot.getLocationInWindow(view);
		int target[] = {0,0};
		end.getLocationInWindow(target);
		// Pivot at (100, 400) in the window, measured 48 x 48, with 'end' at (0, 0), gives cx = 124
		// and cy = 424. That is the pivot's centre in the coordinates of 'end'.
		int cy = view[1] - target[1] + pivot.getMeasuredHeight()/2;
		int cx = view[0] - target[0] + pivot.getMeasuredWidth()/2;
		// The final radius is the larger measured side of end. For a 200 x 300 view it is 300.
		float radius = Math.max(end.getMeasuredWidth(), end.getMeasuredHeight());
		Animator animator = ViewAnimationUtils.createCircularReveal(end, cx, cy, 0, radius);
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// end is made visible as the animation begins, so the growing circle is what first
				// shows it.
				end.setVisibility(View.VISIBLE);
			}
		});
		if(revealListener != null)
		animator.addListener(revealListener);
		animator.setDuration(animTime);
		animator.start();
	}

	/**
	 * Starts hide animation
	 */
	public void hide(){
		int w, h;
		w = end.getMeasuredWidth();
		h = end.getMeasuredHeight();
		// An unmeasured view reports 0. It is measured with no constraints to get its natural
		// size, so the radius below is not 0.
		if(w == 0 || h == 0){
			end.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			w = end.getMeasuredWidth();
			h = end.getMeasuredHeight();
		}
		int view[] = {0,0};
		pivot.getLocationInWindow(view);
		int target[] = {0,0};
		end.getLocationInWindow(target);

		// The circle centre is computed the same way as in reveal.
		int cy = view[1] - target[1] + pivot.getMeasuredHeight()/2;
		int cx = view[0] - target[0] + pivot.getMeasuredWidth()/2;

		float radius = Math.max(w, h);
		Animator animator = ViewAnimationUtils.createCircularReveal(end, cx, cy, radius, 0);
		animator.setDuration(animTime);
		animator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// INVISIBLE, unlike GONE, keeps end's space in the layout once the circle has
				// closed.
				end.setVisibility(View.INVISIBLE);
			}
		});
		if(hideListener != null)
			animator.addListener(hideListener);
		animator.start();
	}

	public void setRevealListener(Animator.AnimatorListener listener){
		this.revealListener = listener;
	}
	public void setHideListener(Animator.AnimatorListener listener){
		hideListener = listener;
	}
}
