/*
 * Reacts to the start and end of a slide transition animator, reading every input from the map
 * passed to its constructor. At start it shows the parent frames of both slides, picks which one
 * draws on top from the transition type and direction, then calls transitionStarted. At end it
 * returns the view properties a transition moved to neutral values, or to the initial values saved
 * under "slidesInitValue", then calls endTransition. Cancel and repeat events do nothing here.
 */
package com.zoho.show.renderer.transition;

import Show.Fields;

import android.animation.Animator;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

public class TransitionListener implements Animator.AnimatorListener {
    /**
     * Sets the stacking rule at start and, through its ordinal, picks the reset branch at end.
     */
    private Fields.AnimationField.TransitionType transitionType;
    private Boolean isReverse;
    private ViewGroup fromSlide, toSlide;
    private SlideShowInterface slideShowInterface;


    /**
     * Kept so that resetSlidesProperties reads the saved "slidesInitValue" entries when the
     * animation ends, not when the listener is built.
     */
    private ArrayMap<String, Object> tranMap;


    /**
     * Expects the keys "fromSlide", "toSlide", "type", "isReverse" and "slideShowInterface". If a
     * cast or unboxing throws, the error is logged and the fields after it stay null.
     */
    TransitionListener(ArrayMap<String, Object> tranMap) {
        try {
            fromSlide = (ViewGroup) tranMap.get("fromSlide");
            toSlide = (ViewGroup) tranMap.get("toSlide");
            transitionType = (Fields.AnimationField.TransitionType) tranMap.get("type");
            this.tranMap = tranMap;
            // If the "isReverse" entry is missing, the unboxing throws here and slideShowInterface
            // is left unset.
            isReverse = ((Boolean) tranMap.get("isReverse")).booleanValue();
            slideShowInterface = (SlideShowInterface) tranMap.get("slideShowInterface");
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }


    @Override
    public void onAnimationStart(Animator animator) {
        // Both slides must sit directly in FrameLayout parents. Any other parent throws here, and
        // because this method has no catch, the exception escapes before transitionStarted is
        // called.
        FrameLayout toParent = (FrameLayout) toSlide.getParent();
        FrameLayout fromParent = (FrameLayout) fromSlide.getParent();
        // Both parents are made visible so the outgoing and incoming slides can be drawn together
        // during the animation.
        toParent.setVisibility(View.VISIBLE);
        fromParent.setVisibility(View.VISIBLE);
        // bringToFront moves a parent to the end of its own parent's child list, so it is drawn
        // last and on top. Types that only break keep the current order. Any type not listed puts
        // the outgoing slide's parent on top.
        switch(transitionType){
            case GALLERY:
                toParent.bringToFront();
                break;
            case COVER:
                toParent.bringToFront();
                break;
            case PIVOT:
                toParent.bringToFront();
                break;
            case DRAW:
                toParent.bringToFront();
                break;
            case DROP:
                toParent.bringToFront();
                break;
            case BOOMER:
                toParent.bringToFront();
                break;
            case BOUNCE:
                toParent.bringToFront();
                break;
            case SPIRAL:
                toParent.bringToFront();
                break;
            case WHEEL:
                break;
            case WEDGE:
                break;
            case WIPE:
                break;
            case CUBE:
               // Direction decides the starting order. Reversed, the incoming parent is raised;
               // forward, the outgoing slide is raised inside its own frame.
               // TransitionUpdateListener changes the order again halfway through.
               if(isReverse){
                   toParent.bringToFront();
               }else{
                   fromSlide.bringToFront();
               }
               break;
            case SPLIT:
                break;
            case WHIP:
                toParent.bringToFront();
                break;
            case BLINDS:
                break;
            case GEOMETRIC:
                break;
            case CHECKERS:
                break;
            case CURVY_FLOAT:
                toParent.bringToFront();
                break;
            case CENTER_REVOLVE:
                toParent.bringToFront();
                break;
            case REVOLVINGDOOR:
               // Forward runs raise the outgoing parent, and reversed runs raise the incoming one.
               if(isReverse){
                   toParent.bringToFront();
               }else{
                   fromParent.bringToFront();
               }
               break;
            case RISEUP_SINKDOWN:
                toParent.bringToFront();
                break;
            default:
                fromParent.bringToFront();
                break;
        }
        // The start report carries an empty map.
        ArrayMap<String, Object> tranStartMap = new ArrayMap<String, Object>();
        try {
            slideShowInterface.transitionStarted(tranStartMap);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // If any reset step throws, the catch logs it and endTransition is not called for this
        // run.
        try {
            resetSlidesProperties();
            ArrayMap<String, Object> tranEndMap = new ArrayMap<String, Object>();
            slideShowInterface.endTransition(tranEndMap);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }

    }

    //Undo applied values; cases are TransitionType ordinals
    private void resetSlidesProperties() throws Exception {
        // Branches are chosen by each constant's declaration position in TransitionType, so adding
        // or reordering enum constants changes which reset runs for each type. Each branch undoes
        // only the properties listed in it. Ordinals without a branch leave the slides at their
        // final animated values.
        switch(transitionType.ordinal()){
            case 5:
                toSlide.setTranslationX(0);
                toSlide.setTranslationY(0);

                fromSlide.setScaleX(1);
                toSlide.setScaleX(1);
                fromSlide.setScaleY(1);
                toSlide.setScaleY(1);
                break;
            case 25:
                fromSlide.setRotationX(0);
                toSlide.setRotationX(0);

                fromSlide.setRotationY(0);
                toSlide.setRotationY(0);

                // Camera distance and pivots come back from the saved "slidesInitValue" map as
                // Float values. A missing key makes the unboxing throw, and onAnimationEnd catches
                // it.
                fromSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromCameraDistance"));
                toSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toCameraDistance"));

                fromSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotX"));
                fromSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotY"));
                toSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotX"));
                toSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotY"));

                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);
                break;
            case 26:
                fromSlide.setAlpha(1);
                // This branch resets only the outgoing slide's alpha and the incoming slide's
                // rotation and pivot.
                toSlide.setRotation(0);

                toSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotX"));
                toSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotY"));
                break;
            case 31:
                // This branch and the next one restore the same properties: rotation, translation
                // and alpha on both slides, then both camera distances and pivots from the saved
                // values.
                fromSlide.setRotationX(0);
                fromSlide.setRotationY(0);

                fromSlide.setTranslationX(0);
                fromSlide.setTranslationY(0);

                fromSlide.setAlpha(1);

                toSlide.setRotationX(0);
                toSlide.setRotationY(0);

                toSlide.setTranslationX(0);
                toSlide.setTranslationY(0);
                toSlide.setAlpha(1);

                fromSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromCameraDistance"));
                toSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toCameraDistance"));


                toSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotX"));
                toSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotY"));
                fromSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotX"));
                fromSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotY"));
                break;
            case 30:
                fromSlide.setRotationX(0);
                fromSlide.setRotationY(0);

                fromSlide.setTranslationX(0);
                fromSlide.setTranslationY(0);

                fromSlide.setAlpha(1);

                toSlide.setRotationX(0);
                toSlide.setRotationY(0);

                toSlide.setTranslationX(0);
                toSlide.setTranslationY(0);
                toSlide.setAlpha(1);

                fromSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromCameraDistance"));
                toSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toCameraDistance"));


                toSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotX"));
                toSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toPivotY"));
                fromSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotX"));
                fromSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotY"));
                break;
            case 20:
                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);
                // Both slides get the same saved "localVisibleRect" as their clip bounds.
                fromSlide.setClipBounds((Rect) ((ArrayMap) tranMap.get("slidesInitValue")).get("localVisibleRect"));
                toSlide.setClipBounds((Rect) ((ArrayMap) tranMap.get("slidesInitValue")).get("localVisibleRect"));
                break;
            case 1:
                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);
                break;
            case 12:
                // Only the outgoing slide's translation is zeroed here, while scale is reset on
                // both slides.
                fromSlide.setTranslationX(0);
                fromSlide.setTranslationY(0);

                fromSlide.setScaleX(1);
                toSlide.setScaleX(1);
                fromSlide.setScaleY(1);
                toSlide.setScaleY(1);
                break;
            case 13:
                fromSlide.setTranslationX(0);
                // Only translations are restored in this branch; scale, alpha and rotation stay as
                // the animation left them.
                toSlide.setTranslationX(0);
                fromSlide.setTranslationY(0);
                toSlide.setTranslationY(0);
                break;
            case 9:
                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);
                break;
            case 32:
                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);

                // Only the outgoing slide's camera distance, pivot, X rotation and Y scale are
                // restored; the incoming slide gets back just its alpha.
                fromSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromCameraDistance"));
                fromSlide.setPivotX((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotX"));
                fromSlide.setPivotY((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromPivotY"));
                fromSlide.setRotationX(0);
                fromSlide.setScaleY(1);
                break;
            case 29:
                // Y rotation, scale and alpha return to neutral before both saved camera distances
                // are applied.
                fromSlide.setRotationY(0);
                toSlide.setRotationY(0);

                fromSlide.setScaleX(1);
                fromSlide.setScaleY(1);
                toSlide.setScaleY(1);
                toSlide.setScaleX(1);

                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);

                fromSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromCameraDistance"));
                toSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toCameraDistance"));
                break;
            case 54:
                fromSlide.setRotationY(0);
                toSlide.setRotationY(0);
                fromSlide.setScaleX(1);
                fromSlide.setScaleY(1);
                toSlide.setScaleY(1);
                toSlide.setScaleX(1);
                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);

                fromSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("fromCameraDistance"));
                toSlide.setCameraDistance((Float) ((ArrayMap) tranMap.get("slidesInitValue")).get("toCameraDistance"));

                break;
            case 27:
                fromSlide.setRotation(0);
                toSlide.setRotation(0);

                fromSlide.setScaleX(1);
                fromSlide.setScaleY(1);

                toSlide.setScaleY(1);
                toSlide.setScaleX(1);

                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);
                break;
            case 21:
                fromSlide.setScaleX(1);
                fromSlide.setScaleY(1);

                toSlide.setScaleY(1);
                toSlide.setScaleX(1);

                fromSlide.setAlpha(1);
                toSlide.setAlpha(1);
                break;
            default:
                break;
        }
    }


    /**
     * Nothing is done on cancel. A started Android Animator that is cancelled still calls
     * onAnimationEnd afterwards, so the reset and endTransition run there.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    /**
     * Repeats need no handling.
     */
    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
