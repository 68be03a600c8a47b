/*
 * Holds the one AnimatorSet for the slide change in progress and drives it. doTransition switches
 * both slides to software layers, gets a set from TransitionsUtil, resets the show's scale and
 * starts the set, replacing any earlier one. The query methods read the set's started and paused
 * flags. stopTransition ends the set and reports the stop to the interface, while cancelTransition
 * drops it without a report. Pause, resume and cancel need a set that doTransition has already
 * created.
 */
package com.zoho.show.renderer.transition;

import android.animation.AnimatorSet;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.show.TransitionProtos;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

public class TransitionHandler {

    private AnimatorSet slideTransition;

    public TransitionsUtil transitionsUtil;
    private SlideShowInterface slideShowInterface;
    public String navigationType = "";

    public TransitionHandler(SlideShowInterface slideShowInterface) {
        transitionsUtil = new TransitionsUtil();
        this.slideShowInterface = slideShowInterface;
    }

    public boolean isRunningTransition() {
        // isStarted stays true from start() until the set ends or is cancelled, including any
        // start delay.
        return slideTransition != null && slideTransition.isStarted();
    }

    public boolean isPausedTransition() {

        return  slideTransition != null && slideTransition.isPaused();
    }

    public void doTransition(ViewGroup fromSlide, ViewGroup toSlide, TransitionProtos.Transition transition, boolean isBackTransition) {

        fromSlide.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        toSlide.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        slideTransition = transitionsUtil.performTransition(fromSlide, toSlide, transition, isBackTransition, slideShowInterface);

        slideShowInterface.resetScale();
        slideTransition.start();
    }

    public void stopTransition() {
        if(slideTransition != null){
            slideTransition.end();
        }
        // The set is cleared and the interface is told of a stop even when no set existed.
        slideTransition = null;
        try {
            slideShowInterface.transitionStopped(new ArrayMap<String, Object>());
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    public void cancelTransition() {
        slideTransition.cancel();
        slideTransition = null;
    }

    public void pauseTransition() {
        slideTransition.pause();
    }

    public void resumeTransition() {
        slideTransition.resume();
    }
}
