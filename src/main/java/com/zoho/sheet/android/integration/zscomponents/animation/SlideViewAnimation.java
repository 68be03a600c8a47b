/*
 * A ValueAnimator that slides two views side by side. On each frame, start is placed at the
 * animated x and end one width to its right. startOutEndIn animates x from 0 to -width and then
 * sets start to GONE. endOutStartIn animates from -width to 0 and then sets end to GONE. Each call
 * swaps which end-listener is attached, so only the matching cleanup runs. Only startOutEndIn
 * checks animationOngoing before starting.
 */
package com.zoho.sheet.android.integration.zscomponents.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class SlideViewAnimation extends ValueAnimator {
	Animator.AnimatorListener endOutStartInListener;
	Animator.AnimatorListener startOutEndInListener;

	View start, end;
	boolean animationOngoing;
	int width;
	int animTime;

	/**
	 * The public constructor is the only one that sets up the views and listeners.
	 */
	private SlideViewAnimation(){
	}

	private void init() {
		setDuration(animTime);
		addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int x = (Integer) valueAnimator.getAnimatedValue();
				start.setX(x);
				// Keeps end touching start's right edge throughout the slide.
				end.setX(x + width);
			}
		});
		setStartDelay(170L);
		setInterpolator(new DecelerateInterpolator());


		startOutEndInListener = new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animator) {
				start.setVisibility(View.GONE);
				animationOngoing = false;
			}
		};

		endOutStartInListener = new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				start.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				end.setVisibility(View.GONE);
				animationOngoing = false;
			}
		};
	}

	public SlideViewAnimation(View start, View end){
		// The duration is read before init runs, because init passes animTime to setDuration.
		animTime = start.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
		this.start = start;
		this.end = end;
		init();
	}

	public void startOutEndIn(){
		if(!animationOngoing) {
			animationOngoing = true;
			end.setVisibility(View.VISIBLE);
			// With a start view 720 px wide, end is placed at x = 720 and x animates from 0 to
			// -720. end therefore moves from 720 to 0 while start leaves to the left.
			width = start.getMeasuredWidth();
			end.setX(width);
			setIntValues(0, -width);
			removeListener(endOutStartInListener);
			addListener(startOutEndInListener);
			start();
		}
	}

	public void endOutStartIn(){
		animationOngoing = true;
		// The width comes from end here, and start is placed one width to the left before sliding
		// back to 0.
		width = end.getMeasuredWidth();
		start.setVisibility(View.VISIBLE);
		start.setX(-width);
		setIntValues(-width, 0);
		removeListener(startOutEndInListener);
		addListener(endOutStartInListener);
		start();
	}
}
