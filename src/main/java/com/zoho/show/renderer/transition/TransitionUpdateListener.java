/*
 * Watches each frame of a transition animator and, only for the CUBE type, swaps which slide draws
 * on top once play time passes the midpoint. Every other type is ignored. Its inputs come from the
 * same map keys that TransitionListener reads.
 */
package com.zoho.show.renderer.transition;

import Show.Fields;

import android.animation.ValueAnimator;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.zoho.show.renderer.slideshow.SlideShowExceptions;

class TransitionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private Fields.AnimationField.TransitionType transitionType;
    private ViewGroup fromSlide, toSlide;
    /**
     * Set after the swap, so the swap happens only once per listener instance.
     */
    private boolean updateCalled = false;
    private Boolean isReverse;

    TransitionUpdateListener(ArrayMap<String, Object> tranMap) {
        try {
            fromSlide = (ViewGroup) tranMap.get("fromSlide");
            toSlide = (ViewGroup) tranMap.get("toSlide");
            transitionType = (Fields.AnimationField.TransitionType) tranMap.get("type");
            isReverse = (Boolean) tranMap.get("isReverse");
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (transitionType) {
            case CUBE: {
                // Swap stacking order once, halfway through the animation
                if(!updateCalled) {
                    // For example, with a 600 ms duration, the first frame whose play time exceeds
                    // 300 ms triggers the swap. Reversed runs raise the outgoing slide, and
                    // forward runs raise the incoming one.
                    if (valueAnimator.getCurrentPlayTime() > valueAnimator.getDuration() * 0.5f) {
                        if(isReverse){
                            fromSlide.bringToFront();
                        }else{
                            toSlide.bringToFront();
                        }
                        updateCalled = true;
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
